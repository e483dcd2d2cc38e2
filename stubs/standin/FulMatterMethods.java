// Stands in for the app's SOAP backend (which cannot be had): the tags a follow-up list's matter is
// filed under (the work trays with their issues). Not part of the app; only started on the JVM by
// tests and the README's start command.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The matter tags of the follow-up list's edition page (utils.fun.workTrayIssue.workTray
 * WorkTrayServerInterface). The call carries one argument, "JsonData": {Version, MasterSecret,
 * AppEstateId, DeviceInfo, ClientType, Language, UserId, UserToken, Type}; a bad token answers 1004.
 * <p>
 * Data: "defectClasses" (shared with DefectMethods): [{MalfunctionClassId, CategoryType, Name}];
 * "defectIssues": [{IssueMalfunctionClassId, MalfunctionClassId (the class it belongs to), Name}].
 * <ul>
 * <li>GetMalfunctionClass {Type}: the classes of the category Type (1 matter class, 2 matter
 * position), each with its issues: [{MalfunctionClassId, Name, IssueClass:
 * [{IssueMalfunctionClassId, WorkTrayId, Name}]}]; 2003 when the category has none.</li>
 * </ul>
 */
public final class FulMatterMethods {

    /** The state code the app reads as an empty tag list. */
    public static final int NO_TAGS = 2003;

    private FulMatterMethods() {
    }

    public static void register(MethodRegistry registry) {
        registry.register("GetMalfunctionClass", FulMatterMethods::getMalfunctionClass);
    }

    static Reply getMalfunctionClass(SoapRequest request, Store store) {
        JsonObject jsonData = AccountMethods.jsonData(request, store);
        DefectMethods.userOf(jsonData, store);
        int type = Store.integer(jsonData, "Type", 0);
        int language = AccountMethods.language(jsonData);
        JsonArray answer = new JsonArray();
        for (JsonElement element : store.list("defectClasses")) {
            JsonObject tag = element.getAsJsonObject();
            if (Store.integer(tag, "CategoryType", 0) != type) {
                continue;
            }
            String classId = Store.string(tag, "MalfunctionClassId");
            JsonObject tray = Store.localized(tag, language, "CategoryType");
            JsonArray issues = new JsonArray();
            for (JsonElement issueElement : store.list("defectIssues")) {
                JsonObject issue = issueElement.getAsJsonObject();
                if (classId.equals(Store.string(issue, "MalfunctionClassId"))) {
                    JsonObject shown = Store.localized(issue, language, "MalfunctionClassId");
                    shown.addProperty("WorkTrayId", classId);
                    issues.add(shown);
                }
            }
            tray.add("IssueClass", issues);
            answer.add(tray);
        }
        if (answer.size() == 0) {
            throw Reply.fail(NO_TAGS, "No tags of the category " + type);
        }
        return Reply.ok(answer);
    }
}
