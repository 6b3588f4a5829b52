/*
 * Builds a Compose Modifier that makes an element clickable without a visual indication and sends
 * debounced clicks to chatButtonOnClick with the factory's stored chat settings. invoke must run
 * inside composition, because the last-click time and interaction source are remembered across
 * recompositions. Ends the call with the flags true and false.
 */
package com.zentano.cma.core.util

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.chat.button.ChatButtonViewModel
import timber.log.Timber

class ChatButtonClickModifierFactory(
    private val viewModel: ChatButtonViewModel,
    private val context: Context,
    private val chatIntent: String,
    private val chatAction: (() -> Unit)?,
    private val routeName: String,
    private val onNavigateTo: (String) -> Unit,
) {

    @Composable
    fun invoke(composed: Modifier): Modifier {
        // Starting at 0 means the first click always passes the one-second check.
        val latest = remember { mutableLongStateOf(0L) }
        val interactionSource = remember { MutableInteractionSource() }
        return composed.clickable(
            interactionSource = interactionSource,
            indication = null
        ) {
            // Ignores clicks within one second of the last handled click.
            val currentTime = System.currentTimeMillis()
            // The comparison is strict: with the last click at 5000, a click at 6000 is dropped
            // and one at 6001 is handled.
            if ((currentTime - latest.longValue) > 1000L) {
                latest.longValue = currentTime
                // A null chatAction is replaced by an empty lambda.
                chatButtonOnClick(
                    viewModel,
                    context,
                    chatIntent,
                    chatAction ?: {},
                    routeName,
                    onNavigateTo,
                    true,
                    false
                )
                Timber.tag("textAction 2").i("on click action")
            }
        }
    }
}
