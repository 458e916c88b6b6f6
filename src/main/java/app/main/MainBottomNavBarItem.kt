/*
 * One bottom-bar tab: its MainTab id, label, and two icon resource ids.
 */
package app.main

data class MainBottomNavBarItem(
    val id: MainTab,
    val label: String,
    val unselectedIconResId: Int,
    val selectedIconResId: Int
)
