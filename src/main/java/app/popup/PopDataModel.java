/*
 * Keeps in memory the categories and the pops (PopCategory rows) read through AppDb, with three
 * caches: _categories, _cachedPops (the pending pops, used as the source of repeated pops) and
 * _dayPops, which maps a date key to that day's list ordered by nextRunTime. A pop whose status is
 * not 1 is treated as repeated and expanded into occurrences by stepping parentId and nextRunTime
 * with advanceCalendars by its rank, at most status times (0 means no limit), with per-occurrence
 * values taken from matching PopRecurrence entries. Write methods change the database first and
 * then call processCachedPops, which patches the day lists inside the accessed date range. Callers
 * reach the shared instance through getInstance, and categories stay null until loadCategories or
 * reloadData runs.
 */
package app.popup;

import com.selnoza.supermemory.java.common.db.AppDb;

import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;
import schedule.Scheduler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.database.migration.AppDbManager;
import app.database.migration.PopCategory;
import app.database.migration.PopCategory2;
import app.database.migration.PopRecurrence;

/**
 * The data model for categories and pops.
 */
public class PopDataModel {
    //-------------------------------------------------------------------------------------
    // Public methods
    //-------------------------------------------------------------------------------------
    /**
     * Get the singleton instance of the popup data model.
     */
    synchronized public static PopDataModel getInstance() {
        // The lazy creation is guarded by the class lock, so two threads can't each build their
        // own instance.
        if (_instance == null) {
            _instance = new PopDataModel();
        }

        return _instance;
    }

    public static void clearInstance() {
        // The next getInstance builds a fresh model with empty caches and fetches the database
        // again through AppDbManager.getDb().
        _instance = null;
    }

    /**
     * Get categories.
     *
     * @return Categories.
     */
    synchronized public List getCategories() {
        // Returns the field itself, which is null until loadCategories has run.
        return _categories;
    }

    /**
     * Load categories.
     */
    synchronized public void loadCategories() {
        // Only the first call queries the database; later calls keep the in-memory list even if
        // the table changed.
        if (_categories == null) {
            _categories = new ArrayList<>();

            _categories = _db.popCategoryDao().getAll();
        }
    }

    /**
     * Reload data.
     */
    synchronized public void reloadData() {
        // Categories load before pending pops; the pending pops must be in _cachedPops before
        // expandPopsAt or processCachedPops can see any repeated pop.
        loadCategories();

        loadPendingPops();
    }

    synchronized public void addCategory(PopCategory2 category) {
        // The timestamp is set before the insert so the stored row carries it.
        category.lastModified = Utilities.currentTimeMillis();

        _db.popCategoryDao().insert(category);
        // loadCategories must have run first, because _categories starts as null.
        _categories.add(category);
    }

    synchronized public void deleteCategory(int position) {
        // Positions outside the list are ignored without a message.
        if (position >= 0 && position < _categories.size()) {
            PopCategory2 category = (PopCategory2) _categories.remove(position);
            // The pop is removed from memory at once but the database delete runs later on the
            // background executor, so a query made right after may still see the row.
            BackgroundExecutor.getInstance().execute(() -> deleteCategoryFromDb(category));
        }
    }

    synchronized public PopCategory2 getCategory(long categoryId) {
        for (PopCategory2 category : (List<PopCategory2>) _categories) {
            if (category.id == categoryId) {
                return category;
            }
        }

        Logger.warn(TAG, "getCategories: not find category id = " + categoryId);
        // An unknown id (0 for a pop saved with no category) falls back to the first category, or
        // to a nameless one when there is none.
        return _categories.isEmpty() ? new PopCategory2() : (PopCategory2) _categories.get(0);
    }

