/*
 * Base fragment for screens without a presenter that handles bad-authority events itself rather
 * than through the activity. It creates a GetSettingInfoPresenter in onActivityCreated and
 * detaches it in onDestroyView. Identity invalidation uses that presenter to fetch setting info,
 * then shows a dialog offering the returned PS phone number; a failed fetch or either dialog
 * button clears the stored login and finishes the activity. Kick-out and login open LoginActivity,
 * and permission rejection goes to HkBadAuthorityViewHelper.
 */
package com.welbelia.hongkong.wheelock.savannah.pub.view.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;
import com.welbelia.hkUtils.setting.modle.bean.SettingInfo;
import com.welbelia.hkUtils.setting.presenter.GetSettingInfoPresenter;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.base.LoginActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;
import com.welbelia.hongkong.wheelock.savannah.pub.model.HkBadAuthorityViewHelper;
import com.welbelia.hongkong.wheelock.savannah.pub.pushMsg.model.AppJpushManager;
import com.welbelia.utils.mvp.BaseView;

/**
 * 本App在 未使用 mvp时 作为 View 的 Fragment 代替类
 * <p>
 * 该类包含了「流式调用」的 案例
 */
public abstract class AppBasePrefrenceFragment extends CaBaseViewFragment
        implements HkBadAuthorityHandlerView {
    private GetSettingInfoPresenter<BaseView> mBaseViewGetSettingInfoPresenter;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter exists only from onActivityCreated on; a showIdentityInvalidationUi call
        // before then would use a null field.
        mBaseViewGetSettingInfoPresenter = new GetSettingInfoPresenter<>();
        mBaseViewGetSettingInfoPresenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBaseViewGetSettingInfoPresenter.detachView(false);
    }

    @Override
    public void showIdentityInvalidationUi(final String identityInvalidationMessage) {
        // The listener is set before reqSettingInfo so the result reaches this call's handlers;
        // each call replaces the previous listener.
        mBaseViewGetSettingInfoPresenter.setGetSettingInfoListener(new GetSettingInfoPresenter.GetSettingInfoListener() {
            @Override
            public void getSucc(SettingInfo info) {
                String psPhone = info.getPSPhone();
                callPsPhoneUi(identityInvalidationMessage, psPhone);
            }

            @Override
            public void getFail() {
                logoutAndClosePage();
            }
        }).reqSettingInfo();

    }

    private void logoutAndClosePage() {
        // Clears the saved user and commits it, calls AppJpushManager.registerJpushManager, then
        // finishes the host activity; every outcome of identity invalidation ends here.
        AppConfiguration.getInstance().setUserLoginBean(null).commitSave();
        AppJpushManager.registerJpushManager();
        getActivity().finish();
    }

    private AlertDialog mIdentityInvalidationDialog;

    private void callPsPhoneUi(String title, final String PSPhone) {
        // The dialog is built once and kept, so later calls show it again with the title and phone
        // number captured on the first call.
        if (mIdentityInvalidationDialog == null)
            mIdentityInvalidationDialog = new AlertDialog.Builder(getContext())
                    .setTitle(title)
                    .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both buttons end in logoutAndClosePage, and the dialog is not
                            // cancelable, so every way out of it clears the login; confirm first
                            // passes the number to callPhone.
                            callPhone(PSPhone);
                            logoutAndClosePage();
                        }
                    })
                    .setNegativeButton(R.string.util_text_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logoutAndClosePage();
                        }
                    })
                    .setCancelable(false)
                    .create();
        mIdentityInvalidationDialog.show();
    }

    @Override
    public void showKickOutUi(String kickOutMessage) {
        // The host activity is finished first, and that same activity is then handed to
        // LoginActivity.start.
        getActivity().finish();
        showUserLoginUi();
    }

    @Override
    public void showUserLoginUi() {
        LoginActivity.start(getActivity());
    }

    @Override
    public void showPermissionRejectUi(String permissionReject) {
        new HkBadAuthorityViewHelper(getActivity()).showPermissionRejectUi(permissionReject);
    }

}
