/*
 * Keeps the state of a plan list screen as Compose snapshot state: the shown plans, flags for
 * loading, refreshing, fetching and the empty-view message, the plan chosen for deletion, and
 * shared flows for load and check-mode events. Pages are read with a keyset query built from the
 * last shown plan together with the sort order, range, category and status filter taken from the
 * Java PlanListViewModel. The query runs on the IO dispatcher and its rows come back on the main
 * thread to fetchPlans, which appends them to the list or replaces it. Create, copy and edit go
 * out through an activity launcher and return through handleActivityResult. Deleting, reordering
 * and checking off tasks change the list in memory and write through AppDbManager off the main
 * thread.
 */
package com.selnoza.supermemory.kotlin.plan

import action.PlanAction
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.sqlite.db.SimpleSQLiteQuery
import app.plan.PlanCheckoutDelegate
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selnoza.supermemory.R
import com.selnoza.supermemory.java.ui.main.plan.PlanListViewModel
import com.selnoza.supermemory.java.ui.main.plan.creator.PlanCreatorActivity
import com.selnoza.supermemory.java.ui.main.plan.editor.PlanEditorActivity
import common.PageSettings
import config.AppConfig
import app.database.migration.AppDbManager
import app.database.migration.AppDbManager.PlanSort
import app.database.migration.AppDbManager.PlanStatus
import app.database.migration.PlanTask
import app.database.migration.Plan
import app.drag.DragPosition
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util.Logger
import sql.QueryBuilder

/**
 * Most list and flag changes run on the main thread, either in viewModelScope coroutines or after
 * switching back with withContext(Dispatchers.Main), because Compose reads this state.
 */
class PlanListViewModelKt : ViewModel() {
    companion object {
        private const val TAG: String = "PlanListViewModelKt"
    }

    private var showCheckbox : Boolean = false
    /**
     * Emits true after a plan was created or copied. A MutableSharedFlow() has no replay, so an
     * event emitted while nothing collects is dropped.
     */
    private var loadEvents: MutableSharedFlow<Boolean> = MutableSharedFlow()
    /**
     * Rows are found by index or planId. The order of this list is what movePlanIO writes back as
     * customOrder.
     */
    val plans = mutableStateListOf<Plan>()

    /**
     * Starts true, is set true by fetchPlans and is cleared in that method's callback once a page
     * has arrived.
     */
    private val loading:   MutableState<Boolean> = mutableStateOf(true)
    private val refreshing:MutableState<Boolean> = mutableStateOf(false)

    /**
     * Set by the Delete action, so the screen can read which plan the user picked.
     */
    private val selectedPlan : MutableState<Plan?> = mutableStateOf(null)
    /**
     * Shown together with message; launchPlanCreatorIfAllowed and fastCheckPlan set both when they
     * refuse an action.
     */
    private val showEmptyView : MutableState<Boolean> = mutableStateOf(false)
    private var message : String = ""

    /**
     * Written with postValue, so postStatus may be called from any thread.
     */
    private var statusLiveData: MutableLiveData<Boolean> = MutableLiveData(false)
    private var checkEvents: MutableSharedFlow<Boolean> = MutableSharedFlow()
    /**
     * Set true by loadPlansAsync and cleared once the first page is in the list, or at the end of
     * refreshPlansIO.
     */
    private val fetching:  MutableState<Boolean> = mutableStateOf(false)
    private val hasMore : MutableState<Boolean> = mutableStateOf(false)

    fun getFetching() : Boolean = fetching.value

    fun getSelectedPlan() : Plan? = selectedPlan.value

    fun getLoadEvents() : MutableSharedFlow<Boolean> = loadEvents

    fun getMessage() : String = message

    fun getCheckEvents() : MutableSharedFlow<Boolean> = checkEvents

    fun getStatusLiveData() : MutableLiveData<Boolean> = statusLiveData

