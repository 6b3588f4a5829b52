/*
 * Adds a ripple-free click handler whose clicks go to ClickTimestampAction, which stores the click
 * time only when over 1000 ms have passed.
 */
package app.home.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

fun Modifier.noRippleClickable(enabled: Boolean): Modifier = composed {
    // Starting at 0 means the first click always passes the 1000 ms check.
    val lastClickTime = remember { mutableLongStateOf(0L) }
    val interactionSource = remember { MutableInteractionSource() }
    
    this.clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        onClick = ClickTimestampAction(lastClickTime)::recordTimestamp
    )
}
