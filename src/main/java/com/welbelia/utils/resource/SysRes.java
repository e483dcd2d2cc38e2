package com.welbelia.utils.resource;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * System and resource helpers shared by every module: language choice, view visibility, the soft
 * keyboard, device information, e-mail and small string checks.
 */
public class SysRes {

    /** The marker the servers send for "not available". */
    private static final String NA_STRING = "NA";

    private SysRes() {
    }

    /**
     * True for a simplified-Chinese locale: Chinese used in mainland China or Singapore, or written
     * in the Hans script.
     */
    static boolean isSimplifiedChinese(Locale locale) {
        // Null and non-Chinese locales are never simplified.
        if (locale == null || !"zh".equals(locale.getLanguage())) {
            return false;
        }
        String country = locale.getCountry();
        // zh-CN and zh-SG are simplified whatever their script.
        if ("CN".equals(country) || "SG".equals(country)) {
            return true;
        }
        // Locale.getScript needs API 21. Below it, zh-Hans-HK counts as traditional; from 21 on it
        // counts as simplified.
        return Build.VERSION.SDK_INT >= 21 && "Hans".equals(locale.getScript());
    }

    /** True for any other Chinese locale (Taiwan, Hong Kong, Macau, or Chinese without a region). */
    static boolean isTraditionalChinese(Locale locale) {
        // Because this negates isSimplifiedChinese, a locale is never both simplified and
        // traditional.
        return locale != null && "zh".equals(locale.getLanguage()) && !isSimplifiedChinese(locale);
    }

    /**
     * Picks the value for the language of {@code languageMode}, in the order simplified Chinese,
     * traditional Chinese, English. Every locale that is not Chinese, and null, gives the English
     * value, so the result is never null when the English value is not.
     */
    public static <T> T chooseContentAccordingToLanguageMode(Locale languageMode, T simplifiedChinese,
                                                             T traditionalChinese, T english) {
        if (isSimplifiedChinese(languageMode)) {
            return simplifiedChinese;
        }
        if (isTraditionalChinese(languageMode)) {
            return traditionalChinese;
        }
        return english;
    }

    /**
     * Picks the value for the language of {@code locale}, in the order traditional Chinese,
     * simplified Chinese, English (the order of the Chi / SimChi / Eng fields of the beans). Every
     * locale that is not Chinese, and null, gives the English value.
     */
    public static <T> T getObjByLocale(Locale locale, T traditionalChinese, T simplifiedChinese, T english) {
        // Only swaps the first two values. Passing them in the order of
        // chooseContentAccordingToLanguageMode here would swap the two Chinese texts.
        return chooseContentAccordingToLanguageMode(locale, simplifiedChinese, traditionalChinese, english);
    }

    /** VISIBLE when {@code visible}, GONE otherwise; a null view is ignored. */
    public static void setVisibleOrGone(View view, boolean visible) {
        if (view == null) {
            return;
        }
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the soft keyboard for {@code view} (giving it the focus first), or hides the keyboard
     * that belongs to the view's window.
     */
    public static void showSoftInputOrNot(View view, boolean show) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (show) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The device description sent with each server request:
     * "model|osVersion|appVersionName|appVersionCode|deviceId".
     */
    public static String getDeviceInfo(Context context) {
        String versionName = "";
        String versionCode = "";
        if (context != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // versionName is null when the manifest sets none; it is sent as an empty field.
                versionName = info.versionName == null ? "" : info.versionName;
                versionCode = String.valueOf(info.versionCode);
            } catch (PackageManager.NameNotFoundException | RuntimeException e) {
                // the package is always installed; a failing package manager leaves them empty
            }
        }
        // When the package cannot be read, the version fields stay empty, e.g. "model|9|||id".
        return String.valueOf(Build.MODEL)
                .concat("|").concat(String.valueOf(Build.VERSION.RELEASE))
                .concat("|").concat(versionName)
                .concat("|").concat(versionCode)
                .concat("|").concat(getDeviceUniqueID(context));
    }

