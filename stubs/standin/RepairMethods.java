// Stands in for the app's SOAP backend (which cannot be had): the repair reports (malfunction)
// service of the background server. Not part of the app; only started on the JVM by tests and the
// README's start command.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The repair reports (utils.fun.malfunction, whose asyncTasks call the service through ksoap2 with
 * plain named arguments). This old service answers bare JSON, without the status array
 * ({@link Reply#raw}).
 * <p>
 * Data: "repairItemClasses": [{ItemClassId, ParentId ("0" for a report type, else the id of the
 * type the class belongs to), ItemChiName, ItemEngName, ItemSimChiName}].
 * <ul>
 * <li>GetItemClass {type, ParentId, OpenType}: the item classes under ParentId (type 0 asks for the
 * report types, whose ParentId is "0"; type 1 for the classes of the type ParentId), in the data's
 * order, as [{ItemClassId, ItemChiName, ItemEngName, ItemSimChiName}]; none is an empty array.</li>
 * </ul>
 */
public final class RepairMethods {

    private RepairMethods() {
    }

    public static void register(MethodRegistry registry) {
        registry.register("GetItemClass", RepairMethods::getItemClass);
    }

    static Reply getItemClass(SoapRequest request, Store store) {
        int type = request.intArg("type", 0);
        String parentId = type == 0 ? "0" : request.arg("ParentId");
        if (parentId == null || parentId.trim().isEmpty()) {
            throw Reply.fail(Reply.DATA_ERROR, "ParentId is missing");
        }
        JsonArray answer = new JsonArray();
        for (JsonElement element : store.list("repairItemClasses")) {
            JsonObject itemClass = element.getAsJsonObject();
            if (parentId.trim().equals(Store.string(itemClass, "ParentId"))) {
                JsonObject item = new JsonObject();
                item.addProperty("ItemClassId", Store.string(itemClass, "ItemClassId"));
                item.addProperty("ItemChiName", Store.string(itemClass, "ItemChiName"));
                item.addProperty("ItemEngName", Store.string(itemClass, "ItemEngName"));
                item.addProperty("ItemSimChiName", Store.string(itemClass, "ItemSimChiName"));
                answer.add(item);
            }
        }
        return Reply.raw(Reply.GSON.toJson(answer));
    }
}
