/*
 * Waits 300 ms, then navigates and logs; if cancelled during the wait, it skips navigation.
 */
package com.zentano.cma.core.util

import kotlinx.coroutines.delay
import timber.log.Timber

internal suspend fun delayedNavigate(
    onNavigateTo: (String) -> Unit,
    routeName: String,
) {
    delay(300L)
    onNavigateTo(routeName)
    Timber.tag("ChatButton").d("billing chat route $routeName")
}
