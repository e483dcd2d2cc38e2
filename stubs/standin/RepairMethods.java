// Stands in for the app's SOAP backend (which cannot be had): the repair reports (malfunction)
// service of the background server. Not part of the app; only started on the JVM by tests and the
// README's start command.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * The repair reports (utils.fun.malfunction, whose asyncTasks call the service through ksoap2 with
 * plain named arguments). This old service answers bare JSON, without the status array
 * ({@link Reply#raw}).
 * <p>
 * Data: "repairItemClasses": [{ItemClassId, ParentId ("0" for a report type, else the id of the
 * type the class belongs to), ItemChiName, ItemEngName, ItemSimChiName}].
 * <ul>
 * <li>GetItemClass {type, ParentId, OpenType}: the item classes under ParentId (type 0 asks for the
 * report types, whose ParentId is "0"; type 1 for the classes of the type ParentId), in the data's
 * order, as [{ItemClassId, ItemChiName, ItemEngName, ItemSimChiName}]; none is an empty array.
 * Bare JSON.</li>
 * <li>GetUserNCHouseList {userName (the user's name as the app shows it in its language),
 * UserToken}: the user's flats, [{HouseId, HouseNum}] from "repairHouses" [{HouseId, UserId,
 * HouseNum}]. Status array and data; a token that is not the user's answers 1004.</li>
 * <li>SendMalfunctionVJ {JsonData: UserId, UserToken, BuildingName, roomNo, ContactName, contact,
 * mType, mCategory, mClassify, URemark, SpecialNeeds, HouseId, BookTime, PatrolPointId}: a new
 * report in "repairReports" (state Type 1, AddTime now); answers {MalfunctionId}. A resident's
 * HouseId must be one of the user's flats, mType a report type and mCategory one of its classes
 * (else 1002).</li>
 * <li>GetMalfunctionListVJ {JsonData: UserId, UserToken, CurrentServerTime, page, type,
 * processingStatus, positionType}: the user's own reports added until CurrentServerTime, newest
 * first, {@value #PAGE_SIZE} a page, as [{MalfunctionId, AddTime, Type, MTypeChiName,
 * MTypeEngName, MTypeSimChiName, MCategoryChiName, MCategoryEngName, MCategorySimChiName}]; a
 * page past the end answers 2003 (no more data).</li>
 * <li>GetMalfunctionDetailVJ {JsonData: UserId, UserToken, MalfunctionId}: one of the user's own
 * reports as [{MalfunctionId, AddTime, Type, the type and class names as in the list, URemark,
 * RoomNo, Contact, BookTime, ShowBookTime (a time was booked), UserChiName (the reporter's
 * display name), ImageList, AudioList (the text "null" when the report has none), PositionType
 * 0, IsManager false}]; another's or an unknown report answers 1002.</li>
 * <li>UploadFileByMalfunctionId {userId, malfunctionId, type (0 a picture, 1 the voice note),
 * currentFileBytes (the content, base64), currentFileName, clientType, UserToken}: a file of one
 * of the user's own reports, kept in "repairFiles" [{MalfunctionId, Type, FileName, FileUrl,
 * Content}]; its FileUrl joins the report's ImageList (comma-separated) or is its AudioList.
 * Bare number: 0 done, else the state code of what is wrong (1004, 1002).</li>
 * </ul>
 * A staff user's list and detail, and the staff's own calls, are {@link RepairStaffMethods}'.
 */
public final class RepairMethods {

    public static final int PAGE_SIZE = 10;

    private RepairMethods() {
    }

    public static void register(MethodRegistry registry) {
        registry.register("GetItemClass", RepairMethods::getItemClass);
        registry.register("GetUserNCHouseList", RepairMethods::getUserNCHouseList);
        registry.register("SendMalfunctionVJ", RepairMethods::sendMalfunctionVJ);
        registry.register("GetMalfunctionListVJ", RepairMethods::getMalfunctionListVJ);
        registry.register("GetMalfunctionDetailVJ", RepairMethods::getMalfunctionDetailVJ);
        registry.register("UploadFileByMalfunctionId", RepairMethods::uploadFileByMalfunctionId);
    }

    static Reply getItemClass(SoapRequest request, Store store) {
        int type = request.intArg("type", 0);
        String parentId = type == 0 ? "0" : request.arg("ParentId");
        if (parentId == null || parentId.trim().isEmpty()) {
            throw Reply.fail(Reply.DATA_ERROR, "ParentId is missing");
        }
        JsonArray answer = new JsonArray();
        for (JsonElement element : store.list("repairItemClasses")) {
            JsonObject itemClass = element.getAsJsonObject();
            if (parentId.trim().equals(Store.string(itemClass, "ParentId"))) {
                JsonObject item = new JsonObject();
                item.addProperty("ItemClassId", Store.string(itemClass, "ItemClassId"));
                item.addProperty("ItemChiName", Store.string(itemClass, "ItemChiName"));
                item.addProperty("ItemEngName", Store.string(itemClass, "ItemEngName"));
                item.addProperty("ItemSimChiName", Store.string(itemClass, "ItemSimChiName"));
                answer.add(item);
            }
        }
        return Reply.raw(Reply.GSON.toJson(answer));
    }

