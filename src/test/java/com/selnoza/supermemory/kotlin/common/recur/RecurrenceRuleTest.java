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
        RecurrenceRule daily = RecurrenceRule.Factory.parse2("FREQ=DAILY;INTERVAL=3;DURATION=P900S");
        assertEquals(RecurType.EVERY_N_DAYS, daily.getRecurType());
        assertEquals(Integer.valueOf(3), daily.getInterval());
        assertEquals(Long.valueOf(900), daily.getDuration());

        RecurrenceRule monthly = RecurrenceRule.Factory.parse2("FREQ=MONTHLY;BYMONTHDAY=1,15,31");
        assertEquals(RecurType.MONTHLY_FIXED, monthly.getRecurType());
        assertTrue(monthly.getByMonthDays().get(0));
        assertTrue(monthly.getByMonthDays().get(14));
        assertTrue(monthly.getByMonthDays().get(30));
        assertEquals(3, monthly.getByMonthDays().stream().filter(b -> b).count());
    }

    @Test
    public void rejectsInvalidRules() {
        assertNull(RecurrenceRule.Factory.parse2("FREQ=YEARLY"));
        assertNull(RecurrenceRule.Factory.parse2("FREQ=MONTHLY;BYMONTHDAY=32"));
        // BYDAY before FREQ has no weekly type yet
        assertNull(RecurrenceRule.Factory.parse2("BYDAY=MO;FREQ=WEEKLY"));
        assertNull(RecurrenceRule.Factory.parse2("FREQ=DAILY;COUNT=x"));
    }

    @Test
    public void weeklyRuleBuiltFromDaysParsesBack() {
        java.util.List<Boolean> days = java.util.Arrays.asList(false, true, false, true, false, true, false);
        RecurrenceRule built = RecurrenceRule.Factory.create(RecurType.WEEKLY_FIXED, 1800000L, null, days, null, null, 2L);
        RecurrenceRule parsed = RecurrenceRule.Factory.parse2(built.getRuleString());
        assertEquals(RecurType.WEEKLY_FIXED, parsed.getRecurType());
        assertTrue(built.getRuleString().contains("COUNT=6;"));
        assertEquals(built.getRuleString(), copyRule(parsed));
    }

    private static String copyRule(RecurrenceRule parsed) {
        RecurrenceRule r = new RecurrenceRule();
        r.copyFrom(parsed);
        r.setEventCount(2L);
        r.buildRuleString();
        return r.getRuleString();
    }
}
