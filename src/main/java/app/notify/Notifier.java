/*
 * Posts the app's reminder and status-bar notifications through shared static state. init stores
 * the Context once and registers a reminder channel and a foreground-service channel, and every
 * later method reads that Context and the NotificationManager kept by the channel setup. Each show
 * method turns one kind of record into a content Intent for an activity, plus optional broadcast
 * Intents to NotifyReceiver, and hands them to postReminder. postReminder drops reminders whose
 * time of day is more than ten minutes past and posts the rest under a partial wake lock.
 * showMissedCheckoutsNotification posts its own summary under a fixed id, and
 * buildForegroundNotification returns an ongoing builder without posting it.
 */
package app.notify;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.notification.NotifyReceiver;
import com.selnoza.supermemory.java.ui.welcome.WelcomeActivity;

import app.util.Logger;
import app.util.Utilities;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;

import config.AppConfig;

import app.database.migration.ChecklistItem;
import app.database.migration.Habit;
import app.database.migration.HabitReminder;
import app.database.migration.KbCard;
import app.database.migration.KbCardReminder;
import app.database.migration.KbChecklistItemReminder;
import app.database.migration.Plan;
import app.database.migration.PlanTask;
import app.database.migration.PopCategory;

public abstract class Notifier {

    /**
     * Log tag used by postReminder; the other methods pass the literal "Notifier" to Logger
     * instead.
     */
    public static String tag = "Notifier";

    /**
     * init sets this only while it is still null; every other method dereferences it, so init must
     * run before any of them.
     */
    public static Context context;
    /**
     * Reassigned by each channel-creation call; postReminder and showMissedCheckoutsNotification
     * post through it, so they rely on init having run.
     */
    public static NotificationManager notificationManager;

    /**
     * Holds the reminder channel most recently built by createReminderChannel.
     */
    public static NotificationChannel channel;

