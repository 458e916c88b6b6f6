/*
 * Shows kanban to-do rows in a home-screen widget. loadDisplayData runs on a background executor
 * and groups cards, checklist headers and items due in a date range under their kanban in an
 * ordered map. renderWidget then runs on the main thread: it installs that map as the shared
 * static kanbanDisplayMap and binds buttons and the remote list adapter. getRows, getRow and
 * getRowCount serve rows of the kanban whose id is DisplayKanbanId. Prev/next taps and row checks
 * arrive in onReceive and run on the executor, where they change DisplayKanbanId or the database.
 * They then post an ACTION_APPWIDGET_UPDATE broadcast, which reloads and re-renders. syncLock
 * keeps a data load and a kanban switch from running at the same time.
 */
package com.selnoza.supermemory.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.ui.login.BuyVipActivity;
import com.selnoza.supermemory.ui.welcome.WelcomeActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import app.util.Logger;
import app.util.BackgroundExecutor;
import AppLogger.AppUtils;

import session.CalendarManager;
import session.AppSettings;

import alarm.AlarmHelper;

import data.Kanban;
import data.AppDatabase;
import data.KanbanList;
import data.KbCard;
import data.KbChecklist;
import data.ChecklistItem;

/**
 * 显示看板待办事项
 * <p><br>
 *     数据加载和状态修改在后台线程执行，界面更新在主线程执行
 */
public class KanbanTodoWidget extends AppWidgetProvider {

  /**
   * Held by loadAndRender for the whole database load and by selectPrevKanban/selectNextKanban
   * while they move DisplayKanbanId, so these executor tasks run one at a time.
   */
  public static  final  Object syncLock  = new Object();

  // 上一次加载的内容，列表服务读取时使用
  public static LinkedHashMap<Kanban, List<Object>> kanbanDisplayMap = new LinkedHashMap<>();
  /**
   * Id of the kanban whose rows the list shows; -1 means none is chosen, and getRows and
   * renderWidget then fall back to the first key of the map, which is id 0 when loadDisplayData
   * built its synthetic kanban.
   */
  public static long DisplayKanbanId = -1;

  /**
   * 根据 id 定位 kanban
   * @param kanbanDisplayMap kanban todo map
   * @param id kanban id
   * @return kanban
   */
  @Nullable
  public static Kanban findKanban(LinkedHashMap<Kanban, List<Object>> kanbanDisplayMap, long id) {
    // -1 is the "no selection" marker and never matches; otherwise the keys are scanned by id in
    // insertion order rather than looked up as map keys, and the first kanban with that id wins.
    if (id != -1) {
      for (Kanban kanban : kanbanDisplayMap.keySet()) {
        if (kanban.id == id) return kanban;
      }
    }
    return null;
  }

  /**
   * 根据 id 定位 list
   * @param kanbanDisplayMap kanban map
   * @param kanbanId kanban id
   * @param listId list id
   * @return list
   */
  @Nullable
  public static KanbanList findKanbanList(LinkedHashMap<Kanban, List<Object>> kanbanDisplayMap, long kanbanId, long listId) {
    // Yields null when the kanban is not among the map keys or its lists were never loaded, so
    // only kanbans that came from the database with their lists can resolve a list.
    Kanban kanban = findKanban(kanbanDisplayMap, kanbanId);
    if (kanban != null && kanban.lists != null) {
      for (KanbanList list : kanban.lists) {
        if (list.id == listId) return list;
      }
    }
    return null;
  }

  /**
   * 读取第 {position} 个对象
   * @return object
   */
  public static Object getRow(int position) {
    // A position at or past the current row count, e.g. position 5 with 5 rows, or a missing row
    // list yields null with a warning instead of a row.
    List<Object> rows = getRows();
    if (rows != null && position < rows.size()) {
      return rows.get(position);
    }
    Logger.w("KanbanTodoWidget", "getRow(" + position + "): rows = " + rows);
    return null;
  }

  /**
   * 读取 listview 的对象数量
   * @return 数量
   */
  public static int getRowCount() {
    // Zero both when nothing is loaded and when the display kanban can no longer be found, because
    // getRows returns null in both cases.
    List<Object> rows = getRows();
    if (rows == null) {
      return 0;
    } else {
      return rows.size();
    }
  }

