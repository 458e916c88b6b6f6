/*
 * Builds the habit chart screen in Compose around one HabitChartViewModel, which loads the habit
 * for the given id and holds the screen's shared state. The entry composable stacks the header,
 * the scrolling content, the VIP prompt and the check-in bottom sheet in one Box. The header menu
 * passes a heat-map colour to the view model. A day tap in HabitDayDataView stores a habit in
 * currentHabit, and a non-null value there opens the check-in sheet. Dismissing the sheet clears
 * currentHabit, and because the month totals are keyed on that value they are read again. The VIP
 * dialog shows while the view model's pendingScroll flag is true.
 */
package app.habit.chart

import android.content.Intent

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import app.colors.AppTheme
import app.colors.DateTimeUtils
import app.colors.ShowConfirmDialog
import app.colors.ThemeColors
import app.colors.XCMaterialTheme
import app.colors.XCDropdownMenu
import app.colors.clickableNoRipple
import config.AppConfig

import com.selnoza.supermemory.R
import com.selnoza.supermemory.java.ui.login.BuyVipActivity
import com.selnoza.supermemory.kotlin.habit.chart.HabitChartViewModel
import com.selnoza.supermemory.kotlin.habit.checker.HabitChecker

@Composable
fun habitChartView(navController: NavController, id: Long) {
    val context = LocalContext.current
    // The view model is held by remember only, so it lives as long as this call stays in the
    // composition and is created again if the screen re-enters it.
    val viewModel = remember { HabitChartViewModel() }
    // Keyed on Unit, so init runs once per entry into the composition, not on every recomposition;
    // a false value in its callback pops this screen off the back stack.
    LaunchedEffect(Unit) {
        viewModel.init(id) {
            if (!it) {
                navController.popBackStack()
            }
        }
    }
    XCMaterialTheme {
        Surface {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ThemeColors.getWindowBackgroundColor(context)),
                contentAlignment = Alignment.TopStart,
            ) {
                // Box children are drawn in order, so the two dialogs that follow sit above the
                // root view.
                renderRootView(navController, viewModel)
                showBuyVipDialog(viewModel)
                // Because renderRootView composes first, its own habitCheckerDialog call sees
                // isCheckerShown false, sets it and builds the sheet; this call then finds the
                // flag set and its own ownsSheet false, so it draws nothing.
                habitCheckerDialog(navController, viewModel)
            }
        }
    }
}

@Composable
private fun renderRootView(controller: NavController, viewModel: HabitChartViewModel) {
    Column(
        verticalArrangement = Arrangement.spacedBy(AppTheme.spacing()),
        horizontalAlignment = Alignment.Start,
    ) {
        headerView(controller, viewModel)
        // The Box lets the checker sheet overlay the scrolling content instead of taking a place
        // in the Column.
        Box(contentAlignment = Alignment.TopStart) {
            contentView(viewModel)
            habitCheckerDialog(controller, viewModel)
        }
    }
}

