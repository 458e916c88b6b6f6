/*
 * Declares the comment queries. The default `listForSync` builds its SQL with `QueryBuilder` and
 * runs it through the raw `query` method.
 */
package app.database.migration;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import sql.QueryBuilder;

import java.util.List;

public interface KbCommentDao {
	List<KbComment> query(SupportSQLiteQuery query);

	List<BlobHolder2.Payload> search(String content, long afterId, int limit);

	KbComment getById(long commentId);

	List<KbComment> getAll();

	void deleteById(long commentId);

	List<KbComment> getByCardId(long cardId);

	void insert(KbComment kbComment);

	void delete(KbComment kbComment);

	void update(KbComment kbComment);

	int countChanged(long from, long to);

	List<KbComment> getChanged(long from, long to);

	void upsert(KbComment kbComment);

	List<BlobHolder2.Payload> searchInKanban(String content, long kanbanId);

	// Pages by (LastModified, Id) after the given comment, skipping comments marked in SyncCaches
	default List<KbComment> listForSync(long after,long before , KbComment comment , int limit) {
		// A null `comment` starts paging from (0, 0). Otherwise paging resumes from that comment's
		// `LastModified` and `Id`.
		long afterLastModified = (comment == null ? 0 : comment.lastModified);
		long afterId = (comment == null ? 0 : comment.id);

		QueryBuilder qb = new QueryBuilder("KbComments");

		qb.orderBy("LastModified", true);
		qb.orderBy("Id", true);

		qb.limit(limit);

		// The page is restricted to rows whose `LastModified` lies strictly between `after` and
		// `before`.
		qb.greaterThan("LastModified", after);
		qb.and();
		qb.lessThan("LastModified", before);
		qb.and();


		qb.condition(" NOT EXISTS(SELECT 1 FROM SyncCaches WHERE rAction = 1  AND rId = Id AND rType = 14) ");
		qb.and();
		qb.beginGroup();

		// With SQL's AND binding tighter than OR, a resume point of (500, 7) keeps rows with
		// `LastModified` > 500, plus rows with `LastModified` = 500 and `Id` > 7.
		qb.greaterThan("LastModified", afterLastModified);
		qb.or();
		qb.equalTo("LastModified", afterLastModified);
		qb.and();
		qb.greaterThan("Id", afterId);
		qb.endGroup();

		String sql = qb.build();

		return query(new SimpleSQLiteQuery(sql));
	}
}
