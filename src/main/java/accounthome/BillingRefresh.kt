package accounthome

import androidx.navigation.NavHostController
import com.zentano.cma.core.data.local.AppState

/**
 * Marks the chat window closed. The flag goes on both entries because either may read it, and a
 * missing entry is skipped.
 */
fun refreshBillingState(navController: NavHostController) {
    AppState.isChatWindowOpen = false
    // Notify previous back stack entry via savedStateHandle
    val previousBackStackEntry = navController.previousBackStackEntry
    previousBackStackEntry?.savedStateHandle?.set("BILLING_REFRESH", true)
    // Notify the current back stack entry as well
    val currentBackStackEntry = navController.currentBackStackEntry
    currentBackStackEntry?.savedStateHandle?.set("BILLING_REFRESH", true)
}
