package app.database.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.core.content.ContextCompat;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.bytedance.sdk.openadsdk.R;

import app.util.Utilities;
import app.account.ColorPalettes;

/**
 * Holds only static seeding code. Declaring it abstract means it cannot be created with new. Every
 * row written here has a fixed id and is inserted with CONFLICT_REPLACE. Running the seeder again
 * on the same database therefore overwrites the same rows instead of adding copies.
 */
public abstract class KanbanSeeder {

    // Inserts the middle-school reading board with its lists, cards and labels.
    public static void seedDefaultData(Context context, SupportSQLiteDatabase database) {
        // These five variables are reassigned block by block. A card always takes its listId from
        // whatever list was built last, and a label takes its ownerId from whatever card was built
        // last. Each block must stay directly after its parent block. Moving a card block above a
        // different list block moves the card into that list.
        long insertID;
        Kanban kanban;
        KbLabel label;
        KbList list;
        KbCard card;

        // kanban middle school reading
        deleteKanban(database, 20);
        // The id below must stay equal to the id passed to deleteKanban just above, so that both
        // calls address the same board.
        kanban = new Kanban();
        // The board id is fixed at 20. Every list and card below copies it through kanban.id, so
        // changing it here carries through to all children.
        insertID = 20;
        kanban.id = insertID;
        kanban.templateType = 1;
        kanban.name = "初中阅读清单";
        kanban.description = "初中三年级必读和选读的课外书籍清单。" + Utilities.hexToString("1F4D6");
        kanban.status = 0;
        kanban.archived = 0;
        kanban.startDate = 0;
        kanban.endDate = 0;
        // Colors are given as raw resource ids. getColor throws Resources.NotFoundException if an
        // id does not resolve in this app's resources, and the seeding stops at that point.
        kanban.frameColor = ContextCompat.getColor(context, 2131099913);
        kanban.boardColor = ContextCompat.getColor(context, R.color.white);
        kanban.boardDrawableName = "";
        kanban.rrule = "";
        kanban.eventId = 0;
        kanban.reminderId = 0;
        // Integer.MAX_VALUE is the largest int, so no other customOrder value can be greater than
        // this board's.
        kanban.customOrder = Integer.MAX_VALUE;
        kanban.lastModified = 0;
        // CONFLICT_REPLACE makes SQLite delete any existing row that has the same key and insert
        // this one in its place. A second run therefore leaves one board with id 20, not two.
        database.insert("KbKanbans", SQLiteDatabase.CONFLICT_REPLACE, kanban.toContentValues());
        // one default label
        label = KbLabel.create("内置", ColorPalettes.getPastelColors(context)[0], kanban, true);
        // The id is set after create() so that the default label always lands on row 12001,
        // whatever id create() assigned. Without this, a rerun could not replace the earlier row.
        label.id = 12001;
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one list
        list = new KbList();
        // List ids run 2001 to 2006. Card ids also start at 2001, but they live in KbCards, not
        // KbLists, so the matching numbers do not collide.
        insertID = 2001;
        list.listId = insertID;
        list.kanbanId = kanban.id;
        list.name = "七年级上";
        list.headColor = ContextCompat.getColor(context, 2131099907);
        list.bodyColor = ContextCompat.getColor(context, 2131099858);
        // The head image is stored by name, not by resource id. The name must match a drawable for
        // whatever reads it later.
        list.headImageRscName = "kb_lollipop32";
        // Every list uses the same customOrder of Integer.MAX_VALUE. customOrder alone therefore
        // does not decide the order of these six lists.
        list.customOrder = Integer.MAX_VALUE;
        // Timestamps and dates start at 0 throughout the seed, for the board, lists and cards
        // alike.
        list.lastModified = 0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, list.toContentValues());
        // add one card
        card = new KbCard();
        // Card ids form one running sequence, 2001 to 2037, across all six lists. They do not
        // restart for each list.
        insertID = 2001;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        // This card joins list 2001 because list still points at the first list.
        card.listId = list.listId;
        card.name = "《西游记》";
        card.description = "建议小升初暑假完成第一遍阅读，七上学期内开展精读。";
        // 2131099921 is the frame color used on every card labeled 必读. 2131099924 is used on every
        // card labeled 选读. Keep a card's frame color and its label in step when you change either
        // one.
        card.frameColor = ContextCompat.getColor(context, 2131099921);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        // The counts start at 0 because this seeder inserts no checklist items or comments for any
        // card.
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        // Each card's label id is its card id plus 10001. For example, card 2001 gets label 12002,
        // and the last card, 2037, gets label 12038. Id 12001 is already taken by the board's
        // default label.
        label.id = 12002;
        // Type 4 together with ownerId set to the card id is how every per-card label here is tied
        // to its card.
        label.ownerId = card.cardId;
        label.type = 4;
        // 2131099905 is the color of every 必读 label. 2131099910 is the color of every 选读 label.
        label.color = ContextCompat.getColor(context, 2131099905);
        label.name = "必读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        // The second card stays in list 2001 because list has not been reassigned yet.
        insertID = 2002;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《朝花夕拾》";
        card.description = "可以在七上学期内结合课内学习进度阅读。";
        card.frameColor = ContextCompat.getColor(context, 2131099921);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12003;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099905);
        label.name = "必读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2003;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《边城》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12004;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2004;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《白洋淀纪事》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12005;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2005;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《湘行散记》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12006;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2006;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《猎人笔记》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12007;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2007;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《镜花缘》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12008;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one list
        list = new KbList();
        insertID = 2002;
        list.listId = insertID;
        list.kanbanId = kanban.id;
        list.name = "七年级下";
        list.headColor = ContextCompat.getColor(context, 2131099908);
        list.bodyColor = ContextCompat.getColor(context, 2131099858);
        list.headImageRscName = "kb_flower32";
        list.customOrder = Integer.MAX_VALUE;
        list.lastModified = 0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, list.toContentValues());
        // add one card
        card = new KbCard();
        // Card numbering continues at 2008 from the previous list, and the label id follows as
        // 2008 + 10001 = 12009.
        insertID = 2008;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《骆驼祥子》";
        card.description = "建议七上寒假完成第一遍阅读，七下学期内开展精读。";
        card.frameColor = ContextCompat.getColor(context, 2131099921);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12009;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099905);
        label.name = "必读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2009;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《海底两万里》";
        card.description = "七上寒假有余力，进行阅读";
        card.frameColor = ContextCompat.getColor(context, 2131099921);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12010;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099905);
        label.name = "必读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2010;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《红岩》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12011;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2011;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《创业史》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12012;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2012;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《基地》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12013;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2013;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《哈利波特与死亡圣器》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12014;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one list
        list = new KbList();
        insertID = 2003;
        list.listId = insertID;
        list.kanbanId = kanban.id;
        list.name = "八年级上";
        // This head color uses the same resource id, 2131099910, as the 选读 labels.
        list.headColor = ContextCompat.getColor(context, 2131099910);
        list.bodyColor = ContextCompat.getColor(context, 2131099858);
        list.headImageRscName = "kb_fish32";
        list.customOrder = Integer.MAX_VALUE;
        list.lastModified = 0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, list.toContentValues());
        // add one card
        card = new KbCard();
        // The first card of list 2003 is 2014, so its label is 12015.
        insertID = 2014;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《红星照耀中国》";
        card.description = "建议七下暑假完成阅读。";
        card.frameColor = ContextCompat.getColor(context, 2131099921);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12015;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099905);
        label.name = "必读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2015;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《昆虫记》";
        card.description = "建议七下暑假完成阅读。";
        card.frameColor = ContextCompat.getColor(context, 2131099921);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12016;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099905);
        label.name = "必读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2016;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《长征》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12017;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2017;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《飞向太空港》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12018;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2018;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《星星离我们有多远》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12019;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2019;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《寂静的春天》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12020;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one list
        list = new KbList();
        insertID = 2004;
        list.listId = insertID;
        list.kanbanId = kanban.id;
        list.name = "八年级下";
        list.headColor = ContextCompat.getColor(context, 2131099911);
        list.bodyColor = ContextCompat.getColor(context, 2131099858);
        list.headImageRscName = "kb_bee32";
        list.customOrder = Integer.MAX_VALUE;
        list.lastModified = 0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, list.toContentValues());
        // add one card
        card = new KbCard();
        // 2020 + 10001 gives label 12021 for this card.
        insertID = 2020;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《傅雷家书》";
        card.description = "建议八上寒假完成阅读。";
        card.frameColor = ContextCompat.getColor(context, 2131099921);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12021;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099905);
        label.name = "必读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2021;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《钢铁是怎样炼成的》";
        card.description = "建议八上寒假完成阅读。";
        card.frameColor = ContextCompat.getColor(context, 2131099921);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12022;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099905);
        label.name = "必读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2022;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《苏菲的世界》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12023;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2023;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《给青年的十二封信》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12024;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2024;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《平凡的世界》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12025;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2025;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《名人传》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12026;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one list
        list = new KbList();
        insertID = 2005;
        list.listId = insertID;
        list.kanbanId = kanban.id;
        list.name = "九年级上";
        list.headColor = ContextCompat.getColor(context, 2131099912);
        list.bodyColor = ContextCompat.getColor(context, 2131099858);
        list.headImageRscName = "kb_ant32";
        list.customOrder = Integer.MAX_VALUE;
        list.lastModified = 0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, list.toContentValues());
        // add one card
        card = new KbCard();
        // 2026 + 10001 gives label 12027 for this card.
        insertID = 2026;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《艾青诗选》";
        card.description = "建议八下暑假完成阅读。";
        card.frameColor = ContextCompat.getColor(context, 2131099921);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12027;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099905);
        label.name = "必读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2027;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《水浒传》";
        card.description = "建议八下暑假完成阅读。";
        card.frameColor = ContextCompat.getColor(context, 2131099921);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12028;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099905);
        label.name = "必读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2028;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《泰戈尔诗选》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12029;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2029;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《唐诗三百首》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12030;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2030;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《世说新语》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12031;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2031;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《聊斋志异》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12032;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one list
        list = new KbList();
        insertID = 2006;
        list.listId = insertID;
        list.kanbanId = kanban.id;
        list.name = "九年级下";
        list.headColor = ContextCompat.getColor(context, 2131099914);
        list.bodyColor = ContextCompat.getColor(context, 2131099858);
        list.headImageRscName = "kb_rocket32";
        list.customOrder = Integer.MAX_VALUE;
        list.lastModified = 0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, list.toContentValues());
        // add one card
        card = new KbCard();
        // 2032 + 10001 gives label 12033 for this card.
        insertID = 2032;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《儒林外史》";
        card.description = "建议九上寒假完成阅读。";
        card.frameColor = ContextCompat.getColor(context, 2131099921);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12033;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099905);
        label.name = "必读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2033;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《简爱》";
        card.description = "建议九上寒假完成阅读。";
        card.frameColor = ContextCompat.getColor(context, 2131099921);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12034;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099905);
        label.name = "必读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2034;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《围城》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12035;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2035;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《格列佛游记》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12036;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        insertID = 2036;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《契诃夫短篇小说选》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        label.id = 12037;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        // add one card
        card = new KbCard();
        // This is the highest card id, 2037. A card added after it should use 2038, which keeps
        // the label rule at 12039. Reusing an id already in use makes CONFLICT_REPLACE overwrite
        // that card or label.
        insertID = 2037;
        card.cardId = insertID;
        card.kanbanId = kanban.id;
        card.listId = list.listId;
        card.name = "《我是猫》";
        card.description = "";
        card.frameColor = ContextCompat.getColor(context, 2131099924);
        card.boardColor = ContextCompat.getColor(context, R.color.white);
        card.listCount = 0;
        card.listDoneCount = 0;
        card.status = 0;
        card.commentCount = 0;
        card.startDate = 0;
        card.endDate = 0;
        database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        // add label for card
        label = new KbLabel();
        // This is the highest label id, 12038. It equals 2037 + 10001, matching the last card.
        label.id = 12038;
        label.ownerId = card.cardId;
        label.type = 4;
        label.color = ContextCompat.getColor(context, 2131099910);
        label.name = "选读";
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());

    }

}
