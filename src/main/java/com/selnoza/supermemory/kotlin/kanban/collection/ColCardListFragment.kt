/*
 * Shows a pageable, swipeable list of cards in Compose inside a ComposeView, driven by a
 * ColCardListViewModel that is scoped to the parent fragment, so the parent and this fragment
 * share one instance and its state. rootView puts an optional selection bar above the list and
 * three dialogs. Each dialog appears only while its trigger in the view model is set
 * (hasPendingTask, selectedNumber, pendingResult), and its callbacks clear that trigger. Scrolling
 * near the end asks the view model for more cards, and pull-to-refresh saves them. onCreate must
 * run before onCreateView because the composition reads cardListVm.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.selnoza.supermemory.kotlin.kanban.collection

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.selnoza.supermemory.R
import com.selnoza.supermemory.kotlin.common.swipable.SwipeViewModel
import app.util.Logger
import app.colors.XCMaterialTheme
import app.colors.ColorPalette
import com.selnoza.supermemory.kotlin.kanban.kanban.KanbanListViewModel
import app.colors.ShowConfirmDialog
import app.colors.ThemeColors
import app.colors.ThemeDimens
import app.colors.RecordTimeTypePicker
import app.colors.UnavailableView
import components.TextActionButton
import app.database.migration.KbCard
import app.database.migration.ChecklistItem
import kanban.checklist.SwipeableCardView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.math.max

class ColCardListFragment : Fragment() {
    /**
     * Assigned in onCreate. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var cardListVm: ColCardListViewModel

    @Composable
    private fun cardListView(model: ColCardListViewModel) {
        val context = LocalContext.current
        val view = LocalView.current
        // Created with remember instead of ViewModelProvider, so a fresh instance is made whenever
        // this composable re-enters composition, and swipe state is not kept across that.
        val swipeVm = remember { SwipeViewModel() }

        // True once the last visible item is close to the end of the loaded cards
        val shouldLoadMore = remember {
            // Compares the index of the last visible item with max(PAGE_SIZE, cards.size - 3).
            // With 30 cards and a PAGE_SIZE of at most 27, it becomes true once index 27 is on
            // screen. With no visible items, Int.MIN_VALUE keeps it false. The trailing spacer has
            // index cards.size, so it also counts as visible.
            derivedStateOf {
                (model.listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: Int.MIN_VALUE) >=
                    max(KanbanListViewModel.PAGE_SIZE, model.cards.size - 3)
            }
        }

        // Load the next page when the list is scrolled near its end
        LaunchedEffect(shouldLoadMore) {
            // snapshotFlow emits only when the derived value changes, so one load fires per
            // false-to-true transition and not on every scroll frame.
            snapshotFlow { shouldLoadMore.value }
                .collectLatest { loadMore ->
                    if (loadMore) {
                        Logger.debug("HabitListViewModel", "loading more...")
                        // Launched in viewModelScope, not the effect's scope, so collectLatest
                        // cancelling its block or the composition leaving does not cancel a load
                        // already started.
                        model.viewModelScope.launch { model.refreshCards(true) {} }
                    }
                }
        }

        val listState = model.listState
        val pullToRefreshState = rememberPullToRefreshState()

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopCenter
        ) {
            // The two alpha modifiers multiply. With cards present and processing, the result is 1
            // × 0.6.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(if (model.cards.isNotEmpty()) 1f else 0f)
                    .alpha(if (model.processing) 0.6f else 1f)
                    .offset {
                        // IntOffset is in pixels, so the shift is 150 px and differs in dp from
                        // one screen density to another.
                        IntOffset(
                            0,
                            if (model.processing) 150 else 0
                        )
                    }
                    .pullToRefresh(
                        isRefreshing = model.processing,
                        state = pullToRefreshState,
                        onRefresh = { model.saveCards {} }
                    ),
                state = listState,
                verticalArrangement = Arrangement.spacedBy(15.dp)
            ) {
                // The fragment is passed so the card editor is opened with this fragment's
                // childFragmentManager.
                buildCardList(model, swipeVm, this@ColCardListFragment, view)
            }

            if (model.processing) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(35.dp)
                        .background(Color.Gray.copy(0.1f), CircleShape)
                        .padding(5.dp),
                    color = ThemeColors.getOutlineColor(context),
                    strokeWidth = 3.dp,
                    trackColor = Color.Gray
                )
            }
        }
    }

    /**
     * Emits one item per card, keyed by uuid, so item state such as swipe position follows the
     * card when others are inserted or removed. Compose rejects duplicate keys, so every uuid must
     * be unique within cards.
     */
    private fun LazyListScope.buildCardList(
        model: ColCardListViewModel,
        swipeVm: SwipeViewModel,
        fragment: ColCardListFragment,
        view: View
    ) {
        items(
            count = model.cards.size,
            key = { index -> model.cards[index].uuid }
        ) { index ->
            SwipeableCardView(
                swipeVm,
                model,
                index,
                { position, checklistId, itemId ->
                    model.showCardEditor(fragment.childFragmentManager, fragment, position, checklistId, itemId)
                },
                { checked -> model.markCardAt(view, index, checked) }
            )
        }

        // A 60 dp gap after the last card. It is a real list item at index cards.size.
        item { Spacer(modifier = Modifier.height(60.dp)) }
    }

    @Composable
    private fun cardListViewBuilder(model: ColCardListViewModel) {
        val context = LocalContext.current

        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            cardListView(model)
            if (model.loading == false && model.cards.isEmpty()) {
                UnavailableView(
                    R.drawable.ic_empty_green,
                    context.resources.getString(R.string.nothing_here),
                    context.resources.getString(R.string.tap_add_button_to_addDay),
                    300.dp
                )
            }
        }
    }

    @Composable
    private fun deleteAllDialog(model: ColCardListViewModel) {
        val context = LocalContext.current

        if (!model.hasPendingTask) {
            return
        }

        ShowConfirmDialog(
            showDialog = model.hasPendingTask,
            onDismiss = { model.setHasPendingTask(false) },
            onConfirm = {
                model.setHasPendingTask(false)
                model.viewModelScope.launch(Dispatchers.IO) { CollectMarked(model) }
            },
            title = context.resources.getString(R.string.delete),

            content = {
                Text(
                    text = context.resources.getString(R.string.sure_to_clear_marked_day),
                    fontSize = ThemeDimens.textSize()
                )
            }
        )
    }

    @Composable
    private fun deleteCardDialog(model: ColCardListViewModel) {
        val context = LocalContext.current

        if (model.selectedNumber == null) {
            return
        }

        ShowConfirmDialog(
            showDialog = model.selectedNumber != null,
            onDismiss = { model.setSelectedNumber(null) },
            onConfirm = {
                val number = model.selectedNumber!!
                model.viewModelScope.launch(Dispatchers.IO) { DeleteCardAtIndex(model, number).run() }
                model.setSelectedNumber(null)
            },
            title = context.resources.getString(R.string.delete),

            content = {
                Text(
                    text = context.resources.getString(R.string.sure_to_delete_the_habit),
                    fontSize = ThemeDimens.textSize()
                )
            }
        )
    }

    @Composable
    private fun recordTimeTypePickerDialog(
        recordLaunch: ManagedActivityResultLauncher<Intent, ActivityResult>,
        model: ColCardListViewModel
    ) {
        val context = LocalContext.current

        if (model.pendingResult != null) {
            RecordTimeTypePicker(
                true,
                { model.setPendingResult(null) },
                { timeType ->
                    when {
                        // The explicit casts are needed because pendingResult is read from the
                        // model, so the is-check does not smart-cast it.
                        model.pendingResult is KbCard ->
                            model.openCardTimer(
                                context,
                                childFragmentManager,
                                recordLaunch,
                                model.pendingResult as KbCard,
                                timeType
                            )

                        model.pendingResult is ChecklistItem -> model.openChecklistItemTimer(
                            context,
                            childFragmentManager,
                            recordLaunch,
                            model.pendingResult as ChecklistItem,
                            timeType
                        )

                        else -> Logger.error(
                            "HabitListViewModel",
                            "RecordTimeTypePickerDialog() - unknown type ${model.pendingResult}"
                        )
                    }
                }
            )
        }
    }

    @Composable
    private fun rootView(model: ColCardListViewModel) {
        // Registered in composition so it survives recomposition. Results from timers started
        // through it come back to handleActivityResult.
        val recordLaunch =
            rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                model.handleActivityResult(it)
            }

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.itemSpacing()),
            horizontalAlignment = Alignment.Start
        ) {
            // Placed above the Box so the bar takes its own row and does not overlap the list.
            selectionBarView(model)

            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier.fillMaxSize()
            ) {
                // Children of a Box are drawn in order, so the dialogs come after the list and sit
                // above it.
                cardListViewBuilder(model)
                deleteCardDialog(model)
                deleteAllDialog(model)
                recordTimeTypePickerDialog(recordLaunch, model)
            }
        }
    }

    @Composable
    private fun selectionBarView(model: ColCardListViewModel) {
        val context = LocalContext.current
        val mode = model.liveFlag.observeAsState(false)
        if (mode.value == false) {
            return
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = ThemeDimens.horizontalPadding()),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Leaving selection resets liveFlag, selection mode and checkEnabled together, which
            // hides this bar.
            IconButton(
                onClick = {
                    model.postLiveFlag(false)
                    model.setSelectionMode(false)
                    model.setCheckEnabled(false)
                },
                modifier = Modifier
                    .size(ThemeDimens.iconSize()),
                enabled = !model.checkEnabled
            ) {
                Icon(Icons.Default.Close, contentDescription = null)
            }

            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                TextActionButton(
                    text = context.resources.getString(R.string.select_all),
                    enabled = !model.checkEnabled && model.cards.isNotEmpty(),
                    onClick = {
                        model.setSelectionMode(true)
                    },
                )
                TextActionButton(
                    text = context.resources.getString(R.string.delete),
                    enabled = !model.checkEnabled && model.cards.isNotEmpty(),
                    onClick = { model.setHasPendingTask(true) },
                    color = ColorPalette.red
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cardListVm =
            ViewModelProvider(requireParentFragment())[ColCardListViewModel::class]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        return ComposeView(context).apply {
            // The composition is disposed with the fragment's view lifecycle, so each new view
            // builds a new composition while cardListVm is kept.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                XCMaterialTheme {
                    Surface(modifier = Modifier.fillMaxSize()) {
                        rootView(cardListVm)
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
