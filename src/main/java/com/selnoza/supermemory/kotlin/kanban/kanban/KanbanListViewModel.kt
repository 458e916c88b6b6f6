/*
 * Holds the state behind a Compose kanban list screen and turns user actions into database writes,
 * activity launches and list edits. Rows come from loadKanbans, which picks a DAO query by
 * listType, pages from the last loaded item's customOrder and id, updates expired kanbans and then
 * publishes the rows into the observable kanbans list on the Main thread. Most mutating methods
 * write on Dispatchers.IO first and then find the item by id again before changing the list.
 * Selection lives in selectionMode plus each Kanban's flagged field, and selectionFlow tells rows
 * about bulk changes. Activities started through the caller's launcher report back through
 * handleActivityResult.
 */
package com.selnoza.supermemory.kotlin.kanban.kanban

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selnoza.supermemory.R
import com.selnoza.supermemory.java.common.sync.SyncHelper
import com.selnoza.supermemory.java.ui.kanban.KanbanActivity
import com.selnoza.supermemory.java.ui.kanban.KanbanInfoEditorActivity
import config.AppConfig
import app.database.migration.AppDbManager
import app.database.migration.Kanban
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.drag.DragPosition
import app.util.Logger
import app.kanban.service.KanbanManager
import app.kanban.ui.KanbanAction

/**
 * Callers read and set the Compose state fields directly; listType must be set before loadKanbans,
 * because Unsupported makes every load return no rows.
 */
class KanbanListViewModel : ViewModel() {

    companion object {
        /** Kanbans loaded per page. */
        const val PAGE_SIZE = 20
    }

    /**
     * A snapshot state list, so Compose recomposes on add, remove and clear. Updates in this class
     * replace an element with removeAt followed by add at the same index, rather than only
     * changing the element's fields.
     */
    val kanbans = mutableStateListOf<Kanban>()

    /**
     * Starts true so the first frame shows loading before any page arrives. loadKanbans sets it
     * before querying and clears it on Main after the rows are added.
     */
    var loading by mutableStateOf(true)
        private set
    /**
     * Set by refreshAndSync. Cleared only when the reload's onComplete runs on Main.
     */
    var refreshing by mutableStateOf(false)
        private set
    /**
     * True from the start of clearAllKanbans until its list removals finish on Main.
     */
    var deleting by mutableStateOf(false)

    /**
     * The Delete action only stores the kanban here. Nothing in this class deletes on that path.
     */
    var selectedKanban by mutableStateOf<Kanban?>(null)
    /**
     * Plain field, not Compose state. The UI learns of changes through selectionFlow, and
     * clearAllKanbans uses it to pick its branch.
     */
    var selectionMode = false

    /**
     * message is not state, so it is always written before this flag is set to true.
     */
    var showMessage by mutableStateOf(false)
    var listType by mutableStateOf(KanbanKind.Unsupported)
    var message = ""

    /**
     * Written with postValue, so postRefreshEvent can be called from any thread.
     */
    val refreshEvent = MutableLiveData(false)
    /**
     * No replay or buffer: emit suspends until every current collector takes the value, and a
     * collector that subscribes later misses it.
     */
    val selectionFlow = MutableSharedFlow<Boolean>()

    var showMenu by mutableStateOf(false)