    /**
     * Get the ongoing pops between the start and end time, with repeated pops expanded.
     *
     * @param startTime The start time
     * @param endTime The end time
     * @return The ongoing pops
     */
    synchronized public List getOngoingPops(long startTime, long endTime) {
        Logger.info(TAG, "getOngoingPops_db: startTime = " + startTime + ", endTime = " + endTime);

        List pops = new ArrayList<>();

        // This list becomes the result, and the expanded occurrences of repeated pops are appended
        // to it.
        pops = AppDbManager.getBoardsByStatus(startTime, endTime);
        List repeatedBoardsPage = AppDbManager.getBoardsPage(startTime, endTime);

        for (int i = 0; i < repeatedBoardsPage.size(); i++) {
            PopCategory repeating = (PopCategory) repeatedBoardsPage.get(i);

            Calendar from = Calendar.getInstance();
            from.setTimeInMillis(repeating.parentId);
            Calendar to = Calendar.getInstance();
            to.setTimeInMillis(repeating.nextRunTime);

            // A status of 0 means no limit; otherwise status caps the occurrence count, so status
            // 3 with rank 1 starting on day D yields at most D, D+1 and D+2.
            int repeatCount = repeating.status == 0 ? Integer.MAX_VALUE : repeating.status;
            long currentParentId = repeating.parentId;
            long currentNextRunTime = repeating.nextRunTime;
            // Stepping stops once an occurrence's nextRunTime passes endTime.
            for (int j = 0; j < repeatCount && currentNextRunTime <= endTime; j++) {
                // Occurrences at or before startTime are stepped over but not added.
                if (currentNextRunTime > startTime) {
                    PopCategory pop = (PopCategory) repeating.clone();
                    pop.parentId = currentParentId;
                    pop.nextRunTime = currentNextRunTime;
                    // Priority -1 with zeroed timestamps marks an occurrence that has no
                    // recurrence entry yet.
                    pop.priority = -1;
                    pop.createdAt = 0;
                    pop.updatedAt = 0;

                    // A recurrence entry keyed by pop id and occurrence date overrides the time,
                    // priority and timestamps of that single occurrence.
                    PopRecurrence entry = _db.habitEventDao().findOne(pop.id, pop.parentId);
                    if (entry != null) {
                        pop.nextRunTime = entry.createdAt;
                        pop.priority = entry.priority;
                        pop.createdAt = entry.popCreatedAt;
                        pop.updatedAt = entry.popUpdatedAt;
                    }

                    // Occurrences whose priority is 0, the value completePopInDb writes, are left
                    // out.
                    if (pop.priority != 0) {
                        pops.add(pop);
                    }
                }

                // The calendars advance whether or not the occurrence was added, and both move by
                // the same step, so the gap between parentId and nextRunTime is kept.
                advanceCalendars(repeating.rank, from, to);
                currentParentId = from.getTimeInMillis();
                currentNextRunTime = to.getTimeInMillis();
            }
        }

        return pops;
    }

    synchronized public List getPopsBetween(long minTimestamp, long maxTimestamp) {
        return _db.reminderEntryDao().findBetween(minTimestamp, maxTimestamp);
    }

    synchronized public int getPopCount(long dateKey) {
        List pops = (List) _dayPops.get(dateKey);
        int count;
        if (pops == null) {
            // With no cached day list, the count is the stored rows for that date plus the
            // repeated occurrences falling on it, and no day list is cached here.
            count = _db.reminderEntryDao().countByDate(dateKey);
            count += expandPopsAt(dateKey).size();
        } else {
            count = pops.size();
        }

        // The date joins the accessed range even when its day list is not cached, so
        // processCachedPops will later treat it as in range.
        recordAccessedDate(dateKey);
        return count;
    }

    synchronized public int getActivePopCount(long dateKey) {
        List pops = (List) _dayPops.get(dateKey);
        // Unlike getPopCount, this never queries: an uncached day gives 0.
        if (pops == null) {
            Logger.warn(TAG, "popCount: geActivePopCount_db() is NOT called yet. ");
            return 0;
        } else {
            return pops.size();
        }
    }

    public enum PopAction {
        ADD, REMOVE, UPDATE;

        public static PopAction[] all() {
            // Returns a new array on each call, in declaration order.
            return new PopAction[]{ADD, REMOVE, UPDATE};
        }
    }

