/*
 * Declares data access for card reminder rows in the KbCardReminders table, with a raw query entry
 * point used by the static helpers in DefaultImpls. Those helpers build SQL text with a query
 * builder and pass it to query(), so the implementation of query() decides how rows are mapped.
 * fetchPage pages by the key (LastModified, Id), where the last row of one page is passed back to
 * fetch the next.
 */
package app.database.migration;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.List;

public interface CardReminderDao {
    int countBetween(long from, long to);

    void deleteById(long id);

    List getIds(Long afterId, Integer limit);

    List<KbCardReminder> getAll();

    KbCardReminder getById(long id);

    Integer getLatestId();

    List<KbCardReminder> getByCardId(long cardId);

    void delete(KbCardReminder kbCardReminder);

    void insert(KbCardReminder kbCardReminder);

    Object fetchPage(long from, long to, KbCardReminder lastItem, int limit, kotlin.coroutines.Continuation<? super List<KbCardReminder>> continuation);

    void upsert(KbCardReminder kbCardReminder);

    void update(KbCardReminder kbCardReminder);

    List<KbCardReminder> query(SupportSQLiteQuery supportSQLiteQuery);

    abstract class DefaultImpls {
        /*
         * Rows with LastModified in (from, to] that have no SyncCaches entry of action 1,
         * ordered by LastModified and Id, starting after lastItem.
         */
        public static Object fetchPage(CardReminderDao dao, long from, long to, KbCardReminder lastItem, int limit, kotlin.coroutines.Continuation continuation) {
            // With no lastItem, both cursor values are zero, so the first page takes rows with
            // LastModified above zero, or equal to zero with Id above zero.
            long defaultId = 0L;
            long lastModified;
            if (lastItem != null) {
                lastModified = lastItem.modifiedAt;
            } else {
                lastModified = 0L;
            }
            long lastId = lastItem != null ? lastItem.recordId : defaultId;
            sql.QueryBuilder builder = new sql.QueryBuilder("KbCardReminders");
            sql.QueryBuilder.orderBy$default(builder, "LastModified", false, 2, null);
            sql.QueryBuilder.orderBy$default(builder, "Id", false, 2, null);
            builder.limit(limit);
            builder.greaterThan("LastModified", kotlin.coroutines.jvm.internal.Boxing.boxLong(from));
            builder.and();
            builder.lessOrEqual("LastModified", kotlin.coroutines.jvm.internal.Boxing.boxLong(to));
            builder.and();
            builder.raw(" NOT EXISTS(SELECT 1 FROM SyncCaches WHERE rAction = 1  AND rId = Id AND rType = 24) ");
            builder.and();
            // The group keeps only rows past the cursor in (LastModified, Id) order: with lastItem
            // at modifiedAt 500 and recordId 7, a row at 500 with Id 8 or any row at 501 passes,
            // while 500 with Id 7 is excluded, so rows sharing a LastModified value are not
            // returned twice.
            builder.openGroup();
            builder.greaterThan("LastModified", kotlin.coroutines.jvm.internal.Boxing.boxLong(lastModified));
            builder.or();
            builder.equalTo("LastModified", kotlin.coroutines.jvm.internal.Boxing.boxLong(lastModified));
            builder.and();
            builder.greaterThan("Id", kotlin.coroutines.jvm.internal.Boxing.boxLong(lastId));
            builder.closeGroup();
            String sql = builder.build();
            return dao.query(new SimpleSQLiteQuery(sql));
        }

        public static List getIds(CardReminderDao dao, Long afterId, Integer limit) {
            sql.QueryBuilder builder = new sql.QueryBuilder("KbCardReminders");
            // A null limit falls back to Integer.MAX_VALUE, which in practice removes the cap.
            builder.limit(limit != null ? limit.intValue() : Integer.MAX_VALUE);
            builder.orderBy("Id", true);
            // Without afterId every row is eligible; passing the last Id seen returns only greater
            // Ids.
            if (afterId != null) {
                builder.greaterThan("Id", afterId);
            }
            String sql = builder.build();
            return dao.query(new SimpleSQLiteQuery(sql));
        }
    }
}
