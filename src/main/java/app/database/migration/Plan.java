/*
 * Holds one plan row and converts it to and from two forms: ContentValues for the database and a
 * positional JSONArray. toContentValues and toJsonArray emit the same fourteen columns in the same
 * order, and fromJsonArray reads them back by index. It needs the first eleven and takes the last
 * three only when they are present. The entries list, the deleted flag and uuid stay in memory and
 * are never written out by these methods. clone gives a shallow copy.
 */
package app.database.migration;

import android.content.ContentValues;

import app.util.Logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;

/**
 * One row of the Plans table. The array order in toJsonArray and fromJsonArray follows the column
 * order, because fields are read back by position.
 */
public class Plan implements Cloneable, JsonConvertible {
    /**
     * The five shared formats are built once, with the default locale as it stood when the class
     * loaded; a later locale change does not rebuild them.
     */
    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static final DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    public static final DateFormat dateTimeMillisFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
    public static final DateFormat monthDayFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());
    public static final DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /** The last plan id handed out, so ids made in the same millisecond stay distinct. */
    public static long lastId = 0;

    /**
     * Written as the Id column and as array index 0.
     */
    public long planId = 0;
    /** A new plan starts in the built-in default category (id 1); the plan lists read 0 as every category. */
    public long categoryId = 1;
    public String title = "";
    public int entryTotalNumber = 0;
    public int entryDoneNumber = 0;
    /** 1 when reminders are on, 0 when off. */
    public int notifyEnabled = 1;
    public long nextEventDateTime = 0;
    public String description = "";
    public int imageCount = 0;
    public int timeConsumed = 0;
    public long lastModified = 0;
    public int averageRate = 0;
    public String material = "";
    /** Plans without an explicit order sort last. */
    public int customOrder = Integer.MAX_VALUE;

    /**
     * A random UUID made per instance; neither toContentValues nor the JSON methods write or read
     * it, so it survives a round trip only if the caller keeps the same object.
     */
    public UUID uuid = UUID.randomUUID();

    /** The plan's tasks once loaded; not a column. Empty until a caller loads them. */
    public List<PlanTask> entries = new ArrayList<>();

    /** Selection mark while the plan list is in multi-select mode; not a column. */
    public boolean deleted = false;

    /**
     * super.clone copies every field as it is, so the clone shares the original's entries list and
     * UUID object; a task added to one list shows in both, while scalar fields change
     * independently.
     */
    @Override
    public Plan clone() {
        try {
            return (Plan) super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.error("Plan", "clone() failed with exception = " + e, e);
            return null;
        }
    }

    /**
     * Keys are the Plans column names; only the fourteen columns that toJsonArray also writes are
     * put here.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("Id", planId);
        values.put("Category", categoryId);
        values.put("Title", title);
        values.put("EntryTotalNumber", entryTotalNumber);
        values.put("EntryDoneNumber", entryDoneNumber);
        values.put("NotifyEnabled", notifyEnabled);
        values.put("NextEventDateTime", nextEventDateTime);
        values.put("Description", description);
        values.put("ImageCount", imageCount);
        values.put("TimeConsumed", timeConsumed);
        values.put("LastModified", lastModified);
        values.put("AverageRate", averageRate);
        values.put("Material", material);
        values.put("CustomOrder", customOrder);
        return values;
    }

    /**
     * Index i holds the i-th column of toContentValues, from planId at 0 to customOrder at 13,
     * fourteen values in all; fromJsonArray relies on that order. On any failure it returns null
     * rather than a partial array.
     */
    @Override
    public JSONArray toJsonArray() {
        try {
            JSONArray a = new JSONArray();
            a.put(planId);
            a.put(categoryId);
            a.put(title);
            a.put(entryTotalNumber);
            a.put(entryDoneNumber);
            a.put(notifyEnabled);
            a.put(nextEventDateTime);
            a.put(description);
            a.put(imageCount);
            a.put(timeConsumed);
            a.put(lastModified);
            a.put(averageRate);
            a.put(material);
            a.put(customOrder);
            return a;
        } catch (Exception e) {
            Logger.d("Plan", "toJsonArray: e = " + e, e);
            return null;
        }
    }

    @Override
    public boolean fromJsonArray(JSONArray a) {
        // Fewer than 11 values means a required column is missing; a 10-value array returns false
        // with every field unchanged.
        if (a == null || a.length() < 11) {
            return false;
        }
        try {
            // Fields are assigned in index order, so if a later get fails (for instance index 3
            // holds text that is not a number), the fields before it already hold the new values
            // while the method returns false.
            planId = a.getLong(0);
            categoryId = a.getLong(1);
            title = a.getString(2);
            entryTotalNumber = a.getInt(3);
            entryDoneNumber = a.getInt(4);
            notifyEnabled = a.getInt(5);
            nextEventDateTime = a.getLong(6);
            description = a.getString(7);
            imageCount = a.getInt(8);
            timeConsumed = a.getInt(9);
            lastModified = a.getLong(10);
        } catch (Exception e) {
            Logger.d("Plan", "fromJsonArray: e = " + e, e);
            return false;
        }
        // Columns added in later schema versions are optional; a missing one keeps its value.
        averageRate = a.optInt(11, averageRate);
        material = a.optString(12, material);
        customOrder = a.optInt(13, customOrder);
        return true;
    }
}
