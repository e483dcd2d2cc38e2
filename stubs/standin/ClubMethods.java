// Stands in for the app's SOAP backend (which cannot be had): the clubhouse booking and bill
// payment methods. Not part of the app; only started on the JVM by tests and the README's start
// command.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * The clubhouse (clubhousebookingmodule ClubHouseBookingServerInterface, ...VJ and
 * BillPaymentServerInterface). Each call carries its own arguments followed by userId, UserToken,
 * ClientType, Language and the estate (EstateCode, or EstateId for the estate servers); a bad
 * token answers 1004.
 * <p>
 * Data:
 * <ul>
 * <li>"chbFacilities": [{FacilityId, Estate (estate code), FacilityName (text or {en,tc,sc}),
 * ..., the fields of the app's ChbFacilityBean, Fee (per session), Sessions: [{Id, Start "HH:mm",
 * End, Section}]}]: the sessions every day has.</li>
 * <li>"chbBookings": [{BookId, UserId, FacilityId, BookCode, GroupId, UseDate, UseStartTime,
 * UseEndTime, BookTime, ChargeAmount, PayCode, IsPaid, Valid, AbolishTime, ChargeMethod, Hold}]:
 * the bookings; a "Hold" record keeps the session after a booking free for cleaning and is no
 * one's record.</li>
 * <li>"chbRemarks": [{Estate, Remark}]: the booking notice (HTML) of an estate's clubhouse.</li>
 * <li>"chbBillOrders": the payment orders EditBillPayment made; "chbBillingPayments":
 * [{PaymentToken, Paid}]: what the payment service knows of payments (see {@link #setPaid}).</li>
 * </ul>
 * A session's book code is "FacilityId-yyyyMMdd-SessionId"; a booking not paid (and not reserved
 * at the counter) within {@value #PAY_MINUTES} minutes expires and frees its session.
 */
public final class ClubMethods {

    public static final int PAGE_SIZE = 10;
    /** The time a booking waits for its payment. */
    public static final int PAY_MINUTES = 15;

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private ClubMethods() {
    }

    public static void register(MethodRegistry registry) {
        registry.register("GetFacilityList", ClubMethods::getFacilityList);
        registry.register("GetFacilityDetail", ClubMethods::getFacilityDetail);
        registry.register("GetAvailableSessionsByDate", ClubMethods::getAvailableSessionsByDate);
        registry.register("BookFacility", ClubMethods::bookFacility);
        registry.register("GetBookList", ClubMethods::getBookList);
        registry.register("GetBookListByGroupId", ClubMethods::getBookListByGroupId);
        registry.register("CancelBook", ClubMethods::cancelBook);
        registry.register("GetFacilityRemark", ClubMethods::getFacilityRemark);
        registry.register("CounterReservations", ClubMethods::counterReservations);
        registry.register("EditBillPayment", ClubMethods::editBillPayment);
        registry.register("UploadBillPayment", ClubMethods::uploadBillPayment);
    }

    /**
     * The payment service's answer for a payment token becomes "paid". Only a test calls this: no
     * method of the stand-in does, so every payment the app hands over stays unpaid.
     */
    public static void setPaid(Store store, String paymentToken) {
        synchronized (store) {
            JsonObject payment = store.find("chbBillingPayments", "PaymentToken", paymentToken);
            if (payment == null) {
                payment = new JsonObject();
                payment.addProperty("PaymentToken", paymentToken);
                store.list("chbBillingPayments").add(payment);
            }
            payment.addProperty("Paid", true);
        }
    }

    // ------------------------------------------------------------------ facilities and sessions

    static Reply getFacilityList(SoapRequest request, Store store) {
        store.requireUser(request);
        int language = language(request);
        JsonArray answer = new JsonArray();
        for (JsonObject facility : facilitiesOfEstate(request, store)) {
            answer.add(facilityAnswer(facility, language));
        }
        return Reply.ok(answer);
    }

    static Reply getFacilityDetail(SoapRequest request, Store store) {
        store.requireUser(request);
        return Reply.ok(facilityAnswer(requireFacility(request, store), language(request)));
    }

    static Reply getAvailableSessionsByDate(SoapRequest request, Store store) {
        store.requireUser(request);
        JsonObject facility = requireFacility(request, store);
        LocalDate day = parseDay(request.arg("Date"));
        expireUnpaid(store);
        JsonArray answer = new JsonArray();
        for (JsonObject session : sessionsOf(facility, day, store)) {
            answer.add(session);
        }
        return Reply.ok(answer);
    }

    /**
     * Books the sessions of BookCodeList (one run of one day) for the user, and holds the session
     * of HoldTimes for cleaning. ResultType 1 on success; 2 when a session is not free, 3 when the
     * user would have more than MaxUnitPerDay sessions of the facility that day.
     */
    static Reply bookFacility(SoapRequest request, Store store) {
        JsonObject account = store.requireUser(request);
        String userId = Store.string(account, "UserId");
        JsonObject facility = requireFacility(request, store);
        LocalDate day = parseDay(request.arg("Date"));
        expireUnpaid(store);
        List<JsonObject> sessions = sessionsOf(facility, day, store);

        List<JsonObject> chosen = new ArrayList<>();
        String codes = request.arg("BookCodeList");
        if (codes == null || codes.trim().isEmpty()) {
            throw Reply.fail(Reply.DATA_ERROR, "BookCodeList is empty");
        }
        for (String code : codes.split(",")) {
            JsonObject session = sessionByCode(sessions, code.trim());
            if (session == null) {
                throw Reply.fail(Reply.DATA_NOT_FOUND, "No such session: " + code.trim());
            }
            if (Store.integer(session, "BookType", 0) != 0) {
                return Reply.ok(Reply.result(2, "The session " + time(session) + " is no longer available."));
            }
            chosen.add(session);
        }
        int max = Store.integer(facility, "MaxUnitPerDay", 0);
        if (max > 0 && usersSessionsOn(store, userId, facility, day) + chosen.size() > max) {
            return Reply.ok(Reply.result(3, "You may book at most " + max + " sessions of this facility a day."));
        }

        String now = Store.now();
        BigDecimal fee = new BigDecimal(Store.string(facility, "Fee") == null ? "0" : Store.string(facility, "Fee"));
        boolean free = fee.signum() <= 0;
        int groupId = nextId(store, "GroupId", 700000);
        JsonArray payCodes = new JsonArray();
        for (JsonObject session : chosen) {
            int bookId = nextId(store, "BookId", 800000);
            JsonObject booking = new JsonObject();
            booking.addProperty("BookId", bookId);
            booking.addProperty("UserId", userId);
            booking.addProperty("FacilityId", Store.integer(facility, "FacilityId", 0));
            booking.addProperty("BookCode", Store.string(session, "BookCode"));
            booking.addProperty("GroupId", String.valueOf(groupId));
            booking.addProperty("UseDate", day.atStartOfDay().format(TIME));
            booking.addProperty("UseStartTime", Store.string(session, "SessionStartTime"));
            booking.addProperty("UseEndTime", Store.string(session, "SessionCloseTime"));
            booking.addProperty("BookTime", now);
            booking.addProperty("ChargeAmount", fee);
            booking.addProperty("IsPaid", free);
            booking.addProperty("Valid", true);
            if (!free) {
                String payCode = "PC" + bookId;
                booking.addProperty("PayCode", payCode);
                payCodes.add(payCode);
            }
            store.list("chbBookings").add(booking);
        }
        String hold = request.arg("HoldTimes");
        if (hold != null && !hold.trim().isEmpty()) {
            JsonObject session = sessionByCode(sessions, hold.trim());
            if (session != null && Store.integer(session, "BookType", 0) == 0) {
                JsonObject held = new JsonObject();
                held.addProperty("BookId", nextId(store, "BookId", 800000));
                held.addProperty("FacilityId", Store.integer(facility, "FacilityId", 0));
                held.addProperty("BookCode", Store.string(session, "BookCode"));
                held.addProperty("GroupId", String.valueOf(groupId));
                held.addProperty("BookTime", now);
                held.addProperty("Valid", true);
                held.addProperty("IsPaid", true);
                held.addProperty("Hold", true);
                store.list("chbBookings").add(held);
            }
        }

        JsonObject answer = Reply.result(1, free ? "Your booking is confirmed."
                : "Your booking is made. Please pay within " + PAY_MINUTES + " minutes.");
        answer.addProperty("CreateTime", now);
        answer.addProperty("CurrentServerTime", now);
        answer.addProperty("ChargeTime", Store.parseTime(now).plusMinutes(PAY_MINUTES).toLocalDateTime().format(TIME));
        answer.addProperty("TotalFee", fee.multiply(new BigDecimal(chosen.size())).toPlainString());
        answer.addProperty("OrdersCode", String.valueOf(groupId));
        answer.add("PayCode", payCodes);
        answer.addProperty("CanBookQuantity", max > 0 ? max - usersSessionsOn(store, userId, facility, day) : 0);
        return Reply.ok(answer);
    }

    // ------------------------------------------------------------------ booking records

    /**
     * The user's records booked at or before CurrentServerTime, the latest booked first,
     * {@value #PAGE_SIZE} a page (page 1 first); a page past the end is an empty array.
     */
    static Reply getBookList(SoapRequest request, Store store) {
        JsonObject account = store.requireUser(request);
        OffsetDateTime until = Store.parseTime(request.arg("CurrentServerTime"));
        int page = Store.pageNumber(request.intArg("page", 1));
        expireUnpaid(store);
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject booking : usersBookings(store, Store.string(account, "UserId"))) {
            if (!Store.parseTime(Store.string(booking, "BookTime")).isAfter(until)) {
                records.add(booking);
            }
        }
        records.sort(Store.newestFirst("BookTime")
                .thenComparing((a, b) -> Integer.compare(Store.integer(b, "BookId", 0), Store.integer(a, "BookId", 0))));
        int language = language(request);
        JsonArray answer = new JsonArray();
        for (JsonObject record : Store.pageOf(records, page, PAGE_SIZE)) {
            answer.add(recordAnswer(store, record, language));
        }
        return Reply.ok(answer);
    }

    static Reply getBookListByGroupId(SoapRequest request, Store store) {
        JsonObject account = store.requireUser(request);
        String groupId = request.arg("GroupId");
        expireUnpaid(store);
        int language = language(request);
        JsonArray answer = new JsonArray();
        for (JsonObject booking : usersBookings(store, Store.string(account, "UserId"))) {
            if (groupId != null && groupId.equals(Store.string(booking, "GroupId"))) {
                answer.add(recordAnswer(store, booking, language));
            }
        }
        return Reply.ok(answer);
    }

    /** Cancels a valid record of the user whose session has not begun; its session is free again. */
    static Reply cancelBook(SoapRequest request, Store store) {
        JsonObject account = store.requireUser(request);
        JsonObject booking = store.find("chbBookings", "BookId", request.arg("BookId"));
        if (booking == null || Store.bool(booking, "Hold")
                || !Store.string(account, "UserId").equals(Store.string(booking, "UserId"))) {
            throw Reply.fail(Reply.DATA_NOT_FOUND, "No such booking: " + request.arg("BookId"));
        }
        expireUnpaid(store);
        if (!Store.bool(booking, "Valid")) {
            return Reply.ok(Reply.result(0, "This booking is no longer valid."));
        }
        if (!Store.parseTime(Store.string(booking, "UseStartTime")).isAfter(Store.parseTime(Store.now()))) {
            return Reply.ok(Reply.result(0, "A session that has begun cannot be cancelled."));
        }
        String now = Store.now();
        booking.addProperty("Valid", false);
        booking.addProperty("AbolishTime", now);
        // the session held for cleaning after it is free again too
        for (JsonElement element : store.list("chbBookings")) {
            JsonObject other = element.getAsJsonObject();
            if (Store.bool(other, "Hold") && Store.bool(other, "Valid")
                    && Store.string(booking, "GroupId").equals(Store.string(other, "GroupId"))
                    && !hasValidGroupMember(store, Store.string(booking, "GroupId"))) {
                other.addProperty("Valid", false);
                other.addProperty("AbolishTime", now);
            }
        }
        return Reply.ok(Reply.result(1, "Your booking is cancelled."));
    }

    static Reply getFacilityRemark(SoapRequest request, Store store) {
        store.requireUser(request);
        String estate = estateCode(request, store);
        JsonObject remark = store.find("chbRemarks", "Estate", estate);
        if (remark == null) {
            throw Reply.fail(Reply.DATA_NOT_FOUND, "No booking notice for " + estate);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Remark", Store.text(remark.get("Remark"), language(request)));
        return Reply.ok(answer);
    }

    // ------------------------------------------------------------------ payment

    /**
     * The bookings of the pay codes (a JSON array) are to be paid at the clubhouse counter: they
     * stay unpaid, but no longer expire.
     */
    static Reply counterReservations(SoapRequest request, Store store) {
        JsonObject account = store.requireUser(request);
        expireUnpaid(store);
        List<JsonObject> bookings = unpaidBookings(store, Store.string(account, "UserId"), request.arg("PayCode"));
        if (bookings == null) {
            return Reply.ok(Reply.result(0, "These bookings can no longer be paid."));
        }
        for (JsonObject booking : bookings) {
            booking.addProperty("ChargeMethod", "OfflinePay");
        }
        return Reply.ok(Reply.result(1, "Your booking is reserved. Please pay at the clubhouse counter before your session."));
    }

    /** A payment order for the user's unpaid bookings of the pay codes (a JSON array). */
    static Reply editBillPayment(SoapRequest request, Store store) {
        JsonObject account = store.requireUser(request);
        expireUnpaid(store);
        List<JsonObject> bookings = unpaidBookings(store, Store.string(account, "UserId"), request.arg("PayCode"));
        if (bookings == null) {
            return Reply.ok(Reply.result(0, "These bookings can no longer be paid."));
        }
        BigDecimal amount = BigDecimal.ZERO;
        JsonArray payCodes = new JsonArray();
        for (JsonObject booking : bookings) {
            amount = amount.add(new BigDecimal(Store.string(booking, "ChargeAmount")));
            payCodes.add(Store.string(booking, "PayCode"));
        }
        String ordersCode = "BP" + nextId(store, "OrderId", 900000);
        JsonObject order = new JsonObject();
        order.addProperty("OrdersCode", ordersCode);
        order.addProperty("UserId", Store.string(account, "UserId"));
        order.add("PayCodes", payCodes);
        order.addProperty("Amount", amount);
        order.addProperty("Paid", false);
        store.list("chbBillOrders").add(order);
        JsonObject answer = Reply.result(1, "Please pay $" + amount.toPlainString() + ".");
        answer.addProperty("OrdersCode", ordersCode);
        return Reply.ok(answer);
    }

    /**
     * The payment of an order: the order's bookings become paid only when the payment service
     * says the payment token is paid; otherwise ResultType 0 and nothing changes.
     */
    static Reply uploadBillPayment(SoapRequest request, Store store) {
        JsonObject account = store.requireUser(request);
        JsonObject order = store.find("chbBillOrders", "OrdersCode", request.arg("OrdersCode"));
        if (order == null || !Store.string(account, "UserId").equals(Store.string(order, "UserId"))) {
            throw Reply.fail(Reply.DATA_NOT_FOUND, "No such order: " + request.arg("OrdersCode"));
        }
        if (Store.bool(order, "Paid")) {
            return Reply.ok(Reply.result(0, "This order is paid already."));
        }
        String token = request.arg("PaymentToken");
        JsonObject payment = store.find("chbBillingPayments", "PaymentToken", token);
        if (token == null || payment == null || !Store.bool(payment, "Paid")) {
            return Reply.ok(Reply.result(0, "The payment has not been received."));
        }
        order.addProperty("Paid", true);
        order.addProperty("PaymentType", request.arg("PaymentType"));
        order.addProperty("PaymentToken", token);
        for (JsonElement code : order.getAsJsonArray("PayCodes")) {
            JsonObject booking = store.find("chbBookings", "PayCode", code.getAsString());
            booking.addProperty("IsPaid", true);
            booking.addProperty("ChargeMethod", "OnlinePay");
            booking.addProperty("ChargeTime", Store.now());
        }
        JsonObject answer = Reply.result(1, "Your payment is received.");
        answer.addProperty("OrdersCode", Store.string(order, "OrdersCode"));
        return Reply.ok(answer);
    }

    // ------------------------------------------------------------------ helpers

    private static int language(SoapRequest request) {
        return request.intArg("Language", Store.LANGUAGE_ENGLISH);
    }

    /** The request's estate code: EstateCode, or the code of the estate EstateId names. */
    private static String estateCode(SoapRequest request, Store store) {
        if (request.arg("EstateCode") != null) {
            return request.arg("EstateCode");
        }
        JsonObject estate = store.find("estates", "AppEstateId", request.arg("EstateId"));
        if (estate == null) {
            throw Reply.fail(Reply.DATA_ERROR, "No estate given");
        }
        return Store.string(estate, "EstateCode");
    }

    private static List<JsonObject> facilitiesOfEstate(SoapRequest request, Store store) {
        String estate = estateCode(request, store);
        List<JsonObject> facilities = new ArrayList<>();
        for (JsonElement element : store.list("chbFacilities")) {
            if (estate.equals(Store.string(element.getAsJsonObject(), "Estate"))) {
                facilities.add(element.getAsJsonObject());
            }
        }
        return facilities;
    }

    private static JsonObject requireFacility(SoapRequest request, Store store) {
        String id = request.arg("FacilityId");
        for (JsonObject facility : facilitiesOfEstate(request, store)) {
            if (Store.string(facility, "FacilityId").equals(id)) {
                return facility;
            }
        }
        throw Reply.fail(Reply.DATA_NOT_FOUND, "No such facility: " + id);
    }

    private static JsonObject facilityAnswer(JsonObject facility, int language) {
        return Store.localized(facility, language, "Estate", "Fee", "Sessions");
    }

    /** A day as the app sends it, "yyyy-MM-ddT00:00:00" (or with slashes). */
    private static LocalDate parseDay(String text) {
        if (text == null) {
            throw Reply.fail(Reply.DATA_ERROR, "Date is missing");
        }
        return Store.parseTime(text.trim().replace('/', '-')).toLocalDate();
    }

    /**
     * The facility's sessions of the day, as the app's AvailableBookSessionBean reads them:
     * BookType 0 free, 1 booked (IsBooked) or held for cleaning, 2 begun or over.
     */
    private static List<JsonObject> sessionsOf(JsonObject facility, LocalDate day, Store store) {
        OffsetDateTime now = Store.parseTime(Store.now());
        List<JsonObject> sessions = new ArrayList<>();
        JsonArray template = facility.getAsJsonArray("Sessions");
        if (template == null) {
            return sessions;
        }
        for (JsonElement element : template) {
            JsonObject slot = element.getAsJsonObject();
            LocalDateTime start = day.atTime(LocalTime.parse(Store.string(slot, "Start")));
            LocalDateTime end = day.atTime(LocalTime.parse(Store.string(slot, "End")));
            String bookCode = Store.string(facility, "FacilityId") + "-" + day.format(DAY) + "-" + Store.string(slot, "Id");
            JsonObject taken = validBookingOf(store, bookCode);
            int bookType = taken != null ? 1 : start.atOffset(Store.ZONE).isAfter(now) ? 0 : 2;
            JsonObject session = new JsonObject();
            session.addProperty("SessionDate", day.atStartOfDay().format(TIME));
            session.addProperty("IsBooked", taken != null && !Store.bool(taken, "Hold"));
            session.addProperty("BookType", bookType);
            session.addProperty("SessionStartTime", start.format(TIME));
            session.addProperty("SessionCloseTime", end.format(TIME));
            session.addProperty("SessionFacilityTimeslotId", Store.integer(slot, "Id", 0));
            session.addProperty("BookCode", bookCode);
            session.addProperty("BookRemark", taken != null && Store.bool(taken, "Hold") ? "Cleaning" : "");
            session.addProperty("IsSpecial", false);
            session.addProperty("FirstSection", Store.integer(slot, "Section", 1));
            sessions.add(session);
        }
        return sessions;
    }

    private static JsonObject sessionByCode(List<JsonObject> sessions, String bookCode) {
        for (JsonObject session : sessions) {
            if (bookCode.equals(Store.string(session, "BookCode"))) {
                return session;
            }
        }
        return null;
    }

    private static String time(JsonObject session) {
        return Store.string(session, "SessionStartTime").substring(11, 16) + "~"
                + Store.string(session, "SessionCloseTime").substring(11, 16);
    }

    private static JsonObject validBookingOf(Store store, String bookCode) {
        for (JsonElement element : store.list("chbBookings")) {
            JsonObject booking = element.getAsJsonObject();
            if (bookCode.equals(Store.string(booking, "BookCode")) && Store.bool(booking, "Valid")) {
                return booking;
            }
        }
        return null;
    }

    private static int usersSessionsOn(Store store, String userId, JsonObject facility, LocalDate day) {
        String prefix = Store.string(facility, "FacilityId") + "-" + day.format(DAY) + "-";
        int count = 0;
        for (JsonObject booking : usersBookings(store, userId)) {
            if (Store.bool(booking, "Valid") && Store.string(booking, "BookCode") != null
                    && Store.string(booking, "BookCode").startsWith(prefix)) {
                count++;
            }
        }
        return count;
    }

    private static List<JsonObject> usersBookings(Store store, String userId) {
        List<JsonObject> bookings = new ArrayList<>();
        for (JsonElement element : store.list("chbBookings")) {
            JsonObject booking = element.getAsJsonObject();
            if (!Store.bool(booking, "Hold") && userId.equals(Store.string(booking, "UserId"))) {
                bookings.add(booking);
            }
        }
        return bookings;
    }

    private static boolean hasValidGroupMember(Store store, String groupId) {
        for (JsonElement element : store.list("chbBookings")) {
            JsonObject booking = element.getAsJsonObject();
            if (!Store.bool(booking, "Hold") && Store.bool(booking, "Valid")
                    && groupId.equals(Store.string(booking, "GroupId"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The user's valid unpaid bookings of the pay codes (a JSON array of texts); null when one of
     * them is not such a booking. An unknown pay code fails 2002.
     */
    private static List<JsonObject> unpaidBookings(Store store, String userId, String payCodeJson) {
        JsonArray codes;
        try {
            codes = new JsonParser().parse(payCodeJson == null ? "" : payCodeJson).getAsJsonArray();
        } catch (RuntimeException e) {
            throw Reply.fail(Reply.DATA_ERROR, "PayCode is not a JSON array: " + payCodeJson);
        }
        if (codes.size() == 0) {
            throw Reply.fail(Reply.DATA_ERROR, "PayCode is empty");
        }
        List<JsonObject> bookings = new ArrayList<>();
        boolean payable = true;
        for (JsonElement code : codes) {
            JsonObject booking = store.find("chbBookings", "PayCode", code.getAsString());
            if (booking == null || !userId.equals(Store.string(booking, "UserId"))) {
                throw Reply.fail(Reply.DATA_NOT_FOUND, "No such booking to pay: " + code.getAsString());
            }
            payable &= Store.bool(booking, "Valid") && !Store.bool(booking, "IsPaid");
            bookings.add(booking);
        }
        return payable ? bookings : null;
    }

    /** Bookings neither paid nor reserved at the counter in time expire (their sessions free). */
    private static void expireUnpaid(Store store) {
        OffsetDateTime now = Store.parseTime(Store.now());
        for (JsonElement element : store.list("chbBookings")) {
            JsonObject booking = element.getAsJsonObject();
            if (Store.bool(booking, "Valid") && !Store.bool(booking, "IsPaid")
                    && Store.string(booking, "ChargeMethod") == null
                    && Store.parseTime(Store.string(booking, "BookTime")).plusMinutes(PAY_MINUTES).isBefore(now)) {
                booking.addProperty("Valid", false);
            }
        }
    }

    /** A record as the app's RecordListItem reads it. */
    private static JsonObject recordAnswer(Store store, JsonObject booking, int language) {
        JsonObject record = new JsonObject();
        record.addProperty("BookId", Store.integer(booking, "BookId", 0));
        record.addProperty("FacilityId", Store.integer(booking, "FacilityId", 0));
        record.addProperty("BookType", 1);
        record.addProperty("UseDate", Store.string(booking, "UseDate"));
        record.addProperty("UseStartTime", Store.string(booking, "UseStartTime"));
        record.addProperty("UseEndTime", Store.string(booking, "UseEndTime"));
        record.addProperty("Valid", Store.bool(booking, "Valid"));
        JsonObject facility = store.find("chbFacilities", "FacilityId", Store.string(booking, "FacilityId"));
        record.addProperty("FacilityName", facility == null ? null : Store.text(facility.get("FacilityName"), language));
        record.addProperty("GroupId", Store.string(booking, "GroupId"));
        record.addProperty("ChargeAmount", new BigDecimal(Store.string(booking, "ChargeAmount") == null ? "0" : Store.string(booking, "ChargeAmount")));
        record.addProperty("ChargeTime", Store.string(booking, "ChargeTime"));
        record.addProperty("IsPaid", Store.bool(booking, "IsPaid"));
        record.addProperty("InvoiceValid", Store.bool(booking, "IsPaid"));
        record.addProperty("AbolishTime", Store.string(booking, "AbolishTime"));
        record.addProperty("BookTime", Store.string(booking, "BookTime"));
        record.addProperty("CurrentTime", Store.now());
        record.addProperty("ChargeMethod", Store.string(booking, "ChargeMethod"));
        record.addProperty("PayCode", Store.string(booking, "PayCode"));
        record.addProperty("Remarks", Store.string(booking, "Remarks"));
        return record;
    }

    /** The next number of a counter kept in the data ("chbCounters"), from start. */
    private static int nextId(Store store, String name, int start) {
        JsonArray counters = store.list("chbCounters");
        JsonObject counter = store.find("chbCounters", "Name", name);
        if (counter == null) {
            counter = new JsonObject();
            counter.addProperty("Name", name);
            counter.addProperty("Last", start);
            counters.add(counter);
        }
        int next = Store.integer(counter, "Last", start) + 1;
        counter.addProperty("Last", next);
        return next;
    }
}
