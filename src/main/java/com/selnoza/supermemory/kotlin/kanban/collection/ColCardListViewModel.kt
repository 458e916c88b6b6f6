/*
 * Keeps the Compose-observable state of one column's card list and turns user actions on cards and
 * checklist items into in-memory edits plus background persistence. Cards sit in a
 * SnapshotStateList. Most edits mutate a card object in place, run a persistence helper on
 * Dispatchers.IO, then remove and reinsert the card at the same index so observers see a change.
 * Loading, processing, selection and pending flags are mutableState values with read-only getters,
 * written only through the public setter methods. Timer and editor flows open an activity or
 * dialog, and their results come back through handleActivityResult, the dialog callback or a
 * fragment result listener.
 */
package com.selnoza.supermemory.kotlin.kanban.collection

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selnoza.supermemory.R
import com.selnoza.supermemory.java.common.MemoryPlanNumberPickerBottomDialog
import com.selnoza.supermemory.java.ui.kanban.collection.KbCardEditor2
import com.selnoza.supermemory.java.ui.main.home.FocusModeActivity
import app.database.migration.ChecklistItem
import app.database.migration.KbCard
import app.database.migration.KbChecklist
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.selnoza.supermemory.kotlin.kanban.kanban.KanbanListViewModel
import model.TimeType
import app.util.Logger
import app.util.Utilities
import java.util.UUID

class ColCardListViewModel : ViewModel() {
    // 卡片列表
    val cards: SnapshotStateList<KbCard> = mutableStateListOf()

    // 是否正在加载
    private val _loading = mutableStateOf(true)
    /**
     * Reads snapshot state, so composables reading it recompose when it changes. It starts true,
     * so the first frame shows loading before any refreshCards call.
     */
    val loading: Boolean get() = _loading.value

    // 列表状态
    var listState = LazyListState(
        firstVisibleItemIndex = 0,
        firstVisibleItemScrollOffset = 0
    )
        /**
         * Kept in the view model so the scroll position outlives the composable. The private
         * setter means only this class could replace it, and no shown method does.
         */
        private set

    // 是否正在保存
    private val _processing = mutableStateOf(false)
    val processing: Boolean get() = _processing.value

    // 选中的序号
    private val _selectedNumber = mutableStateOf<Int?>(null)
    val selectedNumber: Int? get() = _selectedNumber.value

    /**
     * A plain Boolean, not snapshot state, so the UI does not recompose on it. setSelectionMode
     * announces changes through eventFlow, while setSelectionModeFlag changes it silently.
     */
    private var selectionMode: Boolean = false

    private val _pendingResult = mutableStateOf<Any?>(null)
    val pendingResult: Any? get() = _pendingResult.value

    private val pendingAction = mutableStateOf<Any?>(null)

    private val _expanded = mutableStateOf(false)

    /**
     * Written with postValue in postLiveFlag, so it may be set from any thread, and observers get
     * the value on the main thread later.
     */
    var liveFlag = MutableLiveData(false)
        private set

    /**
     * Built with no replay and no buffer, so a value emitted while nobody collects is dropped, and
     * late collectors never see earlier modes.
     */
    var eventFlow: MutableSharedFlow<Boolean> = MutableSharedFlow()
        private set

    // 是否启用了勾选功能
    private val _checkEnabled = mutableStateOf(false)
    val checkEnabled: Boolean get() =  _checkEnabled.value


    // 是否有待处理的任务
    private val _hasPendingTask = mutableStateOf(false)
    val hasPendingTask: Boolean get() = _hasPendingTask.value


    // 当前是否处于选择模式
    fun isSelectionMode(): Boolean = selectionMode

