package app.database.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.core.content.ContextCompat;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.bytedance.sdk.openadsdk.R;

import app.util.Utilities;
import app.account.ColorPalettes;

public abstract class KanbanSeeder {

     // Seeds the built-in habit kanban (id 17) with its label, lists, cards, checklists and a comment.
     public static void insertDefaultData2 (Context context, SupportSQLiteDatabase db) {
          long k2Id = 17;
          // This must run before any insert below, so the removal cannot take rows this method is
          // about to write.
          deleteKanban(db, k2Id);
          Kanban kanban = new Kanban();
          kanban.id = k2Id;
          kanban.kind = 1;
          kanban.title = "习惯养成——遇见更好的自己";
          kanban.description = "全方位自律，好习惯养成，让自己变得更好。" + Utilities.hexToString("1F60E");
          kanban.status = 0;
          kanban.fillType = 0;
          kanban.createdAt = 0;
          kanban.updatedAt = 0;
          // ContextCompat.getColor resolves the resource when seeding runs, so the row stores an
          // ARGB int, not a resource id.
          kanban.backgroundColor = ContextCompat.getColor(context, 2131099906);
          kanban.textColor = ContextCompat.getColor(context, R.color.white);
          kanban.imagePath = "";
          kanban.extra = "";
          kanban.remoteId = 0;
          kanban.version = 0;
          // All three lists also get Integer.MAX_VALUE, so position alone does not tell these rows
          // apart.
          kanban.position = Integer.MAX_VALUE;
          kanban.deletedAt = 0;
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
          list.id = listIdAcc++;
          list.kanbanId = kanban.id;
          list.title = "健康篇";
          list.color = ContextCompat.getColor(context, 2131099907);
          list.textColor = ContextCompat.getColor(context, 2131099858);
          list.icon = "kb_flower32";
          list.position = Integer.MAX_VALUE;
          list.archivedAt = 0;
          db.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, list.toContentValues());
          // list 1, card 1:
          KbCard card = new KbCard();
          // The checklist and its items read card.id, so the id is assigned before they are built.
          card.id = cardIdAcc++;
          card.kanbanId = kanban.id;
          card.listId = list.id;
          card.title = "体检";
          card.description = "将体检和复查日期设置提醒，以防错过。";
          card.color = ContextCompat.getColor(context, 2131099921);
          card.textColor = ContextCompat.getColor(context, R.color.white);
          // The counts are stored on the card and never derived. checklistCount must match the one
          // checklist inserted for this card below.
          card.checklistCount = 1;
          card.labelCount = 0;
          card.attachmentCount = 0;
          card.commentCount = 0;
          card.startTime = 0;
          card.dueTime = 0;
          db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

          KbChecklist checklist = new KbChecklist();
          checklist.id = checklistIdAcc++;
          // k2Id and kanban.id are both 17, so checklists and cards point at the same kanban.
          checklist.kanbanId = k2Id;
          checklist.listId = list.id;
          checklist.cardId = card.id;
          checklist.title = "体检任务：";
          // This must match the number of items inserted into this checklist, here 2.
          checklist.itemCount = 2;
          checklist.flags = 0;
          db.insert("KbChecklists", SQLiteDatabase.CONFLICT_REPLACE, checklist.toContentValues());

