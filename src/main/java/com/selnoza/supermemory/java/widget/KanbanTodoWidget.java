package com.selnoza.supermemory.java.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.sync.SyncHelper;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;
import com.selnoza.supermemory.java.ui.welcome.WelcomeActivity;

import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import config.AppConfig;

import app.database.migration.ChecklistItem;
import app.database.migration.AppDbManager;
import app.database.migration.KbCard;
import app.database.migration.Kanban;
import app.database.migration.KbChecklist;
import app.database.migration.KbList;

import schedule.Scheduler;

/**
 * @brief Kanban TODO 小组件
 */
public class KanbanTodoWidget extends AppWidgetProvider {
    /**
     * Held while loadAndRender builds data and while the prev/next moves read the map and change
     * displayKanbanId, so one move does not interleave with another or with a load; getCurrentRows
     * and renderWidget do not take it.
     */
    public static final Object lock = new Object();

    /**
     * Maps each Kanban key to a flat row list of KbList, KbCard, KbChecklist and ChecklistItem
     * objects in display order. Insertion order sets the default kanban (the first key) and the
     * prev/next order. renderWidget replaces the whole map on the main thread.
     */
    public static LinkedHashMap kanbanListMap = new LinkedHashMap();

    /**
     * Id of the kanban currently shown, or -1 when none is chosen yet; -1 is resolved lazily to
     * the first key. Id 0 is the synthetic collection kanban built in loadDisplayObjects.
     */
    public static long displayKanbanId = -1;

    /**
     * Linear scan of the keys by id, returning the first match in insertion order; -1 returns null
     * without scanning, so it never matches a real key.
     */
    public static Kanban findKanban(LinkedHashMap kanbanMap, long kanbanId) {
        if (kanbanId != -1) {
            Set set = kanbanMap.keySet();
            for (Iterator iterator = set.iterator(); iterator.hasNext(); ) {
                Kanban kanban = (Kanban)iterator.next();

                if (kanban.id == kanbanId) {
                    return kanban;
                }
            }
        }

        return null;
    }

    /**
     * Resolves the kanban first, then scans its tasks (the KbList objects loaded in
     * loadDisplayObjects) by listId. Returns null when the kanban is absent, its tasks are null,
     * or no list matches.
     */
    public static KbList findList(LinkedHashMap kanbanMap, long kanbanId, long listId) {
        Kanban kanban = findKanban(kanbanMap, kanbanId);
        if (kanban != null && kanban.tasks != null) {
            for(Iterator iterator = kanban.tasks.iterator(); iterator.hasNext(); ) {
                KbList kbList = (KbList)iterator.next();

                if (kbList.listId == listId) {
                    return kbList;
                }
            }
        }

        return null;
    }

    public static Object getRow(int index) {
        List rows = getCurrentRows();
        // Only the upper bound is checked here; when it fails, null is returned and the current
        // rows are logged.
        if (rows == null || index >= rows.size()) {
            Logger.warn("KanbanTodoWidget", "getRow(" + index + "): rows = " + rows);
            return null;
        }

        return rows.get(index);
    }

    public static int getRowCount() {
        List rows = getCurrentRows();
        if (rows == null) {
            return 0;
        }

        return rows.size();
    }

    /**
     * Resolves which kanban's rows to show and may change displayKanbanId as a side effect.
     * Example: keys with ids 7 and 9 and displayKanbanId -1 → the id becomes 7 and 7's rows are
     * returned. With a stale id 12, null is returned and the id reset to -1, so the next call
     * returns 7's rows.
     */
    public static List getCurrentRows()
    {
        if (kanbanListMap.size() == 0) {
            // 无数据时不打印日志
            return null;
        }

        if (displayKanbanId == -1) {
            // Takes the first inserted kanban as the default.
            displayKanbanId = ((Kanban)kanbanListMap.keySet().iterator().next()).id;
        }

        Kanban kanban = findKanban(kanbanListMap, displayKanbanId);
        if (kanban == null) {
            displayKanbanId = -1;
            Logger.warn("KanbanTodoWidget", "getRow: failed to locate display kanban");
            return null;
        }

        // Looks the rows up by the key object that findKanban returned, not by id.
        List rows = (List)kanbanListMap.get(kanban);
        return rows;
    }

