/*
 * Adds a click handler that shows no ripple or other indication and throttles repeated clicks.
 * Because it is built with composed, each element it is applied to keeps its own last-click time
 * and interaction source.
 */
package ssu.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

inline fun Modifier.noRippleClickable(
    enabled: Boolean = true,
    crossinline onClick: () -> Unit,
): Modifier = composed {

    // Holds the time of the last click that was acted on and starts at 0, so the first click
    // always passes the check.
    val lastClick = remember { mutableLongStateOf(0L) }
    val interactionSource = remember { MutableInteractionSource() }

    then(
        Modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = {
                val now = System.currentTimeMillis()
                // Ignore clicks that come within a second of the last handled one
                if (now - lastClick.longValue > 1000L) {
                    lastClick.longValue = now
                    onClick()
                }
            }
        )
    )
}
