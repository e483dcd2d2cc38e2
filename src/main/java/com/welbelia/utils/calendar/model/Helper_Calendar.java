package com.welbelia.utils.calendar.model;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

/**
 * Writes the app's events into the device calendar (needs READ_CALENDAR and WRITE_CALENDAR).
 * The ids of the events the app wrote are kept, so only those can be updated or deleted.
 */
public class Helper_Calendar {

    /** The calendar id that names the account's own (primary) calendar. */
    public static final String PRIMARY_CALENDAR = "primary";

    /**
     * Name of the preferences file that records which events this class wrote.
     */
    private static final String PREFS_NAME = "Helper_Calendar";
    /**
     * Holds the ids of the events this class inserted, as decimal strings; only these can be
     * updated or deleted.
     */
    private static final String KEY_EVENT_IDS = "eventIds";
    /**
     * Prefix of a key that maps one title to the id of the last event written with it, e.g.
     * "eventOfTitle_" + "Yoga" holds 42.
     */
    private static final String KEY_EVENT_OF_TITLE = "eventOfTitle_";

    /**
     * Only static methods; no instances.
     */
    private Helper_Calendar() {
    }

    /**
     * Writes the event into the calendar {@code calendarId} of the account. An event the app
     * wrote before under the same title is moved to the new time instead of a second one being
     * added.
     *
     * @return the id of the event
     * @throws IllegalStateException when the account has no such calendar, or the write fails
     * @throws SecurityException     without the calendar permissions
     */
    public static long insertOrUpdateEvent(Context context, String accountName, String calendarId,
                                           String title, long startMillis, long endMillis) {
        ContentResolver resolver = context.getContentResolver();
        // The calendar is resolved first, so a missing calendar throws before anything is read or
        // written.
        long calId = findCalendar(resolver, accountName, calendarId);
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calId);
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DTSTART, startMillis);
        values.put(CalendarContract.Events.DTEND, endMillis);
        // The provider refuses an insert without an event time zone; the device's default zone is
        // used.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

        SharedPreferences sp = prefs(context);
        // -1 means no event yet for this title. The id must also be in the id set, so a stray
        // title key cannot make this update an event the app did not write.
        long oldId = sp.getLong(KEY_EVENT_OF_TITLE + title, -1);
        if (oldId >= 0 && isOwnEvent(context, oldId)) {
            Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, oldId);
            // No row changed means the event is gone from the calendar. The stale id is forgotten
            // and a new event is inserted.
            if (resolver.update(uri, values, null, null) > 0) {
                return oldId;
            }
            forget(context, oldId);
        }
        Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, values);
        // A failed insert throws and leaves the stored ids untouched.
        if (uri == null) {
            throw new IllegalStateException("The event could not be written");
        }
        long eventId = ContentUris.parseId(uri);
        // The set from getStringSet must not be changed in place, so a copy is edited and stored
        // back.
        Set<String> ids = new HashSet<>(sp.getStringSet(KEY_EVENT_IDS, new HashSet<String>()));
        ids.add(String.valueOf(eventId));
        // The title key now points to the new id. apply() writes to disk later, but the in-memory
        // preferences change at once.
        sp.edit().putStringSet(KEY_EVENT_IDS, ids).putLong(KEY_EVENT_OF_TITLE + title, eventId).apply();
        return eventId;
    }

    /**
     * Deletes an event that the app wrote. Ids of other events, and ids that are not numbers, are
     * left alone.
     *
     * @return true when an event was deleted
     */
    public static boolean deleteEvent(Context context, String eventId) {
        if (context == null || eventId == null) {
            return false;
        }
        long id;
        try {
            // Surrounding blanks are accepted, so " 42 " deletes event 42.
            id = Long.parseLong(eventId.trim());
        } catch (NumberFormatException e) {
            return false;
        }
        if (!isOwnEvent(context, id)) {
            return false;
        }
        int rows = 0;
        try {
            Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id);
            rows = context.getContentResolver().delete(uri, null, null);
        } catch (SecurityException | IllegalArgumentException e) {
            return false;
        }
        // Forgotten even when no row was deleted; the event is already gone from the calendar, and
        // false is returned.
        forget(context, id);
        return rows > 0;
    }

    private static long findCalendar(ContentResolver resolver, String accountName, String calendarId) {
        // A null or "primary" id means the calendar owned by the account itself; any other id is
        // matched against OWNER_ACCOUNT.
        String owner = calendarId == null || PRIMARY_CALENDAR.equals(calendarId) ? accountName : calendarId;
        String[] projection = {CalendarContract.Calendars._ID, CalendarContract.Calendars.OWNER_ACCOUNT};
        String selection = CalendarContract.Calendars.ACCOUNT_NAME + "=? AND "
                + CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + ">=?";
        String[] args = {accountName, String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)};
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, projection, selection, args, null);
        if (cursor == null) {
            throw new IllegalStateException("The calendar cannot be read");
        }
        try {
            long first = -1;
            while (cursor.moveToNext()) {
                if (first < 0) {
                    first = cursor.getLong(0);
                }
                if (owner != null && owner.equals(cursor.getString(1))) {
                    return cursor.getLong(0);
                }
            }
            // Without an owner match, the account's first writable calendar is used. Only an
            // account with no writable calendar throws.
            if (first < 0) {
                throw new IllegalStateException("No writable calendar of " + accountName);
            }
            return first;
        } finally {
            cursor.close();
        }
    }

    private static boolean isOwnEvent(Context context, long eventId) {
        return prefs(context).getStringSet(KEY_EVENT_IDS, new HashSet<String>()).contains(String.valueOf(eventId));
    }

    private static void forget(Context context, long eventId) {
        SharedPreferences sp = prefs(context);
        Set<String> ids = new HashSet<>(sp.getStringSet(KEY_EVENT_IDS, new HashSet<String>()));
        ids.remove(String.valueOf(eventId));
        SharedPreferences.Editor editor = sp.edit().putStringSet(KEY_EVENT_IDS, ids);
        for (String key : sp.getAll().keySet()) {
            // The prefix test keeps getLong off the id-set entry, which is not a long. Every title
            // key pointing to this id is removed in the same edit.
            if (key.startsWith(KEY_EVENT_OF_TITLE) && sp.getLong(key, -1) == eventId) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    private static SharedPreferences prefs(Context context) {
        // The application context makes every caller share the same preferences file.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
