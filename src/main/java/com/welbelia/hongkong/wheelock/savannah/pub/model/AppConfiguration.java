package com.welbelia.hongkong.wheelock.savannah.pub.model;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.welbelia.AnnounceModule.AnnounceMvpModule;
import com.welbelia.InboxModule.InboxMvpModule;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.hongkong.wheelock.savannah.pub.model.bean.EstateBean;
import com.welbelia.hongkong.wheelock.savannah.pub.model.bean.UserLoginBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.utils.resource.SysRes;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Locale;

/**
 * The app's own settings kept on the device: the logged-in user, the language, the push switch,
 * and the one-time flags (first login of a user, the handover notice, the first-start warning).
 * Created once in Application.onCreate through the Builder; the setters change the values in
 * memory and commitSave writes them.
 */
public class AppConfiguration extends BaseAppConfiguration {

    /**
     * Renaming the file or a key makes stored values unreadable. Existing users then start logged
     * out with defaults.
     */
    private static final String PREFS_NAME = "app_configuration";
    private static final String KEY_USER_LOGIN_BEAN = "user_login_bean";
    private static final String KEY_LANGUAGE_MODE = "language_mode";
    private static final String KEY_OPEN_JPUSH_NOTIFICATION = "open_jpush_notification";
    private static final String KEY_FIRST_WARNING = "first_warning";
    private static final String KEY_SELECTED_ESTATE = "selected_estate";
    /**
     * A prefix plus the user id gives one flag per user. A null id becomes the text "null" in the
     * key.
     */
    private static final String KEY_PREFIX_FIRST_LOGIN = "first_login_";
    private static final String KEY_PREFIX_NOTICE_HANDOVER = "notice_of_handover_reservation_";
    private static final String KEY_PREFIX_ESTATE_DISCLAIM = "estate_disclaim_";

    /**
     * The language of a first start: the app is for Hong Kong residents.
     */
    public static final Locale DEFAULT_LANGUAGE_MODE = Locale.TRADITIONAL_CHINESE;

    private final SharedPreferences mPreferences;
    private UserLoginBean mUserLoginBean;
    private Locale mLanguageMode;
    private boolean mOpenJpushNotification;
    private EstateBean mSelectedEstate;

    public static class Builder {
        public AppConfiguration create(Context context) {
            // Keeps the application context, not an activity, since the instance lives for the
            // process. The given context is used only when there is none.
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            return new AppConfiguration(appContext);
        }
    }

    private AppConfiguration(Context context) {
        super(context);
        mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Stored text that Gson cannot read gives null, so the app starts logged out.
        mUserLoginBean = parse(mPreferences.getString(KEY_USER_LOGIN_BEAN, null), UserLoginBean.class);
        mLanguageMode = readLanguageMode(mPreferences);
        // Push is on until the user turns it off and it is saved.
        mOpenJpushNotification = mPreferences.getBoolean(KEY_OPEN_JPUSH_NOTIFICATION, true);
        mSelectedEstate = parse(mPreferences.getString(KEY_SELECTED_ESTATE, null), EstateBean.class);
    }

    /**
     * The instance made by the Builder (BaseAppConfiguration keeps it, with its context); null
     * before Application.onCreate ran.
     */
    public static AppConfiguration getInstance() {
        return (AppConfiguration) BaseAppConfiguration.getInstance();
    }

    // ------------------------------------------------------------ user

    /**
     * @throws UserNotLoginException when nobody is logged in
     */
    public UserLoginBean getUserLoginBean() throws UserNotLoginException {
        if (mUserLoginBean == null) {
            throw new UserNotLoginException("user not login");
        }
        return mUserLoginBean;
    }

    /**
     * null logs the user out (after commitSave).
     */
    public AppConfiguration setUserLoginBean(UserLoginBean userLoginBean) {
        // Changes memory only. The modules and storage see it at commitSave.
        mUserLoginBean = userLoginBean;
        return this;
    }

    /**
     * The user as the server's json text; empty or unreadable text logs the user out.
     */
    public AppConfiguration setUserLoginBeanStr(String userLoginBeanStr) {
        mUserLoginBean = parse(userLoginBeanStr, UserLoginBean.class);
        return this;
    }

    public boolean ifIsLogin() {
        return mUserLoginBean != null;
    }

