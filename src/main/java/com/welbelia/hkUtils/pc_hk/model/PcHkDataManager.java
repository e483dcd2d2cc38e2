/*
 * Two helpers for the account requests. newBaseArgs gathers the server secret, the estate id and
 * the language from HkUtilsModule and the app configuration. request runs any HttpRequestable on
 * the background server and passes the server's data text through without parsing it.
 */
package com.welbelia.hkUtils.pc_hk.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.hkUtils.HkUtilsModule;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerOption;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * Runs the account requests against the background server of HkUtilsModule and hands back the
 * server's data text on the main thread.
 */
public class PcHkDataManager {

    /**
     * The values are read at call time, so a request built after a language change carries
     * whatever language the configuration reports at that moment.
     */
    public static PcHkServerInterface.BaseArgs newBaseArgs() {
        ServerOption serverOption = HkUtilsModule.getInstance().getBgServerOption();
        return new PcHkServerInterface.BaseArgs(
                serverOption.getMasterSecret(),
                HkUtilsModule.getInstance().getEstate().getAppEstateId(),
                BaseAppConfiguration.getInstance().getLanguageMode());
    }

    public static Observable<String> request(Context context, HttpRequestable requestable) {
        ServerOption serverOption = HkUtilsModule.getInstance().getBgServerOption();
        // The identity mapping leaves parsing to the caller, who receives the raw text.
        return new ModelSource<>(context, serverOption, requestable, new Func1<String, String>() {
            @Override
            public String call(String s) {
                return s;
            }
        })
                .setIsDataValidFun(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        // Null, empty or whitespace-only text counts as invalid; for example "  "
                        // trims to length 0.
                        return s != null && s.trim().length() > 0;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_NETWORK)
                .Observable()
                .observeOn(AndroidSchedulers.mainThread());
    }
}
