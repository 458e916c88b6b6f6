package app.database.migration;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.bytedance.sdk.openadsdk.R;

import app.account.ColorPalettes;
import app.util.Utilities;

/**
 * Holds only a static seeding routine; the class is abstract, so it cannot be instantiated
 * directly. Every id it writes is fixed or derived from the board id, so the same rows come out on
 * every run.
 */
public abstract class KanbanSeeder {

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
        db.insert("KbKanbans", 5, kanban.toContentValues());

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
        db.insert("KbLabels", 5, label.toContentValues());

        // Day 1 list, id 18 * 100 + 1 = 1801, holding cards 1801 to 1803. Odd days use the head
        // color id passed here, and their cards use frame color 2131099927. Even days use
        // 2131099911 for the head and 2131099925 for the card frames.
        KbList list = new KbList();
        // List ids come from the day number, not from the variable name. Later lists are named
        // list6, list8 and so on, but their ids still run 1801 to 1831 without gaps. Arithmetic is
        // in long because the board id is long. The sequence part must stay below 100, or ids
        // would reach the range of board id 19.
        list.id = kanban.id * 100 + 1;
        list.kanbanId = kanban.id;
        list.name = "1日";
        list.headColor = ContextCompat.getColor(context, 2131099913);
        list.bodyColor = ContextCompat.getColor(context, 2131099858);
        list.headImageRscName = "";
        // Every list gets the same value, so this field does not tell the 31 lists apart.
        list.customOrder = Integer.MAX_VALUE;
        list.lastModified = 0L;
        // The list is inserted after the board and before its own cards, which point at list.id.
        db.insert("KbLists", 5, list.toContentValues());

        KbCard card = new KbCard();
        // Card numbering runs across the whole board and does not restart per list. The list for
        // day d holds cards 3d-2 to 3d. Day 31 ends at 18 * 100 + 93 = 1893, which leaves seven
        // numbers before the next board's range. One more three-card list would reach 1902.
        card.cardId = kanban.id * 100 + 1;
        card.kanbanId = kanban.id;
        card.listId = list.id;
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
        db.insert("KbCards", 5, card.toContentValues());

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
        db.insert("KbComments", 5, comment.toContentValues());

        KbCard card1 = new KbCard();
        // Second card of day 1, id 1802. Its comment below gets the matching id 1802.
        card1.cardId = kanban.id * 100 + 2;
        card1.kanbanId = kanban.id;
        card1.listId = list.id;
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
        db.insert("KbCards", 5, card1.toContentValues());

        KbComment comment1 = new KbComment();
        comment1.id = kanban.id * 100 + 2;
        comment1.kanbanId = kanban.id;
        comment1.listId = card1.listId;
        comment1.cardId = card1.cardId;
        comment1.content = "写下反思分析总结。";
        comment1.color = ContextCompat.getColor(context, 2131099861);
        comment1.lastModified = 1704038400000L;
        db.insert("KbComments", 5, comment1.toContentValues());

        KbCard card3 = new KbCard();
        // Third card of day 1, id 1803. It ends the day 1 range of three cards. The variable is
        // named card3, but the sequence number is 3 because card2 does not exist.
        card3.cardId = kanban.id * 100 + 3;
        card3.kanbanId = kanban.id;
        card3.listId = list.id;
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
        db.insert("KbCards", 5, card3.toContentValues());

        KbComment comment3 = new KbComment();
        // Comment id 1803, the last seeded comment. No card after day 1 has a comment row.
        comment3.id = kanban.id * 100 + 3;
        comment3.kanbanId = kanban.id;
        comment3.listId = card3.listId;
        comment3.cardId = card3.cardId;
        comment3.content = "写下今日感受，鼓励一下自己。";
        comment3.color =  ContextCompat.getColor(context, 2131099861);
        comment3.lastModified = 1704038400000L;
        db.insert("KbComments", 5, comment3.toContentValues());

        // Day 2 list, id 1802, an even day, holding cards 1804 to 1806. It uses the even day head
        // color, and its cards use frame color 2131099925.
        KbList list1 = new KbList();
        list1.id = kanban.id * 100 + 2;
        list1.kanbanId = kanban.id;
        list1.name = "2日";
        list1.headColor = ContextCompat.getColor(context, 2131099911);
        list1.bodyColor = ContextCompat.getColor(context, 2131099858);
        list1.headImageRscName = "";
        list1.customOrder = Integer.MAX_VALUE;
        list1.lastModified = 0L;
        db.insert("KbLists", 5, list1.toContentValues());

        KbCard card4 = new KbCard();
        card4.cardId = kanban.id * 100 + 4;
        card4.kanbanId = kanban.id;
        card4.listId = list1.id;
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
        db.insert("KbCards", 5, card4.toContentValues());

        KbCard card5 = new KbCard();
        card5.cardId = kanban.id * 100 + 5;
        card5.kanbanId = kanban.id;
        card5.listId = list1.id;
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
        db.insert("KbCards", 5, card5.toContentValues());

        KbCard card6 = new KbCard();
        card6.cardId = kanban.id * 100 + 6;
        card6.kanbanId = kanban.id;
        card6.listId = list1.id;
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
        db.insert("KbCards", 5, card6.toContentValues());

