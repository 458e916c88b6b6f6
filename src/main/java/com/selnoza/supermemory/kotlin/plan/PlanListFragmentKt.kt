/*
 * Shows the plans as a Compose list that can be reordered by long press, refreshed by pulling,
 * paged by scrolling to the end, and switched into a selection mode with select-all and delete.
 * onCreate takes the list view model from the parent fragment and the filter view model from the
 * activity, so both hosts must exist before this fragment is created. onCreateView hosts the
 * composition in a ComposeView. renderRootView reads vm's state on each recomposition, starts two
 * effects keyed on a remembered scroll flag and on vm, and sends button and dialog actions back to
 * vm. reloadPlans is the loading entry point: it either appends the next page or reloads from the
 * top.
 */
package com.selnoza.supermemory.kotlin.plan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.colors.ShowConfirmDialog
import app.colors.ThemeColors
import app.colors.XCMaterialTheme
import com.selnoza.supermemory.R
import com.selnoza.supermemory.java.ui.login.BuyVipActivity
import com.selnoza.supermemory.java.ui.main.plan.PlanListViewModel
import com.selnoza.supermemory.kotlin.common.swipable.SwipeViewModel
import common.PageSettings
import org.burnoutcrew.reorderable.ItemPosition
import org.burnoutcrew.reorderable.detectReorderAfterLongPress
import org.burnoutcrew.reorderable.rememberReorderableLazyListState
import org.burnoutcrew.reorderable.reorderable

/**
 * The plan list itself, hosted by PlanListFragment in its pager frame. The list state lives in the
 * parent fragment's PlanListViewModelKt, so the parent's toolbar (filter, selection) and this list
 * act on the same plans; the filter lives in the activity's PlanListViewModel.
 */
class PlanListFragmentKt : Fragment() {

    /**
     * Set in onCreate. Reading it earlier, including through loadState.summary(), throws
     * UninitializedPropertyAccessException.
     */
    lateinit var vm: PlanListViewModelKt
    /**
     * Activity-scoped. Every fetch and refresh gets it so that they apply its keyword.
     */
    private lateinit var planListVm: PlanListViewModel

    /** Describes the list for the log when another page is asked for. */
    inner class LoadState {
        /**
         * Reads vm at call time. For example, it gives "plans = 20, loading = false, fetching =
         * true" while a page request is in flight.
         */
        fun summary(): String =
            "plans = ${vm.plans.size}, loading = ${vm.getLoading()}, fetching = ${vm.getFetching()}"
    }

    /**
     * Being an inner class, it reads this fragment's current vm when summary runs, not when it is
     * built.
     */
    val loadState = LoadState()

