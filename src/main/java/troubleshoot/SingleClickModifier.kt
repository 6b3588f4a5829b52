/*
 * Builds a clickable modifier with no indication whose action drops repeated clicks, using a
 * remembered timestamp that the action reads and updates before it calls the callback.
 */
package troubleshoot

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

internal class SingleClickModifier(
    private val onClick: () -> Unit
) {

    private class ThrottledClickAction(
        private val timestamp: MutableLongState,
        private val action: () -> Unit
    ) : () -> Unit {
        override fun invoke() {
            val now = System.currentTimeMillis()
            // Ignores clicks that come within a second of the last accepted one
            if (now - timestamp.longValue > 1000L) {
                // Reached only when strictly more than 1000 ms have passed: after a click accepted
                // at 5000 ms, a click at 6000 ms is dropped and one at 6001 ms runs.
                timestamp.longValue = now
                action()
            }
        }

    }
    @Composable
    fun invoke(
        modifier: Modifier
    ): Modifier {
        // Starting at 0 lets the first click pass. Because the timestamp is remembered, the
        // throttle holds across recompositions even though each one builds a new action object.
        val lastClickTime = remember { mutableLongStateOf(0L) }
        val interactionSource = remember { MutableInteractionSource() }
        val result = modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = true,
            onClick = ThrottledClickAction(lastClickTime, onClick)
        )
        return result
    }

}
