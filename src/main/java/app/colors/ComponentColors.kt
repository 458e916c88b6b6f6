/*
 * Builds Material3 color sets for text fields, date pickers, segmented buttons and time pickers so
 * that these components share one palette. Each function starts from the library's default colors
 * and uses copy to override only the listed slots, so any slot not named keeps its default. The
 * text field set uses only fixed grays, red and transparent values, while the other three read
 * LocalContext.current and pass that context to ThemeColors getters. Across those three, the
 * outline color marks selected or active items, the white color marks their content, and the text
 * color marks ordinary content. All four are composables, so they can only be called during
 * composition.
 */
package app.colors

import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.DatePickerColors
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.SegmentedButtonColors
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TimePickerColors
import androidx.compose.material3.TimePickerDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

/**
 * Material3 TextFieldColors for app text fields.
 */
@Composable
fun textFieldColors() = TextFieldDefaults.colors().copy(
    // Indicators hidden
    focusedIndicatorColor = Color.Transparent,
    unfocusedIndicatorColor = Color.Transparent,

    // Translucent containers
    focusedContainerColor = Color.Gray.copy(alpha = 0.1f),
    unfocusedContainerColor = Color.Gray.copy(alpha = 0.1f),
    disabledContainerColor = Color.Gray.copy(alpha = 0.5f),
    errorContainerColor = Color.Red.copy(alpha = 0.1f),
    errorIndicatorColor = Color.Transparent,

    // Cursor
    errorCursorColor = Color.Gray,
    cursorColor = Color.Gray,
)

/**
 * Material3 DatePickerColors based on the app's theme colors.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun datePickerColors(): DatePickerColors {
    // Reading LocalContext.current is only allowed inside composition, and this one context is
    // passed to every ThemeColors getter below.
    val context = LocalContext.current
    // The default set comes from the current MaterialTheme, so any slot that copy does not
    // override still follows that theme.
    val defaultColors = DatePickerDefaults.colors()
    // The divider color is used as the dialog's container background, while the divider line
    // itself is set to a fixed LightGray further down.
    val dividerColor = ThemeColors.getDividerColor(context)
    // Selected days, selected years and days inside a range all use an outline-colored container
    // with white content. Disabled selected states fall back to gray at alpha 0.2. In the date
    // entry field, labels and borders keep the text color in every state, but unfocused and
    // disabled text turns gray.
    return defaultColors.copy(
        containerColor = dividerColor,
        titleContentColor = ThemeColors.getTextColor(context),
        headlineContentColor = ThemeColors.getTextColor(context),
        weekdayContentColor = ThemeColors.getTextColor(context),
        subheadContentColor = ThemeColors.getTextColor(context),
        navigationContentColor = ThemeColors.getOutlineColor(context),
        yearContentColor = ThemeColors.getTextColor(context),
        disabledYearContentColor = ThemeColors.getTextColor(context),
        currentYearContentColor = ThemeColors.getTextColor(context),
        selectedYearContentColor = ThemeColors.getWhiteColor(context),
        disabledSelectedYearContentColor = Color.Gray,
        selectedYearContainerColor = ThemeColors.getOutlineColor(context),
        disabledSelectedYearContainerColor = Color.Gray.copy(alpha = 0.2f),
        dayContentColor = ThemeColors.getTextColor(context),
        disabledDayContentColor = Color.Gray,
        selectedDayContentColor = ThemeColors.getWhiteColor(context),
        disabledSelectedDayContentColor = Color.Gray,
        selectedDayContainerColor = ThemeColors.getOutlineColor(context),
        disabledSelectedDayContainerColor = Color.Gray.copy(alpha = 0.2f),
        todayContentColor = ThemeColors.getOutlineColor(context),
        todayDateBorderColor = ThemeColors.getOutlineColor(context),
        dayInSelectionRangeContainerColor = ThemeColors.getOutlineColor(context),
        dayInSelectionRangeContentColor = ThemeColors.getWhiteColor(context),
        dividerColor = Color.LightGray,
        dateTextFieldColors = OutlinedTextFieldDefaults.colors(
            focusedLabelColor = ThemeColors.getTextColor(context),
            unfocusedLabelColor = ThemeColors.getTextColor(context),
            disabledLabelColor = ThemeColors.getTextColor(context),
            errorLabelColor = ThemeColors.getTextColor(context),
            focusedTextColor = ThemeColors.getTextColor(context),
            unfocusedTextColor = Color.Gray,
            disabledTextColor = Color.Gray,
            errorTextColor = ThemeColors.getTextColor(context),
            focusedBorderColor = ThemeColors.getTextColor(context),
            unfocusedBorderColor = ThemeColors.getTextColor(context),
            cursorColor = Color.Gray,
            errorCursorColor = Color.Gray,
            selectionColors = TextSelectionColors(
                handleColor = Color.Gray,
                backgroundColor = Color.LightGray,
            ),
        )
    )
}

/**
 * Material3 SegmentedButtonColors based on the app's theme colors.
 */
@Composable
fun segmentedButtonColors(): SegmentedButtonColors {
    // This context is read during composition and passed to each ThemeColors getter in the copy
    // below.
    val context = LocalContext.current
    // Starting from the defaults keeps every slot not overridden below, such as the disabled
    // colors, tied to the current MaterialTheme.
    val defaultColors = SegmentedButtonDefaults.colors()
    // Both border colors are transparent, so segments differ only by fill: an active segment has
    // an outline-colored fill with white text, and an inactive one has gray at alpha 0.2 with the
    // text color.
    return defaultColors.copy(
        activeBorderColor = Color.Transparent,
        inactiveBorderColor = Color.Transparent,
        activeContainerColor = ThemeColors.getOutlineColor(context),
        inactiveContainerColor = Color.Gray.copy(alpha = 0.2f),
        activeContentColor = ThemeColors.getWhiteColor(context),
        inactiveContentColor = ThemeColors.getTextColor(context),
    )
}

/**
 * Material3 TimePickerColors based on the app's theme colors.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun timePickerColors(): TimePickerColors {
    // This context is read during composition and feeds every ThemeColors getter in the copy
    // below.
    val context = LocalContext.current
    // Slots that are not overridden below keep the default time picker colors from the current
    // MaterialTheme.
    val defaultColors = TimePickerDefaults.colors()
    // As in the date picker, the divider color serves as the container background.
    val dividerColor = ThemeColors.getDividerColor(context)
    // The tint color fills the clock dial and every unselected selector. The outline color is used
    // for the selector hand and for selected containers, whose content is white.
    return defaultColors.copy(
        containerColor = dividerColor,
        selectorColor = ThemeColors.getOutlineColor(context),
        clockDialColor = ThemeColors.getTintColor(context),
        clockDialSelectedContentColor = ThemeColors.getWhiteColor(context),
        clockDialUnselectedContentColor = ThemeColors.getTextColor(context),
        periodSelectorSelectedContainerColor = ThemeColors.getOutlineColor(context),
        periodSelectorUnselectedContainerColor = ThemeColors.getTintColor(context),
        periodSelectorSelectedContentColor = ThemeColors.getWhiteColor(context),
        periodSelectorUnselectedContentColor = ThemeColors.getTextColor(context),
        timeSelectorSelectedContainerColor = ThemeColors.getOutlineColor(context),
        timeSelectorUnselectedContainerColor = ThemeColors.getTintColor(context),
        timeSelectorSelectedContentColor = ThemeColors.getWhiteColor(context),
        timeSelectorUnselectedContentColor = ThemeColors.getTextColor(context),
    )
}
