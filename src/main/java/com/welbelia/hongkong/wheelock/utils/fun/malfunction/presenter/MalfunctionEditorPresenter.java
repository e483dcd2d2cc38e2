/*
 * Sends a filled-in report through a network ModelSource built from UploadMalfunctionArg. It
 * parses the reply's MalfunctionId and hands that id to the view. The single subscription field
 * also serves as a busy flag against a second send. If no user is logged in, or the request fails,
 * a message is shown and the buttons are turned back on.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.MalfunctionServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter.MalfunctionEditorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Sends a filled-in malfunction report. Once the server has accepted it, the new report's id is
 * handed to the page, which sends its files and closes; on a failure its buttons are turned back
 * on so the report can be sent again.
 */
public class MalfunctionEditorPresenter extends BasePresenter<MalfunctionEditorView> {

    /**
     * While this is subscribed, a send is in progress and further calls return early.
     */
    private Subscription mSubscription;

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public void uploadEditedMalfunction1(MalfunctionServerInterface.UploadMalfunctionArg arg) {
        if (!isViewAttached()) {
            return;
        }
        // A second tap while the report is being sent is ignored.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        if (arg.getUser() == null) {
            // A user missing from the argument is filled from the module before the login check.
            arg.setUser(MalfunctionModule.getInstance().getUser());
        }
        if (arg.getUser() == null) {
            getView().showInfo(getView().getResourceString(R.string.util_text_login_first));
            // The buttons are re-enabled here too, since no request will be made.
            getView().showBtnEnable();
            return;
        }
        getView().showLoadingDialog(true);
        // The request is built as an addition in the current language mode.
        HttpRequestable request = MalfunctionServerInterface.UploadMalfunction.newAdditionInstance(
                MalfunctionModule.getInstance().getLanguageMode(), arg);
        Func1<String, Integer> parser = new Func1<String, Integer>() {
            @Override
            public Integer call(String data) {
                // Reads MalfunctionId from the reply data. For example, {"MalfunctionId":57} gives
                // 57.
                return new Gson().fromJson(data, JsonObject.class).get("MalfunctionId").getAsInt();
            }
        };
        mSubscription = new ModelSource<>(MalfunctionModule.getInstance().getContext(),
                MalfunctionModule.getInstance().getBgServerOption(), request, parser)
                .setIsDataValidFun(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer malfunctionId) {
                        // A null id does not count as a valid reply.
                        return malfunctionId != null;
                    }
                })
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_NETWORK)
                .Observable()
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer malfunctionId) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().dismissLoadingDialog();
                        getView().showInfo(getView().getResourceString(R.string.malfunction_commit_success));
                        // The id goes to the view only after the dialog is closed and the success
                        // message is shown, so the view can send the report's files under it.
                        getView().sendFilesOf(malfunctionId);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().dismissLoadingDialog();
                        if (!ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showInfo(getView().getResourceString(R.string.malfunction_commit_fail));
                        }
                        // On any failure the buttons are enabled again, so the same report can be
                        // resent.
                        getView().showBtnEnable();
                    }
                });
    }
}
