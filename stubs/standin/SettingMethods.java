// Stands in for the app's SOAP backend (which cannot be had): the estate's app settings of the
// background server. Not part of the app; only started on the JVM by tests and the README's
// start command.
package standin;

import com.google.gson.JsonObject;

/**
 * GetSettingInfo (hkUtils.setting SettingDataManager): one argument "JsonData" {Version,
 * MasterSecret, AppEstateId, DeviceInfo, ClientType, Language[, UserId, UserToken]}. Answers the
 * SettingInfo of the estate, {"PSPhone","AndroidAppLogo","DisclaimerTitle","DisclaimerContent"},
 * from its record in "estates" (texts in the request's language). With a UserToken the user's
 * session is checked (1004 / 1006); an unknown estate is 2002.
 * <p>
 * GetEasyLifeUrl (hkUtils.easyLife GetEasyLifeUrlPresenter): the same "JsonData". Answers
 * {"WebUrl"}, the estate's "EasyLifeUrl" in "estates"; 2002 for an estate without one.
 */
public final class SettingMethods {

    private SettingMethods() {
    }

    public static void register(MethodRegistry registry) {
        registry.register("GetSettingInfo", SettingMethods::getSettingInfo);
        registry.register("GetEasyLifeUrl", SettingMethods::getEasyLifeUrl);
    }

    static Reply getSettingInfo(SoapRequest request, Store store) {
        JsonObject jsonData = AccountMethods.jsonData(request, store);
        if (Store.string(jsonData, "UserToken") != null) {
            store.requireUser(jsonData);
        }
        String estateId = Store.string(jsonData, "AppEstateId");
        JsonObject estate = store.find("estates", "AppEstateId", estateId);
        if (estate == null) {
            throw Reply.fail(Reply.DATA_NOT_FOUND, "No settings for the estate " + estateId + ".");
        }
        int language = AccountMethods.language(jsonData);
        JsonObject setting = new JsonObject();
        setting.addProperty("PSPhone", Store.string(estate, "PSPhone"));
        setting.addProperty("AndroidAppLogo", Store.string(estate, "AndroidAppLogo"));
        setting.addProperty("DisclaimerTitle", Store.text(estate.get("DisclaimerTitle"), language));
        setting.addProperty("DisclaimerContent", Store.text(estate.get("DisclaimerContent"), language));
        return Reply.ok(setting);
    }

    static Reply getEasyLifeUrl(SoapRequest request, Store store) {
        String estateId = Store.string(AccountMethods.jsonData(request, store), "AppEstateId");
        String webUrl = Store.string(store.find("estates", "AppEstateId", estateId), "EasyLifeUrl");
        if (webUrl == null) {
            throw Reply.fail(Reply.DATA_NOT_FOUND, "No easy-life page for the estate " + estateId + ".");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("WebUrl", webUrl);
        return Reply.ok(answer);
    }
}