  /**
   * 获得任务
   * @return list
   */
  public static List<Object> getRows() {
    Kanban kanban;

    // An empty map returns null without touching DisplayKanbanId.
    if (kanbanDisplayMap.size() == 0) {
      return null;
    }
    
    // 获取第一个看板 id
    if (DisplayKanbanId == -1) {
      // The first key is taken in insertion order, and its id is stored so later calls show the
      // same kanban.
      kanban = kanbanDisplayMap.keySet().iterator().next();
      DisplayKanbanId = kanban.id;
    }

    kanban = findKanban(kanbanDisplayMap, DisplayKanbanId);
    // After a reload the stored id may name a kanban that no longer has rows in range; resetting
    // it to -1 makes the next call pick the first kanban.
    if (kanban == null) {
      DisplayKanbanId = -1;
      Logger.w("KanbanTodoWidget", "getRow: failed to locate display kanban");
      return null;
    }

    return kanbanDisplayMap.get(kanban);
  }

  /**
   * 模拟 onUpdate，可以在这里更新显示
   * 
   * @param context context
   * @param appWidgetId id
   */
  public static void sendUpdateBroadcast(Context context, int appWidgetId) {
    // AppWidgetProvider.onReceive turns this standard update action into onUpdate for the single
    // id, so the widget is reloaded from the database and drawn again.
    Intent updateIntent = new Intent(context, KanbanTodoWidget.class);
    updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
    updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
    context.sendBroadcast(updateIntent);
  }

  /**
   * 将 obj 置为已处理，可以是卡片，项目
   * @param objectType card/item
   * @param objectId id
   * @param context context
   * @param appWidgetId appWidgetId，用于发送
   */
  public static void applyCheck(int objectType, long objectId, Context context, int appWidgetId) {
    // Called from handleCheck's executor task, since it queries and writes the database; type 3 is
    // handled through the card dao, 5 through the item dao, and any other type is logged and
    // dropped without a refresh broadcast.
    if (objectType == 3) {
      // 查找卡片
      KbCard card = AppDatabase.get().cardDao().findById(objectId);
      if (card == null) {
        Logger.w("KanbanTodoWidget", "checkObject: card not found for id = " + objectId);
        return;
      }
      // 将卡片设置为已完成，并取消提醒
      CalendarManager cm = CalendarManager.getInstance(context.getApplicationContext());
      // The calendar alarm must be cancelled while card.calendarEventId still holds the event id,
      // because that id is cleared to 0 two lines below.
      if (cm != null) {
        cm.cancelAlarm(card.calendarId, card.calendarEventId);
      }
      // Cards use status 1 for done, while checklist items use status 0 for checked.
      card.status = 1;
      card.calendarEventId = 0;
      card.calendarRule = "";
      // The local alarm is cancelled only when alarmState says one is set, and the state is reset
      // to 0 afterwards.
      if (card.alarmState != 0) {
        AlarmHelper.getInstance(context.getApplicationContext()).cancelCardAlarm(card);
        card.alarmState = 0;
      }
      AppDatabase.updateCard(card);

    } else if (objectType == 5) {
      // 找到项目
      ChecklistItem item = AppDatabase.get().itemDao().findById(objectId);
      if (item == null) {
        Logger.w("KanbanTodoWidget", "checkObject: item not found for id = " + objectId);
        return;
      }
      // A tap on the row of an item already checked (status 0) counts nothing.
      if (item.status == 0) {
        return;
      }

      // 更新当前项目状态，并取消提醒
      CalendarManager cm = CalendarManager.getInstance(context.getApplicationContext());
      // As for cards, the calendar event is cancelled before item.calendarEventId is zeroed.
      if (cm != null) {
        cm.cancelAlarm(item.calendarId, item.calendarEventId);
      }
      item.status = 0;
      item.calendarEventId = 0;
      if (item.alarmState != 0) {
        AlarmHelper.getInstance(context.getApplicationContext()).cancelItemAlarm(item);
        item.alarmState = 0;
      }
      AppDatabase.updateItem(item);

      // 找到所属的 check list
      KbChecklist checkList = AppDatabase.get().checklistDao().findById(item.checklistId);
      if (checkList == null) {
        Logger.w("KanbanTodoWidget", "checkObject: checklist not found for id = " + item.checklistId);
        return;
      }
      // doneCount is raised for the newly checked item and capped at itemCount; a checklist with 3
      // items and doneCount 3 stays at 3.
      checkList.doneCount++;
      if (checkList.doneCount > checkList.itemCount) {
        checkList.doneCount = checkList.itemCount;
      }
      AppDatabase.updateChecklist(checkList);

      // Only when this checklist becomes full does its card count one more done checklist. E.g. a
      // checklist reaching 3 of 3 lifts the card from 1 to 2 done checklists, and if the card has
      // 2 checklists it is marked done.
      if (checkList.doneCount == checkList.itemCount) {
        // 找到所属的卡片
        KbCard card = AppDatabase.get().cardDao().findById(item.cardId);
        if (card == null) {
          Logger.w("KanbanTodoWidget", "checkObject: card not found for id = " + item.cardId);
          return;
        }
        // Capped at checklistCount in the same way as the checklist's done count.
        card.doneChecklistCount++;
        if (card.doneChecklistCount > card.checklistCount) {
          card.doneChecklistCount = card.checklistCount;
        }
        if (card.checklistCount == card.doneChecklistCount) {
          card.status = 1;
          // The calendar alarm is cancelled for every card, repeating or not, before the event id
          // and rule are cleared.
          if (cm != null) {
            cm.cancelAlarm(card.calendarId, card.calendarEventId);
          }
          // 取消掉定时器，恢复到默认值
          card.calendarEventId = 0;
          card.calendarRule = "";
        }
        // The card is saved even when it is not yet complete, so the raised doneChecklistCount is
        // kept.
        AppDatabase.updateCard(card);
      }

    } else {
      Logger.w("KanbanTodoWidget", "checkObject: not supported type = " + objectType);
      return;
    }

    // 在主线程发出更新广播
    new Handler(Looper.getMainLooper()).post(() -> sendUpdateBroadcast(context, appWidgetId));
  }

