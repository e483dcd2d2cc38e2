/*
 * Loads one server-maintained text by type through HoaDataManager and tells the view it is
 * loading. On success it stores the result in mOtherInfoBean and then tells the view to show it,
 * so the view can read it back through getOtherInfoBean. Failures are sorted into common errors,
 * empty data, server error codes and anything else, and each path ends in the fail or empty UI for
 * the same type. The subscription is stopped on detach.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.OtherInfoBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.GetOtherInfoView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class GetOtherInfoPresenter extends BasePresenter<GetOtherInfoView>{

    /**
     * Subscription of the latest request, cancelled in detachView.
     */
    private Subscription mSubscription;

    public void getOtherInfo(final int otherInfoType){
        if (!isViewAttached()) {
            return;
        }

        // The type is passed to every view call so the view can tell which text a loading, shown,
        // empty or failed state belongs to.
        getView().showLoadingOtherInfoUi(otherInfoType);

        mSubscription = HoaDataManager.getOtherInfoObservable(new HandoverAppointmentServerInterface.GetOtherInfoArg(otherInfoType))
                .subscribe(new Action1<OtherInfoBean>() {
                    @Override
                    public void call(OtherInfoBean otherInfoBean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Stored before showOtherInfoUi so that getOtherInfoBean already returns
                        // the new text when the view handles that call.
                        GetOtherInfoPresenter.this.mOtherInfoBean = otherInfoBean;
                        getView().showOtherInfoUi(otherInfoType);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()){return;}
                        // dealCommonException is tried first; when it returns true the error
                        // counts as handled and only the fail UI is shown, so the later branches
                        // see only errors it declined.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailOtherInfoUi(otherInfoType);
                        } else if (throwable instanceof NoSuchElementException) {
                            // 数据为空
                            getView().showEmptyOtherInfoUi(otherInfoType);

                        } else if (throwable instanceof ErrorCodeException) {
                            // A server error code shows the fail UI and then the server's own
                            // status message as info.
                            getView().showFailOtherInfoUi(otherInfoType);
                            RequestStatus status =  ((ErrorCodeException) throwable).getRequestStatus();
                            int statusCode = status.getStateCode();
                            String msg = status.getStateMsg();
                            showInfo(msg);
                        } else {
                            // Any other error falls back to a generic failed-to-get-data message
                            // and a logged stack trace.
                            getView().showFailOtherInfoUi(otherInfoType);
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }


    @Override
    public void detachView(boolean retainInstance) {
        // Cancelling after super.detachView stops further callbacks, and the attach checks inside
        // the callbacks cover a result already on its way.
        super.detachView(retainInstance);

        // 停止观察者观察
        if ((mSubscription != null) && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Null until the first successful load; a later failed or empty load keeps the previous text.
     */
    OtherInfoBean mOtherInfoBean;

    public OtherInfoBean getOtherInfoBean() {
        return mOtherInfoBean;
    }
}
