/*
 * Declares the follow-up pages' title bar on top of the shared base bar and passes this interface
 * itself as the base bar's type parameter. It adds five controls: submit, guidance page, floor
 * plan, save and confirm. Each control has a visibility setter and a click setter, and submit and
 * confirm also have an enable setter.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * Title bar of the follow-up pages. Every setter returns the same bar so calls can be chained
 * after renew.
 */
public interface FulTitleBarView extends CaBaseTitleBarView<FulTitleBarView> {
    FulTitleBarView showSubmitTv(boolean show);

    FulTitleBarView setSubmitEnable(boolean enable);

    FulTitleBarView clickSubmitTv(View.OnClickListener listener);

    FulTitleBarView showGuidancePage(boolean isShow);

    FulTitleBarView clickGuidancePage(View.OnClickListener onClickBack);

    FulTitleBarView showFloorPlan(boolean isShow);

    FulTitleBarView clickFloorPlan(View.OnClickListener onClickBack);

    FulTitleBarView showSave(boolean visible);

    FulTitleBarView clickSave(View.OnClickListener listener);

    FulTitleBarView showConfirmTv(boolean show);

    FulTitleBarView setConfirmEnable(boolean enable);

    FulTitleBarView clickConfirmTv(View.OnClickListener listener);
}
