/*
 * Builds an Observable that fetches the article holding the material fee list.
 * GetMaterialFeePdfUrlObservable reads the context, server option and logged-in user from the
 * MalfunctionModule singleton, wraps them in a GetMaterialFeePdfUrl request, has Gson parse the
 * answer into an OtherInfoBean, and accepts only a non-null bean. The request class packs the
 * module constants, the server language id and, when someone is logged in, the user id and token
 * into one JSON string. MalfunctionModule.init must have run first, because these getters are used
 * without null checks.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.finishV2.model;

import android.content.Context;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.finishV2.model.bean.OtherInfoBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import rx.Observable;
import rx.functions.Func1;

/**
 * Data of the finish (V2) page of a repair report.
 */
public class FinishV2DataManager {

    /**
     * The article with the material fee list; its content, in each language, is the address of
     * the PDF. Always asks the network.
     */
    public static Observable<OtherInfoBean> GetMaterialFeePdfUrlObservable() {
        Context context = MalfunctionModule.getInstance().getContext();
        ServerOption serverOption = MalfunctionModule.getInstance().getBgServerOption();
        // The user is read once, when the Observable is built; if nobody is logged in it is null
        // and the request leaves out UserId and UserToken.
        HttpRequestable requestable = new GetMaterialFeePdfUrl(MalfunctionModule.getInstance().getUser());
        return new ModelSource<>(context, serverOption, requestable, new Func1<String, OtherInfoBean>() {
            @Override
            public OtherInfoBean call(String s) {
                return new Gson().fromJson(s, OtherInfoBean.class);
            }
        })
                .setIsDataValidFun(new Func1<OtherInfoBean, Boolean>() {
                    @Override
                    public Boolean call(OtherInfoBean otherInfoBean) {
                        // An answer that Gson reads as null fails this check, so only a parsed
                        // bean counts as data.
                        return otherInfoBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_NETWORK)
                .Observable();
    }

    static class GetMaterialFeePdfUrl implements HttpRequestable {
        private final UserInterface mUser;

        GetMaterialFeePdfUrl(UserInterface user) {
            mUser = user;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("MasterSecret", MalfunctionModule.MasterSecret);
            jsonObject.addProperty("Version", MalfunctionModule.Version);
            jsonObject.addProperty("ClientType", MalfunctionModule.ClientType);
            // The language is read each time the arguments are built, not in the constructor, so a
            // changeLanguageMode made before sending is picked up.
            jsonObject.addProperty("Language", MalfunctionModule.getLanguageId4server());
            // Without a user the request still goes out, carrying only the four common keys.
            if (mUser != null) {
                jsonObject.addProperty("UserId", mUser.getUserId());
                jsonObject.addProperty("UserToken", mUser.getUserToken());
            }
            // The service takes every value inside this one JsonData argument.
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonObject.toString()),
            };
        }

        @Override
        public String getMethodName() {
            return "GetMaterialFeePdfUrl";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
}
