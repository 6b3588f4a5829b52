package app.ui.template

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * Debounced clickable modifier without ripple indication.
 * Handled clicks are logged as the top bar back arrow before the callback runs.
 */
internal class SingleClickModifier(
    private val onClick: (() -> Unit)?,
) {
    @Composable
    fun invoke(composed: Modifier): Modifier {
        // Remembered so the debounce window survives recomposition; starting at 0 lets the first
        // click through.
        val lastClick = remember { mutableLongStateOf(0L) }
        val interactionSource = remember { MutableInteractionSource() }

        // No enabled flag: always clickable, even with a null onClick.
        return composed.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = TopBarBackClickAction(lastClick, onClick)
        )
    }

    /**
     * The same guard for a non-null click handler: clicks within a second of the last forwarded one are dropped.
     * Holds no timing state itself; the last-click timestamp lives in composition via remember.
     */
    @Composable
    fun applyClickGuard(
        modifier: Modifier
    ): Modifier {

        // Starting at zero lets the first tap through.
        val lastClick = remember { mutableLongStateOf(0L) }

        val interactionSource = remember { MutableInteractionSource() }

        // indication = null shows no ripple.
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = true,
            onClick = ThrottledClick(
                timestamp = lastClick,
                onClick = onClick ?: {}
            )
        )
    }
}
