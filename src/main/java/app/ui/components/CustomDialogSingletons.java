package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The lambda is built once at class load and reused, so recomposition sees the same instance each
 * time.
 */
public final class CustomDialogSingletons {
    public static final CustomDialogSingletons INSTANCE = new CustomDialogSingletons();
    private static Function2 dialogLambda = ComposableLambdaKt.composableLambdaInstance(-1383478116, false,
            (Function2) (composer, changed) -> dialogContent((Composer) composer, (Integer) changed));
    
    public final Function2 getDialogLambda() {
        return dialogLambda;
    }
    
    private static final Unit dialogContent(Composer composer, int changed) {
        // Runs unless the low two bits equal 2 (unchanged, not forced) and the composer can skip.
        // Otherwise the previous output is kept.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1383478116, changed, -1,
                        "com.example.app.core.presentation.components.ComposableSingletons$ExampleCustomDialogKt.lambda$-1383478116.<anonymous> (ExampleCustomDialog.kt:42)");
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
