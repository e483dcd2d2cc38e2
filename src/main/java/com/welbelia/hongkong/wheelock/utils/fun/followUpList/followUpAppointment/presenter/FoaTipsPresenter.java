/*
 * Loads one of three tip documents (handover documents, occupation proof, inspection notes) for
 * the logged-in user and passes it to the attached FoaTipsView with a localized title. selectTips
 * stores the requested type, gets the user from the view's login Observable, and then flat-maps
 * that user into the data request. The success callback picks the title from the stored type
 * through getObj8TipType. Known network, empty-data and format errors produce a toast, and any
 * other error is only printed.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter;

import android.support.annotation.IntDef;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaTips;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaTipsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Foa提示信息（交楼文件， 入伙证明，验房注意事项）
 *
 */
public class FoaTipsPresenter extends BasePresenter<FoaTipsView> {
    /**
     * The annotation is kept only in source, so it restricts callers through lint checks and not
     * at runtime.
     */
    @IntDef({INT_TIP_HANDOVER_DOCS, INT_TIP_OCCUPATION_TIPS, INT_TIP_ACCEPTANCE_TIPS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TipType {}
    public static final int INT_TIP_HANDOVER_DOCS = 1;
    public static final int INT_TIP_OCCUPATION_TIPS = 2;
    public static final int INT_TIP_ACCEPTANCE_TIPS = 3;
    /**
     * The success callback reads this field when the result arrives, not the value passed when the
     * request started.
     */
    private int mTipType;

    /**
     * Nothing runs until the view's showUserLoginUiAction Observable emits a user, and the tips
     * request is made only once per emitted user.
     */
    public void selectTips(@TipType int tipType){
        this.mTipType = tipType;

        ((FoaTipsView)getView())
                .showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<FoaTips>>() {
                    @Override
                    public Observable<FoaTips> call(UserInterface userInterface) {
                        return FoaDataManager.GetHandoverHouseTips(userInterface, mTipType);
                    }
                })
                .subscribe(new Action1<FoaTips>() {
                    @SuppressWarnings("ResourceType")
                    @Override
                    public void call(FoaTips foaTips) {
                        // The view can detach while the request is in flight, so both callbacks
                        // check first and drop the result.
                        if (!isViewAttached()) {
                            return;
                        }

                        // 赋予标题
                        String resTipTitle =
                                getView().getResourceString(
                                        getObj8TipType(
                                                R.string.handover_Handover_Docs,
                                                R.string.handover_Occupation_Tips,
                                                R.string.handover_Acceptance_Tips)
                        );
                        // The fetched bean carries no title of its own here; it is set from a
                        // string resource, for example type 2 gives handover_Occupation_Tips.
                        foaTips.setTitle(resTipTitle);

                        getView().showTipUi(foaTips);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }

                        // 通用异常处理

                        // 获取数据时异常 || 请求失败 || 返回数据格式有误(服务器错误)
                        if (throwable instanceof NoSuchElementException
                                || throwable instanceof ModelSource.NetworkException
                                || throwable instanceof ServerResultFormatException) {

                            // These three errors share one network-failure toast; any other
                            // throwable is printed and shows nothing on screen.
                            getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));

                        } else {
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Picks one of three values by mTipType: 1 returns title1 and 2 returns title2, while any
     * other value, including 3 or the unset 0, returns title3.
     */
    public <T>T getObj8TipType(T title1, T title2, T title3) {

        switch (mTipType) {
            case INT_TIP_HANDOVER_DOCS:
                return title1;

            case INT_TIP_OCCUPATION_TIPS:
                return title2;
        }

        return title3;
    }
}
