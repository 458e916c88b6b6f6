/*
 * Shows a list of kanban boards in Compose inside a fragment, with all screen state kept in a
 * KanbanListViewModel scoped to the parent fragment. onCreate fetches that view model and sets its
 * listType from the fragment argument, and onCreateView must run after it, because it renders
 * RootView with that view model. RootView builds the reorder state and the activity-result
 * launcher and passes them down to the list and the create button. The selection bar and the three
 * dialogs share state only through view-model flags (refreshEvent, showMenu, showMessage,
 * deleting, selectedKanban), which they read to decide what to show and reset when the user
 * dismisses or confirms.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.selnoza.supermemory.kotlin.kanban.kanban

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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.selnoza.supermemory.R
import com.selnoza.supermemory.java.ui.login.BuyVipActivity
import com.selnoza.supermemory.kotlin.common.swipable.SwipeViewModel
import components.TextActionButton
import app.colors.ColorPalette
import app.colors.ShowConfirmDialog
import app.colors.ThemeColors
import app.colors.ThemeDimens
import app.colors.UnavailableView
import app.colors.XCMaterialTheme
import org.burnoutcrew.reorderable.ItemPosition
import org.burnoutcrew.reorderable.ReorderableLazyListState
import org.burnoutcrew.reorderable.detectReorderAfterLongPress
import org.burnoutcrew.reorderable.rememberReorderableLazyListState
import org.burnoutcrew.reorderable.reorderable
import kotlin.math.max

class KanbanListFragment : Fragment() {

    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var kanbanListVm: KanbanListViewModel

    companion object {
        private const val BundleKeyViewType = "KanbanListFragment.BundleKeyViewType"

        /**
         * Stores the view type in the arguments bundle so it survives fragment recreation;
         * onCreate reads it back, falling back to -1 when the key is absent.
         */
        fun newInstance(
            viewType: Int
        ): KanbanListFragment {
            val fragment = KanbanListFragment()
            val bundle = Bundle()

            bundle.putInt(BundleKeyViewType, viewType)
            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * Visible while showMessage is true; dismiss and confirm both clear that flag, and confirm
     * also opens BuyVipActivity. The body shows the view model's message above the join text.
     */
    @Composable
    private fun BuyVipDialog(kanbanListVm: KanbanListViewModel) {
        val context = LocalContext.current

        ShowConfirmDialog(
            title = context.resources.getString(R.string.vip),
            showDialog = kanbanListVm.showMessage,
            onDismiss = remember(kanbanListVm) { { kanbanListVm.showMessage = false } },
            onConfirm = remember(kanbanListVm, context) {
                {
                    // The flag is cleared before the activity starts, so the dialog is already
                    // closed when the user comes back.
                    kanbanListVm.showMessage = false
                    context.startActivity(Intent(context, BuyVipActivity::class.java))
                }
            }
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(ThemeDimens.itemSpacing)) {
                Text(
                    text = this@KanbanListFragment.kanbanListVm.message,
                    fontSize = ThemeDimens.textSize
                )
                Text(
                    text = context.resources.getString(R.string.join_vip),
                    fontSize = ThemeDimens.textSize
                )
            }
        }
    }

    /**
     * The full-size Box lets the button align to the bottom-end corner of the area it is placed
     * in. A click hands the launcher to createKanban, so any result comes back through the
     * callback built in RootView and reaches handleActivityResult.
     */
    @Composable
    private fun CreateKanbanFAB(
        activityResultLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
        kanbanListVm: KanbanListViewModel
    ) {
        val context = LocalContext.current
        // This Box fills the entire remaining space
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            FloatingActionButton(
                onClick = remember(kanbanListVm, context, activityResultLauncher) { { kanbanListVm.createKanban(context, activityResultLauncher) } },
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 16.dp, bottom = 16.dp),
                shape = CircleShape,
                containerColor = ThemeColors.getCardColor(context),
                contentColor = ThemeColors.getWhiteColor(context)
            ) {
                Icon(Icons.Default.Add, contentDescription = null)
            }
        }
    }

    /**
     * Opened by the Delete button in the selection bar, which sets deleting. Confirm clears the
     * flag and then calls clearAllKanbans; dismiss only clears the flag.
     */
    @Composable
    private fun DeleteAllDialog(kanbanListVm: KanbanListViewModel) {
        val context = LocalContext.current

        // The outer check keeps the dialog out of the composition entirely while the flag is
        // false.
        if (kanbanListVm.deleting) {
            ShowConfirmDialog(
                showDialog = kanbanListVm.deleting,
                onDismiss = remember(kanbanListVm) { { kanbanListVm.deleting = false } },
                title = context.resources.getString(R.string.delete_all),
                onConfirm = remember(kanbanListVm) {
                    {
                        kanbanListVm.deleting = false
                        kanbanListVm.clearAllKanbans()
                    }
                }
            ) {
                Text(
                    text = buildAnnotatedString {
                        withStyle(style = SpanStyle(fontSize = ThemeDimens.textSize)) {
                            append(context.resources.getString(R.string.are_you_sure_to_delete_all_kanbans_and_conditions))
                        }
                        withStyle(
                            style = SpanStyle(
                                fontWeight = FontWeight.Bold,
                                color = Color.Red
                            )
                        ) {
                            append(context.resources.getString(R.string.this_action_cannot_be_undown))
                        }
                    }
                )
            }
        }
    }

    /**
     * Shown while selectedKanban is non-null. Confirm deletes that kanban and then clears the
     * selection; dismiss only clears it.
     */
    @Composable
    private fun DeleteKanbanDialog(kanbanListVm: KanbanListViewModel) {
        val context = LocalContext.current

        if (kanbanListVm.selectedKanban != null) {
            ShowConfirmDialog(
                title = context.resources.getString(R.string.delete_all),
                showDialog = kanbanListVm.selectedKanban != null,
                onDismiss = remember(kanbanListVm) { { kanbanListVm.selectedKanban = null } },
                onConfirm = remember(kanbanListVm) {
                    {
                        // The !! relies on this callback running only while the dialog is shown
                        // for a non-null selection. The kanban must be read here before the next
                        // line sets it to null.
                        kanbanListVm.deleteKanban(kanbanListVm.selectedKanban!!)
                        kanbanListVm.selectedKanban = null
                    }
                }
            ) {
                Text(
                    text = buildAnnotatedString {
                        withStyle(style = SpanStyle(fontSize = ThemeDimens.textSize)) {
                            append(context.resources.getString(R.string.are_you_sure_to_delete_this_kanban_and_conditions))
                        }
                        // The two line breaks put the warning in its own paragraph;
                        // DeleteAllDialog appends it directly after the question.
                        append("\n")
                        append("\n")
                        withStyle(
                            style = SpanStyle(
                                fontWeight = FontWeight.Bold,
                                color = Color.Red
                            )
                        ) {
                            append(context.resources.getString(R.string.this_action_cannot_be_undown))
                        }
                    }
                )
            }
        }
    }

    /**
     * Draws the kanban rows in a LazyColumn that supports pull-to-refresh, long-press reordering
     * and paging when the end of the list comes near.
     */
    @Composable
    private fun KanbanListView(
        activityResultLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
        kanbanListVm: KanbanListViewModel,
        reorderState: ReorderableLazyListState
    ) {
        val context = LocalContext.current
        // A single SwipeViewModel is created per composition of this view and passed to every row.
        val swipeViewModel = remember { SwipeViewModel() }

        // Load more once the last visible item gets close to the end of the list
        val shouldLoadMore = remember {
            derivedStateOf {
                val lastVisibleIndex = reorderState.listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: Int.MIN_VALUE
                lastVisibleIndex >= max(KanbanListViewModel.PAGE_SIZE, kanbanListVm.kanbans.size - 2)
            }
        }

        // The key is the remembered State object, so the effect starts once when this view enters
        // composition. It does not restart on each scroll, and inside its coroutine it calls the
        // object returned by ObserveLoadMoreState.
        LaunchedEffect(shouldLoadMore) {
            ObserveLoadMoreState(shouldLoadMore, kanbanListVm)()
        }

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopCenter
        ) {
            val pullRefreshState = rememberPullToRefreshState()
            // The alphas multiply. An empty list is fully transparent but stays composed, so
            // pull-to-refresh still works. While refreshing, the list is dimmed to 0.6 and shifted
            // down 150 pixels (IntOffset is in pixels, not dp), which leaves room for the progress
            // indicator at top center.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(if (kanbanListVm.kanbans.isNotEmpty()) 1f else 0f)
                    .alpha(if (kanbanListVm.refreshing) 0.6f else 1f)
                    .offset { IntOffset(0, if (kanbanListVm.refreshing) 150 else 0) }
                    .pullToRefresh(
                        isRefreshing = kanbanListVm.refreshing,
                        state = pullRefreshState,
                        onRefresh = remember(kanbanListVm) { { kanbanListVm.refreshAndSync {} } }
                    )
                    .reorderable(reorderState)
                    .detectReorderAfterLongPress(reorderState),
                state = reorderState.listState,
                verticalArrangement = Arrangement.spacedBy(15.dp)
            ) {
                // Keying rows by uuid keeps each row's identity while items move, so the reorder
                // library can follow the dragged row. LazyColumn throws if two kanbans share a
                // uuid.
                items(
                    count = kanbanListVm.kanbans.size,
                    key = { index -> kanbanListVm.kanbans[index].uuid }
                ) { index ->
                    with(KanbanItemsContent(
                        reorderState,
                        kanbanListVm,
                        swipeViewModel,
                        context,
                        activityResultLauncher
                    )) { renderItem(index) }
                }

                // This extra item adds 80dp of scroll room after the last kanban, more than the
                // button's 16dp margin plus its size, so the last row can scroll clear of the
                // create button.
                item {
                    Spacer(modifier = Modifier.height(80.dp))
                }
            }

            // Drawn in the gap left at the top center while the list is shifted down.
            if (kanbanListVm.refreshing) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(35.dp)
                        .background(
                            Color.Gray.copy(0.1f),
                            shape = CircleShape
                        )
                        .padding(5.dp),
                    color = ThemeColors.getCardColor(context),
                    strokeWidth = 3.dp,
                    trackColor = Color.Gray
                )
            }
        }
    }

    /**
     * Keeps the list composed at all times, so its scroll and reorder state persist, and stacks
     * the empty-state view over it.
     */
    @Composable
    private fun KanbanListViewBuilder(
        activityResultLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
        kanbanListVm: KanbanListViewModel,
        reorderState: ReorderableLazyListState
    ) {
        val context = LocalContext.current
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            KanbanListView(
                activityResultLauncher,
                kanbanListVm,
                reorderState
            )

            // Checking loading keeps the empty-state view from flashing while the first page is
            // still loading.
            if (kanbanListVm.loading.not() && kanbanListVm.kanbans.isEmpty()) {
                val unavailableText = context.resources.getString(R.string.no_kanban_description)
                val createText = context.resources.getString(R.string.create_kanban)

                UnavailableView(
                    image = R.drawable.minka_kanban,
                    title = unavailableText,
                    subtitle = createText,
                    width = 300.dp
                )
            }
        }
    }

    @Composable
    fun RootView(kanbanListVm: KanbanListViewModel) {
        // The onMove lambda is remembered per view model, so the reorder state keeps a stable
        // callback; moveKanban receives the from and to positions during a drag.
        val onMove = remember(kanbanListVm) { { from: ItemPosition, to: ItemPosition -> kanbanListVm.moveKanban(from, to) } }
        val reorderState = rememberReorderableLazyListState(onMove = onMove)

        // Passes the list state along with the result, so handleActivityResult can act on the list
        // position.
        val activityResultLauncher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            kanbanListVm.handleActivityResult(result, reorderState.listState)
        }

        // refreshEvent serves as the selection-mode flag. Without an initial value it reads null
        // before the first emission, and the != true check below treats null as not selecting.
        val isInSelectionMode = kanbanListVm.refreshEvent.observeAsState()

        Column(
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.itemSpacing),
            modifier = Modifier.fillMaxSize()
        ) {
            SelectionBarView(kanbanListVm)

            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                KanbanListViewBuilder(
                    activityResultLauncher,
                    kanbanListVm,
                    reorderState
                )

                // The create button appears only on the Active list and is hidden during
                // selection.
                if (kanbanListVm.listType == KanbanKind.Active && isInSelectionMode.value != true) {
                    CreateKanbanFAB(activityResultLauncher, kanbanListVm)
                }

                // All three dialogs stay in the composition, and each one decides from its own
                // flag whether to show.
                BuyVipDialog(kanbanListVm)
                DeleteKanbanDialog(kanbanListVm)
                DeleteAllDialog(kanbanListVm)
            }
        }
    }

    /**
     * Appears only while refreshEvent is true. Here observeAsState starts at false, so the bar
     * stays hidden until the LiveData emits.
     */
    @Composable
    private fun SelectionBarView(kanbanListVm: KanbanListViewModel) {
        val context = LocalContext.current
        val isInSelectionMode = kanbanListVm.refreshEvent.observeAsState(initial = false)

        if (isInSelectionMode.value) {
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = ThemeDimens.horizontalPadding)
            ) {
                // Leaving selection mode also clears every selection and closes the menu; the
                // button is disabled while the menu is open.
                IconButton(
                    onClick = {
                        kanbanListVm.applySelectionMode(false)
                        kanbanListVm.setAllSelected(false)
                        kanbanListVm.showMenu = false
                    },
                    modifier = Modifier.size(ThemeDimens.iconButtonSize),
                    enabled = kanbanListVm.showMenu.not()
                ) {
                    Icon(Icons.Default.Close, contentDescription = null)
                }

                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Both actions are disabled while the menu is open or the list is empty.
                    TextActionButton(
                        text = context.resources.getString(R.string.select_all),
                        enabled = kanbanListVm.showMenu.not() && kanbanListVm.kanbans.isNotEmpty(),
                        onClick = remember(kanbanListVm) { { kanbanListVm.selectAll() } }
                    )
                    // Delete only sets deleting, which opens DeleteAllDialog; nothing is removed
                    // until that dialog is confirmed.
                    TextActionButton(
                        text = context.resources.getString(R.string.delete),
                        enabled = kanbanListVm.showMenu.not() && kanbanListVm.kanbans.isNotEmpty(),
                        onClick = remember(kanbanListVm) { { kanbanListVm.deleting = true } },
                        color = ColorPalette.red
                    )
                }
            }
        }
    }

    /**
     * requireParentFragment throws IllegalStateException when this fragment is not nested in
     * another fragment. Because the view model lives in the parent's store, it outlives this
     * fragment's view. If arguments is null, listType keeps its existing value.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val parentFragment = this@KanbanListFragment.requireParentFragment()
        this@KanbanListFragment.kanbanListVm = ViewModelProvider(parentFragment)[KanbanListViewModel::class]
        this@KanbanListFragment.arguments?.let {
            this@KanbanListFragment.kanbanListVm.listType = KanbanKind.fromInt(it.getInt(BundleKeyViewType, -1))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(requireContext())
        // This strategy disposes the composition when the fragment's view lifecycle is destroyed,
        // not when the fragment is, so a fragment returning from the back stack builds a new
        // composition on the same view model.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent { XCMaterialTheme { RootView(this@KanbanListFragment.kanbanListVm) } }
        return composeView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
