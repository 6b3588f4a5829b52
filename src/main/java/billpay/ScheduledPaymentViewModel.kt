/*
 * Backs the screen that cancels a scheduled bill payment. setPaymentDetails stores the payment
 * name, amount and type. removeSchedulePayment uses the name to request removal and sends
 * Cancelled or Empty to resultFlow. onEvent turns a TimedOut or Empty result into navigation or
 * failure flags on viewState. refreshBillAccount reloads bill account data, and the review helpers
 * pass screen timing and review prompts to AppReviewManager.
 */
package billpay

import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.auth.usecase.AppReviewManager
import app.navigation.HomeTargets
import app.navigation.NavRoute
import app.ui.ApiResult
import app.ui.ApiState
import app.ui.UiEvent
import billing.BillPayUseCase
import com.zentano.cma.R
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.model.maui.create_payment_method.CreateImmediatePayMethodResponse
import com.zentano.cma.core.data.local.model.maui.create_payment_method.PaymentMethod
import com.zentano.cma.core.presentation.BaseViewModel
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Resource
import com.zentano.cma.core.util.StringResourcesProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ScheduledPaymentViewModel @Inject constructor(
    private val billPayUseCase: BillPayUseCase,
    private val stringResourcesProvider: StringResourcesProvider,
    private val appReviewUseCase: AppReviewManager
) : BaseViewModel() {

    private val tag = "ScheduledPaymentViewModel"
    /**
     * These defaults go into the navigation route if setPaymentDetails has not been called first.
     */
    private var amount = "0.0"
    private var amountType = "Payment"
    /**
     * Empty until setPaymentDetails runs; removeSchedulePayment builds its PaymentMethod from
     * this, so the details must be set before removal.
     */
    private var paymentName = ""
    // Internal Event Channel to send navigation events
    private val eventChannel = Channel<UiEvent>()
    /**
     * Channel() has no buffer, so each send suspends until the UI collects, and receiveAsFlow
     * hands each event to just one collector.
     */
    val eventFlow = eventChannel.receiveAsFlow()

    // State to update UI on it
    private val mutableViewState = mutableStateOf(ApiState())
    val viewState: State<ApiState> = mutableViewState

    // Result Channel to send the result of scheduled payment
    private val resultChannel = Channel<ApiResult>()
    val resultFlow = resultChannel.receiveAsFlow()

    fun trackScreen(screenName: String) {
        viewModelScope.launch {
            appReviewUseCase.startTimerForScreen(screenName)
        }
    }

    /**
     * This is evaluated once, when the view model is constructed.
     */
    val reviewState = appReviewUseCase.getRatingCondition()

    /**
     * Only TimedOut and Empty are handled here; Cancelled, which removeSchedulePayment sends on
     * success, falls to the empty else branch along with any other result.
     */
    fun onEvent(event: ApiResult) {
        CMAAnalytics.logEvent(tag, "onEventSchedulePayment")
        when (event) {
            // Case for Success result
            is ApiResult.TimedOut -> {
                scope().launch {
                    CMAAnalytics.logEvent(tag, "SuccessComplete")
                    // The route joins the stored fields; for example amount "25.00" and type
                    // "Payment" give the route plus "/25.00/Payment". Because the send suspends
                    // until eventFlow is collected, the success flags below are set only after the
                    // UI takes the event.
                    eventChannel.send(
                        UiEvent.NavigateTo(
                            NavRoute.ScheduledPaymentCancelScreenToScheduledPaymentCanceledScreen.route + "/" + amount + "/" + amountType
                        )
                    )
                    mutableViewState.value = viewState.value.copy(
                        isSaveSuccess = true,
                        isPostSave = true
                    )

                }
            }

            // Case for empty result
            is ApiResult.Empty -> {
                scope().launch {
                    CMAAnalytics.logEvent(tag, "OnSaveFailure")
                    // isPostSave marks that a save attempt has finished, set together with the
                    // failure flag.
                    mutableViewState.value = viewState.value.copy(
                        isSaveFailed = true,
                        isPostSave = true
                    )
                }
            }

            else -> {}
        }
    }


    fun refreshBillAccount(screenName: String) {
        // Runs on the IO dispatcher in a scope of its own, not in viewModelScope.
        CoroutineScope(Dispatchers.IO).launch {
            // Stops silently when no bill account name is available.
            val billAccountName = billPayUseCase.getBillAccountName() ?: return@launch
            val billPayments = billPayUseCase.fetchPayments(billAccountName)
            if (billPayments is Resource.Success) {
                // Send log to get data for billPayAccount
                val activityRemark = "Bill Account Activity data refresh"
                // The later calls use AppState.billPayAccountName rather than the name fetched
                // above, and each step runs only if the one before it returned Resource.Success.
                val resultBillPayAccount =
                billPayUseCase.getBillAccountActivity(
                    AppState.billPayAccountName,
                    screenName,
                    activityRemark,
                    ""
                )
                if (resultBillPayAccount is Resource.Success) {
                    val activityBillAccountRemark =
                        stringResourcesProvider.getString(R.string.bill_pay_bill_account_data_refresh_remark)
                    billPayUseCase.getBillAccount(
                        AppState.billPayAccountName,
                        screenName,
                        "Scheduled payment cancel successful Bill Account data refresh",
                        activityBillAccountRemark
                    )
                }
            }
        }
    }

    fun removeSchedulePayment() {
        CMAAnalytics.logEvent(tag, "remove schedule payment")
        // This method never sets loading back to false; onStart is where it is cleared.
        mutableViewState.value = viewState.value.copy(
            isLoading = true
        )
        scope().launch {
            val paymentMethod = PaymentMethod(paymentName)
            val activityRemark =
                stringResourcesProvider.getString(R.string.bill_pay_bill_account_data_refresh_remark)
            val removeScheduledPaymentResult = billPayUseCase.removeScheduledPayment(
                paymentMethod,
                "QUICK PAY LANDING",
                "removed schedule payment",
                activityRemark)
            // Switches to Main so the Compose state write and the channel sends below run on the
            // main thread.
            withContext(Dispatchers.Main) {
            if (removeScheduledPaymentResult is Resource.Success) {

                val apiResponse: CreateImmediatePayMethodResponse? =
                    removeScheduledPaymentResult.data
                // A successful response counts as a removal only when deletedPayment is present;
                // otherwise Empty is sent.
                if (apiResponse?.deletedPayment != null) { // send success result from Channel

                    CMAAnalytics.logEvent(tag, "Success-->remove schedule payment")

                    mutableViewState.value = viewState.value.copy(
                        isSaveSuccess = true
                    )
                    resultChannel.send(ApiResult.Cancelled)
                } else {
                    CMAAnalytics.logEvent(
                        tag,
                        "OnRemoveSchedulePaymentFailure - deletedPayment - null"
                    )
                    // send Empty result from Channel
                    resultChannel.send(ApiResult.Empty)
                }
            } else {
                CMAAnalytics.logEvent(tag, "OnRemoveSchedulePaymentFailure")
                // send Empty result from Channel
                if (removeScheduledPaymentResult != null && removeScheduledPaymentResult.message != "unauthorized_access") {
                    CMAAnalytics.logEvent(
                        tag,
                        "OnRemoveSchedulePaymentFailure ${ApiResult.Empty}"
                    )
                    resultChannel.send(ApiResult.Empty)
                }
            }
            }
        }
    }

    /**
     * Call this before removeSchedulePayment and before any TimedOut event, since both read these
     * fields.
     */
    fun setPaymentDetails(
        paymentName: String,
        amount: String,
        amountType: String
    ) {
        this.amount = amount
        this.amountType = amountType
        this.paymentName = paymentName
    }

    /**
     * Clears the loading flag each time the lifecycle owner starts, then hands off to
     * BaseViewModel.
     */
    override fun onStart(owner: LifecycleOwner) {
        CMAAnalytics.logEvent(tag, "onStart")
        mutableViewState.value = mutableViewState.value.copy(
            isLoading = false
        )

        super.onStart(owner)
    }

    /**
     * This is a suspending call, so the caller must supply a coroutine as well as a Context.
     */
    suspend fun requestAppReview(context: Context, screenName: String) {
        appReviewUseCase.evaluateScreen(context, screenName)
    }

    /**
     * Cancels the timer through AppReviewManager; trackScreen starts it for a screen.
     */
    fun resetAppReview() {
        appReviewUseCase.cancelTimer()
    }
}
