package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The lambda is built once at class load, so every caller gets the same instance and recomposition
 * sees it as unchanged.
 */
public final class BottomSheetHeaderSingletons {
    public static final BottomSheetHeaderSingletons INSTANCE = new BottomSheetHeaderSingletons();
    private static Function2 bottomSheetHeaderLambda = ComposableLambdaKt.composableLambdaInstance(1217777810, false,
            (Function2) (composer, changed) -> bottomSheetHeaderContent((Composer) composer, (Integer) changed));
    
    public final Function2 getBottomSheetHeaderLambda() {
        return bottomSheetHeaderLambda;
    }
    
    private static final Unit bottomSheetHeaderContent(Composer composer, int changed) {
        // Runs unless the low two bits equal 2 (unchanged, not forced) and the composer can skip.
        // Skipping keeps the earlier output.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1217777810, changed, -1,
                        "com.example.app.core.presentation.components.ComposableSingletons$BottomSheetHeaderKt.lambda$1217777810.<anonymous> (BottomSheetHeader.kt:22)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
