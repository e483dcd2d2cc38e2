/*
 * Requests the material classes for the logged-in user with a JsonData request built in
 * GetMaterialClassList. A ModelSource parses the reply into a list, and a null or empty list does
 * not count as a result. The list is stored in mMaterialClassListBeen, and the view is only told
 * that loading succeeded, so it reads the list through getMaterialClassListBeen. A
 * NoSuchElementException leads to the empty UI, and other errors lead to the failure UI.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.presenter;

import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionClerk;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MaterialClassListBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter.MalfunctionMaterialClassListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Loads the material classes, each with its materials, that a worker picks from when finishing
 * an order.
 */
public class MalfunctionMaterialClassListPresenter extends BasePresenter<MalfunctionMaterialClassListView> {

    /**
     * Replaced only on success, so a failed reload keeps the earlier list.
     */
    private ArrayList<MaterialClassListBean> mMaterialClassListBeen;
    private Subscription mSubscription;

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /** The classes last loaded, or null before a load succeeded. */
    public ArrayList<MaterialClassListBean> getMaterialClassListBeen() {
        return mMaterialClassListBeen;
    }

    public void getMaterialClassList() {
        if (!isViewAttached()) {
            return;
        }
        MalfunctionClerk user = MalfunctionModule.getInstance().getUser();
        if (user == null) {
            // Without a user the failure UI is shown and no request is sent.
            getView().showFailMaterialClassListUi();
            return;
        }
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            // Cancels an earlier load so only the latest reply is stored.
            mSubscription.unsubscribe();
        }
        getView().showLoadingMaterialClassListUi();

        Func1<String, ArrayList<MaterialClassListBean>> parser = new Func1<String, ArrayList<MaterialClassListBean>>() {
            @Override
            public ArrayList<MaterialClassListBean> call(String jsonStr) {
                // The TypeToken keeps the generic element type, so Gson builds
                // MaterialClassListBean items rather than plain maps.
                return new Gson().fromJson(jsonStr, new TypeToken<ArrayList<MaterialClassListBean>>() {
                }.getType());
            }
        };
        mSubscription = new ModelSource<>(MalfunctionModule.getInstance().getContext(),
                MalfunctionModule.getInstance().getBgServerOption(), new GetMaterialClassList(user), parser)
                .setIsDataValidFun(new Func1<ArrayList<MaterialClassListBean>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<MaterialClassListBean> beans) {
                        // A null or empty list is not accepted as a result.
                        return beans != null && beans.size() > 0;
                    }
                })
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_NETWORK)
                .Observable()
                .subscribe(new Action1<ArrayList<MaterialClassListBean>>() {
                    @Override
                    public void call(ArrayList<MaterialClassListBean> beans) {
                        // Stored before the view check, so the list is kept even if the page
                        // detached meanwhile.
                        mMaterialClassListBeen = beans;
                        if (isViewAttached()) {
                            getView().showGetMaterialListSucc();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        if (!isViewAttached()) {
                            return;
                        }
                        // A NoSuchElementException shows the empty UI and skips the common
                        // exception handling.
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyMaterialClassListUi();
                            return;
                        }
                        // The return value is ignored; the failure UI is shown whether or not a
                        // common handler acted.
                        ModelSourceExceptionUtils.dealCommonException(throwable, getView());
                        getView().showFailMaterialClassListUi();
                    }
                });
    }

    /** The material list request of the repair service, with the user in one JSON string. */
    private static class GetMaterialClassList implements HttpRequestable {
        private final String mJsonData;

        GetMaterialClassList(MalfunctionClerk user) {
            JsonObject jsonObj = new JsonObject();
            jsonObj.addProperty("MasterSecret", MalfunctionModule.MasterSecret);
            jsonObj.addProperty("Version", MalfunctionModule.Version);
            jsonObj.addProperty("ClientType", MalfunctionModule.ClientType);
            jsonObj.addProperty("Language", MalfunctionModule.getLanguageId4server());
            jsonObj.addProperty("UserId", user.getUserId());
            jsonObj.addProperty("UserToken", user.getUserToken());
            mJsonData = new GsonBuilder().disableHtmlEscaping().serializeNulls().create().toJson(jsonObj);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The whole JSON body goes in one argument named JsonData.
            return new RequestArg[]{new RequestArg("JsonData", mJsonData)};
        }

        @Override
        public String getMethodName() {
            return "GetMaterialClassListVJ";
        }

        @Override
        public String getTypeTag() {
            // No type tag is given for this request.
            return null;
        }
    }
}
