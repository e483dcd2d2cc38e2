package com.welbelia.hongkong.wheelock.utils.fun.malfunction;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionClerk;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

import rx.Observable;

/**
 * Process-wide holder of the context, server option, locale and container app of the malfunction
 * (repair report) module; init must run before any getter is used, since none checks for null.
 */
public class MalfunctionModule {
    public static final String MasterSecret = "MASTER_SECRET_PLACEHOLDER";
    public static final String Version = "1.0.1";
    public static final long ClientType = 2;

    /**
     * What the module needs from the app that hosts it: the logged-in staff user and the pages the
     * module cannot open by itself.
     */
    public interface MalfunctionContainerApp {
        /**
         * The staff user now logged in, or null when nobody is.
         */
        MalfunctionClerk getMalfunctionClerk();

        void dealLogout(Activity activity);

        void backHomeUi(Activity activity);

        /**
         * Opens the login page; the Observable emits the staff user once the login succeeds.
         */
        Observable<MalfunctionClerk> startLoginUi4ResultObservable(Activity activity);

        void startWebPage(Activity activity, Uri uri);

        void startMapUi(Activity activity, String storeAddress, double storeLatitude, double storeLongitude, String storeName);
    }

    /**
     * Created on the first getInstance call; its fields stay null until init runs.
     */
    private static MalfunctionModule sMalfunctionModule;
    private Context mContext;
    private ServerOption mBgServerOption;
    private Locale mLanguageMode;
    private MalfunctionContainerApp mMalfunctionContainerApp;

    /**
     * Replaces all four values on every call; the language helpers and every request built
     * afterwards read them from here.
     */
    public void init(Context context, ServerOption bgServerOption, Locale languageMode, MalfunctionContainerApp containerApp) {
        this.mContext = context;
        this.mBgServerOption = bgServerOption;
        this.mLanguageMode = languageMode;
        this.mMalfunctionContainerApp = containerApp;
    }

    /**
     * Only the locale changes; request bodies built after this call carry the new Language id,
     * while those built before keep the old one.
     */
    public void changeLanguageMode(Locale languageMode) {
        mLanguageMode = languageMode;
    }

    /**
     * The second check inside the lock keeps concurrent first calls from creating two instances.
     */
    public static MalfunctionModule getInstance() {
        if (sMalfunctionModule == null) {
            synchronized (MalfunctionModule.class) {
                if (sMalfunctionModule == null) {
                    sMalfunctionModule = new MalfunctionModule();
                }
            }
        }
        return sMalfunctionModule;
    }

    public Context getContext() {
        return mContext;
    }

    public ServerOption getBgServerOption() {
        return mBgServerOption;
    }

    public Locale getLanguageMode() {
        return mLanguageMode;
    }

    public MalfunctionContainerApp getMalfunctionContainerApp() {
        return mMalfunctionContainerApp;
    }

    /**
     * Asks the container app on each call, so a login or logout there is seen at once; null when
     * no staff user is logged in.
     */
    public MalfunctionClerk getUser() {
        return mMalfunctionContainerApp == null ? null : mMalfunctionContainerApp.getMalfunctionClerk();
    }

    /**
     * Index used by the local name pickers: 0 simplified Chinese, 1 (traditional) Chinese, 2
     * English.
     */
    public static int getLanguageId4Local() {
        Locale languageMode = getInstance().getLanguageMode();
        // A null locale, as before init, gets the traditional Chinese index.
        if (languageMode == null) {
            return 1;
        }
        // Matched on the whole locale, so only zh_CN gives 0; zh_TW and plain zh give 1. English
        // is matched on the language alone, so en_US and en_GB both give 2.
        if (Locale.SIMPLIFIED_CHINESE.equals(languageMode)) {
            return 0;
        } else if (Locale.ENGLISH.getLanguage().equals(languageMode.getLanguage())) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Language id the repair service expects: simplified Chinese 2, every other language 1.
     */
    public static int getLanguageId4server() {
        Locale languageMode = getInstance().getLanguageMode();
        // equals is false for null, so an unset locale also sends 1.
        if (Locale.SIMPLIFIED_CHINESE.equals(languageMode)) {
            return 2;
        }
        return 1;
    }
}
