// Stands in for the app's SOAP backend (which cannot be had): the tags a follow-up list's matter is
// filed under (the work trays with their issues). Not part of the app; only started on the JVM by
// tests and the README's start command.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The matter tags of the follow-up list's edition page (utils.fun.workTrayIssue.workTray
 * WorkTrayServerInterface). The call carries one argument, "JsonData": {Version, MasterSecret,
 * AppEstateId, DeviceInfo, ClientType, Language, UserId, UserToken, Type}; a bad token answers 1004.
 * <p>
 * Data: "defectClasses" (shared with DefectMethods): [{MalfunctionClassId, CategoryType, Name}];
 * "defectIssues": [{IssueMalfunctionClassId, MalfunctionClassId (the class it belongs to), Name}].
 * <ul>
 * <li>GetMalfunctionClass {Type}: the classes of the category Type (1 matter class, 2 matter
 * position), each with its issues: [{MalfunctionClassId, Name, IssueClass:
 * [{IssueMalfunctionClassId, WorkTrayId, Name}]}]; 2003 when the category has none.</li>
 * </ul>
 * The matters themselves are the entries of a defect's MalfunctionClass ({MatterId,
 * MalfunctionClassId (the place), Name, Status, OwnerPhone, SubmitTime, MatterList: [items
 * {MatterId, ItemType (1 picture, 2 text), Content, ImageUrl, AddTime, Status,
 * WorkTrayMalfunctionClassId/Name, IssueMalfunctionClassIdList/NameList}]}). The follow-up
 * list's calls (utils.fun.followUpList.model FollowUpListInterface) carry plain arguments
 * userId, UserToken, ClientType, Language (1 en, 2 tc) and their own:
 * <ul>
 * <li>GetMatterList {SortType, MatterStageFilterType}: the user's matters over all the user's
 * defects, newest first ("1" oldest first); a MatterStageFilterType "1" or "2" keeps the
 * matters of that state (1 processing, 2 completed). 2003 when none.</li>
 * <li>GetMatterDetail {MatterId, LastUpdateDatetime}: one of the user's matters. The defect
 * page's matter rows send the defect's MalfunctionId as MatterId and the matter's place
 * (MalfunctionClassId) in the second argument; that names the defect's matter of the place.</li>
 * <li>UploadMatterImage {currentFileBytes (base64), currentFileName}: the picture is kept
 * ("matterImages", its bytes as Content) and its FileUrl answered; the server serves it there.</li>
 * <li>SubmitMatter {MobilePhone, MatterPlaceId, MatterTitle, MatterList (the items as JSON)}:
 * the items join the matter of the place in the user's defect list to be submitted (Status 0),
 * a new list when the user has none; pictures must be ones the user uploaded. Answers
 * {ResultType 1, MalfunctionId}.</li>
 * </ul>
 * The submission of a whole list (utils.fun.followUpList.defect RepairServerInterface; JsonData):
 * <ul>
 * <li>CheckSubmitMalfunction {MalfunctionId}: ResultType 1 when the list may be submitted, 3 when
 * another list of the user is still being processed (status 1 to 6).</li>
 * <li>SubmitMalfunction {MalfunctionId, SubmitType, SubmitKey (1 key appointment, 2 key box)}:
 * a list to be submitted (status 0) with matters becomes submitted (status 1) with the key's way;
 * ResultType 0 otherwise.</li>
 * <li>UpdateMalfunctionMatter {MatterId (an item), MalfunctionClassId (a position tag), Remark,
 * WorkTrayMalfunctionClassId, IssueMalfunctionClassIdList (ids joined by ",")}: an item of the
 * user's list to be submitted gets the position, text and tags (names from the tag data);
 * ResultType 0 when the list is no longer to be submitted, 2002 when there is no such item,
 * 1002 for tags that do not exist or issues not of the tray.</li>
 * </ul>
 */
public final class FulMatterMethods {

    /** The state code the app reads as an empty tag list. */
    public static final int NO_TAGS = 2003;