  /**
   * 模拟 onUpdate，可以在这里更新显示
   *
   * @param context context
   * @param appWidgetId id
   */
  public static void sendUpdateBroadcastForNext(Context context, int appWidgetId) {
    // Same broadcast as sendUpdateBroadcast: the full reload then renders the kanban that
    // selectNextKanban just chose.
    Intent updateIntent = new Intent(context, KanbanTodoWidget.class);
    updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
    updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
    context.sendBroadcast(updateIntent);
  }

  /**
   * 选择下一个 kanban
   *
   * @param context context
   * @param appWidgetId widget id
   */
  public static void selectNextKanban(Context context, int appWidgetId) {
    // Moves to the key after the current one in insertion order. With kanban ids 0, 4, 9: 4
    // becomes 9, 9 stays 9, and an id not in the map (including -1) stays as it is. The refresh is
    // posted in every case.
    synchronized (syncLock) {
      Iterator<Kanban> iterator = kanbanDisplayMap.keySet().iterator();
      while (iterator.hasNext()) {
        if (iterator.next().id == DisplayKanbanId) {
          if (iterator.hasNext()) {
            DisplayKanbanId = iterator.next().id;
          }
          break;
        }
      }
      // 在主线程发出更新广播
      new Handler(Looper.getMainLooper()).post(() -> sendUpdateBroadcastForNext(context, appWidgetId));
    }
  }

  /**
   * 模拟 onUpdate，可以在这里更新显示
   *
   * @param context context
   * @param appWidgetId id
   */
  public static void sendUpdateBroadcastForPrev(Context context, int appWidgetId) {
    // Same broadcast again; the reload then shows the kanban chosen by selectPrevKanban.
    Intent updateIntent = new Intent(context, KanbanTodoWidget.class);
    updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
    updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
    context.sendBroadcast(updateIntent);
  }

  /**
   * 选择上一个 kanban
   *
   * @param context context
   * @param appWidgetId widget id
   */
  public static void selectPrevKanban(Context context, int appWidgetId) {
    // preview trails the loop by one key. With ids 0, 4, 9: 4 becomes 0 and 0 stays 0, since the
    // loop breaks before preview is set. An id not in the map leaves preview at the last key, so
    // -1 becomes 9.
    synchronized (syncLock) {
      Kanban preview = null;
      for (Kanban key : kanbanDisplayMap.keySet()) {
        if (key.id == DisplayKanbanId) break;
        preview = key;
      }
      if (preview != null) {
        DisplayKanbanId = preview.id;
      }

      // 在主线程发出更新广播
      new Handler(Looper.getMainLooper()).post(() -> sendUpdateBroadcastForPrev(context, appWidgetId));
    }
  }

