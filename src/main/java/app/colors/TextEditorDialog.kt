/*
 * Shows a full-screen text editor whose content lives in one remembered MutableState<String>
 * seeded from initText. Edits go from the TextField through updateText, after being trimmed to
 * maxLength. Both the system back press and a tap on the back-arrow header read the current text
 * and pass it to sendResult. sendResult calls popWithResult under the NavTextEditorDialog class
 * name with a single "Text" entry. Private helpers wrap every read and write of the state, so all
 * access ends at readText and writeText.
 */
package app.colors

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.selnoza.supermemory.R
import com.selnoza.supermemory.kotlin.common.BackPressHandler
import com.selnoza.supermemory.kotlin.navigation.NavTextEditorDialog
import app.navigation.popWithResult

/**
 * maxLength defaults to Int.MAX_VALUE, so unless a caller passes a limit the onValueChange check
 * never trims.
 */
@Composable
fun TextEditorDialog(
  navController: NavController,
  initText: String,
  maxLength: Int = Int.MAX_VALUE,
) {
  val context = LocalContext.current
  val insets = WindowInsets.systemBars.asPaddingValues()
  // Remembered without a key, so the field keeps its edits across recompositions, and a later
  // change to initText does not reset it.
  val textState = remember { mutableStateOf(initText) }

  // A back press returns the current text rather than discarding it, through the same sendResult
  // as the header tap.
  BackPressHandler(onBackPressed = { confirmText(navController, textState) })

  Scaffold(
    topBar = {
      Row(
        modifier = Modifier
          .fillMaxWidth()
          .padding(ThemeDimens.paddingValues(top = insets.calculateTopPadding())),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
      ) {
        // The whole header row acts as the back button: a tap sends the current text, with no
        // ripple shown.
        Row(
          modifier = Modifier
            .padding(vertical = ThemeDimens.verticalPadding)
            .clickableNoRipple { returnText(navController, currentText(textState)) },
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.CenterVertically
        ) {
          Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_back),
            contentDescription = null,
            modifier = Modifier
              .size(ThemeDimens.iconSize)
              .padding(ThemeDimens.iconPadding),
            tint = ThemeColors.getOutlineColor(LocalContext.current)
          )
          Text(
            text = context.resources.getString(R.string.txt_edit_text),
            fontSize = ThemeDimens.titleTextSize,
            style = TextStyle.Default.copy(fontWeight = FontWeight.Bold)
          )
        }
      }
    },
    content = { padding ->
      Column(
        modifier = Modifier.padding(padding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
      ) {
        // weight(1f) lets the field take all the height the Column leaves. onValueChange keeps
        // only the first maxLength characters, so with maxLength 5 a paste giving "abcdefg" stores
        // "abcde".
        Box(
          modifier = Modifier
            .fillMaxWidth()
            .weight(weight = 1f)
            .padding(
              start = ThemeDimens.horizontalPadding,
              top = 0.dp,
              end = ThemeDimens.horizontalPadding,
              bottom = ThemeDimens.bottomPadding
            ),
          contentAlignment = Alignment.Center,
          content = {
            TextField(
              modifier = Modifier.fillMaxSize(),
              value = currentText(textState),
              onValueChange = {
                val newText = if (it.length > maxLength) it.subSequence(0 until maxLength).toString() else it
                updateText(textState, newText)
              },
              textStyle = LocalTextStyle.current.copy(fontSize = ThemeDimens.fieldTextSize),
              shape = RoundedCornerShape(50f),
              colors = textFieldColors(),
            )
          }
        )
      }
    }
  )
}

/**
 * Every state read ends here; currentText and confirmText both use this getter.
 */
private fun readText(textState: MutableState<String>) = textState.value
private fun writeText(textState: MutableState<String>, newValue: String) {
  textState.value = newValue
}

private fun confirmText(navController: NavController, textState: MutableState<String>) {
  sendResult(navController, readText(textState))
}

private fun currentText(textState: MutableState<String>) = readText(textState)
/**
 * Stores text that onValueChange has already trimmed; assigning the MutableState recomposes the
 * TextField with it.
 */
private fun updateText(textState: MutableState<String>, newValue: String) {
  writeText(textState, newValue)
}

/**
 * Takes text the caller has already read, whereas confirmText reads the state itself; both pass it
 * unchanged to sendResult.
 */
private fun returnText(navController: NavController, text: String) {
  sendResult(navController, text)
}

private fun sendResult(navController: NavController, text: String) {
  // The result is keyed by the NavTextEditorDialog class name, with a one-entry map under "Text",
  // so the receiving screen must look up those same keys.
  navController.popWithResult(
    NavTextEditorDialog.javaClass.name,
    mutableMapOf("Text" to text)
  )
}