    /**
     * Registers the low-importance channel with id CHANNEL_FG_SERVICE_ID that
     * buildForegroundNotification targets.
     */
    public static synchronized void createForegroundChannel()
    {
        CharSequence channelName = context.getResources().getString(R.string.common_channel_name);
        String description = context.getResources().getString(R.string.common_channel_description);
        int importance = NotificationManager.IMPORTANCE_LOW;

        NotificationChannel chan =
                new NotificationChannel("CHANNEL_FG_SERVICE_ID", channelName, importance);
        chan.setDescription(description);

        // If the manager can't be obtained, registration is skipped rather than failing; whichever
        // channel method runs last leaves its manager in the shared field.
        notificationManager = context.getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(chan);
        }
    }

    /**
     * Builds and registers a reminder channel under the given id; init passes CHANNEL_REMINDER_ID,
     * the id that postReminder and showMissedCheckoutsNotification post to. Once a channel with an
     * id exists, the platform keeps most of its settings, such as sound and importance, on later
     * calls with the same id.
     */
    public static synchronized void createReminderChannel(String channelId)
    {
        CharSequence channelName = context.getResources().getString(R.string.common_channel_name);
        String description = context.getResources().getString(R.string.common_channel_reminder_description);
        int importance = NotificationManager.IMPORTANCE_DEFAULT;

        channel = new NotificationChannel(channelId, channelName, importance);
        channel.setDescription(description);
        channel.setLightColor(Color.GRAY);
        channel.enableLights(true);
        // This overrides the default importance given to the constructor, and it runs before
        // createNotificationChannel, so the channel is registered as high importance.
        channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        // A configured sound id of 0 gives a null URI, and then no sound is set and the channel
        // keeps the platform default.
        if (getSoundUri() != null) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            channel.setSound(Notifier.getSoundUri(), audioAttributes);
        }

        notificationManager = context.getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
    }

    public static Uri getSoundUri()
    {
        synchronized (Notifier.class) {
            int soundset_id = AppConfig.getReminderSoundResId();
            if (soundset_id == 0) return null;
            return Uri.parse("android.resource://" + context.getPackageName() + "/" + soundset_id);
        }
    }

    /**
     * Only the first call does any setup; later calls return at once, even when they pass a
     * different Context. The reminder channel is created before the foreground channel.
     */
    public static void init(Context c) {
        if (context != null) {
            return;
        }
        context = c;

        createReminderChannel("CHANNEL_REMINDER_ID");
        createForegroundChannel();
    }

    /**
     * Method to issue a reminder notification
     *
     * @param uid Combine notification unique ID
     * @param remindTime Time to trigger reminder
     * @param title Title to be displayed in notification
     * @param content Notification content
     * @param expandedText Expanded notification text
     * @param mActivityPendingIntent Intent to start Activity when user clicks on notification
     */
    public static synchronized void postReminder(int uid,
                                                 long remindTime,
                                                 String title,
                                                 String content,
                                                 String expandedText,
                                                 PendingIntent mActivityPendingIntent,
                                                 PendingIntent mLaterPendingIntent,
                                                 PendingIntent mCheckPendingIntent) {
        // Keeps only the hour, minute and second of remindTime in the system zone and places them
        // on today's date, so the date part of remindTime plays no role in the cutoff.
        Instant instant = Instant.ofEpochMilli(remindTime);
        LocalTime time = LocalDateTime.ofInstant(instant, ZoneId.systemDefault()).toLocalTime();
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime fixed = LocalDateTime.of(now.getYear(), now.getMonthValue(),
                now.getDayOfMonth(), time.getHour(), time.getMinute(), time.getSecond());
        long millis = fixed.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // Ignore reminders whose time of day passed more than 10 min ago
        if ((Utilities.currentTimeMillis() - millis) > (10*60*1000)) { // 10mins - 10*60*1000
            Logger.info(tag, "issueNotification() - Ignored remindTime = " +
                    remindTime + " for " + title);
            return;
        }

        // The content text and the expanded text pass through Utilities.ellipsize with limits of
        // 32 and 64 before use.
        String msg = Utilities.ellipsize(context, 32, content);
        String longText = Utilities.ellipsize(context, 64, expandedText);
        // Posts on the CHANNEL_REMINDER_ID channel created in init; the priority matters only on
        // platforms without channels, and auto-cancel removes the notification when it is tapped.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, "CHANNEL_REMINDER_ID")
                        .setSmallIcon( R.drawable.ic_event_note_white_24dp)
                        .setContentTitle(title)
                        .setContentText(msg)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(longText))
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(mActivityPendingIntent)
                .setAutoCancel(true)
                .setCategory(NotificationCompat.CATEGORY_REMINDER)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

                // Buttons are added only for non-null intents, with Later before Check. Habit
                // reminders pass neither; card, checklist and pop reminders pass only Check; plan
                // reminders pass both.
                if (mLaterPendingIntent != null) {
                    notificationBuilder.addAction(R.drawable.ic_reminder_black_24dp,
                            context.getResources().getString(R.string.u_later), mLaterPendingIntent);
                }

                if (mCheckPendingIntent != null) {
                    notificationBuilder.addAction(R.drawable.ic_done_black_24dp,
                            context.getResources().getString(R.string.u_check), mCheckPendingIntent);
                }

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        // A partial wake lock keeps the CPU awake while the notification is handed to the system;
        // it is acquired without a timeout and released right after notify.
        @SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, context.getPackageName() + ":Notifier");

        wakeLock.acquire();
        // Post the notification on the status bar
        notificationManager.notify(uid, notificationBuilder.build());

        wakeLock.release();
    }

    /**
     * Builds the three intents for a plan task reminder, each carrying the same plan id, entry id,
     * date-time and schedule id extras, and forwards dateTime as the reminder time. It isn't
     * synchronized itself and takes the class lock only inside postReminder.
     */
    public static void showPlanNotification(int uid,
                                            String title,
                                            String content,
                                            String expandedText,
                                            long planId,
                                            long checkoutId,
                                            long dateTime,
                                            int scheduleId)
    {
        Logger.info("Notifier", "issueNotification: uid(PlanTask.ScheduleId) = " + uid);

        Class<?> activity = null;
        // Users who are logged in, or who have no stored uid, go to the configured launch
        // activity; a user with a stored uid who isn't logged in goes to WelcomeActivity.
        if (AppConfig.isLoggedIn() || TextUtils.isEmpty(AppConfig.getUid())) {
            try {
                // If the configured class name can't be loaded, WelcomeActivity is used instead
                // and the failure is logged.
                activity = Class.forName(AppConfig.getLaunchActivityName(context));
            } catch (ClassNotFoundException e) {
                activity = WelcomeActivity.class;
                Logger.info("Notifier", "issueNotification: failed with load class = " +
                        activity);
            }
        }
        else
            activity = WelcomeActivity.class;
        Intent intentForegroundActivity = new Intent(context, activity);
        intentForegroundActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentForegroundActivity.setAction("NTFY_ACTION_CHECKOUT");
        intentForegroundActivity.putExtra("NTFY_EXTRA_PLAN_ID", planId);
        intentForegroundActivity.putExtra("NTFY_EXTRA_PLANENTRY_ID", checkoutId);
        intentForegroundActivity.putExtra("NTFY_EXTRA_PLANENTRY_DATETIME", dateTime);
        intentForegroundActivity.putExtra("NTFY_EXTRA_PLANENTRY_SCHEDULE_ID", scheduleId);
        // uid is the request code for all three PendingIntents. The two broadcasts still stay
        // distinct because their actions differ, and FLAG_UPDATE_CURRENT replaces the extras of an
        // existing matching PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, uid, intentForegroundActivity, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Broadcast to NotifyReceiver behind the Later button.
        Intent intentNotifyReceiverSnooze = new Intent(context, NotifyReceiver.class);
        intentNotifyReceiverSnooze.setAction("NTFY_SUBACTION_SNOOZE_PLAN");
        intentNotifyReceiverSnooze.putExtra("NTFY_EXTRA_PLAN_ID", planId);
        intentNotifyReceiverSnooze.putExtra("NTFY_EXTRA_PLANENTRY_ID", checkoutId);
        intentNotifyReceiverSnooze.putExtra("NTFY_EXTRA_PLANENTRY_DATETIME", dateTime);
        intentNotifyReceiverSnooze.putExtra("NTFY_EXTRA_PLANENTRY_SCHEDULE_ID", scheduleId);
        PendingIntent actionIntentSnooze = PendingIntent.getBroadcast(context, uid, intentNotifyReceiverSnooze, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Broadcast behind the Check button; its action is the check action for plans.
        Intent intentNotifyReceiverSkip = new Intent(context, NotifyReceiver.class);
        intentNotifyReceiverSkip.setAction("NTFY_SUBACTION_CHECK_PLAN");
        intentNotifyReceiverSkip.putExtra("NTFY_EXTRA_PLAN_ID", planId);
        intentNotifyReceiverSkip.putExtra("NTFY_EXTRA_PLANENTRY_ID", checkoutId);
        intentNotifyReceiverSkip.putExtra("NTFY_EXTRA_PLANENTRY_DATETIME", dateTime);
        intentNotifyReceiverSkip.putExtra("NTFY_EXTRA_PLANENTRY_SCHEDULE_ID", scheduleId);
        PendingIntent actionIntentSkip = PendingIntent.getBroadcast(context, uid, intentNotifyReceiverSkip, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notifier.postReminder(uid, dateTime, title, content, expandedText, contentIntent, actionIntentSnooze, actionIntentSkip);
    }

    /**
     * reminder.getStatus() serves as the notification id, the request code and the alarm id extra,
     * so two reminders with the same value replace each other's notification. It always opens
     * WelcomeActivity, passes an empty expanded text and adds no buttons.
     */
    public static synchronized void showHabitNotification(Habit habit, HabitReminder reminder)
    {
        int uid = reminder.getStatus();

        Intent intentForegroundActivity = new Intent(context, WelcomeActivity.class);
        intentForegroundActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentForegroundActivity.setAction("NTFY_ACTION_CHECKOUT_HABIT");
        intentForegroundActivity.putExtra("NTFY_EXTRA_HABIT_ID", habit.getRecordId());
        intentForegroundActivity.putExtra("NTFY_EXTRA_HABIT_REMINDER_ID", reminder.getRecordId());
        intentForegroundActivity.putExtra("NTFY_EXTRA_ALARM_ID", reminder.getStatus());
        PendingIntent contentIntent = PendingIntent.getActivity(context, uid, intentForegroundActivity, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notifier.postReminder(uid, reminder.getDueTime(), habit.getTitle(), habit.getDescription(), "", contentIntent, null, null);
    }

    /**
     * Posts a card reminder with only a Check button, using reminder.getStatus() as the
     * notification id, as the request code of both PendingIntents and as the alarm id extra. The
     * expanded text puts the card name, the description and the savings on three lines.
     */
    public static synchronized void showKbCardNotification(KbCard card, KbCardReminder reminder,
                                                           String title, String savings) {

        Logger.info("Notifier", "issueNotification: card.id = "
                + card.cardId + ", card.name = " + card.name);

        Intent intentForegroundActivity = new Intent(context, WelcomeActivity.class);
        intentForegroundActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentForegroundActivity.setAction("NTFY_ACTION_CHECKOUT_KB_CARD");
        intentForegroundActivity.putExtra("NTFY_EXTRA_KB_CARD_ID", card.cardId);
        intentForegroundActivity.putExtra("NTFY_EXTRA_KB_CARD_INSTANCE_DATE", reminder.getDueTime());
        intentForegroundActivity.putExtra("NTFY_EXTRA_ALARM_ID", reminder.getStatus());
        PendingIntent contentIntent =
                PendingIntent.getActivity(context, reminder.getStatus(),
                        intentForegroundActivity, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent intentNotifyReceiverSkip = new Intent(context, NotifyReceiver.class);
        intentNotifyReceiverSkip.setAction("NTFY_SUBACTION_CHECK_KB_CARD");
        intentNotifyReceiverSkip.putExtra("NTFY_EXTRA_KB_CARD_ID", card.cardId);
        // The check broadcast carries the due time as the instance date only when
        // isRecurringNoEnd() is true, and 0 otherwise; the content intent always carries the due
        // time.
        intentNotifyReceiverSkip.putExtra("NTFY_EXTRA_KB_CARD_INSTANCE_DATE", card.isRecurringNoEnd() ?
                reminder.getDueTime() : 0);
        intentNotifyReceiverSkip.putExtra("NTFY_EXTRA_ALARM_ID", reminder.getStatus());
        PendingIntent actionIntentSkip =
                PendingIntent.getBroadcast(context, reminder.getStatus(), intentNotifyReceiverSkip,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notifier.postReminder(reminder.getStatus(), reminder.getDueTime(), title,
                card.name,
                card.name + "\n" + card.description + "\n" + savings, contentIntent,
                null, actionIntentSkip);
    }

    /**
     * Same structure as the card reminder, with the item name and the savings as the expanded
     * text.
     */
    public static synchronized void showChecklistItemNotification(ChecklistItem item,
                                                                  KbChecklistItemReminder reminder,
                                                            String title, String savings) {

        Logger.info("Notifier", "issueNotification: item.id = "
                + item.itemId + ", item.name = " + item.name);

        Intent intentForegroundActivity = new Intent(context, WelcomeActivity.class);
        intentForegroundActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentForegroundActivity.setAction("NTFY_ACTION_CHECKOUT_KB_CHECKLIST_ITEM");
        intentForegroundActivity.putExtra("NTFY_EXTRA_KB_CHECKLIST_ITEM_ID", item.itemId);
        // Here the content intent carries the due time only when isRecurringWithoutEnd() is true,
        // and 0 otherwise, while the check broadcast always carries it.
        intentForegroundActivity.putExtra("NTFY_EXTRA_KB_CHECKLIST_ITEM_INSTANCE_DATE", item.isRecurringWithoutEnd() ?
                reminder.getDueTime() : 0);
        intentForegroundActivity.putExtra("NTFY_EXTRA_ALARM_ID", reminder.getStatus());
        PendingIntent contentIntent =
                PendingIntent.getActivity(context, reminder.getStatus(),
                        intentForegroundActivity, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent intentNotifyReceiverSkip = new Intent(context, NotifyReceiver.class);
        intentNotifyReceiverSkip.setAction("NTFY_SUBACTION_CHECK_KB_CHECKLIST_ITEM");
        intentNotifyReceiverSkip.putExtra("NTFY_EXTRA_KB_CHECKLIST_ITEM_ID", item.itemId);
        intentNotifyReceiverSkip.putExtra("NTFY_EXTRA_KB_CHECKLIST_ITEM_INSTANCE_DATE", reminder.getDueTime());
        intentNotifyReceiverSkip.putExtra("NTFY_EXTRA_ALARM_ID", reminder.getStatus());
        PendingIntent actionIntentSkip =
                PendingIntent.getBroadcast(context, reminder.getStatus(), intentNotifyReceiverSkip,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notifier.postReminder(reminder.getStatus(), reminder.getDueTime(), title,
                item.name,
                item.name + "\n" + savings, contentIntent,
                null, actionIntentSkip);
    }

    /**
     * Maps a plan task onto showPlanNotification. entry.scheduleId is both the notification uid
     * and the schedule id extra, the plan title is the content text, and the comment text parsed
     * by Utilities.parseHtml is the expanded text.
     */
    public static synchronized void showPlanEntryNotification(Plan plan, PlanTask entry, String title)
    {
        Logger.info("Notifier", "issueNotification: PlanId = "
                + entry.planId
                + ", DateTime = "
                + entry.dateTime);
        showPlanNotification(entry.scheduleId, title, plan.title,
                Utilities.parseHtml(entry.getCommentText()).toString(),
                plan.planId, entry.taskId, entry.dateTime, entry.scheduleId);
    }

    /**
     * Posts a reminder with only a Check button. pop.priority is the notification id, the request
     * code and the alarm id extra; pop.parentId goes in the date extra; pop.nextRunTime is both
     * the reminder time and the remind-time extra; pop.tag is the expanded text.
     */
    public static synchronized void showPopNotification(PopCategory pop, String title)
    {
        Logger.info("Notifier", "issueNotification: pop.id = "
                + pop.id + ", pop.name = " + pop.name);

        Intent intentForegroundActivity = new Intent(context, WelcomeActivity.class);
        intentForegroundActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentForegroundActivity.setAction("NTFY_ACTION_CHECKOUT_POP");
        intentForegroundActivity.putExtra("NTFY_EXTRA_POP_ID", pop.id);
        intentForegroundActivity.putExtra("NTFY_EXTRA_POP_DATE", pop.parentId);
        intentForegroundActivity.putExtra("NTFY_EXTRA_POP_REMIND_TIME", pop.nextRunTime);
        intentForegroundActivity.putExtra("NTFY_EXTRA_ALARM_ID", pop.priority);
        PendingIntent contentIntent =
                PendingIntent.getActivity(context, pop.priority,
                        intentForegroundActivity, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent intentNotifyReceiverSkip = new Intent(context, NotifyReceiver.class);
        intentNotifyReceiverSkip.setAction("NTFY_SUBACTION_CHECK_POP");
        intentNotifyReceiverSkip.putExtra("NTFY_EXTRA_POP_ID", pop.id);
        intentNotifyReceiverSkip.putExtra("NTFY_EXTRA_POP_DATE", pop.parentId);
        intentNotifyReceiverSkip.putExtra("NTFY_EXTRA_POP_REMIND_TIME", pop.nextRunTime);
        intentNotifyReceiverSkip.putExtra("NTFY_EXTRA_ALARM_ID", pop.priority);
        PendingIntent actionIntentSkip =
                PendingIntent.getBroadcast(context, pop.priority, intentNotifyReceiverSkip,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notifier.postReminder(pop.priority, pop.nextRunTime, title,
                pop.name, pop.tag, contentIntent, null, actionIntentSkip);
    }

    /**
     * Posts directly rather than through postReminder, so the ten-minute cutoff doesn't apply.
     */
    public static synchronized void showMissedCheckoutsNotification(int countMissed) {
        Logger.info("Notifier", "issueNotificationForMissedCheckouts: countMissed " + countMissed);
        String msg;
        // A count of zero or below uses the no-missed message; a positive count is the single
        // argument given to String.format.
        if (countMissed > 0) {
            msg = String.format(context.getString(R.string.notification_msg_missed_checkouts), countMissed);
        }
        else {
            msg = context.getString(R.string.notification_msg_no_missed_checkouts);
        }

        Intent intentForegroundActivity = new Intent(context, WelcomeActivity.class);
        // CLEAR_TASK together with NEW_TASK clears any existing task before WelcomeActivity
        // starts.
        intentForegroundActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        intentForegroundActivity.setAction("NTFY_ACTION_MISSED_CHECKOUTS");
        PendingIntent contentIntent =
                PendingIntent.getActivity(context, -1, intentForegroundActivity,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The vibration pattern waits 100 ms, vibrates for 500 ms, then pauses for 1000 ms.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, "CHANNEL_REMINDER_ID")
                        .setSmallIcon( R.drawable.ic_event_note_white_24dp)
                        .setContentTitle(context.getString(R.string.common_channel_name))
                        .setContentText(msg)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setVibrate(new long[] { 100, 500, 1000})
                        .setContentIntent(contentIntent)
                        .setAutoCancel(true)
                        .setCategory(NotificationCompat.CATEGORY_REMINDER)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        @SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, context.getPackageName() + ":Notifier");

        // The fixed id -1, which is also the request code above, makes each call replace the
        // previous summary notification.
        final int ID = -1;

        wakeLock.acquire();
        // Post the notification on the status bar
        notificationManager.notify(ID, notificationBuilder.build());

        wakeLock.release();
    }

    /**
     * Returns an unposted builder for the foreground-service channel; the notification is ongoing,
     * stays after a tap and shows no timestamp. A null activity class gives an empty Intent, so
     * the content intent names no component.
     */
    public static synchronized NotificationCompat.Builder buildForegroundNotification(int notificationId,
                                                                                      Class foregroundActivityClass,
                                                                                      String title) {

        Intent intentForegroundActivity;
        if (foregroundActivityClass != null) {
            intentForegroundActivity = new Intent(context, foregroundActivityClass);
        }
        else {
            intentForegroundActivity = new Intent();
        }
        PendingIntent contentIntent =
                PendingIntent.getActivity(context, notificationId,
                        intentForegroundActivity, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, "CHANNEL_FG_SERVICE_ID")
                        .setSmallIcon( R.drawable.ic_event_note_white_24dp)
                        .setContentTitle(title)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setContentIntent(contentIntent)
                        .setAutoCancel(false)
                        .setOngoing(true)
                        .setShowWhen(false)
                        .setCategory(NotificationCompat.CATEGORY_SERVICE)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        return notificationBuilder;
    }
}
