package app.database.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.core.content.ContextCompat;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.bytedance.sdk.openadsdk.R;

import app.account.ColorPalettes;

// Fills the preset exam-review kanban board with its labels, lists, cards and checklists.
public abstract class KanbanSeeder {

    /**
     * Rebuilds the preset board from fixed ids. Every insert uses CONFLICT_REPLACE, so running
     * this again overwrites rows that have the same id in the same table instead of adding
     * duplicates.
     */
    public static void insertSampleData(Context context, SupportSQLiteDatabase database) {
        // Child ids are literals, not derived from this value: lists, cards and checklists use 801
        // and up, items 801 to 809, and labels 10801 to 10804. Changing KANBAN_ID alone leaves
        // those ids unchanged.
        final long KANBAN_ID = 8L;

        // delete preset kanban if it exists
        deleteKanban(database, KANBAN_ID);
        {
            var kb = new Kanban();
            kb.id = KANBAN_ID;
            kb.status = 1;
            kb.title = "备考复习";
            kb.description = "多学科复习进度管理，轻松应对各类考试。";
            kb.labelStyle = 0;
            kb.listStyle = 0;
            // Chained assignment sets both timestamps to 0L.
            kb.createTime = kb.modifyTime = 0L;
            kb.backgroundColor = ContextCompat.getColor(context, 2131099911);
            kb.textColor = ContextCompat.getColor(context, R.color.white);
            kb.backgroundImage = "";
            kb.remark = "";
            kb.reminderTime = kb.deadline = 0L;
            kb.sortOrder = Integer.MAX_VALUE;
            kb.pinTime = 0L;
            database.insert("KbKanbans", SQLiteDatabase.CONFLICT_REPLACE, kb.toContentValues());

            // 插入标签
            var lbl = KbLabel.create("内置", ColorPalettes.getPastelColors(context)[0], kb, true);
            // Assigned after KbLabel.create, so the fixed id is the one written. That lets a rerun
            // replace this label rather than add another.
            lbl.id = 10801L;
            database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, lbl.toContentValues());

            // 插入清单
            var list = new KbList();
            list.id = 801L;
            // Depends on kb.id already being set to KANBAN_ID above. Every row below copies its
            // kanbanId from kb.id.
            list.kanbanId = kb.id;
            list.title = "科目";
            list.backgroundColor = ContextCompat.getColor(context, 2131099910);
            list.textColor = ContextCompat.getColor(context, R.color.white);
            list.icon = "kb_flower32";
            list.updateTime = 0L;
            // All three lists are given the same sortOrder, Integer.MAX_VALUE, so this field alone
            // does not separate them.
            list.sortOrder = Integer.MAX_VALUE;
            database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, list.toContentValues());

