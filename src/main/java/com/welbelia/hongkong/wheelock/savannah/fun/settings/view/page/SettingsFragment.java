/*
 * Settings page built from the R.xml.settings preferences. onCreate loads the preference tree.
 * onCreateView then creates and attaches the settings and disclaimer presenters and fills in each
 * preference's summary, state, intent or click handler. While the page is resumed it listens for
 * shared-preference changes: toggling notifications stores the choice and registers push again,
 * and changing the language saves and applies the locale and then returns to MainActivity. Tapping
 * clear-cache empties the caches through the presenter. The remaining overrides pass login and
 * authority events to the host activity when it implements UserBadAuthorityView.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.settings.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBasePreferenceFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hkUtils.setting.presenter.DisclaimerPresenter;
import com.welbelia.hkUtils.setting.presenter.SettingPresenter;
import com.welbelia.hkUtils.setting.view.inter.DisclaimerView;
import com.welbelia.hkUtils.setting.view.inter.SettingBaseView;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;
import com.welbelia.hongkong.wheelock.savannah.pub.model.bean.UserLoginBean;
import com.welbelia.hongkong.wheelock.savannah.pub.pushMsg.model.AppJpushManager;
import com.welbelia.hongkong.wheelock.savannah.pub.utils.FileUtil;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

import rx.Observable;

public class SettingsFragment extends CaBasePreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener, SettingBaseView, DisclaimerView {

    private SettingPresenter mSettingPresenter;
    private DisclaimerPresenter<DisclaimerView> mDisclaimerPresenter;

    private static final String PREF_KEY_VERSION = "version";
    private static final String PREF_KEY_COMMENT = "score_comment";
    private static final String PREF_KEY_disclaim = "disclaim";
    private static final String PREF_KEY_CACHE_CLEAR = "clear_cache";
    public static final String PREF_KEY_NOTIFICATION = "notification";
    public static final String PREF_KEY_LANGUAGE = "language_mode";
    public static final String PREF_KEY_FONT_SIZE = "text_size";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArgs();
        // Preferences must be loaded here, before onCreateView, because every init method there
        // looks them up by key with findPreference.
        addPreferencesFromResource(R.xml.settings);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("设定");
        MobclickAgent.onResume(this.getActivity());
        // The listener is registered in onResume and removed in onPause, so changes are acted on
        // only while the page is in front.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设定");
        MobclickAgent.onPause(this.getActivity());
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenters are created before the init calls because initVersion and
        // initScoreComment call into mSettingPresenter.
        mSettingPresenter = new SettingPresenter();
        mSettingPresenter.attachView(this);

        mDisclaimerPresenter = new DisclaimerPresenter<>();
        mDisclaimerPresenter.attachView(this);

        initLanguage();
        initClearCache();
        initVersion();
        initScoreComment();
        initDisclaimer();
        initNotification();

        View view = inflater.inflate(R.layout.settings_fragment_home, container, false);
        return view;
    }

    private void initNotification() {
        SwitchPreference preference = (SwitchPreference) findPreference(PREF_KEY_NOTIFICATION);
        // Syncs the switch with the flag kept by AppConfiguration. This runs before onResume
        // registers the change listener, so setting the state here fires no change callback.
        preference.setChecked(AppConfiguration.getInstance().isOpenJpushNotification());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSettingPresenter.detachView(false);
        mDisclaimerPresenter.detachView(false);
    }

    private void initLanguage() {
        ListPreference language = (ListPreference) findPreference(PREF_KEY_LANGUAGE);
        int index = AppConfiguration.chooseObj8LanguageMode(2, 0, 1);
        // The same index picks the summary text from R.array.language_items and the selected
        // entry, so that array must line up with the preference's entries. setValueIndex also
        // writes the value, but the listener is not registered yet, so it causes no restart.
        language.setSummary(this.getResources().getStringArray(R.array.language_items)[index]);
        language.setValueIndex(index);
    }

    //初始化清除数据/沙盒数据
    private void initClearCache() {
        Preference clearCache = findPreference(PREF_KEY_CACHE_CLEAR);
        // The summary is the current cache size as text from FileUtil; clicks go to this
        // fragment's onPreferenceClick.
        clearCache.setSummary(FileUtil.getCacheFileSize(this.getActivity()));
        clearCache.setOnPreferenceClickListener(this);
    }

    //初始化版本号码
    private void initVersion() {
        Preference version = findPreference(PREF_KEY_VERSION);
        version.setSummary(mSettingPresenter.getVersionNum(this.getActivity(), false, "2.0.2__9b63bc1_210703_1533"));
    }

    //初始化好评
    private void initScoreComment() {
        Preference scoreComment = findPreference(PREF_KEY_COMMENT);
        // With an intent set and no click handler of its own, tapping the item starts that intent
        // directly.
        scoreComment.setIntent(mSettingPresenter.getAppStortIntent(this.getActivity()));
    }

    @Override
    public Context getContext() {
        // Returns the host activity, which is null while the fragment is not attached.
        return getActivity();
    }

    //免責聲明
    private void initDisclaimer() {
        Preference disclaimer = findPreference(PREF_KEY_disclaim);
        disclaimer.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                mDisclaimerPresenter.setUserHttps(true);
                mDisclaimerPresenter.showDisclaimer();
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    /*
    * 顯示免責聲明
    * */
    @Override
    public void showDisclaimerUi(String disclaimer, String disclaimerDetail) {
        // Optional mode: the dialog can be cancelled and has no follow-up listener.
        showDisclaimerDialog(this.getActivity(), disclaimer, disclaimerDetail, false, null);
    }

    /**
     * When isMust is true, the button keeps its layout text and the dialog cannot be cancelled, so
     * only the button closes it. When false, the button is relabelled with the confirm string and
     * back or an outside touch cancels the dialog. A context that is not an Activity shows
     * nothing. The listener, if given, runs after the dialog is dismissed.
     */
    public static void showDisclaimerDialog(Context context, String disclaimer, String disclaimerDetail, boolean isMust, final View.OnClickListener listener) {
        if (!(context instanceof Activity)) {
            return;
        }
        View view = View.inflate(context, R.layout.settings_layout_disclaimer_dialog, null);
        final AlertDialog lDialog = new AlertDialog.Builder(context).create();
        ((WebView) view.findViewById(R.id.msgWv_settings_layout_disclaimer_dialog)).loadDataWithBaseURL(null, disclaimerDetail, "text/html", "utf-8", null);
        TextView agreeBtn = (TextView) view.findViewById(R.id.agreeBtn_settings_layout_disclaimer_dialog);
        if (!isMust) {
            agreeBtn.setText(R.string.util_text_confirm);
        }
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        lDialog.setTitle(disclaimer);
        lDialog.setView(view);
        lDialog.setCancelable(!isMust);
        lDialog.show();
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        // Only the clear-cache key is handled, but every click still returns true as handled.
        if (preference.getKey().equals(PREF_KEY_CACHE_CLEAR)) {
            Activity activity = this.getActivity();
            mSettingPresenter.clearCache(activity, new SettingPresenter.HandleStateListener() {

                @Override
                public void HandleSucc() {
                    // On success the summary is reset to the formatted size of zero bytes; a
                    // failure leaves the old size shown.
                    preference.setSummary(FileUtil.getFormatFileSize(0.0));
                }

                @Override
                public void HandleFail() {
                }
            });

            // The handover-appointment owner cache is removed right after clearCache is called,
            // without waiting for its callback. When no user is logged in, getUser_2 throws and
            // this step is skipped.
            try {
                HoaDataManager.deleteHoaOwnerInfoCache(getUser_2());
            } catch (UserNotLoginException e) {
            }
        }
        return true;
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        switch (key) {
            case PREF_KEY_NOTIFICATION:
                // The flag is read 500 ms later on a Handler tied to the current thread's looper,
                // with true as the default. It is stored in AppConfiguration before push
                // registration runs again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean open = sharedPreferences.getBoolean(key, true);
                        AppConfiguration.getInstance().setOpenJpushNotification(open).commitSave();
                        AppJpushManager.registerJpushManager();
                    }
                }, 500);
                break;
            case PREF_KEY_LANGUAGE:
                // Stored values are index strings: 0 gives traditional Chinese, 1 gives English
                // and any other number gives simplified Chinese. For example, "1" parses to 1 and
                // selects Locale.ENGLISH.
                int mode = Integer.parseInt(sharedPreferences.getString(key, null));
                Locale locale = mode == 0
                        ? Locale.TRADITIONAL_CHINESE
                        : mode == 1
                        ? Locale.ENGLISH
                        : Locale.SIMPLIFIED_CHINESE;
                // The locale is saved and applied first, and only then is user info refreshed and
                // MainActivity brought forward.
                AppConfiguration.getInstance().setLanguageMode(locale).commitSave();
                AppConfiguration.initLanguage();
                mSettingPresenter.updateCurrentUserInfo();
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MainActivity
                // in the task, this settings screen among them.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void doAfterGetUserInfo(String responseStr) {

    }

    // Module interface implements

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        // Any UserNotLoginException from AppConfiguration is replaced by a new one with an empty
        // message.
        try {
            return AppConfiguration.getInstance().getUserLoginBean();
        } catch (UserNotLoginException e) {
            throw new UserNotLoginException("");
        }
    }

    @Override
    public void showUserNoExistUiAction() {
        // The Observable returned by the login flow is discarded here.
        this.showUserLoginUiAction();
    }

    @Override
    public void showIdentityInvalidationUiAction(String msg) {
        if (getUserBadAuthorityView() != null) {
            getUserBadAuthorityView().showIdentityInvalidationUiAction(msg);
        }
        if (getUserBadAuthorityView1() != null) {
            getUserBadAuthorityView1().showIdentityInvalidationUiAction(msg);
        }
    }

    @Override
    public void showKickOutUiAction(String msg) {
        if (getUserBadAuthorityView() != null) {
            getUserBadAuthorityView().showKickOutUiAction(msg);
        }
        if (getUserBadAuthorityView1() != null) {
            getUserBadAuthorityView1().showKickOutUiAction(msg);
        }
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        // Only the first getter is consulted. When the host is not such a view, an empty
        // Observable completes without emitting a user.
        if (getUserBadAuthorityView() != null) {
            return getUserBadAuthorityView().showUserLoginUiAction();
        }
        return Observable.empty();
    }

    @Override
    public void showPermissionRejectUiAction(String msg) {
        if (getUserBadAuthorityView() != null) {
            getUserBadAuthorityView().showPermissionRejectUiAction(msg);
        }
        if (getUserBadAuthorityView1() != null) {
            getUserBadAuthorityView1().showPermissionRejectUiAction(msg);
        }
    }

    /**
     * The generic argument is not checked at run time, so this cast succeeds whenever the activity
     * implements UserBadAuthorityView, and both getters then return the same object. Otherwise the
     * ClassCastException is caught and null is returned; a missing activity also yields null.
     */
    public UserBadAuthorityView<UserInterface> getUserBadAuthorityView() {
        Activity activity = this.getActivity();
        try {
            return (UserBadAuthorityView<UserInterface>) activity;
        } catch (Exception e) {
            return null;
        }
    }

    public UserBadAuthorityView<UserLoginBean> getUserBadAuthorityView1() {
        Activity activity = this.getActivity();
        try{
            return (UserBadAuthorityView<UserLoginBean>) activity;
        } catch (Exception e) {
            return null;
        }
    }

    private void initArgs() {
    }

}
