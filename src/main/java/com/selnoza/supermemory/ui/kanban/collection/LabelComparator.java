/*
 * Orders labels by ascending id, so syncLabels can compare the sorted card labels position by
 * position with the stored ones.
 */
package com.selnoza.supermemory.ui.kanban.collection;

import java.util.Comparator;

import data.KanbanLabel;

public class LabelComparator implements Comparator<KanbanLabel> {
    private final KbCardEditor editor;

    public LabelComparator(KbCardEditor editor) {
        this.editor = editor;
    }

    @Override
    public int compare(KanbanLabel kanbanLabel, KanbanLabel kanbanLabel2) {
        long id = kanbanLabel.id;
        long id2 = kanbanLabel2.id;
        if (id < id2) {
            return -1;
        }
        return id == id2 ? 0 : 1;
    }
}
