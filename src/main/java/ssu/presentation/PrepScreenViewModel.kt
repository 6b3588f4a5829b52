package ssu.presentation

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.zentano.cma.feature_ssu.data.local.PrepRepository

class PrepScreenViewModel(
    private val application: Application,
    private val prepRepository: PrepRepository
) : ViewModel() {
    /**
     * Stays null until loadPrepContent runs, so readers must handle missing content.
     */
    private val _prepContentState = mutableStateOf<PrepContent?>(null)
    val prepContentState: State<PrepContent?> = _prepContentState

    /**
     * Runs on the caller's thread, and each call replaces the state.
     */
    fun loadPrepContent() {
        val content = prepRepository.loadPrepScreenContent()
        _prepContentState.value = content
    }
}