    /**
     * Insert one pop into db.
     * 
     * @param pop the popup
     * @return The updated pops.
     */
    synchronized public List addPopToDb(PopCategory pop) {
        Logger.info(TAG, "addPop_db: pop.id = " + pop.id
                + ", pop.name = " + pop.name
                + ", = " + pop.nextRunTime);

        // syncTime is stamped before the insert so the stored row carries it.
        pop.syncTime = Utilities.currentTimeMillis();
        _db.reminderEntryDao().insert(pop);

        // The returned list holds the occurrences added to cached days, or the pop itself when it
        // is not repeated.
        return processCachedPops(PopAction.ADD, pop);
    }

    /**
     * Update the pop in db.
     *
     * @param pop the popup
     * @return The updated pops.
     */
    synchronized public List updatePopInDb(PopCategory pop) {
        Logger.info(TAG, "updatePop_db: root.id = " + pop.id
                + ", pop.name = " + pop.name
                + ", = " + pop.nextRunTime);

        pop.syncTime = Utilities.currentTimeMillis();
        _db.reminderEntryDao().update(pop);

        return processCachedPops(PopAction.UPDATE, pop);
    }

    synchronized public List completePopInDb(PopCategory pop) {
        Logger.info(TAG, "achievePop_db: pop.id = " + pop.id
                + ", pop.name = " + pop.name
                + ", = " + pop.nextRunTime);

        // Completion sets priority 0 and flags 1, saves through AppDbManager, then removes the pop
        // from the day caches like a deletion.
        pop.priority = 0;
        pop.flags = 1;
        AppDbManager.updatePopItem(pop);

        return processCachedPops(PopAction.REMOVE, pop);
    }

    /**
     * Remove the pop with all its occurrences and their recurrence entries.
     *
     * @param pop the popup
     * @return The removed pops.
     */
    synchronized public List removeAllPops(PopCategory pop) {
        // Recurrence entries go first, then the pop itself through removePopFromDb, which also
        // cancels its alarm.
        AppDbManager.deleteRecurringEntries(pop.id);
        return removePopFromDb(pop);
    }

    synchronized public List removePopFromDb(PopCategory pop) {
        Logger.info(TAG, "removePop_db: pop.id = " + pop.id
                + ", pop.name = " + pop.name
                + ", = " + pop.nextRunTime);

        // The alarm is cancelled before the row is deleted.
        Scheduler.getInstance().cancelPopAlarm(pop);
        AppDbManager.deletePopItem(pop);
        return processCachedPops(PopAction.REMOVE, pop);
    }

    /**
     * Update the pop in cache.
     *
     * @param pop the popup
     */
    synchronized public void replaceCachedPop(PopCategory pop) {
        // Only the day list keyed by the pop's parentId is searched, and every entry with the same
        // id is replaced, since the loop does not stop at the first match.
        List pops = (List) _dayPops.get(pop.parentId);
        if (pops != null) {
            for (int i = 0; i < pops.size(); i++) {
                if (pop.id == ((PopCategory) pops.get(i)).id) {
                    pops.set(i, pop);
                }
            }
        } else {
            Logger.warn(TAG, "updatePop: _dayPops not initialized for pop.date = " + pop.parentId);
        }
    }

