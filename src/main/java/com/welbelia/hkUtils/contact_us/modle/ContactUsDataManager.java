/*
 * Builds the request for the current estate's contact-us list and wraps it in a ModelSource that
 * parses the server's text into ContactUsInfo objects. The request's JsonData comes from
 * HkUtilsModule.newBaseJsonData, so HkUtilsModule.init must have run first. The returned
 * observable delivers its result on the Android main thread.
 */
package com.welbelia.hkUtils.contact_us.modle;

import com.welbelia.hkUtils.HkUtilsModule;
import com.welbelia.hkUtils.contact_us.modle.bean.ContactUsInfo;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * Reads the contact-us list of the current estate from the background server.
 */
public class ContactUsDataManager {

    /**
     * The estate's contact classes, delivered on the main thread. Each subscription asks the
     * server again.
     */
    public static Observable<ArrayList<ContactUsInfo>> getContactUsInfoObservableV3() {
        HkUtilsModule module = HkUtilsModule.getInstance();
        // The base JsonData is built once here, so every subscription of the returned observable
        // sends the same estate and language. A language change needs a new call to this method.
        GetContactUsList requestable = new GetContactUsList(module.newBaseJsonData());
        return new ModelSource<>(module.getContext(), module.getBgServerOption(), requestable,
                new Func1<String, ArrayList<ContactUsInfo>>() {
                    @Override
                    public ArrayList<ContactUsInfo> call(String s) {
                        // The anonymous TypeToken subclass keeps the generic element type, which
                        // erasure would otherwise lose, so Gson builds ContactUsInfo elements
                        // rather than maps.
                        return new Gson().fromJson(s, new TypeToken<ArrayList<ContactUsInfo>>() {
                        }.getType());
                    }
                })
                .setIsDataValidFun(new Func1<ArrayList<ContactUsInfo>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<ContactUsInfo> list) {
                        // Only a null list is rejected; an empty list passes as valid data.
                        return list != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_NETWORK)
                .Observable()
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Request of the estate's contact-us list.
     */
    public static class GetContactUsList implements HttpRequestable {
        private final JsonObject mJsonData;

        public GetContactUsList(JsonObject baseJsonData) {
            mJsonData = baseJsonData;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The server takes one argument, JsonData, whose value is the base fields as JSON
            // text.
            return new RequestArg[]{new RequestArg("JsonData", mJsonData.toString())};
        }

        @Override
        public String getMethodName() {
            return "GetContactUsList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
}
