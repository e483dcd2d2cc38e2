package com.welbelia.fun.appPage.model;

import android.net.Uri;

/**
 * App page addresses: SCHEME://AUTHORITY/module/page?parameters. The first path segment names the
 * module that opens the page (see AppPageStarterPresenter), the second the page.
 */
public class AppPageUrls {

    /**
     * Scheme and authority shared by every address built here.
     */
    public static final String SCHEME = "welbelia";
    public static final String AUTHORITY = "appPage";

    public static final String MODULE_COMMON = "common";
    public static final String MODULE_HONGKONG_COMMON = "hongkongCommon";
    public static final String MODULE_MAINLAND_COMMON = "mainlandCommon";
    public static final String MODULE_GO_SHOP_ECOMMERCE = "goShopEcommerce";
    public static final String MODULE_HK_OLD_MERCHANT = "hkOldMerchant";
    public static final String MODULE_CLUB_BOOKING = "clubBooking";
    public static final String MODULE_ANNOUNCE = "announce";
    public static final String MODULE_UNIVERSAL_ANNOUNCE = "universalAnnounce";
    public static final String MODULE_EASY_LIFE = "easyLife";
    public static final String MODULE_PATROL_TASK = "patrolTask";
    public static final String MODULE_EASY_ACTIVITY = "easyActivity";
    public static final String MODULE_EASY_MEETING = "easyMeeting";

    /**
     * SCHEME://AUTHORITY, ready for the module and page segments.
     */
    public static Uri.Builder newAppUriBuilder() {
        // Returns a fresh builder on each call, so callers can append their own path segments and
        // query parameters.
        return new Uri.Builder().scheme(SCHEME).authority(AUTHORITY);
    }

    static String newAppLocalInstance(String moduleName, String pageName) {
        return newAppUriBuilder().appendPath(moduleName).appendPath(pageName).build().toString();
    }

    /**
     * Pages of the goShopEcommerce module.
     */
    public static class GoShopEcommerce {
        public static final String MODULE_NAME = MODULE_GO_SHOP_ECOMMERCE;

        public static class EcHome {
            public static final String PAGE_NAME = "ecHome";
            /**
             * Equals the path part of the address newAppLocalInstance builds, for example
             * "/goShopEcommerce/ecHome", so an incoming address can be matched against it.
             */
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return AppPageUrls.newAppLocalInstance(MODULE_NAME, PAGE_NAME);
            }
        }

        public static class EcFlashSale {
            public static final String PAGE_NAME = "ecFlashSale";
            /**
             * Path "/goShopEcommerce/ecFlashSale", the path part of this page's full address.
             */
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return AppPageUrls.newAppLocalInstance(MODULE_NAME, PAGE_NAME);
            }
        }
    }

    /**
     * Pages of the clubBooking module, built the same way as the shop pages.
     */
    public static class ClubBooking {
        public static final String MODULE_NAME = MODULE_CLUB_BOOKING;

        public static class CbRecordList {
            public static final String PAGE_NAME = "cbRecordList";
            /**
             * Path "/clubBooking/cbRecordList", matching the address from newAppLocalInstance
             * below.
             */
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return AppPageUrls.newAppLocalInstance(MODULE_NAME, PAGE_NAME);
            }
        }
    }
}
