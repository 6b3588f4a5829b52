/*
 * Keeps the eoid and maui token for a chat button as Compose state, filled from PreferenceStorage
 * once the lifecycle owner starts. onStart runs observeTokens, which keeps one long-lived
 * collection of the stored maui token running. In a separate one-shot read it takes the stored
 * eoid or, when that is empty, derives it from the current token through BillPayFormatter. The
 * view model also records whether the chat SDK was already set up and writes the app-restart
 * preference.
 */
package app.chat.button

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.billpay.util.BillPayFormatter
import com.dradalin.chatsdk.ASAPP
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.presentation.ScopedViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.logging.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ChatButtonViewModel @Inject constructor(
    application: Application, private val preferenceStorage: PreferenceStorage
) : ScopedViewModel(application) {
    private val logTag = "ChatButtonViewModel"

    private val _eoid = mutableStateOf("")
    val eoid: State<String> = _eoid

    /**
     * Held so each onStart can cancel the previous token collection before starting a new one,
     * leaving at most one collector running.
     */
    private var mauiTokenJob: Job? = null

    private val _mauiToken = mutableStateOf("")
    val mauiToken: State<String> = _mauiToken

    /** Whether the chat SDK was already set up, so that a click only replaces its user. */
    var isAsaapInit = false
        private set

    fun setAsaapInitState(value: Boolean) {
        isAsaapInit = value
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        observeTokens()
    }

    /**
     * Any exception from ASAPP.instance is taken to mean the SDK is unavailable; it is never
     * rethrown.
     */
    fun isAsappAvailable(): Boolean {
        return try {
            ASAPP.instance
            true
        } catch (exception: Exception) {
            false
        }
    }

    private inner class MauiTokenCollector : FlowCollector<String> {
        override suspend fun emit(value: String) {
            storeMauiToken(value)
        }

    }

    fun setAppRestartEnabled(value: Boolean) {
        viewModelScope.launch {
            preferenceStorage.enableAppRestart(value)
        }
    }

    private suspend fun storeMauiToken(value: String) {
        // The token itself is a credential and is kept out of the log.
        Logger.log("mauiToken received")
        _mauiToken.value = value
    }

    private fun observeTokens() {
        mauiTokenJob?.cancel()
        mauiTokenJob = viewModelScope.launch {
            preferenceStorage.mauiToken.collect(MauiTokenCollector())
        }

        // This launch is not tracked by a job, so each onStart reads the eoid again, and first()
        // takes only the value current at that moment.
        viewModelScope.launch {
            val value = preferenceStorage.eoid.first()
            if (value.isNotEmpty()) {
                Logger.log("eoid::$value")
                _eoid.value = value
            } else {
                loadEoidFromMauiToken()
            }
        }
    }

    private fun loadEoidFromMauiToken() {
        viewModelScope.launch {
            // Reads the token once with first(), apart from the running collector, so a later
            // token change does not recompute the eoid.
            val token = preferenceStorage.mauiToken.first()
            _eoid.value = BillPayFormatter.getEoidFromToken(token)
            Logger.log("eoid from maui token::${_eoid.value}")
        }
    }

}
