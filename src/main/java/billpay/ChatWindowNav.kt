/*
 * Marks the chat window closed by clearing the shared AppState flag.
 */
package billpay

import androidx.navigation.NavHostController
import com.zentano.cma.core.data.local.AppState

fun closeChatWindow(navController: NavHostController) {
    AppState.isChatWindowOpen = false
}
