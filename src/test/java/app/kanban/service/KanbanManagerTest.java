/*
 * Robolectric tests of KanbanManager. One checks that completing two occurrences of a recurring
 * card writes one log for each occurrence. The other checks that a checklist-item reminder
 * schedules an alarm whose intent carries the alarm type and the given id.
 */
package app.kanban.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import app.database.migration.AppDbManager;
import app.database.migration.KbCard;
import app.util.BackgroundExecutor;

@RunWith(RobolectricTestRunner.class)
public class KanbanManagerTest {

    @Test
    public void completingEachOccurrenceOfARecurringCardKeepsOneLogPerOccurrence() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        KbCard card = new KbCard();
        card.cardId = 4242L;
        card.name = "Run";
        // Two occurrences one day apart (1_700_086_400_000 − 1_700_000_000_000 = 86,400,000 ms):
        // the card is not done after the first and is done after the second.
        card.instanceCount = 2;
        long[] count = new long[1];
        // updateCardBlocking runs off the main thread. An assertion failing inside the task comes
        // back through get as an ExecutionException, and a hang fails after 20 seconds.
        BackgroundExecutor.getInstance().submit(() -> {
            card.instanceDate = 1_700_000_000_000L;
            KanbanManager.INSTANCE.updateCardBlocking(context, card, true, false);
            assertFalse(card.isDone());
            card.instanceDate = 1_700_086_400_000L;
            KanbanManager.INSTANCE.updateCardBlocking(context, card, true, false);
            // Null date and status count every log of the card.
            count[0] = AppDbManager.getDb().kbCardLogDao().countByDateAndStatus(card.cardId, null, null);
        }).get(20, TimeUnit.SECONDS);
        assertEquals(2, count[0]);
        assertTrue(card.isDone());
    }

    @Test
    public void checklistItemAlarmCarriesItsAlarmIdForTheReceiver() {
        Context context = ApplicationProvider.getApplicationContext();
        // Makes canScheduleExactAlarms report true for this test.
        org.robolectric.shadows.ShadowAlarmManager.setCanScheduleExactAlarms(true);
        KanbanManager.INSTANCE.scheduleChecklistItemReminder(context, 7L, 8L,
                java.time.LocalDateTime.now().plusDays(1), 55,
                com.selnoza.supermemory.kotlin.common.recur.RecurrenceRule.Factory.parse("FREQ=DAILY"));
        android.app.AlarmManager am = context.getSystemService(android.app.AlarmManager.class);
        // Reads the intent saved in the PendingIntent of the next scheduled alarm.
        android.content.Intent fired = org.robolectric.Shadows.shadowOf(
                org.robolectric.Shadows.shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(4, fired.getIntExtra("ALARM_TYPE", -1));
        // 55 is the alarm id passed to scheduleChecklistItemReminder above.
        assertEquals(55, fired.getIntExtra("ALARM_ID", -1));
    }
}
