// Stands in for the app's SOAP backend (which cannot be had): the repair to-do book (the visits
// booked for repair follow-up) of the background server. Not part of the app; only started on the
// JVM by tests and the README's start command.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * The repair to-do book (utils.fun.malfunctionToDoBook MalfunctionToDoBookServerInterface). Each
 * call carries one argument, "JsonData": {Version, MasterSecret, AppEstateId, DeviceInfo,
 * ClientType, Language, UserId, UserToken, ...the method's fields}; a bad token answers 1004.
 * <p>
 * Data: "malfunctionToDoBooks": [{MalfunctionToDoBookId, UserId, Building, Floor, Unit, BookTime,
 * Status (1 cancelled, 2 booked, 3 arrived, 4 no show), CancelTime, AddTime}].
 * <ul>
 * <li>GetMalfunctionToDoBookedList {CurrentServerTime, page} (the resident's side): the user's
 * bookings, latest BookTime first, {@value #PAGE_SIZE} a page (page 1 first); a page past the end
 * is an empty array. Page 1 is taken at the server's time, which each row carries as
 * CurrentServerTime; later pages send it back and list only the bookings added until then, so the
 * pages of one list do not shift. Fields of the app's MalfunctionToDoBookBean: Building, Floor,
 * Unit, MalfunctionToDoBookId, BookTime, Status, CancelTime, CurrentServerTime.</li>
 * </ul>
 */
public final class ToDoBookMethods {

    public static final int PAGE_SIZE = 10;

    private ToDoBookMethods() {
    }

    public static void register(MethodRegistry registry) {
        registry.register("GetMalfunctionToDoBookedList", ToDoBookMethods::getMalfunctionToDoBookedList);
    }

    static Reply getMalfunctionToDoBookedList(SoapRequest request, Store store) {
        JsonObject jsonData = AccountMethods.jsonData(request, store);
        String userId = store.requireUserId(jsonData);
        int page = Store.pageNumber(Store.integer(jsonData, "page", 1));
        String serverTime = page == 1 ? Store.now() : Store.string(jsonData, "CurrentServerTime");
        OffsetDateTime snapshot = Store.parseTime(serverTime);

        List<JsonObject> books = new ArrayList<>();
        for (JsonElement element : store.list("malfunctionToDoBooks")) {
            JsonObject book = element.getAsJsonObject();
            if (userId.equals(Store.string(book, "UserId"))
                    && !Store.parseTime(Store.string(book, "AddTime")).isAfter(snapshot)) {
                books.add(book);
            }
        }
        books.sort(Store.newestFirst("BookTime")
                .thenComparing((a, b) -> Store.integer(b, "MalfunctionToDoBookId", 0) - Store.integer(a, "MalfunctionToDoBookId", 0)));

        JsonArray answer = new JsonArray();
        for (JsonObject book : Store.pageOf(books, page, PAGE_SIZE)) {
            JsonObject item = new JsonObject();
            item.addProperty("MalfunctionToDoBookId", Store.integer(book, "MalfunctionToDoBookId", 0));
            item.addProperty("Building", Store.string(book, "Building"));
            item.addProperty("Floor", Store.string(book, "Floor"));
            item.addProperty("Unit", Store.string(book, "Unit"));
            item.addProperty("BookTime", Store.string(book, "BookTime"));
            item.addProperty("Status", Store.integer(book, "Status", 2));
            item.addProperty("CancelTime", Store.string(book, "CancelTime"));
            item.addProperty("CurrentServerTime", serverTime);
            answer.add(item);
        }
        return Reply.ok(answer);
    }
}
