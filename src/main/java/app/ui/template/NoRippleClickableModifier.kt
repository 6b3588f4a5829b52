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
internal class NoRippleClickableModifier(
    private val enabled: Boolean,
    private val onClick: () -> Unit,
) {
    @Composable
    fun invoke(composed: Modifier): Modifier {
        // Remembered so the last-click time survives recomposition; 0 lets the first click
        // through.
        val lastClick = remember { mutableLongStateOf(0L) }
        val interactionSource = remember { MutableInteractionSource() }

        // indication = null removes the ripple; a new action each recomposition still shares
        // lastClick.
        return composed.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = DebouncedClickAction(lastClick, onClick)
        )
    }
}
