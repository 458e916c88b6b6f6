/*
 * Holds the state of a daily habit screen: a sliding window of calendar weeks shown in a pager,
 * the selected day, and the habit list for that day. initWeeks builds the window around one day
 * and setWeeks puts a new PagerState on its middle page; updateWeekCache then moves the window as
 * the user pages and returns the new middle index. loadHabits reads selectedDayFlow and
 * categoryId, queries HabitViewModel.expandHabitsInRange and applies the result to the observable
 * list on viewModelScope. handleAction and handlePopBackBundle react to habit results by
 * reloading, re-centering the weeks or removing a row locally.
 */
package com.selnoza.supermemory.kotlin.habit.today

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.calendar.CalendarDay
import app.calendar3.CalendarWeek
import app.colors.DateTimeUtils
import app.colors.startOfDay
import app.database.migration.HabitCategory
import app.database.migration.Habit
import app.database.migration.HabitLog
import editor.HabitAction
import app.util.Logger
import com.selnoza.supermemory.java.common.sync.SyncHelper
import com.selnoza.supermemory.kotlin.common.recur.RecurrenceRule
import com.selnoza.supermemory.kotlin.habit.HabitViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.habit.today.HabitStatus
import java.util.Date

class HabitTodayViewModel : ViewModel() {


    // —— EVENT FLOW 事件 ——
    var refreshFlow = MutableSharedFlow<Boolean>()


    // —— SHARED STATE 共享状态 ——
    // 当用户在当前周选择某一天时，保存到这里，其他地方可以启动协程监听该变化
    var selectedDayFlow = MutableStateFlow(CalendarDay())

    /**
     * Read at call time, so loadHabits queries whichever day was selected when it started.
     */
    val selectedDay: CalendarDay
        get() = selectedDayFlow.value

    var loading by mutableStateOf(false)

    var habits = mutableStateListOf<Habit>()

    var firstLoad by mutableStateOf(true)
        /**
         * Only loadHabits changes this: true when a load starts, false once its result is in the
         * list.
         */
        private set

    var categoryId: Long by mutableLongStateOf(HabitCategory.ALL_CATEGORIES_ID)

    var syncing by mutableStateOf(false)

    var selectedHabit: Habit? by mutableStateOf(null)

    var habitToDelete: Habit? by mutableStateOf(null)

    var habitBusy by mutableStateOf(false)

    var loadingMore by mutableStateOf(false)

    var isRefreshing by mutableStateOf(false)


    /**
     * Null until setWeeks first runs; each setWeeks call replaces it, and its pageCount lambda
     * reads weeks.size live.
     */
    var pagerState: PagerState? by mutableStateOf(null)

    var showCategoryPicker by mutableStateOf(false)

    var showHelpDialog by mutableStateOf(false)

    /** Whether the buy-VIP dialog is shown, when a free user reaches the habit limit. */
    var showBuyVipDialog by mutableStateOf(false)



    // 用户能看到几周
    private val weekRadius = 2
    /**
     * Ordered oldest to newest; with weekRadius 2 it holds five weeks and the shown one sits at
     * index 2.
     */
    var weeks = mutableStateListOf<CalendarWeek>()


    // ---------------------- 周视图 ----------------------



    /** 初始化，并返回当前周 */
    fun initWeeks(initialDay: CalendarDay = CalendarDay.today()): CalendarWeek {
        val arr = arrayListOf<CalendarWeek>()
        val center = CalendarWeek(initialDay)
        // 自身
        arr.add(center)

        // 左右周
        for (i in 1..weekRadius){
            // Inserting at 0 while i grows keeps date order: after i=1 the list is [c-1, c], after
            // i=2 it is [c-2, c-1, c].
            arr.add(0,center.plusWeeks(-1 * i))
        }

        for (i in 1..weekRadius){
            arr.add(center.plusWeeks(1 * i))
        }

        setWeeks(arr)
        Logger.d(TAG, "initWeeks() - center = ${center}")

        return center
    }


    /**
     * Replaces the contents of the same list object rather than assigning a new one, so anything
     * holding `weeks` sees the change; currentPage is size/2, page 2 for five weeks.
     */
    fun setWeeks(weeks: List<CalendarWeek>) {
        this.weeks.clear()
        this.weeks.addAll(weeks)
        // 确保pagerState重新初始化以处理新的页面计数
        pagerState = PagerState(
            currentPage = this.weeks.size / 2,
            pageCount = { this.weeks.size }
        )
    }

    fun selectDay(xcDay: CalendarDay) {
        selectedDayFlow.value = xcDay
    }

