/*
 * Both methods must use the same field positions for a record to survive a round trip.
 */
package app.database.migration;

import org.json.JSONArray;

/**
 * A record that the sync code sends and receives as a JSON array, one field per position.
 */
public interface JsonConvertible {
    JSONArray toJsonArray();

    boolean fromJsonArray(JSONArray array);
}