    /**
     * Apply the action to the cached pops, expanding a repeated pop over the accessed date range.
     *
     * @param action The action to apply.
     * @param source The pop info.
     * @return The affected pops.
     */
    synchronized public List processCachedPops(PopDataModel.PopAction action, PopCategory source) {
        // Collects every occurrence this action added, removed, replaced or only reported.
        List pops = new ArrayList<>();

        // Work happens on a clone so stepping the dates never changes source; source itself is
        // what ADD appends to _cachedPops at the end.
        PopCategory pop = (PopCategory) source.clone();
        // Status 1 is a single pop handled on its own day in the else branch; any other status is
        // expanded as a repeated pop.
        if (pop.status != 1) {
           List recurringEntries = new ArrayList<>();
            if (action == PopAction.ADD) {
                // Recurrence entries supply the per-occurrence priority for the days the new pop
                // lands on.
                recurringEntries = AppDbManager.getRecurringEntries(pop.id);
            } else if (action == PopAction.REMOVE) {
                // REMOVE drops the pop from _cachedPops and expands from the cached object's own
                // dates; its recurringEntries stay empty, so uncached days are reported with
                // priority -1.
                PopCategory p = findPopInList(pop.id);
                if (p != null) {
                    _cachedPops.remove(p);
                    Logger.info(TAG, "processCachedPops: removed cached repeated pop. p.id = " + p.id
                            + ", p.name = " + p.name
                            + ", = " + p.nextRunTime);
                    pop = p;
                }
            } else if (action == PopAction.UPDATE) {
                recurringEntries = AppDbManager.getRecurringEntries(pop.id);
                // UPDATE copies the new values into the cached object so _cachedPops holds the
                // edit, then expands from that object.
                PopCategory cachedPop = getCachedPopOrLoad(pop.id);
                if (pop != cachedPop) {
                    cachedPop.copyFrom(pop);
                    pop = cachedPop;
                }
            }

            Calendar from = Calendar.getInstance();
            from.setTimeInMillis(pop.parentId);
            Calendar to = Calendar.getInstance();
            to.setTimeInMillis(pop.nextRunTime);

            int repeatCount = pop.status == 0 ? Integer.MAX_VALUE : pop.status;
            int repeatedDays = pop.rank;
            PopCategory currentPop = (PopCategory) pop.clone();

            // Only a warning: with nothing accessed yet, _maxDateAccessed is 0, so the loop below
            // breaks on its first pass for any positive date.
            if (_minDateAccessed <= 0 || _maxDateAccessed <= 0) {
                Logger.warn(TAG, "processCachedPops: _minDateAccessed = "
                        + _minDateAccessed + ", _maxDateAccessed = "
                        + _maxDateAccessed);
            }

            // A daily pop from day 1 with accessed range days 3 to 5 skips days 1 and 2, handles
            // days 3, 4 and 5, and breaks on day 6.
            for (int j = 0; j < repeatCount; j++) {
                long dateKey = currentPop.parentId;
                if (dateKey > _maxDateAccessed) {
                    break;
                }

                if (dateKey >= _minDateAccessed) {
                    List cached = (List) _dayPops.get(dateKey);
                    if (cached == null) {
                        // _cachedPops gets source only at the end, so the day built here does not
                        // already hold this occurrence before insertPopSorted adds it.
                        if (action == PopAction.ADD) {
                            cached = getPopsForDate(currentPop.parentId);
                        } else if (action == PopAction.REMOVE || action == PopAction.UPDATE) {
                            // The day is not cached: only report the pop.
                            currentPop.priority = -1;
                            for (PopRecurrence entry : (List<PopRecurrence>) recurringEntries) {
                                if (entry.popId == currentPop.id && entry.date == currentPop.parentId) {
                                    currentPop.priority = entry.priority;
                                    break;
                                }
                            }

                            pops.add(currentPop);

                            // Stepping here and continuing skips the shared step at the bottom, so
                            // each pass advances exactly once.
                            currentPop = (PopCategory) currentPop.clone();
                            advanceCalendars(repeatedDays, from, to);
                            currentPop.parentId = from.getTimeInMillis();
                            currentPop.nextRunTime = to.getTimeInMillis();
                            continue;
                        }
                    }

                    if (action == PopAction.ADD) {
                        // The new occurrence takes the priority from its recurrence entry, or -1,
                        // and is placed in time order.
                        currentPop.priority = -1;
                        for (PopRecurrence entry : (List<PopRecurrence>) recurringEntries) {
                            if (entry.popId == currentPop.id && entry.date == currentPop.parentId) {
                                currentPop.priority = entry.priority;
                                break;
                            }
                        }

                        insertPopSorted(currentPop, cached);
                        pops.add(currentPop);
                    } else if (action == PopAction.REMOVE) {
                        // Only the first entry with the pop's id is removed from each day, and the
                        // removed cached object is what gets reported.
                        for (int k = 0; k < cached.size(); k++) {
                            PopCategory removed = (PopCategory) cached.get(k);
                            if (removed.id == pop.id) {
                                cached.remove(removed);
                                pops.add(removed);
                                break;
                            }
                        }
                    } else if (action == PopAction.UPDATE) {
                        // Days whose list lacks the pop stay unchanged and are not reported.
                        for (int k = 0; k < cached.size(); k++) {
                            if (((PopCategory) cached.get(k)).id == pop.id) {
                                currentPop.priority = -1;
                                for (PopRecurrence entry : (List<PopRecurrence>) recurringEntries) {
                                    if (entry.popId == currentPop.id && entry.date == currentPop.parentId) {
                                        currentPop.priority = entry.priority;
                                        break;
                                    }
                                }

                                cached.set(k, currentPop);
                                pops.add(currentPop);
                                break;
                            }
                        }
                    }
                }

                // A fresh clone is needed because the previous object may now sit in a day list or
                // in the result.
                currentPop = (PopCategory) currentPop.clone();
                advanceCalendars(repeatedDays, from, to);
                currentPop.parentId = from.getTimeInMillis();
                currentPop.nextRunTime = to.getTimeInMillis();
            }
        } else {
            // A single pop's day list is built and cached through getPopsForDate if needed, then
            // changed directly; the pop is reported whether or not a match was found.
            List cachedPops = getPopsForDate(pop.parentId);
            if (action == PopAction.ADD) {
                insertPopSorted(pop, cachedPops);
            } else if (action == PopAction.REMOVE) {
                for (int i = 0; i < cachedPops.size(); i++) {
                    if (((PopCategory) cachedPops.get(i)).id == pop.id) {
                        cachedPops.remove(i);
                        break;
                    }
                }
            } else if (action == PopAction.UPDATE) {
                for (int i = 0; i < cachedPops.size(); i++) {
                    if (((PopCategory) cachedPops.get(i)).id == pop.id) {
                        cachedPops.set(i, pop);
                        break;
                    }
                }
            }

            pops.add(pop);
        }

        if (action == PopAction.ADD) {
            // ADD appends source whatever its status, so later expansions include it.
            _cachedPops.add(source);
        }

        Logger.info(TAG, "processCachedPops: processed pops.size() = " + pops.size());
        return pops;
    }

