/*
 * Wraps one Plan row together with an in-memory list of its PlanTask entries, and keeps the plan's
 * counters in line with those entries: done and total counts, next event time, minutes used and
 * average rate. The entry list is null until something loads it, for example ensureEntriesLoaded,
 * reloadEntries, setPlanEntries, or the lazy loads in setEnabled and loadAndRegister. Most
 * derived-value methods log a warning and return a sentinel while the list is null. An entry
 * counts as done when its scheduleId is 0, and any nonzero scheduleId marks it pending. Saving
 * runs setupPlanAndEntries first, then the Scheduler alarm calls, then the AppDbManager writes and
 * PlanList updates; several methods push this work onto BackgroundExecutor and report back through
 * DoneCallback or SaveCallback. The plan's planId doubles as its start time.
 */
package plan;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;

import com.selnoza.supermemory.java.ui.main.plan.PlanManager;

import config.AppConfig;

import app.database.migration.AppDbManager;
import app.database.migration.Plan;
import app.database.migration.PlanTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import plans.PlanList;

import schedule.Scheduler;

import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;

// StudyPlan
// A study plan represents a set of study entries to achieve a successful learning.
public class StudyPlan implements Cloneable
{
    /**
     * Gaps in milliseconds between one entry and the next, not offsets from the start.
     * scheduleEntries adds each gap to the previous entry's time, so a default schedule lands at
     * start, +1, +3, +7, +14 and +29 days.
     */
    public static final long[] defaultReviewIntervals =
    {
            0L,
            1L * 86400 * 1000,
            2L * 86400 * 1000,
            4L * 86400 * 1000,
            7L * 86400 * 1000,
            15L * 86400 * 1000,
    };

    /**
     * Used cumulatively like the default table, so its twelve entries fall at start, +5 min, +35
     * min, about +12h35m, and so on.
     */
    public static final long[] fullReviewIntervals =
    {
            0L,
            5L * 60 * 1000,
            30L * 60 * 1000,
            12L * 60 * 60 * 1000,
            1L * 86400 * 1000,
            2L * 86400 * 1000,
            4L * 86400 * 1000,
            7L * 86400 * 1000,
            15L * 86400 * 1000,
            30L * 86400 * 1000,
            90L * 86400 * 1000,
            180L * 86400 * 1000,
    };

    public static int  resultNotFound   = -1;
    public static int  resultNotPending = -2;
    public static int  resultCancelled  = -3;
    public static int  resultError      = -4;

    /**
     * Starts as a fresh Plan so the three-argument constructor has an object to fill; the Plan
     * constructor replaces it.
     */
    public Plan         plan       = new Plan();
    /**
     * Copied into each entry's notifyEarlier by setupPlanAndEntries.
     */
    public long         syncTag    = 0;
    public boolean      dirty      = false;
    /**
     * Raw List of PlanTask. Null means not loaded, which the methods below treat differently from
     * an empty list.
     */
    public List         pendEventList = null;
    /**
     * DoneCallbacks notified by ensureEntriesLoaded, on the background thread after an async load
     * or on the caller's thread when entries are already present.
     */
    public List         pendingCallbacks = new ArrayList<>();
    public int          counter    = 0;

    /**
     * The planId passed here is also what getStartTime returns. Entries stay null until loaded.
     */
    public StudyPlan(long planId, String name, String content)
    {
        Plan target = plan;
        target.planId = planId;
        target.title = name;
        target.description = content;
    }

    public StudyPlan(Plan plan)
    {
        // Adopts the given Plan without copying it, so setters on this object change the caller's
        // Plan.
        this.plan = plan;
    }

    /**
     * Static accessors like these let the anonymous Runnables reach the plan and entries through
     * StudyPlan.this.
     */
    public static Plan planOf(StudyPlan studyPlan) { return studyPlan.plan; }

    public static List getPlanEntriesOf(StudyPlan studyPlan) { return studyPlan.pendEventList; }

    public static List setPlanEntriesOf(StudyPlan studyPlan, List moreEventList) { return studyPlan.pendEventList = moreEventList; }

    /**
     * Replaces self's list, but updateCounts then runs on studyPlan, so both arguments should be
     * the same object, as they are in ensureEntriesLoaded.
     */
    public static boolean loadEntries(StudyPlan studyPlan, StudyPlan self)
    {
        return studyPlan.reloadEntries(self);
    }

