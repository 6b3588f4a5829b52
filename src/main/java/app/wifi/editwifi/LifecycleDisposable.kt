/*
 * Returned from EditWifiScreen's DisposableEffect; its dispose calls onScreenDisposed with the
 * context, then removes the ON_STOP observer from the owner's lifecycle.
 */
package app.wifi.editwifi

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.util.onScreenDisposed

class LifecycleDisposable (
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        onScreenDisposed(context)
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
