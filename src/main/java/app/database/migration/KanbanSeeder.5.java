package app.database.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.core.content.ContextCompat;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.bytedance.sdk.openadsdk.R;

import app.account.ColorPalettes;

// Seeds the built-in term review kanban board with its lists, cards, checklists and checklist items.
public abstract class KanbanSeeder {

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
        // 1501–1503, items 1501–1509. Changing the board id means updating them, and also the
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
        // Must equal the number of items inserted with checklistId 1501: three (items 1501–1503).
        kbChecklist.checklistItemCount = 3;
        kbChecklist.checklistItemDoneCount = 0;
        database.insert("KbChecklists", SQLiteDatabase.CONFLICT_REPLACE, kbChecklist.toContentValues());

        ChecklistItem checklistItem = new ChecklistItem();
        checklistItem.itemId = 1501;
        checklistItem.kanbanId = 15;
        checklistItem.listId = kbList.listId;
        checklistItem.cardId = kbCard.cardId;
        checklistItem.checklistId = kbChecklist.id;
        // Status is set per item and is not carried into checklistItemDoneCount, which is written
        // as its own literal.
        checklistItem.status = 1;
        checklistItem.name = "第一课";
        database.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, checklistItem.toContentValues());

        // Item ids keep counting across checklists (1501–1509) instead of restarting per
        // checklist, so each stays distinct in KbChecklistItems.
        ChecklistItem checklistItem2 = new ChecklistItem();
        checklistItem2.itemId = 1502;
        checklistItem2.kanbanId = 15;
        checklistItem2.listId = kbList.listId;
        checklistItem2.cardId = kbCard.cardId;
        checklistItem2.checklistId = kbChecklist.id;
        checklistItem2.status = 1;
        checklistItem2.name = "第二课";
        database.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, checklistItem2.toContentValues());

        ChecklistItem checklistItem3 = new ChecklistItem();
        checklistItem3.itemId = 1503;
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
        // Three items follow with checklistId 1502: items 1504–1506.
        kbChecklist.checklistItemCount = 3;
        kbChecklist.checklistItemDoneCount = 0;
        database.insert("KbChecklists", SQLiteDatabase.CONFLICT_REPLACE, kbChecklist.toContentValues());


        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1504;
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
        checklistItem2.itemId = 1505;
        checklistItem2.kanbanId = 15;
        checklistItem2.listId = kbList.listId;
        checklistItem2.cardId = kbCard.cardId;
        checklistItem2.checklistId = kbChecklist.id;
        checklistItem2.status = 1;
        checklistItem2.name = "第二章";
        database.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, checklistItem2.toContentValues());


        checklistItem3 = new ChecklistItem();
        checklistItem3.itemId = 1506;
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
        // Three items follow with checklistId 1503: items 1507–1509.
        kbChecklist.checklistItemCount = 3;
        kbChecklist.checklistItemDoneCount = 0;
        database.insert("KbChecklists", SQLiteDatabase.CONFLICT_REPLACE, kbChecklist.toContentValues());


        checklistItem = new ChecklistItem();
        checklistItem.itemId = 1507;
        checklistItem.kanbanId = 15;
        checklistItem.listId = kbList.listId;
        checklistItem.cardId = kbCard.cardId;
        checklistItem.checklistId = kbChecklist.id;
        checklistItem.status = 1;
        checklistItem.name = "第一章";
        database.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, checklistItem.toContentValues());

        checklistItem2 = new ChecklistItem();
        checklistItem2.itemId = 1508;
        checklistItem2.kanbanId = 15;
        checklistItem2.listId = kbList.listId;
        checklistItem2.cardId = kbCard.cardId;
        checklistItem2.checklistId = kbChecklist.id;
        checklistItem2.status = 1;
        checklistItem2.name = "第二章";
        database.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, checklistItem2.toContentValues());


        checklistItem3 = new ChecklistItem();
        checklistItem3.itemId = 1509;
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
}
