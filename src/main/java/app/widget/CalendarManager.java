/*
 * Mirrors study-plan tasks and deadline items into the device calendar through the
 * CalendarContract provider. getInstance lazily builds one shared manager on the application
 * context. Whenever both calendar permissions are granted, it runs ensureCalendar, which looks up
 * a local calendar matching this app's account name, account type and owner, inserts one if none
 * matches, and keeps the row id in calendarId. addEvent writes that id into every event it
 * inserts, so events depend on ensureCalendar having run first. The event and reminder ids that
 * come back are stored on the task or item so removeEventWithReminder can delete them later.
 */
package app.widget;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.MyApp;

import app.database.migration.GeneralItem;
import app.database.migration.PlanTask;
import app.util.Logger;
import app.util.Utilities;
import config.AppConfig;
import plan.StudyPlan;

import java.util.List;
import java.util.TimeZone;

public class CalendarManager {
    /**
     * Used for the content resolver and string resources; getInstance always passes the
     * application context.
     */
    public final Context context;
    /**
     * Shared manager created on first getInstance call; public and reassignable, so code outside
     * this class could replace it.
     */
    public static CalendarManager instance;
    /**
     * Stays -1 until ensureCalendar finds or creates a calendar, and is reset to -1 if both
     * attempts fail; addEvent puts this value into each event row as it is.
     */
    public long calendarId = -1;

    public CalendarManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized on the class, so concurrent first calls build only one manager. The calendar
     * check runs on every call that has permission, not only the first, so a grant made after
     * creation is picked up on the next call at the cost of one provider query each time.
     */
    synchronized public static CalendarManager getInstance() {
        if (instance == null) {
            instance = new CalendarManager(MyApp.appContext);
        }
        if (hasCalendarPermissions(MyApp.appContext)) {
            instance.ensureCalendar();
        }
        return instance;
    }

