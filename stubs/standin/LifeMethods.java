// Stands in for the app's SOAP backend (which cannot be had): the life information (necessities)
// of the merchant server. Not part of the app; only started on the JVM by tests and the README's
// start command.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The life information module (NecessityModule, requests of HkLifeNecessitiesRequesterList). None
 * of these calls carries a language: the records carry their Chi/SimChi/Eng names as the app's
 * beans read them.
 * <p>
 * Data: "necessityClasses": [{NecessityClassId, Estate, NecessityClassChiName,
 * NecessityClassSimChiName, NecessityClassEngName, NecessityClassImage, NecessityClassType, Type}];
 * "necessities": [{NecessityId, NecessityClassId, NecessityChiName, NecessitySimChiName,
 * NecessityEngName, NecessityImage, NecessityPhone, WebSite, Location ("lat,lng"), ImageList (urls
 * separated by ","), LastUpdateTime, NecessityList: [{NecessityListId, ChiName, SimChiName, EngName,
 * Price, IsBigBus, NecessityInfo: [...]}]}]. A necessity takes NecessityClassType and Type from its
 * class.
 * <ul>
 * <li>GetNecessityClassList (Estate): the estate's classes, by NecessityClassId (an empty array when
 * it has none).</li>
 * <li>GetNecessity (necessityClassId): the class's necessities, by NecessityId; 2002 when there is
 * no such class.</li>
 * <li>GetNecessityByNecessityId (necessityId): the necessity itself (an object); 2002 when there is
 * none.</li>
 * </ul>
 */
public final class LifeMethods {

    private LifeMethods() {
    }

    public static void register(MethodRegistry registry) {
        registry.register("GetNecessityClassList", LifeMethods::getNecessityClassList);
        registry.register("GetNecessity", LifeMethods::getNecessity);
        registry.register("GetNecessityByNecessityId", LifeMethods::getNecessityByNecessityId);
    }

    static Reply getNecessityClassList(SoapRequest request, Store store) {
        String estate = request.arg("Estate");
        List<JsonObject> classes = new ArrayList<>();
        for (JsonElement element : store.list("necessityClasses")) {
            JsonObject necessityClass = element.getAsJsonObject();
            if (estate != null && estate.equalsIgnoreCase(Store.string(necessityClass, "Estate"))) {
                classes.add(necessityClass);
            }
        }
        sortBy(classes, "NecessityClassId");
        JsonArray answer = new JsonArray();
        for (JsonObject necessityClass : classes) {
            JsonObject row = necessityClass.deepCopy();
            row.remove("Estate");
            answer.add(row);
        }
        return Reply.ok(answer);
    }

    static Reply getNecessity(SoapRequest request, Store store) {
        JsonObject necessityClass = store.find("necessityClasses", "NecessityClassId", id(request, "necessityClassId"));
        if (necessityClass == null) {
            throw Reply.fail(Reply.DATA_NOT_FOUND, "No such class: " + request.arg("necessityClassId"));
        }
        String classId = Store.string(necessityClass, "NecessityClassId");
        List<JsonObject> necessities = new ArrayList<>();
        for (JsonElement element : store.list("necessities")) {
            JsonObject necessity = element.getAsJsonObject();
            if (classId.equals(Store.string(necessity, "NecessityClassId"))) {
                necessities.add(necessity);
            }
        }
        sortBy(necessities, "NecessityId");
        JsonArray answer = new JsonArray();
        for (JsonObject necessity : necessities) {
            answer.add(answer(necessity, necessityClass));
        }
        return Reply.ok(answer);
    }

    static Reply getNecessityByNecessityId(SoapRequest request, Store store) {
        JsonObject necessity = store.find("necessities", "NecessityId", id(request, "necessityId"));
        if (necessity == null) {
            throw Reply.fail(Reply.DATA_NOT_FOUND, "No such necessity: " + request.arg("necessityId"));
        }
        JsonObject necessityClass = store.find("necessityClasses", "NecessityClassId",
                Store.string(necessity, "NecessityClassId"));
        return Reply.ok(answer(necessity, necessityClass));
    }

    /** The necessity as the app's NecessityItem reads it, with the type codes of its class. */
    private static JsonObject answer(JsonObject necessity, JsonObject necessityClass) {
        JsonObject item = necessity.deepCopy();
        if (!item.has("NecessityList")) {
            item.add("NecessityList", new JsonArray());
        }
        if (necessityClass != null) {
            item.addProperty("NecessityClassType", Store.integer(necessityClass, "NecessityClassType", 0));
            item.addProperty("Type", Store.integer(necessityClass, "Type", 0));
        }
        return item;
    }

    /** A numeric id argument as text (as the records compare); 1002 when it is missing or no number. */
    private static String id(SoapRequest request, String name) {
        String value = request.arg(name);
        try {
            return String.valueOf(Long.parseLong(value == null ? "" : value.trim()));
        } catch (NumberFormatException e) {
            throw Reply.fail(Reply.DATA_ERROR, name + " is not a number: " + value);
        }
    }

    private static void sortBy(List<JsonObject> records, final String idField) {
        Collections.sort(records, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Long.parseLong(Store.string(a, idField)), Long.parseLong(Store.string(b, idField)));
            }
        });
    }
}
