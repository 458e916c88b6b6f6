/*
 * Keeps a card's summary checklist fields in step with edits made in the checklist adapter. Item
 * time changes add to the card's elapsed time, and checklist changes or removals recount finished
 * checklists and reset the status. Each handler changes the editor's shared card, and the two
 * checklist handlers redraw the deadline row, which the editor hides when status is 1. Existing
 * cards are saved with CardStore.updateCard on the BackgroundExecutor after each event; new cards
 * stay in memory until the editor's save inserts them.
 */
package com.selnoza.supermemory.java.ui.kanban.collection;

import app.util.BackgroundExecutor;

import java.util.List;

import p3.CardStore;
import p3.ChecklistEvent;
import p3.TimeEntry;

class ChecklistListener implements KbCollectionChecklistsAdapter.ChecklistListener {
    private final KbCardEditor editor;

    ChecklistListener(KbCardEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onItemTimeChanged(TimeEntry item) {
        // update card.elapsedTime
        editor.card.elapsedTime += (item.elapsedTime - item.lastElapsedTime);
        if (!editor.isNew) {
            BackgroundExecutor.getInstance().execute(() -> {
                CardStore.updateCard(editor.card);
            });
        }
    }

    @Override
    public void onItemSelected(Object i) {

    }

    @Override
    public void onChecklistChanged(ChecklistEvent checklist) {
        // count the fully checked checklists
        int checked = 0;
        List<ChecklistEvent> events = editor.card.checklists;
        for (ChecklistEvent e : events) {
            // Only the counts are compared, so a checklist with itemCount 3 and checkedCount 3
            // counts as finished and one with 3 and 2 does not.
            if (e.itemCount == e.checkedCount) {
                checked++;
            }
        }

        // update card in-memory obj
        editor.card.checkedChecklistCount = checked;
        // Compared with the stored checklistCount, not the list size: 2 checklists with 2 finished
        // give status 1, and 2 with 1 finished give 0. With a count of 0 the status is left alone.
        if (editor.card.checklistCount > 0) {
            if (editor.card.checklistCount == editor.card.checkedChecklistCount) {
                // all checked
                editor.card.status = 1; // status => done
            } else {
                editor.card.status = 0;
            }
        }

        editor.updateDeadlineText();

        if (!editor.isNew) {
            BackgroundExecutor.getInstance().execute(() -> {
                CardStore.updateCard(editor.card);
            });
        }
    }

    @Override
    public void onChecklistRemoved(ChecklistEvent checklist) {
        // A fully checked checklist reduces the checked count, including an empty one, which
        // counted as checked in onChecklistChanged.
        if (checklist.itemCount == checklist.checkedCount) {
            // fully checked checklist removed => checked checklists -1
            editor.card.checkedChecklistCount--;
        }
        editor.card.checklistCount--; // total checklists -1
        // Removing the last checklist leaves the count at 0, so the status keeps its previous
        // value.
        if (editor.card.checklistCount > 0) {
            if (editor.card.checklistCount == editor.card.checkedChecklistCount) {
                // all checked
                editor.card.status = 1; // status => done
            } else {
                editor.card.status = 0;
            }
        }

        editor.updateDeadlineText();
        if (!editor.isNew) {
            BackgroundExecutor.getInstance().execute(() -> {
                CardStore.updateCard(editor.card);
            });
        }
    }
}
