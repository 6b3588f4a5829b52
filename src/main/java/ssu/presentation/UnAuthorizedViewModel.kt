/*
 * A Hilt view model that, as soon as it is created, resolves the localized 401 message on the IO
 * dispatcher and hands it to UnAuthorizedUseCase. It re-exposes the use case's message StateFlow
 * for the UI to observe.
 */
package ssu.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.viewModelScope
import com.zentano.cma.core.util.StringResourcesProvider
import com.zentano.cma.feature_ssu.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.auth.usecase.UnAuthorizedUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class UnAuthorizedViewModel @Inject constructor(
    private val unAuthorizedUseCase: UnAuthorizedUseCase,
    private val stringResourcesProvider: StringResourcesProvider
) : ViewModel(), DefaultLifecycleObserver {

    /**
     * Kotlin runs initializers in declaration order, so this block runs before unAuthorizedMessage
     * is assigned. The launched coroutine uses the use case directly, not that property.
     */
    init {
        showUnAuthorizedMessage()
    }

    /** The message to show the user when the device's registration was refused (401), else null. */
    val unAuthorizedMessage: StateFlow<String?> = unAuthorizedUseCase.unAuthorizedMessage

    private fun showUnAuthorizedMessage() {
        viewModelScope.launch(Dispatchers.IO) {
            val unAuthorizedMessage =
                stringResourcesProvider.getString(R.string.error_message_401_unauthorized)
            // The resolved string is passed to the use case; the StateFlow is read from the use
            // case's own state.
            unAuthorizedUseCase(unAuthorizedMessage)
        }
    }
}
