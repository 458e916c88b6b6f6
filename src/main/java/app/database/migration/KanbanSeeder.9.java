package app.database.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.core.content.ContextCompat;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.bytedance.sdk.openadsdk.R;

import app.account.ColorPalettes;
import app.util.Utilities;

/**
 * Seeds one built-in template board with fixed ids: kanban 19, label 11901, lists 1901–1904, cards
 * 1901–1932 and comments 1901–1908. Because every row carries an explicit id, the replace-inserts
 * always hit the same rows.
 */
public abstract class KanbanSeeder {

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
        kb.type=1;
        kb.title ="KISS复盘法";
        kb.description ="自我剖析，不断成长。"+
                "按月度或年度，发现不一样的自己。";
        kb.description +=Utilities.hexToString("1F334");
        kb.archived=0;
        kb.starred=0;
        kb.createdAt=0;
        kb.updatedAt=0;
        // Colors are resolved once against the given context and stored as plain ints. Later
        // resource changes do not reach rows already seeded.
        kb.color = ContextCompat.getColor(context, 2131099908);
        kb.textColor=ContextCompat.getColor(context, R.color.white);
        kb.coverPath= "";
        kb.remark= "";
        kb.startAt=0;
        kb.endAt= 0;
        kb.position=Integer.MAX_VALUE;
        kb.deletedAt=0;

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
        l.id=listId;
        // The list is inserted before its cards, and l is reassigned only at the next list. The
        // cards below take listId from l.id, so a card block moved past the next list would land
        // in that list.
        l.kanbanId= kb.id;
        l.title ="KEEP";
        l.color = ContextCompat.getColor(context, 2131099906);
        l.textColor = ContextCompat.getColor(context, 2131099858);
        l.description="";
        // Every list gets Integer.MAX_VALUE, so position alone does not order the four lists
        // against each other.
        l.position =Integer.MAX_VALUE;
        l.updatedAt=0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, l.toContentValues());
        // add cards; header cards introduce each group, the first card after a header carries one comment
        cardId=1901;
        // A new KbCard is created for every row, so no field carries over from the previous card.
        // Fields not set here keep KbCard's own defaults.
        card = new KbCard();
        card.id=cardId;
        card.kanbanId= kb.id;
        card.listId=l.id;
        card.title="做得好的地方";
        card.description="列举1~3个好习惯或做得好的事情";
        // The header cards in every list share one color resource, the first group's entries a
        // second and the action entries a third. Keeping that pattern keeps the four lists alike.
        card.color= ContextCompat.getColor(context, 2131099861);
        card.textColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.completed=0;
        card.header =1;
        card.commentCount=0;
        card.startAt=0;
        card.dueAt=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

        cardId=1902;
        card = new KbCard();
        card.id=cardId;
        card.kanbanId= kb.id;
        card.listId=l.id;
        card.title="成就-1";
        card.description="我做到了... ...";
        card.color= ContextCompat.getColor(context, 2131099921);
        card.textColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.completed=0;
        card.header =0;
        // commentCount is stored, not counted. It must equal the number of KbComments rows
        // inserted below with this card's id. Only the first card after each header gets 1,
        // matching the single comment that follows it; every other card, headers included, gets 0.
        card.commentCount=1;
        card.startAt=0;
        card.dueAt=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add comments for the card
        commentId=1901L;
        comment = new KbComment();
        comment.id=commentId;
        // kanbanId is a literal here rather than kb.id, as in every comment below. It has to be
        // changed together with the id set on line 22.
        comment.kanbanId= 19L;
        comment.listId =card.listId;
        comment.cardId=card.id;
        comment.text="可以添加几条评注，对描述做补充哦。";
        // Comments use the same color resource as the list they sit in, as they do in each list.
        // Keep them paired if a list color changes.
        comment.color = ContextCompat.getColor(context, 2131099906);
        // A fixed epoch-millisecond value, so every install gets the same creation time for the
        // seeded comments. The kanban and list timestamps stay 0 instead.
        comment.createdAt=1704038400000L;
        database.insert("KbComments", SQLiteDatabase.CONFLICT_REPLACE, comment.toContentValues());

        cardId=1903;
        card = new KbCard();
        card.id=cardId;
        card.kanbanId= kb.id;
        card.listId=l.id;
        card.title="成就-2";
        card.description="我做到了... ...";
        card.color= ContextCompat.getColor(context, 2131099921);
        card.textColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.completed=0;
        card.header =0;
        card.commentCount=0;
        card.startAt=0;
        card.dueAt=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

        cardId=1904;
        card = new KbCard();
        card.id=cardId;
        card.kanbanId= kb.id;
        card.listId=l.id;
        card.title="成就-3";
        card.description="我做到了... ...";
        card.color= ContextCompat.getColor(context, 2131099921);
        card.textColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.completed=0;
        card.header =0;
        card.commentCount=0;
        card.startAt=0;
        card.dueAt=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

        cardId=1905;
        card = new KbCard();
        card.id=cardId;
        card.kanbanId= kb.id;
        card.listId=l.id;
        card.title="帮助我保持的行动";
        card.description="列举1~3个行动来保持好习惯";
        card.color= ContextCompat.getColor(context, 2131099861);
        card.textColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.completed=0;
        card.header =1;
        card.commentCount=0;
        card.startAt=0;
        card.dueAt=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

        cardId=1906;
        card = new KbCard();
        card.id=cardId;
        card.kanbanId= kb.id;
        card.listId=l.id;
        card.title="行动-1";
        card.description="我要继续坚持做... ...";
        card.color= ContextCompat.getColor(context, 2131099930);
        card.textColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.completed=0;
        card.header =0;
        card.commentCount=1;
        card.startAt=0;
        card.dueAt=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add comments for the card
        commentId=1902L;
        comment = new KbComment();
        comment.id=commentId;
        comment.kanbanId= 19L;
        comment.listId =card.listId;
        comment.cardId=card.id;
        comment.text="可以添加几条评注，对描述做补充哦。";
        comment.color = ContextCompat.getColor(context, 2131099906);
        comment.createdAt=1704038400000L;
        database.insert("KbComments", SQLiteDatabase.CONFLICT_REPLACE, comment.toContentValues());

        cardId=1907;
        card = new KbCard();
        card.id=cardId;
        card.kanbanId= kb.id;
        card.listId=l.id;
        card.title="行动-2";
        card.description="我要继续坚持做... ...";
        card.color= ContextCompat.getColor(context, 2131099930);
        card.textColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.completed=0;
        card.header =0;
        card.commentCount=0;
        card.startAt=0;
        card.dueAt=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

        cardId=1908;
        card = new KbCard();
        card.id=cardId;
        card.kanbanId= kb.id;
        card.listId=l.id;
        card.title="行动-3";
        card.description="我要继续坚持做... ...";
        card.color= ContextCompat.getColor(context, 2131099930);
        card.textColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.completed=0;
        card.header =0;
        card.commentCount=0;
        card.startAt=0;
        card.dueAt=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());



        // add the list2
        listId=1902;
        l=new KbList();
        l.id=listId;
        l.kanbanId= kb.id;
        l.title ="IMPROVE";
        l.color = ContextCompat.getColor(context, 2131099908);
        l.textColor = ContextCompat.getColor(context, 2131099858);
        l.description="";
        l.position =Integer.MAX_VALUE;
        l.updatedAt=0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, l.toContentValues());
        // add cards
        cardId=1909;
        card = new KbCard();
        card.id=cardId;
        card.kanbanId= kb.id;
        card.listId=l.id;
        card.title="待改进的地方";
        card.description="列举1~3个需要改进的事情";
        card.color= ContextCompat.getColor(context, 2131099861);
        card.textColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.completed=0;
        card.header =1;
        card.commentCount=0;
        card.startAt=0;
        card.dueAt=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

        cardId=1910;
        card = new KbCard();
        card.id=cardId;
        card.kanbanId= kb.id;
        card.listId=l.id;
        card.title="待改进-1";
        card.description="在...方面，我需要做到...";
        card.color= ContextCompat.getColor(context, 2131099921);
        card.textColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.completed=0;
        card.header =0;
        card.commentCount=1;
        card.startAt=0;
        card.dueAt=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add comments for the card
        commentId=1903L;
        comment = new KbComment();
        comment.id=commentId;
        comment.kanbanId= 19L;
        comment.listId =card.listId;
        comment.cardId=card.id;
        comment.text="可以添加几条评注，对描述做补充哦。";
        comment.color = ContextCompat.getColor(context, 2131099908);
        comment.createdAt=1704038400000L;
        database.insert("KbComments", SQLiteDatabase.CONFLICT_REPLACE, comment.toContentValues());

        cardId=1911;
        card = new KbCard();
        card.id=cardId;
        card.kanbanId= kb.id;
        card.listId=l.id;
        card.title="待改进-2";
        card.description="在...方面，我需要做到...";
        card.color= ContextCompat.getColor(context, 2131099921);
        card.textColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.completed=0;
        card.header =0;
        card.commentCount=0;
        card.startAt=0;
        card.dueAt=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

        cardId=1912;
        card = new KbCard();
        card.id=cardId;
        card.kanbanId= kb.id;
        card.listId=l.id;
        card.title="待改进-3";
        card.description="在...方面，我需要做到...";
        card.color= ContextCompat.getColor(context, 2131099921);
        card.textColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.completed=0;
        card.header =0;
        card.commentCount=0;
        card.startAt=0;
        card.dueAt=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

        cardId=1913;
        card = new KbCard();
        card.id=cardId;
        card.kanbanId= kb.id;
        card.listId=l.id;
        card.title="帮助我改进的行动";
        card.description="列举1~3个行动来改进提升自己。";
        card.color= ContextCompat.getColor(context, 2131099861);
        card.textColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.completed=0;
        card.header =1;
        card.commentCount=0;
        card.startAt=0;
        card.dueAt=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

        cardId=1914;
        card = new KbCard();
        card.id=cardId;
        card.kanbanId= kb.id;
        card.listId=l.id;
        card.title="行动-1";
        card.description="为改进...，我要做...";
        card.color= ContextCompat.getColor(context, 2131099930);
        card.textColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.completed=0;
        card.header =0;
        card.commentCount=1;
        card.startAt=0;
        card.dueAt=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add comments for the card
        commentId=1904L;
        comment = new KbComment();
        comment.id=commentId;
        comment.kanbanId= 19L;
        comment.listId =card.listId;
        comment.cardId=card.id;
        comment.text="可以添加几条评注，对描述做补充哦。";
        comment.color = ContextCompat.getColor(context, 2131099908);
        comment.createdAt=1704038400000L;
        database.insert("KbComments", SQLiteDatabase.CONFLICT_REPLACE, comment.toContentValues());

        cardId=1915;
        card = new KbCard();
        card.id=cardId;
        card.kanbanId= kb.id;
        card.listId=l.id;
        card.title="行动-2";
        card.description="为改进...，我要做...";
        card.color= ContextCompat.getColor(context, 2131099930);
        card.textColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.completed=0;
        card.header =0;
        card.commentCount=0;
        card.startAt=0;
        card.dueAt=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

        cardId=1916;
        card = new KbCard();
        card.id=cardId;
        card.kanbanId= kb.id;
        card.listId=l.id;
        card.title="行动-3";
        card.description="为改进...，我要做...";
        card.color= ContextCompat.getColor(context, 2131099930);
        card.textColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.completed=0;
        card.header =0;
        card.commentCount=0;
        card.startAt=0;
        card.dueAt=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());



        // add the list3
        listId=1903;
        l=new KbList();
        l.id=listId;
        l.kanbanId= kb.id;
        l.title ="STOP";
        l.color = ContextCompat.getColor(context, 2131099911);
        l.textColor = ContextCompat.getColor(context, 2131099858);
        l.description="";
        l.position =Integer.MAX_VALUE;
        l.updatedAt=0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, l.toContentValues());
        // add cards
        cardId=1917;
        card = new KbCard();
        card.id=cardId;
        card.kanbanId= kb.id;
        card.listId=l.id;
        card.title="要停止的事情";
        card.description="列举1~3个需要停止的坏习惯、心态等不利成长的事情。";
        card.color= ContextCompat.getColor(context, 2131099861);
        card.textColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.completed=0;
        card.header =1;
        card.commentCount=0;
        card.startAt=0;
        card.dueAt=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

        cardId=1918;
        card = new KbCard();
        card.id=cardId;
        card.kanbanId= kb.id;
        card.listId=l.id;
        card.title="要停止-1";
        card.description="我不应该做... ...";
        card.color= ContextCompat.getColor(context, 2131099921);
        card.textColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.completed=0;
        card.header =0;
        card.commentCount=1;
        card.startAt=0;
        card.dueAt=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add comments for the card
        commentId=1905L;
        comment = new KbComment();
        comment.id=commentId;
        comment.kanbanId= 19L;
        comment.listId =card.listId;
        comment.cardId=card.id;
        comment.text="可以添加几条评注，对描述做补充哦。";
        comment.color = ContextCompat.getColor(context, 2131099911);
        comment.createdAt=1704038400000L;
        database.insert("KbComments", SQLiteDatabase.CONFLICT_REPLACE, comment.toContentValues());

        cardId=1919;
        card = new KbCard();
        card.id=cardId;
        card.kanbanId= kb.id;
        card.listId=l.id;
        card.title="要停止-2";
        card.description="我不应该做... ...";
        card.color= ContextCompat.getColor(context, 2131099921);
        card.textColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.completed=0;
        card.header =0;
        card.commentCount=0;
        card.startAt=0;
        card.dueAt=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

        cardId=1920;
        card = new KbCard();
        card.id=cardId;
        card.kanbanId= kb.id;
        card.listId=l.id;
        card.title="要停止-3";
        card.description="我不应该做... ...";
        card.color= ContextCompat.getColor(context, 2131099921);
        card.textColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.completed=0;
        card.header =0;
        card.commentCount=0;
        card.startAt=0;
        card.dueAt=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

        cardId=1921;
        card = new KbCard();
        card.id=cardId;
        card.kanbanId= kb.id;
        card.listId=l.id;
        card.title="帮助我停止的行动";
        card.description="列举1~3个行动来帮助自己停止坏习惯。";
        card.color= ContextCompat.getColor(context, 2131099861);
        card.textColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.completed=0;
        card.header =1;
        card.commentCount=0;
        card.startAt=0;
        card.dueAt=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

        cardId=1922;
        card = new KbCard();
        card.id=cardId;
        card.kanbanId= kb.id;
        card.listId=l.id;
        card.title="行动-1";
        card.description="我要做到不...";
        card.color= ContextCompat.getColor(context, 2131099930);
        card.textColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.completed=0;
        card.header =0;
        card.commentCount=1;
        card.startAt=0;
        card.dueAt=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add comments for the card
        commentId=1906L;
        comment = new KbComment();
        comment.id=commentId;
        comment.kanbanId= 19L;
        comment.listId =card.listId;
        comment.cardId=card.id;
        comment.text="可以添加几条评注，对描述做补充哦。";
        comment.color = ContextCompat.getColor(context, 2131099911);
        comment.createdAt=1704038400000L;
        database.insert("KbComments", SQLiteDatabase.CONFLICT_REPLACE, comment.toContentValues());

        cardId=1923;
        card = new KbCard();
        card.id=cardId;
        card.kanbanId= kb.id;
        card.listId=l.id;
        card.title="行动-2";
        card.description="我要做到不...";
        card.color= ContextCompat.getColor(context, 2131099930);
        card.textColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.completed=0;
        card.header =0;
        card.commentCount=0;
        card.startAt=0;
        card.dueAt=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

        cardId=1924;
        card = new KbCard();
        card.id=cardId;
        card.kanbanId= kb.id;
        card.listId=l.id;
        card.title="行动-3";
        card.description="我要做到不...";
        card.color= ContextCompat.getColor(context, 2131099930);
        card.textColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.completed=0;
        card.header =0;
        card.commentCount=0;
        card.startAt=0;
        card.dueAt=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());


        // add the list4
        listId=1904;
        l=new KbList();
        l.id=listId;
        l.kanbanId= kb.id;
        l.title ="START";
        l.color = ContextCompat.getColor(context, 2131099916);
        l.textColor = ContextCompat.getColor(context, 2131099858);
        l.description="";
        l.position =Integer.MAX_VALUE;
        l.updatedAt=0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, l.toContentValues());
        // add cards
        cardId=1925;
        card = new KbCard();
        card.id=cardId;
        card.kanbanId= kb.id;
        card.listId=l.id;
        card.title="要开始做的事情";
        card.description="列举1~3个将要开始做的事情。";
        card.color= ContextCompat.getColor(context, 2131099861);
        card.textColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.completed=0;
        card.header =1;
        card.commentCount=0;
        card.startAt=0;
        card.dueAt=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

        cardId=1926;
        card = new KbCard();
        card.id=cardId;
        card.kanbanId= kb.id;
        card.listId=l.id;
        card.title="事情-1";
        card.description="我要做... ...";
        card.color= ContextCompat.getColor(context, 2131099921);
        card.textColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.completed=0;
        card.header =0;
        card.commentCount=1;
        card.startAt=0;
        card.dueAt=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add comments for the card
        commentId=1907L;
        comment = new KbComment();
        comment.id=commentId;
        comment.kanbanId= 19L;
        comment.listId =card.listId;
        comment.cardId=card.id;
        comment.text="可以添加几条评注，对描述做补充哦。";
        comment.color = ContextCompat.getColor(context, 2131099916);
        comment.createdAt=1704038400000L;
        database.insert("KbComments", SQLiteDatabase.CONFLICT_REPLACE, comment.toContentValues());

        cardId=1927;
        card = new KbCard();
        card.id=cardId;
        card.kanbanId= kb.id;
        card.listId=l.id;
        card.title="事情-2";
        card.description="我要做... ...";
        card.color= ContextCompat.getColor(context, 2131099921);
        card.textColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.completed=0;
        card.header =0;
        card.commentCount=0;
        card.startAt=0;
        card.dueAt=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

        cardId=1928;
        card = new KbCard();
        card.id=cardId;
        card.kanbanId= kb.id;
        card.listId=l.id;
        card.title="事情-3";
        card.description="我要做... ...";
        card.color= ContextCompat.getColor(context, 2131099921);
        card.textColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.completed=0;
        card.header =0;
        card.commentCount=0;
        card.startAt=0;
        card.dueAt=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

        cardId=1929;
        card = new KbCard();
        card.id=cardId;
        card.kanbanId= kb.id;
        card.listId=l.id;
        card.title="帮助我开始的行动";
        card.description="列举1~3个行动来帮助自己开始要做的事情。";
        card.color= ContextCompat.getColor(context, 2131099861);
        card.textColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.completed=0;
        card.header =1;
        card.commentCount=0;
        card.startAt=0;
        card.dueAt=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

        cardId=1930;
        card = new KbCard();
        card.id=cardId;
        card.kanbanId= kb.id;
        card.listId=l.id;
        card.title="行动-1";
        card.description="为实现...，我要做...";
        card.color= ContextCompat.getColor(context, 2131099930);
        card.textColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.completed=0;
        card.header =0;
        card.commentCount=1;
        card.startAt=0;
        card.dueAt=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add comments for the card
        commentId=1908L;
        comment = new KbComment();
        comment.id=commentId;
        comment.kanbanId= 19L;
        comment.listId =card.listId;
        comment.cardId=card.id;
        comment.text="可以添加几条评注，对描述做补充哦。";
        comment.color = ContextCompat.getColor(context, 2131099916);
        comment.createdAt=1704038400000L;
        database.insert("KbComments", SQLiteDatabase.CONFLICT_REPLACE, comment.toContentValues());

        cardId=1931;
        card = new KbCard();
        card.id=cardId;
        card.kanbanId= kb.id;
        card.listId=l.id;
        card.title="行动-2";
        card.description="为实现...，我要做...";
        card.color= ContextCompat.getColor(context, 2131099930);
        card.textColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.completed=0;
        card.header =0;
        card.commentCount=0;
        card.startAt=0;
        card.dueAt=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

        cardId=1932;
        card = new KbCard();
        card.id=cardId;
        card.kanbanId= kb.id;
        card.listId=l.id;
        card.title="行动-3";
        card.description="为实现...，我要做...";
        card.color= ContextCompat.getColor(context, 2131099930);
        card.textColor=ContextCompat.getColor(context, R.color.white);
        card.archived=0;
        card.completed=0;
        card.header =0;
        card.commentCount=0;
        card.startAt=0;
        card.dueAt=0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

    }

}
