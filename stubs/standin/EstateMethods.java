// Stands in for the app's SOAP backend (which cannot be had): the estate list of the background
// server. Not part of the app; only started on the JVM by tests and the README's start command.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * GetEstateList (savannah.fun.estate EstateServerInterface): arguments AppMerchantId, ClientType,
 * Language. Answers a JSON array of the estates of the merchant (EstateBean fields: AppEstateId,
 * AppMerchantId, Name, EstateName, EstateCode, AppCode, AppCityId, CityName, LocationAxis,
 * PSPhone, AndroidAppLogo, ...; texts in the request's language, English when none is sent) with
 * CurrentServerTime; an empty array when the merchant has none.
 */
public final class EstateMethods {

    /** Fields of an estate record that belong to the settings, not to the list. */
    private static final String[] SETTING_FIELDS = {"DisclaimerTitle", "DisclaimerContent", "EasyLifeUrl"};

    private EstateMethods() {
    }

    public static void register(MethodRegistry registry) {
        registry.register("GetEstateList", EstateMethods::getEstateList);
    }

    static Reply getEstateList(SoapRequest request, Store store) {
        String merchantId = request.arg("AppMerchantId");
        int language = request.intArg("Language", Store.LANGUAGE_ENGLISH);
        String serverTime = Store.now();
        JsonArray estates = new JsonArray();
        for (JsonElement element : store.list("estates")) {
            JsonObject estate = element.getAsJsonObject();
            if (merchantId != null && merchantId.equals(Store.string(estate, "AppMerchantId"))) {
                JsonObject answer = Store.localized(estate, language, SETTING_FIELDS);
                answer.addProperty("CurrentServerTime", serverTime);
                estates.add(answer);
            }
        }
        return Reply.ok(estates);
    }
}
