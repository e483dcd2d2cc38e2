// Stands in for the app's SOAP backend (which cannot be had): the shop updates of the inbox on
// the merchant server. Not part of the app; only started on the JVM by tests and the README's
// start command.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * The inbox's shop refresh at start (InboxModule InboxInterface), from the "shops" section:
 * [{ShopId, Estate (the estate code), ClassEngName ("Shopping", "F&B", "Others"), Name,
 * IsOnlineCall, ShopIconPath, UpdateTime}]. A shop counts as updated when its UpdateTime is after
 * the request's LastUpdateTime.
 * <ul>
 * <li>CheckUpdateReturnBoolListForShopReturnData (Estate, Type, ClassEngNameList, ClassifyList,
 * LastUpdateTime, Language): CheckShopBean {"ResultOne","ResultCountOne","ResultList",
 * "ResultCountList"}: per class of the comma-joined list, whether it has updated shops and how
 * many, comma-joined in the list's order; ResultOne/ResultCountOne over all of them.</li>
 * <li>InboxupdateForShopReturnData (Estate, ClassEngName, LastUpdateTime, Language): the updated
 * shops of the class, [{"ShopId","Name","IsOnlineCall","ShopIconPath"}].</li>
 * <li>CheckUpdateReturnBoolListForShop and InboxupdateForShop: the same, under the names the inbox
 * class list page (InboxRequesterList) sends.</li>
 * </ul>
 */
public final class InboxShopMethods {

    private InboxShopMethods() {
    }

    public static void register(MethodRegistry registry) {
        registry.register("CheckUpdateReturnBoolListForShopReturnData", InboxShopMethods::checkUpdate);
        registry.register("InboxupdateForShopReturnData", InboxShopMethods::updatedShops);
        // The older forms the inbox class list page sends on opening (InboxRequesterList).
        registry.register("CheckUpdateReturnBoolListForShop", InboxShopMethods::checkUpdate);
        registry.register("InboxupdateForShop", InboxShopMethods::updatedShops);
    }

    static Reply checkUpdate(SoapRequest request, Store store) {
        String estate = request.arg("Estate");
        OffsetDateTime since = Store.parseTime(request.arg("LastUpdateTime"));
        String classList = request.arg("ClassEngNameList");
        String[] classes = classList == null || classList.isEmpty() ? new String[0] : classList.split(",");
        StringBuilder results = new StringBuilder();
        StringBuilder counts = new StringBuilder();
        int total = 0;
        for (int i = 0; i < classes.length; i++) {
            int count = updated(store, estate, classes[i].trim(), since).size();
            total += count;
            if (i > 0) {
                results.append(',');
                counts.append(',');
            }
            results.append(count > 0);
            counts.append(count);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("ResultOne", total > 0);
        answer.addProperty("ResultCountOne", total);
        answer.addProperty("ResultList", results.toString());
        answer.addProperty("ResultCountList", counts.toString());
        return Reply.ok(answer);
    }

    static Reply updatedShops(SoapRequest request, Store store) {
        int language = request.intArg("Language", Store.LANGUAGE_ENGLISH);
        OffsetDateTime since = Store.parseTime(request.arg("LastUpdateTime"));
        JsonArray shops = new JsonArray();
        for (JsonObject shop : updated(store, request.arg("Estate"), request.arg("ClassEngName"), since)) {
            JsonObject item = new JsonObject();
            item.add("ShopId", shop.get("ShopId"));
            item.addProperty("Name", Store.text(shop.get("Name"), language));
            item.addProperty("IsOnlineCall", Store.bool(shop, "IsOnlineCall"));
            item.addProperty("ShopIconPath", Store.string(shop, "ShopIconPath"));
            shops.add(item);
        }
        return Reply.ok(shops);
    }

    private static List<JsonObject> updated(Store store, String estate, String className, OffsetDateTime since) {
        List<JsonObject> shops = new ArrayList<>();
        for (JsonElement element : store.list("shops")) {
            JsonObject shop = element.getAsJsonObject();
            if (estate != null && estate.equalsIgnoreCase(Store.string(shop, "Estate"))
                    && className != null && className.equals(Store.string(shop, "ClassEngName"))
                    && Store.parseTime(Store.string(shop, "UpdateTime")).isAfter(since)) {
                shops.add(shop);
            }
        }
        return shops;
    }
}
