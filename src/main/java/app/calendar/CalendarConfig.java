/*
 * Turns solar and lunar dates into the short Chinese texts shown in calendar cells and pickers.
 * Holiday names live in two static maps that init fills once under the class lock, and
 * getLunarInfo calls init itself, so callers need not. Lunar conversion comes from
 * Utilities.getLunarDate, whose result is read as the month at index 1, the day at index 2 and a
 * leap flag at index 3. Year names combine STEMS and BRANCHES in a 60-year cycle.
 */
package app.calendar;

import android.content.Context;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

import app.util.Utilities;

/**
 * Lunar date texts and holidays for the calendar views and date pickers. init builds the holiday
 * tables; the text methods build them on first use as well.
 */
public class CalendarConfig {
    /**
     * The index is the lunar month minus 1, so a month outside 1 to 12 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] MONTH_NAMES = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    /**
     * dayName picks DAY_PREFIX by the tens digit and DIGITS by the units digit; DIGITS[0] serves
     * the units digit 0.
     */
    private static final String[] DAY_PREFIX = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] STEMS = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] BRANCHES = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};

    /** Keyed by month * 100 + day. */
    private static Map<Integer, String> solarHolidays = null;
    private static Map<Integer, String> lunarHolidays = null;

    /**
     * The context is never read, so getLunarInfo can pass null. The null check makes every call
     * after the first return at once.
     */
    public static synchronized void init(Context context) {
        if (solarHolidays != null) {
            return;
        }
        solarHolidays = new HashMap<>();
        solarHolidays.put(101, "元旦");
        solarHolidays.put(214, "情人节");
        solarHolidays.put(308, "妇女节");
        solarHolidays.put(312, "植树节");
        solarHolidays.put(501, "劳动节");
        solarHolidays.put(504, "青年节");
        solarHolidays.put(601, "儿童节");
        solarHolidays.put(701, "建党节");
        solarHolidays.put(801, "建军节");
        solarHolidays.put(910, "教师节");
        solarHolidays.put(1001, "国庆节");
        solarHolidays.put(1225, "圣诞节");
        lunarHolidays = new HashMap<>();
        lunarHolidays.put(101, "春节");
        lunarHolidays.put(115, "元宵节");
        lunarHolidays.put(202, "龙抬头");
        lunarHolidays.put(505, "端午节");
        lunarHolidays.put(707, "七夕");
        lunarHolidays.put(715, "中元节");
        lunarHolidays.put(815, "中秋节");
        lunarHolidays.put(909, "重阳节");
        lunarHolidays.put(1208, "腊八节");
        lunarHolidays.put(1223, "小年");
    }

    /** The lunar date as text, e.g. "甲辰年正月初一"; month is the lunar month, 1-12. */
    public static String formatLunarDate(int lunarYear, int lunarMonth, int lunarDay) {
        return yearName(lunarYear) + "年" + MONTH_NAMES[lunarMonth - 1] + dayName(lunarDay);
    }

    /** The lunar month and day of a solar date (month 1-12), e.g. "腊月廿三". */
    public static String formatDayText(int year, int month, int day) {
        int[] lunar = Utilities.getLunarDate(Utilities.dateStartMillis(year, month, day));
        return (lunar[3] == 1 ? "闰" : "") + MONTH_NAMES[lunar[1] - 1] + dayName(lunar[2]);
    }

    /**
     * The short text of a day cell for a solar date (month 1-12), and whether it is a holiday:
     * the holiday name, else the lunar month on its first day, else the lunar day.
     */
    public static Pair<String, Boolean> getLunarInfo(int year, int month, int day) {
        init(null);
        // For example, the 1st of month 10 looks up key 1001. Solar holidays are matched before
        // any lunar conversion.
        String solar = solarHolidays.get(month * 100 + day);
        if (solar != null) {
            return new Pair<>(solar, true);
        }
        long start = Utilities.dateStartMillis(year, month, day);
        int[] lunar = Utilities.getLunarDate(start);
        // Lunar festivals and the year's last day count only outside leap months, so a leap month
        // repeating a festival's month and day gets no holiday name.
        if (lunar[3] == 0) {
            String festival = lunarHolidays.get(lunar[1] * 100 + lunar[2]);
            if (festival != null) {
                return new Pair<>(festival, true);
            }
            // the last day of the twelfth month: the next day starts the new year
            if (lunar[1] == 12) {
                // 36 hours past midnight lands between 11:00 and 13:00 of the next day whether
                // this day has 23, 24 or 25 hours, so a clock change cannot land it back on the
                // same day.
                int[] next = Utilities.getLunarDate(start + 36L * 3600 * 1000);
                if (next[1] == 1 && next[2] == 1) {
                    return new Pair<>("除夕", true);
                }
            }
        }
        // Otherwise, the first day of a month shows the month name, with the leap prefix in a leap
        // month, and every other day shows its day text.
        if (lunar[2] == 1) {
            return new Pair<>((lunar[3] == 1 ? "闰" : "") + MONTH_NAMES[lunar[1] - 1], false);
        }
        return new Pair<>(dayName(lunar[2]), false);
    }

    private static String dayName(int day) {
        // 10, 20 and 30 are handled first because the prefix-plus-digit rule would give 十十 and 廿十
        // for the first two. Other days follow the rule, e.g. 23 gives 廿 + 三.
        if (day == 10) return "初十";
        if (day == 20) return "二十";
        if (day == 30) return "三十";
        return DAY_PREFIX[day / 10] + DIGITS[day % 10];
    }

    private static String yearName(int year) {
        // 4 AD was a 甲子 year
        int offset = ((year - 4) % 60 + 60) % 60;
        return STEMS[offset % 10] + BRANCHES[offset % 12];
    }
}