    /**
     * 刷新卡片数据
     * - preventReset: 为 true 时从当前最后一张卡片之后继续加载
     * - pageSize: 本次最多加载的卡片数
     * - onComplete: 调用方的结果回调
     */
    fun refreshCards(
        preventReset: Boolean,
        pageSize: Int = KanbanListViewModel.PAGE_SIZE,
        onComplete: (List<KbCard>) -> Unit
    ) {
        // Starts empty and is handed to LoadColumnCards together with the paging cursor and the
        // caller's callback.
        val items = ArrayList<KbCard>()

        // 起始排序值与卡片ID，-1 表示从头加载
        var startOrder = 0
        // The cursor is (customOrder, cardId) of the current last card. For example, a last card
        // with order 40 and id 123 gives (40, 123). Otherwise it stays (0, -1), which requests a
        // load from the start.
        var startCardId = -1L
        // A preventReset call on an empty list falls back to the from-start cursor.
        if (preventReset && cards.isNotEmpty()) {
            val lastCard = cards.last()
            startOrder = lastCard.customOrder
            startCardId = lastCard.cardId
        }

        // Set synchronously before the coroutine starts, so the UI shows loading at once. Nothing
        // in this method clears it.
        _loading.value = true

        viewModelScope.launch {
            LoadColumnCards(items, startOrder, startCardId, pageSize, preventReset, this@ColCardListViewModel, onComplete).run()
        }
    }

    fun openCardTimer(
        context: Context,
        fragmentManager: FragmentManager,
        activityLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
        card: KbCard,
        type: TimeType
    ) {
        // Looks the card up by cardId, not by reference. An unknown card returns before the
        // pending result is reset.
        val idx = cards.indexOfFirst { it.cardId == card.cardId }
        if (idx == -1) return
        when (type) {
            TimeType.FocusTimer -> {
                // Passes only the card id. handleActivityResult sends an intent with only
                // EXTRA_KB_CARD_ID to its card branch.
                val intent = Intent(context, FocusModeActivity::class.java)
                intent.action = "ACTION_WITH_TARGET"
                intent.putExtra("EXTRA_KB_CARD_ID", card.cardId)
                activityLauncher.launch(intent)
            }
            TimeType.ManualInput -> {
                // 将耗时秒数拆分为天、小时、分钟
                val costSec = card.costSeconds
                // Example: 93784 s gives 1 day, (93784 % 86400) / 3600 = 2 hours and (93784 %
                // 3600) / 60 = 3 minutes. The 4 leftover seconds are not shown.
                val days: Long = costSec / 86400L
                val hours: Long = costSec % 86400L / 3600L
                val minutes: Long = costSec % 3600L / 60L
                MemoryPlanNumberPickerBottomDialog(
                    Utilities.toSpanned(context.resources.getString(R.string.kb_card_time)),
                    days.toInt(),
                    hours.toInt(),
                    minutes.toInt()
                ) { dialogButton, pickedDays, pickedHours, pickedMinutes, dialog ->
                    if (dialogButton == MemoryPlanNumberPickerBottomDialog.DialogButton.CONFIRM) {
                        dialog.dismissAllowingStateLoss()
                        // 设置卡片耗时并重新保存卡片
                        card.costSeconds = pickedDays * 86400 + pickedHours * 3600 + pickedMinutes * 60
                        viewModelScope.launch {
                            // Persists first, then removes and reinserts the same object at idx.
                            // An in-place mutation alone does not change the snapshot list.
                            withContext(Dispatchers.IO) { PersistCard(card) }
                            cards.removeAt(idx)
                            cards.add(idx, card)
                        }
                    }
                }.show(fragmentManager, null)
            }
        }
        // 重置等待结果
        setPendingResult(null)
    }

