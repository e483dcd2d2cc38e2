/*
 * Writes events into the device calendar through the CalendarContract provider. insert wraps the
 * work in an RxJava Observable that runs on the io scheduler and delivers on the main thread. The
 * work picks one calendar with findWritableCalendarId, then calls insertEvent for each event; that
 * call writes the event row and, when alert minutes are positive, a reminder row pointing at it.
 * Any exception ends the Observable with that error, and events already inserted stay in the
 * calendar.
 */
package com.welbelia.Module.moduleImpl.view.base;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.welbelia.Module.bean.calendar.CalendarEventInter;

import java.util.ArrayList;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Writes events into the device's calendar (needs the calendar permissions).
 */
class CalendarEventWriter {

    /**
     * Inserts the events into the first calendar the app may write to, each with a reminder when
     * the event asks for one. The work runs off the main thread; the result comes back on it.
     * Ends with an error when there is no writable calendar or the permission is missing.
     */
    static Observable<ArrayList<Long>> insert(Context context, final ArrayList<CalendarEventInter> events) {
        // Only the application context is kept, so the deferred work holds no reference to the
        // page that asked.
        final Context appContext = context.getApplicationContext();
        // fromCallable runs the queries only on subscription and turns a thrown exception into
        // onError.
        return Observable.fromCallable(new Callable<ArrayList<Long>>() {
            @Override
            public ArrayList<Long> call() throws Exception {
                ContentResolver resolver = appContext.getContentResolver();
                // The calendar is looked up before the null check, so even a null list fails when
                // no writable calendar exists.
                long calendarId = findWritableCalendarId(resolver);
                ArrayList<Long> eventIds = new ArrayList<>();
                if (events == null) {
                    return eventIds;
                }
                for (CalendarEventInter event : events) {
                    // The ids are collected in the order of the events; a failure partway stops
                    // the loop.
                    eventIds.add(insertEvent(resolver, calendarId, event));
                }
                return eventIds;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static long findWritableCalendarId(ContentResolver resolver) {
        String[] projection = {CalendarContract.Calendars._ID, CalendarContract.Calendars.IS_PRIMARY};
        // Only calendars with contributor access or higher are listed, since those accept new
        // events.
        String selection = CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + ">=?";
        String[] selectionArgs = {String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)};
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, projection, selection,
                selectionArgs, null);
        if (cursor == null) {
            throw new IllegalStateException("The calendar cannot be read");
        }
        try {
            // -1 marks that no row has been read yet.
            long firstId = -1;
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                if (firstId < 0) {
                    firstId = id;
                }
                // A primary calendar is chosen at once; otherwise the first row wins. Rows (5, 0),
                // (8, 1) give 8, and rows (5, 0), (8, 0) give 5.
                if (cursor.getInt(1) == 1) {
                    return id;
                }
            }
            if (firstId < 0) {
                throw new IllegalStateException("There is no calendar to write to");
            }
            return firstId;
        } finally {
            // The cursor is closed on every path, including the early return and the throw.
            cursor.close();
        }
    }

    private static long insertEvent(ContentResolver resolver, long calendarId, CalendarEventInter event) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.TITLE, event.getTitle());
        values.put(CalendarContract.Events.DESCRIPTION, event.getDescription());
        values.put(CalendarContract.Events.EVENT_LOCATION, event.getLocation());
        TimeZone zone = TimeZone.getDefault();
        long start = event.getStartDateTime().getMillis();
        long end = event.getEndDateTime().getMillis();
        // All-day times are moved so that the local wall-clock time becomes the same time in UTC.
        // In UTC+8, local midnight is 16:00 UTC the day before; adding 8 hours gives 00:00 UTC of
        // that day. The offsets of start and end are taken separately.
        if (event.isAllDay()) {
            start += zone.getOffset(start);
            end += zone.getOffset(end);
        }
        values.put(CalendarContract.Events.DTSTART, start);
        values.put(CalendarContract.Events.DTEND, end);
        values.put(CalendarContract.Events.ALL_DAY, event.isAllDay() ? 1 : 0);
        // All-day rows are marked UTC to match the shifted times; other rows keep the device zone.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, event.isAllDay() ? "UTC" : zone.getID());
        if (event.getAlertMinutes() > 0) {
            values.put(CalendarContract.Events.HAS_ALARM, 1);
        }
        Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, values);
        if (uri == null) {
            // A null uri means no row was written; throwing ends the Observable with an error.
            throw new IllegalStateException("The event was not written to the calendar");
        }
        // The event id is read from the end of the returned uri and links the reminder to the
        // event.
        long eventId = ContentUris.parseId(uri);
        if (event.getAlertMinutes() > 0) {
            ContentValues reminder = new ContentValues();
            reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
            reminder.put(CalendarContract.Reminders.MINUTES, event.getAlertMinutes());
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        }
        return eventId;
    }
}
