/*
 * Gives a modifier a click handler with no visual indication and routes clicks through
 * ThrottledClickActionAlt, which allows one call per second. The timestamp state and interaction
 * source come from the composer cache and survive recomposition. The body is wrapped in a
 * replaceable group and is traced only when tracing is active.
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

class ThrottledClickModifierAlt(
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
            // This is paired with the traceEventEnd call further down, and both are guarded by the
            // same isTraceInProgress check.
            traceEventStart(
                1431144795,
                changed,
                -1,
                "com.zentano.cma.core.presentation.components.noRippleClickable.<anonymous> (ModifierExtension.kt:23)",
            )
        }
        val timestamp =
            composer.cache(false) {
                // An initial value of 0 means the first click always passes, since the current
                // time is far beyond 1000 ms.
                mutableLongStateOf(0L)
            }
        val interactionSource =
            composer.cache(false) {
                MutableInteractionSource()
            }
        // The action object is new on each call, but it shares the cached timestamp, so the
        // throttle window is not reset by recomposition.
        val result =
            modifier.clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = ThrottledClickActionAlt(timestamp, callback),
            )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        // This ends the group begun at the top, and it must run before returning so the composer's
        // groups stay balanced.
        composer.endReplaceGroup()
        return result
    }
}
