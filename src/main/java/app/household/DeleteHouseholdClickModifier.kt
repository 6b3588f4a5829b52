package app.household

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/** Clickable modifier without indication that runs [DeleteHouseholdClickAction]; remembers the last click time and the interaction source. */
@Suppress("FunctionName")
internal fun Modifier.DeleteHouseholdClickModifier(
    name: String,
    onClick: () -> Unit
): Modifier = composed {
    // Remembered so the debounce survives recomposition. Starting at 0 lets the first tap through.
    val timestamp = remember { mutableLongStateOf(0L) }
    val interactionSource = remember { MutableInteractionSource() }
    // With indication null, taps show no visual feedback.
    clickable(
        interactionSource = interactionSource,
        indication = null,
        onClick = DeleteHouseholdClickAction(timestamp, name, onClick)
    )
}
