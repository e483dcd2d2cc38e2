// Stands in for the app's SOAP backend (which cannot be had): the go-shop (e-commerce) pages and
// "my integral" of the background server. Not part of the app; only started on the JVM by tests
// and the README's start command.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The e-commerce requests (ecommerce EcServerInterface.UserRequest). Each call carries one
 * argument, "JsonData": {MasterSecret, AppKey, AppEstateId, UserId, UserToken, ClientType,
 * Language, ...the page's fields}; a bad master secret answers 1003, a bad token 1004. Every list
 * is the logged-in user's (or the user's estate's) records, texts in the request's language; an
 * empty list is answered as []. Payment is never taken here: orders keep the PayStatus the data
 * gives them ("Unpaid").
 * <p>
 * Data: "ecGoods" [{GoodsId, AppEstateId, GoodsName, Price}], "ecOrders" [{OrderId, UserId,
 * GoodsName, Amount, PayStatus, OrderTime}], "takeoutOrders" [{OrderId, UserId, ShopName,
 * Items, Amount, OrderStatus, OrderTime}], "ecMyVouchers" [{UserId, VoucherId, VoucherName,
 * ExpirationDate}], "ecPointsMall" [{VoucherId, AppEstateId, VoucherName, VoucherLogo,
 * VoucherPrice, Point, ExpirationDate}], "ecPoints" [{UserId, Point}], "ecConversions" [{UserId,
 * VoucherId, Point, ConversionTime}], "ecIntegralScale" [{AppEstateId, Content, Score}].
 * <ul>
 * <li>GetGoodsList: the estate's goods.</li>
 * <li>GetOrderList: the user's orders, newest first.</li>
 * <li>GetTakeoutOrderList: the user's take-out orders (the shopping cart), newest first.</li>
 * <li>GetMyVoucherList: the user's vouchers.</li>
 * <li>GetPointsMallList, GetPointsMallVoucherList: the estate's vouchers of the points mall
 * (fields of PointsMallVoucherBean).</li>
 * <li>GetPointsMallVoucherDetail {VoucherId}: that voucher, 2002 when the estate has none such.</li>
 * <li>GetConversionRecordList: the user's conversions, each with its voucher's name.</li>
 * <li>GetUserPoint: {"Point": the user's balance} (0 without a record).</li>
 * <li>GetIntegralScaleList: the estate's integral scale (fields of IntegralScaleBean).</li>
 * </ul>
 */
public final class EcommerceMethods {

    private EcommerceMethods() {
    }

    public static void register(MethodRegistry registry) {
        registry.register("GetGoodsList", (request, store) -> Reply.ok(estateList(request, store, "ecGoods")));
        registry.register("GetOrderList", (request, store) -> getOrderList(request, store, "ecOrders"));
        registry.register("GetTakeoutOrderList", (request, store) -> getOrderList(request, store, "takeoutOrders"));
        registry.register("GetMyVoucherList", (request, store) -> Reply.ok(userList(request, store, "ecMyVouchers")));
        registry.register("GetPointsMallList", (request, store) -> Reply.ok(estateList(request, store, "ecPointsMall")));
        registry.register("GetPointsMallVoucherList", (request, store) -> Reply.ok(estateList(request, store, "ecPointsMall")));
        registry.register("GetPointsMallVoucherDetail", EcommerceMethods::getPointsMallVoucherDetail);
        registry.register("GetConversionRecordList", EcommerceMethods::getConversionRecordList);
        registry.register("GetUserPoint", EcommerceMethods::getUserPoint);
        registry.register("GetIntegralScaleList", (request, store) -> Reply.ok(estateList(request, store, "ecIntegralScale")));
    }

    private static JsonArray estateList(SoapRequest request, Store store, String section) {
        JsonObject jsonData = AccountMethods.userJsonData(request, store);
        return select(store, section, "AppEstateId", Store.string(jsonData, "AppEstateId"), AccountMethods.language(jsonData));
    }

    private static JsonArray userList(SoapRequest request, Store store, String section) {
        JsonObject jsonData = AccountMethods.userJsonData(request, store);
        return select(store, section, "UserId", Store.string(jsonData, "UserId"), AccountMethods.language(jsonData));
    }

    private static JsonArray select(Store store, String section, String field, String value, int language) {
        JsonArray answer = new JsonArray();
        for (JsonElement element : store.list(section)) {
            JsonObject record = element.getAsJsonObject();
            if (value != null && value.equals(Store.string(record, field))) {
                answer.add(Store.localized(record, language, field));
            }
        }
        return answer;
    }

    static Reply getOrderList(SoapRequest request, Store store, String section) {
        JsonArray orders = userList(request, store, section);
        java.util.List<JsonObject> sorted = new java.util.ArrayList<>();
        for (JsonElement order : orders) {
            sorted.add(order.getAsJsonObject());
        }
        sorted.sort(Store.newestFirst("OrderTime"));
        JsonArray answer = new JsonArray();
        for (JsonObject order : sorted) {
            answer.add(order);
        }
        return Reply.ok(answer);
    }

    static Reply getPointsMallVoucherDetail(SoapRequest request, Store store) {
        JsonObject jsonData = AccountMethods.userJsonData(request, store);
        String voucherId = Store.string(jsonData, "VoucherId");
        String estateId = Store.string(jsonData, "AppEstateId");
        for (JsonElement element : store.list("ecPointsMall")) {
            JsonObject voucher = element.getAsJsonObject();
            if (voucherId != null && voucherId.equals(Store.string(voucher, "VoucherId"))
                    && estateId != null && estateId.equals(Store.string(voucher, "AppEstateId"))) {
                return Reply.ok(Store.localized(voucher, AccountMethods.language(jsonData), "AppEstateId"));
            }
        }
        throw Reply.fail(Reply.DATA_NOT_FOUND, "No voucher " + voucherId + " in the points mall.");
    }

    static Reply getConversionRecordList(SoapRequest request, Store store) {
        JsonObject jsonData = AccountMethods.userJsonData(request, store);
        int language = AccountMethods.language(jsonData);
        JsonArray answer = new JsonArray();
        for (JsonElement element : select(store, "ecConversions", "UserId", Store.string(jsonData, "UserId"), language)) {
            JsonObject record = element.getAsJsonObject();
            JsonObject voucher = store.find("ecPointsMall", "VoucherId", Store.string(record, "VoucherId"));
            if (voucher != null) {
                record.addProperty("VoucherName", Store.text(voucher.get("VoucherName"), language));
            }
            answer.add(record);
        }
        return Reply.ok(answer);
    }

    static Reply getUserPoint(SoapRequest request, Store store) {
        JsonObject jsonData = AccountMethods.userJsonData(request, store);
        JsonObject points = store.find("ecPoints", "UserId", Store.string(jsonData, "UserId"));
        JsonObject answer = new JsonObject();
        answer.addProperty("Point", points == null ? 0 : Store.integer(points, "Point", 0));
        return Reply.ok(answer);
    }
}
