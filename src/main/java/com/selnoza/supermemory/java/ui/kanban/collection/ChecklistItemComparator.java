/*
 * Orders KbLabel objects by ascending id for sorting. The raw compare casts both arguments to
 * KbLabel and hands them to the typed overload, which returns -1, 0 or 1 by comparing the long ids
 * directly instead of subtracting them.
 */
package com.selnoza.supermemory.java.ui.kanban.collection;

import java.util.Comparator;

import app.database.migration.KbLabel;

public class ChecklistItemComparator implements Comparator {
    public final KbCardEditor2 editor;

    public ChecklistItemComparator(KbCardEditor2 kbCardEditor) {
        editor = kbCardEditor;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compare((KbLabel)o1, (KbLabel)o2);
    }

    public int compare(KbLabel object1, KbLabel object2) {
        if(object1.id < object2.id) return -1;
        else if(object1.id == object2.id) return 0;
        else return 1;
    }
}
