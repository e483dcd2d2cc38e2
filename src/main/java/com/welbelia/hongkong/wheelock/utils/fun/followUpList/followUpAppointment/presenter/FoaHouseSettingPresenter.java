/*
 * Loads the settings of one record from the server and turns the outcome into view states:
 * loading, content, empty or failure, with a message for errors. The fetched bean is kept for
 * getFuaRecordSettingBean, and an optional listener set through setListener hears each success or
 * failure before the view is checked. detachView cancels the pending request, so no callback
 * reaches a detached view.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FuaRecordSettingBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaHouseSettingView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * @see FuaRecordSettingBean
 */
public class FoaHouseSettingPresenter extends BasePresenter<FoaHouseSettingView> {
    /**
     * Null until a fetch succeeds while the view is attached; read by the view through
     * getFuaRecordSettingBean after showHouseSettingUi.
     */
    FuaRecordSettingBean mFuaRecordSettingBean;

    private Subscription mSubscription;

    /**
     * Does nothing without an attached view; otherwise shows the loading state first, then builds
     * the request from the user's id and token and the record id.
     */
    public void getHouseSetting(FulUserInterface userInterface,
                                String recordId) {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingHouseSettingUi();
        FoaServerInterface.GetMalfunctionBookSettingArg arg = new FoaServerInterface.GetMalfunctionBookSettingArg(
                userInterface.getUserId(),
                userInterface.getUserToken(), recordId);
        // Kept so detachView can cancel the request.
        mSubscription = FoaDataManager.getHandoverHouseSettingObservable(arg)
                .subscribe(new Action1<FuaRecordSettingBean>() {
                    @Override
                    public void call(FuaRecordSettingBean fuaRecordSettingBean) {
                        // 如果有监听器, 通知获取成功
                        if (mListener != null) {
                            mListener.onGetHouseSettingSucc(fuaRecordSettingBean);
                        }
                        if (!isViewAttached()) {
                            return;
                        }
                        mFuaRecordSettingBean = fuaRecordSettingBean;
                        // data显示
                        getView().showHouseSettingUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // 如果有监听器, 通知获取失败
                        if (mListener != null) {
                            mListener.onGetHouseSettingFail(throwable);
                        }
                        if (!isViewAttached()) {
                            return;
                        }

                        // Errors the shared utility already handled get the failure UI and nothing
                        // more.
                        boolean dealCommonException = ModelSourceExceptionUtils.dealCommonException(throwable, getView());
                        if (dealCommonException) {
                            // 失败ui
                            getView().showFailHouseSettingUi();
                            return;
                        }

                        if (throwable instanceof NoSuchElementException) {
                            // 无数据UI - 没有找到数据
                            getView().showEmptyHouseSettingUi();
                        } else {
                            // Any other error shows the failure UI plus a message: the server's
                            // own state message for an ErrorCodeException, otherwise a generic
                            // get-data failure with the stack trace printed.
                            getView().showFailHouseSettingUi();
                            if (throwable instanceof ErrorCodeException) {
                                ErrorCodeException codeException = (ErrorCodeException) throwable;
                                RequestStatus requestStatus = codeException.getRequestStatus();
                                requestStatus.getStateCode();
                                String toastMsg = requestStatus.getStateMsg();
                                showInfo(toastMsg);
                            } else {
                                showInfo(R.string.util_toast_failed_get_data);
                                throwable.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public FuaRecordSettingBean getFuaRecordSettingBean() {
        return mFuaRecordSettingBean;
    }

    private OnHouseSettingListener mListener;

    /**
     * For each request, getHouseSetting calls one of these two methods, from the matching
     * subscribe callback.
     */
    public interface OnHouseSettingListener {
        public void onGetHouseSettingSucc(FuaRecordSettingBean recordSettingBean);

        public void onGetHouseSettingFail(Throwable throwable);
    }

    /**
     * @param listener
     */
    public FoaHouseSettingPresenter setListener(OnHouseSettingListener listener) {
        mListener = listener;
        return this;
    }
}
