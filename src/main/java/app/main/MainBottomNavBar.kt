/*
 * Draws the main screen's bottom bar from the view model's tabs flow, with a settings button fixed
 * at the right edge that opens CustomMainNavBarActivity. Each tab is a clickable column holding an
 * icon and a label. A tap goes to setSelectedIndex, and the highlight comes back through
 * selectedIndex, whose collector copies currentTab into local state. The highlight therefore
 * follows the view model rather than the tap itself. On Android 15 and newer the bar pads its
 * bottom by the system-bar inset, and by a fixed 15 dp otherwise.
 */
package app.main

import android.content.Intent
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.colors.ThemeColors
import app.colors.ThemeDimens
import app.colors.clickableNoRipple
import com.selnoza.supermemory.R
import com.selnoza.supermemory.java.ui.main.mine.CustomMainNavBarActivity
import com.selnoza.supermemory.kotlin.main.MainViewModel

@Composable
fun MainBottomNavBar(mainViewModel: MainViewModel) {
    val context = LocalContext.current
    val tabs by mainViewModel.tabs.collectAsState()
    // The value is remembered across recompositions and seeded from currentTab. Only the collector
    // below changes it afterwards.
    val selectedTab = remember { mutableStateOf(mainViewModel.currentTab) }

    // The key never changes, so collection starts once when the bar enters composition and is
    // cancelled when it leaves. The emitted index is ignored and currentTab is read instead.
    LaunchedEffect(true) {
        mainViewModel.selectedIndex.collect { _ ->
            selectedTab.value = mainViewModel.currentTab
        }
    }

    // 系统导航栏安全区（Android 15+ 支持）
    val bottomInset = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
        // This is the bottom padding of the system bars, such as the gesture or button navigation
        // area.
        WindowInsets.systemBars.asPaddingValues().calculateBottomPadding()
    } else {
        // On older versions no inset is read, so the bar adds a fixed margin.
        15.dp
    }

    // The tab row takes weight 1f, filling the width left after the fixed-size settings button.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(ThemeColors.getSurfaceColor(context))
            .padding(top = 15.dp, bottom = bottomInset),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 导航项区域
        Row(
            modifier = Modifier
                .weight(1f)
                .padding(start = ThemeDimens.navStartPadding()),
            horizontalArrangement = if (tabs.size >= 5) Arrangement.SpaceBetween else Arrangement.SpaceAround,
            verticalAlignment = Alignment.Top
        ) {
            // The list index, not the tab id, is passed to setSelectedIndex, so the order of tabs
            // must match the order the view model expects.
            tabs.forEachIndexed { index, item ->
                Column(
                    modifier = Modifier
                        .scale(if (selectedTab.value == item.id) 1.15f else 1f)
                        .clickableNoRipple { mainViewModel.setSelectedIndex(index) },
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The selected tab uses the outline color and the others light gray. The icon
                    // and label share one color.
                    val tintImage = if (selectedTab.value == item.id)
                        ThemeColors.getOutlineColor(context) else Color.LightGray

                    // The icon's resource choice reads mainViewModel.currentTab directly, while
                    // the tint and scale use selectedTab.
                    Icon(
                        imageVector = ImageVector.vectorResource(
                            if (mainViewModel.currentTab == item.id) item.selectedIconResId else item.unselectedIconResId
                        ),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = tintImage
                    )
                    Text(
                        text = item.label,
                        color = tintImage,
                        fontSize = ThemeDimens.navLabelFontSize()
                    )
                }
            }
        }

        // 固定在最右侧的设置按钮
        IconButton(
            onClick = {
                val intent = Intent(context, CustomMainNavBarActivity::class.java)
                context.startActivity(intent)
            },
            modifier = Modifier.size(ThemeDimens.navButtonSize()),
        ) {
            // The settings icon is tinted with the outline color from LocalContext.current, the
            // same composition context used above.
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_setting),
                contentDescription = null,
                modifier = Modifier.size(25.dp),
                tint = ThemeColors.getOutlineColor(LocalContext.current)
            )
        }
    }
}
