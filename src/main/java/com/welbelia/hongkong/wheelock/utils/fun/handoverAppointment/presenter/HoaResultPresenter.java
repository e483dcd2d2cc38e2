/*
 * Decides which handover-appointment screen to show after login. It fetches the house setting for
 * the logged-in user and sends the view either to the booked record UI or to the selection UI.
 * Creating it with isRealResume true resets shared state in HoaDataManager.sCache before any call
 * is made. destroyCache drops all of HoaDataManager's cached data.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverHouseSettingBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaResultView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;

import java.util.NoSuchElementException;

import org.joda.time.DateTime;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class HoaResultPresenter extends BasePresenter<HoaResultView> {
    /**
     * When isRealResume is false the shared cache is left untouched. Otherwise the record-state
     * page is told to show its dialog again, and any previously chosen date and slot are cleared,
     * so a new flow starts with no selection.
     */
    public HoaResultPresenter(boolean isRealResume) {
        if (!isRealResume)
            return;
        HoaDataManager.sCache.setIfShowDialogInRecordStatePage(true);
        HoaDataManager.sCache.clearDateAndSlot();
    }


    public void updateHoaResult() {
        // Login comes first: the request for the house setting is built only after
        // showUserLoginUiAction emits a user. It uses that user's id and token plus the current
        // time as a string.
        getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<HandoverHouseSettingBean>>() {
                    @Override
                    public Observable<HandoverHouseSettingBean> call(UserInterface user) {
                        return HoaDataManager.getHandoverHouseSettingObservable(new HandoverAppointmentServerInterface.GetHandoverHouseSettingArg(user.getUserId(), user.getUserToken(), DateTime.now().toString()));
                    }
                })
                .subscribe(new Action1<HandoverHouseSettingBean>() {
                    @Override
                    public void call(HandoverHouseSettingBean hhsb) {
                        // The response can arrive after the view is gone, so both callbacks check
                        // attachment before touching it.
                        if (!isViewAttached())
                            return;
                        boolean booked = hhsb.isBooked();
                        if (booked) {
                            getView().showHoaResultRecordUi();
                            return;
                        }
                        getView().showHoaSelectionUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached())
                            return;
                        // Any failure falls back to the selection UI first. A
                        // NoSuchElementException also shows the empty UI and, not being a network
                        // or format error, goes on to print its stack trace. Network and format
                        // errors show a toast and return early.
                        getView().showHoaSelectionUi();
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyUI();
                        }
                        if (throwable instanceof ModelSource.NetworkException
                                || throwable instanceof ServerResultFormatException) {
                            getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
                            return;
                        }
                        throwable.printStackTrace();

                    }
                });
    }

    public void destroyCache() {
        HoaDataManager.destroyAllCache();

    }
}