    /**
     * The stored json text as an object; null for empty or unreadable text.
     */
    private static <T> T parse(String json, Class<T> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True until saveNoFirstLogin was called for this user.
     */
    public boolean isFirstLogin(String userId) {
        // A user id never seen before counts as a first login.
        return mPreferences.getBoolean(KEY_PREFIX_FIRST_LOGIN + userId, true);
    }

    public void saveNoFirstLogin(String userId) {
        // Written at once with commit, unlike the fields that wait for commitSave.
        mPreferences.edit().putBoolean(KEY_PREFIX_FIRST_LOGIN + userId, false).commit();
    }

    public boolean hasConfirmNoticeOfHandoverReservation(String userId) {
        // False until setHasConfirmNoticeOfHandoverReservation ran while this user was logged in.
        return mPreferences.getBoolean(KEY_PREFIX_NOTICE_HANDOVER + userId, false);
    }

    /**
     * Records the confirmation for the logged-in user; does nothing without one.
     */
    public void setHasConfirmNoticeOfHandoverReservation() {
        if (mUserLoginBean == null) {
            return;
        }
        mPreferences.edit().putBoolean(KEY_PREFIX_NOTICE_HANDOVER + mUserLoginBean.getUserId(), true).commit();
    }

    // ------------------------------------------------------------ estate

    /**
     * The estate chosen on the estate page (see setCurrentSelectedEstate); ServerUtil's default
     * estate until one is chosen. The modules are given it when the app starts.
     */
    public EstateBean getCurrentSelectedEstate() {
        return mSelectedEstate != null ? mSelectedEstate : ServerUtil.getDefaultSelectedEstate();
    }

    /**
     * The estate chosen on the estate page; kept by commitSave.
     */
    public AppConfiguration setCurrentSelectedEstate(EstateBean estateBean) {
        // null brings back the default estate in memory. commitSave then leaves the stored estate
        // as it was, so it returns on the next start.
        mSelectedEstate = estateBean;
        return this;
    }

    // ------------------------------------------------------------ flags of the first start

    /**
     * True while the first-start warning (the privacy statement) has not been agreed to.
     */
    public boolean isFirstWarning() {
        return mPreferences.getBoolean(KEY_FIRST_WARNING, true);
    }

    /**
     * True while the disclaimer of the current estate has not been agreed to.
     */
    public boolean isShowCurrentEstateDisclaimOrNot() {
        // One flag per estate, keyed by its app estate id.
        return mPreferences.getBoolean(KEY_PREFIX_ESTATE_DISCLAIM + getCurrentSelectedEstate().getAppEstateId(), true);
    }

    // ------------------------------------------------------------ push

    public boolean isOpenJpushNotification() {
        return mOpenJpushNotification;
    }

    public AppConfiguration setOpenJpushNotification(boolean open) {
        mOpenJpushNotification = open;
        return this;
    }

    // ------------------------------------------------------------ language

    @Override
    public Locale getLanguageMode() {
        return mLanguageMode;
    }

    public AppConfiguration setLanguageMode(Locale languageMode) {
        // Never null after this, so commitSave can write it.
        mLanguageMode = languageMode == null ? DEFAULT_LANGUAGE_MODE : languageMode;
        return this;
    }

    /**
     * Picks the value for the app's language, in the order simplified Chinese, traditional
     * Chinese, English.
     */
    public static <T> T chooseObj8LanguageMode(T simplifiedChinese, T traditionalChinese, T english) {
        AppConfiguration instance = getInstance();
        // Before the Builder has run, the default language is used.
        Locale languageMode = instance == null ? DEFAULT_LANGUAGE_MODE : instance.getLanguageMode();
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, simplifiedChinese, traditionalChinese, english);
    }

    /**
     * Puts the app's language into the application's resources and the default locale, so texts
     * loaded from now on are in that language.
     */
    @SuppressWarnings("deprecation")
    public static void initLanguage() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        AppConfiguration instance = getInstance();
        Locale locale = instance == null ? DEFAULT_LANGUAGE_MODE : instance.getLanguageMode();
        // Also changes the formatting of dates and numbers for the whole process.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // A copy, so the live configuration changes only through updateConfiguration.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * A context whose resources are in the app's language (for Activity.attachBaseContext).
     */
    public static Context createNewLanguageConfigurationContext(Context base) {
        AppConfiguration instance = getInstance();
        // Without an instance the stored tag is read directly, so the language is right from the
        // first activity.
        Locale locale = instance != null
                ? instance.getLanguageMode()
                : readLanguageMode(base.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
        // createConfigurationContext exists from API 17. Below it the base is returned and only
        // initLanguage sets the language.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return createConfigurationContext17(base, locale);
        }
        return base;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static Context createConfigurationContext17(Context base, Locale locale) {
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        return base.createConfigurationContext(configuration);
    }

    private static Locale readLanguageMode(SharedPreferences preferences) {
        String tag = preferences.getString(KEY_LANGUAGE_MODE, null);
        if (TextUtils.isEmpty(tag)) {
            return DEFAULT_LANGUAGE_MODE;
        }
        // The tag is what commitSave writes with Locale.toString: "zh_TW" gives Locale("zh", "TW")
        // and "en" gives Locale("en"). The limit of 2 puts everything after the first underscore
        // into the country.
        String[] parts = tag.split("_", 2);
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    // ------------------------------------------------------------ saving

    /**
     * Writes the user, the language, the push switch and the chosen estate; returns whether the
     * write succeeded.
     */
    public boolean commitSave() {
        // The modules take the stored user at once, before the page that the login was for asks.
        boolean isVisitor = mUserLoginBean != null && mUserLoginBean.isVisitor();
        ClubHouseMvpModule.getInstance().setUser(mUserLoginBean, true);
        AnnounceMvpModule.getInstance().setUser(mUserLoginBean, isVisitor);
        InboxMvpModule.getInstance().setUser(mUserLoginBean, isVisitor);
        SharedPreferences.Editor editor = mPreferences.edit();
        // Removing the key makes the next start read no user.
        if (mUserLoginBean == null) {
            editor.remove(KEY_USER_LOGIN_BEAN);
        } else {
            editor.putString(KEY_USER_LOGIN_BEAN, new Gson().toJson(mUserLoginBean));
        }
        editor.putString(KEY_LANGUAGE_MODE, mLanguageMode.toString());
        editor.putBoolean(KEY_OPEN_JPUSH_NOTIFICATION, mOpenJpushNotification);
        // A null estate writes nothing and leaves the earlier stored one.
        if (mSelectedEstate != null) {
            editor.putString(KEY_SELECTED_ESTATE, new Gson().toJson(mSelectedEstate));
        }
        // Synchronous. false means storage was not written, though the modules already hold the
        // new user.
        return editor.commit();
    }
}
