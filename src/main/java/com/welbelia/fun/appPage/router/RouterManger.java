package com.welbelia.fun.appPage.router;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;

/**
 * The pages that other modules open by route (module path and page name) instead of by class.
 * A route whose activity is part of this app opens it directly with the page name in the
 * "Router_PageName" extra (the field the activities fill with ARouter.inject); a route of a
 * module outside the app goes through ARouter.
 */
public class RouterManger {

    private static final String TAG = RouterManger.class.getSimpleName();

    /**
     * The intent extra the target activities read their page name from.
     */
    public static final String EXTRA_ROUTER_PAGE_NAME = "Router_PageName";

    /**
     * Prefix of this app's activity class names. setClassName pairs each such name with the
     * package of the application context.
     */
    private static final String APP = "com.welbelia.hongkong.wheelock.savannah.fun.";

    /**
     * One page reached by route.
     */
    public static class Route {
        private final String mPath;
        private final String mPageName;
        private final String mActivityClassName;

        /**
         * @param activityClassName the activity in this app, or null for a page of another module
         */
        Route(String path, String pageName, String activityClassName) {
            mPath = path;
            mPageName = pageName;
            mActivityClassName = activityClassName;
        }

        public String getPath() {
            return mPath;
        }

        public String getPageName() {
            return mPageName;
        }

        /**
         * Opens the page from the application context, as a new task when needed.
         */
        public void navigation() {
            // A null activity class means the page belongs to another module, and ARouter resolves
            // the path. The page name travels in the same extra either way.
            if (mActivityClassName == null) {
                ARouter.getInstance().build(mPath).withString(EXTRA_ROUTER_PAGE_NAME, mPageName).navigation();
                return;
            }
            // The application context is not an activity, which is why FLAG_ACTIVITY_NEW_TASK is
            // always added below.
            Context context = BaseAppConfiguration.getContext();
            Intent intent = new Intent();
            intent.setClassName(context, mActivityClassName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_ROUTER_PAGE_NAME, mPageName);
            // A missing activity is only logged, so the caller gets no sign that nothing opened.
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "no activity for " + mPath, e);
            }
        }
    }

    /**
     * Routes of the Hong Kong common module. Each path is MODULE_PATH plus the page name, for
     * example "/hongkongCommon/appHomePage".
     */
    public static class HongkongCommon {
        public static final String MODULE_PATH = "/hongkongCommon/";

        public static class AppHomePage {
            public static final Route ROUTE = new Route(MODULE_PATH + "appHomePage", "appHomePage",
                    APP + "main.view.base.MainActivity");

            public static void routerNavigation() {
                ROUTE.navigation();
            }
        }

        public static class AppGuidancePage {
            public static final Route ROUTE = new Route(MODULE_PATH + "appGuidancePage", "appGuidancePage",
                    APP + "main.view.base.GuidancePageActivity");

            public static void routerNavigation() {
                ROUTE.navigation();
            }
        }

        public static class AppLoginPage {
            public static final Route ROUTE = new Route(MODULE_PATH + "appLoginPage", "appLoginPage",
                    APP + "login.view.base.LoginActivity");

            public static void routerNavigation() {
                ROUTE.navigation();
            }
        }

        public static class AppSettingsPage {
            public static final Route ROUTE = new Route(MODULE_PATH + "appSettingsPage", "appSettingsPage",
                    APP + "settings.view.base.SettingsActivity");

            public static void routerNavigation() {
                ROUTE.navigation();
            }
        }

        /**
         * MyProfile, PersonalInfo, ResetPassword and NicknameLoginSettings all open
         * PersonalCenterActivity. Only the page name extra tells them apart.
         */
        public static class MyProfile {
            public static final Route ROUTE = new Route(MODULE_PATH + "myProfile", "myProfile",
                    APP + "personalCenter.view.base.PersonalCenterActivity");

            public static void routerNavigation() {
                ROUTE.navigation();
            }
        }

        public static class PersonalInfo {
            public static final Route ROUTE = new Route(MODULE_PATH + "personalInfo", "personalInfo",
                    APP + "personalCenter.view.base.PersonalCenterActivity");

            public static void routerNavigation() {
                ROUTE.navigation();
            }
        }

        public static class ResetPassword {
            public static final Route ROUTE = new Route(MODULE_PATH + "resetPassword", "resetPassword",
                    APP + "personalCenter.view.base.PersonalCenterActivity");

            public static void routerNavigation() {
                ROUTE.navigation();
            }
        }

        public static class NicknameLoginSettings {
            public static final Route ROUTE = new Route(MODULE_PATH + "nicknameLoginSettings", "nicknameLoginSettings",
                    APP + "personalCenter.view.base.PersonalCenterActivity");

            public static void routerNavigation() {
                ROUTE.navigation();
            }
        }

        public static class ContactUsPage {
            public static final Route ROUTE = new Route(MODULE_PATH + "contactUsPage", "contactUsPage",
                    APP + "contactUs.view.base.ContactUsActivity");

            public static void routerNavigation() {
                ROUTE.navigation();
            }
        }

        public static class QrScanner {
            public static final Route ROUTE = new Route(MODULE_PATH + "qrScanner", "qrScanner",
                    APP + "qrScanner.view.page.QrCodeResultActivity");

            public static void routerNavigation() {
                ROUTE.navigation();
            }
        }

        /**
         * The e-resident card belongs to the e-card module, which registers its own route.
         */
        public static class EResidentCard {
            /**
             * With a null activity, navigation goes through ARouter, so this path only opens once
             * another module has registered it.
             */
            public static final Route ROUTE = new Route(MODULE_PATH + "eResidentCard", "eResidentCard", null);

            public static void routerNavigation() {
                ROUTE.navigation();
            }
        }
    }

    /**
     * Pages of the take-out module: the user's orders open as the e-commerce module's server page.
     */
    public static class TakeoutModuleAppPage {
        public static final String MODULE_PATH = "/takeoutModule/";

        public static class OrderMgt {
            public static final Route ROUTE = new Route(MODULE_PATH + "orderMgt", "orderMgt", null);

            /**
             * This page does not navigate through its ROUTE: it opens through ECommerce with the
             * application context. ROUTE only carries the path and the page name.
             */
            public static void routerNavigation() {
                ECommerce.getInstance().displayTakeoutOrders(BaseAppConfiguration.getContext());
            }
        }
    }
}