          ChecklistItem item = new ChecklistItem();
          item.id = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.id;
          item.cardId = card.id;
          item.checklistId = checklist.id;
          item.content = "年中体检一次";
          item.state = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());

          // The variable is reused with a new object, so the first item's values cannot carry over
          // into this row.
          item = new ChecklistItem();
          item.id = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.id;
          item.cardId = card.id;
          item.checklistId = checklist.id;
          item.content = "年底体检一次";
          item.state = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());
          // list 1, card 2:
          card = new KbCard();
          // Card 1702 has no checklist, so checklistCount is 0 and nothing hangs off it.
          card.id = cardIdAcc++;
          card.kanbanId = kanban.id;
          card.listId = list.id;
          card.title = "作息习惯";
          card.description = "晚十点准时睡觉。";
          card.color = ContextCompat.getColor(context, 2131099921);
          card.textColor = ContextCompat.getColor(context, R.color.white);
          card.checklistCount = 0;
          card.labelCount = 0;
          card.attachmentCount = 0;
          card.commentCount = 0;
          card.startTime = 0;
          card.dueTime = 0;
          db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
          // list 1, card 3
          card = new KbCard();
          card.id = cardIdAcc++;
          card.kanbanId = kanban.id;
          card.listId = list.id;
          card.title = "饮食习惯";
          card.description = "每天8杯水。";
          card.color = ContextCompat.getColor(context, 2131099921);
          card.textColor = ContextCompat.getColor(context, R.color.white);
          card.checklistCount = 0;
          card.labelCount = 0;
          card.attachmentCount = 0;
          card.commentCount = 0;
          card.startTime = 0;
          card.dueTime = 0;
          db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
          // list 2:
          list = new KbList();
          // List 1702 is assigned here, and every card, checklist, item and the comment up to list
          // 3 belong to it.
          list.id = listIdAcc++;
          list.kanbanId = kanban.id;
          list.title = "学习篇";
          list.color = ContextCompat.getColor(context, 2131099909);
          list.textColor = ContextCompat.getColor(context, 2131099858);
          list.icon = "kb_tomato32";
          list.position = Integer.MAX_VALUE;
          list.archivedAt = 0;
          db.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, list.toContentValues());
          // list 2, card 1: 阅读=读书
          card = new KbCard();
          // Card 1704 is the only card with a comment, which is why commentCount is 1 below.
          card.id = cardIdAcc++ ;
          card.kanbanId = kanban.id;
          card.listId = list.id;
          card.title = "阅读";
          card.description = "";
          card.color = ContextCompat.getColor(context, 2131099923);
          card.textColor = ContextCompat.getColor(context, R.color.white);
          card.checklistCount = 1;
          card.labelCount = 0;
          card.attachmentCount = 0;
          // This must match the single KbComment inserted after the reading checklist.
          card.commentCount = 1;
          card.startTime = 0;
          card.dueTime = 0;
          db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
          // list 2, card 1, checklist:
          checklist = new KbChecklist();
          checklist.id = checklistIdAcc++;
          checklist.kanbanId = k2Id;
          checklist.listId = list.id;
          checklist.cardId = card.id;
          checklist.title = "每月书单：";
          // There are twelve items, ids 1703–1714, so this must stay 12 if a book is added or
          // removed.
          checklist.itemCount = 12;
          checklist.flags = 0;
          db.insert("KbChecklists", SQLiteDatabase.CONFLICT_REPLACE, checklist.toContentValues());

          item = new ChecklistItem();
          item.id = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.id;
          item.cardId = card.id;
          item.checklistId = checklist.id;
          item.content = "1月《人间滋味》作者:汪曾祺";
          item.state = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());

          item = new ChecklistItem();
          item.id = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.id;
          item.cardId = card.id;
          item.checklistId = checklist.id;
          item.content = "2月《人生海海》作者:麦家";
          item.state = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());

          item = new ChecklistItem();
          item.id = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.id;
          item.cardId = card.id;
          item.checklistId = checklist.id;
          item.content = "3月《人间草木》作者:汪曾祺";
          item.state = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());

          item = new ChecklistItem();
          item.id = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.id;
          item.cardId = card.id;
          item.checklistId = checklist.id;
          item.content = "4月《生死疲劳》作者:莫言";
          item.state = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());

          item = new ChecklistItem();
          item.id = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.id;
          item.cardId = card.id;
          item.checklistId = checklist.id;
          item.content = "5月《活着》作者:余华";
          item.state = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());

          item = new ChecklistItem();
          item.id = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.id;
          item.cardId = card.id;
          item.checklistId = checklist.id;
          item.content = "6月《我们仨》作者:杨绛";
          item.state = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());

          item = new ChecklistItem();
          item.id = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.id;
          item.cardId = card.id;
          item.checklistId = checklist.id;
          item.content = "7月《岁月忽已晚，灯火要人归》作者:丰子恺";
          item.state = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());

          item = new ChecklistItem();
          item.id = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.id;
          item.cardId = card.id;
          item.checklistId = checklist.id;
          item.content = "8月《正是橙黄橘绿时》作者:肖复兴";
          item.state = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());

          item = new ChecklistItem();
          item.id = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.id;
          item.cardId = card.id;
          item.checklistId = checklist.id;
          item.content = "9月《平凡的世界》作者:路遥";
          item.state = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());

          item = new ChecklistItem();
          item.id = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.id;
          item.cardId = card.id;
          item.checklistId = checklist.id;
          item.content = "10月《一九八四》作者:【英】乔治奥维尔";
          item.state = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());

          item = new ChecklistItem();
          item.id = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.id;
          item.cardId = card.id;
          item.checklistId = checklist.id;
          item.content = "11月《我们爱过又忘记》作者:余秀华";
          item.state = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());

          item = new ChecklistItem();
          item.id = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.id;
          item.cardId = card.id;
          item.checklistId = checklist.id;
          item.content = "12月《心安即是归处》作者:季羡林";
          item.state = 1;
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
          comment.cardId = card.id;
          comment.content = "读书的意义大概就是用生活所感去读书，用读书所得去生活。——杨绛";
          comment.color =ContextCompat.getColor(context, 2131099907);
          // The fixed value makes every run write the same createdAt, so a reseed leaves this row
          // unchanged.
          comment.createdAt = 1704038400000L;
          db.insert("KbComments", SQLiteDatabase.CONFLICT_REPLACE, comment.toContentValues());
          // list 3:
          list = new KbList();
          // List 1703 holds four cards, 1705–1708. Each has one checklist of three items.
          list.id = listIdAcc++;
          list.kanbanId = kanban.id;
          list.title = "运动篇";
          list.color = ContextCompat.getColor(context, 2131099911);
          list.textColor = ContextCompat.getColor(context, 2131099858);
          list.icon = "kb_snail32";
          list.position = Integer.MAX_VALUE;
          list.archivedAt = 0;
          db.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, list.toContentValues());
          // list 3, card 1:
          card = new KbCard();
          // Card 1705. Its checklist is 1703 and its items are 1715–1717.
          card.id = cardIdAcc++;
          card.kanbanId = kanban.id;
          card.listId = list.id;
          card.title = "周一";
          card.description = "";
          card.color = ContextCompat.getColor(context, 2131099925);
          card.textColor = ContextCompat.getColor(context, R.color.white);
          card.checklistCount = 1;
          card.labelCount = 0;
          card.attachmentCount = 0;
          card.commentCount = 0;
          card.startTime = 0;
          card.dueTime = 0;
          db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
          // list 3, card 1, checklist:
          checklist = new KbChecklist();
          checklist.id = checklistIdAcc++;
          checklist.kanbanId = k2Id;
          checklist.listId = list.id;
          checklist.cardId = card.id;
          checklist.title = "项目：";
          // Each weekday checklist has three items, so a fourth item also needs this changed to 4.
          checklist.itemCount = 3;
          checklist.flags = 0;
          db.insert("KbChecklists", SQLiteDatabase.CONFLICT_REPLACE, checklist.toContentValues());

          item = new ChecklistItem();
          item.id = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.id;
          item.cardId = card.id;
          item.checklistId = checklist.id;
          item.content = "练手臂";
          item.state = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());

          item = new ChecklistItem();
          item.id = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.id;
          item.cardId = card.id;
          item.checklistId = checklist.id;
          item.content = "练腹部";
          item.state = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());

          item = new ChecklistItem();
          item.id = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.id;
          item.cardId = card.id;
          item.checklistId = checklist.id;
          item.content = "拉伸";
          item.state = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());
          // list 3, card 2:
          card = new KbCard();
          // Card 1706. Its checklist is 1704 and its items are 1718–1720.
          card.id = cardIdAcc++;
          card.kanbanId = kanban.id;
          card.listId = list.id;
          card.title = "周三";
          card.description = "";
          card.color = ContextCompat.getColor(context, 2131099925);
          card.textColor = ContextCompat.getColor(context, R.color.white);
          card.checklistCount = 1;
          card.labelCount = 0;
          card.attachmentCount = 0;
          card.commentCount = 0;
          card.startTime = 0;
          card.dueTime = 0;
          db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

          checklist = new KbChecklist();
          checklist.id = checklistIdAcc++;
          checklist.kanbanId = k2Id;
          checklist.listId = list.id;
          checklist.cardId = card.id;
          checklist.title = "项目：";
          checklist.itemCount = 3;
          checklist.flags = 0;
          db.insert("KbChecklists", SQLiteDatabase.CONFLICT_REPLACE, checklist.toContentValues());

          item = new ChecklistItem();
          item.id = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.id;
          item.cardId = card.id;
          item.checklistId = checklist.id;
          item.content = "练胸部";
          item.state = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());

          item = new ChecklistItem();
          item.id = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.id;
          item.cardId = card.id;
          item.checklistId = checklist.id;
          item.content = "练臀部";
          item.state = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());

          item = new ChecklistItem();
          item.id = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.id;
          item.cardId = card.id;
          item.checklistId = checklist.id;
          // "拉伸" also appears in the other weekday checklists. The rows stay distinct only through
          // their ids and checklistId.
          item.content = "拉伸";
          item.state = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());
          // list 3, card 3:
          card = new KbCard();
          // Card 1707. Its checklist is 1705 and its items are 1721–1723.
          card.id = cardIdAcc++;
          card.kanbanId = kanban.id;
          card.listId = list.id;
          card.title = "周五";
          card.description = "";
          card.color = ContextCompat.getColor(context, 2131099925);
          card.textColor = ContextCompat.getColor(context, R.color.white);
          card.checklistCount = 1;
          card.labelCount = 0;
          card.attachmentCount = 0;
          card.commentCount = 0;
          card.startTime = 0;
          card.dueTime = 0;
          db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

          checklist = new KbChecklist();
          checklist.id = checklistIdAcc++;
          checklist.kanbanId = k2Id;
          checklist.listId = list.id;
          checklist.cardId = card.id;
          checklist.title = "项目：";
          checklist.itemCount = 3;
          checklist.flags = 0;
          db.insert("KbChecklists", SQLiteDatabase.CONFLICT_REPLACE, checklist.toContentValues());

          item = new ChecklistItem();
          item.id = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.id;
          item.cardId = card.id;
          item.checklistId = checklist.id;
          item.content = "有氧全身";
          item.state = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());

          item = new ChecklistItem();
          item.id = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.id;
          item.cardId = card.id;
          item.checklistId = checklist.id;
          item.content = "练腹部";
          item.state = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());

          item = new ChecklistItem();
          item.id = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.id;
          item.cardId = card.id;
          item.checklistId = checklist.id;
          item.content = "拉伸";
          item.state = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());
          // list 3, card 4:
          card = new KbCard();
          // Card 1708. Its checklist is 1706 and its items are 1724–1726, which are the last ids
          // the counters hand out.
          card.id = cardIdAcc++;
          card.kanbanId = kanban.id;
          card.listId = list.id;
          card.title = "周日";
          card.description = "";
          card.color = ContextCompat.getColor(context, 2131099925);
          card.textColor = ContextCompat.getColor(context, R.color.white);
          card.checklistCount = 1;
          card.labelCount = 0;
          card.attachmentCount = 0;
          card.commentCount = 0;
          card.startTime = 0;
          card.dueTime = 0;
          db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

          checklist = new KbChecklist();
          checklist.id = checklistIdAcc++;
          checklist.kanbanId = k2Id;
          checklist.listId = list.id;
          checklist.cardId = card.id;
          checklist.title = "项目：";
          checklist.itemCount = 3;
          checklist.flags = 0;
          db.insert("KbChecklists", SQLiteDatabase.CONFLICT_REPLACE, checklist.toContentValues());

          item = new ChecklistItem();
          item.id = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.id;
          item.cardId = card.id;
          item.checklistId = checklist.id;
          item.content = "练腿部";
          item.state = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());

          item = new ChecklistItem();
          item.id = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.id;
          item.cardId = card.id;
          item.checklistId = checklist.id;
          item.content = "练背部";
          item.state = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());

          item = new ChecklistItem();
          item.id = itemIdAcc++;
          item.kanbanId = k2Id;
          item.listId = list.id;
          item.cardId = card.id;
          item.checklistId = checklist.id;
          item.content = "拉伸";
          item.state = 1;
          db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, item.toContentValues());
     }

}
