/*
 * Checks the owner form and books the slot held in FoaDataManager.sCache for the user that the
 * view supplies, then opens the result record page or shows a toast. attachView and detachView
 * pass the same view to the two child presenters, so all three share one lifecycle. The single
 * mSubscription stops a second booking while one is running and is cancelled on detach.
 * commitReservation does not call isDataValid itself, so the form checks run separately.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaBookInfo;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaResultType;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.CommitOwnerInformationView;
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
 * Books the chosen follow-up appointment slot with the owner's contact details. It also carries
 * the house setting and the other-info presenters, which answer through the same view.
 */
public class FoaCommitOwnerInformationPresenter extends BasePresenter<CommitOwnerInformationView> {

    /**
     * Both are created once in the constructor and receive the view in attachView. The getters
     * hand them to the page, and their requests report back through that same view.
     */
    private final FoaHouseSettingPresenter mFoaHouseSettingPresenter;
    private final GetOtherInfoPresenter mGetOtherInfoPresenter;
    /**
     * Holds the booking request that is running. While it is still subscribed, commitReservation
     * returns at once.
     */
    private Subscription mSubscription;

    public FoaCommitOwnerInformationPresenter() {
        mFoaHouseSettingPresenter = new FoaHouseSettingPresenter();
        mGetOtherInfoPresenter = new GetOtherInfoPresenter();
    }

    @Override
    public void attachView(CommitOwnerInformationView view) {
        // The parent takes the view first; each child presenter then gets the same view instance.
        super.attachView(view);
        mFoaHouseSettingPresenter.attachView(view);
        mGetOtherInfoPresenter.attachView(view);
    }

    public FoaHouseSettingPresenter getFoaHouseSettingPresenter() {
        return mFoaHouseSettingPresenter;
    }

    public GetOtherInfoPresenter getGetOtherInfoPresenter() {
        return mGetOtherInfoPresenter;
    }

    /**
     * Owner name and first phone are required; the first email, when given, must be a valid
     * address.
     */
    public boolean isDataValid(String ownerName, String tel1, String email1) {
        // Input of only spaces counts as missing: "  " trims to "" and fails, just like null.
        if (TextUtils.isEmpty(ownerName) || TextUtils.isEmpty(ownerName.trim())) {
            return false;
        }
        if (TextUtils.isEmpty(tel1) || TextUtils.isEmpty(tel1.trim())) {
            return false;
        }
        return TextUtils.isEmpty(email1) || SysRes.isEmailStrValid(email1.trim());
    }

    /**
     * Books the slot chosen on the selection page for the defect list defectId. The contact
     * details sent are the ones the form keeps in the local store; the ones given here are kept
     * in the cache for the result page.
     */
    public void commitReservation(String ownerName, String tel1, String email1, String tel2, String email2,
                                  final String defectId) {
        if (!isViewAttached()) {
            return;
        }
        // A repeated tap while a booking runs is dropped, not queued.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        final FoaSlotBean selectedSlot = FoaDataManager.sCache.getSelectedFoaSlotBean();
        // If no slot was chosen on the selection page, only a toast is shown; no request is sent
        // and no loading dialog opens.
        if (selectedSlot == null) {
            showInfo(R.string.util_toast_failed_get_data);
            return;
        }
        // This is stored before the request goes out, so the cache keeps these details even when
        // the booking later fails.
        FoaDataManager.sCache.setFoaBookInfo(new FoaBookInfo(ownerName, tel1, email1));

        showLoadingDialog();
        // showUserLoginUiAction yields the user. flatMap then chains the booking request with that
        // user, the slot captured above and defectId.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<FoaResultType>>() {
                    @Override
                    public Observable<FoaResultType> call(UserInterface user) {
                        return FoaDataManager.BookHandoverHouse(user, selectedSlot, defectId);
                    }
                })
                .subscribe(new Action1<FoaResultType>() {
                    @Override
                    public void call(FoaResultType foaResultType) {
                        // The view may have gone while the request ran; in that case nothing is
                        // shown and the dialog is left to the detached view.
                        if (!isViewAttached()) {
                            return;
                        }
                        dismissLoadingDialog();
                        // Only result type 1 is a made booking.
                        if (foaResultType.getResultType() != 1) {
                            showInfo(R.string.util_toast_failed_get_data);
                            return;
                        }
                        getView().go2FoaResultRecordUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        dismissLoadingDialog();
                        // Errors that ModelSourceExceptionUtils handles for the view end here;
                        // every other error gets a toast below.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            return;
                        }
                        // NoSuchElementException and unknown errors both show the network toast,
                        // and only unknown errors print a stack trace. ErrorCodeException shows
                        // the server's state message instead.
                        if (throwable instanceof NoSuchElementException) {
                            showInfo(R.string.util_toast_network_fail);
                        } else if (throwable instanceof ErrorCodeException) {
                            showInfo(((ErrorCodeException) throwable).getRequestStatus().getStateMsg());
                        } else {
                            showInfo(R.string.util_toast_network_fail);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        // The children detach before the parent. Only then is the running booking unsubscribed, so
        // its callbacks stop.
        mFoaHouseSettingPresenter.detachView(retainInstance);
        mGetOtherInfoPresenter.detachView(retainInstance);
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