        // Day 3 list, id 1803, an odd day, holding cards 1807 to 1809 with the odd day frame
        // color.
        KbList list3 = new KbList();
        list3.id = kanban.id * 100 + 3;
        list3.kanbanId = kanban.id;
        list3.name = "3日";
        list3.headColor = ContextCompat.getColor(context, 2131099913);
        list3.bodyColor = ContextCompat.getColor(context, 2131099858);
        list3.headImageRscName = "";
        list3.customOrder = Integer.MAX_VALUE;
        list3.lastModified = 0L;
        db.insert("KbLists", 5, list3.toContentValues());

        KbCard card7 = new KbCard();
        card7.cardId = kanban.id * 100 + 7;
        card7.kanbanId = kanban.id;
        card7.listId = list3.id;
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
        db.insert("KbCards", 5, card7.toContentValues());

        KbCard card8 = new KbCard();
        card8.cardId = kanban.id * 100 + 8;
        card8.kanbanId = kanban.id;
        card8.listId = list3.id;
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
        db.insert("KbCards", 5, card8.toContentValues());

        KbCard card9 = new KbCard();
        card9.cardId = kanban.id * 100 + 9;
        card9.kanbanId = kanban.id;
        card9.listId = list3.id;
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
        db.insert("KbCards", 5, card9.toContentValues());

        // Day 4 list, id 1804, an even day, holding cards 1810 to 1812.
        KbList list4 = new KbList();
        list4.id = kanban.id * 100 + 4;
        list4.kanbanId = kanban.id;
        list4.name = "4日";
        list4.headColor = ContextCompat.getColor(context, 2131099911);
        list4.bodyColor = ContextCompat.getColor(context, 2131099858);
        list4.headImageRscName = "";
        list4.customOrder = Integer.MAX_VALUE;
        list4.lastModified = 0L;
        db.insert("KbLists", 5, list4.toContentValues());

        KbCard card10 = new KbCard();
        card10.cardId = kanban.id * 100 + 10;
        card10.kanbanId = kanban.id;
        card10.listId = list4.id;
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
        db.insert("KbCards", 5, card10.toContentValues());

        KbCard card11 = new KbCard();
        card11.cardId = kanban.id * 100 + 11;
        card11.kanbanId = kanban.id;
        card11.listId = list4.id;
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
        db.insert("KbCards", 5, card11.toContentValues());

        KbCard card12 = new KbCard();
        card12.cardId = kanban.id * 100 + 12;
        card12.kanbanId = kanban.id;
        card12.listId = list4.id;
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
        db.insert("KbCards", 5, card12.toContentValues());

        // Day 5 list, id 1805, held in variable list6, holding cards 1813 to 1815 with odd day
        // colors.
        KbList list6 = new KbList();
        list6.id = kanban.id * 100 + 5;
        list6.kanbanId = kanban.id;
        list6.name = "5日";
        list6.headColor = ContextCompat.getColor(context, 2131099913);
        list6.bodyColor = ContextCompat.getColor(context, 2131099858);
        list6.headImageRscName = "";
        list6.customOrder = Integer.MAX_VALUE;
        list6.lastModified = 0L;
        db.insert("KbLists", 5, list6.toContentValues());

        KbCard card13 = new KbCard();
        card13.cardId = kanban.id * 100 + 13;
        card13.kanbanId = kanban.id;
        card13.listId = list6.id;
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
        db.insert("KbCards", 5, card13.toContentValues());

        KbCard card14 = new KbCard();
        card14.cardId = kanban.id * 100 + 14;
        card14.kanbanId = kanban.id;
        card14.listId = list6.id;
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
        db.insert("KbCards", 5, card14.toContentValues());

        KbCard card15 = new KbCard();
        card15.cardId = kanban.id * 100 + 15;
        card15.kanbanId = kanban.id;
        card15.listId = list6.id;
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
        db.insert("KbCards", 5, card15.toContentValues());

        // Day 6 list, id 1806, held in variable list8, holding cards 1816 to 1818 with even day
        // colors.
        KbList list8 = new KbList();
        list8.id = kanban.id * 100 + 6;
        list8.kanbanId = kanban.id;
        list8.name = "6日";
        list8.headColor = ContextCompat.getColor(context, 2131099911);
        list8.bodyColor = ContextCompat.getColor(context, 2131099858);
        list8.headImageRscName = "";
        list8.customOrder = Integer.MAX_VALUE;
        list8.lastModified = 0L;
        db.insert("KbLists", 5, list8.toContentValues());

        KbCard card16 = new KbCard();
        card16.cardId = kanban.id * 100 + 16;
        card16.kanbanId = kanban.id;
        card16.listId = list8.id;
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
        db.insert("KbCards", 5, card16.toContentValues());

        KbCard card17 = new KbCard();
        card17.cardId = kanban.id * 100 + 17;
        card17.kanbanId = kanban.id;
        card17.listId = list8.id;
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
        db.insert("KbCards", 5, card17.toContentValues());

        KbCard card18 = new KbCard();
        card18.cardId = kanban.id * 100 + 18;
        card18.kanbanId = kanban.id;
        card18.listId = list8.id;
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
        db.insert("KbCards", 5, card18.toContentValues());

