/*
 * Shows the app's main screen. On first launch it opens the prolog screen and closes itself.
 * Otherwise it sets up app config and theme, runs any pending database upgrade on a background
 * executor, and then sets Compose content on the UI thread. The content is a NavHost whose start
 * route draws a scaffold with a bottom bar and one tab body picked from the view model's current
 * tab, with a notification fragment always below it. Most tab bodies are fragments placed in
 * AndroidView containers built by addFragmentContainer, while the habit tab is Compose and first
 * removes the tracked fragment.
 */
package com.selnoza.supermemory.kotlin.main

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.selnoza.supermemory.R
import com.selnoza.supermemory.java.common.db.AppDbUpgradeHelper
import com.selnoza.supermemory.java.ui.kanban.KbMainFragment
import com.selnoza.supermemory.java.ui.main.PrologActivity
import com.selnoza.supermemory.java.ui.main.calendar.UnifiedCalendarFragment
import com.selnoza.supermemory.java.ui.main.home.NotificationFragment
import com.selnoza.supermemory.java.ui.main.mine.MineFragment
import com.selnoza.supermemory.java.ui.main.plan.PlanListFragment
import com.selnoza.supermemory.java.ui.main.pop.PopFragment
import com.selnoza.supermemory.kotlin.navigation.NavMain
import app.util.BackgroundExecutor
import app.util.Utilities
import app.colors.AppTheme
import app.colors.ThemeColors
import app.database.migration.AppDbManager
import config.AppConfig
import app.main.MainActivityDelegator
import app.main.MainBottomNavBar
import app.main.MainTab
import transition.NavTransitions

class MainActivity : AppCompatActivity() {

    /**
     * The prolog check returns before any setup, so initApp, globalInit and setTheme run only once
     * the prolog has been shown. The theme is set here, before content is set later from
     * initAndSetContent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!AppConfig.isPrologShown()) {
            startActivity(Intent(this, PrologActivity::class.java))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // From API 34 the per-activity override sets both the open and close animations;
                // older versions use the deprecated pending-transition call with the same pair.
                overrideActivityTransition(OVERRIDE_TRANSITION_OPEN, 2130772026, 2130772027)
                overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, 2130772026, 2130772027)
            } else {
                @Suppress("DEPRECATION")
                overridePendingTransition(2130772026, 2130772027)
            }
            // finish and return stop this activity before it sets up anything or sets content.
            finish()
            return
        }
        MainActivityDelegator.initApp(applicationContext)
        AppConfig.globalInit(applicationContext)
        setTheme(AppConfig.getTheme())
        // Edge-to-edge is turned on only from API 35; below that, applyWindowBackground colors the
        // status bar per route instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            enableEdgeToEdge()
            val controller = WindowCompat.getInsetsController(window, window.decorView)
            // False makes the navigation bar icons draw light rather than dark.
            controller.isAppearanceLightNavigationBars = false
        }
        // The window gets no Compose content until this background task finishes the database
        // step.
        BackgroundExecutor.getInstance().execute { initAndSetContent() }
    }

    private fun initAndSetContent() {
        // The upgrade opens the writable database and may block, which is why it runs off the main
        // thread; it is skipped once AppConfig reports it done.
        if (!AppConfig.isDbUpgradeDone()) {
            AppDbUpgradeHelper.upgrade(applicationContext, AppDbManager.getDb().openHelper.writableDatabase)
        }
        // setContent must run on the main thread, so it is posted back after the upgrade returns.
        runOnUiThread {
            setContent {
                AppTheme {
                    Surface(modifier = Modifier.fillMaxSize()) {
                        RootView()
                    }
                }
            }
        }
    }

    /**
     * 根界面：NavHost，起始目的地为 NavMain 主界面。
     */
    @Composable
    private fun RootView() {
        val navController = rememberNavController()
        // It is created outside the NavHost, so the owner is the activity rather than a back stack
        // entry, and MainView gets this same instance.
        val mainViewModel: MainViewModel =
            viewModel {
                MainViewModel()
            }
        val context = LocalContext.current
        // Keyed on the view model, so the tabs are built once per instance rather than on every
        // recomposition.
        LaunchedEffect(mainViewModel) {
            val tabs = mainViewModel.buildTabs(context)
            mainViewModel.updateTabs(tabs)
        }

        NavHost(
            navController = navController,
            startDestination = NavMain.INSTANCE,
            builder = {
                val enter = NavTransitions.enterTransition()
                val exit = NavTransitions.exitTransition()
                val popEnter = NavTransitions.popEnterTransition()
                val popExit = NavTransitions.popExitTransition()
                composable<NavMain>(
                    enterTransition = enter,
                    exitTransition = exit,
                    popEnterTransition = popEnter,
                    popExitTransition = popExit,
                ) {
                    // The main route colors the status bar with colorPrimary, and every other
                    // route uses windowBackground.
                    applyWindowBackground(android.R.attr.colorPrimary)
                    MainView(navController, mainViewModel)
                }
                NavTransitions.addPrimaryRoutes(this, navController) {
                    applyWindowBackground(android.R.attr.windowBackground)
                }
                NavTransitions.addSecondaryRoutes(this, navController) {
                    applyWindowBackground(android.R.attr.windowBackground)
                }
            },
        )
    }

