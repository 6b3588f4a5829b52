/*
 * Drives a bill payment history screen by combining one network request for consolidated bills
 * with several local database flows. onStart restarts the collectors for the refresh status, the
 * stored bills and the bill details record, then sends the request; onStop only sets a flag that
 * blocks new requests and ends the scheduled-payment collector at its next emission. Results leave
 * through StateFlows for bills, payments, count and load status, and one-shot navigation goes
 * through a channel read as a flow. The stored bill record decides which scheduled payments are
 * shown, and getPaymentErrorData turns one failed payment into a title and a message built from
 * string resources.
 */
package billpay

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.usecase.AppReviewManager
import app.billpay.util.BillPayFormatter
import app.navigation.NavRoute
import app.ui.UiEvent
import billing.BillPayUseCase
import network.ScreenLoadStatus
import com.zentano.cma.R
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.model.ApiRefreshStatus
import com.zentano.cma.core.data.local.model.maui.getbillpay.MyBillData
import com.zentano.cma.core.data.local.model.maui.listbillpay.BillSummaryListItem
import com.zentano.cma.core.data.local.model.maui.payment_history.PaymentHistoryItem
import com.zentano.cma.core.data.local.model.maui.payment_history.showMoreInfo
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ErrorHandler
import com.zentano.cma.core.util.Resource
import com.zentano.cma.core.util.StringResourcesProvider
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import app.logging.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Its onStart and onStop hooks run only after a LifecycleOwner adds this object as an observer;
 * until then, collection starts only through the public methods.
 */