    /**
     * Write is checked before read and the method returns at the first missing grant, so true
     * means both are granted.
     */
    public static boolean hasCalendarPermissions(Context context) {
        String permission = Manifest.permission.WRITE_CALENDAR;
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            Logger.info("CalendarManager", "");
            return false;
        }
        permission = Manifest.permission.READ_CALENDAR;
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            Logger.info("CalendarManager", "");
            return false;
        }
        return true;
    }

    /**
     * This getter and the two below all read the same string resource; createLocalCalendar inserts
     * with these values and findCalendarId queries with them, so the lookup matches the row that
     * was inserted.
     */
    synchronized public final String getCalendarName() {
        String name = context.getString(R.string.calendar_name);
        return name;
    }
    synchronized public final String getOwnerAccount() {
        String ownerAccount = context.getResources().getString(R.string.calendar_name);
        return ownerAccount;
    }
    synchronized public final String getAccountName() {
        String accountName = context.getResources().getString(R.string.calendar_name);
        return accountName;
    }
    /**
     * Inserts a visible, owner-access local calendar and returns its row id, or -1 if the insert
     * returns null or anything throws.
     */
    synchronized public final long createLocalCalendar() {
        try {
            ContentValues values = new ContentValues();

            values.put(CalendarContract.Calendars.NAME, getCalendarName());
            values.put(CalendarContract.Calendars.ACCOUNT_NAME,  getAccountName());
            values.put(CalendarContract.Calendars.OWNER_ACCOUNT, getOwnerAccount());
            values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
            values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
                    context.getString(R.string.app_name));
            values.put(CalendarContract.Calendars.VISIBLE, 1);
            values.put(CalendarContract.Calendars.CALENDAR_COLOR, 0xffff00ff);
            values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                    CalendarContract.Calendars.CAL_ACCESS_OWNER);
            values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
            // The calendar's time zone is the device default at the moment of creation.
            values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
            values.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);
            Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
            // Inserting into the Calendars table needs the caller-is-sync-adapter flag plus the
            // account name and type as query parameters, and these must agree with the values in
            // the row.
            calendarUri = calendarUri.buildUpon()
                    .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, getAccountName())
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE,
                            CalendarContract.ACCOUNT_TYPE_LOCAL).build();
            if (calendarUri != null) {
                Uri result = context.getContentResolver().insert(calendarUri, values);
                if (result != null) {
                    // The new row id is the last path segment of the returned URI, e.g. a URI
                    // ending in "/calendars/7" yields 7.
                    return Long.parseLong(result.getLastPathSegment());
                }
            }
        } catch (Exception e) {
            Logger.error("CalendarManager", "addCalendar: failed ", e);
        }
        return -1;
    }

    /**
     * Creation happens only when the lookup returns -1, so repeated calls reuse the existing
     * calendar instead of adding duplicates. createLocalCalendar catches its own errors and
     * returns -1, so a failed creation leaves calendarId at -1.
     */
    synchronized public final void ensureCalendar() {
        try {
            calendarId = findCalendarId();
            if (calendarId > -1) {
                return;
            }
            calendarId = createLocalCalendar();
        } catch (Exception e) {
            Logger.error("CalendarManager", "addCalendarIfNotThere: failed ", e);
        }
    }

    /**
     * Returns 0 when calendar use is switched off in AppConfig, -1 when the insert fails or its id
     * can't be parsed, and otherwise the provider's event id.
     */
    synchronized public long addEvent(long startMillis, long endMillis, String title, String description, String eventTimeZone, @Nullable String freq) {
        if (!AppConfig.isUseCalendarOn()) return 0L;
        long eventID = -1;
        try {
            ContentResolver cr = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.DTSTART, startMillis);
            // An endMillis of 0 means no end time: the event gets an RFC 5545 duration of 60
            // seconds instead of a DTEND.
            if (endMillis == 0) {
                values.put(CalendarContract.Events.DURATION, "P60S");
            } else {
                values.put(CalendarContract.Events.DTEND, endMillis);
            }
            values.put(CalendarContract.Events.TITLE, title);
            values.put(CalendarContract.Events.DESCRIPTION, description);
            values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            values.put(CalendarContract.Events.EVENT_TIMEZONE, eventTimeZone);
            // RRULE is set only for a non-null freq; every caller here passes null, so these
            // events don't repeat.
            if (freq != null) {
                values.put(CalendarContract.Events.RRULE, freq);
            }

            Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
            if (uri != null) {
                try {
                    eventID = Long.parseLong(uri.getLastPathSegment());
                } catch (Exception e) {
                    Logger.error("CalendarManager", "addEvent: failed with eventId parseLong ", e);
                }
            }
        } catch (Exception e) {
            Logger.error("CalendarManager", "addEvent: failed ", e);
        }
        Logger.info("CalendarManager", "addEvent: eventId = " + eventID);
        return eventID;
    }

    /**
     * Does nothing when the plan's notifications are off, the plan is complete or it has no entry
     * list. Otherwise, each task with a positive scheduleId gets a ten-minute event and a
     * reminder, and their ids are written back onto the task object. Nothing here saves those ids.
     */
    synchronized public void addEventsWithReminders(StudyPlan plan, long dayMs) {
        Logger.info("CalendarManager", "addEventWithReminder: enter");
        if ((plan.getPlan().notifyEnabled == 0) || plan.isComplete()) {
            Logger.info("CalendarManager", "addEventWithReminder: plan notify is disabled/done.");
            return;
        }

        List<PlanTask> planTasks = plan.getPlanEntries();
        if (planTasks == null) {
            Logger.info("CalendarManager", "addEventWithReminder: getPlanEntries() == null.");
            return;
        }

        String eventTimeZone = TimeZone.getDefault().getID();

        for (PlanTask entry: planTasks) {
            if (entry.scheduleId <= 0) continue;
            // The title is the plan name shortened with a limit of 32, then "@" and the app name.
            String calendarMark = Utilities.ellipsize(MyApp.appContext,
                32, plan.getName()) + "@";
            String title = calendarMark + MyApp.appContext.getResources().getString(R.string.app_name);
            String description = String.format(MyApp.appContext.getResources().getString(R.string.calendar_entry_notice), MyApp.appContext.getResources().getString(R.string.app_name));
            long dtStart = entry.dateTime + dayMs;
            // 10 * 60 * 1000 = 600000 ms, ten minutes. For example, dateTime 1000000 plus dayMs 0
            // gives a start of 1000000 and an end of 1600000.
            long dtEnd = dtStart + 10 * 60 * 1000;
            entry.eventId = addEvent(dtStart, dtEnd, title, description, eventTimeZone, null);
            // The reminder is keyed by whatever addEvent returned; a minutes value of 0 makes the
            // alert fire at the event's start.
            entry.reminderId = addEventReminder(entry.eventId, 0);
        }
    }

    /**
     * Single-task version of addEventsWithReminders. It skips only when notifications are off or
     * scheduleId equals 0, and it doesn't check whether the plan is complete.
     */
    synchronized public void addEventWithReminder(StudyPlan plan, PlanTask entry, long dayMs) {
        Logger.info("CalendarManager", "addEventWithReminder(entry): enter");

        String eventTimeZone = TimeZone.getDefault().getID();

        if (plan.getPlan().notifyEnabled == 0) {
            Logger.info("CalendarManager", "addEventWithReminder(entry): plan notify is disabled.");
            return;
        }
        if (entry.scheduleId == 0) return;
        String calendarMark = Utilities.ellipsize(MyApp.appContext,
                32, plan.getName()) + "@";
        String title = calendarMark + MyApp.appContext.getResources().getString(R.string.app_name);
        String description = String.format(MyApp.appContext.getResources().getString(R.string.calendar_entry_notice), MyApp.appContext.getResources().getString(R.string.app_name));
        long dtStart = entry.dateTime + dayMs;
        long dtEnd = dtStart + 10 * 60 * 1000;
        entry.eventId = addEvent(dtStart, dtEnd, title, description, eventTimeZone, null);
        entry.reminderId = addEventReminder(entry.eventId, 0);
    }

    /**
     * Adds an alert-type reminder the given number of minutes before the event. Returns 0 when
     * calendar use is off, -1 on failure, and otherwise the reminder row id.
     */
    synchronized public long addEventReminder(long eventId, int minutes) {
        if (!AppConfig.isUseCalendarOn()) return 0L;
        long reminderId = -1;
        try {
            ContentResolver cr = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Reminders.MINUTES, minutes);
            values.put(CalendarContract.Reminders.EVENT_ID, eventId);
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);

            Uri uri = cr.insert(CalendarContract.Reminders.CONTENT_URI, values);
            if (uri != null) {
                try {
                    reminderId = Long.parseLong(uri.getLastPathSegment());
                } catch (Exception e) {
                    Logger.error("CalendarManager", "addEventReminder: e = ", e);
                }
            }
        } catch (Exception e) {
            Logger.info("CalendarManager", "addEventReminder: failed" + e);
        }
        Logger.info("CalendarManager", "addEventReminder: reminderId = " + reminderId);
        return reminderId;
    }

    /**
     * Queries calendars whose account name, account type and owner equal this app's values, bound
     * through the ? placeholders. It takes the first row whose columns read without error; a row
     * that throws is logged and the next row is tried. Returns -1 when nothing matches or the
     * query fails.
     */
    synchronized public final long findCalendarId() {
        long calendarId = -1;
        try {
            String[] calendarIdProjection = new String[] {
                    CalendarContract.Calendars._ID,
                    CalendarContract.Calendars.ACCOUNT_NAME,
                    CalendarContract.Calendars.ACCOUNT_TYPE,
                    CalendarContract.Calendars.OWNER_ACCOUNT,
            };
            String monitorCalendarUriForAccount = "(("
                    + CalendarContract.Calendars.ACCOUNT_NAME
                    + " = ?) AND ("
                    + CalendarContract.Calendars.ACCOUNT_TYPE
                    + " = ?) AND ("
                    + CalendarContract.Calendars.OWNER_ACCOUNT
                    + " = ?))";
            String[] constraintsForMyCalendar = {
                    getAccountName(),
                    CalendarContract.ACCOUNT_TYPE_LOCAL,
                    getOwnerAccount()
            };
            Cursor cur = context.getContentResolver().query(
                    CalendarContract.Calendars.CONTENT_URI,
                    calendarIdProjection,
                    monitorCalendarUriForAccount,
                    constraintsForMyCalendar,
                    null);
            if (cur != null) {
                while (cur.moveToNext()) {
                    try {
                        long id = cur.getLong(cur.getColumnIndex(CalendarContract.Calendars._ID));
                        {
                            String accountName = cur.getString(cur.getColumnIndex(CalendarContract.Calendars.ACCOUNT_NAME));
                            String accountType = cur.getString(cur.getColumnIndex(CalendarContract.Calendars.ACCOUNT_TYPE));
                            String ownerName = cur.getString(cur.getColumnIndex(CalendarContract.Calendars.OWNER_ACCOUNT));
                            Logger.info("CalendarManager", "isMyCalendarThere: calendarId = " + id
                                    + ", accountName = " + accountName
                                    + ", accountType = " + accountType
                                    + ", ownerName = " + ownerName);
                            calendarId = id;
                            break; // Get out of loop after get a valid one.
                        }
                    } catch (Exception e) {
                        Logger.error("CalendarManager", "getMyCalendarId: failed to parse calendar ", e);
                    }
                }
                // The cursor is closed only after the loop finishes or breaks.
                cur.close();
            }
        } catch (Exception e) {
            Logger.error("CalendarManager", "getMyCalendarId: failed ", e);
        }
        return calendarId;
    }

    /**
     * Deletes the event by appending its id to the Events URI. Returns the number of rows the
     * provider removed, or 0 if the call throws.
     */
    synchronized public int removeEvent(long eventId) {
        Logger.info("CalendarManager", "removeEvent: eventId = " + eventId);
        try {
            Uri deleteUri = null;
            deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
            return context.getContentResolver().delete(deleteUri, null, null);
        } catch (Exception e) {
            Logger.info("CalendarManager", "removeEvent: e = ");
            return 0;
        }
    }

    /**
     * Removes the reminder before the event. Each delete catches its own errors, so a failure on
     * one still lets the other run, and the counts are only logged.
     */
    synchronized public void removeEventWithReminder(long eventId, long reminderId) {
        try {
            int remindersRemoved = removeEventReminder(reminderId);
            int eventsRemoved = removeEvent(eventId);
            Logger.info("CalendarManager", "removeEventWithReminder: reminderRemoved = " + remindersRemoved + ", eventRemoved = " + eventsRemoved);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes a reminder by id. Returns the provider's row count, or 0 if the call throws.
     */
    synchronized public int removeEventReminder(long reminderId) {
        Logger.info("CalendarManager", "removeEventReminder: reminderId = " + reminderId);
        Uri reminderUri = null;
        try {
            ContentResolver cr = context.getContentResolver();
            reminderUri = ContentUris.withAppendedId(CalendarContract.Reminders.CONTENT_URI, reminderId);
            return cr.delete(reminderUri, null, null);
        } catch (Exception e) {
            Logger.info("CalendarManager", "removeEventReminder: reminderUri = " + reminderUri + ", e = " + e);
            return 0;
        }
    }

    /**
     * Adds a ten-minute event starting at the item's deadline, with a reminder at its start,
     * unless the deadline is already earlier than Utilities.currentTimeMillis(). The event id is
     * stored through setStartTime and the reminder id through setEndTime, so the item's start and
     * end fields carry calendar ids, not times.
     */
    synchronized public void addBigDayEventWithReminder(GeneralItem item) {
        long dayDeadline = item.getDeadline();
        if (dayDeadline < Utilities.currentTimeMillis()) {
            Logger.info("CalendarManager", "addBigDayEventWithReminder: ignore out of date calendar");
            return;
        }

        String eventTimeZone = TimeZone.getDefault().getID();

        // The title is the item's hours value, "@", then the app name; the description is left
        // empty.
        String title = item.getHours() + "@" + MyApp.appContext.getResources().getString(R.string.app_name);
        String description = "";
        long dtStart = dayDeadline;
        long dtEnd = dtStart + 10 * 60 * 1000;
        long eventId = addEvent(dtStart, dtEnd, title, description, eventTimeZone, null);
        long reminderId = addEventReminder(eventId, 0);
        item.setStartTime(eventId);
        item.setEndTime(reminderId);
    }
}
