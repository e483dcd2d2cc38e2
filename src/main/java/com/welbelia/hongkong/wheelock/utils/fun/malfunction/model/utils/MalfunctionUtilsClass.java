package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.mainland.publibs.helper.Helper_BigDecimal;
import com.welbelia.utils.serverrequest.ServerOption;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.math.BigDecimal;

/**
 * Helpers of the repair report pages: the plain SOAP call of the older requests, input checks,
 * the texts of an order's values and closing the hosting activity.
 */
public class MalfunctionUtilsClass {

    private static final String TAG = MalfunctionUtilsClass.class.getSimpleName();

    /**
     * Time out of a SOAP call, in milliseconds.
     */
    private static final int TIME_OUT = 30 * 1000;

    /**
     * Calls methodName of the module's background service with the values given in the order of
     * the names. It blocks, so call it off the main thread. Whatever goes wrong, the envelope is
     * returned; its bodyIn is then null (or the fault), which callers treat as no answer.
     */
    public static SoapSerializationEnvelope webserviceRequest(String methodName, String[] names, String[] values) {
        ServerOption serverOption = MalfunctionModule.getInstance().getBgServerOption();
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        // Without init there is no address, so the envelope goes back unsent, which callers read
        // as no answer.
        if (serverOption == null) {
            Log.e(TAG, "MalfunctionModule has no server option, " + methodName + " not sent");
            return envelope;
        }

        SoapObject request = new SoapObject(serverOption.getNameSpace(), methodName);
        // Only pairs present in both arrays are sent; extra names or values are dropped, and null
        // arrays send none.
        int count = Math.min(names == null ? 0 : names.length, values == null ? 0 : values.length);
        for (int i = 0; i < count; i++) {
            request.addProperty(names[i], values[i]);
        }
        envelope.setOutputSoapObject(request);

        HttpTransportSE transport = new HttpTransportSE(serverOption.getReqUrl(), TIME_OUT);
        try {
            transport.call(serverOption.getSoapAction(methodName), envelope);
        } catch (Exception e) {
            Log.e(TAG, methodName + " failed", e);
        }
        return envelope;
    }

    /**
     * Finishes the activity the context belongs to; a context without an activity is left alone.
     */
    public static void finishParentActivity(Context context) {
        Context current = context;
        // Unwraps wrapper contexts down to the Activity; an application context or null ends the
        // loop without finishing anything.
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                ((Activity) current).finish();
                return;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
    }

    /**
     * The integer code of a task's result; a result that is not a bare integer gives -1, a code
     * that no task handles.
     */
    public static int parseResultCode(String result) {
        try {
            // result must not be null. trim lets a padded answer through, e.g. " 1\n" gives 1.
            return Integer.parseInt(result.trim());
        } catch (NumberFormatException e) {
            Log.w(TAG, "Unexpected result: " + result);
            return -1;
        }
    }

    /**
     * True for characters outside the ranges ordinary text uses, which is where emoji and their
     * surrogate halves lie.
     */
    public static boolean isEmojiCharacter(char codePoint) {
        // Allowed: NUL, tab, LF, CR, U+0020 to U+D7FF and U+E000 to U+FFFD. Other control
        // characters also count as emoji, as do U+FFFE, U+FFFF and both surrogate halves, so every
        // char of an emoji above U+FFFF is caught.
        return !((codePoint == 0x0)
                || (codePoint == 0x9)
                || (codePoint == 0xA)
                || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)));
    }

    /**
     * True for a web address, for example "https://host/file.pdf".
     */
    public static boolean isValidUrl(String url) {
        // Patterns.WEB_URL does not require a scheme, so "host.com" passes too.
        return !TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * True when the date ("yyyy-MM-dd") and time ("HH:mm") chosen for an appointment can be read
     * and lie in the future.
     */
    public static boolean isChosenDateTimeValid(String dateStr, String timeStr) {
        if (TextUtils.isEmpty(dateStr) || TextUtils.isEmpty(timeStr)) {
            return false;
        }
        try {
            // Parsed in the device's default time zone. A wrong form such as "2020/01/02" throws
            // and gives false.
            DateTime chosen = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm")
                    .parseDateTime(dateStr.trim() + " " + timeStr.trim());
            // Strictly after now: at 10:00:30, "10:00" of today is already false.
            return chosen.isAfterNow();
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * True for a value the repair service leaves out: empty, "null" or "N/A".
     */
    public static boolean isBlank(String s) {
        // Case-sensitive: "NULL" or "n/a" count as values.
        return TextUtils.isEmpty(s) || "null".equals(s) || "N/A".equals(s);
    }

    /**
     * A server time as shown: its ISO "T" separator becomes a space (e.g. "2020-01-02T10:00:00"
     * gives "2020-01-02 10:00:00"); a blank value gives "".
     */
    public static String time(String s) {
        // Every 'T' is replaced, and any zone or fraction part is kept as sent.
        return isBlank(s) ? "" : s.replace('T', ' ');
    }

    /**
     * An amount as shown; "" when there is none.
     */
    public static String money(BigDecimal value) {
        return value == null ? "" : Helper_BigDecimal.getDecimalString(value);
    }
}
