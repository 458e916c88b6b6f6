/*
 * Feeds the kanban widget's list by turning each row object from KanbanTodoWidget into
 * RemoteViews. The host asks KanbanViewsFactory for getCount, which defers to
 * KanbanTodoWidget.getRowCount, then calls getViewAt per position, which fetches the row with
 * KanbanTodoWidget.getRow and picks one of four layouts by the row's type: kanban list header,
 * card, checklist header or checklist item. Card and checklist item rows also attach fill-in
 * extras naming the kanban, list, card and object, and their reminder times are formatted by
 * formatTime with the factory's two formatters.
 */
package com.selnoza.supermemory.java.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.selnoza.supermemory.R;

import app.database.migration.ChecklistItem;
import app.database.migration.KbCard;
import app.database.migration.KbChecklist;
import app.database.migration.KbList;
import app.util.Logger;
import app.util.Utilities;

import java.text.SimpleDateFormat;
import java.util.Date;

public class KanbanTodoListService extends RemoteViewsService {
    public KanbanTodoListService() {
        super();
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new KanbanViewsFactory(this.getApplicationContext(), intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    /**
     * Holds no row data itself; each count and row comes from KanbanTodoWidget at the time of the
     * call.
     */
    public class KanbanViewsFactory implements RemoteViewsFactory {
        public final Context context;
        // Each factory keeps its own formatters, so factories never share one.
        private final SimpleDateFormat dateFormat;
        private final SimpleDateFormat timeFormat;

        public KanbanViewsFactory(Context applicationContext, Intent intent) {
            this.context = applicationContext;
            // The date pattern comes from a string resource, so it can differ per resource
            // configuration, while the time pattern is fixed at 24-hour HH:mm.
            dateFormat = new SimpleDateFormat(context.getResources().getString(R.string.label_kanban_date_format));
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
            // The count must match what getRow can return for positions 0 through count minus 1;
            // positions outside that yield a null view.
            int rowCount = KanbanTodoWidget.getRowCount();
            Logger.info("KanbanTodoListService", "getCount() = " + rowCount);
            return rowCount;
        }

        public final String formatTime(long utcTimeInMilliseconds) {
            // Zero or negative times render as empty text.
            if (utcTimeInMilliseconds <= 0)
                return "";

            // Times strictly between today's start and end show as HH:mm, so a reminder at 14:05
            // today gives 14:05; anything else, including yesterday, tomorrow or exactly the day's
            // boundaries, uses the resource date pattern.
            if (utcTimeInMilliseconds > Utilities.startOfDayMillis(new Date()) &&
                utcTimeInMilliseconds < Utilities.endOfDayMillis(new Date()))
                return timeFormat.format(new Date(utcTimeInMilliseconds));
            else
                return dateFormat.format(new Date(utcTimeInMilliseconds));
        }

        @Override
        public RemoteViews getViewAt(int position) {
            Logger.info("KanbanTodoListService", "getViewAt: position = " + position);
            Object row = KanbanTodoWidget.getRow(position);
            // No row for this position, so no view is returned.
            if (row == null) {
                Logger.warn("KanbanTodoListService", "getViewAt: no valid row returned for position " + position);
                return null;
            }

            RemoteViews remoteViews = null;
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent = new Intent();
            // Kanban list rows show only the list name and get no click extras.
            if (row instanceof KbList) {
                KbList list = (KbList) row;
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_kanban_list_row);
                remoteViews.setTextViewText(R.id.tvListName, list.name);
            } else if (row instanceof KbCard) {
                KbCard card = (KbCard) row;
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_kanban_card_row);

                // The card's frame colour tints the frame, and its contrast colour is used both
                // for the name text and to tint the remind button.
                final int frameColor = card.frameColor;
                remoteViews.setInt(R.id.frameColor, "setColorFilter", frameColor);
                {
                    final int textColor = Utilities.contrastTextColor(frameColor);
                    remoteViews.setTextViewText(R.id.tvCardName, card.name);
                    remoteViews.setInt(R.id.tvCardName, "setTextColor", textColor);
                    remoteViews.setInt(R.id.cardRemindButton, "setColorFilter", textColor);
                }

                remoteViews.setTextViewText(R.id.tvTime, formatTime(card.remindTime));
                remoteViews.setTextViewText(R.id.tvDescription, card.description);
                // The remind button is shown only when the card's listCount is 0 and hidden
                // otherwise.
                if (card.listCount == 0) {
                    remoteViews.setViewVisibility(R.id.cardRemindButton, View.VISIBLE);
                } else {
                    remoteViews.setViewVisibility(R.id.cardRemindButton, View.INVISIBLE);
                }

                // These key strings must match the ones read where the collection's click is
                // handled; a card sends its id both as the card id and as the object id, with
                // object type 3.
                bundle.putLong("com.selnoza.supermemory.java.widget.KanbanTodoWidget.EXTRA_KANBAN_ID", card.kanbanId);
                bundle.putLong("com.selnoza.supermemory.java.widget.KanbanTodoWidget.EXTRA_LIST_ID", card.listId);
                bundle.putLong("com.selnoza.supermemory.java.widget.KanbanTodoWidget.EXTRA_CARD_ID", card.cardId);
                bundle.putInt("com.selnoza.supermemory.java.widget.KanbanTodoWidget.EXTRA_OBJECT_TYPE", 3);
                bundle.putLong("com.selnoza.supermemory.java.widget.KanbanTodoWidget.EXTRA_OBJECT_ID", card.cardId);
                intent.putExtras(bundle);
                remoteViews.setOnClickFillInIntent(R.id.cardRemindButton, intent);
            } else if (row instanceof KbChecklist) {
                // Checklist headers show just their name and carry no click extras.
                KbChecklist list = (KbChecklist) row;
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_kanban_list_row_checklist_container);
                remoteViews.setTextViewText(R.id.tvChecklistName, list.name);
            } else if (row instanceof ChecklistItem) {
                ChecklistItem item = (ChecklistItem) row;
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_kanban_list_row_checklist_item);
                remoteViews.setTextViewText(R.id.tvChecklistItemName, item.name);
                remoteViews.setTextViewText(R.id.tvTime, formatTime(item.remindTime));

                bundle.putLong("com.selnoza.supermemory.java.widget.KanbanTodoWidget.EXTRA_KANBAN_ID", item.kanbanId);
                bundle.putLong("com.selnoza.supermemory.java.widget.KanbanTodoWidget.EXTRA_LIST_ID", item.listId);
                bundle.putLong("com.selnoza.supermemory.java.widget.KanbanTodoWidget.EXTRA_CARD_ID", item.cardId);
                // Checklist items send their own item id as the object id with object type 5,
                // beside the kanban, list and card ids they belong to, and attach to
                // checklistItemRemindButton rather than cardRemindButton.
                bundle.putInt("com.selnoza.supermemory.java.widget.KanbanTodoWidget.EXTRA_OBJECT_TYPE", 5);
                bundle.putLong("com.selnoza.supermemory.java.widget.KanbanTodoWidget.EXTRA_OBJECT_ID", item.itemId);
                intent.putExtras(bundle);
                remoteViews.setOnClickFillInIntent(R.id.checklistItemRemindButton, intent);
            } else {
                // An unknown row type leaves remoteViews null, so null is returned as for a
                // missing row.
                Logger.warn("KanbanTodoListService", "getViewAt: invalid row type => " + row);
            }

            return remoteViews;
        }

        @Override
        public RemoteViews getLoadingView() {
            return null;
        }

        @Override
        public int getViewTypeCount() {
            // Matches the four layouts used in getViewAt: list row, card row, checklist container
            // and checklist item.
            return 4;
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so an id names a slot in the list rather than a particular card
            // or item.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }
}
