package plans;

import app.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.database.migration.AppDbManager;
import app.database.migration.Plan;

import plan.StudyPlan;

/**
 * In-memory list of plans, with a shared instance ({@link #getInstance()}) and a temporary
 * instance ({@link #getTempInstance()}), and helpers to query plans from the database.
 */
public class PlanList {


    /**
     * create the shared instance if needed and return it
     */
    public static PlanList getInstance() {
        // Lazy creation is not synchronized, so two threads calling at once could get separate
        // instances.
        if (instance == null)
            instance = new PlanList();
        return instance;
    }


    /**
     * create the temp instance if needed and return it
     */
    public static PlanList getTempInstance() {
        if (tempInstance == null)
            tempInstance = new PlanList();
        return tempInstance;
    }


    /** delete the single temp instance of the class so a new one is initialized when requested the next time */
    public static void resetTempInstance() {
        tempInstance = null;
    }

    /**
     * delete both instances of the class so new ones are initialized when requested the next time
     */
    public static void resetInstances() {
        instance = null;
        tempInstance = null;
    }

    /**
     * The plans held in memory.
     */
    public List plans = null;

    public static PlanList instance;

    public static PlanList tempInstance;

    /** Simple Constructor. */
    public PlanList() {
        super();
        // Starts with an empty list, so getPlanCount only sees 0 from null after setPlans(null).
        plans = new ArrayList();
    }

    /**
     * Marks all of the stored plans as dirty.
     */
    public synchronized void setAllFlagged() {
        Iterator it = plans.iterator();
        while (it.hasNext()) {
            StudyPlan plan = (StudyPlan) it.next();
            plan.setDirty(true);
        }
    }


    public void setPlans(List p) {
        // Keeps the caller's list itself, so later changes by either side are shared.
        plans = p;
    }


    /**
     * Adds the plan to the end of the in-memory list.
     * @param plan	the plan to add
     * @return	index where the plan was added at
     */
    public synchronized int addPlan(StudyPlan plan) {
        // Inserting at size appends; for example, with 3 plans the new plan gets index 3.
        int out = plans.size();
        insertPlan(out, plan);
        return out;
    }

    /**
     * Inserts the plan to a specified location into the in-memory plan list.
     * @param index	the location to insert the plan at
     * @param plan	the plan to be added
     * @return	always returns same {@code index} value passed in
     */
    public synchronized int insertPlanAt(int index, StudyPlan plan) {
        insertPlan(index, plan);
        return index;
    }

    /**
     * Inserts the plan into the in-memory list of plans without returning the location.
     * @param index	the location to add the plan at
     * @param plan	the plan to add
     * @see #addPlan(StudyPlan)
     * @see #insertPlanAt(int, StudyPlan)
     */
    public synchronized void insertPlan(int index, StudyPlan plan) {
        // Throws IndexOutOfBoundsException for an index below 0 or above the current size.
        plans.add(index, plan);
    }

    /**
     * Queries the database for plans, continuing after {@code lastPlan} when the list is not empty.
     *
     * @param lastPlan     - the plan to continue after, or null
     * @param filterText   - filter text for the query
     * @param status       - which plans to select
     * @param startTime    - lower time bound
     * @param endTime      - upper time bound
     * @param skipRecords  - number of records to skip
     * @param limit        - maximum number of records
     * @param currentSort  - sort order
     * @return list of plans
     */
    public synchronized List queryPlans(StudyPlan lastPlan, String filterText,
                                        AppDbManager.PlanStatus status,
                                        long startTime,
                                        long endTime,
                                        long skipRecords,
                                        int limit,
                                        AppDbManager.PlanSort currentSort) {

        boolean sortdirasc = false;
        // Only the three _DESC sorts are descending; every other sort, including unknown future
        // values, counts as ascending.
        switch (currentSort) {
            case CREATION_DESC:
            case TODO_DESC:
            case TITLE_DESC:
                break;
            default:
                sortdirasc = true;
        }
        // The start bound lies past the first row in the sort direction: -1 for ascending,
        // Long.MAX_VALUE for descending.
        long matchTimeStart = (sortdirasc) ? -1 : Long.MAX_VALUE; //default val

        Plan anchorPlan;
        // The anchor is used only when the in-memory list has plans, so a fresh list always
        // queries from the start even if lastPlan is given.
        if (lastPlan != null && plans.size() > 0) {
            matchTimeStart = lastPlan.getPlan().nextEventDateTime;
            anchorPlan = lastPlan.getPlan();
        } else {
            anchorPlan = null;
        }

        new ArrayList();
        // Pending-task statuses use a query keyed on the sort key value and direction; the other
        // statuses pass the anchor plan and the full sort order.
        List found = status != AppDbManager.PlanStatus.WITH_PENDING_TASK && status != AppDbManager.PlanStatus.WITH_PENDING_TASK_AND_DONE_ON_LAST_DAY
                ? AppDbManager.queryPlans(filterText, status, skipRecords, anchorPlan, startTime, endTime, limit, currentSort)
                : AppDbManager.getPlans(filterText, status, skipRecords, matchTimeStart, startTime, endTime, limit, sortdirasc);

        // The returned list is new and is not added to plans.
        List out = new ArrayList();
        for (Plan plan : (List<Plan>) found)
            out.add(new StudyPlan(plan));

        return out;
    }

    public int getPlanCount() {
        return plans == null ? 0 : plans.size();
    }

    /**
     * Clears the dirty mark of all of the stored plans.
     */
    public synchronized void clearAllFlagged() {
        Iterator it = plans.iterator();
        while (it.hasNext()) {
            StudyPlan plan = (StudyPlan) it.next();
            plan.setDirty(false);
        }
    }

    /**
     * returns the index on this list of the target plan or -1 if not found
     * @param planStartTime
     * @return
     */
    public int indexOfPlan(long planStartTime) {
        int out = -1;
        for (int i = 0; i < plans.size(); i++) {
            StudyPlan plan = (StudyPlan) plans.get(i);
            // Matches on start time, so with duplicate start times only the first plan is found.
            if (plan.getStartTime() == planStartTime) {
                out = i;
                break;
            }
        }
        return out;
    }


    public StudyPlan getPlan(int position) {
        StudyPlan plan;
        // An out-of-range position gives null with a warning instead of throwing.
        if (!(position >= 0 && position < plans.size())) {
            Logger.warn("PlanListModel", "get: out of range position = " + position + ", _planxs.size() = " + plans.size());
            plan = null;
        } else
            plan = (StudyPlan) (plans.get(position));
        return plan;
    }

    public List getPlans() {
        return plans;
    }

    /**
     * Loads the plans between the given times from the database and loads their entries.
     */
    public static synchronized List loadPlans(long startTime, long endTime,int cap) {
        List list = new ArrayList();

        for (Plan plan : AppDbManager.getPlansInRange(startTime, endTime, cap)) {
            final StudyPlan plan1 = new StudyPlan(plan);

            list.add(plan1);
            // Entries are loaded for every plan before it is returned, so the cost grows with the
            // number of plans, which cap bounds.
            plan1.ensureEntriesLoaded(true);
        }
        return list;
    }
}
