/*
 * A login screen fragment that takes a user name and password, hands them to a LoginPresenter, and
 * on success stores the returned account, schedules a login broadcast and closes its activity with
 * RESULT_OK. Remembered credentials and their checkbox states are read from MPSharePreference and
 * passed to the presenter's init. setEtUi, setCbUi, saveUserNameAndState and savePasswordAndState
 * are the LoginView hooks that fill the fields and persist the remember choices. The
 * forgotten-password link first requests setting info, then offers email recovery and, when a
 * phone number is known, a call option. Widget fields exist only after onCreateView binds them,
 * and the two extra presenters live from onViewCreated to onDestroyView.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.login.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.welbelia.Module.moduleImpl.view.dialog.BottomSelectorPopDialog;
import com.welbelia.hkUtils.pc_hk.inter.LoginView;
import com.welbelia.hkUtils.pc_hk.presenter.ForgetPasswordPresenter;
import com.welbelia.hkUtils.pc_hk.presenter.LoginPresenter;
import com.welbelia.hkUtils.pc_hk.view.inter.ForgetPasswordView;
import com.welbelia.hkUtils.setting.modle.bean.SettingInfo;
import com.welbelia.hkUtils.setting.presenter.CallSettingPhonePresenter;
import com.welbelia.hkUtils.setting.presenter.GetSettingInfoPresenter;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.login.model.UserDataManager;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.base.LoginBaseFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.base.LoginFragmentBuilder;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;
import com.welbelia.hongkong.wheelock.savannah.pub.model.ServerUtil;
import com.welbelia.hongkong.wheelock.savannah.pub.model.bean.EstateBean;
import com.welbelia.hongkong.wheelock.savannah.pub.model.bean.UserLoginBean;
import com.welbelia.hongkong.wheelock.savannah.pub.model.data.MPSharePreference;
import com.welbelia.hongkong.wheelock.savannah.pub.pushMsg.model.AppJpushManager;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

/**
 * 登录页面
 */
