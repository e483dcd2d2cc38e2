/*
 * Builds and runs the e-card server requests. GetECardSetting turns the settings of ECardModule,
 * the current language and a card type into one "JsonData" argument. getField sends it through
 * ModelSource on the network only, picks one named text field out of the answer and delivers it on
 * the main thread. The e-card presenters call it with "GetECardImage"/"ImageUrl" and
 * "GetECardInfo"/"Content".
 */
package com.welbelia.fun.ecard.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.fun.ecard.ECardModule;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * The e-card requests: the card's rule text and the card image of an estate, by card type.
 */
public class ECardDataManager {

    public static class GetECardSetting implements HttpRequestable {
        private final String mMethodName;
        private final String mCardType;

        public GetECardSetting(String methodName, String cardType) {
            mMethodName = methodName;
            mCardType = cardType;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Read at request time, so ECardModule.init must have run first: before it,
            // getServerOption() returns null and the next call throws a NullPointerException.
            ECardModule module = ECardModule.getInstance();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("Version", "1.0.0");
            jsonObject.addProperty("MasterSecret", module.getServerOption().getMasterSecret());
            // With no estate set, AppEstateId is added as null instead of failing.
            jsonObject.addProperty("AppEstateId", module.getEstate() == null ? null : module.getEstate().getAppEstateId());
            jsonObject.addProperty("ClientType", 2);
            // Same arguments in the same order as InboxMsgModule.getLanguageType, so both modules
            // send the same number for a language mode.
            jsonObject.addProperty("Language",
                    SysRes.chooseContentAccordingToLanguageMode(BaseAppConfiguration.getInstance().getLanguageMode(), 3, 2, 1));
            jsonObject.addProperty("Type", mCardType);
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
     * The named field of the server's answer (an object or a one-element array).
     */
    public static Observable<String> getField(Context context, HttpRequestable requestable, final String fieldName) {
        return new ModelSource<>(context, ECardModule.getInstance().getServerOption(), requestable,
                new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        JsonElement element = new JsonParser().parse(s);
                        // An array with one or more elements is reduced to its first element; an
                        // empty array stays an array and so yields null below. For
                        // [{"ImageUrl":"a.png"}] the element becomes {"ImageUrl":"a.png"} and the
                        // result is "a.png".
                        if (element.isJsonArray() && element.getAsJsonArray().size() > 0) {
                            element = element.getAsJsonArray().get(0);
                        }
                        if (element.isJsonObject() && element.getAsJsonObject().has(fieldName)
                                && !element.getAsJsonObject().get(fieldName).isJsonNull()) {
                            return element.getAsJsonObject().get(fieldName).getAsString();
                        }
                        return null;
                    }
                })
                .setIsDataValidFun(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        // Null, from a missing or JSON-null field, and an empty string both count
                        // as invalid data for ModelSource.
                        return s != null && s.length() > 0;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_NETWORK)
                .Observable()
                .observeOn(AndroidSchedulers.mainThread());
    }
}