        // Day 7 list, id 1807, held in variable list9, holding cards 1819 to 1821.
        KbList list9 = new KbList();
        list9.id = kanban.id * 100 + 7;
        list9.kanbanId = kanban.id;
        list9.name = "7日";
        list9.headColor = ContextCompat.getColor(context, 2131099913);
        list9.bodyColor = ContextCompat.getColor(context, 2131099858);
        list9.headImageRscName = "";
        list9.customOrder = Integer.MAX_VALUE;
        list9.lastModified = 0L;
        db.insert("KbLists", 5, list9.toContentValues());

        KbCard card19 = new KbCard();
        card19.cardId = kanban.id * 100 + 19;
        card19.kanbanId = kanban.id;
        card19.listId = list9.id;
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
        db.insert("KbCards", 5, card19.toContentValues());

        KbCard card20 = new KbCard();
        card20.cardId = kanban.id * 100 + 20;
        card20.kanbanId = kanban.id;
        card20.listId = list9.id;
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
        db.insert("KbCards", 5, card20.toContentValues());

        KbCard card21 = new KbCard();
        card21.cardId =kanban.id * 100 + 21;
        card21.kanbanId = kanban.id;
        card21.listId = list9.id;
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
        db.insert("KbCards", 5, card21.toContentValues());

        // Day 8 list, id 1808, held in variable list10, holding cards 1822 to 1824.
        KbList list10 = new KbList();
        list10.id = kanban.id * 100 + 8;
        list10.kanbanId = kanban.id;
        list10.name = "8日";
        list10.headColor = ContextCompat.getColor(context, 2131099911);
        list10.bodyColor = ContextCompat.getColor(context, 2131099858);
        list10.headImageRscName = "";
        list10.customOrder = Integer.MAX_VALUE;
        list10.lastModified = 0L;
        db.insert("KbLists", 5, list10.toContentValues());

        KbCard card22 = new KbCard();
        card22.cardId = kanban.id * 100 + 22;
        card22.kanbanId = kanban.id;
        card22.listId = list10.id;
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
        db.insert("KbCards", 5, card22.toContentValues());

        KbCard card23 = new KbCard();
        card23.cardId = kanban.id * 100 + 23;
        card23.kanbanId = kanban.id;
        card23.listId = list10.id;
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
        db.insert("KbCards", 5, card23.toContentValues());

        KbCard card24 = new KbCard();
        card24.cardId = kanban.id * 100 + 24;
        card24.kanbanId = kanban.id;
        card24.listId = list10.id;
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
        db.insert("KbCards", 5, card24.toContentValues());

        // Day 9 list, id 1809, held in variable list11, holding cards 1825 to 1827.
        KbList list11 = new KbList();
        list11.id = kanban.id * 100 + 9;
        list11.kanbanId = kanban.id;
        list11.name = "9日";
        list11.headColor = ContextCompat.getColor(context, 2131099913);
        list11.bodyColor = ContextCompat.getColor(context, 2131099858);
        list11.headImageRscName = "";
        list11.customOrder = Integer.MAX_VALUE;
        list11.lastModified = 0L;
        db.insert("KbLists", 5, list11.toContentValues());

        KbCard card25 = new KbCard();
        card25.cardId = kanban.id * 100 + 25;
        card25.kanbanId = kanban.id;
        card25.listId = list11.id;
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
        db.insert("KbCards", 5, card25.toContentValues());

        KbCard card26 = new KbCard();
        card26.cardId = kanban.id * 100 + 26;
        card26.kanbanId = kanban.id;
        card26.listId = list11.id;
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
        db.insert("KbCards", 5, card26.toContentValues());

        KbCard card27 = new KbCard();
        card27.cardId = kanban.id * 100 + 27;
        card27.kanbanId = kanban.id;
        card27.listId = list11.id;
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
        db.insert("KbCards", 5, card27.toContentValues());

        // Day 10 list, id 1810, held in variable list13, holding cards 1828 to 1830.
        KbList list13 = new KbList();
        list13.id = kanban.id * 100 + 10;
        list13.kanbanId = kanban.id;
        list13.name = "10日";
        list13.headColor = ContextCompat.getColor(context, 2131099911);
        list13.bodyColor = ContextCompat.getColor(context, 2131099858);
        list13.headImageRscName = "";
        list13.customOrder = Integer.MAX_VALUE;
        list13.lastModified = 0L;
        db.insert("KbLists", 5, list13.toContentValues());

        KbCard card28 = new KbCard();
        card28.cardId = kanban.id * 100 + 28;
        card28.kanbanId = kanban.id;
        card28.listId = list13.id;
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
        db.insert("KbCards", 5, card28.toContentValues());

        KbCard card29 = new KbCard();
        card29.cardId = kanban.id * 100 + 29;
        card29.kanbanId = kanban.id;
        card29.listId = list13.id;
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
        db.insert("KbCards", 5, card29.toContentValues());

        KbCard card30 = new KbCard();
        card30.cardId = kanban.id * 100 + 30;
        card30.kanbanId = kanban.id;
        card30.listId = list13.id;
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
        db.insert("KbCards", 5, card30.toContentValues());

        // Day 11 list, id 1811, held in variable list14, holding cards 1831 to 1833.
        KbList list14 = new KbList();
        list14.id = kanban.id * 100 + 11;
        list14.kanbanId = kanban.id;
        list14.name = "11日";
        list14.headColor = ContextCompat.getColor(context, 2131099913);
        list14.bodyColor = ContextCompat.getColor(context, 2131099858);
        list14.headImageRscName = "";
        list14.customOrder = Integer.MAX_VALUE;
        list14.lastModified = 0L;
        db.insert("KbLists", 5, list14.toContentValues());

