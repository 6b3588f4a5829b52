package app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/** Click handling without indication that ignores clicks coming within a second of the last accepted one. */
fun Modifier.singleClick(onClick: () -> Unit): Modifier = composed {
    // Starting at 0 lets the first click through.
    val lastClickTime = remember { mutableLongStateOf(0L) }
    val interactionSource = remember { MutableInteractionSource() }

    this.clickable(
        interactionSource = interactionSource,
        indication = null
    ) {
        val currentTime = System.currentTimeMillis()
        // Strictly greater, so a click exactly 1000 ms later is dropped. Rejected clicks don't
        // restart the window.
        if (currentTime - lastClickTime.longValue > 1000) {
            lastClickTime.longValue = currentTime
            onClick()
        }
    }
}
