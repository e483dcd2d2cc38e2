/*
 * Base fragment for the handover-appointment screens that hands user, authority and tip callbacks
 * to its host activity. onAttach captures the host as a HoaContainerView. onViewCreated takes the
 * title bar from the host and starts a HoaTipsPresenter, and onDestroyView renews the title bar
 * and detaches that presenter. Subclasses call initDocumentsBtnLls to wire three document rows to
 * tip requests. showHoaAndFulTipDialog reuses one modal dialog across calls.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base;

import android.app.Activity;
import android.os.Bundle;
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
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentTips;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaTipsPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaAndFulTipDialogView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaContainerView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaTipsView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaTitleBarView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaUserView;
import com.welbelia.hongkong.wheelock.utils.fun.pub.view.inter.UserUpdateView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

public abstract class HoaBaseFragment<V extends BaseView, P extends BasePresenter<V>>
        extends CaBaseMvpFragment<V,P>
        implements HoaTipsView, HoaAndFulTipDialogView, UserBadAuthorityView<UserInterface>
                , HoaUserView, UserUpdateView<HoaUserInterface>{
    
    /**
     * Set only when the host activity implements HoaContainerView. onViewCreated and the
     * forwarding methods below use it without a null check, so they need such a host.
     */
    protected HoaContainerView mContainerView;
    /**
     * Taken from the container in onViewCreated and null before that. Subclass code that runs
     * after super.onViewCreated can use it to set the title and actions.
     */
    protected HoaTitleBarView mToolBarManager;
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not a HoaContainerView leaves both fields unset. A host that is one must
        // also be a FragmentActivity, because it is cast to one below to reach the support
        // fragment manager.
        if (null != activity && activity instanceof HoaContainerView) {
            mContainerView = (HoaContainerView) activity;
            // Registers this fragment as the container's current fragment each time it attaches.
            mContainerView.setCurrentFragment(this);
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Throws a NullPointerException if onAttach found no HoaContainerView host.
        mToolBarManager = mContainerView.getHoaToolBarView();
        super.onViewCreated(view, savedInstanceState);
        // A new tips presenter is made for each view and attached with this fragment as its
        // HoaTipsView. It is detached again in onDestroyView.
        mHoaTipsPresenter = new HoaTipsPresenter();
        mHoaTipsPresenter.attachView(this);
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Skipped when the container supplied no title bar.
        if (null != mToolBarManager ) {
            mToolBarManager.renew();
        }
        // The presenter is created again on the next onViewCreated, so this detach pairs with that
        // attach.
        mHoaTipsPresenter.detachView(false);
    }
    
    private HoaTipsPresenter mHoaTipsPresenter;
    
    /**
     * Maps each row to a tip number: involve-repair is 1, maintenance documents is 2 and
     * diagnostic report is 3. The presenter field is read at click time, so clicks must come after
     * onViewCreated has created it.
     */
    protected void initDocumentsBtnLls(LinearLayout llInvolveRepair,
                                       LinearLayout llMaintenanceDocuments,
                                       LinearLayout llDiagnosticReport) {
        llInvolveRepair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHoaTipsPresenter.selectTips(1);
            }
        });
        llMaintenanceDocuments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHoaTipsPresenter.selectTips(2);
            }
        });
        llDiagnosticReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHoaTipsPresenter.selectTips(3);
            }
        });
    }
    
    /**
     * Null when the host activity is not a HoaContainerView.
     */
    public HoaContainerView getContainerView(){
        return mContainerView;
    }
    
    @Override
    public void showTipUi(HandoverAppointmentTips tips) {
        mContainerView.showTipUi(tips);
    }
    
    @Override
    public Observable<HoaUserInterface> getHoaUser() {
        return mContainerView.getHoaUser();
    }
    
    @Override
    public void toSaveUser(String name) {
        mContainerView.toSaveUser(name);
    }
    
    /**
     * Built on first use and kept for the fragment's lifetime. The listener field is read when the
     * button is clicked, so the button reports to the listener from the latest call.
     */
    private AlertDialog mHoaTipDialog;// 提示对话框
    private TextView mTvHoaDialogTip;
    private HoaAndFulTipDialogListener mHoaTipDialogListener;
    
    @Override
    public void showHoaAndFulTipDialog(String str, final HoaAndFulTipDialogListener
            hoaAndFulTipDialogListener) {
        
        // The dialog is built once and then reused. Each call sets the current text and listener.
        if (mHoaTipDialog == null) {
            View tv = LayoutInflater.from(getActivity()).inflate(R.layout.hoa_dialog_tip, null,
                    false);
            TextView tvHoaDialogTip = (TextView) tv.findViewById(R.id.tv_hoa_dialog_tip);
            Button btnHoaDialogTip = (Button) tv.findViewById(R.id.btn_hoa_dialog_tip);
            mTvHoaDialogTip = tvHoaDialogTip;
            btnHoaDialogTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {// 确定按钮
                    // Dismisses before calling the listener. The dialog is built non-cancelable,
                    // so back and outside taps do not close it and this button does.
                    mHoaTipDialog.dismiss();
                    // With a null listener, the button only closes the dialog.
                    if (null != mHoaTipDialogListener){
                        mHoaTipDialogListener.onConfirmBanClick();
                    }
                }
            });
            
            mHoaTipDialog = new AlertDialog
                    .Builder(getContext()).setCancelable(false)
                    .setView(tv).create();
        }
        
        mTvHoaDialogTip.setText(str);
        mHoaTipDialogListener = hoaAndFulTipDialogListener;
        mHoaTipDialog.show();
    }
    
    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        // Any UserNotLoginException from the container propagates to the caller.
        return mContainerView.getUser_2();
    }
    
    @Override
    public void showKickOutUiAction(String str) {
        mContainerView.showKickOutUiAction(str);
    }
    
    @Override
    public void showPermissionRejectUiAction(String str) {
        mContainerView.showPermissionRejectUiAction(str);
    }
    
    @Override
    public void showIdentityInvalidationUiAction(String str) {
        mContainerView.showIdentityInvalidationUiAction(str);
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
    public Observable<HoaUserInterface> update4UserInfo() {
        return mContainerView.update4UserInfo();
    }
    
    @Override
    public boolean onBackPressed() {
        // The base returns false for every subclass that does not override this method.
        return false;
    }
}
