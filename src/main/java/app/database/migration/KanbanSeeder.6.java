package app.database.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.core.content.ContextCompat;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.bytedance.sdk.openadsdk.R;

import app.util.Utilities;
import app.account.ColorPalettes;

/**
 * 默认看板数据填充
 */
public abstract class KanbanSeeder {

    /**
     * 默认一些看板的数据
     *
     * @param context   上下文
     * @param db        数据库
     */
    public static void insertDefaultData(Context context, SupportSQLiteDatabase db) {

        // The board id is fixed at 4 * 4 = 16. Every label, list and card below points back to it
        // through kanban or kanbanId, so changing this one value moves the whole seeded board to
        // another id. The int product is widened to long on assignment.
        final long id = 4 * 4;
        // This runs with the same id before any insert, so the seed is written onto a cleared
        // board id. The inserts below all use CONFLICT_REPLACE, so running the seeder again
        // overwrites rows that have the same ids instead of failing on a duplicate key.
        deleteKanban(db, id);

        // 看板
        Kanban kanban = new Kanban();
        {
            kanban.id = id;

            kanban.type = 1;
            kanban.title = "关门读书之人民日报推荐";
            kanban.description = "知识就是力量，耐心读书，斩获成功。" + Utilities.hexToString("1F4DA");
            kanban.archived = 0;
            kanban.pinned = 0;
            // All times are written as 0 rather than the current clock, so the seeded rows are the
            // same on every run.
            kanban.createTime = 0;
            kanban.updateTime = 0;
            // The literal numbers passed to getColor are used as color resource ids. getColor
            // resolves them to an ARGB int at run time and throws Resources.NotFoundException if
            // no such resource exists. The resolved int is what gets stored, so rows already
            // written keep their color even if the resource changes later.
            kanban.backgroundColor = ContextCompat.getColor(context, 2131099905);
            kanban.textColor = ContextCompat.getColor(context, R.color.white);
            kanban.icon = "";

            kanban.cover = "";
            kanban.startTime = 0;
            kanban.dueTime = 0;
            // The board and all three lists get Integer.MAX_VALUE. Because the lists share this
            // value, sortOrder alone does not decide their order among themselves.
            kanban.sortOrder = Integer.MAX_VALUE;
            kanban.syncTime = 0;
        }
        // The board row is written first, so the label, lists and cards written after it refer to
        // an id that already exists. With CONFLICT_REPLACE, a row that clashes on a key is deleted
        // and this one is inserted in its place.
        db.insert("KbKanbans", SQLiteDatabase.CONFLICT_REPLACE, kanban.toContentValues());

        // 标签（内置）
        final KbLabel builtInLabel = KbLabel.create(
                "内置",
                ColorPalettes.getPastelColors(context)[0],
                kanban,
                true);
        // The label is built from the kanban object, so it must come after kanban.id is set. Its
        // color takes entry 0 of the pastel palette, so that palette must not be empty. The id is
        // assigned after create and before the insert, so the stored row carries it, and a rerun
        // replaces that same row instead of adding a second built-in label.
        builtInLabel.id = 11601;        // 内置标签单独固定它的 ID
        db.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, builtInLabel.toContentValues());

