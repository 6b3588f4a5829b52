/*
 * Empty Hilt view model whose scope the screen's back handler launches navigation in.
 */
package billpay

import com.zentano.cma.core.presentation.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class BillingSystemUnavailableViewModel @Inject constructor() : BaseViewModel() {
}
