package app.database.migration;

import android.content.Context;
import android.database.Cursor;

import androidx.core.content.ContextCompat;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.bytedance.sdk.openadsdk.R;

import config.AppConfig;
import app.account.ColorPalettes;
import app.util.Logger;
import app.util.Utilities;

import java.util.Date;

/**
 * Seeds and removes built-in boards using fixed ids; every insert uses conflict algorithm 5
 * (REPLACE), so re-running a seeder overwrites rows with the same primary key instead of failing.
 */
public abstract class KanbanSeeder
{
   /**
    * Deletes a board and everything hanging off it: its lists, their cards, and each card's
    * labels, comments, checklists and checklist items. An id with no rows just finds nothing to
    * delete.
    */
   public static void deleteKanban(SupportSQLiteDatabase database, long kanbanId)
   {
      try
      {
         // The whole cascade is meant to run inside one transaction.
         database.beginTransaction();

         database.delete("KbKanbans", "Id = ?", new Object[]{kanbanId});
         // Board-level labels are keyed by the board id with Type -2; card-level labels use the
         // card id with Type 4 or -4, and are removed per card below.
         database.delete("KbLabels", "OwnerId = ? AND Type = ?", new Object[]{kanbanId, -2});

         // Child rows are found through KanbanId and ListId, so lists and cards must be collected
         // before their own rows go away.
         Cursor kanbanCursor = database.query(new SimpleSQLiteQuery("SELECT Id FROM KbLists WHERE KanbanId = ?", new Object[]{kanbanId}));
         int listIdIndex = kanbanCursor.getColumnIndexOrThrow("Id");

         while (kanbanCursor.moveToNext())
         {
            long listId = kanbanCursor.getLong(listIdIndex);

            database.delete("KbLists", "Id = ?", new Object[]{listId});

            Cursor listCursor = database.query(new SimpleSQLiteQuery("SELECT Id FROM KbCards WHERE ListId = ?", new Object[]{listId}));
            int cardIdIndex = listCursor.getColumnIndexOrThrow("Id");

            while (listCursor.moveToNext())
            {
               long cardId = listCursor.getLong(cardIdIndex);

               database.delete("KbCards", "Id = ?", new Object[]{cardId});
               // Both card label types are cleared here; any new card-level label type also needs
               // a delete here, or its rows are left orphaned.
               database.delete("KbLabels", "OwnerId = ? AND Type = ?", new Object[]{cardId, 4});
               database.delete("KbLabels", "OwnerId = ? AND Type = ?", new Object[]{cardId, -4});
               // Comments, checklists and items are all matched by CardId alone, so their own
               // KanbanId and ListId columns play no part in deletion.
               database.delete("KbComments", "CardId = ?", new Object[]{cardId});
               database.delete("KbChecklists", "CardId = ?", new Object[]{cardId});
               database.delete("KbChecklistItems", "CardId = ?", new Object[]{cardId});
            }

            listCursor.close();
         }

         kanbanCursor.close();

         database.endTransaction();
      }
      catch (Exception e)
      {
         // Failures are logged and not rethrown, so a caller cannot tell whether the board was
         // removed.
         Logger.error("AppDbUpgradeHelper2", "deleteKanban: failed with e = " + e);
      }
   }

