/*
 * Serves as a DisposableEffect's result and detaches the observer from the owner's lifecycle when
 * the effect leaves composition or restarts.
 */
package com.zentano.cma.core.util

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleObserver

internal class ChatButtonDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
