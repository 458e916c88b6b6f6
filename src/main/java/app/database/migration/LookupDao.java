package app.database.migration;

import java.util.List;

/**
 * Read-only lookups on the built-in icons (XCIcons): all icons, or a full-text search.
 */
public interface LookupDao {

    List query(String match);

    List getAll();
}
