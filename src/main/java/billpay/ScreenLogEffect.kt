package billpay

import androidx.compose.runtime.State
import com.zentano.cma.core.util.CMAAnalytics
import kotlinx.coroutines.delay

/**
 * Logs the screen view in CMAAnalytics, waits 200ms, and updates the
 * payment source. Only runs when the auto-pay signup flow is enabled.
 */
internal class ScreenLogEffect(
    private val viewModel: AutoPayViewModel,
    private val autoPayStatus: Boolean,
    private val paperBillStatus: Boolean,
    private val sliderState: State<String>,
) {

    suspend operator fun invoke() {
        // Reads the flag's current value, not the value that started the effect.
        if (viewModel.getAutoPayStatusFlow().value) {
            val screenName = viewModel.getConfirmationScreenName(sliderState.value, autoPayStatus, paperBillStatus)
            CMAAnalytics.logScreen(screenName)
            // If the flag changes during this delay, the effect is cancelled and setPaymentSource
            // is skipped.
            delay(200)
            viewModel.setSource(screenName)
        }
    }
}
