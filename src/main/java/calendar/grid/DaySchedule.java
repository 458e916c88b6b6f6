/*
 * Holds one day's column data for the schedule export. Each Entry keeps a heading in text and a
 * list of time-stamped lines. DaySchedule collects up to seven entries, plus a merged flag that
 * makes ExcelWriter.writeSchedule write an extra heading row.
 */
package calendar.grid;

import android.util.Pair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DaySchedule {
    public boolean merged;
    public List<Entry> entries = new ArrayList<>();

    public DaySchedule(boolean merged) {
        this.merged = merged;
    }

    public static String[] getWeekdayNames() {
        return new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    }

    /**
     * 最多保存 7 项
     */
    public void addEntry(Entry entry) {
        // Once seven entries are held, further calls are ignored, and the caller gets no signal
        // that an entry was dropped.
        if (entries.size() < 7) {
            entries.add(entry);
        }
    }

    public List<Entry> getEntries() {
        return this.entries;
    }

    public boolean isMerged() {
        return this.merged;
    }

    public static class Entry {
        public List<String> lines = new ArrayList<>();
        public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        public String text = "";

        public void addTimed(Pair<Long, String> content) {
            // The Long is formatted as epoch milliseconds, so a time of 08:05 with "Read" gives
            // "08:05 Read".
            lines.add(timeFormat.format(content.first) + " " + content.second);
        }

        public void setText(Pair<String, String> content) {
            text = "";
            text += content.first;
            text += "\n";
            text += content.second;
        }

        public String joinLines() {
            Iterator<String> iterator = lines.iterator();
            String str = "";
            while (iterator.hasNext()) {
                // Every line, the last one included, is followed by a newline, and an empty list
                // yields an empty string.
                str += iterator.next();
                str += "\n";
            }
            return str;
        }

        public String getText() {
            return text;
        }
    }
}
