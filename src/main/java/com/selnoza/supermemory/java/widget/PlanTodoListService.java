/*
 * Shows a home-screen widget that lists study plans with a pending to-do, one row per plan. The
 * list is `PlanTodoWidget.plans`, a static list that `PlanTodoWidget.updateWidgetViews` replaces
 * on the main thread. The widget host binds to this service through the remote adapter set there,
 * then calls `getCount` and `getViewAt` on the factory to build rows. Each row gets a fill-in
 * intent with the plan's start time and entry index. The host merges it into the list's
 * pending-intent template, so a tap either opens the plan in the app or checks the task in the
 * widget provider.
 */
package com.selnoza.supermemory.java.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.HtmlEditorActivity;

import app.database.migration.PlanTask;
import app.util.Logger;
import app.util.Utilities;
import plan.StudyPlan;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PlanTodoListService extends RemoteViewsService {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new ListViewsFactory(getApplicationContext(), intent);
    }

    public class ListViewsFactory implements RemoteViewsFactory {
        public final Context context;
        // Each factory keeps its own formatter, so factories never share one.
        private final SimpleDateFormat dateFormat;

        public ListViewsFactory(Context context, Intent intent) {
            this.context = context;
            dateFormat = new SimpleDateFormat(context.getResources().getString(R.string.display_date_format));
        }

        @Override
        public void onCreate() {
            Logger.info("PlanTodoListService", "onCreate");
        }

        @Override
        public void onDataSetChanged() {
            Logger.info("PlanTodoListService", "onDataSetChanged");
        }

        @Override
        public void onDestroy() {
            Logger.info("PlanTodoListService", "onDestroy");
        }

        @Override
        public int getCount() {
            // Reads the shared static list directly, so the count always matches the list that
            // `getViewAt` indexes until the provider swaps in a new one.
            int entryCount = PlanTodoWidget.plans.size();
            Logger.info("PlanTodoListService", "getCount() = " + entryCount);
            return entryCount;
        }

        @Override
        public RemoteViews getViewAt(int position) {
            Logger.info("PlanTodoListService", "getViewAt: position = " + position);
            // The list can be replaced between `getCount` and this call, so positions are checked
            // again against its current size; an out-of-range row yields null.
            if (position < 0 || position >= PlanTodoWidget.plans.size()) {
                Logger.warn("PlanTodoListService", "getViewAt: out-of-boundaries position = " + position);
                return null;
            }
            // The shared list is declared raw, so each element is cast; anything other than a
            // `StudyPlan` would throw here.
            StudyPlan entry = (StudyPlan) PlanTodoWidget.plans.get(position);
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.single_entry_plan_todo_widget);
            int fillColor = entry.getCategoryColor();
            int textColor = Utilities.contrastTextColor(fillColor);
            // Only the first character of the category name is shown in the colored badge, so the
            // name must be non-empty. Its text color is chosen from the fill color by
            // `contrastTextColor`.
            rv.setTextViewText(R.id.categoryName, entry.getCategoryName().substring(0, 1));
            rv.setTextColor(R.id.categoryName, textColor);
            rv.setInt(R.id.categoryColor, "setColorFilter", fillColor);
            rv.setTextViewText(R.id.planName, entry.getName());
            PlanTask task = entry.getTodoTask();
            // The to-do line is shown only when there is a task with a non-empty comment; only the
            // part after the editor's divider is rendered as styled text.
            if (task != null && !TextUtils.isEmpty(task.comment)) {
                String todoText = HtmlEditorActivity.contentAfterDivider(task.comment);
                rv.setTextViewText(R.id.todoText, Utilities.toSpanned(todoText));
                rv.setViewVisibility(R.id.todoText, View.VISIBLE);
            } else {
                rv.setViewVisibility(R.id.todoText, View.GONE);
            }
            rv.setTextViewText(R.id.entryDate, dateFormat.format(new Date(entry.getNextEventTime())));
            // The done count is zero-based, so a plan with 2 entries done shows task number 3.
            rv.setTextViewText(R.id.taskIndex, String.format(context.getResources().getString(R.string.task_index), entry.getEntryDoneNumber() + 1));

            long planStartTime = entry.getStartTime();
            Intent planIntent = new Intent();
            Bundle extras = new Bundle();
            // The plan's start time is what serves as its id in the extras that
            // `PlanTodoWidget.onReceive` or the app reads back.
            extras.putLong(PlanTodoWidget.EXTRA_PLAN_ID, planStartTime);
            extras.putInt(PlanTodoWidget.EXTRA_PLAN_ENTRY_INDEX, entry.getEntryDoneNumber());
            planIntent.putExtras(extras);
            // Both buttons get the same fill-in extras; the action and target come from the
            // template set on the list in `PlanTodoWidget.updateWidgetViews`.
            rv.setOnClickFillInIntent(R.id.action_todo_done, planIntent);
            rv.setOnClickFillInIntent(R.id.buttonEditEntry, planIntent);
            return rv;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the host use its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Ids are list positions, so an id names a row slot rather than a particular plan.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }
}
