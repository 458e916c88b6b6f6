package app.database.migration;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.bytedance.sdk.openadsdk.R;

import app.account.ColorPalettes;
import app.util.Utilities;

/**
 * Seeds built-in boards straight into the database, using fixed row ids.
 */
public abstract class KanbanSeeder {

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
        // 5 is SQLiteDatabase.CONFLICT_REPLACE. A row with the same primary key is replaced, not
        // rejected.
        db.insert("KbKanbans", 5, timetableKanban.toContentValues());

        // labels
        var labelColors = ColorPalettes.getPastelColors(context);
        var presetLabel = KbLabel.create("内置", labelColors[0], timetableKanban, true);
        // This overrides whatever id create assigned, so the row gets a fixed key. Label ids 11201
        // to 11207 must stay distinct within KbLabels, or one label replaces another.
        presetLabel.id = 11201L;
        db.insert("KbLabels", 5, presetLabel.toContentValues());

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

        db.insert("KbLists", 5, list1.toContentValues());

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
        db.insert("KbCards", 5, card1On1.toContentValues());
        // add label
        var card1Label = new KbLabel();
        card1Label.id = 11202L;
        // A card label is tied to its card only through ownerId and carries no board id here, so
        // renumbering a card means renumbering this reference too.
        card1Label.ownerId = card1On1.cardId;
        card1Label.type = 4;
        card1Label.color = ContextCompat.getColor(context, 2131099905);
        card1Label.name = "必修";
        db.insert("KbLabels", 5, card1Label.toContentValues());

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
        db.insert("KbCards", 5, card1On2.toContentValues());
        // add label
        var card2Label = new KbLabel();
        card2Label.id = 11203L;
        card2Label.ownerId = card1On2.cardId;
        card2Label.type = 4;
        // Label color follows the label name, not the card. Every "必修" label uses 2131099905 and
        // every "选修" label uses 2131099915, even where the card frame uses another color.
        card2Label.color = ContextCompat.getColor(context, 2131099905);
        card2Label.name = "必修";
        db.insert("KbLabels", 5, card2Label.toContentValues());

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
        db.insert("KbCards", 5, card1On3.toContentValues());
        // add label
        var card3Label = new KbLabel();
        card3Label.id = 11204L;
        card3Label.ownerId = card1On3.cardId;
        card3Label.type = 4;
        card3Label.color = ContextCompat.getColor(context, 2131099915);
        card3Label.name = "选修";
        db.insert("KbLabels", 5, card3Label.toContentValues());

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
        db.insert("KbLists", 5, list2.toContentValues());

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
        db.insert("KbCards", 5, card2On1.toContentValues());
        // add label
        var card4Label = new KbLabel();
        card4Label.id = 11205L;
        card4Label.ownerId = card2On1.cardId;
        card4Label.type = 4;
        card4Label.color = ContextCompat.getColor(context, 2131099905);
        card4Label.name = "必修";
        db.insert("KbLabels", 5, card4Label.toContentValues());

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
        db.insert("KbCards", 5, card2On2.toContentValues());
        // add label
        var card5Label = new KbLabel();
        card5Label.id = 11206L;
        card5Label.ownerId = card2On2.cardId;
        card5Label.type = 4;
        card5Label.color = ContextCompat.getColor(context, 2131099905);
        card5Label.name = "必修";
        db.insert("KbLabels", 5, card5Label.toContentValues());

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
        db.insert("KbCards", 5, card2On3.toContentValues());
        // add label
        var card6Label = new KbLabel();
        card6Label.id = 11207L;
        card6Label.ownerId = card2On3.cardId;
        card6Label.type = 4;
        card6Label.color = ContextCompat.getColor(context, 2131099915);
        card6Label.name = "选修";
        db.insert("KbLabels", 5, card6Label.toContentValues());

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
        db.insert("KbLists", 5, list3.toContentValues());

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
        db.insert("KbLists", 5, list4.toContentValues());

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
        db.insert("KbLists", 5, list5.toContentValues());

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
        db.insert("KbLists", 5, list6.toContentValues());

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
        db.insert("KbLists", 5, list7.toContentValues());
    }

}
