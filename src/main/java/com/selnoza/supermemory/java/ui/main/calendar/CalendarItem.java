/*
 * Turns plan tasks, kanban cards and checklist items into one calendar row type. loadItems queries
 * the three tables for a time range, merges and sorts the rows by due time, trims the list to the
 * limit and only then loads each row's color. Titles and paths are not complete after loading:
 * plan tasks get their title only through refreshDisplayText, which the caller runs separately.
 * Both loadItems and refreshDisplayText read the database, and every item keeps its source object
 * for opening or editing.
 */
package com.selnoza.supermemory.java.ui.main.calendar;

import android.content.Context;
import android.text.format.DateFormat;

import androidx.sqlite.db.SimpleSQLiteQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import app.calendar2.ItemType;
import app.database.migration.AppDbManager;
import app.database.migration.ChecklistItem;
import app.database.migration.KbCard;
import app.database.migration.Plan;
import app.database.migration.PlanCategory;
import app.database.migration.PlanTask;
import app.kanban.service.ArchiveFilter;

/**
 * One entry of the calendar: a plan task, a kanban card or a checklist item due on a day, with the
 * texts the day list shows.
 */
public class CalendarItem {
    public enum ItemScope {
        /** Open and done items: plan tasks, cards, and open checklist items (done ones show at card level). */
        all,
        /** Open items only. */
        working
    }

    public ItemType kind;
    /** The PlanTask, KbCard or ChecklistItem. */
    public Object source;
    /**
     * A new random UUID for every instance, so two items built from the same source still differ.
     */
    public UUID uuid = UUID.randomUUID();
    /** Due time of the item. */
    public long time;
    public String title = "";
    /** Where the item lives (board and list, or card), empty for none. */
    public String path = "";
    /** The item is done (checked): the list shows it struck through, its swipe action reverts. */
    public boolean isOpen;
    /** The item has a board or plan to open. */
    public boolean isLinked;
    /** Its plan category's tint, or its card's frame color; 0 for none. */
    public int color;

    /**
     * Time, flags and title come from the type of source; a source of any other type keeps time 0,
     * false flags and an empty title.
     */
    public CalendarItem(ItemType kind, Object source) {
        this.kind = kind;
        this.source = source;
        if (source instanceof PlanTask) {
            PlanTask task = (PlanTask) source;
            time = task.dateTime;
            isOpen = task.isScheduleNone();
            isLinked = true;
        } else if (source instanceof KbCard) {
            KbCard card = (KbCard) source;
            time = card.getEffectiveDate();
            isOpen = card.isDone();
            // A card or checklist item counts as linked only when its kanbanId is non-zero; a plan
            // task is always linked to its plan.
            isLinked = card.kanbanId != 0;
            title = card.name;
        } else if (source instanceof ChecklistItem) {
            ChecklistItem item = (ChecklistItem) source;
            time = item.getEffectiveStart();
            isOpen = item.isDone();
            isLinked = item.kanbanId != 0;
            title = item.name;
        }
    }

    public Object getEvent() {
        return source;
    }

    public boolean isDone() {
        return isOpen;
    }

    /** Reads the database: not for the main thread. */
    private static int loadColor(Object source) {
        // A plan task's color takes two lookups, plan then category; a missing plan or category
        // yields 0, as does a missing card for a checklist item.
        if (source instanceof PlanTask) {
            Plan plan = AppDbManager.getPlan(((PlanTask) source).planId);
            PlanCategory category = plan == null ? null : AppDbManager.findCategoryById(plan.categoryId);
            return category == null ? 0 : category.iconTint;
        } else if (source instanceof KbCard) {
            return ((KbCard) source).frameColor;
        } else if (source instanceof ChecklistItem) {
            KbCard card = AppDbManager.getKbCard(((ChecklistItem) source).cardId);
            return card == null ? 0 : card.frameColor;
        }
        return 0;
    }

    /**
     * The plan tasks, cards and checklist items due in [startMillis, endMillis), by time, at most
     * limit of them. Reads the database: not for the main thread.
     */
    public static List<CalendarItem> loadItems(ItemScope scope, long startMillis, long endMillis, int limit) {
        boolean working = scope == ItemScope.working;
        List<CalendarItem> items = new ArrayList<>();

        // Only a fixed text fragment is concatenated into the SQL; the range and limit are bound
        // arguments, and the range is half-open, so a task exactly at endMillis is left out.
        SimpleSQLiteQuery taskQuery = new SimpleSQLiteQuery("SELECT * FROM PlanTasks WHERE DateTime >= ? AND DateTime < ?"
                + (working ? " AND ScheduleId <> 0" : "") + " ORDER BY DateTime ASC, Id ASC LIMIT ?",
                new Object[]{startMillis, endMillis, limit});
        for (PlanTask task : AppDbManager.getDb().planTaskDao().query(taskQuery)) {
            items.add(new CalendarItem(ItemType.PlanTask, task));
        }
        // card status: 0 open, 1 done; approach 2 takes both
        for (KbCard card : AppDbManager.getDb().kbCardDao().queryCards(false, startMillis, endMillis,
                working ? 0 : 2, ArchiveFilter.ACTIVE, limit, null)) {
            items.add(new CalendarItem(ItemType.KbCard, card));
        }
        // checklist item status: 1 open, 0 done
        for (ChecklistItem item : AppDbManager.getDb().checklistItemDao().findOverlapping(startMillis, endMillis,
                1, ArchiveFilter.ACTIVE, limit, null)) {
            items.add(new CalendarItem(ItemType.KbChecklistItem, item));
        }

        // The sort is stable, so items with equal times keep the order tasks, cards, checklist
        // items. With limit 1, a task at 10:00 and a card at 9:00 are both loaded, the card sorts
        // first and the task is dropped.
        Collections.sort(items, (a, b) -> Long.compare(a.time, b.time));
        if (items.size() > limit) {
            // Copying the sublist gives a list of its own instead of a view onto the larger one.
            items = new ArrayList<>(items.subList(0, limit));
        }
        for (CalendarItem item : items) {
            // Colors are loaded after the trim, so dropped items cost no lookups.
            item.color = loadColor(item.source);
        }
        return items;
    }

    /** Fills title and path from the plan, board, list and card of the item. Reads the database. */
    public void refreshDisplayText() {
        if (source instanceof PlanTask) {
            PlanTask task = (PlanTask) source;
            Plan plan = AppDbManager.getPlan(task.planId);
            title = plan != null ? plan.title : "";
            // The path of a plan task is its comment text rather than a location.
            path = task.getCommentDisplay();
        } else if (source instanceof KbCard) {
            KbCard card = (KbCard) source;
            title = card.name;
            // For a linked card the path reads board name, a slash, then list name.
            path = card.kanbanId == 0 ? ""
                    : AppDbManager.getDb().kanbanDao().getNameById(card.kanbanId)
                    + " / " + AppDbManager.getDb().kbListDao().getNameById(card.listId);
        } else if (source instanceof ChecklistItem) {
            ChecklistItem item = (ChecklistItem) source;
            title = item.name;
            path = AppDbManager.getDb().kbCardDao().getTitleById(item.cardId);
        }
        // A null from the lookups above becomes an empty path, so the list never receives null.
        if (path == null) {
            path = "";
        }
    }

    public int getColor() {
        return color;
    }

    /** The due time as the user's clock shows it. */
    public String getTimeKeyString(Context context) {
        // getTimeFormat follows the device's 12 or 24 hour setting.
        return DateFormat.getTimeFormat(context).format(new Date(time));
    }
}
