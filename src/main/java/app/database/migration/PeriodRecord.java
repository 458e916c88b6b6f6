/*
 * Plain holder for a period's id, ratings, rate list and modification time.
 */
package app.database.migration;

public class PeriodRecord {
public long periodId;
public int rating, averageRate;
public String rateList;
public long lastModified;
}