public class LoginFragment extends LoginBaseFragment<LoginView, LoginPresenter>
        implements LoginView, ForgetPasswordView {

    /**
     * Simple class name, returned by Builder.getPageTag to identify this page.
     */
    public  final static String                 PAGE_TAG                = LoginFragment.class.getSimpleName();
    /**
     * Handled in onActivityResult, where a returned estate leads to the call dialog for that
     * estate's phone number.
     */
    public static final int REQUEST_CODE_select_estate = 1;
    /**
     * Captured from the text fields when login is clicked; loginSuccess writes mPassWord into the
     * saved account, so it must hold the password that was actually submitted.
     */
    private             String                  mUserName;
    private             String                  mPassWord;
    /**
     * Created in onViewCreated and detached in onDestroyView, so they are null before the view
     * exists.
     */
    private             ForgetPasswordPresenter mForgetPasswordPresenter;
    private GetSettingInfoPresenter<LoginFragment> mGetSettingInfoPresenter;

    // 以下控件由 LoginFragment$$ViewBinder 绑定
    EditText mEditUserName;
    EditText mEditPassWord;
    Button   mBtnLogin;
    ImageView mCloseIv;

    TextView mForgetPassword;
    CheckBox mRememberUserName;
    CheckBox mRememberPassWord;
    TextView mLoginTipsTv;

    @Override
    public LoginPresenter createPresenter() {
        // The current selected estate must already exist when the presenter is created, because
        // getAppEstateId is called on it directly.
        ServerUtil.getBgServerOption().getMasterSecret();
        AppConfiguration.getInstance().getCurrentSelectedEstate().getAppEstateId();
        AppConfiguration.getInstance().getLanguageMode();
        return new LoginPresenter().setV3Interface();
    }

    @Override
    public void loginSuccess(String resultJson) {
        Toast.Short(mActivity, R.string.login_success);
        // The response JSON is parsed with Gson into a UserLoginBean, which the following lines
        // then use directly.
        UserLoginBean userLoginBean = new Gson().fromJson(resultJson, new TypeToken<UserLoginBean>() {
        }.getType());
        // 本机账号列表连同密码保存此账号, 供切换账号时重新登录
        userLoginBean.setPassword(mPassWord);
        UserDataManager.sUserDataModel.saveLocalAccount(userLoginBean);
        // 存储用户信息
        AppConfiguration.getInstance()
                .setUserLoginBean(userLoginBean)
                .commitSave();
        // 这里需要发送一个广播
        final Intent loginIntent = new Intent("android.intent.action.LOGIN_BROADCAST");
        // new Handler() binds to the calling thread's Looper, so this callback must arrive on a
        // Looper thread such as the main thread; the broadcast fires 2000 ms later, after finish()
        // below has already run.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                mActivity.sendBroadcast(loginIntent);
            }
        }, 2000);

        // 在这注册alias
        AppJpushManager.registerJpushManager();

        // 通知前一个页面已经登录成功
        getActivity().setResult(Activity.RESULT_OK);
        // setResult is called before finish so the caller receives RESULT_OK.
        getActivity().finish();
    }


    @Override
    public void onAttach(Activity activity) {
        // dataAction runs at attach time, before onCreateView, so nothing it calls may touch the
        // widget fields.
        super.onAttach(activity);

        dataAction();
    }

    private void dataAction() {

        initArgs();
    }

    @Override
    public String getRegistrationID4Jpush() {
        // Reads this device's push registration id through JPushInterface, using the host activity
        // as context.
        return JPushInterface.getRegistrationID(mActivity);
    }

    @Override
    public void showAccountExpiredUiAction() {
        showInfo(getString(R.string.utils_User_tips_Invalid_account));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is added to the container by the
        // fragment framework.
        View importView = inflater.inflate(R.layout.login_fragment_main, container, false);
        // Fills every widget field through LoginFragment$$ViewBinder; code that touches those
        // fields must run after this.
        ButterKnife.bind(this, importView);

        return importView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mForgetPasswordPresenter = new ForgetPasswordPresenter();
        mForgetPasswordPresenter.attachView(this);

        mGetSettingInfoPresenter = new GetSettingInfoPresenter<>();
        // Both presenters are attached before uiAction, since the click listeners installed there
        // use them.
        mGetSettingInfoPresenter.attachView(this);

        uiAction();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the attachView calls in onViewCreated, so each view instance attaches and
        // detaches each presenter once.
        mForgetPasswordPresenter.detachView(false);
        mGetSettingInfoPresenter.detachView(false);
    }

    void uiAction() {

        initUI();
    }


    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        this.mToolBarManager.removeToolBarManager();

        // 初始化 使用 mp的 sharePreference
        String username = MPSharePreference.getUsername(mActivity);
        String password = MPSharePreference.getPassword(mActivity);
        boolean isUsernameChecked = MPSharePreference.getUsernameState(mActivity);
        boolean isPasswordChecked = MPSharePreference.getPasswordState(mActivity);
        // The tip line always shows the same string resource, whatever the stored state.
        mLoginTipsTv.setText( R.string.login_tips_no_account);

        // The stored credentials and both remember flags go to the presenter rather than straight
        // into the widgets; setEtUi and setCbUi are the way back into the fields.
        presenter.init(mActivity, username, password, isUsernameChecked, isPasswordChecked);
    }

    @Override
    public void saveUserNameAndState(String username, boolean isChecked) {
        // The name and its remember flag are saved together, so the next initViews reads a
        // matching pair.
        MPSharePreference.saveUsername(mActivity, username);
        MPSharePreference.saveUsernameState(mActivity, isChecked);
    }
    @Override
    public void savePasswordAndState(String pwd, boolean isChecked) {
        MPSharePreference.savePassword(mActivity, pwd);
        MPSharePreference.savePasswordState(mActivity, isChecked);
    }

    @Override
    public void setEtUi(String username, String pwd) {
        mEditUserName.setText(username);
        mEditPassWord.setText(pwd);
    }

    @Override
    public void setCbUi(boolean usernameState, boolean pwdState) {
        mRememberUserName.setChecked(usernameState);
        mRememberPassWord.setChecked(pwdState);

    }

    @Override
    public String getAccountString() {
        // Reads the live field text, not mUserName, which changes only when login is clicked.
        return mEditUserName.getText().toString();
    }

    @Override
    public String getPwdString() {
        return mEditPassWord.getText().toString();
    }

    @Override
    public void showCallSettingPhoneUi(String msg, String btnLeftText, String btnRightText, final CallSettingPhonePresenter.UiCallBack uiCallBack) {
        // The left text is placed on the positive button and runs onConfirmBtnClick; the right
        // text becomes a negative button with no listener, so it only dismisses.
        new android.support.v7.app.AlertDialog.Builder(mActivity)
                .setMessage(msg)
                .setPositiveButton(btnLeftText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        uiCallBack.onConfirmBtnClick();
                    }
                })
                .setNegativeButton(btnRightText, null)
                .show();
    }

    private void setOnInteractListener() {
        this.mRememberUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles before its click listener runs, so isChecked here is already
                // the new state.
                boolean isChecked = mRememberUserName.isChecked();
                presenter.clickRemenberUserName(isChecked);
            }
        });

        this.mRememberPassWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = mRememberPassWord.isChecked();
                presenter.clickRemenberPassWord(isChecked);
            }
        });

        this.mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without setting a result, so the caller gets the default cancelled
                // result rather than RESULT_OK.
                mActivity.finish();
            }
        });
        this.mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 第一步  获取用户的账号和 密码
                mUserName = mEditUserName.getText().toString();
                mPassWord = mEditPassWord.getText().toString();
                // Login continues in doGetUserInfo; success returns through loginSuccess, which
                // saves mPassWord with the account.
                presenter.doGetUserInfo(mActivity, mUserName, mPassWord);
            }
        });
        // Debounced so rapid repeated taps do not start several setting requests.
        this.mForgetPassword.setOnClickListener(new OnDebouncedClickListener() {

            @Override
            public void onDebouncedClick(View v) {

                // The listener is set on each click just before the request, sending the settings'
                // phone number to showForgetPasswordUi; getFail is empty, so a failed request
                // shows no menu.
                mGetSettingInfoPresenter.setGetSettingInfoListener(new GetSettingInfoPresenter.GetSettingInfoListener() {
                    @Override
                    public void getSucc(SettingInfo bean) {
                        String psPhone = bean.getPSPhone();
                        showForgetPasswordUi(psPhone);
                    }

                    @Override
                    public void getFail() {

                    }
                });
                mGetSettingInfoPresenter.reqSettingInfo();

            }
        });

    }

    private void showForgetPasswordUi(final String psPhone) {
        String usEmail = getString(R.string.login_lost_via_email_registered);
        String[] btnTextArr;
        // A null or empty phone gives a single email option at position 0; a non-empty phone adds
        // the call option at position 1.
        if (!TextUtils.isEmpty(psPhone)) {
            String haveCall = getString(R.string.login_lost_via_call_office);
            btnTextArr = new String[]{usEmail, haveCall};
        } else {
            btnTextArr = new String[]{usEmail};
        }
        new BottomSelectorPopDialog(mActivity, btnTextArr, R.color.colorAccent)
                .setListener(new BottomSelectorPopDialog.Listener() {
                    @Override
                    public void onBtnItemClick(int position) {
                        // Positions follow btnTextArr order, so case 1 can only occur when psPhone
                        // was non-empty.
                        switch (position) {
                            case 0:
                                // 跳转 到忘记密码的 界面
                                showFindPassword8EmailUiAction();
                                break;
                            case 1:
                                showCallPhoneDialog(psPhone);
                                break;
                        }
                    }

                    @Override
                    public void onCancelBtnClick() {

                    }
                }).show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_select_estate:
                // A null intent returns early, which also skips the super call for this request
                // code.
                if (data == null) return;
                // Reads the estate under the "extra_selected_estate" key and offers a call to its
                // phone number.
                EstateBean selectedEstateBean = data.getParcelableExtra("extra_selected_estate");
                showCallPhoneDialog(selectedEstateBean.getPSPhone());
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showCallPhoneDialog(final String psPhone) {
        // The title is the localized prompt with the number appended; Yes passes the same number
        // to callPhone, and No only dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setTitle(getResourceString(R.string.util_toast_dialornot) + psPhone)
                .setPositiveButton(R.string.util_text_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        callPhone(psPhone);
                    }
                })
                .setNegativeButton(R.string.util_text_no, null);
        showDialog(builder);
    }

    @Override
    public void showFindPassword8EmailUiAction() {
        new FindPassword8EmailFragment.Builder(mActivity).display();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name goes to onPageEnd in onPause, so the start and end calls pair up.
        MobclickAgent.onPageStart("登录界面"); //统计页面
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("登录界面");
        MobclickAgent.onPause(getActivity());
    }

    public static class Builder extends LoginFragmentBuilder<LoginFragment> {

        public Builder(Context mActivity) {
            super(mActivity);
        }

        @Override
        public LoginFragment create() {
            // The fragment gets an empty argument Bundle, so getArguments is non-null but has no
            // entries.
            LoginFragment loginFragment = new LoginFragment();
            Bundle args = new Bundle();
            loginFragment.setArguments(args);
            return loginFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }

    /**
     * Called from dataAction during onAttach, before any view exists.
     */
    private void initArgs() {
    }
}
