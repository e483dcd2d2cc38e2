/*
 * Each request class supplies a server method name and its own fields, and JsonDataRequest builds
 * the argument. It writes the shared BaseArgs fields into a new JsonObject, lets the subclass add
 * its fields, and serializes the result. BaseArgs carries the secret, estate and locale that
 * PcHkDataManager.newBaseArgs collects, and the requests are run through PcHkDataManager.request.
 * No request sets a type tag.
 */
package com.welbelia.hkUtils.pc_hk.model;

import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * Requests of the user account services on the background server. Each sends one "JsonData"
 * argument holding the base arguments and the request's own fields.
 */
public class PcHkServerInterface {

    /**
     * The fields every request carries.
     */
    public static class BaseArgs {
        final String mMasterSecret;
        final String mAppEstateId;
        final Locale mLocale;

        public BaseArgs(String masterSecret, String appEstateId, Locale locale) {
            mMasterSecret = masterSecret;
            mAppEstateId = appEstateId;
            mLocale = locale;
        }

        /**
         * Writes the same base fields as HkUtilsModule.newBaseJsonData except DeviceInfo, which
         * UserLogin adds on its own; ClientType 2 equals HkUtilsModule.CLIENT_TYPE_ANDROID.
         */
        void addTo(JsonObject jsonObject) {
            jsonObject.addProperty("Version", "1.0.0");
            jsonObject.addProperty("MasterSecret", mMasterSecret);
            jsonObject.addProperty("AppEstateId", mAppEstateId);
            jsonObject.addProperty("ClientType", 2);
            // The id comes from the locale stored in BaseArgs when the arguments were made, not
            // from the app's current language.
            jsonObject.addProperty("Language", getLanguageId(mLocale));
        }
    }

    /**
     * Chooses 3, 2 or 1 for the locale, the same mapping HkUtilsModule.getLanguageType uses for
     * its Language field.
     */
    static Integer getLanguageId(Locale locale) {
        return SysRes.chooseContentAccordingToLanguageMode(locale, 3, 2, 1);
    }

    /**
     * Base of the five requests below; each subclass supplies only addFields and getMethodName.
     */
    private abstract static class JsonDataRequest implements HttpRequestable {
        private final BaseArgs mBaseArgs;

        JsonDataRequest(BaseArgs baseArgs) {
            mBaseArgs = baseArgs;
        }

        /**
         * Called after the base fields are written, so a key that repeats a base key replaces its
         * value.
         */
        abstract void addFields(JsonObject jsonObject);

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // A new object is made on each call, so repeated calls never carry fields left over
            // from an earlier one.
            JsonObject jsonObject = new JsonObject();
            mBaseArgs.addTo(jsonObject);
            addFields(jsonObject);
            // The whole request is one form argument, JsonData, whose value is this JSON text.
            return new RequestArg[]{new RequestArg("JsonData", jsonObject.toString())};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Asks for the salt that the login hash is made with.
     */
    public static class GetUserLoginInfo extends JsonDataRequest {
        private final String mUserAccount;

        public GetUserLoginInfo(BaseArgs baseArgs, String userAccount) {
            super(baseArgs);
            mUserAccount = userAccount;
        }

        @Override
        void addFields(JsonObject jsonObject) {
            // The account goes under the same UserName key that UserLogin and
            // FindLostPasswordByEmail use.
            jsonObject.addProperty("UserName", mUserAccount);
        }

        @Override
        public String getMethodName() {
            return "GetUserLoginInfo";
        }
    }

    /**
     * Logs in with the hash of salt, account and password.
     */
    public static class UserLogin extends JsonDataRequest {
        private final String mUserAccount;
        private final String mHashedValue;
        private final String mRegistrationId;
        private final String mDeviceInfo;

        public UserLogin(BaseArgs baseArgs, String userAccount, String hashedValue, String registrationId, String deviceInfo) {
            super(baseArgs);
            mUserAccount = userAccount;
            mHashedValue = hashedValue;
            mRegistrationId = registrationId;
            mDeviceInfo = deviceInfo;
        }

        @Override
        void addFields(JsonObject jsonObject) {
            jsonObject.addProperty("UserName", mUserAccount);
            // This request has no password field; the hash the caller computed travels in
            // HashedValue.
            jsonObject.addProperty("HashedValue", mHashedValue);
            // Both values come from the caller, because the base fields hold no device info of
            // their own.
            jsonObject.addProperty("RegistrationId", mRegistrationId);
            jsonObject.addProperty("DeviceInfo", mDeviceInfo);
        }

        @Override
        public String getMethodName() {
            return "UserLogin";
        }
    }

    /**
     * Has the password of an account sent to the account's e-mail.
     */
    public static class FindLostPasswordByEmail extends JsonDataRequest {
        private final String mUserAccount;

        public FindLostPasswordByEmail(BaseArgs baseArgs, String userAccount) {
            super(baseArgs);
            mUserAccount = userAccount;
        }

        @Override
        void addFields(JsonObject jsonObject) {
            jsonObject.addProperty("UserName", mUserAccount);
        }

        @Override
        public String getMethodName() {
            return "FindLostPasswordByEmail";
        }
    }

    /**
     * The logged-in user's current data.
     */
    public static class GetCurrentUserInfo extends JsonDataRequest {
        private final String mUserId;
        private final String mUserToken;

        public GetCurrentUserInfo(BaseArgs baseArgs, String userId, String userToken) {
            super(baseArgs);
            mUserId = userId;
            mUserToken = userToken;
        }

        @Override
        void addFields(JsonObject jsonObject) {
            // The same UserId and UserToken pair that ChangePassword sends.
            jsonObject.addProperty("UserId", mUserId);
            jsonObject.addProperty("UserToken", mUserToken);
        }

        @Override
        public String getMethodName() {
            return "GetCurrentUserInfo";
        }
    }

    /**
     * Changes the logged-in user's password.
     */
    public static class ChangePassword extends JsonDataRequest {
        private final String mUserId;
        private final String mUserToken;
        private final String mOldPassword;
        private final String mNewPassword;

        public ChangePassword(BaseArgs baseArgs, String userId, String userToken, String oldPassword, String newPassword) {
            super(baseArgs);
            mUserId = userId;
            mUserToken = userToken;
            mOldPassword = oldPassword;
            mNewPassword = newPassword;
        }

        @Override
        void addFields(JsonObject jsonObject) {
            jsonObject.addProperty("UserId", mUserId);
            jsonObject.addProperty("UserToken", mUserToken);
            jsonObject.addProperty("OldPassword", mOldPassword);
            jsonObject.addProperty("NewPassword", mNewPassword);
        }

        @Override
        public String getMethodName() {
            return "ChangePassword";
        }
    }
}
