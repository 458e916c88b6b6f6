/*
 * Supplies the widget's collection with a view of the big day at the front of BigDayWidget's
 * static bigDays list, tinted with its colour and showing how many days remain until its deadline.
 * The host binds the service, gets a BigDayViewsFactory from onGetViewFactory and then calls
 * getCount and getViewAt. No data is loaded here, so the views reflect whatever BigDayWidget last
 * put into bigDays, which refreshBigDayList rotates so the current big day sits at position 0.
 */
package com.selnoza.supermemory.java.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.selnoza.supermemory.R;

import app.database.migration.GeneralItem;
import app.util.Logger;
import app.util.Utilities;

public class BigDayFlipperService extends RemoteViewsService {
    public BigDayFlipperService() {
        super();
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new BigDayViewsFactory(this.getApplicationContext(), intent);
    }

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

    /**
     * Reads BigDayWidget.bigDays directly on each call rather than keeping a copy, so
     * onDataSetChanged only logs and the next getCount or getViewAt sees the list as it stands.
     */
    public class BigDayViewsFactory implements RemoteViewsFactory {
        public final Context context;

        public BigDayViewsFactory(Context applicationContext, Intent intent) {
            this.context = applicationContext;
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
            // The collection holds at most one entry, position 0, which after
            // BigDayWidget.refreshBigDayList is the current big day; five big days still give a
            // count of 1.
            return BigDayWidget.bigDays.size() == 0? 0 : 1;
        }

        @Override
        public RemoteViews getViewAt(int position) {
            Logger.info("BigDayFlipperService", "getViewAt: position = " + position);
            // Returns null instead of letting get throw when the position is outside bigDays, for
            // example when the list shrank after getCount ran.
            if (position < 0 || position >= BigDayWidget.bigDays.size()) {
                return null;
            }

            GeneralItem generalItem = (GeneralItem)BigDayWidget.bigDays.get(position);
            int bigDayColor = generalItem.getColor();
            // The text colour is derived from the big day colour by Utilities.contrastTextColor
            // and applied to every text view below.
            int foregroundColor = Utilities.contrastTextColor(bigDayColor);
            Logger.info("BigDayFlipperService", "getViewAt: bigDayColor = " + bigDayColor);
            Logger.info("BigDayFlipperService", "getViewAt: foregroundColor = " + foregroundColor);

            RemoteViews rv = new RemoteViews(context.getPackageName(),
                    R.layout.widget_flipper_big_day_item);

            // Tints the frame with the big day's colour by calling the view's setColorFilter
            // method through RemoteViews.setInt.
            rv.setInt(R.id.widgetFrame, "setColorFilter", bigDayColor);

            rv.setTextColor(R.id.widgetTitle, foregroundColor);

            rv.setTextColor(R.id.widgetYear, foregroundColor);
            rv.setTextViewText(R.id.widgetYear, generalItem.getHours());
            rv.setTextColor(R.id.widgetTimeUnit, foregroundColor);
            long timeLeft = generalItem.getDeadline() - Utilities.currentTimeMillis();
            Logger.info("BigDayFlipperService", "getViewAt: timeLeft = " + timeLeft);
            // A passed deadline gives a negative remainder, which is clamped to 0 so it falls into
            // the last branch below.
            if(timeLeft <= 0)
                timeLeft = 0;
            long days;
            // Integer division drops the partial day: 2.5 DAY_MILLISECOND left gives days = 2 and
            // big_day_left formatted with 2, half a day left gives days = 0 and label_days_last,
            // and a clamped 0 gives label_days_unknow.
            days = timeLeft / Utilities.DAY_MILLISECOND;
            if(days > 0) {
                rv.setTextViewText(R.id.widgetDate,
                        String.format(BigDayFlipperService.this.getResources().getString(R.string.big_day_left), days));
            } else if(timeLeft > 0 && timeLeft < Utilities.DAY_MILLISECOND) {
                rv.setTextViewText(R.id.widgetDate,
                        BigDayFlipperService.this.getResources().getString(R.string.label_days_last));
            } else {
                rv.setTextViewText(R.id.widgetDate,
                        BigDayFlipperService.this.getResources().getString(R.string.label_days_unknow));
            }

            rv.setTextColor(R.id.widgetDate, foregroundColor);

            rv.setTextColor(R.id.widgetBigDayTimeLeft, foregroundColor);

            rv.setImageViewResource(R.id.widgetImage,
                    Utilities.getDrawableIdByName(this.context, generalItem.getTitle()));

            // Fill-in intents carry only extras, here the big day id; the framework merges them
            // into the pending-intent template of the collection view when the frame is tapped.
            Intent intent = new Intent();
            Bundle extras = new Bundle();
            extras.putString(BigDayWidget.EXTRA_WIDGET_BIG_DAY_ID, generalItem.getId());
            intent.putExtras(extras);
            rv.setOnClickFillInIntent(R.id.widgetFrame, intent);

            return rv;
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
            // Ids equal positions, so with a single-entry collection the id is 0 whichever big day
            // is shown.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }
}
