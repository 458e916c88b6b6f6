package app.habit.editor

import android.content.Context
import androidx.navigation.NavController
import com.selnoza.supermemory.kotlin.habit.editor.HabitEditorViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Saves the habit in the given scope; once the save reports success, continues on the main thread.
fun saveHabit(context: Context, navController: NavController, model: HabitEditorViewModel, scope: CoroutineScope) {
    scope.launch {
        // On a failed save nothing happens and the editor stays open.
        model.save(context) { saved ->
            if (saved) {
                // The save callback may run off the main thread; navigation must happen on Main,
                // so it is relaunched there.
                scope.launch(Dispatchers.Main) {
                    navController.popBackStack()
                }
            }
        }
    }
}
