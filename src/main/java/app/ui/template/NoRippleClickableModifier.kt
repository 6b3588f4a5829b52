/*
 * Wraps a Modifier in a clickable with no indication that forwards at most one click per second.
 * It comes in two forms: a class whose composable invoke hands the check to DebouncedClickAction,
 * and a composed extension that does the same check inline. Each form keeps its last-click time in
 * remembered state, so the window lasts across recomposition and is separate for each call site.
 */
package app.ui.template

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.composed

/**
 * Clickable modifier without ripple indication; clicks are debounced.
 */
internal class NoRippleClickableModifier(
    private val enabled: Boolean,
    private val onClick: () -> Unit,
) {
    @Composable
    fun invoke(composed: Modifier): Modifier {
        val lastClick = remember { mutableLongStateOf(0L) }
        val interactionSource = remember { MutableInteractionSource() }

        return composed.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = DebouncedClickAction(lastClick, onClick)
        )
    }
}

// Define a custom noRippleClickable modifier; clicks within one second of the last one are ignored
fun Modifier.noRippleClickable(
    enabled: Boolean = true,
    onClick: () -> Unit
): Modifier = composed {
    // Starting at zero lets the first click pass; a click at 5000 ms then blocks taps up to and
    // including 6000 ms.
    var lastClick by remember { mutableLongStateOf(0L) }

    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        enabled = enabled,
        onClick = {
            val currentTime = System.currentTimeMillis()

            if (currentTime - lastClick > 1000) {
                lastClick = currentTime
                onClick.invoke()
            }

        }
    )
}
