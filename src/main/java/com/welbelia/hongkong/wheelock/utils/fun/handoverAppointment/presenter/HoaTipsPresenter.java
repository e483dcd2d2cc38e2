/*
 * Fetches one of three kinds of handover tip text and hands it to the view with a matching title.
 * selectTips stores the tip type and asks the view for a logged-in user. It then chains that user
 * into HoaDataManager's tip request. The success callback reads the stored type to pick the title
 * resource. getObj8TipType lets the view choose between three values by the same stored type, so
 * it reflects the latest selectTips call.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentTips;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaTipsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class HoaTipsPresenter extends BasePresenter<HoaTipsView>{
    /**
     * Tip type codes passed to selectTips and on to the tip request. Wherever the type is switched
     * on, values other than 1 and 2 are treated as acceptance tips.
     */
    public static final int INT_TIP_HANDOVER_DOCS = 1;
    public static final int INT_TIP_OCCUPATION_TIPS = 2;
    public static final int INT_TIP_ACCEPTANCE_TIPS = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface TipType {
    }

    /**
     * Written at the start of every selectTips call, then read later by the callbacks and by
     * getObj8TipType.
     */
    private int mTipType;

    public void selectTips(int tipType) {
        mTipType = tipType;

        // Through flatMap, the tip request starts only after showUserLoginUiAction emits a user.
        Observable<HandoverAppointmentTips> tipObservable = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<HandoverAppointmentTips>>() {
                    @Override
                    public Observable<HandoverAppointmentTips> call(UserInterface userInterface) {
                        return HoaDataManager.GetHandoverHouseTips(userInterface,mTipType);
                    }
                });
        tipObservable
                .subscribe(
                        new Action1<HandoverAppointmentTips>() {
                            @Override
                            public void call(HandoverAppointmentTips tips) {
                                if (!isViewAttached()) {
                                    return;
                                }
                                // Defaults to the acceptance title, so type 3 or any unknown type
                                // gets it. For example, type 2 switches to the occupation tips
                                // title.
                                int resourceId=R.string.handover_Acceptance_Tips;
                                // Reads the field when the callback runs. If selectTips is called
                                // again before this result arrives, the title follows the newer
                                // type.
                                switch (mTipType){
                                    case INT_TIP_HANDOVER_DOCS:
                                        resourceId = R.string.handover_Handover_Docs;
                                        break;
                                    case INT_TIP_OCCUPATION_TIPS:
                                        resourceId = R.string.handover_Occupation_Tips;
                                        break;
                                }
                                tips.setTitle(getView().getResourceString(resourceId));
                                getView().showTipUi(tips);
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (!isViewAttached()) {
                                    return;
                                }
                                // These three error types all get the same network-failure toast.
                                // Any other error is only logged.
                                if (throwable instanceof NoSuchElementException
                                        || throwable instanceof ModelSource.NetworkException
                                        || throwable instanceof ServerResultFormatException)
                                {
                                    //network error
                                    getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
                                } else {
                                    throwable.printStackTrace();
                                }
                            }
                        });
    }

    /**
     * Returns the argument that matches the stored type. For example, type 1 returns
     * objHandoverDocs, and any value other than 1 or 2 returns objAcceptanceTips.
     */
    public <T> T getObj8TipType(T objHandoverDocs,T objOccupationTips, T objAcceptanceTips){
        switch (mTipType){
            case INT_TIP_HANDOVER_DOCS:
                return objHandoverDocs;
            case INT_TIP_OCCUPATION_TIPS:
                return objOccupationTips;
            default:
                return objAcceptanceTips;
        }
    }

}
