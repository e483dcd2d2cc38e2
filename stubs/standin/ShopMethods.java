// Stands in for the app's SOAP backend (which cannot be had): the shop list, newest shops and
// shop details of the merchant server. Not part of the app; only started on the JVM by tests and
// the README's start command.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The old merchant module's shops (MerchantModule MerchantRequesterList and HkMerchantRequesterList),
 * from the "shops" section: [{ShopId, Estate, ClassEngName, Name, Address, Caption, Description
 * (texts or {en,tc,sc}), LocationAxis ("lat,lng"), MenuWebLink, ShopIconPath, LogoImage,
 * IsOnlineCall, JoinTime, UpdateTime}]. The merchant pages name the classes "Food & Beverage",
 * "Shopping" and "Services"; the data keeps the inbox's class names, and "shopClassNames"
 * ({merchant page name: data name}) joins the two. None of these calls carries a language: a
 * shop's "Name" is its English name, the Chi/SimChi/Eng fields carry all three.
 * <ul>
 * <li>GetShopListV2 (Estate, ClassEngName, Keyword, Lat, Lng, PageIndex (from 1), PageSize): the
 * estate's shops of the class (any class when empty) whose name in any language contains the
 * keyword (ignoring case; any when empty), by ShopId, one page. With Lat and Lng each shop has its
 * Distance (metres) and DistanceString; without them Distance is "0". A page past the end is an
 * empty array (the app's end of the list).</li>
 * <li>GetNewestShopList (Estate, ClassEngName): the class's {@value #NEWEST_COUNT} shops that
 * joined last (JoinTime), newest first (an empty array when the class has none).</li>
 * <li>GetShopDetailsV2 (Estate, ShopId): [the shop's detail]; 2002 when the estate has no such
 * shop.</li>
 * </ul>
 */
public final class ShopMethods {

    public static final int NEWEST_COUNT = 4;

    private ShopMethods() {
    }

    public static void register(MethodRegistry registry) {
        registry.register("GetShopListV2", ShopMethods::getShopList);
        registry.register("GetNewestShopList", ShopMethods::getNewestShopList);
        registry.register("GetShopDetailsV2", ShopMethods::getShopDetails);
    }

    static Reply getShopList(SoapRequest request, Store store) {
        int pageIndex = request.intArg("PageIndex", 1);
        int pageSize = request.intArg("PageSize", 20);
        if (pageIndex < 1 || pageSize < 1) {
            throw Reply.fail(Reply.DATA_ERROR, "PageIndex and PageSize start at 1");
        }
        String keyword = request.arg("Keyword");
        keyword = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        double[] from = position(request.arg("Lat"), request.arg("Lng"));

        List<JsonObject> shops = new ArrayList<>();
        for (JsonObject shop : shopsOf(store, request.arg("Estate"), request.arg("ClassEngName"))) {
            if (keyword.isEmpty() || nameContains(shop, keyword)) {
                shops.add(shop);
            }
        }
        Collections.sort(shops, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Long.parseLong(Store.string(a, "ShopId")), Long.parseLong(Store.string(b, "ShopId")));
            }
        });
        JsonArray answer = new JsonArray();
        for (JsonObject shop : Store.pageOf(shops, pageIndex, pageSize)) {
            answer.add(item(shop, from));
        }
        return Reply.ok(answer);
    }

    static Reply getNewestShopList(SoapRequest request, Store store) {
        List<JsonObject> shops = shopsOf(store, request.arg("Estate"), request.arg("ClassEngName"));
        shops.sort(Store.newestFirst("JoinTime"));
        JsonArray answer = new JsonArray();
        for (int i = 0; i < shops.size() && i < NEWEST_COUNT; i++) {
            answer.add(item(shops.get(i), null));
        }
        return Reply.ok(answer);
    }

    static Reply getShopDetails(SoapRequest request, Store store) {
        String estate = request.arg("Estate");
        JsonObject shop = store.find("shops", "ShopId", request.arg("ShopId"));
        if (shop == null || estate == null || !estate.equalsIgnoreCase(Store.string(shop, "Estate"))) {
            throw Reply.fail(Reply.DATA_NOT_FOUND, "No such shop: " + request.arg("ShopId"));
        }
        JsonObject detail = new JsonObject();
        detail.add("ShopId", shop.get("ShopId"));
        detail.addProperty("ShopIconPath", Store.string(shop, "ShopIconPath"));
        detail.addProperty("IsOnlineCall", Store.bool(shop, "IsOnlineCall"));
        texts(detail, shop.get("Name"), "ChiName", "SimChiName", "EngName");
        texts(detail, shop.get("Address"), "ChiAdd", "SimChiAdd", "EngAdd");
        texts(detail, shop.get("Caption"), "ChiCaption", "SimChiCaption", "EngCaption");
        texts(detail, shop.get("Description"), "ChiDescription", "SimChiDescription", "EngDescription");
        detail.addProperty("LocationAxis", Store.string(shop, "LocationAxis"));
        detail.addProperty("MenuWebLink", Store.string(shop, "MenuWebLink"));
        JsonArray answer = new JsonArray();
        answer.add(detail);
        return Reply.ok(answer);
    }

    /** The estate's shops of the class (the merchant page's name or the data's); all for an empty class. */
    private static List<JsonObject> shopsOf(Store store, String estate, String className) {
        String dataClass = className == null ? "" : className.trim();
        JsonElement names = store.getRoot().get("shopClassNames");
        if (names != null && names.isJsonObject() && names.getAsJsonObject().has(dataClass)) {
            dataClass = names.getAsJsonObject().get(dataClass).getAsString();
        }
        List<JsonObject> shops = new ArrayList<>();
        for (JsonElement element : store.list("shops")) {
            JsonObject shop = element.getAsJsonObject();
            if (estate != null && estate.equalsIgnoreCase(Store.string(shop, "Estate"))
                    && (dataClass.isEmpty() || dataClass.equals(Store.string(shop, "ClassEngName")))) {
                shops.add(shop);
            }
        }
        return shops;
    }

    private static boolean nameContains(JsonObject shop, String keyword) {
        int[] languages = {Store.LANGUAGE_ENGLISH, Store.LANGUAGE_TRADITIONAL_CHINESE, Store.LANGUAGE_SIMPLIFIED_CHINESE};
        for (int language : languages) {
            String name = Store.text(shop.get("Name"), language);
            if (name != null && name.toLowerCase(Locale.ROOT).contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /** A row of the lists (the app's MerchantItem). */
    private static JsonObject item(JsonObject shop, double[] from) {
        JsonObject item = new JsonObject();
        item.add("ShopId", shop.get("ShopId"));
        item.addProperty("Name", Store.text(shop.get("Name"), Store.LANGUAGE_ENGLISH));
        texts(item, shop.get("Name"), "ChiName", "SimChiName", "EngName");
        item.addProperty("ShopIconPath", Store.string(shop, "ShopIconPath"));
        item.addProperty("LogoImage", Store.string(shop, "LogoImage"));
        boolean onlineCall = Store.bool(shop, "IsOnlineCall");
        item.addProperty("IsOnlineCall", onlineCall);
        item.addProperty("DeliveryWay", onlineCall ? 1 : 0);
        item.addProperty("DeliveryWayName", onlineCall ? "Online order" : "");
        item.addProperty("ShopTypeInfo", Store.string(shop, "ClassEngName"));
        double[] at = position(Store.string(shop, "LocationAxis"));
        if (at != null) {
            item.addProperty("Lat", at[0]);
            item.addProperty("Lng", at[1]);
        }
        if (from != null && at != null) {
            long metres = Math.round(distance(from, at));
            item.addProperty("Distance", String.valueOf(metres));
            item.addProperty("DistanceString", metres < 1000 ? metres + "m"
                    : String.format(Locale.ROOT, "%.1fkm", metres / 1000.0));
        } else {
            item.addProperty("Distance", "0");
            item.addProperty("DistanceString", "");
        }
        return item;
    }

    private static void texts(JsonObject target, JsonElement text, String chi, String simChi, String eng) {
        target.addProperty(chi, Store.text(text, Store.LANGUAGE_TRADITIONAL_CHINESE));
        target.addProperty(simChi, Store.text(text, Store.LANGUAGE_SIMPLIFIED_CHINESE));
        target.addProperty(eng, Store.text(text, Store.LANGUAGE_ENGLISH));
    }

    /** "lat,lng" as {lat, lng}, or null. */
    private static double[] position(String latLng) {
        if (latLng == null || !latLng.contains(",")) {
            return null;
        }
        String[] parts = latLng.split(",");
        return position(parts[0], parts[1]);
    }

    private static double[] position(String lat, String lng) {
        if (lat == null || lng == null || lat.trim().isEmpty() || lng.trim().isEmpty()) {
            return null;
        }
        try {
            return new double[]{Double.parseDouble(lat.trim()), Double.parseDouble(lng.trim())};
        } catch (NumberFormatException e) {
            throw Reply.fail(Reply.DATA_ERROR, "Not a position: " + lat + "," + lng);
        }
    }

    /** Metres between two positions on the earth (haversine). */
    private static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }
}
