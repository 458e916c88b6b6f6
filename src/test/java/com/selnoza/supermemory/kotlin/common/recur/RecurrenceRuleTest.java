/*
 * Checks the recurrence rule in both directions. Factory.parse reads a FREQ=...;KEY=value string
 * into a RecurrenceRule, and Factory.create, or copyFrom with buildRuleString, turns the fields
 * back into a string that must parse to the same rule. Malformed or unsupported strings must give
 * null. Monthly triggers must skip days a month lacks, and weekly events must hold under a
 * Monday-first default locale. The last test stores a RecurDataModel in a KbCard and loads it
 * back.
 */
package com.selnoza.supermemory.kotlin.common.recur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import task.RecurType;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecurrenceRuleTest {

    @Test
    public void parsesFrequenciesIntervalsAndDuration() {
        RecurrenceRule daily = RecurrenceRule.Factory.parse("FREQ=DAILY;INTERVAL=3;DURATION=P900S");
        assertEquals(RecurType.EVERY_N_DAYS, daily.getRecurType());
        assertEquals(Integer.valueOf(3), daily.getInterval());
        assertEquals(Long.valueOf(900), daily.getDuration());

        RecurrenceRule monthly = RecurrenceRule.Factory.parse("FREQ=MONTHLY;BYMONTHDAY=1,15,31");
        assertEquals(RecurType.MONTHLY_FIXED, monthly.getRecurType());
        // The month-day list is indexed from zero, so BYMONTHDAY 1, 15 and 31 land at indexes 0,
        // 14 and 30.
        assertTrue(monthly.getByMonthDays().get(0));
        assertTrue(monthly.getByMonthDays().get(14));
        assertTrue(monthly.getByMonthDays().get(30));
        // Exactly three true flags show that no other day was set along the way.
        assertEquals(3, monthly.getByMonthDays().stream().filter(b -> b).count());
    }

    @Test
    public void rejectsInvalidRules() {
        // Each of these must yield null rather than a partial rule: YEARLY has no recur type here,
        // 32 is past any month day, and a COUNT that is not a number fails.
        assertNull(RecurrenceRule.Factory.parse("FREQ=YEARLY"));
        assertNull(RecurrenceRule.Factory.parse("FREQ=MONTHLY;BYMONTHDAY=32"));
        // BYDAY before FREQ has no weekly type yet
        assertNull(RecurrenceRule.Factory.parse("BYDAY=MO;FREQ=WEEKLY"));
        assertNull(RecurrenceRule.Factory.parse("FREQ=DAILY;COUNT=x"));
    }

    @Test
    public void weeklyRuleBuiltFromDaysParsesBack() {
        java.util.List<Boolean> days = java.util.Arrays.asList(false, true, false, true, false, true, false);
        RecurrenceRule built = RecurrenceRule.Factory.create(RecurType.WEEKLY_FIXED, 1800000L, null, days, null, null, 2L);
        RecurrenceRule parsed = RecurrenceRule.Factory.parse(built.getRuleString());
        assertEquals(RecurType.WEEKLY_FIXED, parsed.getRecurType());
        // A last argument of 2 with three chosen days gives COUNT=6, and the trailing semicolon
        // shows more parts follow it.
        assertTrue(built.getRuleString().contains("COUNT=6;"));
        // copyRule sets the count to 2 on a copy of the parsed rule and rebuilds it, so equality
        // means parsing and rebuilding give back the same string.
        assertEquals(built.getRuleString(), copyRule(parsed));
    }

    @Test
    public void monthlyTriggersLeaveOutDaysTheMonthDoesNotHave() {
        RecurrenceRule monthly = RecurrenceRule.Factory.parse("FREQ=MONTHLY;BYMONTHDAY=1,30");
        java.util.List<java.time.LocalDateTime> triggers = monthly.getTriggers(
                java.time.LocalDateTime.of(2025, 2, 10, 8, 0),
                java.util.Collections.singletonList(java.time.LocalTime.of(9, 0)));
        // The triggers cover the whole month of the given date, days before it included: February
        // 2025 has 28 days, so day 30 drops and only 1 February at 09:00 is left.
        assertEquals(java.util.Collections.singletonList(java.time.LocalDateTime.of(2025, 2, 1, 9, 0)), triggers);
    }

    @Test
    public void weeklyEventsWithMondayFirstWeeksKeepAStartOnSunday() {
        java.util.Locale saved = java.util.Locale.getDefault();
        // A German default locale starts weeks on Monday, which makes Sunday the last day of the
        // week; the old locale is restored in finally so later tests keep theirs.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            RecurrenceRule weekly = RecurrenceRule.Factory.parse("FREQ=WEEKLY;BYDAY=MO,SU");
            // 2 June 2024 is a Sunday
            long sunday = java.time.LocalDateTime.of(2024, 6, 2, 10, 0)
                    .atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
            // 10:00 minus ten hours is midnight, so the range spans exactly that Sunday and the
            // rule's Monday lies outside it.
            long dayStart = sunday - 10 * 3_600_000L;
            java.util.List<java.util.Date> events = weekly.eventsInRange(dayStart, dayStart + 24 * 3_600_000L, sunday, 0L, 1800L);
            assertEquals(java.util.Collections.singletonList(new java.util.Date(sunday)), events);
        } finally {
            java.util.Locale.setDefault(saved);
        }
    }

    @Test
    public void customReminderOfATimedRecurrenceComesBackAfterReload() {
        long start = java.time.LocalDateTime.of(2030, 3, 4, 10, 0)
                .atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        RecurDataModel recur = new RecurDataModel();
        recur.getAllDay().setValue(false);
        recur.getStartDate().setValue(new java.util.Date(start));
        recur.getEndInclusive().setValue(false);
        recur.getEndDate().setValue(new java.util.Date(start + 3_600_000L));
        recur.getFrequency().setValue(RecurType.DAILY);
        recur.getReminder().setValue(ReminderType.CUSTOM_TIME);
        recur.getCustomTime().setValue(new java.util.Date(start - 7 * 60_000L));
        app.database.migration.KbCard card = new app.database.migration.KbCard();
        // writeTo must report success before the card is read back; the custom time, seven minutes
        // before the start, is then expected to the millisecond.
        assertTrue(RecurDataModel.Companion.writeTo(recur, card));

        RecurDataModel loaded = RecurDataModel.Companion.fromRepeatable(card);
        assertEquals(ReminderType.CUSTOM_TIME, loaded.getReminder().getValue());
        assertEquals(start - 7 * 60_000L, loaded.getCustomTime().getValue().getTime());
    }

    private static String copyRule(RecurrenceRule parsed) {
        RecurrenceRule r = new RecurrenceRule();
        r.copyFrom(parsed);
        r.setEventCount(2L);
        // The string is rebuilt after the count changes, so getRuleString reflects the new count.
        r.buildRuleString();
        return r.getRuleString();
    }
}
