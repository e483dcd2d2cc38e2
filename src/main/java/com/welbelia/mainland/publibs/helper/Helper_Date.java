package com.welbelia.mainland.publibs.helper;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * Date texts of the personal-center pages.
 */
public class Helper_Date {

    private Helper_Date() {
    }

    /**
     * "2019-07-25T14:30:00" (or "/Date(millis)/", or "2019-07-25 14:30:00") gives "2019-07-25"; a
     * string that cannot be read is returned as it is.
     */
    public static String Date_Transform(String dateTimeStr) {
        DateTime dateTime = parse(dateTimeStr);
        return dateTime == null ? dateTimeStr : dateTime.toString(DateTimeFormat.forPattern("yyyy-MM-dd"));
    }

    private static DateTime parse(String s) {
        if (s == null || s.trim().length() == 0) {
            return null;
        }
        s = s.trim();
        if (s.startsWith("/Date(")) {
            int end = s.indexOf(')');
            String millis = s.substring(6, end < 0 ? s.length() : end);
            int zone = Math.max(millis.lastIndexOf('+'), millis.lastIndexOf('-'));
            if (zone > 0) {
                millis = millis.substring(0, zone);
            }
            try {
                return new DateTime(Long.parseLong(millis));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if (s.length() > 10 && s.charAt(10) == ' ') {
            s = s.substring(0, 10) + 'T' + s.substring(11);
        }
        try {
            return new DateTime(s.replace('/', '-'));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
