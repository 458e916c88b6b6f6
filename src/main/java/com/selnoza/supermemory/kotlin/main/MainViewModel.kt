/*
 * Holds the main screen's bottom-navigation state as two MutableStateFlows: the list of tab items
 * and the index of the selected one. buildTabs turns the ids from AppConfig into items with a
 * label and enabled/selected icons, but it only returns the list and does not store it. The caller
 * passes that list to updateTabs, which publishes it and resets the selection to 0. currentTab
 * combines both flows to give the selected tab, and setSelectedIndex moves the selection when the
 * user switches tabs.
 */
package com.selnoza.supermemory.kotlin.main

import android.content.Context
import androidx.lifecycle.ViewModel
import com.selnoza.supermemory.R
import config.AppConfig
import app.main.MainBottomNavBarItem
import app.main.MainTab
import kotlinx.coroutines.flow.MutableStateFlow

class MainViewModel : ViewModel() {
    
    // 当前选中的 Tab 索引
    val selectedIndex = MutableStateFlow(0)

    /**
     * Starts empty, so currentTab is null until updateTabs publishes a list.
     */
    val tabs = MutableStateFlow<List<MainBottomNavBarItem>>(mutableListOf())

    /**
     * Returns null only for an empty list. Otherwise it reads the item at selectedIndex without a
     * range check, so with 3 tabs an index of 3 throws.
     */
    val currentTab: MainTab?
        get() = if (tabs.value.isEmpty()) null else tabs.value[selectedIndex.value].id

    // 获取所有底部导航项
    fun buildTabs(context: Context): List<MainBottomNavBarItem> {
        val bottomNavItems = mutableListOf<MainBottomNavBarItem>()
        // Tabs appear in this order. The when below has no else branch, so unknown ids are
        // skipped. A repeated id adds a second identical item.
        val enabledIds = AppConfig.getMainBottomNavItemIds()
        
        // 根据配置添加菜单项（按配置顺序）
        for (id in enabledIds) {
            when (id) {
                MainTab.TAB_KANBAN.id -> {
                    bottomNavItems.add(
                        MainBottomNavBarItem(
                            MainTab.TAB_KANBAN,
                            context.resources.getString(R.string.main_tab_kanban),
                            R.drawable.bottom_bar_ic_bottom_nav_kanban_enable,
                            R.drawable.bottom_bar_ic_bottom_nav_kanban_selected
                        )
                    )
                }
                MainTab.TAB_PLAN.id -> {
                    bottomNavItems.add(
                        MainBottomNavBarItem(
                            MainTab.TAB_PLAN,
                            context.resources.getString(R.string.main_tab_plan),
                            R.drawable.bottom_bar_ic_bottom_nav_plan_enable,
                            R.drawable.bottom_bar_ic_bottom_nav_plan_selected
                        )
                    )
                }
                MainTab.TAB_CALENDAR.id -> {
                    bottomNavItems.add(
                        MainBottomNavBarItem(
                            MainTab.TAB_CALENDAR,
                            context.resources.getString(R.string.main_tab_calendar),
                            R.drawable.bottom_bar_ic_bottom_nav_calendar_enable,
                            R.drawable.bottom_bar_ic_bottom_nav_calendar_selected
                        )
                    )
                }
                MainTab.TAB_HABIT.id -> {
                    bottomNavItems.add(
                        MainBottomNavBarItem(
                            MainTab.TAB_HABIT,
                            context.resources.getString(R.string.main_tab_habit),
                            R.drawable.bottom_bar_ic_bottom_nav_habit_enable,
                            R.drawable.bottom_bar_ic_bottom_nav_habit_selected
                        )
                    )
                }

                // Uses the same habit icons as TAB_HABIT but has its own label string.
                MainTab.TAB_HABIT_OLD.id -> {
                    bottomNavItems.add(
                        MainBottomNavBarItem(
                            MainTab.TAB_HABIT_OLD,
                            context.resources.getString(R.string.main_tab_habit_old),
                            R.drawable.bottom_bar_ic_bottom_nav_habit_enable,
                            R.drawable.bottom_bar_ic_bottom_nav_habit_selected
                        )
                    )
                }
                MainTab.TAB_SETTINGS.id -> {
                    bottomNavItems.add(
                        MainBottomNavBarItem(
                            MainTab.TAB_SETTINGS,
                            context.resources.getString(R.string.main_tab_settings),
                            R.drawable.bottom_bar_ic_bottom_nav_settings_enable,
                            R.drawable.bottom_bar_ic_bottom_nav_settings_selected
                        )
                    )
                }
            }
        }
        
        // 如果配置为空，显示默认菜单项
        if (enabledIds.isEmpty()) {
            // The fallback applies only when the configured list is empty. If every configured id
            // is unknown, the result is an empty list. The fallback adds five tabs and leaves out
            // TAB_HABIT_OLD.
            bottomNavItems.add(
                MainBottomNavBarItem(
                    MainTab.TAB_KANBAN,
                    context.resources.getString(R.string.main_tab_kanban),
                    R.drawable.bottom_bar_ic_bottom_nav_kanban_enable,
                    R.drawable.bottom_bar_ic_bottom_nav_kanban_selected
                )
            )
            bottomNavItems.add(
                MainBottomNavBarItem(
                    MainTab.TAB_PLAN,
                    context.resources.getString(R.string.main_tab_plan),
                    R.drawable.bottom_bar_ic_bottom_nav_plan_enable,
                    R.drawable.bottom_bar_ic_bottom_nav_plan_selected
                )
            )
            bottomNavItems.add(
                MainBottomNavBarItem(
                    MainTab.TAB_CALENDAR,
                    context.resources.getString(R.string.main_tab_calendar),
                    R.drawable.bottom_bar_ic_bottom_nav_calendar_enable,
                    R.drawable.bottom_bar_ic_bottom_nav_calendar_selected
                )
            )
            bottomNavItems.add(
                MainBottomNavBarItem(
                    MainTab.TAB_HABIT,
                    context.resources.getString(R.string.main_tab_habit),
                    R.drawable.bottom_bar_ic_bottom_nav_habit_enable,
                    R.drawable.bottom_bar_ic_bottom_nav_habit_selected
                )
            )
            bottomNavItems.add(
                MainBottomNavBarItem(
                    MainTab.TAB_SETTINGS,
                    context.resources.getString(R.string.main_tab_settings),
                    R.drawable.bottom_bar_ic_bottom_nav_settings_enable,
                    R.drawable.bottom_bar_ic_bottom_nav_settings_selected
                )
            )
        }

        // This is a new list, and tabs does not change until it is passed to updateTabs.
        return bottomNavItems
    }

    fun setSelectedIndex(index: Int) {
        // There is no bounds check here, so the caller must pass an index that exists in tabs.
        selectedIndex.value = index
    }

    fun updateTabs(list: List<MainBottomNavBarItem>){
        tabs.value = list
        // Resetting to 0 keeps a stale index inside the new list. For example, a selection of 4
        // followed by a 3-item list would make currentTab throw. An empty list is still safe
        // because currentTab checks isEmpty first.
        setSelectedIndex(0)
    }
}