    fun getShowEmptyView() : Boolean = showEmptyView.value

    fun getLoading() : Boolean = loading.value
    fun getRefreshing() : Boolean = refreshing.value

    fun getHasMore() : Boolean = hasMore.value

    fun getShowCheckbox() = showCheckbox

    /**
     * With no argument the check mode is toggled. The coroutine sets every listed plan's deleted
     * flag to the new mode and then emits the mode on checkEvents, so the flags change after this
     * call has returned.
     */
    fun setCheckMode(check: Boolean = !showCheckbox) {
        showCheckbox = check
        viewModelScope.launch {
            plans.forEach { plan -> plan.deleted = showCheckbox }
            checkEvents.emit(check)
        }
    }

    private fun setLoading(value:      Boolean) {  loading.value = value }

    private fun setRefreshing(value:      Boolean) {  refreshing.value = value }

    fun setFetching(b: Boolean) {
        fetching.value = b
    }

    fun setSelectedPlan(plan: Plan?) {
        selectedPlan.value = plan
    }

    fun setMessage(msg: String) {
        message = msg
    }

    fun postStatus(value: Boolean) {
        statusLiveData.postValue(value)
    }

    fun setShowEmptyView(value: Boolean) {
        showEmptyView.value = value
    }

    fun setHasMore(value: Boolean) {
        hasMore.value = value
    }

    fun setShowCheckbox(value: Boolean) {
        showCheckbox = value
    }

    /**
     * The membership and plan-count check may need a database read, so it runs in a coroutine
     * instead of on the calling thread.
     */
    fun createPlan(context: Context, activityLauncher : ManagedActivityResultLauncher<Intent, ActivityResult>) {
        viewModelScope.launch {
            launchPlanCreatorIfAllowed(context, activityLauncher)
        }
    }

