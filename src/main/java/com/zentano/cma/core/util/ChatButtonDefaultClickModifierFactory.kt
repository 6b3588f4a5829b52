/*
 * Builds a ripple-free clickable Modifier that forwards debounced clicks to chatButtonOnClick with
 * the stored chat settings. Unlike ChatButtonClickModifierFactory, it passes only a single
 * trailing false. invoke must be called from composition so the last-click time and interaction
 * source survive recomposition.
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

class ChatButtonDefaultClickModifierFactory(
    private val viewModel: ChatButtonViewModel,
    private val context: Context,
    private val chatIntent: String,
    private val chatAction: (() -> Unit)?,
    private val routeName: String,
    private val onNavigateTo: (String) -> Unit,
) {

    @Composable
    fun invoke(composed: Modifier): Modifier {
        val latest = remember { mutableLongStateOf(0L) }
        val interactionSource = remember { MutableInteractionSource() }
        return composed.clickable(
            interactionSource = interactionSource,
            indication = null
        ) {
            // Ignores clicks within one second of the last handled click.
            val currentTime = System.currentTimeMillis()
            if ((currentTime - latest.longValue) > 1000L) {
                // The time is stored before the call, so a click still starts a new one-second
                // window even if chatButtonOnClick throws.
                latest.longValue = currentTime
                chatButtonOnClick(
                    viewModel,
                    context,
                    chatIntent,
                    chatAction ?: {},
                    routeName,
                    onNavigateTo,
                    false
                )
                Timber.tag("textAction 2").i("on click action")
            }
        }
    }
}
