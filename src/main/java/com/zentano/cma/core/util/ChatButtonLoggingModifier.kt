/*
 * Wraps the receiver in a ripple-free clickable that forwards taps to
 * ChatButtonLoggingClickAction. composed gives each use its own remembered time and interaction
 * source, while the action object itself is rebuilt each recomposition around that same state.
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

/**
 * Every argument is passed unchanged into the click action, so a changed argument takes effect on
 * the next recomposition, when the action is rebuilt.
 */
internal fun Modifier.chatButtonLoggingModifier(
    viewModel: ChatButtonViewModel,
    context: Context,
    chatIntent: String,
    chatAction: () -> Unit,
    routeName: String,
    onNavigateTo: (String) -> Unit
): Modifier = composed {

    // Time of the last accepted click
    val latest = remember { mutableLongStateOf(0L) }

    // Interaction source for clickable
    val interactionSource = remember { MutableInteractionSource() }

    // Define the click callback
    val onClick = ChatButtonLoggingClickAction(
        latest = latest,
        viewModel = viewModel,
        context = context,
        chatIntent = chatIntent,
        chatAction = chatAction,
        routeName = routeName,
        onNavigateTo = onNavigateTo
    )

    // Apply the clickable modifier
    this.clickable(
        interactionSource = interactionSource,
        indication = null
    ) { onClick() }
}
