package billpay

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * Modifier extension for single click functionality.
 * Prevents rapid successive clicks with a time-based throttling mechanism.
 */
class SingleClickModifier(private val onNavigate: (String) -> Unit) {
    
    /**
     * composed, so each use site remembers its own last-click time and interaction source. With
     * null indication, no ripple is shown on click.
     */
    fun Modifier.singleClickModifier(): Modifier = composed {
        val lastClickTime = remember { mutableLongStateOf(0L) }
        val interactionSource = remember { MutableInteractionSource() }

        clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = SingleClickAction(lastClickTime, onNavigate)
        )
    }
}
