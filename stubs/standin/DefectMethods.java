// Stands in for the app's SOAP backend (which cannot be had): the defect follow-up lists
// (malfunctions) of the background server. Not part of the app; only started on the JVM by tests
// and the README's start command.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * The defect follow-up lists (utils.fun.followUpList.defect RepairServerInterface). Each call
 * carries one argument, "JsonData": {Version, MasterSecret, AppEstateId, DeviceInfo, ClientType,
 * Language, UserId, UserToken, ...the method's fields}; a bad token answers 1004.
 * <p>
 * Data: "defects": [{MalfunctionId, UserId, MalfunctionNo, Status, MalfunctionPhase, AddTime,
 * ...the fields of the app's DefectBean, MalfunctionClass: [matters]}]. A defect's Status is one of
 * DefectBean's DEFECT_STATE_* (0 to be submitted ... 7 completed). Every answered defect carries
 * DaysRemaining: the one its data holds, else the days left of the {@value #SUBMIT_DAYS} from its
 * AddTime (0 once over).
 * <ul>
 * <li>GetMalfunctionList {Status, SearchKeyWord, CurrentServerTime, page}: the user's defects in
 * the status (0, the owner's one state, is every status), whose MalfunctionNo holds the keyword ("-1" none),
 * newest first, {@value #PAGE_SIZE} a page (page 1 first).</li>
 * <li>GetMalfunctionDetail {MalfunctionId, AppStaffRole}: one of the user's defects; 2002 when it
 * is not one of them. The repair staff's call of that name (plain arguments) is
 * {@link RepairStaffMethods#getMalfunctionDetail}'s.</li>
 * <li>DeleteMalfunction {MalfunctionId}: the defect is removed ({"ResultType":1,...}).</li>
 * <li>DeleteMalfunctionMatter {MatterId}: the matter (an entry of MalfunctionClass) is removed
 * from the user's defect that holds it, while that defect is still to be submitted (Status 0);
 * 2002 when no defect of the user holds it, 1002 once the defect is submitted.</li>
 * </ul>
 * A defect that came as a PDF report (FromType 2) is answered with its PDFUrl, the address of a PDF
 * of its "PdfPages" pages (1 when not given) on this server ({@value #FILE_PATH} + MalfunctionId +
 * ".pdf"), whose title is the defect's MalfunctionNo.
 * The follow-up list's older calls (utils.fun.followUpList.model FollowUpListInterface) carry
 * plain arguments: userId, UserToken, ClientType, Language (1 en, 2 tc, 3 sc), ...
 * <ul>
 * <li>GetMatterPlaceList: the places a matter is filed under, "defectPlaces":
 * [{MalfunctionClassId, Name}].</li>
 * <li>GetMalfunctionClassList {CategoryType}: the tags of the category (1 defect class, 2
 * position, 3 type, 4 long lead item), "defectClasses":
 * [{MalfunctionClassId, CategoryType, Name}] answered as {MalfunctionClassId, Name}.</li>
 * </ul>
 */
public final class DefectMethods {

    public static final int PAGE_SIZE = 10;
    /** The days a list has, from the day it was started (AddTime), to be submitted. */
    public static final int SUBMIT_DAYS = 14;
    /** Path prefix of the PDF reports: FILE_PATH + MalfunctionId + ".pdf". */
    public static final String FILE_PATH = "/standin/defect/";
    /** The SearchKeyWord the app sends when it searches for nothing. */
    public static final String NO_KEYWORD = "-1";

    /** Fields of a defect record that no answer shows. */
    private static final String[] SERVER_FIELDS = {"UserId"};

    private DefectMethods() {
    }

    public static void register(MethodRegistry registry) {
        registry.register("GetMalfunctionList", DefectMethods::getMalfunctionList);
        registry.register("GetMalfunctionDetail", DefectMethods::getMalfunctionDetail);
        registry.register("DeleteMalfunction", DefectMethods::deleteMalfunction);
        registry.register("DeleteMalfunctionMatter", DefectMethods::deleteMalfunctionMatter);
        registry.register("GetMatterPlaceList", DefectMethods::getMatterPlaceList);
        registry.register("GetMalfunctionClassList", DefectMethods::getMalfunctionClassList);
    }

    static Reply getMalfunctionList(SoapRequest request, Store store) {
        JsonObject jsonData = AccountMethods.jsonData(request, store);
        String userId = store.requireUserId(jsonData);
        int status = Store.integer(jsonData, "Status", 0);
        String keyword = Store.string(jsonData, "SearchKeyWord");
        int page = Store.pageNumber(Store.integer(jsonData, "page", 1));
        int language = AccountMethods.language(jsonData);

        List<JsonObject> defects = new ArrayList<>();
        for (JsonElement element : store.list("defects")) {
            JsonObject defect = element.getAsJsonObject();
            if (!userId.equals(Store.string(defect, "UserId"))) {
                continue;
            }
            if (status != 0 && status != Store.integer(defect, "Status", 0)) {
                continue;
            }
            String no = Store.string(defect, "MalfunctionNo");
            if (keyword != null && !keyword.trim().isEmpty() && !NO_KEYWORD.equals(keyword.trim()) && (no == null || !no.contains(keyword.trim()))) {
                continue;
            }
            defects.add(defect);
        }
        defects.sort(Store.newestFirst("AddTime"));
        JsonArray answer = new JsonArray();
        for (JsonObject defect : Store.pageOf(defects, page, PAGE_SIZE)) {
            answer.add(answer(defect, language, store));
        }
        return Reply.ok(answer);
    }

    static Reply getMalfunctionDetail(SoapRequest request, Store store) {
        if (request.has("malfunctionId")) {
            return RepairStaffMethods.getMalfunctionDetail(request, store);
        }
        JsonObject jsonData = AccountMethods.jsonData(request, store);
        JsonObject defect = usersDefect(jsonData, store);
        return Reply.ok(answer(defect, AccountMethods.language(jsonData), store));
    }

    static Reply deleteMalfunction(SoapRequest request, Store store) {
        JsonObject jsonData = AccountMethods.jsonData(request, store);
        JsonObject defect = usersDefect(jsonData, store);
        store.list("defects").remove(defect);
        return Reply.ok(Reply.result(1, "The follow-up list has been deleted."));
    }

    static Reply deleteMalfunctionMatter(SoapRequest request, Store store) {
        JsonObject jsonData = AccountMethods.jsonData(request, store);
        String userId = store.requireUserId(jsonData);
        String matterId = Store.string(jsonData, "MatterId");
        for (JsonElement element : store.list("defects")) {
            JsonObject defect = element.getAsJsonObject();
            if (!userId.equals(Store.string(defect, "UserId")) || !defect.has("MalfunctionClass")) {
                continue;
            }
            JsonArray matters = defect.getAsJsonArray("MalfunctionClass");
            for (int i = 0; i < matters.size(); i++) {
                if (matterId != null && matterId.equals(Store.string(matters.get(i).getAsJsonObject(), "MatterId"))) {
                    if (Store.integer(defect, "Status", 0) != 0) {
                        throw Reply.fail(Reply.DATA_ERROR, "The follow-up list has been submitted.");
                    }
                    matters.remove(i);
                    return Reply.ok(Reply.result(1, "The matter has been deleted."));
                }
            }
        }
        throw Reply.fail(Reply.DATA_NOT_FOUND, "No such matter: " + matterId);
    }

    /** The PDF report of a defect that came as a PDF (FromType 2), or null when there is none. */
    static byte[] file(String path, Store store) {
        if (path == null || !path.startsWith(FILE_PATH) || !path.endsWith(".pdf")) {
            return null;
        }
        JsonObject defect = store.find("defects", "MalfunctionId", path.substring(FILE_PATH.length(), path.length() - 4));
        if (defect == null || Store.integer(defect, "FromType", 1) != 2) {
            return null;
        }
        return AnnounceMethods.pdf(Store.string(defect, "MalfunctionNo"), Store.integer(defect, "PdfPages", 1));
    }

    static Reply getMatterPlaceList(SoapRequest request, Store store) {
        store.requireUser(request);
        int language = request.intArg("Language", Store.LANGUAGE_ENGLISH);
        JsonArray answer = new JsonArray();
        for (JsonElement element : store.list("defectPlaces")) {
            answer.add(Store.localized(element.getAsJsonObject(), language));
        }
        return Reply.ok(answer);
    }

    static Reply getMalfunctionClassList(SoapRequest request, Store store) {
        store.requireUser(request);
        int categoryType = request.intArg("CategoryType", 0);
        int language = request.intArg("Language", Store.LANGUAGE_ENGLISH);
        JsonArray answer = new JsonArray();
        for (JsonElement element : store.list("defectClasses")) {
            JsonObject tag = element.getAsJsonObject();
            if (Store.integer(tag, "CategoryType", 0) == categoryType) {
                answer.add(Store.localized(tag, language, "CategoryType"));
            }
        }
        return Reply.ok(answer);
    }

    // ------------------------------------------------------------------ helpers

    /** The user's defect named by MalfunctionId; 2002 when it is not one of the user's. */
    static JsonObject usersDefect(JsonObject jsonData, Store store) {
        String userId = store.requireUserId(jsonData);
        JsonObject defect = store.find("defects", "MalfunctionId", Store.string(jsonData, "MalfunctionId"));
        if (defect == null || !userId.equals(Store.string(defect, "UserId"))) {
            throw Reply.fail(Reply.DATA_NOT_FOUND, "No such follow-up list: " + Store.string(jsonData, "MalfunctionId"));
        }
        return defect;
    }

    /** A defect as the answers show it: every text, nested ones too, in the language. */
    static JsonObject answer(JsonObject defect, int language, Store store) {
        JsonObject answer = Store.localized(deepLocalized(defect, language).getAsJsonObject(), language, SERVER_FIELDS);
        answer.remove("PdfPages");
        if (!defect.has("DaysRemaining")) {
            LocalDate added = Store.parseTime(Store.string(defect, "AddTime")).atZoneSameInstant(Store.ZONE).toLocalDate();
            answer.addProperty("DaysRemaining", Math.max(0, SUBMIT_DAYS - ChronoUnit.DAYS.between(added, LocalDate.now(Store.ZONE))));
        }
        if (Store.integer(defect, "FromType", 1) == 2) {
            answer.addProperty("PDFUrl", store.getServerUrl() + FILE_PATH + Store.string(defect, "MalfunctionId") + ".pdf");
        }
        return answer;
    }

    /** A copy with the localized texts of every object (nested ones too) in the language. */
    private static JsonElement deepLocalized(JsonElement element, int language) {
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(deepLocalized(item, language));
            }
            return copy;
        }
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (java.util.Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), deepLocalized(entry.getValue(), language));
            }
            return Store.localized(copy, language);
        }
        return element.deepCopy();
    }
}
