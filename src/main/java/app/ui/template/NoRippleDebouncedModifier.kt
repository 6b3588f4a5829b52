/*
 * Builds a clickable with no indication whose clicks pass through NoRippleDebouncedClickAction, so
 * a click is dropped if another was forwarded within the last second.
 */
package app.ui.template

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * Clickable modifier without ripple indication; clicks are debounced.
 */
internal class NoRippleDebouncedModifier(
    private val enabled: Boolean,
    private val onClick: () -> Unit,
) {

    @Composable
    fun invoke(composed: Modifier): Modifier {
        // Remembered so the timestamp persists across recompositions instead of restarting at
        // zero, which would reopen the window.
        val lastClick = remember { mutableLongStateOf(0L) }
        val interactionSource = remember { MutableInteractionSource() }

        return composed.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = NoRippleDebouncedClickAction(lastClick, onClick)
        )
    }
}