    /**
     * refreshing is set before the coroutine starts and cleared on the main thread once
     * refreshPlansIO returns. A fetch that refreshPlansIO starts can still finish after that
     * point.
     */
    fun refreshPlans(context: Context, planListViewModel: PlanListViewModel) {
        setRefreshing(true)

        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                refreshPlansIO(context, planListViewModel)
            }
            setRefreshing(false)
        }
    }

    /**
     * The list is reordered at once so the drag shows without delay, and the new orders are
     * written later. Example: moving from index 4 to 1 removes the plan at 4, inserts it at 1, and
     * then movePlanIO rewrites positions 0 to 4.
     */
    fun movePlan(from: DragPosition, to: DragPosition) {
        val plan = plans.removeAt(from.index)
        plans.add(to.index, plan)

        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                movePlanIO(from, to)
            }
        }
    }

    fun searchPlans(keywords: String,
                    creationTime:Long?,
                    limit:Int,
                    callback : ((List<Plan>)->Unit) ?= null) {
        // Constructs a PlanLoader inside a viewModelScope coroutine, passing the creation time,
        // this view model, the callback, the keywords and the limit.
        viewModelScope.launch {
            PlanLoader(creationTime,
                this@PlanListViewModelKt,
                callback,
                keywords,
                limit)
        }
    }

    fun removePlan(context: Context,plan: Plan) {
        // Used only as a presence check: a plan that is not in the list is never deleted from the
        // database.
        val index = plans.indexOfFirst { it.planId == plan.planId }
        if(index == -1) return

        // The list entry is looked up again and removed only after the database delete has
        // finished.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                deletePlanData(plan)
            }

            // drop the plan from the list once the database work is done
            val current = plans.indexOfFirst { it.planId == plan.planId }
            if (current != -1) plans.removeAt(current)
        }
    }

    fun loadPlansAsync(context: Context, planListViewModel: PlanListViewModel) {
        viewModelScope.launch {
            setFetching(true)

            withContext(Dispatchers.IO) {
                loadPlansFromDb(context, planListViewModel)
            }
        }
    }

    /**
     * When AppConfig.isMembershipValid() returns true, the free-version message is shown and
     * nothing is checked off.
     */
    fun fastCheckPlan(context: Context, index: Int) {
        if (AppConfig.isMembershipValid()) {
            message = context.resources.getString(R.string.free_version_msg)
            showEmptyView.value = true
            return
        }

        // An index outside the list ends the call without any effect.
        val plan: Plan = plans.getOrNull(index) ?: return

        // Check if there is a task with todo
        val todoTaskPos : Int = findFirstTodoIndex(plan)
        // The check-off runs only when the plan has a task with a nonzero scheduleId. Otherwise
        // the call is logged as an error.
        if (todoTaskPos != -1) {
            viewModelScope.launch {
                checkPlanTask(plan,
                    todoTaskPos,
                    context,
                    this@PlanListViewModelKt,
                    index)
            }
        } else {
            Logger.e(TAG, "fastCheckPlanTask() - No todo task so why call me?")
        }
    }

    /**
     * Builds one page of a keyset query on the Plans table. The last plan already shown gives the
     * bound, and each sort order adds a range condition, a bound group and two ORDER BY columns.
     * The category and status conditions follow, and the query then runs without blocking the
     * caller.
     */
    fun loadPlans(
        context: Context,
        planListViewModel: PlanListViewModel,
        latestPlan: Plan?,
        limit: Int,
        callback: ((List<Plan>) -> Unit)? = null
    ) {
        val queryBuilder = QueryBuilder("Plans")
        queryBuilder.setLimit(limit)

        val statusFilter: PlanStatus? = planListViewModel.getStatusFilterLiveData().value
        val sortBy: PlanSort? = planListViewModel.getSortOrderLiveData().value

        val rangeStart = planListViewModel.getRangeStart()
        val rangeEnd: Long = planListViewModel.getRangeEnd()

        val selectedId: Long = planListViewModel.getSelectedId()

        // With no cursor plan, the Id bound is 0 for ascending creation order and Long.MAX_VALUE
        // otherwise, so the first Id comparison lets every row through.
        var latestPlanID: Long =
            if (sortBy == PlanSort.CREATION_ASC) 0
            else Long.MAX_VALUE

        val latestPlanCustomOrder: Int
        var latestPlanTitle: String = ""
        val latestPlanNextEventDate: Long
        // A cursor plan gives its customOrder, id, next event time and title. Without one,
        // customOrder and next event time become -1 and the title stays empty.
        if (latestPlan != null) {
            latestPlanCustomOrder = latestPlan.customOrder
            latestPlanID = latestPlan.planId
            latestPlanNextEventDate = latestPlan.nextEventDateTime
            latestPlanTitle = latestPlan.title
        } else {
            latestPlanCustomOrder = -1
            latestPlanNextEventDate = -1
        }
        when (sortBy) {
            null -> {}
            // The range is applied to Id. The bound group is added only for a cursor with
            // customOrder of 0 or more, and it asks for a greater CustomOrder, or an equal one
            // with a smaller Id, matching the order below. Example: a cursor with customOrder 3
            // and id 40 asks for CustomOrder > 3, or CustomOrder = 3 and Id < 40.
            PlanSort.CREATION_DESC -> {
                queryBuilder.whereGe("Id", rangeStart)
                queryBuilder.and()
                queryBuilder.whereLe("Id", rangeEnd)
                if (latestPlanCustomOrder > -1) {
                    queryBuilder.and()
                    queryBuilder.openGroup()
                    queryBuilder.whereGt("CustomOrder", latestPlanCustomOrder)
                    queryBuilder.or()
                    queryBuilder.whereEq("CustomOrder", latestPlanCustomOrder)
                    queryBuilder.and()
                    queryBuilder.whereLt("Id", latestPlanID)
                    queryBuilder.closeGroup()
                }
                queryBuilder.orderBy("CustomOrder", true)
                queryBuilder.orderBy("Id", false)
            }
            // The bound group is always added. Without a cursor it becomes CustomOrder > -1, or
            // CustomOrder = -1 and Id > 0.
            PlanSort.CREATION_ASC -> {
                queryBuilder.whereGe("Id", rangeStart)
                queryBuilder.and()
                queryBuilder.whereLe("Id", rangeEnd)

                queryBuilder.and()
                queryBuilder.openGroup()
                queryBuilder.whereGt("CustomOrder", latestPlanCustomOrder)
                queryBuilder.or()
                queryBuilder.whereEq("CustomOrder", latestPlanCustomOrder)
                queryBuilder.and()
                queryBuilder.whereGt("Id", latestPlanID)
                queryBuilder.closeGroup()

                queryBuilder.orderBy("CustomOrder", true)
                queryBuilder.orderBy("Id", true)
            }
            PlanSort.TODO_DESC -> {
                // An event time of 0, or no cursor plan, is widened to Long.MAX_VALUE so that the
                // "less than" test below lets every event time through.
                var p: Long = latestPlanNextEventDate
                if (p == 0L || latestPlan == null) p = Long.MAX_VALUE
                queryBuilder.whereGe("NextEventDateTime", rangeStart)
                queryBuilder.and()
                queryBuilder.whereLe("NextEventDateTime", rangeEnd)
                queryBuilder.and()
                queryBuilder.openGroup()
                queryBuilder.whereLt("NextEventDateTime", p)
                queryBuilder.or()
                queryBuilder.whereEq("NextEventDateTime", p)
                queryBuilder.and()
                queryBuilder.whereGt("Id", latestPlanID)
                queryBuilder.closeGroup()

                queryBuilder.orderBy("NextEventDateTime", false)
                queryBuilder.orderBy("Id", true)
            }
            // Without a cursor, the bound is a next event time greater than -1, or equal to -1
            // with Id > 0.
            PlanSort.TODO_ASC -> {
                queryBuilder.whereGe("NextEventDateTime", rangeStart)
                queryBuilder.and()
                queryBuilder.whereLe("NextEventDateTime", rangeEnd)
                queryBuilder.and()
                queryBuilder.openGroup()
                queryBuilder.whereGt(
                    "NextEventDateTime",
                    latestPlanNextEventDate
                )
                queryBuilder.or()
                queryBuilder.whereEq(
                    "NextEventDateTime",
                    latestPlanNextEventDate
                )
                queryBuilder.and()
                queryBuilder.whereGt("Id", latestPlanID)
                queryBuilder.closeGroup()

                queryBuilder.orderBy("NextEventDateTime", true)
                queryBuilder.orderBy("Id", true)
            }
            // The bound group is added only when the cursor has a non-empty title. It asks for a
            // lower Title, or the same Title with a greater Id.
            PlanSort.TITLE_DESC -> {
                queryBuilder.whereGe("Id", rangeStart)
                queryBuilder.and()
                queryBuilder.whereLe("Id", rangeEnd)
                if (latestPlanTitle.isNotEmpty()) {
                    queryBuilder.and()
                    queryBuilder.openGroup()
                    queryBuilder.whereLt(
                        "Title",
                        latestPlanTitle
                    )
                    queryBuilder.or()
                    queryBuilder.whereEq(
                        "Title",
                        latestPlanTitle
                    )
                    queryBuilder.and()
                    queryBuilder.whereGt("Id", latestPlanID)
                    queryBuilder.closeGroup()
                }
                queryBuilder.orderBy("Title", false)
                queryBuilder.orderBy("Id", true)
            }
            // The bound group is always added, using the cursor title and id. It asks for a higher
            // Title, or the same Title with a greater Id.
            PlanSort.TITLE_ASC -> {
                queryBuilder.whereGe("Id", rangeStart)
                queryBuilder.and()
                queryBuilder.whereLe("Id", rangeEnd)
                queryBuilder.and()
                queryBuilder.openGroup()
                queryBuilder.whereGt(
                    "Title",
                    latestPlanTitle
                )
                queryBuilder.or()
                queryBuilder.whereEq(
                    "Title",
                    latestPlanTitle
                )
                queryBuilder.and()
                queryBuilder.whereGt("Id", latestPlanID)
                queryBuilder.closeGroup()

                queryBuilder.orderBy("Title", true)
                queryBuilder.orderBy("Id", true)
            }
        }

        // A selected id of 0 means all categories, so no Category condition is added.
        if (selectedId != 0L) {
            queryBuilder.and()
            queryBuilder.whereEq(
                "Category",
                selectedId
            )
        }

        // A null status or ALL adds no condition. DONE and ONGOING compare the done and total
        // counters to each other, and PAUSED asks for notifications to be turned off.
        when (statusFilter) {
            null -> {}
            PlanStatus.ALL -> {}
            PlanStatus.DONE -> {
                queryBuilder.and()
                queryBuilder.columnEq(
                    "EntryDoneNumber",
                    "EntryTotalNumber"
                )
            }
            PlanStatus.PAUSED -> {
                queryBuilder.and()
                queryBuilder.whereEq("NotifyEnabled", 0)
            }
            PlanStatus.ONGOING -> {
                queryBuilder.and()
                queryBuilder.columnLt(
                    "EntryDoneNumber",
                    "EntryTotalNumber"
                )
            }
            PlanStatus.MISSED -> {
                // Plans whose next event time is earlier than the current time in milliseconds,
                // and whose counters are not complete, count as missed.
                val timestamp: Long = Date().getTime()
                queryBuilder.and()
                queryBuilder.whereLt("NextEventDateTime", timestamp)
                queryBuilder.and()
                queryBuilder.columnLt(
                    "EntryDoneNumber",
                    "EntryTotalNumber"
                )
            }
            // These two statuses add no condition at all and only log a warning, so the page is
            // not filtered by status.
            PlanStatus.WITH_PENDING_TASK -> Logger.w(
                TAG,
                "loadPlans() - PlanStatus.WITH_PENDING_TASK is not supported anymore."
            )
            PlanStatus.WITH_PENDING_TASK_AND_DONE_ON_LAST_DAY -> Logger.w(
                TAG,
                "loadPlans() - PlanStatus.WITH_PENDING_TASK_AND_DONE_ON_LAST_DAY is not supported anymore."
            )
        }

        // loadPlans returns before any rows exist. The callback later receives the result on the
        // main thread.
        viewModelScope.launch {
            queryPlansAsync(queryBuilder, context, callback)
        }
    }

    /**
     * Only RESULT_OK with a non-null intent is handled. Create and copy ask the screen to reload
     * through loadEvents, while an edit reloads just the changed plan.
     */
    fun handleActivityResult(context: Context, result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val data: Intent? = result.data
            if (data != null) {
                val action = data.action
                // Handle state when user creates a new Plan
                if (PlanCreatorActivity.actionCreatePlan == action || PlanCreatorActivity.actionCopyPlan == action) {
                    viewModelScope.launch {
                        loadEvents.emit(true)
                    }
                } else if ("ACTION_EDIT_PLAN" == action) {
                    viewModelScope.launch {
                        handleEditPlanResult(data, this@PlanListViewModelKt, context)
                    }
                } else {
                    Logger.e(TAG, "handleActivityResult() - unsupported action = $action")
                }
            }
        }
    }

    /**
     * An index outside the list ends the call. Delete only stores the plan in selectedPlan, while
     * Edit and Copy start an activity whose result comes back to handleActivityResult.
     */
    fun handlePlanAction(context: Context, activityLauncher : ManagedActivityResultLauncher<Intent, ActivityResult>, action: PlanAction, index : Int) {
        val plan : Plan = plans.getOrNull(index) ?: return

        when (action) {
            PlanAction.Delete -> {
                setSelectedPlan(plan)
            }
            PlanAction.Edit -> {
                val editIntent = Intent(context, PlanEditorActivity::class.java)
                editIntent.action = "ACTION_EDIT_PLAN"
                editIntent.putExtra("com.selnoza.supermemory.EditPlanActivity.EXTRA_PLAN_ID", plan.planId)
                activityLauncher.launch(editIntent)
            }
            PlanAction.Copy -> {
                val intent = Intent(context, PlanCreatorActivity::class.java)
                intent.action = PlanCreatorActivity.actionCopyPlan
                intent.putExtra(PlanCreatorActivity.extraPlanId, plan.planId)
                activityLauncher.launch(intent)
            }
            PlanAction.Check -> {
                // The check-off is started on the IO dispatcher because findFirstTodoIndex may
                // read tasks from the database.
                viewModelScope.launch(Dispatchers.IO) {
                    fastCheckPlan(context, index)
                }
            }
        }
    }

    /**
     * If the plan has no tasks in memory, they are read through AppDbManager and kept on the plan.
     * The result is the index of the first task with a nonzero scheduleId, or -1 when there is
     * none or the tasks are null.
     */
    fun findFirstTodoIndex(plan : Plan) : Int {
        if(plan.entries.isNullOrEmpty()) {
            plan.entries = AppDbManager.getPlanTasksOfPlan(plan.planId)
        }

        val entries = plan.entries ?: return -1

        for ((index, task) in entries.withIndex()) {
            if (task.scheduleId != 0) {
                return index
            }
        }

        return -1
    }

    /**
     * The widget refresh runs on the IO dispatcher. The caller suspends until it is done.
     */
    suspend fun updateNotification(context: Context?, plan : Plan?) {
        withContext(Dispatchers.IO) {
            updatePlanNotification(plan, context)
        }
    }

    /**
     * With fetchMore, the last shown plan is the cursor and the new rows are appended. Otherwise
     * there is no cursor and the list is replaced. Example: with 20 plans shown, fetchMore asks
     * for rows after the 20th plan and adds them below it.
     */
    fun fetchPlans(context: Context,
                   planListViewModel: PlanListViewModel,
                   fetchMore: Boolean = false,
                   limit: Int = PageSettings.defaultValue(),
                   callback: ((List<Plan>) -> Unit)? = null) {

        val gotoPlan: Plan? = if (fetchMore) plans.lastOrNull() else null
        setLoading(true)

        // This runs on the main thread after the query, so changing plans and loading here is done
        // on the UI thread.
        loadPlans(context, planListViewModel, gotoPlan, limit) { fetchedItems ->
            Logger.d(TAG,"loadPlans() - fetchMore = $fetchMore, ${planListViewModel.getSelectedId()}")
            if (fetchMore) {
                plans.addAll(fetchedItems)
            } else {
                plans.clear()
                plans.addAll(fetchedItems)
            }

            callback?.invoke(fetchedItems)

            setLoading(false)
        }
    }


    /**
     * When AppConfig.isMembershipValid() returns true, the plans are counted on the IO dispatcher,
     * and a missing DAO counts as 0. At 8 or more, the limit message is shown on the main thread
     * and the creator is not launched. Example: 8 plans block the launch, while 7 let it go ahead.
     */
    private suspend fun launchPlanCreatorIfAllowed(context: Context, planCreatePlanLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>) {
        // 会员状态和计划数量的检查
        var shouldLaunchCreator = true
        if (AppConfig.isMembershipValid()) {
            withContext(Dispatchers.IO) {
                val count = AppDbManager.getDb().planDao()?.count() ?: 0
                if (count >= 8) {
                    shouldLaunchCreator = withContext(Dispatchers.Main) {
                        message = context.resources.getString(R.string.exceed_limit, 8)
                        showEmptyView.value = true
                        false
                    }
                }
            }
        }

        if (shouldLaunchCreator) {
            val creatorIntent: Intent = Intent(context, PlanCreatorActivity::class.java)
            creatorIntent.action = PlanCreatorActivity.actionCreatePlan
            planCreatePlanLauncher.launch(creatorIntent)
        }
    }
    /**
     * Tasks are read from the database if the plan has none in memory. Each task with a schedule
     * first has its alarm cancelled, so no alarm stays set for a task that has been deleted.
     */
    private suspend fun deletePlanData(plan: Plan) {
        if (plan.entries == null || plan.entries!!.isEmpty()) {
            plan.entries = AppDbManager.getPlanTasksOfPlan(plan.planId)
        }
        // 清理task
        val entries = plan.entries
        if (entries != null) {
            for (entry in entries) {
                if (entry.hasSchedule()) {
                    schedule.Scheduler.getInstance().cancelEntryAlarm(entry)
                }
                AppDbManager.deletePlanEntry(entry)
            }
        }
        // The plan row is deleted after its entries are gone.
        AppDbManager.deletePlan(plan)
    }
    /**
     * The task row is written before the plan row.
     */
    private suspend fun savePlanWithTask(dbTask: PlanTask, dbPlan: Plan) {
        // 建立关系
        AppDbManager.updatePlanTask(dbTask)
        AppDbManager.updatePlan(dbPlan)
    }

    /**
     * The result can complete after this function returns: in check mode the deletes happen in a
     * later coroutine started from the fetch callback.
     */
    private suspend fun refreshPlansIO(context: Context, planListViewModel: PlanListViewModel?) {
        // Outside multi-select, only plans flagged deleted have their tasks cleared and are
        // deleted, then they are dropped from the list on the main thread.
        if (!showCheckbox) {
            val toRemove: MutableList<Plan> = mutableListOf<Plan>()
            for (p in plans) {
                if (p.deleted) {
                    // 清理task
                    toRemove.add(p)
                    p.entries = AppDbManager.getPlanTasksOfPlan(p.planId)
                    for (entry in p.entries!!) {
                        if (entry.hasSchedule()) {
                            schedule.Scheduler.getInstance().cancelEntryAlarm(entry)
                        }
                        AppDbManager.deletePlanEntry(entry)
                    }
                    AppDbManager.deletePlan(p)
                }
            }
            // List removals are done on the main thread because plans is snapshot state read by
            // the UI.
            withContext(Dispatchers.Main) {
                for (p in toRemove) {
                    plans.remove(p)
                }
                setFetching(false)
            }
        } else { // 即将关闭多选，要移除deleted
            // Check mode is turned off before the fetch. fetchMore with a limit of Int.MAX_VALUE
            // appends every row after the last shown plan.
            showCheckbox = false
            // When the rows have arrived, each flagged plan has its task alarms cancelled and its
            // tasks and row deleted on the IO dispatcher. Flagged plans are then dropped from the
            // list and fetching is cleared on the main thread.
            fetchPlans(context, planListViewModel!!, true, Int.Companion.MAX_VALUE) { this@PlanListViewModelKt.viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    for (p in plans) {
                        if (!p.deleted) continue
                        // 清理task
                        p.entries = AppDbManager.getPlanTasksOfPlan(p.planId)
                        for (entry in p.entries!!) {
                            if (entry.hasSchedule()) {
                                schedule.Scheduler.getInstance()
                                    .cancelEntryAlarm(entry)
                            }
                            AppDbManager.deletePlanEntry(entry)
                        }
                        AppDbManager.deletePlan(p)
                    }
                }
                withContext(Dispatchers.Main) {
                    plans.removeAll { it.deleted }
                    setFetching(false)
                }

            } }
        }
    }

    /**
     * Stores the new order of the plans from the top of the list down to the lower end of the
     * drag; each rewritten customOrder equals the plan's list position, and only changed plans
     * are saved.
     */
    private fun movePlanIO(from: DragPosition, to: DragPosition) {
        // Only positions from the top down to the lower end of the drag can have moved, so later
        // rows are left as they are.
        val last = maxOf(from.index, to.index)
        // Capping at size - 1 keeps the loop inside the list if the list has shrunk since the
        // drag. Example: from 2 to 5 gives positions 0 to 5, and a plan whose customOrder already
        // equals its index is not written.
        for (index in 0..minOf(last, plans.size - 1)) {
            val plan = plans[index]
            if (plan.customOrder != index) {
                plan.customOrder = index
                AppDbManager.updatePlan(plan)
            }
        }
    }

    /** Loads the first page of plans; fetching is cleared once the page is in the list. */
    private suspend fun loadPlansFromDb(context: Context, planListViewModel: PlanListViewModel) {
        // fetchPlans changes snapshot state and launches on viewModelScope, so it is called on the
        // main thread.
        withContext(Dispatchers.Main) {
            fetchPlans(context, planListViewModel) { setFetching(false) }
        }
    }

    /**
     * Checks off the task at taskIndex of the plan at listIndex, then puts the updated plan back
     * into its list slot so the row is redrawn.
     */
    private suspend fun checkPlanTask(plan: Plan, taskIndex: Int, context: Context, vm: PlanListViewModelKt, listIndex: Int) {
        // The tasks are not null here because findFirstTodoIndex has loaded them before this runs.
        val task: PlanTask = plan.entries!![taskIndex]
        val checked = withContext(Dispatchers.IO) {
            PlanCheckoutDelegate.checkoutPlan(true, task, plan)
        }
        // If the checkout returns false, neither the widgets nor the list row are updated.
        if (!checked) return
        vm.updateNotification(context, plan)
        withContext(Dispatchers.Main) {
            // The list may have changed while the checkout ran, so the slot is replaced only if it
            // is still inside the list and still holds the same plan.
            if (listIndex < vm.plans.size && vm.plans[listIndex].planId == plan.planId) {
                vm.plans[listIndex] = plan
            }
        }
    }

    /** Runs the query off the main thread and hands the rows to the callback on the main thread. */
    private suspend fun queryPlansAsync(queryBuilder: QueryBuilder, context: Context, callback: ((List<Plan>) -> Unit)?) {
        // A null result from the DAO becomes an empty list, so the callback always gets a list.
        val found = withContext(Dispatchers.IO) {
            @Suppress("UNCHECKED_CAST")
            (AppDbManager.getDb().planDao().query(SimpleSQLiteQuery(queryBuilder.build())) as List<Plan>?) ?: listOf()
        }
        withContext(Dispatchers.Main) {
            callback?.invoke(found)
        }
    }

    /** Reloads the edited plan and puts it into its list slot, or drops it when it is gone. */
    private suspend fun handleEditPlanResult(data: Intent, vm: PlanListViewModelKt, context: Context) {
        // If the plan-id extra is missing, the value is -1 and the database lookup uses that id.
        val planId = data.getLongExtra(PlanCreatorActivity.extraPlanId, -1L)
        val plan: Plan? = withContext(Dispatchers.IO) { AppDbManager.getPlan(planId) }
        val index = vm.plans.indexOfFirst { it.planId == planId }
        // A plan that is not in the list is ignored, even if it still exists in the database.
        if (index == -1) return
        if (plan == null) {
            vm.plans.removeAt(index)
        } else {
            vm.plans[index] = plan
        }
    }

    /** Redraws the home-screen widgets, which show the plans' next tasks. */
    private fun updatePlanNotification(plan: Plan?, context: Context?) {
        // A null plan or context does nothing. Otherwise every widget is updated, not just the
        // ones for this plan.
        if (plan == null || context == null) return
        app.util.Utilities.updateAllWidgets(context)
    }
}