    /**
     * Marks the plan's first pending task as done once AppConfig allows it to start. Returns -1
     * when the plan or a pending task is missing, 1 when the task may not start yet, and 0
     * otherwise. Being static synchronized, it serializes calls to this method on the class lock.
     */
    static public synchronized int checkPlanTask(Context context, long plan_id)
    {
        Plan pplan = AppDbManager.getPlan(plan_id);
        if (pplan == null)
        {
            Logger.warn("Planx","checkPlanTask: did not find the plan id = " + plan_id);
            return -1;
        }

        // The new object has no entries loaded, so getEntryCount logs and returns 0 and the task
        // comes from the DAO query keyed by getStartTime.
        StudyPlan planEvent = new StudyPlan(pplan);
        PlanTask ievent = null;
        if (planEvent.getEntryCount() > 0)
        {
            ievent = planEvent.findFirstPendingTask();
        }
        else
        {
            ievent = AppDbManager.getDb().planTaskDao().getFirstPendingTask(planEvent.getStartTime());
        }

        if (ievent == null)
        {
            Logger.warn("Planx", "checkPlanTask: did not find the 1st pending entry.");
            return -1;
        }

        if (ievent.scheduleId == 0)
            return 0;

        if(!AppConfig.canTaskBeStarted(ievent.dateTime))
            return 1;

        // Mark this plan task as done and cancel its alarm.
        Scheduler.getInstance().cancelEntryAlarm(ievent);
        ievent.scheduleId = 0;

        // Increments the stored done counter rather than recounting from entries.
        planEvent.setEntryDoneNumber(planEvent.getEntryDoneNumber()+1);
        // With entries unloaded this returns false without touching nextEventDateTime, which the
        // branch below then sets.
        planEvent.calculateNextEventTime();
        AppDbManager.updatePlanTask(ievent);

        // When done reaches total, 0 records that no event is pending. If the query finds nothing,
        // the previous next time is left as it was.
        if(planEvent.getEntryTotalNumber() != planEvent.getEntryDoneNumber())
        {
            PlanTask iEvent = AppDbManager.getDb().planTaskDao().getFirstPendingTask(planEvent.getStartTime());
            if(iEvent != null)
                planEvent.setNextEventTime(iEvent.dateTime);
        }
        else
        {
            planEvent.setNextEventTime(0);
        }

        AppDbManager.updatePlan(planEvent.getPlan());
        return 0;
    }

    /**
     * The sync version is stored in the plan's imageCount field.
     */
    public synchronized int getSyncVersion()
    {
        return plan.imageCount;
    }

    public synchronized String getNote()
    {
        return plan.material;
    }

    public synchronized long getNextEventTime()
    {
        return plan.nextEventDateTime;
    }

    public synchronized boolean isEnabled()
    {
        // Only the value 1 counts as enabled.
        return plan.notifyEnabled == 1;
    }

    public synchronized Plan getPlan()
    {
        return plan;
    }

    /**
     * Unsynchronized; returns the live list, which may be null.
     */
    public List<PlanTask> getPlanEntries() { return pendEventList; }

    /**
     * Unloaded and empty both yield 0, so callers cannot tell them apart here.
     */
    public int getEntryCount()
    {
        if (pendEventList == null)
        {
            Logger.warn("Planx", "getEntryCount: _planEntries == null");
            return 0;
        }

        return pendEventList.size();
    }

    /**
     * Needs an exact millisecond match and returns the first one, or -1 when there is none or
     * entries are unloaded.
     */
    public int indexOfEntryAt(long tm)
    {
        if (pendEventList != null)
        {
            for (int i = 0; i < pendEventList.size(); ++i)
            {
                PlanTask iEvent2 = (PlanTask)pendEventList.get(i);
                if (iEvent2.dateTime == tm)
                    return i;
            }
        }

        return -1;
    }

    public synchronized int getTimeUsed()
    {
        return plan.timeConsumed;
    }

    /**
     * Update the DiffPrevTiming of the pendingtask entry indexed by pos in the pendingTaskList
     *
     * @param pos represents the position of the pendingTask entry
     */
    public long computeTimeDiffToPrev(int pos)
    {
        // The result is both stored in the entry's remainingMillis and returned. For entries at
        // 1000 and 4000, pos 1 gives 3000. Pos 0 gets -1, and an empty or null list returns -1
        // without touching any entry. Pos must be within the list.
        long timeLength = -1;
        if(pendEventList != null && pendEventList.size() != 0)
        {
            PlanTask iEvent = (PlanTask)pendEventList.get(pos);

            if(pos == 0)
            {
                timeLength = -1;
                return iEvent.remainingMillis = timeLength;
            }

            PlanTask prevItem = (PlanTask)pendEventList.get(pos -1);
            timeLength = iEvent.dateTime - prevItem.dateTime;
            return iEvent.remainingMillis = timeLength;

        }
        else {
            Logger.warn("Planx", "getTimeDiffToPrevEntry: _planEntries is null or empty");
        }

        return timeLength;
    }

    public synchronized String getName()
    {
        return plan.title;
    }

    /**
     * Returns the first entry in list order with a nonzero scheduleId; unlike findFirstPendingTask
     * it ignores the plan counters.
     */
    public synchronized PlanTask getTodoTask()
    {
        if(pendEventList != null)
        {
            for(PlanTask iEvent : (List<PlanTask>) pendEventList)
            {
                if(iEvent.scheduleId != 0)
                    return iEvent;
            }
        }
        else
        {
            Logger.warn("Planx", "getTodoTask: _planEntries is null.");
            return null;
        }

        return null;
    }

    public boolean isDirty()
    {
        return this.dirty;
    }

    public synchronized boolean isComplete()
    {
        // A plan whose total is 0 counts as complete.
        return plan.entryTotalNumber <= plan.entryDoneNumber;
    }

    /**
     * Compares whole minutes by integer division, so 125000 and 179999 both fall in minute 2 and
     * match.
     */
    public int indexOfEntryAtMinute(long tm)
    {
        if (pendEventList != null)
        {
            for (int i = 0; i < getEntryCount(); ++i)
            {
                PlanTask iEvent2 = getEntry(i);
                if (iEvent2.dateTime/(60 * 1000) == tm/(60 * 1000))
                    return i;
            }
        }

        return -1;
    }