    private FulMatterMethods() {
    }

    public static void register(MethodRegistry registry) {
        registry.register("GetMalfunctionClass", FulMatterMethods::getMalfunctionClass);
        registry.register("GetMatterList", FulMatterMethods::getMatterList);
        registry.register("GetMatterDetail", FulMatterMethods::getMatterDetail);
        registry.register("UploadMatterImage", FulMatterMethods::uploadMatterImage);
        registry.register("SubmitMatter", FulMatterMethods::submitMatter);
        registry.register("CheckSubmitMalfunction", FulMatterMethods::checkSubmitMalfunction);
        registry.register("SubmitMalfunction", FulMatterMethods::submitMalfunction);
        registry.register("UpdateMalfunctionMatter", FulMatterMethods::updateMalfunctionMatter);
    }

    static Reply getMalfunctionClass(SoapRequest request, Store store) {
        JsonObject jsonData = AccountMethods.jsonData(request, store);
        store.requireUser(jsonData);
        int type = Store.integer(jsonData, "Type", 0);
        int language = AccountMethods.language(jsonData);
        JsonArray answer = new JsonArray();
        for (JsonElement element : store.list("defectClasses")) {
            JsonObject tag = element.getAsJsonObject();
            if (Store.integer(tag, "CategoryType", 0) != type) {
                continue;
            }
            String classId = Store.string(tag, "MalfunctionClassId");
            JsonObject tray = Store.localized(tag, language, "CategoryType");
            JsonArray issues = new JsonArray();
            for (JsonElement issueElement : store.list("defectIssues")) {
                JsonObject issue = issueElement.getAsJsonObject();
                if (classId.equals(Store.string(issue, "MalfunctionClassId"))) {
                    JsonObject shown = Store.localized(issue, language, "MalfunctionClassId");
                    shown.addProperty("WorkTrayId", classId);
                    issues.add(shown);
                }
            }
            tray.add("IssueClass", issues);
            answer.add(tray);
        }
        if (answer.size() == 0) {
            throw Reply.fail(NO_TAGS, "No tags of the category " + type);
        }
        return Reply.ok(answer);
    }

    /** Matter states of the app (FulState). */
    static final int MATTER_PROCESSING = 1;
    static final int MATTER_COMPLETED = 2;
    /** Defect statuses (DefectBean): to be submitted, submitted, completed. */
    static final int DEFECT_TO_SUBMIT = 0;
    static final int DEFECT_SUBMITTED = 1;
    static final int DEFECT_COMPLETED = 7;
    static final int PICTURE = 1;

    static Reply getMatterList(SoapRequest request, Store store) {
        String userId = plainUser(request, store);
        int language = request.intArg("Language", Store.LANGUAGE_ENGLISH);
        String filter = request.arg("MatterStageFilterType");
        final List<JsonObject[]> matters = new ArrayList<>();
        for (JsonObject defect : defectsOf(userId, store)) {
            for (JsonElement element : matters(defect)) {
                JsonObject matter = element.getAsJsonObject();
                String state = String.valueOf(matterState(defect));
                if (filter == null || filter.trim().isEmpty() || "0".equals(filter.trim()) || state.equals(filter.trim())) {
                    matters.add(new JsonObject[]{defect, matter});
                }
            }
        }
        final boolean oldestFirst = "1".equals(request.arg("SortType"));
        Collections.sort(matters, new Comparator<JsonObject[]>() {
            @Override
            public int compare(JsonObject[] a, JsonObject[] b) {
                int newestFirst = submitTime(b).compareTo(submitTime(a));
                return oldestFirst ? -newestFirst : newestFirst;
            }
        });
        if (matters.isEmpty()) {
            throw Reply.fail(NO_TAGS, "No matters");
        }
        JsonArray answer = new JsonArray();
        for (JsonObject[] pair : matters) {
            JsonObject matter = pair[1];
            JsonObject row = new JsonObject();
            row.addProperty("MatterId", Store.string(matter, "MatterId"));
            row.addProperty("SubmitTime", submitTime(pair));
            row.addProperty("MatterDetailType", detailType(matter));
            row.addProperty("MatterState", matterState(pair[0]));
            row.addProperty("MatterPlaceName", Store.text(matter.get("Name"), language));
            row.addProperty("MalfunctionClassName", Store.text(matter.get("Name"), language));
            row.addProperty("MatterImageUrl", firstPicture(matter));
            row.addProperty("TextDetail", firstText(matter));
            row.addProperty("MatterAmount", items(matter).size());
            row.addProperty("MatterPrecessingAmount", processing(pair[0], matter));
            row.addProperty("MatterCompletedAmount", items(matter).size() - processing(pair[0], matter));
            row.addProperty("CurrentSeverTime", Store.now());
            answer.add(row);
        }
        return Reply.ok(answer);
    }

