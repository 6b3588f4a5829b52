/*
 * Makes a clickable modifier with no press indication, whose clicks pass through a
 * ThrottledClickAction built from the stored callback.
 */
package app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

class NoRippleClickModifier(private val onClick: () -> Unit) {

    @Composable
    fun applyNoRippleClick(modifier: Modifier): Modifier {
        // Both values are remembered, so the timestamp state, which starts at zero, and the
        // interaction source outlive recompositions.
        val lastClick = remember { mutableLongStateOf(0L) }
        val interactionSource = remember { MutableInteractionSource() }
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = ThrottledClickAction(lastClick, onClick)
        )
    }
}