@HiltViewModel
class BillPaymentHistoryViewModel @Inject constructor(
    private val dbDataStore: DbDataStore,
    private val billPayUseCase: BillPayUseCase,
    private val stringResourcesProvider: StringResourcesProvider,
    private val appReviewUseCase: AppReviewManager
) : ViewModel(), DefaultLifecycleObserver {

    /**
     * Used as the tag for every analytics event and log line written here.
     */
    private val TAG = "BillingPaymentHistoryViewModel"

    /**
     * Written by logConsolidatedDetails with the stored bills in reversed database order,
     * including bills that have no payments.
     */
    private val _consolidatedBillsFlow = MutableStateFlow<List<BillSummaryListItem>>(emptyList())
    val consolidatedBillsFlow: StateFlow<List<BillSummaryListItem>> = _consolidatedBillsFlow.asStateFlow()


    // Flow for payments list
    private val _paymentsFlow = MutableStateFlow<List<PaymentHistoryItem>>(mutableListOf())
    /**
     * Written only by observeScheduledPayments, which emits the database list in reversed order.
     */
    val paymentsFlow: StateFlow<List<PaymentHistoryItem>> = _paymentsFlow.asStateFlow()

    // State for current error type
    private val _errorTypeState = mutableStateOf(ErrorHandler.ErrorType.UNKNOWN_ERROR)

    // State for current bill data
    private val _billData = mutableStateOf(MyBillData())
    /**
     * Reads the Compose state on each access, so observeScheduledPayments sees the latest record
     * set by observeBillPaymentDetails at every emission.
     */
    val billData: MyBillData get() = _billData.value

    // State for managing payment history count
    private val _paymentHistoryCountFlow = MutableStateFlow(0)
    /**
     * Counts only bills with at least one payment, and is emitted 200 ms after the bills list.
     */
    val paymentHistoryCountFlow: StateFlow<Int> = _paymentHistoryCountFlow.asStateFlow()

    // State for loading status
    private val _uiStateFlow = MutableStateFlow<ScreenLoadStatus>(ScreenLoadStatus.Content)
    /**
     * loadConsolidatedDetails moves this to Loading and back to Content on success; on an empty
     * result or an error it stays Loading while the screen navigates away.
     */
    val uiStateFlow: StateFlow<ScreenLoadStatus> = _uiStateFlow.asStateFlow()

    // Event for navigation and other events
    private val _events = Channel<UiEvent>()
    /**
     * A rendezvous channel: send suspends until a collector receives, so every send here runs in
     * its own coroutine, and receiveAsFlow hands each event to one collector only.
     */
    val events: Flow<UiEvent> = _events.receiveAsFlow()

    // State for the app review request
    internal var appReviewState: MutableStateFlow<Boolean> =
        appReviewUseCase.getRatingCondition()
        private set

    suspend fun reviewApp(context: Context, screenName: String) {
        // -- app in review flow request to display
        appReviewUseCase.evaluateScreen(context, screenName = screenName)
    }

    fun dismissAppReview() {
        appReviewUseCase.cancelTimer()
    }

    /**
     * Launched in viewModelScope, so clearing the ViewModel cancels the call.
     */
    fun requestAppReview(screenName: String) {
        viewModelScope.launch {
            appReviewUseCase.startTimerForScreen(screenName = screenName)
        }
    }

    /**
     * Set in onStop and reset in onStart; loadConsolidatedDetails returns early while it is true,
     * and the scheduled-payment collector cancels itself when it sees it.
     */
    private var stopped = false

    /**
     * Each observe method cancels its stored job before relaunching, so repeated onStart calls
     * never stack duplicate collectors. onStop does not cancel these jobs, so they keep collecting
     * until replaced or until the ViewModel is cleared.
     */
    private var apiRefreshStatusJob: Job? = null
    private var consolidatedDetailsJob: Job? = null
    private var billPaymentDetailsJob: Job? = null

    /**
     * stopped must be reset before loadConsolidatedDetails, which would return at once otherwise.
     * The database collectors start before the request so they are already running when it writes
     * its results.
     */
    override fun onStart(owner: LifecycleOwner) {
        CMAAnalytics.logEvent(TAG, "onStart")
        super.onStart(owner)
        stopped = false

        // Observe when ApiRefreshed
        observeApiRefreshStatus()

        // Observe DB Flow
        logConsolidatedDetails()
        // Request consolidated details
        loadConsolidatedDetails()

        // Observe 'almostAllData' Data Flow
        observeBillPaymentDetails()
    }

    override fun onResume(owner: LifecycleOwner) {
        CMAAnalytics.logEvent(TAG, "onResume")
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        CMAAnalytics.logEvent(TAG, "onPause")
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        CMAAnalytics.logEvent(TAG, "onStop:$stopped")
        stopped = true
        super.onStop(owner)
    }

    /**
     * On Success the stored refresh status is cleared, and after a short pause the stored bills
     * decide between the empty-history screen and Content. On Error the status is cleared and the
     * error screen is opened. On Loading the state stays Loading.
     */
    fun loadConsolidatedDetails() {
        CMAAnalytics.logEvent(TAG, "invokeConsolidatedDetails:$stopped:${_paymentHistoryCountFlow.value}")

        if(stopped)
            return

        // Runs on Main, so every state emission here happens on the main thread.
        viewModelScope.launch(Dispatchers.Main) {
            _uiStateFlow.emit(ScreenLoadStatus.Loading)
            when (val response = billPayUseCase.getConsolidatedDetails(stringResourcesProvider.getString(stringResId = R.string.consolidated_bills))) {
                is Resource.Success -> {
                    // The clear runs in a separate IO coroutine that is not awaited, so it may
                    // finish after the rest of this branch.
                    clearConsolidatedBillsStatus()
                    CMAAnalytics.logEvent(TAG, "invokeConsolidatedDetails:Success")

                    // The emptiness check reads the bills stored in the DB, not this response.
                    // The pause comes before that read.
                    delay(200)


                    // first() reads a single snapshot; filterNotNull makes it wait for the first
                    // non-null list instead of treating null as empty.
                    if(dbDataStore.getAllBillsWithPayment().filterNotNull().first().isEmpty()) {
                        goToNoBillHistory()
                    } else {
                        _uiStateFlow.emit(ScreenLoadStatus.Content)
                    }
                }

                is Resource.Error -> {
                    clearConsolidatedBillsStatus()
                    CMAAnalytics.logEvent(TAG, "invokeConsolidatedDetails:Error")
                    showBillPaymentHistoryError()
                    setErrorType(ErrorHandler.ErrorType.UNKNOWN_ERROR)
                }

                is Resource.Loading -> {
                    CMAAnalytics.logEvent(TAG, "invokeConsolidatedDetails:Loading")
                    Logger.tag(TAG).log("paymentHistoryCount::${_paymentHistoryCountFlow.value}")
                    _uiStateFlow.emit(ScreenLoadStatus.Loading)
                }
            }
        }
    }

    // Function to observe when Api Refreshed
    private val _apiRefreshStatusFlow = MutableStateFlow(ApiRefreshStatus())
    val apiRefreshStatusFlow: StateFlow<ApiRefreshStatus> = _apiRefreshStatusFlow.asStateFlow()
    /**
     * Emits the first stored status row for the consolidated-bills key, or a default with
     * apiShouldRefresh false when there is none. clearConsolidatedBillsStatus uses the same key.
     */
    fun observeApiRefreshStatus() {
        apiRefreshStatusJob?.cancel()
        apiRefreshStatusJob = viewModelScope.launch(Dispatchers.Main) {
            dbDataStore.getApiRefreshStatus("get_consolidated_bills").collect {
                if (it.isNotEmpty())
                    _apiRefreshStatusFlow.emit(it.first())
                else
                    _apiRefreshStatusFlow.emit(
                        ApiRefreshStatus(
                            apiShouldRefresh = false
                        )
                    )
            }
        }
    }
    fun clearConsolidatedBillsStatus() {
        viewModelScope.launch(Dispatchers.IO) {
            dbDataStore.clearApiRefreshStatus("get_consolidated_bills")
        }
    }

    fun setErrorType(errorType: ErrorHandler.ErrorType) {
        _errorTypeState.value = errorType
    }

    /**
     * Only the first record of each emission is used; an empty emission keeps the previous bill
     * data.
     */
    fun observeBillPaymentDetails() {
        billPaymentDetailsJob?.cancel()
        billPaymentDetailsJob = viewModelScope.launch(Dispatchers.Main) {
            dbDataStore.getAllBillPaymentDetails().collect { almostAllDataList ->
                if (almostAllDataList.isNotEmpty()) {
                    setBillData(almostAllDataList.first())
                }
            }
        }
    }

    fun setBillData(data: MyBillData) {
        _billData.value = data
    }

    /**
     * Not started by onStart, and each call launches a new collector without cancelling earlier
     * ones, so every call adds one more writer to _paymentsFlow.
     */
    fun observeScheduledPayments() {
        CMAAnalytics.logEvent(TAG, "getScheduledPayment")
        viewModelScope.launch {
            dbDataStore.getFilteredPaymens("PAYMENT_STATUS_SCHEDULED")
                .filterNotNull()
                .distinctUntilChanged()
                .collect { scheduledPayments ->
                if(stopped) {
                    // Cancellation is cooperative, so the rest of this emission still runs and is
                    // still emitted; the collector ends before the next one. If no new list
                    // arrives, nothing stops it.
                    this.cancel()
                }
                CMAAnalytics.logEvent(TAG, "getScheduledPayment:bf:${scheduledPayments.size}")
                // Exact comparison with zero: when nothing is due, automatic payments are dropped.
                // For example, with a total of 0.0 and the list [auto A, one-time B], only [B] is
                // kept; with any other total both stay.
                val scheduledPaymentsNew = if (billData.totalAmountDue == 0.00) {
                    val tmp = mutableListOf<PaymentHistoryItem>()
                    scheduledPayments.forEach {
                        if(it.paymentPosted != "PAYMENT_POSTED_AUTO_PAYMENT")
                            tmp.add(it)
                    }
                    CMAAnalytics.logEvent(TAG, "getScheduledPayment:if:${tmp.size}")
                    tmp
                } else scheduledPayments
                _paymentsFlow.emit(
                    scheduledPaymentsNew.reversed().toList()
                )
            }
        }
    }

    /**
     * The route suffix is passed as it stands to the error screen route.
     */
    fun showBillPaymentHistoryError() {
        CMAAnalytics.logEvent(TAG, "billPaymentHistoryErrorScreen")
        viewModelScope.launch(Dispatchers.IO) {
            _events.send(UiEvent.NavigateTo(route = "${NavRoute.AddCardToErrorOnSaveMopScreen.route}/9"))
        }
    }

    /**
     * Reads the next statement date from the first stored account activity and passes it as a
     * route segment. If no date is found, the literal "emptyStatementDate" is sent instead of a
     * formatted date.
     */
    private fun goToNoBillHistory() {
        CMAAnalytics.logEvent(TAG, "billPaymentHistoryToNoBillHistoryAvailableScreen")
        var statementDate = ""
        viewModelScope.launch(Dispatchers.Main) {
            // A null snapshot or a null first element leaves statementDate empty, which leads to
            // the placeholder below.
            billPayUseCase.getBillAccountActivityFromDb().first()?.let {
                statementDate = it.first()?.billAccountActivity?.billPayActivity?.nextStatementDate ?: ""
            }
            statementDate = if(statementDate.isNotEmpty()) BillPayFormatter.formatDateFromMillis(
                BillPayFormatter.parseEndOfDayMillis(statementDate)
            ).toString() else "emptyStatementDate"
            // The send is nested in its own IO coroutine because sending on the rendezvous channel
            // suspends until the screen collects it.
            viewModelScope.launch(Dispatchers.IO) {
                _events.send(UiEvent.NavigateTo(route = "${NavRoute.BillPaymentHistoryToNoBillHistoryAvailableScreen.route}/$statementDate"))
            }
        }
    }

    // use db only
    private fun logConsolidatedDetails() {
        // Never requests the network; it only mirrors the database into the bills list and the
        // payment count.
        CMAAnalytics.logEvent(TAG, "getConsolidatedDetails")
        consolidatedDetailsJob?.cancel()
        consolidatedDetailsJob = viewModelScope.launch(Dispatchers.Main) {
            dbDataStore.getAllBillsWithPayment().filterNotNull().collect { list ->
                try {
                    // For example, three stored bills of which two have payments give a reversed
                    // list of three and a count of two.
                    val filtered = list.filter { it.payments.isNotEmpty() }
                    CMAAnalytics.logEvent(TAG, "getConsolidatedDetails:${list.size}::${filtered.size}")
                    _consolidatedBillsFlow.emit(list.reversed())
                    // Delays inside collect, so the next database list is not handled until this
                    // pause ends.
                    delay(200)
                    CMAAnalytics.logEvent(TAG, "getConsolidatedDetails:${filtered.size}")
                    _paymentHistoryCountFlow.emit(filtered.size)
                } catch (e: NullPointerException) {
                    CMAAnalytics.logException(e)
                }
            }
        }
    }

    /**
     * Builds the error card for a failed payment: the title template depends on how the payment
     * was posted, and the description depends on the mapped error code and on the stored pay
     * method.
     */
    fun getPaymentErrorData(
        paymentHistoryItem: PaymentHistoryItem,
        billSummaryListItem: BillSummaryListItem
    ): ErrorHandler.PaymentHistoryErrorData {

        val showCancelForErrors = paymentHistoryItem.showMoreInfo()
        // One-time payments use the "now" template unless isImmediate is true; automatic payments
        // use the missed-payment template; any other value uses the generic failed template.
        val amount = if(paymentHistoryItem.paymentPosted == "PAYMENT_POSTED_ONETIME_PAYMENT") {
            var msg = R.string.payment_failed_error_msg_now_apt
            if(paymentHistoryItem.isImmediate)
                msg = R.string.payment_failed_apt
            msg
        } else if(paymentHistoryItem.paymentPosted == "PAYMENT_POSTED_AUTO_PAYMENT"){
            R.string.automatic_payment_missed_payment
        } else {
            R.string.payment_failed_apt
        }

        // The amount is formatted with two decimals in Locale.US, so 12.5 becomes "12.50"; a
        // missing amount becomes "0.0".
        val title = stringResourcesProvider.getString(
            amount,
            paymentHistoryItem.paymentAmount?.amount?.let { String.format(Locale.US, "%.2f", it.toDouble()) } ?: "0.0"
        )
        val errorTypes = ErrorHandler.mapPaymentErrorCode(paymentHistoryItem.paymentErrorCode)

        val errorMessage = when(errorTypes) {
            ErrorHandler.ErrorType.ERROR_CODE_903 -> {
                // A null pay method makes each branch below that reads it return an empty
                // description.
                paymentHistoryItem.payMethod?.run {
                    val paymentMethodInitials = BillPayFormatter.getNameAfterSlash(this.name ?: "")
                    // takeLast(4) keeps the last four characters, so "XXXX1234" gives "1234", and
                    // a shorter value is kept whole.
                    val cardMaskedNumber = this.creditCardPayMethod?.maskedCreditCardNumber?.takeLast(4) ?: ""
                    stringResourcesProvider.getStringWithTwoValue(
                        R.string.error_code_903,
                        paymentMethodInitials,
                        cardMaskedNumber
                    )
                } ?: ""
            }
            ErrorHandler.ErrorType.INVALID_CC_NUMBER -> {
                paymentHistoryItem.payMethod?.run {
                    val paymentMethodInitials = BillPayFormatter.getNameAfterSlash(this.name ?: "")
                    val cardMaskedNumber = this.creditCardPayMethod?.maskedCreditCardNumber?.takeLast(4) ?: ""
                    stringResourcesProvider.getStringWithTwoValue(
                        R.string.error_invalid_card_number,
                        paymentMethodInitials,
                        cardMaskedNumber
                    )
                } ?: ""
            }
            ErrorHandler.ErrorType.CARD_IS_EXPIRED -> {
                paymentHistoryItem.payMethod?.run {
                    val paymentMethodInitials = BillPayFormatter.getNameAfterSlash(this.name ?: "")
                    stringResourcesProvider.getString(
                        R.string.error_expired_card,
                        paymentMethodInitials
                    )
                } ?: ""
            }
            ErrorHandler.ErrorType.INVALID_BANK_ACCOUNT -> {
                paymentHistoryItem.payMethod?.run {
                    // Gives an empty description when the pay method has no bank EFT part.
                    if(this.bankEftPayMethod != null){
                        val paymentMethodInitials = BillPayFormatter.getNameAfterSlash(this.name ?: "")
                        val bankAccountMaskedNumber = this.bankEftPayMethod?.maskedBankAccountNumber?.takeLast(4) ?: ""
                        stringResourcesProvider.getStringWithTwoValue(
                            R.string.error_invalid_bank_account,
                            paymentMethodInitials,
                            bankAccountMaskedNumber,
                        )
                    } else ""
                } ?: ""
            }
            ErrorHandler.ErrorType.ERROR_CODE_30170, ErrorHandler.ErrorType.CREDIT_LIMIT_EXCEEDED -> {
                paymentHistoryItem.payMethod?.run {
                    // The bank EFT template is chosen whenever a bank EFT method is present;
                    // otherwise the debit card template is used.
                    val templateId = if (this.bankEftPayMethod != null) {
                        R.string.error_credit_limit_exceeded_bank_eft
                    } else {
                        R.string.error_credit_limit_exceeded_debit_card
                    }
                    val paymentMethodInitials = BillPayFormatter.getNameAfterSlash(this.name ?: "")
                    stringResourcesProvider.getString(
                        templateId,
                        paymentMethodInitials
                    )
                } ?: ""
            }
            // The only branch that does not need a pay method.
            ErrorHandler.ErrorType.DUPLICATE_PAYMENT -> {
                stringResourcesProvider.getString(
                    R.string.duplicate_payment
                )
            }
            else -> {
                // The generic message is shown only when a pay method exists; otherwise the
                // description is empty.
                if (paymentHistoryItem.payMethod != null)
                    stringResourcesProvider.getString(
                        R.string.payment_failed_err_msg
                    )
                else ""
            }
        }

        // isMoreInfo is taken straight from showMoreInfo, independently of the mapped error type.
        return ErrorHandler.PaymentHistoryErrorData(
            isMoreInfo = showCancelForErrors,
            title = title,
            description = errorMessage
        )
    }
}