    /**
     * Only used in log output; the result keeps a trailing comma, e.g. "[2024/1,2024/2,]".
     */
    fun weeksToString(): String {
        var str = "["

        for (week in weeks) {
            str += "${week.year}/${week.weekOfYear},"
        }

        str+="]"
        return str
    }


    /**
     * Returns null instead of throwing when the pager asks for an index outside the window.
     */
    fun getWeek(index: Int): CalendarWeek? {
        val week = weeks.getOrNull(index)
        Logger.d(TAG, "getWeek() - index = ${index}; weeks = ${weeksToString()}")
        return week
    }


    /**
     * 拖动更新 Weeks 缓存
     * @return 新的 weekIndex 或 null
     */
    fun updateWeekCache(index: Int): Int?{
        Logger.d(TAG, "updateWeekCache() - ENTER")
        var newWeekIndex: Int? = null

        if (weeks.isNotEmpty()) {
            // The count formulas below assume the list holds 2*weekRadius+1 weeks, so center is
            // weekRadius; an empty list or an index outside 0 until size returns null.
            val center = weeks.size / 2

            // 超出范围：拖动到之前的周
            if (index == center) {
                newWeekIndex = index
            } else if (index in 0 until center) {
                val resultWeeks = ArrayList<CalendarWeek>()
                val previousWeek = weeks.first()
                // 例如 weekRadius = 2, index = 1; count = 1; 最新的一周丢弃
                // 例如 weekRadius = 2, index = 0; count = 2; 最新的两周丢弃
                val count = weekRadius - index
                // Trace for index 0, count 2: the loop yields [W0-2, W0-1], then W0..W2 follow, so
                // W0, the week paged to, lands at index 2.
                for (i in 1..count){
                    resultWeeks.add(0,previousWeek.plusWeeks(-1 * i))
                }

                // 从 0 到 l - count - 1
                resultWeeks.addAll(weeks.subList(0, weeks.size - count))

                // 更新 weeks
                this.weeks.clear()
                this.weeks.addAll(resultWeeks)
                // pagerState is left as it is; only the returned index tells the caller where the
                // landed week now sits.
                newWeekIndex = weeks.size / 2
            } else if (index > center && index < weeks.size) {
                // Trace for index 4, count 2 - 0 = 2: keep W2..W4 and append W4+1 and W4+2, so W4
                // moves to index 2.
                val resultWeeks = ArrayList<CalendarWeek>()
                val nextWeek = weeks.last()
                // 例如 weekRadius = 2, index = 3; count = 1; 最旧的一周丢弃
                // 例如 weekRadius = 2, index = 4; count = 2; 最旧的两周丢弃
                val count = weekRadius - (weeks.size - 1 - index)
                // 从 count 到 weeks.size - 1
                resultWeeks.addAll(weeks.subList(count, weeks.size))
                for (i in 1..count){
                    resultWeeks.add(nextWeek.plusWeeks(1 * i))
                }

                // 更新 weeks
                this.weeks.clear()
                this.weeks.addAll(resultWeeks)
                newWeekIndex = weeks.size / 2
            }
        }

        Logger.d(TAG, "updateWeekCache() - index = ${index}; newIndex = ${newWeekIndex}; weeks = ${weeksToString()} ")

        Logger.d(TAG, "updateWeekCache() - EXIT")
        return newWeekIndex
    }



    // 习惯相关
    fun checkHabit(
        habit: Habit,
        onComplete: (Habit)->Unit
    ){
        // Starts on Main and switches to IO for the rule check; on a missing targetDate or an
        // unparsable rule, onComplete is never called.
        viewModelScope.launch ( Dispatchers.Main ) {

            // 防御
            val targetDate = habit.targetDate
            if (targetDate == null) {
                Logger.w(TAG, "checkHabit() - habit.targetDate is nil.")
                return@launch
            }

            // startTime is the habit's target time and endTime the current time, both in
            // milliseconds.
            val log = HabitLog.create(
                date = habit.recordId,
                status = HabitLog.STATUS_ACTIVE,
                startTime = targetDate.time,
                endTime = Date().time,
                desc = ""
            )

            // 切换到 IO 线程处理
            withContext(Dispatchers.IO) {
                val recurrenceRule = RecurrenceRule.parse(habit.recurrenceRule)
                if (recurrenceRule == null){
                    return@withContext
                }

                // The finished status is set before toggleActive, so the toggle acts on the log
                // with its late-success status already applied.
                if (HabitViewModel.isLateSucceed(log, habit, recurrenceRule)) {
                    log.status = HabitLog.STATUS_FINISHED
                }

                // 切换激活状态
                log.toggleActive()

                // UI 更新 increment 完成度
                val dc = habit.doneCount
                // A null doneCount counts as zero: null with incrementAmount 1 gives 1, and 3 with
                // incrementAmount 1 gives 4.
                habit.doneCount = if (dc == null) habit.incrementAmount else dc + habit.incrementAmount

                // UI 刷新交给统一方法
                viewModelScope.launch ( Dispatchers.Main ) {
                    // This block runs on IO, so the callback is posted back to Main, where UI
                    // state may be touched.
                    onComplete(habit)
                }
            }

        }
    }