    /**
     * Targets the update at this provider and a single widget id; AppWidgetProvider routes
     * ACTION_APPWIDGET_UPDATE with EXTRA_APPWIDGET_IDS to onUpdate, which reloads and re-renders.
     * Unlike broadcastWidgetUpdate, it also notifies the sync listeners.
     */
    public static void requestWidgetUpdate(Context context, int appWidgetId) {
        Intent intent = new Intent(context, KanbanTodoWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] widgetIds = new int[] { appWidgetId };
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
        context.sendBroadcast(intent);

        // 触发同步
        SyncHelper.getInstance().notifyListenersAsync();
    }

    /**
     * Marks one row object done in the database; it is run on the background executor from
     * scheduleCheckObject. For a checklist item, it also advances the checklist's done count and,
     * once that checklist completes, the owning card's checklist count.
     */
    public static void checkObject(int objectType, long objectId, Context context, int appWidgetId) {
        // 3: 卡片, 5: checklist item
        if (objectType == 3) {
            // Database lookups and writes here all run on the worker thread, not the main thread.
            KbCard kbCard = AppDbManager.getDb().kbCardDao().findById(objectId);
            if (kbCard == null) {
                Logger.warn("KanbanTodoWidget", "checkObject: card not found for id = " + objectId);
                return;
            }

            // A remind time of -1 means none, so only cards with a reminder have an alarm to cancel
            // before being checked.
            if (kbCard.hasRemindTime()) {
                Scheduler.getInstance().cancelTaskAlarm(kbCard);
            }
            kbCard.setDone(true);
            AppDbManager.updateKbCard(kbCard);
        } else if (objectType == 5) {
            ChecklistItem checklistItem = AppDbManager.getDb().checklistItemDao().findById(objectId);
            if (checklistItem == null) {
                Logger.warn("KanbanTodoWidget", "checkObject: item not found for id = " + objectId);
                return;
            }
            // A tap on the row of an item already checked (before the widget refreshes) counts nothing.
            if (checklistItem.isDone()) {
                return;
            }

            if (checklistItem.hasRemindTime()) {
                Scheduler.getInstance().cancelReminderAlarm(checklistItem);
            }
            checklistItem.setChecked(true);
            AppDbManager.updateKbChecklistItem(checklistItem);

            // The item is already saved as checked at this point, so a missing checklist only
            // stops the counter updates.
            KbChecklist checklist = AppDbManager.getDb().kbChecklistDao().findById(checklistItem.checklistId);
            if (checklist == null) {
                Logger.warn("KanbanTodoWidget", "checkObject: checklist not found for id = " + checklistItem.checklistId);
                return;
            }

            // Incremented by one for the newly checked item and clamped to checklistItemCount (e.g. 3 of
            // 3 stays 3).
            checklist.checklistItemDoneCount++;
            if (checklist.checklistItemDoneCount > checklist.checklistItemCount) {
                checklist.checklistItemDoneCount = checklist.checklistItemCount;
            }
            AppDbManager.updateKbChecklist(checklist);

            // Only the check that makes the checklist complete advances the card counter, so each
            // checklist adds at most one to listDoneCount.
            if (checklist.checklistItemDoneCount == checklist.checklistItemCount) {
                // 该Checklist的Check Items已完成，增量更新Card
                KbCard kbCard = AppDbManager.getDb().kbCardDao().findById(checklistItem.cardId);
                if (kbCard == null) {
                    Logger.warn("KanbanTodoWidget", "checkObject: card not found for id = " + checklistItem.cardId);
                    return;
                }

                // listDoneCount counts completed checklists on the card. Example: listCount 2 and
                // listDoneCount 1 → 2, which equals listCount, so the card gets status 1, doneDate
                // now, its alarm cancelled and is marked done.
                kbCard.listDoneCount++;
                if (kbCard.listDoneCount > kbCard.listCount) {
                    kbCard.listDoneCount = kbCard.listCount;
                }

                if (kbCard.listCount == kbCard.listDoneCount) {
                    kbCard.status = 1;
                    kbCard.doneDate = new Date().getTime();

                    // Here the alarm is cancelled without the hasRemindTime check used for direct
                    // card checks.
                    Scheduler.getInstance().cancelTaskAlarm(kbCard);
                    kbCard.setDone(true);
                }
                AppDbManager.updateKbCard(kbCard);
            }
        } else {
            Logger.warn("KanbanTodoWidget", "checkObject: not supported type = " + objectType);
            return;
        }

        // The refresh is posted to the main looper after the writes; each early return above
        // leaves the widget without this refresh.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(()-> {
            requestWidgetUpdate(context, appWidgetId);
        });
    }

    /**
     * Sends the same single-id update broadcast as requestWidgetUpdate, without the sync
     * notification.
     */
    public static void broadcastWidgetUpdate(Context context, int appWidgetId) {
        Intent intent = new Intent(context, KanbanTodoWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] widgetIds = new int[] { appWidgetId };
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
        context.sendBroadcast(intent);
    }

    /**
     * Advances displayKanbanId to the key after the current one in insertion order; there is no
     * wrap-around. Example with ids [0, 7, 9]: 7 → 9, and 9 stays 9. If the current id is not
     * found (e.g. -1), it is unchanged.
     */
    public static void moveToNextKanban(Context context, int appWidgetId) {
        synchronized (lock) {
            Iterator iterator = kanbanListMap.keySet().iterator();
            while (iterator.hasNext()) {
                Kanban kanban = (Kanban)iterator.next();
                if (kanban.id == displayKanbanId) {
                    if (iterator.hasNext()) {
                        displayKanbanId = ((Kanban)iterator.next()).id;
                    }
                    break;
                }
            }

            // Only enqueues the broadcast while the lock is held; it is sent later on the main
            // thread after the lock is released.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(()-> {
                broadcastWidgetUpdate(context, appWidgetId);
            });
        }
    }

    /**
     * Builds the same single-id update intent as broadcastWidgetUpdate.
     */
    public static void broadcastWidgetRefresh(Context context, int appWidgetId) {
        Intent intent = new Intent(context, KanbanTodoWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] widgetIds = new int[] { appWidgetId };
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
        context.sendBroadcast(intent);
    }

    /**
     * Keeps the last key seen before the current one. Example with ids [0, 7, 9]: 7 → 0, and 0
     * stays 0 because prevKanban stays null. An id not in the map, such as 42, leaves prevKanban
     * at the last key, so the display moves to 9.
     */
    public static void moveToPrevKanban(Context context, int appWidgetId) {
        synchronized (lock) {
            Kanban prevKanban = null;
            Iterator iterator = kanbanListMap.keySet().iterator();
            while (iterator.hasNext()) {
                Kanban kanban = (Kanban)iterator.next();
                if (kanban.id == displayKanbanId) {
                    break;
                }

                prevKanban = kanban;
            }

            if (prevKanban != null) {
                displayKanbanId = prevKanban.id;
            }

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(()-> {
                broadcastWidgetRefresh(context, appWidgetId);
            });
        }
    }

    /**
     * @brief 更新小组件
     */
    public static void renderWidget(LinkedHashMap kanbanListMap, Context context, AppWidgetManager manager, int appWidgetId)
    {
        Logger.info("KanbanTodoWidget", "updateAppWidget: setting up remove views ");
        try {
            // Published before any views are bound, so the list adapter's row reads see the new
            // data once the list is notified below.
            KanbanTodoWidget.kanbanListMap = kanbanListMap;

            // Builds every binding into one RemoteViews, which is pushed to the widget at the end
            // of the try block.
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.kanban_todo_list_widget);

            // 各PendingIntent的request code依次递增
            int commonIntentId = 1;
            // Taken when isMembershipValid() holds and the current time is at or past the stored
            // start-use time. After onDisabled stores Long.MAX_VALUE, the difference is negative
            // and this branch is skipped. The views are pushed at once here, and binding then
            // continues.
            if (AppConfig.isMembershipValid() && Utilities.currentTime() - AppConfig.getWidgetStartUseTime() >= 0) {
                // 需要试用支付
                Logger.info("KanbanTodoWidget", "updateAppWidget: set view for non-vip ");
                Intent gotoBuyVipIntent = new Intent(context, BuyVipActivity.class);
                PendingIntent pendingBuyVipIntent = PendingIntent.getActivity(context, commonIntentId++,
                        gotoBuyVipIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.non_vip_buy_vip_button, pendingBuyVipIntent);

                // 将Lists Widget隐藏
                remoteViews.setViewVisibility(R.id.non_vip_buy_vip_button, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.widget_list, View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.empty_widget_prompt_string, View.INVISIBLE);
                manager.updateAppWidget(appWidgetId, remoteViews);
            } else {
                Logger.info("KanbanTodoWidget", "updateAppWidget: set views for vip ");
                remoteViews.setViewVisibility(R.id.non_vip_buy_vip_button, View.INVISIBLE);
            }

            // The alpha is set through RemoteViews.setFloat, and only on Android 12 (S) or later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                remoteViews.setFloat(R.id.no_widget_list_background, "setAlpha", AppConfig.getWidgetBgAlpha());
            }

            // 打开App图标点击事件绑定
            Intent gotoMainIntent = new Intent(context, WelcomeActivity.class);
            // The two WelcomeActivity intents differ only in action, which Intent.filterEquals
            // compares, so the two PendingIntents stay separate.
            gotoMainIntent.setAction("com.selnoza.supermemory.WelcomeActivity.ACTION_WIDGET_GO_MAIN");
            PendingIntent pendingGotoMainIntent = PendingIntent.getActivity(context, commonIntentId++,
                    gotoMainIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.open_app_imagebutton, pendingGotoMainIntent);

            // 小组件配置图标点击事件绑定
            Intent gotoConfigIntent = new Intent(context, WelcomeActivity.class);
            gotoConfigIntent.setAction("com.selnoza.supermemory.WelcomeActivity.ACTION_WIDGET_CONFIG");
            PendingIntent pendingGotoConfigIntent = PendingIntent.getActivity(context, commonIntentId++,
                    gotoConfigIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.widget_config_imagebutton, pendingGotoConfigIntent);

            // 绑定刷新按钮
            Intent refreshIntent = new Intent(context, KanbanTodoWidget.class);
            // The refresh button sends the same broadcast as broadcastWidgetUpdate, handled
            // through onUpdate.
            refreshIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            int[] idArray = new int[]{ appWidgetId };
            refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, idArray);
            PendingIntent pendingRefreshIntent = PendingIntent.getBroadcast(context, commonIntentId++,
                    refreshIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.refresh_imagebutton, pendingRefreshIntent);

            // 绑定Prev按钮
            Intent prevKanbanIntent = new Intent(context, KanbanTodoWidget.class);
            prevKanbanIntent.setAction(KanbanTodoWidget.ACTION_WIDGET_PREV_KANBAN);
            // onReceive reads the widget id from EXTRA_WIDGET_ID and drops the click when it is
            // missing (-1).
            prevKanbanIntent.putExtra(KanbanTodoWidget.EXTRA_WIDGET_ID, appWidgetId);
            PendingIntent pendingPrevKanbanIntent = PendingIntent.getBroadcast(context, commonIntentId++,
                    prevKanbanIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.prev_board_imagebutton, pendingPrevKanbanIntent);

            // 绑定Next按钮
            Intent nextKanbanIntent = new Intent(context, KanbanTodoWidget.class);
            nextKanbanIntent.setAction(KanbanTodoWidget.ACTION_WIDGET_NEXT_KANBAN);
            nextKanbanIntent.putExtra(KanbanTodoWidget.EXTRA_WIDGET_ID, appWidgetId);
            PendingIntent pendingNexKanbanIntent = PendingIntent.getBroadcast(context, commonIntentId++,
                    nextKanbanIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.next_board_imagebutton, pendingNexKanbanIntent);

            // 绑定list widget和kanban title
            if (kanbanListMap.size() > 0) {
                Logger.info("KanbanTodoWidget", "updateAppWidget: setting up remote adapter ");
                // When the stored id is not a key, for example after a kanban disappeared between
                // loads, the first kanban is shown and its id is stored.
                Kanban displayKanban = findKanban(KanbanTodoWidget.kanbanListMap, displayKanbanId);
                if (displayKanban == null) {
                    Logger.info("KanbanTodoWidget", "updateAppWidget: can not locate kanban by DisplayKanbanId = " + displayKanbanId);
                    displayKanban = (Kanban)KanbanTodoWidget.kanbanListMap.keySet().iterator().next();
                    displayKanbanId = displayKanban.id;
                    Logger.info("KanbanTodoWidget", "updateAppWidget: user first kanban for DisplayKanbanId = " + displayKanbanId);
                }

                // 绑定Kanban标题
                remoteViews.setTextViewText(R.id.date_textview, displayKanban.name);

                // 重新绑定listViewService -- remoteAdapter
                remoteViews.setViewVisibility(R.id.widget_list, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.empty_widget_prompt_string, View.INVISIBLE);

                // 设置adapter
                Intent serviceIntent = new Intent(context, KanbanTodoListService.class);
                serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                // Intent comparison ignores extras, so the intent's own URI is copied into its
                // data. This makes the adapter intent differ per widget id, and the system does
                // not reuse another widget's adapter.
                serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));

                remoteViews.setRemoteAdapter(R.id.widget_list, serviceIntent);

                // 重新绑定listViewService -- pendingIntent
                if (!AppConfig.isWidgetDirectCheckPlanTask()) {
                    Logger.info("KanbanTodoWidget", "updateAppWidget: check kanban todo in app => appWidgetId = " + appWidgetId + ", kanban.id = " + displayKanban.id);
                    Intent defaultToCheckTodoIntent = new Intent(context, WelcomeActivity.class);
                    defaultToCheckTodoIntent.setAction("com.selnoza.supermemory.java.widget.KanbanTodoWidget.ACTION_WIDGET_KANBAN");
                    defaultToCheckTodoIntent.putExtra(KanbanTodoWidget.EXTRA_WIDGET_ID, appWidgetId);
                    defaultToCheckTodoIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));

                    PendingIntent defaultToCheckTodoPendingIntent = PendingIntent.getActivity(context, commonIntentId++,
                            defaultToCheckTodoIntent, PendingIntent.FLAG_MUTABLE);
                    remoteViews.setPendingIntentTemplate(R.id.widget_list, defaultToCheckTodoPendingIntent);
                } else {
                    // 直接在小组件list中操作
                    Logger.info("KanbanTodoWidget", "updateAppWidget: check kanban todo in widget => appWidgetId = " + appWidgetId + ", kanban.id = " + displayKanban.id);
                    // 绑定ListViewService的行前check操作
                    Intent checkTaskIntent = new Intent(context, KanbanTodoWidget.class);
                    // onReceive runs the check only when the merged intent carries the widget id,
                    // kanban id, object type and object id.
                    checkTaskIntent.setAction(KanbanTodoWidget.ACTION_WIDGET_CHECK);
                    checkTaskIntent.putExtra(KanbanTodoWidget.EXTRA_WIDGET_ID, appWidgetId);
                    checkTaskIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
                    PendingIntent checkTaskPendingIntent = PendingIntent.getBroadcast(context, commonIntentId++,
                            checkTaskIntent, PendingIntent.FLAG_MUTABLE);
                    remoteViews.setPendingIntentTemplate(R.id.widget_list, checkTaskPendingIntent);
                }
            } else {
                // With no data, the stored id is cleared so the next non-empty load starts from
                // the first kanban, and the empty prompt is shown.
                displayKanbanId = -1;   // 清理该变量
                remoteViews.setViewVisibility(R.id.widget_list, View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.empty_widget_prompt_string, View.VISIBLE);
                remoteViews.setTextViewText(R.id.date_textview,
                        context.getResources().getString(R.string.empty_today_todo_tip));
            }

            Logger.info("KanbanTodoWidget", "updateAppWidget: notify remote list view to update ");
            manager.updateAppWidget(appWidgetId, remoteViews);
            // Pushes the views first and then tells the list its data changed, so the adapter
            // re-reads rows from the map set above.
            manager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_list);
        } catch (Exception e) {
            // Any failure while binding is logged, and the widget keeps whatever it showed before.
            Logger.error("KanbanTodoWidget", "updateAppWidget-1: failed in UI thread", e);
        }
    }

    /**
     * @brief 在后台线程加载数据，再回到UI线程更新小组件
     */
    public final void loadAndRender(Context context, AppWidgetManager manager, int appWidgetId)
    {
        synchronized (lock) {
            try {
                // Builds a new map instead of changing the static one, so rows being read on the
                // main thread are not changed during the load.
                LinkedHashMap kanbanListMap = loadDisplayObjects(context);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(()-> {
                    renderWidget(kanbanListMap, context, manager, appWidgetId);
                });
            } catch (Exception e) {
                Logger.error("KanbanTodoWidget", "updateAppWidget-2: failed in worker thread", e);
            }
        }
    }

    public final void updateAppWidgetAsync(Context context, AppWidgetManager manager, int appWidgetId) {
        Logger.info("KanbanTodoWidget", "updateAppWidget: appWidgetId = " + appWidgetId);

        // Every database read happens on the executor thread and never in the broadcast callback.
        BackgroundExecutor.getInstance().execute(() -> {
            this.loadAndRender(context, manager, appWidgetId);
        });
    }

    /**
     * kanbanId is only logged; checkObject works from the object type and id alone.
     */
    public final void scheduleCheckObject(
            Context context, int appWidgetId,
            long kanbanId, int objectType, long objectId) {

        Logger.debug("KanbanTodoWidget", "checkObject: appWidgetId = " + appWidgetId
                + ", kanbanId = " + kanbanId + ", objectType = " + objectType
                + ", objectId = " + objectId);

        BackgroundExecutor.getInstance().execute(() -> {
            checkObject(objectType, objectId, context, appWidgetId);
        });
    }

    @Override
    public void onDisabled(Context context) {
        Logger.info("KanbanTodoWidget", "onDisabled");
        // Long.MAX_VALUE marks the widget as not in use; in renderWidget this keeps the time check
        // false. The stored widget id is reset to -1.
        AppConfig.setWidgetStartUseTime(Long.MAX_VALUE);
        AppConfig.setWidgetKanbanTodoId(-1);
    }

    @Override
    public void onEnabled(Context context) {
        Logger.info("KanbanTodoWidget", "onEnabled");
        // The start-use time is set only while it holds the Long.MAX_VALUE mark, so an earlier
        // start time is kept until onDisabled resets it.
        if (AppConfig.getWidgetStartUseTime() == Long.MAX_VALUE) {
            AppConfig.setWidgetStartUseTime(Utilities.currentTime());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.info("KanbanTodoWidget", "onReceive: action = " + action);

        if (ACTION_WIDGET_CHECK.equals(action)) {
            int appWidgetId = intent.getIntExtra(KanbanTodoWidget.EXTRA_WIDGET_ID, -1);
            long kanbanId = intent.getLongExtra(KanbanTodoWidget.EXTRA_KANBAN_ID, -1);
            int objectType = intent.getIntExtra(KanbanTodoWidget.EXTRA_OBJECT_TYPE, -1);
            long objectId = intent.getLongExtra(KanbanTodoWidget.EXTRA_OBJECT_ID, -1);
            // -1 is the default for every extra read above, so any missing extra drops the check
            // before super.onReceive.
            if (appWidgetId == -1 || kanbanId == -1 || objectType == -1 || objectId == -1) {
                Logger.warn("KanbanTodoWidget", "onReceive(ACTION_WIDGET_CHECK) => appWidgetId=" + appWidgetId
                        + ", kanbanId=" + kanbanId + ", objectType=" + objectType + ", objectId=" + objectId);
                return;
            }

            this.scheduleCheckObject(context, appWidgetId,
                    kanbanId, objectType, objectId);
        } else if (ACTION_WIDGET_PREV_KANBAN.equals(action)) {
            int appWidgetId = intent.getIntExtra(KanbanTodoWidget.EXTRA_WIDGET_ID, -1);
            if (appWidgetId == -1) {
                Logger.warn("KanbanTodoWidget", "onReceive(ACTION_WIDGET_PREV_KANBAN) => appWidgetId=" + appWidgetId);
                return;
            }
            schedulePrevKanban(context, appWidgetId);
        } else if (ACTION_WIDGET_NEXT_KANBAN.equals(action)) {
            int appWidgetId = intent.getIntExtra(KanbanTodoWidget.EXTRA_WIDGET_ID, -1);
            if (appWidgetId == -1) {
                Logger.warn("KanbanTodoWidget", "onReceive(ACTION_WIDGET_NEXT_KANBAN) => appWidgetId=" + appWidgetId);
                return;
            }
            scheduleNextKanban(context, appWidgetId);
        }

        super.onReceive(context, intent);
    }

    public final void scheduleNextKanban(Context context, int appWidgetId) {
        // The move runs off the main thread because it waits on the same lock as a load in
        // progress.
        BackgroundExecutor.getInstance().execute(() -> {
            moveToNextKanban(context, appWidgetId);
        });
    }

    public final void schedulePrevKanban(Context context, int appWidgetId) {
        BackgroundExecutor.getInstance().execute(() -> {
            moveToPrevKanban(context, appWidgetId);
        });
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Logger.info("KanbanTodoWidget", "onUpdate");
        this.updateWidgets(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Only the first id is loaded and rendered, and it is saved in the config; any other ids in
     * the array get no update here. An empty array does nothing.
     */
    public final void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (appWidgetIds.length > 0) {
            try {
                // 只更新第一个小组件，并保存其id
                updateAppWidgetAsync(context, appWidgetManager, appWidgetIds[0]);
                AppConfig.setWidgetKanbanTodoId(appWidgetIds[0]);
            } catch (Exception exception) {
                Logger.error("KanbanTodoWidget", "update: failed", exception);
            }
        }
    }

    /**
     * @brief 加载当前展示的Object
     *
     * @arg xulContext 上下文
     */
    public final LinkedHashMap loadDisplayObjects(Context xulContext) {
        LinkedHashMap kanbanListMap = new LinkedHashMap();
        long beginMillis = 0;
        Calendar calendar = Calendar.getInstance();
        if (AppConfig.getWidgetTimeRange() == 1) {
            // 从7天前开始
            calendar.setTimeInMillis(Utilities.dayStart(new Date()));
            calendar.add(Calendar.DAY_OF_YEAR, -7);
            beginMillis = calendar.getTimeInMillis();
        }

        long endMillis = Utilities.dayEnd(new Date());
        List<KbCard> collectionCards = AppDbManager.getDb().kbCardDao().loadCollectionCards(beginMillis, endMillis);
        if (collectionCards.size() > 0) {
            // Inserted first, so the synthetic kanban with id 0 is the default and heads the
            // prev/next order. Its rows are each card followed by its checklist headers and items,
            // with no KbList rows.
            Kanban todayKanban = new Kanban();
            todayKanban.id = 0;
            todayKanban.name = xulContext.getResources().getString(R.string.widget_today_tasks_label);
            List todayKanbanViewList = new ArrayList();

            for (KbCard kbCard : collectionCards) {
                todayKanbanViewList.add(kbCard);

                List<ChecklistItem> checkItemList;
                // A card without a remind time (-1) limits items to the date range; other cards load all their
                // items.
                if (kbCard.remindTime == -1) {
                    checkItemList = AppDbManager.getDb().checklistItemDao().findByCardRange(kbCard.cardId, beginMillis, endMillis);
                } else {
                    checkItemList = AppDbManager.getDb().checklistItemDao().findByCard(kbCard.cardId);
                }

                if (checkItemList.size() > 0) {
                    KbChecklist checklist = null;

                    for (ChecklistItem checklistItem : checkItemList) {
                        // A header is fetched when the checklist id changes from the previous
                        // item, so items are expected grouped by checklist. Example: checklist ids
                        // 4, 4, 6 give header 4, item, item, header 6, item. If a lookup fails, no
                        // header is added but the item still is, and the next item queries again.
                        if (checklist == null || checklist.id != checklistItem.checklistId) {
                            checklist = AppDbManager.getDb().kbChecklistDao().findById(checklistItem.checklistId);
                            if (checklist != null) {
                                todayKanbanViewList.add(checklist);
                            }
                        }

                        todayKanbanViewList.add(checklistItem);
                    }
                } else {
                    Logger.warn("KanbanTodoWidget", "loadDisplayObjects(collection): did not find checklist items by card id = " + kbCard.cardId);
                }
            }

            kanbanListMap.put(todayKanban, todayKanbanViewList);
        }

        // Second phase: the kanban a card belongs to is found in the map, or else loaded from the
        // database together with its lists.
        List<KbCard> kbCardList = AppDbManager.getDb().kbCardDao().loadKanbanCards(beginMillis, endMillis);
        long prevKanbanId = -1;
        KbList kbList = null;
        for (KbCard kbCard : kbCardList) {
            Kanban kanban = findKanban(kanbanListMap, kbCard.kanbanId);
            if (kanban == null) {
                kanban = AppDbManager.getDb().kanbanDao().getById(kbCard.kanbanId);
                if (kanban == null) {
                    Logger.warn("KanbanTodoWidget", "loadDisplayObjects: did not find kanban by id = " + kbCard.kanbanId);
                    continue;
                }

                // A kanban whose list query comes back empty is never put in the map. Its cards
                // are skipped, and each of its cards repeats the lookups.
                if (kanban.tasks == null) {
                    kanban.tasks = AppDbManager.getDb().kbListDao().getByKanbanId(kanban.id);
                    if (kanban.tasks.size() == 0) {
                        Logger.warn("KanbanTodoWidget", "loadDisplayObjects: did not find lists by kanban id = " + kanban.id);
                        continue;
                    }
                }

                kanbanListMap.put(kanban, new ArrayList());
            }

            // 换了看板时重置当前列表
            if (prevKanbanId != kbCard.kanbanId) {
                prevKanbanId = kbCard.kanbanId;
                kbList = null;
            }
            List localKanbanViewList = (List)kanbanListMap.get(kanban);

            // A KbList header row is added when the card's list differs from the previous card's.
            // A card whose list is not among its kanban's lists is skipped entirely.
            if (kbList == null || kbCard.listId != kbList.listId) {
                kbList = findList(kanbanListMap, kbCard.kanbanId, kbCard.listId);
                if (kbList == null) {
                    Logger.warn("KanbanTodoWidget", "loadDisplayObjects: did not find list kanbanId = " + kbCard.kanbanId + ", listId = " + kbCard.listId);
                    continue;
                }

                localKanbanViewList.add(kbList);
            }

            localKanbanViewList.add(kbCard);

            List<ChecklistItem> checkItemList;
            // Same rule as in the first phase: cards without a remind time (-1) only get items
            // within the date range.
            if (kbCard.remindTime == -1) {
                checkItemList = AppDbManager.getDb().checklistItemDao().findByCardRange(kbCard.cardId, beginMillis, endMillis);
            } else {
                checkItemList = AppDbManager.getDb().checklistItemDao().findByCard(kbCard.cardId);
            }

            if (checkItemList.size() > 0) {
                long prevChecklistId = -1;
                KbChecklist checklist = null;

                for (ChecklistItem checklistItem : checkItemList) {
                    // Unlike the first phase, an item whose checklist cannot be found is skipped.
                    // prevChecklistId stays the same, so each later item of that checklist queries
                    // again and is skipped too.
                    if (checklistItem.checklistId != prevChecklistId) {
                        // 插入Checklist标题
                        checklist = AppDbManager.getDb().kbChecklistDao().findById(checklistItem.checklistId);
                        if (checklist == null) {
                            Logger.warn("KanbanTodoWidget", "loadDisplayObjects: did not find checklist by id = " + checklistItem.checklistId);
                            continue;
                        }

                        prevChecklistId = checklist.id;
                        localKanbanViewList.add(checklist);
                    }

                    localKanbanViewList.add(checklistItem);
                }
            } else {
                Logger.warn("KanbanTodoWidget", "loadDisplayObjects: did not find checklist items by card id = " + kbCard.cardId);
            }
        }

        return kanbanListMap;
    }

    /**
     * Actions and extra keys shared by the PendingIntents built in renderWidget and by onReceive;
     * the kanban id, object type and object id extras are only read in onReceive.
     */
    private static final String ACTION_WIDGET_CHECK = "com.selnoza.supermemory.java.widget.KanbanTodoWidget.ACTION_WIDGET_CHECK";
    private static final String ACTION_WIDGET_PREV_KANBAN = "com.selnoza.supermemory.java.widget.KanbanTodoWidget.ACTION_WIDGET_PREV_KANBAN";
    private static final String ACTION_WIDGET_NEXT_KANBAN = "com.selnoza.supermemory.java.widget.KanbanTodoWidget.ACTION_WIDGET_NEXT_KANBAN";
    private static final String EXTRA_WIDGET_ID = "com.selnoza.supermemory.java.widget.KanbanTodoWidget.EXTRA_WIDGET_ID";
    private static final String EXTRA_KANBAN_ID = "com.selnoza.supermemory.java.widget.KanbanTodoWidget.EXTRA_KANBAN_ID";
    private static final String EXTRA_OBJECT_TYPE = "com.selnoza.supermemory.java.widget.KanbanTodoWidget.EXTRA_OBJECT_TYPE";
    private static final String EXTRA_OBJECT_ID = "com.selnoza.supermemory.java.widget.KanbanTodoWidget.EXTRA_OBJECT_ID";
}
