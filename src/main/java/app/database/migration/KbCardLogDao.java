/*
 * Declares the queries for card logs stored in KbCardLogs and, in DefaultImpls, builds several of
 * them at run time with QueryBuilder. The built SQL is wrapped in a SimpleSQLiteQuery and passed
 * to the dao's own countQuery or query, so those two methods run it. The $default methods fill in
 * omitted arguments, selected by bits in mask, and then call the interface method.
 */
package app.database.migration;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import sql.QueryBuilder;

import java.util.Date;
import java.util.List;

public interface KbCardLogDao {
    int countBetween(long start, long end);

    int deleteById(long id);

    long countByDateAndStatus(long kbCardId, Date targetDate, Integer[] status);

    List<KbCardLog> getAllLogs();

    KbCardLog getById(long id);

    Object getBetweenDates(
            long startedAt,
            long endedAt,
            KbCardLog prevLog,
            int limit,
            kotlin.coroutines.Continuation<? super List<KbCardLog>> continuation
    );

    List<KbCardLog> getManyForKbCard(
            long kbCardId,
            Long targetDate,
            KbCardLog prevLog,
            int limit
    );

    long countQuery(SupportSQLiteQuery supportSQLiteQuery);

    void update(KbCardLog kbCardLog);

    long insert(KbCardLog kbCardLog);

    void upsert(KbCardLog kbCardLog);

    void delete(KbCardLog kbCardLog);

    List<KbCardLog> query(SupportSQLiteQuery supportSQLiteQuery);

    // Bodies of the interface methods, including the variants that fill in default arguments.
    abstract class DefaultImpls {
        public static long countByDateAndStatus(KbCardLogDao dao, long kbCardId, Date targetDate, Integer[] status) {
            // Builds KbCardId = id, then optionally TargetDate and a grouped OR of statuses;
            // status {1, 3} adds (Status = 1 OR Status = 3).
            QueryBuilder queryBuilder = new QueryBuilder("KbCardLogs");
            queryBuilder.equalTo("KbCardId", kbCardId);
            // The date is compared in epoch milliseconds from getTime; a null date adds no date
            // filter.
            if (targetDate != null) {
                queryBuilder.and();
                queryBuilder.equalTo("TargetDate", targetDate.getTime());
            }
            // A null or empty status array adds no status condition, so logs of every status are
            // counted.
            if (status != null && status.length != 0) {
                queryBuilder.and();
                queryBuilder.openGroup();
                for (int i = 0; i < status.length; i++) {
                    Integer s = status[i];
                    // or is placed only between terms, never before the first, so the group stays
                    // well formed.
                    if (i > 0) {
                        queryBuilder.or();
                    }
                    queryBuilder.equalTo("Status", s);
                }
                queryBuilder.closeGroup();
            }

            String countSql = queryBuilder.buildCount();
            SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(countSql);
            return dao.countQuery(simpleSQLiteQuery);
        }

        public static long countByDateAndStatus$default(KbCardLogDao dao, long kbCardId, Date targetDate, Integer[] status, int mask, Object obj) {
            // A non-null obj marks a super call, which this path rejects.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: countByDateAndStatus");
            }
            // Bit 2 of mask stands for targetDate and bit 4 for status; a set bit replaces that
            // argument with null, so mask 6 counts by card alone.
            if ((mask & 2) != 0) {
                targetDate = null;
            }
            if ((mask & 4) != 0) {
                status = null;
            }
            return dao.countByDateAndStatus(kbCardId, targetDate, status);
        }

