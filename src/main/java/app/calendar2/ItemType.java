/*
 * Maps each calendar item kind to a fixed integer code. The codes skip 2, so from KbCard on,
 * ordinal() differs from code.
 */
package app.calendar2;

/**
 * The kind of a calendar item. The code travels in intents (the to-do widget's check action); it
 * follows the alarm types, 1 = plan task, 3 = card, 4 = checklist item.
 */
public enum ItemType {
    None(0),
    PlanTask(1),
    KbCard(3),
    KbChecklistItem(4);

    public final int code;

    ItemType(int code) {
        this.code = code;
    }
}