    static Reply getUserNCHouseList(SoapRequest request, Store store) {
        String userName = request.arg("userName");
        String token = request.arg("UserToken");
        JsonObject account = null;
        for (JsonElement element : store.list("accounts")) {
            JsonObject candidate = element.getAsJsonObject();
            String userId = Store.string(candidate, "UserId");
            if (token != null && token.equals(store.tokenOf(userId)) && userName != null
                    && (userName.equals(Store.string(candidate, "UserName"))
                    || userName.equals(Store.string(candidate, "UserDisplayName"))
                    || userName.equals(Store.string(candidate, "UserEngDisplayName"))
                    || userName.equals(Store.string(candidate, "UserSimChiDisplayName")))) {
                account = candidate;
            }
        }
        if (account == null) {
            throw Reply.fail(Reply.USER_OFFLINE, "Not logged in");
        }
        JsonArray answer = new JsonArray();
        for (JsonObject house : housesOf(store, Store.string(account, "UserId"))) {
            JsonObject item = new JsonObject();
            item.addProperty("HouseId", Store.string(house, "HouseId"));
            item.addProperty("HouseNum", Store.string(house, "HouseNum"));
            answer.add(item);
        }
        return Reply.ok(answer);
    }

    static Reply sendMalfunctionVJ(SoapRequest request, Store store) {
        JsonObject jsonData = AccountMethods.jsonData(request, store);
        JsonObject account = store.requireUser(jsonData);
        String userId = Store.string(account, "UserId");
        String houseId = Store.string(jsonData, "HouseId");
        boolean ownHouse = false;
        for (JsonObject house : housesOf(store, userId)) {
            ownHouse |= Store.string(house, "HouseId").equals(houseId);
        }
        if (!ownHouse) {
            throw Reply.fail(Reply.DATA_ERROR, "Not one of the user's flats: " + houseId);
        }
        JsonObject type = store.find("repairItemClasses", "ItemClassId", Store.string(jsonData, "mType"));
        JsonObject category = store.find("repairItemClasses", "ItemClassId", Store.string(jsonData, "mCategory"));
        if (type == null || !"0".equals(Store.string(type, "ParentId")) || category == null
                || !Store.string(type, "ItemClassId").equals(Store.string(category, "ParentId"))) {
            throw Reply.fail(Reply.DATA_ERROR, "No such type and class: " + Store.string(jsonData, "mType")
                    + "/" + Store.string(jsonData, "mCategory"));
        }
        int next = 8001;
        for (JsonElement element : store.list("repairReports")) {
            next = Math.max(next, Store.integer(element.getAsJsonObject(), "MalfunctionId", 0) + 1);
        }
        JsonObject report = new JsonObject();
        report.addProperty("MalfunctionId", String.valueOf(next));
        report.addProperty("UserId", userId);
        for (String field : new String[]{"BuildingName", "roomNo", "HouseId", "ContactName", "contact", "mType",
                "mCategory", "mClassify", "URemark", "SpecialNeeds", "BookTime", "PatrolPointId"}) {
            report.addProperty(field, Store.string(jsonData, field));
        }
        report.addProperty("Type", 1);
        report.addProperty("AddTime", Store.now());
        store.list("repairReports").add(report);
        JsonObject answer = new JsonObject();
        answer.addProperty("MalfunctionId", String.valueOf(next));
        return Reply.ok(answer);
    }

    static Reply getMalfunctionListVJ(SoapRequest request, Store store) {
        JsonObject jsonData = AccountMethods.jsonData(request, store);
        JsonObject account = store.requireUser(jsonData);
        if (RepairStaffMethods.isStaff(account)) {
            return RepairStaffMethods.getMalfunctionListVJ(jsonData, account, store);
        }
        String userId = Store.string(account, "UserId");
        OffsetDateTime until = Store.parseTime(Store.string(jsonData, "CurrentServerTime"));
        int page = Store.integer(jsonData, "page", 1);
        List<JsonObject> reports = new ArrayList<>();
        for (JsonElement element : store.list("repairReports")) {
            JsonObject report = element.getAsJsonObject();
            if (userId.equals(Store.string(report, "UserId"))
                    && !Store.parseTime(Store.string(report, "AddTime")).isAfter(until)) {
                reports.add(report);
            }
        }
        reports.sort(Store.newestFirst("AddTime")
                .thenComparing((a, b) -> Store.integer(b, "MalfunctionId", 0) - Store.integer(a, "MalfunctionId", 0)));
        List<JsonObject> shown = Store.pageOf(reports, Math.max(page, 1), PAGE_SIZE);
        if (shown.isEmpty()) {
            throw Reply.fail(2003, "No more data");
        }
        JsonArray answer = new JsonArray();
        for (JsonObject report : shown) {
            answer.add(reportItem(store, report));
        }
        return Reply.ok(answer);
    }

