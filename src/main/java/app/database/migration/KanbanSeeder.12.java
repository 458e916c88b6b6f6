package app.database.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.core.content.ContextCompat;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.bytedance.sdk.openadsdk.R;

import app.util.Utilities;
import app.account.ColorPalettes;

import java.util.Date;

/**
 * Only static members are shown. Being abstract keeps the class from being instantiated, and the
 * seeder is used through the class alone.
 */
public abstract class KanbanSeeder {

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
}
