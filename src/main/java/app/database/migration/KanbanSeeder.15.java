package app.database.migration;

import static android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.bytedance.sdk.openadsdk.R;

import app.account.ColorPalettes;

/**
 * Abstract and used only through its static seeding method. Board 6 owns ids 601–604 for lists,
 * 601–609 for cards, 601 for the checklist, 601–602 for checklist items and 10601–10606 for
 * labels. Changing any of these means updating every listId, cardId, checklistId or ownerId that
 * copies it.
 */
public abstract class KanbanSeeder {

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
}
