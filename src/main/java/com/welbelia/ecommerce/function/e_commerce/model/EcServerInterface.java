/*
 * Builds and sends the per-user server calls of the shop pages. UserRequest packs fixed identity
 * fields from ECommerce.getConfiguration, the user's id and token, and caller-supplied extras into
 * one "JsonData" argument. request runs any such request through ModelSource over the network only
 * and returns the raw response text on the main thread. It treats blank text and an empty array as
 * no data.
 */
package com.welbelia.ecommerce.function.e_commerce.model;

import android.content.Context;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.JsonObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * E-commerce requests for one user: each names a server method and sends the user, the estate and
 * any extra fields as "JsonData".
 */
public class EcServerInterface {

    /**
     * One server call for one user; getMethodName names the server method, and getHttpRequestArgs
     * builds its single argument.
     */
    public static class UserRequest implements HttpRequestable {
        private final String mMethodName;
        private final String mUserId;
        private final String mUserToken;
        private final JsonObject mExtra;

        public UserRequest(String methodName, String userId, String userToken, JsonObject extra) {
            mMethodName = methodName;
            mUserId = userId;
            mUserToken = userToken;
            mExtra = extra;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Read on every call, so it needs ECommerce.init to have run first; a later setEstate
            // changes the AppEstateId of requests built afterwards.
            ECommerce.EcConfiguration configuration = ECommerce.getConfiguration();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("MasterSecret", configuration.getServerOption().getMasterSecret());
            jsonObject.addProperty("AppKey", configuration.getAppKey());
            jsonObject.addProperty("AppEstateId", configuration.getAppEstateId());
            jsonObject.addProperty("UserId", mUserId);
            jsonObject.addProperty("UserToken", mUserToken);
            // The client type and the language value are sent as numbers; the language is picked
            // by SysRes from the configured locale.
            jsonObject.addProperty("ClientType", 2);
            jsonObject.addProperty("Language", SysRes.chooseContentAccordingToLanguageMode(configuration.getLanguageMode(), 3, 2, 1));
            // Extras are copied after the base fields, and JsonObject.add replaces an existing
            // key, so an extra named "UserId" would override the user's id. For example, extra
            // {"VoucherId":7} adds VoucherId 7 next to the base fields.
            if (mExtra != null) {
                for (java.util.Map.Entry<String, com.google.gson.JsonElement> entry : mExtra.entrySet()) {
                    jsonObject.add(entry.getKey(), entry.getValue());
                }
            }
            // The whole object goes as the text of one argument named "JsonData".
            return new RequestArg[]{new RequestArg("JsonData", jsonObject.toString())};
        }

        @Override
        public String getMethodName() {
            return mMethodName;
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * The server's data text, on the main thread.
     */
    public static Observable<String> request(Context context, HttpRequestable requestable) {
        // The mapping function returns the text unchanged, so parsing is left to each subscriber.
        return new ModelSource<>(context, ECommerce.getConfiguration().getServerOption(), requestable,
                new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        return s;
                    }
                })
                .setIsDataValidFun(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        // Rejects null, blank text and an empty JSON array; " [] " trims to "[]"
                        // and fails. The pages here show their empty state when the error is a
                        // NoSuchElementException.
                        return s != null && s.trim().length() > 0 && !"[]".equals(s.trim());
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_NETWORK)
                .Observable()
                .observeOn(AndroidSchedulers.mainThread());
    }
}
