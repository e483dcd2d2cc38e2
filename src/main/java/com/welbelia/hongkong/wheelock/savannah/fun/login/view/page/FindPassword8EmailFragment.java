/*
 * Lets a user request a forgotten password by email. When the bound reset button is clicked, the
 * account typed in the EditText is trimmed and passed to FindPassword8EmailPresenter. Of the
 * FindPassword8EmailView callbacks, one closes the page, one asks the presenter for a no-email
 * tip, and callPsPhone does nothing. The toolbar title is set once the view is created.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.login.view.page;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.welbelia.MerchantModule.bean.ServerResultTypeBean;
import com.welbelia.hkUtils.pc_hk.presenter.FindPassword8EmailPresenter;
import com.welbelia.hkUtils.pc_hk.view.FindPassword8EmailView;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.base.LoginBaseFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.base.LoginFragmentBuilder;
import com.welbelia.utils.resource.SysRes;

public class FindPassword8EmailFragment extends LoginBaseFragment<FindPassword8EmailView, FindPassword8EmailPresenter>
        implements FindPassword8EmailView {
    public static class Builder extends LoginFragmentBuilder<FindPassword8EmailFragment> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public FindPassword8EmailFragment create() {
            // An empty arguments Bundle, because the page reads no arguments.
            FindPassword8EmailFragment fragment = new FindPassword8EmailFragment();
            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }

    public static final String PAGE_TAG = FindPassword8EmailFragment.class.getSimpleName();

    String mUserName;
    private ServerResultTypeBean mResetPasswordTypeBean;

    //----lifecycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.login_fragment_forget_password, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the keyboard before ButterKnife.unbind sets mResetAccountEt to null. Swapping
        // these two lines would pass null here.
        SysRes.showSoftInputOrNot(mResetAccountEt, false);
        ButterKnife.unbind(this);
    }

    @Override
    public FindPassword8EmailPresenter createPresenter() {
        return new FindPassword8EmailPresenter();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    void uiAction() {
        initUI();
    }

    private void initUI() {
        mToolBarManager.show().setTitle(R.string.login_forget_password);
    }

    EditText mResetAccountEt;

    public void onClick() {
        presenter.findLostPassword8EmailV3(mResetAccountEt.getText().toString().trim());
    }

    /**
     * 关闭当前页面并返回上一个页面
     */
    @Override
    public void closePage() {
        mActivity.onBackPressed();
    }

    /**
     * 当用户没有提供邮箱时
     */
    @Override
    public void showNotProvideEmailUiAction() {
        // The tip is left to the presenter; this view adds no UI of its own.
        presenter.tipOnlyAfterNotProvideEmail();
    }

    @Override
    public void callPsPhone() {

    }

}