    /**
     * With isLoadMore the next page is appended after the last plan shown, unless a keyword is set:
     * the parent lists a keyword search's hits all at once, so it has no next page. Otherwise the
     * list is loaded again from the top with room for at least minNumber plans.
     */
    fun reloadPlans(context: Context, minNumber: Int = PageSettings.defaultValue(), isLoadMore: Boolean = false) {
        if (isLoadMore) {
            // The trim makes a keyword of only spaces count as none, so "  " still pages on. With
            // a real keyword, a load-more call does nothing.
            if (planListVm.getKeyword().trim().isEmpty()) vm.fetchPlans(context, planListVm, true)
        } else {
            // A full reload asks for at least minNumber plans, which defaults to
            // PageSettings.defaultValue().
            vm.fetchPlans(context, planListVm, false, minNumber)
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun renderRootView(vm: PlanListViewModelKt) {
        val context = LocalContext.current
        // Made with remember rather than a ViewModelProvider, so it lives only as long as this
        // composition.
        val swipeVm = remember { SwipeViewModel() }
        // Keyed on vm, so the same lambda, and with it the reorder state's onMove, survives
        // recompositions until vm changes.
        val onMove = remember(vm) { { from: ItemPosition, to: ItemPosition -> vm.movePlan(from, to) } }
        val reorderState = rememberReorderableLazyListState(onMove = onMove)
        // Results come back to vm with this composition's context. The launcher is handed both to
        // createPlan and to every row.
        val launcher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            vm.handleActivityResult(context, result)
        }
        // Starts as false until the status LiveData emits.
        val inSelection = vm.getStatusLiveData().observeAsState(false)
        // Purely local UI state: it only opens the delete-all confirmation below.
        val deletingSelected = remember { mutableStateOf(false) }

        // A new page is asked for once the last visible row reaches the end of the list.
        val loadMore = remember {
            derivedStateOf {
                // The value is -1 when no row is visible, so the check below cannot pass on an
                // empty layout.
                val last = reorderState.listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
                // Lists shorter than one page never ask for more. With 25 plans and a page size of
                // 20, the flag turns true once row 24, or the trailing spacer at index 25, is
                // visible.
                vm.plans.size >= PageSettings.defaultValue() && last >= vm.plans.size - 1
            }
        }
        // Keyed on the remembered derived state, so this effect starts once and is not restarted
        // when the flag flips. Reacting to the flag is left to LoadMoreFlagObserver.
        LaunchedEffect(loadMore) { LoadMoreFlagObserver(loadMore, this@PlanListFragmentKt, context) }
        // Restarts only if a different vm instance is passed in.
        LaunchedEffect(vm) { PlanFlowCollector(vm, this@PlanListFragmentKt, context) }

        Column(modifier = Modifier.fillMaxSize()) {
            if (inSelection.value) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Closing clears every check first, then posts false so the bar hides and the
                    // create button returns.
                    IconButton(onClick = {
                        vm.setCheckMode(false)
                        vm.postStatus(false)
                    }) {
                        Icon(Icons.Default.Close, contentDescription = null)
                    }
                    Row {
                        // Both actions are disabled on an empty list. Select all only sets the
                        // check mode and does not open the dialog.
                        TextButton(onClick = { vm.setCheckMode(true) }, enabled = vm.plans.isNotEmpty()) {
                            Text(context.getString(R.string.select_all))
                        }
                        // Only opens the confirmation; nothing is deleted until it is confirmed.
                        TextButton(onClick = { deletingSelected.value = true }, enabled = vm.plans.isNotEmpty()) {
                            Text(context.getString(R.string.delete))
                        }
                    }
                }
            }

            Box(modifier = Modifier.fillMaxSize()) {
                PullToRefreshBox(
                    isRefreshing = vm.getRefreshing(),
                    // refreshPlans deletes the ticked plans, which in selection mode is left to
                    // Delete and its confirmation.
                    onRefresh = { if (!inSelection.value) vm.refreshPlans(context, planListVm) },
                    modifier = Modifier.fillMaxSize()
                ) {
                    // Dragging and the load-more check share reorderState's listState, so both see
                    // the same scroll position.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .reorderable(reorderState)
                            .detectReorderAfterLongPress(reorderState),
                        state = reorderState.listState,
                        verticalArrangement = Arrangement.spacedBy(15.dp)
                    ) {
                        // Rows are keyed by uuid so that a row's state follows the plan when it is
                        // moved. LazyColumn throws on duplicate keys, so uuids must be unique.
                        items(count = vm.plans.size, key = { index -> vm.plans[index].uuid }) { index ->
                            with(PlanItemsContent(reorderState, vm, swipeVm, context, launcher)) {
                                ItemContent(index)
                            }
                        }
                        // Keeps the last plan clear of the create button.
                        item { Spacer(modifier = Modifier.height(80.dp)) }
                    }
                }

                // Hidden in selection mode, together with the pull-to-refresh action.
                if (!inSelection.value) {
                    FloatingActionButton(
                        onClick = { vm.createPlan(context, launcher) },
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

                // Set by the free-version checks of the view model together with its message.
                ShowConfirmDialog(
                    showDialog = vm.getShowEmptyView(),
                    onDismiss = { vm.setShowEmptyView(false) },
                    onConfirm = {
                        vm.setShowEmptyView(false)
                        context.startActivity(Intent(context, BuyVipActivity::class.java))
                    },
                    title = context.getString(R.string.vip)
                ) {
                    BuyVipDialogContent(vm, context).Content()
                }

                // Read once per recomposition. The onConfirm below acts on this captured plan.
                val selected = vm.getSelectedPlan()
                // Shown whenever a plan is selected. Confirming removes that plan, while
                // dismissing only clears the selection.
                ShowConfirmDialog(
                    showDialog = selected != null,
                    onDismiss = { vm.setSelectedPlan(null) },
                    onConfirm = {
                        if (selected != null) vm.removePlan(context, selected)
                        vm.setSelectedPlan(null)
                    },
                    title = context.getString(R.string.delete)
                ) {
                    DeletePlanDialogContent(context).Content()
                }

                // Confirming closes the dialog first, runs the same refreshPlans the pull gesture
                // uses outside selection mode, and then leaves selection mode.
                ShowConfirmDialog(
                    showDialog = deletingSelected.value,
                    onDismiss = { deletingSelected.value = false },
                    onConfirm = {
                        deletingSelected.value = false
                        vm.refreshPlans(context, planListVm)
                        vm.postStatus(false)
                    },
                    title = context.getString(R.string.delete)
                ) {
                    DeleteAllDialogContent(context).Content()
                }
            }
        }
    }

    /**
     * requireParentFragment throws IllegalStateException if this fragment is not nested in another
     * fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The parent PlanListFragment loads the plans into the same view model.
        vm = ViewModelProvider(requireParentFragment())[PlanListViewModelKt::class.java]
        planListVm = ViewModelProvider(requireActivity())[PlanListViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(requireContext())
        // The composition is disposed with the fragment's view, not the fragment itself, so
        // remembered state is lost when the view is recreated.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        // The fragment itself is handed to SurfaceContent, which renders the screen content for
        // it.
        composeView.setContent { XCMaterialTheme { SurfaceContent(this@PlanListFragmentKt).Content() } }
        return composeView
    }
}