  /**
   * 实现更新（在前台运行）
   *
   * @param context context
   * @param appWidgetManager manager
   * @param appWidgetId id
   */
  public static void renderWidget(LinkedHashMap<Kanban, List<Object>> kanbanDisplayMap, Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
    // Runs on the main thread, posted by loadAndRender; the freshly loaded map replaces the shared
    // one first, so the list adapter reads the new data after the notify at the end.
    RemoteViews remoteViews;
    Intent intent;
    PendingIntent pendingIntent;
    int requestCode;

    Logger.i("KanbanTodoWidget", "updateAppWidget: setting up remove views ");

    try {
      KanbanTodoWidget.kanbanDisplayMap = kanbanDisplayMap;

      // 设置主界面
      remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_kanban_todo);

      // 如果非 vip，显示购买 vip 界面
      if (AppSettings.isNotVip() && AppUtils.now() - AppSettings.getEnabledTime() >= 0) {
        Logger.i("KanbanTodoWidget", "updateAppWidget: set view for non-vip ");
        intent = new Intent(context, BuyVipActivity.class);
        pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.wTodoKanbanVip, pendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.wTodoKanbanVipHint, pendingIntent);
        remoteViews.setViewVisibility(R.id.wTodoKanbanVip, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.wTodoList, View.INVISIBLE);
        remoteViews.setViewVisibility(R.id.wTodoNothing, View.INVISIBLE);

        // 更新 widget 到设备上
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        // The buy screen took request code 1, so the following PendingIntents count on from 2. The
        // vip path uses 1 to 6 and the non-vip path 2 to 7, one code per PendingIntent.
        requestCode = 2;
      } else {
        Logger.i("KanbanTodoWidget", "updateAppWidget: set views for vip ");
        remoteViews.setViewVisibility(R.id.wTodoKanbanVip, View.INVISIBLE);  // vip 已购买，隐藏提示
        requestCode = 1;
      }
      // Applied on both paths so the logo tint follows the widget colour setting.
      remoteViews.setInt(R.id.wTodoLogo, "setColorFilter", AppSettings.getWidgetColor());   // 修改 logo 颜色

