// Stands in for the app's SOAP backend (which cannot be had): the notices the inbox fetches at
// start from the background server. Not part of the app; only started on the JVM by tests and the
// README's start command.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * The inbox's notice refresh (InboxModule InboxInterface). Both methods take the arguments
 * LastUpdateTime, userId, UserToken, ClientType, Language, EstateId; a bad token fails 1004. The
 * notices counted are those of the "notices" section (see AnnounceMethods) of the estate, of any
 * class, published after LastUpdateTime and by now.
 * <ul>
 * <li>CheckupdateForNotice: [{"HasUpdate","HasUpdateCounts","EstateInfoType"}], one entry for the
 * estate.</li>
 * <li>InboxupdateForNotice: those notices, newest first (NoticeListBean fields).</li>
 * </ul>
 */
public final class InboxNoticeMethods {

    private InboxNoticeMethods() {
    }

    public static void register(MethodRegistry registry) {
        registry.register("CheckupdateForNotice", InboxNoticeMethods::checkUpdate);
        registry.register("InboxupdateForNotice", InboxNoticeMethods::updatedNotices);
    }

    static Reply checkUpdate(SoapRequest request, Store store) {
        int count = newNotices(request, store).size();
        JsonObject estate = new JsonObject();
        estate.addProperty("HasUpdate", count > 0);
        estate.addProperty("HasUpdateCounts", count);
        estate.addProperty("EstateInfoType", "");
        JsonArray answer = new JsonArray();
        answer.add(estate);
        return Reply.ok(answer);
    }

    static Reply updatedNotices(SoapRequest request, Store store) {
        int language = request.intArg("Language", Store.LANGUAGE_ENGLISH);
        String serverTime = Store.now();
        OffsetDateTime now = OffsetDateTime.now(Store.ZONE);
        JsonArray answer = new JsonArray();
        for (JsonObject notice : newNotices(request, store)) {
            answer.add(AnnounceMethods.listItem(notice, language, now, serverTime));
        }
        return Reply.ok(answer);
    }

    private static List<JsonObject> newNotices(SoapRequest request, Store store) {
        store.requireUser(request);
        String estateId = request.arg("EstateId");
        OffsetDateTime since = Store.parseTime(request.arg("LastUpdateTime"));
        OffsetDateTime now = OffsetDateTime.now(Store.ZONE);
        List<JsonObject> notices = new ArrayList<>();
        for (JsonElement element : store.list("notices")) {
            JsonObject notice = element.getAsJsonObject();
            OffsetDateTime published = Store.parseTime(Store.string(notice, "PubDate"));
            if (estateId != null && estateId.equals(Store.string(notice, "AppEstateId"))
                    && published.isAfter(since) && !published.isAfter(now)) {
                notices.add(notice);
            }
        }
        notices.sort(Store.newestFirst("PubDate"));
        return notices;
    }
}
