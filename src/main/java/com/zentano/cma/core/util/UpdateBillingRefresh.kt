package com.zentano.cma.core.util

import com.zentano.cma.core.data.local.AppState
import kotlinx.coroutines.delay

internal suspend fun updateBillingRefresh() {
    // Cancelling during this wait leaves isChatWindowOpen unchanged.
    delay(200L)
    AppState.isChatWindowOpen = true
}
