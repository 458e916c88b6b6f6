/*
 * Full-screen habit category chooser: it lists the built-in categories and the stored ones, lets
 * the user pick one, and lets them add, rename or delete stored categories. All screen state lives
 * in a shared CategoryViewModel. Its categories list feeds the rows, pendingCategory drives the
 * check mark, and editingCategory with editingName drive the editor overlay. Init fills the list
 * once, RootView renders it, and CategoryEditor draws over it whenever editingCategory is set.
 * Picking a row calls onSelect but does not close the picker; only the back row in the header
 * calls onDismiss.
 */
package app.habit.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.colors.AppTheme
import app.colors.ColorPalette
import app.colors.TextFieldLimits
import app.colors.ThemeColors
import app.colors.clickableNoRipple
import app.database.migration.AppDbManager
import app.database.migration.HabitCategory
import app.swipe.SwipeAction
import app.swipe.XCSwipeable
import com.selnoza.supermemory.R
import com.selnoza.supermemory.kotlin.common.swipable.SwipeViewModel
import custom.textfield.XCButton
import custom.textfield.XCLabel
import custom.textfield.XCTextField

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun HabitCategoryPicker(
    selectedId: Long = HabitCategory.noneId(),
    includeNone: Boolean = false,
    onDismiss: () -> Unit,
    onSelect: (HabitCategory) -> Unit,
) {
    // Both view models are remembered, so they survive recomposition but start fresh each time the
    // picker enters composition.
    val model = remember { SwipeViewModel() }
    val viewModel = remember { CategoryViewModel() }

    // Init hands the category whose id equals selectedId to pendingCategory, so that row shows its
    // check mark before any tap.
    Init(viewModel = viewModel, selectedId = selectedId, includeNone = includeNone) { viewModel.pendingCategory.value = it }

    Box(contentAlignment = Alignment.Center) {
        RootView(model, viewModel, onDismiss, onSelect)
        // Drawn after RootView inside the Box, so its scrim and card sit on top of the list.
        CategoryEditor(viewModel)
    }
}

/**
 * The effect is keyed on Unit, so it runs once per entry into composition; later changes to
 * selectedId or includeNone do not reload or re-add rows.
 */
@Composable
private fun Init(
    viewModel: CategoryViewModel,
    selectedId: Long,
    includeNone: Boolean = false,
    onFound: (HabitCategory) -> Unit,
) {
    LaunchedEffect(Unit) {
        // Built-in rows go in before stored ones so they stay at the top: with includeNone the
        // order is none, uncategorized, then the stored categories.
        if (includeNone) {
            viewModel.categories.add(HabitCategory.noneCategory())
        }
        viewModel.categories.add(HabitCategory.uncategorizedCategory())

        // load stored categories off the main thread, then publish them on the main thread
        withContext(Dispatchers.IO) {
            // A null DAO is treated as having no stored categories, leaving only the built-in
            // rows.
            val cats = AppDbManager.getDb().habitCategoryDao()?.getAll() ?: ArrayList<HabitCategory>()
            withContext(Dispatchers.Main) {
                viewModel.categories.addAll(cats)
                // Every category matching selectedId is passed to onFound, so if several share
                // that id the last one wins; with no match pendingCategory is left as it was and
                // no row is checked.
                viewModel.categories.forEach { category ->
                    if (category.id == selectedId) {
                        onFound(category)
                    }
                }
            }
        }
    }
}

/**
 * Tapping stores the row as pendingCategory before calling onSelect, so the check mark moves at
 * once, even while the caller keeps the picker open.
 */
