/*
 * Supplies the big-day widget's collection view with a single row, read from the static
 * BigDayWidget.bigDays list that BigDayWidget fills and rotates before each refresh. Each request
 * gets a new factory, and that factory shows only the first entry of the list. The row is drawn in
 * the entry's colour with a countdown and an image, and a click fill-in carries the entry's id.
 * Nothing is cached here: each getViewAt call reads the shared list as it is at that moment.
 */
package com.selnoza.supermemory.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.selnoza.supermemory.R;

import app.util.Logger;
import AppLogger.AppUtils;

import data.BigDay;

public class BigDayFlipperService extends RemoteViewsService {
    @Override
    public void onCreate() {
        Logger.info("BigDayFlipperService", "onCreate");

        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.info("BigDayFlipperService", "onBind");

        return super.onBind(intent);
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // The application context supplies the package name and the image lookup. The string
        // resources used in getViewAt come from the enclosing service instead.
        return new BigDayListFactory(this.getApplicationContext(), intent);
    }

    public class BigDayListFactory implements RemoteViewsFactory {
        public final Context context;

        public BigDayListFactory(Context context, Intent intent) {
            this.context = context;
        }

        @Override
        public void onCreate() {
            Logger.info("BigDayFlipperService", "onCreate");
        }

        @Override
        public void onDataSetChanged() {
            Logger.info("BigDayFlipperService", "onDataSetChanged");
        }

        @Override
        public void onDestroy() {
            Logger.info("BigDayFlipperService", "onDestroy");
        }

        @Override
        public int getCount() {
            Logger.info("BigDayFlipperService", "getCount");

            // Reports at most one row even when the list holds several, so only position 0 is
            // requested. Stepping through entries is done by BigDayWidget rotating the list, not
            // by the collection view.
            return BigDayWidget.bigDays.size() == 0 ? 0 : 1;
        }

        @Override
        public RemoteViews getViewAt(int position) {
            Logger.info("BigDayFlipperService", "getViewAt: position = " + position);

            // The list is shared, and BigDayWidget replaces or clears it. This check covers the
            // list shrinking between getCount and this call.
            if (position < 0 || position >= BigDayWidget.bigDays.size()) {
                return null;
            }

            BigDay bigDay = BigDayWidget.bigDays.get(position);

            int bigDayColor = bigDay.getColor();
            int foregroundColor = AppUtils.getForegroundColor(bigDayColor);
            Logger.info("BigDayFlipperService", "getViewAt: bigDayColor = " + bigDayColor);
            Logger.info("BigDayFlipperService", "getViewAt: foregroundColor = " + foregroundColor);

            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.big_day_list_item);

            // Tints the row background with the big day's colour. One foreground colour derived
            // from that tint is then used for every text view below.
            remoteViews.setInt(R.id.month_view_layout, "setColorFilter", bigDayColor);

            remoteViews.setTextColor(R.id.kanban_title, foregroundColor);
            remoteViews.setTextColor(R.id.item_title, foregroundColor);
            remoteViews.setTextViewText(R.id.item_title, bigDay.getTitle());
            remoteViews.setTextColor(R.id.item_detail, foregroundColor);

            long timeLeft = bigDay.getTargetTime() - AppUtils.currentTimeMillis();
            Logger.info("BigDayFlipperService", "getViewAt: timeLeft = " + timeLeft);
            // Clamps a target that has passed to zero, so it can only reach the last branch below.
            timeLeft = timeLeft < 0 ? 0 : timeLeft;
            // 86,400,000 ms is one day, and integer division drops the remainder: 216,000,000 ms
            // (2.5 days) gives 2.
            long dayLeft = timeLeft / 86400000L;
            // A target 5 hours away is 18,000,000 ms, so dayLeft is 0 but timeLeft is positive and
            // the "now" text is used. Only a clamped 0 reaches the "passed" text.
            if (dayLeft > 0) {
                remoteViews.setTextViewText(R.id.item_category,
                        String.format(getResources().getString(R.string.big_day_format_time_left_day), dayLeft));
            } else if (timeLeft > 0 && timeLeft < 86400000L) {// less than 24 hours
                remoteViews.setTextViewText(R.id.item_category,
                        getResources().getString(R.string.big_day_format_time_left_now));
            } else {
                remoteViews.setTextViewText(R.id.item_category,
                        getResources().getString(R.string.big_days_days_passed));
            }
            remoteViews.setTextColor(R.id.item_category, foregroundColor);

            remoteViews.setTextColor(R.id.month_text, foregroundColor);
            remoteViews.setImageViewResource(R.id.month_image,
                    AppUtils.getImageResId(context, bigDay.getImage()));

            // Next, we set a fill-intent which will be used to fill-in the pending intent template
            // which is set on the collection view.
            Intent fillInIntent = new Intent();
            Bundle extras = new Bundle();
            // Uses the same key as the title-tap broadcast that BigDayWidget builds, so either
            // path reads the big day's id the same way.
            extras.putString(BigDayWidget.EXTRA_WIDGET_BIG_DAY_ID, bigDay.getId());
            fillInIntent.putExtras(extras);

            // Make it possible to distinguish the individual on-click
            // action of a given item
            remoteViews.setOnClickFillInIntent(R.id.month_view_layout, fillInIntent);

            return remoteViews;
        }

        @Override
        public RemoteViews getLoadingView() {
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so with hasStableIds true the single row keeps id 0 even when the
            // big day shown in it changes.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }
}
