/*
 * Waits 250 ms, then sets the global slide-from-bottom flag.
 */
package app.devicedetail2

import com.zentano.cma.core.data.local.HomeAnimateState
import kotlinx.coroutines.delay

private suspend fun slideFromBottomDelay() {
    delay(250)
    HomeAnimateState.isSlideFromBottom = true
}
