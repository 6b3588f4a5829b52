/*
 * Wraps a modifier in an indication-free click whose handler is a ThrottledClickModifierAction
 * reading one remembered timestamp. It must run inside a composition, for example from
 * Modifier.composed, because it calls remember.
 */
package spotlight2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

// Clickable without indication that ignores repeated clicks within a second.
class SingleClickModifier(val onClick: () -> Unit) {


    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Starting at 0 lets the first click through, and remember keeps the throttle window
        // across recompositions.
        val lastTimeClickTracker = remember { mutableLongStateOf(0L) }


        val interactionSource = remember { MutableInteractionSource() }
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = ThrottledClickModifierAction(lastTimeClickTracker, onClick)
        )
    }
}
