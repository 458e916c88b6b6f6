/*
 * Gathers what the main NavHost needs into one object: four getters return the animation lambdas
 * defined in app.navigation, and two functions add route groups to a NavGraphBuilder. Push and pop
 * use different lambdas, the pop pair being the End ones, so forward and back navigation can
 * animate differently.
 */
package transition

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import app.navigation.enterFromEnd
import app.navigation.enterFromStart
import app.navigation.exitToEnd
import app.navigation.exitToStart
import app.navigation.habitNavGraph
import app.navigation.miscNavGraph

/**
 * The transitions of the main NavHost and the routes it adds beside the main screen.
 */
object NavTransitions {
    /**
     * Returns the shared value from app.navigation; no transition is built here.
     */
    fun enterTransition(): (AnimatedContentTransitionScope<*>) -> EnterTransition = enterFromStart

    fun exitTransition(): (AnimatedContentTransitionScope<*>) -> ExitTransition = exitToStart

    fun popEnterTransition(): (AnimatedContentTransitionScope<*>) -> EnterTransition = enterFromEnd

    fun popExitTransition(): (AnimatedContentTransitionScope<*>) -> ExitTransition = exitToEnd

    /** The habit screens: list/today tab, editor and chart. */
    fun addPrimaryRoutes(builder: NavGraphBuilder, navController: NavController, prepare: () -> Unit) {
        // prepare is passed through untouched; when it is called is decided inside habitNavGraph.
        builder.habitNavGraph(navController, prepare)
    }

    /** The shared dialogs, such as the text editor. */
    fun addSecondaryRoutes(builder: NavGraphBuilder, navController: NavController, prepare: () -> Unit) {
        // Like addPrimaryRoutes, this only extends the builder it is given, so both must be called
        // on the same NavHost builder for their routes to coexist.
        builder.miscNavGraph(navController, prepare)
    }
}