@Composable
private fun CategoryListItem(
    model: SwipeViewModel,
    viewModel: CategoryViewModel,
    category: HabitCategory,
    onSelect: (HabitCategory) -> Unit
) {
    val context = LocalContext.current;
    rememberCoroutineScope()
    Row (
        modifier = Modifier.padding(horizontal = AppTheme.horizontalPadding()).background(ThemeColors.getHintColor(context), RoundedCornerShape(15.dp)).fillMaxWidth().padding(horizontal = 15.dp, vertical = 10.dp).clickableNoRipple({
            viewModel.pendingCategory.value = category
            onSelect(category)
        }),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ){
        Text(
            category.name,
            fontSize = AppTheme.bodyFontSize(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // The check icon is always laid out and only faded by alpha, so the text gets the same
        // width on checked and unchecked rows.
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_check),
            contentDescription = null,
            modifier = Modifier.size(AppTheme.iconSize()).padding(5.dp).alpha(if (viewModel.pendingCategory.value?.id == category.id) 1f else 0f),
            tint = ThemeColors.getOutlineColor(context)
        )
    }
}

@Composable
private fun CategoryEditor(viewModel: CategoryViewModel) {
    val context = LocalContext.current;
    val scope = rememberCoroutineScope()
    // Trims the typed name. If there is nothing being edited, or the trimmed name equals the
    // current one, the dialog just closes without a save. For example, a stored category named Gym
    // with editingName " Gym " closes without writing anything.
    fun commitCategoryName(viewModel: CategoryViewModel) {
        val newName = viewModel.editingName.value.trim()
        if (viewModel.editingCategory.value == null || viewModel.editingCategory.value?.name == newName) {
            viewModel.clearSelection()
            return
        }
        viewModel.editingCategory.value!!.name = newName
        // A non-negative id marks a category already in the list; the edited object is written
        // back into its slot through replaceCategoryAt. If no row has that id, the list is left as
        // is but the save below still runs.
        if (viewModel.editingCategory.value!!.id >= 0) {
            viewModel.editingCategory.value!!.name = newName
            val idx = viewModel.categories.indexOfFirst { it.id == viewModel.editingCategory.value?.id }
            if (idx != -1) {
                viewModel.replaceCategoryAt(idx, viewModel.editingCategory.value!!)
            }
        } else {
            viewModel.editingCategory.value!!.id = HabitCategory.newId()
            viewModel.categories.add(viewModel.editingCategory.value!!)
        }
        // clearSelection runs only after save returns in this scope, so the dialog stays open
        // until the write call has finished.
        scope.launch {
            viewModel.editingCategory.value!!.save()
            viewModel.clearSelection()
        }
    }
    if(viewModel.editingCategory.value != null) {
        // The empty click handler on the scrim absorbs taps, so rows underneath cannot be selected
        // or swiped while the dialog is open.
        Box (
            modifier = Modifier.fillMaxSize().background(ThemeColors.getScrimColor(LocalContext.current)).clickableNoRipple({ },),
            contentAlignment = Alignment.Center
        ){
            Card (
                modifier = Modifier.fillMaxWidth(0.8f).wrapContentHeight().shadow(elevation = 10.dp),
                shape = RoundedCornerShape(15.dp)
            ){
                Column (
                    modifier = Modifier.padding(25.dp).wrapContentSize(),
                    verticalArrangement = Arrangement.spacedBy(AppTheme.spacing()),
                    horizontalAlignment = Alignment.Start
                ){
                    XCLabel(
                        iconRes = R.drawable.ic_category,
                        iconTint = ThemeColors.getTextColor(context),
                        text = context.resources.getString(R.string.category_name),
                    ) {
                        val textStyle = LocalTextStyle.current.copy(fontSize = AppTheme.labelFontSize());
                        XCTextField(
                            value = viewModel.editingName.value,
                            onValueChange = { viewModel.setEditingName(it.removeSuffix("\n")) },
                            label = context.resources.getString(R.string.enter_name),
                            textStyle = textStyle,
                            maxLines = 2,
                            maxLength = TextFieldLimits.maxLength(),
                        )
                    }
                    Row (
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceAround,
                        verticalAlignment = Alignment.Top
                    ) {
                        XCButton(
                            text = context.resources.getString(R.string.cancel),
                            onClick = { viewModel.editingCategory.value = null; viewModel.setEditingName("") }
                        )

                        Spacer(modifier = Modifier.weight(0.05f))

                        XCButton(
                            text = context.resources.getString(R.string.save),
                            onClick = { commitCategoryName(viewModel) }
                        )
                    }
                }
            }
        }
    }
}

