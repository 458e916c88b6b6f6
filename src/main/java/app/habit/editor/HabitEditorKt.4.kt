package app.habit.editor

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.colors.ThemeDimens
import app.colors.XCDropdownMenuBody
import app.colors.clickableNoRipple
import com.selnoza.supermemory.R
import com.selnoza.supermemory.kotlin.habit.editor.HabitEditorViewModel
import custom.textfield.XCLabel

@Composable
fun RecurSettingsView(vm: HabitEditorViewModel) {
    val context = LocalContext.current
    // Despite its name, this flag only controls the frequency dropdown below. It lives in
    // remember, so it resets to closed whenever this view leaves and re-enters composition.
    var endConditionExpanded by remember { mutableStateOf(false) }
    XCLabel(
        iconRes = R.drawable.ic_time,
        title = context.getString(R.string.duration)
    ) {
        // The faint grey background groups the picker, its details and the end condition as one
        // card.
        Column(
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.spacing()),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .background(Color.Gray.copy(alpha = 0.05f), RoundedCornerShape(25f))
                .padding(10.dp)
        ) {
            // Tapping the frequency row toggles the frequency picker
            Box(modifier = Modifier
                .fillMaxWidth()
                .clickableNoRipple { endConditionExpanded = !endConditionExpanded }, contentAlignment = Alignment.Center) {
                Row(modifier = Modifier
                    .background(Color.Gray.copy(alpha = 0.1f), RoundedCornerShape(25f))
                    .fillMaxWidth()
                    .padding(5.dp), horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically) {
                    // The label is read from the view model on every recomposition, so it follows
                    // the current frequency without any local copy.
                    Text(
                        text = vm.frequency.label(context),
                        fontSize = ThemeDimens.textSize(),
                        fontWeight = FontWeight.Bold
                    )
                    // The arrow is decorative; contentDescription is null because the row's text
                    // already names the choice.
                    Icon(
                        imageVector = ImageVector.vectorResource(id = R.drawable.ic_down),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 5.dp)
                            .size(ThemeDimens.iconSize())
                    )
                }
                // The menu is anchored inside the same Box as the row, so it opens against the
                // row; dismissing by tapping outside or picking an item both reset the shared
                // expanded flag.
                XCDropdownMenuBody(endConditionExpanded, onDismissRequest = { endConditionExpanded = false }) {
                    DropdownMenuItem(modifier = Modifier.fillMaxWidth(), leadingIcon = {
                        Icon(
                            imageVector = ImageVector.vectorResource(id = R.drawable.ic_repeat),
                            contentDescription = null,
                            modifier = Modifier.size(ThemeDimens.iconSize())
                        )
                    }, text = {
                        Text(text = context.getString(R.string.repeat), color = Color.Unspecified)
                    }, onClick = {
                        vm.frequency = Frequency.REPEATED
                        vm.processRecurSummaryText()
                        endConditionExpanded = false
                    }
                    )
                    DropdownMenuItem(
                        modifier = Modifier.fillMaxWidth(),
                        leadingIcon = {
                            Icon(
                                imageVector = ImageVector.vectorResource(id = R.drawable.ic_circle),
                                contentDescription = null,
                                modifier = Modifier.size(ThemeDimens.iconSize())
                            )
                        },
                        text = {
                            Text(text = context.getString(R.string.loop), color = Color.Unspecified)
                        },
                        onClick = {
                            vm.frequency = Frequency.RECURRING
                            vm.processRecurSummaryText()
                            endConditionExpanded = false
                        }
                    )
                }
            }

            // The detail view sits between the picker and the end condition and is rebuilt from
            // vm, so it follows whichever frequency was picked above.
            frequencyDetailView(vm)

            Column(modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally) {
                EndAtConditionView(vm)
            }
        }
    }
}

@Composable
fun RecurSummaryView(vm: HabitEditorViewModel) {
    val context = LocalContext.current
    XCLabel(
        iconRes = R.drawable.ic_target,
        title = context.getString(R.string.summary)
    ) {
        // Shows whatever summaryText holds; it only changes when the view model recomputes it, as
        // the frequency menu does after each pick.
        Text(
            text = vm.summaryText,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 25.dp, vertical = 5.dp),
            fontSize = ThemeDimens.textSize(),
            textAlign = TextAlign.Center
        )
    }
}
