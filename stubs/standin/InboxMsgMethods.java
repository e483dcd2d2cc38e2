// Stands in for the app's SOAP backend (which cannot be had): the inbox messages of the
// background server. Not part of the app; only started on the JVM by tests and the README's
// start command.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * The inbox messages (fun.inboxMsg InboxMsgServerInterface). Each call carries one argument,
 * "JsonData": {Version, MasterSecret, AppEstateId, DeviceInfo, ClientType, Language, UserId,
 * UserToken, ...the method's fields}; a bad token answers 1004.
 * <p>
 * Data: "inboxMsgs": [{InboxMsgId, UserId, AppId, MsgID, ClassID, Content (text or {en,tc,sc}),
 * AddTime, MsgModuleType, IsRead}].
 * <ul>
 * <li>GetInboxMsgList {AppId, CurrentServerTime, page}: the user's messages of the app added at
 * or after CurrentServerTime, newest first, {@value #PAGE_SIZE} a page (page 1 first); a page
 * past the end is an empty array. Fields of the app's InboxMsgBean: InboxMsgId, MsgID, ClassID,
 * Content, AddTime, MsgModuleType, IsRead.</li>
 * <li>MarkReadInboxMsg {InboxMsgIds}: the messages (ids joined by commas) become read.</li>
 * <li>DeleteInboxMsg {InboxMsgIds}: the messages are removed.</li>
 * </ul>
 * An id that is not one of the user's messages fails 2002 and changes nothing.
 */
public final class InboxMsgMethods {

    public static final int PAGE_SIZE = 10;

    private InboxMsgMethods() {
    }

    public static void register(MethodRegistry registry) {
        registry.register("GetInboxMsgList", InboxMsgMethods::getInboxMsgList);
        registry.register("MarkReadInboxMsg", InboxMsgMethods::markReadInboxMsg);
        registry.register("DeleteInboxMsg", InboxMsgMethods::deleteInboxMsg);
    }

    static Reply getInboxMsgList(SoapRequest request, Store store) {
        JsonObject jsonData = AccountMethods.jsonData(request, store);
        String userId = store.requireUserId(jsonData);
        String appId = Store.string(jsonData, "AppId");
        OffsetDateTime since = Store.parseTime(Store.string(jsonData, "CurrentServerTime"));
        int page = Store.pageNumber(Store.integer(jsonData, "page", 1));
        int language = AccountMethods.language(jsonData);

        List<JsonObject> messages = new ArrayList<>();
        for (JsonElement element : store.list("inboxMsgs")) {
            JsonObject message = element.getAsJsonObject();
            if (userId.equals(Store.string(message, "UserId"))
                    && (appId == null || appId.equals(Store.string(message, "AppId")))
                    && !Store.parseTime(Store.string(message, "AddTime")).isBefore(since)) {
                messages.add(message);
            }
        }
        messages.sort(Store.newestFirst("AddTime")
                .thenComparing((a, b) -> Store.string(b, "InboxMsgId").compareTo(Store.string(a, "InboxMsgId"))));

        JsonArray answer = new JsonArray();
        for (JsonObject message : Store.pageOf(messages, page, PAGE_SIZE)) {
            JsonObject item = new JsonObject();
            item.addProperty("InboxMsgId", Store.string(message, "InboxMsgId"));
            item.addProperty("MsgID", Store.string(message, "MsgID"));
            item.addProperty("ClassID", Store.string(message, "ClassID"));
            item.addProperty("Content", Store.text(message.get("Content"), language));
            item.addProperty("AddTime", Store.string(message, "AddTime"));
            item.addProperty("MsgModuleType", Store.string(message, "MsgModuleType"));
            item.addProperty("IsRead", Store.bool(message, "IsRead"));
            answer.add(item);
        }
        return Reply.ok(answer);
    }

    static Reply markReadInboxMsg(SoapRequest request, Store store) {
        JsonObject jsonData = AccountMethods.jsonData(request, store);
        for (JsonObject message : usersMessages(jsonData, store)) {
            message.addProperty("IsRead", true);
        }
        return Reply.ok();
    }

    static Reply deleteInboxMsg(SoapRequest request, Store store) {
        JsonObject jsonData = AccountMethods.jsonData(request, store);
        List<JsonObject> targets = usersMessages(jsonData, store);
        JsonArray all = store.list("inboxMsgs");
        for (JsonObject message : targets) {
            all.remove(message);
        }
        return Reply.ok();
    }

    /** The user's messages named by InboxMsgIds; 2002 when one of them is not the user's. */
    private static List<JsonObject> usersMessages(JsonObject jsonData, Store store) {
        String userId = store.requireUserId(jsonData);
        String ids = Store.string(jsonData, "InboxMsgIds");
        if (ids == null || ids.trim().isEmpty()) {
            throw Reply.fail(Reply.DATA_ERROR, "InboxMsgIds is empty");
        }
        List<JsonObject> targets = new ArrayList<>();
        for (String id : ids.split(",")) {
            JsonObject message = store.find("inboxMsgs", "InboxMsgId", id.trim());
            if (message == null || !userId.equals(Store.string(message, "UserId"))) {
                throw Reply.fail(Reply.DATA_NOT_FOUND, "No such message: " + id.trim());
            }
            if (!targets.contains(message)) {
                targets.add(message);
            }
        }
        return targets;
    }
}
