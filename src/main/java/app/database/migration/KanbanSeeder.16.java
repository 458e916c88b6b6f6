package app.database.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.core.content.ContextCompat;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.bytedance.sdk.openadsdk.R;

import app.account.ColorPalettes;

/**
 * 看板种子。
 */
public abstract class KanbanSeeder {
    /**
     * 建立 GRAI 定期复盘看板，以及它的列表、便笺、标签和清单。
     *
     * <p>GRAI 包含四个步骤：目标（Goal）、结果（Result）、分析（Analysis）、结论（Insight）。
     *
     * @param context 用于获取颜色资源
     * @param db      SQLite 数据库引用
     */
    public static void seedGraiBoard(Context context, SupportSQLiteDatabase db) {
        // This runs before any insert, so whatever it removes for board 7 is replaced by the fresh
        // rows below rather than mixed with them. The argument must stay equal to the id set on
        // the board.
        deleteKanban(db, /* k_id */ 7L);

        KbKanbanBlock:
        {
        }
        // This id is copied into every list, card, checklist and item below through k7.id, so the
        // whole tree follows if it changes. The argument of the delete call above does not follow
        // and must be changed by hand.
        Kanban k7 = new Kanban();
        k7.id = 7;
        k7.title = "GRAI定期复盘";
        k7.type = 1;
        k7.description = "用GRAI方法对过往目标结果复盘总结经验教训。";
        k7.archived = 0;
        k7.starred = 0;
        k7.createdTime = 0L;
        k7.modifiedTime = 0L;
        k7.backgroundColor = ContextCompat.getColor(context, 2131099910);
        k7.foregroundColor = ContextCompat.getColor(context, R.color.white);
        k7.icon = "";
        k7.coverImage = "";
        k7.startTime = 0;
        k7.dueTime = 0L;
        // Nothing may be added to this value. Integer.MAX_VALUE + 1 wraps to -2147483648 and would
        // move the item to the other end of any ordering.
        k7.position = Integer.MAX_VALUE - 0;
        k7.deletedTime = 0L;
        // CONFLICT_REPLACE overwrites a row whose id already exists instead of failing. Together
        // with the fixed ids below, a second run gives the same rows, not duplicates or an error.
        db.insert("KbKanbans", SQLiteDatabase.CONFLICT_REPLACE, k7.toContentValues());

        // Index 0 likewise requires a non-empty pastel palette.
        KbLabel kp = KbLabel.create("内置", ColorPalettes.getPastelColors(context)[0], k7, true);
        // The factory's id is overwritten with a fixed one so that reseeding replaces this label.
        // Label ids 10701 to 10706 are all used here, so new ones need an unused number.
        kp.id = 10701;
        db.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, kp.toContentValues());

