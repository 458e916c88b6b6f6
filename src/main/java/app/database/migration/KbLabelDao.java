/*
 * Data access for KbLabel rows in KbLabels. It offers lookups by id, owner, card or kanban, raw
 * queries that can return either labels or drafts, and writes. The default getChanged pages
 * changed labels by (LastModified, Id) within a time window and skips labels whose deletion is
 * queued in SyncCaches.
 */
package app.database.migration;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import sql.QueryBuilder;

import java.util.List;

public interface KbLabelDao {

	List<KbLabel> getAll();

	List<KbLabel> getByOwner(long ownerId);

	int deleteById(long id);

	int countChanged(long start, long end);

	List<KbLabel> getChanged(long start, long end);

	KbLabel getById(long id);

	List<KbLabel> getByCardId(long cardId);

	List<KbLabel> getByKanbanId(long kanbanId);

	List<KbLabel.Draft> rawQueryDrafts(SupportSQLiteQuery query);

	List<KbLabel> query(SupportSQLiteQuery query);

	/**
	 * Same keyset paging as in the general DAO, but the Id cursor is numeric. A null last starts
	 * both cursor values at 0. The deletion check compares SyncCaches.rId, not rIdString, with the
	 * numeric label id.
	 */
	default List<KbLabel> getChanged(long start, long end, KbLabel last, int limit) {
		long oldLastModified = last == null ? 0 : last.lastModified;
		long oldId = last == null ? 0 : last.id;
		QueryBuilder builder = new QueryBuilder("KbLabels");
		builder.orderBy("LastModified", true);
		builder.orderBy("Id", true);
		builder.limit(limit);
		builder.greaterThan("LastModified", start);
		builder.and();
		builder.lessThan("LastModified", end);
		builder.and();
		// 排除已标记删除的同步记录
		builder.append(" NOT EXISTS(SELECT 1 FROM SyncCaches WHERE rAction = 1  AND rId = Id AND rType = 15) ");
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

	void insert(KbLabel label);

	int update(KbLabel label);

	int delete(KbLabel label);

	void upsert(KbLabel label);
}