        KbCard card31 = new KbCard();
        card31.cardId = kanban.id * 100 + 31;
        card31.kanbanId = kanban.id;
        card31.listId = list14.id;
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
        db.insert("KbCards", 5, card31.toContentValues());

        KbCard card32 = new KbCard();
        card32.cardId = kanban.id * 100 + 32;
        card32.kanbanId = kanban.id;
        card32.listId = list14.id;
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
        db.insert("KbCards", 5, card32.toContentValues());

        KbCard card33 = new KbCard();
        card33.cardId = kanban.id * 100 + 33;
        card33.kanbanId = kanban.id;
        card33.listId = list14.id;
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
        db.insert("KbCards", 5, card33.toContentValues());

        // Day 12 list, id 1812, held in variable list15, holding cards 1834 to 1836.
        KbList list15 = new KbList();
        list15.id = kanban.id * 100 + 12;
        list15.kanbanId = kanban.id;
        list15.name = "12日";
        list15.headColor = ContextCompat.getColor(context, 2131099911);
        list15.bodyColor = ContextCompat.getColor(context, 2131099858);
        list15.headImageRscName = "";
        list15.customOrder = Integer.MAX_VALUE;
        list15.lastModified = 0L;
        db.insert("KbLists", 5, list15.toContentValues());

        KbCard card34 = new KbCard();
        card34.cardId = kanban.id * 100 + 34;
        card34.kanbanId = kanban.id;
        card34.listId = list15.id;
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
        db.insert("KbCards", 5, card34.toContentValues());

        KbCard card35 = new KbCard();
        card35.cardId = kanban.id * 100 + 35;
        card35.kanbanId = kanban.id;
        card35.listId = list15.id;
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
        db.insert("KbCards", 5, card35.toContentValues());

        KbCard card36 = new KbCard();
        card36.cardId = kanban.id * 100 + 36;
        card36.kanbanId = kanban.id;
        card36.listId = list15.id;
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
        db.insert("KbCards", 5, card36.toContentValues());

        // Day 13 list, id 1813, held in variable list16, holding cards 1837 to 1839.
        KbList list16 = new KbList();
        list16.id = kanban.id * 100 + 13;
        list16.kanbanId = kanban.id;
        list16.name = "13日";
        list16.headColor = ContextCompat.getColor(context, 2131099913);
        list16.bodyColor = ContextCompat.getColor(context, 2131099858);
        list16.headImageRscName = "";
        list16.customOrder = Integer.MAX_VALUE;
        list16.lastModified = 0L;
        db.insert("KbLists", 5, list16.toContentValues());

        KbCard card37 = new KbCard();
        card37.cardId = kanban.id * 100 + 37;
        card37.kanbanId = kanban.id;
        card37.listId = list16.id;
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
        db.insert("KbCards", 5, card37.toContentValues());

        KbCard card38 = new KbCard();
        card38.cardId = kanban.id * 100 + 38;
        card38.kanbanId = kanban.id;
        card38.listId = list16.id;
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
        db.insert("KbCards", 5, card38.toContentValues());

        KbCard card39 = new KbCard();
        card39.cardId = kanban.id * 100 + 39;
        card39.kanbanId = kanban.id;
        card39.listId = list16.id;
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
        db.insert("KbCards", 5, card39.toContentValues());


        // Day 14 list, id 1814, held in variable list17, holding cards 1840 to 1842.
        KbList list17 = new KbList();
        list17.id = kanban.id * 100 + 14;
        list17.kanbanId = kanban.id;
        list17.name = "14日";
        list17.headColor = ContextCompat.getColor(context, 2131099911);
        list17.bodyColor = ContextCompat.getColor(context, 2131099858);
        list17.headImageRscName = "";
        list17.customOrder = Integer.MAX_VALUE;
        list17.lastModified = 0L;
        db.insert("KbLists", 5, list17.toContentValues());

        KbCard card40 = new KbCard();
        card40.cardId = kanban.id * 100 + 40;
        card40.kanbanId = kanban.id;
        card40.listId = list17.id;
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
        db.insert("KbCards", 5, card40.toContentValues());

        KbCard card41 = new KbCard();
        card41.cardId = kanban.id * 100 + 41;
        card41.kanbanId = kanban.id;
        card41.listId = list17.id;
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
        db.insert("KbCards", 5, card41.toContentValues());

        KbCard card42 = new KbCard();
        card42.cardId = kanban.id * 100 + 42;
        card42.kanbanId = kanban.id;
        card42.listId = list17.id;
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
        db.insert("KbCards", 5, card42.toContentValues());

        // Day 15 list, id 1815, held in variable list18, holding cards 1843 to 1845.
        KbList list18 = new KbList();
        list18.id = kanban.id * 100 + 15;
        list18.kanbanId = kanban.id;
        list18.name = "15日";
        list18.headColor = ContextCompat.getColor(context, 2131099913);
        list18.bodyColor = ContextCompat.getColor(context, 2131099858);
        list18.headImageRscName = "";
        list18.customOrder = Integer.MAX_VALUE;
        list18.lastModified = 0L;
        db.insert("KbLists", 5, list18.toContentValues());

