package app.database.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.core.content.ContextCompat;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.bytedance.sdk.openadsdk.R;

import app.account.ColorPalettes;
import app.util.Utilities;

// Seeds the built-in sample boards: the review board and the weekly plan board.
public abstract class KanbanSeeder {
    /**
     * Rebuilds board 3 with fixed ids so a rerun writes the same rows. Lists and cards use 300 + n
     * and labels use 10300 + n. For example, the board label is 10301 and the third list is 303.
     * Keep these ranges apart from board 4's 4xx and 104xx ids.
     */
    public static void insertReviewBoard(Context context, SupportSQLiteDatabase database) {
        long kanbanId = 3;
        // This runs before any insert, so whatever it removes cannot include the rows written
        // below.
        deleteKanban(database, kanbanId);
        Kanban kanban = new Kanban();
        kanban.id = kanbanId;
        kanban.templateType = 1;
        kanban.name = "回顾复盘";
        kanban.description = "阶段性工作总结汇报或项目计划复盘。";
        kanban.status = 0;
        kanban.archived = 0;
        kanban.startDate = 0;
        kanban.endDate = 0;
        kanban.frameColor = ContextCompat.getColor(context, 2131099906);
        kanban.boardColor = ContextCompat.getColor(context, R.color.white);
        kanban.boardDrawableName = "";
        kanban.rrule = "";
        kanban.eventId = 0;
        kanban.reminderId = 0;
        kanban.customOrder = Integer.MAX_VALUE;
        kanban.lastModified = 0;
        // With CONFLICT_REPLACE, a row that clashes with an existing one replaces it instead of
        // failing the insert. This is what lets seeding run again over the same fixed ids.
        database.insert("KbKanbans", SQLiteDatabase.CONFLICT_REPLACE, kanban.toContentValues());
        // Index 0 requires the pastel palette to be non-empty. The id that create assigns is
        // overwritten with the fixed 10301 before the insert, so reseeding replaces this label
        // instead of adding a second one.
        KbLabel kbLabel = KbLabel.create("内置", ColorPalettes.getPastelColors(context)[0], kanban, true);
        kbLabel.id = 10301L;
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, kbLabel.toContentValues());
        KbList kbList = new KbList();
        kbList.listId = 301L;
        // Children copy the parent's id from the object, so kanban.id must be assigned before this
        // line. The same holds for kbList.listId before the card block.
        kbList.kanbanId = kanban.id;
        kbList.name = "取得的成绩";
        kbList.headColor = ContextCompat.getColor(context, 2131099917);
        kbList.bodyColor = ContextCompat.getColor(context, R.color.white);
        kbList.headImageRscName = "kb_happy32";
        kbList.customOrder = Integer.MAX_VALUE;
        kbList.lastModified = 0;
        // The brace after the insert opens a plain block. It scopes kbCard and label so that each
        // list's block can declare them again.
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, kbList.toContentValues());{
            KbCard kbCard = new KbCard();
            kbCard.cardId = 301;
            kbCard.kanbanId = kanban.id;
            // This reads the current kbList, so the card block must stay ahead of the reassignment
            // to the next list.
            kbCard.listId = kbList.listId;
            kbCard.name = "亮点1";
            kbCard.description = "狠狠炫耀主观成绩";
            kbCard.frameColor = ColorPalettes.getAccentColors(context)[0];
            kbCard.boardColor = ContextCompat.getColor(context, R.color.white);
            kbCard.listCount = 0;
            kbCard.listDoneCount = 0;
            kbCard.status = 0;
            kbCard.commentCount = 0;
            database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, kbCard.toContentValues());{
                KbLabel label;
                label = new KbLabel();
                label.id = 10302;
                // ownerId takes the card id, so this label belongs to card 301. Every card label
                // here uses type 4, while the board label comes from KbLabel.create.
                label.ownerId = kbCard.cardId;
                label.type = 4;
                label.color = ContextCompat.getColor(context, 2131099917);
                label.name = "优势";
                database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
            }
        }
        kbList = new KbList();
        kbList.listId = 302;
        kbList.kanbanId = kanban.id;
        kbList.name = "遇到的困难";
        kbList.headColor = ContextCompat.getColor(context, 2131099916);
        kbList.bodyColor = ContextCompat.getColor(context, R.color.white);
        kbList.headImageRscName = "kb_angry32";
        kbList.customOrder = Integer.MAX_VALUE;
        kbList.lastModified = 0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, kbList.toContentValues());{
            KbCard kbCard = new KbCard();
            kbCard.cardId = 302;
            kbCard.kanbanId = kanban.id;
            kbCard.listId = kbList.listId;
            kbCard.name = "困难1";
            kbCard.description = "弱弱抱怨客观局限";
            kbCard.frameColor = ColorPalettes.getAccentColors(context)[0];
            kbCard.boardColor = ContextCompat.getColor(context, R.color.white);
            kbCard.listCount = 0;
            kbCard.listDoneCount = 0;
            kbCard.status = 0;
            kbCard.commentCount = 0;
            database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, kbCard.toContentValues());{
                KbLabel label;
                label = new KbLabel();
                label.id = 10303;
                label.ownerId = kbCard.cardId;
                label.type = 4;
                label.color = ContextCompat.getColor(context, 2131099861);
                label.name = "障碍";
                database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
            }
        }
        kbList = new KbList();
        kbList.listId = 303;
        kbList.kanbanId = kanban.id;
        kbList.name = "待改进之处";
        kbList.headColor = ContextCompat.getColor(context, 2131099915);
        kbList.bodyColor = ContextCompat.getColor(context, R.color.white);
        kbList.headImageRscName = "kb_sad32";
        kbList.customOrder = Integer.MAX_VALUE;
        kbList.lastModified = 0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, kbList.toContentValues());{
            KbCard kbCard = new KbCard();
            kbCard.cardId = 303;
            kbCard.kanbanId = kanban.id;
            kbCard.listId = kbList.listId;
            kbCard.name = "不足1";
            kbCard.description = "谦谦彰显进取精神";
            kbCard.frameColor = ColorPalettes.getAccentColors(context)[0];
            kbCard.boardColor = ContextCompat.getColor(context, R.color.white);
            kbCard.listCount = 0;
            kbCard.listDoneCount = 0;
            kbCard.status = 0;
            kbCard.commentCount = 0;
            database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, kbCard.toContentValues());{
                KbLabel label;
                label = new KbLabel();
                label.id = 10304;
                label.ownerId = kbCard.cardId;
                label.type = 4;
                label.color = ContextCompat.getColor(context, 2131099926);
                label.name = "劣势";
                database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
            }
        }
        kbList = new KbList();
        kbList.listId = 304;
        kbList.kanbanId = kanban.id;
        kbList.name = "下一步计划";
        kbList.headColor = ContextCompat.getColor(context, 2131099913);
        kbList.bodyColor = ContextCompat.getColor(context, R.color.white);
        kbList.headImageRscName = "kb_brain32";
        kbList.customOrder = Integer.MAX_VALUE;
        kbList.lastModified = 0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, kbList.toContentValues());{
            KbCard kbCard = new KbCard();
            kbCard.cardId = 304;
            kbCard.kanbanId = kanban.id;
            kbCard.listId = kbList.listId;
            kbCard.name = "目标1";
            kbCard.description = "重重描画成长空间";
            kbCard.frameColor = ColorPalettes.getAccentColors(context)[0];
            kbCard.boardColor = ContextCompat.getColor(context, R.color.white);
            kbCard.listCount = 0;
            kbCard.listDoneCount = 0;
            kbCard.status = 0;
            kbCard.commentCount = 0;
            database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, kbCard.toContentValues());{
                KbLabel label;
                label = new KbLabel();
                label.id = 10305;
                label.ownerId = kbCard.cardId;
                label.type = 4;
                label.color = ContextCompat.getColor(context, 2131099906);
                label.name = "目标";
                database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
            }
        }
    }

    /**
     * Rebuilds board 4 in the same pattern, with lists 401–407, card 401 and labels 10401–10402.
     * Only Monday's list receives a sample card; the other six lists start empty.
     */
    public static void insertWeeklyBoard(Context context, SupportSQLiteDatabase database) {
        long kanbanId = 4;
        deleteKanban(database, kanbanId);

        Kanban kanban = new Kanban();
        kanban.id = kanbanId;
        kanban.templateType = 1;
        kanban.name = "周计划";
        kanban.description = "7个便笺管理区计划一周七天的任务安排。";
        kanban.status = 0;
        kanban.archived = 0;
        // endDate reads the clock a second time. The stored span is therefore 604,800,000 ms (7 ×
        // 24 × 60 × 60 × 1000) plus whatever time passes between the two reads. Board 3 leaves
        // both dates at 0.
        kanban.startDate = Utilities.currentTimeMillis();
        // Ends one week (in milliseconds) after the start.
        kanban.endDate = Utilities.currentTimeMillis() + 604800000L;
        kanban.frameColor = ContextCompat.getColor(context, 2131099907);
        kanban.boardColor = ContextCompat.getColor(context, R.color.white);
        kanban.boardDrawableName = "";
        kanban.rrule = "";
        kanban.eventId = 0;
        kanban.reminderId = 0;
        // Board 3 sets customOrder to Integer.MAX_VALUE, while this board sets it to 4.
        kanban.customOrder = 4;
        kanban.lastModified = 0;
        database.insert("KbKanbans", SQLiteDatabase.CONFLICT_REPLACE, kanban.toContentValues());

        KbLabel kbLabel = KbLabel.create("内置", ColorPalettes.getPastelColors(context)[0], kanban, true);
        kbLabel.id = 10401L;
        database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, kbLabel.toContentValues());

        KbList kbList = new KbList();
        kbList.listId = 401L;
        kbList.kanbanId = kanban.id;
        kbList.name = "周一";
        kbList.headColor = ContextCompat.getColor(context, 2131099919);
        // All seven day lists share this body color resource. Only the head color and head image
        // differ from day to day.
        kbList.bodyColor = ContextCompat.getColor(context, 2131099858);
        kbList.headImageRscName = "kb_sun32";
        // Every day list gets the same customOrder, so this field alone does not distinguish their
        // order.
        kbList.customOrder = Integer.MAX_VALUE;
        kbList.lastModified = 0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, kbList.toContentValues());{
            KbCard kbCard = new KbCard();
            kbCard.cardId = 401;
            kbCard.kanbanId = kanban.id;
            kbCard.listId = kbList.listId;
            kbCard.name = "要做的事-1";
            kbCard.description = "无论工作学习，还是生活娱乐，请添加更多便笺设计您本周每一天的计划吧。";
            kbCard.frameColor = ColorPalettes.getAccentColors(context)[0];
            kbCard.boardColor = ContextCompat.getColor(context, R.color.white);
            kbCard.listCount = 0;
            kbCard.listDoneCount = 0;
            kbCard.status = 0;
            kbCard.commentCount = 0;
            database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, kbCard.toContentValues());{
                KbLabel label;
                label = new KbLabel();
                label.id = 10402;
                label.ownerId = kbCard.cardId;
                label.type = 4;
                label.color = ContextCompat.getColor(context, 2131099905);
                label.name = "优势";
                database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
            }
        }
        kbList = new KbList();
        kbList.listId = 402L;
        kbList.kanbanId = kanban.id;
        kbList.name = "周二";
        kbList.headColor = ContextCompat.getColor(context, 2131099920);
        kbList.bodyColor = ContextCompat.getColor(context, 2131099858);
        kbList.headImageRscName = "kb_moon32";
        kbList.customOrder = Integer.MAX_VALUE;
        kbList.lastModified = 0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, kbList.toContentValues());

        kbList = new KbList();
        kbList.listId = 403L;
        kbList.kanbanId = kanban.id;
        kbList.name = "周三";
        kbList.headColor = ContextCompat.getColor(context, 2131099921);
        kbList.bodyColor = ContextCompat.getColor(context, 2131099858);
        kbList.headImageRscName = "kb_star32";
        kbList.customOrder = Integer.MAX_VALUE;
        kbList.lastModified = 0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, kbList.toContentValues());

        kbList = new KbList();
        kbList.listId = 404L;
        kbList.kanbanId = kanban.id;
        kbList.name = "周四";
        kbList.headColor = ContextCompat.getColor(context, 2131099922);
        kbList.bodyColor = ContextCompat.getColor(context, 2131099858);
        kbList.headImageRscName = "kb_cloud32";
        kbList.customOrder = Integer.MAX_VALUE;
        kbList.lastModified = 0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, kbList.toContentValues());

        kbList = new KbList();
        kbList.listId = 405L;
        kbList.kanbanId = kanban.id;
        kbList.name = "周五";
        kbList.headColor = ContextCompat.getColor(context, 2131099923);
        kbList.bodyColor = ContextCompat.getColor(context, 2131099858);
        kbList.headImageRscName = "kb_flower32";
        kbList.customOrder = Integer.MAX_VALUE;
        kbList.lastModified = 0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, kbList.toContentValues());

        kbList = new KbList();
        kbList.listId = 406L;
        kbList.kanbanId = kanban.id;
        kbList.name = "周六";
        kbList.headColor = ContextCompat.getColor(context, 2131099924);
        kbList.bodyColor = ContextCompat.getColor(context, 2131099858);
        kbList.headImageRscName = "kb_apple32";
        kbList.customOrder = Integer.MAX_VALUE;
        kbList.lastModified = 0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, kbList.toContentValues());

        kbList = new KbList();
        kbList.listId = 407L;
        kbList.kanbanId = kanban.id;
        kbList.name = "周日";
        kbList.headColor = ContextCompat.getColor(context, 2131099925);
        kbList.bodyColor = ContextCompat.getColor(context, 2131099858);
        kbList.headImageRscName = "kb_banana32";
        kbList.customOrder = Integer.MAX_VALUE;
        kbList.lastModified = 0;
        database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, kbList.toContentValues());
    }
}
