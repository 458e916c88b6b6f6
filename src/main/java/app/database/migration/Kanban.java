/*
 * Models a kanban board row and moves it between ContentValues, a positional JSON array and
 * in-memory copies. copyInto turns a board into a fresh board. It loads the source's labels and
 * task lists from the database if they are not loaded yet, and gives each copied child a new id.
 * templateType separates ordinary boards (0), the built-in template (1) and custom templates (2),
 * and status 2 marks a board as done. The uuid and flagged fields live only in memory and are
 * never written to ContentValues or JSON.
 */
package app.database.migration;

import android.content.ContentValues;
import android.content.Context;

import androidx.core.content.ContextCompat;

import com.selnoza.supermemory.R;

import app.account.ColorPalettes;
import app.util.Logger;
import app.util.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;

public class Kanban implements Cloneable, JsonConvertible {
    public static long lastId = -1;
    public long id = 0;
    public int templateType = 0;// TemplateType
    public String name = "";// Name
    public String description = "";// Description
    public int status = 0;// Status
    public int archived = 0;// Archived (1: archived)
    public long startDate = 0;// StartDate
    public long endDate = 0;// EndDate
    public String boardDrawableName = "";// BoardDrawableName
    public int frameColor = 0;// FrameColor
    public int boardColor = 0;// BoardColor
    public long remindTime = 0;// RemindTime
    public String rrule = "";// Rrule
    public long eventId = 0;// EventId
    public long reminderId = 0;// ReminderId
    /**
     * Integer.MAX_VALUE is the default order; copyInto and the built-in template also set it.
     */
    public int customOrder = Integer.MAX_VALUE;// CustomOrder
    public long lastModified = 0;// LastModified
    public String notificationUuid = "";// NotificationUUID

    // 关联实体
    public List<KbLabel> columns = null;
    /**
     * Both lists stay null until they are loaded; copyInto fills a null list from the database by
     * board id before copying it.
     */
    public List<KbList> tasks = null;

    /**
     * Generated fresh for each constructed instance, and left out of hasChanges, ContentValues and
     * JSON.
     */
    public UUID uuid = UUID.randomUUID();
    public boolean flagged = false;

    /**
     * New boards start at status 1; fromJsonArray overwrites it, and copyInto resets the target to
     * 0.
     */
    public Kanban() {
        this.status = 1;
    }

    /**
     * ret.id must be set before the call, because each new label's ownerId and each new list's
     * kanbanId are taken from it. Name, description, drawable and colours are copied, while
     * status, archiving, dates, reminder, rrule, event and order are reset. Loading the children
     * also caches them on src, so src is changed too. ret keeps its own lastModified and
     * notificationUuid.
     */
    public static void copyInto(Kanban src, Kanban ret) {
        ret.templateType = src.templateType;
        ret.name = src.name;
        ret.description = src.description;
        ret.status = 0;
        ret.archived = 0;
        ret.startDate = 0;
        ret.endDate = 0;
        ret.boardDrawableName = src.boardDrawableName;
        ret.frameColor = src.frameColor;
        ret.boardColor = src.boardColor;
        ret.remindTime = 0;
        ret.rrule = "";
        ret.eventId = 0;
        ret.reminderId = 0;
        ret.customOrder = Integer.MAX_VALUE;

        // Copy labels
        if (src.columns == null) {
            src.columns = AppDbManager.getDb().kbLabelDao().getByKanbanId(src.id);
        }
        ret.columns = new ArrayList<>();
        for (KbLabel srcLabel : src.columns) {
            KbLabel newLabel = new KbLabel();
            // Each copied label and list gets a fresh id first, and its content is then copied
            // from the source.
            newLabel.id = AppDbManager.genKbNewId(newLabel);
            newLabel.ownerId = ret.id;
            KbLabel.copyFields(srcLabel, newLabel);
            ret.columns.add(newLabel);
        }

        // Copy task lists
        if (src.tasks == null) {
            src.tasks = AppDbManager.getDb().kbListDao().getByKanbanId(src.id);
        }
        ret.tasks = new ArrayList<>();
        for (KbList srcList : src.tasks) {
            KbList newList = new KbList();
            newList.listId = AppDbManager.genKbNewId(newList);
            newList.kanbanId = ret.id;
            KbList.copyCards(srcList, newList);
            ret.tasks.add(newList);
        }
    }

    /**
     * Writes the built-in blank template with fixed id 1 and templateType 1, then a single label
     * made with the first pastel colour. The board is added first because the label is created
     * from it.
     */
    public static void insertBuiltinTemplate(Context context) {
        Kanban board = new Kanban();
        board.id = 1;
        board.templateType = 1;
        board.name = "空白模板";
        board.description = "从零开始创建自己的清单计划看板";
        board.status = 0;
        board.archived = 0;
        board.startDate = 0;
        board.endDate = 0;
        board.boardDrawableName = "";
        board.frameColor = ContextCompat.getColor(context, 2131099861);
        board.boardColor = ContextCompat.getColor(context, R.color.white);
        board.rrule = "";
        board.eventId = 0;
        board.reminderId = 0;
        board.customOrder = Integer.MAX_VALUE;
        board.lastModified = 0;

        AppDbManager.addKanban(board);

        KbLabel label = app.database.migration.KbLabel.create("内置", ColorPalettes.getPastelColors(context)[0], board, true);
        AppDbManager.addKbLabel(label);
    }