        KbCard card43 = new KbCard();
        card43.cardId = kanban.id * 100 + 43;
        card43.kanbanId = kanban.id;
        card43.listId = list18.id;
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
        db.insert("KbCards", 5, card43.toContentValues());

        KbCard card44 = new KbCard();
        card44.cardId = kanban.id * 100 + 44;
        card44.kanbanId = kanban.id;
        card44.listId = list18.id;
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
        db.insert("KbCards", 5, card44.toContentValues());

        KbCard card45 = new KbCard();
        card45.cardId = kanban.id * 100 + 45;
        card45.kanbanId = kanban.id;
        card45.listId = list18.id;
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
        db.insert("KbCards", 5, card45.toContentValues());

        // Day 16 list, id 1816, held in variable list19, holding cards 1846 to 1848.
        KbList list19 = new KbList();
        list19.id = kanban.id * 100 + 16;
        list19.kanbanId = kanban.id;
        list19.name = "16日";
        list19.headColor = ContextCompat.getColor(context, 2131099911);
        list19.bodyColor = ContextCompat.getColor(context, 2131099858);
        list19.headImageRscName = "";
        list19.customOrder = Integer.MAX_VALUE;
        list19.lastModified = 0L;
        db.insert("KbLists", 5, list19.toContentValues());

        KbCard card46 = new KbCard();
        card46.cardId = kanban.id * 100 + 46;
        card46.kanbanId = kanban.id;
        card46.listId = list19.id;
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
        db.insert("KbCards", 5, card46.toContentValues());

        KbCard card47 = new KbCard();
        card47.cardId = kanban.id * 100 + 47;
        card47.kanbanId = kanban.id;
        card47.listId = list19.id;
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
        db.insert("KbCards", 5, card47.toContentValues());

        KbCard card48 = new KbCard();
        card48.cardId = kanban.id * 100 + 48;
        card48.kanbanId = kanban.id;
        card48.listId = list19.id;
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
        db.insert("KbCards", 5, card48.toContentValues());

        // Day 17 list, id 1817, held in variable list20, holding cards 1849 to 1851.
        KbList list20 = new KbList();
        list20.id = kanban.id * 100 + 17;
        list20.kanbanId = kanban.id;
        list20.name = "17日";
        list20.headColor = ContextCompat.getColor(context, 2131099913);
        list20.bodyColor = ContextCompat.getColor(context, 2131099858);
        list20.headImageRscName = "";
        list20.customOrder = Integer.MAX_VALUE;
        list20.lastModified = 0L;
        db.insert("KbLists", 5, list20.toContentValues());

        KbCard card49 = new KbCard();
        card49.cardId = kanban.id * 100 + 49;
        card49.kanbanId = kanban.id;
        card49.listId = list20.id;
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
        db.insert("KbCards", 5, card49.toContentValues());

        KbCard card50 = new KbCard();
        card50.cardId = kanban.id * 100 + 50;
        card50.kanbanId = kanban.id;
        card50.listId = list20.id;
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
        db.insert("KbCards", 5, card50.toContentValues());

        KbCard card51 = new KbCard();
        card51.cardId = kanban.id * 100 + 51;
        card51.kanbanId = kanban.id;
        card51.listId = list20.id;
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
        db.insert("KbCards", 5, card51.toContentValues());

        // Day 18 list, id 1818, held in variable list21, holding cards 1852 to 1854.
        KbList list21 = new KbList();
        list21.id = kanban.id * 100 + 18;
        list21.kanbanId = kanban.id;
        list21.name = "18日";
        list21.headColor = ContextCompat.getColor(context, 2131099911);
        list21.bodyColor = ContextCompat.getColor(context, 2131099858);
        list21.headImageRscName = "";
        list21.customOrder = Integer.MAX_VALUE;
        list21.lastModified = 0L;
        db.insert("KbLists", 5, list21.toContentValues());

        KbCard card52 = new KbCard();
        card52.cardId = kanban.id * 100 + 52;
        card52.kanbanId = kanban.id;
        card52.listId = list21.id;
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
        db.insert("KbCards", 5, card52.toContentValues());

        KbCard card53 = new KbCard();
        card53.cardId = kanban.id * 100 + 53;
        card53.kanbanId = kanban.id;
        card53.listId = list21.id;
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
        db.insert("KbCards", 5, card53.toContentValues());

        KbCard card54 = new KbCard();
        card54.cardId = kanban.id * 100 + 54;
        card54.kanbanId = kanban.id;
        card54.listId = list21.id;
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
        db.insert("KbCards", 5, card54.toContentValues());

        // Day 19 list, id 1819, held in variable list22, holding cards 1855 to 1857.
        KbList list22 = new KbList();
        list22.id = kanban.id * 100 + 19;
        list22.kanbanId = kanban.id;
        list22.name = "19日";
        list22.headColor = ContextCompat.getColor(context, 2131099913);
        list22.bodyColor = ContextCompat.getColor(context, 2131099858);
        list22.headImageRscName = "";
        list22.customOrder = Integer.MAX_VALUE;
        list22.lastModified = 0L;
        db.insert("KbLists", 5, list22.toContentValues());

        KbCard card55 = new KbCard();
        card55.cardId = kanban.id * 100 + 55;
        card55.kanbanId = kanban.id;
        card55.listId = list22.id;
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
        db.insert("KbCards", 5, card55.toContentValues());

