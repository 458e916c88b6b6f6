/*
 * Orders labels by ascending numeric id, returning -1, 0 or 1; KbCardEditor sorts a card's labels
 * with it before comparing them one by one with the stored labels.
 */
package com.selnoza.supermemory.java.ui.kanban.collection;

import java.util.Comparator;

import p3.TagItem;

class DateComparator implements Comparator<TagItem> {
    private final KbCardEditor editor;

    DateComparator(KbCardEditor editor) {
        this.editor = editor;
    }

    @Override
    public int compare(TagItem c1, TagItem c2) {
        if(c1.id < c2.id) {
            return -1;
        } else if(c1.id == c2.id) {
            return 0;
        }
        return 1;
    }
}
