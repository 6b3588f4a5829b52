/*
 * Clickable wrapper with no ripple that responds only while enabled is true and sends each tap to
 * ChatButtonEnabledClickAction. The debounce time and interaction source are remembered inside
 * composed, so each use site keeps its own across recompositions.
 */
package com.zentano.cma.core.util

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import android.content.Context
import app.chat.button.ChatButtonViewModel

internal fun Modifier.chatButtonEnableModifier(
    enabled: Boolean,
    viewModel: ChatButtonViewModel,
    context: Context,
    chatIntent: String,
    chatAction: () -> Unit,
    routeName: String,
    onNavigateTo: (String) -> Unit
): Modifier = composed {

    val latest = remember { mutableLongStateOf(0L) }
    val interactionSource = remember { MutableInteractionSource() }

    val onClick = ChatButtonEnabledClickAction(
        latest = latest,
        viewModel = viewModel,
        context = context,
        chatIntent = chatIntent,
        chatAction = chatAction,
        routeName = routeName,
        onNavigateTo = onNavigateTo
    )

    // When enabled is false the lambda is never invoked, so disabled taps neither start the chat
    // nor move the debounce time.
    this.clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled =enabled
    ) { onClick() }
}