        KbCard card56 = new KbCard();
        card56.cardId = kanban.id * 100 + 56;
        card56.kanbanId = kanban.id;
        card56.listId = list22.id;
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
        db.insert("KbCards", 5, card56.toContentValues());

        KbCard card57 = new KbCard();
        card57.cardId = kanban.id * 100 + 57;
        card57.kanbanId = kanban.id;
        card57.listId = list22.id;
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
        db.insert("KbCards", 5, card57.toContentValues());

        // Day 20 list, id 1820, held in variable list23, holding cards 1858 to 1860.
        KbList list23 = new KbList();
        list23.id = kanban.id * 100 + 20;
        list23.kanbanId = kanban.id;
        list23.name = "20日";
        list23.headColor = ContextCompat.getColor(context, 2131099911);
        list23.bodyColor = ContextCompat.getColor(context, 2131099858);
        list23.headImageRscName = "";
        list23.customOrder = Integer.MAX_VALUE;
        list23.lastModified = 0L;
        db.insert("KbLists", 5, list23.toContentValues());

        KbCard card58 = new KbCard();
        card58.cardId = kanban.id * 100 + 58;
        card58.kanbanId = kanban.id;
        card58.listId = list23.id;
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
        db.insert("KbCards", 5, card58.toContentValues());

        KbCard card59 = new KbCard();
        card59.cardId = kanban.id * 100 + 59;
        card59.kanbanId = kanban.id;
        card59.listId = list23.id;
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
        db.insert("KbCards", 5, card59.toContentValues());

        KbCard card60 = new KbCard();
        card60.cardId = kanban.id * 100 + 60;
        card60.kanbanId = kanban.id;
        card60.listId = list23.id;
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
        db.insert("KbCards", 5, card60.toContentValues());

        // Day 21 list, id 1821, held in variable list24, holding cards 1861 to 1863.
        KbList list24 = new KbList();
        list24.id = kanban.id * 100 + 21;
        list24.kanbanId = kanban.id;
        list24.name = "21日";
        list24.headColor = ContextCompat.getColor(context, 2131099913);
        list24.bodyColor = ContextCompat.getColor(context, 2131099858);
        list24.headImageRscName = "";
        list24.customOrder = Integer.MAX_VALUE;
        list24.lastModified = 0L;
        db.insert("KbLists", 5, list24.toContentValues());

        KbCard card61 = new KbCard();
        card61.cardId = kanban.id * 100 + 61;
        card61.kanbanId = kanban.id;
        card61.listId = list24.id;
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
        db.insert("KbCards", 5, card61.toContentValues());

        KbCard card62 = new KbCard();
        card62.cardId = kanban.id * 100 + 62;
        card62.kanbanId = kanban.id;
        card62.listId = list24.id;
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
        db.insert("KbCards", 5, card62.toContentValues());

        KbCard card63 = new KbCard();
        card63.cardId = kanban.id * 100 + 63;
        card63.kanbanId = kanban.id;
        card63.listId = list24.id;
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
        db.insert("KbCards", 5, card63.toContentValues());

        // Day 22 list, id 1822, held in variable list25, holding cards 1864 to 1866.
        KbList list25 = new KbList();
        list25.id = kanban.id * 100 + 22;
        list25.kanbanId = kanban.id;
        list25.name = "22日";
        list25.headColor = ContextCompat.getColor(context, 2131099911);
        list25.bodyColor = ContextCompat.getColor(context, 2131099858);
        list25.headImageRscName = "";
        list25.customOrder = Integer.MAX_VALUE;
        list25.lastModified = 0L;
        db.insert("KbLists", 5, list25.toContentValues());

        KbCard card64 = new KbCard();
        card64.cardId = kanban.id * 100 + 64;
        card64.kanbanId = kanban.id;
        card64.listId = list25.id;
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
        db.insert("KbCards", 5, card64.toContentValues());

        KbCard card65 = new KbCard();
        card65.cardId = kanban.id * 100 + 65;
        card65.kanbanId = kanban.id;
        card65.listId = list25.id;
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
        db.insert("KbCards", 5, card65.toContentValues());

        KbCard card66 = new KbCard();
        card66.cardId = kanban.id * 100 + 66;
        card66.kanbanId = kanban.id;
        card66.listId = list25.id;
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
        db.insert("KbCards", 5, card66.toContentValues());

        // Day 23 list, id 1823, held in variable list26, holding cards 1867 to 1869.
        KbList list26 = new KbList();
        list26.id = kanban.id * 100 + 23;
        list26.kanbanId = kanban.id;
        list26.name = "23日";
        list26.headColor = ContextCompat.getColor(context, 2131099913);
        list26.bodyColor = ContextCompat.getColor(context, 2131099858);
        list26.headImageRscName = "";
        list26.customOrder = Integer.MAX_VALUE;
        list26.lastModified = 0L;
        db.insert("KbLists", 5, list26.toContentValues());

        KbCard card67 = new KbCard();
        card67.cardId = kanban.id * 100 + 67;
        card67.kanbanId = kanban.id;
        card67.listId = list26.id;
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
        db.insert("KbCards", 5, card67.toContentValues());

        KbCard card68 = new KbCard();
        card68.cardId = kanban.id * 100 + 68;
        card68.kanbanId = kanban.id;
        card68.listId = list26.id;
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
        db.insert("KbCards", 5, card68.toContentValues());