      // 设置主页
      remoteViews.setOnClickPendingIntent(R.id.wTodoLogoRegion, PendingIntent.getActivity(context, requestCode++, new Intent(context, WelcomeActivity.class)
              .setAction("com.selnoza.supermemory.WelcomeActivity.ACTION_WIDGET_GO_MAIN"), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

      // 设置跳转到设置页面
      remoteViews.setOnClickPendingIntent(R.id.wTodoConfig, PendingIntent.getActivity(context, requestCode++, new Intent(context, WelcomeActivity.class)
              .setAction("com.selnoza.supermemory.WelcomeActivity.ACTION_WIDGET_CONFIG"), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

      // 设置刷新按钮
      Intent updateIntent = new Intent(context, KanbanTodoWidget.class);
      // The refresh button reuses the standard update broadcast, so a tap runs onUpdate for this
      // widget id.
      updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
      updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
      remoteViews.setOnClickPendingIntent(R.id.widgetRefresh, PendingIntent.getBroadcast(context, requestCode++, updateIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

      // 设置前一个按钮
      intent = new Intent(context, KanbanTodoWidget.class);
      // Prev and next carry the widget id as an extra; onReceive drops either action when that
      // extra is missing.
      intent.setAction("com.selnoza.supermemory.widget.KanbanTodoWidget.ACTION_WIDGET_PREV_KANBAN");
      intent.putExtra("com.selnoza.supermemory.widget.KanbanTodoWidget.EXTRA_WIDGET_ID", appWidgetId);
      remoteViews.setOnClickPendingIntent(R.id.widgetPrev, PendingIntent.getBroadcast(context, requestCode++, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

      // 设置下一个按钮
      intent = new Intent(context, KanbanTodoWidget.class);
      intent.setAction("com.selnoza.supermemory.widget.KanbanTodoWidget.ACTION_WIDGET_NEXT_KANBAN");
      intent.putExtra("com.selnoza.supermemory.widget.KanbanTodoWidget.EXTRA_WIDGET_ID", appWidgetId);
      remoteViews.setOnClickPendingIntent(R.id.widgetNext, PendingIntent.getBroadcast(context, requestCode++, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

      if (kanbanDisplayMap.size() > 0) {
        Logger.i("KanbanTodoWidget", "updateAppWidget: setting up remote adapter ");

        // 定位到当前 kanban
        Kanban kanban = findKanban(KanbanTodoWidget.kanbanDisplayMap, DisplayKanbanId);
        // A stale or -1 id falls back to the first kanban, and the id is stored so getRows shows
        // the same kanban as the title set here.
        if (kanban == null) {
          Logger.i("KanbanTodoWidget", "updateAppWidget: can not locate kanban by DisplayKanbanId = " + DisplayKanbanId);
          kanban = KanbanTodoWidget.kanbanDisplayMap.keySet().iterator().next();
          DisplayKanbanId = kanban.id;
          Logger.i("KanbanTodoWidget", "updateAppWidget: user first kanban for DisplayKanbanId = " + DisplayKanbanId);
        }

        // 设置 kanban 标题
        remoteViews.setTextViewText(R.id.wTodoKanbanName, kanban.name);
        remoteViews.setViewVisibility(R.id.wTodoList, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.wTodoNothing, View.INVISIBLE);

        // 设置 intent
        Intent listIntent = new Intent(context, KanbanTodoListService.class);
        // Points the list at KanbanTodoListService with this widget's id.
        listIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        // 设置 data，区分不同 widget 的 intent
        listIntent.setData(Uri.parse(listIntent.toUri(Intent.URI_INTENT_SCHEME)));
        remoteViews.setRemoteAdapter(R.id.wTodoList, listIntent);
        // When kanban to-dos are not handled in the widget, a row tap opens WelcomeActivity.
        // Otherwise it broadcasts ACTION_WIDGET_CHECK back to this provider.
        if (!AppSettings.isKanbanInWidget()) {
          Logger.i("KanbanTodoWidget", "updateAppWidget: check kanban todo in app => appWidgetId = " + appWidgetId + ", kanban.id = " + kanban.id);

          // 设置这个模板来允许跳转到 app 界面
          intent = new Intent(context, WelcomeActivity.class);
          intent.setAction("com.selnoza.supermemory.widget.KanbanTodoWidget.ACTION_WIDGET_KANBAN");
          intent.putExtra("com.selnoza.supermemory.widget.KanbanTodoWidget.EXTRA_WIDGET_ID", appWidgetId);

          // 设置 data，区分不同 widget 的 intent
          intent.setData(Uri.parse(listIntent.toUri(Intent.URI_INTENT_SCHEME)));
          // The template carries only the widget id; the kanban, object type and object id that
          // onReceive requires must come from each row's fill-in intent, which FLAG_MUTABLE allows
          // to add extras.
          remoteViews.setPendingIntentTemplate(R.id.wTodoList,
                  PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_MUTABLE));
        } else {
          Logger.i("KanbanTodoWidget", "updateAppWidget: check kanban todo in widget => appWidgetId = " + appWidgetId + ", kanban.id = " + kanban.id);

          // 设置这个模板，由 widget 处理列表项的勾选
          intent = new Intent(context, KanbanTodoWidget.class);
          intent.setAction("com.selnoza.supermemory.widget.KanbanTodoWidget.ACTION_WIDGET_CHECK");
          intent.putExtra("com.selnoza.supermemory.widget.KanbanTodoWidget.EXTRA_WIDGET_ID", appWidgetId);

          // 设置 data，区分不同 widget 的 intent
          intent.setData(Uri.parse(listIntent.toUri(Intent.URI_INTENT_SCHEME)));
          // The same data URI as the adapter intent keeps each widget's check template apart from
          // the others'.
          remoteViews.setPendingIntentTemplate(R.id.wTodoList,
                  PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_MUTABLE));
        }
      } else {
        // With nothing loaded, the selection is reset so a later load starts at its first kanban,
        // and the empty-state view replaces the list.
        DisplayKanbanId = -1;
        remoteViews.setViewVisibility(R.id.wTodoList, View.INVISIBLE);
        remoteViews.setViewVisibility(R.id.wTodoNothing, View.VISIBLE);
        remoteViews.setTextViewText(R.id.wTodoKanbanName, context.getResources().getString(R.string.msg_no_card));
      }

      // 刷新 widget，异步通知 list 进行数据的重载
      Logger.i("KanbanTodoWidget", "updateAppWidget: notify remote list view to update ");
      // The views are pushed first, then the list data is marked changed so the remote adapter
      // reads the new rows again.
      appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
      appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.wTodoList);
    } catch (Exception e) {
      // Any failure is only logged, and the widget keeps the views it last received.
      Logger.e("KanbanTodoWidget", "updateAppWidget-1: failed in UI thread", e);
    }
  }

  /**
   * 实现更新（在子线程运行）
   *
   * @param context context
   * @param appWidgetManager manager
   * @param appWidgetId id
   */
  private void loadAndRender(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
    // The lock covers only the database load; the render runs later on the main thread, after the
    // lock is released, using the map captured here.
    synchronized (syncLock) {
      try {
        LinkedHashMap<Kanban, List<Object>> kanbanDisplayMap = loadDisplayData(context);

        // 将渲染操作切回主线程
        new Handler(Looper.getMainLooper()).post(() -> {
          renderWidget(kanbanDisplayMap, context, appWidgetManager, appWidgetId);
        });
      } catch (Exception e) {
        Logger.e("KanbanTodoWidget", "updateAppWidget-2: failed in worker thread", e);
      }
    }
  }

  /**
   * 更新 widget
   *
   * @param context           上下文
   * @param appWidgetManager  widget 管理器
   * @param appWidgetId      widget id
   */
  public final void updateWidget(Context context, AppWidgetManager appWidgetManager,
                            int appWidgetId) {
    Logger.i("KanbanTodoWidget", "updateAppWidget: appWidgetId = " + appWidgetId);
    // Returns at once; loading and rendering happen off the caller's thread.
    BackgroundExecutor.get().execute(() -> {
      loadAndRender(context, appWidgetManager, appWidgetId);
    });
  }

  /**
   * 将卡片或项目置为完成
   * @param context context
   * @param appWidgetId widget id
   * @param kanbanId kanban id
   * @param objectType card/item
   * @param objectId id
   */
  public final void handleCheck(Context context, int appWidgetId, long kanbanId, int objectType, long objectId) {
    Logger.d("KanbanTodoWidget", "checkObject: appWidgetId = " + appWidgetId + ", kanbanId = " + kanbanId + ", objectType = " + objectType + ", objectId = " + objectId);
    // Database writes run on the executor, and the refresh broadcast is posted back to the main
    // thread afterwards.
    BackgroundExecutor.get().execute(() -> {
      applyCheck(objectType, objectId, context, appWidgetId);
    });
  }


  /**
   * 将 kanban 移动到前一个
   * @param context context
   */
  public final void prevKanban(Context context, int appWidgetId) {
    // Runs on the executor so the switch waits on syncLock for any load in progress.
    BackgroundExecutor.get().execute(() -> {
      selectPrevKanban(context, appWidgetId);
    });
  }

  /**
   * 将 kanban 移动到后一个
   * @param context context
   */
  public final void nextKanban(Context context, int appWidgetId) {
    // Same executor and lock as prevKanban.
    BackgroundExecutor.get().execute(() -> {
      selectNextKanban(context, appWidgetId);
    });
  }

  @Override
  public void onDisabled(Context context) {
    Logger.i("KanbanTodoWidget", "onDisabled");
    // MAX_VALUE keeps the paywall check false and lets the next onEnabled record a fresh enabled
    // time; -1 clears the stored widget id.
    AppSettings.setEnabledTime(Long.MAX_VALUE);
    AppSettings.setLastWidgetId(-1);
  }

  @Override
  public void onEnabled(Context context) {
    Logger.i("KanbanTodoWidget", "onEnabled");
    // The time is recorded only when it was reset by onDisabled, so enabling again without a
    // disable keeps the earlier time.
    if (AppSettings.getEnabledTime() == Long.MAX_VALUE) {
      AppSettings.setEnabledTime(AppUtils.now());
    }
  }

  /**
   * 处理接收到的广播事件（点击事件）
   */
  @Override
  public void onReceive(Context context, Intent intent) {
    String intentAction = intent.getAction();   // 操作名称
    Logger.i("KanbanTodoWidget", "onReceive: action = " + intentAction);

    if ("com.selnoza.supermemory.widget.KanbanTodoWidget.ACTION_WIDGET_CHECK".equals(intentAction)) {
      // All four extras must be present; any that is missing reads as -1, and the tap is logged
      // and ignored.
      int appWidgetId = intent.getIntExtra("com.selnoza.supermemory.widget.KanbanTodoWidget.EXTRA_WIDGET_ID", -1);
      long kanbanId = intent.getLongExtra("com.selnoza.supermemory.widget.KanbanTodoWidget.EXTRA_KANBAN_ID", -1);
      int objectType = intent.getIntExtra("com.selnoza.supermemory.widget.KanbanTodoWidget.EXTRA_OBJECT_TYPE", -1);
      long objectId = intent.getLongExtra("com.selnoza.supermemory.widget.KanbanTodoWidget.EXTRA_OBJECT_ID", -1);
      if (appWidgetId == -1 || kanbanId == -1 || objectType == -1 || objectId == -1) {
        Logger.w("KanbanTodoWidget", "onReceive(" +
                "ACTION_WIDGET_CHECK) => appWidgetId=" + appWidgetId + ", kanbanId=" + kanbanId + ", objectType=" + objectType + ", objectId=" + objectId);
        return;
      }
      handleCheck(context, appWidgetId, kanbanId, objectType, objectId);
    } else if ("com.selnoza.supermemory.widget.KanbanTodoWidget.ACTION_WIDGET_PREV_KANBAN".equals(intentAction)) {
      int appWidgetId = intent.getIntExtra("com.selnoza.supermemory.widget.KanbanTodoWidget.EXTRA_WIDGET_ID", -1);
      if (appWidgetId == -1) {
        Logger.w("KanbanTodoWidget", "onReceive(" +
                "ACTION_WIDGET_PREV_KANBAN) => appWidgetId=" + appWidgetId);
        return;
      }
      prevKanban(context, appWidgetId);
    } else if ("com.selnoza.supermemory.widget.KanbanTodoWidget.ACTION_WIDGET_NEXT_KANBAN".equals(intentAction)) {
      int appWidgetId = intent.getIntExtra("com.selnoza.supermemory.widget.KanbanTodoWidget.EXTRA_WIDGET_ID", -1);
      if (appWidgetId == -1) {
        Logger.w("KanbanTodoWidget", "onReceive(" +
                "ACTION_WIDGET_NEXT_KANBAN) => appWidgetId=" + appWidgetId);
        return;
      }
      nextKanban(context, appWidgetId);
    }

    // Called for every action, so standard update, enable and disable broadcasts still reach
    // onUpdate, onEnabled and onDisabled after the custom actions above.
    super.onReceive(context, intent);
  }

  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                       int[] appWidgetIds) {
    Logger.i("KanbanTodoWidget", "onUpdate");
    // All ids are passed on, but updateWidgets renders only the first.
    updateWidgets(context, appWidgetManager, appWidgetIds);
  }

  /**
   *    加载需要显示的 cards/items/kanban，具体规则见 {@link AppSettings#getKanbanRangeMode()}
   * @param context 上下文
   */
  @NonNull
  public final LinkedHashMap<Kanban, List<Object>> loadDisplayData(Context context) {
    // With range mode 1 the window starts at midnight seven days before today; otherwise start
    // stays 0, so every card up to the end of today is included.
    LinkedHashMap<Kanban, List<Object>> kanbanDisplayMap = new LinkedHashMap<>();
    long start = 0;

    // 取显示的 item 范围
    Calendar calendar = Calendar.getInstance();
    if (AppSettings.getKanbanRangeMode() == 1) {
      calendar.setTimeInMillis(AppUtils.startOfDay(new Date()));
      calendar.add(Calendar.DAY_OF_YEAR, -7);
      start = calendar.getTimeInMillis();
    }
    long end = AppUtils.endOfDay( new Date());    // 到当天结束

    // 加载放在临时 kanban 下显示的卡片
    List<KbCard> cards = AppDatabase.get().cardDao().findDisplayCards(start, end);
    if (cards.size() > 0) {
      Kanban newKanban = new Kanban();                                 // 临时 kanban
      newKanban.id = 0;                                          // 用 0 代表临时 kanban
      newKanban.name = context.getResources().getString(R.string.kanban_no_parent);  // 设置名称
      List<Object> kanbanTodoList = new ArrayList<>();           // kanban 对象列表
      for (KbCard card : cards) {
        kanbanTodoList.add(card);
        List<ChecklistItem> items;
        // Non-repeating cards show only items in the window; repeating cards show all of their
        // items.
        if (card.repeatMode == 0) {     // 取范围内的 item
          items = AppDatabase.get().itemDao().findItemsByCard(card.id, start, end);
        } else {                // 循环任务取全部显示
          items = AppDatabase.get().itemDao().findItemsByCardAll(card.id);
        }
        if (items.size() > 0) {
          KbChecklist kbChecklist = null;
          for (ChecklistItem item : items) {
            // A checklist header is added whenever the item's checklistId differs from the last
            // fetched checklist. A missing checklist leaves kbChecklist null, so its item is still
            // listed without a header and the next item queries again.
            if (kbChecklist == null || kbChecklist.id != item.checklistId) {
              kbChecklist = AppDatabase.get().checklistDao().findById(item.checklistId);
              if (kbChecklist != null) {
                kanbanTodoList.add(kbChecklist);
              }
            }
            kanbanTodoList.add(item);
          }
        } else {
          Logger.w("KanbanTodoWidget", "loadDisplayObjects(collection): did not find checklist items by card id = " + card.id);
        }
      }
      kanbanDisplayMap.put(newKanban, kanbanTodoList);
    }

    // 读取范围内所有待办卡片
    long prevKanbanId = -1;
    KanbanList kanbanList = null;
    List<KbCard> cardList = AppDatabase.get().cardDao().findCardsBetween(start, end);
    for (KbCard card : cardList) {
      // 先在已加载的 map 中定位 kanban
      Kanban kanban = findKanban(kanbanDisplayMap, card.kanbanId);
      // A kanban enters the map once, on its first card. Its lists are fetched when absent, and a
      // kanban with no lists is never added, so each of its cards is skipped.
      if (kanban == null) {

        // map 中没有时从数据库读取
        kanban = AppDatabase.get().kanbanDao().findById(card.kanbanId);
        if (kanban == null) {
          Logger.w("KanbanTodoWidget", "loadDisplayObjects: did not find kanban by id = " + card.kanbanId);
          continue;
        }
        if (kanban.lists == null) {
          kanban.lists = AppDatabase.get().listDao().findListsByKanban(kanban.id);
          if (kanban.lists.size() == 0) {
            Logger.w("KanbanTodoWidget", "loadDisplayObjects: did not find lists by kanban id = " + kanban.id);
            continue;
          }
        }
        kanbanDisplayMap.put(kanban, new ArrayList<>());
      }

      // 和前一个 card 不属于同一个 kanban 时，前一个 list 的定位信息失效
      if (card.kanbanId != prevKanbanId) {
        kanbanList = null;
      }

      List<Object> kanbanTodoList = kanbanDisplayMap.get(kanban);

      // A list that appears again after another list gets a second header, since only the last one
      // is remembered.
      if (kanbanList == null || card.listId != kanbanList.id) {
        kanbanList = findKanbanList(kanbanDisplayMap, card.kanbanId, card.listId);
        if (kanbanList == null) {
          Logger.w("KanbanTodoWidget", "loadDisplayObjects: did not find list kanbanId = " + card.kanbanId + ", listId = " + card.listId);
          // An unknown list skips the card but still records its kanban; kanbanList stays null, so
          // the next card looks its list up again.
          prevKanbanId = card.kanbanId;
          continue;
        } else {                                // 防止重复加入
          kanbanTodoList.add(kanbanList);
        }
      }

      kanbanTodoList.add(card);

      List<ChecklistItem> itemList;
      if (card.repeatMode == 0) {     // 取范围内的 item
        itemList = AppDatabase.get().itemDao().findItemsByCard(card.id, start, end);
      } else {                // 循环任务取全部显示
        itemList = AppDatabase.get().itemDao().findItemsByCardAll(card.id);
      }
      if (itemList.size() > 0) {

        // 记录上一个 check list id，相同时不重复加入
        long prevCheckListId = -1;
        KbChecklist kbChecklist;

        for (ChecklistItem item : itemList) {
          // Unlike the first pass, an item whose checklist is missing is skipped entirely;
          // prevCheckListId is left unchanged, so the next item queries again.
          if (item.checklistId != prevCheckListId) {
            kbChecklist = AppDatabase.get().checklistDao().findById(item.checklistId);
            if (kbChecklist == null) {
              Logger.w("KanbanTodoWidget", "loadDisplayObjects: did not find checklist by id = " + item.checklistId);
              continue;
            }

            // check list id 发生变化，重新设置 prevCheckListId
            prevCheckListId = kbChecklist.id;
            kanbanTodoList.add(kbChecklist);
          }

          kanbanTodoList.add(item);
        }
      } else {
        Logger.w("KanbanTodoWidget", "loadDisplayObjects: did not find checklist items by card id = " + card.id);
      }

      prevKanbanId = card.kanbanId;
    }
    // The synthetic kanban, if any, comes first, then the other kanbans in the order of their
    // first card in the window.
    return kanbanDisplayMap;
  }

  /**
   * 更新 widget.
   *
   * @param context           上下文
   * @param appWidgetManager  widget 管理器
   * @param appWidgetIds 计算器 id 列表
   */
  public final void updateWidgets(Context context, AppWidgetManager appWidgetManager,
                       int [] appWidgetIds) {

    // An empty id array does nothing; otherwise only the first widget is loaded, and its id is
    // saved as the last widget id once the load has been scheduled.
    if (appWidgetIds.length > 0) {
      try
      {
        // 只更新第一个 widget
        int appWidgetId = appWidgetIds[0];
        updateWidget(context, appWidgetManager, appWidgetId);
        AppSettings.setLastWidgetId(appWidgetId);
      }
      catch (Exception e)
      {
        Logger.e("KanbanTodoWidget", "update: failed" , e);
      }
    }
  }
}
