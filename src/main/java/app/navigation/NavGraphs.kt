/*
 * Registers the habit screens and a text editor dialog as type-safe Compose destinations, each
 * calling prepare() first and using shared 200 ms fade-and-slide transitions. Results travel back
 * in two parts. popWithResult sets a Boolean flag under a key in the previous entry's
 * SavedStateHandle and puts any argument map in NavArguments. The receiving screen then calls
 * consumeResult, which clears both so each result arrives once.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.toRoute
import app.colors.TextEditorDialog
import app.habit.chart.habitChartView
import app.habit.editor.HabitEditor
import app.habit.ui.TabHabitView
import com.selnoza.supermemory.kotlin.navigation.NavHabit
import com.selnoza.supermemory.kotlin.navigation.NavHabitChart
import com.selnoza.supermemory.kotlin.navigation.NavHabitEditor
import com.selnoza.supermemory.kotlin.navigation.NavTabHabitView
import com.selnoza.supermemory.kotlin.navigation.NavTextEditorDialog

/**
 * These are lambda forms of the private transition extensions, so they can be passed straight into
 * the transition parameters of composable.
 */
internal val enterFromStart: (AnimatedContentTransitionScope<*>) -> EnterTransition = {
  it.fadeInSlideFromStart()
}

internal val exitToStart: (AnimatedContentTransitionScope<*>) -> ExitTransition = {
  it.fadeOutSlideToStart()
}

internal val enterFromEnd: (AnimatedContentTransitionScope<*>) -> EnterTransition = {
  it.fadeInSlideFromEnd()
}

internal val exitToEnd: (AnimatedContentTransitionScope<*>) -> ExitTransition = {
  it.fadeOutSlideToEnd()
}

/**
 * The fade and the slide of all four transitions use this value, so both parts of each transition
 * finish together.
 */
private val transitionDurationMs = 200

/**
 * Nests the three habit destinations under the NavHabit route, and NavTabHabitView is shown first
 * when that graph is entered.
 */
internal fun NavGraphBuilder.habitNavGraph(
    navController: NavController,
    prepare: () -> Unit,
) {
  navigation<NavHabit>(
      startDestination = NavTabHabitView.INSTANCE,
  ) {
    composable<NavTabHabitView>(
        enterTransition = enterFromStart,
        exitTransition = exitToStart,
        popEnterTransition = enterFromEnd,
        popExitTransition = exitToEnd,
    ) {
      // This runs inside the destination's content, so it executes each time that content
      // composes, ahead of the screen.
      prepare()
      TabHabitView(navController)
    }
    composable<NavHabitEditor>(
        enterTransition = enterFromStart,
        exitTransition = exitToStart,
        popEnterTransition = enterFromEnd,
        popExitTransition = exitToEnd,
    ) {
      prepare()
      // toRoute rebuilds the NavHabitEditor route object from this entry's arguments, which gives
      // typed access to habitId.
      val args = it.toRoute<NavHabitEditor>()
      HabitEditor(navController, args.habitId)
    }
    // Unlike the other destinations, the pop transitions reuse the forward ones, so going back
    // also slides toward the start.
    composable<NavHabitChart>(
        enterTransition = enterFromStart,
        exitTransition = exitToStart,
        popEnterTransition = enterFromStart,
        popExitTransition = exitToStart,
    ) {
      prepare()
      val args = it.toRoute<NavHabitChart>()
      habitChartView(navController, args.habitId)
    }
  }
}

/**
 * Adds the dialog destination directly to the builder it is called on, outside the NavHabit graph.
 */
internal fun NavGraphBuilder.miscNavGraph(
    navController: NavController,
    prepare: () -> Unit,
) {
  composable<NavTextEditorDialog>(
      enterTransition = enterFromStart,
      exitTransition = exitToStart,
      popEnterTransition = enterFromEnd,
      popExitTransition = exitToEnd,
  ) {
    prepare()
    val args = it.toRoute<NavTextEditorDialog>()
    TextEditorDialog(navController, args.initText, args.maxLength)
  }
}

