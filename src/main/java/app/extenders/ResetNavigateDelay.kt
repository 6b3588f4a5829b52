package app.extenders

import androidx.activity.D_2
import com.zentano.cma.core.data.local.HomeAnimateState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ResetNavigateDelay(
    private val callback: D_2?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The flag is cleared before the 300 ms wait; cancelling during the delay skips the callback.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        HomeAnimateState.setNavigateToDetails(false)
        delay(300L)
        callback?.l()
    }
}
