/*
 * Builds a clickable modifier with no indication whose clicks go through ThrottledClickAction. The
 * timestamp and interaction source are cached in the composer, so both persist across
 * recompositions and keep the one-second window intact. The work sits inside a replaceable group,
 * with optional tracing.
 */
package app.extenders

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.cache
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

class ThrottledClickModifier(
    private val enabled: Boolean,
    private val callback: Function1<*, *>,
) : (Modifier, Composer, Int) -> Modifier {
    override fun invoke(
        modifier: Modifier,
        composer: Composer,
        changed: Int,
    ): Modifier = createNoRippleModifier(modifier, composer, changed)

    fun createNoRippleModifier(
        modifier: Modifier,
        composer: Composer,
        changed: Int,
    ): Modifier {
        composer.startReplaceGroup(1431144795)
        if (isTraceInProgress()) {
            // Tracing starts only when a trace is in progress, and the matching end below checks
            // the same condition.
            traceEventStart(
                1431144795,
                changed,
                -1,
                "com.zentano.cma.core.presentation.components.noRippleClickable.<anonymous> (ModifierExtension.kt:23)",
            )
        }
        val timestamp =
            composer.cache(false) {
                // Starting at 0 lets the first click through, because the current time is far more
                // than 1000 ms past it.
                mutableLongStateOf(0L)
            }
        val interactionSource =
            composer.cache(false) {
                MutableInteractionSource()
            }
        // A fresh action is built on each call, but it reads and writes the cached timestamp, so
        // throttling holds across recompositions.
        val result =
            modifier.clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = ThrottledClickAction(timestamp, callback),
            )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        // This closes the group opened by startReplaceGroup, so the two calls must stay paired on
        // every path.
        composer.endReplaceGroup()
        return result
    }
}