   /**
    * Seeds two loose tutorial cards with kanbanId and listId 0, so deleteKanban never reaches
    * them. Returns at once for users flagged as old by AppConfig.
    */
   public static void insertTutorialBoard(Context context, SupportSQLiteDatabase database)
   {
      if (AppConfig.isOldUser())
         return;

      // All four ids come from the clock and may be equal. That is allowed because each goes into
      // a different table, but ids within one table are kept apart by incrementing.
      long labelId = Utilities.currentTimeMillis();
      long commentId = Utilities.currentTimeMillis();
      long checklistId = Utilities.currentTimeMillis();
      long checklistItemId = Utilities.currentTimeMillis();

      //card 1
      KbCard card = new KbCard();

      // Fixed card ids make a repeat run replace these two cards rather than add copies.
      card.id = 100000000L;
      card.kanbanId = 0;
      card.listId = 0;
      card.title = "1️⃣ 我是可以左滑的 👈👈";
      card.description = "了解基本操作：删除、加入看板、专注和提醒。";
      card.color = ColorPalettes.getAccentColors(context)[1];
      card.textColor = 0;
      card.dueDate = 0;

      // conflict algorithm 5 is REPLACE
      database.insert("KbCards", 5, card.toContentValues());

      KbLabel label = new KbLabel();
      label.id = labelId;
      label.ownerId = card.id;
      label.type = 4;
      label.color = ColorPalettes.getAccentColors(context)[1];
      label.name = "入门";

      database.insert("KbLabels", 5, label.toContentValues());
      // Gives the second card's label a different id from the first, which came from the same
      // clock value.
      labelId++;

      //card 2
      card = new KbCard();

      card.id = 100000001L;
      card.kanbanId = 0;
      card.listId = 0;
      card.title = "2️⃣ 展开我点右边的箭头 ➡️➡️";
      card.description = "了解子任务管理和添加评注。";
      card.color = ContextCompat.getColor(context, 2131099907);
      card.textColor = 0;
      card.dueDate = 0;
      // These counts are stored on the card and must match the rows inserted below: one checklist
      // and one comment.
      card.checklistCount = 1;
      card.attachmentCount = 0;
      card.commentCount = 1;

      database.insert("KbCards", 5, card.toContentValues());

      label = new KbLabel();
      label.id = labelId;
      label.ownerId = card.id;
      label.type = 4;
      label.color = ContextCompat.getColor(context, 2131099907);
      label.name = "进阶";

      database.insert("KbLabels", 5, label.toContentValues());

      KbChecklist checklist = new KbChecklist();
      checklist.id = checklistId;
      checklist.kanbanId = card.kanbanId;
      checklist.listId = card.listId;
      checklist.cardId = card.id;
      checklist.title = "子任务 1";
      // Matches the two checklist items inserted next.
      checklist.itemCount = 2;
      checklist.sortOrder = 0;

      database.insert("KbChecklists", 5, checklist.toContentValues());

      ChecklistItem checklistItem = new ChecklistItem();

      checklistItem.id = checklistItemId;
      checklistItem.kanbanId = card.kanbanId;
      checklistItem.listId = card.listId;
      checklistItem.cardId = card.id;
      checklistItem.checklistId = checklist.id;
      checklistItem.text = "我也是可以左滑的 👈👈";
      checklistItem.state = 1;

      database.insert("KbChecklistItems", 5, checklistItem.toContentValues());
      // Keeps the second item's id distinct from the first within KbChecklistItems.
      checklistItemId++;

      checklistItem = new ChecklistItem();

      checklistItem.id = checklistItemId;
      checklistItem.kanbanId = card.kanbanId;
      checklistItem.listId = card.listId;
      checklistItem.cardId = card.id;
      checklistItem.checklistId = checklist.id;
      checklistItem.text = "点我就能直达编辑 👍";
      checklistItem.state = 1;

      database.insert("KbChecklistItems", 5, checklistItem.toContentValues());

      KbComment comment = new KbComment();

      comment.id = commentId;
      comment.kanbanId = card.kanbanId;
      comment.listId = card.listId;
      comment.cardId = card.id;
      comment.text = "这是我的备注或感想。";
      comment.color = ContextCompat.getColor(context, 2131099929);
      comment.timestamp = 0L;

      database.insert("KbComments", 5, comment.toContentValues());
   }