/**
 * The row's category is read by index when it is composed; the edit and delete lambdas capture
 * that object, not the index.
 */
@Composable
private fun SwipeableCategoryListItem(
    model: SwipeViewModel,
    viewModel: CategoryViewModel,
    index: Int,
    onSelect: (HabitCategory) -> Unit,
) {
    val context = LocalContext.current;
    val scope = rememberCoroutineScope()
    var category = viewModel.categories[index]
    val actions = ArrayList<SwipeAction>()
    // the built-in categories cannot be edited or deleted
    if (category.id != HabitCategory.noneId() && category.id != HabitCategory.uncategorizedId()) {
        // Edit passes this row's category to selectCategory, the same path the Add button uses
        // with a new category.
        actions.add(
            SwipeAction(
                imageColor = ThemeColors.getOutlineColor(context), imageVector = ImageVector.vectorResource(id = R.drawable.ic_edit), text = context.resources.getString(R.string.edit),
                onClick = { viewModel.selectCategory(category) }
            )
        )
        actions.add(
            SwipeAction(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_delete),
                text = context.resources.getString(R.string.delete),
                onClick = {
                    scope.launch(Dispatchers.IO) {
                        category.delete()
                        scope.launch(Dispatchers.Main) {
                            viewModel.categories.remove(category)
                        }
                    }
                },
                imageColor = ColorPalette.transparent
            )
        )
    }
    // Built-in rows get an empty action array; every row receives the same SwipeViewModel
    // instance.
    XCSwipeable(
        model,
        actions = actions.toTypedArray(),
        actionWidth = 60.dp
    ) {
        CategoryListItem(model, viewModel, category, onSelect)
    }
}

@Composable
private fun RootView(model: SwipeViewModel, viewModel: CategoryViewModel, onDismiss: () -> Unit, onSelect: (HabitCategory) -> Unit) {
    val context = LocalContext.current
    Column(
        modifier = Modifier.background(ThemeColors.getTintColor(context)).fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box (
            contentAlignment = Alignment.CenterEnd,
            modifier = Modifier.padding(AppTheme.contentPadding())
        ){
            Row (
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ){
                // The icon and title together form the back control; tapping either one calls
                // onDismiss.
                Row (
                    modifier = Modifier.clickableNoRipple({ onDismiss() }),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = ImageVector.vectorResource(id = R.drawable.ic_back),
                        contentDescription = null,
                        tint = ThemeColors.getOutlineColor(context),
                    )
                    Text(
                        text = context.resources.getString(R.string.category),
                        fontSize = AppTheme.titleFontSize(),
                        style = TextStyle.Default.copy(fontWeight = FontWeight.Bold)
                    )
                }
                XCButton(
                    text = context.resources.getString(R.string.add),
                    onClick = { viewModel.selectCategory(HabitCategory.createCategory(id = -1L)) }
                )
            }
        }
        // The list reads viewModel.categories.size on each composition, so appends and removals
        // made elsewhere in this file change the row count.
        val listState = rememberLazyListState()
        LazyColumn(
            modifier = Modifier,
            state = listState,
            verticalArrangement = Arrangement.spacedBy(15.dp),
        ){
            // Rows are keyed by each category's id rather than position, so swipe and check
            // state follows the item when one is deleted or added.
            items(count = viewModel.categories.size, key = { viewModel.categories[it].id }) { idx ->
                SwipeableCategoryListItem(model, viewModel, idx, onSelect)
            }
        }
    }
}
