package app.database.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.core.content.ContextCompat;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.bytedance.sdk.openadsdk.R;

import app.account.ColorPalettes;
import app.util.Utilities;

import java.util.Date;

/**
 * Holds only static seeding code and is never instantiated; every row it writes uses a fixed id,
 * so running it again rewrites the same rows instead of adding copies.
 */
public abstract class KanbanSeeder {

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
        KbLabel label = KbLabel.create("内置", ColorPalettes.labelColors(context)[0], kanban, true);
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
}
