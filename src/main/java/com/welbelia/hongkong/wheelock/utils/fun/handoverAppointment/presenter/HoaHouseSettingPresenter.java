/*
 * Loads the handover house setting for one user and date, keeps the latest result for
 * getHandoverHouseSettingBean, and reports loading, shown, empty or failed states to the attached
 * view. An optional listener set through setListener hears each success or failure before the view
 * check, so it is told even when no view is attached at that moment. Errors go to the fail state
 * when the common handler takes them, to the empty state for NoSuchElementException, and otherwise
 * to the fail state with a server message or the failed-data toast.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverHouseSettingBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaHouseSettingView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * @see HandoverHouseSettingBean
 */
public class HoaHouseSettingPresenter extends BasePresenter<HoaHouseSettingView> {
    /**
     * Package-private; set only when a view is attached at success, so it stays null until then
     * and keeps the previous bean after a failure.
     */
    HandoverHouseSettingBean mHandoverHouseSettingBean;

    private Subscription mSubscription;

    /**
     * The request argument is built from the user's id, token and the date string given here,
     * which is sent as passed.
     */
    public void getHouseSetting(HoaUserInterface userInterface,
                                String handoverHouseDate) {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingHouseSettingUi();
        HandoverAppointmentServerInterface.GetHandoverHouseSettingArg arg = new HandoverAppointmentServerInterface.GetHandoverHouseSettingArg(
                userInterface.getUserId(),
                userInterface.getUserToken(), handoverHouseDate);
        mSubscription = HoaDataManager.getHandoverHouseSettingObservable(arg)
                .subscribe(new Action1<HandoverHouseSettingBean>() {
                    @Override
                    public void call(HandoverHouseSettingBean handoverHouseSettingBean) {
                        // 如果有监听器, 通知获取成功
                        if (mListener != null) {
                            mListener.onGetHouseSettingSucc(handoverHouseSettingBean);
                        }
                        if (!isViewAttached()) {
                            return;
                        }
                        // Stored before showHouseSettingUi, which can then read it through
                        // getHandoverHouseSettingBean.
                        mHandoverHouseSettingBean = handoverHouseSettingBean;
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

                        // If the common handler reports it took the error, only the fail state is
                        // shown.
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
                            getView().showFailHouseSettingUi();
                            // A server error shows its status message; other errors show the
                            // failed-data toast, not the network one, and print the stack trace.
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
        // Unsubscribing ends the pending request, so neither the listener nor the view hears of it
        // after detach.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public HandoverHouseSettingBean getHandoverHouseSettingBean() {
        return mHandoverHouseSettingBean;
    }

    /**
     * Holds at most one listener; a new setListener call replaces it and null removes it, and
     * setListener returns this so it can be chained.
     */
    private OnHouseSettingListener mListener;

    /**
     * Callback pair that lets other code follow the request's outcome apart from the view.
     */
    public interface OnHouseSettingListener {
        public void onGetHouseSettingSucc(HandoverHouseSettingBean recordSettingBean);

        public void onGetHouseSettingFail(Throwable throwable);
    }

    /**
     * @param listener
     */
    public HoaHouseSettingPresenter setListener(OnHouseSettingListener listener) {
        mListener = listener;
        return this;
    }
}
