/*
 * Gives subclasses three coroutine scopes on the main, IO and default dispatchers, each with a
 * SupervisorJob so one failed child does not cancel its siblings. Subclasses reach them only
 * through the protected getters. onCleared cancels all three before calling super, stopping any
 * work still running when the ViewModel is cleared.
 */
package com.zentano.cma.core.presentation

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import androidx.lifecycle.DefaultLifecycleObserver

open class ScopedViewModel(application: Application) : AndroidViewModel(application), DefaultLifecycleObserver {

    private val uiScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val defaultScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    override fun onCleared() {
        uiScope.cancel()
        ioScope.cancel()
        defaultScope.cancel()
        super.onCleared()
    }

    protected fun getDefaultScope() : CoroutineScope{
        return defaultScope
    }

    protected fun getUiScope() : CoroutineScope {
        return uiScope
    }

    protected fun getIoScope() : CoroutineScope {
        return ioScope
    }
}
