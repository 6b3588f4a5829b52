package com.zentano.cma.core.util

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.s_2

internal class ChatButtonDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: s_2,
) : DisposableEffectResult {
    /**
     * Detaches the observer when the effect leaves composition, so it stops receiving lifecycle
     * events.
     */
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
