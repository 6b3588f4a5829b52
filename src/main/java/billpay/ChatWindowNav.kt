package billpay

import A2.H_2
import com.zentano.cma.core.data.local.AppState

/**
 * Clears the shared AppState flag that marks the chat window open.
 */
fun closeChatWindow(navController: H_2) {
    AppState.chatWindowOpen = false
}