    fun handleAction(action: HabitAction, habit: Habit) {
        // 更新UI
        when (action) {
            HabitAction.CREATED -> {
                viewModelScope.launch {
                    // 显示刚创建的习惯视图
                    if (habit.startTime != selectedDayFlow.value.date.time) {
                        // 当前选中的日期不是新创建的习惯所在日
                        // 则需要重置周视图
                        val cd = CalendarDay(startOfDay(Date(habit.startTime)))
                        initWeeks(cd)
                        // 触发 pager state 改变的事件
                        DateTimeUtils.launchAfterDelay(
                            viewModelScope, 100L
                        ) {
                            // Selection waits 100 ms after initWeeks has replaced pagerState.
                            selectDay(cd)
                        }
                    } else {
                        // 重新加载习惯列表
                        withContext(Dispatchers.IO) {
                            // Reloads in place for the current day; the empty callback means
                            // nothing further happens when the list is applied.
                            loadHabits(false){

                            }
                        }
                    }
                }
            }
            HabitAction.EDITED -> {
                viewModelScope.launch {
                    // 重新加载习惯列表
                    loadHabits(false){

                    }
                }
            }

            // The row is dropped locally without a reload; only the first row with a matching
            // recordId is removed.
            HabitAction.ARCHIVED, HabitAction.DELETED -> {
                // 1) 立即移除 UI；
                val idx = habits.indexOfFirst { it.recordId == habit.recordId }
                if (idx != -1) habits.removeAt(idx)
            }
            // No list change is made for an unarchived habit.
            HabitAction.UNARCHIVED -> {
            }
        }
    }


    fun handlePopBackBundle(args: Map<String, Any?>) {
        // "Action" must be an Int; a missing or mistyped value becomes -1 before lookup, and a
        // null action or habit ends with a warning.
        val action = HabitAction.fromCode(args["Action"] as? Int ?: -1)
        val habit = args["Habit"] as? Habit
        if (action == null || habit == null) {
            Logger.w(TAG, "handlePopBackBundle() - habit & action is required.")
            return
        }

        handleAction(action, habit)
    }

    /**
     * 重新加载习惯列表
     */
    suspend fun loadHabits(append: Boolean, onComplete: () -> Unit) {
        firstLoad = true

        // Int.MAX_VALUE is the limit argument, and when appending, the last shown habit is passed
        // as the cursor.
        val res = HabitViewModel.expandHabitsInRange(
            selectedDay.date.time,
            HabitStatus.ACTIVE,
            categoryId,
            Int.MAX_VALUE,
            if (append) habits.lastOrNull() else null
        )

        // The list is changed inside a viewModelScope coroutine even if this function runs on IO;
        // the function can return before that happens, so onComplete is the only sign that the
        // list is updated.
        viewModelScope.launch {
            firstLoad = false
            if (append) {
                habits.addAll(res)
            } else {
                habits.clear()
                habits.addAll(res)
            }

            loading = false

            onComplete()
        }
    }

    fun emitRefresh() {
        // A MutableSharedFlow() with no replay and no buffer drops the value when nothing is
        // collecting, and otherwise emit suspends until every collector has it.
        viewModelScope.launch {
            refreshFlow.emit(true)
        }
    }

    fun refreshWithCallback(onComplete: () -> Unit){
        // isRefreshing is cleared only in the loadHabits callback, after the 500 ms delay.
        isRefreshing = true

        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // 延迟 0.5s 后刷新
                delay(500)
                // loadHabits returns before its list update, so startSync below begins without
                // waiting for the list to change.
                loadHabits(false) {
                    viewModelScope.launch(Dispatchers.Main) {
                        // Cleared on Main together with the caller's callback, after the 500 ms
                        // wait and the reload.
                        isRefreshing = false
                        onComplete()
                    }
                }


                // 刷新后 尝试同步
                SyncHelper.getInstance().startSync(true, null)
            }
        }
    }

    companion object {
        private const val TAG = "HabitTodayViewModel"
    }
}
