/*
 * Builds a payment method item from the request, saves it through the shared view model, sets up
 * autopay only in the make-payment flow, then clears processing and sends results on two channels.
 */
package billpay

import app.restart.TroubleShootSharedViewModel
import app.ui.ApiResult
import com.zentano.cma.core.data.local.model.maui.create_payment_method.PayMethodsCardRequest

class SavePaymentMethodCoroutine(private val addCardInfoViewModel: AddCardInfoViewModel, private val request: PayMethodsCardRequest?, private val troubleShootSharedViewModel: TroubleShootSharedViewModel) {
    suspend fun run(){

        // A null request or a null nickname becomes an empty nickname.
        val nickname = request?.paymentNickname ?: ""
        val item = AddCardInfoViewModel.buildPaymentMethodItemStatic(addCardInfoViewModel,request, nickname, true)
        troubleShootSharedViewModel.savePayMethodLocal(item)
        if (addCardInfoViewModel.isMakePaymentFlow) {
            AddCardInfoViewModel.setupAutoPay(addCardInfoViewModel, item)
        }

        addCardInfoViewModel.processing = false
        addCardInfoViewModel.eventChannel.send(ApiResult.TimedOut)
        addCardInfoViewModel.dueDateChannel.send(ApiResult.Cancelled)
    }


}
