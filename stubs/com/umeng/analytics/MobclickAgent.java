/*
 * Stand-in for com.umeng.analytics.MobclickAgent of the Umeng analytics SDK (not served by any
 * registry). Nothing is sent anywhere: page and session calls are only kept in memory (the page
 * currently open), and nothing is recorded remotely.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    private static String sCurrentPage;

    private MobclickAgent() {
    }

    public static synchronized void onPageStart(String pageName) {
        sCurrentPage = pageName;
    }

    public static synchronized void onPageEnd(String pageName) {
        if (pageName != null && pageName.equals(sCurrentPage)) {
            sCurrentPage = null;
        }
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
