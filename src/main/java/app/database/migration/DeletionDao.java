/*
 * Data-access interface for deletion records; its default getDeletedAfter builds SQL over the
 * Deletions table with QueryBuilder and runs it through query().
 */
package app.database.migration;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import sql.QueryBuilder;

import java.util.List;

public interface DeletionDao {

	List<PlanCategory2> getAll();

	List<PlanCategory2> query(SupportSQLiteQuery query);

	void insert(PlanCategory2 deletion);

	void deleteAll();

	// Pages through deletions between from and until, continuing at the date of the last returned deletion.
	default List<PlanCategory2> getDeletedAfter(long from, long until, PlanCategory2 lastDeletion, int size) {
		// With no previous deletion the cursor is 0, so the cursor group below admits every row in
		// the range; otherwise the cursor is that deletion's updatedAt.
		long lastDate = lastDeletion == null ? 0 : lastDeletion.updatedAt;
		QueryBuilder builder = new QueryBuilder("Deletions");
		builder.orderBy("DeletionDate", true);
		builder.limit(size);
		builder.greaterThan("DeletionDate", from);
		builder.and();
		builder.lessThan("DeletionDate", until);
		builder.and();
		builder.openGroup();
		// The group joins greater-than and equal-to on the cursor, so rows that share the last
		// page's DeletionDate come back again on the next page.
		builder.greaterThan("DeletionDate", lastDate);
		builder.or();
		builder.equalTo("DeletionDate", lastDate);
		builder.closeGroup();
		String squery = builder.build();
		return query(new SimpleSQLiteQuery(squery));
	}

	int count();

	int countInRange(long from, long time);
}
