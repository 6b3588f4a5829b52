package com.zentano.cma.core.util

import com.zentano.cma.core.data.local.AppState
import kotlinx.coroutines.delay

internal suspend fun updateBillingRefresh() {
    // Cancelling during this wait leaves chatWindowOpen unchanged.
    delay(200L)
    AppState.chatWindowOpen = true
}
