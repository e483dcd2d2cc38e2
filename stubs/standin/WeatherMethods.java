// Stands in for the app's SOAP backend (which cannot be had): the estates' weather of the
// background server. Not part of the app; only started on the JVM by tests and the README's
// start command.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The weather card (fun.weather WeatherDetailPresenter). Each call carries one argument,
 * "JsonData": {AppKey, AppEstateId, ClientType, Language}; an AppKey other than the data file's
 * "appKey" (when it names one) is 1003, an estate without weather 2002.
 * <p>
 * Data: "weather": [{AppEstateId, Current: item, Warnings: [item]}], an item being the fields of
 * the app's WeatherBean.Item: Title, Description, Image, IconName, AirTemperature, Humidity (texts
 * as plain text or {en,tc,sc}).
 * <ul>
 * <li>GetCurrentWeather: {"Item":[the current weather]}.</li>
 * <li>GetWeatherWarning: {"Item":[the warnings in force]}, an empty list when there are none.</li>
 * </ul>
 */
public final class WeatherMethods {

    private WeatherMethods() {
    }

    public static void register(MethodRegistry registry) {
        registry.register("GetCurrentWeather", WeatherMethods::getCurrentWeather);
        registry.register("GetWeatherWarning", WeatherMethods::getWeatherWarning);
    }

    static Reply getCurrentWeather(SoapRequest request, Store store) {
        JsonObject jsonData = request.jsonArg("JsonData");
        JsonObject weather = weatherOf(jsonData, store);
        JsonArray items = new JsonArray();
        if (weather.has("Current") && weather.get("Current").isJsonObject()) {
            items.add(Store.localized(weather.getAsJsonObject("Current"), AccountMethods.language(jsonData)));
        }
        return Reply.ok(answer(items));
    }

    static Reply getWeatherWarning(SoapRequest request, Store store) {
        JsonObject jsonData = request.jsonArg("JsonData");
        JsonObject weather = weatherOf(jsonData, store);
        int language = AccountMethods.language(jsonData);
        JsonArray items = new JsonArray();
        if (weather.has("Warnings") && weather.get("Warnings").isJsonArray()) {
            for (JsonElement warning : weather.getAsJsonArray("Warnings")) {
                items.add(Store.localized(warning.getAsJsonObject(), language));
            }
        }
        return Reply.ok(answer(items));
    }

    private static JsonObject weatherOf(JsonObject jsonData, Store store) {
        String appKey = store.setting("appKey");
        if (appKey != null && !appKey.equals(Store.string(jsonData, "AppKey"))) {
            throw Reply.fail(Reply.LACK_OF_PERMISSION, "The client is not allowed to use this service.");
        }
        String estateId = Store.string(jsonData, "AppEstateId");
        JsonObject weather = store.find("weather", "AppEstateId", estateId);
        if (weather == null) {
            throw Reply.fail(Reply.DATA_NOT_FOUND, "No weather for the estate " + estateId + ".");
        }
        return weather;
    }

    private static JsonObject answer(JsonArray items) {
        JsonObject answer = new JsonObject();
        answer.add("Item", items);
        return answer;
    }
}