    fun openChecklistItemTimer(
        context: Context,
        fragmentManager: FragmentManager,
        activityLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
        checklistItem: ChecklistItem,
        type: TimeType
    ) {
        // The card is found through the item's cardId, because the item's cost also rolls up into
        // that card.
        val idx = cards.indexOfFirst { it.cardId == checklistItem.cardId }
        if (idx == -1) return
        val card = cards[idx]
        when (type) {
            TimeType.FocusTimer -> {
                val intent = Intent(context, FocusModeActivity::class.java)
                intent.action = "ACTION_WITH_TARGET"
                // Sends all five ids. handleActivityResult uses the card, checklist and item ids
                // to route the returned cost to this item.
                intent.putExtra("EXTRA_KB_KANBAN_ID", checklistItem.kanbanId)
                intent.putExtra("EXTRA_KB_LIST_ID", checklistItem.listId)
                intent.putExtra("EXTRA_KB_CARD_ID", checklistItem.cardId)
                intent.putExtra("EXTRA_KB_CHECKLIST_ID", checklistItem.checklistId)
                intent.putExtra("EXTRA_KB_CHECKLIST_ITEM_ID", checklistItem.itemId)
                activityLauncher.launch(intent)
            }
            TimeType.ManualInput -> {
                // 将耗时秒数拆分为天、小时、分钟
                val costSec = checklistItem.costSeconds
                val days: Long = costSec / 86400L
                val hours: Long = costSec % 86400L / 3600L
                val minutes: Long = costSec % 3600L / 60L
                // 记录修改前的耗时
                checklistItem.syncState = costSec
                MemoryPlanNumberPickerBottomDialog(
                    Utilities.toSpanned(context.resources.getString(R.string.kb_card_time)),
                    days.toInt(),
                    hours.toInt(),
                    minutes.toInt()
                ) { dialogButton, pickedDays, pickedHours, pickedMinutes, dialog ->
                    if (dialogButton == MemoryPlanNumberPickerBottomDialog.DialogButton.CONFIRM) {
                        dialog.dismissAllowingStateLoss()
                        // 设置清单项耗时，卡片子项耗时按新旧差值调整
                        val costSeconds = pickedDays * 86400 + pickedHours * 3600 + pickedMinutes * 60
                        checklistItem.costSeconds = costSeconds
                        // Example: old 600 s, picked 25 minutes = 1500 s, so childrenCostSeconds
                        // grows by 900. Lowering the time gives a negative delta.
                        card.childrenCostSeconds += costSeconds - checklistItem.syncState
                        // Cleared after use so the old cost does not linger on the item.
                        checklistItem.syncState = 0
                        viewModelScope.launch {
                            // Saves both the item and its card, then reinserts the card at idx to
                            // trigger recomposition.
                            withContext(Dispatchers.IO) { PersistMove(checklistItem, card) }
                            cards.removeAt(idx)
                            cards.add(idx, card)
                        }
                    }
                }.show(fragmentManager, null)
            }
        }
        // 重置等待结果
        setPendingResult(null)
    }

    /**
     * 保存卡片列表
     */
    fun saveCards(
        onComplete: () -> Unit
    ) {
        // 设置保存标志
        setProcessing(true)

        // setProcessing(true) above runs before this coroutine. This method never clears it.
        viewModelScope.launch {
            DelayedSyncAndReload(this@ColCardListViewModel, onComplete).run()
        }
    }

    fun markCardAt(view: View, position: Int, done: Boolean) {
        // An out-of-range position returns silently, with no log, unlike markDone.
        if (cards.getOrNull(position) == null) {
            return
        }

        // 定位卡片
        val card = cards[position]

        // 在 IO 线程上处理
        viewModelScope.launch(Dispatchers.IO) {
            // The card is read on the caller's thread before the switch to IO. The helper also
            // gets the view and position.
            SyncAndNotifyView(view, card, done, this@ColCardListViewModel, position).run()
        }
    }

    fun syncCardOrder(preSeq: Int?, card: KbCard) {
        viewModelScope.launch {
            // preSeq may be null and is passed through unchanged to InsertCardCoroutine.
            InsertCardCoroutine.run(preSeq, this@ColCardListViewModel, card)
        }
    }

    fun beginLoad() {
        viewModelScope.launch {
            // 设置勾选按钮可用
            setCheckEnabled(true)

            withContext(Dispatchers.IO) {
            }
        }
    }

    /**
     * Same inputs as markCardAt, but a missing index is logged and the work goes to
     * ReplaceCardLauncher.
     */
    fun markDone(
        view: View,
        position: Int,
        done: Boolean
    ) {
        // 定位卡片
        val card: KbCard? = cards.getOrNull(position)
        if (card == null) {
            Logger.e(TAG, "markDone() - did NOT find card by index $position")
            return
        }

        // 在 IO 线程上处理
        viewModelScope.launch(Dispatchers.IO) {
            ReplaceCardLauncher.run(view, card, done, this@ColCardListViewModel, position)
        }
    }