        public static Object getBetweenDates(
                KbCardLogDao dao,
                long startedAt,
                long endedAt,
                KbCardLog kbCardLog,
                int limit,
                kotlin.coroutines.Continuation continuation
        ) {
            long modifiedAt;
            // With no previous log the resume point is (0, 0), so the first page starts with
            // LastModified above 0, or equal to 0 with an Id above 0.
            if (kbCardLog != null) {
                modifiedAt = kbCardLog.modifiedAt;
            } else {
                modifiedAt = 0;
            }
            long recordId = 0;
            if (kbCardLog != null) {
                recordId = kbCardLog.recordId;
            }
            QueryBuilder queryBuilder = new QueryBuilder("KbCardLogs");
            QueryBuilder.orderBy$default(queryBuilder, "LastModified", false, 2, null);
            QueryBuilder.orderBy$default(queryBuilder, "Id", false, 2, null);
            // limit caps the page size; the next call passes this page's last log to continue from
            // it.
            queryBuilder.limit(limit);
            // The window is half open: LastModified from startedAt up to but not including
            // endedAt.
            queryBuilder.greaterOrEqual("LastModified", kotlin.coroutines.jvm.internal.Boxing.boxLong(startedAt));
            queryBuilder.and();
            queryBuilder.lessThan("LastModified", kotlin.coroutines.jvm.internal.Boxing.boxLong(endedAt));
            queryBuilder.and();
            // Logs with a SyncCaches entry of rAction 1 and rType 25 for their Id are left out.
            queryBuilder.raw(" NOT EXISTS(SELECT 1 FROM SyncCaches WHERE rAction = 1  AND rId = Id AND rType = 25) ");
            queryBuilder.and();
            // Resume strictly after (modifiedAt, recordId): a later LastModified, or the same one
            // with a larger Id, so the previous page's last log is not returned again.
            queryBuilder.openGroup();
            queryBuilder.greaterThan("LastModified", kotlin.coroutines.jvm.internal.Boxing.boxLong(modifiedAt));
            queryBuilder.or();
            queryBuilder.equalTo("LastModified", kotlin.coroutines.jvm.internal.Boxing.boxLong(modifiedAt));
            queryBuilder.and();
            queryBuilder.greaterThan("Id", kotlin.coroutines.jvm.internal.Boxing.boxLong(recordId));
            queryBuilder.closeGroup();
            return dao.query(new SimpleSQLiteQuery(queryBuilder.buildOrdered()));
        }

        /**
         * With prevLog set, only rows with Id > prevLog.recordId are included, ordered by Id, so
         * prevLog itself is not returned again on the next page.
         */
        public static List<KbCardLog> getManyForKbCard(
                KbCardLogDao dao,
                long kbCardId,
                Long targetDate,
                KbCardLog prevLog,
                int limit
        ) {
            QueryBuilder queryBuilder = new QueryBuilder("KbCardLogs");
            QueryBuilder.orderBy$default(queryBuilder, "Id", false, 2, null);
            queryBuilder.limit(limit);
            // Every page is restricted to one card, and TargetDate is compared with the Long
            // exactly as given.
            queryBuilder.equalTo("KbCardId", kbCardId);
            if (targetDate != null) {
                queryBuilder.and();
                queryBuilder.equalTo("TargetDate", targetDate);
            }
            if (prevLog != null) {
                queryBuilder.and();
                queryBuilder.greaterThan("Id", prevLog.recordId);
            }

            return dao.query(new SimpleSQLiteQuery(queryBuilder.buildOrdered()));
        }

        public static List<KbCardLog> getManyForKbCard$default(
                KbCardLogDao dao,
                long kbCardId,
                Long targetDate,
                KbCardLog prevLog,
                int limit,
                int mask,
                Object obj
        ) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getManyForKbCard");
            }
            // Bit 2 clears targetDate, bit 4 clears prevLog and bit 8 lifts the limit to
            // Integer.MAX_VALUE; mask 14 returns all logs of the card from the start.
            if ((mask & 2) != 0) {
                targetDate = null;
            }
            if ((mask & 4) != 0) {
                prevLog = null;
            }
            return dao.getManyForKbCard(kbCardId, targetDate, prevLog, (mask & 8) != 0 ? Integer.MAX_VALUE : limit);
        }
    }
}
