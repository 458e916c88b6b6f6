package app.database.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.core.content.ContextCompat;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.bytedance.sdk.openadsdk.R;

import app.account.ColorPalettes;

public abstract class KanbanSeeder {

    // Replaces board 2 with the built-in three-column board, its label, lists and hint cards.
    public static void insertDefaults(Context context, SupportSQLiteDatabase database) {
        // board
        deleteKanban(database, 2L);
        // Every row below uses a fixed id and CONFLICT_REPLACE, so running this again overwrites
        // the same rows instead of adding copies.
        var board = new Kanban();
        board.id = 2L;
        board.bId = 1;
        board.name = "\u7ecf\u5178\u4e09\u6bb5\u5f0f\u8ba1\u5212";
        board.note = "3\u4e2a\u4fbf\u7b3a\u7ba1\u7406\u533a\uff1a\u672a\u5f00\u59cb\uff0c\u6267\u884c\u4e2d\u548c\u5df2\u5b8c\u6210\u3002";
        board.archived = 0;
        board.pinned = 0;
        board.created = 0L;
        board.updated = 0L;
        board.color = ContextCompat.getColor(context, 2131099908);
        board.textColor = ContextCompat.getColor(context, R.color.white);
        board.background = "";
        board.extra = "";
        board.startTime = 0L;
        board.endTime = 0L;
        board.sort = Integer.MAX_VALUE;
        board.syncTime = 0L;
        database.insert("KbKanbans", SQLiteDatabase.CONFLICT_REPLACE, board.toContentValues());

        // labels
        {
            var colors = ColorPalettes.getPastelColors(context);
            // The palette must hold at least one color, or colors[0] throws. The id is set after
            // create(), so 10201 overrides whatever id create() assigned.
            var label = KbLabel.create("\u5185\u7f6e", colors[0], board, true);
            label.id = 10201L;
            database.insert("KbLabels", SQLiteDatabase.CONFLICT_REPLACE, label.toContentValues());
        }

        // lists
        {
            // Lists use ids 201 to 203 and their hint cards reuse the same numbers. They live in
            // different tables, so the ids don't collide.
            var list = new KbList();
            list.id = 201L;
            // The child rows take their boardId from board.id, so board.id must be set before
            // these blocks run.
            list.boardId = board.id;
            list.name = "\u672a\u5f00\u59cb";
            list.color = ContextCompat.getColor(context, 2131099861);
            list.textColor = ContextCompat.getColor(context, R.color.white);
            list.icon = "kb_sun32";
            list.sort = Integer.MAX_VALUE;
            list.updated = 0L;
            database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, list.toContentValues());

            var card = new KbCard();
            card.id = 201L;
            card.boardId = board.id;
            // listId comes from list.id, so the list id has to be assigned first. Keep each card
            // inside its list's block so it stays with the right list.
            card.listId = list.id;
            card.title = "\u63d0\u793a";
            card.note = "\u5c06\u60a8\u7684\u5f85\u529e\u4efb\u52a1\u7528\u4fbf\u7b7e\u6dfb\u52a0\u5230\u6b64\u7ba1\u7406\u533a\u3002";
            // Every hint card uses the first list's color resource. This holds for the cards under
            // the second and third lists too, even though those lists have their own colors.
            card.color = ContextCompat.getColor(context, 2131099861);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.incoming = 0;
            card.attachment = 0;
            card.vote = 0;
            card.labels = 0;
            database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        }

        {
            var list = new KbList();
            list.id = 202L;
            list.boardId = board.id;
            list.name = "\u6267\u884c\u4e2d";
            list.color = ContextCompat.getColor(context, 2131099910);
            list.textColor = ContextCompat.getColor(context, R.color.white);
            list.icon = "kb_pencil32";
            list.sort = Integer.MAX_VALUE;
            list.updated = 0L;
            database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, list.toContentValues());

            var card = new KbCard();
            card.id = 202L;
            card.boardId = board.id;
            card.listId = list.id;
            card.title = "\u63d0\u793a";
            card.note = "\u62d6\u653e\u60a8\u5f00\u59cb\u6267\u884c\u7684\u4fbf\u7b3a\u5230\u6b64\u7ba1\u7406\u533a\u3002";
            card.color = ContextCompat.getColor(context, 2131099861);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.incoming = 0;
            card.attachment = 0;
            card.vote = 0;
            card.labels = 0;
            database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        }

        {
            var list = new KbList();
            list.id = 203L;
            list.boardId = board.id;
            list.name = "\u5df2\u5b8c\u6210";
            list.color = ContextCompat.getColor(context, 2131099915);
            list.textColor = ContextCompat.getColor(context, R.color.white);
            list.icon = "kb_flag32";
            list.sort = Integer.MAX_VALUE;
            list.updated = 0L;
            database.insert("KbLists", SQLiteDatabase.CONFLICT_REPLACE, list.toContentValues());

            var card = new KbCard();
            card.id = 203L;
            card.boardId = board.id;
            card.listId = list.id;
            card.title = "\u63d0\u793a";
            card.note = "\u5c06\u60a8\u5df2\u5b8c\u6210\u7684\u4fbf\u7b3a\u62d6\u653e\u5230\u6b64\u7ba1\u7406\u533a\u3002";
            card.color = ContextCompat.getColor(context, 2131099861);
            card.textColor = ContextCompat.getColor(context, R.color.white);
            card.incoming = 0;
            card.attachment = 0;
            card.vote = 0;
            card.labels = 0;
            database.insert("KbCards", SQLiteDatabase.CONFLICT_REPLACE, card.toContentValues());
        }
    }
}
