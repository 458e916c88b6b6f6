package app.database.migration;

import java.util.List;

/**
 * Storage operations for kanban cards, keyed by a type and an id.
 */
public interface KbCardStore {
    void deleteCard(int type, long id);

    List findCards(int type, long id);

    void updateCardText(int type, long id, String text);

    void insertCard(ImageKeeper item);

    void updateCard(ImageKeeper item);

    ImageKeeper findCard(int type, long id, String text);
}
