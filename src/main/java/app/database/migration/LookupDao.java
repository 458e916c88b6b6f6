package app.database.migration;

import java.util.List;

/**
 * Lookup rows returned as raw lists.
 */
public interface LookupDao {

    List getByName(String setName);

    List getAll();
}
