/*
 * Draws a single tinted vector icon as a composable function object. invoke unpacks the composer
 * and change flags and hands them to render, which either skips the work or emits the icon between
 * optional trace markers.
 */
package app.main;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.res.VectorResources_androidKt;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;

import app.colors.ThemeColors;
import app.colors.AppTheme;

import kotlin.jvm.functions.Function2;

public final class NavBarIcon implements Function2 {
    public static final NavBarIcon INSTANCE = new NavBarIcon();

    public final void render(Composer $composer, int it) {
        // When the low two bits of the change flags are 2 and the composer allows skipping,
        // nothing has changed, so the earlier output is reused.
        if ((it & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(813047558, it, -1, "com.selnoza.supermemory.kotlin.main.ComposableSingletons$MainBottomNavBarKt.lambda-1.<anonymous> (MainBottomNavBar.kt:134)");
            }

            // The icon is sized to the theme icon size and then padded by 4dp inside that box. It
            // has no content description and is tinted with the outline colour for the current
            // context.
            IconKt.Icon_ww6aTOc(
                    VectorResources_androidKt.vectorResource(ImageVector.Companion, 2131231089, $composer, 54), null, PaddingKt.padding_3ABfNKs(SizeKt.size_3ABfNKs(Modifier.Companion, AppTheme.INSTANCE.getIconSize()), Dp.constructor_impl(4)), ThemeColors.INSTANCE.getOutlineColor($composer.consume(AndroidCompositionLocals_androidKt.getLocalContext())), $composer, 48, 0
            );
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }

        }
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        render((Composer)composer,((Number)changed).intValue());
        // Function2 must return an object, and render produces none, so Unit is returned.
        return Unit.INSTANCE;
    }
}
