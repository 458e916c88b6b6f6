/*
 * Data-access interface for kanban cards whose abstract methods cover lookups, counts and writes.
 * Its two default methods build SQL with QueryBuilder and pass it to query(SupportSQLiteQuery).
 * queryCards selects dated cards by range, status and archive state, paging by Id.
 * getChangedCardsAfter pages changed cards by LastModified, then Id.
 */
package app.database.migration;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import app.kanban.service.ArchiveFilter;

import sql.QueryBuilder;

import java.util.List;

public interface KbCardDao {
	List<KbCard> getAllCards();

	List<KbCard> getChanged(long start, long end);

	KbCard findById(long cardId);

	void deleteById(long cardId);

	String getTitleById(long cardId);

	List<KbCard> getCardsOfList(long listId);

	List<KbCard> getCardsOnDay(long afterId, long untilId, int customOrder, long lastId, int limit);

	List<KbCard> getCardsOnDayFiltered(long afterId, long untilId, int customOrder, long lastId, int limit);

	List<KbCard> getCardsFiltered(long afterId, long untilId, int customOrder, long lastId, int limit);

	List<ContentHolder.Content> search(String query, long rowId, int limit);

	List<ContentHolder.Content> searchInKanban(String query, long kanbanId);

	List<KbCard> loadCollectionCards(long startTime, long endTime);

	List<KbCard> loadKanbanCards(long startTime, long endTime);

	void insertCard(KbCard card);

	void updateCard(KbCard card);

	void deleteCard(KbCard card);

	List<KbCard> query(SupportSQLiteQuery query);

	/**
	 * Returns up to limit cards in ascending Id order; lastCard is the keyset cursor, so passing
	 * the last card of one page yields the next.
	 */
	default List<KbCard> queryCards(boolean before, long lastDate, long cardStart, int approach, ArchiveFilter filter, Integer limit, KbCard lastCard) {
		QueryBuilder builder = new QueryBuilder("KbCards");
		// A null limit means no practical limit.
		builder.limit(limit != null ? limit : Integer.MAX_VALUE);
		builder.orderBy("Id", true);
		// Only cards with a start date above 0 qualify.
		builder.greaterThan("DtStart", 0);
		builder.and();
		builder.openGroup();
		// cards with an end date that overlap the range
		builder.greaterThan("LastDate", 0);
		builder.and();
		// NOT(LastDate < lastDate OR DtStart >= cardStart) keeps cards that end at or after
		// lastDate and start before cardStart.
		builder.not();
		builder.openGroup();
		builder.lessThan("LastDate", lastDate);
		builder.or();
		builder.greaterOrEqual("DtStart", cardStart);
		builder.closeGroup();
		builder.or();
		// cards without an end date
		builder.equalTo("LastDate", 0);
		builder.and();
		builder.lessOrEqual("DtStart", cardStart);
		builder.closeGroup();
		if (before) {
			builder.and();
			builder.equalTo("ListCount", 0);
		}
		// approach 0 keeps Status 0, approach 1 keeps Status 1, and any other value applies no
		// status filter.
		if (approach != 0) {
			if (approach == 1) {
				builder.and();
				builder.equalTo("Status", 1);
			}
		} else {
			builder.and();
			builder.equalTo("Status", 0);
		}
		// A null filter defaults to unarchived cards; ACTIVE and ARCHIVED pick Archived 0 or 1,
		// and any other filter value leaves archive state unfiltered.
		if (filter != null) {
			switch (filter) {
				case ACTIVE: builder.and(); builder.equalTo("Archived", 0); break;
				case ARCHIVED: builder.and(); builder.equalTo("Archived", 1); break;
				default: break;
			}
		} else {
			builder.and();
			builder.equalTo("Archived", 0);
		}
		if (lastCard != null) { builder.and(); builder.greaterThan("Id", lastCard.cardId); }
		String squery = builder.build();
		return query(new SimpleSQLiteQuery(squery));
	}

	// Pages through changed cards ordered by LastModified and Id, skipping cards pending deletion in SyncCaches.
	default List<KbCard> getChangedCardsAfter(long from, long until, KbCard lastCard, int size) {
		long noValue = 0L;
		long lastModified;
		if (lastCard == null) {
			lastModified = 0L;
		} else {
			lastModified = lastCard.lastModified;
		}
		// With no previous card the cursor starts at (0, 0).
		long lastId = lastCard != null ? lastCard.cardId : noValue;
		QueryBuilder builder = new QueryBuilder("KbCards");
		builder.orderBy("LastModified", true);
		builder.orderBy("Id", true);
		builder.limit(size);
		builder.greaterThan("LastModified", from);
		builder.and();
		builder.lessThan("LastModified", until);
		builder.and();
		// Drops cards that have a matching SyncCaches row with the given action and type; the
		// subquery's Id resolves to KbCards.Id because SyncCaches has no Id column.
		builder.appendRaw(" NOT EXISTS(SELECT 1 FROM SyncCaches WHERE rAction = 1  AND rId = Id AND rType = 11) ");
		builder.and();
		// Keyset condition on (LastModified, Id): after a last card at (500, 7), rows (500, 8) and
		// (501, 1) pass and (500, 7) does not, because SQL binds AND tighter than OR.
		builder.openGroup();
		builder.greaterThan("LastModified", lastModified);
		builder.or();
		builder.equalTo("LastModified", lastModified);
		builder.and();
		builder.greaterThan("Id", lastId);
		builder.closeGroup();
		String squery = builder.build();
		return query(new SimpleSQLiteQuery(squery));
	}

	int sumSeconds(long startTime, long endTime);

	int countCardsBetween(long startTime, long endTime);

	int countTasksInRange(long fromId, long toId);

	void upsertCard(KbCard card);

	int countByKanbanId(long kanbanId);

	int countItemsInRange(long fromId, long toId);

	List<KbCard> getByListId(long listId);

	int getFrameColor(long cardId);
}
