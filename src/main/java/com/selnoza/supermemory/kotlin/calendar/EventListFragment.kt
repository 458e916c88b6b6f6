/*
 * Shows a scrolling list of calendar events in a Compose view hosted by a fragment, with a thin
 * vertical rule drawn behind it and an empty-state illustration once loading ends with no items.
 * The view model comes from the parent fragment in onCreate and is passed down through RootView,
 * EventListView, SwipeableEventListItem and EventListItemView. Each of these reads its event from
 * vm.items by position. Swipe actions either flip an event's open flag or call locateEvent, and
 * tapping a row opens its detail through an activity launcher. Any result from that launcher
 * reloads the list and sets a fresh refresh id.
 */
package com.selnoza.supermemory.kotlin.calendar

import android.content.Context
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
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.colors.AppTheme
import app.colors.ThemeColors
import app.colors.UnavailableView
import app.colors.XCMaterialTheme
import app.colors.clickableNoRipple
import app.colors.showToast
import app.swipe.SwipeAction
import app.swipe.XCSwipeable
import com.selnoza.supermemory.R
import com.selnoza.supermemory.java.ui.main.calendar.CalendarItem
import com.selnoza.supermemory.kotlin.common.swipable.SwipeViewModel
import config.AppConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.UUID

class EventListFragment : Fragment() {

    /**
     * Start padding that places the vertical gray rule 30dp from the left edge behind the list.
     */
    private val scrollWeight = 30.dp
    /**
     * Only half of this is used, as the 40dp minimum width of the time pill in each row.
     */
    private val eventTimeWidth = 80.dp
    /**
     * Width given to each swipe action, so a linked event with two actions reveals 120dp when
     * swiped.
     */
    private val swipeActionWidth = 60.dp

