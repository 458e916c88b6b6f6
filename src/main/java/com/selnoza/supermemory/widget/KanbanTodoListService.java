/*
 * Feeds a kanban to-do widget's collection view from KanbanTodoWidget.getRowCount and getRow,
 * which hand back mixed objects: list headers, cards, checklist headers and checklist items.
 * getViewAt picks a layout by the object's type and fills it in. Cards and checklist items also
 * get a fill-in intent that merges with the collection's pending intent template. That intent
 * carries the kanban, list and card ids, an object type (3 for a card, 5 for a checklist item) and
 * the object's own id. Due times show as a clock time when they fall within today and as a full
 * date otherwise.
 */
package com.selnoza.supermemory.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.selnoza.supermemory.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.util.Logger;
import AppLogger.AppUtils;

import data.KanbanList;
import data.KbCard;
import data.KbChecklist;
import data.ChecklistItem;

/**
 * Each factory keeps its own date formats, set when that factory is built, so factories never
 * share a formatter.
 */
public class KanbanTodoListService extends RemoteViewsService {
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat timeFormat;

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new KanbanTodoListFactory(this.getApplicationContext(), intent);
    }

    public class KanbanTodoListFactory implements RemoteViewsFactory {
        public final Context context;
        private SimpleDateFormat dateFormat;
        private SimpleDateFormat timeFormat;

        public KanbanTodoListFactory(Context context, Intent intent) {
            this.context = context;
            // Reads the full pattern from a string resource once, at construction. Both formatters
            // take the default locale and time zone in effect at that moment.
            dateFormat = new SimpleDateFormat(context.getResources().getString(R.string.datetime_format_yMdEHms));
            timeFormat = new SimpleDateFormat("HH:mm");
        }

        @Override
        public void onCreate() {
            Logger.info("KanbanTodoListService", "onCreate");
        }

        @Override
        public void onDataSetChanged() {
            Logger.info("KanbanTodoListService", "onDataSetChanged");
        }

        @Override
        public void onDestroy() {
            Logger.info("KanbanTodoListService", "onDestroy");
        }

        @Override
        public int getCount() {
            // getViewAt then receives positions from 0 to this count minus 1 and looks each one up
            // with KanbanTodoWidget.getRow.
            int rowCount = KanbanTodoWidget.getRowCount();
            Logger.info("KanbanTodoListService", "getCount() = " + rowCount);
            return rowCount;
        }

        /**
         * Both bounds are strict, so a timestamp exactly at the start of today falls to the full
         * format. A time of 14:05 today prints "14:05", while the same time yesterday uses the
         * resource pattern.
         */
        public final String formatTimestamp(long timestamp) {
            // A zero or negative timestamp prints as an empty string.
            if (timestamp <= 0) {
                return "";
            }

            // Times within today show only the time of day
            return timestamp > AppUtils.getStartOfDay(new Date()) &&
                    timestamp < AppUtils.getEndOfDay(new Date()) ?
                    timeFormat.format(new Date(timestamp)) : dateFormat.format(new Date(timestamp));
        }

        @Override
        public RemoteViews getViewAt(int position) {
            Logger.info("KanbanTodoListService", "getViewAt: position = " + position);

            RemoteViews remoteViews;

            Object object = KanbanTodoWidget.getRow(position);
            // A null row and an unknown type both log a warning and return no view.
            if (object == null) {
                Logger.warn("KanbanTodoListService", "getViewAt: no valid row returned for position " + position);
                return null;
            }
            Intent fillInIntent = new Intent();
            Bundle extras = new Bundle();
            new Intent();

            if (object instanceof KanbanList) {
                KanbanList kbList = (KanbanList) object;

                remoteViews = new RemoteViews(context.getPackageName(), R.layout.kanban_todo_item_list);
                remoteViews.setTextViewText(R.id.kanban_list_name, kbList.name);
            } else if (object instanceof KbCard) {
                KbCard card = (KbCard) object;

                remoteViews = new RemoteViews(context.getPackageName(), R.layout.kanban_todo_item_card);

                // The card colour tints the swatch. The foreground colour derived from it is used
                // for both the name and the checkbox.
                int colorBackground = card.color;
                remoteViews.setInt(R.id.kanban_todo_card_color, "setColorFilter", colorBackground);

                int colorForeground = AppUtils.getForegroundColor(colorBackground);
                remoteViews.setTextViewText(R.id.kanban_card_name, card.name);
                remoteViews.setInt(R.id.kanban_card_name, "setTextColor", colorForeground);

                remoteViews.setInt(R.id.kanban_todo_item_checkbox, "setColorFilter", colorForeground);
                remoteViews.setTextViewText(R.id.kanban_todo_due_time, formatTimestamp(card.dueTime));
                remoteViews.setTextViewText(R.id.kanban_todo_assigned_member,
                        card.member);

                // State 0 shows the checkbox and any other state hides it. The fill-in below is
                // set on the checkbox in both cases.
                if (card.state == 0) {
                    remoteViews.setViewVisibility(R.id.kanban_todo_item_checkbox, View.VISIBLE);
                } else {
                    remoteViews.setViewVisibility(R.id.kanban_todo_item_checkbox, View.INVISIBLE);
                }

                extras.putLong("com.selnoza.supermemory.widget.KanbanTodoWidget.EXTRA_KANBAN_ID", card.kanbanId);
                extras.putLong("com.selnoza.supermemory.widget.KanbanTodoWidget.EXTRA_LIST_ID", card.listId);
                extras.putLong("com.selnoza.supermemory.widget.KanbanTodoWidget.EXTRA_CARD_ID", card.id);
                // For a card, CARD_ID and OBJECT_ID both hold the card's own id.
                extras.putInt("com.selnoza.supermemory.widget.KanbanTodoWidget.EXTRA_OBJECT_TYPE", 3);
                extras.putLong("com.selnoza.supermemory.widget.KanbanTodoWidget.EXTRA_OBJECT_ID", card.id);

                fillInIntent.putExtras(extras);
                remoteViews.setOnClickFillInIntent(R.id.kanban_todo_item_checkbox, fillInIntent);
            } else if (object instanceof KbChecklist) {
                KbChecklist checklist = (KbChecklist) object;

                // Checklist headers, like list headers, get no fill-in intent.
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.kb_checklist_item_row);

                remoteViews.setTextViewText(R.id.kanban_checklist_name, checklist.name);

            } else if (object instanceof ChecklistItem) {
                ChecklistItem checklistItem = (ChecklistItem) object;

                remoteViews = new RemoteViews(context.getPackageName(), R.layout.checklist_item_row);

                remoteViews.setTextViewText(R.id.kanban_todo_checklist_item_name, checklistItem.name);
                remoteViews.setTextViewText(R.id.kanban_todo_due_time, formatTimestamp(checklistItem.dueTime));

                extras.putLong("com.selnoza.supermemory.widget.KanbanTodoWidget.EXTRA_KANBAN_ID", checklistItem.kanbanId);
                extras.putLong("com.selnoza.supermemory.widget.KanbanTodoWidget.EXTRA_LIST_ID", checklistItem.listId);
                // Here CARD_ID is the owning card and OBJECT_ID is the item itself. The fill-in is
                // set on the item's completion check, not on the whole row.
                extras.putLong("com.selnoza.supermemory.widget.KanbanTodoWidget.EXTRA_CARD_ID", checklistItem.cardId);
                extras.putInt("com.selnoza.supermemory.widget.KanbanTodoWidget.EXTRA_OBJECT_TYPE", 5);
                extras.putLong("com.selnoza.supermemory.widget.KanbanTodoWidget.EXTRA_OBJECT_ID", checklistItem.id);

                fillInIntent.putExtras(extras);
                remoteViews.setOnClickFillInIntent(R.id.kanban_todo_checklist_item_complete_check, fillInIntent);
            } else {
                Logger.warn("KanbanTodoListService", "getViewAt: invalid row type => " + object);
                return null;
            }

            return remoteViews;
        }

        @Override
        public RemoteViews getLoadingView() {
            return null;
        }

        @Override
        public int getViewTypeCount() {
            // Matches the four layouts used in getViewAt: list, card, checklist and checklist item
            // rows.
            return 4;
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so an id follows the position, not the object, when rows are
            // added or removed.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }
}
