/*
 * Clears the shared animate-close visibility flag, suspends 200 milliseconds, then navigates to
 * the home route, so it must run in a coroutine.
 */
package billpay

import app.navigation.NavRoute.MyBillHomeScreenToHomeScreen
import com.zentano.cma.core.data.local.HomeAnimateState
import kotlinx.coroutines.delay

class AnimateCloseDelay(private val onNavigate: (String) -> Unit) {
    suspend fun run() {
        HomeAnimateState.isAnimateCloseVisible = false
        delay(200L)
        onNavigate(MyBillHomeScreenToHomeScreen.route)
    }
}
