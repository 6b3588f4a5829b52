package app.ui.template

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * Holds no timing state itself; the last-click timestamp lives in composition via remember.
 */
class SingleClickModifier(
    private val onClick: () -> Unit
) {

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
                onClick = onClick
            )
        )
    }
}
