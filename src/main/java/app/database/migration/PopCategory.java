/*
 * Holds a category with numeric ids, times and flags. It can be cloned, copied from another
 * instance, and converted to and from a 15-element JSONArray whose positions follow the field
 * order. The deleted flag appears in neither the full constructor nor the JSON form.
 */
package app.database.migration;

import app.util.Logger;
import app.util.Utilities;

import java.util.Date;

import org.json.JSONArray;

public class PopCategory implements Cloneable, JsonConvertible
{
    public long id = 0L;
    public long parentId = 0L;
    public String name = "";
    public String description = "";
    public int type = 0;
    public long groupId = 0L;
    public String tag = "";
    public long nextRunTime = 0L;
    public int priority = 0;
    public long createdAt = 0L;
    public long updatedAt = 0L;
    public int status = 0;
    public int rank = 0;
    public int flags = 0;
    public long syncTime = 0L;

    public boolean deleted = false;

    public PopCategory()
    {
    }

    /**
     * Sets every field except syncTime and deleted, which keep their defaults of 0 and false.
     */
    public PopCategory(
            final long id,
            final long parentId, final String name,
            final String description,
            final int type,
            final long groupId,
            final String tag,
            final long nextRunTime,
            final int priority,
            final long createdAt,
            final long updatedAt,
            final int status,
            final int rank,
            final int flags)
    {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
        this.description = description;
        this.type = type;
        this.groupId = groupId;
        this.tag = tag;
        this.nextRunTime = nextRunTime;
        this.priority = priority;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.status = status;
        this.rank = rank;
        this.flags = flags;
    }

    /**
     * Copies the editable fields only; id, parentId, priority, createdAt, updatedAt, flags,
     * syncTime and deleted keep this object's own values.
     */
    public void copyFrom(final PopCategory other)
    {
        name = other.name;
        description = other.description;
        type = other.type;
        groupId = other.groupId;
        tag = other.tag;
        status = other.status;
        rank = other.rank;

        // nextRunTime is not copied outright. Parts 3 and 4 of the other object's value, as split
        // by Utilities.toDateParts, are applied to this object's own current nextRunTime through
        // Utilities.timeToMillis.
        final int[] hourMinute = Utilities.toDateParts(new Date(other.nextRunTime));
        nextRunTime = Utilities.timeToMillis(new Date(nextRunTime), hourMinute[3], hourMinute[4]);
    }

    @Override
    public Object clone()
    {
        PopCategory clonedObject = null;
        try
        {
            // This is a shallow field copy: the String fields are shared references, and strings
            // cannot change. Because the class implements Cloneable, Object.clone does not throw
            // CloneNotSupportedException here.
            clonedObject = (PopCategory) super.clone();
        }
        catch (final Exception e)
        {
            Logger.d("Pop", "clone() failed with exception = " + e.toString(), e);
        }
        return clonedObject;
    }

    @Override
    public JSONArray toJsonArray()
    {
        try
        {
            final JSONArray arr = new JSONArray();
            // Positions 0 to 14 must match the indexes fromJsonArray reads, so any new field needs
            // the same position in both methods.
            arr.put(id);
            arr.put(parentId);
            arr.put(name);
            arr.put(description);
            arr.put(type);
            arr.put(groupId);
            arr.put(tag);
            arr.put(nextRunTime);
            arr.put(priority);
            arr.put(createdAt);
            arr.put(updatedAt);
            arr.put(status);
            arr.put(rank);
            arr.put(flags);
            arr.put(syncTime);
            return arr;
        }
        catch (final Exception e)
        {
            Logger.d("PopCategory", "toJsonArray: e = " + e, e);
        }
        return null;
    }

    @Override
    public boolean fromJsonArray(final JSONArray arr)
    {
        // A null or empty array is rejected before any field changes. Otherwise fields are read in
        // order, so a failure at one index leaves the later fields with their previous values.
        if (arr == null || arr.length() == 0) return false;
        try
        {
            id = arr.getLong(0);
            parentId = arr.getLong(1);
            name = arr.getString(2);
            description = arr.getString(3);
            type = arr.getInt(4);
            groupId = arr.getLong(5);
            tag = arr.getString(6);
            nextRunTime = arr.getLong(7);
            priority = arr.getInt(8);
            createdAt = arr.getLong(9);
            updatedAt = arr.getLong(10);
            status = arr.getInt(11);
            rank = arr.getInt(12);
            flags = arr.getInt(13);
            syncTime = arr.getLong(14);
        }
        catch (final Exception e)
        {
            Logger.d("PopCategory", "fromJsonArray: e = " + e, e);
        }
        return true;
    }
}