    @Composable
    fun MainView(
        navController: NavHostController,
        mainViewModel: MainViewModel,
    ) {
        // The initial tab is read once; later changes arrive only through selectedIndex, which
        // reassigns viewID on each emission.
        var viewID by remember { mutableStateOf(mainViewModel.currentTab) }
        // Holds the fragment that an AndroidView factory created most recently, so the habit tab
        // can remove it.
        var currentFragment by remember { mutableStateOf<Fragment?>(null) }

        // The emitted index is ignored and currentTab is read again, so currentTab must already
        // hold the new tab when selectedIndex emits.
        LaunchedEffect(mainViewModel) {
            mainViewModel.selectedIndex.collect {
                viewID = mainViewModel.currentTab
            }
        }

        val context = LocalContext.current

        // The same primary color fills the scaffold behind the bars.
        val topBottom = ThemeColors.getPrimaryColor(context)
        Scaffold(
            modifier = Modifier
                .fillMaxWidth(),
            containerColor = topBottom,
            bottomBar = {
                MainBottomNavBar(mainViewModel)
            }
        ) { innerPadding ->

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .consumeWindowInsets(innerPadding)
                    .padding(innerPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Both weighted modifiers share the height left after the unweighted notification
                // container below, which gets only its measured height.
                val w1 = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                val w15 = Modifier
                    .fillMaxWidth()
                    .weight(1f)

                // A factory runs when its branch enters composition, so going back to a tab builds
                // a new fragment and a new container. The else branch draws no tab body, only the
                // notification container.
                when (viewID) {
                    MainTab.TAB_SETTINGS -> {
                        AndroidView(factory = { ctx ->
                            currentFragment = MineFragment()
                            addFragmentContainer(ctx, 2131362501, currentFragment!!)
                        }, modifier = w1)
                    }

                    // Kanban fills the height instead of taking a weight.
                    MainTab.TAB_KANBAN -> {
                        AndroidView(factory = { ctx ->
                            currentFragment = KbMainFragment()
                            addFragmentContainer(ctx, 2131362501, currentFragment!!)
                        }, modifier = Modifier.fillMaxWidth().fillMaxHeight())
                    }

                    MainTab.TAB_HABIT_OLD -> {
                        AndroidView(factory = { ctx ->
                            currentFragment = PopFragment()
                            addFragmentContainer(ctx, 2131362501, currentFragment!!)
                        }, modifier = w1)
                    }

                    MainTab.TAB_HABIT -> {
                        // 习惯页为 Compose 界面，先移除当前 Fragment
                        removeFragment(LocalContext.current, currentFragment)
                        // Once this is null, later recompositions of this branch call
                        // removeFragment with null, which does nothing.
                        currentFragment = null
                        habit.RootView(navController)
                    }

                    MainTab.TAB_PLAN -> {
                        AndroidView(factory = { ctx ->
                            currentFragment = PlanListFragment()
                            addFragmentContainer(ctx, 2131362501, currentFragment!!)
                        }, modifier = w15)
                    }

                    MainTab.TAB_CALENDAR -> {
                        AndroidView(factory = { ctx ->
                            currentFragment = UnifiedCalendarFragment()
                            addFragmentContainer(ctx, 2131362501, currentFragment!!)
                        }, modifier = w15)
                    }

                    else -> {

                    }
                }
                // Built once, and it stays below every tab, including habit and the empty case.
                AndroidView(factory = { ctx ->
                    addFragmentContainer(
                        ctx,
                        R.id.notification_fragment_container_view,
                        NotificationFragment()
                    )
                }, modifier = Modifier.fillMaxWidth())
            }
        }
    }

    /**
     * The cast requires an activity context, which LocalContext supplies here. commit only
     * schedules the removal, so it runs later on the main thread, not inside this call.
     */
    private fun removeFragment(context: Context, fragment: Fragment?) {
        if (fragment != null) {
            (context as FragmentActivity).supportFragmentManager.beginTransaction()
                .disallowAddToBackStack()
                .remove(fragment)
                .commit()
        }
    }

    /**
     * Wraps an inner FrameLayout with the given id in an outer one and returns the outer layout to
     * AndroidView. Every tab uses the same id, so replace removes any fragment already added under
     * that id. For example, going from plan to calendar drops PlanListFragment when
     * CalendarFragment goes in.
     */
    private fun addFragmentContainer(
        context: Context,
        resId: Int,
        fragment: Fragment,
    ): ViewGroup {
        // The cast fails for any context that is not a FragmentActivity.
        val fragmentManager = (context as FragmentActivity).supportFragmentManager
        val parentLayout = FrameLayout(context)
        val containerView = FrameLayout(context).apply {
            id = resId
        }
        parentLayout.addView(containerView)
        fragmentManager.beginTransaction()
            .disallowAddToBackStack()
            .replace(containerView.id, fragment)
            .commit()
        return parentLayout
    }

    private fun applyWindowBackground(themeAttr: Int) {
        // Below API 35 it sets the status bar to the resolved color of the given attribute; from
        // API 35 it does nothing, since edge-to-edge is on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            Utilities.setStatusBarColor(this, Utilities.resolveThemeColor(this, themeAttr))
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including returns from other activities, not just after
        // creation.
        MainActivityDelegator.onActivityCreated(this)
    }
}
