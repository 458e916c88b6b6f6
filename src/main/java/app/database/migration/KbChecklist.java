/*
 * Holds a checklist of a kanban card, with its ids, counts, priority and order. It moves between
 * ContentValues for SQLite and a positional JSON array for sync. items stays null until something
 * loads it: copyInto fills it from the database when needed, and updateCounts derives the two
 * stored counts from it. clone and copyInto both produce item lists that share no ChecklistItem
 * objects with the source.
 */
package app.database.migration;

import android.content.ContentValues;

import app.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.json.JSONArray;

/**
 * Checklist row with an optional in-memory list of items. The array order in toJsonArray and
 * fromJsonArray must stay the same, because fields are read by position.
 */
public class KbChecklist implements Cloneable, JsonConvertible {

    public static long lastId = -1L;
    public long id = 0;
    public long kanbanId = 0L;
    public long listId = 0;
    public long cardId = 0;
    public String name = "";
    public int checklistItemCount = 0;
    public int checklistItemDoneCount = 0;
    public int priority = 0;
    public long lastModified = 0L;
    /**
     * Defaults to Integer.MAX_VALUE, so a checklist with no explicit order takes that value until
     * one is set.
     */
    public long customOrder = 2147483647L;

    /**
     * A random UUID per instance that neither toContentValues nor toJsonArray writes, so it does
     * not survive a save or a sync round trip. A clone keeps the same UUID.
     */
    public UUID uuid = UUID.randomUUID();
    /**
     * null means the items were never loaded, and copyInto loads them in that case. A clone always
     * has a non-null list.
     */
    public List<ChecklistItem> items = null;
    public boolean dirty = false;

    @Override
    public KbChecklist clone() {
        KbChecklist entity = new KbChecklist();
        try {
            // If super.clone fails, the fresh instance created above is kept with default fields.
            // Either way, items is deep-copied below so the clone does not share item objects with
            // the original.
            entity = (KbChecklist) super.clone();
        } catch (Exception e) {
        }
        entity.items = new ArrayList<>();
        // A null items list on the source becomes an empty list on the clone, so a later copyInto
        // from the clone will not load items from the database.
        for (ChecklistItem item : Optional.ofNullable(this.items).orElse(new ArrayList<>())) {
            ChecklistItem newItem = item.clone();
            entity.items.add(newItem);
        }
        return entity;
    }

    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        // The column names must match the table; order here does not matter, unlike in the JSON
        // array.
        contentValues.put("Id", id);
        contentValues.put("KanbanId", kanbanId);
        contentValues.put("ListId", listId);
        contentValues.put("CardId", cardId);
        contentValues.put("Name", name);
        contentValues.put("ChecklistItemCount", checklistItemCount);
        contentValues.put("ChecklistItemDoneCount", checklistItemDoneCount);
        contentValues.put("Priority", priority);
        contentValues.put("LastModified", lastModified);
        contentValues.put("CustomOrder", customOrder);
        return contentValues;
    }

    @Override
    public JSONArray toJsonArray() {
        try {
            JSONArray ja = new JSONArray();
            // Positions 0 to 9 follow the order fromJsonArray reads back: name sits at 4, and
            // customOrder is last at 9.
            ja.put(id);
            ja.put(kanbanId);
            ja.put(listId);
            ja.put(cardId);
            ja.put(name);
            ja.put(checklistItemCount);
            ja.put(checklistItemDoneCount);
            ja.put(priority);
            ja.put(lastModified);
            ja.put(customOrder);
            return ja;
        } catch (Exception e) {
            Logger.d("KbChecklist", "toJsonArray: e = " + e, e);
        }
        return null;
    }

    public boolean isComplete() {
        // 0 done of 0 counts as complete, and so does a done count above the total.
        return checklistItemDoneCount >= checklistItemCount;
    }

    public boolean isEmpty() {
        // Uses the stored count, so it answers even when items is null.
        return checklistItemCount == 0;
    }

    public static void copyInto(KbChecklist source, KbChecklist target) {
        // Only name, the counts and priority are copied; target's ids, lastModified and
        // customOrder stay as they were. The item count comes from source's stored count, not from
        // the loaded items, so the two can disagree until updateCounts runs on target.
        target.name = source.name;
        target.checklistItemCount = source.checklistItemCount;
        // The copy starts with no items done, even when the source has done items.
        target.checklistItemDoneCount = 0;
        target.priority = source.priority;
        if (source.items == null) {
            // Loads the source items from the database when they are not already present, and
            // stores them on source as a side effect.
            source.items = AppDbManager.getDb().checklistItemDao().getByChecklistId(source.id);
        }
        target.items = new ArrayList<>();
        if (source.items != null) {
            for (ChecklistItem item : source.items) {
                ChecklistItem newItem = new ChecklistItem();
                // Each copied item gets a new id and the target's kanban, list, card and checklist
                // ids. This means target.id and the target's parent ids must be set before
                // calling.
                newItem.itemId = AppDbManager.genKbNewId(newItem);
                newItem.kanbanId = target.kanbanId;
                newItem.listId = target.listId;
                newItem.cardId = target.cardId;
                newItem.checklistId = target.id;
                ChecklistItem.copyBasicsInto(item, newItem);
                target.items.add(newItem);
            }
        }
    }

    /**
     * The stored counts follow items only after this method runs.
     */
    public void updateCounts() {
        // Throws NullPointerException when items is null. An empty list resets both counts to 0.
        if (this.items.size() == 0) {
            this.checklistItemDoneCount = 0;
            this.checklistItemCount = 0;
            return;
        } else if (this.items.isEmpty()) {
            this.checklistItemDoneCount = this.checklistItemDoneCount + 1;
        } else {
            // Counts done items in one pass; for example, 4 items with 1 done give a count of 4
            // and a done count of 1.
            int doneCount = 0;
            for (ChecklistItem item : this.items) {
                if (item.isDone()) doneCount++;
            }
            this.checklistItemCount = this.items.size();
            this.checklistItemDoneCount = doneCount;
        }
        // Caps the done count at the total. For example, 5 done of 3 becomes 3 done.
        checklistItemDoneCount = checklistItemDoneCount > checklistItemCount ? checklistItemCount : checklistItemDoneCount;
    }

    @Override
    public boolean fromJsonArray(JSONArray ja) {
        // Returns false for a null or empty array, or on a parse error, which may leave
        // fields partly assigned.
        if (ja == null || ja.length() == 0) return false;
        try {
            // ci advances once per read, so the positions follow toJsonArray's order exactly.
            int ci = 0;
            this.id = ja.getLong(ci++);
            this.kanbanId = ja.getLong(ci++);
            this.listId = ja.getLong(ci++);
            this.cardId = ja.getLong(ci++);
            this.name = ja.getString(ci++);
            this.checklistItemCount = ja.getInt(ci++);
            this.checklistItemDoneCount = ja.getInt(ci++);
            this.priority = ja.getInt(ci++);
            this.lastModified = ja.getLong(ci++);
            // The custom order is optional in older arrays.
            try {
                // Read as an int, so a stored value outside int range is not read as the full
                // long.
                this.customOrder = ja.getInt(ci++);
            } catch (Exception e) {
            }
        } catch (Exception e) {
            Logger.d("KbChecklist", "fromJsonArray: e = " + e, e);
            return false;
        }
        return true;
    }
}
