package com.zentano.cma.core.util

import kotlinx.coroutines.delay

internal suspend fun delayedNavigate(
    onNavigateTo: (String) -> Unit,
    routeName: String,
) {
    // Cancelling the coroutine during this wait skips navigation and the log.
    delay(300L)
    onNavigateTo(routeName)
    tf.a_2.a.i("ChatButton").a("billing chat route $routeName")
}
