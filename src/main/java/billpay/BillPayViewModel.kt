package billpay

import android.content.Context
import com.zentano.cma.feature_billpay.R
import com.zentano.cma.feature_billpay.data.model.AutoPayState
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillCommunicationPreferenceInfo
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillAccountX
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.Job
import androidx.compose.runtime.setValue
import androidx.compose.runtime.getValue
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import app.auth.usecase.AppReviewManager
import billing.BillPayUseCase
import com.google.gson.Gson
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.data.local.model.ApiRefreshStatus
import com.zentano.cma.core.data.local.model.maui.autopay.BankEftPayMethod
import com.zentano.cma.core.data.local.model.maui.create_payment_method.CreatePayMethodRequest
import com.zentano.cma.core.data.local.model.maui.create_payment_method.CreditCardPayMethod
import com.zentano.cma.core.data.local.model.maui.create_payment_method.PayMethodAllDetails
import com.zentano.cma.core.data.local.model.maui.create_payment_method.Payment
import com.zentano.cma.core.data.local.model.maui.create_payment_method.PaymentAmountRequest
import com.zentano.cma.core.data.local.model.maui.create_payment_method.PaymentFailure
import com.zentano.cma.core.data.local.model.maui.create_payment_method.PaymentFailureCreatePayMethodRequest
import com.zentano.cma.core.data.local.model.maui.create_payment_method.PaymentMethod
import com.zentano.cma.core.data.local.model.maui.create_payment_method.PaymentMethodRequest
import com.zentano.cma.core.data.local.model.maui.create_payment_method.PaymentNewCardDetails
import com.zentano.cma.core.data.local.model.maui.create_payment_method.PaymentNewCardRequest
import com.zentano.cma.core.data.local.model.maui.getbillpay.DefaultPayMethod
import com.zentano.cma.core.data.local.model.maui.getbillpay.MyBillData
import com.zentano.cma.core.data.local.model.maui.getbillpay.PaymentAmount
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Cards
import com.zentano.cma.core.data.local.model.maui.spotlightcard.UpdateSpotLightCardsRequest
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.DateNTimeUtil
import com.zentano.cma.core.util.ErrorHandler
import com.zentano.cma.core.util.Resource
import com.zentano.cma.core.util.StringResourcesProvider
import com.zentano.cma.feature_billpay.data.model.PaymentMethodItemViewData
import app.billing.deauth.BillingDeauthTemporaryUseCase
import app.billpay.util.BillPayFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import state.BillPayNavEvent
import state.PayNowEvent
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import app.logging.Logger
import app.navigation.NavRoute
import app.ui.ApiResult
import app.ui.ApiState
import app.ui.UiEvent
import java.time.LocalDate

/**
 * Bill pay screen state, and a lifecycle observer: onStart reloads data from the local store.
 * Payment calls run on background scopes and return their results to handlers on the main thread.
 *
 * Activity-scoped it also holds the billing state shared by the billing home rail, the paperless
 * screens, billing preferences and the enrolment interrupt: AutoPay and paperless status from the
 * stored bill account, and the paperless (bill communication preference) request. That request
 * shows its progress in a bottom sheet: bcpEvents gets Cancelled on success (the sheet turns
 * draggable) or Empty on failure; the screen answers with onBcpEvent(TimedOut) once the sheet is
 * swiped away, and uiEvents then carries the next route.
 */