    /**
     * The identity check only skips the same object; an equal but distinct copy in the list still
     * counts as a conflict.
     */
    public int indexOfConflictingEntry(PlanTask iEvent)
    {
        if (pendEventList != null)
        {
            for (int i = 0; i < getEntryCount(); ++i)
            {
                PlanTask iEvent2 = getEntry(i);
                if (iEvent == iEvent2)
                    continue;
                if (iEvent.dateTime/(60 * 1000) == iEvent2.dateTime/(60 * 1000))
                    return i;
            }
        }

        return -1;
    }

    /**
     * Loads only when the list is null. The sync path loads on the caller's thread and notifies no
     * callbacks. When the list is already loaded, a sync call does nothing, while an async call
     * notifies the callbacks at once on the caller's thread.
     */
    public synchronized void ensureEntriesLoaded(boolean sync)
    {
        if (pendEventList == null)
        {
            // The empty placeholder makes later calls skip a second load, but until the background
            // reload replaces it, the entry count reads 0.
            pendEventList = new ArrayList<>();
            if (sync)
            {
                reloadEntries(this);
            }
            else
            {
                Runnable taskRunnable = new Runnable() {
                    @Override
                    public void run() {

                        // Runs on the executor thread without this object's lock, so the callbacks
                        // below are also invoked off the main thread.
                        StudyPlan.loadEntries(StudyPlan.this, StudyPlan.this);

                        // queued callbacks are told that the entries are loaded
                        Iterator iterator = StudyPlan.this.pendingCallbacks.iterator();
                        while (iterator.hasNext())
                        {
                            ((DoneCallback) iterator.next()).onDone(true);
                        }
                    }
                };

                BackgroundExecutor.getInstance().execute(taskRunnable);

            }
        }
        else if (!sync)
        {
            // queued callbacks are told that the entries are loaded
            Iterator iterator = pendingCallbacks.iterator();
            while (iterator.hasNext())
            {
                ((DoneCallback) iterator.next()).onDone(true);
            }
        }
    }

    /**
     * Queries entries by self.getStartTime(), the planId, then recounts this object's counters
     * from this object's list. Always returns true.
     */
    public final boolean reloadEntries(StudyPlan self)
    {
        self.pendEventList = AppDbManager.getPlanTasksOfPlan(self.getStartTime());
        updateCounts();
        return true;
    }

    /**
     * Needs loaded entries; unlike getEntryCount there is no null check.
     */
    public synchronized int getPendEventListSize()
    {
        return pendEventList.size();
    }

    /**
     * Count the entries of pendEventList that are already done
     */
    public synchronized int probeEntryDoneNumber()
    {
        // Returns -1 when unloaded, so callers can tell that apart from zero done entries.
        if(pendEventList == null)
        {
            Logger.warn("Planx", "probeEntryDoneNumber: _planEntries is null");
            return -1;
        }

        int count = 0;
        for(PlanTask iEvent : (List<PlanTask>) pendEventList)
        {
            if(iEvent.scheduleId == 0) count++;
        }

        return count;
    }

    /**
     * Calculate the next pendingTask alarm time of pendingTaskList
     */
    public long probeNextEventDateTime()
    {
        // Returns -1 when unloaded, 0 when nothing is pending, otherwise the first pending entry's
        // time in list order, which is not necessarily the earliest.
        if(pendEventList == null)
        {
            Logger.warn("Planx", "probeNextEventDateTime: _planEntries is not loaded yet");
            return -1;
        }

        for(PlanTask iEvent : (List<PlanTask>) pendEventList)
        {
            if(iEvent.scheduleId != 0)
            {
                return iEvent.dateTime;
            }
        }

        return 0;
    }

    /**
     * Update the DiffPrevTiming of all pendingTasks in the pendingTaskList
     */
    public void recalculateAllTimeDiffs()
    {
        // Each entry's difference reads only its predecessor's dateTime, so a single pass covers
        // the whole list.
        if(pendEventList != null && pendEventList.size() != 0)
        {
            for(int i = 0; i < pendEventList.size(); i++)
            {
                computeTimeDiffToPrev(i);
            }

        }
        else {
            Logger.warn("Planx", "recalculateAllTimeDiffToPrev: _planEntries is null or empty");
        }
    }

    // Recount done and total entries from the loaded entries.
    public boolean updateCounts()
    {
        // Returns false and leaves the counters unchanged when entries are unloaded. The total
        // becomes the list size.
        int doneCount = 0;
        if (pendEventList == null)
        {
            return false;
        }

        for (PlanTask iEvent : (List<PlanTask>) pendEventList)
        {
            // Done means no schedule left (scheduleId == 0), as in the other counters here.
            if (iEvent.isScheduleNone())
            {
                doneCount++;
            }
        }

        plan.entryDoneNumber = doneCount;
        plan.entryTotalNumber = pendEventList.size();
        return true;
    }

    public synchronized void loadAndRegister()
    {
        // Entries are loaded first so that cancelPlanAlarms sees them. planId is the same key that
        // getStartTime supplies to reloadEntries.
        if(pendEventList == null)
            pendEventList = AppDbManager.getPlanTasksOfPlan(plan.planId);

        // The plan is being deleted: its alarms are cancelled, none are registered, and the plan
        // and its entries are removed from the database.
        Scheduler.peekInstance().cancelPlanAlarms(this);

        AppDbManager.deletePlan(plan);
    }

