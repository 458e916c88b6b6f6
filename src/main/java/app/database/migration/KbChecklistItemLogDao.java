/*
 * Declares the data access operations for checklist item logs, and DefaultImpls holds the bodies
 * that build SQL at run time. Each of those helpers assembles a WHERE clause with QueryBuilder,
 * renders it to a string and runs it through the interface's own countRaw or query. The variants
 * that take a mask and an extra object follow Kotlin's default-argument convention: they reset the
 * masked parameters before calling the full method. getModifiedPage pages through changed logs by
 * keyset, starting after the last log of the previous page.
 */
package app.database.migration;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.Date;
import java.util.List;

import kotlin.coroutines.Continuation;

import sql.QueryBuilder;

public interface KbChecklistItemLogDao {

    int countUnsyncedBetween(long after, long until);

    void deleteById(long itemLogId);

    /**
     * A null lastStart drops the TargetDate filter, and a null or empty withStatus drops the
     * status filter; see DefaultImpls.countByFilters.
     */
    long countByFilters(long kbChecklistItemId, Date lastStart, Integer[] withStatus);

    List<KbChecklistItemLog> getAll();

    KbChecklistItemLog getById(long id);

    void delete(KbChecklistItemLog log);

    List<KbChecklistItemLog> getManyForKbChecklistItem(
            long kbChecklistItemId,
            Long lastEnd,
            KbChecklistItemLog after,
            int limit);

    long countRaw(SupportSQLiteQuery query);

    void insert(KbChecklistItemLog log);

    void update(KbChecklistItemLog log);

    /**
     * The Object return with a trailing Continuation is how a Kotlin suspend function appears to
     * Java; DefaultImpls.getModifiedPage supplies a body.
     */
    Object getModifiedPage(long after, long until, KbChecklistItemLog lastKnown, int limit, Continuation<? super List<KbChecklistItemLog>> frame);

    void upsert(KbChecklistItemLog log);

    List<KbChecklistItemLog> query(SupportSQLiteQuery query);

    /**
     * Static bodies that an implementing class forwards to, passing itself first so the SQL they
     * build runs through its countRaw and query.
     */
    abstract class DefaultImpls {
        public static long countByFilters(KbChecklistItemLogDao dao, long kbChecklistItemId, Date lastStart, Integer[] withStatus) {
            // Builds, for item 5 and withStatus {1, 3}, KbChecklistItemId = 5 AND TargetDate = t
            // AND (Status = 1 OR Status = 3); each optional part gets its and() only when present.
            QueryBuilder q = new QueryBuilder("KbChecklistItemLogs");
            q.equal("KbChecklistItemId", kbChecklistItemId);
            if (lastStart != null) {
                q.and();
                // The date is compared as epoch milliseconds from getTime.
                q.equal("TargetDate", lastStart.getTime());
            }
            if (withStatus != null && withStatus.length != 0) {
                q.and();
                q.openGroup();
                for (int i = 0; i < withStatus.length; i++) {
                    // or() goes between statuses, never before the first one, and the surrounding
                    // group keeps the ORs from mixing with the outer ANDs.
                    if (i > 0) {
                        q.or();
                    }
                    q.equal("Status", withStatus[i]);
                }
                q.closeGroup();
            }
            String sql = q.countSql();
            return dao.countRaw(new SimpleSQLiteQuery(sql));
        }

        public static long countFiltered(KbChecklistItemLogDao kbChecklistItemLogDao, long kbChecklistItemId, Date lastStart, Integer[] withStatus, int mask, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: count");
            } else {
                // Bit 2 marks lastStart as omitted and bit 4 marks withStatus, so each is reset to
                // null; a non-null obj is rejected before any query runs.
                if ((mask & 2) != 0) {
                    lastStart = null;
                }
                if ((mask & 4) != 0) {
                    withStatus = null;
                }
                return kbChecklistItemLogDao.countByFilters(kbChecklistItemId, lastStart, withStatus);
            }
        }

        public static Object getModifiedPage(KbChecklistItemLogDao kbChecklistItemLogDao, long after, long until, KbChecklistItemLog lastKnown, int limit, Continuation frame) {
            // With no previous page both exclusion keys are 0, so the keyset group admits rows
            // with LastModified above 0, or equal to 0 with Id above 0.
            long lastModifiedExclude = lastKnown == null ? 0 : lastKnown.lastUpdated;
            long lastIdExclude = lastKnown == null ? 0 : lastKnown.logId;

            QueryBuilder q = new QueryBuilder("KbChecklistItemLogs");
            // Mask 2 leaves the direction to orderBy's own default. Ordering by LastModified, then
            // Id, gives the total order that the keyset condition below depends on.
            QueryBuilder.orderBy$default(q, "LastModified", false, 2, null);
            QueryBuilder.orderBy$default(q, "Id", false, 2, null);
            q.limit(limit);

            q.greater("LastModified", after);
            q.and();
            q.less("LastModified", until);

            q.and();
            // Skips logs that have a SyncCaches entry with rAction 1 and rType 27 for their Id.
            q.raw(" NOT EXISTS(SELECT 1 FROM SyncCaches WHERE rAction = 1  AND rId = Id AND rType = 27) ");

            q.and();
            q.openGroup();
            // Keyset condition: if lastKnown has LastModified 500 and Id 7, the page takes rows
            // with LastModified above 500, or exactly 500 with Id above 7, so rows already
            // returned at that timestamp are not repeated.
            q.greater("LastModified", lastModifiedExclude);
            q.or();
            q.equal("LastModified", lastModifiedExclude);
            q.and();
            q.greater("Id", lastIdExclude);
            q.closeGroup();

            String sql = q.selectSql();
            // The list from query is returned directly as the Object result.
            return kbChecklistItemLogDao.query(new SimpleSQLiteQuery(sql));
        }

        public static List getManyForKbChecklistItem(KbChecklistItemLogDao kbChecklistItemLogDao, long kbChecklistItemId, Long lastEnd, KbChecklistItemLog after, int limit) {
            QueryBuilder q = new QueryBuilder("KbChecklistItemLogs");
            QueryBuilder.orderBy$default(q, "Id", false, 2, null);
            q.limit(limit);
            // Pages one item's logs by Id: only logs with an Id greater than after's logId follow,
            // and a non-null lastEnd restricts them to that TargetDate.
            q.equal("KbChecklistItemId", kbChecklistItemId);
            if (lastEnd != null) {
                q.and();
                q.equal("TargetDate", lastEnd);
            }
            if (after != null) {
                q.and();
                q.greater("Id", after.logId);
            }
            String sql = q.selectSql();
            return kbChecklistItemLogDao.query(new SimpleSQLiteQuery(sql));
        }

        public static List getManyForKbChecklistItem(KbChecklistItemLogDao kbChecklistItemLogDao, long kbChecklistItemId, Long lastEnd, KbChecklistItemLog after, int limit, int mask, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getManyForKbChecklistItem");
            } else {
                if ((mask & 2) != 0) {
                    lastEnd = null;
                }
                if ((mask & 4) != 0) {
                    after = null;
                }
                if ((mask & 8) != 0) {
                    // An omitted limit becomes Integer.MAX_VALUE, so every matching log comes back
                    // in one list.
                    limit = Integer.MAX_VALUE;
                }
                return kbChecklistItemLogDao.getManyForKbChecklistItem(kbChecklistItemId, lastEnd, after, limit);
            }
        }
    }
}