@HiltViewModel
class BillPayViewModel @Inject constructor(
    internal val preferenceStorage: PreferenceStorage,
    internal val billPayUseCase: BillPayUseCase,
    internal val dbDataStore: DbDataStore,
    internal val stringResourcesProvider: StringResourcesProvider,
    private val appReviewUseCase: AppReviewManager,
    private val billingDeAuthTemporaryUseCase: BillingDeauthTemporaryUseCase
) : ViewModel(), DefaultLifecycleObserver {

    lateinit var navController: NavController
    internal lateinit var createPayMethodRequest: CreatePayMethodRequest
    private var paymentMethodItem: PaymentMethodItemViewData? = null
    private var selectedPaymentMethod:PaymentMethodItemViewData? = null

    private var isRetry: Boolean = false
    private val selectedIndexState = mutableStateOf(0)

    private val billDataState: MutableState<MyBillData> = mutableStateOf(
        MyBillData()
    )
    private val defaultPayMethodState: MutableState<DefaultPayMethod> = mutableStateOf(
        DefaultPayMethod()
    )
    private val isNewPaymentMethodState: MutableState<Boolean> =
        mutableStateOf(false)
    private val isButtonEnabledState = mutableStateOf(true)
    /**
     * Rendezvous channel read through receiveAsFlow: send suspends until a collector takes the
     * event, and each event goes to exactly one collector, so two screens collecting
     * getNavigationFlow split the events between them.
     */
    internal val pendingEvents = Channel<UiEvent>()
    internal val payNowUiState = mutableStateOf(ApiState())
    internal val payNowUiStateFlow: State<ApiState> = payNowUiState
    internal val navigationFlow = pendingEvents.receiveAsFlow()
    private val isPaymentSelectedState: MutableState<Boolean> = mutableStateOf(false)
    /**
     * These scopes are not children of viewModelScope, so clearing the ViewModel does not cancel
     * their work; the SupervisorJob keeps one failed child from cancelling its siblings.
     */
    protected val ioScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mainScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val defaultScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Separate rendezvous channel exposed by getPendingEventsFlow, for the payment results
     * (ApiResult); the navigation helpers below send only to pendingEvents.
     */
    internal val pendingEventsMutable = Channel<ApiResult>()
    private val pendingEventsFlow = pendingEventsMutable.receiveAsFlow()
    /**
     * Read once when the ViewModel is created.
     */
    var appReviewConfig = appReviewUseCase.getRatingCondition()
        private set
    internal var screenName = ""
    private val isInProgressState = mutableStateOf(false)
    private val enteredAmountState = mutableStateOf(0.0)
    private val dueDateState = mutableStateOf("")
    private val errorTypeState = mutableStateOf(ErrorHandler.ErrorType.UNKNOWN_ERROR)
    private val isSubmittingState = mutableStateOf(false)
    private val specialCharacters = listOf('-', ' ', '/', '\'', '"', ';', ':', '[', ']', '|', '+', '=', '_', ')', '(', '*', '&', '^', '%', '$', '#', '@', '!', '<', '>', '?', '{', '}')
    private val deAuthStateState = mutableStateOf("DE_AUTH_STATE_NONE")
    private val pastDueAmountState = mutableDoubleStateOf(0.0)
    private val totalAmountDueState = mutableDoubleStateOf(0.0)
    private val regionState = mutableStateOf("")

    fun setSelectedIndex(index: Int) {
        selectedIndexState.value = index
    }

    fun getSelectedIndex(): Int {
        return selectedIndexState.value
    }

    fun setDefaultPayMethod(method: DefaultPayMethod) {
        defaultPayMethodState.value = method
    }

    fun setNewPaymentMethod(value: Boolean) {
        isNewPaymentMethodState.value = value
    }

    fun setBillData(data: MyBillData) {
        billDataState.value = data
    }

    fun isPaymentSelected(): Boolean {
        return isPaymentSelectedState.value
    }

    fun setPaymentSelected(value: Boolean) {
        isPaymentSelectedState.value = value
    }

    fun isNewPaymentMethod(): Boolean {
        return isNewPaymentMethodState.value
    }

    fun getNavigationFlow(): Flow<UiEvent> {
        return navigationFlow
    }

    fun getPayNowUiStateFlow(): State<ApiState> {
        return payNowUiStateFlow
    }

    val defaultPayMethod: DefaultPayMethod
        get() = defaultPayMethodState.value

    val billData: MyBillData
        get() = billDataState.value

    fun getPendingEventsFlow(): Flow<ApiResult> {
        return pendingEventsFlow
    }

    fun setButtonEnabled(value: Boolean) {
        isButtonEnabledState.value = value
    }

    fun isButtonEnabled(): Boolean {
        return isButtonEnabledState.value
    }

    fun setScreenName(name: String) {
        screenName = name
    }

    fun getScreenName(): String = screenName

    fun setInProgress(value: Boolean) {
        isInProgressState.value = value
    }

    fun isInProgress(): Boolean {
        return isInProgressState.value
    }

    /**
     * Clears any spinner left by an earlier attempt and resets the retry flag each time the screen
     * starts, then reloads the due date and bill details.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        CMAAnalytics.logEvent(screenName, "onStart")
        payNowUiState.value = payNowUiStateFlow.value.copy(
            isLoading = false
        )
        isRetry = false
        fetchDueDate()
        fetchBillPaymentDetailsFromDb()
        loadBillAccount()
    }

    /**
     * The payment results as the make-payment screen takes them: Cancelled is a payment made, Empty
     * a failure, Failed an immediate payment left pending with an error type. A payment made goes on
     * to the confirmation screen.
     */
    val payNowEventFlow: Flow<PayNowEvent> = pendingEventsFlow.map { result ->
        when (result) {
            is ApiResult.Cancelled -> PayNowEvent.PaymentSuccess
            is ApiResult.Empty -> PayNowEvent.PaymentFailure
            else -> PayNowEvent.PaymentPending
        }
    }.onEach { event ->
        if (event is PayNowEvent.PaymentSuccess) onPayNowEvent(ApiResult.TimedOut)
    }

    /** The routes sent to pendingEvents (confirmation and failure screens), for the make-payment screen. */
    val navigationEventFlow: Flow<BillPayNavEvent> =
        navigationFlow.filterIsInstance<UiEvent.NavigateTo>().map { BillPayNavEvent.Navigate(it.route) }

    /** The make-payment screen's form of onPayNowEvent; a dismissed failure clears the pay-now state. */
    fun onPayNowEvent(event: PayNowEvent) {
        when (event) {
            PayNowEvent.PaymentSuccess -> onPayNowEvent(ApiResult.TimedOut)
            PayNowEvent.PaymentFailure -> onPayNowEvent(ApiResult.Empty)
            PayNowEvent.PaymentPending -> onPayNowEvent(ApiResult.Failed)
            PayNowEvent.FailureDismissed -> payNowUiState.value = ApiState()
        }
    }

    /** A payment now or on a later date; the confirmation route carries it as the scheduled flag. */
    fun setPayImmediately(isImmediate: Boolean) {
        setNewPaymentMethod(!isImmediate)
    }

    /** The chosen payment date is after today. */
    fun isScheduledPayment(): Boolean = LocalDate.parse(billData.selectedDate).isAfter(LocalDate.now())

    /** The amount of the payments already scheduled on the bill. */
    fun getScheduledAmount(): Double = billData.scheduledPaymentAmountDue

    fun setRegion(region: String) {
        regionState.value = region
    }

    /**
     * Stores today's date as ISO yyyy-MM-dd next to the current pay method and total due.
     */
    fun updateBillingDetails() {
        CMAAnalytics.logEvent(screenName, "updateBillingDetails")
        ioScope.launch {
            dbDataStore.updateBillingDetail(
                billData.defaultPayMethod,
                billData.totalAmountDue,
                LocalDate.now().toString(),
                0,
                billData.name
            )
        }
    }

    fun setPaymentMethodItem(data: PaymentMethodItemViewData?) {
        paymentMethodItem = data
    }

    fun setRetry(retry: Boolean) {
        this.isRetry = retry
    }

    fun setNewPaymentMethodItem(item:PaymentMethodItemViewData?){
        selectedPaymentMethod = item
    }
    fun setEnteredAmount(amount: Double) {
        enteredAmountState.value = amount
    }

    /**
     * Exactly one of the credit card and bank fields is set, depending on isPayMethodBankETF. The
     * card entry gets the expiry in ISO form, while cardExpiryDate keeps the raw text. A missing
     * icon falls back to the generic card icon.
     */
    fun toPaymentMethodItemViewData(defaultPayMethod: DefaultPayMethod): PaymentMethodItemViewData {
        CMAAnalytics.logEvent(screenName,"getPaymentMethodItemViewDataFromDefaultCard")

        val formattedDate: String = defaultPayMethod.cardExpireDate ?: ""
        val creditCardPayMethod = if (!defaultPayMethod.isPayMethodBankETF) {
            val isoExpMonth = BillPayFormatter.toIsoExpiry(defaultPayMethod.cardExpireDate ?: "")
            CreditCardPayMethod(
                expiryDate = BillPayFormatter.convertExpiryToIso(isoExpMonth)
            )
        } else null
        val bankEftPayMethod = if (defaultPayMethod.isPayMethodBankETF) {
            BankEftPayMethod(
                nameOnAccount = defaultPayMethod.cardNameText,
                maskedBankAccountNumber = defaultPayMethod.maskedBankAccountNumber,
                    routingNumber = defaultPayMethod.routingNumber
            )
        } else null

        return PaymentMethodItemViewData(
            creditCardPayMethod = creditCardPayMethod,
            bankEftPayMethod = bankEftPayMethod,
            payMethodName = defaultPayMethod.payMethodName,
            displayName = BillPayFormatter.getNameAfterSlashOrEmpty(defaultPayMethod.payMethodName ?: ""),
            icon = defaultPayMethod.cardIcon ?: R.drawable.ic_settings_card_other,
            displayExpiryDateOrBankName = formattedDate,
            isCardExpired = defaultPayMethod.isCardExpired ?: false,
            isPayMethodNotSavedToAccount = defaultPayMethod.isPayMethodNotSavedToAccount,
            nickName = defaultPayMethod.nickName
        )
    }

    fun logGAScreen() {
        CMAAnalytics.logEvent(screenName, "logGAScreen")
        CMAAnalytics.logScreen(screenName)
    }

    fun getEnteredAmount(): Double {
        return enteredAmountState.value
    }

    fun getPastDueAmount(): Double {
        return pastDueAmountState.doubleValue
    }

    /**
     * Marks consolidated bills for refresh so the history screen reloads them.
     */
    private fun updateHistoryRefreshStatus() {
        CMAAnalytics.logEvent(screenName, "updateBillingPaymentHistoryScreenRefreshStatus")
        CoroutineScope(Dispatchers.IO).launch {
            dbDataStore.insertApiRefreshStatus(
                apiRefreshStatus = ApiRefreshStatus(
                    "get_consolidated_bills", apiShouldRefresh = true
                )
            )
        }
    }

    /**
     * isLoading is set before the coroutine starts so the spinner shows at once; the result is
     * handed to CreateImmediatePaymentAction on the main thread.
     */
    fun payNow(createPayMethodRequest: CreatePayMethodRequest) {
        CMAAnalytics.logEvent(screenName, "payNow")
        payNowUiState.value = payNowUiStateFlow.value.copy(
            isLoading = true
        )
        ioScope.launch {
            CMAAnalytics.logEvent(screenName, "createImmediatePayment")
            billPayUseCase.createImmediatePayment(
                true,
                createPayMethodRequest,
                "QUICK PAY LANDING",
                "Create immediate payment",
                stringResourcesProvider.getString(R.string.immediate_payment_pending)
            ).let { result ->
                withContext(Dispatchers.Main) {
                    CreateImmediatePaymentAction(result,
                        this@BillPayViewModel)()
                }
            }
        }
    }

    /**
     * Immediate payment with the default pay method and the entered amount. When no bill account
     * is found, no request is sent and isLoading is left unchanged.
     */
    fun getImmediatePayment() {
        CMAAnalytics.logEvent(screenName, "getImmediatePayment")
        val payMethod = PaymentMethod(defaultPayMethod.payMethodName)
        val paymentAmount = PaymentAmount(billData.enteredAmount, billData.currencyCode)
        val payment = Payment(payMethod, paymentAmount, true)
        ioScope.launch {
            val accountNum = billPayUseCase.getBillAccountName()
            if (accountNum != null) {
                createPayMethodRequest = CreatePayMethodRequest(accountNum, false, payment)
                payNow(createPayMethodRequest)
            }
        }
    }

    /**
     * TimedOut routes to the confirmation screen, Empty to the failure screen, Failed to the OTP
     * failure screen; any other result is only logged. TimedOut and Empty read
     * createPayMethodRequest, which must have been assigned by one of the payment calls first, or
     * the lateinit read throws.
     */
    fun onPayNowEvent(event: ApiResult) {
        CMAAnalytics.logEvent(screenName, "onEventPayNowUpdate event - $event")
        when (event) {
            is ApiResult.TimedOut -> {
                ioScope.launch {
                    submitPaymentFailureDetails(createPayMethodRequest)
                    CMAAnalytics.logEvent(
                        screenName,
                        "onEventPayNowUpdate SuccessComplete $event"
                    )
                    // Runs only after the confirmation route has been received, because the send
                    // in submitPaymentFailureDetails suspends until a collector takes it.
                    payNowUiState.value = payNowUiStateFlow.value.copy(
                        isSaveSuccess = true, isPostSave = true
                    )
                }
            }
            is ApiResult.Empty -> {
                ioScope.launch {
                    launchPaymentFailureScreen(
                        billData.isPaymentMethodUpdatedFromChoosePaymentScreen,
                        createPayMethodRequest
                    )
                    CMAAnalytics.logEvent(
                        screenName,
                        "onEventPayNowUpdate OnSaveFailure $event"
                    )
                    payNowUiState.value = payNowUiStateFlow.value.copy(
                        isSaveFailed = true, isPostSave = true
                    )
                }
            }
            is ApiResult.Failed -> {
                CMAAnalytics.logEvent(screenName, "onEventPayNowUpdate OnOTPFailure $event")
                Logger.tag("OTP").log("APIEvent.OnOTPFailure....")
                ioScope.launch { launchPaymentOtpFailureScreen() }
            }
            else -> {
                CMAAnalytics.logEvent(screenName, "onEventPayNowUpdate else - $event")
            }
        }
    }

    /**
     * Picks the warning shown after a payment and, as a side effect, sets screenName for analytics
     * and enables the button only when the text is non-empty. amount and pastDue must parse as
     * Double and date as ISO yyyy-MM-dd, or this throws. Branch order matters: the de-auth checks
     * win over every due-type check.
     */
    fun getThankYouWarning(
        isScheduledPayment: Boolean,
        amount: String,
        date: String,
        deAuthState: String,
        pastDue: String,
        amountDue: String
    ): String {
        CMAAnalytics.logEvent(
            screenName,
            "getThankYouWarning deAuthState - $deAuthState"
        )
        val isPartialPayment = billData
            .totalAmountDue > amount.toDouble()
        // Keeps only the part before "T" of the ISO date-time so LocalDate.parse accepts it; a
        // missing due date gives "".
        val paymentDueDate = billData.dueDate?.split("T")?.get(0) ?: ""
        val isPriorDueType = billData
            .dueType == "PAYMENT_DUE_WITH_PAST_DUE"
        val selectedDateObj = LocalDate.parse(date)
        val billingDueDate = DateNTimeUtil.getMonthDayFormat(billData.dueDate ?: "",true)
        // With no due date, today stands in, but every branch that uses this also requires
        // paymentDueDate to be non-empty.
        val paymentDueDateObj = if (paymentDueDate.isEmpty()) LocalDate.now() else LocalDate.parse(paymentDueDate)
        val thankYouWarningText = when {
            deAuthState == "DE_AUTH_STATE_DEAUTH" &&
                    billData.enteredAmount >= pastDue.toDouble() -> {
                CMAAnalytics.logScreen("billing_deauth_service_suspended_thankyouforyourpayment")
                billingDeAuthTemporaryUseCase.checkServiceRestoration()
                stringResourcesProvider.getString(R.string.remove_warning_text_from_pay_now_button_settings)
                    .also {
                        screenName = "Mybill_your_payment_after_due_date_suspended_account"
                    }
            }
            deAuthState == "DE_AUTH_STATE_DEAUTH" &&
                    billData.enteredAmount < pastDue.toDouble() -> {
                stringResourcesProvider.getString(R.string.billpay_deauth_pay_now_warning_text)
                    .also {
                        screenName = "Mybill_your_payment_after_due_date_suspended_account"
                    }
            }
            billData.dueType == "NO_PAYMENT_DUE" ||
                    isPartialPayment -> {
                when {
                    // amountDue is compared as text, so "0.0" matches but "0" or "0.00" do not.
                    billData.dueType == "NO_PAYMENT_DUE" &&
                            amountDue == "0.0" -> {
                        stringResourcesProvider.getString(R.string.billpay_balance_paid_full_warning_text)
                            .also {
                                screenName = "Mybill_your_Partial_payment_no_bill_due"
                            }
                    }
                    isPriorDueType -> {
                        when {
                            // With due date D, a selected date from D-2 through D lands here; D-3
                            // or earlier goes to the next branch, D+1 through D+2 to the one
                            // after, and only later dates reach the >= branch, since D itself
                            // already matched here.
                            isPartialPayment && paymentDueDate.isNotEmpty() && selectedDateObj <= paymentDueDateObj && selectedDateObj >= paymentDueDateObj.minusDays(2) -> {
                                screenName =
                                    "Mybill_your_partial_payment_within_48_hours_due_date"
                                stringResourcesProvider.getString(R.string.billpay_balance_paid_full_48hours_warning_text)
                            }
                            isPartialPayment && paymentDueDate.isNotEmpty() && selectedDateObj < paymentDueDateObj.minusDays(2) -> {
                                // Example: totalAmountDue 100, scheduledPaymentAmountDue 30,
                                // amount "20". A scheduled payment gives 50 and shows "50.00"
                                // remaining; an immediate one gives 30 and shows "70.00". A
                                // remainder of 0 or less shows no text.
                                val additionalAmount =  (if (isScheduledPayment) billData.scheduledPaymentAmountDue+amount.toDouble() else billData.scheduledPaymentAmountDue)
                                val balanceRemaining= (billData.totalAmountDue-additionalAmount)
                                screenName =
                                    "Mybill_your_Partial_payment_with_balance"
                                val balance = if (balanceRemaining > 0) {
                                    "${stringResourcesProvider.getString(R.string.billpay_balance_remaining_warning_text)} \$${String.format("%.2f", balanceRemaining)} due $billingDueDate"
                                } else {
                                    ""
                                }
                                balance
                            }
                            isPartialPayment && paymentDueDate.isNotEmpty() && selectedDateObj > paymentDueDateObj && selectedDateObj <= paymentDueDateObj.plusDays(2) -> {
                                screenName = "Mybill_your_Partial_payment_scheduled_after_due_date"
                                stringResourcesProvider.getString(
                                    R.string.billpay_balance_paid_more_than_once_due_partial_payment_warning_text,
                                    " $billingDueDate"
                                )
                            }
                            isPartialPayment && paymentDueDate.isNotEmpty() && selectedDateObj >= paymentDueDateObj -> {
                                screenName =
                                    "Mybill_your_partial_payment_after_48_hours_due_date"
                                stringResourcesProvider.getString(R.string.billpay_balance_paid_partially_warning_text)
                            }
                            else -> {
                                ""
                            }
                        }
                    }
                    isPartialPayment && paymentDueDate.isNotEmpty() && selectedDateObj <= paymentDueDateObj -> {
                        screenName =
                            "Mybill_your_partial_payment_scheduled_before_due_date"
                        val additionalAmount =  (if (isScheduledPayment) billData.scheduledPaymentAmountDue+amount.toDouble() else billData.scheduledPaymentAmountDue)
                        val balanceRemaining= (billData.totalAmountDue-additionalAmount)
                        val balance = if (balanceRemaining > 0) {
                            "${stringResourcesProvider.getString(R.string.billpay_balance_remaining_warning_text)} \$${String.format("%.2f", balanceRemaining)} due $billingDueDate"
                        } else {
                            ""
                        }
                        balance
                    }
                    isPartialPayment && paymentDueDate.isNotEmpty() && selectedDateObj > paymentDueDateObj -> {
                        screenName = "Mybill_your_Partial_payment_scheduled_after_due_date"
                        stringResourcesProvider.getString(
                            R.string.billpay_balance_paid_more_than_once_due_partial_payment_warning_text,
                            " $billingDueDate"
                        )
                    }
                    else -> {
                        screenName = "Mybill_your_Partial_payment_no_bill_due"
                        ""
                    }
                }
            }
            else -> {
                screenName = if (isScheduledPayment) "Mybill_your_full_payment_scheduled" else "Mybill_your_Partial_payment_with_balance"
                ""
            }
        }
        // An empty warning disables the button.
        setButtonEnabled(thankYouWarningText != "")
        return thankYouWarningText
    }

    fun cancelQualtricsTimer() {
        CMAAnalytics.logEvent(screenName,"cancelQualdricsTimer")
        appReviewUseCase.cancelTimer()
    }
    fun setDefaultMopExpire() {
        CMAAnalytics.logEvent(screenName,"setDefaultMOPExpire")
        // The guard avoids the lateinit exception when no controller was set. The flag is written
        // to the previous back stack entry so that screen can read it after returning.
        if (this::navController.isInitialized) {
            navController.previousBackStackEntry?.savedStateHandle?.set(
                "default mop expire key",
                "choose payment from default mop expire"
            )

        }
    }
    suspend fun showQualtricsPopUp(context: Context,screenName: String) {
        CMAAnalytics.logEvent(screenName,"callQualtricsPopUp")
        appReviewUseCase.evaluateScreen(context,screenName)
    }
    fun getDueDate(): String {
        return dueDateState.value
    }

    fun isSelectedDateBeforeCardExpiry(selectedScheduleDate:String, cardExpireDate:String):Boolean {
        CMAAnalytics.logEvent(screenName,"compareSelectedDateWithCardDate")
        val isoCardExpiry = BillPayFormatter.toIsoExpiry(cardExpireDate)
        return BillPayFormatter.isCardExpiredBeforeScheduleDate(selectedScheduleDate, isoCardExpiry)
    }

    fun getErrorType(): ErrorHandler.ErrorType {
        return errorTypeState.value
    }

    /**
     * Needs at least 5 characters, or substring throws. "ABCDEFGHIJ" gives "ABCDE...GHIJ". With 5
     * to 8 characters the two parts overlap: "ABCDEF" gives "ABCDE...CDEF".
     */
    fun getTruncatedCardName(cardName: String): String {
        CMAAnalytics.logEvent(screenName, "getTruncatedCardName")
        val prefix = cardName.substring(0, 5)
        val suffix = cardName.substring(cardName.length - 4, cardName.length)
        return "$prefix...$suffix"
    }

    fun setDueDate(dueDate: String) {
        dueDateState.value = dueDate
    }
    fun getRegion(): String {
        return regionState.value
    }

    fun getDeAuthState():String{
        return deAuthStateState.value
    }

    fun setSubmitting(value: Boolean) {
        isSubmittingState.value = value
    }

    fun setErrorType(type: ErrorHandler.ErrorType) {
        errorTypeState.value = type
    }

    /**
     * One-time bank payment that is not saved to the account; the bank account type is always
     * checking. isScheduled is also stored as the new-payment-method flag that later goes into the
     * failure and confirmation routes.
     */
    fun payOneTimeWithNewBankNoSave(isScheduled:Boolean) {
        CMAAnalytics.logEvent(screenName, "oneTimePaymentWithNewBankNoSave")
        setNewPaymentMethod(isScheduled)
        payNowUiState.value = payNowUiStateFlow.value.copy(
            isLoading = true
        )
        viewModelScope.launch(Dispatchers.IO) {
            val accountNum = billPayUseCase.getBillAccountName()
            val accountName = defaultPayMethod.payMethodName
            val payMethod = PaymentMethod(accountName)
            val paymentAmount = PaymentAmount(
                billData.enteredAmount,
                billData.currencyCode
            )
            val payment = Payment(payMethod, paymentAmount, true)
            // Assigned before the request so a later TimedOut or Empty result can rebuild the
            // failure or confirmation details.
            createPayMethodRequest = CreatePayMethodRequest(accountNum,false,payment)
            CMAAnalytics.logEvent(screenName, "oneTimePaymentWithNewBankNoSave createNewPayment")
            val param = PaymentAmountRequest(
                billData.currencyCode,
                billData.enteredAmount
            )
            // The selected date plus "T00:00:00Z" is midnight UTC of that day; an immediate
            // payment sends no date.
            val scheduledDate: String?  = if(isScheduled)billData.selectedDate + "T00:00:00Z" else null
            val payMethodBank = BankEftPayMethod(
                billData.selectedCard.cardNameText,
                billData.selectedCard.maskedBankAccountNumber,
                "BANK_ACCOUNT_TYPE_CHECKING",
                billData.selectedCard.routingNumber
                )
            val mopRequest = PaymentMethodRequest(
                bankEftPayMethod = payMethodBank,
                paymentNickname = billData.selectedCard.nickName
            )
            val payDetails = PayMethodAllDetails(paymentAmount = param, payMethod = mopRequest, paymentDate = scheduledDate)
            val request = PaymentNewCardRequest(payDetails)
            // A missing account number is sent as an empty string.
            billPayUseCase.createNewPayment(
                request, accountNum ?: "", false, false,
                stringResourcesProvider.getString(R.string.pending))
                .let { result ->
                    withContext(Dispatchers.Main) {
                        OneTimeNewBankPaymentHandler(result, this@BillPayViewModel)()
                    }
                }
        }
    }

    /**
     * Pays with a new card from paymentMethodItem. When that item is null, only isLoading is set
     * and nothing is sent.
     */
    fun payWithNewCard(isScheduled: Boolean) {
        if(isScheduled) CMAAnalytics.logEvent(screenName, "Schedule payment NewCard") else CMAAnalytics.logEvent(screenName, "paymentNewCard")
        setNewPaymentMethod(isScheduled)
        payNowUiState.value = payNowUiStateFlow.value.copy(
            isLoading = true
        )
        val payMethod = PaymentMethod(defaultPayMethod.payMethodName)
        val paymentAmount =
            PaymentAmount(billData.enteredAmount, billData.currencyCode)
        val payment = Payment(payMethod, paymentAmount, isImmediate = !isScheduled)

        paymentMethodItem?.let { method ->
            var cardDetails: PaymentNewCardDetails? = null
            // cardDetails stays null when the item has no credit card details.
            method.creditCardPayMethod?.let {
                cardDetails = PaymentNewCardDetails(
                    it.addressLine1,
                    it.addressLine2,
                    it.city,
                    it.state,
                    it.zip,
                    it.maskedCreditCardNumber,
                    "CC_METHOD_TYPE_CREDIT",
                    it.expiryDate,
                    it.cardType,
                    it.nameOnCard
                )
            }
            viewModelScope.launch(Dispatchers.IO) {
                // Without a bill account the coroutine ends before building the request, and
                // isLoading stays true.
                val accountNum = billPayUseCase.getBillAccountName() ?: return@launch
                val mopRequest = PaymentMethodRequest(
                    cardDetails,
                    paymentNickname = method.nickName
                )
                createPayMethodRequest = CreatePayMethodRequest(accountNum,false,payment)
                val amountRequest = PaymentAmountRequest(
                    billData.currencyCode,
                    billData.enteredAmount
                )
                val payDetails = if(isScheduled){
                    val scheduledDate = billData.selectedDate + "T00:00:00Z"
                    PayMethodAllDetails(paymentAmount = amountRequest, payMethod = mopRequest, paymentDate = scheduledDate)
                }else{
                    PayMethodAllDetails(paymentAmount = amountRequest, payMethod = mopRequest)
                }
                val request = PaymentNewCardRequest(payDetails)
                val message = if(isScheduled)"Schedule payment with new card" else "Payment with New card"
                billPayUseCase.paymentNewCard(
                    makeDefaultPaymentMethod = false,
                    isSaveCardEnabled = false,
                    request,
                    "quickpay_payment_failed",
                    message,
                    stringResourcesProvider.getString(R.string.pending),
                    accountNum
                ).let { result ->
                    withContext(Dispatchers.Main) {
                        NewCardPaymentHandler(
                            result,
                            isScheduled,
                            this@BillPayViewModel
                        )()
                    }
                }
            }
        }
    }

    /**
     * Retries as an immediate payment through the path that matches the default method: an unsaved
     * bank method, an unsaved card, or a saved method. isRetry is set before dispatch.
     */
    fun secondTimeErrorRetry() {
        CMAAnalytics.logEvent(screenName, "secondTimeErrorRetry")
        payNowUiState.value = payNowUiStateFlow.value.copy(
            isLoading = true
        )
        setPaymentSelected(true)
        setSubmitting(true)
        isRetry = true
        if (defaultPayMethod.isPayMethodNotSavedToAccount) {
            if (defaultPayMethod.isPayMethodBankETF) {
                payOneTimeWithNewBankNoSave(false)
                return
            }
            payWithNewCard(false)
            return
        }
        getImmediatePayment()
    }

    /**
     * Reads only the first emission of the activity table. The due date is set only when
     * billPayActivity exists, but the partial-payment data is loaded whenever any row exists.
     */
    private fun fetchDueDate() {
        CMAAnalytics.logEvent(screenName, "getDueDate")
        viewModelScope.launch(Dispatchers.IO) {
            val result = billPayUseCase.getBillAccountActivityFromDb().first()
            if (result.isNotEmpty()) {
                val billPayActivity = result.first()
                    .billAccountActivity
                    ?.billPayActivity
                if (billPayActivity != null) {
                    setDueDate(billPayActivity.nextPaymentDueInfo?.nextPaymentDueDate ?: "")
                }
                fetchPartialPaymentScheduleData()
            }
        }
    }
    /**
     * Both this collector and fetchPartialPaymentScheduleData write enteredAmount from separate
     * coroutines, so whichever emission is processed last sets the value.
     */
    private fun fetchBillPaymentDetailsFromDb() {
        CMAAnalytics.logEvent(screenName, "getBillPaymentDetailsFromDb")
        billDetailsJob?.cancel()
        billDetailsJob = viewModelScope.launch(Dispatchers.IO) {
            val userAccount = billPayUseCase.getUserAccountFromCache()
            setRegion(userAccount.data?.region ?: "")
            dbDataStore.getAllBillPaymentDetails().collect{ it ->
                if (it.isNotEmpty()) {
                    // The payment being made (amount, date, card) as stored for the bill.
                    setBillData(it[0])
                    // Each successful non-empty emission resets the entered amount to the current
                    // past-due amount.
                    setEnteredAmount(getPastDueAmount())
                } else {
                    setButtonEnabled(false)
                }
            }
        }
    }

    /**
     * Resets the entered amount to 0, then takes the amount of the scheduled (not yet made)
     * payments. Each match overwrites the last, so with matches of 10 and 25 the result is 25, not
     * 35.
     */
    private fun fetchPartialPaymentScheduleData() {
        CMAAnalytics.logEvent(screenName, "getPartialPaymentScheduleData")
        setEnteredAmount(0.0)
        partialPaymentJob?.cancel()
        partialPaymentJob = viewModelScope.launch(Dispatchers.IO) {
            billPayUseCase.getListPaymentsFromDb().collect { payment ->
                val items = payment.firstOrNull()?.payments?.payments
                if(items != null) {
                    items.filter { data ->
                        data.paymentStatus == "PAYMENT_STATUS_SCHEDULED"
                    }.forEach {
                        it.paymentAmount?.amount?.let {
                            setEnteredAmount(it)
                        }
                    }
                } else {
                    // A non-success or empty emission sets the amount back to 0.
                    setEnteredAmount(0.0)
                }
            }
        }
    }

    /**
     * Navigates to the payment failure screen with the failure details as JSON in the route. The
     * route ends in "/true/<isScheduledPayment>/false".
     */
    private suspend fun launchPaymentFailureScreen(isScheduledPayment:Boolean, createPayMethodRequest:CreatePayMethodRequest) {
        CMAAnalytics.logEvent(screenName,"launchPaymentFailureScreen")
        AppState.identifyChoosePaymentFlow = 6
        val paymentAmountForEror = billData.enteredAmount
        val paymentDate = billData.selectedDate
        val failureDetails = PaymentFailure(
            paymentFailurePaymentNewCardRequest = null,
            paymentFailureCreatePayMethodRequest = PaymentFailureCreatePayMethodRequest(
            createPayMethodRequest = createPayMethodRequest, amount = paymentAmountForEror.toString(), date = paymentDate.toString(),
            nickname = defaultPayMethod.cardNameText.toString(),
            cardNumber = defaultPayMethod.cardIcon ?: 0,
            expiryDate = if(!defaultPayMethod.cardExpireDate.isNullOrEmpty())
                defaultPayMethod.cardExpireDate.toString() else {
                // With no expiry, bank methods show "Checking" and other methods show a
                // placeholder token.
                if(defaultPayMethod.isPayMethodBankETF)"Checking" else "empty_expiry_date_or_bank_name"
            }, isNewPaymentMethod())
        )
        // Each "/" in the JSON becomes "@" so the whole object stays one path segment of the
        // route.
        val json: String = Gson().toJson(failureDetails).toString().replace("/", "@")
        pendingEvents.send(UiEvent.NavigateTo(NavRoute.QuickPaymentScreenToPaymentFailureScreen.route + "/$json"+"/true/$isScheduledPayment/false"))
    }

    /**
     * Builds the OTP failure details and navigates to the failure screen with them encoded in the
     * route.
     */
    private suspend fun launchPaymentOtpFailureScreen() {
        CMAAnalytics.logEvent(screenName,"launchPaymentOTPFailureScreen")
        val expiry = when {
            !defaultPayMethod.cardExpireDate.isNullOrEmpty() ->
                defaultPayMethod.cardExpireDate.toString()
            defaultPayMethod.isPayMethodBankETF ->
                "Checking"
            else ->
                "empty_expiry_date_or_bank_name"
        }
        val failureInfo = PaymentFailureInfo(
            nickName = defaultPayMethod.cardNameText,
            lastFourDigits = when {
                // Last four characters come from the bank account number for bank methods, then
                // the masked card number, then the card name text.
                defaultPayMethod.isPayMethodBankETF ->
                    defaultPayMethod.maskedBankAccountNumber.toString().takeLast(4)
                defaultPayMethod.maskedCreditCardNumber.isNotEmpty() ->
                    defaultPayMethod.maskedCreditCardNumber.takeLast(4)
                else ->
                    defaultPayMethod.cardNameText.toString().takeLast(4)
            },
            amount = billData.enteredAmount.toString(),
            date = billData.selectedDate.let {
                DateNTimeUtil.getYearMonthDate(it)},
            expiryDate = expiry,
            errorType = getErrorType(),
            isBank = billData.selectedCard.isPayMethodBankETF,
            hasPaymentMethods = billData.hasPaymentMethods,
            isNoPaymentDue = (billData.dueType == "NO_PAYMENT_DUE"),
            totalNumOfSavedCards = billData.totalNumberOfCards,
            selectedDate = billData.selectedDate,
            paymentType = ErrorHandler.PaymentType.OTP,
        )
        Logger.tag("OTP").log("ON_START, failureInfo : %s", failureInfo.toString())
        // Round-trip through Gson with "/" escaped, then encode with kotlinx.serialization for the route
        val gson = Gson()
        // Round-trips through Gson so every "/" inside string values becomes "@$@" before
        // kotlinx.serialization encodes the object. A slash would otherwise split the route
        // argument into extra path segments, and the receiving screen has to reverse this marker,
        // not the single "@" used elsewhere.
        val escapedInfo = gson.fromJson(
            Gson().toJson(failureInfo).replace("/", "@\$@"),
            PaymentFailureInfo::class.java
        )
        val json: String = Json.encodeToString(escapedInfo)
        val navRoute = NavRoute.ToPaymentFailureScreen.route + "/$json"
        pendingEvents.send(UiEvent.NavigateTo(navRoute))
    }

    /**
     * Builds the confirmation route from the current bill and pay method and sends it. The segment
     * order in navRoute must match the route definition exactly.
     */
    private suspend fun submitPaymentFailureDetails(createPayMethodRequest:CreatePayMethodRequest) {
        CMAAnalytics.logEvent(screenName,"launchPaymentFailureScreen")
        val amount = billData.enteredAmount
        val enteredAmount =  getEnteredAmount().toString()
        val date = billData.selectedDate
        val cardName = defaultPayMethod.cardNameText.toString()
        val cardIcon = defaultPayMethod.cardIcon ?: 0
        var cardExpireDate =  defaultPayMethod.cardExpireDate ?: ""
        val isPayMethodNotSavedToAccount = defaultPayMethod.isPayMethodNotSavedToAccount

        // Expiries that already contain "/" get "@" in its place; others go through
        // formatExpiryLabel first and then get the same swap, so no "/" reaches the route.
        // "Checking" passes through unchanged.
        if(cardExpireDate.isNotEmpty() && !cardExpireDate.equals("Checking")){
            cardExpireDate = if(cardExpireDate.contains("/"))
                cardExpireDate.replace("/", "@")
            else
                BillPayFormatter.formatExpiryLabel(cardExpireDate).replace("/", "@")
        }
        // An empty expiry becomes "Checking" for bank methods and a placeholder token otherwise,
        // so the segment is never empty.
        if(cardExpireDate.isEmpty()) {
            if(defaultPayMethod.isPayMethodBankETF)cardExpireDate = "Checking" else cardExpireDate = "empty_expiry_date_or_bank_name"
        }
        val errorDetails = PaymentFailure(
            paymentFailurePaymentNewCardRequest = null,
            paymentFailureCreatePayMethodRequest = PaymentFailureCreatePayMethodRequest(
                createPayMethodRequest = createPayMethodRequest,
                amount = amount.toString(),
                date = date.toString(),
                nickname = cardName,
                cardNumber = cardIcon,
                expiryDate = cardExpireDate
            )
        )
        val store = Gson()
        // Pay method name escaped the same way as the failure info before it goes into the route
        val jsonData = createPayMethodRequest.payment?.payMethod?.name?.let { name ->
            val gson = Gson()
            val escapedName = gson.fromJson(
                Gson().toJson(name).replace("/", "@\$@"),
                String::class.java
            )
            Json.encodeToString(escapedName)
        }
        val isBankEFT = defaultPayMethod.isPayMethodBankETF
        val navRoute = NavRoute.MakePaymentScreenToConfirmationScreen.route + "/$date/$cardIcon/$cardName/$amount/${isNewPaymentMethod()}/$cardExpireDate/$isPayMethodNotSavedToAccount/$enteredAmount/${getDeAuthState()}/${getPastDueAmount()}/$jsonData/${getTotalAmountDue()}/$isBankEFT"
        pendingEvents.send(UiEvent.NavigateTo(navRoute))
    }

    /**
     * The de-auth state is overwritten only when the bill carries one, so the earlier value,
     * initially "DE_AUTH_STATE_NONE", stays otherwise.
     */
    fun updateDeAuthDetails(){
        billData.deAuthState?.let {
            setDeAuthState(it)
        }
        setPastDueAmount(billData.pastDueAmount)
        setTotalAmountDue(billData.totalAmountDue)
    }

    fun setDeAuthState(deAuthState: String) {
        deAuthStateState.value = deAuthState
    }


    /**
     * Schedules the payment for midnight UTC of the selected date. isLoading is set only after an
     * account is found; without one nothing happens.
     */
    fun createSchedulePayment() {
        CMAAnalytics.logEvent(screenName, "createSchedulePayment")
        val paymentAmount = PaymentAmount(billData.enteredAmount, billData.currencyCode)
        val payMethod = PaymentMethod(defaultPayMethod.payMethodName)
        val scheduledDate = billData.selectedDate + "T00:00:00Z"
        val payment = Payment(payMethod,paymentAmount,false,scheduledDate)
        ioScope.launch {
            val accountName = billPayUseCase.getBillAccountName()
            if (accountName != null) {
                payNowUiState.value = payNowUiStateFlow.value.copy(
                    isLoading = true
                )
                ioScope.launch {
                    CreateSchedulePaymentAction(
                        this@BillPayViewModel, accountName, payment
                    )()
                }
            }
        }
    }
    /**
     * True if any character is in specialCharacters: "O'Neil" and "John Doe" (space) are true,
     * "JohnDoe" is false. Period and comma are not in the list.
     */
    fun containsSpecialChar(str: String): Boolean {
        CMAAnalytics.logEvent(
            screenName,
            "isSpecialCharExists"
        )
        val charArray = str.toCharArray()
        return charArray.any { it in specialCharacters }
    }
    /**
     * Skips the refresh when no bill account is found.
     */
    fun refreshBillPayData() {
        CMAAnalytics.logEvent(
            screenName,
            "refreshBillPayData"
        )
        CoroutineScope(Dispatchers.IO).launch {
            val accountName = billPayUseCase.getBillAccountName()
            if (accountName != null) {
                billPayUseCase.refreshDevices(accountName)
            }
        }
    }
    /**
     * Runs only when a bill pay account name is set. Only the first matching billing discount card
     * is sent, and the cards are fetched again only after that update succeeds.
     */
    fun updateBillingDiscountCards() {
        val accName = AppState.billPayAccountName
        if (accName.isNotEmpty()) {
            ioScope.launch {
                val allData = dbDataStore.getAllSpotLightCardsByType(CardType.BILL_PAY)
                val filterData = allData.filter {
                    it.id == "billingDiscount1" || it.id == "billingDiscount2" ||  it.id == "billingDiscount3"
                }
                if (filterData.isNotEmpty()) {
                    val body = UpdateSpotLightCardsRequest(cards = listOf(Cards(id = filterData.first().id)))
                    val response = billPayUseCase.updateSpotLightCards(accName, "HOME", "List Spotlightcards data refresh", "", body)
                    if (response is Resource.Success) {
                        billPayUseCase.fetchSpotLightCards(accName,"HOME", "List Spotlightcards data refresh", "")
                    }
                }
            }
        }
    }

    fun setFailureMopDisplayName(cardName: String) {
        CMAAnalytics.logEvent(
            screenName,
            "setFailureMOPDisplayName"
        )
        viewModelScope.launch(Dispatchers.IO) {
            SaveFailedMopNameAction(cardName,this@BillPayViewModel)()
        }
    }
    fun setPastDueAmount(pastDueAmount: Double) {
        this.pastDueAmountState.doubleValue = pastDueAmount
    }

    fun setTotalAmountDue(totalAmountDue: Double) {
        this.totalAmountDueState.doubleValue = totalAmountDue
    }

    fun getTotalAmountDue():Double {
        return totalAmountDueState.doubleValue
    }



    /**
     * Stores the card under the "selected default card" key.
     */
    fun updateSelectedCard(selectedCard: DefaultPayMethod, name: String) {
        CMAAnalytics.logEvent(
            screenName,
            "updateSelectedCard"
        )
        insertBillingDetails(
            selectedCard,"selected default card"
        )
    }

    fun insertBillingDetails(detailItem: Any?, key: String) {
        CMAAnalytics.logEvent(
            screenName,
            "insertBillingDetails key - $key"
        )
        ioScope.launch {
            InsertBillingDetailsAction(key, this@BillPayViewModel, detailItem)()
        }
    }

    private val uiEventChannel = Channel<UiEvent>()
    val uiEvents: Flow<UiEvent> = uiEventChannel.receiveAsFlow()

    private val bcpEventChannel = Channel<ApiResult>()
    val bcpEvents: Flow<ApiResult> = bcpEventChannel.receiveAsFlow()

    private val billState = mutableStateOf(ApiState())
    val billStateSnapshot: State<ApiState> = billState
    val state: State<ApiState> = billState

    val appReviewStatus: StateFlow<Boolean> = appReviewUseCase.getRatingCondition()

    var autoPayState by mutableStateOf(AutoPayState())
        private set

    /** The e-mail address being edited on the paperless screens. */
    @set:JvmName("updateAccountName")
    var accountName by mutableStateOf("")
        private set

    /** The paperless e-mail address stored on the bill account. */
    var email by mutableStateOf("")
        private set

    private var paperless by mutableStateOf(false)
    private var autoPay by mutableStateOf(false)
    private var autoPayWithBank by mutableStateOf(false)
    @set:JvmName("updateLoading")
    private var loading by mutableStateOf(true)
    private var nextRoute = ""
    private var loadJob: Job? = null
    private var billDetailsJob: Job? = null
    private var partialPaymentJob: Job? = null

    @JvmName("assignNavController")
    fun setNavController(controller: NavController) {
        navController = controller
    }

    fun setAccountName(value: String) {
        accountName = value
    }

    fun hasAutoPay(): Boolean = autoPay

    fun isAutoPayOn(): Boolean = autoPay

    fun isPaperless(): Boolean = paperless

    /** True while the bill account is not (yet) available, so the rail cannot tell the status. */
    fun isLoading(): Boolean = loading

    fun setLoading(value: Boolean) {
        loading = value
    }

    /** AutoPay pays from a card, not from a checking account. */
    fun isNotBankAccount(): Boolean = !autoPayWithBank

    fun setAutoPayState(enabled: Boolean) {
        autoPay = enabled
        autoPayState.autoPayStatus = enabled
    }

    @JvmName("appReviewStatusOf")
    fun getAppReviewStatus(): StateFlow<Boolean> = appReviewStatus

    override fun onStop(owner: LifecycleOwner) {
        CMAAnalytics.logEvent(screenName, "onStop")
        super.onStop(owner)
    }

    fun loadBillAccount() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            billPayUseCase.getBillAccountFromDb().collect { list ->
                val account = list.firstOrNull()?.billAccount?.billAccount
                if (account == null) {
                    CMAAnalytics.logEvent(screenName, "getBillAccountFromDB no data")
                    loading = billPayUseCase.getBillAccountName().isNullOrEmpty()
                } else {
                    applyBillAccount(account)
                    loading = false
                }
            }
        }
    }

    private fun applyBillAccount(account: BillAccountX) {
        val preferences = account.billCommunicationPreferences
        val storedEmail = preferences?.email.orEmpty()
        email = storedEmail
        if (accountName.isEmpty() || !billState.value.isLoading) {
            accountName = storedEmail
        }
        // Paper bills off means paperless; with no paper indicator, e-mail notification decides.
        paperless = if (preferences?.paperBillIndicator != null) preferences.paperBillIndicator == false
        else preferences?.mailNotifyIndicator == true
        val autoPayDetails = account.autoPay
        autoPay = autoPayDetails != null
        autoPayWithBank = autoPayDetails?.payMethod?.bankEftPayMethod != null
        // Any of these fields set marks a legacy ("grandfathered") AutoPay customer.
        val isLegacy = listOf(
            autoPayDetails?.payDayOfMonth,
            autoPayDetails?.payDaysInAdvanced,
            autoPayDetails?.capAmount?.currencyCode,
            autoPayDetails?.fixAmount?.currencyCode
        ).any { !it.isNullOrEmpty() }
        autoPayState = AutoPayState(
            autoPayResponse = autoPayDetails,
            autoPayStatus = autoPay,
            paperBillStatus = paperless,
            isLegacyCustomer = isLegacy
        )
    }

    fun onEvent(event: BillPayEvent) {
        when (event) {
            is BillPayEvent.EmailChanged -> accountName = event.email
            is BillPayEvent.TryAgain -> updateBillCommunicationPreference(isEnroll = !paperless, isEmailUpdate = paperless)
        }
    }

    /** Ends the paperless enrolment started from the notification screen. */
    fun finishSetup(isEmailUpdate: Boolean) {
        updateBillCommunicationPreference(isEnroll = true, isEmailUpdate = isEmailUpdate)
    }

    /**
     * Turns paperless billing on with the entered address (enrolment) or changes the address of an
     * account already paperless (isEmailUpdate).
     */
    fun updateBillCommunicationPreference(isEnroll: Boolean, isEmailUpdate: Boolean) {
        sendPreference(
            paperBill = false,
            route = if (isEmailUpdate) NavRoute.EditPaperlessBillingScreenToPaperlessBillingScreen.route
            else NavRoute.SendBillingNotificationScreenToPaperlessYouAreAllSetScreen.route + "/" + (isEnroll || !paperless)
        )
    }

    /** Turns paperless billing off: bills go back to paper, mailed to the billing address. */
    fun turnOffPaperlessBilling() {
        sendPreference(
            paperBill = true,
            route = NavRoute.TurnOffPaperlessBillingScreenToSuccessfullyTurnedOffPaperlessBilling.route
        )
    }

    private fun sendPreference(paperBill: Boolean, route: String) {
        CMAAnalytics.logEvent(screenName, "updateBillCommunicationPreference paperBill=$paperBill")
        billState.value = billState.value.copy(isLoading = true, isSaveSuccess = false, isSaveFailed = false)
        viewModelScope.launch {
            val billingAccount = withContext(Dispatchers.IO) { billPayUseCase.getBillAccountName() }.orEmpty()
            val request = BillCommunicationPreferenceInfo(
                email = if (paperBill) email else accountName,
                mailNotifyIndicator = !paperBill,
                name = billingAccount,
                paperBillIndicator = paperBill,
                termsConditions = true
            )
            val result = billPayUseCase.updateBillCommunicationPreference(
                request,
                billingAccount,
                screenName,
                "Update Bill Communication preference",
                ""
            )
            if (result is Resource.Success) {
                CMAAnalytics.logEvent(screenName, "Success-->updateBillCommunicationPreference")
                billPayUseCase.getBillAccount(AppState.billPayAccountName.ifEmpty { billingAccount }, screenName, "Paperless billing", "")
                paperless = !paperBill
                email = request.email.orEmpty()
                nextRoute = route
                billState.value = billState.value.copy(isSaveSuccess = true, isPostSave = true)
                bcpEventChannel.send(ApiResult.Cancelled)
            } else {
                CMAAnalytics.logEvent(screenName, "updateBillCommunicationPreference OnSaveFailure")
                billState.value = billState.value.copy(isLoading = false, isSaveFailed = true, isPostSave = true)
                if (result.message != "unauthorized_access") {
                    bcpEventChannel.send(ApiResult.Empty)
                }
            }
        }
    }

    /**
     * TimedOut: the result sheet was swiped away, go on to the next screen. Empty: the request
     * failed, show the paperless failure screen. Reset: the sheet was dismissed, clear the state.
     */
    fun onBcpEvent(event: ApiResult) {
        CMAAnalytics.logEvent(screenName, "onBcpEvent $event")
        when (event) {
            is ApiResult.TimedOut -> viewModelScope.launch {
                billState.value = ApiState()
                if (nextRoute.isNotEmpty()) {
                    uiEventChannel.send(UiEvent.NavigateTo(nextRoute))
                    nextRoute = ""
                }
            }
            is ApiResult.Empty -> viewModelScope.launch {
                billState.value = ApiState()
                uiEventChannel.send(UiEvent.NavigateTo(NavRoute.AutoPayToPaperlessBillingApiCallFailureDisplayBlankScreen.route + "/false"))
            }
            is ApiResult.Reset -> billState.value = ApiState()
            else -> {}
        }
    }

    /** Analytics screen name of the paperless confirmation. */
    fun getSuccessMessageKey(isEnrolled: Boolean): String =
        if (isEnrolled) "paperlessbilling_enroll_success" else "paperlessbilling_edit_success"

    /**
     * The confirmation texts: first is HTML (the address the bills go to), second the plain line
     * above it.
     */
    fun buildPaymentStatusMessage(isEnrolled: Boolean): Pair<String, String> {
        val address = "<b>" + email.ifEmpty { accountName } + "</b>"
        val html = stringResourcesProvider.getString(R.string.billing_preference_paperless_email).replace("%1\$s", address)
        val plain = stringResourcesProvider.getString(
            if (isEnrolled) R.string.paperless_billing_enroll_note_detail else R.string.edit_paperless_billing_description
        )
        return Pair(html, plain)
    }

    // ---- Members the confirmation and date screens use ----

    /** The routes the confirmation screen opens (paperless and AutoPay results). */
    val navigationEvents: Flow<String> = uiEvents.filterIsInstance<UiEvent.NavigateTo>().map { it.route }

    /** Forgets the new payment method of the payment just made, so a later flow starts without it. */
    fun clearNewPaymentMethodItem() {
        selectedPaymentMethod = null
        paymentMethodItem = null
        setNewPaymentMethod(false)
    }

    /**
     * The account's AutoPay and paperless enrolment as the confirmation screen's offers name it:
     * WITH_AP_WITH_PB, WITH_AP_NO_PB, NO_AP_WITH_PB or NO_AP_NO_PB.
     */
    suspend fun getAutoPayPaperlessStatus(isOneTimeRegistration: String, amountDue: String, isScheduled: Boolean): String {
        CMAAnalytics.logEvent(screenName, "getAutoPayPaperlessStatus scheduled=$isScheduled")
        val account = billPayUseCase.getBillAccountFromDb().first().firstOrNull()?.billAccount?.billAccount
            ?: return ""
        applyBillAccount(account)
        return (if (autoPay) "WITH_AP" else "NO_AP") + "_" + (if (paperless) "WITH_PB" else "NO_PB")
    }

    /** True once the survey timer of the screen has run out. */
    fun getTimerState(): Boolean = appReviewStatus.value

    suspend fun onTimerStateChanged(context: Context) {
        if (getTimerState()) showQualtricsPopUp(context, screenName)
    }

    /** The survey timer runs while the screen is resumed and stops when it is stopped. */
    fun onResumeOrStop(owner: LifecycleOwner) {
        if (owner.lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
            checkQualtricsTimer(screenName)
        } else {
            cancelQualtricsTimer()
        }
    }

    fun checkQualtricsTimer(screenName: String) {
        CMAAnalytics.logEvent(screenName, "checkQualtricsTimer")
        viewModelScope.launch { appReviewUseCase.startTimerForScreen(screenName) }
    }
}
