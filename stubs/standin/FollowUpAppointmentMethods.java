// Stands in for the app's SOAP backend (which cannot be had): the follow-up (defect repair)
// appointments of the background server. Not part of the app; only started on the JVM by tests and
// the README's start command.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The follow-up appointments (utils.fun.followUpList.followUpAppointment FoaServerInterface): a
 * resident books a repair visit of one of their defect lists (MalfunctionId) in a slot. Each call
 * carries one argument, "JsonData" {Version, MasterSecret, AppEstateId, DeviceInfo, ClientType,
 * Language, UserId, UserToken, ...}; a bad token answers 1004. The requests carry a master secret
 * of their own (FoaServerInterface writes it as a literal), so it is not compared.
 * <p>
 * Data:
 * <ul>
 * <li>"malfunctionBookDates": [{MalfunctionBookDateId, AppEstateId, StartTime, EndTime, Quantity}],
 * the repair slots; CanBookQuantity is Quantity less the slot's bookings in force (Status 2).</li>
 * <li>"malfunctionBooks": [{MalfunctionBookId, MalfunctionId, UserId, MalfunctionBookDateId, Status
 * (1 cancelled, 2 booked), BookTime, NameOfOwner, ContactTel1, ...}].</li>
 * <li>"malfunctionBookTexts": {"setting": {CancelBook, ChangeBook, CancelRule, ChangeRule,
 * MalfunctionBookTips}}; texts are plain or {en,tc,sc}.</li>
 * </ul>
 * Methods: GetMalfunctionBookDateList, GetMalfunctionBookList {BookDate},
 * GetMalfunctionBookSetting {MalfunctionId} (MalfunctionBook: the defect list's booking in force,
 * or, with none, the unit it is booked for), SubmitMalfunctionBook {MalfunctionId,
 * MalfunctionBookDateId, owner's contact} (ResultType 2 when the slot is full, 3 when the defect
 * list has a booking in force), CancelMalfunctionBook {MalfunctionBookId}.
 */
public final class FollowUpAppointmentMethods {

    private static final long STATUS_CANCEL = 1;
    private static final long STATUS_BOOKED = 2;

    private FollowUpAppointmentMethods() {
    }

    public static void register(MethodRegistry registry) {
        registry.register("GetMalfunctionBookDateList", FollowUpAppointmentMethods::getMalfunctionBookDateList);
        registry.register("GetMalfunctionBookList", FollowUpAppointmentMethods::getMalfunctionBookList);
        registry.register("GetMalfunctionBookSetting", FollowUpAppointmentMethods::getMalfunctionBookSetting);
        registry.register("SubmitMalfunctionBook", FollowUpAppointmentMethods::submitMalfunctionBook);
        registry.register("CancelMalfunctionBook", FollowUpAppointmentMethods::cancelMalfunctionBook);
    }

    static Reply getMalfunctionBookDateList(SoapRequest request, Store store) {
        JsonObject jsonData = request.jsonArg("JsonData");
        store.requireUser(jsonData);
        Map<String, Long> places = new TreeMap<>();
        for (JsonObject slot : slots(store, Store.string(jsonData, "AppEstateId"))) {
            places.merge(Store.string(slot, "StartTime").substring(0, 10), canBook(store, slot), Long::sum);
        }
        JsonArray dates = new JsonArray();
        for (Map.Entry<String, Long> day : places.entrySet()) {
            JsonObject date = new JsonObject();
            date.addProperty("BookDate", day.getKey() + "T00:00:00");
            date.addProperty("CanBookQuantity", day.getValue());
            dates.add(date);
        }
        JsonObject answer = new JsonObject();
        answer.add("MalfunctionBookDateList", dates);
        return Reply.ok(answer);
    }

