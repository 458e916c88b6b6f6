package com.selnoza.supermemory.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import model.Plan;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.HtmlEditorActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.util.Logger;
import AppLogger.AppUtils;

import data.PlanEntry;

public class PlanTodoListService extends RemoteViewsService {
    private static final String LOG_TAG = "PlanTodoListService";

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
        // Each call builds a new factory with the application context rather than the service, so
        // the factory's context is not tied to this service instance.
        return new PlanTodoRemoteViewsFactory(this.getApplicationContext(), intent);
    }

    public class PlanTodoRemoteViewsFactory implements RemoteViewsFactory {

        public final Context context;
        // Each factory keeps its own formatter, so factories never share one.
        private final SimpleDateFormat dateFormat;

        public PlanTodoRemoteViewsFactory(Context context, Intent intent) {
            this.context = context;
            // The pattern comes from a string resource, so the time text follows whatever format
            // the active resources define.
            dateFormat = new SimpleDateFormat(context.getResources().getString(R.string.user_info_lang_date_format));
        }

        @Override
        public void onCreate() {
            Logger.info(LOG_TAG, "onCreate");
        }

        @Override
        public void onDataSetChanged() {
            // Nothing is loaded here, because the provider has already replaced
            // PlanTodoWidget.plans before it calls notifyAppWidgetViewDataChanged, so getCount and
            // getViewAt read the new list.
            Logger.info(LOG_TAG, "onDataSetChanged");
        }

        @Override
        public void onDestroy() {
            Logger.info(LOG_TAG, "onDestroy");
        }

        @Override
        public int getCount() {
            int size = PlanTodoWidget.plans.size();
            Logger.info(LOG_TAG, "getCount() = " + size);
            return size;
        }

        @Override
        public RemoteViews getViewAt(int position) {
            Logger.info(LOG_TAG, "getViewAt: position = " + position);
            // The position is checked against the current size, because the shared list can be
            // replaced between getCount and getViewAt.
            if (position < 0 || position >= PlanTodoWidget.plans.size()) {
                Logger.warn(LOG_TAG, "getViewAt: out-of-boundaries position = " + position);
                return null;
            }

            // The shared list is a raw List, so each element is cast to Plan.
            final Plan item = (Plan) PlanTodoWidget.plans.get(position);
            final RemoteViews rv = new RemoteViews(context.getPackageName(),
                    R.layout.layout_plan_todo_widget_item);

            int catId = item.getCategoryColor();
            // The initial is drawn in a color that contrasts with the category color, so it stays
            // readable on the tinted badge.
            final int textColor = AppUtils.getContrastColor(catId);
            rv.setTextViewText(R.id.widget__category_first_name, item.getCategoryName().substring(0, 1));
            rv.setTextColor(R.id.widget__category_first_name, textColor);
            // The category color is applied as a color filter that tints the badge image.
            rv.setInt(R.id.widget__category_color, "setColorFilter", catId);

            rv.setTextViewText(R.id.widget__plan_title, item.getTitle());
            PlanEntry entry = item.getCurrentEntry();
            // When there is no current entry or its content is empty, the content view is set to
            // GONE, so it takes no space. Otherwise dividers are stripped and the HTML is reduced
            // to plain text for the TextView.
            if (entry != null && !TextUtils.isEmpty(entry.content)) {
                String contentText = HtmlEditorActivity.stripDividers(entry.content);
                rv.setTextViewText(R.id.widget__plan_content, AppUtils.htmlToText(contentText));
                rv.setViewVisibility(R.id.widget__plan_content, View.VISIBLE);
            } else {
                rv.setViewVisibility(R.id.widget__plan_content, View.GONE);
            }

            rv.setTextViewText(R.id.widget__plan_time, dateFormat.format(new Date(item.getTime())));
            // The entry index is zero-based, so it is shown plus one; for example, index 2 is
            // shown as position 3 through the format string.
            rv.setTextViewText(
                    R.id.widget__plan_todo_pos,
                    String.format(context.getResources().getString(R.string.widget_plan_item_todo_pos), item.getEntryIndex() + 1)
            );

            rv.setImageViewResource(R.id.id_plan_widget_restore, R.drawable.ic_vector_half_visible);

            // filled into the list's pending intent template when an item is clicked
            long planId = item.getPlanId();
            final Intent fillInIntent = new Intent();
            Bundle extras = new Bundle();
            // onReceive reads these keys back, with -1 as the default when a key is absent.
            extras.putLong(PlanTodoWidget.EXTRA_PLAN_ID, planId);
            extras.putInt(PlanTodoWidget.EXTRA_PLAN_ENTRY_INDEX, item.getEntryIndex());
            fillInIntent.putExtras(extras);
            // The row layout and the restore icon get the same fill-in, so tapping either one
            // fires the template with the same plan id and entry index.
            rv.setOnClickFillInIntent(R.id.id_widget__plan_layout, fillInIntent);
            rv.setOnClickFillInIntent(R.id.id_plan_widget_restore, fillInIntent);

            return rv;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the host use its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            // Every row inflates the same item layout, so there is a single view type.
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so a row's id follows its index in the current list.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

    }
}