    static Reply getMatterDetail(SoapRequest request, Store store) {
        String userId = plainUser(request, store);
        int language = request.intArg("Language", Store.LANGUAGE_ENGLISH);
        String matterId = request.arg("MatterId");
        for (JsonObject defect : defectsOf(userId, store)) {
            boolean wholeDefect = defect.has("MalfunctionId") && Store.string(defect, "MalfunctionId").equals(matterId);
            for (JsonElement element : matters(defect)) {
                JsonObject matter = element.getAsJsonObject();
                boolean named = wholeDefect
                        ? String.valueOf(request.arg("LastUpdateDatetime")).equals(Store.string(matter, "MalfunctionClassId"))
                        : String.valueOf(matterId).equals(Store.string(matter, "MatterId"));
                if (named) {
                    return Reply.ok(detail(defect, matter, language));
                }
            }
        }
        throw Reply.fail(Reply.DATA_NOT_FOUND, "No such matter: " + matterId);
    }

    static Reply uploadMatterImage(SoapRequest request, Store store) {
        String userId = plainUser(request, store);
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(String.valueOf(request.arg("currentFileBytes")));
        } catch (IllegalArgumentException e) {
            throw Reply.fail(Reply.DATA_ERROR, "currentFileBytes is not base64");
        }
        String name = request.arg("currentFileName");
        if (bytes.length == 0 || name == null || name.trim().isEmpty()) {
            throw Reply.fail(Reply.DATA_ERROR, "No picture given");
        }
        JsonArray images = store.list("matterImages");
        String url = store.getServerUrl() + "/FollowUpList/Images/" + (images.size() + 1) + "_" + name.trim();
        JsonObject image = new JsonObject();
        image.addProperty("FileUrl", url);
        image.addProperty("UserId", userId);
        image.addProperty("Size", bytes.length);
        image.addProperty("Content", Base64.getEncoder().encodeToString(bytes));
        images.add(image);
        JsonObject answer = new JsonObject();
        answer.addProperty("FileUrl", url);
        return Reply.ok(answer);
    }

    static Reply submitMatter(SoapRequest request, Store store) {
        String userId = plainUser(request, store);
        String placeId = request.arg("MatterPlaceId");
        JsonObject place = store.find("defectPlaces", "MalfunctionClassId", placeId);
        if (place == null) {
            throw Reply.fail(Reply.DATA_ERROR, "No such place: " + placeId);
        }
        JsonArray sent;
        try {
            sent = JsonParser.parseString(String.valueOf(request.arg("MatterList"))).getAsJsonArray();
        } catch (RuntimeException e) {
            throw Reply.fail(Reply.DATA_ERROR, "MatterList is not a list");
        }
        if (sent.size() == 0) {
            throw Reply.fail(Reply.DATA_ERROR, "No items");
        }
        String now = Store.now();
        JsonArray items = new JsonArray();
        for (JsonElement element : sent) {
            JsonObject in = element.getAsJsonObject();
            int type = Store.integer(in, "ItemType", 0);
            String imageUrl = Store.string(in, "ImageUrl");
            if (type == PICTURE && !uploadedBy(store, userId, imageUrl)) {
                throw Reply.fail(Reply.DATA_ERROR, "The picture was not uploaded: " + imageUrl);
            }
            JsonObject item = new JsonObject();
            item.addProperty("MatterId", "I" + (countItems(store) + items.size() + 1));
            item.addProperty("ItemType", type);
            item.addProperty("Content", Store.string(in, "Content"));
            item.addProperty("ImageUrl", type == PICTURE ? imageUrl : null);
            item.addProperty("AddTime", now);
            item.addProperty("Status", MATTER_PROCESSING);
            for (String field : new String[]{"WorkTrayMalfunctionClassId", "WorkTrayMalfunctionClassName",
                    "IssueMalfunctionClassIdList", "IssueMalfunctionClassNameList"}) {
                item.addProperty(field, Store.string(in, field));
            }
            items.add(item);
        }
        JsonObject defect = null;
        for (JsonObject candidate : defectsOf(userId, store)) {
            if (Store.integer(candidate, "Status", -1) == DEFECT_TO_SUBMIT) {
                defect = candidate;
            }
        }
        if (defect == null) {
            defect = newDefect(store, userId, now);
        }
        JsonObject matter = null;
        for (JsonElement element : matters(defect)) {
            if (placeId.equals(Store.string(element.getAsJsonObject(), "MalfunctionClassId"))) {
                matter = element.getAsJsonObject();
            }
        }
        if (matter == null) {
            matter = new JsonObject();
            matter.addProperty("MatterId", "M" + (countMatters(store) + 1));
            matter.add("Name", place.get("Name").deepCopy());
            matter.addProperty("MalfunctionClassId", placeId);
            matter.addProperty("Status", DEFECT_TO_SUBMIT);
            matter.add("MatterList", new JsonArray());
            matters(defect).add(matter);
        }
        matter.addProperty("OwnerPhone", request.arg("MobilePhone"));
        matter.addProperty("SubmitTime", now);
        items(matter).addAll(items);
        JsonObject answer = Reply.result(1, "The matter has been added to the follow-up list.");
        answer.addProperty("MalfunctionId", Store.string(defect, "MalfunctionId"));
        return Reply.ok(answer);
    }

    static Reply checkSubmitMalfunction(SoapRequest request, Store store) {
        JsonObject jsonData = AccountMethods.jsonData(request, store);
        JsonObject defect = DefectMethods.usersDefect(jsonData, store);
        String userId = store.requireUserId(jsonData);
        for (JsonObject other : defectsOf(userId, store)) {
            int status = Store.integer(other, "Status", 0);
            if (other != defect && status >= DEFECT_SUBMITTED && status < DEFECT_COMPLETED) {
                return Reply.ok(Reply.result(3, "Another follow-up list is being processed."));
            }
        }
        return Reply.ok(Reply.result(1, "The follow-up list may be submitted."));
    }

    static Reply submitMalfunction(SoapRequest request, Store store) {
        JsonObject jsonData = AccountMethods.jsonData(request, store);
        JsonObject defect = DefectMethods.usersDefect(jsonData, store);
        int submitKey = Store.integer(jsonData, "SubmitKey", 0);
        if (Store.integer(defect, "Status", -1) != DEFECT_TO_SUBMIT || matters(defect).size() == 0
                || (submitKey != 1 && submitKey != 2)) {
            return Reply.ok(Reply.result(0, "The follow-up list cannot be submitted."));
        }
        defect.addProperty("Status", DEFECT_SUBMITTED);
        defect.addProperty("SubmitKey", submitKey);
        defect.addProperty("SubmitType", Store.integer(jsonData, "SubmitType", 1));
        defect.addProperty("SubmitTime", Store.now());
        for (JsonElement element : matters(defect)) {
            element.getAsJsonObject().addProperty("Status", DEFECT_SUBMITTED);
        }
        return Reply.ok(Reply.result(1, "The follow-up list has been submitted."));
    }

    static Reply updateMalfunctionMatter(SoapRequest request, Store store) {
        JsonObject jsonData = AccountMethods.jsonData(request, store);
        String userId = store.requireUserId(jsonData);
        int language = AccountMethods.language(jsonData);
        String itemId = Store.string(jsonData, "MatterId");
        for (JsonObject defect : defectsOf(userId, store)) {
            for (JsonElement matter : matters(defect)) {
                for (JsonElement element : items(matter.getAsJsonObject())) {
                    JsonObject item = element.getAsJsonObject();
                    if (itemId == null || !itemId.equals(Store.string(item, "MatterId"))) {
                        continue;
                    }
                    if (Store.integer(defect, "Status", -1) != DEFECT_TO_SUBMIT) {
                        return Reply.ok(Reply.result(0, "The follow-up list has been submitted already."));
                    }
                    JsonObject position = store.find("defectClasses", "MalfunctionClassId", Store.string(jsonData, "MalfunctionClassId"));
                    String trayId = Store.string(jsonData, "WorkTrayMalfunctionClassId");
                    JsonObject tray = store.find("defectClasses", "MalfunctionClassId", trayId);
                    if (position == null || tray == null) {
                        throw Reply.fail(Reply.DATA_ERROR, "No such position or tray");
                    }
                    StringBuilder issueNames = new StringBuilder();
                    String issueIds = String.valueOf(Store.string(jsonData, "IssueMalfunctionClassIdList"));
                    for (String issueId : issueIds.split(",")) {
                        JsonObject issue = store.find("defectIssues", "IssueMalfunctionClassId", issueId.trim());
                        if (issue == null || !trayId.equals(Store.string(issue, "MalfunctionClassId"))) {
                            throw Reply.fail(Reply.DATA_ERROR, "Not an issue of the tray: " + issueId);
                        }
                        issueNames.append(issueNames.length() > 0 ? "," : "").append(Store.text(issue.get("Name"), language));
                    }
                    item.addProperty("MatterPlaceId", Store.string(position, "MalfunctionClassId"));
                    item.addProperty("MatterPlaceName", Store.text(position.get("Name"), language));
                    item.addProperty("Content", Store.string(jsonData, "Remark"));
                    item.addProperty("WorkTrayMalfunctionClassId", trayId);
                    item.addProperty("WorkTrayMalfunctionClassName", Store.text(tray.get("Name"), language));
                    item.addProperty("IssueMalfunctionClassIdList", issueIds);
                    item.addProperty("IssueMalfunctionClassNameList", issueNames.toString());
                    return Reply.ok(Reply.result(1, "The item has been changed."));
                }
            }
        }
        throw Reply.fail(Reply.DATA_NOT_FOUND, "No such item: " + itemId);
    }

    // ------------------------------------------------------------------ helpers

    private static String plainUser(SoapRequest request, Store store) {
        return Store.string(store.requireUser(request), "UserId");
    }

    private static List<JsonObject> defectsOf(String userId, Store store) {
        List<JsonObject> defects = new ArrayList<>();
        for (JsonElement element : store.list("defects")) {
            if (userId.equals(Store.string(element.getAsJsonObject(), "UserId"))) {
                defects.add(element.getAsJsonObject());
            }
        }
        return defects;
    }

    private static JsonArray matters(JsonObject defect) {
        if (!defect.has("MalfunctionClass") || !defect.get("MalfunctionClass").isJsonArray()) {
            defect.add("MalfunctionClass", new JsonArray());
        }
        return defect.getAsJsonArray("MalfunctionClass");
    }

    private static JsonArray items(JsonObject matter) {
        if (!matter.has("MatterList") || !matter.get("MatterList").isJsonArray()) {
            matter.add("MatterList", new JsonArray());
        }
        return matter.getAsJsonArray("MatterList");
    }

    private static int matterState(JsonObject defect) {
        return Store.integer(defect, "Status", 0) == DEFECT_COMPLETED ? MATTER_COMPLETED : MATTER_PROCESSING;
    }

    private static int processing(JsonObject defect, JsonObject matter) {
        return matterState(defect) == MATTER_COMPLETED ? 0 : items(matter).size();
    }

    /** 1 when the matter holds a picture, else 2 (text only). */
    private static int detailType(JsonObject matter) {
        for (JsonElement element : items(matter)) {
            if (Store.integer(element.getAsJsonObject(), "ItemType", 0) == PICTURE) {
                return PICTURE;
            }
        }
        return 2;
    }

    private static String firstPicture(JsonObject matter) {
        for (JsonElement element : items(matter)) {
            JsonObject item = element.getAsJsonObject();
            if (Store.integer(item, "ItemType", 0) == PICTURE && Store.string(item, "ImageUrl") != null) {
                return Store.string(item, "ImageUrl");
            }
        }
        return null;
    }

    private static String firstText(JsonObject matter) {
        for (JsonElement element : items(matter)) {
            String content = Store.string(element.getAsJsonObject(), "Content");
            if (content != null && !content.isEmpty()) {
                return content;
            }
        }
        return null;
    }

    private static String submitTime(JsonObject[] pair) {
        String time = Store.string(pair[1], "SubmitTime");
        return time != null ? time : Store.string(pair[0], "AddTime");
    }

    /** The matter as the app's FulMatter reads it. */
    private static JsonObject detail(JsonObject defect, JsonObject matter, int language) {
        JsonObject answer = new JsonObject();
        answer.addProperty("MatterId", Store.string(matter, "MatterId"));
        answer.addProperty("SubmitTime", submitTime(new JsonObject[]{defect, matter}));
        answer.addProperty("OwnerPhone", Store.string(matter, "OwnerPhone"));
        answer.addProperty("MatterDetailType", detailType(matter));
        answer.addProperty("MatterState", matterState(defect));
        answer.addProperty("Name", Store.text(matter.get("Name"), language));
        answer.addProperty("MalfunctionClassId", Store.string(matter, "MalfunctionClassId"));
        answer.addProperty("Status", Store.integer(defect, "Status", 0));
        answer.addProperty("MatterImageUrl", firstPicture(matter));
        answer.addProperty("MatterAmount", items(matter).size());
        answer.addProperty("MatterPrecessingAmount", processing(defect, matter));
        JsonArray list = new JsonArray();
        for (JsonElement element : items(matter)) {
            list.add(Store.localized(element.getAsJsonObject(), language));
        }
        answer.add("MatterList", list);
        return answer;
    }

    private static boolean uploadedBy(Store store, String userId, String url) {
        for (JsonElement element : store.list("matterImages")) {
            JsonObject image = element.getAsJsonObject();
            if (userId.equals(Store.string(image, "UserId")) && String.valueOf(url).equals(Store.string(image, "FileUrl"))) {
                return true;
            }
        }
        return false;
    }

    private static int countMatters(Store store) {
        int count = 0;
        for (JsonElement element : store.list("defects")) {
            count += matters(element.getAsJsonObject()).size();
        }
        return count + 1000;
    }

    private static int countItems(Store store) {
        int count = 0;
        for (JsonElement element : store.list("defects")) {
            for (JsonElement matter : matters(element.getAsJsonObject())) {
                count += items(matter.getAsJsonObject()).size();
            }
        }
        return count + 1000;
    }

    private static JsonObject newDefect(Store store, String userId, String now) {
        int number = store.list("defects").size() + 1;
        JsonObject defect = new JsonObject();
        defect.addProperty("MalfunctionId", "D" + (1000 + number));
        defect.addProperty("UserId", userId);
        defect.addProperty("MalfunctionNo", String.format("DF-%s-%04d", now.substring(0, 4), number));
        defect.addProperty("Status", DEFECT_TO_SUBMIT);
        defect.addProperty("MalfunctionPhase", 1);
        defect.addProperty("FromType", 1);
        defect.addProperty("AddTime", now);
        defect.addProperty("RemarkQty", 0);
        defect.add("MalfunctionClass", new JsonArray());
        store.list("defects").add(defect);
        return defect;
    }
}
