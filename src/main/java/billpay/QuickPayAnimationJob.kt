/*
 * Waits 500 ms, clears the quick pay animation flag, shows my-account and the view, then after 400
 * ms marks payment in progress.
 */
package billpay

import androidx.compose.runtime.MutableState
import com.zentano.cma.core.data.local.AppState
import kotlinx.coroutines.delay

suspend fun quickPayAnimation(viewModel: QuickPayViewModel, visible: MutableState<Boolean>){

    delay(500)
    AppState.isQuickPayAnimation = false
    AppState.isMyAccountVisible = true
    visible.value = true
    delay(400)
    viewModel.setPaymentInProgress(true)

}
