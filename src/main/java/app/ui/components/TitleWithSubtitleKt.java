package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.text.TextStyle;

import app.theme.Typography;

import kotlin.Unit;

import r1.j_2;

public abstract class TitleWithSubtitleKt {
    
    /**
     * Stacks title above subtitle as styled text, and an empty string emits nothing for that part.
     * Bits 1 and 2 of defaults mark title and subtitle as omitted.
     */
    public static final void titleWithSubtitle(String title, String subtitle, Composer composer, int changed, int defaults) {
        int dirty = changed;
        Composer restartComposer = composer.startRestartGroup(-2000823594);
        // Bit 1 of defaults: title was omitted by the caller
        int titleDefault = defaults & 1;
        String currentTitle;
        if (titleDefault != 0) {
            // 6 sets title's slot (bits 1-2) to static, so an omitted title is never compared with
            // changed().
            dirty = changed | 6;
            currentTitle = title;
        } else if ((changed & 6) == 0) {
            currentTitle = title;
            dirty = (restartComposer.changed(title) ? 4 : 2) | changed;
        } else {
            currentTitle = title;
        }
        // Bit 2 of defaults: subtitle was omitted by the caller
        int subtitleDefault = defaults & 2;
        String currentSubtitle;
        if (subtitleDefault != 0) {
            // 0x30 does the same for subtitle's slot at bits 4-5. In the changed() branch, 32
            // means different and 16 unchanged.
            dirty |= 0x30;
            currentSubtitle = subtitle;
        } else if ((changed & 0x30) == 0) {
            currentSubtitle = subtitle;
            dirty |= restartComposer.changed(subtitle) ? 32 : 16;
        } else {
            currentSubtitle = subtitle;
        }
        // 0x13 keeps bit 0 and both "unchanged" bits. 18 (2 | 16) means neither argument changed
        // and nothing forces a run, so the group may skip.
        if (restartComposer.shouldExecute((dirty & 0x13) != 18, dirty & 1)) {
            // Defaults are applied only after the skip check, so a skipped call never reads them.
            if (titleDefault != 0) {
                currentTitle = "";
            }
            if (subtitleDefault != 0) {
                currentSubtitle = "";
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2000823594, dirty, -1,
                        "com.example.app.core.presentation.components.TitleWithSubTitle (TitleWithSubtitleTemplate.kt:16)");
            }
            if (currentTitle.length() > 0) {
                // Each branch opens its own replace group, so a title switching between empty and
                // non-empty replaces its slot rather than reusing it.
                restartComposer.startReplaceGroup(-979436637);
                TextStyle titleStyle = Typography.INSTANCE.getTitleStyle();
                // Shifting by 3 moves title's state from bits 1-3 to bits 4-6, styledText's
                // second-argument slot; for example, unchanged 2 becomes 16.
                StyledTextKt.styledText(null, currentTitle, 0L, 0, null, j_2.b.d(), 0, false, 0, null, titleStyle, 0, 0L, restartComposer, dirty << 3 & 0x70, 6, 7133);
            } else {
                restartComposer.startReplaceGroup(-979895220);
            }
            restartComposer.endReplaceGroup();
            if (currentSubtitle.length() > 0) {
                restartComposer.startReplaceGroup(-979253179);
                TextStyle subtitleStyle = Typography.INSTANCE.getSubtitleStyle();
                // Subtitle's state already sits in bits 4-6, so it passes through unshifted.
                StyledTextKt.styledText(null, currentSubtitle, 0L, 0, null, j_2.b.d(), 0, false, 0, null, subtitleStyle, 0, 0L, restartComposer, dirty & 0x70, 6, 7133);
            } else {
                restartComposer.startReplaceGroup(-979895220);
            }
            restartComposer.endReplaceGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartComposer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            String resolvedTitle = currentTitle;
            String resolvedSubtitle = currentSubtitle;
            // Passes the original defaults again, so a restart reapplies them instead of relying
            // on the captured strings.
            scope.updateScope((nextComposer, force) -> titleWithSubtitleContent(resolvedTitle, resolvedSubtitle, changed, defaults, nextComposer, force));
        }
    }
    
    private static final Unit titleWithSubtitleContent(String title, String subtitle, int changed, int defaults, Composer composer, int force) {
        titleWithSubtitle(title, subtitle, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
