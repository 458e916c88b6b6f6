package app.database.migration;

import static android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import androidx.core.content.ContextCompat;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.account.ColorPalettes;
import app.util.Logger;
import app.util.Utilities;
import com.selnoza.supermemory.R;
import config.AppConfig;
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

         database.setTransactionSuccessful();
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
      card.cardId = 100000000L;
      card.kanbanId = 0;
      card.listId = 0;
      card.name = "1️⃣ 我是可以左滑的 👈👈";
      card.description = "了解基本操作：删除、加入看板、专注和提醒。";
      card.frameColor = ColorPalettes.getAccentColors(context)[1];
      card.boardColor = 0;
      card.endDate = 0;

      // conflict algorithm 5 is REPLACE
      database.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());

      KbLabel label = new KbLabel();
      label.id = labelId;
      label.ownerId = card.cardId;
      label.type = 4;
      label.color = ColorPalettes.getAccentColors(context)[1];
      label.name = "入门";

      database.insert("KbLabels", CONFLICT_REPLACE, label.toContentValues());
      // Gives the second card's label a different id from the first, which came from the same
      // clock value.
      labelId++;

      //card 2
      card = new KbCard();

      card.cardId = 100000001L;
      card.kanbanId = 0;
      card.listId = 0;
      card.name = "2️⃣ 展开我点右边的箭头 ➡️➡️";
      card.description = "了解子任务管理和添加评注。";
      card.frameColor = ContextCompat.getColor(context, 2131099907);
      card.boardColor = 0;
      card.endDate = 0;
      // These counts are stored on the card and must match the rows inserted below: one checklist
      // and one comment.
      card.listCount = 1;
      card.imageCount = 0;
      card.commentCount = 1;

      database.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());

      label = new KbLabel();
      label.id = labelId;
      label.ownerId = card.cardId;
      label.type = 4;
      label.color = ContextCompat.getColor(context, 2131099907);
      label.name = "进阶";

      database.insert("KbLabels", CONFLICT_REPLACE, label.toContentValues());

      KbChecklist checklist = new KbChecklist();
      checklist.id = checklistId;
      checklist.kanbanId = card.kanbanId;
      checklist.listId = card.listId;
      checklist.cardId = card.cardId;
      checklist.name = "子任务 1";
      // Matches the two checklist items inserted next.
      checklist.checklistItemCount = 2;
      checklist.customOrder = 0;

      database.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());

      ChecklistItem checklistItem = new ChecklistItem();

      checklistItem.itemId = checklistItemId;
      checklistItem.kanbanId = card.kanbanId;
      checklistItem.listId = card.listId;
      checklistItem.cardId = card.cardId;
      checklistItem.checklistId = checklist.id;
      checklistItem.name = "我也是可以左滑的 👈👈";
      checklistItem.status = 1;

      database.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
      // Keeps the second item's id distinct from the first within KbChecklistItems.
      checklistItemId++;

      checklistItem = new ChecklistItem();

      checklistItem.itemId = checklistItemId;
      checklistItem.kanbanId = card.kanbanId;
      checklistItem.listId = card.listId;
      checklistItem.cardId = card.cardId;
      checklistItem.checklistId = checklist.id;
      checklistItem.name = "点我就能直达编辑 👍";
      checklistItem.status = 1;

      database.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());

      KbComment comment = new KbComment();

      comment.id = commentId;
      comment.kanbanId = card.kanbanId;
      comment.listId = card.listId;
      comment.cardId = card.cardId;
      comment.content = "这是我的备注或感想。";
      comment.color = ContextCompat.getColor(context, 2131099929);
      comment.lastModified = 0L;

      database.insert("KbComments", CONFLICT_REPLACE, comment.toContentValues());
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
      kanban.templateType = 1;
      kanban.name = "空白模板";
      kanban.description = "从零开始创建自己的清单计划看板";
      kanban.status = 0;
      kanban.startDate = 0L;
      kanban.lastModified = 0;
      kanban.boardDrawableName = "";
      kanban.frameColor = ContextCompat.getColor(context, 2131099861);
      kanban.boardColor = ContextCompat.getColor(context, R.color.white);
      // The blank board takes Integer.MAX_VALUE while the yearly board takes 2, so any ordering by
      // position puts this one after it.
      kanban.customOrder = Integer.MAX_VALUE;
      kanban.lastModified = 0;

      database.insert("KbKanbans", CONFLICT_REPLACE, kanban.toContentValues());

      KbLabel label = KbLabel.create("内置", ColorPalettes.getPastelColors(context)[0], kanban, true);
      // The label id is fixed after create() so that reseeding replaces this label instead of
      // adding another.
      label.id = 10101L;

      database.insert("KbLabels", CONFLICT_REPLACE, label.toContentValues());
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
      kanban.templateType = 1;
      // The first field from dateFields, followed by the 年计划 suffix. It is fixed when seeded and
      // does not change with the calendar unless this method runs again.
      kanban.name = Utilities.dateFields(new Date().getTime())[0] + "年计划";
      // Appends the character for code point 1F331 to the description.
      kanban.description = "规划好全年目标，让每月光阴都不虚度。" + Utilities.codePointToString("1F331");
      kanban.status = 0;
      kanban.startDate = 0L;
      kanban.lastModified = 0L;
      kanban.frameColor = ContextCompat.getColor(context, 2131099913);
      kanban.boardColor = ContextCompat.getColor(context, R.color.white);
      kanban.boardDrawableName = "";
      kanban.customOrder = 2;
      kanban.lastModified = 0;

      database.insert("KbKanbans", CONFLICT_REPLACE, kanban.toContentValues());

      KbLabel label = KbLabel.create("内置", ColorPalettes.getPastelColors(context)[0], kanban, true);
      label.id = 11101L;

      database.insert("KbLabels", CONFLICT_REPLACE, label.toContentValues());

      //yearly goal
      KbList list = new KbList();
      // List ids 1101–1113 and card ids 1101–1104 overlap in number but live in different tables.
      // Board 11's labels use 11101–11104.
      list.listId = 1101L;
      list.kanbanId = kanban.id;
      list.name = "今年目标";
      list.headColor = ContextCompat.getColor(context, 2131099905);
      list.bodyColor = ContextCompat.getColor(context, R.color.white);
      list.headImageRscName = "kb_flag32";
      list.customOrder = Integer.MAX_VALUE;
      list.lastModified = 0;

      database.insert("KbLists", CONFLICT_REPLACE, list.toContentValues());

      KbCard card = new KbCard();
      // Each card must carry this board's id and its list's id; deleteKanban finds cards only
      // through ListId.
      card.cardId = 1101;
      card.kanbanId = kanban.id;
      card.listId = list.listId;
      card.name = "工作";
      card.description = "写下您本年度的工作目标吧。";
      card.frameColor = ContextCompat.getColor(context, 2131099929);
      card.boardColor = ContextCompat.getColor(context, R.color.white);
      card.listCount = 0;
      card.imageCount = 0;
      card.customOrder = 0;
      card.commentCount = 0;

      database.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());

      label = new KbLabel();
      label.id = 11102;
      label.ownerId = card.cardId;
      // Type 4 is a card label, which deleteKanban removes through the card id.
      label.type = 4;
      label.color = ContextCompat.getColor(context, 2131099919);
      label.name = "工作目标";

      database.insert("KbLabels", CONFLICT_REPLACE, label.toContentValues());

      card = new KbCard();
      card.cardId = 1102;
      card.kanbanId = kanban.id;
      card.listId = list.listId;
      card.name = "生活";
      card.description = "写下您本年度的生活目标吧。";
      card.frameColor = ContextCompat.getColor(context, 2131099911);
      card.boardColor = ContextCompat.getColor(context, R.color.white);
      card.listCount = 0;
      card.imageCount = 0;
      card.customOrder = 0;
      card.commentCount = 0;

      database.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());

      label = new KbLabel();
      label.id = 11103;
      label.ownerId = card.cardId;
      label.type = 4;
      label.color = ContextCompat.getColor(context, 2131099920);
      label.name = "生活目标";

      database.insert("KbLabels", CONFLICT_REPLACE, label.toContentValues());

      card = new KbCard();
      card.cardId = 1103;
      card.kanbanId = kanban.id;
      card.listId = list.listId;
      card.name = "学习";
      card.description = "写下您本年度的学习目标吧。";
      card.frameColor = ContextCompat.getColor(context, 2131099913);
      card.boardColor = ContextCompat.getColor(context, R.color.white);
      card.listCount = 0;
      card.imageCount = 0;
      card.customOrder = 0;
      card.commentCount = 0;

      database.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());

      label = new KbLabel();
      label.id = 11104;
      label.ownerId = card.cardId;
      label.type = 4;
      label.color = ContextCompat.getColor(context, 2131099926);
      label.name = "学习目标";

      database.insert("KbLabels", CONFLICT_REPLACE, label.toContentValues());

      list = new KbList();
      // Twelve month lists follow with ids 1102–1113 in order. All share Integer.MAX_VALUE as
      // their position, so nothing in the stored position separates them.
      list.listId = 1102;
      list.kanbanId = kanban.id;
      list.name = "1月";
      list.headColor = ContextCompat.getColor(context, 2131099925);
      list.bodyColor = ContextCompat.getColor(context, R.color.white);
      list.headImageRscName = "kb_sun32";
      list.customOrder = Integer.MAX_VALUE;
      list.lastModified = 0;

      database.insert("KbLists", CONFLICT_REPLACE, list.toContentValues());

      card = new KbCard();
      card.cardId = 1104;
      card.kanbanId = kanban.id;
      card.listId = list.listId;
      card.name = "说明";
      card.description = "把本月的每个小目标分别用便笺记录下来吧。";
      card.frameColor = ContextCompat.getColor(context, 2131099861);
      card.boardColor = ContextCompat.getColor(context, R.color.white);
      card.listCount = 0;
      card.imageCount = 0;
      card.customOrder = 0;
      card.commentCount = 0;

      database.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());

      list = new KbList();
      list.listId = 1103;
      list.kanbanId = kanban.id;
      list.name = "2月";
      list.headColor = ContextCompat.getColor(context, 2131099925);
      list.bodyColor = ContextCompat.getColor(context, R.color.white);
      list.headImageRscName = "kb_moon32";
      list.customOrder = Integer.MAX_VALUE;
      list.lastModified = 0;

      database.insert("KbLists", CONFLICT_REPLACE, list.toContentValues());

      list = new KbList();
      list.listId = 1104;
      list.kanbanId = kanban.id;
      list.name = "3月";
      list.headColor = ContextCompat.getColor(context, 2131099925);
      list.bodyColor = ContextCompat.getColor(context, R.color.white);
      list.headImageRscName = "kb_star32";
      list.customOrder = Integer.MAX_VALUE;
      list.lastModified = 0;

      database.insert("KbLists", CONFLICT_REPLACE, list.toContentValues());

      list = new KbList();
      list.listId = 1105;
      list.kanbanId = kanban.id;
      list.name = "4月";
      list.headColor = ContextCompat.getColor(context, 2131099925);
      list.bodyColor = ContextCompat.getColor(context, R.color.white);
      list.headImageRscName = "kb_cloud32";
      list.customOrder = Integer.MAX_VALUE;
      list.lastModified = 0;

      database.insert("KbLists", CONFLICT_REPLACE, list.toContentValues());

      list = new KbList();
      list.listId = 1106;
      list.kanbanId = kanban.id;
      list.name = "5月";
      list.headColor = ContextCompat.getColor(context, 2131099925);
      list.bodyColor = ContextCompat.getColor(context, R.color.white);
      list.headImageRscName = "kb_flower32";
      list.customOrder = Integer.MAX_VALUE;
      list.lastModified = 0;

      database.insert("KbLists", CONFLICT_REPLACE, list.toContentValues());

      list = new KbList();
      list.listId = 1107;
      list.kanbanId = kanban.id;
      list.name = "6月";
      list.headColor = ContextCompat.getColor(context, 2131099925);
      list.bodyColor = ContextCompat.getColor(context, R.color.white);
      list.headImageRscName = "kb_bulb32";
      list.customOrder = Integer.MAX_VALUE;
      list.lastModified = 0;

      database.insert("KbLists", CONFLICT_REPLACE, list.toContentValues());

      list = new KbList();
      list.listId = 1108;
      list.kanbanId = kanban.id;
      list.name = "7月";
      list.headColor = ContextCompat.getColor(context, 2131099925);
      list.bodyColor = ContextCompat.getColor(context, R.color.white);
      list.headImageRscName = "kb_apple32";
      list.customOrder = Integer.MAX_VALUE;
      list.lastModified = 0;

      database.insert("KbLists", CONFLICT_REPLACE, list.toContentValues());

      list = new KbList();
      list.listId = 1109;
      list.kanbanId = kanban.id;
      list.name = "8月";
      list.headColor = ContextCompat.getColor(context, 2131099925);
      list.bodyColor = ContextCompat.getColor(context, R.color.white);
      list.headImageRscName = "kb_banana32";
      list.customOrder = Integer.MAX_VALUE;
      list.lastModified = 0;

      database.insert("KbLists", CONFLICT_REPLACE, list.toContentValues());

      list = new KbList();
      list.listId = 1110;
      list.kanbanId = kanban.id;
      list.name = "9月";
      list.headColor = ContextCompat.getColor(context, 2131099925);
      list.bodyColor = ContextCompat.getColor(context, R.color.white);
      list.headImageRscName = "kb_tomato32";
      list.customOrder = Integer.MAX_VALUE;
      list.lastModified = 0;

      database.insert("KbLists", CONFLICT_REPLACE, list.toContentValues());

      list = new KbList();
      list.listId = 1111;
      list.kanbanId = kanban.id;
      list.name = "10月";
      list.headColor = ContextCompat.getColor(context, 2131099925);
      list.bodyColor = ContextCompat.getColor(context, R.color.white);
      list.headImageRscName = "kb_rocket32";
      list.customOrder = Integer.MAX_VALUE;
      list.lastModified = 0;

      database.insert("KbLists", CONFLICT_REPLACE, list.toContentValues());

      list = new KbList();
      list.listId = 1112;
      list.kanbanId = kanban.id;
      list.name = "11月";
      list.headColor = ContextCompat.getColor(context, 2131099925);
      list.bodyColor = ContextCompat.getColor(context, R.color.white);
      list.headImageRscName = "kb_lollipop32";
      list.customOrder = Integer.MAX_VALUE;
      list.lastModified = 0;

      database.insert("KbLists", CONFLICT_REPLACE, list.toContentValues());

      list = new KbList();
      list.listId = 1113;
      list.kanbanId = kanban.id;
      list.name = "12月";
      list.headColor = ContextCompat.getColor(context, 2131099925);
      list.bodyColor = ContextCompat.getColor(context, R.color.white);
      list.headImageRscName = "kb_cup32";
      list.customOrder = Integer.MAX_VALUE;
      list.lastModified = 0;

      database.insert("KbLists", CONFLICT_REPLACE, list.toContentValues());
   }

    /**
     * Rebuilds timetable board 12. It adds one label on the board, seven day lists with ids 1201
     * to 1207, and six cards on the first two lists, each card with one label. Every color comes
     * from resources, so the Context must be able to resolve them. Every insert uses conflict
     * algorithm 5, so running this again overwrites rows that have the same ids.
     */
    public static void insertDefaultTimetable(Context context, SupportSQLiteDatabase db) {
        // delete a previous created timetable kanban
        deleteKanban(db, 12L);

        // Kanban
        var timetableKanban = new Kanban();
        // The lists, the cards and the preset label all copy this id from the object, so it has to
        // be set before they are built. If it changes, the id passed to deleteKanban must change
        // with it.
        timetableKanban.id = 12L;
        timetableKanban.templateType = 1;
        timetableKanban.name = "课程表";
        timetableKanban.description = "记录课程时间以及必要的提醒备注。";
        timetableKanban.status = 0;
        timetableKanban.archived = 0;
        timetableKanban.startDate = Utilities.currentTimeMillis();
        // 7 × 24 × 3,600,000 ms = 604,800,000 ms. The clock is read twice, so the span can exceed
        // a week by the few ms between the two calls.
        timetableKanban.endDate = Utilities.currentTimeMillis() + 604800000L; // one week
        timetableKanban.frameColor = ContextCompat.getColor(context, 2131099914);
        timetableKanban.boardColor = ContextCompat.getColor(context, R.color.white);
        timetableKanban.boardDrawableName = "";
        timetableKanban.rrule = "";
        timetableKanban.eventId = 0L;
        timetableKanban.reminderId = 0L;
        timetableKanban.customOrder = Integer.MAX_VALUE;
        timetableKanban.lastModified = 0L;
        // A row with the same primary key is replaced, not rejected.
        db.insert("KbKanbans", CONFLICT_REPLACE, timetableKanban.toContentValues());

        // labels
        var labelColors = ColorPalettes.getPastelColors(context);
        var presetLabel = KbLabel.create("内置", labelColors[0], timetableKanban, true);
        // This overrides whatever id create assigned, so the row gets a fixed key. Label ids 11201
        // to 11207 must stay distinct within KbLabels, or one label replaces another.
        presetLabel.id = 11201L;
        db.insert("KbLabels", CONFLICT_REPLACE, presetLabel.toContentValues());

        // lists and cards
        // list #1
        var list1 = new KbList();
        list1.listId = 1201L;
        list1.kanbanId = timetableKanban.id; // list is bound to Kanban
        list1.name = "周一";
        list1.headColor = ContextCompat.getColor(context, 2131099919);
        list1.bodyColor = ContextCompat.getColor(context, 2131099858);
        list1.headImageRscName = "kb_sun32";
        // All seven lists get this same value, so customOrder alone does not order them.
        list1.customOrder = Integer.MAX_VALUE;
        list1.lastModified = 0L; // define for a new list

        db.insert("KbLists", CONFLICT_REPLACE, list1.toContentValues());

        // cards
        var card1On1 = new KbCard();
        // Card ids reuse the numbers of the list ids because they live in a different table. They
        // must stay unique within KbCards, since each card label points at its card through
        // ownerId.
        card1On1.cardId = 1201L;
        card1On1.kanbanId = timetableKanban.id; // card is bound to Kanban
        card1On1.listId = list1.listId; // card is bound to list
        card1On1.name = "高等数学";
        card1On1.description = "8:00 - 10:00";
        card1On1.frameColor = ContextCompat.getColor(context, 2131099905);
        card1On1.boardColor = ContextCompat.getColor(context, R.color.white);
        card1On1.listCount = 0;
        card1On1.listDoneCount = 0;
        card1On1.status = 0;
        card1On1.commentCount = 0;
        // Card periods are fixed epoch-millisecond constants. They do not follow the clock the way
        // the board's start and end do.
        card1On1.startDate = 1694707200000L; // 2023-9-15
        card1On1.endDate = 1700611200000L; // 2023-11-22
        db.insert("KbCards", CONFLICT_REPLACE, card1On1.toContentValues());
        // add label
        var card1Label = new KbLabel();
        card1Label.id = 11202L;
        // A card label is tied to its card only through ownerId and carries no board id here, so
        // renumbering a card means renumbering this reference too.
        card1Label.ownerId = card1On1.cardId;
        card1Label.type = 4;
        card1Label.color = ContextCompat.getColor(context, 2131099905);
        card1Label.name = "必修";
        db.insert("KbLabels", CONFLICT_REPLACE, card1Label.toContentValues());

        var card1On2 = new KbCard();
        card1On2.cardId = 1202L;
        card1On2.kanbanId = timetableKanban.id; // card is bound to Kanban
        card1On2.listId = list1.listId; // card is bound to list
        card1On2.name = "大学体育";
        card1On2.description = "11:00 - 12:00";
        card1On2.frameColor = ContextCompat.getColor(context, 2131099906);
        card1On2.boardColor = ContextCompat.getColor(context, R.color.white);
        card1On2.listCount = 0;
        card1On2.listDoneCount = 0;
        card1On2.status = 0;
        card1On2.commentCount = 0;
        card1On2.startDate = 1694707200000L; // 2023-9-15
        card1On2.endDate = 1697328000000L; // 2023-10-15
        db.insert("KbCards", CONFLICT_REPLACE, card1On2.toContentValues());
        // add label
        var card2Label = new KbLabel();
        card2Label.id = 11203L;
        card2Label.ownerId = card1On2.cardId;
        card2Label.type = 4;
        // Label color follows the label name, not the card. Every "必修" label uses 2131099905 and
        // every "选修" label uses 2131099915, even where the card frame uses another color.
        card2Label.color = ContextCompat.getColor(context, 2131099905);
        card2Label.name = "必修";
        db.insert("KbLabels", CONFLICT_REPLACE, card2Label.toContentValues());

        var card1On3 = new KbCard();
        card1On3.cardId = 1203L;
        card1On3.kanbanId = timetableKanban.id; // card is bound to Kanban
        card1On3.listId = list1.listId; // card is bound to list
        card1On3.name = "心理学基础";
        card1On3.description = "15:00 - 17:00";
        card1On3.frameColor = ContextCompat.getColor(context, 2131099907);
        card1On3.boardColor = ContextCompat.getColor(context, R.color.white);
        card1On3.listCount = 0;
        card1On3.listDoneCount = 0;
        card1On3.status = 0;
        card1On3.commentCount = 0;
        card1On3.startDate = 1695340800000L; // 2023-9-22
        card1On3.endDate = 1698883200000L; // 2023-11-2
        db.insert("KbCards", CONFLICT_REPLACE, card1On3.toContentValues());
        // add label
        var card3Label = new KbLabel();
        card3Label.id = 11204L;
        card3Label.ownerId = card1On3.cardId;
        card3Label.type = 4;
        card3Label.color = ContextCompat.getColor(context, 2131099915);
        card3Label.name = "选修";
        db.insert("KbLabels", CONFLICT_REPLACE, card3Label.toContentValues());

        // list #2
        var list2 = new KbList();
        list2.listId = 1202L;
        list2.kanbanId = timetableKanban.id; // list is bound to Kanban
        list2.name = "周二";
        list2.headColor = ContextCompat.getColor(context, 2131099920);
        list2.bodyColor = ContextCompat.getColor(context, 2131099858);
        list2.headImageRscName = "kb_moon32";
        list2.customOrder = Integer.MAX_VALUE;
        list2.lastModified = 0L; // define for a new list
        db.insert("KbLists", CONFLICT_REPLACE, list2.toContentValues());

        // cards
        var card2On1 = new KbCard();
        card2On1.cardId = 1204L;
        card2On1.kanbanId = timetableKanban.id; // card is bound to Kanban
        card2On1.listId = list2.listId; // card is bound to list
        card2On1.name = "大学外语";
        card2On1.description = "8:00 - 10:00";
        card2On1.frameColor = ContextCompat.getColor(context, 2131099913);
        card2On1.boardColor = ContextCompat.getColor(context, R.color.white);
        card2On1.listCount = 0;
        card2On1.listDoneCount = 0;
        card2On1.status = 0;
        card2On1.commentCount = 0;
        card2On1.startDate = 1694995200000L; // 2023-9-18
        card2On1.endDate = 1701993600000L; // 2023-12-8
        db.insert("KbCards", CONFLICT_REPLACE, card2On1.toContentValues());
        // add label
        var card4Label = new KbLabel();
        card4Label.id = 11205L;
        card4Label.ownerId = card2On1.cardId;
        card4Label.type = 4;
        card4Label.color = ContextCompat.getColor(context, 2131099905);
        card4Label.name = "必修";
        db.insert("KbLabels", CONFLICT_REPLACE, card4Label.toContentValues());

        var card2On2 = new KbCard();
        card2On2.cardId = 1205L;
        card2On2.kanbanId = timetableKanban.id; // card is bound to Kanban
        card2On2.listId = list2.listId; // card is bound to list
        card2On2.name = "高等数学";
        card2On2.description = "13:00 - 15:00";
        card2On2.frameColor = ContextCompat.getColor(context, 2131099905);
        card2On2.boardColor = ContextCompat.getColor(context, R.color.white);
        card2On2.listCount = 0;
        card2On2.listDoneCount = 0;
        card2On2.status = 0;
        card2On2.commentCount = 0;
        card2On2.startDate = 1694707200000L; // 2023-9-15
        card2On2.endDate = 1700611200000L; // 2023-11-22
        db.insert("KbCards", CONFLICT_REPLACE, card2On2.toContentValues());
        // add label
        var card5Label = new KbLabel();
        card5Label.id = 11206L;
        card5Label.ownerId = card2On2.cardId;
        card5Label.type = 4;
        card5Label.color = ContextCompat.getColor(context, 2131099905);
        card5Label.name = "必修";
        db.insert("KbLabels", CONFLICT_REPLACE, card5Label.toContentValues());

        var card2On3 = new KbCard();
        card2On3.cardId = 1206L;
        card2On3.kanbanId = timetableKanban.id; // card is bound to Kanban
        card2On3.listId = list2.listId; // card is bound to list
        card2On3.name = "形式与政策";
        card2On3.description = "17:00 - 20:00";
        card2On3.frameColor = ContextCompat.getColor(context, 2131099909);
        card2On3.boardColor = ContextCompat.getColor(context, R.color.white);
        card2On3.listCount = 0;
        card2On3.listDoneCount = 0;
        card2On3.status = 0;
        card2On3.commentCount = 0;
        card2On3.startDate = 1698796800000L; // 2023-11-1
        card2On3.endDate = 1702857600000L; // 2023-12-18
        db.insert("KbCards", CONFLICT_REPLACE, card2On3.toContentValues());
        // add label
        var card6Label = new KbLabel();
        card6Label.id = 11207L;
        card6Label.ownerId = card2On3.cardId;
        card6Label.type = 4;
        card6Label.color = ContextCompat.getColor(context, 2131099915);
        card6Label.name = "选修";
        db.insert("KbLabels", CONFLICT_REPLACE, card6Label.toContentValues());

        // list #3
        var list3 = new KbList();
        list3.listId = 1203L;
        list3.kanbanId = timetableKanban.id; // list is bound to Kanban
        list3.name = "周三";
        list3.headColor = ContextCompat.getColor(context, 2131099921);
        list3.bodyColor = ContextCompat.getColor(context, 2131099858);
        list3.headImageRscName = "kb_star32";
        list3.customOrder = Integer.MAX_VALUE;
        list3.lastModified = 0L; // define for a new list
        db.insert("KbLists", CONFLICT_REPLACE, list3.toContentValues());

        // list #4
        var list4 = new KbList();
        list4.listId = 1204L;
        list4.kanbanId = timetableKanban.id; // list is bound to Kanban
        list4.name = "周四";
        list4.headColor = ContextCompat.getColor(context, 2131099922);
        list4.bodyColor = ContextCompat.getColor(context, 2131099858);
        list4.headImageRscName = "kb_cloud32";
        list4.customOrder = Integer.MAX_VALUE;
        list4.lastModified = 0L; // define for a new list
        db.insert("KbLists", CONFLICT_REPLACE, list4.toContentValues());

        // list #5
        var list5 = new KbList();
        list5.listId = 1205L;
        list5.kanbanId = timetableKanban.id; // list is bound to Kanban
        list5.name = "周五";
        list5.headColor = ContextCompat.getColor(context, 2131099923);
        list5.bodyColor = ContextCompat.getColor(context, 2131099858);
        list5.headImageRscName = "kb_flower32";
        list5.customOrder = Integer.MAX_VALUE;
        list5.lastModified = 0L; // define for a new list
        db.insert("KbLists", CONFLICT_REPLACE, list5.toContentValues());

        // list #6
        var list6 = new KbList();
        list6.listId = 1206L;
        list6.kanbanId = timetableKanban.id; // list is bound to Kanban
        list6.name = "周六";
        list6.headColor = ContextCompat.getColor(context, 2131099924);
        list6.bodyColor = ContextCompat.getColor(context, 2131099858);
        list6.headImageRscName = "kb_apple32";
        list6.customOrder = Integer.MAX_VALUE;
        list6.lastModified = 0L; // define for a new list
        db.insert("KbLists", CONFLICT_REPLACE, list6.toContentValues());

        // list #7
        var list7 = new KbList();
        list7.listId = 1207L;
        list7.kanbanId = timetableKanban.id; // list is bound to Kanban
        list7.name = "周日";
        list7.headColor = ContextCompat.getColor(context, 2131099925);
        list7.bodyColor = ContextCompat.getColor(context, 2131099858);
        list7.headImageRscName = "kb_banana32";
        list7.customOrder = Integer.MAX_VALUE;
        list7.lastModified = 0L; // define for a new list
        db.insert("KbLists", CONFLICT_REPLACE, list7.toContentValues());
    }

    // Seeds the built-in 16+8 diet board: eight weekly lists, each holding five weekday cards
    // with a breakfast, lunch and dinner checklist.
    public static void seedDefaults(Context context, SupportSQLiteDatabase db) {
        // deleteKanban runs before the first insert, so nothing it removes for board 13 can be a
        // row written by this call.
        deleteKanban(db, 13L);
        // Board id 13 is also written as the literal 13L in every checklist and item row below,
        // while lists and cards read kanban.id. Changing the board id means changing both forms,
        // or checklists and items point at a different board than their cards.
        Kanban kanban = new Kanban();
        kanban.id = 13L;
        kanban.templateType = 1;
        kanban.name = "16+8减肥清单";
        kanban.description = "一日三餐要集中在8小时内完成，剩下的16个小时，则除了喝水和补充电解质外，什么都不能吃。";
        kanban.status = 0;
        kanban.startDate = 0L;
        kanban.endDate = 0L;
        // ContextCompat.getColor resolves each resource to a packed ARGB int now, and the row
        // stores that int. Later theme or resource changes do not reach seeded rows. Numeric ids
        // like this are not tied to a named constant the way R.color.white is, so if the resource
        // set changes they can resolve to another colour or throw Resources.NotFoundException.
        kanban.frameColor = ContextCompat.getColor(context, 2131099915);
        kanban.boardColor = ContextCompat.getColor(context, R.color.white);
        kanban.boardDrawableName = "";
        kanban.startDate = 0L;
        kanban.lastModified = 0L;
        // Integer.MAX_VALUE is the largest int. The board and all eight lists get this same value,
        // so customOrder does not separate the lists from one another.
        kanban.customOrder = Integer.MAX_VALUE;
        kanban.remindTime = 0L;
        // CONFLICT_REPLACE makes SQLite delete an existing row that clashes on a unique or primary
        // key and then write this one, so running the seed again overwrites rows instead of
        // failing. Rows go in parent-first throughout: board, label, list, card, checklist, item.
        db.insert("KbKanbans", CONFLICT_REPLACE, kanban.toContentValues());
        // Indexing [0] needs getPastelColors to return at least one colour. On an empty array this
        // throws ArrayIndexOutOfBoundsException after the board row is already written.
        KbLabel label = KbLabel.create("内置", ColorPalettes.getPastelColors(context)[0], kanban, true);
        // Set after KbLabel.create returns, so 11301 is the stored id whatever create assigned. It
        // lies outside the 1301–1580 span used by every row below.
        label.id = 11301L;
        db.insert("KbLabels", CONFLICT_REPLACE, label.toContentValues());

        // List ids run 1301–1308, one per week: id = 1300 + week number, so 第一周 is 1301 and 第八周 is
        // 1308. Each list holds 5 cards, 15 checklists and 35 items. This one holds cards
        // 1301–1305, checklists 1301–1315 and items 1301–1335.
        KbList list = new KbList();
        list.listId = 1301L;
        // Taken from kanban.id; it must stay equal to the 13L literal used by checklists and
        // items.
        list.kanbanId = kanban.id;
        list.name = "第一周";
        // Each week's head colour comes from a different resource, except 第六周, which reuses 第三周's.
        list.headColor = ContextCompat.getColor(context, 2131099905);
        // Every list uses the same body colour resource; only the head colour varies from week to
        // week.
        list.bodyColor = ContextCompat.getColor(context, 2131099858);
        // Stored as a resource name, not an R.drawable id, so a rename of that drawable is not
        // caught at build time. All eight lists use this same name.
        list.headImageRscName = "kb_happy32";
        list.customOrder = Integer.MAX_VALUE;
        list.lastModified = 0L;
        db.insert("KbLists", CONFLICT_REPLACE, list.toContentValues());
        // Card ids run 1301–1340 in week then weekday order: card = 1300 + 5 × (week − 1) +
        // weekday, with Monday = 1. This is week 1 Monday. It owns checklists 1301–1303 and items
        // 1301–1307. Its Monday menu repeats unchanged in cards 1306, 1311, 1316, 1321, 1326, 1331
        // and 1336, so a menu edit has to be made in all eight.
        KbCard card = new KbCard();
        card.cardId = 1301L;
        card.kanbanId = kanban.id;
        // listId is read from the current list variable, so each card block must stay after its
        // own list insert and before the next list = new KbList().
        card.listId = list.listId;
        card.name = "周一";
        card.description = "";
        // All five cards of a week share one frame colour, and it changes with each week. Weeks 3
        // and 6 share the same colour.
        card.frameColor = ContextCompat.getColor(context, 2131099919);
        // Board colour is white for the board and for all 40 cards.
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        // checklistCount 3 is written by hand and has to match the three checklists inserted for
        // this card below; nothing here counts them. Both done counts start at 0.
        card.listCount = 3;
        card.listDoneCount = 0;
        card.imageCount = 0;
        card.commentCount = 0;
        card.startDate = 0L;
        card.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());
        // Checklist ids run 1301–1420, three per card in breakfast, lunch, dinner order. Breakfast
        // = 1300 + 3 × (card − 1300) − 2, lunch is one more and dinner two more. Card 1301 gets
        // 1301, 1302 and 1303; card 1340 gets 1418–1420.
        KbChecklist checklist = new KbChecklist();
        checklist.id = 1301L;
        // This 13L must equal kanban.id set above.
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "早餐";
        // Count 3 matches the three items that follow, 1301–1303. Adding or removing an item means
        // changing this number too.
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        // Item ids run 1301–1580, seven per card: three breakfast, three lunch, one dinner. The
        // first item of card n is 1300 + 7 × (n − 1301) + 1, so card 1301 starts at 1301 and card
        // 1340 at 1574.
        ChecklistItem checklistItem = new ChecklistItem();
        checklistItem.itemId = 1301L;
        checklistItem.kanbanId = 13L;
        // listId and cardId repeat the parent checklist's values and come from the current list
        // and card variables. Moving this block under another card would give it parents that
        // disagree with its checklist.
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "玉米";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // A new object is built for each row so that no field from the previous item carries into
        // this one.
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1302L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "脱脂牛奶";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1303L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        // The same dish name recurs across meals, days and weeks. Each occurrence is a separate
        // row, told apart only by its itemId.
        checklistItem.name = "水煮鸡蛋";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Lunch of card 1301, id 1302. Its three items are 1304–1306.
        checklist = new KbChecklist();
        checklist.id = 1302L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "午餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1304L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "杂粮饭";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1305L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "蒜蓉虾";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1306L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "黄瓜炒木耳";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Dinner of card 1301, id 1303, with the single item 1307.
        checklist = new KbChecklist();
        checklist.id = 1303L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "晚餐";
        // Dinner holds one item, so its count is 1, not 3. The card still counts three checklists.
        checklist.checklistItemCount = 1;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1307L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "辣白菜豆腐";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Card 1302, week 1 Tuesday. It owns checklists 1304–1306 and items 1308–1314. Its Tuesday
        // menu repeats in cards 1307, 1312, 1317, 1322, 1327, 1332 and 1337.
        card = new KbCard();
        card.cardId = 1302L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "周二";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099919);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 3;
        card.listDoneCount = 0;
        card.imageCount = 0;
        card.commentCount = 0;
        card.startDate = 0L;
        card.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());
        // Breakfast 1304 of card 1302 holds items 1308–1310.
        checklist = new KbChecklist();
        checklist.id = 1304L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "早餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1308L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "蒸山药";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1309L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "水煮鸡蛋";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1310L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "橙子";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Lunch 1305 of card 1302 holds items 1311–1313.
        checklist = new KbChecklist();
        checklist.id = 1305L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "午餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1311L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "杂粮饭";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1312L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "香菜牛肉";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1313L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "蒜蓉娃娃菜";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Dinner 1306 of card 1302 holds only item 1314, matching its count of 1.
        checklist = new KbChecklist();
        checklist.id = 1306L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "晚餐";
        checklist.checklistItemCount = 1;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1314L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "番茄鱼块";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Card 1303, week 1 Wednesday. It owns checklists 1307–1309 and items 1315–1321. Wednesday
        // counterparts are 1308, 1313, 1318, 1323, 1328, 1333 and 1338.
        card = new KbCard();
        card.cardId = 1303L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "周三";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099919);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 3;
        card.listDoneCount = 0;
        card.imageCount = 0;
        card.commentCount = 0;
        card.startDate = 0L;
        card.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());
        // Breakfast 1307 of card 1303 holds items 1315–1317.
        checklist = new KbChecklist();
        checklist.id = 1307L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "早餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1315L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "全麦贝果";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1316L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "无糖豆浆";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1317L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "水煮鸡蛋";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Lunch 1308 of card 1303 holds items 1318–1320.
        checklist = new KbChecklist();
        checklist.id = 1308L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "午餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1318L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "杂粮饭";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1319L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "清蒸鲈鱼";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1320L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "香菇油菜";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Dinner 1309 of card 1303 holds the single item 1321.
        checklist = new KbChecklist();
        checklist.id = 1309L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "晚餐";
        checklist.checklistItemCount = 1;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1321L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "蔬菜沙拉";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Card 1304, week 1 Thursday. It owns checklists 1310–1312 and items 1322–1328. Its
        // breakfast is the same three dishes as Monday's. Thursday counterparts are 1309, 1314,
        // 1319, 1324, 1329, 1334 and 1339.
        card = new KbCard();
        card.cardId = 1304L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "周四";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099919);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 3;
        card.listDoneCount = 0;
        card.imageCount = 0;
        card.commentCount = 0;
        card.startDate = 0L;
        card.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());
        // Breakfast 1310 of card 1304 holds items 1322–1324.
        checklist = new KbChecklist();
        checklist.id = 1310L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "早餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1322L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "玉米";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1323L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "脱脂牛奶";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1324L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "水煮鸡蛋";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Lunch 1311 of card 1304 holds items 1325–1327.
        checklist = new KbChecklist();
        checklist.id = 1311L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "午餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1325L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "杂粮饭";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1326L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "黄瓜虾仁";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1327L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "凉拌西兰花";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Dinner 1312 of card 1304 holds the single item 1328.
        checklist = new KbChecklist();
        checklist.id = 1312L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "晚餐";
        checklist.checklistItemCount = 1;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1328L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "鸡肉沙拉";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Card 1305, week 1 Friday. It owns checklists 1313–1315 and items 1329–1335. It is the
        // last card of list 1301, so the next card id, 1306, opens list 1302. Friday counterparts
        // are 1310, 1315, 1320, 1325, 1330, 1335 and 1340.
        card = new KbCard();
        card.cardId = 1305L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "周五";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099919);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 3;
        card.listDoneCount = 0;
        card.imageCount = 0;
        card.commentCount = 0;
        card.startDate = 0L;
        card.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());
        // Breakfast 1313 of card 1305 holds items 1329–1331.
        checklist = new KbChecklist();
        checklist.id = 1313L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "早餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1329L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "蒸红薯";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1330L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "脱脂牛奶";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1331L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "水煮鸡蛋";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Lunch 1314 of card 1305 holds items 1332–1334.
        checklist = new KbChecklist();
        checklist.id = 1314L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "午餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1332L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "杂粮饭";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1333L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "小炒牛肉";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1334L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "凉拌豆芽";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Dinner 1315 of card 1305 holds the single item 1335, the last item of week 1.
        checklist = new KbChecklist();
        checklist.id = 1315L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "晚餐";
        checklist.checklistItemCount = 1;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1335L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "海米冬瓜";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());

        // Rebinding list here moves every following card, checklist and item onto list 1302, since
        // they all read list.id. Week 2 holds cards 1306–1310, checklists 1316–1330 and items
        // 1336–1370. Each row sits exactly 5 (card), 15 (checklist) or 35 (item) ids above its
        // week 1 match.
        list = new KbList();
        list.listId = 1302L;
        list.kanbanId = kanban.id;
        list.name = "第二周";
        list.headColor = ContextCompat.getColor(context, 2131099906);
        list.bodyColor = ContextCompat.getColor(context, 2131099858);
        list.headImageRscName = "kb_happy32";
        list.customOrder = Integer.MAX_VALUE;
        list.lastModified = 0L;
        db.insert("KbLists", CONFLICT_REPLACE, list.toContentValues());
        // Card 1306, week 2 Monday, mirrors card 1301. It owns checklists 1316–1318 and items
        // 1336–1342.
        card = new KbCard();
        card.cardId = 1306L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "周一";
        card.description = "";
        // Week 2 cards switch to their own frame colour; the board colour stays white.
        card.frameColor = ContextCompat.getColor(context, 2131099920);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 3;
        card.listDoneCount = 0;
        card.imageCount = 0;
        card.commentCount = 0;
        card.startDate = 0L;
        card.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());
        // Breakfast 1316 of card 1306 holds items 1336–1338.
        checklist = new KbChecklist();
        checklist.id = 1316L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "早餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1336L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "玉米";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1337L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "脱脂牛奶";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1338L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "水煮鸡蛋";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Lunch 1317 of card 1306 holds items 1339–1341.
        checklist = new KbChecklist();
        checklist.id = 1317L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "午餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1339L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "杂粮饭";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1340L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "蒜蓉虾";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1341L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "黄瓜炒木耳";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Dinner 1318 of card 1306 holds the single item 1342.
        checklist = new KbChecklist();
        checklist.id = 1318L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "晚餐";
        checklist.checklistItemCount = 1;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1342L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "辣白菜豆腐";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Card 1307, week 2 Tuesday, mirrors card 1302. It owns checklists 1319–1321 and items
        // 1343–1349.
        card = new KbCard();
        card.cardId = 1307L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "周二";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099920);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 3;
        card.listDoneCount = 0;
        card.imageCount = 0;
        card.commentCount = 0;
        card.startDate = 0L;
        card.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());
        // Breakfast 1319 of card 1307 holds items 1343–1345.
        checklist = new KbChecklist();
        checklist.id = 1319L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "早餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1343L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "蒸山药";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1344L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "水煮鸡蛋";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1345L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "橙子";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Lunch 1320 of card 1307 holds items 1346–1348.
        checklist = new KbChecklist();
        checklist.id = 1320L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "午餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1346L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "杂粮饭";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1347L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "香菜牛肉";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1348L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "蒜蓉娃娃菜";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Dinner 1321 of card 1307 holds the single item 1349.
        checklist = new KbChecklist();
        checklist.id = 1321L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "晚餐";
        checklist.checklistItemCount = 1;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1349L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "番茄鱼块";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Card 1308, week 2 Wednesday, mirrors card 1303. It owns checklists 1322–1324 and items
        // 1350–1356.
        card = new KbCard();
        card.cardId = 1308L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "周三";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099920);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 3;
        card.listDoneCount = 0;
        card.imageCount = 0;
        card.commentCount = 0;
        card.startDate = 0L;
        card.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());
        // Breakfast 1322 of card 1308 holds items 1350–1352.
        checklist = new KbChecklist();
        checklist.id = 1322L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "早餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1350L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "全麦贝果";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1351L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "无糖豆浆";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1352L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "水煮鸡蛋";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Lunch 1323 of card 1308 holds items 1353–1355.
        checklist = new KbChecklist();
        checklist.id = 1323L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "午餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1353L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "杂粮饭";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1354L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "清蒸鲈鱼";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1355L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "香菇油菜";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Dinner 1324 of card 1308 holds the single item 1356.
        checklist = new KbChecklist();
        checklist.id = 1324L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "晚餐";
        checklist.checklistItemCount = 1;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1356L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "蔬菜沙拉";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Card 1309, week 2 Thursday, mirrors card 1304. It owns checklists 1325–1327 and items
        // 1357–1363.
        card = new KbCard();
        card.cardId = 1309L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "周四";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099920);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 3;
        card.listDoneCount = 0;
        card.imageCount = 0;
        card.commentCount = 0;
        card.startDate = 0L;
        card.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());
        // Breakfast 1325 of card 1309 holds items 1357–1359.
        checklist = new KbChecklist();
        checklist.id = 1325L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "早餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1357L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "玉米";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1358L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "脱脂牛奶";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1359L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "水煮鸡蛋";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Lunch 1326 of card 1309 holds items 1360–1362.
        checklist = new KbChecklist();
        checklist.id = 1326L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "午餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1360L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "杂粮饭";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1361L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "黄瓜虾仁";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1362L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "凉拌西兰花";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Dinner 1327 of card 1309 holds the single item 1363.
        checklist = new KbChecklist();
        checklist.id = 1327L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "晚餐";
        checklist.checklistItemCount = 1;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1363L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "鸡肉沙拉";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Card 1310, week 2 Friday, mirrors card 1305. It owns checklists 1328–1330 and items
        // 1364–1370, closing list 1302.
        card = new KbCard();
        card.cardId = 1310L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "周五";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099920);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 3;
        card.listDoneCount = 0;
        card.imageCount = 0;
        card.commentCount = 0;
        card.startDate = 0L;
        card.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());
        // Breakfast 1328 of card 1310 holds items 1364–1366.
        checklist = new KbChecklist();
        checklist.id = 1328L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "早餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1364L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "蒸红薯";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1365L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "脱脂牛奶";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1366L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "水煮鸡蛋";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Lunch 1329 of card 1310 holds items 1367–1369.
        checklist = new KbChecklist();
        checklist.id = 1329L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "午餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1367L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "杂粮饭";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1368L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "小炒牛肉";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1369L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "凉拌豆芽";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Dinner 1330 of card 1310 holds the single item 1370.
        checklist = new KbChecklist();
        checklist.id = 1330L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "晚餐";
        checklist.checklistItemCount = 1;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1370L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "海米冬瓜";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());

        // Week 3 list 1303 holds cards 1311–1315, checklists 1331–1345 and items 1371–1405. That
        // is week 1 plus 10, 30 and 70 ids.
        list = new KbList();
        list.listId = 1303L;
        list.kanbanId = kanban.id;
        list.name = "第三周";
        list.headColor = ContextCompat.getColor(context, 2131099911);
        list.bodyColor = ContextCompat.getColor(context, 2131099858);
        list.headImageRscName = "kb_happy32";
        list.customOrder = Integer.MAX_VALUE;
        list.lastModified = 0L;
        db.insert("KbLists", CONFLICT_REPLACE, list.toContentValues());
        // Card 1311, week 3 Monday. It owns checklists 1331–1333 and items 1371–1377. Its frame
        // colour is the one week 6 reuses.
        card = new KbCard();
        card.cardId = 1311L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "周一";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099925);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 3;
        card.listDoneCount = 0;
        card.imageCount = 0;
        card.commentCount = 0;
        card.startDate = 0L;
        card.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());
        // Breakfast 1331 of card 1311 holds items 1371–1373.
        checklist = new KbChecklist();
        checklist.id = 1331L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "早餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1371L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "玉米";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1372L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "脱脂牛奶";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1373L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "水煮鸡蛋";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Lunch 1332 of card 1311 holds items 1374–1376.
        checklist = new KbChecklist();
        checklist.id = 1332L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "午餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1374L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "杂粮饭";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1375L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "蒜蓉虾";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1376L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "黄瓜炒木耳";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Dinner 1333 of card 1311 holds the single item 1377.
        checklist = new KbChecklist();
        checklist.id = 1333L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "晚餐";
        checklist.checklistItemCount = 1;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1377L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "辣白菜豆腐";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Card 1312, week 3 Tuesday. It owns checklists 1334–1336 and items 1378–1384.
        card = new KbCard();
        card.cardId = 1312L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "周二";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099925);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 3;
        card.listDoneCount = 0;
        card.imageCount = 0;
        card.commentCount = 0;
        card.startDate = 0L;
        card.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());
        // Breakfast 1334 of card 1312 holds items 1378–1380.
        checklist = new KbChecklist();
        checklist.id = 1334L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "早餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1378L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "蒸山药";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1379L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "水煮鸡蛋";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1380L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "橙子";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Lunch 1335 of card 1312 holds items 1381–1383.
        checklist = new KbChecklist();
        checklist.id = 1335L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "午餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1381L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "杂粮饭";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1382L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "香菜牛肉";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1383L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "蒜蓉娃娃菜";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Dinner 1336 of card 1312 holds the single item 1384.
        checklist = new KbChecklist();
        checklist.id = 1336L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "晚餐";
        checklist.checklistItemCount = 1;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1384L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "番茄鱼块";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Card 1313, week 3 Wednesday. It owns checklists 1337–1339 and items 1385–1391.
        card = new KbCard();
        card.cardId = 1313L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "周三";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099925);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 3;
        card.listDoneCount = 0;
        card.imageCount = 0;
        card.commentCount = 0;
        card.startDate = 0L;
        card.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());
        // Breakfast 1337 of card 1313 holds items 1385–1387.
        checklist = new KbChecklist();
        checklist.id = 1337L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "早餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1385L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "全麦贝果";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1386L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "无糖豆浆";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1387L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "水煮鸡蛋";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Lunch 1338 of card 1313 holds items 1388–1390.
        checklist = new KbChecklist();
        checklist.id = 1338L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "午餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1388L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "杂粮饭";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1389L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "清蒸鲈鱼";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1390L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "香菇油菜";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Dinner 1339 of card 1313 holds the single item 1391.
        checklist = new KbChecklist();
        checklist.id = 1339L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "晚餐";
        checklist.checklistItemCount = 1;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1391L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "蔬菜沙拉";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Card 1314, week 3 Thursday. It owns checklists 1340–1342 and items 1392–1398.
        card = new KbCard();
        card.cardId = 1314L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "周四";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099925);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 3;
        card.listDoneCount = 0;
        card.imageCount = 0;
        card.commentCount = 0;
        card.startDate = 0L;
        card.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());
        // Breakfast 1340 of card 1314 holds items 1392–1394.
        checklist = new KbChecklist();
        checklist.id = 1340L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "早餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1392L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "玉米";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1393L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "脱脂牛奶";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1394L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "水煮鸡蛋";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Lunch 1341 of card 1314 holds items 1395–1397.
        checklist = new KbChecklist();
        checklist.id = 1341L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "午餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1395L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "杂粮饭";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1396L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "黄瓜虾仁";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1397L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "凉拌西兰花";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Dinner 1342 of card 1314 holds the single item 1398.
        checklist = new KbChecklist();
        checklist.id = 1342L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "晚餐";
        checklist.checklistItemCount = 1;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1398L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "鸡肉沙拉";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Card 1315, week 3 Friday. It owns checklists 1343–1345 and items 1399–1405, closing list
        // 1303.
        card = new KbCard();
        card.cardId = 1315L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "周五";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099925);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 3;
        card.listDoneCount = 0;
        card.imageCount = 0;
        card.commentCount = 0;
        card.startDate = 0L;
        card.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());
        // Breakfast 1343 of card 1315 holds items 1399–1401; the item ids cross 1400 here without
        // any change in pattern.
        checklist = new KbChecklist();
        checklist.id = 1343L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "早餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1399L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "蒸红薯";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1400L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "脱脂牛奶";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1401L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "水煮鸡蛋";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Lunch 1344 of card 1315 holds items 1402–1404.
        checklist = new KbChecklist();
        checklist.id = 1344L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "午餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1402L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "杂粮饭";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1403L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "小炒牛肉";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1404L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "凉拌豆芽";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Dinner 1345 of card 1315 holds the single item 1405.
        checklist = new KbChecklist();
        checklist.id = 1345L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "晚餐";
        checklist.checklistItemCount = 1;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1405L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "海米冬瓜";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());

        // Week 4 list 1304 holds cards 1316–1320, checklists 1346–1360 and items 1406–1440.
        list = new KbList();
        list.listId = 1304L;
        list.kanbanId = kanban.id;
        list.name = "第四周";
        list.headColor = ContextCompat.getColor(context, 2131099909);
        list.bodyColor = ContextCompat.getColor(context, 2131099858);
        list.headImageRscName = "kb_happy32";
        list.customOrder = Integer.MAX_VALUE;
        list.lastModified = 0L;
        db.insert("KbLists", CONFLICT_REPLACE, list.toContentValues());
        // Card 1316, week 4 Monday. It owns checklists 1346–1348 and items 1406–1412.
        card = new KbCard();
        card.cardId = 1316L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "周一";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099923);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 3;
        card.listDoneCount = 0;
        card.imageCount = 0;
        card.commentCount = 0;
        card.startDate = 0L;
        card.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());
        // Breakfast 1346 of card 1316 holds items 1406–1408.
        checklist = new KbChecklist();
        checklist.id = 1346L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "早餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1406L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "玉米";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1407L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "脱脂牛奶";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1408L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "水煮鸡蛋";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Lunch 1347 of card 1316 holds items 1409–1411.
        checklist = new KbChecklist();
        checklist.id = 1347L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "午餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1409L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "杂粮饭";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1410L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "蒜蓉虾";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1411L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "黄瓜炒木耳";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Dinner 1348 of card 1316 holds the single item 1412.
        checklist = new KbChecklist();
        checklist.id = 1348L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "晚餐";
        checklist.checklistItemCount = 1;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1412L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "辣白菜豆腐";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Card 1317, week 4 Tuesday. It owns checklists 1349–1351 and items 1413–1419.
        card = new KbCard();
        card.cardId = 1317L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "周二";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099923);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 3;
        card.listDoneCount = 0;
        card.imageCount = 0;
        card.commentCount = 0;
        card.startDate = 0L;
        card.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());
        // Breakfast 1349 of card 1317 holds items 1413–1415.
        checklist = new KbChecklist();
        checklist.id = 1349L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "早餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1413L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "蒸山药";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1414L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "水煮鸡蛋";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1415L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "橙子";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Lunch 1350 of card 1317 holds items 1416–1418.
        checklist = new KbChecklist();
        checklist.id = 1350L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "午餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1416L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "杂粮饭";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1417L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "香菜牛肉";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1418L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "蒜蓉娃娃菜";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Dinner 1351 of card 1317 holds the single item 1419.
        checklist = new KbChecklist();
        checklist.id = 1351L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "晚餐";
        checklist.checklistItemCount = 1;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1419L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "番茄鱼块";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Card 1318, week 4 Wednesday. It owns checklists 1352–1354 and items 1420–1426.
        card = new KbCard();
        card.cardId = 1318L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "周三";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099923);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 3;
        card.listDoneCount = 0;
        card.imageCount = 0;
        card.commentCount = 0;
        card.startDate = 0L;
        card.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());
        // Breakfast 1352 of card 1318 holds items 1420–1422. The checklist and item ids are
        // separate sequences; numbers like 1420 appear in both tables for unrelated rows.
        checklist = new KbChecklist();
        checklist.id = 1352L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "早餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1420L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "全麦贝果";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1421L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "无糖豆浆";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1422L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "水煮鸡蛋";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Lunch 1353 of card 1318 holds items 1423–1425.
        checklist = new KbChecklist();
        checklist.id = 1353L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "午餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1423L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "杂粮饭";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1424L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "清蒸鲈鱼";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1425L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "香菇油菜";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Dinner 1354 of card 1318 holds the single item 1426.
        checklist = new KbChecklist();
        checklist.id = 1354L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "晚餐";
        checklist.checklistItemCount = 1;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1426L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "蔬菜沙拉";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Card 1319, week 4 Thursday. It owns checklists 1355–1357 and items 1427–1433.
        card = new KbCard();
        card.cardId = 1319L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "周四";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099923);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 3;
        card.listDoneCount = 0;
        card.imageCount = 0;
        card.commentCount = 0;
        card.startDate = 0L;
        card.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());
        // Breakfast 1355 of card 1319 holds items 1427–1429.
        checklist = new KbChecklist();
        checklist.id = 1355L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "早餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1427L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "玉米";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1428L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "脱脂牛奶";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1429L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "水煮鸡蛋";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Lunch 1356 of card 1319 holds items 1430–1432.
        checklist = new KbChecklist();
        checklist.id = 1356L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "午餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1430L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "杂粮饭";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1431L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "黄瓜虾仁";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1432L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "凉拌西兰花";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Dinner 1357 of card 1319 holds the single item 1433.
        checklist = new KbChecklist();
        checklist.id = 1357L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "晚餐";
        checklist.checklistItemCount = 1;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1433L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "鸡肉沙拉";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Card 1320, week 4 Friday. It owns checklists 1358–1360 and items 1434–1440, closing list
        // 1304.
        card = new KbCard();
        card.cardId = 1320L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "周五";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099923);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 3;
        card.listDoneCount = 0;
        card.imageCount = 0;
        card.commentCount = 0;
        card.startDate = 0L;
        card.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());
        // Breakfast 1358 of card 1320 holds items 1434–1436.
        checklist = new KbChecklist();
        checklist.id = 1358L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "早餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1434L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "蒸红薯";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1435L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "脱脂牛奶";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1436L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "水煮鸡蛋";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Lunch 1359 of card 1320 holds items 1437–1439.
        checklist = new KbChecklist();
        checklist.id = 1359L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "午餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1437L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "杂粮饭";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1438L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "小炒牛肉";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1439L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "凉拌豆芽";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Dinner 1360 of card 1320 holds the single item 1440.
        checklist = new KbChecklist();
        checklist.id = 1360L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "晚餐";
        checklist.checklistItemCount = 1;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1440L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "海米冬瓜";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());

        // Week 5 list 1305 holds cards 1321–1325, checklists 1361–1375 and items 1441–1475.
        list = new KbList();
        list.listId = 1305L;
        list.kanbanId = kanban.id;
        list.name = "第五周";
        list.headColor = ContextCompat.getColor(context, 2131099910);
        list.bodyColor = ContextCompat.getColor(context, 2131099858);
        list.headImageRscName = "kb_happy32";
        list.customOrder = Integer.MAX_VALUE;
        list.lastModified = 0L;
        db.insert("KbLists", CONFLICT_REPLACE, list.toContentValues());
        // Card 1321, week 5 Monday. It owns checklists 1361–1363 and items 1441–1447.
        card = new KbCard();
        card.cardId = 1321L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "周一";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 3;
        card.listDoneCount = 0;
        card.imageCount = 0;
        card.commentCount = 0;
        card.startDate = 0L;
        card.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());
        // Breakfast 1361 of card 1321 holds items 1441–1443.
        checklist = new KbChecklist();
        checklist.id = 1361L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "早餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1441L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "玉米";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1442L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "脱脂牛奶";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1443L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "水煮鸡蛋";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Lunch 1362 of card 1321 holds items 1444–1446.
        checklist = new KbChecklist();
        checklist.id = 1362L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "午餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1444L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "杂粮饭";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1445L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "蒜蓉虾";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1446L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "黄瓜炒木耳";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Dinner 1363 of card 1321 holds the single item 1447.
        checklist = new KbChecklist();
        checklist.id = 1363L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "晚餐";
        checklist.checklistItemCount = 1;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1447L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "辣白菜豆腐";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Card 1322, week 5 Tuesday. It owns checklists 1364–1366 and items 1448–1454.
        card = new KbCard();
        card.cardId = 1322L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "周二";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 3;
        card.listDoneCount = 0;
        card.imageCount = 0;
        card.commentCount = 0;
        card.startDate = 0L;
        card.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());
        // Breakfast 1364 of card 1322 holds items 1448–1450.
        checklist = new KbChecklist();
        checklist.id = 1364L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "早餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1448L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "蒸山药";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1449L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "水煮鸡蛋";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1450L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "橙子";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Lunch 1365 of card 1322 holds items 1451–1453.
        checklist = new KbChecklist();
        checklist.id = 1365L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "午餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1451L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "杂粮饭";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1452L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "香菜牛肉";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1453L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "蒜蓉娃娃菜";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Dinner 1366 of card 1322 holds the single item 1454.
        checklist = new KbChecklist();
        checklist.id = 1366L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "晚餐";
        checklist.checklistItemCount = 1;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1454L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "番茄鱼块";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Card 1323, week 5 Wednesday. It owns checklists 1367–1369 and items 1455–1461.
        card = new KbCard();
        card.cardId = 1323L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "周三";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 3;
        card.listDoneCount = 0;
        card.imageCount = 0;
        card.commentCount = 0;
        card.startDate = 0L;
        card.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());
        // Breakfast 1367 of card 1323 holds items 1455–1457.
        checklist = new KbChecklist();
        checklist.id = 1367L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "早餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1455L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "全麦贝果";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1456L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "无糖豆浆";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1457L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "水煮鸡蛋";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Lunch 1368 of card 1323 holds items 1458–1460.
        checklist = new KbChecklist();
        checklist.id = 1368L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "午餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1458L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "杂粮饭";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1459L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "清蒸鲈鱼";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1460L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "香菇油菜";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Dinner 1369 of card 1323 holds the single item 1461.
        checklist = new KbChecklist();
        checklist.id = 1369L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "晚餐";
        checklist.checklistItemCount = 1;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1461L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "蔬菜沙拉";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Card 1324, week 5 Thursday. It owns checklists 1370–1372 and items 1462–1468.
        card = new KbCard();
        card.cardId = 1324L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "周四";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 3;
        card.listDoneCount = 0;
        card.imageCount = 0;
        card.commentCount = 0;
        card.startDate = 0L;
        card.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());
        // Breakfast 1370 of card 1324 holds items 1462–1464.
        checklist = new KbChecklist();
        checklist.id = 1370L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "早餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1462L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "玉米";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1463L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "脱脂牛奶";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1464L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "水煮鸡蛋";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Lunch 1371 of card 1324 holds items 1465–1467.
        checklist = new KbChecklist();
        checklist.id = 1371L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "午餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1465L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "杂粮饭";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1466L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "黄瓜虾仁";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1467L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "凉拌西兰花";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Dinner 1372 of card 1324 holds the single item 1468.
        checklist = new KbChecklist();
        checklist.id = 1372L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "晚餐";
        checklist.checklistItemCount = 1;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1468L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "鸡肉沙拉";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Card 1325, week 5 Friday. It owns checklists 1373–1375 and items 1469–1475, closing list
        // 1305.
        card = new KbCard();
        card.cardId = 1325L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "周五";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 3;
        card.listDoneCount = 0;
        card.imageCount = 0;
        card.commentCount = 0;
        card.startDate = 0L;
        card.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());
        // Breakfast 1373 of card 1325 holds items 1469–1471.
        checklist = new KbChecklist();
        checklist.id = 1373L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "早餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1469L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "蒸红薯";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1470L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "脱脂牛奶";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1471L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "水煮鸡蛋";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Lunch 1374 of card 1325 holds items 1472–1474.
        checklist = new KbChecklist();
        checklist.id = 1374L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "午餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1472L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "杂粮饭";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1473L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "小炒牛肉";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1474L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "凉拌豆芽";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Dinner 1375 of card 1325 holds the single item 1475.
        checklist = new KbChecklist();
        checklist.id = 1375L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "晚餐";
        checklist.checklistItemCount = 1;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1475L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "海米冬瓜";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());

        // Week 6 list 1306 holds cards 1326–1330, checklists 1376–1390 and items 1476–1510.
        list = new KbList();
        list.listId = 1306L;
        list.kanbanId = kanban.id;
        list.name = "第六周";
        // Same head colour resource as 第三周, and the cards below use 第三周's frame colour too, so
        // these two weeks differ on screen only by name.
        list.headColor = ContextCompat.getColor(context, 2131099911);
        list.bodyColor = ContextCompat.getColor(context, 2131099858);
        list.headImageRscName = "kb_happy32";
        list.customOrder = Integer.MAX_VALUE;
        list.lastModified = 0L;
        db.insert("KbLists", CONFLICT_REPLACE, list.toContentValues());
        // Card 1326, week 6 Monday. It owns checklists 1376–1378 and items 1476–1482.
        card = new KbCard();
        card.cardId = 1326L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "周一";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099925);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 3;
        card.listDoneCount = 0;
        card.imageCount = 0;
        card.commentCount = 0;
        card.startDate = 0L;
        card.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());
        // Breakfast 1376 of card 1326 holds items 1476–1478.
        checklist = new KbChecklist();
        checklist.id = 1376L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "早餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1476L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "玉米";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1477L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "脱脂牛奶";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1478L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "水煮鸡蛋";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Lunch 1377 of card 1326 holds items 1479–1481.
        checklist = new KbChecklist();
        checklist.id = 1377L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "午餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1479L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "杂粮饭";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1480L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "蒜蓉虾";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1481L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "黄瓜炒木耳";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Dinner 1378 of card 1326 holds the single item 1482.
        checklist = new KbChecklist();
        checklist.id = 1378L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "晚餐";
        checklist.checklistItemCount = 1;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1482L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "辣白菜豆腐";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Card 1327, week 6 Tuesday. It owns checklists 1379–1381 and items 1483–1489.
        card = new KbCard();
        card.cardId = 1327L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "周二";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099925);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 3;
        card.listDoneCount = 0;
        card.imageCount = 0;
        card.commentCount = 0;
        card.startDate = 0L;
        card.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());
        // Breakfast 1379 of card 1327 holds items 1483–1485.
        checklist = new KbChecklist();
        checklist.id = 1379L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "早餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1483L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "蒸山药";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1484L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "水煮鸡蛋";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1485L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "橙子";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Lunch 1380 of card 1327 holds items 1486–1488.
        checklist = new KbChecklist();
        checklist.id = 1380L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "午餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1486L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "杂粮饭";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1487L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "香菜牛肉";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1488L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "蒜蓉娃娃菜";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Dinner 1381 of card 1327 holds the single item 1489.
        checklist = new KbChecklist();
        checklist.id = 1381L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "晚餐";
        checklist.checklistItemCount = 1;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1489L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "番茄鱼块";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Card 1328, week 6 Wednesday. It owns checklists 1382–1384 and items 1490–1496.
        card = new KbCard();
        card.cardId = 1328L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "周三";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099925);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 3;
        card.listDoneCount = 0;
        card.imageCount = 0;
        card.commentCount = 0;
        card.startDate = 0L;
        card.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());
        // Breakfast 1382 of card 1328 holds items 1490–1492.
        checklist = new KbChecklist();
        checklist.id = 1382L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "早餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1490L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "全麦贝果";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1491L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "无糖豆浆";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1492L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "水煮鸡蛋";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Lunch 1383 of card 1328 holds items 1493–1495.
        checklist = new KbChecklist();
        checklist.id = 1383L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "午餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1493L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "杂粮饭";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1494L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "清蒸鲈鱼";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1495L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "香菇油菜";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Dinner 1384 of card 1328 holds the single item 1496.
        checklist = new KbChecklist();
        checklist.id = 1384L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "晚餐";
        checklist.checklistItemCount = 1;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1496L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "蔬菜沙拉";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Card 1329, week 6 Thursday. It owns checklists 1385–1387 and items 1497–1503.
        card = new KbCard();
        card.cardId = 1329L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "周四";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099925);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 3;
        card.listDoneCount = 0;
        card.imageCount = 0;
        card.commentCount = 0;
        card.startDate = 0L;
        card.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());
        // Breakfast 1385 of card 1329 holds items 1497–1499.
        checklist = new KbChecklist();
        checklist.id = 1385L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "早餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1497L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "玉米";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1498L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "脱脂牛奶";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1499L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "水煮鸡蛋";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Lunch 1386 of card 1329 holds items 1500–1502.
        checklist = new KbChecklist();
        checklist.id = 1386L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "午餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1500L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "杂粮饭";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1501L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "黄瓜虾仁";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1502L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "凉拌西兰花";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Dinner 1387 of card 1329 holds the single item 1503.
        checklist = new KbChecklist();
        checklist.id = 1387L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "晚餐";
        checklist.checklistItemCount = 1;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1503L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "鸡肉沙拉";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Card 1330, week 6 Friday. It owns checklists 1388–1390 and items 1504–1510, closing list
        // 1306.
        card = new KbCard();
        card.cardId = 1330L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "周五";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099925);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 3;
        card.listDoneCount = 0;
        card.imageCount = 0;
        card.commentCount = 0;
        card.startDate = 0L;
        card.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());
        // Breakfast 1388 of card 1330 holds items 1504–1506.
        checklist = new KbChecklist();
        checklist.id = 1388L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "早餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1504L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "蒸红薯";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1505L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "脱脂牛奶";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1506L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "水煮鸡蛋";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Lunch 1389 of card 1330 holds items 1507–1509.
        checklist = new KbChecklist();
        checklist.id = 1389L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "午餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1507L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "杂粮饭";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1508L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "小炒牛肉";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1509L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "凉拌豆芽";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Dinner 1390 of card 1330 holds the single item 1510.
        checklist = new KbChecklist();
        checklist.id = 1390L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "晚餐";
        checklist.checklistItemCount = 1;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1510L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "海米冬瓜";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());

        // Week 7 list 1307 holds cards 1331–1335, checklists 1391–1405 and items 1511–1545.
        list = new KbList();
        list.listId = 1307L;
        list.kanbanId = kanban.id;
        list.name = "第七周";
        list.headColor = ContextCompat.getColor(context, 2131099912);
        list.bodyColor = ContextCompat.getColor(context, 2131099858);
        list.headImageRscName = "kb_happy32";
        list.customOrder = Integer.MAX_VALUE;
        list.lastModified = 0L;
        db.insert("KbLists", CONFLICT_REPLACE, list.toContentValues());
        // Card 1331, week 7 Monday. It owns checklists 1391–1393 and items 1511–1517.
        card = new KbCard();
        card.cardId = 1331L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "周一";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099926);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 3;
        card.listDoneCount = 0;
        card.imageCount = 0;
        card.commentCount = 0;
        card.startDate = 0L;
        card.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());
        // Breakfast 1391 of card 1331 holds items 1511–1513.
        checklist = new KbChecklist();
        checklist.id = 1391L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "早餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1511L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "玉米";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1512L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "脱脂牛奶";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1513L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "水煮鸡蛋";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Lunch 1392 of card 1331 holds items 1514–1516.
        checklist = new KbChecklist();
        checklist.id = 1392L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "午餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1514L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "杂粮饭";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1515L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "蒜蓉虾";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1516L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "黄瓜炒木耳";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Dinner 1393 of card 1331 holds the single item 1517.
        checklist = new KbChecklist();
        checklist.id = 1393L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "晚餐";
        checklist.checklistItemCount = 1;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1517L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "辣白菜豆腐";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Card 1332, week 7 Tuesday. It owns checklists 1394–1396 and items 1518–1524.
        card = new KbCard();
        card.cardId = 1332L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "周二";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099926);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 3;
        card.listDoneCount = 0;
        card.imageCount = 0;
        card.commentCount = 0;
        card.startDate = 0L;
        card.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());
        // Breakfast 1394 of card 1332 holds items 1518–1520.
        checklist = new KbChecklist();
        checklist.id = 1394L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "早餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1518L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "蒸山药";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1519L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "水煮鸡蛋";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1520L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "橙子";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Lunch 1395 of card 1332 holds items 1521–1523.
        checklist = new KbChecklist();
        checklist.id = 1395L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "午餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1521L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "杂粮饭";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1522L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "香菜牛肉";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1523L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "蒜蓉娃娃菜";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Dinner 1396 of card 1332 holds the single item 1524.
        checklist = new KbChecklist();
        checklist.id = 1396L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "晚餐";
        checklist.checklistItemCount = 1;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1524L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "番茄鱼块";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Card 1333, week 7 Wednesday. It owns checklists 1397–1399 and items 1525–1531.
        card = new KbCard();
        card.cardId = 1333L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "周三";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099926);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 3;
        card.listDoneCount = 0;
        card.imageCount = 0;
        card.commentCount = 0;
        card.startDate = 0L;
        card.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());
        // Breakfast 1397 of card 1333 holds items 1525–1527.
        checklist = new KbChecklist();
        checklist.id = 1397L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "早餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1525L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "全麦贝果";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1526L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "无糖豆浆";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1527L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "水煮鸡蛋";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Lunch 1398 of card 1333 holds items 1528–1530.
        checklist = new KbChecklist();
        checklist.id = 1398L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "午餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1528L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "杂粮饭";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1529L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "清蒸鲈鱼";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1530L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "香菇油菜";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Dinner 1399 of card 1333 holds the single item 1531.
        checklist = new KbChecklist();
        checklist.id = 1399L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "晚餐";
        checklist.checklistItemCount = 1;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1531L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "蔬菜沙拉";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Card 1334, week 7 Thursday. It owns checklists 1400–1402 and items 1532–1538.
        card = new KbCard();
        card.cardId = 1334L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "周四";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099926);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 3;
        card.listDoneCount = 0;
        card.imageCount = 0;
        card.commentCount = 0;
        card.startDate = 0L;
        card.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());
        // Breakfast 1400 of card 1334 holds items 1532–1534.
        checklist = new KbChecklist();
        checklist.id = 1400L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "早餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1532L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "玉米";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1533L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "脱脂牛奶";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1534L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "水煮鸡蛋";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Lunch 1401 of card 1334 holds items 1535–1537.
        checklist = new KbChecklist();
        checklist.id = 1401L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "午餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1535L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "杂粮饭";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1536L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "黄瓜虾仁";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1537L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "凉拌西兰花";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Dinner 1402 of card 1334 holds the single item 1538.
        checklist = new KbChecklist();
        checklist.id = 1402L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "晚餐";
        checklist.checklistItemCount = 1;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1538L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "鸡肉沙拉";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Card 1335, week 7 Friday. It owns checklists 1403–1405 and items 1539–1545, closing list
        // 1307.
        card = new KbCard();
        card.cardId = 1335L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "周五";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099926);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 3;
        card.listDoneCount = 0;
        card.imageCount = 0;
        card.commentCount = 0;
        card.startDate = 0L;
        card.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());
        // Breakfast 1403 of card 1335 holds items 1539–1541.
        checklist = new KbChecklist();
        checklist.id = 1403L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "早餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1539L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "蒸红薯";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1540L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "脱脂牛奶";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1541L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "水煮鸡蛋";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Lunch 1404 of card 1335 holds items 1542–1544.
        checklist = new KbChecklist();
        checklist.id = 1404L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "午餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1542L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "杂粮饭";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1543L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "小炒牛肉";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1544L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "凉拌豆芽";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Dinner 1405 of card 1335 holds the single item 1545.
        checklist = new KbChecklist();
        checklist.id = 1405L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "晚餐";
        checklist.checklistItemCount = 1;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1545L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "海米冬瓜";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());

        // Week 8 list 1308 is the last. It holds cards 1336–1340, checklists 1406–1420 and items
        // 1546–1580, so the highest ids written are 1308, 1340, 1420 and 1580.
        list = new KbList();
        list.listId = 1308L;
        list.kanbanId = kanban.id;
        list.name = "第八周";
        list.headColor = ContextCompat.getColor(context, 2131099913);
        list.bodyColor = ContextCompat.getColor(context, 2131099858);
        list.headImageRscName = "kb_happy32";
        list.customOrder = Integer.MAX_VALUE;
        list.lastModified = 0L;
        db.insert("KbLists", CONFLICT_REPLACE, list.toContentValues());
        // Card 1336, week 8 Monday. It owns checklists 1406–1408 and items 1546–1552.
        card = new KbCard();
        card.cardId = 1336L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "周一";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099927);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 3;
        card.listDoneCount = 0;
        card.imageCount = 0;
        card.commentCount = 0;
        card.startDate = 0L;
        card.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());
        // Breakfast 1406 of card 1336 holds items 1546–1548.
        checklist = new KbChecklist();
        checklist.id = 1406L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "早餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1546L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "玉米";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1547L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "脱脂牛奶";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1548L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "水煮鸡蛋";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Lunch 1407 of card 1336 holds items 1549–1551.
        checklist = new KbChecklist();
        checklist.id = 1407L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "午餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1549L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "杂粮饭";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1550L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "蒜蓉虾";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1551L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "黄瓜炒木耳";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Dinner 1408 of card 1336 holds the single item 1552.
        checklist = new KbChecklist();
        checklist.id = 1408L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "晚餐";
        checklist.checklistItemCount = 1;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1552L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "辣白菜豆腐";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Card 1337, week 8 Tuesday. It owns checklists 1409–1411 and items 1553–1559.
        card = new KbCard();
        card.cardId = 1337L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "周二";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099927);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 3;
        card.listDoneCount = 0;
        card.imageCount = 0;
        card.commentCount = 0;
        card.startDate = 0L;
        card.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());
        // Breakfast 1409 of card 1337 holds items 1553–1555.
        checklist = new KbChecklist();
        checklist.id = 1409L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "早餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1553L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "蒸山药";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1554L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "水煮鸡蛋";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1555L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "橙子";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Lunch 1410 of card 1337 holds items 1556–1558.
        checklist = new KbChecklist();
        checklist.id = 1410L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "午餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1556L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "杂粮饭";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1557L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "香菜牛肉";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1558L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "蒜蓉娃娃菜";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Dinner 1411 of card 1337 holds the single item 1559.
        checklist = new KbChecklist();
        checklist.id = 1411L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "晚餐";
        checklist.checklistItemCount = 1;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1559L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "番茄鱼块";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Card 1338, week 8 Wednesday. It owns checklists 1412–1414 and items 1560–1566.
        card = new KbCard();
        card.cardId = 1338L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "周三";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099927);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 3;
        card.listDoneCount = 0;
        card.imageCount = 0;
        card.commentCount = 0;
        card.startDate = 0L;
        card.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());
        // Breakfast 1412 of card 1338 holds items 1560–1562.
        checklist = new KbChecklist();
        checklist.id = 1412L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "早餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1560L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "全麦贝果";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1561L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "无糖豆浆";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1562L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "水煮鸡蛋";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Lunch 1413 of card 1338 holds items 1563–1565.
        checklist = new KbChecklist();
        checklist.id = 1413L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "午餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1563L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "杂粮饭";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1564L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "清蒸鲈鱼";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1565L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "香菇油菜";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Dinner 1414 of card 1338 holds the single item 1566.
        checklist = new KbChecklist();
        checklist.id = 1414L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "晚餐";
        checklist.checklistItemCount = 1;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1566L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "蔬菜沙拉";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Card 1339, week 8 Thursday. It owns checklists 1415–1417 and items 1567–1573.
        card = new KbCard();
        card.cardId = 1339L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "周四";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099927);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 3;
        card.listDoneCount = 0;
        card.imageCount = 0;
        card.commentCount = 0;
        card.startDate = 0L;
        card.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());
        // Breakfast 1415 of card 1339 holds items 1567–1569.
        checklist = new KbChecklist();
        checklist.id = 1415L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "早餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1567L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "玉米";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1568L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "脱脂牛奶";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1569L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "水煮鸡蛋";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Lunch 1416 of card 1339 holds items 1570–1572.
        checklist = new KbChecklist();
        checklist.id = 1416L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "午餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1570L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "杂粮饭";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1571L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "黄瓜虾仁";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1572L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "凉拌西兰花";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Dinner 1417 of card 1339 holds the single item 1573.
        checklist = new KbChecklist();
        checklist.id = 1417L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "晚餐";
        checklist.checklistItemCount = 1;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1573L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "鸡肉沙拉";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Card 1340, week 8 Friday, is the last card. It owns checklists 1418–1420 and items
        // 1574–1580. A new card added after it would start at 1341, checklist 1421 and item 1581
        // to keep the ranges unbroken.
        card = new KbCard();
        card.cardId = 1340L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "周五";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099927);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 3;
        card.listDoneCount = 0;
        card.imageCount = 0;
        card.commentCount = 0;
        card.startDate = 0L;
        card.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());
        // Breakfast 1418 of card 1340 holds items 1574–1576.
        checklist = new KbChecklist();
        checklist.id = 1418L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "早餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1574L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "蒸红薯";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1575L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "脱脂牛奶";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1576L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "水煮鸡蛋";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Lunch 1419 of card 1340 holds items 1577–1579.
        checklist = new KbChecklist();
        checklist.id = 1419L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "午餐";
        checklist.checklistItemCount = 3;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1577L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "杂粮饭";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1578L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "小炒牛肉";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1579L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "凉拌豆芽";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
        // Dinner 1420 of card 1340 holds item 1580, the final row this method writes.
        checklist = new KbChecklist();
        checklist.id = 1420L;
        checklist.kanbanId = 13L;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "晚餐";
        checklist.checklistItemCount = 1;
        checklist.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());
        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1580L;
        checklistItem.kanbanId = 13L;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "海米冬瓜";
        checklistItem.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
    }

    // Replaces the built-in yearly wish list board with its label, lists and cards.
    public static void seedDefaultKanban(Context context, SupportSQLiteDatabase database) {
        // kanban template: yearly wish list
        long yearlyGoalKanbanId = 14L;
        // This runs before any insert. Moved after them, it would act on the rows just written. No
        // transaction is opened here, so a failure partway leaves whatever was already deleted or
        // inserted.
        deleteKanban(database, yearlyGoalKanbanId);
        Kanban kanban = new Kanban();
        kanban.id = yearlyGoalKanbanId;
        kanban.templateType = 1;
        // The title takes the first element of dateParts for the current time, so it follows the
        // device clock on each run. The startDate and endDate below stay fixed.
        kanban.name = Utilities.dateParts(new Date().getTime())[0] + "年目标愿望清单";
        // The character built from the hex string is appended to the end of the description.
        kanban.description = "努力学习，踏实工作，努力实现生活中的每一个愿望。" + Utilities.emojiFromHex("1F9D9");
        kanban.status = 0;
        kanban.archived = 0;
        // These are fixed epoch-millisecond bounds and are not derived from the current time. The
        // span is 1735660799000 - 1704067200000 = 31,593,599,000 ms, which is 365 days plus
        // 15:59:59.
        kanban.startDate = 1704067200000L;
        kanban.endDate = 1735660799000L;
        // ContextCompat.getColor resolves the resource to a color int for this context. The row
        // stores that resolved value, not the resource id.
        kanban.frameColor = ContextCompat.getColor(context, 2131099916);
        kanban.boardColor = ContextCompat.getColor(context, R.color.white);
        kanban.boardDrawableName = "";
        kanban.rrule = "";
        kanban.eventId = 0;
        kanban.reminderId = 0;
        kanban.customOrder = 3;
        kanban.lastModified = 0;
        // With CONFLICT_REPLACE, an existing row that clashes on a key is deleted and this one
        // written in its place. Together with the fixed ids, that makes the seed repeatable.
        database.insert("KbKanbans", SQLiteDatabase.CONFLICT_REPLACE, kanban.toContentValues());

        // The label is built from the kanban object inserted above and takes the first color of
        // the label palette.
        KbLabel label = KbLabel.create("内置", ColorPalettes.getPastelColors(context)[0], kanban, true);
        // Assigned after create(), so this id replaces any id the factory set. Keeping it fixed
        // lets a rerun hit the same row.
        label.id = 11401;
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());

        // kanban list
        KbList wishListList = new KbList();
        // List ids 1401–1403 are only checked for conflicts inside KbLists. Card ids starting at
        // 1401 live in KbCards and do not clash with them.
        wishListList.listId = 1401;
        // Every list and card copies kanban.id rather than repeating 14, so the whole board moves
        // if yearlyGoalKanbanId changes.
        wishListList.kanbanId = kanban.id;
        wishListList.name = "哪天实现都行的愿望";
        // All three lists share the body color resource and differ only in head color and head
        // image.
        wishListList.headColor = ContextCompat.getColor(context, 2131099905);
        wishListList.bodyColor = ContextCompat.getColor(context, 2131099858);
        wishListList.headImageRscName = "kb_sun32";
        // All three lists get Integer.MAX_VALUE, so customOrder alone does not decide their
        // relative order.
        wishListList.customOrder = Integer.MAX_VALUE;
        wishListList.lastModified = 0;
        // Each list is inserted before the cards that point at it.
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, wishListList.toContentValues());

        // kanban card
        KbCard wishCard1 = new KbCard();
        // Card ids run 1401–1427 across the whole board with no gaps: 1401–1408 here, 1409–1420 in
        // the reading list, 1421–1427 in the skills list. A new card needs an unused id, or
        // REPLACE will overwrite an existing card.
        wishCard1.cardId = 1401;
        wishCard1.kanbanId = kanban.id;
        // Taken from the list object, so the card stays attached to the list inserted just above
        // even if that list id changes.
        wishCard1.listId = wishListList.listId;
        wishCard1.name = "搞个对象";
        wishCard1.description = "";
        // Every card in this list uses the same frame color resource. Each of the other two lists
        // has its own, so the frame color marks which list a card was seeded into.
        wishCard1.frameColor = ContextCompat.getColor(context, 2131099919);
        wishCard1.boardColor = ContextCompat.getColor(context, R.color.white);
        wishCard1.listCount = 0;
        wishCard1.listDoneCount = 0;
        wishCard1.status = 0;
        wishCard1.commentCount = 0;
        // All seeded cards start with zero dates, zero counts and status 0, unlike the board,
        // which has fixed start and end dates.
        wishCard1.startDate = 0;
        wishCard1.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, wishCard1.toContentValues());

        KbCard wishCard2 = new KbCard();
        wishCard2.cardId = 1402;
        wishCard2.kanbanId = kanban.id;
        wishCard2.listId = wishListList.listId;
        wishCard2.name = "看一场演唱会";
        wishCard2.description = "";
        wishCard2.frameColor = ContextCompat.getColor(context, 2131099919);
        wishCard2.boardColor = ContextCompat.getColor(context, R.color.white);
        wishCard2.listCount = 0;
        wishCard2.listDoneCount = 0;
        wishCard2.status = 0;
        wishCard2.commentCount = 0;
        wishCard2.startDate = 0;
        wishCard2.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, wishCard2.toContentValues());

        KbCard wishCard3 = new KbCard();
        wishCard3.cardId = 1403;
        wishCard3.kanbanId = kanban.id;
        wishCard3.listId = wishListList.listId;
        wishCard3.name = "换一辆公路车";
        wishCard3.description = "";
        wishCard3.frameColor = ContextCompat.getColor(context, 2131099919);
        wishCard3.boardColor = ContextCompat.getColor(context, R.color.white);
        wishCard3.listCount = 0;
        wishCard3.listDoneCount = 0;
        wishCard3.status = 0;
        wishCard3.commentCount = 0;
        wishCard3.startDate = 0;
        wishCard3.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, wishCard3.toContentValues());

        KbCard wishCard4 = new KbCard();
        wishCard4.cardId = 1404;
        wishCard4.kanbanId = kanban.id;
        wishCard4.listId = wishListList.listId;
        wishCard4.name = "去东北搓一次澡";
        wishCard4.description = "";
        wishCard4.frameColor = ContextCompat.getColor(context, 2131099919);
        wishCard4.boardColor = ContextCompat.getColor(context, R.color.white);
        wishCard4.listCount = 0;
        wishCard4.listDoneCount = 0;
        wishCard4.status = 0;
        wishCard4.commentCount = 0;
        wishCard4.startDate = 0;
        wishCard4.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, wishCard4.toContentValues());

        KbCard wishCard5 = new KbCard();
        wishCard5.cardId = 1405;
        wishCard5.kanbanId = kanban.id;
        wishCard5.listId = wishListList.listId;
        wishCard5.name = "在观音桥吃顿火锅";
        wishCard5.description = "";
        wishCard5.frameColor = ContextCompat.getColor(context, 2131099919);
        wishCard5.boardColor = ContextCompat.getColor(context, R.color.white);
        wishCard5.listCount = 0;
        wishCard5.listDoneCount = 0;
        wishCard5.status = 0;
        wishCard5.commentCount = 0;
        wishCard5.startDate = 0;
        wishCard5.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, wishCard5.toContentValues());

        KbCard wishCard6 = new KbCard();
        wishCard6.cardId = 1406;
        wishCard6.kanbanId = kanban.id;
        wishCard6.listId = wishListList.listId;
        wishCard6.name = "骑一趟独库公路";
        wishCard6.description = "";
        wishCard6.frameColor = ContextCompat.getColor(context, 2131099919);
        wishCard6.boardColor = ContextCompat.getColor(context, R.color.white);
        wishCard6.listCount = 0;
        wishCard6.listDoneCount = 0;
        wishCard6.status = 0;
        wishCard6.commentCount = 0;
        wishCard6.startDate = 0;
        wishCard6.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, wishCard6.toContentValues());

        KbCard wishCard7 = new KbCard();
        wishCard7.cardId = 1407;
        wishCard7.kanbanId = kanban.id;
        wishCard7.listId = wishListList.listId;
        wishCard7.name = "听一次相声";
        wishCard7.description = "";
        wishCard7.frameColor = ContextCompat.getColor(context, 2131099919);
        wishCard7.boardColor = ContextCompat.getColor(context, R.color.white);
        wishCard7.listCount = 0;
        wishCard7.listDoneCount = 0;
        wishCard7.status = 0;
        wishCard7.commentCount = 0;
        wishCard7.startDate = 0;
        wishCard7.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, wishCard7.toContentValues());

        KbCard wishCard8 = new KbCard();
        wishCard8.cardId = 1408;
        wishCard8.kanbanId = kanban.id;
        wishCard8.listId = wishListList.listId;
        wishCard8.name = "看一场话剧";
        wishCard8.description = "";
        wishCard8.frameColor = ContextCompat.getColor(context, 2131099919);
        wishCard8.boardColor = ContextCompat.getColor(context, R.color.white);
        wishCard8.listCount = 0;
        wishCard8.listDoneCount = 0;
        wishCard8.status = 0;
        wishCard8.commentCount = 0;
        wishCard8.startDate = 0;
        wishCard8.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, wishCard8.toContentValues());

        // The second list holds twelve cards, 1409–1420, one for each month named in the card
        // titles (1月 to 12月).
        KbList readListList = new KbList();
        readListList.listId = 1402;
        readListList.kanbanId = kanban.id;
        readListList.name = "每月读一本书";
        readListList.headColor = ContextCompat.getColor(context, 2131099914);
        readListList.bodyColor = ContextCompat.getColor(context, 2131099858);
        readListList.headImageRscName = "kb_moon32";
        readListList.customOrder = Integer.MAX_VALUE;
        readListList.lastModified = 0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, readListList.toContentValues());

        // The numeric prefix in each name gives the month order. The cards have no separate order
        // field set here.
        KbCard readCard1 = new KbCard();
        readCard1.cardId = 1409;
        readCard1.kanbanId = kanban.id;
        readCard1.listId = readListList.listId;
        readCard1.name = "1月《活着》";
        readCard1.description = "";
        readCard1.frameColor = ContextCompat.getColor(context, 2131099928);
        readCard1.boardColor = ContextCompat.getColor(context, R.color.white);
        readCard1.listCount = 0;
        readCard1.listDoneCount = 0;
        readCard1.status = 0;
        readCard1.commentCount = 0;
        readCard1.startDate = 0;
        readCard1.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, readCard1.toContentValues());

        KbCard readCard2 = new KbCard();
        readCard2.cardId = 1410;
        readCard2.kanbanId = kanban.id;
        readCard2.listId = readListList.listId;
        readCard2.name = "2月《杀死一只知更鸟》";
        readCard2.description = "";
        readCard2.frameColor = ContextCompat.getColor(context, 2131099928);
        readCard2.boardColor = ContextCompat.getColor(context, R.color.white);
        readCard2.listCount = 0;
        readCard2.listDoneCount = 0;
        readCard2.status = 0;
        readCard2.commentCount = 0;
        readCard2.startDate = 0;
        readCard2.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, readCard2.toContentValues());

        KbCard readCard3 = new KbCard();
        readCard3.cardId = 1411;
        readCard3.kanbanId = kanban.id;
        readCard3.listId = readListList.listId;
        readCard3.name = "3月《追风筝的人》";
        readCard3.description = "";
        readCard3.frameColor = ContextCompat.getColor(context, 2131099928);
        readCard3.boardColor = ContextCompat.getColor(context, R.color.white);
        readCard3.listCount = 0;
        readCard3.listDoneCount = 0;
        readCard3.status = 0;
        readCard3.commentCount = 0;
        readCard3.startDate = 0;
        readCard3.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, readCard3.toContentValues());

        KbCard readCard4 = new KbCard();
        readCard4.cardId = 1412;
        readCard4.kanbanId = kanban.id;
        readCard4.listId = readListList.listId;
        readCard4.name = "4月《月亮与六便士》";
        readCard4.description = "";
        readCard4.frameColor = ContextCompat.getColor(context, 2131099928);
        readCard4.boardColor = ContextCompat.getColor(context, R.color.white);
        readCard4.listCount = 0;
        readCard4.listDoneCount = 0;
        readCard4.status = 0;
        readCard4.commentCount = 0;
        readCard4.startDate = 0;
        readCard4.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, readCard4.toContentValues());

        KbCard readCard5 = new KbCard();
        readCard5.cardId = 1413;
        readCard5.kanbanId = kanban.id;
        readCard5.listId = readListList.listId;
        readCard5.name = "5月《平凡的世界》";
        readCard5.description = "";
        readCard5.frameColor = ContextCompat.getColor(context, 2131099928);
        readCard5.boardColor = ContextCompat.getColor(context, R.color.white);
        readCard5.listCount = 0;
        readCard5.listDoneCount = 0;
        readCard5.status = 0;
        readCard5.commentCount = 0;
        readCard5.startDate = 0;
        readCard5.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, readCard5.toContentValues());

        KbCard readCard6 = new KbCard();
        readCard6.cardId = 1414;
        readCard6.kanbanId = kanban.id;
        readCard6.listId = readListList.listId;
        readCard6.name = "6月《小妇人》";
        readCard6.description = "";
        readCard6.frameColor = ContextCompat.getColor(context, 2131099928);
        readCard6.boardColor = ContextCompat.getColor(context, R.color.white);
        readCard6.listCount = 0;
        readCard6.listDoneCount = 0;
        readCard6.status = 0;
        readCard6.commentCount = 0;
        readCard6.startDate = 0;
        readCard6.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, readCard6.toContentValues());

        KbCard readCard7 = new KbCard();
        readCard7.cardId = 1415;
        readCard7.kanbanId = kanban.id;
        readCard7.listId = readListList.listId;
        readCard7.name = "7月《爱玛》";
        readCard7.description = "";
        readCard7.frameColor = ContextCompat.getColor(context, 2131099928);
        readCard7.boardColor = ContextCompat.getColor(context, R.color.white);
        readCard7.listCount = 0;
        readCard7.listDoneCount = 0;
        readCard7.status = 0;
        readCard7.commentCount = 0;
        readCard7.startDate = 0;
        readCard7.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, readCard7.toContentValues());

        KbCard readCard8 = new KbCard();
        readCard8.cardId = 1416;
        readCard8.kanbanId = kanban.id;
        readCard8.listId = readListList.listId;
        readCard8.name = "8月《云边有个小卖部》";
        readCard8.description = "";
        readCard8.frameColor = ContextCompat.getColor(context, 2131099928);
        readCard8.boardColor = ContextCompat.getColor(context, R.color.white);
        readCard8.listCount = 0;
        readCard8.listDoneCount = 0;
        readCard8.status = 0;
        readCard8.commentCount = 0;
        readCard8.startDate = 0;
        readCard8.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, readCard8.toContentValues());

        KbCard readCard9 = new KbCard();
        readCard9.cardId = 1417;
        readCard9.kanbanId = kanban.id;
        readCard9.listId = readListList.listId;
        readCard9.name = "9月《山茶文具店》";
        readCard9.description = "";
        readCard9.frameColor = ContextCompat.getColor(context, 2131099928);
        readCard9.boardColor = ContextCompat.getColor(context, R.color.white);
        readCard9.listCount = 0;
        readCard9.listDoneCount = 0;
        readCard9.status = 0;
        readCard9.commentCount = 0;
        readCard9.startDate = 0;
        readCard9.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, readCard9.toContentValues());

        KbCard readCard10 = new KbCard();
        readCard10.cardId = 1418;
        readCard10.kanbanId = kanban.id;
        readCard10.listId = readListList.listId;
        readCard10.name = "10月《解忧杂货店》";
        readCard10.description = "";
        readCard10.frameColor = ContextCompat.getColor(context, 2131099928);
        readCard10.boardColor = ContextCompat.getColor(context, R.color.white);
        readCard10.listCount = 0;
        readCard10.listDoneCount = 0;
        readCard10.status = 0;
        readCard10.commentCount = 0;
        readCard10.startDate = 0;
        readCard10.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, readCard10.toContentValues());

        KbCard readCard11 = new KbCard();
        readCard11.cardId = 1419;
        readCard11.kanbanId = kanban.id;
        readCard11.listId = readListList.listId;
        readCard11.name = "11月《人间值得》";
        readCard11.description = "";
        readCard11.frameColor = ContextCompat.getColor(context, 2131099928);
        readCard11.boardColor = ContextCompat.getColor(context, R.color.white);
        readCard11.listCount = 0;
        readCard11.listDoneCount = 0;
        readCard11.status = 0;
        readCard11.commentCount = 0;
        readCard11.startDate = 0;
        readCard11.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, readCard11.toContentValues());

        KbCard readCard12 = new KbCard();
        readCard12.cardId = 1420;
        readCard12.kanbanId = kanban.id;
        readCard12.listId = readListList.listId;
        readCard12.name = "12月《面纱》";
        readCard12.description = "";
        readCard12.frameColor = ContextCompat.getColor(context, 2131099928);
        readCard12.boardColor = ContextCompat.getColor(context, R.color.white);
        readCard12.listCount = 0;
        readCard12.listDoneCount = 0;
        readCard12.status = 0;
        readCard12.commentCount = 0;
        readCard12.startDate = 0;
        readCard12.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, readCard12.toContentValues());


        // The third list holds seven cards, 1421–1427. Its list id 1403 follows straight on from
        // 1402.
        KbList todoListList = new KbList();
        todoListList.listId = 1403;
        todoListList.kanbanId = kanban.id;
        todoListList.name = "Get一项新技能";
        todoListList.headColor = ContextCompat.getColor(context, 2131099913);
        todoListList.bodyColor = ContextCompat.getColor(context, 2131099858);
        todoListList.headImageRscName = "kb_star32";
        todoListList.customOrder = Integer.MAX_VALUE;
        todoListList.lastModified = 0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, todoListList.toContentValues());
        
        KbCard todoCard1 = new KbCard();
        todoCard1.cardId = 1421;
        todoCard1.kanbanId = kanban.id;
        todoCard1.listId = todoListList.listId;
        todoCard1.name = "学会拉花";
        todoCard1.description = "";
        todoCard1.frameColor = ContextCompat.getColor(context, 2131099927);
        todoCard1.boardColor = ContextCompat.getColor(context, R.color.white);
        todoCard1.listCount = 0;
        todoCard1.listDoneCount = 0;
        todoCard1.status = 0;
        todoCard1.commentCount = 0;
        todoCard1.startDate = 0;
        todoCard1.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, todoCard1.toContentValues());

        KbCard todoCard2 = new KbCard();
        todoCard2.cardId = 1422;
        todoCard2.kanbanId = kanban.id;
        todoCard2.listId = todoListList.listId;
        todoCard2.name = "学会自由泳";
        todoCard2.description = "";
        todoCard2.frameColor = ContextCompat.getColor(context, 2131099927);
        todoCard2.boardColor = ContextCompat.getColor(context, R.color.white);
        todoCard2.listCount = 0;
        todoCard2.listDoneCount = 0;
        todoCard2.status = 0;
        todoCard2.commentCount = 0;
        todoCard2.startDate = 0;
        todoCard2.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, todoCard2.toContentValues());

        KbCard todoCard3 = new KbCard();
        todoCard3.cardId = 1423;
        todoCard3.kanbanId = kanban.id;
        todoCard3.listId = todoListList.listId;
        todoCard3.name = "学会化妆";
        todoCard3.description = "";
        todoCard3.frameColor = ContextCompat.getColor(context, 2131099927);
        todoCard3.boardColor = ContextCompat.getColor(context, R.color.white);
        todoCard3.listCount = 0;
        todoCard3.listDoneCount = 0;
        todoCard3.status = 0;
        todoCard3.commentCount = 0;
        todoCard3.startDate = 0;
        todoCard3.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, todoCard3.toContentValues());

        KbCard todoCard4 = new KbCard();
        todoCard4.cardId = 1424;
        todoCard4.kanbanId = kanban.id;
        todoCard4.listId = todoListList.listId;
        todoCard4.name = "学几道小菜";
        todoCard4.description = "";
        todoCard4.frameColor = ContextCompat.getColor(context, 2131099927);
        todoCard4.boardColor = ContextCompat.getColor(context, R.color.white);
        todoCard4.listCount = 0;
        todoCard4.listDoneCount = 0;
        todoCard4.status = 0;
        todoCard4.commentCount = 0;
        todoCard4.startDate = 0;
        todoCard4.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, todoCard4.toContentValues());

        KbCard todoCard5 = new KbCard();
        todoCard5.cardId = 1425;
        todoCard5.kanbanId = kanban.id;
        todoCard5.listId = todoListList.listId;
        todoCard5.name = "学学理财";
        // The escaped quotes are part of the stored text.
        todoCard5.description = "试试\"大小记账\"APP";
        todoCard5.frameColor = ContextCompat.getColor(context, 2131099927);
        todoCard5.boardColor = ContextCompat.getColor(context, R.color.white);
        todoCard5.listCount = 0;
        todoCard5.listDoneCount = 0;
        todoCard5.status = 0;
        todoCard5.commentCount = 0;
        todoCard5.startDate = 0;
        todoCard5.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, todoCard5.toContentValues());

        KbCard todoCard6 = new KbCard();
        todoCard6.cardId = 1426;
        todoCard6.kanbanId = kanban.id;
        todoCard6.listId = todoListList.listId;
        todoCard6.name = "学会尤克里里";
        todoCard6.description = "";
        todoCard6.frameColor = ContextCompat.getColor(context, 2131099927);
        todoCard6.boardColor = ContextCompat.getColor(context, R.color.white);
        todoCard6.listCount = 0;
        todoCard6.listDoneCount = 0;
        todoCard6.status = 0;
        todoCard6.commentCount = 0;
        todoCard6.startDate = 0;
        todoCard6.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, todoCard6.toContentValues());

        KbCard todoCard7 = new KbCard();
        todoCard7.cardId = 1427;
        todoCard7.kanbanId = kanban.id;
        todoCard7.listId = todoListList.listId;
        todoCard7.name = "学会收纳";
        todoCard7.description = "";
        todoCard7.frameColor = ContextCompat.getColor(context, 2131099927);
        todoCard7.boardColor = ContextCompat.getColor(context, R.color.white);
        todoCard7.listCount = 0;
        todoCard7.listDoneCount = 0;
        todoCard7.status = 0;
        todoCard7.commentCount = 0;
        todoCard7.startDate = 0;
        todoCard7.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, todoCard7.toContentValues());
    }

    /**
     * Rebuilds built-in board 15. Rows go in parent-first order: board, label, then each list
     * followed by its cards, and each card followed by its checklist and items. Every child copies
     * its parent id from the object most recently built above it, so reordering blocks moves
     * children onto other parents.
     */
    public static void seedDefaults2(Context context, SupportSQLiteDatabase database) {
        // Must stay ahead of every insert. Called after them, it would act on the board that was
        // just seeded.
        deleteKanban(database, 15);
        Kanban kanban = new Kanban();
        // All child ids share this board's 15 prefix: lists 1501–1504, cards 1501–1522, checklists
        // 1501–1503, items 1581–1589. Changing the board id means updating them, and also the
        // literal kanbanId = 15 on checklists and items, which does not follow kanban.id.
        kanban.id = 15;
        kanban.templateType = 1;
        // Name and description are literal text rather than string resources, so the stored board
        // keeps this wording whatever the device locale.
        kanban.name = "七年级上期末复习";
        kanban.description = "按科目分区，按知识点或章节设置清单，全面掌握复习进度。";
        kanban.status = 0;
        kanban.archived = 0;
        kanban.startDate = 0;
        kanban.endDate = 0;
        // getColor resolves the resource to an ARGB int at seed time. The row stores that int, so
        // a later change to the color resource does not reach rows already seeded.
        kanban.frameColor = ContextCompat.getColor(context, 2131099917);
        kanban.boardColor = ContextCompat.getColor(context, R.color.white);
        kanban.boardDrawableName = "";
        kanban.rrule = "";
        kanban.eventId = 0;
        kanban.reminderId = 0;
        // The board and every list get the same MAX_VALUE, so this field alone puts the lists in
        // no order relative to each other.
        kanban.customOrder = Integer.MAX_VALUE;
        kanban.lastModified = 0;
        // With CONFLICT_REPLACE, a row that collides on a unique key (such as a repeated fixed id)
        // is deleted and this one inserted. Rerunning the seeder then replaces rows on those keys
        // instead of failing.
        database.insert("KbKanbans", SQLiteDatabase.CONFLICT_REPLACE, kanban.toContentValues());

        // Uses the first pastel color, so the palette must have at least one entry or this throws
        // ArrayIndexOutOfBoundsException.
        KbLabel kbLabel = KbLabel.create("内置", ColorPalettes.getPastelColors(context)[0], kanban, true);
        // Overrides the id on the label returned by create, so the stored row always gets 11501.
        kbLabel.id = 11501;
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, kbLabel.toContentValues());

        // kbList is reassigned for each subject. Cards read kbList.listId, so a card must be built
        // after its list's block and before the next new KbList().
        KbList kbList = new KbList();
        kbList.listId = 1501;
        kbList.kanbanId = kanban.id;
        kbList.name = "语文";
        kbList.headColor = ContextCompat.getColor(context, 2131099907);
        kbList.bodyColor = ContextCompat.getColor(context, 2131099858);
        kbList.headImageRscName = "kb_flower32";
        kbList.customOrder = Integer.MAX_VALUE;
        kbList.lastModified = 0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, kbList.toContentValues());

        // A card with no checklist rows keeps listCount at 0.
        KbCard kbCard = new KbCard();
        kbCard.cardId = 1501;
        kbCard.kanbanId = kanban.id;
        kbCard.listId = kbList.listId;
        kbCard.name = "说明";
        kbCard.description = "按模块创建便笺清单。";
        kbCard.frameColor = ContextCompat.getColor(context, 2131099861);
        kbCard.boardColor = ContextCompat.getColor(context, R.color.white);
        kbCard.listCount = 0;
        kbCard.listDoneCount = 0;
        kbCard.status = 0;
        kbCard.commentCount = 0;
        kbCard.startDate = 0;
        kbCard.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, kbCard.toContentValues());
        // kbCard is reassigned for each card. Checklists and items read kbCard.cardId, so they
        // must be inserted before the next new KbCard(), or they attach to the following card.
        kbCard = new KbCard();
        kbCard.cardId = 1502;
        kbCard.kanbanId = kanban.id;
        kbCard.listId = kbList.listId;
        kbCard.name = "字词基础";
        kbCard.description = "默写字词。";
        kbCard.frameColor = ContextCompat.getColor(context, 2131099921);
        kbCard.boardColor = ContextCompat.getColor(context, R.color.white);
        // This is a stored counter, not a computed one. The 1 matches the single checklist
        // inserted for this card, so adding or removing a checklist here means changing it too.
        kbCard.listCount = 1;
        kbCard.listDoneCount = 0;
        kbCard.status = 0;
        kbCard.commentCount = 0;
        kbCard.startDate = 0;
        kbCard.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, kbCard.toContentValues());

        KbChecklist kbChecklist = new KbChecklist();
        kbChecklist.id = 1501;
        // A literal 15, not kanban.id; it has to equal the board id set above.
        kbChecklist.kanbanId = 15;
        kbChecklist.listId = kbList.listId;
        kbChecklist.cardId = kbCard.cardId;
        kbChecklist.name = "默写任务：";
        // Must equal the number of items inserted with checklistId 1501: three (items 1581–1583).
        kbChecklist.checklistItemCount = 3;
        kbChecklist.checklistItemDoneCount = 0;
        database.insert("KbChecklists", SQLiteDatabase.CONFLICT_REPLACE, kbChecklist.toContentValues());

        ChecklistItem checklistItem = new ChecklistItem();
        checklistItem.itemId = 1581;
        checklistItem.kanbanId = 15;
        checklistItem.listId = kbList.listId;
        checklistItem.cardId = kbCard.cardId;
        checklistItem.checklistId = kbChecklist.id;
        // Status is set per item and is not carried into checklistItemDoneCount, which is written
        // as its own literal.
        checklistItem.status = 1;
        checklistItem.name = "第一课";
        database.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, checklistItem.toContentValues());

        // Item ids keep counting across checklists (1581–1589) instead of restarting per
        // checklist, and start past board 13's items 1301–1580, so each stays distinct in
        // KbChecklistItems.
        ChecklistItem checklistItem2 = new ChecklistItem();
        checklistItem2.itemId = 1582;
        checklistItem2.kanbanId = 15;
        checklistItem2.listId = kbList.listId;
        checklistItem2.cardId = kbCard.cardId;
        checklistItem2.checklistId = kbChecklist.id;
        checklistItem2.status = 1;
        checklistItem2.name = "第二课";
        database.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, checklistItem2.toContentValues());

        ChecklistItem checklistItem3 = new ChecklistItem();
        checklistItem3.itemId = 1583;
        checklistItem3.kanbanId = 15;
        checklistItem3.listId = kbList.listId;
        checklistItem3.cardId = kbCard.cardId;
        checklistItem3.checklistId = kbChecklist.id;
        checklistItem3.status = 1;
        checklistItem3.name = "第三课";
        database.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, checklistItem3.toContentValues());

        kbCard = new KbCard();
        kbCard.cardId = 1503;
        kbCard.kanbanId = kanban.id;
        kbCard.listId = kbList.listId;
        kbCard.name = "古诗词背诵";
        kbCard.description = "背诵默写必备诗词。";
        kbCard.frameColor = ContextCompat.getColor(context, 2131099921);
        kbCard.boardColor = ContextCompat.getColor(context, R.color.white);
        kbCard.listCount = 1;
        kbCard.listDoneCount = 0;
        kbCard.status = 0;
        kbCard.commentCount = 0;
        kbCard.startDate = 0;
        kbCard.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, kbCard.toContentValues());

        // kbCard is card 1503 at this point, so this checklist hangs off it.
        kbChecklist = new KbChecklist();
        kbChecklist.id = 1502;
        kbChecklist.kanbanId = 15;
        kbChecklist.listId = kbList.listId;
        kbChecklist.cardId = kbCard.cardId;
        kbChecklist.name = "背诵任务：";
        // Three items follow with checklistId 1502: items 1584–1586.
        kbChecklist.checklistItemCount = 3;
        kbChecklist.checklistItemDoneCount = 0;
        database.insert("KbChecklists", SQLiteDatabase.CONFLICT_REPLACE, kbChecklist.toContentValues());


        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1584;
        checklistItem.kanbanId = 15;
        checklistItem.listId = kbList.listId;
        checklistItem.cardId = kbCard.cardId;
        checklistItem.checklistId = kbChecklist.id;
        checklistItem.status = 1;
        // The same item names reappear under checklist 1503. Only itemId and checklistId tell
        // those rows apart.
        checklistItem.name = "第一章";
        database.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, checklistItem.toContentValues());

        checklistItem2 = new ChecklistItem();
        checklistItem2.itemId = 1585;
        checklistItem2.kanbanId = 15;
        checklistItem2.listId = kbList.listId;
        checklistItem2.cardId = kbCard.cardId;
        checklistItem2.checklistId = kbChecklist.id;
        checklistItem2.status = 1;
        checklistItem2.name = "第二章";
        database.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, checklistItem2.toContentValues());


        checklistItem3 = new ChecklistItem();
        checklistItem3.itemId = 1586;
        checklistItem3.kanbanId = 15;
        checklistItem3.listId = kbList.listId;
        checklistItem3.cardId = kbCard.cardId;
        checklistItem3.checklistId = kbChecklist.id;
        checklistItem3.status = 1;
        checklistItem3.name = "第三章";
        database.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, checklistItem3.toContentValues());


        kbCard = new KbCard();
        kbCard.cardId = 1504;
        kbCard.kanbanId = kanban.id;
        kbCard.listId = kbList.listId;
        kbCard.name = "文学常识";
        kbCard.description = "必考文学常识梳理。";
        kbCard.frameColor = ContextCompat.getColor(context, 2131099921);
        kbCard.boardColor = ContextCompat.getColor(context, R.color.white);
        // One checklist (1503) follows for card 1504.
        kbCard.listCount = 1;
        kbCard.listDoneCount = 0;
        kbCard.status = 0;
        kbCard.commentCount = 0;
        kbCard.startDate = 0;
        kbCard.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, kbCard.toContentValues());

        kbChecklist = new KbChecklist();
        kbChecklist.id = 1503;
        kbChecklist.kanbanId = 15;
        kbChecklist.listId = kbList.listId;
        kbChecklist.cardId = kbCard.cardId;
        kbChecklist.name = "梳理任务：";
        // Three items follow with checklistId 1503: items 1587–1589.
        kbChecklist.checklistItemCount = 3;
        kbChecklist.checklistItemDoneCount = 0;
        database.insert("KbChecklists", SQLiteDatabase.CONFLICT_REPLACE, kbChecklist.toContentValues());


        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1587;
        checklistItem.kanbanId = 15;
        checklistItem.listId = kbList.listId;
        checklistItem.cardId = kbCard.cardId;
        checklistItem.checklistId = kbChecklist.id;
        checklistItem.status = 1;
        checklistItem.name = "第一章";
        database.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, checklistItem.toContentValues());

        checklistItem2 = new ChecklistItem();
        checklistItem2.itemId = 1588;
        checklistItem2.kanbanId = 15;
        checklistItem2.listId = kbList.listId;
        checklistItem2.cardId = kbCard.cardId;
        checklistItem2.checklistId = kbChecklist.id;
        checklistItem2.status = 1;
        checklistItem2.name = "第二章";
        database.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, checklistItem2.toContentValues());


        checklistItem3 = new ChecklistItem();
        checklistItem3.itemId = 1589;
        checklistItem3.kanbanId = 15;
        checklistItem3.listId = kbList.listId;
        checklistItem3.cardId = kbCard.cardId;
        checklistItem3.checklistId = kbChecklist.id;
        checklistItem3.status = 1;
        checklistItem3.name = "第三章";
        database.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, checklistItem3.toContentValues());

        // From here on, cards take listId 1502 until the next list is built.
        kbList = new KbList();
        kbList.listId = 1502;
        kbList.kanbanId = kanban.id;
        kbList.name = "数学";
        kbList.headColor = ContextCompat.getColor(context, 2131099911);
        kbList.bodyColor = ContextCompat.getColor(context, 2131099858);
        kbList.headImageRscName = "kb_bee32";
        kbList.customOrder = Integer.MAX_VALUE;
        kbList.lastModified = 0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, kbList.toContentValues());

        kbCard = new KbCard();
        kbCard.cardId = 1505;
        kbCard.kanbanId = kanban.id;
        kbCard.listId = kbList.listId;
        kbCard.name = "说明";
        kbCard.description = "每天固定做三道计算题，其他按照老师要求复习。";
        kbCard.frameColor = ContextCompat.getColor(context, 2131099861);
        kbCard.boardColor = ContextCompat.getColor(context, R.color.white);
        // No checklist follows this card, so both counters stay 0.
        kbCard.listCount = 0;
        kbCard.listDoneCount = 0;
        kbCard.status = 0;
        kbCard.commentCount = 0;
        kbCard.startDate = 0;
        kbCard.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, kbCard.toContentValues());

        kbCard = new KbCard();
        kbCard.cardId = 1506;
        kbCard.kanbanId = kanban.id;
        kbCard.listId = kbList.listId;
        kbCard.name = "有理数";
        kbCard.description = "";
        kbCard.frameColor = ContextCompat.getColor(context, 2131099925);
        kbCard.boardColor = ContextCompat.getColor(context, R.color.white);
        // The topic cards in this list get no checklists, so listCount stays 0 for each of them.
        kbCard.listCount = 0;
        kbCard.listDoneCount = 0;
        kbCard.status = 0;
        kbCard.commentCount = 0;
        kbCard.startDate = 0;
        kbCard.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, kbCard.toContentValues());

        kbCard = new KbCard();
        kbCard.cardId = 1507;
        kbCard.kanbanId = kanban.id;
        kbCard.listId = kbList.listId;
        kbCard.name = "整式";
        kbCard.description = "";
        kbCard.frameColor = ContextCompat.getColor(context, 2131099925);
        kbCard.boardColor = ContextCompat.getColor(context, R.color.white);
        kbCard.listCount = 0;
        kbCard.listDoneCount = 0;
        kbCard.status = 0;
        kbCard.commentCount = 0;
        kbCard.startDate = 0;
        kbCard.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, kbCard.toContentValues());

        kbCard = new KbCard();
        kbCard.cardId = 1508;
        kbCard.kanbanId = kanban.id;
        kbCard.listId = kbList.listId;
        kbCard.name = "一元一次方程";
        kbCard.description = "";
        kbCard.frameColor = ContextCompat.getColor(context, 2131099925);
        kbCard.boardColor = ContextCompat.getColor(context, R.color.white);
        kbCard.listCount = 0;
        kbCard.listDoneCount = 0;
        kbCard.status = 0;
        kbCard.commentCount = 0;
        kbCard.startDate = 0;
        kbCard.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, kbCard.toContentValues());

        kbCard = new KbCard();
        kbCard.cardId = 1509;
        kbCard.kanbanId = kanban.id;
        kbCard.listId = kbList.listId;
        kbCard.name = "几何";
        kbCard.description = "";
        kbCard.frameColor = ContextCompat.getColor(context, 2131099925);
        kbCard.boardColor = ContextCompat.getColor(context, R.color.white);
        kbCard.listCount = 0;
        kbCard.listDoneCount = 0;
        kbCard.status = 0;
        kbCard.commentCount = 0;
        kbCard.startDate = 0;
        kbCard.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, kbCard.toContentValues());

        // From here on, cards take listId 1503.
        kbList = new KbList();
        kbList.listId = 1503;
        kbList.kanbanId = kanban.id;
        kbList.name = "英语";
        kbList.headColor = ContextCompat.getColor(context, 2131099909);
        kbList.bodyColor = ContextCompat.getColor(context, 2131099858);
        kbList.headImageRscName = "kb_ant32";
        kbList.customOrder = Integer.MAX_VALUE;
        kbList.lastModified = 0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, kbList.toContentValues());

        kbCard = new KbCard();
        kbCard.cardId = 1510;
        kbCard.kanbanId = kanban.id;
        kbCard.listId = kbList.listId;
        kbCard.name = "说明";
        kbCard.description = "按照单元复习单词、音标、语法等知识点。";
        kbCard.frameColor = ContextCompat.getColor(context, 2131099861);
        kbCard.boardColor = ContextCompat.getColor(context, R.color.white);
        kbCard.listCount = 0;
        kbCard.listDoneCount = 0;
        kbCard.status = 0;
        kbCard.commentCount = 0;
        kbCard.startDate = 0;
        kbCard.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, kbCard.toContentValues());

        kbCard = new KbCard();
        kbCard.cardId = 1511;
        kbCard.kanbanId = kanban.id;
        kbCard.listId = kbList.listId;
        kbCard.name = "Unit 1";
        kbCard.description = "";
        kbCard.frameColor = ContextCompat.getColor(context, 2131099923);
        kbCard.boardColor = ContextCompat.getColor(context, R.color.white);
        kbCard.listCount = 0;
        kbCard.listDoneCount = 0;
        kbCard.status = 0;
        kbCard.commentCount = 0;
        kbCard.startDate = 0;
        kbCard.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, kbCard.toContentValues());

        kbCard = new KbCard();
        kbCard.cardId = 1512;
        kbCard.kanbanId = kanban.id;
        kbCard.listId = kbList.listId;
        kbCard.name = "Unit 2";
        kbCard.description = "";
        kbCard.frameColor = ContextCompat.getColor(context, 2131099923);
        kbCard.boardColor = ContextCompat.getColor(context, R.color.white);
        kbCard.listCount = 0;
        kbCard.listDoneCount = 0;
        kbCard.status = 0;
        kbCard.commentCount = 0;
        kbCard.startDate = 0;
        kbCard.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, kbCard.toContentValues());

        kbCard = new KbCard();
        kbCard.cardId = 1513;
        kbCard.kanbanId = kanban.id;
        kbCard.listId = kbList.listId;
        kbCard.name = "Unit 3";
        kbCard.description = "";
        kbCard.frameColor = ContextCompat.getColor(context, 2131099923);
        kbCard.boardColor = ContextCompat.getColor(context, R.color.white);
        kbCard.listCount = 0;
        kbCard.listDoneCount = 0;
        kbCard.status = 0;
        kbCard.commentCount = 0;
        kbCard.startDate = 0;
        kbCard.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, kbCard.toContentValues());

        kbCard = new KbCard();
        kbCard.cardId = 1514;
        kbCard.kanbanId = kanban.id;
        kbCard.listId = kbList.listId;
        kbCard.name = "Unit 4";
        kbCard.description = "";
        kbCard.frameColor = ContextCompat.getColor(context, 2131099923);
        kbCard.boardColor = ContextCompat.getColor(context, R.color.white);
        kbCard.listCount = 0;
        kbCard.listDoneCount = 0;
        kbCard.status = 0;
        kbCard.commentCount = 0;
        kbCard.startDate = 0;
        kbCard.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, kbCard.toContentValues());

        kbCard = new KbCard();
        kbCard.cardId = 1515;
        kbCard.kanbanId = kanban.id;
        kbCard.listId = kbList.listId;
        kbCard.name = "Unit 5";
        kbCard.description = "";
        kbCard.frameColor = ContextCompat.getColor(context, 2131099923);
        kbCard.boardColor = ContextCompat.getColor(context, R.color.white);
        kbCard.listCount = 0;
        kbCard.listDoneCount = 0;
        kbCard.status = 0;
        kbCard.commentCount = 0;
        kbCard.startDate = 0;
        kbCard.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, kbCard.toContentValues());

        // From here on, cards take listId 1504, through the last card, 1522.
        kbList = new KbList();
        kbList.listId = 1504;
        kbList.kanbanId = kanban.id;
        kbList.name = "地理";
        kbList.headColor = ContextCompat.getColor(context, 2131099912);
        kbList.bodyColor = ContextCompat.getColor(context, 2131099858);
        kbList.headImageRscName = "kb_bull32";
        kbList.customOrder = Integer.MAX_VALUE;
        kbList.lastModified = 0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, kbList.toContentValues());

        kbCard = new KbCard();
        kbCard.cardId = 1516;
        kbCard.kanbanId = kanban.id;
        kbCard.listId = kbList.listId;
        kbCard.name = "说明";
        kbCard.description = "按老师划分的模块和重点复习。";
        kbCard.frameColor = ContextCompat.getColor(context, 2131099861);
        kbCard.boardColor = ContextCompat.getColor(context, R.color.white);
        kbCard.listCount = 0;
        kbCard.listDoneCount = 0;
        kbCard.status = 0;
        kbCard.commentCount = 0;
        kbCard.startDate = 0;
        kbCard.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, kbCard.toContentValues());

        kbCard = new KbCard();
        kbCard.cardId = 1517;
        kbCard.kanbanId = kanban.id;
        kbCard.listId = kbList.listId;
        kbCard.name = "地球部分";
        kbCard.description = "";
        kbCard.frameColor = ContextCompat.getColor(context, 2131099926);
        kbCard.boardColor = ContextCompat.getColor(context, R.color.white);
        kbCard.listCount = 0;
        kbCard.listDoneCount = 0;
        kbCard.status = 0;
        kbCard.commentCount = 0;
        kbCard.startDate = 0;
        kbCard.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, kbCard.toContentValues());

        kbCard = new KbCard();
        kbCard.cardId = 1518;
        kbCard.kanbanId = kanban.id;
        kbCard.listId = kbList.listId;
        kbCard.name = "地图部分";
        kbCard.description = "";
        kbCard.frameColor = ContextCompat.getColor(context, 2131099926);
        kbCard.boardColor = ContextCompat.getColor(context, R.color.white);
        kbCard.listCount = 0;
        kbCard.listDoneCount = 0;
        kbCard.status = 0;
        kbCard.commentCount = 0;
        kbCard.startDate = 0;
        kbCard.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, kbCard.toContentValues());

        kbCard = new KbCard();
        kbCard.cardId = 1519;
        kbCard.kanbanId = kanban.id;
        kbCard.listId = kbList.listId;
        kbCard.name = "位置疆域、人口名族和地形";
        kbCard.description = "";
        kbCard.frameColor = ContextCompat.getColor(context, 2131099926);
        kbCard.boardColor = ContextCompat.getColor(context, R.color.white);
        kbCard.listCount = 0;
        kbCard.listDoneCount = 0;
        kbCard.status = 0;
        kbCard.commentCount = 0;
        kbCard.startDate = 0;
        kbCard.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, kbCard.toContentValues());

        kbCard = new KbCard();
        kbCard.cardId = 1520;
        kbCard.kanbanId = kanban.id;
        kbCard.listId = kbList.listId;
        kbCard.name = "中国气候";
        kbCard.description = "";
        kbCard.frameColor = ContextCompat.getColor(context, 2131099926);
        kbCard.boardColor = ContextCompat.getColor(context, R.color.white);
        kbCard.listCount = 0;
        kbCard.listDoneCount = 0;
        kbCard.status = 0;
        kbCard.commentCount = 0;
        kbCard.startDate = 0;
        kbCard.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, kbCard.toContentValues());

        kbCard = new KbCard();
        kbCard.cardId = 1521;
        kbCard.kanbanId = kanban.id;
        kbCard.listId = kbList.listId;
        kbCard.name = "中国河流";
        kbCard.description = "";
        kbCard.frameColor = ContextCompat.getColor(context, 2131099926);
        kbCard.boardColor = ContextCompat.getColor(context, R.color.white);
        kbCard.listCount = 0;
        kbCard.listDoneCount = 0;
        kbCard.status = 0;
        kbCard.commentCount = 0;
        kbCard.startDate = 0;
        kbCard.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, kbCard.toContentValues());

        kbCard = new KbCard();
        kbCard.cardId = 1522;
        kbCard.kanbanId = kanban.id;
        kbCard.listId = kbList.listId;
        kbCard.name = "灾害与资源";
        kbCard.description = "";
        kbCard.frameColor = ContextCompat.getColor(context, 2131099926);
        kbCard.boardColor = ContextCompat.getColor(context, R.color.white);
        kbCard.listCount = 0;
        kbCard.listDoneCount = 0;
        kbCard.status = 0;
        kbCard.commentCount = 0;
        kbCard.startDate = 0;
        kbCard.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, kbCard.toContentValues());

    }

    /**
     * 默认一些看板的数据
     *
     * @param context   上下文
     * @param db        数据库
     */
    public static void insertDefaultData(Context context, SupportSQLiteDatabase db) {

        // The board id is fixed at 4 * 4 = 16. Every label, list and card below points back to it
        // through kanban or kanbanId, so changing this one value moves the whole seeded board to
        // another id. The int product is widened to long on assignment.
        final long id = 4 * 4;
        // This runs with the same id before any insert, so the seed is written onto a cleared
        // board id. The inserts below all use CONFLICT_REPLACE, so running the seeder again
        // overwrites rows that have the same ids instead of failing on a duplicate key.
        deleteKanban(db, id);

        // 看板
        Kanban kanban = new Kanban();
        {
            kanban.id = id;

            kanban.templateType = 1;
            kanban.name = "关门读书之人民日报推荐";
            kanban.description = "知识就是力量，耐心读书，斩获成功。" + Utilities.hexToString("1F4DA");
            kanban.archived = 0;
            // All times are written as 0 rather than the current clock, so the seeded rows are the
            // same on every run.
            kanban.startDate = 0;
            kanban.lastModified = 0;
            // The literal numbers passed to getColor are used as color resource ids. getColor
            // resolves them to an ARGB int at run time and throws Resources.NotFoundException if
            // no such resource exists. The resolved int is what gets stored, so rows already
            // written keep their color even if the resource changes later.
            kanban.frameColor = ContextCompat.getColor(context, 2131099905);
            kanban.boardColor = ContextCompat.getColor(context, R.color.white);

            kanban.boardDrawableName = "";
            kanban.startDate = 0;
            kanban.endDate = 0;
            // The board and all three lists get Integer.MAX_VALUE. Because the lists share this
            // value, sortOrder alone does not decide their order among themselves.
            kanban.customOrder = Integer.MAX_VALUE;
            kanban.lastModified = 0;
        }
        // The board row is written first, so the label, lists and cards written after it refer to
        // an id that already exists. With CONFLICT_REPLACE, a row that clashes on a key is deleted
        // and this one is inserted in its place.
        db.insert("KbKanbans", SQLiteDatabase.CONFLICT_REPLACE, kanban.toContentValues());

        // 标签（内置）
        final KbLabel builtInLabel = KbLabel.create(
                "内置",
                ColorPalettes.getPastelColors(context)[0],
                kanban,
                true);
        // The label is built from the kanban object, so it must come after kanban.id is set. Its
        // color takes entry 0 of the pastel palette, so that palette must not be empty. The id is
        // assigned after create and before the insert, so the stored row carries it, and a rerun
        // replaces that same row instead of adding a second built-in label.
        builtInLabel.id = 11601;        // 内置标签单独固定它的 ID
        db.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, builtInLabel.toContentValues());

        // 列表
        KbList listOne = new KbList();
        {
            // The list ids are 4 * 400 + 1 = 1601, then 1602 and 1603. The cards also use 1601 and
            // up, but they live in KbCards, so equal numbers in the two tables do not collide.
            listOne.listId = 4 * 400 + 1;
            listOne.kanbanId = kanban.id;
            listOne.name = "文学与美学";
            listOne.headColor = ContextCompat.getColor(context, 2131099907);
            listOne.bodyColor = ContextCompat.getColor(context, 2131099858);
            listOne.headImageRscName = "kb_lollipop32";
            listOne.customOrder = Integer.MAX_VALUE;
            listOne.lastModified = 0;
        }
        db.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, listOne.toContentValues());

        // 卡片
        {
            KbCard card = new KbCard();
            // Card ids run in one sequence across the whole board, not per list. The first list
            // holds 1601 to 1622 (22 cards), the second 1623 to 1627, and the third 1628 to 1639.
            // A new card should take 1640. Reusing an id already listed here silently replaces
            // that card through CONFLICT_REPLACE.
            card.cardId = 4 * 400 + 1;
            card.kanbanId = kanban.id;
            // listOne is reassigned for the second and third lists. Each card block must therefore
            // stay after its own list's assignment and before the next one, or its cards attach to
            // the wrong list.
            card.listId = listOne.listId;
            card.name = "《平凡的世界》";
            card.description = "";
            card.frameColor = ContextCompat.getColor(context, 2131099921);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.status = 0;
            // Every card is written with position 0, so position alone does not decide the order
            // of cards within a list.
            card.customOrder = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            // A fresh KbCard for every row keeps any field not set in this block from carrying the
            // previous card's value into the next insert.
            card = new KbCard();
            card.cardId = 4 * 400 + 2;
            card.kanbanId = kanban.id;
            card.listId = listOne.listId;
            card.name = "《围城》";
            card.description = "";
            card.frameColor = ContextCompat.getColor(context, 2131099921);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.status = 0;
            card.customOrder = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.cardId = 4 * 400 + 3;
            card.kanbanId = kanban.id;
            card.listId = listOne.listId;
            card.name = "《繁华》";
            card.description = "";
            card.frameColor = ContextCompat.getColor(context, 2131099921);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.status = 0;
            card.customOrder = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.cardId = 4 * 400 + 4;
            card.kanbanId = kanban.id;
            card.listId = listOne.listId;
            card.name = "《一句顶一万句》";
            card.description = "";
            card.frameColor = ContextCompat.getColor(context, 2131099921);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.status = 0;
            card.customOrder = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.cardId = 4 * 400 + 5;
            card.kanbanId = kanban.id;
            card.listId = listOne.listId;
            card.name = "《牵风记》";
            card.description = "";
            card.frameColor = ContextCompat.getColor(context, 2131099921);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.status = 0;
            card.customOrder = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.cardId = 4 * 400 + 6;
            card.kanbanId = kanban.id;
            card.listId = listOne.listId;
            card.name = "《红楼梦》";
            card.description = "";
            card.frameColor = ContextCompat.getColor(context, 2131099921);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.status = 0;
            card.customOrder = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.cardId = 4 * 400 + 7;
            card.kanbanId = kanban.id;
            card.listId = listOne.listId;
            card.name = "《四世同堂》";
            card.description = "";
            card.frameColor = ContextCompat.getColor(context, 2131099921);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.status = 0;
            card.customOrder = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.cardId = 4 * 400 + 8;
            card.kanbanId = kanban.id;
            card.listId = listOne.listId;
            card.name = "《百年孤独》";
            card.description = "";
            card.frameColor = ContextCompat.getColor(context, 2131099921);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.status = 0;
            card.customOrder = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.cardId = 4 * 400 + 9;
            card.kanbanId = kanban.id;
            card.listId = listOne.listId;
            card.name = "《小王子》";
            card.description = "";
            card.frameColor = ContextCompat.getColor(context, 2131099921);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.status = 0;
            card.customOrder = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.cardId = 4 * 400 + 10;
            card.kanbanId = kanban.id;
            card.listId = listOne.listId;
            card.name = "《解忧杂货店》";
            card.description = "";
            card.frameColor = ContextCompat.getColor(context, 2131099921);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.status = 0;
            card.customOrder = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.cardId = 4 * 400 + 11;
            card.kanbanId = kanban.id;
            card.listId = listOne.listId;
            card.name = "《呼兰河传》";
            card.description = "";
            card.frameColor = ContextCompat.getColor(context, 2131099921);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.status = 0;
            card.customOrder = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.cardId = 4 * 400 + 12;
            card.kanbanId = kanban.id;
            card.listId = listOne.listId;
            card.name = "《白鹿原》";
            card.description = "";
            card.frameColor = ContextCompat.getColor(context, 2131099921);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.status = 0;
            card.customOrder = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.cardId = 4 * 400 + 13;
            card.kanbanId = kanban.id;
            card.listId = listOne.listId;
            card.name = "《长恨歌》";
            card.description = "";
            card.frameColor = ContextCompat.getColor(context, 2131099921);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.status = 0;
            card.customOrder = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.cardId = 4 * 400 + 14;
            card.kanbanId = kanban.id;
            card.listId = listOne.listId;
            card.name = "《霍乱时期的爱情》";
            card.description = "";
            card.frameColor = ContextCompat.getColor(context, 2131099921);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.status = 0;
            card.customOrder = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.cardId = 4 * 400 + 15;
            card.kanbanId = kanban.id;
            card.listId = listOne.listId;
            card.name = "《月亮和六便士》";
            card.description = "";
            card.frameColor = ContextCompat.getColor(context, 2131099921);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.status = 0;
            card.customOrder = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.cardId = 4 * 400 + 16;
            card.kanbanId = kanban.id;
            card.listId = listOne.listId;
            card.name = "《沈从文文集》";
            card.description = "";
            card.frameColor = ContextCompat.getColor(context, 2131099921);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.status = 0;
            card.customOrder = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.cardId = 4 * 400 + 17;
            card.kanbanId = kanban.id;
            card.listId = listOne.listId;
            card.name = "《美的历程》";
            card.description = "";
            card.frameColor = ContextCompat.getColor(context, 2131099921);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.status = 0;
            card.customOrder = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.cardId = 4 * 400 + 18;
            card.kanbanId = kanban.id;
            card.listId = listOne.listId;
            card.name = "《我们仨》";
            card.description = "";
            card.frameColor = ContextCompat.getColor(context, 2131099921);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.status = 0;
            card.customOrder = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.cardId = 4 * 400 + 19;
            card.kanbanId = kanban.id;
            card.listId = listOne.listId;
            card.name = "《战争与和平》";
            card.description = "";
            card.frameColor = ContextCompat.getColor(context, 2131099921);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.status = 0;
            card.customOrder = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.cardId = 4 * 400 + 20;
            card.kanbanId = kanban.id;
            card.listId = listOne.listId;
            card.name = "《西方美术史》";
            card.description = "";
            card.frameColor = ContextCompat.getColor(context, 2131099921);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.status = 0;
            card.customOrder = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.cardId = 4 * 400 + 21;
            card.kanbanId = kanban.id;
            card.listId = listOne.listId;
            card.name = "《语言学的邀请》";
            card.description = "";
            card.frameColor = ContextCompat.getColor(context, 2131099921);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.status = 0;
            card.customOrder = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.cardId = 4 * 400 + 22;
            card.kanbanId = kanban.id;
            card.listId = listOne.listId;
            card.name = "《季羡林谈人生》";
            card.description = "";
            card.frameColor = ContextCompat.getColor(context, 2131099921);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.status = 0;
            card.customOrder = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        }

        // The second list reuses the listOne variable. The first list's cards are already written,
        // so from here on listOne.id refers to 1602.
        listOne = new KbList();
        {
            // 4 * 400 + 2 = 1602.
            listOne.listId = 4 * 400 + 2;
            listOne.kanbanId = kanban.id;
            listOne.name = "科学类";
            listOne.headColor = ContextCompat.getColor(context, 2131099906);
            listOne.bodyColor = ContextCompat.getColor(context, 2131099858);
            listOne.headImageRscName = "kb_apple32";
            listOne.customOrder = Integer.MAX_VALUE;
            listOne.lastModified = 0;
        }
        db.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, listOne.toContentValues());

        // 卡片
        {
            KbCard card = new KbCard();
            // 4 * 400 + 23 = 1623 continues straight on from the last card of the first list
            // (1622) rather than restarting.
            card.cardId = 4 * 400 + 23;
            card.kanbanId = kanban.id;
            card.listId = listOne.listId;
            card.name = "《数学之美》";
            card.description = "";
            card.frameColor = ContextCompat.getColor(context, 2131099920);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.status = 0;
            card.customOrder = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.cardId = 4 * 400 + 24;
            card.kanbanId = kanban.id;
            card.listId = listOne.listId;
            card.name = "《从一到无穷大》";
            card.description = "";
            card.frameColor = ContextCompat.getColor(context, 2131099920);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.status = 0;
            card.customOrder = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.cardId = 4 * 400 + 25;
            card.kanbanId = kanban.id;
            card.listId = listOne.listId;
            card.name = "《时间简史》";
            card.description = "";
            card.frameColor = ContextCompat.getColor(context, 2131099920);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.status = 0;
            card.customOrder = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.cardId = 4 * 400 + 26;
            card.kanbanId = kanban.id;
            card.listId = listOne.listId;
            card.name = "《爱的艺术》";
            card.description = "";
            card.frameColor = ContextCompat.getColor(context, 2131099920);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.status = 0;
            card.customOrder = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.cardId = 4 * 400 + 27;
            card.kanbanId = kanban.id;
            card.listId = listOne.listId;
            card.name = "《三体》";
            card.description = "";
            card.frameColor = ContextCompat.getColor(context, 2131099920);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.status = 0;
            card.customOrder = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        }

        // The third list again reuses listOne. The cards of the second list must already be
        // inserted at this point.
        listOne = new KbList();
        {
            // 4 * 400 + 3 = 1603.
            listOne.listId = 4 * 400 + 3;
            listOne.kanbanId = kanban.id;
            listOne.name = "社科与历史";
            listOne.headColor = ContextCompat.getColor(context, 2131099907);
            listOne.bodyColor = ContextCompat.getColor(context, 2131099858);
            listOne.headImageRscName = "kb_apple32";
            listOne.customOrder = Integer.MAX_VALUE;
            listOne.lastModified = 0;
        }
        db.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, listOne.toContentValues());

        // 卡片
        {
            KbCard card = new KbCard();
            // 4 * 400 + 28 = 1628 follows the second list's last card (1627). The block ends at
            // 1639.
            card.cardId = 4 * 400 + 28;
            card.kanbanId = kanban.id;
            card.listId = listOne.listId;
            card.name = "《如何阅读一本书》";
            card.description = "";
            card.frameColor = ContextCompat.getColor(context, 2131099921);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.status = 0;
            card.customOrder = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.cardId = 4 * 400 + 29;
            card.kanbanId = kanban.id;
            card.listId = listOne.listId;
            card.name = "《资本论》";
            card.description = "";
            card.frameColor = ContextCompat.getColor(context, 2131099921);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.status = 0;
            card.customOrder = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.cardId = 4 * 400 + 30;
            card.kanbanId = kanban.id;
            card.listId = listOne.listId;
            card.name = "《经济学原理》";
            card.description = "";
            card.frameColor = ContextCompat.getColor(context, 2131099921);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.status = 0;
            card.customOrder = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.cardId = 4 * 400 + 31;
            card.kanbanId = kanban.id;
            card.listId = listOne.listId;
            card.name = "《人类简史》";
            card.description = "";
            card.frameColor = ContextCompat.getColor(context, 2131099921);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.status = 0;
            card.customOrder = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.cardId = 4 * 400 + 32;
            card.kanbanId = kanban.id;
            card.listId = listOne.listId;
            card.name = "《学会提问》";
            card.description = "";
            card.frameColor = ContextCompat.getColor(context, 2131099921);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.status = 0;
            card.customOrder = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.cardId = 4 * 400 + 33;
            card.kanbanId = kanban.id;
            card.listId = listOne.listId;
            card.name = "《乡土中国》";
            card.description = "";
            card.frameColor = ContextCompat.getColor(context, 2131099921);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.status = 0;
            card.customOrder = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.cardId = 4 * 400 + 34;
            card.kanbanId = kanban.id;
            card.listId = listOne.listId;
            card.name = "《理想国》";
            card.description = "";
            card.frameColor = ContextCompat.getColor(context, 2131099921);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.status = 0;
            card.customOrder = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.cardId = 4 * 400 + 35;
            card.kanbanId = kanban.id;
            card.listId = listOne.listId;
            card.name = "《思考，快与慢》";
            card.description = "";
            card.frameColor = ContextCompat.getColor(context, 2131099921);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.status = 0;
            card.customOrder = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.cardId = 4 * 400 + 36;
            card.kanbanId = kanban.id;
            card.listId = listOne.listId;
            card.name = "《应物兄》";
            card.description = "";
            card.frameColor = ContextCompat.getColor(context, 2131099921);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.status = 0;
            card.customOrder = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.cardId = 4 * 400 + 37;
            card.kanbanId = kanban.id;
            card.listId = listOne.listId;
            card.name = "《心理学与生活》";
            card.description = "";
            card.frameColor = ContextCompat.getColor(context, 2131099921);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.status = 0;
            card.customOrder = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.cardId = 4 * 400 + 38;
            card.kanbanId = kanban.id;
            card.listId = listOne.listId;
            card.name = "《万历十五年》";
            card.description = "";
            card.frameColor = ContextCompat.getColor(context, 2131099921);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.status = 0;
            card.customOrder = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.cardId = 4 * 400 + 39;
            card.kanbanId = kanban.id;
            card.listId = listOne.listId;
            card.name = "《全球通史》";
            card.description = "";
            card.frameColor = ContextCompat.getColor(context, 2131099921);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.status = 0;
            card.customOrder = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        }
    }

     // Seeds the built-in habit kanban (id 17) with its label, lists, cards, checklists and a comment.
     public static void insertDefaultData2 (Context context, SupportSQLiteDatabase db) {
          long k2Id = 17;
          // This must run before any insert below, so the removal cannot take rows this method is
          // about to write.
          deleteKanban(db, k2Id);
          Kanban kanban = new Kanban();
          kanban.id = k2Id;
          kanban.templateType = 1;
          kanban.name = "习惯养成——遇见更好的自己";
          kanban.description = "全方位自律，好习惯养成，让自己变得更好。" + Utilities.hexToString("1F60E");
          kanban.status = 0;
          kanban.startDate = 0;
          kanban.lastModified = 0;
          // ContextCompat.getColor resolves the resource when seeding runs, so the row stores an
          // ARGB int, not a resource id.
          kanban.frameColor = ContextCompat.getColor(context, 2131099906);
          kanban.boardColor = ContextCompat.getColor(context, R.color.white);
          kanban.boardDrawableName = "";
          // All three lists also get Integer.MAX_VALUE, so position alone does not tell these rows
          // apart.
          kanban.customOrder = Integer.MAX_VALUE;
          // CONFLICT_REPLACE deletes any existing row that clashes on a key or unique constraint
          // and then inserts this one.
          db.insert("KbKanbans", SQLiteDatabase.CONFLICT_REPLACE, kanban.toContentValues());

          // colors[0] is read, so the palette must hold at least one entry or this throws
          // ArrayIndexOutOfBoundsException.
          int[] colors = ColorPalettes.getPastelColors(context);
          // No card gets this label: every card below has labelCount 0, and no card-label row is
          // written.
          KbLabel label = KbLabel.create("内置", colors[0], kanban,true);
          // The label id is fixed by hand and does not come from the counters below.
          label.id = 11701;
          db.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());

          // Each table has its own counter starting at 1701, because ids only have to be unique
          // within a table. Post-increment gives lists 1701–1703, cards 1701–1708, checklists
          // 1701–1706 and items 1701–1726. Adding a row in the middle shifts every later id in
          // that table.
          long listIdAcc = 1701;
          long cardIdAcc = 1701;
          long checklistIdAcc = 1701;
          long itemIdAcc = 1701;
          // list 1:
          KbList list = new KbList();
          // Every child row below reads list.id, so list must point at the intended list before
          // its cards are built.
          list.listId = listIdAcc++;
          list.kanbanId = kanban.id;
          list.name = "健康篇";
          list.headColor = ContextCompat.getColor(context, 2131099907);
          list.bodyColor = ContextCompat.getColor(context, 2131099858);
          list.headImageRscName = "kb_flower32";
          list.customOrder = Integer.MAX_VALUE;
          db.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, list.toContentValues());
          // list 1, card 1:
          KbCard card = new KbCard();
          // The checklist and its items read card.id, so the id is assigned before they are built.
          card.cardId = cardIdAcc++;
          card.kanbanId = kanban.id;
          card.listId = list.listId;
          card.name = "体检";
          card.description = "将体检和复查日期设置提醒，以防错过。";
          card.frameColor = ContextCompat.getColor(context, 2131099921);
          card.boardColor = ContextCompat.getColor(context, R.color.white);
          // The counts are stored on the card and never derived. checklistCount must match the one
          // checklist inserted for this card below.
          card.listCount = 1;
          card.imageCount = 0;
          card.commentCount = 0;
          card.startDate = 0;
          db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

          KbChecklist checklist = new KbChecklist();
          checklist.id = checklistIdAcc++;
          // k2Id and kanban.id are both 17, so checklists and cards point at the same kanban.
          checklist.kanbanId = k2Id;
          checklist.listId = list.listId;
          checklist.cardId = card.cardId;
          checklist.name = "体检任务：";
          // This must match the number of items inserted into this checklist, here 2.
          checklist.checklistItemCount = 2;
          db.insert("KbChecklists", SQLiteDatabase.CONFLICT_REPLACE, checklist.toContentValues());

          ChecklistItem item = new ChecklistItem();
          item.itemId = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.listId;
          item.cardId = card.cardId;
          item.checklistId = checklist.id;
          item.name = "年中体检一次";
          item.status = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());

          // The variable is reused with a new object, so the first item's values cannot carry over
          // into this row.
          item = new ChecklistItem();
          item.itemId = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.listId;
          item.cardId = card.cardId;
          item.checklistId = checklist.id;
          item.name = "年底体检一次";
          item.status = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());
          // list 1, card 2:
          card = new KbCard();
          // Card 1702 has no checklist, so checklistCount is 0 and nothing hangs off it.
          card.cardId = cardIdAcc++;
          card.kanbanId = kanban.id;
          card.listId = list.listId;
          card.name = "作息习惯";
          card.description = "晚十点准时睡觉。";
          card.frameColor = ContextCompat.getColor(context, 2131099921);
          card.boardColor = ContextCompat.getColor(context, R.color.white);
          card.listCount = 0;
          card.imageCount = 0;
          card.commentCount = 0;
          card.startDate = 0;
          db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
          // list 1, card 3
          card = new KbCard();
          card.cardId = cardIdAcc++;
          card.kanbanId = kanban.id;
          card.listId = list.listId;
          card.name = "饮食习惯";
          card.description = "每天8杯水。";
          card.frameColor = ContextCompat.getColor(context, 2131099921);
          card.boardColor = ContextCompat.getColor(context, R.color.white);
          card.listCount = 0;
          card.imageCount = 0;
          card.commentCount = 0;
          card.startDate = 0;
          db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
          // list 2:
          list = new KbList();
          // List 1702 is assigned here, and every card, checklist, item and the comment up to list
          // 3 belong to it.
          list.listId = listIdAcc++;
          list.kanbanId = kanban.id;
          list.name = "学习篇";
          list.headColor = ContextCompat.getColor(context, 2131099909);
          list.bodyColor = ContextCompat.getColor(context, 2131099858);
          list.headImageRscName = "kb_tomato32";
          list.customOrder = Integer.MAX_VALUE;
          db.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, list.toContentValues());
          // list 2, card 1: 阅读=读书
          card = new KbCard();
          // Card 1704 is the only card with a comment, which is why commentCount is 1 below.
          card.cardId = cardIdAcc++ ;
          card.kanbanId = kanban.id;
          card.listId = list.listId;
          card.name = "阅读";
          card.description = "";
          card.frameColor = ContextCompat.getColor(context, 2131099923);
          card.boardColor = ContextCompat.getColor(context, R.color.white);
          card.listCount = 1;
          card.imageCount = 0;
          // This must match the single KbComment inserted after the reading checklist.
          card.commentCount = 1;
          card.startDate = 0;
          db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
          // list 2, card 1, checklist:
          checklist = new KbChecklist();
          checklist.id = checklistIdAcc++;
          checklist.kanbanId = k2Id;
          checklist.listId = list.listId;
          checklist.cardId = card.cardId;
          checklist.name = "每月书单：";
          // There are twelve items, ids 1703–1714, so this must stay 12 if a book is added or
          // removed.
          checklist.checklistItemCount = 12;
          db.insert("KbChecklists", SQLiteDatabase.CONFLICT_REPLACE, checklist.toContentValues());

          item = new ChecklistItem();
          item.itemId = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.listId;
          item.cardId = card.cardId;
          item.checklistId = checklist.id;
          item.name = "1月《人间滋味》作者:汪曾祺";
          item.status = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());

          item = new ChecklistItem();
          item.itemId = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.listId;
          item.cardId = card.cardId;
          item.checklistId = checklist.id;
          item.name = "2月《人生海海》作者:麦家";
          item.status = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());

          item = new ChecklistItem();
          item.itemId = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.listId;
          item.cardId = card.cardId;
          item.checklistId = checklist.id;
          item.name = "3月《人间草木》作者:汪曾祺";
          item.status = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());

          item = new ChecklistItem();
          item.itemId = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.listId;
          item.cardId = card.cardId;
          item.checklistId = checklist.id;
          item.name = "4月《生死疲劳》作者:莫言";
          item.status = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());

          item = new ChecklistItem();
          item.itemId = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.listId;
          item.cardId = card.cardId;
          item.checklistId = checklist.id;
          item.name = "5月《活着》作者:余华";
          item.status = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());

          item = new ChecklistItem();
          item.itemId = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.listId;
          item.cardId = card.cardId;
          item.checklistId = checklist.id;
          item.name = "6月《我们仨》作者:杨绛";
          item.status = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());

          item = new ChecklistItem();
          item.itemId = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.listId;
          item.cardId = card.cardId;
          item.checklistId = checklist.id;
          item.name = "7月《岁月忽已晚，灯火要人归》作者:丰子恺";
          item.status = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());

          item = new ChecklistItem();
          item.itemId = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.listId;
          item.cardId = card.cardId;
          item.checklistId = checklist.id;
          item.name = "8月《正是橙黄橘绿时》作者:肖复兴";
          item.status = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());

          item = new ChecklistItem();
          item.itemId = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.listId;
          item.cardId = card.cardId;
          item.checklistId = checklist.id;
          item.name = "9月《平凡的世界》作者:路遥";
          item.status = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());

          item = new ChecklistItem();
          item.itemId = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.listId;
          item.cardId = card.cardId;
          item.checklistId = checklist.id;
          item.name = "10月《一九八四》作者:【英】乔治奥维尔";
          item.status = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());

          item = new ChecklistItem();
          item.itemId = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.listId;
          item.cardId = card.cardId;
          item.checklistId = checklist.id;
          item.name = "11月《我们爱过又忘记》作者:余秀华";
          item.status = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());

          item = new ChecklistItem();
          item.itemId = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.listId;
          item.cardId = card.cardId;
          item.checklistId = checklist.id;
          item.name = "12月《心安即是归处》作者:季羡林";
          item.status = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());

          // list 2, card 1, comment:
          KbComment comment = new KbComment();
          // The comment id is fixed and not taken from a counter, because it is the only comment
          // row.
          comment.id = 1701;
          comment.kanbanId = k2Id;
          // This reads `card` after all twelve items have been inserted. It still means card 1704
          // only because `card` and `list` are not reassigned until list 3. Moving this block
          // after that point would attach the comment to another card.
          comment.listId = card.listId;
          comment.cardId = card.cardId;
          comment.content = "读书的意义大概就是用生活所感去读书，用读书所得去生活。——杨绛";
          comment.color =ContextCompat.getColor(context, 2131099907);
          // The fixed value makes every run write the same createdAt, so a reseed leaves this row
          // unchanged.
          comment.lastModified = 1704038400000L;
          db.insert("KbComments", SQLiteDatabase.CONFLICT_REPLACE, comment.toContentValues());
          // list 3:
          list = new KbList();
          // List 1703 holds four cards, 1705–1708. Each has one checklist of three items.
          list.listId = listIdAcc++;
          list.kanbanId = kanban.id;
          list.name = "运动篇";
          list.headColor = ContextCompat.getColor(context, 2131099911);
          list.bodyColor = ContextCompat.getColor(context, 2131099858);
          list.headImageRscName = "kb_snail32";
          list.customOrder = Integer.MAX_VALUE;
          db.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, list.toContentValues());
          // list 3, card 1:
          card = new KbCard();
          // Card 1705. Its checklist is 1703 and its items are 1715–1717.
          card.cardId = cardIdAcc++;
          card.kanbanId = kanban.id;
          card.listId = list.listId;
          card.name = "周一";
          card.description = "";
          card.frameColor = ContextCompat.getColor(context, 2131099925);
          card.boardColor = ContextCompat.getColor(context, R.color.white);
          card.listCount = 1;
          card.imageCount = 0;
          card.commentCount = 0;
          card.startDate = 0;
          db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
          // list 3, card 1, checklist:
          checklist = new KbChecklist();
          checklist.id = checklistIdAcc++;
          checklist.kanbanId = k2Id;
          checklist.listId = list.listId;
          checklist.cardId = card.cardId;
          checklist.name = "项目：";
          // Each weekday checklist has three items, so a fourth item also needs this changed to 4.
          checklist.checklistItemCount = 3;
          db.insert("KbChecklists", SQLiteDatabase.CONFLICT_REPLACE, checklist.toContentValues());

          item = new ChecklistItem();
          item.itemId = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.listId;
          item.cardId = card.cardId;
          item.checklistId = checklist.id;
          item.name = "练手臂";
          item.status = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());

          item = new ChecklistItem();
          item.itemId = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.listId;
          item.cardId = card.cardId;
          item.checklistId = checklist.id;
          item.name = "练腹部";
          item.status = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());

          item = new ChecklistItem();
          item.itemId = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.listId;
          item.cardId = card.cardId;
          item.checklistId = checklist.id;
          item.name = "拉伸";
          item.status = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());
          // list 3, card 2:
          card = new KbCard();
          // Card 1706. Its checklist is 1704 and its items are 1718–1720.
          card.cardId = cardIdAcc++;
          card.kanbanId = kanban.id;
          card.listId = list.listId;
          card.name = "周三";
          card.description = "";
          card.frameColor = ContextCompat.getColor(context, 2131099925);
          card.boardColor = ContextCompat.getColor(context, R.color.white);
          card.listCount = 1;
          card.imageCount = 0;
          card.commentCount = 0;
          card.startDate = 0;
          db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

          checklist = new KbChecklist();
          checklist.id = checklistIdAcc++;
          checklist.kanbanId = k2Id;
          checklist.listId = list.listId;
          checklist.cardId = card.cardId;
          checklist.name = "项目：";
          checklist.checklistItemCount = 3;
          db.insert("KbChecklists", SQLiteDatabase.CONFLICT_REPLACE, checklist.toContentValues());

          item = new ChecklistItem();
          item.itemId = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.listId;
          item.cardId = card.cardId;
          item.checklistId = checklist.id;
          item.name = "练胸部";
          item.status = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());

          item = new ChecklistItem();
          item.itemId = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.listId;
          item.cardId = card.cardId;
          item.checklistId = checklist.id;
          item.name = "练臀部";
          item.status = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());

          item = new ChecklistItem();
          item.itemId = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.listId;
          item.cardId = card.cardId;
          item.checklistId = checklist.id;
          // "拉伸" also appears in the other weekday checklists. The rows stay distinct only through
          // their ids and checklistId.
          item.name = "拉伸";
          item.status = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());
          // list 3, card 3:
          card = new KbCard();
          // Card 1707. Its checklist is 1705 and its items are 1721–1723.
          card.cardId = cardIdAcc++;
          card.kanbanId = kanban.id;
          card.listId = list.listId;
          card.name = "周五";
          card.description = "";
          card.frameColor = ContextCompat.getColor(context, 2131099925);
          card.boardColor = ContextCompat.getColor(context, R.color.white);
          card.listCount = 1;
          card.imageCount = 0;
          card.commentCount = 0;
          card.startDate = 0;
          db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

          checklist = new KbChecklist();
          checklist.id = checklistIdAcc++;
          checklist.kanbanId = k2Id;
          checklist.listId = list.listId;
          checklist.cardId = card.cardId;
          checklist.name = "项目：";
          checklist.checklistItemCount = 3;
          db.insert("KbChecklists", SQLiteDatabase.CONFLICT_REPLACE, checklist.toContentValues());

          item = new ChecklistItem();
          item.itemId = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.listId;
          item.cardId = card.cardId;
          item.checklistId = checklist.id;
          item.name = "有氧全身";
          item.status = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());

          item = new ChecklistItem();
          item.itemId = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.listId;
          item.cardId = card.cardId;
          item.checklistId = checklist.id;
          item.name = "练腹部";
          item.status = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());

          item = new ChecklistItem();
          item.itemId = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.listId;
          item.cardId = card.cardId;
          item.checklistId = checklist.id;
          item.name = "拉伸";
          item.status = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());
          // list 3, card 4:
          card = new KbCard();
          // Card 1708. Its checklist is 1706 and its items are 1724–1726, which are the last ids
          // the counters hand out.
          card.cardId = cardIdAcc++;
          card.kanbanId = kanban.id;
          card.listId = list.listId;
          card.name = "周日";
          card.description = "";
          card.frameColor = ContextCompat.getColor(context, 2131099925);
          card.boardColor = ContextCompat.getColor(context, R.color.white);
          card.listCount = 1;
          card.imageCount = 0;
          card.commentCount = 0;
          card.startDate = 0;
          db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

          checklist = new KbChecklist();
          checklist.id = checklistIdAcc++;
          checklist.kanbanId = k2Id;
          checklist.listId = list.listId;
          checklist.cardId = card.cardId;
          checklist.name = "项目：";
          checklist.checklistItemCount = 3;
          db.insert("KbChecklists", SQLiteDatabase.CONFLICT_REPLACE, checklist.toContentValues());

          item = new ChecklistItem();
          item.itemId = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.listId;
          item.cardId = card.cardId;
          item.checklistId = checklist.id;
          item.name = "练腿部";
          item.status = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());

          item = new ChecklistItem();
          item.itemId = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.listId;
          item.cardId = card.cardId;
          item.checklistId = checklist.id;
          item.name = "练背部";
          item.status = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());

          item = new ChecklistItem();
          item.itemId = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.listId;
          item.cardId = card.cardId;
          item.checklistId = checklist.id;
          item.name = "拉伸";
          item.status = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());
     }

    /**
     * 初始化默认数据
     */
    public static void populateDefaults(Context context, SupportSQLiteDatabase db) {
        // Builds one board with 31 day lists, three cards per list, one label and three comments.
        // The deleteKanban call uses the same id the board is given on the next lines and runs
        // before any insert, so whatever it does to board 18 is finished before any row of the new
        // board exists. This method opens no transaction of its own. If any step throws partway,
        // the rows already inserted stay as they are, unless a caller wraps the call.
        deleteKanban(db, 18L);

        Kanban kanban = new Kanban();
        // Base id for the whole seed. Every list, card and comment id below is computed as this id
        // times 100 plus a sequence number. If this value changes, the literal passed to
        // deleteKanban above must change with it.
        kanban.id = 18L;
        kanban.templateType = 1;
        kanban.name = "每日复盘-1月";
        kanban.description = "吾日三省吾身，每天都有一点进步。" + Utilities.hexToString("1F389");
        kanban.status = 0;
        kanban.archived = 0;
        kanban.startDate = 0L;
        kanban.endDate = 0L;
        // getColor resolves the resource against this context, and the resulting color int is what
        // gets stored. A later change to the color resource or theme does not affect rows already
        // seeded. A missing resource makes getColor throw before the board is inserted.
        kanban.frameColor = ContextCompat.getColor(context, 2131099913);
        kanban.boardColor = ContextCompat.getColor(context, R.color.white);
        kanban.boardDrawableName = "";
        kanban.rrule = "";
        kanban.eventId = 0L;
        kanban.reminderId = 0L;
        // Integer.MAX_VALUE is written here and on every list below. The field therefore gives
        // these rows no order among themselves.
        kanban.customOrder = Integer.MAX_VALUE;
        kanban.lastModified = 0L;
        // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE. A row that clashes on a unique
        // key, such as the fixed id, is replaced instead of making the insert fail. The same mode
        // is used for every insert in this method, so a second run overwrites rather than
        // duplicates.
        db.insert("KbKanbans", CONFLICT_REPLACE, kanban.toContentValues());

        // 默认标签
        int[] labelColors = ColorPalettes.getPastelColors(context);
        // The palette must hold at least one color. An empty array throws
        // ArrayIndexOutOfBoundsException here, after the board row is already inserted and before
        // any list exists. The label is built from the board object, whose id is already set at
        // this point.
        KbLabel label = KbLabel.create("内置", labelColors[0], kanban, true);
        // Fixed id, set after create so that it overrides whatever create assigns. It does not
        // follow the board id times 100 pattern, so changing the board id leaves this value
        // unchanged.
        label.id = 11801L;
        // Inserted after the board row it belongs to, like every child row in this method.
        db.insert("KbLabels", CONFLICT_REPLACE, label.toContentValues());

        // Day 1 list, id 18 * 100 + 1 = 1801, holding cards 1801 to 1803. Odd days use the head
        // color id passed here, and their cards use frame color 2131099927. Even days use
        // 2131099911 for the head and 2131099925 for the card frames.
        KbList list = new KbList();
        // List ids come from the day number, not from the variable name. Later lists are named
        // list6, list8 and so on, but their ids still run 1801 to 1831 without gaps. Arithmetic is
        // in long because the board id is long. The sequence part must stay below 100, or ids
        // would reach the range of board id 19.
        list.listId = kanban.id * 100 + 1;
        list.kanbanId = kanban.id;
        list.name = "1日";
        list.headColor = ContextCompat.getColor(context, 2131099913);
        list.bodyColor = ContextCompat.getColor(context, 2131099858);
        list.headImageRscName = "";
        // Every list gets the same value, so this field does not tell the 31 lists apart.
        list.customOrder = Integer.MAX_VALUE;
        list.lastModified = 0L;
        // The list is inserted after the board and before its own cards, which point at list.id.
        db.insert("KbLists", CONFLICT_REPLACE, list.toContentValues());

        KbCard card = new KbCard();
        // Card numbering runs across the whole board and does not restart per list. The list for
        // day d holds cards 3d-2 to 3d. Day 31 ends at 18 * 100 + 93 = 1893, which leaves seven
        // numbers before the next board's range. One more three-card list would reach 1902.
        card.cardId = kanban.id * 100 + 1;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "今日成就";
        card.description = "今天完成了哪些计划？";
        card.frameColor = ContextCompat.getColor(context, 2131099927);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        // Set to 1 because exactly one comment row is inserted for this card just below. Only the
        // three day 1 cards get comments. If a comment is added or removed here, this count must
        // be changed to match.
        card.commentCount = 1;
        card.startDate = 0L;
        card.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());

        KbComment comment = new KbComment();
        // Numerically equal to the card id, 1801. It lives in the comments table, so it does not
        // clash with card or list 1801.
        comment.id = kanban.id * 100 + 1;
        comment.kanbanId = kanban.id;
        comment.listId = card.listId;
        comment.cardId = card.cardId;
        comment.content = "写下今日收获的总结。";
        comment.color = ContextCompat.getColor(context, 2131099861);
        // All three seeded comments carry this same fixed value. The board and lists carry 0
        // instead.
        comment.lastModified = 1704038400000L;
        // Inserted after the card it references, and carries that card's list id and board id as
        // well.
        db.insert("KbComments", CONFLICT_REPLACE, comment.toContentValues());

        KbCard card1 = new KbCard();
        // Second card of day 1, id 1802. Its comment below gets the matching id 1802.
        card1.cardId = kanban.id * 100 + 2;
        card1.kanbanId = kanban.id;
        card1.listId = list.listId;
        card1.name = "今日反思";
        card1.description = "今天有哪些计划没有完成，未完成的原因是？";
        card1.frameColor = ContextCompat.getColor(context, 2131099927);
        card1.boardColor = ContextCompat.getColor(context, R.color.white);
        card1.listCount = 0;
        card1.listDoneCount = 0;
        card1.status = 0;
        card1.commentCount = 1;
        card1.startDate = 0L;
        card1.endDate = 0L;
        // Insert before the comment that points at card1.cardId.
        db.insert("KbCards", CONFLICT_REPLACE, card1.toContentValues());

        KbComment comment1 = new KbComment();
        comment1.id = kanban.id * 100 + 2;
        comment1.kanbanId = kanban.id;
        comment1.listId = card1.listId;
        comment1.cardId = card1.cardId;
        comment1.content = "写下反思分析总结。";
        comment1.color = ContextCompat.getColor(context, 2131099861);
        comment1.lastModified = 1704038400000L;
        db.insert("KbComments", CONFLICT_REPLACE, comment1.toContentValues());

        KbCard card3 = new KbCard();
        // Third card of day 1, id 1803. It ends the day 1 range of three cards. The variable is
        // named card3, but the sequence number is 3 because card2 does not exist.
        card3.cardId = kanban.id * 100 + 3;
        card3.kanbanId = kanban.id;
        card3.listId = list.listId;
        card3.name = "今日心情";
        card3.description = "写下鼓励自己的那些美好语句。";
        card3.frameColor = ContextCompat.getColor(context, 2131099927);
        card3.boardColor = ContextCompat.getColor(context, R.color.white);
        card3.listCount = 0;
        card3.listDoneCount = 0;
        card3.status = 0;
        card3.commentCount = 1;
        card3.startDate = 0L;
        card3.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card3.toContentValues());

        KbComment comment3 = new KbComment();
        // Comment id 1803, the last seeded comment. No card after day 1 has a comment row.
        comment3.id = kanban.id * 100 + 3;
        comment3.kanbanId = kanban.id;
        comment3.listId = card3.listId;
        comment3.cardId = card3.cardId;
        comment3.content = "写下今日感受，鼓励一下自己。";
        comment3.color =  ContextCompat.getColor(context, 2131099861);
        comment3.lastModified = 1704038400000L;
        db.insert("KbComments", CONFLICT_REPLACE, comment3.toContentValues());

        // Day 2 list, id 1802, an even day, holding cards 1804 to 1806. It uses the even day head
        // color, and its cards use frame color 2131099925.
        KbList list1 = new KbList();
        list1.listId = kanban.id * 100 + 2;
        list1.kanbanId = kanban.id;
        list1.name = "2日";
        list1.headColor = ContextCompat.getColor(context, 2131099911);
        list1.bodyColor = ContextCompat.getColor(context, 2131099858);
        list1.headImageRscName = "";
        list1.customOrder = Integer.MAX_VALUE;
        list1.lastModified = 0L;
        db.insert("KbLists", CONFLICT_REPLACE, list1.toContentValues());

        KbCard card4 = new KbCard();
        card4.cardId = kanban.id * 100 + 4;
        card4.kanbanId = kanban.id;
        card4.listId = list1.listId;
        card4.name = "今日成就";
        card4.description = "今天完成了哪些计划？";
        card4.frameColor = ContextCompat.getColor(context, 2131099925);
        card4.boardColor = ContextCompat.getColor(context, R.color.white);
        card4.listCount = 0;
        card4.listDoneCount = 0;
        card4.status = 0;
        // From here on every card has commentCount 0, which matches the fact that no comment rows
        // are inserted for them.
        card4.commentCount = 0;
        card4.startDate = 0L;
        card4.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card4.toContentValues());

        KbCard card5 = new KbCard();
        card5.cardId = kanban.id * 100 + 5;
        card5.kanbanId = kanban.id;
        card5.listId = list1.listId;
        card5.name = "今日反思";
        card5.description = "今天有哪些计划没有完成，未完成的原因是？";
        card5.frameColor = ContextCompat.getColor(context, 2131099925);
        card5.boardColor = ContextCompat.getColor(context, R.color.white);
        card5.listCount = 0;
        card5.listDoneCount = 0;
        card5.status = 0;
        card5.commentCount = 0;
        card5.startDate = 0L;
        card5.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card5.toContentValues());

        KbCard card6 = new KbCard();
        card6.cardId = kanban.id * 100 + 6;
        card6.kanbanId = kanban.id;
        card6.listId = list1.listId;
        card6.name = "今日心情";
        card6.description = "写下鼓励自己的那些美好语句。";
        card6.frameColor = ContextCompat.getColor(context, 2131099925);
        card6.boardColor = ContextCompat.getColor(context, R.color.white);
        card6.listCount = 0;
        card6.listDoneCount = 0;
        card6.status = 0;
        card6.commentCount = 0;
        card6.startDate = 0L;
        card6.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card6.toContentValues());

        // Day 3 list, id 1803, an odd day, holding cards 1807 to 1809 with the odd day frame
        // color.
        KbList list3 = new KbList();
        list3.listId = kanban.id * 100 + 3;
        list3.kanbanId = kanban.id;
        list3.name = "3日";
        list3.headColor = ContextCompat.getColor(context, 2131099913);
        list3.bodyColor = ContextCompat.getColor(context, 2131099858);
        list3.headImageRscName = "";
        list3.customOrder = Integer.MAX_VALUE;
        list3.lastModified = 0L;
        db.insert("KbLists", CONFLICT_REPLACE, list3.toContentValues());

        KbCard card7 = new KbCard();
        card7.cardId = kanban.id * 100 + 7;
        card7.kanbanId = kanban.id;
        card7.listId = list3.listId;
        card7.name = "今日成就";
        card7.description = "今天完成了哪些计划？";
        card7.frameColor = ContextCompat.getColor(context, 2131099927);
        card7.boardColor = ContextCompat.getColor(context, R.color.white);
        card7.listCount = 0;
        card7.listDoneCount = 0;
        card7.status = 0;
        card7.commentCount = 0;
        card7.startDate = 0L;
        card7.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card7.toContentValues());

        KbCard card8 = new KbCard();
        card8.cardId = kanban.id * 100 + 8;
        card8.kanbanId = kanban.id;
        card8.listId = list3.listId;
        card8.name = "今日反思";
        card8.description = "今天有哪些计划没有完成，未完成的原因是？";
        card8.frameColor = ContextCompat.getColor(context, 2131099927);
        card8.boardColor = ContextCompat.getColor(context, R.color.white);
        card8.listCount = 0;
        card8.listDoneCount = 0;
        card8.status = 0;
        card8.commentCount = 0;
        card8.startDate = 0L;
        card8.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card8.toContentValues());

        KbCard card9 = new KbCard();
        card9.cardId = kanban.id * 100 + 9;
        card9.kanbanId = kanban.id;
        card9.listId = list3.listId;
        card9.name = "今日心情";
        card9.description = "写下鼓励自己的那些美好语句。";
        card9.frameColor = ContextCompat.getColor(context, 2131099927);
        card9.boardColor = ContextCompat.getColor(context, R.color.white);
        card9.listCount = 0;
        card9.listDoneCount = 0;
        card9.status = 0;
        card9.commentCount = 0;
        card9.startDate = 0L;
        card9.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card9.toContentValues());

        // Day 4 list, id 1804, an even day, holding cards 1810 to 1812.
        KbList list4 = new KbList();
        list4.listId = kanban.id * 100 + 4;
        list4.kanbanId = kanban.id;
        list4.name = "4日";
        list4.headColor = ContextCompat.getColor(context, 2131099911);
        list4.bodyColor = ContextCompat.getColor(context, 2131099858);
        list4.headImageRscName = "";
        list4.customOrder = Integer.MAX_VALUE;
        list4.lastModified = 0L;
        db.insert("KbLists", CONFLICT_REPLACE, list4.toContentValues());

        KbCard card10 = new KbCard();
        card10.cardId = kanban.id * 100 + 10;
        card10.kanbanId = kanban.id;
        card10.listId = list4.listId;
        card10.name = "今日成就";
        card10.description = "今天完成了哪些计划？";
        card10.frameColor = ContextCompat.getColor(context, 2131099925);
        card10.boardColor = ContextCompat.getColor(context, R.color.white);
        card10.listCount = 0;
        card10.listDoneCount = 0;
        card10.status = 0;
        card10.commentCount = 0;
        card10.startDate = 0L;
        card10.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card10.toContentValues());

        KbCard card11 = new KbCard();
        card11.cardId = kanban.id * 100 + 11;
        card11.kanbanId = kanban.id;
        card11.listId = list4.listId;
        card11.name = "今日反思";
        card11.description = "今天有哪些计划没有完成，未完成的原因是？";
        card11.frameColor = ContextCompat.getColor(context, 2131099925);
        card11.boardColor = ContextCompat.getColor(context, R.color.white);
        card11.listCount = 0;
        card11.listDoneCount = 0;
        card11.status = 0;
        card11.commentCount = 0;
        card11.startDate = 0L;
        card11.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card11.toContentValues());

        KbCard card12 = new KbCard();
        card12.cardId = kanban.id * 100 + 12;
        card12.kanbanId = kanban.id;
        card12.listId = list4.listId;
        card12.name = "今日心情";
        card12.description = "写下鼓励自己的那些美好语句。";
        card12.frameColor = ContextCompat.getColor(context, 2131099925);
        card12.boardColor = ContextCompat.getColor(context, R.color.white);
        card12.listCount = 0;
        card12.listDoneCount = 0;
        card12.status = 0;
        card12.commentCount = 0;
        card12.startDate = 0L;
        card12.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card12.toContentValues());

        // Day 5 list, id 1805, held in variable list6, holding cards 1813 to 1815 with odd day
        // colors.
        KbList list6 = new KbList();
        list6.listId = kanban.id * 100 + 5;
        list6.kanbanId = kanban.id;
        list6.name = "5日";
        list6.headColor = ContextCompat.getColor(context, 2131099913);
        list6.bodyColor = ContextCompat.getColor(context, 2131099858);
        list6.headImageRscName = "";
        list6.customOrder = Integer.MAX_VALUE;
        list6.lastModified = 0L;
        db.insert("KbLists", CONFLICT_REPLACE, list6.toContentValues());

        KbCard card13 = new KbCard();
        card13.cardId = kanban.id * 100 + 13;
        card13.kanbanId = kanban.id;
        card13.listId = list6.listId;
        card13.name = "今日成就";
        card13.description = "今天完成了哪些计划？";
        card13.frameColor = ContextCompat.getColor(context, 2131099927);
        card13.boardColor = ContextCompat.getColor(context, R.color.white);
        card13.listCount = 0;
        card13.listDoneCount = 0;
        card13.status = 0;
        card13.commentCount = 0;
        card13.startDate = 0L;
        card13.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card13.toContentValues());

        KbCard card14 = new KbCard();
        card14.cardId = kanban.id * 100 + 14;
        card14.kanbanId = kanban.id;
        card14.listId = list6.listId;
        card14.name = "今日反思";
        card14.description = "今天有哪些计划没有完成，未完成的原因是？";
        card14.frameColor = ContextCompat.getColor(context, 2131099927);
        card14.boardColor = ContextCompat.getColor(context, R.color.white);
        card14.listCount = 0;
        card14.listDoneCount = 0;
        card14.status = 0;
        card14.commentCount = 0;
        card14.startDate = 0L;
        card14.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card14.toContentValues());

        KbCard card15 = new KbCard();
        card15.cardId = kanban.id * 100 + 15;
        card15.kanbanId = kanban.id;
        card15.listId = list6.listId;
        card15.name = "今日心情";
        card15.description = "写下鼓励自己的那些美好语句。";
        card15.frameColor = ContextCompat.getColor(context, 2131099927);
        card15.boardColor = ContextCompat.getColor(context, R.color.white);
        card15.listCount = 0;
        card15.listDoneCount = 0;
        card15.status = 0;
        card15.commentCount = 0;
        card15.startDate = 0L;
        card15.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card15.toContentValues());

        // Day 6 list, id 1806, held in variable list8, holding cards 1816 to 1818 with even day
        // colors.
        KbList list8 = new KbList();
        list8.listId = kanban.id * 100 + 6;
        list8.kanbanId = kanban.id;
        list8.name = "6日";
        list8.headColor = ContextCompat.getColor(context, 2131099911);
        list8.bodyColor = ContextCompat.getColor(context, 2131099858);
        list8.headImageRscName = "";
        list8.customOrder = Integer.MAX_VALUE;
        list8.lastModified = 0L;
        db.insert("KbLists", CONFLICT_REPLACE, list8.toContentValues());

        KbCard card16 = new KbCard();
        card16.cardId = kanban.id * 100 + 16;
        card16.kanbanId = kanban.id;
        card16.listId = list8.listId;
        card16.name = "今日成就";
        card16.description = "今天完成了哪些计划？";
        card16.frameColor = ContextCompat.getColor(context, 2131099925);
        card16.boardColor = ContextCompat.getColor(context, R.color.white);
        card16.listCount = 0;
        card16.listDoneCount = 0;
        card16.status = 0;
        card16.commentCount = 0;
        card16.startDate = 0L;
        card16.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card16.toContentValues());

        KbCard card17 = new KbCard();
        card17.cardId = kanban.id * 100 + 17;
        card17.kanbanId = kanban.id;
        card17.listId = list8.listId;
        card17.name = "今日反思";
        card17.description = "今天有哪些计划没有完成，未完成的原因是？";
        card17.frameColor = ContextCompat.getColor(context, 2131099925);
        card17.boardColor = ContextCompat.getColor(context, R.color.white);
        card17.listCount = 0;
        card17.listDoneCount = 0;
        card17.status = 0;
        card17.commentCount = 0;
        card17.startDate = 0L;
        card17.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card17.toContentValues());

        KbCard card18 = new KbCard();
        card18.cardId = kanban.id * 100 + 18;
        card18.kanbanId = kanban.id;
        card18.listId = list8.listId;
        card18.name = "今日心情";
        card18.description = "写下鼓励自己的那些美好语句。";
        card18.frameColor = ContextCompat.getColor(context, 2131099925);
        card18.boardColor = ContextCompat.getColor(context, R.color.white);
        card18.listCount = 0;
        card18.listDoneCount = 0;
        card18.status = 0;
        card18.commentCount = 0;
        card18.startDate = 0L;
        card18.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card18.toContentValues());

        // Day 7 list, id 1807, held in variable list9, holding cards 1819 to 1821.
        KbList list9 = new KbList();
        list9.listId = kanban.id * 100 + 7;
        list9.kanbanId = kanban.id;
        list9.name = "7日";
        list9.headColor = ContextCompat.getColor(context, 2131099913);
        list9.bodyColor = ContextCompat.getColor(context, 2131099858);
        list9.headImageRscName = "";
        list9.customOrder = Integer.MAX_VALUE;
        list9.lastModified = 0L;
        db.insert("KbLists", CONFLICT_REPLACE, list9.toContentValues());

        KbCard card19 = new KbCard();
        card19.cardId = kanban.id * 100 + 19;
        card19.kanbanId = kanban.id;
        card19.listId = list9.listId;
        card19.name = "今日成就";
        card19.description = "今天完成了哪些计划？";
        card19.frameColor = ContextCompat.getColor(context, 2131099927);
        card19.boardColor = ContextCompat.getColor(context, R.color.white);
        card19.listCount = 0;
        card19.listDoneCount = 0;
        card19.status = 0;
        card19.commentCount = 0;
        card19.startDate = 0L;
        card19.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card19.toContentValues());

        KbCard card20 = new KbCard();
        card20.cardId = kanban.id * 100 + 20;
        card20.kanbanId = kanban.id;
        card20.listId = list9.listId;
        card20.name = "今日反思";
        card20.description = "今天有哪些计划没有完成，未完成的原因是？";
        card20.frameColor = ContextCompat.getColor(context, 2131099927);
        card20.boardColor = ContextCompat.getColor(context, R.color.white);
        card20.listCount = 0;
        card20.listDoneCount = 0;
        card20.status = 0;
        card20.commentCount = 0;
        card20.startDate = 0L;
        card20.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card20.toContentValues());

        KbCard card21 = new KbCard();
        card21.cardId =kanban.id * 100 + 21;
        card21.kanbanId = kanban.id;
        card21.listId = list9.listId;
        card21.name = "今日心情";
        card21.description = "写下鼓励自己的那些美好语句。";
        card21.frameColor = ContextCompat.getColor(context, 2131099927);
        card21.boardColor = ContextCompat.getColor(context, R.color.white);
        card21.listCount = 0;
        card21.listDoneCount = 0;
        card21.status = 0;
        card21.commentCount = 0;
        card21.startDate = 0L;
        card21.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card21.toContentValues());

        // Day 8 list, id 1808, held in variable list10, holding cards 1822 to 1824.
        KbList list10 = new KbList();
        list10.listId = kanban.id * 100 + 8;
        list10.kanbanId = kanban.id;
        list10.name = "8日";
        list10.headColor = ContextCompat.getColor(context, 2131099911);
        list10.bodyColor = ContextCompat.getColor(context, 2131099858);
        list10.headImageRscName = "";
        list10.customOrder = Integer.MAX_VALUE;
        list10.lastModified = 0L;
        db.insert("KbLists", CONFLICT_REPLACE, list10.toContentValues());

        KbCard card22 = new KbCard();
        card22.cardId = kanban.id * 100 + 22;
        card22.kanbanId = kanban.id;
        card22.listId = list10.listId;
        card22.name = "今日成就";
        card22.description = "今天完成了哪些计划？";
        card22.frameColor = ContextCompat.getColor(context, 2131099925);
        card22.boardColor = ContextCompat.getColor(context, R.color.white);
        card22.listCount = 0;
        card22.listDoneCount = 0;
        card22.status = 0;
        card22.commentCount = 0;
        card22.startDate = 0L;
        card22.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card22.toContentValues());

        KbCard card23 = new KbCard();
        card23.cardId = kanban.id * 100 + 23;
        card23.kanbanId = kanban.id;
        card23.listId = list10.listId;
        card23.name = "今日反思";
        card23.description = "今天有哪些计划没有完成，未完成的原因是？";
        card23.frameColor = ContextCompat.getColor(context, 2131099925);
        card23.boardColor = ContextCompat.getColor(context, R.color.white);
        card23.listCount = 0;
        card23.listDoneCount = 0;
        card23.status = 0;
        card23.commentCount = 0;
        card23.startDate = 0L;
        card23.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card23.toContentValues());

        KbCard card24 = new KbCard();
        card24.cardId = kanban.id * 100 + 24;
        card24.kanbanId = kanban.id;
        card24.listId = list10.listId;
        card24.name = "今日心情";
        card24.description = "写下鼓励自己的那些美好语句。";
        card24.frameColor = ContextCompat.getColor(context, 2131099925);
        card24.boardColor = ContextCompat.getColor(context, R.color.white);
        card24.listCount = 0;
        card24.listDoneCount = 0;
        card24.status = 0;
        card24.commentCount = 0;
        card24.startDate = 0L;
        card24.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card24.toContentValues());

        // Day 9 list, id 1809, held in variable list11, holding cards 1825 to 1827.
        KbList list11 = new KbList();
        list11.listId = kanban.id * 100 + 9;
        list11.kanbanId = kanban.id;
        list11.name = "9日";
        list11.headColor = ContextCompat.getColor(context, 2131099913);
        list11.bodyColor = ContextCompat.getColor(context, 2131099858);
        list11.headImageRscName = "";
        list11.customOrder = Integer.MAX_VALUE;
        list11.lastModified = 0L;
        db.insert("KbLists", CONFLICT_REPLACE, list11.toContentValues());

        KbCard card25 = new KbCard();
        card25.cardId = kanban.id * 100 + 25;
        card25.kanbanId = kanban.id;
        card25.listId = list11.listId;
        card25.name = "今日成就";
        card25.description = "今天完成了哪些计划？";
        card25.frameColor = ContextCompat.getColor(context, 2131099927);
        card25.boardColor = ContextCompat.getColor(context, R.color.white);
        card25.listCount = 0;
        card25.listDoneCount = 0;
        card25.status = 0;
        card25.commentCount = 0;
        card25.startDate = 0L;
        card25.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card25.toContentValues());

        KbCard card26 = new KbCard();
        card26.cardId = kanban.id * 100 + 26;
        card26.kanbanId = kanban.id;
        card26.listId = list11.listId;
        card26.name = "今日反思";
        card26.description = "今天有哪些计划没有完成，未完成的原因是？";
        card26.frameColor = ContextCompat.getColor(context, 2131099927);
        card26.boardColor = ContextCompat.getColor(context, R.color.white);
        card26.listCount = 0;
        card26.listDoneCount = 0;
        card26.status = 0;
        card26.commentCount = 0;
        card26.startDate = 0L;
        card26.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card26.toContentValues());

        KbCard card27 = new KbCard();
        card27.cardId = kanban.id * 100 + 27;
        card27.kanbanId = kanban.id;
        card27.listId = list11.listId;
        card27.name = "今日心情";
        card27.description = "写下鼓励自己的那些美好语句。";
        card27.frameColor = ContextCompat.getColor(context, 2131099927);
        card27.boardColor = ContextCompat.getColor(context, R.color.white);
        card27.listCount = 0;
        card27.listDoneCount = 0;
        card27.status = 0;
        card27.commentCount = 0;
        card27.startDate = 0L;
        card27.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card27.toContentValues());

        // Day 10 list, id 1810, held in variable list13, holding cards 1828 to 1830.
        KbList list13 = new KbList();
        list13.listId = kanban.id * 100 + 10;
        list13.kanbanId = kanban.id;
        list13.name = "10日";
        list13.headColor = ContextCompat.getColor(context, 2131099911);
        list13.bodyColor = ContextCompat.getColor(context, 2131099858);
        list13.headImageRscName = "";
        list13.customOrder = Integer.MAX_VALUE;
        list13.lastModified = 0L;
        db.insert("KbLists", CONFLICT_REPLACE, list13.toContentValues());

        KbCard card28 = new KbCard();
        card28.cardId = kanban.id * 100 + 28;
        card28.kanbanId = kanban.id;
        card28.listId = list13.listId;
        card28.name = "今日成就";
        card28.description = "今天完成了哪些计划？";
        card28.frameColor = ContextCompat.getColor(context, 2131099925);
        card28.boardColor = ContextCompat.getColor(context, R.color.white);
        card28.listCount = 0;
        card28.listDoneCount = 0;
        card28.status = 0;
        card28.commentCount = 0;
        card28.startDate = 0L;
        card28.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card28.toContentValues());

        KbCard card29 = new KbCard();
        card29.cardId = kanban.id * 100 + 29;
        card29.kanbanId = kanban.id;
        card29.listId = list13.listId;
        card29.name = "今日反思";
        card29.description = "今天有哪些计划没有完成，未完成的原因是？";
        card29.frameColor = ContextCompat.getColor(context, 2131099925);
        card29.boardColor = ContextCompat.getColor(context, R.color.white);
        card29.listCount = 0;
        card29.listDoneCount = 0;
        card29.status = 0;
        card29.commentCount = 0;
        card29.startDate = 0L;
        card29.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card29.toContentValues());

        KbCard card30 = new KbCard();
        card30.cardId = kanban.id * 100 + 30;
        card30.kanbanId = kanban.id;
        card30.listId = list13.listId;
        card30.name = "今日心情";
        card30.description = "写下鼓励自己的那些美好语句。";
        card30.frameColor = ContextCompat.getColor(context, 2131099925);
        card30.boardColor = ContextCompat.getColor(context, R.color.white);
        card30.listCount = 0;
        card30.listDoneCount = 0;
        card30.status = 0;
        card30.commentCount = 0;
        card30.startDate = 0L;
        card30.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card30.toContentValues());

        // Day 11 list, id 1811, held in variable list14, holding cards 1831 to 1833.
        KbList list14 = new KbList();
        list14.listId = kanban.id * 100 + 11;
        list14.kanbanId = kanban.id;
        list14.name = "11日";
        list14.headColor = ContextCompat.getColor(context, 2131099913);
        list14.bodyColor = ContextCompat.getColor(context, 2131099858);
        list14.headImageRscName = "";
        list14.customOrder = Integer.MAX_VALUE;
        list14.lastModified = 0L;
        db.insert("KbLists", CONFLICT_REPLACE, list14.toContentValues());

        KbCard card31 = new KbCard();
        card31.cardId = kanban.id * 100 + 31;
        card31.kanbanId = kanban.id;
        card31.listId = list14.listId;
        card31.name = "今日成就";
        card31.description = "今天完成了哪些计划？";
        card31.frameColor = ContextCompat.getColor(context, 2131099927);
        card31.boardColor = ContextCompat.getColor(context, R.color.white);
        card31.listCount = 0;
        card31.listDoneCount = 0;
        card31.status = 0;
        card31.commentCount = 0;
        card31.startDate = 0L;
        card31.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card31.toContentValues());

        KbCard card32 = new KbCard();
        card32.cardId = kanban.id * 100 + 32;
        card32.kanbanId = kanban.id;
        card32.listId = list14.listId;
        card32.name = "今日反思";
        card32.description = "今天有哪些计划没有完成，未完成的原因是？";
        card32.frameColor = ContextCompat.getColor(context, 2131099927);
        card32.boardColor = ContextCompat.getColor(context, R.color.white);
        card32.listCount = 0;
        card32.listDoneCount = 0;
        card32.status = 0;
        card32.commentCount = 0;
        card32.startDate = 0L;
        card32.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card32.toContentValues());

        KbCard card33 = new KbCard();
        card33.cardId = kanban.id * 100 + 33;
        card33.kanbanId = kanban.id;
        card33.listId = list14.listId;
        card33.name = "今日心情";
        card33.description = "写下鼓励自己的那些美好语句。";
        card33.frameColor = ContextCompat.getColor(context, 2131099927);
        card33.boardColor = ContextCompat.getColor(context, R.color.white);
        card33.listCount = 0;
        card33.listDoneCount = 0;
        card33.status = 0;
        card33.commentCount = 0;
        card33.startDate = 0L;
        card33.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card33.toContentValues());

        // Day 12 list, id 1812, held in variable list15, holding cards 1834 to 1836.
        KbList list15 = new KbList();
        list15.listId = kanban.id * 100 + 12;
        list15.kanbanId = kanban.id;
        list15.name = "12日";
        list15.headColor = ContextCompat.getColor(context, 2131099911);
        list15.bodyColor = ContextCompat.getColor(context, 2131099858);
        list15.headImageRscName = "";
        list15.customOrder = Integer.MAX_VALUE;
        list15.lastModified = 0L;
        db.insert("KbLists", CONFLICT_REPLACE, list15.toContentValues());

        KbCard card34 = new KbCard();
        card34.cardId = kanban.id * 100 + 34;
        card34.kanbanId = kanban.id;
        card34.listId = list15.listId;
        card34.name = "今日成就";
        card34.description = "今天完成了哪些计划？";
        card34.frameColor = ContextCompat.getColor(context, 2131099925);
        card34.boardColor = ContextCompat.getColor(context, R.color.white);
        card34.listCount = 0;
        card34.listDoneCount = 0;
        card34.status = 0;
        card34.commentCount = 0;
        card34.startDate = 0L;
        card34.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card34.toContentValues());

        KbCard card35 = new KbCard();
        card35.cardId = kanban.id * 100 + 35;
        card35.kanbanId = kanban.id;
        card35.listId = list15.listId;
        card35.name = "今日反思";
        card35.description = "今天有哪些计划没有完成，未完成的原因是？";
        card35.frameColor = ContextCompat.getColor(context, 2131099925);
        card35.boardColor = ContextCompat.getColor(context, R.color.white);
        card35.listCount = 0;
        card35.listDoneCount = 0;
        card35.status = 0;
        card35.commentCount = 0;
        card35.startDate = 0L;
        card35.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card35.toContentValues());

        KbCard card36 = new KbCard();
        card36.cardId = kanban.id * 100 + 36;
        card36.kanbanId = kanban.id;
        card36.listId = list15.listId;
        card36.name = "今日心情";
        card36.description = "写下鼓励自己的那些美好语句。";
        card36.frameColor = ContextCompat.getColor(context, 2131099925);
        card36.boardColor = ContextCompat.getColor(context, R.color.white);
        card36.listCount = 0;
        card36.listDoneCount = 0;
        card36.status = 0;
        card36.commentCount = 0;
        card36.startDate = 0L;
        card36.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card36.toContentValues());

        // Day 13 list, id 1813, held in variable list16, holding cards 1837 to 1839.
        KbList list16 = new KbList();
        list16.listId = kanban.id * 100 + 13;
        list16.kanbanId = kanban.id;
        list16.name = "13日";
        list16.headColor = ContextCompat.getColor(context, 2131099913);
        list16.bodyColor = ContextCompat.getColor(context, 2131099858);
        list16.headImageRscName = "";
        list16.customOrder = Integer.MAX_VALUE;
        list16.lastModified = 0L;
        db.insert("KbLists", CONFLICT_REPLACE, list16.toContentValues());

        KbCard card37 = new KbCard();
        card37.cardId = kanban.id * 100 + 37;
        card37.kanbanId = kanban.id;
        card37.listId = list16.listId;
        card37.name = "今日成就";
        card37.description = "今天完成了哪些计划？";
        card37.frameColor = ContextCompat.getColor(context, 2131099927);
        card37.boardColor = ContextCompat.getColor(context, R.color.white);
        card37.listCount = 0;
        card37.listDoneCount = 0;
        card37.status = 0;
        card37.commentCount = 0;
        card37.startDate = 0L;
        card37.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card37.toContentValues());

        KbCard card38 = new KbCard();
        card38.cardId = kanban.id * 100 + 38;
        card38.kanbanId = kanban.id;
        card38.listId = list16.listId;
        card38.name = "今日反思";
        card38.description = "今天有哪些计划没有完成，未完成的原因是？";
        card38.frameColor = ContextCompat.getColor(context, 2131099927);
        card38.boardColor = ContextCompat.getColor(context, R.color.white);
        card38.listCount = 0;
        card38.listDoneCount = 0;
        card38.status = 0;
        card38.commentCount = 0;
        card38.startDate = 0L;
        card38.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card38.toContentValues());

        KbCard card39 = new KbCard();
        card39.cardId = kanban.id * 100 + 39;
        card39.kanbanId = kanban.id;
        card39.listId = list16.listId;
        card39.name = "今日心情";
        card39.description = "写下鼓励自己的那些美好语句。";
        card39.frameColor = ContextCompat.getColor(context, 2131099927);
        card39.boardColor = ContextCompat.getColor(context, R.color.white);
        card39.listCount = 0;
        card39.listDoneCount = 0;
        card39.status = 0;
        card39.commentCount = 0;
        card39.startDate = 0L;
        card39.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card39.toContentValues());


        // Day 14 list, id 1814, held in variable list17, holding cards 1840 to 1842.
        KbList list17 = new KbList();
        list17.listId = kanban.id * 100 + 14;
        list17.kanbanId = kanban.id;
        list17.name = "14日";
        list17.headColor = ContextCompat.getColor(context, 2131099911);
        list17.bodyColor = ContextCompat.getColor(context, 2131099858);
        list17.headImageRscName = "";
        list17.customOrder = Integer.MAX_VALUE;
        list17.lastModified = 0L;
        db.insert("KbLists", CONFLICT_REPLACE, list17.toContentValues());

        KbCard card40 = new KbCard();
        card40.cardId = kanban.id * 100 + 40;
        card40.kanbanId = kanban.id;
        card40.listId = list17.listId;
        card40.name = "今日成就";
        card40.description = "今天完成了哪些计划？";
        card40.frameColor = ContextCompat.getColor(context, 2131099925);
        card40.boardColor = ContextCompat.getColor(context, R.color.white);
        card40.listCount = 0;
        card40.listDoneCount = 0;
        card40.status = 0;
        card40.commentCount = 0;
        card40.startDate = 0L;
        card40.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card40.toContentValues());

        KbCard card41 = new KbCard();
        card41.cardId = kanban.id * 100 + 41;
        card41.kanbanId = kanban.id;
        card41.listId = list17.listId;
        card41.name = "今日反思";
        card41.description = "今天有哪些计划没有完成，未完成的原因是？";
        card41.frameColor = ContextCompat.getColor(context, 2131099925);
        card41.boardColor = ContextCompat.getColor(context, R.color.white);
        card41.listCount = 0;
        card41.listDoneCount = 0;
        card41.status = 0;
        card41.commentCount = 0;
        card41.startDate = 0L;
        card41.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card41.toContentValues());

        KbCard card42 = new KbCard();
        card42.cardId = kanban.id * 100 + 42;
        card42.kanbanId = kanban.id;
        card42.listId = list17.listId;
        card42.name = "今日心情";
        card42.description = "写下鼓励自己的那些美好语句。";
        card42.frameColor = ContextCompat.getColor(context, 2131099925);
        card42.boardColor = ContextCompat.getColor(context, R.color.white);
        card42.listCount = 0;
        card42.listDoneCount = 0;
        card42.status = 0;
        card42.commentCount = 0;
        card42.startDate = 0L;
        card42.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card42.toContentValues());

        // Day 15 list, id 1815, held in variable list18, holding cards 1843 to 1845.
        KbList list18 = new KbList();
        list18.listId = kanban.id * 100 + 15;
        list18.kanbanId = kanban.id;
        list18.name = "15日";
        list18.headColor = ContextCompat.getColor(context, 2131099913);
        list18.bodyColor = ContextCompat.getColor(context, 2131099858);
        list18.headImageRscName = "";
        list18.customOrder = Integer.MAX_VALUE;
        list18.lastModified = 0L;
        db.insert("KbLists", CONFLICT_REPLACE, list18.toContentValues());

        KbCard card43 = new KbCard();
        card43.cardId = kanban.id * 100 + 43;
        card43.kanbanId = kanban.id;
        card43.listId = list18.listId;
        card43.name = "今日成就";
        card43.description = "今天完成了哪些计划？";
        card43.frameColor = ContextCompat.getColor(context, 2131099927);
        card43.boardColor = ContextCompat.getColor(context, R.color.white);
        card43.listCount = 0;
        card43.listDoneCount = 0;
        card43.status = 0;
        card43.commentCount = 0;
        card43.startDate = 0L;
        card43.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card43.toContentValues());

        KbCard card44 = new KbCard();
        card44.cardId = kanban.id * 100 + 44;
        card44.kanbanId = kanban.id;
        card44.listId = list18.listId;
        card44.name = "今日反思";
        card44.description = "今天有哪些计划没有完成，未完成的原因是？";
        card44.frameColor = ContextCompat.getColor(context, 2131099927);
        card44.boardColor = ContextCompat.getColor(context, R.color.white);
        card44.listCount = 0;
        card44.listDoneCount = 0;
        card44.status = 0;
        card44.commentCount = 0;
        card44.startDate = 0L;
        card44.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card44.toContentValues());

        KbCard card45 = new KbCard();
        card45.cardId = kanban.id * 100 + 45;
        card45.kanbanId = kanban.id;
        card45.listId = list18.listId;
        card45.name = "今日心情";
        card45.description = "写下鼓励自己的那些美好语句。";
        card45.frameColor = ContextCompat.getColor(context, 2131099927);
        card45.boardColor = ContextCompat.getColor(context, R.color.white);
        card45.listCount = 0;
        card45.listDoneCount = 0;
        card45.status = 0;
        card45.commentCount = 0;
        card45.startDate = 0L;
        card45.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card45.toContentValues());

        // Day 16 list, id 1816, held in variable list19, holding cards 1846 to 1848.
        KbList list19 = new KbList();
        list19.listId = kanban.id * 100 + 16;
        list19.kanbanId = kanban.id;
        list19.name = "16日";
        list19.headColor = ContextCompat.getColor(context, 2131099911);
        list19.bodyColor = ContextCompat.getColor(context, 2131099858);
        list19.headImageRscName = "";
        list19.customOrder = Integer.MAX_VALUE;
        list19.lastModified = 0L;
        db.insert("KbLists", CONFLICT_REPLACE, list19.toContentValues());

        KbCard card46 = new KbCard();
        card46.cardId = kanban.id * 100 + 46;
        card46.kanbanId = kanban.id;
        card46.listId = list19.listId;
        card46.name = "今日成就";
        card46.description = "今天完成了哪些计划？";
        card46.frameColor = ContextCompat.getColor(context, 2131099925);
        card46.boardColor = ContextCompat.getColor(context, R.color.white);
        card46.listCount = 0;
        card46.listDoneCount = 0;
        card46.status = 0;
        card46.commentCount = 0;
        card46.startDate = 0L;
        card46.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card46.toContentValues());

        KbCard card47 = new KbCard();
        card47.cardId = kanban.id * 100 + 47;
        card47.kanbanId = kanban.id;
        card47.listId = list19.listId;
        card47.name = "今日反思";
        card47.description = "今天有哪些计划没有完成，未完成的原因是？";
        card47.frameColor = ContextCompat.getColor(context, 2131099925);
        card47.boardColor = ContextCompat.getColor(context, R.color.white);
        card47.listCount = 0;
        card47.listDoneCount = 0;
        card47.status = 0;
        card47.commentCount = 0;
        card47.startDate = 0L;
        card47.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card47.toContentValues());

        KbCard card48 = new KbCard();
        card48.cardId = kanban.id * 100 + 48;
        card48.kanbanId = kanban.id;
        card48.listId = list19.listId;
        card48.name = "今日心情";
        card48.description = "写下鼓励自己的那些美好语句。";
        card48.frameColor = ContextCompat.getColor(context, 2131099925);
        card48.boardColor = ContextCompat.getColor(context, R.color.white);
        card48.listCount = 0;
        card48.listDoneCount = 0;
        card48.status = 0;
        card48.commentCount = 0;
        card48.startDate = 0L;
        card48.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card48.toContentValues());

        // Day 17 list, id 1817, held in variable list20, holding cards 1849 to 1851.
        KbList list20 = new KbList();
        list20.listId = kanban.id * 100 + 17;
        list20.kanbanId = kanban.id;
        list20.name = "17日";
        list20.headColor = ContextCompat.getColor(context, 2131099913);
        list20.bodyColor = ContextCompat.getColor(context, 2131099858);
        list20.headImageRscName = "";
        list20.customOrder = Integer.MAX_VALUE;
        list20.lastModified = 0L;
        db.insert("KbLists", CONFLICT_REPLACE, list20.toContentValues());

        KbCard card49 = new KbCard();
        card49.cardId = kanban.id * 100 + 49;
        card49.kanbanId = kanban.id;
        card49.listId = list20.listId;
        card49.name = "今日成就";
        card49.description = "今天完成了哪些计划？";
        card49.frameColor = ContextCompat.getColor(context, 2131099927);
        card49.boardColor = ContextCompat.getColor(context, R.color.white);
        card49.listCount = 0;
        card49.listDoneCount = 0;
        card49.status = 0;
        card49.commentCount = 0;
        card49.startDate = 0L;
        card49.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card49.toContentValues());

        KbCard card50 = new KbCard();
        card50.cardId = kanban.id * 100 + 50;
        card50.kanbanId = kanban.id;
        card50.listId = list20.listId;
        card50.name = "今日反思";
        card50.description = "今天有哪些计划没有完成，未完成的原因是？";
        card50.frameColor = ContextCompat.getColor(context, 2131099927);
        card50.boardColor = ContextCompat.getColor(context, R.color.white);
        card50.listCount = 0;
        card50.listDoneCount = 0;
        card50.status = 0;
        card50.commentCount = 0;
        card50.startDate = 0L;
        card50.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card50.toContentValues());

        KbCard card51 = new KbCard();
        card51.cardId = kanban.id * 100 + 51;
        card51.kanbanId = kanban.id;
        card51.listId = list20.listId;
        card51.name = "今日心情";
        card51.description = "写下鼓励自己的那些美好语句。";
        card51.frameColor = ContextCompat.getColor(context, 2131099927);
        card51.boardColor = ContextCompat.getColor(context, R.color.white);
        card51.listCount = 0;
        card51.listDoneCount = 0;
        card51.status = 0;
        card51.commentCount = 0;
        card51.startDate = 0L;
        card51.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card51.toContentValues());

        // Day 18 list, id 1818, held in variable list21, holding cards 1852 to 1854.
        KbList list21 = new KbList();
        list21.listId = kanban.id * 100 + 18;
        list21.kanbanId = kanban.id;
        list21.name = "18日";
        list21.headColor = ContextCompat.getColor(context, 2131099911);
        list21.bodyColor = ContextCompat.getColor(context, 2131099858);
        list21.headImageRscName = "";
        list21.customOrder = Integer.MAX_VALUE;
        list21.lastModified = 0L;
        db.insert("KbLists", CONFLICT_REPLACE, list21.toContentValues());

        KbCard card52 = new KbCard();
        card52.cardId = kanban.id * 100 + 52;
        card52.kanbanId = kanban.id;
        card52.listId = list21.listId;
        card52.name = "今日成就";
        card52.description = "今天完成了哪些计划？";
        card52.frameColor = ContextCompat.getColor(context, 2131099925);
        card52.boardColor = ContextCompat.getColor(context, R.color.white);
        card52.listCount = 0;
        card52.listDoneCount = 0;
        card52.status = 0;
        card52.commentCount = 0;
        card52.startDate = 0L;
        card52.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card52.toContentValues());

        KbCard card53 = new KbCard();
        card53.cardId = kanban.id * 100 + 53;
        card53.kanbanId = kanban.id;
        card53.listId = list21.listId;
        card53.name = "今日反思";
        card53.description = "今天有哪些计划没有完成，未完成的原因是？";
        card53.frameColor = ContextCompat.getColor(context, 2131099925);
        card53.boardColor = ContextCompat.getColor(context, R.color.white);
        card53.listCount = 0;
        card53.listDoneCount = 0;
        card53.status = 0;
        card53.commentCount = 0;
        card53.startDate = 0L;
        card53.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card53.toContentValues());

        KbCard card54 = new KbCard();
        card54.cardId = kanban.id * 100 + 54;
        card54.kanbanId = kanban.id;
        card54.listId = list21.listId;
        card54.name = "今日心情";
        card54.description = "写下鼓励自己的那些美好语句。";
        card54.frameColor = ContextCompat.getColor(context, 2131099925);
        card54.boardColor = ContextCompat.getColor(context, R.color.white);
        card54.listCount = 0;
        card54.listDoneCount = 0;
        card54.status = 0;
        card54.commentCount = 0;
        card54.startDate = 0L;
        card54.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card54.toContentValues());

        // Day 19 list, id 1819, held in variable list22, holding cards 1855 to 1857.
        KbList list22 = new KbList();
        list22.listId = kanban.id * 100 + 19;
        list22.kanbanId = kanban.id;
        list22.name = "19日";
        list22.headColor = ContextCompat.getColor(context, 2131099913);
        list22.bodyColor = ContextCompat.getColor(context, 2131099858);
        list22.headImageRscName = "";
        list22.customOrder = Integer.MAX_VALUE;
        list22.lastModified = 0L;
        db.insert("KbLists", CONFLICT_REPLACE, list22.toContentValues());

        KbCard card55 = new KbCard();
        card55.cardId = kanban.id * 100 + 55;
        card55.kanbanId = kanban.id;
        card55.listId = list22.listId;
        card55.name = "今日成就";
        card55.description = "今天完成了哪些计划？";
        card55.frameColor = ContextCompat.getColor(context, 2131099927);
        card55.boardColor = ContextCompat.getColor(context, R.color.white);
        card55.listCount = 0;
        card55.listDoneCount = 0;
        card55.status = 0;
        card55.commentCount = 0;
        card55.startDate = 0L;
        card55.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card55.toContentValues());

        KbCard card56 = new KbCard();
        card56.cardId = kanban.id * 100 + 56;
        card56.kanbanId = kanban.id;
        card56.listId = list22.listId;
        card56.name = "今日反思";
        card56.description = "今天有哪些计划没有完成，未完成的原因是？";
        card56.frameColor = ContextCompat.getColor(context, 2131099927);
        card56.boardColor = ContextCompat.getColor(context, R.color.white);
        card56.listCount = 0;
        card56.listDoneCount = 0;
        card56.status = 0;
        card56.commentCount = 0;
        card56.startDate = 0L;
        card56.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card56.toContentValues());

        KbCard card57 = new KbCard();
        card57.cardId = kanban.id * 100 + 57;
        card57.kanbanId = kanban.id;
        card57.listId = list22.listId;
        card57.name = "今日心情";
        card57.description = "写下鼓励自己的那些美好语句。";
        card57.frameColor = ContextCompat.getColor(context, 2131099927);
        card57.boardColor = ContextCompat.getColor(context, R.color.white);
        card57.listCount = 0;
        card57.listDoneCount = 0;
        card57.status = 0;
        card57.commentCount = 0;
        card57.startDate = 0L;
        card57.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card57.toContentValues());

        // Day 20 list, id 1820, held in variable list23, holding cards 1858 to 1860.
        KbList list23 = new KbList();
        list23.listId = kanban.id * 100 + 20;
        list23.kanbanId = kanban.id;
        list23.name = "20日";
        list23.headColor = ContextCompat.getColor(context, 2131099911);
        list23.bodyColor = ContextCompat.getColor(context, 2131099858);
        list23.headImageRscName = "";
        list23.customOrder = Integer.MAX_VALUE;
        list23.lastModified = 0L;
        db.insert("KbLists", CONFLICT_REPLACE, list23.toContentValues());

        KbCard card58 = new KbCard();
        card58.cardId = kanban.id * 100 + 58;
        card58.kanbanId = kanban.id;
        card58.listId = list23.listId;
        card58.name = "今日成就";
        card58.description = "今天完成了哪些计划？";
        card58.frameColor = ContextCompat.getColor(context, 2131099925);
        card58.boardColor = ContextCompat.getColor(context, R.color.white);
        card58.listCount = 0;
        card58.listDoneCount = 0;
        card58.status = 0;
        card58.commentCount = 0;
        card58.startDate = 0L;
        card58.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card58.toContentValues());

        KbCard card59 = new KbCard();
        card59.cardId = kanban.id * 100 + 59;
        card59.kanbanId = kanban.id;
        card59.listId = list23.listId;
        card59.name = "今日反思";
        card59.description = "今天有哪些计划没有完成，未完成的原因是？";
        card59.frameColor = ContextCompat.getColor(context, 2131099925);
        card59.boardColor = ContextCompat.getColor(context, R.color.white);
        card59.listCount = 0;
        card59.listDoneCount = 0;
        card59.status = 0;
        card59.commentCount = 0;
        card59.startDate = 0L;
        card59.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card59.toContentValues());

        KbCard card60 = new KbCard();
        card60.cardId = kanban.id * 100 + 60;
        card60.kanbanId = kanban.id;
        card60.listId = list23.listId;
        card60.name = "今日心情";
        card60.description = "写下鼓励自己的那些美好语句。";
        card60.frameColor = ContextCompat.getColor(context, 2131099925);
        card60.boardColor = ContextCompat.getColor(context, R.color.white);
        card60.listCount = 0;
        card60.listDoneCount = 0;
        card60.status = 0;
        card60.commentCount = 0;
        card60.startDate = 0L;
        card60.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card60.toContentValues());

        // Day 21 list, id 1821, held in variable list24, holding cards 1861 to 1863.
        KbList list24 = new KbList();
        list24.listId = kanban.id * 100 + 21;
        list24.kanbanId = kanban.id;
        list24.name = "21日";
        list24.headColor = ContextCompat.getColor(context, 2131099913);
        list24.bodyColor = ContextCompat.getColor(context, 2131099858);
        list24.headImageRscName = "";
        list24.customOrder = Integer.MAX_VALUE;
        list24.lastModified = 0L;
        db.insert("KbLists", CONFLICT_REPLACE, list24.toContentValues());

        KbCard card61 = new KbCard();
        card61.cardId = kanban.id * 100 + 61;
        card61.kanbanId = kanban.id;
        card61.listId = list24.listId;
        card61.name = "今日成就";
        card61.description = "今天完成了哪些计划？";
        card61.frameColor = ContextCompat.getColor(context, 2131099927);
        card61.boardColor = ContextCompat.getColor(context, R.color.white);
        card61.listCount = 0;
        card61.listDoneCount = 0;
        card61.status = 0;
        card61.commentCount = 0;
        card61.startDate = 0L;
        card61.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card61.toContentValues());

        KbCard card62 = new KbCard();
        card62.cardId = kanban.id * 100 + 62;
        card62.kanbanId = kanban.id;
        card62.listId = list24.listId;
        card62.name = "今日反思";
        card62.description = "今天有哪些计划没有完成，未完成的原因是？";
        card62.frameColor = ContextCompat.getColor(context, 2131099927);
        card62.boardColor = ContextCompat.getColor(context, R.color.white);
        card62.listCount = 0;
        card62.listDoneCount = 0;
        card62.status = 0;
        card62.commentCount = 0;
        card62.startDate = 0L;
        card62.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card62.toContentValues());

        KbCard card63 = new KbCard();
        card63.cardId = kanban.id * 100 + 63;
        card63.kanbanId = kanban.id;
        card63.listId = list24.listId;
        card63.name = "今日心情";
        card63.description = "写下鼓励自己的那些美好语句。";
        card63.frameColor = ContextCompat.getColor(context, 2131099927);
        card63.boardColor = ContextCompat.getColor(context, R.color.white);
        card63.listCount = 0;
        card63.listDoneCount = 0;
        card63.status = 0;
        card63.commentCount = 0;
        card63.startDate = 0L;
        card63.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card63.toContentValues());

        // Day 22 list, id 1822, held in variable list25, holding cards 1864 to 1866.
        KbList list25 = new KbList();
        list25.listId = kanban.id * 100 + 22;
        list25.kanbanId = kanban.id;
        list25.name = "22日";
        list25.headColor = ContextCompat.getColor(context, 2131099911);
        list25.bodyColor = ContextCompat.getColor(context, 2131099858);
        list25.headImageRscName = "";
        list25.customOrder = Integer.MAX_VALUE;
        list25.lastModified = 0L;
        db.insert("KbLists", CONFLICT_REPLACE, list25.toContentValues());

        KbCard card64 = new KbCard();
        card64.cardId = kanban.id * 100 + 64;
        card64.kanbanId = kanban.id;
        card64.listId = list25.listId;
        card64.name = "今日成就";
        card64.description = "今天完成了哪些计划？";
        card64.frameColor = ContextCompat.getColor(context, 2131099925);
        card64.boardColor = ContextCompat.getColor(context, R.color.white);
        card64.listCount = 0;
        card64.listDoneCount = 0;
        card64.status = 0;
        card64.commentCount = 0;
        card64.startDate = 0L;
        card64.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card64.toContentValues());

        KbCard card65 = new KbCard();
        card65.cardId = kanban.id * 100 + 65;
        card65.kanbanId = kanban.id;
        card65.listId = list25.listId;
        card65.name = "今日反思";
        card65.description = "今天有哪些计划没有完成，未完成的原因是？";
        card65.frameColor = ContextCompat.getColor(context, 2131099925);
        card65.boardColor = ContextCompat.getColor(context, R.color.white);
        card65.listCount = 0;
        card65.listDoneCount = 0;
        card65.status = 0;
        card65.commentCount = 0;
        card65.startDate = 0L;
        card65.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card65.toContentValues());

        KbCard card66 = new KbCard();
        card66.cardId = kanban.id * 100 + 66;
        card66.kanbanId = kanban.id;
        card66.listId = list25.listId;
        card66.name = "今日心情";
        card66.description = "写下鼓励自己的那些美好语句。";
        card66.frameColor = ContextCompat.getColor(context, 2131099925);
        card66.boardColor = ContextCompat.getColor(context, R.color.white);
        card66.listCount = 0;
        card66.listDoneCount = 0;
        card66.status = 0;
        card66.commentCount = 0;
        card66.startDate = 0L;
        card66.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card66.toContentValues());

        // Day 23 list, id 1823, held in variable list26, holding cards 1867 to 1869.
        KbList list26 = new KbList();
        list26.listId = kanban.id * 100 + 23;
        list26.kanbanId = kanban.id;
        list26.name = "23日";
        list26.headColor = ContextCompat.getColor(context, 2131099913);
        list26.bodyColor = ContextCompat.getColor(context, 2131099858);
        list26.headImageRscName = "";
        list26.customOrder = Integer.MAX_VALUE;
        list26.lastModified = 0L;
        db.insert("KbLists", CONFLICT_REPLACE, list26.toContentValues());

        KbCard card67 = new KbCard();
        card67.cardId = kanban.id * 100 + 67;
        card67.kanbanId = kanban.id;
        card67.listId = list26.listId;
        card67.name = "今日成就";
        card67.description = "今天完成了哪些计划？";
        card67.frameColor = ContextCompat.getColor(context, 2131099927);
        card67.boardColor = ContextCompat.getColor(context, R.color.white);
        card67.listCount = 0;
        card67.listDoneCount = 0;
        card67.status = 0;
        card67.commentCount = 0;
        card67.startDate = 0L;
        card67.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card67.toContentValues());

        KbCard card68 = new KbCard();
        card68.cardId = kanban.id * 100 + 68;
        card68.kanbanId = kanban.id;
        card68.listId = list26.listId;
        card68.name = "今日反思";
        card68.description = "今天有哪些计划没有完成，未完成的原因是？";
        card68.frameColor = ContextCompat.getColor(context, 2131099927);
        card68.boardColor = ContextCompat.getColor(context, R.color.white);
        card68.listCount = 0;
        card68.listDoneCount = 0;
        card68.status = 0;
        card68.commentCount = 0;
        card68.startDate = 0L;
        card68.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card68.toContentValues());

        KbCard card69 = new KbCard();
        card69.cardId = kanban.id * 100 + 69;
        card69.kanbanId = kanban.id;
        card69.listId = list26.listId;
        card69.name = "今日心情";
        card69.description = "写下鼓励自己的那些美好语句。";
        card69.frameColor = ContextCompat.getColor(context, 2131099927);
        card69.boardColor = ContextCompat.getColor(context, R.color.white);
        card69.listCount = 0;
        card69.listDoneCount = 0;
        card69.status = 0;
        card69.commentCount = 0;
        card69.startDate = 0L;
        card69.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card69.toContentValues());

        // Day 24 list, id 1824, held in variable list27, holding cards 1870 to 1872.
        KbList list27 = new KbList();
        list27.listId = kanban.id * 100 + 24;
        list27.kanbanId = kanban.id;
        list27.name = "24日";
        list27.headColor = ContextCompat.getColor(context, 2131099911);
        list27.bodyColor = ContextCompat.getColor(context, 2131099858);
        list27.headImageRscName = "";
        list27.customOrder = Integer.MAX_VALUE;
        list27.lastModified = 0L;
        db.insert("KbLists", CONFLICT_REPLACE, list27.toContentValues());

        KbCard card70 = new KbCard();
        card70.cardId = kanban.id * 100 + 70;
        card70.kanbanId = kanban.id;
        card70.listId = list27.listId;
        card70.name = "今日成就";
        card70.description = "今天完成了哪些计划？";
        card70.frameColor = ContextCompat.getColor(context, 2131099925);
        card70.boardColor = ContextCompat.getColor(context, R.color.white);
        card70.listCount = 0;
        card70.listDoneCount = 0;
        card70.status = 0;
        card70.commentCount = 0;
        card70.startDate = 0L;
        card70.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card70.toContentValues());

        KbCard card71 = new KbCard();
        card71.cardId = kanban.id * 100 + 71;
        card71.kanbanId = kanban.id;
        card71.listId = list27.listId;
        card71.name = "今日反思";
        card71.description = "今天有哪些计划没有完成，未完成的原因是？";
        card71.frameColor = ContextCompat.getColor(context, 2131099925);
        card71.boardColor = ContextCompat.getColor(context, R.color.white);
        card71.listCount = 0;
        card71.listDoneCount = 0;
        card71.status = 0;
        card71.commentCount = 0;
        card71.startDate = 0L;
        card71.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card71.toContentValues());

        KbCard card72 = new KbCard();
        card72.cardId = kanban.id * 100 + 72;
        card72.kanbanId = kanban.id;
        card72.listId = list27.listId;
        card72.name = "今日心情";
        card72.description = "写下鼓励自己的那些美好语句。";
        card72.frameColor = ContextCompat.getColor(context, 2131099925);
        card72.boardColor = ContextCompat.getColor(context, R.color.white);
        card72.listCount = 0;
        card72.listDoneCount = 0;
        card72.status = 0;
        card72.commentCount = 0;
        card72.startDate = 0L;
        card72.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card72.toContentValues());

        // Day 25 list, id 1825, held in variable list28, holding cards 1873 to 1875.
        KbList list28 = new KbList();
        list28.listId = kanban.id * 100 + 25;
        list28.kanbanId = kanban.id;
        list28.name = "25日";
        list28.headColor = ContextCompat.getColor(context, 2131099913);
        list28.bodyColor = ContextCompat.getColor(context, 2131099858);
        list28.headImageRscName = "";
        list28.customOrder = Integer.MAX_VALUE;
        list28.lastModified = 0L;
        db.insert("KbLists", CONFLICT_REPLACE, list28.toContentValues());

        KbCard card73 = new KbCard();
        card73.cardId = kanban.id * 100 + 73;
        card73.kanbanId = kanban.id;
        card73.listId = list28.listId;
        card73.name = "今日成就";
        card73.description = "今天完成了哪些计划？";
        card73.frameColor = ContextCompat.getColor(context, 2131099927);
        card73.boardColor = ContextCompat.getColor(context, R.color.white);
        card73.listCount = 0;
        card73.listDoneCount = 0;
        card73.status = 0;
        card73.commentCount = 0;
        card73.startDate = 0L;
        card73.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card73.toContentValues());

        KbCard card74 = new KbCard();
        card74.cardId = kanban.id * 100 + 74;
        card74.kanbanId = kanban.id;
        card74.listId = list28.listId;
        card74.name = "今日反思";
        card74.description = "今天有哪些计划没有完成，未完成的原因是？";
        card74.frameColor = ContextCompat.getColor(context, 2131099927);
        card74.boardColor = ContextCompat.getColor(context, R.color.white);
        card74.listCount = 0;
        card74.listDoneCount = 0;
        card74.status = 0;
        card74.commentCount = 0;
        card74.startDate = 0L;
        card74.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card74.toContentValues());

        KbCard card75 = new KbCard();
        card75.cardId = kanban.id * 100 + 75;
        card75.kanbanId = kanban.id;
        card75.listId = list28.listId;
        card75.name = "今日心情";
        card75.description = "写下鼓励自己的那些美好语句。";
        card75.frameColor = ContextCompat.getColor(context, 2131099927);
        card75.boardColor = ContextCompat.getColor(context, R.color.white);
        card75.listCount = 0;
        card75.listDoneCount = 0;
        card75.status = 0;
        card75.commentCount = 0;
        card75.startDate = 0L;
        card75.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card75.toContentValues());

        // Day 26 list, id 1826, held in variable list29, holding cards 1876 to 1878.
        KbList list29 = new KbList();
        list29.listId = kanban.id * 100 + 26;
        list29.kanbanId = kanban.id;
        list29.name = "26日";
        list29.headColor = ContextCompat.getColor(context, 2131099911);
        list29.bodyColor = ContextCompat.getColor(context, 2131099858);
        list29.headImageRscName = "";
        list29.customOrder = Integer.MAX_VALUE;
        list29.lastModified = 0L;
        db.insert("KbLists", CONFLICT_REPLACE, list29.toContentValues());

        KbCard card76 = new KbCard();
        card76.cardId = kanban.id * 100 + 76;
        card76.kanbanId = kanban.id;
        card76.listId = list29.listId;
        card76.name = "今日成就";
        card76.description = "今天完成了哪些计划？";
        card76.frameColor = ContextCompat.getColor(context, 2131099925);
        card76.boardColor = ContextCompat.getColor(context, R.color.white);
        card76.listCount = 0;
        card76.listDoneCount = 0;
        card76.status = 0;
        card76.commentCount = 0;
        card76.startDate = 0L;
        card76.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card76.toContentValues());

        KbCard card77 = new KbCard();
        card77.cardId = kanban.id * 100 + 77;
        card77.kanbanId = kanban.id;
        card77.listId = list29.listId;
        card77.name = "今日反思";
        card77.description = "今天有哪些计划没有完成，未完成的原因是？";
        card77.frameColor = ContextCompat.getColor(context, 2131099925);
        card77.boardColor = ContextCompat.getColor(context, R.color.white);
        card77.listCount = 0;
        card77.listDoneCount = 0;
        card77.status = 0;
        card77.commentCount = 0;
        card77.startDate = 0L;
        card77.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card77.toContentValues());

        KbCard card78 = new KbCard();
        card78.cardId = kanban.id * 100 + 78;
        card78.kanbanId = kanban.id;
        card78.listId = list29.listId;
        card78.name = "今日心情";
        card78.description = "写下鼓励自己的那些美好语句。";
        card78.frameColor = ContextCompat.getColor(context, 2131099925);
        card78.boardColor = ContextCompat.getColor(context, R.color.white);
        card78.listCount = 0;
        card78.listDoneCount = 0;
        card78.status = 0;
        card78.commentCount = 0;
        card78.startDate = 0L;
        card78.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card78.toContentValues());

        // Day 27 list, id 1827, held in variable list30, holding cards 1879 to 1881.
        KbList list30 = new KbList();
        list30.listId = kanban.id * 100 + 27;
        list30.kanbanId = kanban.id;
        list30.name = "27日";
        list30.headColor = ContextCompat.getColor(context, 2131099913);
        list30.bodyColor = ContextCompat.getColor(context, 2131099858);
        list30.headImageRscName = "";
        list30.customOrder = Integer.MAX_VALUE;
        list30.lastModified = 0L;
        db.insert("KbLists", CONFLICT_REPLACE, list30.toContentValues());

        KbCard card79 = new KbCard();
        card79.cardId = kanban.id * 100 + 79;
        card79.kanbanId = kanban.id;
        card79.listId = list30.listId;
        card79.name = "今日成就";
        card79.description = "今天完成了哪些计划？";
        card79.frameColor = ContextCompat.getColor(context, 2131099927);
        card79.boardColor = ContextCompat.getColor(context, R.color.white);
        card79.listCount = 0;
        card79.listDoneCount = 0;
        card79.status = 0;
        card79.commentCount = 0;
        card79.startDate = 0L;
        card79.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card79.toContentValues());

        KbCard card80 = new KbCard();
        card80.cardId = kanban.id * 100 + 80;
        card80.kanbanId = kanban.id;
        card80.listId = list30.listId;
        card80.name = "今日反思";
        card80.description = "今天有哪些计划没有完成，未完成的原因是？";
        card80.frameColor = ContextCompat.getColor(context, 2131099927);
        card80.boardColor = ContextCompat.getColor(context, R.color.white);
        card80.listCount = 0;
        card80.listDoneCount = 0;
        card80.status = 0;
        card80.commentCount = 0;
        card80.startDate = 0L;
        card80.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card80.toContentValues());

        KbCard card81 = new KbCard();
        card81.cardId = kanban.id * 100 + 81;
        card81.kanbanId = kanban.id;
        card81.listId = list30.listId;
        card81.name = "今日心情";
        card81.description = "写下鼓励自己的那些美好语句。";
        card81.frameColor = ContextCompat.getColor(context, 2131099927);
        card81.boardColor = ContextCompat.getColor(context, R.color.white);
        card81.listCount = 0;
        card81.listDoneCount = 0;
        card81.status = 0;
        card81.commentCount = 0;
        card81.startDate = 0L;
        card81.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card81.toContentValues());

        // Day 28 list, id 1828, held in variable list31, holding cards 1882 to 1884.
        KbList list31 = new KbList();
        list31.listId = kanban.id * 100 + 28;
        list31.kanbanId = kanban.id;
        list31.name = "28日";
        list31.headColor = ContextCompat.getColor(context, 2131099911);
        list31.bodyColor = ContextCompat.getColor(context, 2131099858);
        list31.headImageRscName = "";
        list31.customOrder = Integer.MAX_VALUE;
        list31.lastModified = 0L;
        db.insert("KbLists", CONFLICT_REPLACE, list31.toContentValues());

        KbCard card82 = new KbCard();
        card82.cardId = kanban.id * 100 + 82;
        card82.kanbanId = kanban.id;
        card82.listId = list31.listId;
        card82.name = "今日成就";
        card82.description = "今天完成了哪些计划？";
        card82.frameColor = ContextCompat.getColor(context, 2131099925);
        card82.boardColor = ContextCompat.getColor(context, R.color.white);
        card82.listCount = 0;
        card82.listDoneCount = 0;
        card82.status = 0;
        card82.commentCount = 0;
        card82.startDate = 0L;
        card82.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card82.toContentValues());

        KbCard card83 = new KbCard();
        card83.cardId = kanban.id * 100 + 83;
        card83.kanbanId = kanban.id;
        card83.listId = list31.listId;
        card83.name = "今日反思";
        card83.description = "今天有哪些计划没有完成，未完成的原因是？";
        card83.frameColor = ContextCompat.getColor(context, 2131099925);
        card83.boardColor = ContextCompat.getColor(context, R.color.white);
        card83.listCount = 0;
        card83.listDoneCount = 0;
        card83.status = 0;
        card83.commentCount = 0;
        card83.startDate = 0L;
        card83.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card83.toContentValues());

        KbCard card84 = new KbCard();
        card84.cardId = kanban.id * 100 + 84;
        card84.kanbanId = kanban.id;
        card84.listId = list31.listId;
        card84.name = "今日心情";
        card84.description = "写下鼓励自己的那些美好语句。";
        card84.frameColor = ContextCompat.getColor(context, 2131099925);
        card84.boardColor = ContextCompat.getColor(context, R.color.white);
        card84.listCount = 0;
        card84.listDoneCount = 0;
        card84.status = 0;
        card84.commentCount = 0;
        card84.startDate = 0L;
        card84.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card84.toContentValues());

        // Day 29 list, id 1829, held in variable list32, holding cards 1885 to 1887.
        KbList list32 = new KbList();
        list32.listId = kanban.id * 100 + 29;
        list32.kanbanId = kanban.id;
        list32.name = "29日";
        list32.headColor = ContextCompat.getColor(context, 2131099913);
        list32.bodyColor = ContextCompat.getColor(context, 2131099858);
        list32.headImageRscName = "";
        list32.customOrder = Integer.MAX_VALUE;
        list32.lastModified = 0L;
        db.insert("KbLists", CONFLICT_REPLACE, list32.toContentValues());

        KbCard card85 = new KbCard();
        card85.cardId = kanban.id * 100 + 85;
        card85.kanbanId = kanban.id;
        card85.listId = list32.listId;
        card85.name = "今日成就";
        card85.description = "今天完成了哪些计划？";
        card85.frameColor = ContextCompat.getColor(context, 2131099927);
        card85.boardColor = ContextCompat.getColor(context, R.color.white);
        card85.listCount = 0;
        card85.listDoneCount = 0;
        card85.status = 0;
        card85.commentCount = 0;
        card85.startDate = 0L;
        card85.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card85.toContentValues());

        KbCard card86 = new KbCard();
        card86.cardId = kanban.id * 100 + 86;
        card86.kanbanId = kanban.id;
        card86.listId = list32.listId;
        card86.name = "今日反思";
        card86.description = "今天有哪些计划没有完成，未完成的原因是？";
        card86.frameColor = ContextCompat.getColor(context, 2131099927);
        card86.boardColor = ContextCompat.getColor(context, R.color.white);
        card86.listCount = 0;
        card86.listDoneCount = 0;
        card86.status = 0;
        card86.commentCount = 0;
        card86.startDate = 0L;
        card86.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card86.toContentValues());

        KbCard card87 = new KbCard();
        card87.cardId = kanban.id * 100 + 87;
        card87.kanbanId = kanban.id;
        card87.listId = list32.listId;
        card87.name = "今日心情";
        card87.description = "写下鼓励自己的那些美好语句。";
        card87.frameColor = ContextCompat.getColor(context, 2131099927);
        card87.boardColor = ContextCompat.getColor(context, R.color.white);
        card87.listCount = 0;
        card87.listDoneCount = 0;
        card87.status = 0;
        card87.commentCount = 0;
        card87.startDate = 0L;
        card87.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card87.toContentValues());

        // Day 30 list, id 1830, held in variable list33, holding cards 1888 to 1890.
        KbList list33 = new KbList();
        list33.listId = kanban.id * 100 + 30;
        list33.kanbanId = kanban.id;
        list33.name = "30日";
        list33.headColor = ContextCompat.getColor(context, 2131099911);
        list33.bodyColor = ContextCompat.getColor(context, 2131099858);
        list33.headImageRscName = "";
        list33.customOrder = Integer.MAX_VALUE;
        list33.lastModified = 0L;
        db.insert("KbLists", CONFLICT_REPLACE, list33.toContentValues());

        KbCard card88 = new KbCard();
        card88.cardId = kanban.id * 100 + 88;
        card88.kanbanId = kanban.id;
        card88.listId = list33.listId;
        card88.name = "今日成就";
        card88.description = "今天完成了哪些计划？";
        card88.frameColor = ContextCompat.getColor(context, 2131099925);
        card88.boardColor = ContextCompat.getColor(context, R.color.white);
        card88.listCount = 0;
        card88.listDoneCount = 0;
        card88.status = 0;
        card88.commentCount = 0;
        card88.startDate = 0L;
        card88.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card88.toContentValues());

        KbCard card89 = new KbCard();
        card89.cardId = kanban.id * 100 + 89;
        card89.kanbanId = kanban.id;
        card89.listId = list33.listId;
        card89.name = "今日反思";
        card89.description = "今天有哪些计划没有完成，未完成的原因是？";
        card89.frameColor = ContextCompat.getColor(context, 2131099925);
        card89.boardColor = ContextCompat.getColor(context, R.color.white);
        card89.listCount = 0;
        card89.listDoneCount = 0;
        card89.status = 0;
        card89.commentCount = 0;
        card89.startDate = 0L;
        card89.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card89.toContentValues());

        KbCard card90 = new KbCard();
        card90.cardId = kanban.id * 100 + 90;
        card90.kanbanId = kanban.id;
        card90.listId = list33.listId;
        card90.name = "今日心情";
        card90.description = "写下鼓励自己的那些美好语句。";
        card90.frameColor = ContextCompat.getColor(context, 2131099925);
        card90.boardColor = ContextCompat.getColor(context, R.color.white);
        card90.listCount = 0;
        card90.listDoneCount = 0;
        card90.status = 0;
        card90.commentCount = 0;
        card90.startDate = 0L;
        card90.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card90.toContentValues());

        // Day 31 list, id 1831, the last one, held in variable list34, holding cards 1891 to 1893.
        // It is an odd day, so it uses the same head color as day 1 and the board frame.
        KbList list34 = new KbList();
        list34.listId = kanban.id * 100 + 31;
        list34.kanbanId = kanban.id;
        list34.name = "31日";
        list34.headColor = ContextCompat.getColor(context, 2131099913);
        list34.bodyColor = ContextCompat.getColor(context, 2131099858);
        list34.headImageRscName = "";
        list34.customOrder = Integer.MAX_VALUE;
        list34.lastModified = 0L;
        db.insert("KbLists", CONFLICT_REPLACE, list34.toContentValues());

        KbCard card91 = new KbCard();
        card91.cardId = kanban.id * 100 + 91;
        card91.kanbanId = kanban.id;
        card91.listId = list34.listId;
        card91.name = "今日成就";
        card91.description = "今天完成了哪些计划？";
        card91.frameColor = ContextCompat.getColor(context, 2131099927);
        card91.boardColor = ContextCompat.getColor(context, R.color.white);
        card91.listCount = 0;
        card91.listDoneCount = 0;
        card91.status = 0;
        card91.commentCount = 0;
        card91.startDate = 0L;
        card91.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card91.toContentValues());

        KbCard card92 = new KbCard();
        card92.cardId = kanban.id * 100 + 92;
        card92.kanbanId = kanban.id;
        card92.listId = list34.listId;
        card92.name = "今日反思";
        card92.description = "今天有哪些计划没有完成，未完成的原因是？";
        card92.frameColor = ContextCompat.getColor(context, 2131099927);
        card92.boardColor = ContextCompat.getColor(context, R.color.white);
        card92.listCount = 0;
        card92.listDoneCount = 0;
        card92.status = 0;
        card92.commentCount = 0;
        card92.startDate = 0L;
        card92.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card92.toContentValues());

        // Last card of the seed, id 18 * 100 + 93 = 1893. It is the highest id written in any
        // table here.
        KbCard card93 = new KbCard();
        card93.cardId = kanban.id * 100 + 93;
        card93.kanbanId = kanban.id;
        card93.listId = list34.listId;
        card93.name = "今日心情";
        card93.description = "写下鼓励自己的那些美好语句。";
        card93.frameColor = ContextCompat.getColor(context, 2131099927);
        card93.boardColor = ContextCompat.getColor(context, R.color.white);
        card93.listCount = 0;
        card93.listDoneCount = 0;
        card93.status = 0;
        card93.commentCount = 0;
        card93.startDate = 0L;
        card93.endDate = 0L;
        db.insert("KbCards", CONFLICT_REPLACE, card93.toContentValues());
    }

    /**
     * Deletes kanban 19 first, then writes every row with CONFLICT_REPLACE. That conflict mode
     * drops any existing row holding the same key before inserting the new one, so running this
     * again rewrites the same template rows instead of adding copies. It also overwrites any row
     * in these tables that already uses one of these ids, so new template ids must stay clear of
     * ids used anywhere else.
     */
    public static void seedDefaults3(Context context, SupportSQLiteDatabase database) {
        // delete the kanban
        deleteKanban(database,19L);
        // create the kanban
        Kanban kb = new Kanban();
        kb.id= 19L;
        kb.templateType=1;
        kb.name ="KISS复盘法";
        kb.description ="自我剖析，不断成长。"+
                "按月度或年度，发现不一样的自己。";
        kb.description +=Utilities.hexToString("1F334");
        kb.archived=0;
        kb.startDate=0;
        kb.lastModified=0;
        // Colors are resolved once against the given context and stored as plain ints. Later
        // resource changes do not reach rows already seeded.
        kb.frameColor = ContextCompat.getColor(context, 2131099908);
        kb.boardColor=ContextCompat.getColor(context, R.color.white);
        kb.boardDrawableName= "";
        kb.description= "";
        kb.startDate=0;
        kb.endDate= 0;
        kb.customOrder=Integer.MAX_VALUE;

        // The kanban row goes in first; the label, lists, cards and comments inserted after it all
        // refer back to id 19.
        database.insert("KbKanbans", SQLiteDatabase.CONFLICT_REPLACE, kb.toContentValues());
        // add a label
        KbLabel label1 = KbLabel.create("内置", ColorPalettes.getPastelColors(context)[0], kb,true);
        // A fixed id, so the replace-insert rewrites the same label row on each run instead of
        // adding another.
        label1.id= 11901L;
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label1.toContentValues());
        // These locals are reused for every row below. Only the values assigned just before each
        // insert end up in that row.
        long listId ;
        KbList l;
        long cardId ;
        KbCard card ;
        long commentId;
        KbComment comment;

        // add the list1
        listId=1901;
        l=new KbList();
        l.listId=listId;
        // The list is inserted before its cards, and l is reassigned only at the next list. The
        // cards below take listId from l.id, so a card block moved past the next list would land
        // in that list.
        l.kanbanId= kb.id;
        l.name ="KEEP";
        l.headColor = ContextCompat.getColor(context, 2131099906);
        l.bodyColor = ContextCompat.getColor(context, 2131099858);
        // Every list gets Integer.MAX_VALUE, so position alone does not order the four lists
        // against each other.
        l.customOrder =Integer.MAX_VALUE;
        l.lastModified=0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, l.toContentValues());
        // add cards; header cards introduce each group, the first card after a header carries one comment
        cardId=1901;
        // A new KbCard is created for every row, so no field carries over from the previous card.
        // Fields not set here keep KbCard's own defaults.
        card = new KbCard();
        card.cardId=cardId;
        card.kanbanId= kb.id;
        card.listId=l.listId;
        card.name="做得好的地方";
        card.description="列举1~3个好习惯或做得好的事情";
        // The header cards in every list share one color resource, the first group's entries a
        // second and the action entries a third. Keeping that pattern keeps the four lists alike.
        card.frameColor= ContextCompat.getColor(context, 2131099861);
        card.boardColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.status=0;
        card.commentCount=0;
        card.startDate=0;
        card.endDate=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

        cardId=1902;
        card = new KbCard();
        card.cardId=cardId;
        card.kanbanId= kb.id;
        card.listId=l.listId;
        card.name="成就-1";
        card.description="我做到了... ...";
        card.frameColor= ContextCompat.getColor(context, 2131099921);
        card.boardColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.status=0;
        // commentCount is stored, not counted. It must equal the number of KbComments rows
        // inserted below with this card's id. Only the first card after each header gets 1,
        // matching the single comment that follows it; every other card, headers included, gets 0.
        card.commentCount=1;
        card.startDate=0;
        card.endDate=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add comments for the card
        commentId=1901L;
        comment = new KbComment();
        comment.id=commentId;
        // kanbanId is a literal here rather than kb.id, as in every comment below. It has to be
        // changed together with the id set on line 22.
        comment.kanbanId= 19L;
        comment.listId =card.listId;
        comment.cardId=card.cardId;
        comment.content="可以添加几条评注，对描述做补充哦。";
        // Comments use the same color resource as the list they sit in, as they do in each list.
        // Keep them paired if a list color changes.
        comment.color = ContextCompat.getColor(context, 2131099906);
        // A fixed epoch-millisecond value, so every install gets the same creation time for the
        // seeded comments. The kanban and list timestamps stay 0 instead.
        comment.lastModified=1704038400000L;
        database.insert("KbComments", SQLiteDatabase.CONFLICT_REPLACE, comment.toContentValues());

        cardId=1903;
        card = new KbCard();
        card.cardId=cardId;
        card.kanbanId= kb.id;
        card.listId=l.listId;
        card.name="成就-2";
        card.description="我做到了... ...";
        card.frameColor= ContextCompat.getColor(context, 2131099921);
        card.boardColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.status=0;
        card.commentCount=0;
        card.startDate=0;
        card.endDate=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

        cardId=1904;
        card = new KbCard();
        card.cardId=cardId;
        card.kanbanId= kb.id;
        card.listId=l.listId;
        card.name="成就-3";
        card.description="我做到了... ...";
        card.frameColor= ContextCompat.getColor(context, 2131099921);
        card.boardColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.status=0;
        card.commentCount=0;
        card.startDate=0;
        card.endDate=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

        cardId=1905;
        card = new KbCard();
        card.cardId=cardId;
        card.kanbanId= kb.id;
        card.listId=l.listId;
        card.name="帮助我保持的行动";
        card.description="列举1~3个行动来保持好习惯";
        card.frameColor= ContextCompat.getColor(context, 2131099861);
        card.boardColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.status=0;
        card.commentCount=0;
        card.startDate=0;
        card.endDate=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

        cardId=1906;
        card = new KbCard();
        card.cardId=cardId;
        card.kanbanId= kb.id;
        card.listId=l.listId;
        card.name="行动-1";
        card.description="我要继续坚持做... ...";
        card.frameColor= ContextCompat.getColor(context, 2131099930);
        card.boardColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.status=0;
        card.commentCount=1;
        card.startDate=0;
        card.endDate=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add comments for the card
        commentId=1902L;
        comment = new KbComment();
        comment.id=commentId;
        comment.kanbanId= 19L;
        comment.listId =card.listId;
        comment.cardId=card.cardId;
        comment.content="可以添加几条评注，对描述做补充哦。";
        comment.color = ContextCompat.getColor(context, 2131099906);
        comment.lastModified=1704038400000L;
        database.insert("KbComments", SQLiteDatabase.CONFLICT_REPLACE, comment.toContentValues());

        cardId=1907;
        card = new KbCard();
        card.cardId=cardId;
        card.kanbanId= kb.id;
        card.listId=l.listId;
        card.name="行动-2";
        card.description="我要继续坚持做... ...";
        card.frameColor= ContextCompat.getColor(context, 2131099930);
        card.boardColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.status=0;
        card.commentCount=0;
        card.startDate=0;
        card.endDate=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

        cardId=1908;
        card = new KbCard();
        card.cardId=cardId;
        card.kanbanId= kb.id;
        card.listId=l.listId;
        card.name="行动-3";
        card.description="我要继续坚持做... ...";
        card.frameColor= ContextCompat.getColor(context, 2131099930);
        card.boardColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.status=0;
        card.commentCount=0;
        card.startDate=0;
        card.endDate=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());



        // add the list2
        listId=1902;
        l=new KbList();
        l.listId=listId;
        l.kanbanId= kb.id;
        l.name ="IMPROVE";
        l.headColor = ContextCompat.getColor(context, 2131099908);
        l.bodyColor = ContextCompat.getColor(context, 2131099858);
        l.customOrder =Integer.MAX_VALUE;
        l.lastModified=0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, l.toContentValues());
        // add cards
        cardId=1909;
        card = new KbCard();
        card.cardId=cardId;
        card.kanbanId= kb.id;
        card.listId=l.listId;
        card.name="待改进的地方";
        card.description="列举1~3个需要改进的事情";
        card.frameColor= ContextCompat.getColor(context, 2131099861);
        card.boardColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.status=0;
        card.commentCount=0;
        card.startDate=0;
        card.endDate=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

        cardId=1910;
        card = new KbCard();
        card.cardId=cardId;
        card.kanbanId= kb.id;
        card.listId=l.listId;
        card.name="待改进-1";
        card.description="在...方面，我需要做到...";
        card.frameColor= ContextCompat.getColor(context, 2131099921);
        card.boardColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.status=0;
        card.commentCount=1;
        card.startDate=0;
        card.endDate=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add comments for the card
        commentId=1903L;
        comment = new KbComment();
        comment.id=commentId;
        comment.kanbanId= 19L;
        comment.listId =card.listId;
        comment.cardId=card.cardId;
        comment.content="可以添加几条评注，对描述做补充哦。";
        comment.color = ContextCompat.getColor(context, 2131099908);
        comment.lastModified=1704038400000L;
        database.insert("KbComments", SQLiteDatabase.CONFLICT_REPLACE, comment.toContentValues());

        cardId=1911;
        card = new KbCard();
        card.cardId=cardId;
        card.kanbanId= kb.id;
        card.listId=l.listId;
        card.name="待改进-2";
        card.description="在...方面，我需要做到...";
        card.frameColor= ContextCompat.getColor(context, 2131099921);
        card.boardColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.status=0;
        card.commentCount=0;
        card.startDate=0;
        card.endDate=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

        cardId=1912;
        card = new KbCard();
        card.cardId=cardId;
        card.kanbanId= kb.id;
        card.listId=l.listId;
        card.name="待改进-3";
        card.description="在...方面，我需要做到...";
        card.frameColor= ContextCompat.getColor(context, 2131099921);
        card.boardColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.status=0;
        card.commentCount=0;
        card.startDate=0;
        card.endDate=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

        cardId=1913;
        card = new KbCard();
        card.cardId=cardId;
        card.kanbanId= kb.id;
        card.listId=l.listId;
        card.name="帮助我改进的行动";
        card.description="列举1~3个行动来改进提升自己。";
        card.frameColor= ContextCompat.getColor(context, 2131099861);
        card.boardColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.status=0;
        card.commentCount=0;
        card.startDate=0;
        card.endDate=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

        cardId=1914;
        card = new KbCard();
        card.cardId=cardId;
        card.kanbanId= kb.id;
        card.listId=l.listId;
        card.name="行动-1";
        card.description="为改进...，我要做...";
        card.frameColor= ContextCompat.getColor(context, 2131099930);
        card.boardColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.status=0;
        card.commentCount=1;
        card.startDate=0;
        card.endDate=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add comments for the card
        commentId=1904L;
        comment = new KbComment();
        comment.id=commentId;
        comment.kanbanId= 19L;
        comment.listId =card.listId;
        comment.cardId=card.cardId;
        comment.content="可以添加几条评注，对描述做补充哦。";
        comment.color = ContextCompat.getColor(context, 2131099908);
        comment.lastModified=1704038400000L;
        database.insert("KbComments", SQLiteDatabase.CONFLICT_REPLACE, comment.toContentValues());

        cardId=1915;
        card = new KbCard();
        card.cardId=cardId;
        card.kanbanId= kb.id;
        card.listId=l.listId;
        card.name="行动-2";
        card.description="为改进...，我要做...";
        card.frameColor= ContextCompat.getColor(context, 2131099930);
        card.boardColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.status=0;
        card.commentCount=0;
        card.startDate=0;
        card.endDate=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

        cardId=1916;
        card = new KbCard();
        card.cardId=cardId;
        card.kanbanId= kb.id;
        card.listId=l.listId;
        card.name="行动-3";
        card.description="为改进...，我要做...";
        card.frameColor= ContextCompat.getColor(context, 2131099930);
        card.boardColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.status=0;
        card.commentCount=0;
        card.startDate=0;
        card.endDate=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());



        // add the list3
        listId=1903;
        l=new KbList();
        l.listId=listId;
        l.kanbanId= kb.id;
        l.name ="STOP";
        l.headColor = ContextCompat.getColor(context, 2131099911);
        l.bodyColor = ContextCompat.getColor(context, 2131099858);
        l.customOrder =Integer.MAX_VALUE;
        l.lastModified=0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, l.toContentValues());
        // add cards
        cardId=1917;
        card = new KbCard();
        card.cardId=cardId;
        card.kanbanId= kb.id;
        card.listId=l.listId;
        card.name="要停止的事情";
        card.description="列举1~3个需要停止的坏习惯、心态等不利成长的事情。";
        card.frameColor= ContextCompat.getColor(context, 2131099861);
        card.boardColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.status=0;
        card.commentCount=0;
        card.startDate=0;
        card.endDate=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

        cardId=1918;
        card = new KbCard();
        card.cardId=cardId;
        card.kanbanId= kb.id;
        card.listId=l.listId;
        card.name="要停止-1";
        card.description="我不应该做... ...";
        card.frameColor= ContextCompat.getColor(context, 2131099921);
        card.boardColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.status=0;
        card.commentCount=1;
        card.startDate=0;
        card.endDate=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add comments for the card
        commentId=1905L;
        comment = new KbComment();
        comment.id=commentId;
        comment.kanbanId= 19L;
        comment.listId =card.listId;
        comment.cardId=card.cardId;
        comment.content="可以添加几条评注，对描述做补充哦。";
        comment.color = ContextCompat.getColor(context, 2131099911);
        comment.lastModified=1704038400000L;
        database.insert("KbComments", SQLiteDatabase.CONFLICT_REPLACE, comment.toContentValues());

        cardId=1919;
        card = new KbCard();
        card.cardId=cardId;
        card.kanbanId= kb.id;
        card.listId=l.listId;
        card.name="要停止-2";
        card.description="我不应该做... ...";
        card.frameColor= ContextCompat.getColor(context, 2131099921);
        card.boardColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.status=0;
        card.commentCount=0;
        card.startDate=0;
        card.endDate=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

        cardId=1920;
        card = new KbCard();
        card.cardId=cardId;
        card.kanbanId= kb.id;
        card.listId=l.listId;
        card.name="要停止-3";
        card.description="我不应该做... ...";
        card.frameColor= ContextCompat.getColor(context, 2131099921);
        card.boardColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.status=0;
        card.commentCount=0;
        card.startDate=0;
        card.endDate=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

        cardId=1921;
        card = new KbCard();
        card.cardId=cardId;
        card.kanbanId= kb.id;
        card.listId=l.listId;
        card.name="帮助我停止的行动";
        card.description="列举1~3个行动来帮助自己停止坏习惯。";
        card.frameColor= ContextCompat.getColor(context, 2131099861);
        card.boardColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.status=0;
        card.commentCount=0;
        card.startDate=0;
        card.endDate=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

        cardId=1922;
        card = new KbCard();
        card.cardId=cardId;
        card.kanbanId= kb.id;
        card.listId=l.listId;
        card.name="行动-1";
        card.description="我要做到不...";
        card.frameColor= ContextCompat.getColor(context, 2131099930);
        card.boardColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.status=0;
        card.commentCount=1;
        card.startDate=0;
        card.endDate=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add comments for the card
        commentId=1906L;
        comment = new KbComment();
        comment.id=commentId;
        comment.kanbanId= 19L;
        comment.listId =card.listId;
        comment.cardId=card.cardId;
        comment.content="可以添加几条评注，对描述做补充哦。";
        comment.color = ContextCompat.getColor(context, 2131099911);
        comment.lastModified=1704038400000L;
        database.insert("KbComments", SQLiteDatabase.CONFLICT_REPLACE, comment.toContentValues());

        cardId=1923;
        card = new KbCard();
        card.cardId=cardId;
        card.kanbanId= kb.id;
        card.listId=l.listId;
        card.name="行动-2";
        card.description="我要做到不...";
        card.frameColor= ContextCompat.getColor(context, 2131099930);
        card.boardColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.status=0;
        card.commentCount=0;
        card.startDate=0;
        card.endDate=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

        cardId=1924;
        card = new KbCard();
        card.cardId=cardId;
        card.kanbanId= kb.id;
        card.listId=l.listId;
        card.name="行动-3";
        card.description="我要做到不...";
        card.frameColor= ContextCompat.getColor(context, 2131099930);
        card.boardColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.status=0;
        card.commentCount=0;
        card.startDate=0;
        card.endDate=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());


        // add the list4
        listId=1904;
        l=new KbList();
        l.listId=listId;
        l.kanbanId= kb.id;
        l.name ="START";
        l.headColor = ContextCompat.getColor(context, 2131099916);
        l.bodyColor = ContextCompat.getColor(context, 2131099858);
        l.customOrder =Integer.MAX_VALUE;
        l.lastModified=0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, l.toContentValues());
        // add cards
        cardId=1925;
        card = new KbCard();
        card.cardId=cardId;
        card.kanbanId= kb.id;
        card.listId=l.listId;
        card.name="要开始做的事情";
        card.description="列举1~3个将要开始做的事情。";
        card.frameColor= ContextCompat.getColor(context, 2131099861);
        card.boardColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.status=0;
        card.commentCount=0;
        card.startDate=0;
        card.endDate=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

        cardId=1926;
        card = new KbCard();
        card.cardId=cardId;
        card.kanbanId= kb.id;
        card.listId=l.listId;
        card.name="事情-1";
        card.description="我要做... ...";
        card.frameColor= ContextCompat.getColor(context, 2131099921);
        card.boardColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.status=0;
        card.commentCount=1;
        card.startDate=0;
        card.endDate=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add comments for the card
        commentId=1907L;
        comment = new KbComment();
        comment.id=commentId;
        comment.kanbanId= 19L;
        comment.listId =card.listId;
        comment.cardId=card.cardId;
        comment.content="可以添加几条评注，对描述做补充哦。";
        comment.color = ContextCompat.getColor(context, 2131099916);
        comment.lastModified=1704038400000L;
        database.insert("KbComments", SQLiteDatabase.CONFLICT_REPLACE, comment.toContentValues());

        cardId=1927;
        card = new KbCard();
        card.cardId=cardId;
        card.kanbanId= kb.id;
        card.listId=l.listId;
        card.name="事情-2";
        card.description="我要做... ...";
        card.frameColor= ContextCompat.getColor(context, 2131099921);
        card.boardColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.status=0;
        card.commentCount=0;
        card.startDate=0;
        card.endDate=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

        cardId=1928;
        card = new KbCard();
        card.cardId=cardId;
        card.kanbanId= kb.id;
        card.listId=l.listId;
        card.name="事情-3";
        card.description="我要做... ...";
        card.frameColor= ContextCompat.getColor(context, 2131099921);
        card.boardColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.status=0;
        card.commentCount=0;
        card.startDate=0;
        card.endDate=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

        cardId=1929;
        card = new KbCard();
        card.cardId=cardId;
        card.kanbanId= kb.id;
        card.listId=l.listId;
        card.name="帮助我开始的行动";
        card.description="列举1~3个行动来帮助自己开始要做的事情。";
        card.frameColor= ContextCompat.getColor(context, 2131099861);
        card.boardColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.status=0;
        card.commentCount=0;
        card.startDate=0;
        card.endDate=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

        cardId=1930;
        card = new KbCard();
        card.cardId=cardId;
        card.kanbanId= kb.id;
        card.listId=l.listId;
        card.name="行动-1";
        card.description="为实现...，我要做...";
        card.frameColor= ContextCompat.getColor(context, 2131099930);
        card.boardColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.status=0;
        card.commentCount=1;
        card.startDate=0;
        card.endDate=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add comments for the card
        commentId=1908L;
        comment = new KbComment();
        comment.id=commentId;
        comment.kanbanId= 19L;
        comment.listId =card.listId;
        comment.cardId=card.cardId;
        comment.content="可以添加几条评注，对描述做补充哦。";
        comment.color = ContextCompat.getColor(context, 2131099916);
        comment.lastModified=1704038400000L;
        database.insert("KbComments", SQLiteDatabase.CONFLICT_REPLACE, comment.toContentValues());

        cardId=1931;
        card = new KbCard();
        card.cardId=cardId;
        card.kanbanId= kb.id;
        card.listId=l.listId;
        card.name="行动-2";
        card.description="为实现...，我要做...";
        card.frameColor= ContextCompat.getColor(context, 2131099930);
        card.boardColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.status=0;
        card.commentCount=0;
        card.startDate=0;
        card.endDate=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

        cardId=1932;
        card = new KbCard();
        card.cardId=cardId;
        card.kanbanId= kb.id;
        card.listId=l.listId;
        card.name="行动-3";
        card.description="为实现...，我要做...";
        card.frameColor= ContextCompat.getColor(context, 2131099930);
        card.boardColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.status=0;
        card.commentCount=0;
        card.startDate=0;
        card.endDate=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

    }

    // Replaces board 2 with the built-in three-column board, its label, lists and hint cards.
    public static void insertDefaults(Context context, SupportSQLiteDatabase database) {
        // board
        deleteKanban(database, 2L);
        // Every row below uses a fixed id and CONFLICT_REPLACE, so running this again overwrites
        // the same rows instead of adding copies.
        var board = new Kanban();
        board.id = 2L;
        board.templateType = 1;
        board.name = "\u7ecf\u5178\u4e09\u6bb5\u5f0f\u8ba1\u5212";
        board.description = "3\u4e2a\u4fbf\u7b3a\u7ba1\u7406\u533a\uff1a\u672a\u5f00\u59cb\uff0c\u6267\u884c\u4e2d\u548c\u5df2\u5b8c\u6210\u3002";
        board.archived = 0;
        board.startDate = 0L;
        board.lastModified = 0L;
        board.frameColor = ContextCompat.getColor(context, 2131099908);
        board.boardColor = ContextCompat.getColor(context, R.color.white);
        board.boardDrawableName = "";
        board.startDate = 0L;
        board.endDate = 0L;
        board.customOrder = Integer.MAX_VALUE;
        board.lastModified = 0L;
        database.insert("KbKanbans", SQLiteDatabase.CONFLICT_REPLACE, board.toContentValues());

        // labels
        {
            var colors = ColorPalettes.getPastelColors(context);
            // The palette must hold at least one color, or colors[0] throws. The id is set after
            // create(), so 10201 overrides whatever id create() assigned.
            var label = KbLabel.create("\u5185\u7f6e", colors[0], board, true);
            label.id = 10201L;
            database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        }

        // lists
        {
            // Lists use ids 201 to 203 and their hint cards reuse the same numbers. They live in
            // different tables, so the ids don't collide.
            var list = new KbList();
            list.listId = 201L;
            // The child rows take their boardId from board.id, so board.id must be set before
            // these blocks run.
            list.kanbanId = board.id;
            list.name = "\u672a\u5f00\u59cb";
            list.headColor = ContextCompat.getColor(context, 2131099861);
            list.bodyColor = ContextCompat.getColor(context, R.color.white);
            list.headImageRscName = "kb_sun32";
            list.customOrder = Integer.MAX_VALUE;
            list.lastModified = 0L;
            database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, list.toContentValues());

            var card = new KbCard();
            card.cardId = 201L;
            card.kanbanId = board.id;
            // listId comes from list.id, so the list id has to be assigned first. Keep each card
            // inside its list's block so it stays with the right list.
            card.listId = list.listId;
            card.name = "\u63d0\u793a";
            card.description = "\u5c06\u60a8\u7684\u5f85\u529e\u4efb\u52a1\u7528\u4fbf\u7b7e\u6dfb\u52a0\u5230\u6b64\u7ba1\u7406\u533a\u3002";
            // Every hint card uses the first list's color resource. This holds for the cards under
            // the second and third lists too, even though those lists have their own colors.
            card.frameColor = ContextCompat.getColor(context, 2131099861);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        }

        {
            var list = new KbList();
            list.listId = 202L;
            list.kanbanId = board.id;
            list.name = "\u6267\u884c\u4e2d";
            list.headColor = ContextCompat.getColor(context, 2131099910);
            list.bodyColor = ContextCompat.getColor(context, R.color.white);
            list.headImageRscName = "kb_pencil32";
            list.customOrder = Integer.MAX_VALUE;
            list.lastModified = 0L;
            database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, list.toContentValues());

            var card = new KbCard();
            card.cardId = 202L;
            card.kanbanId = board.id;
            card.listId = list.listId;
            card.name = "\u63d0\u793a";
            card.description = "\u62d6\u653e\u60a8\u5f00\u59cb\u6267\u884c\u7684\u4fbf\u7b3a\u5230\u6b64\u7ba1\u7406\u533a\u3002";
            card.frameColor = ContextCompat.getColor(context, 2131099861);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        }

        {
            var list = new KbList();
            list.listId = 203L;
            list.kanbanId = board.id;
            list.name = "\u5df2\u5b8c\u6210";
            list.headColor = ContextCompat.getColor(context, 2131099915);
            list.bodyColor = ContextCompat.getColor(context, R.color.white);
            list.headImageRscName = "kb_flag32";
            list.customOrder = Integer.MAX_VALUE;
            list.lastModified = 0L;
            database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, list.toContentValues());

            var card = new KbCard();
            card.cardId = 203L;
            card.kanbanId = board.id;
            card.listId = list.listId;
            card.name = "\u63d0\u793a";
            card.description = "\u5c06\u60a8\u5df2\u5b8c\u6210\u7684\u4fbf\u7b3a\u62d6\u653e\u5230\u6b64\u7ba1\u7406\u533a\u3002";
            card.frameColor = ContextCompat.getColor(context, 2131099861);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        }
    }

    // Inserts the middle-school reading board with its lists, cards and labels.
    public static void seedDefaultData(Context context, SupportSQLiteDatabase database) {
        // These five variables are reassigned block by block. A card always takes its listId from
        // whatever list was built last, and a label takes its ownerId from whatever card was built
        // last. Each block must stay directly after its parent block. Moving a card block above a
        // different list block moves the card into that list.
        long insertID;
        Kanban kanban;
        KbLabel label;
        KbList list;
        KbCard card;

        // kanban middle school reading
        deleteKanban(database, 20);
        // The id below must stay equal to the id passed to deleteKanban just above, so that both
        // calls address the same board.
        kanban = new Kanban();
        // The board id is fixed at 20. Every list and card below copies it through kanban.id, so
        // changing it here carries through to all children.
        insertID = 20;
        kanban.id = insertID;
        kanban.templateType = 1;
        kanban.name = "初中阅读清单";
        kanban.description = "初中三年级必读和选读的课外书籍清单。" + Utilities.hexToString("1F4D6");
        kanban.status = 0;
        kanban.archived = 0;
        kanban.startDate = 0;
        kanban.endDate = 0;
        // Colors are given as raw resource ids. getColor throws Resources.NotFoundException if an
        // id does not resolve in this app's resources, and the seeding stops at that point.
        kanban.frameColor = ContextCompat.getColor(context, 2131099913);
        kanban.boardColor = ContextCompat.getColor(context, R.color.white);
        kanban.boardDrawableName = "";
        kanban.rrule = "";
        kanban.eventId = 0;
        kanban.reminderId = 0;
        // Integer.MAX_VALUE is the largest int, so no other customOrder value can be greater than
        // this board's.
        kanban.customOrder = Integer.MAX_VALUE;
        kanban.lastModified = 0;
        // CONFLICT_REPLACE makes SQLite delete any existing row that has the same key and insert
        // this one in its place. A second run therefore leaves one board with id 20, not two.
        database.insert("KbKanbans", SQLiteDatabase.CONFLICT_REPLACE, kanban.toContentValues());
        // one default label
        label = KbLabel.create("内置", ColorPalettes.getPastelColors(context)[0], kanban, true);
        // The id is set after create() so that the default label always lands on row 12001,
        // whatever id create() assigned. Without this, a rerun could not replace the earlier row.
        label.id = 12001;
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one list
        list = new KbList();
        // List ids run 2001 to 2006. Card ids also start at 2001, but they live in KbCards, not
        // KbLists, so the matching numbers do not collide.
        insertID = 2001;
        list.listId = insertID;
        list.kanbanId = kanban.id;
        list.name = "七年级上";
        list.headColor = ContextCompat.getColor(context, 2131099907);
        list.bodyColor = ContextCompat.getColor(context, 2131099858);
        // The head image is stored by name, not by resource id. The name must match a drawable for
        // whatever reads it later.
        list.headImageRscName = "kb_lollipop32";
        // Every list uses the same customOrder of Integer.MAX_VALUE. customOrder alone therefore
        // does not decide the order of these six lists.
        list.customOrder = Integer.MAX_VALUE;
        // Timestamps and dates start at 0 throughout the seed, for the board, lists and cards
        // alike.
        list.lastModified = 0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, list.toContentValues());
        // add one card
        card = new KbCard();
        // Card ids form one running sequence, 2001 to 2037, across all six lists. They do not
        // restart for each list.
        insertID = 2001;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        // This card joins list 2001 because list still points at the first list.
        card.listId = list.listId;
        card.name = "《西游记》";
        card.description = "建议小升初暑假完成第一遍阅读，七上学期内开展精读。";
        // 2131099921 is the frame color used on every card labeled 必读. 2131099924 is used on every
        // card labeled 选读. Keep a card's frame color and its label in step when you change either
        // one.
        card.frameColor = ContextCompat.getColor(context, 2131099921);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        // The counts start at 0 because this seeder inserts no checklist items or comments for any
        // card.
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        // Each card's label id is its card id plus 10001. For example, card 2001 gets label 12002,
        // and the last card, 2037, gets label 12038. Id 12001 is already taken by the board's
        // default label.
        label.id = 12002;
        // Type 4 together with ownerId set to the card id is how every per-card label here is tied
        // to its card.
        label.ownerId = card.cardId;
        label.type = 4;
        // 2131099905 is the color of every 必读 label. 2131099910 is the color of every 选读 label.
        label.color = ContextCompat.getColor(context, 2131099905);
        label.name = "必读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        // The second card stays in list 2001 because list has not been reassigned yet.
        insertID = 2002;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《朝花夕拾》";
        card.description = "可以在七上学期内结合课内学习进度阅读。";
        card.frameColor = ContextCompat.getColor(context, 2131099921);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12003;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099905);
        label.name = "必读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2003;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《边城》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12004;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2004;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《白洋淀纪事》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12005;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2005;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《湘行散记》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12006;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2006;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《猎人笔记》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12007;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2007;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《镜花缘》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12008;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one list
        list = new KbList();
        insertID = 2002;
        list.listId = insertID;
        list.kanbanId = kanban.id;
        list.name = "七年级下";
        list.headColor = ContextCompat.getColor(context, 2131099908);
        list.bodyColor = ContextCompat.getColor(context, 2131099858);
        list.headImageRscName = "kb_flower32";
        list.customOrder = Integer.MAX_VALUE;
        list.lastModified = 0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, list.toContentValues());
        // add one card
        card = new KbCard();
        // Card numbering continues at 2008 from the previous list, and the label id follows as
        // 2008 + 10001 = 12009.
        insertID = 2008;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《骆驼祥子》";
        card.description = "建议七上寒假完成第一遍阅读，七下学期内开展精读。";
        card.frameColor = ContextCompat.getColor(context, 2131099921);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12009;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099905);
        label.name = "必读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2009;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《海底两万里》";
        card.description = "七上寒假有余力，进行阅读";
        card.frameColor = ContextCompat.getColor(context, 2131099921);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12010;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099905);
        label.name = "必读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2010;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《红岩》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12011;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2011;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《创业史》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12012;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2012;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《基地》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12013;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2013;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《哈利波特与死亡圣器》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12014;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one list
        list = new KbList();
        insertID = 2003;
        list.listId = insertID;
        list.kanbanId = kanban.id;
        list.name = "八年级上";
        // This head color uses the same resource id, 2131099910, as the 选读 labels.
        list.headColor = ContextCompat.getColor(context, 2131099910);
        list.bodyColor = ContextCompat.getColor(context, 2131099858);
        list.headImageRscName = "kb_fish32";
        list.customOrder = Integer.MAX_VALUE;
        list.lastModified = 0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, list.toContentValues());
        // add one card
        card = new KbCard();
        // The first card of list 2003 is 2014, so its label is 12015.
        insertID = 2014;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《红星照耀中国》";
        card.description = "建议七下暑假完成阅读。";
        card.frameColor = ContextCompat.getColor(context, 2131099921);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12015;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099905);
        label.name = "必读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2015;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《昆虫记》";
        card.description = "建议七下暑假完成阅读。";
        card.frameColor = ContextCompat.getColor(context, 2131099921);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12016;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099905);
        label.name = "必读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2016;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《长征》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12017;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2017;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《飞向太空港》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12018;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2018;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《星星离我们有多远》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12019;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2019;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《寂静的春天》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12020;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one list
        list = new KbList();
        insertID = 2004;
        list.listId = insertID;
        list.kanbanId = kanban.id;
        list.name = "八年级下";
        list.headColor = ContextCompat.getColor(context, 2131099911);
        list.bodyColor = ContextCompat.getColor(context, 2131099858);
        list.headImageRscName = "kb_bee32";
        list.customOrder = Integer.MAX_VALUE;
        list.lastModified = 0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, list.toContentValues());
        // add one card
        card = new KbCard();
        // 2020 + 10001 gives label 12021 for this card.
        insertID = 2020;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《傅雷家书》";
        card.description = "建议八上寒假完成阅读。";
        card.frameColor = ContextCompat.getColor(context, 2131099921);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12021;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099905);
        label.name = "必读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2021;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《钢铁是怎样炼成的》";
        card.description = "建议八上寒假完成阅读。";
        card.frameColor = ContextCompat.getColor(context, 2131099921);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12022;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099905);
        label.name = "必读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2022;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《苏菲的世界》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12023;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2023;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《给青年的十二封信》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12024;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2024;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《平凡的世界》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12025;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2025;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《名人传》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12026;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one list
        list = new KbList();
        insertID = 2005;
        list.listId = insertID;
        list.kanbanId = kanban.id;
        list.name = "九年级上";
        list.headColor = ContextCompat.getColor(context, 2131099912);
        list.bodyColor = ContextCompat.getColor(context, 2131099858);
        list.headImageRscName = "kb_ant32";
        list.customOrder = Integer.MAX_VALUE;
        list.lastModified = 0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, list.toContentValues());
        // add one card
        card = new KbCard();
        // 2026 + 10001 gives label 12027 for this card.
        insertID = 2026;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《艾青诗选》";
        card.description = "建议八下暑假完成阅读。";
        card.frameColor = ContextCompat.getColor(context, 2131099921);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12027;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099905);
        label.name = "必读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2027;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《水浒传》";
        card.description = "建议八下暑假完成阅读。";
        card.frameColor = ContextCompat.getColor(context, 2131099921);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12028;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099905);
        label.name = "必读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2028;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《泰戈尔诗选》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12029;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2029;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《唐诗三百首》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12030;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2030;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《世说新语》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12031;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2031;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《聊斋志异》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12032;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one list
        list = new KbList();
        insertID = 2006;
        list.listId = insertID;
        list.kanbanId = kanban.id;
        list.name = "九年级下";
        list.headColor = ContextCompat.getColor(context, 2131099914);
        list.bodyColor = ContextCompat.getColor(context, 2131099858);
        list.headImageRscName = "kb_rocket32";
        list.customOrder = Integer.MAX_VALUE;
        list.lastModified = 0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, list.toContentValues());
        // add one card
        card = new KbCard();
        // 2032 + 10001 gives label 12033 for this card.
        insertID = 2032;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《儒林外史》";
        card.description = "建议九上寒假完成阅读。";
        card.frameColor = ContextCompat.getColor(context, 2131099921);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12033;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099905);
        label.name = "必读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2033;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《简爱》";
        card.description = "建议九上寒假完成阅读。";
        card.frameColor = ContextCompat.getColor(context, 2131099921);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12034;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099905);
        label.name = "必读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2034;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《围城》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12035;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2035;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《格列佛游记》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12036;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2036;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《契诃夫短篇小说选》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12037;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        // This is the highest card id, 2037. A card added after it should use 2038, which keeps
        // the label rule at 12039. Reusing an id already in use makes CONFLICT_REPLACE overwrite
        // that card or label.
        insertID = 2037;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《我是猫》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        // This is the highest label id, 12038. It equals 2037 + 10001, matching the last card.
        label.id = 12038;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());

    }

    // Rebuilds the built-in "40 questions" year review board with its label, four lists and forty cards.
    public static void seedYearReview(Context context, SupportSQLiteDatabase db) {
        // The number 21 also leads every child id written below. Lists are 2101 to 2104, cards are
        // 2101 to 2140 and the label is 12101. Changing the board id without changing those ids
        // breaks that pattern.
        final long KANBAN_ID = 21;
        // This call runs before any insert on purpose. CONFLICT_REPLACE only overwrites rows whose
        // keys are written again. Without this call, rows under this board with other ids would
        // survive a reseed.
        deleteKanban(db, KANBAN_ID);
        // Element 0 of the parts, minus one, is the number put into the board name. The clock is
        // read when seeding runs, so the name only changes when this method runs again.
        final long LAST_YEAR = Utilities.toDateTimeParts(new Date().getTime())[0] - 1;
        Kanban kanban = new Kanban();
        kanban.id = KANBAN_ID;
        kanban.templateType = 1;
        // The name is built by concatenating a long. The label is therefore the plain decimal
        // number with no formatting or grouping.
        kanban.name = LAST_YEAR + "年回顾40问❓";
        kanban.description = "Robin Vale的40个问题回顾匆匆逝去的那一年。🤔";
        kanban.status = 0;
        kanban.archived = 0;
        kanban.startDate = 0;
        kanban.endDate = 0;
        // Literal resource ids work only while they match the generated R values of the build that
        // ships this class. R.color.white below is resolved by symbol instead.
        kanban.frameColor = ContextCompat.getColor(context, 2131099914);
        kanban.boardColor = ContextCompat.getColor(context, R.color.white);
        kanban.boardDrawableName = "";
        kanban.rrule = "";
        kanban.eventId = 0;
        kanban.reminderId = 0;
        // The board's order value is 1, while each list below uses Integer.MAX_VALUE. The two
        // fields are set independently.
        kanban.customOrder = 1;
        // A zero timestamp is written as is; no current time is stamped on the seeded board.
        kanban.lastModified = 0;
        // CONFLICT_REPLACE makes a repeated run overwrite the row with key 21 instead of failing
        // on the duplicate. The row id returned by insert is not checked.
        db.insert("KbKanbans", SQLiteDatabase.CONFLICT_REPLACE,
                kanban.toContentValues());

        // Index 0 of the pastel palette is read, so getPastelColors must return at least one color
        // or this line throws. The label is tied to the board object built above.
        KbLabel l1 = KbLabel.create("内置", ColorPalettes.getPastelColors(context)[0], kanban, true);
        // The id is assigned after create returns, so 12101 is the key actually written, whatever
        // create set before.
        l1.id = 12101L;
        // The label row follows the board row, so the board it refers to is already stored.
        db.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE,
                l1.toContentValues());

        // Each list is inserted before the cards that carry its listId. Parent rows are always
        // written ahead of the rows that point at them.
        KbList l = new KbList();
        // List ids 2101 to 2104 are equal to the first four card ids. They are keys in different
        // tables, KbLists and KbCards.
        l.listId = 2101L;
        l.kanbanId = kanban.id;
        l.name = "问题01-10";
        // The four lists differ only in name, head color and head image. The body color and the
        // order value are the same for all of them.
        l.headColor = ContextCompat.getColor(context, 2131099741);
        l.bodyColor = ContextCompat.getColor(context, 2131099858);
        l.headImageRscName = "kb_lollipop32";
        // All four lists carry Integer.MAX_VALUE. Their relative order is therefore not decided by
        // this field.
        l.customOrder = Integer.MAX_VALUE;
        // The list rows get a zero modification time, the same as the board.
        l.lastModified = 0;
        db.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE,
                l.toContentValues());

        // A single variable is reused for all forty cards. Each card still gets a new KbCard, so
        // no field value carries over from the previous question.
        KbCard card;

        // Questions 1 to 10 belong to list 2101. The card id is 2100 plus the question number, for
        // example question 7 gives 2107.
        card = new KbCard();
        card.cardId = 2101L;
        card.kanbanId = kanban.id;
        // The card points at the list through l.listId, not a literal. Changing the list id above
        // moves these ten cards with it.
        card.listId = l.listId;
        card.name = "第1问";
        card.description = "你今年做了哪些之前从未做过的事？";
        // Every card in this board uses the same frame color id and a white board color. Only id,
        // list, name and description change from card to card.
        card.frameColor = ContextCompat.getColor(context, 2131099852);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        // The seeded cards start with zero for the checklist counters, the comment count and
        // status. Both dates are also zero.
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        // CONFLICT_REPLACE overwrites a card that already has the same cardId. That is why
        // rerunning the seeder leaves one copy per question and not duplicates.
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE,
                card.toContentValues());

        card = new KbCard();
        card.cardId = 2102L;
        card.kanbanId = kanban.id;
        card.listId = l.listId;
        card.name = "第2问";
        card.description = "你坚持年初时和自己许下的约定了吗？";
        card.frameColor = ContextCompat.getColor(context, 2131099852);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE,
                card.toContentValues());

        card = new KbCard();
        card.cardId = 2103L;
        card.kanbanId = kanban.id;
        card.listId = l.listId;
        card.name = "第3问";
        card.description = "你身边有人生孩子了吗？";
        card.frameColor = ContextCompat.getColor(context, 2131099852);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE,
                card.toContentValues());

        card = new KbCard();
        card.cardId = 2104L;
        card.kanbanId = kanban.id;
        card.listId = l.listId;
        card.name = "第4问";
        card.description = "你身边有人去世了吗？";
        card.frameColor = ContextCompat.getColor(context, 2131099852);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE,
                card.toContentValues());

        card = new KbCard();
        card.cardId = 2105L;
        card.kanbanId = kanban.id;
        card.listId = l.listId;
        card.name = "第5问";
        card.description = "你去了哪些城市/州/国家？";
        card.frameColor = ContextCompat.getColor(context, 2131099852);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE,
                card.toContentValues());

        card = new KbCard();
        card.cardId = 2106L;
        card.kanbanId = kanban.id;
        card.listId = l.listId;
        card.name = "第6问";
        card.description = "明年你想要拥有哪些今年没有的东西？";
        card.frameColor = ContextCompat.getColor(context, 2131099852);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE,
                card.toContentValues());

        card = new KbCard();
        card.cardId = 2107L;
        card.kanbanId = kanban.id;
        card.listId = l.listId;
        card.name = "第7问";
        card.description = "今年的哪个或哪些日子会铭刻在你的记忆中，为什么？";
        card.frameColor = ContextCompat.getColor(context, 2131099852);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE,
                card.toContentValues());

        card = new KbCard();
        card.cardId = 2108L;
        card.kanbanId = kanban.id;
        card.listId = l.listId;
        card.name = "第8问";
        card.description = "你今年最大的成就是什么？";
        card.frameColor = ContextCompat.getColor(context, 2131099852);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE,
                card.toContentValues());

        card = new KbCard();
        card.cardId = 2109L;
        card.kanbanId = kanban.id;
        card.listId = l.listId;
        card.name = "第9问";
        card.description = "你今年最大的失败是什么？";
        card.frameColor = ContextCompat.getColor(context, 2131099852);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE,
                card.toContentValues());

        card = new KbCard();
        card.cardId = 2110L;
        card.kanbanId = kanban.id;
        card.listId = l.listId;
        card.name = "第10问";
        card.description = "你今年还遇到过哪些困难？";
        card.frameColor = ContextCompat.getColor(context, 2131099852);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE,
                card.toContentValues());

        // The second list follows the same layout as the first. Its id is 2102 and it holds
        // questions 11 to 20, which are cards 2111 to 2120.
        KbList l2 = new KbList();
        l2.listId = 2102L;
        l2.kanbanId = kanban.id;
        l2.name = "问题11-20";
        l2.headColor = ContextCompat.getColor(context, 2131099752);
        l2.bodyColor = ContextCompat.getColor(context, 2131099858);
        l2.headImageRscName = "kb_apple32";
        l2.customOrder = Integer.MAX_VALUE;
        l2.lastModified = 0;
        db.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE,
                l2.toContentValues());

        // From here on each card refers to l2.listId. A block copied between lists must also
        // change this reference, or the card lands in the wrong list.
        card = new KbCard();
        card.cardId = 2111L;
        card.kanbanId = kanban.id;
        card.listId = l2.listId;
        card.name = "第11问";
        card.description = "你今年是否生过病或受过伤?";
        card.frameColor = ContextCompat.getColor(context, 2131099852);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE,
                card.toContentValues());

        card = new KbCard();
        card.cardId = 2112L;
        card.kanbanId = kanban.id;
        card.listId = l2.listId;
        card.name = "第12问";
        card.description = "你今年买过的最好的东西是什么？";
        card.frameColor = ContextCompat.getColor(context, 2131099852);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE,
                card.toContentValues());

        card = new KbCard();
        card.cardId = 2113L;
        card.kanbanId = kanban.id;
        card.listId = l2.listId;
        card.name = "第13问";
        card.description = "谁的行为值得去表扬？";
        card.frameColor = ContextCompat.getColor(context, 2131099852);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE,
                card.toContentValues());

        card = new KbCard();
        card.cardId = 2114L;
        card.kanbanId = kanban.id;
        card.listId = l2.listId;
        card.name = "第14问";
        card.description = "谁的行为令你感到震惊？";
        card.frameColor = ContextCompat.getColor(context, 2131099852);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE,
                card.toContentValues());

        card = new KbCard();
        card.cardId = 2115L;
        card.kanbanId = kanban.id;
        card.listId = l2.listId;
        card.name = "第15问";
        card.description = "你大部分的钱都花到哪里去了？";
        card.frameColor = ContextCompat.getColor(context, 2131099852);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE,
                card.toContentValues());

        card = new KbCard();
        card.cardId = 2116L;
        card.kanbanId = kanban.id;
        card.listId = l2.listId;
        card.name = "第16问";
        card.description = "有什么事让你感到超级、超级、超级兴奋？";
        card.frameColor = ContextCompat.getColor(context, 2131099852);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE,
                card.toContentValues());

        card = new KbCard();
        card.cardId = 2117L;
        card.kanbanId = kanban.id;
        card.listId = l2.listId;
        card.name = "第17问";
        card.description = "哪首歌会永远让你想起这一年？";
        card.frameColor = ContextCompat.getColor(context, 2131099852);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE,
                card.toContentValues());

        card = new KbCard();
        card.cardId = 2118L;
        card.kanbanId = kanban.id;
        card.listId = l2.listId;
        card.name = "第18问";
        card.description = "与去年的这个时候相比，你是：感到更快乐还是更悲伤了？变得更瘦还是更胖了？变得更富有还是更穷了？";
        card.frameColor = ContextCompat.getColor(context, 2131099852);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE,
                card.toContentValues());

        card = new KbCard();
        card.cardId = 2119L;
        card.kanbanId = kanban.id;
        card.listId = l2.listId;
        card.name = "第19问";
        card.description = "你希望自己能做得更多的是什么？";
        card.frameColor = ContextCompat.getColor(context, 2131099852);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE,
                card.toContentValues());

        card = new KbCard();
        card.cardId = 2120L;
        card.kanbanId = kanban.id;
        card.listId = l2.listId;
        card.name = "第20问";
        card.description = "你希望自己能做得更少的是什么？";
        card.frameColor = ContextCompat.getColor(context, 2131099852);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE,
                card.toContentValues());

        // The third list has id 2103 and holds questions 21 to 30, which are cards 2121 to 2130.
        KbList l3 = new KbList();
        l3.listId = 2103L;
        l3.kanbanId = kanban.id;
        l3.name = "问题21-30";
        l3.headColor = ContextCompat.getColor(context, 2131099756);
        l3.bodyColor = ContextCompat.getColor(context, 2131099858);
        l3.headImageRscName = "kb_carrot32";
        l3.customOrder = Integer.MAX_VALUE;
        l3.lastModified = 0;
        db.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE,
                l3.toContentValues());

        // The cards of the third list refer to l3.listId.
        card = new KbCard();
        card.cardId = 2121L;
        card.kanbanId = kanban.id;
        card.listId = l3.listId;
        card.name = "第21问";
        card.description = "你是如何度过节假日的？";
        card.frameColor = ContextCompat.getColor(context, 2131099852);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE,
                card.toContentValues());

        card = new KbCard();
        card.cardId = 2122L;
        card.kanbanId = kanban.id;
        card.listId = l3.listId;
        card.name = "第22问";
        card.description = "你今年坠入爱河了吗？";
        card.frameColor = ContextCompat.getColor(context, 2131099852);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE,
                card.toContentValues());

        card = new KbCard();
        card.cardId = 2123L;
        card.kanbanId = kanban.id;
        card.listId = l3.listId;
        card.name = "第23问";
        card.description = "你是否有讨厌某个你去年此时不觉得讨厌的人呢？";
        card.frameColor = ContextCompat.getColor(context, 2131099852);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE,
                card.toContentValues());

        card = new KbCard();
        card.cardId = 2124L;
        card.kanbanId = kanban.id;
        card.listId = l3.listId;
        card.name = "第24问";
        card.description = "你最喜欢的电视节目是什么？";
        card.frameColor = ContextCompat.getColor(context, 2131099852);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE,
                card.toContentValues());

        card = new KbCard();
        card.cardId = 2125L;
        card.kanbanId = kanban.id;
        card.listId = l3.listId;
        card.name = "第25问";
        card.description = "你读过最好的一本书是什么？";
        card.frameColor = ContextCompat.getColor(context, 2131099852);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE,
                card.toContentValues());

        card = new KbCard();
        card.cardId = 2126L;
        card.kanbanId = kanban.id;
        card.listId = l3.listId;
        card.name = "第26问";
        card.description = "你今年发现的最好听的一首歌是什么？";
        card.frameColor = ContextCompat.getColor(context, 2131099852);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE,
                card.toContentValues());

        card = new KbCard();
        card.cardId = 2127L;
        card.kanbanId = kanban.id;
        card.listId = l3.listId;
        card.name = "第27问";
        card.description = "你今年看过最喜欢的一部电影是什么？";
        card.frameColor = ContextCompat.getColor(context, 2131099852);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE,
                card.toContentValues());

        card = new KbCard();
        card.cardId = 2128L;
        card.kanbanId = kanban.id;
        card.listId = l3.listId;
        card.name = "第28问";
        card.description = "你今年吃过最好吃的一顿饭是什么？";
        card.frameColor = ContextCompat.getColor(context, 2131099852);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE,
                card.toContentValues());

        card = new KbCard();
        card.cardId = 2129L;
        card.kanbanId = kanban.id;
        card.listId = l3.listId;
        card.name = "第29问";
        card.description = "有什么是你想要且得到了的？";
        card.frameColor = ContextCompat.getColor(context, 2131099852);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE,
                card.toContentValues());

        card = new KbCard();
        card.cardId = 2130L;
        card.kanbanId = kanban.id;
        card.listId = l3.listId;
        card.name = "第30问";
        card.description = "有什么是你想要却没有得到的？";
        card.frameColor = ContextCompat.getColor(context, 2131099852);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE,
                card.toContentValues());

        // The fourth list has id 2104 and holds questions 31 to 40, which are cards 2131 to 2140.
        KbList l4 = new KbList();
        l4.listId = 2104L;
        l4.kanbanId = kanban.id;
        l4.name = "问题31-40";
        l4.headColor = ContextCompat.getColor(context, 2131099757);
        l4.bodyColor = ContextCompat.getColor(context, 2131099858);
        l4.headImageRscName = "kb_banana32";
        l4.customOrder = Integer.MAX_VALUE;
        l4.lastModified = 0;
        db.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE,
                l4.toContentValues());

        // The cards of the fourth list refer to l4.listId.
        card = new KbCard();
        card.cardId = 2131L;
        card.kanbanId = kanban.id;
        card.listId = l4.listId;
        card.name = "第31问";
        card.description = "你生日那天做了什么？";
        card.frameColor = ContextCompat.getColor(context, 2131099852);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE,
                card.toContentValues());

        card = new KbCard();
        card.cardId = 2132L;
        card.kanbanId = kanban.id;
        card.listId = l4.listId;
        card.name = "第32问";
        card.description = "有什么还未发生的事？如果发生了，会让你的这一年变得无比满足？";
        card.frameColor = ContextCompat.getColor(context, 2131099852);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE,
                card.toContentValues());

        card = new KbCard();
        card.cardId = 2133L;
        card.kanbanId = kanban.id;
        card.listId = l4.listId;
        card.name = "第33问";
        card.description = "你会如何描述你今年的个人时尚风格？";
        card.frameColor = ContextCompat.getColor(context, 2131099852);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE,
                card.toContentValues());

        card = new KbCard();
        card.cardId = 2134L;
        card.kanbanId = kanban.id;
        card.listId = l4.listId;
        card.name = "第34问";
        card.description = "是什么让你保持理智？";
        card.frameColor = ContextCompat.getColor(context, 2131099852);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE,
                card.toContentValues());

        card = new KbCard();
        card.cardId = 2135L;
        card.kanbanId = kanban.id;
        card.listId = l4.listId;
        card.name = "第35问";
        card.description = "你最欣赏哪个名人/公众人物？";
        card.frameColor = ContextCompat.getColor(context, 2131099852);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE,
                card.toContentValues());

        card = new KbCard();
        card.cardId = 2136L;
        card.kanbanId = kanban.id;
        card.listId = l4.listId;
        card.name = "第36问";
        card.description = "哪个政治问题最令你有感而发？";
        card.frameColor = ContextCompat.getColor(context, 2131099852);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE,
                card.toContentValues());

        card = new KbCard();
        card.cardId = 2137L;
        card.kanbanId = kanban.id;
        card.listId = l4.listId;
        card.name = "第37问";
        card.description = "你想念哪些人？";
        card.frameColor = ContextCompat.getColor(context, 2131099852);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE,
                card.toContentValues());

        card = new KbCard();
        card.cardId = 2138L;
        card.kanbanId = kanban.id;
        card.listId = l4.listId;
        card.name = "第38问";
        card.description = "在你新认识的人之中，谁是最好的？";
        card.frameColor = ContextCompat.getColor(context, 2131099852);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE,
                card.toContentValues());

        card = new KbCard();
        card.cardId = 2139L;
        card.kanbanId = kanban.id;
        card.listId = l4.listId;
        card.name = "第39问";
        card.description = "今年你学到了什么宝贵的人生经验？";
        card.frameColor = ContextCompat.getColor(context, 2131099852);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE,
                card.toContentValues());

        // This is the last card, 2140. Four lists of ten cards give the forty questions of the
        // board, so a new question needs id 2141 and must sit in one of these lists.
        card = new KbCard();
        card.cardId = 2140L;
        card.kanbanId = kanban.id;
        card.listId = l4.listId;
        card.name = "第40问";
        card.description = "能够总结你这一年的一句话是什么？";
        card.frameColor = ContextCompat.getColor(context, 2131099852);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE,
                card.toContentValues());
    }

    /**
     * Rebuilds board 3 with fixed ids so a rerun writes the same rows. Lists and cards use 300 + n
     * and labels use 10300 + n. For example, the board label is 10301 and the third list is 303.
     * Keep these ranges apart from board 4's 4xx and 104xx ids.
     */
    public static void insertReviewBoard(Context context, SupportSQLiteDatabase database) {
        long kanbanId = 3;
        // This runs before any insert, so whatever it removes cannot include the rows written
        // below.
        deleteKanban(database, kanbanId);
        Kanban kanban = new Kanban();
        kanban.id = kanbanId;
        kanban.templateType = 1;
        kanban.name = "回顾复盘";
        kanban.description = "阶段性工作总结汇报或项目计划复盘。";
        kanban.status = 0;
        kanban.archived = 0;
        kanban.startDate = 0;
        kanban.endDate = 0;
        kanban.frameColor = ContextCompat.getColor(context, 2131099906);
        kanban.boardColor = ContextCompat.getColor(context, R.color.white);
        kanban.boardDrawableName = "";
        kanban.rrule = "";
        kanban.eventId = 0;
        kanban.reminderId = 0;
        kanban.customOrder = Integer.MAX_VALUE;
        kanban.lastModified = 0;
        // With CONFLICT_REPLACE, a row that clashes with an existing one replaces it instead of
        // failing the insert. This is what lets seeding run again over the same fixed ids.
        database.insert("KbKanbans", SQLiteDatabase.CONFLICT_REPLACE, kanban.toContentValues());
        // Index 0 requires the pastel palette to be non-empty. The id that create assigns is
        // overwritten with the fixed 10301 before the insert, so reseeding replaces this label
        // instead of adding a second one.
        KbLabel kbLabel = KbLabel.create("内置", ColorPalettes.getPastelColors(context)[0], kanban, true);
        kbLabel.id = 10301L;
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, kbLabel.toContentValues());
        KbList kbList = new KbList();
        kbList.listId = 301L;
        // Children copy the parent's id from the object, so kanban.id must be assigned before this
        // line. The same holds for kbList.listId before the card block.
        kbList.kanbanId = kanban.id;
        kbList.name = "取得的成绩";
        kbList.headColor = ContextCompat.getColor(context, 2131099917);
        kbList.bodyColor = ContextCompat.getColor(context, R.color.white);
        kbList.headImageRscName = "kb_happy32";
        kbList.customOrder = Integer.MAX_VALUE;
        kbList.lastModified = 0;
        // The brace after the insert opens a plain block. It scopes kbCard and label so that each
        // list's block can declare them again.
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, kbList.toContentValues());{
            KbCard kbCard = new KbCard();
            kbCard.cardId = 301;
            kbCard.kanbanId = kanban.id;
            // This reads the current kbList, so the card block must stay ahead of the reassignment
            // to the next list.
            kbCard.listId = kbList.listId;
            kbCard.name = "亮点1";
            kbCard.description = "狠狠炫耀主观成绩";
            kbCard.frameColor = ColorPalettes.getAccentColors(context)[0];
            kbCard.boardColor = ContextCompat.getColor(context, R.color.white);
            kbCard.listCount = 0;
            kbCard.listDoneCount = 0;
            kbCard.status = 0;
            kbCard.commentCount = 0;
            database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, kbCard.toContentValues());{
                KbLabel label;
                label = new KbLabel();
                label.id = 10302;
                // ownerId takes the card id, so this label belongs to card 301. Every card label
                // here uses type 4, while the board label comes from KbLabel.create.
                label.ownerId = kbCard.cardId;
                label.type = 4;
                label.color = ContextCompat.getColor(context, 2131099917);
                label.name = "优势";
                database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
            }
        }
        kbList = new KbList();
        kbList.listId = 302;
        kbList.kanbanId = kanban.id;
        kbList.name = "遇到的困难";
        kbList.headColor = ContextCompat.getColor(context, 2131099916);
        kbList.bodyColor = ContextCompat.getColor(context, R.color.white);
        kbList.headImageRscName = "kb_angry32";
        kbList.customOrder = Integer.MAX_VALUE;
        kbList.lastModified = 0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, kbList.toContentValues());{
            KbCard kbCard = new KbCard();
            kbCard.cardId = 302;
            kbCard.kanbanId = kanban.id;
            kbCard.listId = kbList.listId;
            kbCard.name = "困难1";
            kbCard.description = "弱弱抱怨客观局限";
            kbCard.frameColor = ColorPalettes.getAccentColors(context)[0];
            kbCard.boardColor = ContextCompat.getColor(context, R.color.white);
            kbCard.listCount = 0;
            kbCard.listDoneCount = 0;
            kbCard.status = 0;
            kbCard.commentCount = 0;
            database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, kbCard.toContentValues());{
                KbLabel label;
                label = new KbLabel();
                label.id = 10303;
                label.ownerId = kbCard.cardId;
                label.type = 4;
                label.color = ContextCompat.getColor(context, 2131099861);
                label.name = "障碍";
                database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
            }
        }
        kbList = new KbList();
        kbList.listId = 303;
        kbList.kanbanId = kanban.id;
        kbList.name = "待改进之处";
        kbList.headColor = ContextCompat.getColor(context, 2131099915);
        kbList.bodyColor = ContextCompat.getColor(context, R.color.white);
        kbList.headImageRscName = "kb_sad32";
        kbList.customOrder = Integer.MAX_VALUE;
        kbList.lastModified = 0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, kbList.toContentValues());{
            KbCard kbCard = new KbCard();
            kbCard.cardId = 303;
            kbCard.kanbanId = kanban.id;
            kbCard.listId = kbList.listId;
            kbCard.name = "不足1";
            kbCard.description = "谦谦彰显进取精神";
            kbCard.frameColor = ColorPalettes.getAccentColors(context)[0];
            kbCard.boardColor = ContextCompat.getColor(context, R.color.white);
            kbCard.listCount = 0;
            kbCard.listDoneCount = 0;
            kbCard.status = 0;
            kbCard.commentCount = 0;
            database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, kbCard.toContentValues());{
                KbLabel label;
                label = new KbLabel();
                label.id = 10304;
                label.ownerId = kbCard.cardId;
                label.type = 4;
                label.color = ContextCompat.getColor(context, 2131099926);
                label.name = "劣势";
                database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
            }
        }
        kbList = new KbList();
        kbList.listId = 304;
        kbList.kanbanId = kanban.id;
        kbList.name = "下一步计划";
        kbList.headColor = ContextCompat.getColor(context, 2131099913);
        kbList.bodyColor = ContextCompat.getColor(context, R.color.white);
        kbList.headImageRscName = "kb_brain32";
        kbList.customOrder = Integer.MAX_VALUE;
        kbList.lastModified = 0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, kbList.toContentValues());{
            KbCard kbCard = new KbCard();
            kbCard.cardId = 304;
            kbCard.kanbanId = kanban.id;
            kbCard.listId = kbList.listId;
            kbCard.name = "目标1";
            kbCard.description = "重重描画成长空间";
            kbCard.frameColor = ColorPalettes.getAccentColors(context)[0];
            kbCard.boardColor = ContextCompat.getColor(context, R.color.white);
            kbCard.listCount = 0;
            kbCard.listDoneCount = 0;
            kbCard.status = 0;
            kbCard.commentCount = 0;
            database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, kbCard.toContentValues());{
                KbLabel label;
                label = new KbLabel();
                label.id = 10305;
                label.ownerId = kbCard.cardId;
                label.type = 4;
                label.color = ContextCompat.getColor(context, 2131099906);
                label.name = "目标";
                database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
            }
        }
    }

    /**
     * Rebuilds board 4 in the same pattern, with lists 401–407, card 401 and labels 10401–10402.
     * Only Monday's list receives a sample card; the other six lists start empty.
     */
    public static void insertWeeklyBoard(Context context, SupportSQLiteDatabase database) {
        long kanbanId = 4;
        deleteKanban(database, kanbanId);

        Kanban kanban = new Kanban();
        kanban.id = kanbanId;
        kanban.templateType = 1;
        kanban.name = "周计划";
        kanban.description = "7个便笺管理区计划一周七天的任务安排。";
        kanban.status = 0;
        kanban.archived = 0;
        // endDate reads the clock a second time. The stored span is therefore 604,800,000 ms (7 ×
        // 24 × 60 × 60 × 1000) plus whatever time passes between the two reads. Board 3 leaves
        // both dates at 0.
        kanban.startDate = Utilities.currentTimeMillis();
        // Ends one week (in milliseconds) after the start.
        kanban.endDate = Utilities.currentTimeMillis() + 604800000L;
        kanban.frameColor = ContextCompat.getColor(context, 2131099907);
        kanban.boardColor = ContextCompat.getColor(context, R.color.white);
        kanban.boardDrawableName = "";
        kanban.rrule = "";
        kanban.eventId = 0;
        kanban.reminderId = 0;
        // Board 3 sets customOrder to Integer.MAX_VALUE, while this board sets it to 4.
        kanban.customOrder = 4;
        kanban.lastModified = 0;
        database.insert("KbKanbans", SQLiteDatabase.CONFLICT_REPLACE, kanban.toContentValues());

        KbLabel kbLabel = KbLabel.create("内置", ColorPalettes.getPastelColors(context)[0], kanban, true);
        kbLabel.id = 10401L;
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, kbLabel.toContentValues());

        KbList kbList = new KbList();
        kbList.listId = 401L;
        kbList.kanbanId = kanban.id;
        kbList.name = "周一";
        kbList.headColor = ContextCompat.getColor(context, 2131099919);
        // All seven day lists share this body color resource. Only the head color and head image
        // differ from day to day.
        kbList.bodyColor = ContextCompat.getColor(context, 2131099858);
        kbList.headImageRscName = "kb_sun32";
        // Every day list gets the same customOrder, so this field alone does not distinguish their
        // order.
        kbList.customOrder = Integer.MAX_VALUE;
        kbList.lastModified = 0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, kbList.toContentValues());{
            KbCard kbCard = new KbCard();
            kbCard.cardId = 401;
            kbCard.kanbanId = kanban.id;
            kbCard.listId = kbList.listId;
            kbCard.name = "要做的事-1";
            kbCard.description = "无论工作学习，还是生活娱乐，请添加更多便笺设计您本周每一天的计划吧。";
            kbCard.frameColor = ColorPalettes.getAccentColors(context)[0];
            kbCard.boardColor = ContextCompat.getColor(context, R.color.white);
            kbCard.listCount = 0;
            kbCard.listDoneCount = 0;
            kbCard.status = 0;
            kbCard.commentCount = 0;
            database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, kbCard.toContentValues());{
                KbLabel label;
                label = new KbLabel();
                label.id = 10402;
                label.ownerId = kbCard.cardId;
                label.type = 4;
                label.color = ContextCompat.getColor(context, 2131099905);
                label.name = "优势";
                database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
            }
        }
        kbList = new KbList();
        kbList.listId = 402L;
        kbList.kanbanId = kanban.id;
        kbList.name = "周二";
        kbList.headColor = ContextCompat.getColor(context, 2131099920);
        kbList.bodyColor = ContextCompat.getColor(context, 2131099858);
        kbList.headImageRscName = "kb_moon32";
        kbList.customOrder = Integer.MAX_VALUE;
        kbList.lastModified = 0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, kbList.toContentValues());

        kbList = new KbList();
        kbList.listId = 403L;
        kbList.kanbanId = kanban.id;
        kbList.name = "周三";
        kbList.headColor = ContextCompat.getColor(context, 2131099921);
        kbList.bodyColor = ContextCompat.getColor(context, 2131099858);
        kbList.headImageRscName = "kb_star32";
        kbList.customOrder = Integer.MAX_VALUE;
        kbList.lastModified = 0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, kbList.toContentValues());

        kbList = new KbList();
        kbList.listId = 404L;
        kbList.kanbanId = kanban.id;
        kbList.name = "周四";
        kbList.headColor = ContextCompat.getColor(context, 2131099922);
        kbList.bodyColor = ContextCompat.getColor(context, 2131099858);
        kbList.headImageRscName = "kb_cloud32";
        kbList.customOrder = Integer.MAX_VALUE;
        kbList.lastModified = 0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, kbList.toContentValues());

        kbList = new KbList();
        kbList.listId = 405L;
        kbList.kanbanId = kanban.id;
        kbList.name = "周五";
        kbList.headColor = ContextCompat.getColor(context, 2131099923);
        kbList.bodyColor = ContextCompat.getColor(context, 2131099858);
        kbList.headImageRscName = "kb_flower32";
        kbList.customOrder = Integer.MAX_VALUE;
        kbList.lastModified = 0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, kbList.toContentValues());

        kbList = new KbList();
        kbList.listId = 406L;
        kbList.kanbanId = kanban.id;
        kbList.name = "周六";
        kbList.headColor = ContextCompat.getColor(context, 2131099924);
        kbList.bodyColor = ContextCompat.getColor(context, 2131099858);
        kbList.headImageRscName = "kb_apple32";
        kbList.customOrder = Integer.MAX_VALUE;
        kbList.lastModified = 0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, kbList.toContentValues());

        kbList = new KbList();
        kbList.listId = 407L;
        kbList.kanbanId = kanban.id;
        kbList.name = "周日";
        kbList.headColor = ContextCompat.getColor(context, 2131099925);
        kbList.bodyColor = ContextCompat.getColor(context, 2131099858);
        kbList.headImageRscName = "kb_banana32";
        kbList.customOrder = Integer.MAX_VALUE;
        kbList.lastModified = 0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, kbList.toContentValues());
    }

    /**
     * 默认数据：OKR方法看板，含标签、列表、卡片、清单及清单项
     */
    public static void insertDefaultData3(Context context, SupportSQLiteDatabase database) {
        // Every id in this method is a fixed number, so seeding the same board again targets the
        // same rows rather than adding new ones.
        long kanbanId = 5L;
        // Runs before any insert, so nothing written below is touched by it.
        deleteKanban(database, kanbanId);

        Kanban kanban = new Kanban();
        kanban.id = kanbanId;
        kanban.templateType = 1;
        kanban.name = "OKR方法";
        kanban.description = "以目标(O)-关键结果(KR)为导向，让生活工作学习都效率翻倍。";
        kanban.status = 0;
        kanban.archived = 0;
        kanban.startDate = 0L;
        kanban.endDate = 0L;
        kanban.frameColor = ContextCompat.getColor(context, 2131099908);
        kanban.boardColor = ContextCompat.getColor(context, R.color.white);
        kanban.boardDrawableName = "";
        kanban.rrule = "";
        kanban.eventId = 0L;
        kanban.reminderId = 0L;
        // All four lists also get Integer.MAX_VALUE, so customOrder does not distinguish this
        // board's lists from one another.
        kanban.customOrder = Integer.MAX_VALUE;
        kanban.lastModified = 0L;
        // Each insert uses CONFLICT_REPLACE: a row whose id is already taken is replaced rather
        // than causing a failure, and that holds for every table below.
        database.insert("KbKanbans", SQLiteDatabase.CONFLICT_REPLACE, kanban.toContentValues());

        // Takes the first pastel color, so the palette must have at least one entry.
        KbLabel kbLabel = KbLabel.create("内置", ColorPalettes.getPastelColors(context)[0], kanban, true);
        // Label ids run 10501 to 10508 in insert order across board and card labels; a new label
        // needs an unused id or REPLACE overwrites an existing one.
        kbLabel.id = 10501L;
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, kbLabel.toContentValues());

        KbList kbList = new KbList();
        // List ids are 500 + n, giving 501 to 504 for the four lists.
        kbList.listId = 500L + 1;
        kbList.kanbanId = kanban.id;
        kbList.name = "目标(O)";
        kbList.headColor = ContextCompat.getColor(context, 2131099906);
        kbList.bodyColor = ContextCompat.getColor(context, R.color.white);
        kbList.headImageRscName = "kb_bulb32";
        kbList.customOrder = Integer.MAX_VALUE;
        kbList.lastModified = 0L;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, kbList.toContentValues());

        // 看板的第一个列表中的第一个元素，看板说明
        KbCard kbCard = new KbCard();
        // Card ids are kanban.id * 100 + n, so with kanban.id 5 this is 5 * 100 + 1 = 501, and the
        // seven cards span 501 to 507. They equal some list, checklist and item ids numerically,
        // but each lives in its own table.
        kbCard.cardId = kanban.id*100L + 1;
        kbCard.kanbanId = kanban.id;
        // Taken from the list object built above, so the list must be built before its cards.
        kbCard.listId = kbList.listId;
        kbCard.name = "什么是OKR？";
        kbCard.description = "OKR方法以目标为导向，激励计划者提升效率并持续向目标努力逼近。\n其核心流程：选择目标 - 设定目标预期 - 实施计划事宜 - 评估总结。";
        kbCard.frameColor = ContextCompat.getColor(context, 2131099861);
        kbCard.boardColor = ContextCompat.getColor(context, R.color.white);
        kbCard.listCount = 0;
        kbCard.listDoneCount = 0;
        kbCard.status = 0;
        kbCard.commentCount = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, kbCard.toContentValues());

        // Card labels use type 4 and point at their card through ownerId, so each label follows
        // the card whose cardId it copies.
        KbLabel label = new KbLabel();
        label.id = 10502L;
        label.ownerId = kbCard.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099861);
        label.name = "说明";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());

        KbCard kbCard2 = new KbCard();
        kbCard2.cardId = kanban.id*100L + 2;
        kbCard2.kanbanId = kanban.id;
        kbCard2.listId = kbList.listId;
        kbCard2.name = "目标-1";
        kbCard2.description = "全方位提升本月煎饼销售工作。";
        // Every sample card except the first takes the first accent color, so that palette must
        // also be non-empty.
        kbCard2.frameColor = ColorPalettes.getAccentColors(context)[0];
        kbCard2.boardColor = ContextCompat.getColor(context, R.color.white);
        kbCard2.listCount = 0;
        kbCard2.listDoneCount = 0;
        kbCard2.status = 0;
        kbCard2.commentCount = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, kbCard2.toContentValues());

        KbLabel label2 = new KbLabel();
        label2.id = 10503L;
        label2.ownerId = kbCard2.cardId;
        label2.type = 4;
        label2.color = ContextCompat.getColor(context, 2131099905);
        label2.name = "目标";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label2.toContentValues());

        KbList kbList2 = new KbList();
        kbList2.listId = 500L + 2;
        kbList2.kanbanId = kanban.id;
        kbList2.name = "关键结果(KR)";
        kbList2.headColor = ContextCompat.getColor(context, 2131099916);
        kbList2.bodyColor = ContextCompat.getColor(context, R.color.white);
        kbList2.headImageRscName = "kb_flag_triangle32";
        kbList2.customOrder = Integer.MAX_VALUE;
        kbList2.lastModified = 0L;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, kbList2.toContentValues());

        // Reusing the variable with a fresh instance keeps the previous card's values from leaking
        // into this row.
        kbCard = new KbCard();
        kbCard.cardId = kanban.id*100L + 3;
        kbCard.kanbanId = kanban.id;
        kbCard.listId = kbList2.listId;
        kbCard.name = "预期-1";
        kbCard.description = "煎饼销售数量翻一番。";
        kbCard.frameColor = ColorPalettes.getAccentColors(context)[0];
        kbCard.boardColor = ContextCompat.getColor(context, R.color.white);
        kbCard.listCount = 0;
        kbCard.listDoneCount = 0;
        kbCard.status = 0;
        kbCard.commentCount = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, kbCard.toContentValues());

        label = new KbLabel();
        label.id = 10504L;
        label.ownerId = kbCard.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099909);
        label.name = "预期";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());

        KbCard kbCard3 = new KbCard();
        kbCard3.cardId = kanban.id*100L + 4;
        kbCard3.kanbanId = kanban.id;
        kbCard3.listId = kbList2.listId;
        kbCard3.name = "预期-2";
        kbCard3.description = "服务评价零投诉。";
        kbCard3.frameColor = ColorPalettes.getAccentColors(context)[0];
        kbCard3.boardColor = ContextCompat.getColor(context, R.color.white);
        kbCard3.listCount = 0;
        kbCard3.listDoneCount = 0;
        kbCard3.status = 0;
        kbCard3.commentCount = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, kbCard3.toContentValues());

        label = new KbLabel();
        label.id = 10505L;
        label.ownerId = kbCard3.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099909);
        label.name = "预期";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());

        KbList kbList3 = new KbList();
        kbList3.listId = 500L + 3;
        kbList3.kanbanId = kanban.id;
        kbList3.name = "要做什么";
        kbList3.headColor = ContextCompat.getColor(context, 2131099911);
        kbList3.bodyColor = ContextCompat.getColor(context, R.color.white);
        kbList3.headImageRscName = "kb_ant32";
        kbList3.customOrder = Integer.MAX_VALUE;
        kbList3.lastModified = 0L;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, kbList3.toContentValues());

        KbCard kbCard4 = new KbCard();
        kbCard4.cardId = kanban.id*100L + 5;
        kbCard4.kanbanId = kanban.id;
        kbCard4.listId = kbList3.listId;
        kbCard4.name = "要做的事-1";
        kbCard4.description = "提升煎饼制作速度。";
        kbCard4.frameColor = ColorPalettes.getAccentColors(context)[0];
        kbCard4.boardColor = ContextCompat.getColor(context, R.color.white);
        // The only card with a checklist, and the only one whose listCount is 1; the other cards
        // keep 0.
        kbCard4.listCount = 1;
        kbCard4.listDoneCount = 0;
        kbCard4.status = 0;
        kbCard4.commentCount = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, kbCard4.toContentValues());

        KbLabel label3 = new KbLabel();
        label3.id = 10506L;
        label3.ownerId = kbCard4.cardId;
        label3.type = 4;
        label3.color = ContextCompat.getColor(context, 2131099905);
        label3.name = "必做";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label3.toContentValues());

        KbChecklist kbChecklist = new KbChecklist();
        // Checklist and item ids also use the 500 + n scheme: checklist 501, items 501 and 502.
        kbChecklist.id = 500L + 1;
        // Board, list and card ids are copied from the card, so the checklist carries its owner's
        // keys rather than repeating the literals.
        kbChecklist.kanbanId = kbCard4.kanbanId;
        kbChecklist.listId = kbCard4.listId;
        kbChecklist.cardId = kbCard4.cardId;
        kbChecklist.name = "任务如下：";
        // Set to the number of items inserted below; adding or removing an item means changing
        // this count too.
        kbChecklist.checklistItemCount = 2;
        kbChecklist.checklistItemDoneCount = 0;
        database.insert("KbChecklists", SQLiteDatabase.CONFLICT_REPLACE, kbChecklist.toContentValues());

        ChecklistItem kbCheckItem = new ChecklistItem();
        kbCheckItem.itemId = 500L + 1;
        // Keys are copied from the checklist rather than the card, so the checklist must be built
        // first.
        kbCheckItem.kanbanId = kbChecklist.kanbanId;
        kbCheckItem.listId = kbChecklist.listId;
        kbCheckItem.cardId = kbChecklist.cardId;
        kbCheckItem.checklistId = kbChecklist.id;
        kbCheckItem.name = "任务-1";
        kbCheckItem.status = 1;
        database.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, kbCheckItem.toContentValues());

        kbCheckItem = new ChecklistItem();
        kbCheckItem.itemId = 500L + 2;
        kbCheckItem.kanbanId = kbChecklist.kanbanId;
        kbCheckItem.listId = kbChecklist.listId;
        kbCheckItem.cardId = kbChecklist.cardId;
        kbCheckItem.checklistId = kbChecklist.id;
        kbCheckItem.name = "任务-2";
        kbCheckItem.status = 1;
        database.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, kbCheckItem.toContentValues());

        KbList kbList4 = new KbList();
        kbList4.listId = 500L + 4;
        kbList4.kanbanId = kanban.id;
        kbList4.name = "自我考核";
        kbList4.headColor = ContextCompat.getColor(context, 2131099915);
        kbList4.bodyColor = ContextCompat.getColor(context, R.color.white);
        kbList4.headImageRscName = "kb_cup32";
        kbList4.customOrder = Integer.MAX_VALUE;
        kbList4.lastModified = 0L;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, kbList4.toContentValues());

        kbCard = new KbCard();
        kbCard.cardId = kanban.id*100L + 6;
        kbCard.kanbanId = kanban.id;
        kbCard.listId = kbList4.listId;
        kbCard.name = "成绩-1";
        kbCard.description = "销售额任务超额30%完成，继续发扬加班加点持续摊煎饼的吃苦耐劳精神。";
        kbCard.frameColor = ColorPalettes.getAccentColors(context)[0];
        kbCard.boardColor = ContextCompat.getColor(context, R.color.white);
        kbCard.listCount = 0;
        kbCard.listDoneCount = 0;
        kbCard.status = 0;
        kbCard.commentCount = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, kbCard.toContentValues());

        label = new KbLabel();
        label.id = 10507L;
        label.ownerId = kbCard.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099905);
        label.name = "已达标";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());

        kbCard = new KbCard();
        kbCard.cardId = kanban.id*100L + 7;
        kbCard.kanbanId = kanban.id;
        kbCard.listId = kbList4.listId;
        kbCard.name = "不足-1";
        kbCard.description = "因为葱放少了，遭投诉3次。今后加强服务意识，嘴要比手更勤快。";
        kbCard.frameColor = ColorPalettes.getAccentColors(context)[0];
        kbCard.boardColor = ContextCompat.getColor(context, R.color.white);
        kbCard.listCount = 0;
        kbCard.listDoneCount = 0;
        kbCard.status = 0;
        kbCard.commentCount = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, kbCard.toContentValues());

        label = new KbLabel();
        label.id = 10508L;
        label.ownerId = kbCard.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099861);
        label.name = "未达标";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
    }

    // Seeds the built-in WOOP tutorial board: the kanban, its labels, lists, cards,
    // checklist and checklist items.
    public static void insertDefaultData4(Context context, SupportSQLiteDatabase database) {
        // 插入默认板卡--WOOP方法
        deleteKanban(database, 6L);

        // Every row below has a fixed id and is inserted with CONFLICT_REPLACE, so running this
        // seeder again overwrites the same rows instead of adding copies. The deleteKanban call
        // for board 6 runs before any of them.
        Kanban kanban = new Kanban();
        kanban.id = 6L;
        kanban.templateType = 1;
        kanban.name = "WOOP方法";
        kanban.description = "用WOOP方法制定计划从心理上克服拖延症。";
        kanban.status = 0;
        kanban.archived = 0;
        kanban.startDate = 0;
        kanban.endDate = 0;
        kanban.frameColor = ContextCompat.getColor(context, 2131099909);
        kanban.boardColor = ContextCompat.getColor(context, R.color.white);
        kanban.boardDrawableName = "";
        kanban.rrule = "";
        kanban.eventId = 0;
        kanban.reminderId = 0;
        kanban.customOrder = Integer.MAX_VALUE;
        kanban.lastModified = 0;
        // The board row goes in first, and every later row copies kanban.id, which is 6, as its
        // kanbanId.
        database.insert("KbKanbans", CONFLICT_REPLACE, kanban.toContentValues());

        KbLabel label = KbLabel.create("内置", ColorPalettes.getPastelColors(context)[0], kanban, true);
        // The id is set after create() so this board label always lands on the fixed 10601 row.
        label.id = 10601L;
        database.insert("KbLabels", CONFLICT_REPLACE, label.toContentValues());

        // These variables are reused for each section. Later rows read list.listId and card.cardId
        // from whatever object is current, so a section's children must be inserted before the
        // next new KbList or KbCard replaces it.
        KbList list;
        KbCard card;
        KbLabel label2;
        KbChecklist checklist;

        // 愿望(Wish)
        list = new KbList();
        // The four lists are inserted as Wish, Outcome, Obstacle and Plan, with list ids 601 to
        // 604 in that order.
        list.listId = 601L;
        list.kanbanId = kanban.id;
        list.name = "愿望(Wish)";
        list.headColor = ContextCompat.getColor(context, 2131099908);
        list.bodyColor = ContextCompat.getColor(context, R.color.white);
        list.headImageRscName = "kb_brain32";
        list.customOrder = Integer.MAX_VALUE;
        list.lastModified = 0;
        database.insert("KbLists", CONFLICT_REPLACE, list.toContentValues());

        card = new KbCard();
        card.cardId = 601L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "什么是WOOP？";
        card.description = "愿望(Wish)、结果(Outcome)、障碍(Obstacle)、计划(Plan)是一个系统化提高内心动力以及改变行为的计划方法。";
        card.frameColor = ContextCompat.getColor(context, 2131099861);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        database.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());

        label2 = new KbLabel();
        label2.id = 10602L;
        label2.ownerId = card.cardId;
        // Each card label is tied to the card inserted just above through ownerId = card.cardId.
        // That is why it is built right after that card, before card is reassigned. All five of
        // these labels share type 4 and the same colour.
        label2.type = 4;
        label2.color = ContextCompat.getColor(context, 2131099861);
        label2.name = "说明";
        database.insert("KbLabels", CONFLICT_REPLACE, label2.toContentValues());

        card = new KbCard();
        card.cardId = 602L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "说明";
        card.description = "你的愿望是什么？请添加便笺列出你想要达成的目标。";
        card.frameColor = ContextCompat.getColor(context, 2131099861);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        database.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());

        label2 = new KbLabel();
        label2.id = 10603L;
        label2.ownerId = card.cardId;
        label2.type = 4;
        label2.color = ContextCompat.getColor(context, 2131099861);
        label2.name = "说明";
        database.insert("KbLabels", CONFLICT_REPLACE, label2.toContentValues());

        card = new KbCard();
        card.cardId = 603L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "目标愿望-1";
        card.description = "我要瘦下来！";
        // The sample goal cards take the first accent colour from the palette. The explanatory
        // cards all use one fixed colour resource.
        card.frameColor = ColorPalettes.getAccentColors(context)[0];
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        database.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());

        // 结果(Outcome)
        list = new KbList();
        list.listId = 602L;
        list.kanbanId = kanban.id;
        list.name = "成果(Outcome)";
        list.headColor = ContextCompat.getColor(context, 2131099906);
        list.bodyColor = ContextCompat.getColor(context, R.color.white);
        list.headImageRscName = "kb_apple32";
        list.customOrder = Integer.MAX_VALUE;
        list.lastModified = 0;
        database.insert("KbLists", CONFLICT_REPLACE, list.toContentValues());

        card = new KbCard();
        card.cardId = 604L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "说明";
        card.description = "实现愿往后你会有什么收获？请添加便笺列出你能想到的收获。";
        card.frameColor = ContextCompat.getColor(context, 2131099861);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        database.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());

        label2 = new KbLabel();
        label2.id = 10604L;
        label2.ownerId = card.cardId;
        label2.type = 4;
        label2.color = ContextCompat.getColor(context, 2131099861);
        label2.name = "说明";
        database.insert("KbLabels", CONFLICT_REPLACE, label2.toContentValues());

        card = new KbCard();
        card.cardId = 605L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "目标好处-1";
        card.description = "重拾好身材被人艳羡的感觉真好！";
        card.frameColor = ColorPalettes.getAccentColors(context)[0];
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        database.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());

        // 阻碍(Obstacle)
        list = new KbList();
        list.listId = 603L;
        list.kanbanId = kanban.id;
        list.name = "阻碍(Obstacle)";
        list.headColor = ContextCompat.getColor(context, 2131099913);
        list.bodyColor = ContextCompat.getColor(context, R.color.white);
        list.headImageRscName = "kb_shovel32";
        list.customOrder = Integer.MAX_VALUE;
        list.lastModified = 0;
        database.insert("KbLists", CONFLICT_REPLACE, list.toContentValues());

        card = new KbCard();
        card.cardId = 606L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "说明";
        card.description = "阻碍你去实现愿望的障碍是什么？请添加便笺列出你遇到的障碍。";
        card.frameColor = ContextCompat.getColor(context, 2131099861);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        database.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());

        label2 = new KbLabel();
        label2.id = 10605L;
        label2.ownerId = card.cardId;
        label2.type = 4;
        label2.color = ContextCompat.getColor(context, 2131099861);
        label2.name = "说明";
        database.insert("KbLabels", CONFLICT_REPLACE, label2.toContentValues());

        card = new KbCard();
        card.cardId = 607L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "目标障碍-1";
        card.description = "夜里我总是饿啊，忍不住就要吃(*_*)";
        card.frameColor = ColorPalettes.getAccentColors(context)[0];
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        database.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());

        // 计划(Plan)
        list = new KbList();
        list.listId = 604L;
        list.kanbanId = kanban.id;
        list.name = "计划(Plan)";
        list.headColor = ContextCompat.getColor(context, 2131099911);
        list.bodyColor = ContextCompat.getColor(context, R.color.white);
        list.headImageRscName = "kb_pencil32";
        list.customOrder = Integer.MAX_VALUE;
        list.lastModified = 0;
        database.insert("KbLists", CONFLICT_REPLACE, list.toContentValues());

        card = new KbCard();
        card.cardId = 608L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "说明";
        card.description = "你要怎么克服那些障碍？请添加便笺清单列出你的想法，立即开始行动吧。";
        card.frameColor = ContextCompat.getColor(context, 2131099861);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        database.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());

        label2 = new KbLabel();
        label2.id = 10606L;
        label2.ownerId = card.cardId;
        label2.type = 4;
        label2.color = ContextCompat.getColor(context, 2131099861);
        label2.name = "说明";
        database.insert("KbLabels", CONFLICT_REPLACE, label2.toContentValues());

        card = new KbCard();
        card.cardId = 609L;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "目标行动-1";
        card.description = "我要苦修美术，饿的时候可以画饼！";
        card.frameColor = ColorPalettes.getAccentColors(context)[0];
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        // A listCount of 1 matches the single checklist, 601, that is inserted below for this
        // card. The other cards have no checklist and keep 0.
        card.listCount = 1;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        database.insert("KbCards", CONFLICT_REPLACE, card.toContentValues());

        checklist = new KbChecklist();
        // The checklist is linked to the Plan list and to card 609 through the current list and
        // card objects. It must therefore come after both, and before either variable changes.
        checklist.id = 601L;
        checklist.kanbanId = kanban.id;
        checklist.listId = list.listId;
        checklist.cardId = card.cardId;
        checklist.name = "画饼充饥任务：";
        // The value 2 matches the two items, 601 and 602, inserted below. Adding or removing an
        // item here means updating this count by hand.
        checklist.checklistItemCount = 2;
        checklist.checklistItemDoneCount = 0;
        database.insert("KbChecklists", CONFLICT_REPLACE, checklist.toContentValues());

        ChecklistItem checklistItem = new ChecklistItem();
        checklistItem.itemId = 601L;
        checklistItem.kanbanId = kanban.id;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "买画笔";
        checklistItem.status = 1;
        database.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());

        checklistItem = new ChecklistItem();
        checklistItem.itemId = 602L;
        checklistItem.kanbanId = kanban.id;
        checklistItem.listId = list.listId;
        checklistItem.cardId = card.cardId;
        checklistItem.checklistId = checklist.id;
        checklistItem.name = "买白纸";
        checklistItem.status = 1;
        database.insert("KbChecklistItems", CONFLICT_REPLACE, checklistItem.toContentValues());
    }

    /**
     * 建立 GRAI 定期复盘看板，以及它的列表、便笺、标签和清单。
     *
     * <p>GRAI 包含四个步骤：目标（Goal）、结果（Result）、分析（Analysis）、结论（Insight）。
     *
     * @param context 用于获取颜色资源
     * @param db      SQLite 数据库引用
     */
    public static void seedGraiBoard(Context context, SupportSQLiteDatabase db) {
        // This runs before any insert, so whatever it removes for board 7 is replaced by the fresh
        // rows below rather than mixed with them. The argument must stay equal to the id set on
        // the board.
        deleteKanban(db, /* k_id */ 7L);

        KbKanbanBlock:
        {
        }
        // This id is copied into every list, card, checklist and item below through k7.id, so the
        // whole tree follows if it changes. The argument of the delete call above does not follow
        // and must be changed by hand.
        Kanban k7 = new Kanban();
        k7.id = 7;
        k7.name = "GRAI定期复盘";
        k7.templateType = 1;
        k7.description = "用GRAI方法对过往目标结果复盘总结经验教训。";
        k7.archived = 0;
        k7.startDate = 0L;
        k7.lastModified = 0L;
        k7.frameColor = ContextCompat.getColor(context, 2131099910);
        k7.boardColor = ContextCompat.getColor(context, R.color.white);
        k7.boardDrawableName = "";
        k7.startDate = 0;
        k7.endDate = 0L;
        // Nothing may be added to this value. Integer.MAX_VALUE + 1 wraps to -2147483648 and would
        // move the item to the other end of any ordering.
        k7.customOrder = Integer.MAX_VALUE - 0;
        // CONFLICT_REPLACE overwrites a row whose id already exists instead of failing. Together
        // with the fixed ids below, a second run gives the same rows, not duplicates or an error.
        db.insert("KbKanbans", SQLiteDatabase.CONFLICT_REPLACE, k7.toContentValues());

        // Index 0 likewise requires a non-empty pastel palette.
        KbLabel kp = KbLabel.create("内置", ColorPalettes.getPastelColors(context)[0], k7, true);
        // The factory's id is overwritten with a fixed one so that reseeding replaces this label.
        // Label ids 10701 to 10706 are all used here, so new ones need an unused number.
        kp.id = 10701;
        db.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, kp.toContentValues());

        // ---- 目标回顾 ----
        KbList l701 = new KbList();
        // List ids 701 to 704 and card ids 701 to 710 sit in different tables, so the same number
        // in both does not clash.
        l701.listId = 701;
        l701.kanbanId = k7.id;
        l701.name = "目标回顾(Goal)";
        l701.headColor = ContextCompat.getColor(context, 2131099910);
        l701.bodyColor = ContextCompat.getColor(context, R.color.white);
        l701.headImageRscName = "kb_brain32";
        // All four lists use the same position, Integer.MAX_VALUE, so position alone does not fix
        // their order relative to each other.
        l701.customOrder = Integer.MAX_VALUE - 0;
        l701.lastModified = 0;
        db.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, l701.toContentValues());

        // The board is inserted first, then each list before its cards and each card before its
        // labels and checklist. Every id a row refers to is therefore already written when that
        // row is inserted.
        KbCard c701 = new KbCard();
        c701.cardId = 701;
        c701.kanbanId = k7.id;
        c701.listId = l701.listId;
        c701.name = "什么是GRAI？";
        c701.description = "GRAI = 目标(Goal) + 结果(Result) + 分析(Analysis) + 结论(Insight)。\n" +
                "通过回顾过往目标和评估取得的成果，分析成功与不足，进而确定下一步的成长方向。";
        c701.frameColor = ContextCompat.getColor(context, 2131099861);
        c701.boardColor = ContextCompat.getColor(context, R.color.white);
        c701.listCount = 0;
        c701.imageCount = 0;
        c701.commentCount = 0;
        c701.archived = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, c701.toContentValues());

        KbLabel lab10702 = new KbLabel();
        lab10702.id = 10702;
        // These labels hang off a card id, not the board id. Each one must name the card inserted
        // just before it: 701, 702, 704, 706 and 709.
        lab10702.ownerId = c701.cardId;
        lab10702.type = 4;
        lab10702.color = ContextCompat.getColor(context, 2131099861); // 和便签背景色一致
        lab10702.name = "说明";
        db.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, lab10702.toContentValues());

        KbCard c702 = new KbCard();
        c702.cardId = 702;
        c702.kanbanId = k7.id;
        c702.listId = l701.listId;
        c702.name = "说明";
        c702.description = "请添加便笺列出回顾的目标。";
        c702.frameColor = ContextCompat.getColor(context, 2131099861);
        c702.boardColor = ContextCompat.getColor(context, R.color.white);
        c702.listCount = 0;
        c702.imageCount = 0;
        c702.commentCount = 0;
        c702.archived = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, c702.toContentValues());

        KbLabel lab10703 = new KbLabel();
        lab10703.id = 10703;
        lab10703.ownerId = c702.cardId;
        lab10703.type = 4;
        lab10703.color = ContextCompat.getColor(context, 2131099861); // 和便签背景色一致
        lab10703.name = "说明";
        db.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, lab10703.toContentValues());

        KbCard c703 = new KbCard();
        c703.cardId = 703;
        c703.kanbanId = k7.id;
        c703.listId = l701.listId;
        c703.name = "回顾目标-1";
        c703.description = "请列出回顾目标详情。";
        // Index 0 assumes the accent palette is never empty. An empty array would throw
        // ArrayIndexOutOfBoundsException before the insert runs.
        c703.frameColor = ColorPalettes.getAccentColors(context)[0];
        c703.boardColor = ContextCompat.getColor(context, R.color.white);
        c703.listCount = 0;
        c703.imageCount = 0;
        c703.commentCount = 0;
        c703.archived = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, c703.toContentValues());

        // ---- 评估结果 ----
        KbList l702 = new KbList();
        l702.listId = 702;
        l702.kanbanId = k7.id;
        l702.name = "评估结果(Result)";
        l702.headColor = ContextCompat.getColor(context, 2131099906);
        l702.bodyColor = ContextCompat.getColor(context, R.color.white);
        l702.headImageRscName = "kb_apple32";
        l702.customOrder = Integer.MAX_VALUE;
        l702.lastModified = 0;
        db.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, l702.toContentValues());

        KbCard c704 = new KbCard();
        c704.cardId = 704;
        c704.kanbanId = k7.id;
        c704.listId = l702.listId;
        c704.name = "说明";
        c704.description = "请添加便笺评估结果与目标的差距。";
        c704.frameColor = ContextCompat.getColor(context, 2131099861);
        c704.boardColor = ContextCompat.getColor(context, R.color.white);
        c704.listCount = 0;
        c704.imageCount = 0;
        c704.commentCount = 0;
        c704.archived = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, c704.toContentValues());

        KbLabel lab10704 = new KbLabel();
        lab10704.id = 10704;
        lab10704.ownerId = c704.cardId;
        lab10704.type = 4;
        lab10704.color = ContextCompat.getColor(context, 2131099861); // 和便签背景色一致
        lab10704.name = "说明";
        db.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, lab10704.toContentValues());

        KbCard c705 = new KbCard();
        c705.cardId = 705;
        c705.kanbanId = k7.id;
        c705.listId = l702.listId;
        c705.name = "目标结果-1";
        c705.description = "请分析并指出结果评估结论：未达预期、达到预期或超出预期。";
        c705.frameColor = ColorPalettes.getAccentColors(context)[0];
        c705.boardColor = ContextCompat.getColor(context, R.color.white);
        c705.listCount = 0;
        c705.imageCount = 0;
        c705.commentCount = 0;
        c705.archived = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, c705.toContentValues());

        // ---- 分析原因 ----
        KbList l703 = new KbList();
        l703.listId = 703;
        l703.kanbanId = k7.id;
        l703.name = "分析原因(Analysis)";
        l703.headColor = ContextCompat.getColor(context, 2131099913);
        l703.bodyColor = ContextCompat.getColor(context, R.color.white);
        l703.headImageRscName = "kb_shovel32";
        l703.customOrder = Integer.MAX_VALUE;
        l703.lastModified = 0;
        db.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, l703.toContentValues());

        KbCard c706 = new KbCard();
        c706.cardId = 706;
        c706.kanbanId = k7.id;
        c706.listId = l703.listId;
        c706.name = "说明";
        c706.description = "请添加便笺列出亮点和不足，并分析主观和客观原因。";
        c706.frameColor = ContextCompat.getColor(context, 2131099861);
        c706.boardColor = ContextCompat.getColor(context, R.color.white);
        c706.listCount = 0;
        c706.imageCount = 0;
        c706.commentCount = 0;
        c706.archived = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, c706.toContentValues());

        KbLabel lab10705 = new KbLabel();
        lab10705.id = 10705;
        lab10705.ownerId = c706.cardId;
        lab10705.type = 4;
        lab10705.color = ContextCompat.getColor(context, 2131099861); // 和便签背景色一致
        lab10705.name = "说明";
        db.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, lab10705.toContentValues());

        KbCard c707 = new KbCard();
        c707.cardId = 707;
        c707.kanbanId = k7.id;
        c707.listId = l703.listId;
        c707.name = "亮点-1";
        c707.description = "请指出产生亮点的主观和客观原因。";
        c707.frameColor = ColorPalettes.getAccentColors(context)[0];
        c707.boardColor = ContextCompat.getColor(context, R.color.white);
        c707.listCount = 0;
        c707.imageCount = 0;
        c707.commentCount = 0;
        c707.archived = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, c707.toContentValues());

        KbCard c708 = new KbCard();
        c708.cardId = 708;
        c708.kanbanId = k7.id;
        c708.listId = l703.listId;
        c708.name = "不足-1";
        c708.description = "请指出造成不足的主观和客观原因。";
        c708.frameColor = ColorPalettes.getAccentColors(context)[0];
        c708.boardColor = ContextCompat.getColor(context, R.color.white);
        c708.listCount = 0;
        c708.imageCount = 0;
        c708.commentCount = 0;
        c708.archived = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, c708.toContentValues());

        // ---- 总结经验 ----
        KbList l704 = new KbList();
        l704.listId = 704;
        l704.kanbanId = k7.id;
        l704.name = "总结经验(Insight)";
        l704.headColor = ContextCompat.getColor(context, 2131099911);
        l704.bodyColor = ContextCompat.getColor(context, R.color.white);
        l704.headImageRscName = "kb_eye32";
        l704.customOrder = Integer.MAX_VALUE;
        l704.lastModified = 0;
        db.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, l704.toContentValues());

        KbCard c709 = new KbCard();
        c709.cardId = 709;
        c709.kanbanId = k7.id;
        c709.listId = l704.listId;
        c709.name = "说明";
        c709.description = "请添加便笺列出经验教训，以及下一步举措。";
        c709.frameColor = ContextCompat.getColor(context, 2131099861);
        c709.boardColor = ContextCompat.getColor(context, R.color.white);
        c709.listCount = 0;
        c709.imageCount = 0;
        c709.commentCount = 0;
        c709.archived = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, c709.toContentValues());

        KbLabel lab10706 = new KbLabel();
        lab10706.id = 10706;
        lab10706.ownerId = c709.cardId;
        lab10706.type = 4;
        lab10706.color = ContextCompat.getColor(context, 2131099861); // 和便签背景色一致
        lab10706.name = "说明";
        db.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, lab10706.toContentValues());

        KbCard c710 = new KbCard();
        c710.cardId = 710;
        c710.kanbanId = k7.id;
        c710.listId = l704.listId;
        c710.name = "改进举措-1";
        c710.description = "请列出针对不足的改进行动说明。";
        c710.frameColor = ColorPalettes.getAccentColors(context)[0];
        c710.boardColor = ContextCompat.getColor(context, R.color.white);
        // This must equal the number of checklists inserted for card 710 below, which is one (id
        // 701).
        c710.listCount = 1;
        c710.imageCount = 0;
        c710.commentCount = 0;
        c710.archived = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, c710.toContentValues());

        // ---- 清单及项目 ----
        KbChecklist c701l2 = new KbChecklist();
        // Checklist id 701 and item ids 701 and 702 reuse numbers from the lists and cards. Each
        // table keeps its own ids.
        c701l2.id = 701;
        c701l2.kanbanId = k7.id;
        // The checklist repeats the board, list and card of its parent card, so these must match
        // card 710: board 7 and list 704.
        c701l2.listId = l704.listId;
        c701l2.cardId = c710.cardId;
        c701l2.name = "改进举措：";
        // This must equal the number of items inserted for checklist 701 below, which is two (ids
        // 701 and 702). Adding or removing an item means changing this count.
        c701l2.checklistItemCount = 2;
        c701l2.checklistItemDoneCount = 0;
        db.insert("KbChecklists", SQLiteDatabase.CONFLICT_REPLACE, c701l2.toContentValues());

        ChecklistItem i701 = new ChecklistItem();
        i701.itemId = 701;
        i701.kanbanId = k7.id;
        // Each item repeats the full chain from board to checklist. Every id here must match the
        // rows above, or the item will point at rows it does not belong to.
        i701.listId = l704.listId;
        i701.cardId = c710.cardId;
        i701.checklistId = c701l2.id;
        i701.name = "措施-1";
        i701.status = 1;
        db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, i701.toContentValues());

        ChecklistItem i702 = new ChecklistItem();
        i702.itemId = 702;
        i702.kanbanId = k7.id;
        i702.listId = l704.listId;
        i702.cardId = c710.cardId;
        i702.checklistId = c701l2.id;
        i702.name = "措施-2";
        i702.status = 1;
        db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, i702.toContentValues());
    }

    /**
     * Rebuilds the preset board from fixed ids. Every insert uses CONFLICT_REPLACE, so running
     * this again overwrites rows that have the same id in the same table instead of adding
     * duplicates.
     */
    public static void insertSampleData(Context context, SupportSQLiteDatabase database) {
        // Child ids are literals, not derived from this value: lists, cards and checklists use 801
        // and up, items 801 to 809, and labels 10801 to 10804. Changing KANBAN_ID alone leaves
        // those ids unchanged.
        final long KANBAN_ID = 8L;

        // delete preset kanban if it exists
        deleteKanban(database, KANBAN_ID);
        {
            var kb = new Kanban();
            kb.id = KANBAN_ID;
            kb.status = 1;
            kb.name = "备考复习";
            kb.description = "多学科复习进度管理，轻松应对各类考试。";
            // Chained assignment sets both timestamps to 0L.
            kb.startDate = kb.lastModified = 0L;
            kb.frameColor = ContextCompat.getColor(context, 2131099911);
            kb.boardColor = ContextCompat.getColor(context, R.color.white);
            kb.boardDrawableName = "";
            kb.remindTime = kb.endDate = 0L;
            kb.customOrder = Integer.MAX_VALUE;
            database.insert("KbKanbans", SQLiteDatabase.CONFLICT_REPLACE, kb.toContentValues());

            // 插入标签
            var lbl = KbLabel.create("内置", ColorPalettes.getPastelColors(context)[0], kb, true);
            // Assigned after KbLabel.create, so the fixed id is the one written. That lets a rerun
            // replace this label rather than add another.
            lbl.id = 10801L;
            database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, lbl.toContentValues());

            // 插入清单
            var list = new KbList();
            list.listId = 801L;
            // Depends on kb.id already being set to KANBAN_ID above. Every row below copies its
            // kanbanId from kb.id.
            list.kanbanId = kb.id;
            list.name = "科目";
            list.headColor = ContextCompat.getColor(context, 2131099910);
            list.bodyColor = ContextCompat.getColor(context, R.color.white);
            list.headImageRscName = "kb_flower32";
            list.lastModified = 0L;
            // All three lists are given the same sortOrder, Integer.MAX_VALUE, so this field alone
            // does not separate them.
            list.customOrder = Integer.MAX_VALUE;
            database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, list.toContentValues());

            // 插入便签
            var card = new KbCard();
            // Card 801 has the same number as list 801. This does not clash, because SQLite checks
            // REPLACE conflicts per table, not across tables.
            card.cardId = 801L;
            card.kanbanId = kb.id;
            card.listId = list.listId;
            card.name = "说明";
            card.description = "为您要备考的每个科目分别创建一个便笺，全面掌控整体复习进度。";
            card.frameColor = ContextCompat.getColor(context, 2131099861);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            // Chained assignment sets all three countdown fields to 0.
            database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            // Ties this label to the note card through cardId, using the same color as that card.
            // It reuses id values from the 108xx range, which the board label 10801 starts.
            var l = new KbLabel();
            l.id = 10802L;
            l.ownerId = card.cardId;
            l.type = 4;
            l.color = ContextCompat.getColor(context, 2131099861);
            l.name = "说明";
            database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, l.toContentValues());

            card = new KbCard();
            // Keeps the id in cardId because card is reassigned for each subject. The checklist
            // and items below are linked through cardId, not card.id.
            long cardId = card.cardId = 802L;
            card.kanbanId = kb.id;
            card.listId = list.listId;
            card.name = "科目-1";
            card.description = "目标或要点描述。";
            // All three subject cards take the first accent color, so they look the same until the
            // user changes them.
            card.frameColor = ColorPalettes.getAccentColors(context)[0];
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            // The first subject card is given 1 as maxLabels, while the other two are given 3.
            database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            // One checklist per subject card: checklist 801 goes to card 802, 802 to card 803, and
            // 803 to card 804.
            var checklist = new KbChecklist();
            checklist.id = 801L;
            checklist.kanbanId = kb.id;
            checklist.listId = list.listId;
            checklist.cardId = cardId;
            checklist.name = "复习清单：";


            database.insert("KbChecklists", SQLiteDatabase.CONFLICT_REPLACE, checklist.toContentValues());

            // 插入清单项目
            var ci = new ChecklistItem();
            // Each item repeats kanbanId, listId and cardId, so these must match the checklist it
            // belongs to. Example: checklist 802 on card 803 holds items 804 to 806.
            ci.itemId = 801L;
            ci.kanbanId = kb.id;
            ci.listId = list.listId;
            ci.cardId = cardId;
            ci.checklistId = checklist.id;
            ci.name = "第一章";
            database.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, ci.toContentValues());

            ci = new ChecklistItem();
            ci.itemId = 802L;
            ci.kanbanId = kb.id;
            ci.listId = list.listId;
            ci.cardId = cardId;
            ci.checklistId = checklist.id;
            ci.name = "第二章";
            database.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, ci.toContentValues());
            ci = new ChecklistItem();
            ci.itemId = 803L;
            ci.kanbanId = kb.id;
            ci.listId = list.listId;
            ci.cardId = cardId;
            ci.checklistId = checklist.id;
            ci.name = "第三章";
            database.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, ci.toContentValues());

            // 第二个科目
            card = new KbCard();
            // This is the second subject card, and it is linked through cardId in the same way as
            // card 802.
            cardId = card.cardId = 803L;
            card.kanbanId = kb.id;
            card.listId = list.listId;
            card.name = "科目-2";
            card.description = "目标或要点描述。";
            card.frameColor = ColorPalettes.getAccentColors(context)[0];
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            checklist = new KbChecklist();
            checklist.id = 802L;
            checklist.kanbanId = kb.id;
            checklist.listId = list.listId;
            checklist.cardId = cardId;
            checklist.name = "复习清单：";


            database.insert("KbChecklists", SQLiteDatabase.CONFLICT_REPLACE, checklist.toContentValues());

            // 插入清单项目
            ci = new ChecklistItem();
            ci.itemId = 804L;
            ci.kanbanId = kb.id;
            ci.listId = list.listId;
            ci.cardId = cardId;
            ci.checklistId = checklist.id;
            ci.name = "第一章";
            database.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, ci.toContentValues());

            ci = new ChecklistItem();
            ci.itemId = 805L;
            ci.kanbanId = kb.id;
            ci.listId = list.listId;
            ci.cardId = cardId;
            ci.checklistId = checklist.id;
            ci.name = "第二章";
            database.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, ci.toContentValues());
            ci = new ChecklistItem();
            ci.itemId = 806L;
            ci.kanbanId = kb.id;
            ci.listId = list.listId;
            ci.cardId = cardId;
            ci.checklistId = checklist.id;
            ci.name = "第三章";
            database.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, ci.toContentValues());

            // 第三个科目
            card = new KbCard();
            cardId = card.cardId = 804L;
            card.kanbanId = kb.id;
            card.listId = list.listId;
            card.name = "科目-3";
            card.description = "目标或要点描述。";
            card.frameColor = ColorPalettes.getAccentColors(context)[0];
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            checklist = new KbChecklist();
            checklist.id = 803L;
            checklist.kanbanId = kb.id;
            checklist.listId = list.listId;
            checklist.cardId = cardId;
            checklist.name = "复习清单：";


            database.insert("KbChecklists", SQLiteDatabase.CONFLICT_REPLACE, checklist.toContentValues());

            // 插入清单项目
            ci = new ChecklistItem();
            ci.itemId = 807L;
            ci.kanbanId = kb.id;
            ci.listId = list.listId;
            ci.cardId = cardId;
            ci.checklistId = checklist.id;
            ci.name = "第一章";
            database.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, ci.toContentValues());

            ci = new ChecklistItem();
            ci.itemId = 808L;
            ci.kanbanId = kb.id;
            ci.listId = list.listId;
            ci.cardId = cardId;
            ci.checklistId = checklist.id;
            ci.name = "第二章";
            database.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, ci.toContentValues());
            ci = new ChecklistItem();
            ci.itemId = 809L;
            ci.kanbanId = kb.id;
            ci.listId = list.listId;
            ci.cardId = cardId;
            ci.checklistId = checklist.id;
            ci.name = "第三章";
            database.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, ci.toContentValues());

            // 创建第二个清单
            list = new KbList();
            list.listId = 802L;
            list.kanbanId = kb.id;
            list.name = "复习中";
            list.headColor = ContextCompat.getColor(context, 2131099911);
            list.bodyColor = ContextCompat.getColor(context, R.color.white);
            list.headImageRscName = "kb_bee32";
            list.lastModified = 0L;
            list.customOrder = Integer.MAX_VALUE;
            database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, list.toContentValues());

            // 插入便签
            card = new KbCard();
            // The card joins list 802 because list was reassigned above.
            cardId = card.cardId = 805L;
            card.kanbanId = kb.id;
            card.listId = list.listId;
            card.name = "说明";
            card.description = "将开始复习的科目便笺长按拖放到这里。";
            card.frameColor = ContextCompat.getColor(context, 2131099861);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            l = new KbLabel();
            // This label points at card 805 through cardId.
            l.id = 10803L;
            l.ownerId = cardId;
            l.type = 4;
            l.color = ContextCompat.getColor(context, 2131099861);
            l.name = "说明";
            database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, l.toContentValues());

            // 创建第三个清单
            list = new KbList();
            list.listId = 803L;
            list.kanbanId = kb.id;
            list.name = "已完成";
            list.headColor = ContextCompat.getColor(context, 2131099913);
            list.bodyColor = ContextCompat.getColor(context, R.color.white);
            list.headImageRscName = "kb_flag32";
            list.lastModified = 0L;
            list.customOrder = Integer.MAX_VALUE;
            database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, list.toContentValues());

            // 插入便签
            card = new KbCard();
            // This card joins list 803, the list assigned just above.
            cardId = card.cardId = 806L;
            card.kanbanId = kb.id;
            card.listId = list.listId;
            card.name = "说明";
            card.description = "将完成复习的科目便笺长按拖放到这里。";
            card.frameColor = ContextCompat.getColor(context, 2131099861);
            card.boardColor = ContextCompat.getColor(context, R.color.white);
            database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            l = new KbLabel();
            // This label points at card 806, the last card seeded.
            l.id = 10804L;
            l.ownerId = cardId;
            l.type = 4;
            l.color = ContextCompat.getColor(context, 2131099861);
            l.name = "说明";
            database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, l.toContentValues());
        }
    }

    /**
     * 2-5分钟时间管理法
     */
    public static void seedDemoKanban(Context context, SupportSQLiteDatabase db) {
        // Runs before any insert and is passed 9, the same id the board below receives. Every id
        // in this method is fixed, so a second run produces the same keys again.
        deleteKanban(db, 9);

        //增加2-5分钟管理看板
        Kanban kanban = new Kanban();
        kanban.id = 9l;
        kanban.templateType = 1;
        kanban.name = "2-5分钟时间管理";
        kanban.description = "2分钟原则和5分钟原则管理时间，克服拖延症，提高执行效率。";
        kanban.status = 0;
        kanban.archived = 0;
        kanban.startDate = 0L;
        kanban.endDate = 0L;
        kanban.frameColor = ContextCompat.getColor(context, R.color.deep_orange_800);
        kanban.boardColor = ContextCompat.getColor(context, R.color.white);
        kanban.boardDrawableName = "";
        kanban.rrule = "";
        kanban.eventId = 0;
        kanban.reminderId = 0;
        kanban.customOrder = Integer.MAX_VALUE;
        kanban.lastModified = 0L;
        // Conflict algorithm 5 is CONFLICT_REPLACE, so a row whose key already exists is replaced
        // instead of aborting the insert. The same value is used for every table in this method.
        db.insert("KbKanbans", CONFLICT_REPLACE, kanban.toContentValues());

        //增加内置看板标签
        KbLabel label = KbLabel.create("内置", ColorPalettes.getPastelColors(context)[0], kanban, true);
        // Label ids are the literals 10901 to 10907 rather than being derived from the board id,
        // so changing the board id leaves them unchanged.
        label.id = 10901L;
        db.insert("KbLabels", CONFLICT_REPLACE, label.toContentValues());

        //增加列表01
        KbList list01 = new KbList();
        // Ids are the board id times 100 plus a sequence number, counted separately in each table:
        // lists 901 to 903, cards 901 to 906, checklists 901 to 903 and items 901 to 906. The
        // board id is a long, so the product is computed in long. A sequence of 100 or more
        // reaches 1000, the value the same formula gives for board id 10.
        list01.listId = kanban.id * 100 + 1;
        list01.kanbanId = kanban.id;
        list01.name = "待办事项";
        list01.headColor = ContextCompat.getColor(context, R.color.orange_800);
        list01.bodyColor = ContextCompat.getColor(context, R.color.white);
        list01.headImageRscName = "kb_question32";
        list01.customOrder = Integer.MAX_VALUE;
        list01.lastModified = 0L;
        db.insert("KbLists", CONFLICT_REPLACE, list01.toContentValues());

        //增加说明01
        KbCard articleAboutUse = new KbCard();
        // This card's id, 901, equals list01's id. The numbering is per table, so equal values
        // across tables are expected here.
        articleAboutUse.cardId = kanban.id * 100 + 1;
        articleAboutUse.kanbanId = kanban.id;
        // Parent ids are copied from the objects built earlier, so each parent must have its id
        // set before its children read it.
        articleAboutUse.listId = list01.listId;
        articleAboutUse.name = "说明";
        articleAboutUse.description = "列举您将要做的事情，为每件事创建一个便笺。";
        articleAboutUse.frameColor = ContextCompat.getColor(context, R.color.grey_300);
        articleAboutUse.boardColor = ContextCompat.getColor(context, R.color.white);
        // Description cards carry no checklist, so both counts stay 0.
        articleAboutUse.listCount = 0;
        articleAboutUse.listDoneCount = 0;
        articleAboutUse.status = 0;
        articleAboutUse.commentCount = 0;
        db.insert("KbCards", CONFLICT_REPLACE, articleAboutUse.toContentValues());

        //增加说明标签
        KbLabel label011 = new KbLabel();
        label011.id = 10902L;
        label011.ownerId = articleAboutUse.cardId;
        label011.type = 4;
        label011.color = ContextCompat.getColor(context, R.color.grey_300);
        label011.name = "说明";
        db.insert("KbLabels", CONFLICT_REPLACE, label011.toContentValues());

        //增加事项01
        KbCard card011 = new KbCard();
        card011.cardId = kanban.id * 100 + 2;
        card011.kanbanId = kanban.id;
        card011.listId = list01.listId;
        card011.name = "事项-1";
        card011.description = "简述事项内容。预估完成它所需的时间长短，加注个便签。";
        // Index 0 requires the accent palette to hold at least one color. All three task cards use
        // this same entry.
        card011.frameColor = ColorPalettes.getAccentColors(context)[0];
        card011.boardColor = ContextCompat.getColor(context, R.color.white);
        // listCount is stored, not derived. The value 1 matches the single checklist inserted
        // below for this card, so adding or removing a checklist means updating it by hand.
        card011.listCount = 1;
        card011.listDoneCount = 0;
        card011.status = 0;
        card011.commentCount = 0;
        db.insert("KbCards", CONFLICT_REPLACE, card011.toContentValues());

        //增加标签01
        KbLabel label012 = new KbLabel();
        label012.id = 10903L;
        label012.ownerId = card011.cardId;
        label012.type = 4;
        label012.color = ContextCompat.getColor(context, R.color.cyan_300);
        label012.name = "简单任务";
        db.insert("KbLabels", CONFLICT_REPLACE, label012.toContentValues());

        //增加待办清单01
        KbChecklist checklist011 = new KbChecklist();
        checklist011.id = kanban.id * 100 + 1;
        checklist011.kanbanId = kanban.id;
        checklist011.listId = list01.listId;
        checklist011.cardId = card011.cardId;
        checklist011.name = "待办清单：";
        // Must match the number of items inserted below: one here, and four for checklist031.
        checklist011.checklistItemCount = 1;
        checklist011.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist011.toContentValues());

        ChecklistItem cf011 = new ChecklistItem();
        cf011.itemId = kanban.id * 100 + 1;
        cf011.kanbanId = kanban.id;
        cf011.listId = list01.listId;
        cf011.cardId = card011.cardId;
        cf011.checklistId = checklist011.id;
        cf011.name = "要做的事";
        cf011.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, cf011.toContentValues());

        //增加事项02
        KbCard card012 = new KbCard();
        card012.cardId = kanban.id * 100 + 3;
        card012.kanbanId = kanban.id;
        card012.listId = list01.listId;
        card012.name = "事项-2";
        card012.description = "简述事项内容。预估完成它所需的时间长短，加注个便签。";
        card012.frameColor = ColorPalettes.getAccentColors(context)[0];
        card012.boardColor = ContextCompat.getColor(context, R.color.white);
        card012.listCount = 1;
        card012.listDoneCount = 0;
        card012.status = 0;
        card012.commentCount = 0;
        db.insert("KbCards", CONFLICT_REPLACE, card012.toContentValues());

        //增加标签02
        KbLabel label021 = new KbLabel();
        label021.id = 10904L;
        label021.ownerId = card012.cardId;
        label021.type = 4;
        label021.color = ContextCompat.getColor(context, R.color.cyan_300);
        label021.name = "简单任务";
        db.insert("KbLabels", CONFLICT_REPLACE, label021.toContentValues());

        //增加待办清单02
        KbChecklist checklist021 = new KbChecklist();
        checklist021.id = kanban.id * 100 + 2;
        checklist021.kanbanId = kanban.id;
        checklist021.listId = list01.listId;
        checklist021.cardId = card012.cardId;
        checklist021.name = "待办清单：";
        checklist021.checklistItemCount = 1;
        checklist021.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist021.toContentValues());

        ChecklistItem cf021 = new ChecklistItem();
        cf021.itemId = kanban.id * 100 + 2;
        cf021.kanbanId = kanban.id;
        cf021.listId = list01.listId;
        cf021.cardId = card012.cardId;
        cf021.checklistId = checklist021.id;
        cf021.name = "要做的事";
        cf021.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, cf021.toContentValues());

        //增加事项03
        KbCard card013 = new KbCard();
        card013.cardId = kanban.id * 100 + 4;
        card013.kanbanId = kanban.id;
        card013.listId = list01.listId;
        card013.name = "事项-3";
        card013.description = "简述事项内容。预估完成它所需的时间长短，加注个便签。";
        card013.frameColor = ColorPalettes.getAccentColors(context)[0];
        card013.boardColor = ContextCompat.getColor(context, R.color.white);
        card013.listCount = 1;
        card013.listDoneCount = 0;
        card013.status = 0;
        card013.commentCount = 0;
        db.insert("KbCards", CONFLICT_REPLACE, card013.toContentValues());

        //增加标签03
        KbLabel label031 = new KbLabel();
        label031.id = 10905L;
        label031.ownerId = card013.cardId;
        label031.type = 4;
        label031.color = ContextCompat.getColor(context, R.color.light_green_200);
        label031.name = "复杂任务";
        db.insert("KbLabels", CONFLICT_REPLACE, label031.toContentValues());

        //增加待办清单03
        KbChecklist checklist031 = new KbChecklist();
        checklist031.id = kanban.id * 100 + 3;
        checklist031.kanbanId = kanban.id;
        checklist031.listId = list01.listId;
        checklist031.cardId = card013.cardId;
        checklist031.name = "要做的事情：";
        // Four items follow, with ids 903 to 906.
        checklist031.checklistItemCount = 4;
        checklist031.checklistItemDoneCount = 0;
        db.insert("KbChecklists", CONFLICT_REPLACE, checklist031.toContentValues());

        ChecklistItem cf031 = new ChecklistItem();
        cf031.itemId = kanban.id * 100 + 3;
        cf031.kanbanId = kanban.id;
        cf031.listId = list01.listId;
        cf031.cardId = card013.cardId;
        cf031.checklistId = checklist031.id;
        cf031.name = "要做的事-1";
        cf031.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, cf031.toContentValues());

        ChecklistItem cf032 = new ChecklistItem();
        cf032.itemId = kanban.id * 100 + 4;
        cf032.kanbanId = kanban.id;
        cf032.listId = list01.listId;
        cf032.cardId = card013.cardId;
        cf032.checklistId = checklist031.id;
        cf032.name = "要做的事-2";
        cf032.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, cf032.toContentValues());

        ChecklistItem cf033 = new ChecklistItem();
        cf033.itemId = kanban.id * 100 + 5;
        cf033.kanbanId = kanban.id;
        cf033.listId = list01.listId;
        cf033.cardId = card013.cardId;
        cf033.checklistId = checklist031.id;
        cf033.name = "要做的事-3";
        cf033.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, cf033.toContentValues());

        ChecklistItem cf034 = new ChecklistItem();
        cf034.itemId = kanban.id * 100 + 6;
        cf034.kanbanId = kanban.id;
        cf034.listId = list01.listId;
        cf034.cardId = card013.cardId;
        cf034.checklistId = checklist031.id;
        cf034.name = "要做的事-4";
        cf034.status = 1;
        db.insert("KbChecklistItems", CONFLICT_REPLACE, cf034.toContentValues());

        //增加列表02
        KbList list02 = new KbList();
        list02.listId = kanban.id * 100 + 2;
        list02.kanbanId = kanban.id;
        list02.name = "2分钟原则";
        list02.headColor = ContextCompat.getColor(context, R.color.yellow_600);
        list02.bodyColor = ContextCompat.getColor(context, R.color.white);
        list02.headImageRscName = "kb_lightening32";
        list02.customOrder = Integer.MAX_VALUE;
        list02.lastModified = 0L;
        db.insert("KbLists", CONFLICT_REPLACE, list02.toContentValues());

        //增加说明02
        KbCard articleAbout2Min = new KbCard();
        articleAbout2Min.cardId = kanban.id * 100 + 5;
        articleAbout2Min.kanbanId = kanban.id;
        articleAbout2Min.listId = list02.listId;
        articleAbout2Min.name = "说明";
        articleAbout2Min.description = "2分钟原则指出用时较短的小任务，应当立即去做，避免事项积压过多导致拖延。请将小任务便笺拖放到这里立即完成。";
        articleAbout2Min.frameColor = ContextCompat.getColor(context, R.color.grey_300);
        articleAbout2Min.boardColor = ContextCompat.getColor(context, R.color.white);
        articleAbout2Min.listCount = 0;
        articleAbout2Min.listDoneCount = 0;
        articleAbout2Min.status = 0;
        articleAbout2Min.commentCount = 0;
        db.insert("KbCards", CONFLICT_REPLACE, articleAbout2Min.toContentValues());

        //增加说明标签
        KbLabel label021a = new KbLabel();
        label021a.id = 10906L;
        label021a.ownerId = articleAbout2Min.cardId;
        label021a.type = 4;
        label021a.color = ContextCompat.getColor(context, R.color.grey_300);
        label021a.name = "说明";
        db.insert("KbLabels", CONFLICT_REPLACE, label021a.toContentValues());

        //增加列表03
        KbList list03 = new KbList();
        list03.listId = kanban.id * 100 + 3;
        list03.kanbanId = kanban.id;
        list03.name = "5分钟原则";
        list03.headColor = ContextCompat.getColor(context, R.color.deep_orange_800);
        list03.bodyColor = ContextCompat.getColor(context, R.color.white);
        list03.headImageRscName = "kb_shovel32";
        list03.customOrder = Integer.MAX_VALUE;
        list03.lastModified = 0L;
        db.insert("KbLists", CONFLICT_REPLACE, list03.toContentValues());

        //增加说明03
        KbCard articleAbout5Min = new KbCard();
        articleAbout5Min.cardId = kanban.id * 100 + 6;
        articleAbout5Min.kanbanId = kanban.id;
        articleAbout5Min.listId = list03.listId;
        articleAbout5Min.name = "说明";
        articleAbout5Min.description = "5分钟原则指出用时较长的任务，先做5分钟，然后逐渐增加继续做的时间。克服心理拖延，迟迟不行动的障碍。请在所有小任务完成后，将大任务便笺拖放到这里，开始做第一个5分钟。";
        articleAbout5Min.frameColor = ContextCompat.getColor(context, R.color.grey_300);
        articleAbout5Min.boardColor = ContextCompat.getColor(context, R.color.white);
        articleAbout5Min.listCount = 0;
        articleAbout5Min.listDoneCount = 0;
        articleAbout5Min.status = 0;
        articleAbout5Min.commentCount = 0;
        db.insert("KbCards", CONFLICT_REPLACE, articleAbout5Min.toContentValues());

        //增加说明标签
        KbLabel label031a = new KbLabel();
        label031a.id = 10907L;
        label031a.ownerId = articleAbout5Min.cardId;
        label031a.type = 4;
        label031a.color = ContextCompat.getColor(context, R.color.grey_300);
        label031a.name = "说明";
        db.insert("KbLabels", CONFLICT_REPLACE, label031a.toContentValues());
    }


    /**
     * Runs every seeding step in a fixed order. After step k returns, "k" is logged under the same
     * tag, so the last number in the log shows the final step that completed. For example, "9" is
     * logged after seedDemoKanban returns.
     */
    public static void migrateAll(Context context, SupportSQLiteDatabase db) {
        insertBlankBoard(context, db);

        Logger.log("AppDbUpgradeHelper2", "1");
        insertDefaults(context, db);

        Logger.log("AppDbUpgradeHelper2", "2");
        insertReviewBoard(context, db);

        Logger.log("AppDbUpgradeHelper2", "3");
        insertWeeklyBoard(context, db);

        Logger.log("AppDbUpgradeHelper2", "4");
        insertDefaultData3(context, db);

        Logger.log("AppDbUpgradeHelper2", "5");
        insertDefaultData4(context, db);

        Logger.log("AppDbUpgradeHelper2", "6");
        seedGraiBoard(context, db);

        Logger.log("AppDbUpgradeHelper2", "7");
        insertSampleData(context, db);

        Logger.log("AppDbUpgradeHelper2", "8");
        seedDemoKanban(context, db);

        Logger.log("AppDbUpgradeHelper2", "9");
        deleteKanbanTen(context, db);

        Logger.log("AppDbUpgradeHelper2", "10");
        insertYearlyBoard(context, db);

        Logger.log("AppDbUpgradeHelper2", "11");
        insertDefaultTimetable(context, db);

        Logger.log("AppDbUpgradeHelper2", "12");
        seedDefaults(context, db);

        Logger.log("AppDbUpgradeHelper2", "13");
        seedDefaultKanban(context, db);

        Logger.log("AppDbUpgradeHelper2", "14");
        seedDefaults2(context, db);

        Logger.log("AppDbUpgradeHelper2", "15");
        insertDefaultData(context, db);

        Logger.log("AppDbUpgradeHelper2", "16");
        insertDefaultData2(context, db);

        Logger.log("AppDbUpgradeHelper2", "17");
        populateDefaults(context, db);

        Logger.log("AppDbUpgradeHelper2", "18");
        seedDefaults3(context, db);

        Logger.log("AppDbUpgradeHelper2", "19");
        seedDefaultData(context, db);

        Logger.log("AppDbUpgradeHelper2", "20");
        seedYearReview(context, db);

        Logger.log("AppDbUpgradeHelper2", "21");
        // Reached only if no earlier step throws, so version 7 is recorded only after every step
        // above has returned.
        AppConfig.setKanbanTemplatesVersion(7);
    }
}
