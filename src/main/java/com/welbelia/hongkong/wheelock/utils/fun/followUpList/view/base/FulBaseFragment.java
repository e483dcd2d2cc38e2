/*
 * Base fragment for pages hosted by an activity that implements FulContainerView. On attach it
 * keeps the container and the activity's support fragment manager. On view creation it takes the
 * toolbar from the container and registers itself as the container's current fragment. When its
 * view is destroyed it renews that toolbar. All user, login and authority callbacks are forwarded
 * to the container, so fragments share one way of handling them. The fragment also owns a single
 * reusable tip dialog.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulContainerView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulTitleBarView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulUserView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaAndFulTipDialogView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;
import com.welbelia.utils.resource.Toast;

import rx.Observable;

public abstract class FulBaseFragment<V extends BaseView, P extends BasePresenter<V>>
        extends CaBaseMvpFragment<V, P>
        implements HoaAndFulTipDialogView, FulUserView, UserBadAuthorityView<UserInterface> {

    protected FulContainerView mContainerView;
    protected FulTitleBarView mToolBarManager;
    private AlertDialog mHoaTipDialog;
    private TextView mTvHoaDialogTip;
    private HoaAndFulTipDialogListener mHoaTipDialogListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must implement FulContainerView. Otherwise mContainerView stays
        // null and onViewCreated throws NullPointerException.
        if (activity instanceof FulContainerView) {
            mContainerView = (FulContainerView) activity;
            // Fills the inherited mFragmentManager with the host's support fragment manager.
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mToolBarManager = mContainerView.getFulToolBarView();
        mContainerView.setCurrentFragment(this);
        // The toolbar and the current-fragment registration are set before super runs. Subclasses
        // such as SampleFragment use mToolBarManager right after calling super.onViewCreated.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null if onViewCreated never ran for this instance.
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }
    }

    public FulTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    public FulContainerView getContainerView() {
        return mContainerView;
    }

    @Override
    public void showHoaAndFulTipDialog(String tip, final HoaAndFulTipDialogListener hoaAndFulTipDialogListener) {
        // The dialog is built once and reused. Each call sets the current tip text and listener.
        if (mHoaTipDialog == null) {
            Context context = getActivity();
            View view = LayoutInflater.from(context).inflate(R.layout.hoa_dialog_tip, null, false);

            TextView tvTip = (TextView) view.findViewById(R.id.tv_hoa_dialog_tip);
            Button btnNoConfirm = (Button) view.findViewById(R.id.btn_hoa_dialog_tip);

            mTvHoaDialogTip = tvTip;
            btnNoConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so the one passed by the latest show
                    // call is used. It may be null.
                    if (mHoaTipDialogListener != null) {
                        mHoaTipDialogListener.onConfirmBanClick();
                    }
                    mHoaTipDialog.dismiss();
                }
            });
            // Not cancelable, so the button is the only way to dismiss the dialog and the listener
            // runs before it closes.
            mHoaTipDialog = new AlertDialog.Builder(getContext())
                    .setCancelable(false)
                    .setView(view)
                    .create();
        }
        mTvHoaDialogTip.setText(tip);
        mHoaTipDialogListener = hoaAndFulTipDialogListener;
        mHoaTipDialog.show();
    }

    @Override
    public void showInfo(String info) {
        // Uses the long toast duration.
        Toast.Long(getActivity(),info);
    }

    /**
     * delegate function,from {@link #mContainerView}
     **/
    @Override
    public Observable<FulUserInterface> getFulUser() {
        return mContainerView.getFulUser();
    }

    @Override
    public void toSaveUser(String code) {
        mContainerView.toSaveUser(code);
    }


    /**
     * Intentionally empty here.
     */
    public void showUserOffLineView(String code){

    }

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        return mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String content) {
        mContainerView.showKickOutUiAction(content);
    }

    @Override
    public void showPermissionRejectUiAction(String content) {
        mContainerView.showPermissionRejectUiAction(content);
    }

    @Override
    public void showIdentityInvalidationUiAction(String content) {
        mContainerView.showIdentityInvalidationUiAction(content);
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }

    @Override
    public boolean onBackPressed() {
        // Returns false unless a subclass overrides it.
        return false;
    }
}
