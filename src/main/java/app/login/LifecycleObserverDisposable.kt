package app.login

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.s_2
import androidx.lifecycle.v_2

class LifecycleObserverDisposable(
    private val owner: v_2,
    private val observer: s_2
) : DisposableEffectResult {
    /**
     * Compose calls this when the effect leaves composition or its keys change.
     */
    override fun dispose() {
        owner.lifecycle.d(observer)
    }
}
