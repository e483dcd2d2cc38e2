// Stands in for the app's SOAP backend (which cannot be had): the handover appointments of the
// background server. Not part of the app; only started on the JVM by tests and the README's
// start command.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The handover appointments (utils.fun.handoverAppointment HandoverAppointmentServerInterface).
 * Most calls carry one argument, "JsonData" {Version, MasterSecret, AppEstateId, DeviceInfo,
 * ClientType, Language, UserId, UserToken, ...}; GetHandoverHouseTips and ScoreandoverHouse send
 * plain arguments (userId, UserToken, ...). A bad token answers 1004. The appointment requests
 * carry a master secret of their own (the app's HandoverAppointmentServerInterface writes it as a
 * literal), so these methods do not compare it with the data file's.
 * <p>
 * Data:
 * <ul>
 * <li>"handoverHouses": [{HandoverHouseId, AppEstateId, StartTime, EndTime, Quantity}], the slots
 * a house can be handed over in; CanBookQuantity is Quantity less the slot's booked (Status 2)
 * records.</li>
 * <li>"handoverRecords": [{HandoverHouseRecordId, UserId, HandoverHouseId, Status (1 cancelled,
 * 2 booked, 3 handed over), HandoverStatus (1 not arrived, 2 arrived, 3 complete), BookTime, ...
 * the booking's fields}].</li>
 * <li>"handoverTexts": {"tips": {type: text}, "otherInfo": {type: text}, "setting": {CancelRule,
 * ChangeRule, HandoverTips, HandoverBookTips}}; texts are plain or {en,tc,sc}.</li>
 * </ul>
 * Methods: GetHandoverHouseTips, GetOtherInfo, GetHandoverHouseSetting (the user's booked record
 * when there is one), GetHandoverHouseDateList, GetHandoverHouseList {HandoverHouseDate},
 * BookHandoverHouse (ResultType 2 when the slot has no place left, 3 when the user has a booking
 * already), CancelBookHandoverHouse, GetHandoverHouseBookedList (paged, {@value #PAGE_SIZE} a
 * page, newest booking first, Status 0 for all), GetHandoverHouseBookedDetails,
 * HandoverHouseBookedArrived, ScoreandoverHouse, GetHandoverHouseBookedReport.
 */
public final class AppointmentMethods {

    public static final int PAGE_SIZE = 10;

    private static final long STATUS_CANCEL = 1;
    private static final long STATUS_BOOKED = 2;
    private static final long HANDOVER_NOT_ARRIVED = 1;
    private static final long HANDOVER_ARRIVED = 2;

    private AppointmentMethods() {
    }

    public static void register(MethodRegistry registry) {
        registry.register("GetHandoverHouseTips", AppointmentMethods::getHandoverHouseTips);
        registry.register("GetOtherInfo", AppointmentMethods::getOtherInfo);
        registry.register("GetHandoverHouseSetting", AppointmentMethods::getHandoverHouseSetting);
        registry.register("GetHandoverHouseDateList", AppointmentMethods::getHandoverHouseDateList);
        registry.register("GetHandoverHouseList", AppointmentMethods::getHandoverHouseList);
        registry.register("BookHandoverHouse", AppointmentMethods::bookHandoverHouse);
        registry.register("CancelBookHandoverHouse", AppointmentMethods::cancelBookHandoverHouse);
        registry.register("GetHandoverHouseBookedList", AppointmentMethods::getHandoverHouseBookedList);
        registry.register("GetHandoverHouseBookedDetails", AppointmentMethods::getHandoverHouseBookedDetails);
        registry.register("HandoverHouseBookedArrived", AppointmentMethods::handoverHouseBookedArrived);
        registry.register("ScoreandoverHouse", AppointmentMethods::scoreandoverHouse);
        registry.register("GetHandoverHouseBookedReport", AppointmentMethods::getHandoverHouseBookedReport);
    }

    // ------------------------------------------------------------------ texts

    static Reply getHandoverHouseTips(SoapRequest request, Store store) {
        store.requireUser(request);
        String type = request.arg("Type");
        JsonElement text = texts(store, "tips").get(type);
        if (text == null) {
            throw Reply.fail(Reply.DATA_NOT_FOUND, "No tips of type " + type);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Remark", Store.text(text, request.intArg("Language", Store.LANGUAGE_ENGLISH)));
        return Reply.ok(answer);
    }

    static Reply getOtherInfo(SoapRequest request, Store store) {
        JsonObject jsonData = request.jsonArg("JsonData");
        String type = Store.string(jsonData, "Type");
        JsonElement text = texts(store, "otherInfo").get(type);
        if (text == null) {
            throw Reply.fail(Reply.DATA_NOT_FOUND, "No information of type " + type);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Content", Store.text(text, AccountMethods.language(jsonData)));
        return Reply.ok(answer);
    }

    static Reply getHandoverHouseSetting(SoapRequest request, Store store) {
        JsonObject jsonData = request.jsonArg("JsonData");
        String userId = store.requireUserId(jsonData);
        int language = AccountMethods.language(jsonData);
        JsonObject setting = texts(store, "setting");
        JsonObject answer = new JsonObject();
        JsonObject booked = bookedRecordOf(store, userId);
        answer.addProperty("ResultType", 1);
        answer.addProperty("IsBooked", booked != null);
        if (booked != null) {
            answer.add("HandoverHouseRecord", record(store, booked));
        }
        answer.addProperty("CancelHandoverBook", Store.integer(setting, "CancelHandoverBook", 1));
        answer.addProperty("ChangeHandoverBook", Store.integer(setting, "ChangeHandoverBook", 1));
        for (String field : new String[]{"CancelRule", "ChangeRule", "HandoverTips", "HandoverBookTips"}) {
            answer.addProperty(field, Store.text(setting.get(field), language));
        }
        return Reply.ok(answer);
    }

    // ------------------------------------------------------------------ dates and slots

    static Reply getHandoverHouseDateList(SoapRequest request, Store store) {
        JsonObject jsonData = request.jsonArg("JsonData");
        store.requireUser(jsonData);
        String estateId = Store.string(jsonData, "AppEstateId");
        Map<String, Long> places = new TreeMap<>();
        for (JsonObject house : houses(store, estateId)) {
            places.merge(Store.string(house, "StartTime").substring(0, 10), canBook(store, house), Long::sum);
        }
        JsonArray dates = new JsonArray();
        for (Map.Entry<String, Long> day : places.entrySet()) {
            JsonObject date = new JsonObject();
            date.addProperty("HandoverHouseDate", day.getKey() + "T00:00:00");
            date.addProperty("CanBookQuantity", day.getValue());
            dates.add(date);
        }
        JsonObject answer = new JsonObject();
        answer.add("HandoverHouseDateList", dates);
        return Reply.ok(answer);
    }

    static Reply getHandoverHouseList(SoapRequest request, Store store) {
        JsonObject jsonData = request.jsonArg("JsonData");
        store.requireUser(jsonData);
        String date = Store.string(jsonData, "HandoverHouseDate");
        if (date == null || date.length() < 10) {
            throw Reply.fail(Reply.DATA_ERROR, "HandoverHouseDate is missing: " + date);
        }
        String day = date.substring(0, 10);
        List<JsonObject> slots = new ArrayList<>();
        for (JsonObject house : houses(store, Store.string(jsonData, "AppEstateId"))) {
            if (Store.string(house, "StartTime").startsWith(day)) {
                slots.add(house);
            }
        }
        slots.sort(Comparator.comparing(house -> Store.string(house, "StartTime")));
        JsonArray list = new JsonArray();
        for (JsonObject house : slots) {
            JsonObject slot = new JsonObject();
            slot.addProperty("HandoverHouseId", Store.string(house, "HandoverHouseId"));
            slot.addProperty("StartTime", Store.string(house, "StartTime"));
            slot.addProperty("EndTime", Store.string(house, "EndTime"));
            slot.addProperty("CanBookQuantity", canBook(store, house));
            list.add(slot);
        }
        JsonObject answer = new JsonObject();
        answer.add("HandoverHouseList", list);
        return Reply.ok(answer);
    }

    // ------------------------------------------------------------------ bookings

    static Reply bookHandoverHouse(SoapRequest request, Store store) {
        JsonObject jsonData = request.jsonArg("JsonData");
        JsonObject account = store.requireUser(jsonData);
        String userId = Store.string(account, "UserId");
        JsonObject house = store.find("handoverHouses", "HandoverHouseId", Store.string(jsonData, "HandoverHouseId"));
        if (house == null) {
            throw Reply.fail(Reply.DATA_NOT_FOUND, "No such handover slot: " + Store.string(jsonData, "HandoverHouseId"));
        }
        if (Store.string(jsonData, "NameOfOwner") == null || Store.string(jsonData, "ContactTel1") == null) {
            throw Reply.fail(Reply.DATA_ERROR, "NameOfOwner and ContactTel1 are required.");
        }
        JsonObject answer = new JsonObject();
        if (bookedRecordOf(store, userId) != null) {
            answer.addProperty("ResultType", 3);
            answer.addProperty("IsBooked", true);
            return Reply.ok(answer);
        }
        if (canBook(store, house) <= 0) {
            answer.addProperty("ResultType", 2);
            answer.addProperty("IsBooked", false);
            return Reply.ok(answer);
        }
        JsonObject record = new JsonObject();
        record.addProperty("HandoverHouseRecordId", store.nextId("handoverRecords", "HandoverHouseRecordId"));
        record.addProperty("UserId", userId);
        record.addProperty("HandoverHouseId", Store.string(house, "HandoverHouseId"));
        record.addProperty("Status", STATUS_BOOKED);
        record.addProperty("HandoverStatus", HANDOVER_NOT_ARRIVED);
        record.addProperty("BookType", 1);
        record.addProperty("BookTime", Store.now());
        for (String field : new String[]{"NameOfOwner", "ContactTel1", "ContactTel2", "ContactEmail1", "ContactEmail2",
                "Remark", "EmpowerName", "EmpowerID", "EmpowerTel", "EmpowerEmail", "LicensePlate", "Address", "ArrivalTime"}) {
            String value = Store.string(jsonData, field);
            if (value != null) {
                record.addProperty(field, value);
            }
        }
        record.addProperty("EmpowerOthers", Store.bool(jsonData, "EmpowerOthers"));
        record.addProperty("FreeParkingSpace", Store.bool(jsonData, "FreeParkingSpace"));
        record.addProperty("FeederVehicle", Store.bool(jsonData, "FeederVehicle"));
        record.addProperty("Quantity", Store.integer(jsonData, "Quantity", 0));
        store.list("handoverRecords").add(record);
        answer.addProperty("ResultType", 1);
        answer.addProperty("IsBooked", true);
        return Reply.ok(answer);
    }

    static Reply cancelBookHandoverHouse(SoapRequest request, Store store) {
        JsonObject jsonData = request.jsonArg("JsonData");
        JsonObject record = usersRecord(jsonData, store);
        if (Store.integer(record, "Status", 0) != STATUS_BOOKED) {
            throw Reply.fail(Reply.DATA_ERROR, "The booking can no longer be cancelled.");
        }
        record.addProperty("Status", STATUS_CANCEL);
        record.addProperty("CancelType", 1);
        record.addProperty("CancelTime", Store.now());
        return Reply.ok(Reply.result(1));
    }

    static Reply getHandoverHouseBookedList(SoapRequest request, Store store) {
        JsonObject jsonData = request.jsonArg("JsonData");
        String userId = store.requireUserId(jsonData);
        int page = Store.pageNumber(Store.integer(jsonData, "page", 1));
        int status = Store.integer(jsonData, "Status", 0);
        boolean byPeriod = Store.integer(jsonData, "SearchType", 0) == 1;
        String since = Store.string(jsonData, "CurrentServerTime");
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement element : store.list("handoverRecords")) {
            JsonObject record = element.getAsJsonObject();
            if (!userId.equals(Store.string(record, "UserId"))
                    || (status != 0 && Store.integer(record, "Status", 0) != status)
                    || (since != null && !since.isEmpty()
                    && Store.parseTime(Store.string(record, "BookTime")).isAfter(Store.parseTime(since)))) {
                continue;
            }
            if (byPeriod && !inPeriod(store, record, Store.string(jsonData, "StartTime"), Store.string(jsonData, "EndTime"))) {
                continue;
            }
            records.add(record);
        }
        records.sort(new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Store.string(b, "BookTime").compareTo(Store.string(a, "BookTime"));
            }
        });
        JsonArray answer = new JsonArray();
        for (JsonObject record : Store.pageOf(records, page, PAGE_SIZE)) {
            answer.add(record(store, record));
        }
        return Reply.ok(answer);
    }

    static Reply getHandoverHouseBookedDetails(SoapRequest request, Store store) {
        JsonObject jsonData = request.jsonArg("JsonData");
        return Reply.ok(record(store, usersRecord(jsonData, store)));
    }

    static Reply handoverHouseBookedArrived(SoapRequest request, Store store) {
        JsonObject jsonData = request.jsonArg("JsonData");
        JsonObject record = usersRecord(jsonData, store);
        if (Store.integer(record, "Status", 0) != STATUS_BOOKED
                || Store.integer(record, "HandoverStatus", 0) != HANDOVER_NOT_ARRIVED) {
            throw Reply.fail(Reply.DATA_ERROR, "The booking is not waiting for the owner's arrival.");
        }
        record.addProperty("HandoverStatus", HANDOVER_ARRIVED);
        record.addProperty("OwnerArrivalTime", Store.now());
        return Reply.ok(Reply.result(1));
    }

    static Reply scoreandoverHouse(SoapRequest request, Store store) {
        JsonObject account = store.requireUser(request);
        JsonObject record = store.find("handoverRecords", "HandoverHouseRecordId", request.arg("HandoverHouseRecordId"));
        if (record == null || !Store.string(account, "UserId").equals(Store.string(record, "UserId"))) {
            throw Reply.fail(Reply.DATA_NOT_FOUND, "No such booking: " + request.arg("HandoverHouseRecordId"));
        }
        int score = request.intArg("Score", -1);
        if (score < 1 || score > 5) {
            throw Reply.fail(Reply.DATA_ERROR, "Score is 1 to 5: " + request.arg("Score"));
        }
        record.addProperty("Score", score);
        record.addProperty("ScoreDetails", request.arg("ScoreDetails"));
        JsonObject answer = Reply.result(1);
        answer.addProperty("IsBooked", true);
        return Reply.ok(answer);
    }

    /** Per day of the period (StartTime to EndTime, both days included): places and booked places. */
    static Reply getHandoverHouseBookedReport(SoapRequest request, Store store) {
        JsonObject jsonData = request.jsonArg("JsonData");
        store.requireUser(jsonData);
        String start = Store.string(jsonData, "StartTime");
        String end = Store.string(jsonData, "EndTime");
        Map<String, long[]> counts = new TreeMap<>();
        for (JsonObject house : houses(store, Store.string(jsonData, "AppEstateId"))) {
            String day = Store.string(house, "StartTime").substring(0, 10);
            if ((start != null && day.compareTo(start.substring(0, 10)) < 0)
                    || (end != null && day.compareTo(end.substring(0, 10)) > 0)) {
                continue;
            }
            long[] count = counts.computeIfAbsent(day, d -> new long[2]);
            long quantity = Store.integer(house, "Quantity", 0);
            count[0] += quantity;
            count[1] += quantity - canBook(store, house);
        }
        JsonArray answer = new JsonArray();
        for (Map.Entry<String, long[]> day : counts.entrySet()) {
            long[] count = day.getValue();
            JsonObject item = new JsonObject();
            item.addProperty("HandoverHouseDate", day.getKey() + "T00:00:00");
            item.addProperty("Quantity", count[0]);
            item.addProperty("BookQuantity", count[1]);
            answer.add(item);
        }
        return Reply.ok(answer);
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject texts(Store store, String name) {
        JsonObject texts = store.getRoot().getAsJsonObject("handoverTexts");
        JsonObject section = texts == null ? null : texts.getAsJsonObject(name);
        return section == null ? new JsonObject() : section;
    }

    private static List<JsonObject> houses(Store store, String estateId) {
        List<JsonObject> houses = new ArrayList<>();
        for (JsonElement element : store.list("handoverHouses")) {
            JsonObject house = element.getAsJsonObject();
            String houseEstate = Store.string(house, "AppEstateId");
            if (estateId == null || houseEstate == null || estateId.equals(houseEstate)) {
                houses.add(house);
            }
        }
        return houses;
    }

    /** The slot's places less its bookings in force. */
    private static long canBook(Store store, JsonObject house) {
        long booked = 0;
        String houseId = Store.string(house, "HandoverHouseId");
        for (JsonElement element : store.list("handoverRecords")) {
            JsonObject record = element.getAsJsonObject();
            if (houseId.equals(Store.string(record, "HandoverHouseId"))
                    && Store.integer(record, "Status", 0) == STATUS_BOOKED) {
                booked++;
            }
        }
        return Math.max(0, Store.integer(house, "Quantity", 0) - booked);
    }

    private static JsonObject bookedRecordOf(Store store, String userId) {
        for (JsonElement element : store.list("handoverRecords")) {
            JsonObject record = element.getAsJsonObject();
            if (userId.equals(Store.string(record, "UserId")) && Store.integer(record, "Status", 0) == STATUS_BOOKED) {
                return record;
            }
        }
        return null;
    }

    /** The user's record named by HandoverHouseRecordId; 2002 when it is not one of theirs. */
    private static JsonObject usersRecord(JsonObject jsonData, Store store) {
        String userId = store.requireUserId(jsonData);
        String id = Store.string(jsonData, "HandoverHouseRecordId");
        JsonObject record = store.find("handoverRecords", "HandoverHouseRecordId", id);
        if (record == null || !userId.equals(Store.string(record, "UserId"))) {
            throw Reply.fail(Reply.DATA_NOT_FOUND, "No such booking: " + id);
        }
        return record;
    }

    /** The record as the app's HandoverAppointmentRecord reads it: the slot's date and times, the owner's unit. */
    private static JsonObject record(Store store, JsonObject stored) {
        JsonObject record = stored.deepCopy();
        JsonObject house = store.find("handoverHouses", "HandoverHouseId", Store.string(stored, "HandoverHouseId"));
        if (house != null) {
            String start = Store.string(house, "StartTime");
            record.addProperty("HandoverHouseDate", start.substring(0, 10) + "T00:00:00");
            record.addProperty("StartTime", start);
            record.addProperty("EndTime", Store.string(house, "EndTime"));
        }
        JsonObject account = store.find("accounts", "UserId", Store.string(stored, "UserId"));
        if (account != null) {
            for (String field : new String[]{"Building", "Floor", "Unit"}) {
                record.addProperty(field, Store.string(account, field));
            }
        }
        return record;
    }

    private static boolean inPeriod(Store store, JsonObject record, String start, String end) {
        JsonObject house = store.find("handoverHouses", "HandoverHouseId", Store.string(record, "HandoverHouseId"));
        if (house == null) {
            return false;
        }
        OffsetDateTime time = Store.parseTime(Store.string(house, "StartTime"));
        return (start == null || !time.isBefore(Store.parseTime(start))) && (end == null || !time.isAfter(Store.parseTime(end)));
    }
}