/** Function to consume the result from a navigation action. */
internal fun NavController.consumeResult(
    key: String,
    onReceive: (Map<String, Any?>?) -> Unit,
) {
  // The flag is only a marker; the payload is held in NavArguments under this same handle.
  val result = currentBackStackEntry?.savedStateHandle?.get<Boolean>(key)
  // For example, popWithResult("k", mapOf("x" to 1)) leaves true under "k" and the map in
  // NavArguments, so this branch clears both and passes mapOf("x" to 1). If the key was popped
  // without a map, the flag is cleared but onReceive is not called.
  if (result != null) {
    // Remove the result from the stack to only notify once
    currentBackStackEntry?.savedStateHandle?.remove<Boolean>(key)
    currentBackStackEntry?.savedStateHandle?.let { savedStateHandle ->
      val args = NavArguments.get(savedStateHandle)
      if (args != null) {
        NavArguments.remove(savedStateHandle)
        onReceive(args)
      }
    }
  } else {
    // When no flag is pending the callback still runs, with null, so callers must read null as no
    // result.
    onReceive(null)
  }
}

/** Function to navigate back with a result. */
internal fun NavController.popWithResult(key: String? = null, map: Map<String, Any?>? = null) {
  // The previous entry becomes current after popBackStack, which is the entry consumeResult reads
  // from.
  val savedStateHandle = previousBackStackEntry?.savedStateHandle
  // With a null key nothing is stored, even when a map is passed, and the call is a plain pop.
  if (key != null) {
    savedStateHandle?.set(key, true)
    if (map != null) {
      savedStateHandle?.let { NavArguments.set(it, map) }
    }
  }
  // The pop comes after storing, because once the stack is popped, previousBackStackEntry no
  // longer points at the receiving screen.
  popBackStack()
}

/**
 * The fade is linear from alpha 0, while the slide uses FastOutSlowInEasing over the same
 * duration.
 */
private fun AnimatedContentTransitionScope<*>.fadeInSlideFromStart(): EnterTransition =
    fadeIn(tween(durationMillis = transitionDurationMs, easing = LinearEasing), initialAlpha = 0f) +
        slideIntoContainer(
            towards = AnimatedContentTransitionScope.SlideDirection.Start,
            animationSpec = tween(durationMillis = transitionDurationMs, easing = FastOutSlowInEasing)
        )

private fun AnimatedContentTransitionScope<*>.fadeOutSlideToStart(): ExitTransition =
    fadeOut(tween(durationMillis = transitionDurationMs, easing = LinearEasing), targetAlpha = 0f) +
        slideOutOfContainer(
            towards = AnimatedContentTransitionScope.SlideDirection.Start,
            animationSpec = tween(durationMillis = transitionDurationMs, easing = FastOutSlowInEasing)
        )

private fun AnimatedContentTransitionScope<*>.fadeInSlideFromEnd(): EnterTransition =
    fadeIn(tween(durationMillis = transitionDurationMs, easing = LinearEasing), initialAlpha = 0f) +
        slideIntoContainer(
            towards = AnimatedContentTransitionScope.SlideDirection.End,
            animationSpec = tween(durationMillis = transitionDurationMs, easing = FastOutSlowInEasing)
        )

/**
 * Mirrors fadeInSlideFromEnd for the outgoing content, fading to alpha 0 while sliding toward the
 * end edge.
 */
private fun AnimatedContentTransitionScope<*>.fadeOutSlideToEnd(): ExitTransition =
    fadeOut(tween(durationMillis = transitionDurationMs, easing = LinearEasing), targetAlpha = 0f) +
        slideOutOfContainer(
            towards = AnimatedContentTransitionScope.SlideDirection.End,
            animationSpec = tween(durationMillis = transitionDurationMs, easing = FastOutSlowInEasing)
        )