    static Reply getMalfunctionBookList(SoapRequest request, Store store) {
        JsonObject jsonData = request.jsonArg("JsonData");
        store.requireUser(jsonData);
        String date = Store.string(jsonData, "BookDate");
        if (date == null || date.length() < 10) {
            throw Reply.fail(Reply.DATA_ERROR, "BookDate is missing: " + date);
        }
        String day = date.substring(0, 10);
        List<JsonObject> ofDay = new ArrayList<>();
        for (JsonObject slot : slots(store, Store.string(jsonData, "AppEstateId"))) {
            if (Store.string(slot, "StartTime").startsWith(day)) {
                ofDay.add(slot);
            }
        }
        ofDay.sort(Comparator.comparing(slot -> Store.string(slot, "StartTime")));
        JsonArray list = new JsonArray();
        for (JsonObject slot : ofDay) {
            JsonObject item = new JsonObject();
            item.addProperty("MalfunctionBookDateId", Store.string(slot, "MalfunctionBookDateId"));
            item.addProperty("StartTime", Store.string(slot, "StartTime"));
            item.addProperty("EndTime", Store.string(slot, "EndTime"));
            item.addProperty("CanBookQuantity", canBook(store, slot));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("MalfunctionBookList", list);
        answer.addProperty("CurrentServerTime", Store.now());
        return Reply.ok(answer);
    }

    static Reply getMalfunctionBookSetting(SoapRequest request, Store store) {
        JsonObject jsonData = request.jsonArg("JsonData");
        String userId = store.requireUserId(jsonData);
        String malfunctionId = Store.string(jsonData, "MalfunctionId");
        int language = AccountMethods.language(jsonData);
        JsonObject setting = setting(store);
        JsonObject booked = bookingOf(store, userId, malfunctionId);
        JsonObject book;
        if (booked != null) {
            book = record(store, booked);
        } else {
            book = unitOf(store, userId);
            book.addProperty("MalfunctionId", malfunctionId);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("ResultType", 1);
        answer.addProperty("IsBooked", booked != null);
        answer.add("MalfunctionBook", book);
        answer.addProperty("CancelBook", Store.integer(setting, "CancelBook", 1));
        answer.addProperty("ChangeBook", Store.integer(setting, "ChangeBook", 1));
        for (String field : new String[]{"CancelRule", "ChangeRule", "MalfunctionBookTips"}) {
            answer.addProperty(field, Store.text(setting.get(field), language));
        }
        return Reply.ok(answer);
    }

    static Reply submitMalfunctionBook(SoapRequest request, Store store) {
        JsonObject jsonData = request.jsonArg("JsonData");
        String userId = store.requireUserId(jsonData);
        String malfunctionId = Store.string(jsonData, "MalfunctionId");
        if (malfunctionId == null || malfunctionId.isEmpty()) {
            throw Reply.fail(Reply.DATA_ERROR, "MalfunctionId is required.");
        }
        JsonObject slot = store.find("malfunctionBookDates", "MalfunctionBookDateId", Store.string(jsonData, "MalfunctionBookDateId"));
        if (slot == null) {
            throw Reply.fail(Reply.DATA_NOT_FOUND, "No such repair slot: " + Store.string(jsonData, "MalfunctionBookDateId"));
        }
        if (Store.string(jsonData, "NameOfOwner") == null || Store.string(jsonData, "ContactTel1") == null) {
            throw Reply.fail(Reply.DATA_ERROR, "NameOfOwner and ContactTel1 are required.");
        }
        JsonObject answer = new JsonObject();
        if (bookingOf(store, userId, malfunctionId) != null) {
            answer.addProperty("ResultType", 3);
            answer.addProperty("IsBooked", true);
            return Reply.ok(answer);
        }
        if (canBook(store, slot) <= 0) {
            answer.addProperty("ResultType", 2);
            answer.addProperty("IsBooked", false);
            return Reply.ok(answer);
        }
        JsonObject record = new JsonObject();
        record.addProperty("MalfunctionBookId", store.nextId("malfunctionBooks", "MalfunctionBookId"));
        record.addProperty("MalfunctionId", malfunctionId);
        record.addProperty("UserId", userId);
        record.addProperty("MalfunctionBookDateId", Store.string(slot, "MalfunctionBookDateId"));
        record.addProperty("Status", STATUS_BOOKED);
        record.addProperty("BookType", 1);
        record.addProperty("BookTime", Store.now());
        for (String field : new String[]{"NameOfOwner", "ContactTel1", "ContactTel2", "ContactEmail1", "ContactEmail2"}) {
            String value = Store.string(jsonData, field);
            if (value != null) {
                record.addProperty(field, value);
            }
        }
        store.list("malfunctionBooks").add(record);
        answer.addProperty("ResultType", 1);
        answer.addProperty("IsBooked", true);
        return Reply.ok(answer);
    }

    static Reply cancelMalfunctionBook(SoapRequest request, Store store) {
        JsonObject jsonData = request.jsonArg("JsonData");
        String userId = store.requireUserId(jsonData);
        String id = Store.string(jsonData, "MalfunctionBookId");
        JsonObject record = store.find("malfunctionBooks", "MalfunctionBookId", id);
        if (record == null || !userId.equals(Store.string(record, "UserId"))) {
            throw Reply.fail(Reply.DATA_NOT_FOUND, "No such booking: " + id);
        }
        if (Store.integer(record, "Status", 0) != STATUS_BOOKED) {
            throw Reply.fail(Reply.DATA_ERROR, "The booking can no longer be cancelled.");
        }
        record.addProperty("Status", STATUS_CANCEL);
        record.addProperty("CancelTime", Store.now());
        return Reply.ok(Reply.result(1));
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject setting(Store store) {
        JsonObject texts = store.getRoot().getAsJsonObject("malfunctionBookTexts");
        JsonObject setting = texts == null ? null : texts.getAsJsonObject("setting");
        return setting == null ? new JsonObject() : setting;
    }

    private static List<JsonObject> slots(Store store, String estateId) {
        List<JsonObject> slots = new ArrayList<>();
        for (JsonElement element : store.list("malfunctionBookDates")) {
            JsonObject slot = element.getAsJsonObject();
            String slotEstate = Store.string(slot, "AppEstateId");
            if (estateId == null || slotEstate == null || estateId.equals(slotEstate)) {
                slots.add(slot);
            }
        }
        return slots;
    }

    /** The slot's places less its bookings in force. */
    private static long canBook(Store store, JsonObject slot) {
        long booked = 0;
        String slotId = Store.string(slot, "MalfunctionBookDateId");
        for (JsonElement element : store.list("malfunctionBooks")) {
            JsonObject record = element.getAsJsonObject();
            if (slotId.equals(Store.string(record, "MalfunctionBookDateId"))
                    && Store.integer(record, "Status", 0) == STATUS_BOOKED) {
                booked++;
            }
        }
        return Math.max(0, Store.integer(slot, "Quantity", 0) - booked);
    }

    private static JsonObject bookingOf(Store store, String userId, String malfunctionId) {
        for (JsonElement element : store.list("malfunctionBooks")) {
            JsonObject record = element.getAsJsonObject();
            if (userId.equals(Store.string(record, "UserId"))
                    && malfunctionId != null && malfunctionId.equals(Store.string(record, "MalfunctionId"))
                    && Store.integer(record, "Status", 0) == STATUS_BOOKED) {
                return record;
            }
        }
        return null;
    }

    /** The user's unit, as the app's FoaRecord reads it. */
    private static JsonObject unitOf(Store store, String userId) {
        JsonObject unit = new JsonObject();
        JsonObject account = store.find("accounts", "UserId", userId);
        if (account != null) {
            for (String field : new String[]{"Building", "Floor", "Unit"}) {
                unit.addProperty(field, Store.string(account, field));
            }
        }
        return unit;
    }

    /** The booking as the app's FoaRecord reads it: the slot's date and times, the owner's unit. */
    private static JsonObject record(Store store, JsonObject stored) {
        JsonObject record = unitOf(store, Store.string(stored, "UserId"));
        for (java.util.Map.Entry<String, JsonElement> field : stored.entrySet()) {
            record.add(field.getKey(), field.getValue().deepCopy());
        }
        JsonObject slot = store.find("malfunctionBookDates", "MalfunctionBookDateId", Store.string(stored, "MalfunctionBookDateId"));
        if (slot != null) {
            String start = Store.string(slot, "StartTime");
            record.addProperty("BookDate", start.substring(0, 10) + "T00:00:00");
            record.addProperty("StartTime", start);
            record.addProperty("EndTime", Store.string(slot, "EndTime"));
        }
        return record;
    }
}