    /**
     * Update the status of an existing kanban and replace it in the list.
     * [kanban] Updated kanban information.
     * [status] New status of the kanban.
     */
    fun replaceKanban(kanban: Kanban, status: Int) {
        // The position is looked up again after the IO write, since the list may shift in the
        // meantime.
        val index = kanbans.indexOfFirst { it.id == kanban.id }
        // A kanban that is not in the list is not written to the database either.
        if (index == -1) return
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                kanban.status = status
                AppDbManager.updateKanban(kanban)
            }
            val current = kanbans.indexOfFirst { it.id == kanban.id }
            if (current == -1) return@launch
            // Swaps in the updated instance at its old index so the list reports a change.
            kanbans.removeAt(current)
            kanbans.add(current, kanban)
        }
    }

    /** Flags every loaded kanban as selected or not and tells the rows. */
    fun setAllSelected(selected: Boolean) {
        // Flags change before the emit, so a collector reading flagged sees the new values.
        viewModelScope.launch {
            kanbans.forEach { it.flagged = selected }
            selectionFlow.emit(selected)
        }
    }

    fun selectAll() = setAllSelected(true)

    fun postRefreshEvent(value: Boolean) {
        refreshEvent.postValue(value)
    }

    fun applySelectionMode(
        mode: Boolean = !selectionMode
    ) {
        // The default toggles the mode. All loaded kanbans are flagged to match it, so entering
        // selection mode marks every row and leaving it unmarks every row.
        selectionMode = mode
        viewModelScope.launch {
            kanbans.forEach { it.flagged = selectionMode }
            selectionFlow.emit(mode)
        }
    }

    fun clearAllKanbans() {
        viewModelScope.launch {
            deleting = true
            withContext(Dispatchers.IO) {
                // In selection mode the whole list is emptied. The mode is switched off, every
                // remaining row of the current listType is appended through an Int.MAX_VALUE page,
                // then each kanban in the list is deleted.
                if (selectionMode) {
                    selectionMode = false
                    // Appending after the last loaded item leaves the list holding all rows before
                    // the deletion loop reads it. deleting stays true until the nested Main block
                    // runs.
                    loadKanbans(true, Int.MAX_VALUE) {
                        viewModelScope.launch {
                            withContext(Dispatchers.IO) {
                                kanbans.forEach { kanban ->
                                    KanbanManager.deleteKanban(kanban)
                                }
                            }
                            withContext(Dispatchers.Main) {
                                kanbans.clear()
                                deleting = false
                            }
                        }
                    }
                } else {
                    // In this branch only flagged kanbans are passed to deleteKanban. Removing
                    // them from the list is left to the Main thread.
                    val deletions = mutableListOf<Kanban>()
                    kanbans.forEach {
                        if (it.flagged) {
                            deletions.add(it)
                            KanbanManager.deleteKanban(it)
                        }
                    }
                    withContext(Dispatchers.Main) {
                        deletions.forEach { kanbans.remove(it) }
                        deleting = false
                    }
                }
            }
        }
    }

    fun openKanbanView(
        context: Context,
        activityLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
        position: Int,
    ) {
        // A position outside the list launches nothing.
        val kanban = kanbans.getOrNull(position) ?: return
        val intent = Intent(context, KanbanActivity::class.java)
        // Both branches pass the id. Only the action differs, and handleActivityResult ignores
        // results carrying the work action.
        if (!kanban.isBuiltinTemplate()) {
            intent.action = "ACTION_KANBAN_WORK"
            intent.putExtra("EXTRA_KANBAN_ID", kanban.id)
        } else {
            intent.action = "ACTION_KANBAN_VIEW"
            intent.putExtra("EXTRA_KANBAN_ID", kanban.id)
        }
        activityLauncher.launch(intent)
    }

    fun setKanbanArchived(
        position: Int,
        archived: Int,
    ) {
        // Archive and Unarchive both end with the item removed from this list once the save
        // completes.
        val kanban = kanbans.getOrNull(position) ?: return
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                kanban.archived = archived
                kanban.customOrder = Int.MAX_VALUE
                AppDbManager.updateKanban(kanban)
            }
            // The item is looked up by id after the save, since the list may have changed.
            val index = kanbans.indexOfFirst { it.id == kanban.id }
            if (index != -1) kanbans.removeAt(index)
        }
    }

    fun createKanban(
        context: Context,
        activityLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    ) {
        viewModelScope.launch {
            // The count check runs only when isMembershipValid returns true. A count of 5 or more,
            // with a missing DAO counting as 0, shows the limit message with 5 formatted in.
            // Otherwise the editor is launched for creation.
            val exceeded = if (AppConfig.isMembershipValid()) {
                withContext(Dispatchers.IO) {
                    AppDbManager.getDb().kanbanDao()?.count() ?: 0
                } >= 5
            } else {
                false
            }
            if (exceeded) {
                message = context.resources.getString(
                    R.string.msg_free_user_limit,
                    5
                )
                showMessage = true
            } else {
                val intent = Intent(context, KanbanInfoEditorActivity::class.java)
                intent.action = "ACTION_KANBAN_CREATE"
                activityLauncher.launch(intent)
            }
        }
    }

    fun deleteKanban(kanban: Kanban) {
        // Found before launching: if the kanban is not listed, it is not deleted from the
        // database.
        val index = kanbans.indexOfFirst { it.id == kanban.id }
        if (index != -1) {
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    KanbanManager.deleteKanban(kanban)
                }
                // Looked up by id again after the IO delete, since the list may have changed in
                // the meantime.
                val current = kanbans.indexOfFirst { it.id == kanban.id }
                if (current != -1) kanbans.removeAt(current)
            }
        }
    }

    fun editKanban(
        context: Context,
        activityLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
        position: Int,
    ) {
        // Out-of-range positions are ignored.
        val kanban = kanbans.getOrNull(position) ?: return
        val intent = Intent(context, KanbanInfoEditorActivity::class.java)
        intent.action = "ACTION_KANBAN_EDIT"
        intent.putExtra("EXTRA_KANBAN_ID", kanban.id)
        activityLauncher.launch(intent)
    }

    fun handleActivityResult(result: ActivityResult, listState: LazyListState) {
        // Only RESULT_OK results that carry an intent are handled. The returned intent's action
        // selects the case.
        if (result.resultCode != Activity.RESULT_OK) return
        result.data?.let { intent ->
            val action = intent.action
            if ("ACTION_KANBAN_CREATE" == action) {
                // The created kanban is read from KanbanInfoEditorActivity.workingKanban rather
                // than from the intent. It is appended at the end and then scrolled into view.
                kanbans.add(KanbanInfoEditorActivity.workingKanban)
                viewModelScope.launch {
                    // scrollToItem suspends, so it runs in a coroutine after the new row is added.
                    listState.scrollToItem(kanbans.lastIndex)
                }
            } else if ("ACTION_KANBAN_EDIT" == action) {
                val kanban = KanbanInfoEditorActivity.workingKanban
                val index = kanbans.indexOfFirst { it.id == kanban.id }
                // An edited kanban that is no longer listed is dropped without any change.
                if (index >= 0) {
                    kanbans.removeAt(index)
                    kanbans.add(index, kanban) // 魔法操作，让 compose 刷新界面
                }
            } else if ("ACTION_KANBAN_WORK" != action) {
                Logger.log("KanbanListAction", "handleActivityResult: unknown result intent action = $action")
            }
        }
    }

    fun handleKanbanAction(
        context: Context,
        activityLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
        action: KanbanAction,
        position: Int,
    ) {
        // The position is checked once here. View, Edit and Archive call methods that check it
        // again.
        val kanban = kanbans.getOrNull(position) ?: return
        when (action) {
            KanbanAction.View -> openKanbanView(context, activityLauncher, position)
            KanbanAction.Edit -> editKanban(context, activityLauncher, position)
            KanbanAction.Delete -> selectedKanban = kanban
            KanbanAction.Archive -> setKanbanArchived(position, 1)
            KanbanAction.Unarchive -> setKanbanArchived(position, 0)
            KanbanAction.SaveAsTemplate -> {
                // When isMembershipValid returns true, only the message is shown. Otherwise the
                // editor is started with context.startActivity, so its result never reaches
                // handleActivityResult.
                if (AppConfig.isMembershipValid()) {
                    message = context.resources.getString(R.string.msg_membership_required)
                    showMessage = true
                } else {
                    val intent = Intent(context, KanbanInfoEditorActivity::class.java)
                    intent.action = "ACTION_KANBAN_SAVE_AS_TEMPLATE"
                    intent.putExtra("EXTRA_KANBAN_ID", kanban.id)
                    context.startActivity(intent)
                }
            }
        }
    }

    /**
     * 从当前 List 最后一项之后加载看板，追加到 list 后面；appendToEnd 为 false 时替换整个 list。
     */
    fun loadKanbans(
        appendToEnd: Boolean,
        loadingCount: Int = PAGE_SIZE,
        onComplete: (kanbans: List<Kanban>) -> Unit,
    ) {
        val appendedKanbans = mutableListOf<Kanban>()
        // Cursor defaults 0 and -1 are used when replacing the list or when the list is empty.
        // With a last item of customOrder 7 and id 42, the query gets 7, 42 and loadingCount.
        var appendCustomOrder = 0
        var appendId = -1L
        // The cursor is read before launching, so rows added while the query runs do not move it.
        if (appendToEnd && kanbans.isNotEmpty()) {
            val lastKanban = kanbans.last()
            appendCustomOrder = lastKanban.customOrder
            appendId = lastKanban.id
        }
        // Set synchronously, so the flag is already true when this call returns.
        loading = true
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Unsupported yields no rows; when not appending, the list is then cleared.
                val list = when (listType) {
                    KanbanKind.Unsupported -> listOf()
                    KanbanKind.Active -> {
                        AppDbManager.getDb().kanbanDao()?.getPage(
                            appendCustomOrder,
                            appendId,
                            loadingCount,
                        ) ?: listOf()
                    }
                    KanbanKind.Archived -> {
                        AppDbManager.getDb().kanbanDao()?.getByTypeAfter(
                            appendCustomOrder,
                            appendId,
                            loadingCount,
                        ) ?: listOf()
                    }
                    KanbanKind.Template -> {
                        AppDbManager.getDb().kanbanDao()?.getPageByType(
                            appendCustomOrder,
                            appendId,
                            loadingCount,
                        ) ?: listOf()
                    }
                }
                appendedKanbans.addAll(list)

                // Each row costs one label query plus at most one update, all on IO before any row
                // reaches the list.
                appendedKanbans.forEach { kanban ->
                    kanban.columns = AppDbManager.getDb().kbLabelDao()?.getByKanbanId(
                        kanban.id
                    )
                    // 未模板、未存档、未完成但已过期的看板，更新其状态
                    if (!kanban.isTemplated() && !kanban.isArchived() && !kanban.isDone()) {
                        if (kanban.isExpired()) {
                            // Only rows that are not templated, archived or done and are expired
                            // get this status and are saved.
                            kanban.status = 4
                            AppDbManager.updateKanban(kanban)
                        }
                    }
                }

                // The clear and the add happen in the same Main block. onComplete receives only
                // the newly loaded rows.
                withContext(Dispatchers.Main) {
                    if (!appendToEnd) kanbans.clear()
                    kanbans.addAll(appendedKanbans)
                    onComplete(appendedKanbans)
                    loading = false
                }
            }
        }
    }

    fun refreshAndSync(
        onComplete: () -> Unit,
    ) {
        refreshing = true
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Waits 500 ms before reloading. loadKanbans returns as soon as it launches its
                // own coroutine, so startSync begins while the reload is still running, not after
                // it.
                delay(500)
                loadKanbans(false) {
                    // onComplete may run inside loadKanbans' Main block; relaunching on Main
                    // clears refreshing there before calling the caller.
                    viewModelScope.launch(Dispatchers.Main) {
                        refreshing = false
                        onComplete()
                    }
                }
                SyncHelper.getInstance().startSync(true, null)
            }
        }
    }

    /**
     * 拖拽结束，更新拖拽区间
     */
    fun moveKanban(from: DragPosition, to: DragPosition) {
        // Removal happens before insertion, so the value from to.index is used as a position in the
        // list after the moved item is taken out. Moving from position 2 to 5 in a six-item list
        // shifts the items at 3, 4 and 5 down by one.
        kanbans.add(to.index, kanbans.removeAt(from.index))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Positions 0 through max(from, to) have customOrder rewritten to their index, and
                // rows past that range keep their stored values. Moving from 4 to 1 checks indices
                // 0 to 4.
                kanbans.forEachIndexed { index, kanban ->
                    if (index > max(from.index, to.index)) return@forEachIndexed
                    // Only rows whose stored order differs are written, so unchanged rows cost no
                    // update.
                    if (kanban.customOrder != index) {
                        kanban.customOrder = index
                        AppDbManager.updateKanban(kanban)
                    }
                }
            }
        }
    }
}
