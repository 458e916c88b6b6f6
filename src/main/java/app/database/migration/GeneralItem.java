/*
 * Holds one record whose values are all kept as text, with typed getters that parse them and fall
 * back to fixed defaults when parsing fails, and setters that write numbers back as decimal text
 * so the getters read them back. The same field order is used to write an 18-element JSONArray and
 * to read it back by index. toContentValues maps the fields after the timestamp onto columns F1 to
 * F16, plus Id and a fresh LastModified. The timestamp goes only into the JSON form, and dirty is
 * in neither form.
 */
package app.database.migration;

import android.content.ContentValues;

import app.util.Logger;
import app.util.Utilities;

import org.json.JSONArray;

public class GeneralItem implements JsonConvertible
{
    public String id;
    public boolean dirty = false;

    public long timestamp = 0L;
    public String hours = "";
    public String deadline = "";
    public String color = "";
    public String title = "";
    public String completedFlag = "";
    public String startTime = "";
    public String endTime = "";

    public String extra1 = "";
    public String extra2 = "";
    public String extra3 = "";
    public String extra4 = "";
    public String extra5 = "";
    public String extra6 = "";
    public String extra7 = "";
    public String extra8 = "";
    public String extra9 = "";

    /**
     * Parses the stored text as a decimal int. An empty, null or non-numeric value, or one outside
     * int range, returns the fixed fallback value instead.
     */
    public int getColor()
    {
        int color_value = -14606047;
        try
        {
            color_value = Integer.parseInt(color);
        }
        catch (final Exception e)
        {
        }
        return color_value;
    }

    /**
     * Returns 0 when startTime is empty or not a whole number. setStartTime writes the form this
     * parses, so setStartTime(1500) reads back as 1500.
     */
    public long getStartTime()
    {
        long start_time = 0L;
        try
        {
            start_time = Long.parseLong(startTime);
        }
        catch (final Exception e)
        {
        }
        return start_time;
    }

    public String getTitle()
    {
        return title;
    }

    @Override
    public JSONArray toJsonArray()
    {
        try
        {
            // Positions 0 to 17 here must match the indexes read in fromJsonArray, so adding or
            // reordering a field means changing both methods.
            final JSONArray arr = new JSONArray();
            arr.put(id);
            arr.put(timestamp);
            arr.put(hours);
            arr.put(deadline);
            arr.put(color);
            arr.put(title);
            arr.put(completedFlag);
            arr.put(startTime);
            arr.put(endTime);
            arr.put(extra1);
            arr.put(extra2);
            arr.put(extra3);
            arr.put(extra4);
            arr.put(extra5);
            arr.put(extra6);
            arr.put(extra7);
            arr.put(extra8);
            arr.put(extra9);
            return arr;
        }
        catch (final Exception e)
        {
            Logger.d("General", "toJsonArray: e = " + e, e);
        }
        return null;
    }

    public String getHours()
    {
        return hours;
    }

    public long getEndTime()
    {
        long end_time = 0L;
        try
        {
            end_time = Long.parseLong(endTime);
        }
        catch (final Exception e)
        {
        }
        return end_time;
    }

    /**
     * An empty or malformed deadline gives 0, which isExpired then treats as already past.
     */
    public long getDeadline()
    {
        long deadline_millis = 0L;
        try
        {
            deadline_millis = Long.parseLong(deadline);
        }
        catch (final Exception e)
        {
        }
        return deadline_millis;
    }

    public ContentValues toContentValues()
    {
        final ContentValues values = new ContentValues();
        values.put("Id", id);
        // LastModified is the time of this call, not the timestamp field, so every conversion
        // stamps a new modification time.
        values.put("LastModified", Utilities.currentTimeMillis());
        // Columns F1 to F16 take the fields in the same order as JSON positions 2 to 17.
        values.put("F1", hours);
        values.put("F2", deadline);
        values.put("F3", color);
        values.put("F4", title);
        values.put("F5", completedFlag);
        values.put("F6", startTime);
        values.put("F7", endTime);
        values.put("F8", extra1);
        values.put("F9", extra2);
        values.put("F10", extra3);
        values.put("F11", extra4);
        values.put("F12", extra5);
        values.put("F13", extra6);
        values.put("F14", extra7);
        values.put("F15", extra8);
        values.put("F16", extra9);
        return values;
    }

    /**
     * Falls back to 10000.0 and logs when hours is not a decimal number, for example after
     * setHoursText with free text. setHours(2.5) stores "2.5", which parses back to 2.5.
     */
    public double getFocusHoursLeft()
    {
        double hours_left = 10000.0;
        try
        {
            hours_left = Double.parseDouble(hours);
        }
        catch (final Exception e)
        {
            Logger.d("General", "getFocusHoursLeft: ", e);
        }
        return hours_left;
    }

    @Override
    public boolean fromJsonArray(final JSONArray arr)
    {
        // A null or empty array is rejected before any field is touched.
        if (arr == null || arr.length() == 0) return false;

        try
        {
            // Fields are assigned in order. If a read fails at some index, the earlier fields
            // already hold the new values and the later ones keep their previous values.
            id = arr.getString(0);
            timestamp = arr.getLong(1);
            hours = arr.getString(2);
            deadline = arr.getString(3);
            color = arr.getString(4);
            title = arr.getString(5);
            completedFlag = arr.getString(6);
            startTime = arr.getString(7);
            endTime = arr.getString(8);
            extra1 = arr.getString(9);
            extra2 = arr.getString(10);
            extra3 = arr.getString(11);
            extra4 = arr.getString(12);
            extra5 = arr.getString(13);
            extra6 = arr.getString(14);
            extra7 = arr.getString(15);
            extra8 = arr.getString(16);
            extra9 = arr.getString(17);
        }
        catch (final Exception e)
        {
            Logger.d("TAG", "fromJsonArray: e = " + e, e);
        }
        return true;
    }

    public String getDeadlineText()
    {
        return deadline;
    }

    public String getId()
    {
        return id;
    }

    /**
     * Compares the parsed deadline with the current time, so an unset deadline, which parses to 0,
     * counts as expired.
     */
    public boolean isExpired()
    {
        return getDeadline() < Utilities.currentTimeMillis();
    }

    public boolean isCompleted()
    {
        // Only the exact text Y counts as completed, and setCompleted(false) writes an empty
        // string.
        return "Y".equals(completedFlag);
    }

    public void setColor(final int color)
    {
        this.color = "" + color;
    }

    public void setStartTime(final long startTime)
    {
        this.startTime = "" + startTime;
    }

    public void setTitle(final String title)
    {
        this.title = title;
    }

    public void setHoursText(final String hours)
    {
        this.hours = hours;
    }

    public void setCompleted(final boolean completed)
    {
        if (completed) completedFlag = "Y";
        else completedFlag = "";
    }

    public void setEndTime(final long timestamp)
    {
        this.endTime = "" + timestamp;
    }

    public void setDeadline(final long deadline)
    {
        this.deadline = "" + deadline;
    }

    public void setHours(final double hours)
    {
        this.hours = "" + hours;
    }

    public void setDeadlineText(final String deadline)
    {
        this.deadline = deadline;
    }
}
