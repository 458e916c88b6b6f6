/*
 * Declares data access for checklist item rows: mostly abstract operations, plus three default
 * methods that build SQL with QueryBuilder against KbChecklistItems and pass it to the abstract
 * query or rawCount. findOverlapping filters items by a date window, status and archive state,
 * with optional paging by Id. getChangedItems pages through rows changed in a time window using a
 * (LastModified, Id) cursor. countByChecklist counts a checklist's items.
 */
package app.database.migration;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import app.kanban.service.ArchiveFilter;
import sql.QueryBuilder;

import java.util.List;

public interface ChecklistItemDao {
    List<ChecklistItem> getByChecklistId(long checklistId);

    List<ChecklistItem> findByCard(long cardId);

    ChecklistItem findById(long id);

    List<ChecklistItem> findAll();

    void upsertItem(ChecklistItem item);

    void insertItem(ChecklistItem item);

    int updateItem(ChecklistItem item);

    void deleteItem(ChecklistItem item);

    void deleteById(long kanbanId);

    int countChanged(long fromDate, long toDate);

    List<ChecklistItem> getChanged(long fromDate, long toDate);

    List<ChecklistItem> findByCardRange(long cardId, long fromDate, long toDate);

    // ---- 按时间范围 + 状态 + 归档过滤 ----
    default List<ChecklistItem> findOverlapping(long fromDate, long toDate, int status, ArchiveFilter archiveFilter, Integer limit, ChecklistItem after) {
        QueryBuilder qb = new QueryBuilder("KbChecklistItems");
        Integer one = 1;
        qb.orderBy("Id", true);
        // A null limit becomes Integer.MAX_VALUE, which in practice means no cap.
        qb.limit(limit == null ? Integer.MAX_VALUE : limit.intValue());
        qb.greaterThan("DtStart", 0);
        qb.and();
        // SQL evaluates AND before OR, so this group keeps two kinds of item: one with an end date
        // (LastDate > 0) whose span overlaps the window, or one with no end date (LastDate = 0)
        // that starts before toDate. For a window of 100 to 200: DtStart 150 with LastDate 250
        // matches, LastDate 100 fails, and DtStart 190 with LastDate 0 matches.
        qb.openGroup();
        qb.greaterThan("LastDate", 0);
        qb.and();
        qb.not();
        qb.openGroup();
        qb.lessOrEqual("LastDate", fromDate);
        qb.or();
        qb.greaterOrEqual("DtStart", toDate);
        qb.closeGroup();
        qb.or();
        qb.equalTo("LastDate", 0);
        qb.and();
        qb.lessThan("DtStart", toDate);
        qb.closeGroup();
        // A status of 0 or 1 adds a filter; any other value leaves status unfiltered.
        if (status == 0) {
            qb.and();
            qb.equalTo("Status", 0);
        } else if (status == 1) {
            qb.and();
            qb.equalTo("Status", one);
        }
        // A null filter acts like ACTIVE. Any enum value other than ACTIVE or ARCHIVED adds no
        // archive condition.
        if (archiveFilter != null) {
            switch (archiveFilter) {
                case ACTIVE:
                    qb.and();
                    qb.equalTo("Archived", 0);
                    break;
                case ARCHIVED:
                    qb.and();
                    qb.equalTo("Archived", one);
                    break;
                default:
                    break;
            }
        } else {
            qb.and();
            qb.equalTo("Archived", 0);
        }
        // For paging, pass the last item of the previous page as after; only rows with a larger Id
        // are returned.
        if (after != null) {
            qb.and();
            qb.greaterThan("Id", after.itemId);
        }
        return query(new SimpleSQLiteQuery(qb.build()));
    }

    /**
     * Runs the SQL built by findOverlapping and getChangedItems. rawCount serves countByChecklist.
     */
    List<ChecklistItem> query(SupportSQLiteQuery sql);

    int rawCount(SupportSQLiteQuery sql);

    // ---- 增量同步（游标） ----
    default List<ChecklistItem> getChangedItems(long fromDate, long toDate, ChecklistItem cursor, int limit) {
        // A null cursor becomes (0, 0), so the first page starts at the beginning of the window.
        long cursorModified = cursor == null ? 0 : cursor.lastModified;
        long cursorItemId = cursor == null ? 0 : cursor.itemId;
        QueryBuilder qb = new QueryBuilder("KbChecklistItems");
        qb.orderBy("LastModified", true);
        qb.orderBy("Id", true);
        qb.limit(limit);
        qb.greaterThan("LastModified", fromDate);
        qb.and();
        qb.lessOrEqual("LastModified", toDate);
        qb.and();
        // Skips rows that have a SyncCaches entry with action 1 and type 13. Id binds to the outer
        // row because SyncCaches has no Id column.
        qb.appendRaw(" NOT EXISTS(SELECT 1 FROM SyncCaches WHERE rAction = 1  AND rId = Id AND rType = 13) ");
        qb.and();
        // Strict cursor comparison. With cursor (500, 7), rows at LastModified 501 pass, and rows
        // at 500 pass only if their Id is above 7. A page break inside one timestamp therefore
        // neither skips nor repeats rows.
        qb.openGroup();
        qb.greaterThan("LastModified", cursorModified);
        qb.or();
        qb.equalTo("LastModified", cursorModified);
        qb.and();
        qb.greaterThan("Id", cursorItemId);
        qb.closeGroup();
        return query(new SimpleSQLiteQuery(qb.build()));
    }

    List<BlobHolder.Payload> search(String searchText, long lastId, int limit);

    List<BlobHolder.Payload> searchInKanban(String searchText, long kanbanId);

    // ---- 按清单统计（可按状态过滤） ----
    default int countByChecklist(long checklistId, Integer status) {
        QueryBuilder qb = new QueryBuilder("KbChecklistItems");
        qb.equalTo("ChecklistId", checklistId);
        // A null status counts every item in the checklist.
        if (status != null) {
            qb.and();
            qb.equalTo("Status", status);
        }
        return rawCount(new SimpleSQLiteQuery(qb.buildCount()));
    }

}