    synchronized public PopCategory getPop(long dataKey, int position) {
        List cached = (List) _dayPops.get(dataKey);
        // Null is returned when the day is not cached or is empty; otherwise position must be a
        // valid index.
        if (cached == null) {
            Logger.warn(TAG, "getPop: return null for dateKey = " + dataKey);
            return null;
        } else {
            if (cached.size() == 0) {
                Logger.warn(TAG, "getPop: return null as pops.size() == 0 ");
                return null;
            } else {
                return (PopCategory) cached.get(position);
            }
        }
    }

    synchronized public PopCategory loadPopFromDb(long id) {
        // Reads straight from the database, bypassing every cache.
        return _db.reminderEntryDao().findById(id);
    }

    /**
     * Try to find the pop from the specified date.
     *
     * @param dateKey The date of the pop.
     * @param popId The id of the pop.
     * @return The last matching pop, or null.
     */
    synchronized public PopCategory findPop(long dateKey, long popId) {
        PopCategory pop = null;
        List cached = (List) _dayPops.get(dateKey);
        if (cached == null) {
            // Building the day list also stores it in _dayPops, so the second lookup finds it.
            getPopsForDayOrEmpty(dateKey);
            cached = (List) _dayPops.get(dateKey);
        }

        for (PopCategory p : (List<PopCategory>) cached) {
            if (popId == p.id) {
                pop = p;
            }
        }

        return pop;
    }

    synchronized public List getPopsForDate(long date) {
        // The date parts are used only for the log line.
        int[] dateKey = Utilities.toDateParts(new Date(date));
        Logger.info(TAG, "getPops: dateKey=["
                + dateKey[0]
                + "," + dateKey[1]
                + "," + dateKey[2]
                + "]");

        List cachedPops = (List) _dayPops.get(date);
        if (cachedPops != null) {
            // A cached day list is returned as is, without re-reading the database.
            return cachedPops;
        }

        // The date is recorded before loading, so processCachedPops will treat this day as in
        // range.
        recordAccessedDate(date);

        // getPopsForDay stores the database rows in _dayPops and the occurrences below are
        // inserted into that same list object, so the cache ends up holding both.
        cachedPops = getPopsForDay(date);

        List pops = expandPopsAt(date);
        for (PopCategory pop : (List<PopCategory>) pops) {
            insertPopSorted(pop, cachedPops);
        }

        return cachedPops;
    }

