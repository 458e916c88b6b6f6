package app.database.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.core.content.ContextCompat;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.bytedance.sdk.openadsdk.R;

import app.account.ColorPalettes;

/**
 * Holds static seeding routines that write built-in sample boards straight into the SQLite tables,
 * bypassing any DAO.
 */
public abstract class KanbanSeeder {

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
}
