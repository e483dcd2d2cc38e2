/*
 * Checks the owner form and books the slot held in the HoaDataManager cache, then moves the view
 * to the booking result page. The request runs only after the view's login action supplies a user;
 * a loading dialog covers the wait and is dismissed in both callbacks. The view attached here is
 * also attached to, and detached from, the two child presenters this one owns, which the page
 * reaches through the getters.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentBookInfo;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentResultType;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.CommitOwnerInformationView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Books the handover slot chosen on the selection page with the owner's contact details, as the
 * follow-up appointment's FoaCommitOwnerInformationPresenter does. It also carries the house
 * setting and the other-info presenters, which answer through the same view.
 */
public class HoaCommitOwnerInformationPresenter extends BasePresenter<CommitOwnerInformationView> {

    /**
     * Created with this presenter and tied to its view lifecycle through attachView and
     * detachView.
     */
    private final HoaHouseSettingPresenter mHoaHouseSettingPresenter;
    private final GetOtherInfoPresenter mGetOtherInfoPresenter;
    private Subscription mSubscription;

    public HoaCommitOwnerInformationPresenter() {
        mHoaHouseSettingPresenter = new HoaHouseSettingPresenter();
        mGetOtherInfoPresenter = new GetOtherInfoPresenter();
    }

    /**
     * The same view object is passed to both child presenters, so it must also be of their view
     * types; their callbacks then reach this page directly.
     */
    @Override
    public void attachView(CommitOwnerInformationView view) {
        super.attachView(view);
        mHoaHouseSettingPresenter.attachView(view);
        mGetOtherInfoPresenter.attachView(view);
    }

    public HoaHouseSettingPresenter getHoaHouseSettingPresenter() {
        return mHoaHouseSettingPresenter;
    }

    public GetOtherInfoPresenter getGetOtherInfoPresenter() {
        return mGetOtherInfoPresenter;
    }

    /**
     * Owner name and first phone are required; the first email, when given, must be a valid
     * address.
     */
    public boolean isDataValid(String ownerName, String tel1, String email1) {
        // Text of only spaces counts as empty: for ownerName "  " the trimmed string is empty and
        // the form is rejected.
        if (TextUtils.isEmpty(ownerName) || TextUtils.isEmpty(ownerName.trim())) {
            return false;
        }
        if (TextUtils.isEmpty(tel1) || TextUtils.isEmpty(tel1.trim())) {
            return false;
        }
        // An empty or null email passes without validation; a non-empty one has its surrounding
        // spaces trimmed before the check.
        return TextUtils.isEmpty(email1) || SysRes.isEmailStrValid(email1.trim());
    }

    /**
     * Books the slot chosen on the selection page. The contact details sent are the ones the form
     * keeps in the owner info store of HoaDataManager; the ones given here are kept in the cache
     * for the result page.
     */
    public void commitReservation(String ownerName, String tel1, final String email1) {
        if (!isViewAttached()) {
            return;
        }
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        // Without a slot chosen on the selection page there is nothing to book, so a toast is
        // shown and neither the dialog nor a request starts.
        final HoaSlotBean selectedSlot = HoaDataManager.sCache.getSelectedHoaSlotBean();
        if (selectedSlot == null) {
            showInfo(R.string.util_toast_failed_get_data);
            return;
        }
        // The details are cached before the request starts, so they stay stored even if the
        // booking then fails.
        HoaDataManager.sCache.setHandoverAppointmentBookInfo(new HandoverAppointmentBookInfo(ownerName, tel1, email1));

        showLoadingDialog();
        // mSubscription covers the whole chain, so the in-flight guard above also blocks new calls
        // while the login action is still waiting.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<HandoverAppointmentResultType>>() {
                    // email1 is handed to the booking call as well as being cached above.
                    @Override
                    public Observable<HandoverAppointmentResultType> call(UserInterface user) {
                        // No shuttle place, time or finishing choice is asked on this page.
                        return HoaDataManager.BookHandoverHouse(user, selectedSlot, "", "", "", email1, 0);
                    }
                })
                .subscribe(new Action1<HandoverAppointmentResultType>() {
                    @Override
                    public void call(HandoverAppointmentResultType resultType) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The dialog is closed before the result check so it goes away for both a
                        // rejected and a made booking.
                        dismissLoadingDialog();
                        // Only result type 1 is a made booking.
                        if (resultType.getResultType() != 1) {
                            showInfo(R.string.util_toast_failed_get_data);
                            return;
                        }
                        getView().go2HoaResultRecordUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        dismissLoadingDialog();
                        // When the common handler reports it took the error, nothing more than
                        // closing the dialog happens here.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            return;
                        }
                        // The server's status message is used only when the exception carries a
                        // status; otherwise, and for every other error, the network failure toast
                        // is shown.
                        if (throwable instanceof ErrorCodeException
                                && ((ErrorCodeException) throwable).getRequestStatus() != null) {
                            showInfo(((ErrorCodeException) throwable).getRequestStatus().getStateMsg());
                        } else {
                            // NoSuchElementException is not logged but still gets the network
                            // failure toast.
                            if (!(throwable instanceof NoSuchElementException)) {
                                throwable.printStackTrace();
                            }
                            showInfo(R.string.util_toast_network_fail);
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Children are detached before this presenter, and the running booking is then
        // unsubscribed so its callbacks stop.
        mHoaHouseSettingPresenter.detachView(retainInstance);
        mGetOtherInfoPresenter.detachView(retainInstance);
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