    // 将指定位置的卡片移动到列表顶部
    fun moveCardToTop(position: Int) {
        // Positions outside 0 until cards.size do nothing.
        if ((position >= 0) && (position < cards.size)) {
            viewModelScope.launch {
                // Reorders in memory first. For example, moving position 3 puts that card at 0 and
                // shifts the cards at 0 to 2 into 1 to 3. ResetCardPositions then runs on IO with
                // the whole view model.
                val removedCard = cards.removeAt(position)
                cards.add(0, removedCard)

                withContext(Dispatchers.IO) { ResetCardPositions(this@ColCardListViewModel).run() }
            }
        }
    }

    /**
     * 将指定位置卡片的排序值设为 Int.MAX_VALUE
     */
    fun deprioritizeCard(position: Int) {
        if ((position >= 0) && (position < cards.size)) {
            viewModelScope.launch {
                val card = cards[position]
                // Only the stored order changes. The card keeps its place in the in-memory list
                // until the next load.
                card.customOrder = Int.MAX_VALUE

                withContext(Dispatchers.IO) { ReleaseCardAndFlush(card).run() }
            }
        }
    }

    fun removeChecklistItem(
        context: Context,
        item: ChecklistItem
    ) {
        // 从卡片列表中定位卡片
        val idx = cards.indexOfFirst { it.cardId == item.cardId }
        // Each failed lookup below logs and returns before anything is changed.
        if (idx == -1) {
            Logger.e(TAG, "removeChecklistItem() - did not find card for " + item.itemId)
            return
        }
        val card = cards[idx]
        if (card.checklists.isNullOrEmpty()) {
            Logger.e(TAG, "removeChecklistItem() - KbCard.checklists is empty.")
            return
        }
        val checklistList = card.checklists!!
        // 从卡片中定位清单
        val checkList = checklistList.find { it.id == item.checklistId }
        if (checkList == null) {
            Logger.e(TAG, "removeChecklistItem() - did not find checklist for " + item.itemId)
            return
        }
        if (checkList.items.isNullOrEmpty()) {
            Logger.e(TAG, "removeChecklistItem() - KbChecklist.items is empty.")
            return
        }

        // 清单是否因清单项为空而被删除
        var removed = false
        val itemList = checkList.items!!
        // 从清单中删除清单项并更新清单项完成计数
        itemList.removeIf { it.itemId == item.itemId }
        checkList.checklistItemDoneCount = itemList.count { it.isFinished() }
        checkList.checklistItemCount = itemList.size

        // A checklist left with no items is dropped from the card. The removed flag tells
        // ApplyCardStateUpdate so.
        if (itemList.isEmpty()) {
            removed = true
            checklistList.remove(checkList)
        }

        // 更新卡片子项耗时
        card.childrenCostSeconds -= item.costSeconds

        // 更新卡片清单完成计数
        card.listDoneCount = checklistList.count { it.isComplete() }
        val size = checklistList.size
        card.listCount = size

        // 更新卡片状态
        card.status = if ((card.listDoneCount >= size) && (size > 0)) 1 else 0

        viewModelScope.launch {
            // All edits are already in memory. Persistence runs on IO, then the card is reinserted
            // at idx.
            withContext(Dispatchers.IO) { ApplyCardStateUpdate(item, removed, checkList, card).run() }
            cards.removeAt(idx)
            cards.add(idx, card)
        }
    }

    fun removeChecklist(
        context: Context,
        checklist: KbChecklist
    ) {
        // 从卡片列表中定位卡片
        val idx = cards.indexOfFirst { it.cardId == checklist.cardId }
        if (idx == -1) {
            Logger.e(TAG, "removeChecklist() - did not find card for " + checklist.id)
            return
        }
        val card = cards[idx]
        if (card.checklists.isNullOrEmpty()) {
            // A card without checklists returns without logging.
            return
        }
        val checklistList = card.checklists!!
        // 从卡片中删除清单
        checklistList.removeIf { it.id == checklist.id }
        // Subtracts the summed item costs of the checklist object passed in. Null items count as
        // 0.
        card.childrenCostSeconds -= checklist.items?.sumOf { it.costSeconds } ?: 0

        // 更新卡片清单完成计数
        card.listDoneCount = checklistList.count { it.isComplete() }
        val size = checklistList.size
        card.listCount = size

        // 更新卡片状态
        card.status = if ((card.listDoneCount == size) && (size > 0)) 1 else 0

        viewModelScope.launch {
            withContext(Dispatchers.IO) { UpdateCardThenRefresh(checklist, card).run() }
            cards.removeAt(idx)
            cards.add(idx, card)
        }
    }

