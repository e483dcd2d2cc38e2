package com.welbelia.fun.appPage.presenter;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.welbelia.fun.appPage.model.AppPageUrls;
import com.welbelia.fun.appPage.view.inter.AppPageStarterView;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.List;

/**
 * Opens an app page address (AppPageUrls) or a web address through the attached view: web
 * addresses go to startWebPage, app pages first to the project's own pages and then to the module
 * named by their first path segment.
 */
public class AppPageStarterPresenter extends BasePresenter<AppPageStarterView> {

    private static final String TAG = AppPageStarterPresenter.class.getSimpleName();

    /**
     * The source of an address typed in the app's own code.
     */
    public static final String SOURCE_APP_LOCAL = "appLocal";

    /**
     * SCHEME://AUTHORITY of the app pages, ready for the module and page segments.
     */
    public Uri.Builder getAppUriBuilder() {
        return AppPageUrls.newAppUriBuilder();
    }

    /**
     * Addresses opened through this overload are logged with the source SOURCE_APP_LOCAL.
     */
    public boolean startAppPage(String url) {
        return startAppPage(url, SOURCE_APP_LOCAL);
    }

    /**
     * @param source where the address comes from ("appLocal", "html", ...), for the log
     */
    public boolean startAppPage(String url, String source) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return startAppPage(Uri.parse(url.trim()), source);
    }

    /**
     * @return false when no view is attached or nothing opens the address
     */
    public boolean startAppPage(Uri uri, String source) {
        // Checking for the view here covers every path below, since each of them calls getView().
        if (uri == null || !isViewAttached()) {
            return false;
        }
        Log.d(TAG, "startAppPage(" + source + "): " + uri);
        String scheme = uri.getScheme();
        // Web addresses are matched before the app page check and ignore case, so "HTTPS" also
        // goes to startWebPage.
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            getView().startWebPage(uri);
            return true;
        }
        if (!isAppPageUri(uri)) {
            return false;
        }
        AppPageStarterView view = getView();
        // The project's own pages are asked before the module switch. A module name they handle
        // never reaches the cases below.
        if (view.startAppModule3_projectCustom(uri)) {
            return true;
        }
        List<String> segments = uri.getPathSegments();
        String moduleName = segments.isEmpty() ? "" : segments.get(0);
        switch (moduleName) {
            case AppPageUrls.MODULE_COMMON:
                view.startAppModule1_0Common(uri);
                return true;
            case AppPageUrls.MODULE_HONGKONG_COMMON:
                view.startAppModule1_1HongkongCommon(uri);
                return true;
            case AppPageUrls.MODULE_MAINLAND_COMMON:
                view.startAppModule1_2MainlandCommon(uri);
                return true;
            case AppPageUrls.MODULE_GO_SHOP_ECOMMERCE:
                view.startAppModule2_1GoShopEcommerce(uri);
                return true;
            case AppPageUrls.MODULE_HK_OLD_MERCHANT:
                view.startAppModule2_2hkOldMerchant(uri);
                return true;
            case AppPageUrls.MODULE_CLUB_BOOKING:
                view.startAppModule2_3ClubBooking(uri);
                return true;
            case AppPageUrls.MODULE_ANNOUNCE:
                view.startAppModule2_4Announce(uri);
                return true;
            case AppPageUrls.MODULE_UNIVERSAL_ANNOUNCE:
                view.startAppModule2_5UniversalAnnounce(uri);
                return true;
            case AppPageUrls.MODULE_EASY_LIFE:
                view.startAppModule2_6EasyLife(uri);
                return true;
            case AppPageUrls.MODULE_PATROL_TASK:
                view.startAppModule2_7PatrolTask(uri);
                return true;
            case AppPageUrls.MODULE_EASY_ACTIVITY:
                view.startAppModule2_8EasyActivity(uri);
                return true;
            case AppPageUrls.MODULE_EASY_MEETING:
                view.startAppModule2_9EasyMeeting(uri);
                return true;
            default:
                Log.w(TAG, "no module opens " + uri);
                return false;
        }
    }

    /**
     * True for SCHEME://AUTHORITY/... addresses.
     */
    public static boolean isAppPageUri(Uri uri) {
        // Scheme and authority are compared ignoring case; the path is not looked at here.
        return uri != null
                && AppPageUrls.SCHEME.equalsIgnoreCase(uri.getScheme())
                && AppPageUrls.AUTHORITY.equalsIgnoreCase(uri.getAuthority());
    }
}