        KbCard card69 = new KbCard();
        card69.cardId = kanban.id * 100 + 69;
        card69.kanbanId = kanban.id;
        card69.listId = list26.id;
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
        db.insert("KbCards", 5, card69.toContentValues());

        // Day 24 list, id 1824, held in variable list27, holding cards 1870 to 1872.
        KbList list27 = new KbList();
        list27.id = kanban.id * 100 + 24;
        list27.kanbanId = kanban.id;
        list27.name = "24日";
        list27.headColor = ContextCompat.getColor(context, 2131099911);
        list27.bodyColor = ContextCompat.getColor(context, 2131099858);
        list27.headImageRscName = "";
        list27.customOrder = Integer.MAX_VALUE;
        list27.lastModified = 0L;
        db.insert("KbLists", 5, list27.toContentValues());

        KbCard card70 = new KbCard();
        card70.cardId = kanban.id * 100 + 70;
        card70.kanbanId = kanban.id;
        card70.listId = list27.id;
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
        db.insert("KbCards", 5, card70.toContentValues());

        KbCard card71 = new KbCard();
        card71.cardId = kanban.id * 100 + 71;
        card71.kanbanId = kanban.id;
        card71.listId = list27.id;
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
        db.insert("KbCards", 5, card71.toContentValues());

        KbCard card72 = new KbCard();
        card72.cardId = kanban.id * 100 + 72;
        card72.kanbanId = kanban.id;
        card72.listId = list27.id;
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
        db.insert("KbCards", 5, card72.toContentValues());

        // Day 25 list, id 1825, held in variable list28, holding cards 1873 to 1875.
        KbList list28 = new KbList();
        list28.id = kanban.id * 100 + 25;
        list28.kanbanId = kanban.id;
        list28.name = "25日";
        list28.headColor = ContextCompat.getColor(context, 2131099913);
        list28.bodyColor = ContextCompat.getColor(context, 2131099858);
        list28.headImageRscName = "";
        list28.customOrder = Integer.MAX_VALUE;
        list28.lastModified = 0L;
        db.insert("KbLists", 5, list28.toContentValues());

        KbCard card73 = new KbCard();
        card73.cardId = kanban.id * 100 + 73;
        card73.kanbanId = kanban.id;
        card73.listId = list28.id;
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
        db.insert("KbCards", 5, card73.toContentValues());

        KbCard card74 = new KbCard();
        card74.cardId = kanban.id * 100 + 74;
        card74.kanbanId = kanban.id;
        card74.listId = list28.id;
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
        db.insert("KbCards", 5, card74.toContentValues());

        KbCard card75 = new KbCard();
        card75.cardId = kanban.id * 100 + 75;
        card75.kanbanId = kanban.id;
        card75.listId = list28.id;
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
        db.insert("KbCards", 5, card75.toContentValues());

        // Day 26 list, id 1826, held in variable list29, holding cards 1876 to 1878.
        KbList list29 = new KbList();
        list29.id = kanban.id * 100 + 26;
        list29.kanbanId = kanban.id;
        list29.name = "26日";
        list29.headColor = ContextCompat.getColor(context, 2131099911);
        list29.bodyColor = ContextCompat.getColor(context, 2131099858);
        list29.headImageRscName = "";
        list29.customOrder = Integer.MAX_VALUE;
        list29.lastModified = 0L;
        db.insert("KbLists", 5, list29.toContentValues());

        KbCard card76 = new KbCard();
        card76.cardId = kanban.id * 100 + 76;
        card76.kanbanId = kanban.id;
        card76.listId = list29.id;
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
        db.insert("KbCards", 5, card76.toContentValues());

        KbCard card77 = new KbCard();
        card77.cardId = kanban.id * 100 + 77;
        card77.kanbanId = kanban.id;
        card77.listId = list29.id;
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
        db.insert("KbCards", 5, card77.toContentValues());

        KbCard card78 = new KbCard();
        card78.cardId = kanban.id * 100 + 78;
        card78.kanbanId = kanban.id;
        card78.listId = list29.id;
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
        db.insert("KbCards", 5, card78.toContentValues());

        // Day 27 list, id 1827, held in variable list30, holding cards 1879 to 1881.
        KbList list30 = new KbList();
        list30.id = kanban.id * 100 + 27;
        list30.kanbanId = kanban.id;
        list30.name = "27日";
        list30.headColor = ContextCompat.getColor(context, 2131099913);
        list30.bodyColor = ContextCompat.getColor(context, 2131099858);
        list30.headImageRscName = "";
        list30.customOrder = Integer.MAX_VALUE;
        list30.lastModified = 0L;
        db.insert("KbLists", 5, list30.toContentValues());

        KbCard card79 = new KbCard();
        card79.cardId = kanban.id * 100 + 79;
        card79.kanbanId = kanban.id;
        card79.listId = list30.id;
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
        db.insert("KbCards", 5, card79.toContentValues());

        KbCard card80 = new KbCard();
        card80.cardId = kanban.id * 100 + 80;
        card80.kanbanId = kanban.id;
        card80.listId = list30.id;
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
        db.insert("KbCards", 5, card80.toContentValues());

        KbCard card81 = new KbCard();
        card81.cardId = kanban.id * 100 + 81;
        card81.kanbanId = kanban.id;
        card81.listId = list30.id;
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
        db.insert("KbCards", 5, card81.toContentValues());

