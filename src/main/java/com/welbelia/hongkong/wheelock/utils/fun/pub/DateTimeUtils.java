/*
 * Converts "yyyy/MM/dd" strings and Joda DateTime values into day-boundary instants, and turns a
 * date string into a short relative label for display. The three string parsers split on "/". When
 * at least three parts appear, they build a midnight or 23:59:59 instant and move it one day
 * forward; otherwise they return the current time. The label method compares the parsed time with
 * now minus three days and now minus one day, and reads its unit and "today" text from the
 * Context's string resources.
 */
package com.welbelia.hongkong.wheelock.utils.fun.pub;

import android.content.Context;

import com.welbelia.hongkong.wheelock.utils.R;

import org.joda.time.DateTime;

/**
 * 作用:  日期时间的格式化 <br>
 */

public class DateTimeUtils {
    /**
     * 由 yyyy/MM/dd 格式字符串 得到 次日零点 时间，格式不符时返回当前时间
     *
     * @return
     */
    public static DateTime getDateTimeFromStr(String date) {
        DateTime now = DateTime.now();
        String[] strings = date.split("/");
        if (strings.length > 2) {
            // Non-numeric parts make Integer.valueOf throw NumberFormatException, which is not
            // caught here; parts after the third are ignored.
            int year = Integer.valueOf(strings[0]);
            int month = Integer.valueOf(strings[1]);
            int day = Integer.valueOf(strings[2]);
            // plusDays carries across month and year ends, so the last day of a month yields
            // midnight on the first of the next month.
            return (new DateTime(year, month, day, 0, 0, 0, 0)).plusDays(1);
        }
        return now;
    }


    /**
     * 由 指定时间 得到 当日零点 时间 开始
     *
     * @param now
     * @return
     */
    public static DateTime getStartDateTime(DateTime now) {
        return now.withTime(0, 0, 0, 0);
    }

    // 由 yyyy/MM/dd 格式字符串 得到 次日零点 时间，格式不符时返回当前时间
    public static DateTime getStartDateTimeFromStr(String date) {
        DateTime now = DateTime.now();
        String[] strings = date.split("/");
        if (strings.length > 2) {
            int year = Integer.valueOf(strings[0]);
            int month = Integer.valueOf(strings[1]);
            int day = Integer.valueOf(strings[2]);
            return (new DateTime(year, month, day, 0, 0, 0, 0)).plusDays(1);
        }
        return now;
    }

    /**
     * 由 指定时间 得到 当日 23:59:59 时间 结束
     *
     * @param now
     * @return
     */
    public static DateTime getEndDateTime(DateTime now) {
        // The millisecond field is set to 59, so the result is 940 ms short of the next midnight.
        return now.withTime(23, 59, 59, 59);
    }

    // 由 yyyy/MM/dd 格式字符串 得到 次日 23:59:59 时间，格式不符时返回当前时间
    public static DateTime getEndDateTimeFromStr(String date) {
        DateTime now = DateTime.now();
        String[] strings = date.split("/");
        if (strings.length > 2) {
            int year = Integer.valueOf(strings[0]);
            int month = Integer.valueOf(strings[1]);
            int day = Integer.valueOf(strings[2]);
            // Same one-day shift as the start variant, but the result is 23:59:59.059 of the day
            // after the given date.
            return (new DateTime(year, month, day, 23, 59, 59, 59)).plusDays(1);
        }
        return now;
    }

    /**
     * 时间样式003
     * 规则
     * 1.  time 不在 3d 内 ， 显示 yyyy-MM-dd
     * 2.  3d 内 且 早于 1d ， 显示 多少天前， 比如, 2天前
     * 3.  其余 ， 显示 "今日"
     *
     * @param date
     * @return
     */
    public static String generateTimeTip4Style_of_time_003(Context context, String date) {
        try {
            DateTime now = DateTime.now();
            DateTime pointInTime = new DateTime(date);

            DateTime threeDaysAgo = now.plusDays(-3);
            // Anything at or before the three-day mark, including exactly three days ago, gets a
            // plain yyyy-MM-dd date.
            if (!threeDaysAgo.isBefore(pointInTime)){
                return (new DateTime(date)).toString("yyyy-MM-dd");
            }
            DateTime yesterday = now.plusDays(-1);
            if (threeDaysAgo.isBefore(pointInTime) && yesterday.isAfter(pointInTime)) {
                long days;
                // Whole days come from integer division of the millisecond gap: a 50-hour gap
                // gives 2, and a 30-hour gap gives 1, which picks the singular unit string.
                days = Math.abs(((now.getMillis() - pointInTime.getMillis()) / 1000 / 3600 / 24));
                int id_unit = days == 1 ? R.string.ful_one_day_ago : R.string.ful_more_day_ago;
                return String.valueOf(days) + " " + context.getResources().getString(id_unit);
            } else {
                DateTime todayOneHourAgo = now.plusHours(-1);
                // Both branches return the same text, so any time within the last day, or in the
                // future, is labelled as today.
                if (yesterday.isBefore(pointInTime)
                        && todayOneHourAgo.isAfter(pointInTime)) {
                    return context.getResources().getString(R.string.ful_my_today);
                } else {
                    return context.getResources().getString(R.string.ful_my_today);
                }
            }
        } catch (Exception e) {
            // A failure while parsing or reading resources yields null, so callers must handle a
            // null label.
            e.printStackTrace();
            return null;
        }
    }

}
