// Stands in for the app's SOAP backend (which cannot be had): the contact-us list of an estate on
// the background server. Not part of the app; only started on the JVM by tests and the README's
// start command.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * GetContactUsList (hkUtils.contact_us ContactUsDataManager): one argument "JsonData" {Version,
 * MasterSecret, AppEstateId, DeviceInfo, ClientType, Language}. Answers the contact classes of
 * the estate in their order in "contactUs", each {"ClassName", "ContactItemList": [{
 * "ContactItemType", "Content"}]} (1 phone, 2 address, 3 fax, 4 email, 5 office hours, 6 web;
 * texts in the request's language); an empty array when the estate has none. An unknown estate is
 * 2002.
 */
public final class ContactUsMethods {

    private ContactUsMethods() {
    }

    public static void register(MethodRegistry registry) {
        registry.register("GetContactUsList", ContactUsMethods::getContactUsList);
    }

    static Reply getContactUsList(SoapRequest request, Store store) {
        JsonObject jsonData = AccountMethods.jsonData(request, store);
        String estateId = Store.string(jsonData, "AppEstateId");
        if (store.find("estates", "AppEstateId", estateId) == null) {
            throw Reply.fail(Reply.DATA_NOT_FOUND, "No estate " + estateId + ".");
        }
        int language = AccountMethods.language(jsonData);
        JsonArray classes = new JsonArray();
        for (JsonElement element : store.list("contactUs")) {
            JsonObject record = element.getAsJsonObject();
            if (!estateId.equals(Store.string(record, "AppEstateId"))) {
                continue;
            }
            JsonObject contactClass = new JsonObject();
            contactClass.addProperty("ClassName", Store.text(record.get("ClassName"), language));
            JsonArray items = new JsonArray();
            JsonElement itemList = record.get("ContactItemList");
            if (itemList != null && itemList.isJsonArray()) {
                for (JsonElement itemElement : itemList.getAsJsonArray()) {
                    JsonObject item = itemElement.getAsJsonObject();
                    JsonObject answer = new JsonObject();
                    answer.addProperty("ContactItemType", Store.integer(item, "ContactItemType", 0));
                    answer.addProperty("Content", Store.text(item.get("Content"), language));
                    items.add(answer);
                }
            }
            contactClass.add("ContactItemList", items);
            classes.add(contactClass);
        }
        return Reply.ok(classes);
    }
}
