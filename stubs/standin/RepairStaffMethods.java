// Stands in for the app's SOAP backend (which cannot be had): the staff side of the repair reports
// (malfunction) service, which the module's host hands a staff user to. Not part of the app; only
// started on the JVM by tests and the README's start command.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The staff's work on the repair reports ("repairReports", see {@link RepairMethods}). A staff
 * account carries PositionType (1 customer services, 2 manager, 3 worker), AppStaffPermission and
 * LaborUnitPrice. A report's Type is its processing status (1 to take, 2 in work, 3 done, ... 9
 * closed); a worker's reports are those whose ServiceUserId is his. Its WorkingList holds the work
 * records [{WorkingNo, WorkStartTime, WorkEndTime, WorkRemark, IsOver}].
 * <ul>
 * <li>GetMalfunctionListVJ of a staff user {processingStatus, page, CurrentServerTime and the query
 * conditions MalfunctionNo, RoomNo (parts of them), mType, mCategory ("0" any), SearchDate (that
 * day), SearchBeforeDate, SearchStartDate, SearchEndDate ("N/A" none), OrderType (1 number, 2/3
 * added up/down, 4/5 done up/down, else newest first)}: the rows of that status, {@value
 * RepairMethods#PAGE_SIZE} a page, as orders (below); 2003 past the end.</li>
 * <li>GetMalfunctionDetailVJ of a staff user: the order as one object.</li>
 * <li>GetMalfunctionDetail {type, userId, malfunctionId, UserToken} (the plain-argument call; the
 * defects' call of that name carries JsonData): [the order].</li>
 * <li>ClerkUserDo {userId, malfunctionId, UserToken}: the worker starts (or goes on with) his
 * report: Type 2 and a new open work record; answers 1, or 2 when it is not his to work on.</li>
 * <li>ClerkUserDoMoreTime {userId, malfunctionId, remark, UserToken}: the open record ends with the
 * remark; bare 0, or 1 when none is open.</li>
 * <li>ClerkUserDoneV2 {userId, malfunctionId, remark, LaborCost, MaterialCost, UserToken} (bare 0 /
 * 1) and ClerkUserDoneVJ {JsonData: ..., malfunctionId, Remark, LaborCost, MaterialCost,
 * MaterialIdList} ([{ResultType 1 / 2}]): the report in work is done (Type 3): the open record
 * ends, the costs, remark (SRemark), materials and ClerkDoneTime are kept.</li>
 * <li>GetMaterialClassListVJ: "repairMaterialClasses" [{MaterialClassId, Name, Material: [{MaterialId,
 * Name, Price}]}].</li>
 * <li>GetMaterialFeePdfUrl: "repairMaterialFeePdf" {ArticleId, ChiContent, SimChiContent,
 * EngContent: paths}, the paths as addresses on this server.</li>
 * <li>GetWordkers {userId, UserToken}: the workers (PositionType 3) as bare [{UserId, UserChiName,
 * UserSimChiName, UserEngName}].</li>
 * </ul>
 */
public final class RepairStaffMethods {

    private RepairStaffMethods() {
    }

    public static void register(MethodRegistry registry) {
        registry.register("ClerkUserDo", RepairStaffMethods::clerkUserDo);
        registry.register("ClerkUserDoMoreTime", RepairStaffMethods::clerkUserDoMoreTime);
        registry.register("ClerkUserDoneV2", RepairStaffMethods::clerkUserDoneV2);
        registry.register("ClerkUserDoneVJ", RepairStaffMethods::clerkUserDoneVJ);
        registry.register("GetMaterialClassListVJ", RepairStaffMethods::getMaterialClassListVJ);
        registry.register("GetMaterialFeePdfUrl", RepairStaffMethods::getMaterialFeePdfUrl);
        registry.register("GetWordkers", RepairStaffMethods::getWorkers);
    }

    static boolean isStaff(JsonObject account) {
        return Store.integer(account, "PositionType", 0) > 0;
    }

    static Reply getMalfunctionListVJ(JsonObject jsonData, JsonObject account, Store store) {
        OffsetDateTime until = Store.parseTime(Store.string(jsonData, "CurrentServerTime"));
        int status = Store.integer(jsonData, "processingStatus", 1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : store.list("repairReports")) {
            JsonObject report = element.getAsJsonObject();
            OffsetDateTime added = Store.parseTime(Store.string(report, "AddTime"));
            if (Store.integer(report, "Type", 1) == status && canSee(account, report) && !added.isAfter(until)
                    && part(jsonData, "MalfunctionNo", number(report)) && part(jsonData, "RoomNo", Store.string(report, "roomNo"))
                    && same(jsonData, "mType", Store.string(report, "mType"))
                    && same(jsonData, "mCategory", Store.string(report, "mCategory"))
                    && (given(jsonData, "SearchDate") == null
                    || added.toLocalDate().equals(Store.parseTime(given(jsonData, "SearchDate")).toLocalDate()))
                    && (given(jsonData, "SearchBeforeDate") == null || added.isBefore(Store.parseTime(given(jsonData, "SearchBeforeDate"))))
                    && (given(jsonData, "SearchStartDate") == null || !added.isBefore(Store.parseTime(given(jsonData, "SearchStartDate"))))
                    && (given(jsonData, "SearchEndDate") == null || !added.isAfter(Store.parseTime(given(jsonData, "SearchEndDate"))))) {
                rows.add(report);
            }
        }
        Comparator<JsonObject> byDone = Comparator.comparing(r -> String.valueOf(Store.string(r, "ClerkDoneTime")));
        switch (Store.integer(jsonData, "OrderType", 0)) {
            case 1: rows.sort(Comparator.comparing(RepairStaffMethods::number)); break;
            case 2: rows.sort(Store.newestFirst("AddTime").reversed()); break;
            case 4: rows.sort(byDone); break;
            case 5: rows.sort(byDone.reversed()); break;
            default: rows.sort(Store.newestFirst("AddTime")); break;
        }
        List<JsonObject> shown = Store.pageOf(rows, Math.max(Store.integer(jsonData, "page", 1), 1), RepairMethods.PAGE_SIZE);
        if (shown.isEmpty()) {
            throw Reply.fail(2003, "No more data");
        }
        JsonArray answer = new JsonArray();
        for (JsonObject report : shown) {
            answer.add(order(store, report));
        }
        return Reply.ok(answer);
    }

    /** GetMalfunctionDetailVJ of a staff user: one object, as the staff pages read it. */
    static Reply getMalfunctionDetailVJ(JsonObject jsonData, JsonObject account, Store store) {
        return Reply.ok(order(store, seenReport(account, Store.string(jsonData, "MalfunctionId"), store)));
    }

    static Reply getMalfunctionDetail(SoapRequest request, Store store) {
        JsonObject account = store.requireUser(request);
        JsonArray answer = new JsonArray();
        answer.add(order(store, seenReport(account, request.arg("malfunctionId"), store)));
        return Reply.ok(answer);
    }

    static Reply clerkUserDo(SoapRequest request, Store store) {
        JsonObject account = store.requireUser(request);
        JsonObject report = seenReport(account, request.arg("malfunctionId"), store);
        int type = Store.integer(report, "Type", 1);
        if (!Store.string(account, "UserId").equals(Store.string(report, "ServiceUserId"))
                || (type != 1 && type != 2) || openRecord(report) != null) {
            return Reply.ok(2);
        }
        JsonArray records = records(report);
        JsonObject record = new JsonObject();
        record.addProperty("WorkingNo", String.valueOf(records.size() + 1));
        record.addProperty("WorkStartTime", Store.now());
        record.addProperty("WorkEndTime", "");
        record.addProperty("WorkRemark", "");
        record.addProperty("IsOver", false);
        records.add(record);
        report.addProperty("Type", 2);
        if (Store.string(report, "ServiceToTime") == null) {
            report.addProperty("ServiceToTime", Store.now());
        }
        return Reply.ok(1);
    }

    static Reply clerkUserDoMoreTime(SoapRequest request, Store store) {
        JsonObject account = store.requireUser(request);
        JsonObject record = openRecord(seenReport(account, request.arg("malfunctionId"), store));
        if (record == null) {
            return Reply.raw("1");
        }
        end(record, request.arg("remark"));
        return Reply.raw("0");
    }

    static Reply clerkUserDoneV2(SoapRequest request, Store store) {
        JsonObject account = store.requireUser(request);
        JsonObject report = seenReport(account, request.arg("malfunctionId"), store);
        return Reply.raw(done(report, request.arg("remark"), request.arg("LaborCost"), request.arg("MaterialCost"), null) ? "0" : "1");
    }

    static Reply clerkUserDoneVJ(SoapRequest request, Store store) {
        JsonObject jsonData = AccountMethods.jsonData(request, store);
        JsonObject account = store.requireUser(jsonData);
        JsonObject report = seenReport(account, Store.string(jsonData, "malfunctionId"), store);
        boolean done = done(report, Store.string(jsonData, "Remark"), Store.string(jsonData, "LaborCost"),
                Store.string(jsonData, "MaterialCost"), Store.string(jsonData, "MaterialIdList"));
        JsonArray answer = new JsonArray();
        answer.add(Reply.result(done ? 1 : 2));
        return Reply.ok(answer);
    }

    static Reply getMaterialClassListVJ(SoapRequest request, Store store) {
        store.requireUser(AccountMethods.jsonData(request, store));
        return Reply.ok(store.list("repairMaterialClasses"));
    }

    static Reply getMaterialFeePdfUrl(SoapRequest request, Store store) {
        store.requireUser(AccountMethods.jsonData(request, store));
        JsonObject article = store.getRoot().getAsJsonObject("repairMaterialFeePdf").deepCopy();
        for (String content : new String[]{"ChiContent", "SimChiContent", "EngContent"}) {
            article.addProperty(content, store.getServerUrl() + Store.string(article, content));
        }
        return Reply.ok(article);
    }

    static Reply getWorkers(SoapRequest request, Store store) {
        store.requireUser(request);
        JsonArray answer = new JsonArray();
        for (JsonElement element : store.list("accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (Store.integer(account, "PositionType", 0) == 3) {
                JsonObject worker = new JsonObject();
                worker.addProperty("UserId", Store.string(account, "UserId"));
                names(worker, "User", account);
                answer.add(worker);
            }
        }
        return Reply.raw(Reply.GSON.toJson(answer));
    }

    /** Ends the open work record and the report's work; false when it is not in work. */
    private static boolean done(JsonObject report, String remark, String laborCost, String materialCost, String materials) {
        JsonObject record = openRecord(report);
        if (Store.integer(report, "Type", 1) != 2) {
            return false;
        }
        if (record != null) {
            end(record, remark);
        }
        report.addProperty("Type", 3);
        report.addProperty("SRemark", remark);
        report.addProperty("LaborCost", Double.parseDouble(laborCost));
        report.addProperty("MaterialCost", Double.parseDouble(materialCost));
        report.addProperty("MaterialIdList", materials);
        report.addProperty("ClerkDoneTime", Store.now());
        report.addProperty("ClerkUserId", Store.string(report, "ServiceUserId"));
        return true;
    }

    private static void end(JsonObject record, String remark) {
        record.addProperty("WorkEndTime", Store.now());
        record.addProperty("WorkRemark", remark);
        record.addProperty("IsOver", true);
    }

    private static JsonArray records(JsonObject report) {
        if (!report.has("WorkingList")) {
            report.add("WorkingList", new JsonArray());
        }
        return report.getAsJsonArray("WorkingList");
    }

    private static JsonObject openRecord(JsonObject report) {
        for (JsonElement record : records(report)) {
            if (!record.getAsJsonObject().get("IsOver").getAsBoolean()) {
                return record.getAsJsonObject();
            }
        }
        return null;
    }

    /** A worker sees the reports he works on, the other staff every report; else 1002. */
    private static boolean canSee(JsonObject account, JsonObject report) {
        return isStaff(account) && (Store.integer(account, "PositionType", 0) != 3
                || Store.string(account, "UserId").equals(Store.string(report, "ServiceUserId")));
    }

    private static JsonObject seenReport(JsonObject account, String malfunctionId, Store store) {
        JsonObject report = store.find("repairReports", "MalfunctionId", malfunctionId);
        if (report == null || !canSee(account, report)) {
            throw Reply.fail(Reply.DATA_ERROR, "Not a report of this staff user: " + malfunctionId);
        }
        return report;
    }

    private static String number(JsonObject report) {
        String no = Store.string(report, "MalfunctionNo");
        return no != null ? no : "M" + Store.string(report, "MalfunctionId");
    }

    /** The condition's value, or null when the request gives none ("N/A" or empty). */
    private static String given(JsonObject jsonData, String field) {
        String value = Store.string(jsonData, field);
        return value == null || value.isEmpty() || "N/A".equals(value) ? null : value;
    }

    private static boolean part(JsonObject jsonData, String field, String value) {
        String wanted = given(jsonData, field);
        return wanted == null || (value != null && value.toLowerCase().contains(wanted.toLowerCase()));
    }

    private static boolean same(JsonObject jsonData, String field, String value) {
        String wanted = given(jsonData, field);
        return wanted == null || "0".equals(wanted) || wanted.equals(value);
    }

    /** The report as the staff's pages read it: every field of the order, none left out. */
    private static JsonObject order(Store store, JsonObject report) {
        JsonObject order = new JsonObject();
        order.addProperty("MalfunctionId", Long.parseLong(Store.string(report, "MalfunctionId")));
        order.addProperty("UserId", Long.parseLong(Store.string(report, "UserId")));
        names(order, "User", store.find("accounts", "UserId", Store.string(report, "UserId")));
        order.addProperty("IsManager", false);
        order.addProperty("Type", Store.integer(report, "Type", 1));
        order.addProperty("MalfunctionNo", number(report));
        RepairMethods.addDetail(order, report);
        for (String field : new String[]{"BuildingName", "ContactName", "URemark", "SpecialNeeds", "SRemark", "DRemark",
                "ServiceToTime", "DirectorToTime", "ClerkDoneTime", "ClerkImageList"}) {
            String value = Store.string(report, field);
            order.addProperty(field, value == null ? "" : value);
        }
        itemClass(order, "MType", store, Store.string(report, "mType"));
        itemClass(order, "MCategory", store, Store.string(report, "mCategory"));
        itemClass(order, "MClassify", store, Store.string(report, "mClassify"));
        for (String cost : new String[]{"Price", "LaborCost", "MaterialCost"}) {
            order.addProperty(cost, report.has(cost) ? report.get(cost).getAsDouble() : 0);
        }
        for (String role : new String[]{"ServiceUser", "DirectorUser", "ClerkUser"}) {
            String id = Store.string(report, role + "Id");
            order.addProperty(role + "Id", id == null ? 0 : Long.parseLong(id));
            names(order, role, store.find("accounts", "UserId", id));
        }
        order.addProperty("AddTime", Store.string(report, "AddTime"));
        order.addProperty("IsSystemScore", false);
        order.addProperty("Score", Store.integer(report, "Score", 0));
        order.addProperty("CurrentServerTime", Store.now());
        order.add("WorkingList", records(report).deepCopy());
        return order;
    }

    /** prefix + ChiName, SimChiName and EngName of the account's display names ("" for none). */
    private static void names(JsonObject target, String prefix, JsonObject account) {
        String[][] names = {{"ChiName", "UserDisplayName"}, {"SimChiName", "UserSimChiDisplayName"}, {"EngName", "UserEngDisplayName"}};
        for (String[] name : names) {
            String value = account == null ? null : Store.string(account, name[1]);
            target.addProperty(prefix + name[0], value == null ? "" : value);
        }
    }

    /** field (the class's id, 0 for none) and its ChiName, SimChiName and EngName. */
    private static void itemClass(JsonObject target, String field, Store store, String id) {
        JsonObject itemClass = store.find("repairItemClasses", "ItemClassId", id);
        target.addProperty(field, itemClass == null ? 0 : Long.parseLong(id));
        String[][] names = {{"ChiName", "ItemChiName"}, {"SimChiName", "ItemSimChiName"}, {"EngName", "ItemEngName"}};
        for (String[] name : names) {
            target.addProperty(field + name[0], itemClass == null ? "" : Store.string(itemClass, name[1]));
        }
    }
}