@Composable
private fun headerView(controller: NavController, viewModel: HabitChartViewModel) {
    val context = LocalContext.current
    // Menu visibility is local to the header; it is set by the overflow button and cleared both on
    // dismiss and when a colour is picked.
    val isMenuShown = remember { mutableStateOf(false) }
    // The system bar inset is added as top padding so the header starts below the status bar when
    // content is drawn edge to edge.
    val systemBarPadding = WindowInsets.systemBars.asPaddingValues()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(AppTheme.paddingValues(top = systemBarPadding.calculateTopPadding())),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The whole icon-and-title row acts as the back control, with no ripple on tap.
        Row(
            modifier = Modifier.clickableNoRipple {
                controller.popBackStack()
            },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_habit),
                contentDescription = null,
                tint = ThemeColors.getOutlineColor(context)
            )
            Text(
                text = context.resources.getString(R.string.habit),
                fontSize = AppTheme.titleFontSize(),
                style = TextStyle.Default.copy(fontWeight = FontWeight.Bold),
            )
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box {
                IconButton(onClick = {
                    isMenuShown.value = true
                }, modifier = Modifier.size(AppTheme.iconButtonSize())) {
                    Icon(
                        imageVector = Icons.Default.MoreVert,
                        contentDescription = null
                    )
                }
                XCDropdownMenu(isMenuShown.value, {
                    isMenuShown.value = false
                }) {
                    // There is one item per ColorTag entry, in declaration order; each item shows
                    // only a 100×30 dp swatch, closes the menu, then passes the tag's raw colour
                    // value to applyHeatMapColor.
                    ColorTag.entries.forEach { tag ->
                        DropdownMenuItem(
                            text = {
                                // Color swatch for this tag
                                Box(
                                    modifier = Modifier
                                        .size(100.dp, 30.dp)
                                        .background(Color(tag.color), RoundedCornerShape(5.dp))
                                )
                            },
                            onClick = {
                                isMenuShown.value = false
                                viewModel.applyHeatMapColor(tag.color)
                            }
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun contentView(viewModel: HabitChartViewModel) {
    // The content scrolls vertically as a whole, and the 80 dp spacer at its end leaves empty room
    // below the last row.
    Column(
        modifier = Modifier
            .fillMaxWidth().verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(AppTheme.spacing()),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        HabitChartMonthPager(viewModel)
        // The value returned by applyDayToHabit goes into currentHabit, which habitCheckerDialog
        // reads while composing; a non-null result is what opens the sheet.
        HabitDayDataView(false, viewModel, onOpenChecker = {
            viewModel.currentHabit = viewModel.applyDayToHabit(it)
        })
        renderMonthData(viewModel)
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(80.dp)
        )
    }
}

/**
 * Totals of the month shown in the pager, under the same three labels as the day card; blurred
 * for users without VIP, like the day card.
 */
@Composable
private fun renderMonthData(viewModel: HabitChartViewModel) {
    val context = LocalContext.current
    val month by viewModel.selectedMonth.collectAsState()
    // Starts at (0, 0, 0), so every total reads 0 until the first callback arrives; the three
    // positions map to the record, completed and streak labels below.
    var stats by remember { mutableStateOf(Triple(0, 0, 0)) }
    // Keyed on the checked habit too, so the totals are read again when the check-in sheet closes.
    LaunchedEffect(month, viewModel.currentHabit) {
        // A null month skips the request and the last totals stay on screen; after a month change,
        // the previous month's numbers show until computeHabitStats calls back.
        month?.let { viewModel.computeHabitStats(it) { s -> stats = s } }
    }
    val blurRadius = if (AppConfig.isMembershipValid()) 10.dp else 0.dp
    // The same unit label follows every number; for stats (12, 9, 4) and label U the row reads "12
    // U", "9 U", "4 U".
    val unit = viewModel.getTypeLabel(context)
    Row(
        modifier = Modifier
            .padding(horizontal = AppTheme.getCardPadding())
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each resource id is paired with one position of the triple, and weight(1f) gives the
        // three columns equal widths.
        listOf(
            R.string.record_desc to stats.first,
            R.string.completed to stats.second,
            R.string.streak_desc to stats.third,
        ).forEach { (label, amount) ->
            Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.weight(1f)) {
                Text(text = context.getString(label), fontSize = AppTheme.getSecondaryTextSize())
                Text(
                    text = "$amount $unit",
                    fontWeight = FontWeight.Bold,
                    fontSize = AppTheme.getSecondaryTextSize(),
                    textAlign = TextAlign.Center,
                    modifier = Modifier.blur(radius = blurRadius)
                )
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun habitCheckerDialog(navController: NavController, chartVm: HabitChartViewModel) {
    // skipPartiallyExpanded makes the sheet open straight to full height.
    val detailSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val context = LocalContext.current
    // ownsSheet is remembered per call site, while isCheckerShown lives on the shared view model;
    // together they tell which of the two call sites builds the sheet.
    val ownsSheet = remember { mutableStateOf(false) }
    // Opens only when a habit is selected and the shown flag is still false; the flag is set
    // before the sheet is built, so the other call skips the block while the call that opened it
    // keeps building it on recomposition, and
    // onDismissRequest clears both the flag and the selection so the next day tap can open it
    // again.
    val checkingHabit = chartVm.currentHabit
    // Trace: on the first pass with ownsSheet false and the flag false, the block runs and sets
    // both. Another call site then has ownsSheet false and the flag true, so it skips. On
    // recomposition the owner has ownsSheet true and keeps the sheet.
    if (checkingHabit != null && (ownsSheet.value || !chartVm.isCheckerShown)) {
        // Mark the checker as shown before opening the sheet
        chartVm.isCheckerShown = true
        ownsSheet.value = true
        // The sheet fills the height, minus a top inset taken from
        // DateTimeUtils.modalBottomSheetTopPadding and read as dp.
        ModalBottomSheet(
            modifier = Modifier
                .fillMaxHeight()
                .padding(top = DateTimeUtils.modalBottomSheetTopPadding().dp),
            onDismissRequest = {
                chartVm.isCheckerShown = false
                ownsSheet.value = false
                chartVm.currentHabit = null
            },
            sheetState = detailSheetState,
            containerColor = ThemeColors.getWindowBackgroundColor(context)
        ) {
            HabitChecker(
                navController,
                checkingHabit
            ) {
                // A null result from HabitChecker is ignored, and nothing here closes the sheet;
                // only the sheet's own dismissal does that.
                if (it != null) {
                    chartVm.onHabitChecked(it)
                }
            }
        }
    }
}

@Composable
private fun showBuyVipDialog(viewModel: HabitChartViewModel) {
    val context = LocalContext.current
    // Whatever the purchase screen returns, the blurred numbers read the VIP state from AppConfig
    // again when they are drawn, so nothing is kept here.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) {
    }
    // The dialog is visible while pendingScroll is true, and both the dismiss and confirm paths
    // clear it first, so it closes before the purchase screen starts.
    ShowConfirmDialog(viewModel.pendingScroll, {
        viewModel.pendingScroll = false
    }, {
        viewModel.pendingScroll = false
        // The purchase screen is started through the remembered launcher with the composition's
        // context.
        launcher.launch(
            Intent(
                context,
                BuyVipActivity::class.java
            )
        )
    }, context.resources.getString(R.string.need_vip), content = {
        Column(
            verticalArrangement = Arrangement.spacedBy(AppTheme.spacing()),
            horizontalAlignment = Alignment.Start,
        ) {
            // The body is one line of text under the need_vip title.
            Text(
                text = context.resources.getString(R.string.open_vip_include_all_vip),
                fontSize = AppTheme.bodyFontSize()
            )
        }
    })
}