   /**
    * Rebuilds board 1 from scratch. Deleting it first removes lists and cards from an earlier
    * seed, which a REPLACE on the board row alone would leave behind.
    */
   public static void insertBlankBoard(Context context, SupportSQLiteDatabase database)
   {
      deleteKanban(database, 1L);

      Kanban kanban = new Kanban();
      kanban.id = 1L;
      kanban.type = 1;
      kanban.title = "空白模板";
      kanban.description = "从零开始创建自己的清单计划看板";
      kanban.state = 0;
      kanban.viewMode = 0;
      kanban.createTime = 0L;
      kanban.updateTime = 0;
      kanban.background = "";
      kanban.color = ContextCompat.getColor(context, 2131099861);
      kanban.textColor = ContextCompat.getColor(context, R.color.white);
      kanban.icon = "";
      kanban.settings = 0L;
      kanban.flags = 0;
      // The blank board takes Integer.MAX_VALUE while the yearly board takes 2, so any ordering by
      // position puts this one after it.
      kanban.position = Integer.MAX_VALUE;
      kanban.syncTime = 0;

      database.insert("KbKanbans", 5, kanban.toContentValues());

      KbLabel label = KbLabel.create("内置", ColorPalettes.getPastelColors(context)[0], kanban, true);
      // The label id is fixed after create() so that reseeding replaces this label instead of
      // adding another.
      label.id = 10101L;

      database.insert("KbLabels", 5, label.toContentValues());
   }

   /**
    * Only removes board 10; nothing is inserted in its place.
    */
   public static void deleteKanbanTen(Context context, SupportSQLiteDatabase database)
   {
      deleteKanban(database, 10L);
   }

