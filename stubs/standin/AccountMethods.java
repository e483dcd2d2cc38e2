// Stands in for the app's SOAP backend (which cannot be had): the account methods of the
// background server (login, the logged-in user's data, password). Not part of the app; only
// started on the JVM by tests and the README's start command.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * The account services (hkUtils.pc_hk PcHkServerInterface). Each call carries one argument,
 * "JsonData": {Version, MasterSecret, AppEstateId, ClientType, Language, ...the method's fields}.
 * <p>
 * Login is two calls: GetUserLoginInfo gives the account's salt, and UserLogin checks
 * HashedValue = MD5("salt:account:password") (lower-case hex) against the account's
 * "PasswordHash" in the data (made the same way), then issues the account's token. The answers
 * with the user are the account's record (field names of the app's UserLoginBean) without the
 * server's own fields, with UserToken and CurrentServerTime.
 * <p>
 * Data: "accounts": [{UserId, UserName, AppEstateId, Salt, PasswordHash, Disabled, ...the user
 * fields}]. Error codes: 40001 wrong password, 40002 no such account (in the estate), 1006 the
 * account is disabled, 1004 a bad token.
 */
public final class AccountMethods {

    public static final int CODE_WRONG_PASSWORD = 40001;
    public static final int CODE_ACCOUNT_NOT_EXIST = 40002;

    /** Fields of an account record that no answer shows. */
    private static final String[] SERVER_FIELDS = {"Salt", "PasswordHash", "Disabled"};

    private AccountMethods() {
    }

    public static void register(MethodRegistry registry) {
        registry.register("GetUserLoginInfo", AccountMethods::getUserLoginInfo);
        registry.register("UserLogin", AccountMethods::userLogin);
        registry.register("GetCurrentUserInfo", AccountMethods::getCurrentUserInfo);
        registry.register("ChangePassword", AccountMethods::changePassword);
        registry.register("FindLostPasswordByEmail", AccountMethods::findLostPasswordByEmail);
    }

    /** JsonData {UserName}: {"ResultType":1,"ResultMessage":..,"Salt":..} */
    static Reply getUserLoginInfo(SoapRequest request, Store store) {
        JsonObject jsonData = jsonData(request, store);
        JsonObject account = requireAccount(store, jsonData);
        JsonObject answer = Reply.result(1, "OK");
        answer.addProperty("Salt", Store.string(account, "Salt"));
        return Reply.ok(answer);
    }

    /** JsonData {UserName, HashedValue, RegistrationId, DeviceInfo}: the user with a new token. */
    static Reply userLogin(SoapRequest request, Store store) {
        JsonObject jsonData = jsonData(request, store);
        JsonObject account = requireAccount(store, jsonData);
        if (Store.bool(account, "Disabled")) {
            throw Reply.fail(Reply.USER_FAILURE, "This account is no longer valid.");
        }
        String hashedValue = Store.string(jsonData, "HashedValue");
        if (hashedValue == null || !hashedValue.trim().toLowerCase(Locale.ROOT).equals(Store.string(account, "PasswordHash"))) {
            throw Reply.fail(CODE_WRONG_PASSWORD, "The password is wrong.");
        }
        String userId = Store.string(account, "UserId");
        String token = store.issueToken(userId);
        return Reply.ok(user(account, token, language(jsonData)));
    }

    /** JsonData {UserId, UserToken}: the user. */
    static Reply getCurrentUserInfo(SoapRequest request, Store store) {
        JsonObject jsonData = jsonData(request, store);
        String token = Store.string(jsonData, "UserToken");
        JsonObject account = store.requireUser(jsonData);
        return Reply.ok(user(account, token, language(jsonData)));
    }

    /**
     * JsonData {UserId, UserToken, OldPassword, NewPassword} (plain passwords): a new salt and hash
     * for the new password; the session stays. {"ResultType":1,"ResultMessage":..}
     */
    static Reply changePassword(SoapRequest request, Store store) {
        JsonObject jsonData = jsonData(request, store);
        JsonObject account = store.requireUser(jsonData);
        String userName = Store.string(account, "UserName");
        String oldPassword = Store.string(jsonData, "OldPassword");
        String newPassword = Store.string(jsonData, "NewPassword");
        if (oldPassword == null || !passwordHash(Store.string(account, "Salt"), userName, oldPassword)
                .equals(Store.string(account, "PasswordHash"))) {
            throw Reply.fail(CODE_WRONG_PASSWORD, "The old password is wrong.");
        }
        if (newPassword == null || newPassword.isEmpty()) {
            throw Reply.fail(Reply.DATA_ERROR, "The new password is empty.");
        }
        String salt = Store.newSalt();
        account.addProperty("Salt", salt);
        account.addProperty("PasswordHash", passwordHash(salt, userName, newPassword));
        return Reply.ok(Reply.result(1, "The password has been changed."));
    }

    /** JsonData {UserName}: {"ResultType":1,"ResultMessage":..,"Email":..} (no Email when the account has none). */
    static Reply findLostPasswordByEmail(SoapRequest request, Store store) {
        JsonObject jsonData = jsonData(request, store);
        JsonObject account = requireAccount(store, jsonData);
        String email = Store.string(account, "Email");
        JsonObject answer;
        if (email == null || email.trim().isEmpty()) {
            answer = Reply.result(1, "The account has no e-mail address.");
        } else {
            answer = Reply.result(1, "The password has been sent to the account's e-mail address.");
            answer.addProperty("Email", email);
        }
        return Reply.ok(answer);
    }

    // ------------------------------------------------------------------ helpers

    /** MD5 of "salt:account:password", as the app's login makes its proof. */
    public static String passwordHash(String salt, String userName, String password) {
        return Store.md5((salt == null ? "" : salt) + ":" + userName + ":" + password);
    }

    /** The "JsonData" argument, its master secret checked. */
    static JsonObject jsonData(SoapRequest request, Store store) {
        JsonObject jsonData = request.jsonArg("JsonData");
        store.checkMasterSecret(jsonData);
        return jsonData;
    }

    /** The "JsonData" argument, its master secret and its user's token checked. */
    static JsonObject userJsonData(SoapRequest request, Store store) {
        JsonObject jsonData = jsonData(request, store);
        store.requireUser(jsonData);
        return jsonData;
    }

    static int language(JsonObject jsonData) {
        return Store.integer(jsonData, "Language", Store.LANGUAGE_ENGLISH);
    }

    /** The account of JsonData's UserName in JsonData's estate (when it names one), else 40002. */
    private static JsonObject requireAccount(Store store, JsonObject jsonData) {
        String userName = Store.string(jsonData, "UserName");
        String estateId = Store.string(jsonData, "AppEstateId");
        if (userName != null) {
            userName = userName.trim();
            for (JsonElement element : store.list("accounts")) {
                JsonObject account = element.getAsJsonObject();
                if (userName.equals(Store.string(account, "UserName"))
                        && (estateId == null || estateId.equals(Store.string(account, "AppEstateId")))) {
                    return account;
                }
            }
        }
        throw Reply.fail(CODE_ACCOUNT_NOT_EXIST, "The ID does not exist.");
    }

    /** The user as the answers show it. */
    private static JsonObject user(JsonObject account, String token, int language) {
        JsonObject user = Store.localized(account, language, SERVER_FIELDS);
        user.addProperty("UserToken", token);
        user.addProperty("CurrentServerTime", Store.now());
        return user;
    }
}
