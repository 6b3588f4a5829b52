package feature.streamdetails.ui

import androidx.compose.animation.AnimatedVisibilityScope

/** Singleton composable lambdas for the stream details screen. */
internal object StreamDetailsSingletons {

    /**
     * An empty lambda that renders nothing in its AnimatedVisibilityScope.
     */
    val lambdaComposable: @androidx.compose.runtime.Composable() AnimatedVisibilityScope.() -> Unit = {
    }

}
