/*
 * Suspends for half a second, then sets promptVisible to true. If the coroutine is cancelled
 * during the delay, the flag stays unchanged.
 */
package billpay

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class DelayedFlagSetter(
    private val promptVisible: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        delay(500) // Delay set to 500 milliseconds
        promptVisible.value = true
    }
}