        // Day 28 list, id 1828, held in variable list31, holding cards 1882 to 1884.
        KbList list31 = new KbList();
        list31.id = kanban.id * 100 + 28;
        list31.kanbanId = kanban.id;
        list31.name = "28日";
        list31.headColor = ContextCompat.getColor(context, 2131099911);
        list31.bodyColor = ContextCompat.getColor(context, 2131099858);
        list31.headImageRscName = "";
        list31.customOrder = Integer.MAX_VALUE;
        list31.lastModified = 0L;
        db.insert("KbLists", 5, list31.toContentValues());

        KbCard card82 = new KbCard();
        card82.cardId = kanban.id * 100 + 82;
        card82.kanbanId = kanban.id;
        card82.listId = list31.id;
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
        db.insert("KbCards", 5, card82.toContentValues());

        KbCard card83 = new KbCard();
        card83.cardId = kanban.id * 100 + 83;
        card83.kanbanId = kanban.id;
        card83.listId = list31.id;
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
        db.insert("KbCards", 5, card83.toContentValues());

        KbCard card84 = new KbCard();
        card84.cardId = kanban.id * 100 + 84;
        card84.kanbanId = kanban.id;
        card84.listId = list31.id;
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
        db.insert("KbCards", 5, card84.toContentValues());

        // Day 29 list, id 1829, held in variable list32, holding cards 1885 to 1887.
        KbList list32 = new KbList();
        list32.id = kanban.id * 100 + 29;
        list32.kanbanId = kanban.id;
        list32.name = "29日";
        list32.headColor = ContextCompat.getColor(context, 2131099913);
        list32.bodyColor = ContextCompat.getColor(context, 2131099858);
        list32.headImageRscName = "";
        list32.customOrder = Integer.MAX_VALUE;
        list32.lastModified = 0L;
        db.insert("KbLists", 5, list32.toContentValues());

        KbCard card85 = new KbCard();
        card85.cardId = kanban.id * 100 + 85;
        card85.kanbanId = kanban.id;
        card85.listId = list32.id;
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
        db.insert("KbCards", 5, card85.toContentValues());

        KbCard card86 = new KbCard();
        card86.cardId = kanban.id * 100 + 86;
        card86.kanbanId = kanban.id;
        card86.listId = list32.id;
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
        db.insert("KbCards", 5, card86.toContentValues());

        KbCard card87 = new KbCard();
        card87.cardId = kanban.id * 100 + 87;
        card87.kanbanId = kanban.id;
        card87.listId = list32.id;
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
        db.insert("KbCards", 5, card87.toContentValues());

        // Day 30 list, id 1830, held in variable list33, holding cards 1888 to 1890.
        KbList list33 = new KbList();
        list33.id = kanban.id * 100 + 30;
        list33.kanbanId = kanban.id;
        list33.name = "30日";
        list33.headColor = ContextCompat.getColor(context, 2131099911);
        list33.bodyColor = ContextCompat.getColor(context, 2131099858);
        list33.headImageRscName = "";
        list33.customOrder = Integer.MAX_VALUE;
        list33.lastModified = 0L;
        db.insert("KbLists", 5, list33.toContentValues());

        KbCard card88 = new KbCard();
        card88.cardId = kanban.id * 100 + 88;
        card88.kanbanId = kanban.id;
        card88.listId = list33.id;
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
        db.insert("KbCards", 5, card88.toContentValues());

        KbCard card89 = new KbCard();
        card89.cardId = kanban.id * 100 + 89;
        card89.kanbanId = kanban.id;
        card89.listId = list33.id;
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
        db.insert("KbCards", 5, card89.toContentValues());

        KbCard card90 = new KbCard();
        card90.cardId = kanban.id * 100 + 90;
        card90.kanbanId = kanban.id;
        card90.listId = list33.id;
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
        db.insert("KbCards", 5, card90.toContentValues());

        // Day 31 list, id 1831, the last one, held in variable list34, holding cards 1891 to 1893.
        // It is an odd day, so it uses the same head color as day 1 and the board frame.
        KbList list34 = new KbList();
        list34.id = kanban.id * 100 + 31;
        list34.kanbanId = kanban.id;
        list34.name = "31日";
        list34.headColor = ContextCompat.getColor(context, 2131099913);
        list34.bodyColor = ContextCompat.getColor(context, 2131099858);
        list34.headImageRscName = "";
        list34.customOrder = Integer.MAX_VALUE;
        list34.lastModified = 0L;
        db.insert("KbLists", 5, list34.toContentValues());

        KbCard card91 = new KbCard();
        card91.cardId = kanban.id * 100 + 91;
        card91.kanbanId = kanban.id;
        card91.listId = list34.id;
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
        db.insert("KbCards", 5, card91.toContentValues());

        KbCard card92 = new KbCard();
        card92.cardId = kanban.id * 100 + 92;
        card92.kanbanId = kanban.id;
        card92.listId = list34.id;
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
        db.insert("KbCards", 5, card92.toContentValues());

        // Last card of the seed, id 18 * 100 + 93 = 1893. It is the highest id written in any
        // table here.
        KbCard card93 = new KbCard();
        card93.cardId = kanban.id * 100 + 93;
        card93.kanbanId = kanban.id;
        card93.listId = list34.id;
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
        db.insert("KbCards", 5, card93.toContentValues());
    }

}
