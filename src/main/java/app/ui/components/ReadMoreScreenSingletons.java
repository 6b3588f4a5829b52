package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import ssu.presentation.HelpConnectingTheCoaxCableKt;
import ssu.presentation.HelpFindingCoaxOutletKt;
import ssu.presentation.HelpFindingPlaceForGatewayKt;

/**
 * Three composable lambdas are built once at class load and reused, so recomposition sees each one
 * as unchanged.
 */
public final class ReadMoreScreenSingletons {
    public static final ReadMoreScreenSingletons INSTANCE = new ReadMoreScreenSingletons();
    /**
     * Field order (1, 3, 2) does not matter; each getter returns its lambda by name. Lambda 1
     * shows coax outlet help, 2 shows coax cable help and 3 shows gateway placement help.
     */
    private static Function2 readMoreLambda1 = ComposableLambdaKt.composableLambdaInstance(-1005335323, false,
            (Function2) (composer, changed) -> readMoreContent1((Composer) composer, (Integer) changed));
    private static Function2 readMoreLambda3 = ComposableLambdaKt.composableLambdaInstance(-823602074, false,
            (Function2) (composer, changed) -> readMoreContent3((Composer) composer, (Integer) changed));
    private static Function2 readMoreLambda2 = ComposableLambdaKt.composableLambdaInstance(-641868825, false,
            (Function2) (composer, changed) -> readMoreContent2((Composer) composer, (Integer) changed));
    
    public final Function2 getReadMoreLambda1() {
        return readMoreLambda1;
    }
    
    public final Function2 getReadMoreLambda2() {
        return readMoreLambda2;
    }
    
    public final Function2 getReadMoreLambda3() {
        return readMoreLambda3;
    }
    
    private static final Unit readMoreContent1(Composer composer, int changed) {
        // Runs unless the low two bits equal 2 (unchanged, not forced) and the composer can skip.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1005335323, changed, -1,
                        "com.example.app.core.presentation.components.ComposableSingletons$ReadMoreScreenKt.lambda$-1005335323.<anonymous> (ReadMoreScreen.kt:40)");
            }
            // Passing 0 reports no parameter state, so the child decides for itself whether to
            // skip.
            HelpFindingCoaxOutletKt.HelpFindingCoaxOutlet(composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
    
    private static final Unit readMoreContent2(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-641868825, changed, -1,
                        "com.example.app.core.presentation.components.ComposableSingletons$ReadMoreScreenKt.lambda$-641868825.<anonymous> (ReadMoreScreen.kt:48)");
            }
            // Lambda 2 is keyed -641868825, which matches its trace event.
            HelpConnectingTheCoaxCableKt.HelpConnectingTheCoaxCable(composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
    
    private static final Unit readMoreContent3(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-823602074, changed, -1,
                        "com.example.app.core.presentation.components.ComposableSingletons$ReadMoreScreenKt.lambda$-823602074.<anonymous> (ReadMoreScreen.kt:44)");
            }
            // Lambda 3 is keyed -823602074, which matches its trace event.
            HelpFindingPlaceForGatewayKt.HelpFindingPlaceForGateway(composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
