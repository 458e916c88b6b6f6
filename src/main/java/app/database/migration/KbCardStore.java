package app.database.migration;

import java.util.List;

/**
 * DAO for the ImageKeepers table: the image files kept for a record, keyed by the record's type,
 * its id and the file name.
 */
public interface KbCardStore {
    void deleteImageKeepers(int type, long id);

    List getImageKeepers(int type, long id);

    void deleteImageKeeper(int type, long id, String name);

    void insert(ImageKeeper item);

    void delete(ImageKeeper item);

    ImageKeeper getImageKeeper(int type, long id, String name);
}
