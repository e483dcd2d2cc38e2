/*
 * Works out whether a booking already exists for one malfunction id and switches the view between
 * the booked-record UI and the date-selection UI to match. The view's login observable supplies
 * the user, and flatMap turns each emitted user into a booking-setting request for that id. The
 * constructor can reset the static FoaDataManager cache shared with the other Foa presenters, and
 * destroyCache clears all of it.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FuaRecordSettingBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaResultView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class FoaResultPresenter extends BasePresenter<FoaResultView> {

    /*=======================以下属性用来获取Foa时间日历表==========================*/
    private String mMalfunctionId;

    /**
     * 构造/初始化必要属性
     */
    public FoaResultPresenter(String malfunctionId, boolean ifShowDialogInRecordStatePage) {
        mMalfunctionId = malfunctionId;

        // When the flag is true, the shared cache is marked to show the dialog and its chosen date
        // and slot are cleared so that selection starts over. When it is false, the cache is left
        // untouched.
        if (ifShowDialogInRecordStatePage) {
            FoaDataManager.sCache.setIfShowDialogInRecordStatePage(true);
            FoaDataManager.sCache.clearDateAndSlot();
        }

    }

    /**
     * 重新获取FUA日历表并更改状态
     */
    public void updateFoaResult() {

        // A setting request is made for each user the login observable emits.
        getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<FuaRecordSettingBean>>() {
                    @Override
                    public Observable<FuaRecordSettingBean> call(UserInterface testUser) {
                        return FoaDataManager.getHandoverHouseSettingObservable(new FoaServerInterface.GetMalfunctionBookSettingArg(
                                testUser.getUserId()
                                , testUser.getUserToken()
                                , mMalfunctionId
                        ));
                    }
                })
                .subscribe(new Action1<FuaRecordSettingBean>() {
                    @Override
                    public void call(FuaRecordSettingBean fuaRecordSettingBean) {
                        // The success path returns early when the view is no longer attached.
                        if (!isViewAttached()) {
                            return;
                        }
                        // The booked flag alone decides which of the two UIs is shown.
                        if (fuaRecordSettingBean.isBooked()) {
                            getView().showFoaResultRecordUi();
                        } else {
                            getView().showFoaSelectionUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        if (!isViewAttached()) {
                            return;
                        }

                        // Every error falls back to the selection UI. NoSuchElementException adds
                        // the empty UI, network or format errors add a network-failure message,
                        // and all other errors are only printed.
                        getView().showFoaSelectionUi();
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyUI();
                        }

                        if (throwable instanceof ModelSource.NetworkException
                                || throwable instanceof ServerResultFormatException) {
                            getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
                        } else {
                            throwable.printStackTrace();
                        }
                    }

                });
    }

    /**
     * 销毁缓存
     */
    public void destroyCache() {
        // This clears every static cache in FoaDataManager, which the other Foa presenters read as
        // well.
        FoaDataManager.destroyAllCache();
    }
}
