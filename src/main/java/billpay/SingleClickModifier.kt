package billpay

import androidx.activity.OnBackPressedDispatcher
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * Modifier extension for single click functionality.
 * Prevents rapid successive clicks with a time-based throttling mechanism. Built either on a back
 * dispatcher (a click goes back) or on a navigation callback (a click navigates).
 */
class SingleClickModifier private constructor(
    private val dispatcher: OnBackPressedDispatcher?,
    private val onNavigate: (String) -> Unit
) {
    constructor(dispatcher: OnBackPressedDispatcher?) : this(dispatcher, {})

    constructor(onNavigate: (String) -> Unit) : this(null, onNavigate)

    @Composable
    fun singleClickModifier(modifier: Modifier): Modifier {
        val timestamp = remember { mutableLongStateOf(0L) }
        val interactionSource = remember { MutableInteractionSource() }
        // The modifier takes no enabled flag, so it is always clickable. With a null dispatcher, a
        // click only updates the timestamp.
        return modifier.clickable(interactionSource = interactionSource, indication = null, onClick = {
            val now = System.currentTimeMillis()
            if (now - timestamp.longValue > 1000L) { timestamp.longValue = now; dispatcher?.onBackPressed() }
        })
    }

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
