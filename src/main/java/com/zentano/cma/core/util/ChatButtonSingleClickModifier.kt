/*
 * Hands each tap on the receiver, shown without a ripple, to ChatButtonSingleClickAction, whose
 * debounce time is remembered here inside composed.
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

internal fun Modifier.chatButtonSingleClickModifier(
    viewModel: ChatButtonViewModel,
    context: Context,
    chatIntent: String,
    chatAction: () -> Unit,
    routeName: String,
    onNavigateTo: (String) -> Unit
): Modifier = composed {

    // Kept per use site and across recompositions, so rebuilding the action below does not reset
    // the one-second window.
    val latest = remember { mutableLongStateOf(0L) }
    // Remembered so the clickable keeps one interaction source instead of getting a new one each
    // recomposition.
    val interactionSource = remember { MutableInteractionSource() }

    val onClick = ChatButtonSingleClickAction(
        latest = latest,
        viewModel = viewModel,
        context = context,
        chatIntent = chatIntent,
        chatAction = chatAction,
        routeName = routeName,
        onNavigateTo = onNavigateTo
    )

    this.clickable(
        interactionSource = interactionSource,
        indication = null
    ) { onClick() }
}