    fun showCardEditor(
        fragmentManager: FragmentManager,
        owningFragment: Fragment,
        cardIndex: Int,
        checklistId: Long,
        itemId: Long,
    ) {
        // An invalid index opens nothing.
        val card: KbCard? = cards.getOrNull(cardIndex)
        if (card == null) return


        val kbCardEditorDlg = KbCardEditor2.newInstanceWithIds(
            card,
            false,
            false,
            checklistId,
            itemId
        )
        kbCardEditorDlg.show(fragmentManager, null)

        // Bound to owningFragment's lifecycle. FragmentManager keeps one listener per request key,
        // so each call replaces the previous listener for this key.
        fragmentManager.setFragmentResultListener("KbCardEditor2.ReqKey", owningFragment) { _, bundle ->
            val kbCardEditorResultAction = bundle.getInt("KbCardEditor2.ReqKeyBundleAction", -1)
            // Action 2 reinserts the card with a fresh UUID, but only if it was still in the list,
            // at the cardIndex captured when the editor opened. Actions 3 and 4 drop it. Any other
            // value, including the default -1, changes nothing.
            if (2 == kbCardEditorResultAction) {
                // 以新的 UUID 重新插入，刷新该卡片
                if (cards.remove(card)) {
                    card.uuid = UUID.randomUUID()
                    cards.add(cardIndex, card)
                }
            } else if (3 == kbCardEditorResultAction || 4 == kbCardEditorResultAction) {
                cards.remove(card)
            }
        }
    }

    // ====================================================
    // 动作：勾选或取消勾选清单项
    // ====================================================
    fun checkChecklistItem(
        view: View,
        item: ChecklistItem,
        checked: Boolean
    ) {
        viewModelScope.launch {
            // 检索卡片列表
            val cardIndex = cards.indexOfFirst { it.cardId == item.cardId }
            if (cardIndex == -1) {
                Logger.e(TAG, "checkChecklistItem() - did NOT find card " + item.cardId)
                return@launch
            }
            // 定位卡片
            val card = cards[cardIndex]

            // 定位卡片清单索引
            val checklistIndex = card.checklists?.indexOfFirst { it.id == item.checklistId } ?: -1

            // A missing checklist is only logged. No toggle happens.
            if (checklistIndex == -1) {
                Logger.e(TAG, "checkChecklistItem() - did NOT find checklist " + item.checklistId)
            } else {
                val checklist = card.checklists?.getOrNull(checklistIndex)
                if (checklist == null) {
                    return@launch
                }

                withContext(Dispatchers.IO) {
                    // The toggle work runs on IO and receives the card index found above.
                    ToggleCardSelectionCoroutine.run(view, item, checked, checklist, card, this@ColCardListViewModel, cardIndex)
                }
            }
        }
    }

    // 执行全选 或 取消全选
    fun setSelectionMode(checked: Boolean = !this.selectionMode) {

        // With no argument the mode toggles; for example, false becomes true.
        selectionMode = checked

        viewModelScope.launch {
            // 设置卡片选择模式
            cards.forEach { card ->
                card.hidden = isSelectionMode()
            }

            eventFlow.emit(checked)
        }
    }

    fun setPendingResult(item: Any?) {
        _pendingResult.value = item
    }

    fun setHasPendingTask(hasPending: Boolean) {
        _hasPendingTask.value = hasPending
    }

    fun postLiveFlag(flag: Boolean) {
        liveFlag.postValue(flag)
    }

    fun setLoading(l: Boolean) {
        _loading.value = l;
    }

    fun setProcessing(p: Boolean) {
        _processing.value = p;
    }

    companion object {
        private const val TAG = "ColCardListViewModel"
    }

    /**
     * Sets the mode without touching cards or emitting on eventFlow.
     */
    fun setSelectionModeFlag(selectionMode: Boolean) { this.selectionMode = selectionMode }
    fun setSelectedNumber(number: Int?) { this._selectedNumber.value = number }
    fun setCheckEnabled(enabled: Boolean) { this._checkEnabled.value = enabled }

