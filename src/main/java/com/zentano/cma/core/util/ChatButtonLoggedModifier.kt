/*
 * Gives the receiver a ripple-free click that forwards each tap to ChatButtonLoggedClickAction,
 * whose one-second debounce reads a time remembered here.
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

internal fun Modifier.chatButtonLoggedModifier(
    viewModel: ChatButtonViewModel,
    context: Context,
    chatIntent: String,
    chatAction: () -> Unit,
    routeName: String,
    onNavigateTo: (String) -> Unit
): Modifier = composed {

    // Remembered inside composed, so each element using this modifier has its own value, and it
    // survives the action being rebuilt on each recomposition.
    val latest = remember { mutableLongStateOf(0L) }
    val interactionSource = remember { MutableInteractionSource() }

    val onClick = ChatButtonLoggedClickAction(
        latest = latest,
        viewModel = viewModel,
        context = context,
        chatIntent = chatIntent,
        chatAction = chatAction,
        routeName = routeName,
        onNavigateTo = onNavigateTo
    )

    // Setting indication to null removes the visual press feedback.
    this.clickable(
        interactionSource = interactionSource,
        indication = null
    ) { onClick() }
}
