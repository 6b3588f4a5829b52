package billpay

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import app.auth.usecase.AppReviewManager
import app.billpay.util.BillPayFormatter
import app.navigation.NavRoute
import app.ui.ApiResult
import app.ui.ApiState
import app.ui.UiEvent
import billing.BillPayUseCase
import com.google.gson.Gson
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.model.ApiError
import com.zentano.cma.core.data.local.model.maui.create_payment_method.CreatePayMethodRequest
import com.zentano.cma.core.data.local.model.maui.create_payment_method.Payment
import com.zentano.cma.core.data.local.model.maui.create_payment_method.PaymentMethod
import com.zentano.cma.core.data.local.model.maui.getbillpay.PaymentAmount
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import com.zentano.cma.core.data.local.model.maui.create_payment_method.PaymentFailure
import com.zentano.cma.core.data.local.model.maui.create_payment_method.PaymentFailureCreatePayMethodRequest
import com.zentano.cma.core.data.local.model.maui.getbillpay.AutoPay
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillAccountX
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillPayActivity
import com.zentano.cma.core.data.local.model.maui.getbillpay.NextPaymentDueInfo
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_billpay.data.model.PaymentMethodItemViewData
import com.zentano.cma.feature_billpay.data.model.QuickPayState
import com.zentano.cma.feature_myaccount.data.model.profile_pause.encodeProfileName
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import network.NetworkStatus

/**
 * Quick pay and billing home state. The amount due, past due and de-auth state are read from the
 * stored bill account activity and bill account (refreshed by the loading flow), and navigation
 * goes out through navigationFlow as UiEvent.NavigateTo.
 */
