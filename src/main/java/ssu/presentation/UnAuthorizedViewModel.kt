package ssu.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.e_2
import androidx.lifecycle.viewModelScope
import com.zentano.cma.core.util.StringResourcesProvider
import com.zentano.cma.feature_ssu.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unauthorized.UnAuthorizedUseCase

class UnAuthorizedViewModel(
    private val unAuthorizedUseCase: UnAuthorizedUseCase,
    private val stringResourcesProvider: StringResourcesProvider
) : ViewModel(), e_2 {

    /**
     * The message is pushed once, as soon as the view model is created, with no call from the
     * screen.
     */
    init {
        showUnAuthorizedMessage()
    }

    private fun showUnAuthorizedMessage() {
        // The string lookup and the use case both run off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            val unAuthorizedMessage =
                stringResourcesProvider.getString(R.string.error_message_401_unauthorized)
            unAuthorizedUseCase(unAuthorizedMessage)
        }
    }
}