    static Reply getMalfunctionDetailVJ(SoapRequest request, Store store) {
        JsonObject jsonData = AccountMethods.jsonData(request, store);
        JsonObject account = store.requireUser(jsonData);
        if (RepairStaffMethods.isStaff(account)) {
            return RepairStaffMethods.getMalfunctionDetailVJ(jsonData, account, store);
        }
        JsonObject report = usersReport(account, Store.string(jsonData, "MalfunctionId"), store);
        JsonObject item = reportItem(store, report);
        item.addProperty("URemark", Store.string(report, "URemark"));
        addDetail(item, report);
        item.addProperty("UserChiName", Store.string(account, "UserDisplayName"));
        item.addProperty("PositionType", 0);
        item.addProperty("IsManager", false);
        JsonArray answer = new JsonArray();
        answer.add(item);
        return Reply.ok(answer);
    }

    static Reply uploadFileByMalfunctionId(SoapRequest request, Store store) {
        try {
            JsonObject account = store.requireUser(request);
            String malfunctionId = request.arg("malfunctionId");
            JsonObject report = usersReport(account, malfunctionId, store);
            String type = request.arg("type");
            String name = request.arg("currentFileName");
            byte[] bytes;
            try {
                bytes = Base64.getDecoder().decode(String.valueOf(request.arg("currentFileBytes")));
            } catch (IllegalArgumentException e) {
                throw Reply.fail(Reply.DATA_ERROR, "currentFileBytes is not base64");
            }
            if (!"0".equals(type) && !"1".equals(type) || bytes.length == 0 || name == null || name.trim().isEmpty()) {
                throw Reply.fail(Reply.DATA_ERROR, "No file given");
            }
            String url = store.getServerUrl() + "/Malfunction/Files/" + malfunctionId + "/" + name.trim();
            JsonObject file = new JsonObject();
            file.addProperty("MalfunctionId", malfunctionId);
            file.addProperty("Type", type);
            file.addProperty("FileName", name.trim());
            file.addProperty("FileUrl", url);
            file.addProperty("Content", Base64.getEncoder().encodeToString(bytes));
            store.list("repairFiles").add(file);
            String list = "0".equals(type) ? "ImageList" : "AudioList";
            String files = Store.string(report, list);
            report.addProperty(list, "0".equals(type) && files != null && !files.isEmpty() ? files + "," + url : url);
            return Reply.raw("0");
        } catch (Reply.Failure failure) {
            return Reply.raw(String.valueOf(failure.getStateCode()));
        }
    }

    /** One of the user's own reports; another's or an unknown one is 1002. */
    private static JsonObject usersReport(JsonObject account, String malfunctionId, Store store) {
        JsonObject report = store.find("repairReports", "MalfunctionId", malfunctionId);
        if (report == null || !Store.string(account, "UserId").equals(Store.string(report, "UserId"))) {
            throw Reply.fail(Reply.DATA_ERROR, "Not one of the user's reports: " + malfunctionId);
        }
        return report;
    }

    /**
     * The detail's fields that the reporter's and the staff's pages read alike: RoomNo, Contact,
     * BookTime, ShowBookTime (a time was booked), ImageList and AudioList (the text "null" for none).
     */
    static void addDetail(JsonObject target, JsonObject report) {
        String bookTime = Store.string(report, "BookTime");
        target.addProperty("RoomNo", Store.string(report, "roomNo"));
        target.addProperty("Contact", Store.string(report, "contact"));
        target.addProperty("BookTime", bookTime == null ? "" : bookTime);
        target.addProperty("ShowBookTime", bookTime != null && !bookTime.isEmpty());
        for (String list : new String[]{"ImageList", "AudioList"}) {
            String files = Store.string(report, list);
            target.addProperty(list, files == null || files.isEmpty() ? "null" : files);
        }
    }

    /** A report as the list shows it: its id, time, state and the names of its type and class. */
    private static JsonObject reportItem(Store store, JsonObject report) {
        JsonObject type = store.find("repairItemClasses", "ItemClassId", Store.string(report, "mType"));
        JsonObject category = store.find("repairItemClasses", "ItemClassId", Store.string(report, "mCategory"));
        JsonObject item = new JsonObject();
        item.addProperty("MalfunctionId", Store.string(report, "MalfunctionId"));
        item.addProperty("AddTime", Store.string(report, "AddTime"));
        item.addProperty("Type", Store.integer(report, "Type", 1));
        item.addProperty("MTypeChiName", Store.string(type, "ItemChiName"));
        item.addProperty("MTypeEngName", Store.string(type, "ItemEngName"));
        item.addProperty("MTypeSimChiName", Store.string(type, "ItemSimChiName"));
        item.addProperty("MCategoryChiName", Store.string(category, "ItemChiName"));
        item.addProperty("MCategoryEngName", Store.string(category, "ItemEngName"));
        item.addProperty("MCategorySimChiName", Store.string(category, "ItemSimChiName"));
        return item;
    }

    private static List<JsonObject> housesOf(Store store, String userId) {
        List<JsonObject> houses = new ArrayList<>();
        for (JsonElement element : store.list("repairHouses")) {
            JsonObject house = element.getAsJsonObject();
            if (userId.equals(Store.string(house, "UserId"))) {
                houses.add(house);
            }
        }
        return houses;
    }
}