    synchronized public List getPopsForDayOrEmpty(long date) {
        List cached = (List) _dayPops.get(date);
        if (cached != null) {
            return cached;
        } else {
            // Returns the cached day list or builds it through getPopsForDate.
            return getPopsForDate(date);
        }
    }

    //-------------------------------------------------------------------------------------
    // Helper methods
    //-------------------------------------------------------------------------------------
    public final void recordAccessedDate(long lastAccessedAt) {
        // Zero for both bounds means nothing recorded yet, so the first date sets both and later
        // dates only widen the range: 10, then 15, then 5 gives 5 to 15.
        if (_minDateAccessed == 0 && _maxDateAccessed == 0) {
            _minDateAccessed = lastAccessedAt;
            _maxDateAccessed = lastAccessedAt;
        } else if (lastAccessedAt > _maxDateAccessed) {
            _maxDateAccessed = lastAccessedAt;
        } else if (lastAccessedAt < _minDateAccessed) {
            _minDateAccessed = lastAccessedAt;
        }
    }

    /**
     * Load the cached pops from database.
     */
    public synchronized void loadPendingPops() {
        // Replaces _cachedPops with every pending pop across the whole time range; day lists
        // already cached are not rebuilt.
        _cachedPops = _db.reminderEntryDao().findPendingBetween(0, Long.MAX_VALUE);
    }

    /**
     * Find the pop in the cached pops, loading it from database and caching it when missing.
     */
    synchronized public PopCategory getCachedPopOrLoad(long id) {
        // The cached object itself is returned, so callers' edits change the cache; a pop found in
        // the database is appended, and null means neither had it.
        for (PopCategory cached : (List<PopCategory>) _cachedPops) {
            if (cached.id == id) {
                return cached;
            }
        }

        PopCategory pop = _db.reminderEntryDao().findById(id);
        if (pop != null) {
            _cachedPops.add(pop);
        }

        return pop;
    }

    synchronized public PopCategory findPopInList(long id) {
        // Looks only in _cachedPops and never loads from the database.
        for (PopCategory cached : (List<PopCategory>) _cachedPops) {
            if (cached.id == id) {
                return cached;
            }
        }

        return null;
    }

    public final synchronized List expandPopsAt(long dateKey) {
        List pops = new ArrayList<>();
        for (PopCategory pop : (List<PopCategory>) _cachedPops) {
            PopCategory copy = (PopCategory) pop.clone();
            Calendar from = Calendar.getInstance();
            from.setTimeInMillis(copy.parentId);
            Calendar to = Calendar.getInstance();
            to.setTimeInMillis(copy.nextRunTime);

            int repeatCount = copy.status == 0 ? Integer.MAX_VALUE : pop.status;

            long currentParentId = copy.parentId;
            long currentNextRunTime = copy.nextRunTime;
            // Stepping stops once the occurrence date passes dateKey, so each pop yields at most
            // one occurrence per day.
            for (int j = 0; j < repeatCount && currentParentId <= dateKey; j++) {
                // Only an exact millisecond match counts, so dateKey must use the same day values
                // stored as parentId.
                if (from.getTimeInMillis() == dateKey) {
                    PopCategory occurrence = (PopCategory) copy.clone();
                    occurrence.parentId = currentParentId;
                    occurrence.nextRunTime = currentNextRunTime;
                    occurrence.priority = -1;
                    occurrence.createdAt = 0;
                    // A recurrence entry for this occurrence overrides its time, priority and
                    // timestamps.
                    PopRecurrence entry = _db.habitEventDao().findOne(occurrence.id, occurrence.parentId);
                    if (entry != null) {
                        occurrence.nextRunTime = entry.createdAt;
                        occurrence.priority = entry.priority;
                        occurrence.createdAt = entry.popCreatedAt;
                        occurrence.updatedAt = entry.popUpdatedAt;
                    }

                    pops.add(occurrence);

                    break;
                }

                advanceCalendars(copy.rank, from, to);
                currentParentId = from.getTimeInMillis();
                currentNextRunTime = to.getTimeInMillis();
            }
        }

        return pops;
    }

