package appointment.reschedule

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.s_2
import androidx.lifecycle.v_2

private class LifecycleObserverDisposable(
    private val lifecycleOwner: v_2,
    private val observer: s_2,
) : DisposableEffectResult {
    /**
     * Runs when the effect leaves composition or restarts, passing the observer given at
     * construction.
     */
    override fun dispose() {
        lifecycleOwner.lifecycle.d(observer)
    }
}
