package com.welbelia.utils.helper;

import android.text.TextUtils;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the date-time strings the servers send (ISO 8601, "yyyy-MM-dd HH:mm:ss", or the WCF form
 * "/Date(millis+zone)/") into the texts shown on screen. A string that cannot be read is returned
 * as it is.
 */
public class Helper_Date {

    private static final Pattern WCF_DATE = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/");

    private Helper_Date() {
    }

    /** "2019-07-25T14:30:00" gives "2019/07/25". */
    public static String Date_Transform_SlashDate(String dateTimeStr) {
        return format(dateTimeStr, "yyyy/MM/dd");
    }

    /** "2019-07-25T14:30:00" gives "2019-07-25 14:30". */
    public static String Date_Transform_ToDateTime(String dateTimeStr) {
        return format(dateTimeStr, "yyyy-MM-dd HH:mm");
    }

    /** "2019-07-25T14:30:00" gives "2019/07/25 14:30". */
    public static String Date_Transform_ToSlashDateTime(String dateTimeStr) {
        return format(dateTimeStr, "yyyy/MM/dd HH:mm");
    }

    static String format(String dateTimeStr, String pattern) {
        DateTime dateTime = parse(dateTimeStr);
        return dateTime == null ? dateTimeStr : dateTime.toString(DateTimeFormat.forPattern(pattern));
    }

    /** The date-time in {@code dateTimeStr}, or null when it cannot be read. */
    static DateTime parse(String dateTimeStr) {
        if (TextUtils.isEmpty(dateTimeStr)) {
            return null;
        }
        String s = dateTimeStr.trim();
        Matcher matcher = WCF_DATE.matcher(s);
        if (matcher.matches()) {
            return new DateTime(Long.parseLong(matcher.group(1)));
        }
        if (s.length() > 10 && s.charAt(10) == ' ') {
            s = s.substring(0, 10) + 'T' + s.substring(11);
        }
        s = s.replace('/', '-');
        try {
            return new DateTime(s);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
