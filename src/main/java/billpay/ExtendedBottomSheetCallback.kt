package billpay

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import app.ui.components.SnackBarUiState
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * What the choose-payment screen's bottom sheet hands back to the screen: a route to open, or a
 * message for the snack bar (kept in uiState while it shows).
 */
class ExtendedBottomSheetCallback : ViewModel() {

    private var navController: NavController? = null

    private val routeChannel = Channel<String>(Channel.BUFFERED)
    val navigationEvents: Flow<String> = routeChannel.receiveAsFlow()

    private val messageChannel = Channel<String>(Channel.BUFFERED)
    val snackBarMessages: Flow<String> = messageChannel.receiveAsFlow()

    private val _uiState = mutableStateOf(SnackBarUiState())
    val uiState: State<SnackBarUiState> = _uiState

    fun setNavController(controller: NavController) {
        navController = controller
    }

    fun navigate(route: String) {
        viewModelScope.launch { routeChannel.send(route) }
    }

    fun showMessage(message: String) {
        _uiState.value = SnackBarUiState(showMessage = true, message = message)
        viewModelScope.launch { messageChannel.send(message) }
    }
}
