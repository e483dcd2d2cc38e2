// Stands in for the app's SOAP backend (which cannot be had): the member e-card settings of the
// background server. Not part of the app; only started on the JVM by tests and the README's
// start command.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * GetECardInfo and GetECardImage (fun.ecard ECardDataManager.GetECardSetting): one argument
 * "JsonData" {Version, MasterSecret, AppEstateId, ClientType, Language, Type}. GetECardInfo answers
 * {"ResultType":1,"Content":..} (the card's rules, in the request's language), GetECardImage
 * {"ResultType":1,"ImageUrl":..}, from the record of the estate and card type in "eCards"
 * [{AppEstateId, Type, Content, ImageUrl}]; no such card is 2002.
 */
public final class ECardMethods {

    private ECardMethods() {
    }

    public static void register(MethodRegistry registry) {
        registry.register("GetECardInfo", ECardMethods::getECardInfo);
        registry.register("GetECardImage", ECardMethods::getECardImage);
    }

    static Reply getECardInfo(SoapRequest request, Store store) {
        JsonObject jsonData = AccountMethods.jsonData(request, store);
        JsonObject card = requireCard(store, jsonData);
        JsonObject answer = Reply.result(1);
        answer.addProperty("Content", Store.text(card.get("Content"), AccountMethods.language(jsonData)));
        return Reply.ok(answer);
    }

    static Reply getECardImage(SoapRequest request, Store store) {
        JsonObject jsonData = AccountMethods.jsonData(request, store);
        JsonObject card = requireCard(store, jsonData);
        JsonObject answer = Reply.result(1);
        answer.addProperty("ImageUrl", Store.string(card, "ImageUrl"));
        return Reply.ok(answer);
    }

    private static JsonObject requireCard(Store store, JsonObject jsonData) {
        String estateId = Store.string(jsonData, "AppEstateId");
        String type = Store.string(jsonData, "Type");
        for (JsonElement element : store.list("eCards")) {
            JsonObject card = element.getAsJsonObject();
            if (estateId != null && estateId.equals(Store.string(card, "AppEstateId"))
                    && type != null && type.equals(Store.string(card, "Type"))) {
                return card;
            }
        }
        throw Reply.fail(Reply.DATA_NOT_FOUND, "No e-card of type " + type + " for the estate " + estateId + ".");
    }
}