    public final void deleteCategoryFromDb(PopCategory2 category) {
        // The deletion is recorded through AppDbManager before the row is removed.
        AppDbManager.addDeletion(3, category.id + "");
        _db.popCategoryDao().deleteById(category.id);

        // Reset the category id to 0 when delete category id.
        _db.reminderEntryDao().updateCategoryId(category.id, 0);
    }

    public final synchronized List getPopsForDay(long date) {
        List cached = (List) _dayPops.get(date);
        if (cached == null) {
            // The database list is cached even when empty, so later calls for the date skip the
            // query.
            cached = _db.reminderEntryDao().getByDate(date);
            _dayPops.put(date, cached);
        }

        return cached;
    }

    public final void insertPopSorted(PopCategory pop, List pops) {
        int i = 0;
        for (; i < pops.size(); i++) {
            // Finds the first pop with a strictly later time, so ties go after existing pops:
            // inserting 20 into [10, 20, 20, 30] lands at index 3.
            if (pop.nextRunTime < ((PopCategory) pops.get(i)).nextRunTime) {
                break;
            }
        }

        // No later pop means the new one goes at the end.
        if (i == pops.size()) {
            i = -1;
        }

        if (i == -1) {
            pops.add(pop);
        } else if (i >= 0) {
            pops.add(i, pop);
        }
    }

    synchronized public int indexOfPop(PopCategory pop) {
        Logger.info(TAG, "popPosition: pop.id = " + pop.id
                + ", pop.name = " + pop.name);

        int position = -1;
        // Only the day list keyed by the pop's parentId is searched; -1 means the day is not
        // cached or the pop is absent.
        List cached = (List) _dayPops.get(pop.parentId);
        if (cached != null) {
            for (int i = 0; i < cached.size(); i++) {
                Logger.info(TAG, "popPosition: cached.get(i).id = " + ((PopCategory) cached.get(i)).id);

                if (((PopCategory) cached.get(i)).id == pop.id) {
                    position = i;
                    break;
                }
            }
        }

        Logger.info("PopAdapter", "onPopCreated: pos = " + position);
        return position;
    }

    // -1, -2 and -3 repeat weekly, monthly and yearly; any other rank moves by that many days.
    public static synchronized void advanceCalendars(int rank, Calendar from, Calendar to) {
        // Monthly steps follow Calendar clamping, so from January 31 one month gives the last day
        // of February, and later steps stay on that day.
        switch (rank) {
            case -1: {
                from.add(Calendar.WEEK_OF_YEAR, 1);
                to.add(Calendar.WEEK_OF_YEAR, 1);
                break;
            }

            case -2: {
                from.add(Calendar.MONTH, 1);
                to.add(Calendar.MONTH, 1);
                break;
            }

            case -3: {
                from.add(Calendar.YEAR, 1);
                to.add(Calendar.YEAR, 1);
                break;
            }

            default: {
                from.add(Calendar.DAY_OF_YEAR, rank);
                to.add(Calendar.DAY_OF_YEAR, rank);
                break;
            }
        }
    }

    //----------------------------------------------------------------------------------------
    // Constants
    private final static String TAG = "PopDataModel";

    // Cached single instance of PopDataModel.
    public static PopDataModel _instance;

    //----------------------------------------------------------------------------------------
    // Data model
    public AppDb _db;
    /**
     * Null until loadCategories runs.
     */
    public List _categories = null;

    // Cached repeated pops and the range of accessed dates
    public List _cachedPops = new ArrayList<>();
    /**
     * Zero in both bounds means no date has been accessed yet.
     */
    public long _minDateAccessed = 0;
    public long _maxDateAccessed = 0;
    /**
     * Maps a date in milliseconds to that day's pops, ordered by nextRunTime.
     */
    public HashMap _dayPops = new HashMap<>();

    public PopDataModel() {
        // The database handle comes from AppDbManager when the model is built.
        _db = AppDbManager.getDb();
    }
}
