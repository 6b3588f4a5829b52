package billpay

import androidx.activity.D_2
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

class SingleClickModifier(private val dispatcher: D_2?) {
    @Composable
    fun singleClickModifier(modifier: Modifier): Modifier {
        val timestamp = remember { mutableLongStateOf(0L) }
        val interactionSource = remember { MutableInteractionSource() }
        // The modifier takes no enabled flag, so it is always clickable. With a null dispatcher, a
        // click only updates the timestamp.
        return modifier.clickable(interactionSource = interactionSource, indication = null, onClick = {
            val now = System.currentTimeMillis()
            if (now - timestamp.longValue > 1000L) { timestamp.longValue = now; dispatcher?.l() }
        })
    }
}
