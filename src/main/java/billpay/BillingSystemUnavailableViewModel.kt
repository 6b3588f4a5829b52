package billpay

import com.zentano.cma.core.presentation.BaseViewModel

/**
 * Holds no state; the screen uses only its viewModelScope for back navigation.
 */
class BillingSystemUnavailableViewModel : BaseViewModel() {
}
