/*
 * Base fragment for the Foa screens, which delegates user, login, permission and tip display to
 * the hosting activity when that activity implements FoaContainerView. onAttach binds the
 * container and registers the fragment with it. onViewCreated takes the container's toolbar and
 * creates a FoaTipsPresenter bound to this fragment, and onDestroyView renews the toolbar and
 * detaches that presenter. Subclasses wire three button layouts to the tip types and can show a
 * reusable confirm-only tip dialog.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaTips;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter.FoaTipsPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaContainerView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaTipsView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaTitleBarView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaUserView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.HoaAndFulTipDialogView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulUserView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

/**
 * 功能： Foa fragment的基类
 *
 */

public abstract class FoaBaseFragment<T extends BaseView, P extends BasePresenter<T>>
        extends CaBaseMvpFragment<T, P>
        implements
        FoaTipsView,
        HoaAndFulTipDialogView,
        UserBadAuthorityView<UserInterface>, FoaUserView, FulUserView {
    /**
     * If the activity does not implement FoaContainerView, mContainerView stays null, and
     * onViewCreated and every delegating method below dereference it.
     */
    @Override
    @CallSuper
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // 仅当容器Activity实现了FoaContainerView接口时才进行绑定
        if (activity instanceof FoaContainerView) {
            mContainerView = (FoaContainerView) activity;
            // 向容器登记当前Fragment
            mContainerView.setCurrentFragment(this);
            // The cast requires the container to also be a FragmentActivity, otherwise it throws
            // ClassCastException.
            mFragmentManager = ((FragmentActivity)activity).getSupportFragmentManager();

        }
    }

    protected FoaContainerView mContainerView;

    protected FoaTitleBarView mToolBarManager;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Depends on onAttach having bound mContainerView.
        mToolBarManager = mContainerView.getFoaToolBarView();
        super.onViewCreated(view, savedInstanceState);
        // A new tips presenter is made for each view, and onDestroyView detaches it.
        mFoaTipsPresenter = new FoaTipsPresenter();
        mFoaTipsPresenter.attachView(this);
    }

    // ------------ Dialog -------------- //
    private AlertDialog mFoaTipDialog;

    private View mFoaTipDialogView;

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // 释放ToolBar
        if (mToolBarManager != null) {
            // The toolbar belongs to the container, so only renew is called on it here, and the
            // null check covers a view that never got one.
            mToolBarManager.renew();
        }

        mFoaTipsPresenter.detachView(false);
    }

    private FoaTipsPresenter mFoaTipsPresenter;

    /**
     * Each layout maps to one tip type: the first to handover docs (1), the second to occupation
     * tips (2) and the third to acceptance tips (3). The presenter is created in onViewCreated, so
     * a click before then has no presenter to use.
     */
    protected void initDocumentsBtnLls(
            LinearLayout deliverMeterBtnLl,
            LinearLayout meterRecordBtnLl,
            LinearLayout inspectDocsBtnLl) {
        deliverMeterBtnLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFoaTipsPresenter.selectTips(FoaTipsPresenter.INT_TIP_HANDOVER_DOCS);
            }
        });

        meterRecordBtnLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFoaTipsPresenter.selectTips(FoaTipsPresenter.INT_TIP_OCCUPATION_TIPS);
            }
        });

        inspectDocsBtnLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFoaTipsPresenter.selectTips(FoaTipsPresenter.INT_TIP_ACCEPTANCE_TIPS);
            }
        });
    }

    public FoaContainerView getContainerView() {
        return mContainerView;
    }

    /**
     * 当点击交楼指南,入伙证明,验房注意事项按钮时的响应
     */
    @Override
    public void showTipUi(FoaTips mFoaTips) {
        mContainerView.showTipUi(mFoaTips);
    }

    @Override
    public Observable<FulUserInterface> getFoaUser() {
        return mContainerView.getFoaUser();
    }

    /**
     * 显示dialog，用于提示信息
     */
    @Override
    public void showFoaAndFulTipDialog(@NonNull String tipString, final HoaAndFulTipDialogView.FoaAndFulTipDialogListener listener) {
        // The dialog is not cancelable, so only the confirm button closes it. Each call replaces
        // the click listener, so only the listener from the latest call fires.
        View topDialogView;

        // The dialog is built once and reused. Each call updates the tipString and the listener.
        if (mFoaTipDialog == null) {
            mFoaTipDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.hoa_dialog_tip, null, false);
            mFoaTipDialog = new AlertDialog.Builder(getContext())
                    .setCancelable(false)
                    .setView(mFoaTipDialogView)
                    .create();
        }
        topDialogView = mFoaTipDialogView;

        TextView tipTv = (TextView) topDialogView.findViewById(R.id.tv_hoa_dialog_tip); // 提示信息文本
        Button confirmBtn = (Button) topDialogView.findViewById(R.id.btn_hoa_dialog_tip); // 确定按钮

        tipTv.setText(tipString); // 设置提示信息
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the callback runs, and a null listener just closes it.
                mFoaTipDialog.dismiss();
                if (listener != null) {
                    listener.onConfirmBanClick();
                }
            }
        });

        mFoaTipDialog.show();
    }

    /**
     * These user and authority methods hold no logic; each forwards to the container activity.
     */
    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        return mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String msg) {
        mContainerView.showKickOutUiAction(msg);
    }

    @Override
    public void showPermissionRejectUiAction(String msg) {
        mContainerView.showPermissionRejectUiAction(msg);
    }

    @Override
    public void showIdentityInvalidationUiAction(String msg) {
        mContainerView.showIdentityInvalidationUiAction(msg);
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }

    // 给view接口层用的
    @Override
    public Observable<FulUserInterface> getFulUser() {
        return mContainerView.getFulUser();
    }

    @Override
    public void toSaveUser(String serverResponse) {
        mContainerView.toSaveUser(serverResponse);
    }

    @Override
    public boolean onBackPressed() {
        // The base fragment returns false for every back press; subclasses override to change
        // that.
        return false;
    }
}
