/*
 * Sends the finish request of a repair order and keeps its answer. doClerkDone returns early when
 * there is no view, no logged-in user or a request still running; otherwise it shows loading,
 * builds a ClerkUserDone request and subscribes to a network-mode ModelSource. On success the
 * first element of the answer array is stored in mClerkDoneBean and the view is told; on failure a
 * NoSuchElementException shows the empty state and every other error gets the common handling plus
 * the fail state. The material list is never copied, so deleting from it edits the shared cache,
 * and detachView cancels a request still pending.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.presenter;

import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.MalfunctionDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.ClerkDoneBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionClerk;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MaterialSelectedListBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter.MalDoClerkDoneView;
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
 * Finishes a malfunction order: sends the worker's remark, labor and material cost and the
 * materials used. The materials picked so far are kept in the shared finish-page cache of
 * MalfunctionDataManager.
 */
public class MalDoClerkDonePresenter extends BasePresenter<MalDoClerkDoneView> {

    private ClerkDoneBean mClerkDoneBean;
    /**
     * A request is in flight while this is non-null and not unsubscribed; doClerkDone uses that to
     * ignore repeated taps.
     */
    private Subscription mSubscription;

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // After detach, a late answer no longer reaches the callbacks below.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /** The answer of the last finish request, or null before one arrived. */
    public ClerkDoneBean getClerkDoneBean() {
        return mClerkDoneBean;
    }

    /** The materials picked for this order, in the order picked. */
    public ArrayList<MaterialSelectedListBean> getSelectedMaterialIdList() {
        // The static model is looked up on every call, so after destroyAllCache or
        // clearMalClerkDoneDataCache this returns the new empty list, not a stale one.
        return MalfunctionDataManager.sMalfunctionDataModel.getMalClerkDoneDataCache()
                .getMaterialSelectedListBeen();
    }

    public void deleteSelectedMaterial(MaterialSelectedListBean bean) {
        // MaterialSelectedListBean does not override equals, so only this exact instance is
        // removed; a bean not in the list leaves it unchanged.
        getSelectedMaterialIdList().remove(bean);
        if (isViewAttached()) {
            getView().updateSelectedMaterialList();
        }
    }

    /**
     * @param materialIdList the ids of the materials used, comma separated, or "N/A"
     */
    public void doClerkDone(String malfunctionId, String remark, String laborCost, String materialCost,
                            String materialIdList) {
        if (!isViewAttached()) {
            return;
        }
        // This must be checked here, because ClerkUserDone reads the user id and token without a
        // null check.
        MalfunctionClerk user = MalfunctionModule.getInstance().getUser();
        if (user == null) {
            getView().showFailClerkDoneUi();
            return;
        }
        // A second call while the first request runs is dropped without touching the UI; once the
        // request ends, its subscription reports unsubscribed and a new call goes through.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        getView().showLoadingClerkDoneUi();
        getView().showLoadingDialog(true);

        ClerkUserDone request = new ClerkUserDone(user, malfunctionId, remark, laborCost, materialCost,
                materialIdList);
        Func1<String, ClerkDoneBean> parser = new Func1<String, ClerkDoneBean>() {
            @Override
            public ClerkDoneBean call(String jsonStr) {
                // The answer is an array holding one result.
                ArrayList<ClerkDoneBean> beans = new Gson().fromJson(jsonStr,
                        new TypeToken<ArrayList<ClerkDoneBean>>() {
                        }.getType());
                // For example "[{...}]" gives that one element, while "[]" or an answer Gson reads
                // as null gives null.
                return beans == null || beans.isEmpty() ? null : beans.get(0);
            }
        };
        mSubscription = new ModelSource<>(MalfunctionModule.getInstance().getContext(),
                MalfunctionModule.getInstance().getBgServerOption(), request, parser)
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_NETWORK)
                .Observable()
                .subscribe(new Action1<ClerkDoneBean>() {
                    @Override
                    public void call(ClerkDoneBean clerkDoneBean) {
                        // The answer is kept even when the view is gone, so getClerkDoneBean still
                        // returns it later.
                        mClerkDoneBean = clerkDoneBean;
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().dismissLoadingDialog();
                        getView().doClerkDoneSucc();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().dismissLoadingDialog();
                        // This error is shown as an empty result and skips the common handling and
                        // the fail state.
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyClerkDoneUi();
                            return;
                        }
                        // The common handling runs first; the fail state is shown after it for
                        // every other error.
                        ModelSourceExceptionUtils.dealCommonException(throwable, getView());
                        getView().showFailClerkDoneUi();
                    }
                });
    }

    /** The finish request of the repair service: all values in one JSON string. */
    private static class ClerkUserDone implements HttpRequestable {
        private final String mJsonData;

        ClerkUserDone(MalfunctionClerk user, String malfunctionId, String remark, String laborCost,
                      String materialCost, String materialIdList) {
            JsonObject jsonObj = new JsonObject();
            jsonObj.addProperty("MasterSecret", MalfunctionModule.MasterSecret);
            jsonObj.addProperty("Version", MalfunctionModule.Version);
            jsonObj.addProperty("ClientType", MalfunctionModule.ClientType);
            jsonObj.addProperty("Language", MalfunctionModule.getLanguageId4server());
            // The user is non-null here, because doClerkDone checks it before building this
            // request.
            jsonObj.addProperty("UserId", user.getUserId());
            jsonObj.addProperty("UserToken", user.getUserToken());
            jsonObj.addProperty("malfunctionId", malfunctionId);
            jsonObj.addProperty("Remark", remark);
            jsonObj.addProperty("LaborCost", laborCost);
            jsonObj.addProperty("MaterialCost", materialCost);
            jsonObj.addProperty("MaterialIdList", materialIdList);
            mJsonData = new GsonBuilder().disableHtmlEscaping().serializeNulls().create().toJson(jsonObj);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{new RequestArg("JsonData", mJsonData)};
        }

        @Override
        public String getMethodName() {
            return "ClerkUserDoneVJ";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
}