    fun handleActivityResult(result: ActivityResult) {
        // Results other than RESULT_OK, and results without data, are ignored.
        if (result.resultCode != Activity.RESULT_OK) {
            return
        }
        val intent = result.data ?: return
        val action = intent.action
        if ("ACTION_WITH_TARGET" == action) {
            val cardId = intent.getLongExtra("EXTRA_KB_CARD_ID", -1L)
            val checklistId = intent.getLongExtra("EXTRA_KB_CHECKLIST_ID", -1L)
            val checklistItemId = intent.getLongExtra("EXTRA_KB_CHECKLIST_ITEM_ID", -1L)
            // The item branch needs all three ids. When only the card id is present (checklist or
            // item id missing, so -1), the time goes to the card itself.
            if (cardId != -1L && checklistId != -1L && checklistItemId != -1L) {
                viewModelScope.launch {
                    val cardPos = cards.indexOfFirst { it.cardId == cardId }
                    if (cardPos == -1) {
                        return@launch
                    }
                    val card = cards[cardPos]
                    val checklistPos = card.checklists?.indexOfFirst { it.id == checklistId } ?: -1
                    if (checklistPos == -1) {
                        return@launch
                    }
                    val item = card.checklists!![checklistPos].items?.firstOrNull { it.itemId == checklistItemId }
                    if (item == null) {
                        return@launch
                    }
                    // A missing EXTRA_COST_SECONDS adds 0, but the item and card are still saved
                    // and reinserted.
                    val costSeconds = intent.getIntExtra("EXTRA_COST_SECONDS", 0)
                    item.costSeconds += costSeconds
                    // Adding the same amount to the item and to the card's childrenCostSeconds
                    // keeps the card total in step with its items.
                    card.childrenCostSeconds += costSeconds

                    withContext(Dispatchers.IO) { PersistMove(item, card) }
                    cards.removeAt(cardPos)
                    cards.add(cardPos, card)
                }
            } else if (cardId != -1L) {
                // Unlike the item branch, this lookup runs synchronously, before any coroutine.
                val cardPos = cards.indexOfFirst { it.cardId == cardId }
                if (cardPos == -1) {
                    return
                }
                val card = cards[cardPos]
                card.costSeconds = card.costSeconds + intent.getIntExtra("EXTRA_COST_SECONDS", 0)

                viewModelScope.launch {
                    withContext(Dispatchers.IO) { SaveCard(card) }
                    cards.removeAt(cardPos)
                    cards.add(cardPos, card)
                }
            }
        } else if ("ACTION_KANBAN_SELECT" == action) {
            val kanbanId = intent.getLongExtra("EXTRA_SELECTED_ID", 0L)
            val listId = intent.getLongExtra("EXTRA_SELECTED_LIST_ID", 0L)
            val cardId = intent.getLongExtra("EXTRA_CARD_ID", 0L)
            val kanbanName = intent.getStringExtra("EXTRA_RET_KANBAN_NAME")
            val listName = intent.getStringExtra("EXTRA_RET_LIST_NAME")
            // Both ids must be non-zero and both names non-empty. The names are checked and logged
            // but not stored.
            if (kanbanId == 0L || listId == 0L
                || kanbanName?.isNotEmpty() != true
                || listName?.isNotEmpty() != true) {
                Logger.e(
                    TAG,
                    "handleActivityResult: invalid result => kanbanId = $kanbanId, listId = $listId, " +
                            "kanbanName = $kanbanName, listName = $listName"
                )
                return
            }

            viewModelScope.launch {
                // cardId defaults to 0. If no loaded card has that id, nothing changes.
                val cardPos = cards.indexOfFirst { it.cardId == cardId }
                if (cardPos == -1) {
                    return@launch
                }
                val card = cards[cardPos]
                card.kanbanId = kanbanId
                card.listId = listId
                // The card gets the new kanban and list ids and is saved on IO. It is then dropped
                // from this column's list, because it now belongs to another list.
                withContext(Dispatchers.IO) { UpdateCard(card) }
                // 卡片已移到其他看板列表，从当前列表移除
                cards.removeAt(cardPos)
            }
        }
    }
}