   //yearly board
   public static void insertYearlyBoard(Context context, SupportSQLiteDatabase database)
   {
      // Board 11 is cleared first so the lists 1101–1113 and cards 1101–1104 below come back in
      // their seeded state.
      deleteKanban(database, 11L);

      Kanban kanban = new Kanban();
      kanban.id = 11L;
      kanban.type = 1;
      // The first field from dateFields, followed by the 年计划 suffix. It is fixed when seeded and
      // does not change with the calendar unless this method runs again.
      kanban.title = Utilities.dateFields(new Date().getTime())[0] + "年计划";
      // Appends the character for code point 1F331 to the description.
      kanban.description = "规划好全年目标，让每月光阴都不虚度。" + Utilities.codePointToString("1F331");
      kanban.state = 0;
      kanban.viewMode = 0;
      kanban.createTime = 0L;
      kanban.updateTime = 0L;
      kanban.color = ContextCompat.getColor(context, 2131099913);
      kanban.textColor = ContextCompat.getColor(context, R.color.white);
      kanban.background = "";
      kanban.icon = "";
      kanban.settings = 0L;
      kanban.flags = 0L;
      kanban.position = 2;
      kanban.syncTime = 0;

      database.insert("KbKanbans", 5, kanban.toContentValues());

      KbLabel label = KbLabel.create("内置", ColorPalettes.getPastelColors(context)[0], kanban, true);
      label.id = 11101L;

      database.insert("KbLabels", 5, label.toContentValues());

      //yearly goal
      KbList list = new KbList();
      // List ids 1101–1113 and card ids 1101–1104 overlap in number but live in different tables.
      // Board 11's labels use 11101–11104.
      list.id = 1101L;
      list.kanbanId = kanban.id;
      list.title = "今年目标";
      list.color = ContextCompat.getColor(context, 2131099905);
      list.textColor = ContextCompat.getColor(context, R.color.white);
      list.icon = "kb_flag32";
      list.position = Integer.MAX_VALUE;
      list.updateTime = 0;

      database.insert("KbLists", 5, list.toContentValues());

      KbCard card = new KbCard();
      // Each card must carry this board's id and its list's id; deleteKanban finds cards only
      // through ListId.
      card.id = 1101;
      card.kanbanId = kanban.id;
      card.listId = list.id;
      card.title = "工作";
      card.description = "写下您本年度的工作目标吧。";
      card.color = ContextCompat.getColor(context, 2131099929);
      card.textColor = ContextCompat.getColor(context, R.color.white);
      card.checklistCount = 0;
      card.attachmentCount = 0;
      card.position = 0;
      card.commentCount = 0;

      database.insert("KbCards", 5, card.toContentValues());

      label = new KbLabel();
      label.id = 11102;
      label.ownerId = card.id;
      // Type 4 is a card label, which deleteKanban removes through the card id.
      label.type = 4;
      label.color = ContextCompat.getColor(context, 2131099919);
      label.name = "工作目标";

      database.insert("KbLabels", 5, label.toContentValues());

      card = new KbCard();
      card.id = 1102;
      card.kanbanId = kanban.id;
      card.listId = list.id;
      card.title = "生活";
      card.description = "写下您本年度的生活目标吧。";
      card.color = ContextCompat.getColor(context, 2131099911);
      card.textColor = ContextCompat.getColor(context, R.color.white);
      card.checklistCount = 0;
      card.attachmentCount = 0;
      card.position = 0;
      card.commentCount = 0;

      database.insert("KbCards", 5, card.toContentValues());

      label = new KbLabel();
      label.id = 11103;
      label.ownerId = card.id;
      label.type = 4;
      label.color = ContextCompat.getColor(context, 2131099920);
      label.name = "生活目标";

      database.insert("KbLabels", 5, label.toContentValues());

      card = new KbCard();
      card.id = 1103;
      card.kanbanId = kanban.id;
      card.listId = list.id;
      card.title = "学习";
      card.description = "写下您本年度的学习目标吧。";
      card.color = ContextCompat.getColor(context, 2131099913);
      card.textColor = ContextCompat.getColor(context, R.color.white);
      card.checklistCount = 0;
      card.attachmentCount = 0;
      card.position = 0;
      card.commentCount = 0;

      database.insert("KbCards", 5, card.toContentValues());

      label = new KbLabel();
      label.id = 11104;
      label.ownerId = card.id;
      label.type = 4;
      label.color = ContextCompat.getColor(context, 2131099926);
      label.name = "学习目标";

      database.insert("KbLabels", 5, label.toContentValues());

      list = new KbList();
      // Twelve month lists follow with ids 1102–1113 in order. All share Integer.MAX_VALUE as
      // their position, so nothing in the stored position separates them.
      list.id = 1102;
      list.kanbanId = kanban.id;
      list.title = "1月";
      list.color = ContextCompat.getColor(context, 2131099925);
      list.textColor = ContextCompat.getColor(context, R.color.white);
      list.icon = "kb_sun32";
      list.position = Integer.MAX_VALUE;
      list.updateTime = 0;

      database.insert("KbLists", 5, list.toContentValues());

      card = new KbCard();
      card.id = 1104;
      card.kanbanId = kanban.id;
      card.listId = list.id;
      card.title = "说明";
      card.description = "把本月的每个小目标分别用便笺记录下来吧。";
      card.color = ContextCompat.getColor(context, 2131099861);
      card.textColor = ContextCompat.getColor(context, R.color.white);
      card.checklistCount = 0;
      card.attachmentCount = 0;
      card.position = 0;
      card.commentCount = 0;

      database.insert("KbCards", 5, card.toContentValues());

      list = new KbList();
      list.id = 1103;
      list.kanbanId = kanban.id;
      list.title = "2月";
      list.color = ContextCompat.getColor(context, 2131099925);
      list.textColor = ContextCompat.getColor(context, R.color.white);
      list.icon = "kb_moon32";
      list.position = Integer.MAX_VALUE;
      list.updateTime = 0;

      database.insert("KbLists", 5, list.toContentValues());

      list = new KbList();
      list.id = 1104;
      list.kanbanId = kanban.id;
      list.title = "3月";
      list.color = ContextCompat.getColor(context, 2131099925);
      list.textColor = ContextCompat.getColor(context, R.color.white);
      list.icon = "kb_star32";
      list.position = Integer.MAX_VALUE;
      list.updateTime = 0;

      database.insert("KbLists", 5, list.toContentValues());

      list = new KbList();
      list.id = 1105;
      list.kanbanId = kanban.id;
      list.title = "4月";
      list.color = ContextCompat.getColor(context, 2131099925);
      list.textColor = ContextCompat.getColor(context, R.color.white);
      list.icon = "kb_cloud32";
      list.position = Integer.MAX_VALUE;
      list.updateTime = 0;

      database.insert("KbLists", 5, list.toContentValues());

      list = new KbList();
      list.id = 1106;
      list.kanbanId = kanban.id;
      list.title = "5月";
      list.color = ContextCompat.getColor(context, 2131099925);
      list.textColor = ContextCompat.getColor(context, R.color.white);
      list.icon = "kb_flower32";
      list.position = Integer.MAX_VALUE;
      list.updateTime = 0;

      database.insert("KbLists", 5, list.toContentValues());

      list = new KbList();
      list.id = 1107;
      list.kanbanId = kanban.id;
      list.title = "6月";
      list.color = ContextCompat.getColor(context, 2131099925);
      list.textColor = ContextCompat.getColor(context, R.color.white);
      list.icon = "kb_bulb32";
      list.position = Integer.MAX_VALUE;
      list.updateTime = 0;

      database.insert("KbLists", 5, list.toContentValues());

      list = new KbList();
      list.id = 1108;
      list.kanbanId = kanban.id;
      list.title = "7月";
      list.color = ContextCompat.getColor(context, 2131099925);
      list.textColor = ContextCompat.getColor(context, R.color.white);
      list.icon = "kb_apple32";
      list.position = Integer.MAX_VALUE;
      list.updateTime = 0;

      database.insert("KbLists", 5, list.toContentValues());

      list = new KbList();
      list.id = 1109;
      list.kanbanId = kanban.id;
      list.title = "8月";
      list.color = ContextCompat.getColor(context, 2131099925);
      list.textColor = ContextCompat.getColor(context, R.color.white);
      list.icon = "kb_banana32";
      list.position = Integer.MAX_VALUE;
      list.updateTime = 0;

      database.insert("KbLists", 5, list.toContentValues());

      list = new KbList();
      list.id = 1110;
      list.kanbanId = kanban.id;
      list.title = "9月";
      list.color = ContextCompat.getColor(context, 2131099925);
      list.textColor = ContextCompat.getColor(context, R.color.white);
      list.icon = "kb_tomato32";
      list.position = Integer.MAX_VALUE;
      list.updateTime = 0;

      database.insert("KbLists", 5, list.toContentValues());

      list = new KbList();
      list.id = 1111;
      list.kanbanId = kanban.id;
      list.title = "10月";
      list.color = ContextCompat.getColor(context, 2131099925);
      list.textColor = ContextCompat.getColor(context, R.color.white);
      list.icon = "kb_rocket32";
      list.position = Integer.MAX_VALUE;
      list.updateTime = 0;

      database.insert("KbLists", 5, list.toContentValues());

      list = new KbList();
      list.id = 1112;
      list.kanbanId = kanban.id;
      list.title = "11月";
      list.color = ContextCompat.getColor(context, 2131099925);
      list.textColor = ContextCompat.getColor(context, R.color.white);
      list.icon = "kb_lollipop32";
      list.position = Integer.MAX_VALUE;
      list.updateTime = 0;

      database.insert("KbLists", 5, list.toContentValues());

      list = new KbList();
      list.id = 1113;
      list.kanbanId = kanban.id;
      list.title = "12月";
      list.color = ContextCompat.getColor(context, 2131099925);
      list.textColor = ContextCompat.getColor(context, R.color.white);
      list.icon = "kb_cup32";
      list.position = Integer.MAX_VALUE;
      list.updateTime = 0;

      database.insert("KbLists", 5, list.toContentValues());
   }

}
