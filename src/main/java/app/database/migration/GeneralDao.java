/*
 * Data access for GeneralItem rows in the Generals table. Most members are abstract lookups and
 * writes. The default getChanged builds SQL with QueryBuilder and runs it through the abstract
 * query method. It pages through rows changed inside a time window, ordered by (LastModified, Id),
 * and skips rows whose deletion is already queued in SyncCaches.
 */
package app.database.migration;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import sql.QueryBuilder;

import java.util.List;

public interface GeneralDao {

	int countInRange(long start, long end);

	List<GeneralItem> getInRange(long start, long end);

	GeneralItem getByName(final String name);

	List<GeneralItem> getListByName(final String name);

	List<GeneralItem> query(SupportSQLiteQuery query);

	/**
	 * Keyset paging: pass the last item of the previous page, or null for the first page, which
	 * uses timestamp 0 and an empty id. The cursor group reads LastModified > old OR (LastModified
	 * = old AND Id > oldId), since AND binds tighter than OR. Each call therefore resumes right
	 * after last in the same (LastModified, Id) order used for sorting.
	 */
	default List<GeneralItem> getChanged(long start, long end, GeneralItem last, int limit) {
		long oldLastModified = last == null ? 0 : last.timestamp;
		String oldId = last == null ? "" : last.id;
		QueryBuilder builder = new QueryBuilder("Generals");
		builder.orderBy("LastModified", true);
		builder.orderBy("Id", true);
		builder.limit(limit);
		// Both window bounds are exclusive, so a row stamped exactly start or end is left out.
		builder.greaterThan("LastModified", start);
		builder.and();
		builder.lessThan("LastModified", end);
		builder.and();
		// 排除已标记删除的同步记录
		builder.append(" NOT EXISTS(SELECT 1 FROM SyncCaches WHERE rAction = 1  AND rIdString = Id AND rType = 6) ");
		builder.and();
		builder.openParen();
		builder.greaterThan("LastModified", oldLastModified);
		builder.or();
		builder.equalTo("LastModified", oldLastModified);
		builder.and();
		builder.greaterThan("Id", oldId);
		builder.closeParen();
		String sql = builder.build();
		return query(new SimpleSQLiteQuery(sql));
	}

	void insert(GeneralItem item);

	void update(GeneralItem item);

	void delete(String id);

	void insertOrReplace(GeneralItem item);

	void deleteItem(GeneralItem item);
}
