/*
 * Renders a switch in Compose by passing to Material3's Switch a set of colours taken from the app
 * palette and the theme's outline colour. XCSwitch runs inside a restart group. It works out which
 * arguments changed, then either re-runs its body or skips to the group end, and finally registers
 * XCSwitchUpdate so that recomposition calls XCSwitch again with the same arguments. A set bit in
 * defaults means the caller left out modifier or enabled, which then fall back to
 * Modifier.Companion and true.
 */
package custom.textfield;

import android.content.Context;

import androidx.compose.material3.SwitchColors;
import androidx.compose.material3.SwitchDefaults;
import androidx.compose.material3.SwitchKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import app.colors.ColorPalette;
import app.colors.ThemeColors;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public abstract class ToggleKt {
    public static final void XCSwitch(final boolean checked, final Function1 onCheckedChange, Modifier modifier, boolean enabled, Composer composer, final int changed, final int defaults) {
        int dirty;
        Modifier currentModifier;
        boolean currentEnabled;
        final Modifier scopeModifier;
        final boolean scopeEnabled;
        Composer composerStartRestartGroup = composer.startRestartGroup(1698030475);
        // Each argument adds a changed-or-unchanged flag to dirty unless the caller already
        // supplied it in changed; for checked, a changed value ORs in 4 and an unchanged one 2.
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (composerStartRestartGroup.changed(checked) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            dirty |= composerStartRestartGroup.changedInstance(onCheckedChange) ? 32 : 16;
        }
        int modifierDefault = defaults & 4;
        if (modifierDefault != 0) {
            dirty |= 384;
            currentModifier = modifier;
        } else {
            currentModifier = modifier;
            if ((changed & 384) == 0) {
                dirty |= composerStartRestartGroup.changed(currentModifier) ? 256 : 128;
            }
        }
        int enabledDefault = defaults & 8;
        if (enabledDefault != 0) {
            dirty |= 3072;
            currentEnabled = enabled;
        } else {
            currentEnabled = enabled;
            if ((changed & 3072) == 0) {
                dirty |= composerStartRestartGroup.changed(currentEnabled) ? 2048 : 1024;
            }
        }
        // Unchanged arguments contribute 2, 16, 128 and 1024, which add up to 1170. Bit 1, which
        // XCSwitchUpdate sets, or any changed argument breaks the match, so the body runs unless
        // all four arguments are unchanged and the composer is skipping.
        if ((dirty & 1171) != 1170 || !composerStartRestartGroup.getSkipping()) {
            Modifier resolvedModifier = modifierDefault != 0 ? Modifier.Companion : currentModifier;
            boolean resolvedEnabled = enabledDefault != 0 ? true : currentEnabled;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1698030475, dirty, -1, "com.selnoza.supermemory.kotlin.common.custom.XCSwitch (Toggles.kt:21)");
            }
            Context context = (Context) composerStartRestartGroup.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            SwitchDefaults switchDefaults = SwitchDefaults.INSTANCE;
            ColorPalette.Companion companion = ColorPalette.Companion;
            long white = companion.getWhite();
            ThemeColors themeColors = ThemeColors.INSTANCE;
            // The checked state uses a white thumb on the theme's outline colour, and the
            // unchecked state a white thumb on gray400 with a transparent border; the other colour
            // slots are left to SwitchDefaults.
            SwitchColors switchColors = switchDefaults.colors_V1nXRL4(white, themeColors.getOutlineColor(context), 0L, 0L, companion.getWhite(), companion.getGray400(), companion.getTransparent(), 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, composerStartRestartGroup, 1794054, SwitchDefaults.$stable << 18, 65420);
            // The flags for checked, onCheckedChange and modifier pass through as they are, while
            // the flags for enabled are shifted three bits to match its later position in Switch's
            // parameter list.
            SwitchKt.Switch(checked, onCheckedChange, resolvedModifier, null, resolvedEnabled, switchColors, null, composerStartRestartGroup, (dirty & 1022) | ((dirty << 3) & 57344), 72);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            scopeModifier = resolvedModifier;
            scopeEnabled = resolvedEnabled;
        } else {
            composerStartRestartGroup.skipToGroupEnd();
            scopeModifier = currentModifier;
            scopeEnabled = currentEnabled;
        }
        ScopeUpdateScope scope = composerStartRestartGroup.endRestartGroup();
        if (scope != null) {
            scope.updateScope((obj, obj2) -> XCSwitchUpdate(checked, onCheckedChange, scopeModifier, scopeEnabled, changed, defaults, (Composer) obj, ((Integer) obj2).intValue()));
        }
    }

    public static final Unit XCSwitchUpdate(boolean checked, Function1 onCheckedChange, Modifier modifier, boolean enabled, int changed, int defaults, Composer composer, int force) {
        // changed | 1 makes the restarted call re-run the body instead of skipping it.
        XCSwitch(checked, onCheckedChange, modifier, enabled, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