@HiltViewModel
class QuickPayViewModel @Inject constructor(
    val billPayUseCase: BillPayUseCase,
    private val db: DbDataStore,
    private val appReviewUseCase: AppReviewManager
) : ViewModel(), DefaultLifecycleObserver {

    private val logTag = "QuickPayViewModel"

    var quickPayState by mutableStateOf(QuickPayState())
        private set
    private val screenState = MutableStateFlow(QuickPayState())

    /** Load state of the billing home screen: Loading until the stored bill data is read. */
    private val homeStatus = MutableStateFlow<NetworkStatus>(NetworkStatus.Loading)
    val dbDataStore: StateFlow<NetworkStatus> = homeStatus.asStateFlow()

    val payNowState: MutableState<ApiState> = mutableStateOf(ApiState())
    val payNowStateFlow: State<ApiState> = payNowState

    val eventChannel = Channel<ApiResult>()
    val eventFlow: Flow<ApiResult> = eventChannel.receiveAsFlow()

    private val navigationChannel = Channel<UiEvent>()
    val navigationFlow: Flow<UiEvent> = navigationChannel.receiveAsFlow()

    val appReviewState: StateFlow<Boolean> = appReviewUseCase.getRatingCondition()

    private val billingStatus = MutableStateFlow("")
    private val screenEvents = MutableSharedFlow<status.NetworkStatus>(replay = 1)

    var nextAutoPayDate by mutableStateOf("")
        private set
    var billPayActivity: BillPayActivity? = null
        private set
    private var nextPaymentDueInfo: NextPaymentDueInfo? = null
    private var billAccount: BillAccountX? = null
    private var autoPay: AutoPay? = null
    private var selectedPaymentMethod: PaymentMethodItemViewData? = null

    private var onNavigateTo: (String) -> Unit = {}
    private var onEaseNavToFBA: (String) -> Unit = {}
    private var navController: NavController? = null

    private var billingHomeScreen = false
    private var started = false
    private var loading = false
    private var billRefreshing = false
    private var paymentInProgress = false
    private var cardExpanded = false
    private var cardVisible = false
    private var qualtricsPaused = false
    private var statementDate = "emptyStatementDate"
    private var loadJobs = mutableListOf<Job>()

    fun getLogTag(): String = logTag

    @JvmName("quickPayStateOf")
    fun getQuickPayState(): QuickPayState = quickPayState

    fun getScreenState(): StateFlow<QuickPayState> = screenState.asStateFlow()

    fun getApiState(): State<ApiState> = payNowStateFlow

    fun getUiEvent(): Flow<UiEvent> = navigationFlow

    fun getBillingStatus(): MutableStateFlow<String> = billingStatus

    fun getBillingStatusFlow(): StateFlow<String> = billingStatus.asStateFlow()

    fun getScreenEvents(): MutableSharedFlow<status.NetworkStatus> = screenEvents

    fun setOnNavigateTo(onNavigate: (String) -> Unit) {
        onNavigateTo = onNavigate
    }

    fun setOnEaseNavToFBA(onNavigate: (String) -> Unit) {
        onEaseNavToFBA = onNavigate
    }

    fun setNavController(controller: NavController) {
        navController = controller
    }

    fun setSelectedPaymentMethod(item: PaymentMethodItemViewData) {
        selectedPaymentMethod = item
    }

    fun isPaymentMethodSet(): Boolean = selectedPaymentMethod != null

    /** The provider's billing line, the same number the past-due screen dials. */
    fun getPhoneNumber(): String = "1-800-555-0100"

    fun setCardExpanded(value: Boolean) { cardExpanded = value }
    fun setCardVisible(value: Boolean) { cardVisible = value }
    fun setPaymentInProgress(value: Boolean) { paymentInProgress = value }
    fun isBillingHomeScreen(): Boolean = billingHomeScreen
    fun setBillingHomeScreen(value: Boolean) { billingHomeScreen = value }
    fun isStarted(): Boolean = started
    fun setStarted(value: Boolean) { started = value }
    fun isLoading(): Boolean = loading
    fun setLoading(value: Boolean) { loading = value }
    fun isBillRefreshing(): Boolean = billRefreshing
    fun setBillRefreshing(value: Boolean) { billRefreshing = value }
    fun getStatementDate(): String = statementDate
    fun setStatementDate(value: String) { statementDate = value }
    fun setNextPaymentDueInfo(info: NextPaymentDueInfo?) { nextPaymentDueInfo = info }
    fun setBillPayActivity(activity: BillPayActivity) { billPayActivity = activity }
    fun getBillAccount(): BillAccountX? = billAccount
    fun setBillAccount(account: BillAccountX?) { billAccount = account }
    fun setAutoPay(value: AutoPay?) { autoPay = value }

    /**
     * Starts reading the stored billing data for the billing home screen: the api refresh status
     * decides between the loader and the content, and the bill account activity fills the state.
     */
    fun initBillingHomeScreenData() {
        CMAAnalytics.logEvent(logTag, "initBillingHomeScreenData")
        loadJobs.forEach { it.cancel() }
        loadJobs.clear()
        setLoading(false)
        setStarted(false)
        setBillRefreshing(false)
        loadJobs += viewModelScope.launch(Dispatchers.IO) {
            launch {
                db.getApiError("get_bill_account").collect(PayStatusCollector(this@QuickPayViewModel, this))
            }
            launch {
                screenEvents.collect { event ->
                    when (event) {
                        is status.NetworkStatus.Failure -> homeStatus.emit(NetworkStatus.Error)
                        is status.NetworkStatus.InProgress -> homeStatus.emit(NetworkStatus.Loading)
                        else -> {}
                    }
                }
            }
            billPayUseCase.getBillAccountActivityFromDb().collect(BillAccountActivityCollector(this@QuickPayViewModel, true))
        }
    }

    fun callGetBillAccountFromDB(showError: Boolean) {
        loadJobs += viewModelScope.launch(Dispatchers.IO) {
            billPayUseCase.getBillAccountFromDb().collect(BillAccountFromDbCollector(this@QuickPayViewModel, showError))
        }
    }

    /**
     * Fills the quick pay state from the stored activity and bill account and shows the content.
     */
    suspend fun callUpdateQuickPayUi() {
        val activity = billPayActivity
        val account = billAccount
        val dueInfo = nextPaymentDueInfo ?: activity?.nextPaymentDueInfo
        val totalDue = dueInfo?.totalAmountDue?.amount ?: 0.0
        val pastDue = activity?.pastDueAmount?.amount ?: 0.0
        val deauthState = activity?.deauthStatus?.deauthState ?: "DE_AUTH_STATE_NONE"
        val dueDate = dueInfo?.nextPaymentDueDate.orEmpty()
        val defaultMethod = account?.defaultPayMethod
        val card = defaultMethod?.creditCardPayMethod
        val cardExpiry = card?.expiryDate.orEmpty()
        val state = QuickPayState(
            hasAmountDue = totalDue > 0.0,
            totalAmountDue = totalDue,
            isPastDueServiceBlocked = deauthState == "DE_AUTH_STATE_DEAUTH",
            hasPastAmountDue = activity?.isPastDue == true || pastDue > 0.0,
            hasDueWithCredit = totalDue < 0.0,
            hasActiveMethodOfPayment = defaultMethod?.name != null,
            isCardExpired = cardExpiry.isNotEmpty() && BillPayFormatter.isRfcDatePast(cardExpiry),
            hasPaymentMethods = defaultMethod?.name != null || !account?.paymethods.isNullOrEmpty(),
            amountDueText = BillPayFormatter.formatCurrency(totalDue),
            amountDueWithCreditText = BillPayFormatter.formatCurrency(-totalDue),
            dueDateText = if (dueDate.isEmpty()) "" else BillPayFormatter.formatDate(dueDate),
            cardNameText = BillPayFormatter.getNameAfterSlashOrEmpty(defaultMethod?.name),
            autoPayDate = dueInfo?.nextPaymentDate.orEmpty(),
            autoPayamountDueText = BillPayFormatter.formatCurrency(dueInfo?.nextPaybillAmount?.amount ?: totalDue),
            hasNoPaymentDue = totalDue <= 0.0,
            isPastDueServiceManualBlocked = account?.manualBlockIndicator == true,
            quick_pay_deauth_state = deauthState,
            pastDueAmount = pastDue,
            cardExpireDate = cardExpiry,
            autoPayStatus = autoPay != null,
            isBankEftPayMethod = defaultMethod?.bankEftPayMethod != null
        )
        nextAutoPayDate = if (autoPay != null && !dueInfo?.nextPaymentDate.isNullOrEmpty())
            BillPayFormatter.formatDate(dueInfo?.nextPaymentDate.orEmpty()) else ""
        quickPayState = state
        screenState.emit(state)
        setStarted(true)
        homeStatus.emit(NetworkStatus.Success)
    }

    suspend fun handleError(showError: Boolean) {
        CMAAnalytics.logEvent(logTag, "handleError $showError")
        if (showError) {
            homeStatus.emit(NetworkStatus.Error)
        }
    }

    suspend fun callUpdateApiStatus(apiName: String, status: String) {
        db.insertApiError(ApiError(apiName = apiName, lastFailed = System.currentTimeMillis(), apiStatus = status))
    }

    /**
     * Opens the latest bill: the PDF viewer, or the no-history / error screens when there is no
     * usable bill stored.
     */
    fun getListBillsFromDBAndSetData(position: Int) {
        viewModelScope.launch(Dispatchers.IO) { loadBillSummary(position) }
    }

    suspend fun callOpenPdfScreen(billName: String, statementDate: String, position: Int) {
        navigationChannel.send(
            UiEvent.NavigateTo(
                NavRoute.GoToQuickPayToViewLastBillScreen.route + "/" + billName.encodeProfileName() + "/" + statementDate +
                    "/" + quickPayState.hasNoPaymentDue + "/" + position + "/" + quickPayState.isPastDueServiceManualBlocked
            )
        )
    }

    suspend fun callNavigateToNoBillHistoryScreen(statementDate: String) {
        navigationChannel.send(UiEvent.NavigateTo(NavRoute.QuickPayToNoBillHistoryAvailableScreen.route + "/" + statementDate))
    }

    suspend fun callViewMyBillErrorScreen() {
        navigationChannel.send(UiEvent.NavigateTo(NavRoute.AddCardToErrorOnSaveMopScreen.route + "/5"))
    }

    suspend fun callLaunchBillingSystemUnavailableScreen() {
        navigationChannel.send(UiEvent.NavigateTo(NavRoute.QuickPayToBillingSystemUnavailableScreen.route))
    }

    /**
     * Opens the payment failure screen with the failed request, the same route and encoding the
     * make-payment flow uses.
     */
    suspend fun callLaunchPaymentFailureScreen(isPaymentMethodSet: Boolean, request: CreatePayMethodRequest) {
        AppState.identifyChoosePaymentFlow = 6
        val method = selectedPaymentMethod
        val failureDetails = PaymentFailure(
            paymentFailurePaymentNewCardRequest = null,
            paymentFailureCreatePayMethodRequest = PaymentFailureCreatePayMethodRequest(
                createPayMethodRequest = request, amount = quickPayState.totalAmountDue.toString(),
                date = java.time.LocalDate.now().toString(),
                nickname = method?.displayName ?: quickPayState.cardNameText,
                cardNumber = method?.icon ?: quickPayState.cardIcon,
                expiryDate = quickPayState.cardExpireDate.ifEmpty {
                    if (quickPayState.isBankEftPayMethod) "Checking" else "empty_expiry_date_or_bank_name"
                }, isPaymentMethodSet
            )
        )
        val json: String = Gson().toJson(failureDetails).replace("/", "@")
        navigationChannel.send(UiEvent.NavigateTo(NavRoute.QuickPaymentScreenToPaymentFailureScreen.route + "/$json/true/false/false"))
    }

    /**
     * Quick Pay: pays the whole amount due now with the account's default payment method, in one
     * tap. The result goes through payNow(): success marks payNowState saved and sends
     * ApiResult.Cancelled on eventChannel, a failure opens the payment failure screen.
     */
    fun payAmountDue() {
        CMAAnalytics.logEvent(logTag, "payAmountDue")
        if (payNowState.value.isLoading) return
        val methodName = billAccount?.defaultPayMethod?.name ?: return
        payNowState.value = payNowStateFlow.value.copy(isLoading = true)
        viewModelScope.launch(Dispatchers.IO) {
            val accountNum = billPayUseCase.getBillAccountName() ?: AppState.billPayAccountName
            val payment = Payment(
                PaymentMethod(methodName),
                PaymentAmount(quickPayState.totalAmountDue, "USD"),
                isImmediate = true
            )
            val request = CreatePayMethodRequest(accountNum, false, payment)
            val result = billPayUseCase.createImmediatePayment(
                false, request, logTag, "QUICK PAY LANDING", "quickpay_payment_failed"
            )
            payNowState.value = payNowStateFlow.value.copy(isLoading = false)
            payNow(result, request)
        }
    }

    /**
     * The confirmation route (QuickPayThankYouScreen) for the payment just made, with the same
     * segments the make-payment flow sends: date, card icon, card name, amount, scheduled flag,
     * expiry, not-saved flag, entered amount, de-auth state, past due, pay method name, total due,
     * bank flag.
     */
    fun confirmationRoute(): String {
        val state = quickPayState
        val expiry = when {
            state.isBankEftPayMethod -> "Checking"
            state.cardExpireDate.isEmpty() -> "empty_expiry_date_or_bank_name"
            else -> BillPayFormatter.formatExpiryLabel(state.cardExpireDate).replace("/", "@")
        }
        val methodName = Json.encodeToString(billAccount?.defaultPayMethod?.name.orEmpty().replace("/", "@\$@"))
        val cardName = state.cardNameText.ifEmpty { "card" }.replace("/", "@")
        return NavRoute.MakePaymentScreenToConfirmationScreen.route + "/" + java.time.LocalDate.now() + "/" +
            state.cardIcon + "/" + cardName + "/" + state.totalAmountDue + "/false/" + expiry + "/false/" +
            state.totalAmountDue + "/" + state.quick_pay_deauth_state.ifEmpty { "DE_AUTH_STATE_NONE" } + "/" +
            state.pastDueAmount + "/" + methodName + "/" + state.totalAmountDue + "/" + state.isBankEftPayMethod
    }

    fun shouldLaunchQualtrics(): Boolean = !qualtricsPaused && appReviewState.value

    suspend fun showQualtricsPopUp(activity: Context, screenName: String) {
        CMAAnalytics.logEvent(screenName, "callQualtricsPopUp")
        appReviewUseCase.evaluateScreen(activity, screenName)
    }

    fun checkQualtricsTimer(screenName: String) {
        CMAAnalytics.logEvent(screenName, "checkQualtricsTimer")
        viewModelScope.launch { appReviewUseCase.startTimerForScreen(screenName) }
    }

    fun cancelQualtricsTimer() {
        CMAAnalytics.logEvent(logTag, "cancelQualtricsTimer")
        appReviewUseCase.cancelTimer()
    }

    fun resumeQualtrics(owner: LifecycleOwner) {
        qualtricsPaused = false
    }

    fun pauseQualtrics(owner: LifecycleOwner) {
        qualtricsPaused = true
    }

    override fun onStop(owner: LifecycleOwner) {
        CMAAnalytics.logEvent(logTag, "onStop")
        loadJobs.forEach { it.cancel() }
        loadJobs.clear()
        super.onStop(owner)
    }
}
