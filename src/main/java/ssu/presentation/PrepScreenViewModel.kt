/*
 * A Hilt view model that holds prep-screen content as Compose State. It stays null until
 * loadPrepContent runs; that call then reads the repository synchronously on the caller's thread
 * and publishes the result.
 */
package ssu.presentation

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.zentano.cma.feature_ssu.data.local.PrepRepository
import com.zentano.cma.feature_ssu.data.local.PrepScreenData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class PrepScreenViewModel @Inject constructor(
    private val application: Application,
    private val prepRepository: PrepRepository
) : ViewModel() {
    /**
     * Null means not loaded yet; a later loadPrepContent call replaces the value.
     */
    private val _prepContentState = mutableStateOf<PrepScreenData?>(null)
    val prepContentState: State<PrepScreenData?> = _prepContentState

    fun loadPrepContent() {
        val content = prepRepository.loadPrepScreenContent()
        _prepContentState.value = content
    }
}
