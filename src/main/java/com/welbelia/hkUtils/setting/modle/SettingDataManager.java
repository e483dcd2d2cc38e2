package com.welbelia.hkUtils.setting.modle;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.welbelia.hkUtils.HkUtilsModule;
import com.welbelia.hkUtils.setting.modle.bean.SettingInfo;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * Reads the app settings: the server's setting info of the estate, and the text size the user
 * chose on this device.
 */
public class SettingDataManager {

    /**
     * Key of the text size in the default shared preferences (the settings page's key).
     */
    public static final String PREF_KEY_TEXT_SIZE = "text_size";
    public static final float DEFAULT_TEXT_SIZE_SP = 16f;

    /**
     * The text size for text views in sp; the default when none or an unreadable value is stored.
     */
    public static float getTextSize4TextView(Context context) {
        // The size is stored as a string. For example, "18" gives 18f, while "abc", "" or no entry
        // gives 16f.
        String value = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PREF_KEY_TEXT_SIZE, null);
        if (TextUtils.isEmpty(value)) {
            return DEFAULT_TEXT_SIZE_SP;
        }
        try {
            // There is no range check, so any parseable number, including 0 or a negative one, is
            // returned as it is.
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return DEFAULT_TEXT_SIZE_SP;
        }
    }

    /**
     * The setting info of the current estate; a logged-in user's id and token go with the request
     * when given (both may be null). Delivered on the main thread.
     */
    public static Observable<SettingInfo> getSettingInfoObservable(Context context, String userId, String userToken) {
        HkUtilsModule module = HkUtilsModule.getInstance();
        // GetSettingInfo adds to the given base json object itself, so each request needs its own
        // object.
        GetSettingInfo requestable = new GetSettingInfo(module.newBaseJsonData(), userId, userToken);
        return new ModelSource<>(context, module.getBgServerOption(), requestable, new Func1<String, SettingInfo>() {
            @Override
            public SettingInfo call(String s) {
                return new Gson().fromJson(s, SettingInfo.class);
            }
        })
                .setIsDataValidFun(new Func1<SettingInfo, Boolean>() {
                    @Override
                    public Boolean call(SettingInfo settingInfo) {
                        // Rejects the null that Gson can return for an empty answer.
                        return settingInfo != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_NETWORK)
                .Observable()
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Request of the estate's app settings.
     */
    public static class GetSettingInfo implements HttpRequestable {
        private final JsonObject mJsonData;

        public GetSettingInfo(JsonObject baseJsonData, String userId, String userToken) {
            mJsonData = baseJsonData;
            // A null id or token is left out of the json rather than sent as null.
            if (userId != null) {
                mJsonData.addProperty("UserId", userId);
            }
            if (userToken != null) {
                mJsonData.addProperty("UserToken", userToken);
            }
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The whole json goes as one "JsonData" argument.
            return new RequestArg[]{new RequestArg("JsonData", mJsonData.toString())};
        }

        @Override
        public String getMethodName() {
            return "GetSettingInfo";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
}
