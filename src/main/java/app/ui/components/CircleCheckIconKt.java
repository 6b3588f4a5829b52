package app.ui.components;

import E0.E_2;

import J0.d_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;

import app.theme.ColorPalette;

import d0.R0_2;

import e0.a_2;

import kotlin.Unit;

public abstract class CircleCheckIconKt {

    /**
     * Draws a check icon on a filled background chosen by checked. changed carries the caller's
     * per-parameter state bits, and bit 0 forces the body to run.
     */
    public static final void circleCheckIcon(boolean checked, Composer composer, int changed) {
        int dirty = changed;
        Composer restartComposer = composer.startRestartGroup(2039732667);
        // Record whether the checked state differs from the last composition
        if ((changed & 6) == 0) {
            dirty = (restartComposer.changed(checked) ? 4 : 2) | changed;
        }
        // Skips only when dirty's low two bits equal 2, meaning checked was reported unchanged and
        // bit 0 (force) is clear.
        if (restartComposer.shouldExecute((dirty & 3) != 2, dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2039732667, dirty, -1,
                        "com.example.app.core.presentation.components.CircleCheckIcon (CircularCheckIcon.kt:16)");
            }
            d_2 icon = checked ? f0.a_2.a(a_2.a_3.a) : g0.a_2.a(a_2.b_2.a);
            // Checked uses the accent tint on the base background. Unchecked uses the base tint on
            // the inactive background.
            long tint = E_2.o(checked ? ColorPalette.getAccentColor() : ColorPalette.getBaseColor(), 0.8F, 0.0F, 0.0F, 0.0F, 14, null);
            long background = checked ? ColorPalette.getBaseColor() : ColorPalette.getInactiveColor();
            // 48 is 3 << 4, which marks the constant "checkbox" argument in the second slot as
            // static.
            R0_2.d(icon, "checkbox", androidx.compose.foundation.b_2.a(Modifier.Companion, background, P.h_2.f()), tint, restartComposer, 48, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartComposer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            // Re-invokes with the captured checked value. circleCheckIconContent adds bit 0 so the
            // body runs.
            scope.updateScope((nextComposer, force) -> circleCheckIconContent(checked, changed, nextComposer, force));
        }
    }
    
    private static final Unit circleCheckIconContent(boolean checked, int changed, Composer composer, int force) {
        circleCheckIcon(checked, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