    /**
     * Returns true for any argument, null included.
     */
    public static boolean isValidTemplate(Kanban type) {
        return true;
    }

    /**
     * True when task is null or when any persisted field except lastModified differs. uuid,
     * flagged and the child lists are ignored. Strings are compared with equals on this object's
     * values, so those values must not be null.
     */
    public boolean hasChanges(Kanban task) {
        if (task == null) {
            return true;
        }
        return !(id == task.id &&
                templateType == task.templateType &&
                name.equals(task.name) &&
                description.equals(task.description) &&
                status == task.status &&
                archived == task.archived &&
                startDate == task.startDate &&
                endDate == task.endDate &&
                boardDrawableName.equals(task.boardDrawableName) &&
                frameColor == task.frameColor &&
                boardColor == task.boardColor &&
                remindTime == task.remindTime &&
                rrule.equals(task.rrule) &&
                eventId == task.eventId &&
                reminderId == task.reminderId &&
                customOrder == task.customOrder &&
                notificationUuid.equals(task.notificationUuid));
    }

    /**
     * Keys are the table's column names, one for each persisted field.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("Id", id);
        values.put("TemplateType", templateType);
        values.put("Name", name);
        values.put("Description", description);
        values.put("Status", status);
        values.put("Archived", archived);
        values.put("StartDate", startDate);
        values.put("EndDate", endDate);
        values.put("BoardDrawableName", boardDrawableName);
        values.put("FrameColor", frameColor);
        values.put("BoardColor", boardColor);
        values.put("RemindTime", remindTime);
        values.put("Rrule", rrule);
        values.put("EventId", eventId);
        values.put("ReminderId", reminderId);
        values.put("CustomOrder", customOrder);
        values.put("LastModified", lastModified);
        values.put("NotificationUUID", notificationUuid);
        return values;
    }

    /**
     * - id
     * - templateType
     * - name
     * - description
     * - status
     * - archived
     * - startDate
     * - endDate
     * - boardDrawableName
     * - frameColor
     * - boardColor
     * - remindTime
     * - rrule
     * - eventId
     * - reminderId
     * - customOrder
     * - lastModified
     * - notificationUuid
     */
    @Override
    public JSONArray toJsonArray() {
        // Indices 0 to 17 follow the list above and must match the reads in fromJsonArray.
        try {
            JSONArray array = new JSONArray();
            array.put(id);
            array.put(templateType);
            array.put(name);
            array.put(description);
            array.put(status);
            array.put(archived);
            array.put(startDate);
            array.put(endDate);
            array.put(boardDrawableName);
            array.put(frameColor);
            array.put(boardColor);
            array.put(remindTime);
            array.put(rrule);
            array.put(eventId);
            array.put(reminderId);
            array.put(customOrder);
            array.put(lastModified);
            array.put(notificationUuid);
            return array;
        } catch (Exception e) {
            Logger.d("KbKanban", "toJsonArray: e = " + e, e);
        }
        return null;
    }

    public boolean isArchived() {
        return archived == 1;
    }

    public boolean isBuiltinTemplate() {
        return templateType == 1;
    }

    public boolean isDone() {
        return status == 2;
    }

    /**
     * An endDate of 0 means the board has no end date. Example: templateType 0, archived 0, status
     * 1 and an endDate one millisecond in the past gives true; status 2 or any template gives
     * false.
     */
    public boolean isExpired() {
        // 非模板看板，未归档、未完成，且 endDate 已过
        if (templateType == 0 &&
                archived == 0 &&
                status != 2 &&
                endDate != 0 &&
                endDate < Utilities.currentTimeMillis()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean fromJsonArray(JSONArray array) {
        // False for empty or null input, or on a parse failure below, which may leave the fields
        // read so far assigned.
        if (array == null || array.length() == 0) {
            return false;
        }
        try {
            id = array.getLong(0);
            templateType = array.getInt(1);
            name = array.getString(2);
            description = array.getString(3);
            status = array.getInt(4);
            archived = array.getInt(5);
            startDate = array.getLong(6);
            endDate = array.getLong(7);
            boardDrawableName = array.getString(8);
            frameColor = array.getInt(9);
            boardColor = array.getInt(10);
            remindTime = array.getLong(11);
            rrule = array.getString(12);
            eventId = array.getLong(13);
            reminderId = array.getLong(14);
            customOrder = array.getInt(15);
            lastModified = array.getLong(16);
        } catch (Exception e) {
            Logger.d("KbKanban", "fromJsonArray: e = " + e, e);
            return false;
        }

        // Index 17 is read separately, so an array of only 17 entries still loads and the current
        // notificationUuid is kept.
        try {
            notificationUuid = array.getString(17);
        } catch (Exception e) {
            // not set
        }

        return true;
    }

    /**
     * True for both the built-in (1) and custom (2) templates, and for any other non-zero type.
     */
    public boolean isTemplated() {
        return templateType != 0;
    }

    public boolean isCustomTemplate() {
        return templateType == 2;
    }
}
