/*
 * Fetches the estate's easy-life page address from the background server and moves the attached
 * view through its loading, empty, failed and success states. getWebUrl sends a request built from
 * HkUtilsModule's base JsonData and keeps at most one subscription open. It stores the result only
 * when the result carries a non-empty address, and detachView cancels any request still running.
 */
package com.welbelia.hkUtils.easyLife.presenter;

import android.text.TextUtils;

import com.welbelia.hkUtils.HkUtilsModule;
import com.welbelia.hkUtils.easyLife.model.bean.EasyLifeUrlBean;
import com.welbelia.hkUtils.easyLife.view.inter.GetEasyLifeUrlView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Asks the background server for the estate's easy-life page; the view reads the result with
 * getWebUrlString once told that it succeeded.
 */
public class GetEasyLifeUrlPresenter extends BasePresenter<GetEasyLifeUrlView> {

    /**
     * The last bean that had a non-empty address; an empty or failed later answer leaves it
     * unchanged.
     */
    private EasyLifeUrlBean mEasyLifeUrlBean;
    /**
     * The request in flight, kept so that a new request or a detach can cancel it.
     */
    private Subscription mSubscription;

    /**
     * The last address fetched; null before the first success.
     */
    public EasyLifeUrlBean getWebUrlString() {
        return mEasyLifeUrlBean;
    }

    public void getWebUrl() {
        // Without a view there is nowhere to show the states, so no request is sent.
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingGetWebUrlUi();
        // Cancelling the older request first means an answer to an earlier call that is still
        // pending never reaches the view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        HkUtilsModule module = HkUtilsModule.getInstance();
        mSubscription = new ModelSource<>(module.getContext(), module.getBgServerOption(),
                new GetEasyLifeUrl(module.newBaseJsonData()), new Func1<String, EasyLifeUrlBean>() {
            @Override
            public EasyLifeUrlBean call(String s) {
                return new Gson().fromJson(s, EasyLifeUrlBean.class);
            }
        })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_NETWORK)
                .Observable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EasyLifeUrlBean>() {
                    @Override
                    public void call(EasyLifeUrlBean bean) {
                        // The view may have been detached while the answer was on its way.
                        if (!isViewAttached()) {
                            return;
                        }
                        // A null bean and a blank WebUrl both count as empty, and neither replaces
                        // the address stored before.
                        if (bean == null || TextUtils.isEmpty(bean.getWebUrl())) {
                            getView().showEmptyGetWebUrlUi();
                            return;
                        }
                        // Stored before the success call so the view can read it with
                        // getWebUrlString inside showGetWebUrlSuccUi.
                        mEasyLifeUrlBean = bean;
                        getView().showGetWebUrlSuccUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors end here with the fail state; any address stored before is kept.
                        throwable.printStackTrace();
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showFailGetWebUrlUi();
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Unsubscribing after the parent detaches keeps a late answer from calling into a page
        // that is gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = null;
    }

    /**
     * Request of the estate's easy-life page address.
     */
    public static class GetEasyLifeUrl implements HttpRequestable {
        private final JsonObject mJsonData;

        public GetEasyLifeUrl(JsonObject baseJsonData) {
            mJsonData = baseJsonData;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The server expects a single JsonData argument holding the base fields as JSON text.
            return new RequestArg[]{new RequestArg("JsonData", mJsonData.toString())};
        }

        @Override
        public String getMethodName() {
            return "GetEasyLifeUrl";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
}