        // ---- 目标回顾 ----
        KbList l701 = new KbList();
        // List ids 701 to 704 and card ids 701 to 710 sit in different tables, so the same number
        // in both does not clash.
        l701.id = 701;
        l701.kanbanId = k7.id;
        l701.title = "目标回顾(Goal)";
        l701.backgroundColor = ContextCompat.getColor(context, 2131099910);
        l701.foregroundColor = ContextCompat.getColor(context, R.color.white);
        l701.icon = "kb_brain32";
        // All four lists use the same position, Integer.MAX_VALUE, so position alone does not fix
        // their order relative to each other.
        l701.position = Integer.MAX_VALUE - 0;
        l701.modifiedTime = 0;
        db.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, l701.toContentValues());

        // The board is inserted first, then each list before its cards and each card before its
        // labels and checklist. Every id a row refers to is therefore already written when that
        // row is inserted.
        KbCard c701 = new KbCard();
        c701.id = 701;
        c701.kanbanId = k7.id;
        c701.listId = l701.id;
        c701.title = "什么是GRAI？";
        c701.content = "GRAI = 目标(Goal) + 结果(Result) + 分析(Analysis) + 结论(Insight)。\n" +
                "通过回顾过往目标和评估取得的成果，分析成功与不足，进而确定下一步的成长方向。";
        c701.backgroundColor = ContextCompat.getColor(context, 2131099861);
        c701.foregroundColor = ContextCompat.getColor(context, R.color.white);
        c701.checklistCount = 0;
        c701.attachmentCount = 0;
        c701.commentCount = 0;
        c701.archived = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, c701.toContentValues());

        KbLabel lab10702 = new KbLabel();
        lab10702.id = 10702;
        // These labels hang off a card id, not the board id. Each one must name the card inserted
        // just before it: 701, 702, 704, 706 and 709.
        lab10702.ownerId = c701.id;
        lab10702.ownerType = 4;
        lab10702.color = ContextCompat.getColor(context, 2131099861); // 和便签背景色一致
        lab10702.name = "说明";
        db.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, lab10702.toContentValues());

        KbCard c702 = new KbCard();
        c702.id = 702;
        c702.kanbanId = k7.id;
        c702.listId = l701.id;
        c702.title = "说明";
        c702.content = "请添加便笺列出回顾的目标。";
        c702.backgroundColor = ContextCompat.getColor(context, 2131099861);
        c702.foregroundColor = ContextCompat.getColor(context, R.color.white);
        c702.checklistCount = 0;
        c702.attachmentCount = 0;
        c702.commentCount = 0;
        c702.archived = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, c702.toContentValues());

        KbLabel lab10703 = new KbLabel();
        lab10703.id = 10703;
        lab10703.ownerId = c702.id;
        lab10703.ownerType = 4;
        lab10703.color = ContextCompat.getColor(context, 2131099861); // 和便签背景色一致
        lab10703.name = "说明";
        db.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, lab10703.toContentValues());

        KbCard c703 = new KbCard();
        c703.id = 703;
        c703.kanbanId = k7.id;
        c703.listId = l701.id;
        c703.title = "回顾目标-1";
        c703.content = "请列出回顾目标详情。";
        // Index 0 assumes the accent palette is never empty. An empty array would throw
        // ArrayIndexOutOfBoundsException before the insert runs.
        c703.backgroundColor = ColorPalettes.getAccentColors(context)[0];
        c703.foregroundColor = ContextCompat.getColor(context, R.color.white);
        c703.checklistCount = 0;
        c703.attachmentCount = 0;
        c703.commentCount = 0;
        c703.archived = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, c703.toContentValues());

        // ---- 评估结果 ----
        KbList l702 = new KbList();
        l702.id = 702;
        l702.kanbanId = k7.id;
        l702.title = "评估结果(Result)";
        l702.backgroundColor = ContextCompat.getColor(context, 2131099906);
        l702.foregroundColor = ContextCompat.getColor(context, R.color.white);
        l702.icon = "kb_apple32";
        l702.position = Integer.MAX_VALUE;
        l702.modifiedTime = 0;
        db.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, l702.toContentValues());

        KbCard c704 = new KbCard();
        c704.id = 704;
        c704.kanbanId = k7.id;
        c704.listId = l702.id;
        c704.title = "说明";
        c704.content = "请添加便笺评估结果与目标的差距。";
        c704.backgroundColor = ContextCompat.getColor(context, 2131099861);
        c704.foregroundColor = ContextCompat.getColor(context, R.color.white);
        c704.checklistCount = 0;
        c704.attachmentCount = 0;
        c704.commentCount = 0;
        c704.archived = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, c704.toContentValues());

        KbLabel lab10704 = new KbLabel();
        lab10704.id = 10704;
        lab10704.ownerId = c704.id;
        lab10704.ownerType = 4;
        lab10704.color = ContextCompat.getColor(context, 2131099861); // 和便签背景色一致
        lab10704.name = "说明";
        db.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, lab10704.toContentValues());

        KbCard c705 = new KbCard();
        c705.id = 705;
        c705.kanbanId = k7.id;
        c705.listId = l702.id;
        c705.title = "目标结果-1";
        c705.content = "请分析并指出结果评估结论：未达预期、达到预期或超出预期。";
        c705.backgroundColor = ColorPalettes.getAccentColors(context)[0];
        c705.foregroundColor = ContextCompat.getColor(context, R.color.white);
        c705.checklistCount = 0;
        c705.attachmentCount = 0;
        c705.commentCount = 0;
        c705.archived = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, c705.toContentValues());

        // ---- 分析原因 ----
        KbList l703 = new KbList();
        l703.id = 703;
        l703.kanbanId = k7.id;
        l703.title = "分析原因(Analysis)";
        l703.backgroundColor = ContextCompat.getColor(context, 2131099913);
        l703.foregroundColor = ContextCompat.getColor(context, R.color.white);
        l703.icon = "kb_shovel32";
        l703.position = Integer.MAX_VALUE;
        l703.modifiedTime = 0;
        db.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, l703.toContentValues());

        KbCard c706 = new KbCard();
        c706.id = 706;
        c706.kanbanId = k7.id;
        c706.listId = l703.id;
        c706.title = "说明";
        c706.content = "请添加便笺列出亮点和不足，并分析主观和客观原因。";
        c706.backgroundColor = ContextCompat.getColor(context, 2131099861);
        c706.foregroundColor = ContextCompat.getColor(context, R.color.white);
        c706.checklistCount = 0;
        c706.attachmentCount = 0;
        c706.commentCount = 0;
        c706.archived = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, c706.toContentValues());

        KbLabel lab10705 = new KbLabel();
        lab10705.id = 10705;
        lab10705.ownerId = c706.id;
        lab10705.ownerType = 4;
        lab10705.color = ContextCompat.getColor(context, 2131099861); // 和便签背景色一致
        lab10705.name = "说明";
        db.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, lab10705.toContentValues());

        KbCard c707 = new KbCard();
        c707.id = 707;
        c707.kanbanId = k7.id;
        c707.listId = l703.id;
        c707.title = "亮点-1";
        c707.content = "请指出产生亮点的主观和客观原因。";
        c707.backgroundColor = ColorPalettes.getAccentColors(context)[0];
        c707.foregroundColor = ContextCompat.getColor(context, R.color.white);
        c707.checklistCount = 0;
        c707.attachmentCount = 0;
        c707.commentCount = 0;
        c707.archived = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, c707.toContentValues());

        KbCard c708 = new KbCard();
        c708.id = 708;
        c708.kanbanId = k7.id;
        c708.listId = l703.id;
        c708.title = "不足-1";
        c708.content = "请指出造成不足的主观和客观原因。";
        c708.backgroundColor = ColorPalettes.getAccentColors(context)[0];
        c708.foregroundColor = ContextCompat.getColor(context, R.color.white);
        c708.checklistCount = 0;
        c708.attachmentCount = 0;
        c708.commentCount = 0;
        c708.archived = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, c708.toContentValues());

        // ---- 总结经验 ----
        KbList l704 = new KbList();
        l704.id = 704;
        l704.kanbanId = k7.id;
        l704.title = "总结经验(Insight)";
        l704.backgroundColor = ContextCompat.getColor(context, 2131099911);
        l704.foregroundColor = ContextCompat.getColor(context, R.color.white);
        l704.icon = "kb_eye32";
        l704.position = Integer.MAX_VALUE;
        l704.modifiedTime = 0;
        db.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, l704.toContentValues());

        KbCard c709 = new KbCard();
        c709.id = 709;
        c709.kanbanId = k7.id;
        c709.listId = l704.id;
        c709.title = "说明";
        c709.content = "请添加便笺列出经验教训，以及下一步举措。";
        c709.backgroundColor = ContextCompat.getColor(context, 2131099861);
        c709.foregroundColor = ContextCompat.getColor(context, R.color.white);
        c709.checklistCount = 0;
        c709.attachmentCount = 0;
        c709.commentCount = 0;
        c709.archived = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, c709.toContentValues());

        KbLabel lab10706 = new KbLabel();
        lab10706.id = 10706;
        lab10706.ownerId = c709.id;
        lab10706.ownerType = 4;
        lab10706.color = ContextCompat.getColor(context, 2131099861); // 和便签背景色一致
        lab10706.name = "说明";
        db.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, lab10706.toContentValues());

        KbCard c710 = new KbCard();
        c710.id = 710;
        c710.kanbanId = k7.id;
        c710.listId = l704.id;
        c710.title = "改进举措-1";
        c710.content = "请列出针对不足的改进行动说明。";
        c710.backgroundColor = ColorPalettes.getAccentColors(context)[0];
        c710.foregroundColor = ContextCompat.getColor(context, R.color.white);
        // This must equal the number of checklists inserted for card 710 below, which is one (id
        // 701).
        c710.checklistCount = 1;
        c710.attachmentCount = 0;
        c710.commentCount = 0;
        c710.archived = 0;
        db.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, c710.toContentValues());

        // ---- 清单及项目 ----
        KbChecklist c701l2 = new KbChecklist();
        // Checklist id 701 and item ids 701 and 702 reuse numbers from the lists and cards. Each
        // table keeps its own ids.
        c701l2.id = 701;
        c701l2.kanbanId = k7.id;
        // The checklist repeats the board, list and card of its parent card, so these must match
        // card 710: board 7 and list 704.
        c701l2.listId = l704.id;
        c701l2.cardId = c710.id;
        c701l2.title = "改进举措：";
        // This must equal the number of items inserted for checklist 701 below, which is two (ids
        // 701 and 702). Adding or removing an item means changing this count.
        c701l2.itemCount = 2;
        c701l2.checkedCount = 0;
        db.insert("KbChecklists", SQLiteDatabase.CONFLICT_REPLACE, c701l2.toContentValues());

        ChecklistItem i701 = new ChecklistItem();
        i701.id = 701;
        i701.kanbanId = k7.id;
        // Each item repeats the full chain from board to checklist. Every id here must match the
        // rows above, or the item will point at rows it does not belong to.
        i701.listId = l704.id;
        i701.cardId = c710.id;
        i701.checklistId = c701l2.id;
        i701.text = "措施-1";
        i701.status = 1;
        db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, i701.toContentValues());

        ChecklistItem i702 = new ChecklistItem();
        i702.id = 702;
        i702.kanbanId = k7.id;
        i702.listId = l704.id;
        i702.cardId = c710.id;
        i702.checklistId = c701l2.id;
        i702.text = "措施-2";
        i702.status = 1;
        db.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, i702.toContentValues());
    }
}
