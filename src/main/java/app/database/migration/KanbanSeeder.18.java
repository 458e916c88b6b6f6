package app.database.migration;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.bytedance.sdk.openadsdk.R;

import app.account.ColorPalettes;
import app.util.Logger;
import app.widget.AppConfig;

/**
 * Holds static seeding steps only. Being abstract, it is never instantiated directly, and every
 * step writes through the database handle it is given.
 */
public abstract class KanbanSeeder {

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
        db.insert("KbKanbans", 5, kanban.toContentValues());

        //增加内置看板标签
        KbLabel label = KbLabel.create("内置", ColorPalettes.getPastelColors(context)[0], kanban, true);
        // Label ids are the literals 10901 to 10907 rather than being derived from the board id,
        // so changing the board id leaves them unchanged.
        label.id = 10901L;
        db.insert("KbLabels", 5, label.toContentValues());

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
        db.insert("KbLists", 5, list01.toContentValues());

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
        db.insert("KbCards", 5, articleAboutUse.toContentValues());

        //增加说明标签
        KbLabel label011 = new KbLabel();
        label011.id = 10902L;
        label011.ownerId = articleAboutUse.cardId;
        label011.type = 4;
        label011.color = ContextCompat.getColor(context, R.color.grey_300);
        label011.name = "说明";
        db.insert("KbLabels", 5, label011.toContentValues());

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
        db.insert("KbCards", 5, card011.toContentValues());

        //增加标签01
        KbLabel label012 = new KbLabel();
        label012.id = 10903L;
        label012.ownerId = card011.cardId;
        label012.type = 4;
        label012.color = ContextCompat.getColor(context, R.color.cyan_300);
        label012.name = "简单任务";
        db.insert("KbLabels", 5, label012.toContentValues());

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
        db.insert("KbChecklists", 5, checklist011.toContentValues());

        ChecklistItem cf011 = new ChecklistItem();
        cf011.itemId = kanban.id * 100 + 1;
        cf011.kanbanId = kanban.id;
        cf011.listId = list01.listId;
        cf011.cardId = card011.cardId;
        cf011.checklistId = checklist011.id;
        cf011.name = "要做的事";
        cf011.status = 1;
        db.insert("KbChecklistItems", 5, cf011.toContentValues());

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
        db.insert("KbCards", 5, card012.toContentValues());

        //增加标签02
        KbLabel label021 = new KbLabel();
        label021.id = 10904L;
        label021.ownerId = card012.cardId;
        label021.type = 4;
        label021.color = ContextCompat.getColor(context, R.color.cyan_300);
        label021.name = "简单任务";
        db.insert("KbLabels", 5, label021.toContentValues());

        //增加待办清单02
        KbChecklist checklist021 = new KbChecklist();
        checklist021.id = kanban.id * 100 + 2;
        checklist021.kanbanId = kanban.id;
        checklist021.listId = list01.listId;
        checklist021.cardId = card012.cardId;
        checklist021.name = "待办清单：";
        checklist021.checklistItemCount = 1;
        checklist021.checklistItemDoneCount = 0;
        db.insert("KbChecklists", 5, checklist021.toContentValues());

        ChecklistItem cf021 = new ChecklistItem();
        cf021.itemId = kanban.id * 100 + 2;
        cf021.kanbanId = kanban.id;
        cf021.listId = list01.listId;
        cf021.cardId = card012.cardId;
        cf021.checklistId = checklist021.id;
        cf021.name = "要做的事";
        cf021.status = 1;
        db.insert("KbChecklistItems", 5, cf021.toContentValues());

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
        db.insert("KbCards", 5, card013.toContentValues());

        //增加标签03
        KbLabel label031 = new KbLabel();
        label031.id = 10905L;
        label031.ownerId = card013.cardId;
        label031.type = 4;
        label031.color = ContextCompat.getColor(context, R.color.light_green_200);
        label031.name = "复杂任务";
        db.insert("KbLabels", 5, label031.toContentValues());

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
        db.insert("KbChecklists", 5, checklist031.toContentValues());

        ChecklistItem cf031 = new ChecklistItem();
        cf031.itemId = kanban.id * 100 + 3;
        cf031.kanbanId = kanban.id;
        cf031.listId = list01.listId;
        cf031.cardId = card013.cardId;
        cf031.checklistId = checklist031.id;
        cf031.name = "要做的事-1";
        cf031.status = 1;
        db.insert("KbChecklistItems", 5, cf031.toContentValues());

        ChecklistItem cf032 = new ChecklistItem();
        cf032.itemId = kanban.id * 100 + 4;
        cf032.kanbanId = kanban.id;
        cf032.listId = list01.listId;
        cf032.cardId = card013.cardId;
        cf032.checklistId = checklist031.id;
        cf032.name = "要做的事-2";
        cf032.status = 1;
        db.insert("KbChecklistItems", 5, cf032.toContentValues());

        ChecklistItem cf033 = new ChecklistItem();
        cf033.itemId = kanban.id * 100 + 5;
        cf033.kanbanId = kanban.id;
        cf033.listId = list01.listId;
        cf033.cardId = card013.cardId;
        cf033.checklistId = checklist031.id;
        cf033.name = "要做的事-3";
        cf033.status = 1;
        db.insert("KbChecklistItems", 5, cf033.toContentValues());

        ChecklistItem cf034 = new ChecklistItem();
        cf034.itemId = kanban.id * 100 + 6;
        cf034.kanbanId = kanban.id;
        cf034.listId = list01.listId;
        cf034.cardId = card013.cardId;
        cf034.checklistId = checklist031.id;
        cf034.name = "要做的事-4";
        cf034.status = 1;
        db.insert("KbChecklistItems", 5, cf034.toContentValues());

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
        db.insert("KbLists", 5, list02.toContentValues());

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
        db.insert("KbCards", 5, articleAbout2Min.toContentValues());

        //增加说明标签
        KbLabel label021a = new KbLabel();
        label021a.id = 10906L;
        label021a.ownerId = articleAbout2Min.cardId;
        label021a.type = 4;
        label021a.color = ContextCompat.getColor(context, R.color.grey_300);
        label021a.name = "说明";
        db.insert("KbLabels", 5, label021a.toContentValues());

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
        db.insert("KbLists", 5, list03.toContentValues());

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
        db.insert("KbCards", 5, articleAbout5Min.toContentValues());

        //增加说明标签
        KbLabel label031a = new KbLabel();
        label031a.id = 10907L;
        label031a.ownerId = articleAbout5Min.cardId;
        label031a.type = 4;
        label031a.color = ContextCompat.getColor(context, R.color.grey_300);
        label031a.name = "说明";
        db.insert("KbLabels", 5, label031a.toContentValues());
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