    /** The ANDROID_ID of this device, or "" when it cannot be read. */
    public static String getDeviceUniqueID(Context context) {
        if (context == null) {
            return "";
        }
        // ANDROID_ID can be null, which becomes "".
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** False for null and for the server's "NA" marker (any case, surrounding blanks ignored). */
    public static boolean isNotNAstring(String str) {
        // " na " gives false; "" gives true.
        return str != null && !NA_STRING.equalsIgnoreCase(str.trim());
    }

    /** True when {@code email} is one well-formed e-mail address, taken as it is. */
    public static boolean isEmailStrValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** The string resource {@code resId} formatted with {@code args}. */
    public static String formatResString(Context context, int resId, Object... args) {
        // Formats with the default locale, so numbers in args follow the device language.
        return String.format(context.getString(resId), args);
    }

    /** {@code dp} density-independent pixels converted to pixels for this context's screen. */
    public static float getDpDimen(Context context, int dp) {
        // E.g. 16 dp at a density of 2.0 gives 32.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Opens the mail app with a new message. Empty arguments are left out; the user picks the
     * mail app from the chooser.
     */
    public static void sendEmail(Context context, String address, String subject, String content, String ccAddress) {
        // SENDTO with "mailto:" lets only mail apps answer, not every share target.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        if (!TextUtils.isEmpty(address)) {
            intent.putExtra(Intent.EXTRA_EMAIL, address.split("[,;\uff0c]"));
        }
        if (!TextUtils.isEmpty(ccAddress)) {
            intent.putExtra(Intent.EXTRA_CC, ccAddress.split("[,;\uff0c]"));
        }
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (!TextUtils.isEmpty(content)) {
            intent.putExtra(Intent.EXTRA_TEXT, content);
        }
        Intent chooser = Intent.createChooser(intent, null);
        // Starting an activity from a context that is not an activity requires NEW_TASK; otherwise
        // startActivity throws.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            L.e(e, "no mail app");
        }
    }

    /**
     * Starts the installed app {@code packageName}; when it is not installed, opens its page in the
     * app store instead.
     */
    public static void openAppByPackageName(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // No launch intent means the package is missing or has no launcher activity. Either way
        // the store page opens.
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app handles market: links, so the store's web page opens in a browser instead.
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            // The new intent needs the flag again; the earlier one is discarded.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e2) {
                L.e(e2, "cannot open " + packageName);
            }
        }
    }

    /**
     * The first address of this device that is not a loopback address: IPv4 when {@code useIPv4},
     * otherwise IPv6 (without its zone suffix). "" when there is none.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            // Any failure here, including a null interface list, ends in the catch below and gives
            // "".
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    String host = address.getHostAddress();
                    boolean isIPv4 = address instanceof Inet4Address;
                    // The first match in enumeration order wins. With several interfaces, which
                    // one that is depends on the system.
                    if (useIPv4 && isIPv4) {
                        return host;
                    }
                    if (!useIPv4 && !isIPv4) {
                        // Drops the zone, e.g. "fe80::1%wlan0" becomes "FE80::1".
                        int zone = host.indexOf('%');
                        return (zone < 0 ? host : host.substring(0, zone)).toUpperCase(Locale.US);
                    }
                }
            }
        } catch (Exception e) {
            L.e(e, "cannot read the network interfaces");
        }
        return "";
    }

    /**
     * Moves {@code viewPager} to its next page every {@code intervalMillis} ms, back to the first
     * after the last, for as long as the pager is attached to a window.
     */
    public static void startSwitchViewPager(final ViewPager viewPager, final long intervalMillis) {
        if (viewPager == null) {
            return;
        }
        // Main looper, so the pager is changed on the UI thread whichever thread calls this.
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable switcher = new Runnable() {
            @Override
            public void run() {
                PagerAdapter adapter = viewPager.getAdapter();
                // With zero or one page nothing moves, but the loop keeps rescheduling.
                if (adapter != null && adapter.getCount() > 1) {
                    // E.g. 3 pages on page 2 go to page 0.
                    int next = (viewPager.getCurrentItem() + 1) % adapter.getCount();
                    viewPager.setCurrentItem(next, true);
                }
                // Reschedules itself. Only removeCallbacks in the detach listener stops the loop.
                handler.postDelayed(this, intervalMillis);
            }
        };
        viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Remove before posting, so reattaching never runs two loops.
                handler.removeCallbacks(switcher);
                handler.postDelayed(switcher, intervalMillis);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(switcher);
            }
        });
        // Started here because a pager that is already attached gets no attach callback. The
        // remove in onViewAttachedToWindow keeps a later attach from doubling it.
        handler.postDelayed(switcher, intervalMillis);
    }
}
