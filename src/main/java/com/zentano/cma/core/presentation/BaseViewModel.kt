package com.zentano.cma.core.presentation

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * Base of the bill-pay view models. A screen adds it as a lifecycle observer, so the subclasses
 * reload on onStart/onResume. Background work runs in an IO scope on a SupervisorJob, cancelled
 * when the view model is cleared; subclasses reach it as scope(), coroutineScope or baseScope.
 */
open class BaseViewModel : ViewModel(), DefaultLifecycleObserver {

    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun scope(): CoroutineScope = ioScope

    protected val coroutineScope: CoroutineScope
        get() = ioScope

    protected val baseScope: CoroutineScope
        get() = ioScope

    protected val uiScope: CoroutineScope
        get() = viewModelScope

    override fun onCleared() {
        ioScope.cancel()
        super.onCleared()
    }
}