    /**
     * Set in onCreate; onCreateView reads it when building the composition, so reading it before
     * onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var eventListVm: EventListViewModel

    @Composable
    private fun RootView(vm: EventListViewModel) {
        val context = LocalContext.current
        val coroutineScope = rememberCoroutineScope()

        // Registered during composition, as the Compose launcher API requires, and shared by every
        // row. The result itself is ignored: any return, whether OK or cancelled, triggers a
        // reload.
        val eventDetailLauncher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult()
        ) {
            onLauncherResult(coroutineScope, vm, it)
        }

        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.CenterStart) {
            // A 1dp-wide full-height line. It is drawn before the list in the same Box, so list
            // rows paint over it.
            Box(
                modifier = Modifier
                    .padding(start = scrollWeight)
                    .width(1.dp)
                    .fillMaxHeight()
                    .background(Color.LightGray),
                contentAlignment = Alignment.TopStart
            ) {}

            EventListView(vm, eventDetailLauncher)

            // Checking busy keeps the empty-state view hidden while a load is still running and
            // items is momentarily empty.
            if (!vm.busy && vm.items.isEmpty()) {
                UnavailableView(
                    R.drawable.undraw_events_lav7,
                    context.resources.getString(R.string.no_event),
                    context.resources.getString(R.string.create_tips),
                    200.dp
                )
            }
        }
    }

    @Composable
    private fun EventListView(
        vm: EventListViewModel,
        eventDetailLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
    ) {
        val context = LocalContext.current
        // One SwipeViewModel is remembered here and handed to every row, so all swipeable rows
        // share the same swipe state holder.
        val swipeVm = remember { SwipeViewModel() }

        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
            // When there are no items the list is made fully transparent rather than removed,
            // leaving the empty-state view as the only visible content.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(if (vm.items.isNotEmpty()) 1f else 0f),
                state = vm.listState,
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Rows are keyed by the event's uuid so Compose keeps row state attached to the
                // right event when the list changes. LazyColumn rejects duplicate keys, so uuids
                // must be unique within items.
                items(vm.items.size, key = { index -> getEventUuid(vm, index) }) { index ->
                    SwipeableEventListItem(eventDetailLauncher, vm, swipeVm, index)
                }

                // A zero-height trailing item, which still adds one more 10dp gap from spacedBy
                // after the last real row.
                item { }
            }
        }
    }

    @Composable
    private fun SwipeableEventListItem(
        eventDetailLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
        vm: EventListViewModel,
        swipeVm: SwipeViewModel,
        index: Int
    ) {
        val context = LocalContext.current
        val coroutineScope = rememberCoroutineScope()
        // The event is looked up by position on every composition, so the row shows whatever item
        // currently sits at this index.
        val event = vm.items[index]
        // Rebuilt on every recomposition: the first action is always present and a second is added
        // only for linked events.
        val swipeActions = mutableListOf<SwipeAction>()

        swipeActions.add(
            SwipeAction(
                imageVector = ImageVector.vectorResource(R.drawable.check_circle),
                imageColor = ThemeColors.getOutlineColor(context),
                text = if (event.isOpen) {
                    context.resources.getString(R.string.revert_schedule)
                } else {
                    context.resources.getString(R.string.finish)
                },
                onClick = {
                    handleItemAction(event, context, coroutineScope, vm, index)
                }
            )
        )

        // Only linked events get this second action, which goes through showItemMenu to
        // locateEvent.
        if (event.isLinked) {
            swipeActions.add(
                SwipeAction(
                    imageVector = ImageVector.vectorResource(R.drawable.remove_link),
                    imageColor = ThemeColors.getOutlineColor(context),
                    text = context.resources.getString(R.string.unlink),
                    onClick = {
                        showItemMenu(vm, context, eventDetailLauncher, index)
                    }
                )
            )
        }

        // The action list is converted to an array and each action gets swipeActionWidth.
        XCSwipeable(
            swipeVm = swipeVm,
            actions = swipeActions.toTypedArray(),
            actionWidth = swipeActionWidth,
            content = {
                EventListItemView(eventDetailLauncher, vm, index)
            }
        )
    }

    @Composable
    fun EventListItemView(
        activityLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
        listVm: EventListViewModel,
        index: Int
    ) {
        val context = LocalContext.current
        val coroutineScope = rememberCoroutineScope()
        val event = listVm.items[index]
        // Open events are drawn at 0.7 alpha with their title and path struck through; all others
        // are drawn at full opacity with no decoration.
        Row(
            modifier = Modifier
                .alpha(if (event.isOpen) 0.7f else 1f)
                .fillMaxWidth()
                .padding(horizontal = 10.dp)
                .clickableNoRipple {
                    // The fragment itself is passed so editItem can use its childFragmentManager.
                    launchEventDetail(coroutineScope, this@EventListFragment, listVm, context, activityLauncher, index)
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Pill holding the event's time text, with a filled background and a light gray border
            // sharing the same 25dp corner radius.
            Box(
                modifier = Modifier
                    .background(
                        ThemeColors.getDividerColor(context),
                        shape = RoundedCornerShape(25.dp)
                    )
                    .border(1.dp, Color.LightGray, RoundedCornerShape(25.dp))
                    .padding(horizontal = 10.dp, vertical = 5.dp)
                    .defaultMinSize(minWidth = eventTimeWidth / 2),
                contentAlignment = Alignment.Center
            ) {
                // Forced to one line and ellipsized, so a long time string never grows the pill
                // vertically.
                Text(
                    text = event.getTimeKeyString(context),
                    fontSize = AppTheme.normalFontSize(),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            Column(
                verticalArrangement = Arrangement.spacedBy(1.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = event.title,
                    modifier = Modifier.fillMaxWidth(),
                    fontSize = AppTheme.normalFontSize(),
                    textDecoration = if (event.isOpen) TextDecoration.LineThrough else TextDecoration.None,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // The path line appears only when the path is non-empty, in the smaller font size.
                if (event.path.isNotEmpty()) {
                    Text(
                        text = event.path,
                        modifier = Modifier.fillMaxWidth(),
                        fontSize = AppTheme.smallFontSize(),
                        textDecoration = if (event.isOpen) TextDecoration.LineThrough else TextDecoration.None,
                        textAlign = TextAlign.Start,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
        }
    }

    //===========[Swipe Actions]===========

    private fun handleItemAction(
        event: CalendarItem,
        context: Context,
        coroutineScope: CoroutineScope,
        vm: EventListViewModel,
        index: Int
    ) {
        // If AppConfig.canTaskBeStarted rejects the event's time, a toast is shown and the view
        // model is left untouched.
        if (!AppConfig.canTaskBeStarted(event.time)) {
            context.showToast(context.resources.getString(R.string.cannot_finish_plan))
            return
        }
        // Launched in the row's own composition scope, so the work is cancelled if that row leaves
        // composition.
        coroutineScope.launch {
            // The negated flag is passed, so an open event is sent false and a non-open event is
            // sent true.
            vm.unlinkItem(context, index, !event.isOpen)
        }
    }

    private fun showItemMenu(
        vm: EventListViewModel,
        context: Context,
        eventDetailLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
        index: Int
    ) {
        // All work is delegated to the view model, which receives the launcher and the row index.
        vm.locateEvent(context, eventDetailLauncher, index)
    }

    //===========[Lifecycle]===========
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the parent fragment, so other children of that parent get the same instance.
        // requireParentFragment throws IllegalStateException if this fragment is not nested in
        // another fragment.
        eventListVm = ViewModelProvider(requireParentFragment())[EventListViewModel::class]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle rather than to
            // detaching the view from the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                XCMaterialTheme {
                    Surface(Modifier.fillMaxSize()) {
                        RootView(eventListVm)
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Adds nothing beyond the superclass call; all setup happens in onCreate and onCreateView.
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        /**
         * Used as the LazyColumn key function; it reads the uuid of the item at the given index.
         */
        fun getEventUuid(eventListViewModel: EventListViewModel, index: Int): UUID {
            return eventListViewModel.items[index].uuid
        }

        fun onLauncherResult(
            coroutineScope: CoroutineScope,
            vm: EventListViewModel,
            result: ActivityResult
        ) {
            // Both calls run one after the other in a single coroutine, so the refresh id is set
            // only after reload returns.
            coroutineScope.launch {
                vm.reload()
                // A random UUID differs from the previous id, so anything comparing ids sees a
                // change even when the reloaded data is unchanged.
                vm.setRefreshId(UUID.randomUUID())
            }
        }

        private fun launchEventDetail(
            coroutineScope: CoroutineScope,
            fragment: EventListFragment,
            vm: EventListViewModel,
            context: Context,
            eventDetailLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
            index: Int
        ) {
            // editItem runs in a coroutine from the row's scope, with the launcher, the fragment's
            // child fragment manager and the fragment itself.
            coroutineScope.launch {
                vm.editItem(
                    context,
                    eventDetailLauncher,
                    fragment.childFragmentManager,
                    fragment,
                    index
                )
            }
        }
    }

}