            // 插入便签
            var card = new KbCard();
            // Card 801 has the same number as list 801. This does not clash, because SQLite checks
            // REPLACE conflicts per table, not across tables.
            card.id = 801L;
            card.kanbanId = kb.id;
            card.listId = list.id;
            card.title = "说明";
            card.content = "为您要备考的每个科目分别创建一个便笺，全面掌控整体复习进度。";
            card.backgroundColor = ContextCompat.getColor(context, 2131099861);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.maxLabels = 0;
            // Chained assignment sets all three countdown fields to 0.
            card.countdownMode = card.countdownStart = card.countdownEnd = 0;
            database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            // Ties this label to the note card through cardId, using the same color as that card.
            // It reuses id values from the 108xx range, which the board label 10801 starts.
            var l = new KbLabel();
            l.id = 10802L;
            l.cardId = card.id;
            l.type = 4;
            l.color = ContextCompat.getColor(context, 2131099861);
            l.name = "说明";
            database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, l.toContentValues());

            card = new KbCard();
            // Keeps the id in cardId because card is reassigned for each subject. The checklist
            // and items below are linked through cardId, not card.id.
            long cardId = card.id = 802L;
            card.kanbanId = kb.id;
            card.listId = list.id;
            card.title = "科目-1";
            card.content = "目标或要点描述。";
            // All three subject cards take the first accent color, so they look the same until the
            // user changes them.
            card.backgroundColor = ColorPalettes.getAccentColors(context)[0];
            card.textColor = ContextCompat.getColor(context, R.color.white);
            // The first subject card is given 1 as maxLabels, while the other two are given 3.
            card.maxLabels = 1;
            card.countdownMode = card.countdownStart = card.countdownEnd = 0;
            database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            // One checklist per subject card: checklist 801 goes to card 802, 802 to card 803, and
            // 803 to card 804.
            var checklist = new KbChecklist();
            checklist.id = 801L;
            checklist.kanbanId = kb.id;
            checklist.listId = list.id;
            checklist.cardId = cardId;
            checklist.title = "复习清单：";

            checklist.sortMode = 3;
            checklist.indentMode = 0;

            database.insert("KbChecklists", SQLiteDatabase.CONFLICT_REPLACE, checklist.toContentValues());

            // 插入清单项目
            var ci = new ChecklistItem();
            // Each item repeats kanbanId, listId and cardId, so these must match the checklist it
            // belongs to. Example: checklist 802 on card 803 holds items 804 to 806.
            ci.id = 801L;
            ci.kanbanId = kb.id;
            ci.listId = list.id;
            ci.cardId = cardId;
            ci.checklistId = checklist.id;
            ci.text = "第一章";
            ci.level = 1;
            database.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, ci.toContentValues());

            ci = new ChecklistItem();
            ci.id = 802L;
            ci.kanbanId = kb.id;
            ci.listId = list.id;
            ci.cardId = cardId;
            ci.checklistId = checklist.id;
            ci.text = "第二章";
            ci.level = 1;
            database.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, ci.toContentValues());
            ci = new ChecklistItem();
            ci.id = 803L;
            ci.kanbanId = kb.id;
            ci.listId = list.id;
            ci.cardId = cardId;
            ci.checklistId = checklist.id;
            ci.text = "第三章";
            ci.level = 1;
            database.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, ci.toContentValues());

            // 第二个科目
            card = new KbCard();
            // This is the second subject card, and it is linked through cardId in the same way as
            // card 802.
            cardId = card.id = 803L;
            card.kanbanId = kb.id;
            card.listId = list.id;
            card.title = "科目-2";
            card.content = "目标或要点描述。";
            card.backgroundColor = ColorPalettes.getAccentColors(context)[0];
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.maxLabels = 3;
            card.countdownMode = card.countdownStart = card.countdownEnd = 0;
            database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            checklist = new KbChecklist();
            checklist.id = 802L;
            checklist.kanbanId = kb.id;
            checklist.listId = list.id;
            checklist.cardId = cardId;
            checklist.title = "复习清单：";

            checklist.sortMode = 3;
            checklist.indentMode = 0;

            database.insert("KbChecklists", SQLiteDatabase.CONFLICT_REPLACE, checklist.toContentValues());

            // 插入清单项目
            ci = new ChecklistItem();
            ci.id = 804L;
            ci.kanbanId = kb.id;
            ci.listId = list.id;
            ci.cardId = cardId;
            ci.checklistId = checklist.id;
            ci.text = "第一章";
            ci.level = 1;
            database.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, ci.toContentValues());

            ci = new ChecklistItem();
            ci.id = 805L;
            ci.kanbanId = kb.id;
            ci.listId = list.id;
            ci.cardId = cardId;
            ci.checklistId = checklist.id;
            ci.text = "第二章";
            ci.level = 1;
            database.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, ci.toContentValues());
            ci = new ChecklistItem();
            ci.id = 806L;
            ci.kanbanId = kb.id;
            ci.listId = list.id;
            ci.cardId = cardId;
            ci.checklistId = checklist.id;
            ci.text = "第三章";
            ci.level = 1;
            database.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, ci.toContentValues());

            // 第三个科目
            card = new KbCard();
            cardId = card.id = 804L;
            card.kanbanId = kb.id;
            card.listId = list.id;
            card.title = "科目-3";
            card.content = "目标或要点描述。";
            card.backgroundColor = ColorPalettes.getAccentColors(context)[0];
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.maxLabels = 3;
            card.countdownMode = card.countdownStart = card.countdownEnd = 0;
            database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            checklist = new KbChecklist();
            checklist.id = 803L;
            checklist.kanbanId = kb.id;
            checklist.listId = list.id;
            checklist.cardId = cardId;
            checklist.title = "复习清单：";

            checklist.sortMode = 3;
            checklist.indentMode = 0;

            database.insert("KbChecklists", SQLiteDatabase.CONFLICT_REPLACE, checklist.toContentValues());

            // 插入清单项目
            ci = new ChecklistItem();
            ci.id = 807L;
            ci.kanbanId = kb.id;
            ci.listId = list.id;
            ci.cardId = cardId;
            ci.checklistId = checklist.id;
            ci.text = "第一章";
            ci.level = 1;
            database.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, ci.toContentValues());

            ci = new ChecklistItem();
            ci.id = 808L;
            ci.kanbanId = kb.id;
            ci.listId = list.id;
            ci.cardId = cardId;
            ci.checklistId = checklist.id;
            ci.text = "第二章";
            ci.level = 1;
            database.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, ci.toContentValues());
            ci = new ChecklistItem();
            ci.id = 809L;
            ci.kanbanId = kb.id;
            ci.listId = list.id;
            ci.cardId = cardId;
            ci.checklistId = checklist.id;
            ci.text = "第三章";
            ci.level = 1;
            database.insert("KbChecklistItems", SQLiteDatabase.CONFLICT_REPLACE, ci.toContentValues());

            // 创建第二个清单
            list = new KbList();
            list.id = 802L;
            list.kanbanId = kb.id;
            list.title = "复习中";
            list.backgroundColor = ContextCompat.getColor(context, 2131099911);
            list.textColor = ContextCompat.getColor(context, R.color.white);
            list.icon = "kb_bee32";
            list.updateTime = 0L;
            list.sortOrder = Integer.MAX_VALUE;
            database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, list.toContentValues());

            // 插入便签
            card = new KbCard();
            // The card joins list 802 because list was reassigned above.
            cardId = card.id = 805L;
            card.kanbanId = kb.id;
            card.listId = list.id;
            card.title = "说明";
            card.content = "将开始复习的科目便笺长按拖放到这里。";
            card.backgroundColor = ContextCompat.getColor(context, 2131099861);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.maxLabels = 0;
            card.countdownMode = card.countdownStart = card.countdownEnd = 0;
            database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            l = new KbLabel();
            // This label points at card 805 through cardId.
            l.id = 10803L;
            l.cardId = cardId;
            l.type = 4;
            l.color = ContextCompat.getColor(context, 2131099861);
            l.name = "说明";
            database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, l.toContentValues());

            // 创建第三个清单
            list = new KbList();
            list.id = 803L;
            list.kanbanId = kb.id;
            list.title = "已完成";
            list.backgroundColor = ContextCompat.getColor(context, 2131099913);
            list.textColor = ContextCompat.getColor(context, R.color.white);
            list.icon = "kb_flag32";
            list.updateTime = 0L;
            list.sortOrder = Integer.MAX_VALUE;
            database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, list.toContentValues());

            // 插入便签
            card = new KbCard();
            // This card joins list 803, the list assigned just above.
            cardId = card.id = 806L;
            card.kanbanId = kb.id;
            card.listId = list.id;
            card.title = "说明";
            card.content = "将完成复习的科目便笺长按拖放到这里。";
            card.backgroundColor = ContextCompat.getColor(context, 2131099861);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.maxLabels = 0;
            card.countdownMode = card.countdownStart = card.countdownEnd = 0;
            database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());

            l = new KbLabel();
            // This label points at card 806, the last card seeded.
            l.id = 10804L;
            l.cardId = cardId;
            l.type = 4;
            l.color = ContextCompat.getColor(context, 2131099861);
            l.name = "说明";
            database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, l.toContentValues());
        }
    }
}
