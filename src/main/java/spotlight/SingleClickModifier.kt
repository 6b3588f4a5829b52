package spotlight

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

// Clickable without ripple that ignores further clicks within one second of the last one
inline fun Modifier.singleClick(crossinline onClick: () -> Unit): Modifier = composed {
    // Starts at zero, so the first click always passes. The value is kept per element by remember
    // inside composed.
    var lastClickTime by remember { mutableLongStateOf(0L) }
    val interactionSource = remember { MutableInteractionSource() }

    clickable(
        interactionSource = interactionSource,
        indication = null, // Disable ripple
    ) {
        val now = System.currentTimeMillis()
        // Strictly greater, so a tap exactly 1000 ms later is still dropped. If the wall clock
        // moves backwards, taps stay blocked until it catches up.
        if (now - lastClickTime > 1000L) { // 1 second delay
            lastClickTime = now
            onClick()
        }
    }
}