    public synchronized void loadThenNotify(final DoneCallback callback)
    {
        // Runs the deletion on the executor thread.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run()
            {
                StudyPlan.this.loadAndRegister();

                // Posting through a main-Looper Handler makes onDone run on the UI thread,
                // whichever executor thread did the work.
                Handler mUIHandler = new Handler(Looper.getMainLooper());
                mUIHandler.post(new Runnable()
                {
                    public void run()
                    {
                        callback.onDone(true);
                    }
                });
            }
        });
    }

    /**
     * Decrements only the total. Removing a done entry leaves the done count high until
     * updateForEntryChanged or updateCounts recounts it.
     */
    public synchronized PlanTask removeEntryAt(int pos)
    {
        PlanTask iEvent = (PlanTask)pendEventList.remove(pos);
        plan.entryTotalNumber -= 1;
        return iEvent;
    }

    // Replace an existing entry in the plan.
    public boolean replaceEntry(PlanTask newEvent)
    {
        // Matches by taskId and replaces the first match in place. Counters and remainingMillis
        // are not updated, and false means no entry had that id.
        int i = 0;
        for(; i < pendEventList.size(); i++)
        {
            PlanTask eventTask = (PlanTask)pendEventList.get(i);
            if (eventTask.taskId == newEvent.taskId)
            {
                pendEventList.set(i, newEvent);
                return true;
            }
        }

        return false;

    }

    public synchronized void clearEntries()
    {
        // Counters keep their old values.
        pendEventList = new ArrayList<>();
    }

    // clone this plan; copies of its entries are reset and put into the copy
    @Override
    public Object clone()
    {
        // Stays null if cloning throws, and the error is logged.
        StudyPlan studyPlan = null;
        try
        {
            Plan plan2 = (Plan)plan.clone();
            // Progress fields are reset, while planId and title carry over unchanged from the
            // source.
            plan2.imageCount = 0;
            plan2.entryDoneNumber = 0;
            plan2.notifyEnabled = 1;
            plan2.timeConsumed = 0;
            plan2.averageRate = 0;
            plan2.lastModified = Utilities.currentTimeMillis();
            studyPlan = new StudyPlan(plan2);
            // Given an empty list; when this plan's entries are loaded, the addEntry calls below
            // build the entry total up from zero.
            studyPlan.pendEventList = new ArrayList<>();

            if(pendEventList != null)
            {
                // The total is zeroed only when source entries are loaded; with a null source list
                // the copy keeps the source total next to an empty list.
                plan2.entryTotalNumber = 0;
                for(PlanTask srcEvent : (List<PlanTask>) pendEventList)
                {
                    // Each entry is copied, so this plan's own entries keep their progress. A
                    // scheduleId of -1 keeps the copies pending and signals that a new alarm
                    // identifier is needed.
                    PlanTask iEvent = (PlanTask) srcEvent.clone();
                    iEvent.eventId = -1L;
                    iEvent.reminderId = -1L;
                    iEvent.scheduleId = -1;
                    iEvent.notificationUuid = "";
                    iEvent.notifyEarlier = 0;
                    iEvent.notifyLater = 0;
                    iEvent.notifyLaterCount = 0;
                    iEvent.millisecondsUsed = 0;
                    iEvent.rate = 0;
                    iEvent.lastModified = Utilities.currentTimeMillis();
                    // addEntry raises plan2's total, because the copy's Plan is plan2.
                    studyPlan.addEntry(iEvent);
                }
            }
        }
        catch (Exception erc)
        {
            Logger.error("Planx", "clone() failed with exception = " + erc.toString(), erc);
        }

        return studyPlan;
    }

    /**
     * Saves as a brand-new plan: fresh taskIds, fresh scheduleIds and notifications enabled.
     * Alarms are set before the inserts, and entries must be loaded.
     */
    public void persistPlan()
    {
        long modifiedTime = Utilities.currentTimeMillis();
        setupPlanAndEntries(plan, pendEventList, modifiedTime, true, true);
        Scheduler.peekInstance().setPlanAlarms(this);
        AppDbManager.insertPlan(plan);
        AppDbManager.insertPlanEntries(pendEventList);
    }

    /**
     * Pos must lie between 0 and the list size. The total rises, but remainingMillis is not
     * recalculated.
     */
    public synchronized void insertEntry(int pos, PlanTask iEvent)
    {
        if (pendEventList == null)
        {
            pendEventList = new ArrayList<>();
        }

        pendEventList.add(pos, iEvent);
        plan.entryTotalNumber += 1;
    }

    /**
     * Runs saveSync on the executor and calls onSaved on that thread, always reporting success as
     * true. Entries are dropped only after the callback, so the callback can still read them.
     */
    public synchronized void persistPlan(SaveCallback callback,
                            boolean noReorderAndNoNotify,  // don't deal with registration into plan list
                            boolean isNewPlan,
                            boolean insertAtEnd,
                            boolean enableAlarms,
                            int repeatCount, int interval,
                            boolean clearEntriesAfterSave)
    {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run()
            {
                int nPlanIndex = saveSync(noReorderAndNoNotify, isNewPlan, insertAtEnd, enableAlarms, repeatCount, interval);

                callback.onSaved( true, nPlanIndex);

                if (clearEntriesAfterSave)
                {
                    setPlanEntries(null);
                }
            }});
    }

    /**
     * Creates the list if needed and raises the total by one; remainingMillis is not recalculated.
     */
    public synchronized void addEntry(PlanTask iEvent)
    {
        if (pendEventList == null)
        {
            pendEventList = new ArrayList<>();
        }

        pendEventList.add(iEvent);
        plan.entryTotalNumber += 1;
    }

    // 返回更新后的Plan在PlanList中的位置(0-base)
    public int saveSync(boolean noReorderAndNoNotify, boolean isNewPlan, boolean insertAtEnd, boolean enableAlarms, int repeat, int interval)
    {
        // An edited plan is updated in place, while a new plan is inserted either alone or with
        // repeat-1 shifted copies. The result is -1 when noReorderAndNoNotify is set.
        Logger.info("Planx", "saveSync: enter");
        long modifiedTime = Utilities.currentTimeMillis();
        int position = -1;

        if (!isNewPlan)
        {
            // For an edit, entries keep their taskIds and timeConsumed and averageRate are
            // recomputed. Every pending entry gets a new scheduleId.
            setupPlanAndEntries(plan, pendEventList, modifiedTime, false, enableAlarms);

            // oldPlan shares the same Plan object but reloads the stored entries, so
            // cancelPlanAlarms sees the alarms saved before this edit. reloadEntries runs on this
            // object, so its recount uses the edited in-memory list.
            StudyPlan oldPlan = new StudyPlan(plan);
            reloadEntries(oldPlan);

            // The old alarms are cancelled before the new ones are set from the edited entries.
            Scheduler.peekInstance().cancelPlanAlarms(oldPlan);
            Scheduler.peekInstance().setPlanAlarms(this);

            AppDbManager.updatePlan(plan);
            AppDbManager.replacePlanTasks(plan.planId, pendEventList);

            if (!noReorderAndNoNotify)
            {
                // An edited plan keeps its place in PlanList, and only its index is looked up.
                position = PlanList.getInstance().indexOfPlan(plan.planId);
            }

            return position;
        }

        // 更新所有批量学习计划的编辑时间
        setupPlanAndEntries(plan, pendEventList, modifiedTime, true, enableAlarms);

        // 重复次数小于2表示按单个学习计划创建
        if (repeat < 2)
        {
            // Alarms are registered only when enabled, and before the database insert.
            if (enableAlarms)
            {
                Scheduler.peekInstance().setPlanAlarms(this);
            }
            AppDbManager.insertPlan(plan);
            AppDbManager.insertPlanEntries(pendEventList);

            if (!noReorderAndNoNotify)
            {
                position = insertAtEnd ? PlanList.getInstance().addPlan(this) : PlanList.getInstance().insertPlanAt(0, this);
            }
        }
        else
        {
            // 标题加上序号
            String title = plan.title.trim();
            // Numbering starts here: title " Verbs " with repeat 3 gives "Verbs-1", then "Verbs-2"
            // and "Verbs-3" below.
            plan.title = new StringBuilder(title).append("-1").toString();

            if (enableAlarms)
            {
                Scheduler.peekInstance().setPlanAlarms(this);
            }
            AppDbManager.insertPlan(plan);
            AppDbManager.insertPlanEntries(pendEventList);

            if (!noReorderAndNoNotify)
            {
                // The returned position belongs to this first plan; the copies added below do not
                // change the return value.
                position = insertAtEnd ? PlanList.getInstance().addPlan(this) : PlanList.getInstance().insertPlanAt(0, this);
            }

            // 因重复而新建的批量学习计划
            for (int i = 2; i <= repeat; i++)
            {
                // Each copy is cloned from this plan after setup, so it starts with this plan's
                // counters and flags; its title and imageCount are replaced.
                Plan extraPlan = (Plan)plan.clone();
                extraPlan.title = new StringBuilder().append(title).append("-").append(Integer.toString(i)).toString();
                extraPlan.imageCount = 0;
                long offset = i - 1;

                // With planId P, the copies get P+1, P+2 and so on. lastModified shifts by the
                // same number of milliseconds.
                extraPlan.planId = extraPlan.planId + offset;
                extraPlan.lastModified += offset;

                List extraEntries = new ArrayList<>();
                for (PlanTask iEvent : (List<PlanTask>) pendEventList)
                {
                    PlanTask newEvent = (PlanTask) iEvent.clone();
                    newEvent.planId = extraPlan.planId;
                    // The shift is interval days times offset; interval 7 at i=3 moves each entry
                    // by 14 days, 1209600000 ms. Offset is a long, so the product is computed in
                    // long.
                    newEvent.dateTime += interval * offset * 86400000L;
                    newEvent.lastModified = extraPlan.lastModified;

                    extraEntries.add(newEvent);
                }
                // Gives the cloned entries fresh taskIds and scheduleIds, replacing those copied
                // from this plan.
                setupPlanAndEntries(extraPlan, extraEntries, extraPlan.lastModified, true, enableAlarms);

                StudyPlan extraStudyPlan = new StudyPlan(extraPlan);
                // setPlanEntries also recomputes remainingMillis for the copies.
                extraStudyPlan.setPlanEntries(extraEntries);
                if (enableAlarms)
                {
                    Scheduler.peekInstance().setPlanAlarms(extraStudyPlan);
                }

                // store plan and plan entries
                AppDbManager.insertPlan(extraPlan);
                AppDbManager.insertPlanEntries(extraEntries);

                if (!noReorderAndNoNotify)
                {
                    // With insertAtEnd false, each copy goes to index 0, so the list reads plan-3,
                    // plan-2, plan-1 for repeat 3.
                    if (insertAtEnd)
                    {
                        PlanList.getInstance().addPlan(extraStudyPlan);
                    }
                    else
                    {
                        PlanList.getInstance().insertPlanAt(0, extraStudyPlan);
                    }
                }
            }
        }

        return position;
    }

    // 计算计划的平均评分，忽略未评分的条目
    public boolean calculateAverageRate()
    {
        // Integer division truncates: rates 3, 4 and 0 give 7/2 = 3.
        if(pendEventList == null)
        {
            Logger.warn("Planx", "calculateAverageRate: _planEntries is not loaded yet");
            return false;
        }

        int totalRate = 0;
        int n = 0;
        for(PlanTask iEvent : (List<PlanTask>) pendEventList)
        {
            if(iEvent.rate > 0)
            {
                totalRate += iEvent.rate;
                n += 1;
            }
        }

        if(n > 0)
        {
            plan.averageRate = totalRate / n;
        }
        else
        {
            plan.averageRate = 0;
        }

        return true;
    }

    public synchronized void setCategoryId(long id)
    {
        plan.categoryId = id;
    }

    /**
     * Starts from 0, so a finished plan or one with no pending entry reports 0. Otherwise it takes
     * the first pending entry in list order.
     */
    public boolean calculateNextEventTime()
    {
        if(pendEventList == null)
        {
            Logger.warn("Planx", "calculateNextEventDateTime: _planEntries is not loaded yet");
            return false;
        }

        plan.nextEventDateTime = 0;

        if(plan.entryTotalNumber == plan.entryDoneNumber)
            return true;

        for(PlanTask iEvent : (List<PlanTask>) pendEventList)
        {
            if (iEvent.scheduleId != 0)
            {
                plan.nextEventDateTime = iEvent.dateTime;
                break;
            }
        }
        return true;
    }

    public void setDirty(boolean b)
    {
        this.dirty = b;
    }

    /**
     * Converts to minutes, rounding any positive amount under a minute up to 1 and truncating the
     * rest: 59999 ms gives 1, and 150000 ms gives 2.
     */
    public boolean calculateTimeUsed()
    {
        if(pendEventList == null)
        {
            Logger.warn("Planx", "calculateTimeUsed: _planEntries is not loaded yet");
            return false;
        }

        long timeUsed = 0;

        for (PlanTask iEvent : (List<PlanTask>) pendEventList)
        {
            timeUsed += iEvent.millisecondsUsed;
        }

        if (timeUsed <= 0)
        {
            plan.timeConsumed = 0;
        }
        else if (timeUsed >0 && timeUsed < 60 * 1000)
        {
            plan.timeConsumed = 1;
        }
        else{
            plan.timeConsumed = (int) (timeUsed / 60 / 1000);
        }
        return true;
    }

    public synchronized void setContent(String content)
    {
        // Content must be non-null.
        plan.description = content.trim();
    }

    public synchronized void setEntryDoneNumber(int num)
    {
        // Negative values are clamped to 0.
        if(num < 0) num = 0;
        plan.entryDoneNumber = num;
    }

    /**
     * Subtracts the character counts of the description and every entry comment from 400000, with
     * a floor of 0. A 1000-character description and two 500-character comments leave 398000. Each
     * comment must be non-null.
     */
    public int estimateBytesAllowForTextInput()
    {
        if(pendEventList == null)
        {
            Logger.warn("Planx", "estimateBytesAllowForTextInput: _planEntries should be retrieved before call this method");
            return 0;
        }

        int totalSizeUsed = plan.description.length();

        for (Object entry : pendEventList)
        {
            PlanTask taskEntry = (PlanTask)entry;
            totalSizeUsed += taskEntry.comment.length();
        }
        int remain = 400000 - totalSizeUsed;
        return  (remain > 0 ? remain : 0);
    }

    public synchronized void setEntryTotalNumber(int num)
    {
        if (plan == null)
        {
            Logger.warn("Planx", "setEntryTotalNumber: _plan is null.");
            return;
        }
        // Zero or negative values are ignored, so the total can never be set to 0 through this
        // setter.
        if (num <= 0)
        {
            Logger.warn("Planx", "setEntryTotalNumber: number is zero.");
            return;
        }
        plan.entryTotalNumber = num;
    }

    public PlanTask findFirstPendingTask()
    {
        if(pendEventList == null)
        {
            Logger.warn("Planx", "findFirstPendingTask: _planEntries is not loaded yet");
            return null;
        }

        // Trusts the counters: when they say all done, it returns null even if some entry is still
        // pending.
        if(plan.entryTotalNumber != plan.entryDoneNumber)
        {
            for(PlanTask iEvent : (List<PlanTask>) pendEventList)
            {
                if (iEvent.scheduleId != 0)
                {
                    return iEvent;
                }
            }
        }
        return null;
    }

    public synchronized void setStartTime(long startTime)
    {
        // The start time and the plan id are the same field.
        plan.planId = startTime;
    }

    public synchronized void scheduleDefault(long timeAtStart)
    {
        // Uses the six default intervals.
        scheduleEntries(timeAtStart, false);
    }

    public synchronized void setSyncVersion(int n)
    {
        // The value is stored at once, but written to the database on the executor. updatePlan
        // reads the Plan when it runs, so other changes made before then are written too.
        plan.imageCount = n;
        Runnable serviceTask = new Runnable() {
            @Override
            public void run()
            {
                AppDbManager.updatePlan(planOf(StudyPlan.this));
            }};

        BackgroundExecutor.getInstance().execute(serviceTask);
    }

    public synchronized void scheduleEntries(long timeAtStart, boolean bFullReview)
    {
        // Appends to any existing entries instead of replacing them.
        long[] reviewIntervals = (bFullReview ? fullReviewIntervals : defaultReviewIntervals);
        for (int i = 0; i < reviewIntervals.length; ++i)
        {
            PlanTask iEvent = new PlanTask();
            // New plans get their taskId regenerated again by setupPlanAndEntries.
            iEvent.taskId = AppDbManager.genPlanId(iEvent);
            iEvent.planId = plan.planId;

            // Calculate time stamps from start time and add them into this plan.
            iEvent.dateTime = timeAtStart + reviewIntervals[i];
            addEntry(iEvent);
            // Carries the time forward, which makes the intervals cumulative.
            timeAtStart = iEvent.dateTime;
        }

        // Recomputed over the whole list; the first entry gets -1.
        recalculateAllTimeDiffs();
    }

    public synchronized void setNote(String note)
    {
        plan.material = note;
    }

    public synchronized int getAverageRate()
    {
        return plan.averageRate;
    }

    // Set the time of the next pending event.
    public synchronized void setNextEventTime(long tm)
    {
        plan.nextEventDateTime = tm;
    }

    public synchronized int getIconRes(Context context)
    {
        return PlanManager.getInstance().getIconRes(context, plan.categoryId);
    }

    /**
     * The flag changes at once on the caller's thread, while the database write and alarm updates
     * run on the executor. Entries are loaded there if absent.
     */
    public synchronized void setEnabledAndSync(final boolean enable)
    {
        plan.notifyEnabled = (enable ? 1 : 0);
        Runnable serviceTask = new Runnable() {
            @Override
            public void run()
            {
                AppDbManager.updatePlan(planOf(StudyPlan.this));

                if(getPlanEntriesOf(StudyPlan.this) == null)
                {
                    setPlanEntriesOf(StudyPlan.this, AppDbManager.getPlanTasksOfPlan(planOf(StudyPlan.this).planId));
                }
                for (PlanTask iEvent : (List<PlanTask>) getPlanEntriesOf(StudyPlan.this))
                {
                    // Only positive scheduleIds get alarm updates; done entries (0) and -1 entries
                    // are skipped, yet every entry is written below.
                    if (iEvent.scheduleId > 0)
                    {
                        Scheduler.peekInstance().updateEntryAlarm(StudyPlan.this, iEvent, enable);
                    }
                }

                AppDbManager.updatePlanEntryList(getPlanEntriesOf(StudyPlan.this));
            }};

        BackgroundExecutor.getInstance().execute(serviceTask);
    }

    public synchronized int getCategoryColor()
    {
        return PlanManager.getInstance().getColor(plan.categoryId);
    }

    /**
     * Synchronous version that does the database and alarm work on the caller's thread.
     */
    public synchronized void setEnabled(boolean enable)
    {
        plan.notifyEnabled = (enable ? 1 : 0);
        AppDbManager.updatePlan(plan);

        if (pendEventList == null)
        {
            pendEventList = AppDbManager.getPlanTasksOfPlan(plan.planId);
        }

        for (PlanTask iEvent : (List<PlanTask>) pendEventList)
        {
            if (iEvent.scheduleId > 0)
            {
                Scheduler.peekInstance().updateEntryAlarm(this, iEvent, enable);
            }
        }

        AppDbManager.updatePlanEntryList(pendEventList);
    }

    public synchronized long getCategoryId()
    {
        return plan.categoryId;
    }

    /**
     * Counters are not updated. Null unloads the entries, and an empty list only logs a warning in
     * recalculateAllTimeDiffs.
     */
    public void setPlanEntries(List entries)
    {
        pendEventList = entries;
        if (entries != null)
        {
            recalculateAllTimeDiffs();
        }
    }

    public synchronized String getCategoryName()
    {
        return PlanManager.getInstance().getCategoryName(plan.categoryId);
    }

    public synchronized void setName(String name)
    {
        plan.title = name;
    }

    public synchronized Spanned getDisplayText()
    {
        // The description is preferred over the note, and an empty Spanned is returned when both
        // are empty.
        if (!TextUtils.isEmpty(plan.description))
            return Utilities.parseHtml(plan.description);

        if (!TextUtils.isEmpty(plan.material))
            return Utilities.parseHtml(plan.material);

        return new SpannedString("");
    }

    /**
     * Prepares a plan and its entries for saving. Every pending entry gets a new scheduleId, done
     * entries (scheduleId 0) are counted, and the first pending entry in list order sets
     * nextEventDateTime. The total, time and rate below read this object's pendEventList rather
     * than planEntries.
     */
    public final void setupPlanAndEntries(Plan plan, List planEntries, long modifiedTime, boolean bNewPlan, boolean bEnable)
    {
        int expected_entry_size = 0;
        long nextEventDateTime = 0;

        for(PlanTask iEvent : (List<PlanTask>) planEntries)
        {
            iEvent.planId = plan.planId;
            // Only new plans get new taskIds; edited entries keep theirs.
            if (bNewPlan)
            {
                iEvent.taskId = AppDbManager.genPlanId(iEvent);
            }

            if(iEvent.scheduleId == 0)
            {
                expected_entry_size++;
            }
            else
            {
                iEvent.scheduleId = AppDbManager.nextSequence(); // new alarm identifier
                // 0 marks the next event time as unset, so only the first pending entry is taken.
                if (nextEventDateTime == 0)
                    nextEventDateTime = iEvent.dateTime;
            }

            iEvent.notifyEarlier = syncTag;
            iEvent.notifyLaterCount = 0;

            iEvent.lastModified = modifiedTime;
        }

        plan.entryTotalNumber = pendEventList.size();
        plan.entryDoneNumber = expected_entry_size;

        if(plan.entryTotalNumber <= 0)
        {
            Logger.warn("Planx", "setupPlanAndEntries: plan.entryTotalNumber = " + plan.entryTotalNumber + ", plan.entryDoneNumber = " + plan.entryDoneNumber);
        }

        // New plans take the bEnable flag; edited plans keep their current setting.
        if (bNewPlan)
        {
            if (bEnable)
            {
                plan.notifyEnabled = 1;
            }
            else
            {
                plan.notifyEnabled = 0;
            }
        }
        else
        {
            // This block is only used when saving an edited plan.

            long timeUsed = 0;
            // Uses the same minute rounding as calculateTimeUsed and the same truncating average
            // as calculateAverageRate.
            for (PlanTask iEvent : (List<PlanTask>) pendEventList)
            {
                timeUsed += iEvent.millisecondsUsed;
            }

            if (timeUsed <= 0)
            {
                plan.timeConsumed = 0;
            }
            else if (timeUsed >0 && timeUsed < 60 * 1000)
            {
                plan.timeConsumed = 1;
            }
            else
            {
                plan.timeConsumed = (int) (timeUsed / 60 / 1000);
            }
            Logger.info("Planx", "setupPlanAndEntries: plan.timeConsumed = " + plan.timeConsumed);

            int totalRate = 0;
            int n = 0;
            for(PlanTask iEvent : (List<PlanTask>) pendEventList)
            {
                if(iEvent.rate > 0)
                {
                    totalRate += iEvent.rate;
                    n += 1;
                }
            }

            if(n > 0)
            {
                plan.averageRate = totalRate / n;
            }
            else
            {
                plan.averageRate = 0;
            }
        }

        // Stays 0 when no entry is pending.
        plan.nextEventDateTime = nextEventDateTime;

        plan.lastModified = modifiedTime;
    }

    public synchronized String getContent()
    {
        return plan.description;
    }

    /**
     * Recounts everything after entries change. Entries must be loaded, since getPlanEntries can
     * return null and is iterated without a check.
     */
    public void updateForEntryChanged()
    {
        Logger.info("Planx", "updateForEntryChanged");
        int entryDoneNumber = 0;
        for (PlanTask iEvent: (List<PlanTask>) getPlanEntries())
        {
            if(iEvent.scheduleId == 0)
            {
                entryDoneNumber++;
            }
        }

        setEntryDoneNumber(entryDoneNumber);
        // An emptied list leaves the old total, because setEntryTotalNumber ignores 0.
        setEntryTotalNumber(getEntryCount());

        // calculate time length already used for a plan
        calculateTimeUsed();
        calculateAverageRate();
        // Runs last because it returns early when total equals done, so it needs both counts
        // already updated.
        calculateNextEventTime();
    }

    public synchronized PlanTask getEntry(int n)
    {
        return (PlanTask)pendEventList.get(n);
    }

    /**
     * The old alarm is cancelled before the time changes. A done entry is only saved, while a -1
     * entry, as left by clone, first receives a sequence number so its alarm can be set.
     */
    public void rescheduleEntry(PlanTask iEvent, long newTime)
    {
        Scheduler.getInstance().cancelEntryAlarm(iEvent);

        iEvent.dateTime = newTime;
        if(iEvent.scheduleId != 0)
        {
            if(iEvent.scheduleId == -1) iEvent.scheduleId = AppDbManager.nextSequence();
            Scheduler.getInstance().setEntryAlarmAndEvent(StudyPlan.this, iEvent);
        }

        AppDbManager.updatePlanTask(iEvent);
    }

    public synchronized PlanTask findEntryById(long id)
    {
        // Linear search by taskId that returns null when nothing matches. Entries must be loaded.
        for (Object entry : pendEventList)
        {
            PlanTask taskEntry = (PlanTask)entry;
            if (taskEntry.taskId == id)
            {
                return taskEntry;
            }
        }
        return null;
    }

    public synchronized int getEntryDoneNumber()
    {
        return plan.entryDoneNumber;
    }

    public synchronized int getEntryTotalNumber()
    {
        if (plan == null){
            return 0;
        }

        return plan.entryTotalNumber;
    }

    /**
     * Queries by this value fetch the plan's tasks, because the id serves as the start time.
     */
    public synchronized long getStartTime()
    {
        return plan.planId;
    }

    /**
     * Every call site shown here passes true.
     */
    public interface DoneCallback { void onDone(boolean done); }

    /**
     * persistPlan always reports success as true. The index is -1 when the plan was not placed in
     * PlanList.
     */
    public interface SaveCallback { void onSaved(boolean success, int nPlanIndex); }
}
