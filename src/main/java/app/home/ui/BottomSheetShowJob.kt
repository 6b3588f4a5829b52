package app.home.ui

import com.zentano.cma.core.data.local.HomeAnimateState
import kotlinx.coroutines.delay

/** Coroutine body for delayed bottom sheet show. */
suspend fun bottomSheetShowJob() {
    delay(500)
    // Both flags are set only if not cancelled during the wait.
    HomeAnimateState.isBottomSheetVisible = true
    HomeAnimateState.showGatewayName = true
}