        // 列表
        KbList listOne = new KbList();
        {
            // The list ids are 4 * 400 + 1 = 1601, then 1602 and 1603. The cards also use 1601 and
            // up, but they live in KbCards, so equal numbers in the two tables do not collide.
            listOne.id = 4 * 400 + 1;
            listOne.kanbanId = kanban.id;
            listOne.title = "文学与美学";
            listOne.backgroundColor = ContextCompat.getColor(context, 2131099907);
            listOne.textColor = ContextCompat.getColor(context, 2131099858);
            listOne.icon = "kb_lollipop32";
            listOne.sortOrder = Integer.MAX_VALUE;
            listOne.updateTime = 0;
        }
        db.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, listOne.toContentValues());

        // 卡片
        {
            KbCard card = new KbCard();
            // Card ids run in one sequence across the whole board, not per list. The first list
            // holds 1601 to 1622 (22 cards), the second 1623 to 1627, and the third 1628 to 1639.
            // A new card should take 1640. Reusing an id already listed here silently replaces
            // that card through CONFLICT_REPLACE.
            card.id = 4 * 400 + 1;
            card.kanbanId = kanban.id;
            // listOne is reassigned for the second and third lists. Each card block must therefore
            // stay after its own list's assignment and before the next one, or its cards attach to
            // the wrong list.
            card.listId = listOne.id;
            card.title = "《平凡的世界》";
            card.content = "";
            card.backgroundColor = ContextCompat.getColor(context, 2131099921);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.completed = 0;
            // Every card is written with position 0, so position alone does not decide the order
            // of cards within a list.
            card.position = 0;
            card.priority = 0;
            card.dueTime = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            // A fresh KbCard for every row keeps any field not set in this block from carrying the
            // previous card's value into the next insert.
            card = new KbCard();
            card.id = 4 * 400 + 2;
            card.kanbanId = kanban.id;
            card.listId = listOne.id;
            card.title = "《围城》";
            card.content = "";
            card.backgroundColor = ContextCompat.getColor(context, 2131099921);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.completed = 0;
            card.position = 0;
            card.priority = 0;
            card.dueTime = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.id = 4 * 400 + 3;
            card.kanbanId = kanban.id;
            card.listId = listOne.id;
            card.title = "《繁华》";
            card.content = "";
            card.backgroundColor = ContextCompat.getColor(context, 2131099921);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.completed = 0;
            card.position = 0;
            card.priority = 0;
            card.dueTime = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.id = 4 * 400 + 4;
            card.kanbanId = kanban.id;
            card.listId = listOne.id;
            card.title = "《一句顶一万句》";
            card.content = "";
            card.backgroundColor = ContextCompat.getColor(context, 2131099921);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.completed = 0;
            card.position = 0;
            card.priority = 0;
            card.dueTime = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.id = 4 * 400 + 5;
            card.kanbanId = kanban.id;
            card.listId = listOne.id;
            card.title = "《牵风记》";
            card.content = "";
            card.backgroundColor = ContextCompat.getColor(context, 2131099921);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.completed = 0;
            card.position = 0;
            card.priority = 0;
            card.dueTime = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.id = 4 * 400 + 6;
            card.kanbanId = kanban.id;
            card.listId = listOne.id;
            card.title = "《红楼梦》";
            card.content = "";
            card.backgroundColor = ContextCompat.getColor(context, 2131099921);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.completed = 0;
            card.position = 0;
            card.priority = 0;
            card.dueTime = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.id = 4 * 400 + 7;
            card.kanbanId = kanban.id;
            card.listId = listOne.id;
            card.title = "《四世同堂》";
            card.content = "";
            card.backgroundColor = ContextCompat.getColor(context, 2131099921);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.completed = 0;
            card.position = 0;
            card.priority = 0;
            card.dueTime = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.id = 4 * 400 + 8;
            card.kanbanId = kanban.id;
            card.listId = listOne.id;
            card.title = "《百年孤独》";
            card.content = "";
            card.backgroundColor = ContextCompat.getColor(context, 2131099921);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.completed = 0;
            card.position = 0;
            card.priority = 0;
            card.dueTime = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.id = 4 * 400 + 9;
            card.kanbanId = kanban.id;
            card.listId = listOne.id;
            card.title = "《小王子》";
            card.content = "";
            card.backgroundColor = ContextCompat.getColor(context, 2131099921);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.completed = 0;
            card.position = 0;
            card.priority = 0;
            card.dueTime = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.id = 4 * 400 + 10;
            card.kanbanId = kanban.id;
            card.listId = listOne.id;
            card.title = "《解忧杂货店》";
            card.content = "";
            card.backgroundColor = ContextCompat.getColor(context, 2131099921);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.completed = 0;
            card.position = 0;
            card.priority = 0;
            card.dueTime = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.id = 4 * 400 + 11;
            card.kanbanId = kanban.id;
            card.listId = listOne.id;
            card.title = "《呼兰河传》";
            card.content = "";
            card.backgroundColor = ContextCompat.getColor(context, 2131099921);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.completed = 0;
            card.position = 0;
            card.priority = 0;
            card.dueTime = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.id = 4 * 400 + 12;
            card.kanbanId = kanban.id;
            card.listId = listOne.id;
            card.title = "《白鹿原》";
            card.content = "";
            card.backgroundColor = ContextCompat.getColor(context, 2131099921);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.completed = 0;
            card.position = 0;
            card.priority = 0;
            card.dueTime = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.id = 4 * 400 + 13;
            card.kanbanId = kanban.id;
            card.listId = listOne.id;
            card.title = "《长恨歌》";
            card.content = "";
            card.backgroundColor = ContextCompat.getColor(context, 2131099921);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.completed = 0;
            card.position = 0;
            card.priority = 0;
            card.dueTime = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.id = 4 * 400 + 14;
            card.kanbanId = kanban.id;
            card.listId = listOne.id;
            card.title = "《霍乱时期的爱情》";
            card.content = "";
            card.backgroundColor = ContextCompat.getColor(context, 2131099921);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.completed = 0;
            card.position = 0;
            card.priority = 0;
            card.dueTime = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.id = 4 * 400 + 15;
            card.kanbanId = kanban.id;
            card.listId = listOne.id;
            card.title = "《月亮和六便士》";
            card.content = "";
            card.backgroundColor = ContextCompat.getColor(context, 2131099921);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.completed = 0;
            card.position = 0;
            card.priority = 0;
            card.dueTime = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.id = 4 * 400 + 16;
            card.kanbanId = kanban.id;
            card.listId = listOne.id;
            card.title = "《沈从文文集》";
            card.content = "";
            card.backgroundColor = ContextCompat.getColor(context, 2131099921);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.completed = 0;
            card.position = 0;
            card.priority = 0;
            card.dueTime = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.id = 4 * 400 + 17;
            card.kanbanId = kanban.id;
            card.listId = listOne.id;
            card.title = "《美的历程》";
            card.content = "";
            card.backgroundColor = ContextCompat.getColor(context, 2131099921);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.completed = 0;
            card.position = 0;
            card.priority = 0;
            card.dueTime = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.id = 4 * 400 + 18;
            card.kanbanId = kanban.id;
            card.listId = listOne.id;
            card.title = "《我们仨》";
            card.content = "";
            card.backgroundColor = ContextCompat.getColor(context, 2131099921);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.completed = 0;
            card.position = 0;
            card.priority = 0;
            card.dueTime = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.id = 4 * 400 + 19;
            card.kanbanId = kanban.id;
            card.listId = listOne.id;
            card.title = "《战争与和平》";
            card.content = "";
            card.backgroundColor = ContextCompat.getColor(context, 2131099921);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.completed = 0;
            card.position = 0;
            card.priority = 0;
            card.dueTime = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.id = 4 * 400 + 20;
            card.kanbanId = kanban.id;
            card.listId = listOne.id;
            card.title = "《西方美术史》";
            card.content = "";
            card.backgroundColor = ContextCompat.getColor(context, 2131099921);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.completed = 0;
            card.position = 0;
            card.priority = 0;
            card.dueTime = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.id = 4 * 400 + 21;
            card.kanbanId = kanban.id;
            card.listId = listOne.id;
            card.title = "《语言学的邀请》";
            card.content = "";
            card.backgroundColor = ContextCompat.getColor(context, 2131099921);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.completed = 0;
            card.position = 0;
            card.priority = 0;
            card.dueTime = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.id = 4 * 400 + 22;
            card.kanbanId = kanban.id;
            card.listId = listOne.id;
            card.title = "《季羡林谈人生》";
            card.content = "";
            card.backgroundColor = ContextCompat.getColor(context, 2131099921);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.completed = 0;
            card.position = 0;
            card.priority = 0;
            card.dueTime = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        }

        // The second list reuses the listOne variable. The first list's cards are already written,
        // so from here on listOne.id refers to 1602.
        listOne = new KbList();
        {
            // 4 * 400 + 2 = 1602.
            listOne.id = 4 * 400 + 2;
            listOne.kanbanId = kanban.id;
            listOne.title = "科学类";
            listOne.backgroundColor = ContextCompat.getColor(context, 2131099906);
            listOne.textColor = ContextCompat.getColor(context, 2131099858);
            listOne.icon = "kb_apple32";
            listOne.sortOrder = Integer.MAX_VALUE;
            listOne.updateTime = 0;
        }
        db.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, listOne.toContentValues());

        // 卡片
        {
            KbCard card = new KbCard();
            // 4 * 400 + 23 = 1623 continues straight on from the last card of the first list
            // (1622) rather than restarting.
            card.id = 4 * 400 + 23;
            card.kanbanId = kanban.id;
            card.listId = listOne.id;
            card.title = "《数学之美》";
            card.content = "";
            card.backgroundColor = ContextCompat.getColor(context, 2131099920);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.completed = 0;
            card.position = 0;
            card.priority = 0;
            card.dueTime = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.id = 4 * 400 + 24;
            card.kanbanId = kanban.id;
            card.listId = listOne.id;
            card.title = "《从一到无穷大》";
            card.content = "";
            card.backgroundColor = ContextCompat.getColor(context, 2131099920);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.completed = 0;
            card.position = 0;
            card.priority = 0;
            card.dueTime = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.id = 4 * 400 + 25;
            card.kanbanId = kanban.id;
            card.listId = listOne.id;
            card.title = "《时间简史》";
            card.content = "";
            card.backgroundColor = ContextCompat.getColor(context, 2131099920);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.completed = 0;
            card.position = 0;
            card.priority = 0;
            card.dueTime = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.id = 4 * 400 + 26;
            card.kanbanId = kanban.id;
            card.listId = listOne.id;
            card.title = "《爱的艺术》";
            card.content = "";
            card.backgroundColor = ContextCompat.getColor(context, 2131099920);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.completed = 0;
            card.position = 0;
            card.priority = 0;
            card.dueTime = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.id = 4 * 400 + 27;
            card.kanbanId = kanban.id;
            card.listId = listOne.id;
            card.title = "《三体》";
            card.content = "";
            card.backgroundColor = ContextCompat.getColor(context, 2131099920);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.completed = 0;
            card.position = 0;
            card.priority = 0;
            card.dueTime = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        }

        // The third list again reuses listOne. The cards of the second list must already be
        // inserted at this point.
        listOne = new KbList();
        {
            // 4 * 400 + 3 = 1603.
            listOne.id = 4 * 400 + 3;
            listOne.kanbanId = kanban.id;
            listOne.title = "社科与历史";
            listOne.backgroundColor = ContextCompat.getColor(context, 2131099907);
            listOne.textColor = ContextCompat.getColor(context, 2131099858);
            listOne.icon = "kb_apple32";
            listOne.sortOrder = Integer.MAX_VALUE;
            listOne.updateTime = 0;
        }
        db.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, listOne.toContentValues());

        // 卡片
        {
            KbCard card = new KbCard();
            // 4 * 400 + 28 = 1628 follows the second list's last card (1627). The block ends at
            // 1639.
            card.id = 4 * 400 + 28;
            card.kanbanId = kanban.id;
            card.listId = listOne.id;
            card.title = "《如何阅读一本书》";
            card.content = "";
            card.backgroundColor = ContextCompat.getColor(context, 2131099921);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.completed = 0;
            card.position = 0;
            card.priority = 0;
            card.dueTime = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.id = 4 * 400 + 29;
            card.kanbanId = kanban.id;
            card.listId = listOne.id;
            card.title = "《资本论》";
            card.content = "";
            card.backgroundColor = ContextCompat.getColor(context, 2131099921);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.completed = 0;
            card.position = 0;
            card.priority = 0;
            card.dueTime = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.id = 4 * 400 + 30;
            card.kanbanId = kanban.id;
            card.listId = listOne.id;
            card.title = "《经济学原理》";
            card.content = "";
            card.backgroundColor = ContextCompat.getColor(context, 2131099921);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.completed = 0;
            card.position = 0;
            card.priority = 0;
            card.dueTime = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.id = 4 * 400 + 31;
            card.kanbanId = kanban.id;
            card.listId = listOne.id;
            card.title = "《人类简史》";
            card.content = "";
            card.backgroundColor = ContextCompat.getColor(context, 2131099921);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.completed = 0;
            card.position = 0;
            card.priority = 0;
            card.dueTime = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.id = 4 * 400 + 32;
            card.kanbanId = kanban.id;
            card.listId = listOne.id;
            card.title = "《学会提问》";
            card.content = "";
            card.backgroundColor = ContextCompat.getColor(context, 2131099921);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.completed = 0;
            card.position = 0;
            card.priority = 0;
            card.dueTime = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.id = 4 * 400 + 33;
            card.kanbanId = kanban.id;
            card.listId = listOne.id;
            card.title = "《乡土中国》";
            card.content = "";
            card.backgroundColor = ContextCompat.getColor(context, 2131099921);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.completed = 0;
            card.position = 0;
            card.priority = 0;
            card.dueTime = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.id = 4 * 400 + 34;
            card.kanbanId = kanban.id;
            card.listId = listOne.id;
            card.title = "《理想国》";
            card.content = "";
            card.backgroundColor = ContextCompat.getColor(context, 2131099921);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.completed = 0;
            card.position = 0;
            card.priority = 0;
            card.dueTime = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.id = 4 * 400 + 35;
            card.kanbanId = kanban.id;
            card.listId = listOne.id;
            card.title = "《思考，快与慢》";
            card.content = "";
            card.backgroundColor = ContextCompat.getColor(context, 2131099921);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.completed = 0;
            card.position = 0;
            card.priority = 0;
            card.dueTime = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.id = 4 * 400 + 36;
            card.kanbanId = kanban.id;
            card.listId = listOne.id;
            card.title = "《应物兄》";
            card.content = "";
            card.backgroundColor = ContextCompat.getColor(context, 2131099921);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.completed = 0;
            card.position = 0;
            card.priority = 0;
            card.dueTime = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.id = 4 * 400 + 37;
            card.kanbanId = kanban.id;
            card.listId = listOne.id;
            card.title = "《心理学与生活》";
            card.content = "";
            card.backgroundColor = ContextCompat.getColor(context, 2131099921);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.completed = 0;
            card.position = 0;
            card.priority = 0;
            card.dueTime = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.id = 4 * 400 + 38;
            card.kanbanId = kanban.id;
            card.listId = listOne.id;
            card.title = "《万历十五年》";
            card.content = "";
            card.backgroundColor = ContextCompat.getColor(context, 2131099921);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.completed = 0;
            card.position = 0;
            card.priority = 0;
            card.dueTime = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            card = new KbCard();
            card.id = 4 * 400 + 39;
            card.kanbanId = kanban.id;
            card.listId = listOne.id;
            card.title = "《全球通史》";
            card.content = "";
            card.backgroundColor = ContextCompat.getColor(context, 2131099921);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.archived = 0;
            card.completed = 0;
            card.position = 0;
            card.priority = 0;
            card.dueTime = 0;
            card.remindTime = 0;
            db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        }
    }
}
