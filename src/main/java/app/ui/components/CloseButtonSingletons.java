package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Both lambdas are built once at class load and reused, so recomposition treats them as unchanged.
 * Each key also tags its own trace event.
 */
public final class CloseButtonSingletons {
    public static final CloseButtonSingletons INSTANCE = new CloseButtonSingletons();
    private static Function2 closeButtonLambda1 = ComposableLambdaKt.composableLambdaInstance(316200498, false,
            (Function2) (composer, changed) -> closeButtonContent1((Composer) composer, (Integer) changed));
    private static Function2 closeButtonLambda2 = ComposableLambdaKt.composableLambdaInstance(-327986046, false,
            (Function2) (composer, changed) -> closeButtonContent2((Composer) composer, (Integer) changed));
    
    public final Function2 getCloseButtonLambda1() {
        return closeButtonLambda1;
    }
    
    public final Function2 getCloseButtonLambda2() {
        return closeButtonLambda2;
    }
    
    private static final Unit closeButtonContent1(Composer composer, int changed) {
        // Runs unless the low two bits equal 2 (unchanged, not forced) and the composer can skip.
        // Skipping leaves the previous output in place.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(316200498, changed, -1,
                        "com.example.app.core.presentation.components.ComposableSingletons$CloseButtonKt.lambda$316200498.<anonymous> (CloseButton.kt:68)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
    
    private static final Unit closeButtonContent2(Composer composer, int changed) {
        // Uses the same skip rule as closeButtonContent1, with its own key.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-327986046, changed, -1,
                        "com.example.app.core.presentation.components.ComposableSingletons$CloseButtonKt.lambda$-327986046.<anonymous> (CloseButton.kt:166)");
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
