package billpay

import app.ui.ApiResult
import com.google.gson.JsonParser
import com.zentano.cma.core.data.local.model.maui.create_payment_method.CreatePayMethodRequest
import com.zentano.cma.core.data.local.model.maui.create_payment_method.Payment
import com.zentano.cma.core.data.local.model.maui.getbillpay.DefaultPayMethod
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ErrorHandler
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_billpay.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The payment error of a failed request: the "code" of the MAUI error body (e.g. "903"), mapped
 * by ErrorHandler.mapPaymentErrorCode. Null when the body carries no code.
 */
internal val Resource<*>.errorType: ErrorHandler.ErrorType?
    get() {
        if (this !is Resource.Error) return null
        val code = runCatching {
            JsonParser.parseString(message.orEmpty()).asJsonObject.get("code")?.asString
        }.getOrNull() ?: return null
        return ErrorHandler.mapPaymentErrorCode(code)
    }

/**
 * Result of a payment with a new payment method: success marks the pay-now state saved and lets
 * the sheet be swiped (Cancelled); a failure opens the payment failure screen (Empty), except for
 * an expired session.
 */
private suspend fun handleNewPaymentResult(resource: Resource<*>, viewModel: BillPayViewModel) {
    if (resource is Resource.Success) {
        CMAAnalytics.logEvent(viewModel.screenName, "new payment method payment Success")
        viewModel.payNowUiState.value = viewModel.payNowUiState.value.copy(isSaveSuccess = true)
        viewModel.pendingEventsMutable.send(ApiResult.Cancelled)
    } else {
        CMAAnalytics.logEvent(viewModel.screenName, "new payment method payment Failed")
        viewModel.payNowUiState.value = viewModel.payNowUiState.value.copy(isLoading = false)
        if (resource.message != "unauthorized_access") {
            resource.errorType?.let { viewModel.setErrorType(it) }
            viewModel.pendingEventsMutable.send(ApiResult.Empty)
        }
    }
}

/** One-time payment from a bank account that is not saved to the account. */
class OneTimeNewBankPaymentHandler(
    private val resource: Resource<*>,
    private val viewModel: BillPayViewModel
) {
    suspend operator fun invoke() = handleNewPaymentResult(resource, viewModel)
}

/** Payment (now, or scheduled when isScheduled) with a new card. */
class NewCardPaymentHandler(
    private val resource: Resource<*>,
    private val isScheduled: Boolean,
    private val viewModel: BillPayViewModel
) {
    suspend operator fun invoke() {
        CMAAnalytics.logEvent(viewModel.screenName, "paymentNewCard isScheduled - $isScheduled")
        handleNewPaymentResult(resource, viewModel)
    }
}

/**
 * Schedules the payment on the account; the result is handled like an immediate payment.
 */
class CreateSchedulePaymentAction(
    private val viewModel: BillPayViewModel,
    private val accountName: String,
    private val payment: Payment
) {
    suspend operator fun invoke() {
        val request = CreatePayMethodRequest(accountName, false, payment)
        viewModel.createPayMethodRequest = request
        val result = viewModel.billPayUseCase.createScheduledPayment(
            request,
            "QUICK PAY LANDING",
            "Create scheduled payment",
            viewModel.stringResourcesProvider.getString(R.string.pending)
        )
        withContext(Dispatchers.Main) {
            CreateImmediatePaymentAction(result, viewModel)()
        }
    }
}

/**
 * Stores one field of the payment being made (amount, date, card, calendar page) in the saved
 * bill payment details, by key.
 */
class InsertBillingDetailsAction(
    private val key: String,
    private val viewModel: BillPayViewModel,
    private val detailItem: Any?
) {
    suspend operator fun invoke() {
        val name = viewModel.billData.name
        val db = viewModel.dbDataStore
        when (key) {
            "entered amount" -> (detailItem as? Number)?.let { db.updateEnteredAmount(it.toDouble(), name) }
                ?: (detailItem as? String)?.toDoubleOrNull()?.let { db.updateEnteredAmount(it, name) }
            "selected date" -> db.updateSelectedDate(detailItem.toString(), name)
            "selected calender page" -> (detailItem as? Int)?.let { db.updateSelectedCalenderPage(it, name) }
            "selected default card" -> (detailItem as? DefaultPayMethod)?.let { db.updateSelectedCard(it, name) }
            else -> CMAAnalytics.logEvent(viewModel.screenName, "insertBillingDetails unknown key - $key")
        }
    }
}
