/*
 * Changes the password of the logged-in user. The submit button passes the three field texts to
 * ResetPasswordPresenter. When the presenter reports success, showResetPasswordSuccUi shows a
 * message, clears and saves the stored user, runs the push registration again, opens the login
 * page and closes the activity. The page can be the activity's first page or be pushed from the
 * home page.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.personalCenter.view.page;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.base.LoginActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.personalCenter.presenter.ResetPasswordPresenter;
import com.welbelia.hongkong.wheelock.savannah.fun.personalCenter.view.base.PersonalCenterBaseFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.personalCenter.view.base.PersonalCenterFragmentBuilder;
import com.welbelia.hongkong.wheelock.savannah.fun.personalCenter.view.inter.ResetPasswordView;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;
import com.welbelia.hongkong.wheelock.savannah.pub.pushMsg.model.AppJpushManager;

/**
 * Reset-password page: old password, new password and its confirmation. After the change the
 * user is logged out and the login page opens.
 */
public class ResetPasswordFragment extends PersonalCenterBaseFragment<ResetPasswordView, ResetPasswordPresenter>
        implements ResetPasswordView {
    /**
     * The activity compares the incoming page tag with this value to open this page directly.
     */
    public static final String PAGE_TAG = ResetPasswordFragment.class.getSimpleName();

    /**
     * The three password fields, set in onViewCreated and read only when submit is clicked.
     */
    EditText mOldPasswordEt;
    EditText mNewPasswordEt;
    EditText mConfirmPasswordEt;

    @Override
    public ResetPasswordPresenter createPresenter() {
        return new ResetPasswordPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.personal_center_fragment_reset_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set after super, which has already reset the toolbar.
        getTitleBarManager().setTitle(R.string.login_Reset_Now);
        mOldPasswordEt = (EditText) view.findViewById(R.id.oldPasswordEt_personal_center_fragment_reset_password);
        mNewPasswordEt = (EditText) view.findViewById(R.id.newPasswordEt_personal_center_fragment_reset_password);
        mConfirmPasswordEt = (EditText) view.findViewById(R.id.confirmPasswordEt_personal_center_fragment_reset_password);
        view.findViewById(R.id.submitBtn_personal_center_fragment_reset_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The texts go to the presenter as typed; empty fields or a confirmation that does
                // not match the new password are not checked on this page.
                presenter.resetPassword(mOldPasswordEt.getText().toString(),
                        mNewPasswordEt.getText().toString(),
                        mConfirmPasswordEt.getText().toString());
            }
        });
    }

    @Override
    public void showResetPasswordSuccUi() {
        // The message is shown before the activity closes.
        showInfo(getString(R.string.password_changed));
        // Clearing and saving the user here means the login page finds nobody logged in and the
        // modules get a null user.
        AppConfiguration.getInstance().setUserLoginBean(null).commitSave();
        AppJpushManager.registerJpushManager();
        // Started from the application context, which outlives the activity closed on the next
        // line.
        LoginActivity.start(getActivity().getApplicationContext());
        // Closes the whole personal centre, including the home page if it sits below this one.
        getActivity().finish();
    }

    public static class Builder extends PersonalCenterFragmentBuilder<ResetPasswordFragment> {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public ResetPasswordFragment create() {
            ResetPasswordFragment fragment = new ResetPasswordFragment();
            // An empty bundle, so the page always has arguments even though it reads none.
            fragment.setArguments(new Bundle());
            return fragment;
        }

        @Override
        public String getPageTag() {
            // The same tag the activity checks, so a page built here and one chosen by the intent
            // are identified alike.
            return PAGE_TAG;
        }
    }
}
