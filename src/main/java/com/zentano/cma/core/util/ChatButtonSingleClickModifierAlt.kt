/*
 * Ripple-free clickable that routes taps to ChatButtonSingleClickActionAlt, the variant that
 * starts the chat flow without writing a log line.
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

internal fun Modifier.chatButtonSingleClickModifierAlt(
    viewModel: ChatButtonViewModel,
    context: Context,
    chatIntent: String,
    chatAction: () -> Unit,
    routeName: String,
    onNavigateTo: (String) -> Unit
): Modifier = composed {

    // Starts at 0, so the first tap is accepted. Because it is remembered in composed, it outlives
    // the new action object created on each recomposition.
    val latest = remember { mutableLongStateOf(0L) }
    val interactionSource = remember { MutableInteractionSource() }

    val onClick = ChatButtonSingleClickActionAlt(
        latest = latest,
        viewModel = viewModel,
        context = context,
        chatIntent = chatIntent,
        chatAction = chatAction,
        routeName = routeName,
        onNavigateTo = onNavigateTo
    )

    // Taps reach the action through this lambda, which calls its invoke.
    this.clickable(
        interactionSource = interactionSource,
        indication = null
    ) { onClick() }
}
