package app.spotlight

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ads.NativeAdLoader
import app.auth.usecase.AppLoadingUseCase
import app.auth.usecase.AppRatingManager
import app.auth.usecase.AppReviewManager
import app.auth.usecase.GreetingSession
import app.theme.ColorPalette.background as HomeHeaderColor
import app.restart2.ConnectionStatus
import app.ui.AdStatus
import app.wifi.HomeUseCase
import app.wifi.WifiStatusManager
import billing.BillPayUseCase
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.data.local.animation.VerticalSlideAnimState
import com.zentano.cma.core.data.local.model.UserAccountInfo
import com.zentano.cma.core.data.local.model.maui.getbillpay.MyBillData
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Cards
import com.zentano.cma.core.data.local.model.maui.spotlightcard.ListSpotLightCardsResponse
import com.zentano.cma.core.data.local.model.maui.spotlightcard.toJson
import com.zentano.cma.core.data.local.model.maui.spotlightcard.UpdateSpotLightCardsRequest
import com.zentano.cma.core.util.Resource
import com.zentano.cma.core.util.StringResourcesProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import spotlight.components.LoadingProgressStore
import timber.log.Timber
import androidx.compose.runtime.MutableState
import app.navigation.NavRoute
import app.ui.UiEvent
import billpay.HomeStatus
import androidx.compose.ui.graphics.Color
import app.chat.button.ChatButtonViewModel
import app.restart.TroubleShootSharedViewModel
import billpay.AutoPayStatus
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillAccountActivity
import com.zentano.cma.feature_mywifi.data.model.lightspeed.GetHomeqoeResponse
import app.config.BillPayConfig
import kotlinx.coroutines.flow.launchIn
import billpay.PaymentFailureInfo
import com.zentano.cma.core.data.local.model.maui.getbillpay.PayMethod
import com.zentano.cma.core.util.ErrorHandler
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import androidx.lifecycle.LifecycleOwner
import billpay.CardType
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.core.data.local.model.maui.spotlightcard.isOutageOrNetworkDown
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.DateNTimeUtil
import com.zentano.cma.core.util.SpotLightUtil
import com.zentano.cma.core.util.WiFiUtils
import com.zentano.cma.feature_mywifi.data.model.UserDeviceType
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import app.billpay.util.BillPayFormatter
import app.navigation.HomeTargets
import app.restart2.DeviceInfo
import app.restart2.ScreenType
import app.ui.components.ConnectionState
import com.google.gson.Gson
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillAccountDataHolder
import com.zentano.cma.core.data.local.model.maui.getbillpay.ListPaymentsDataHolder
import com.zentano.cma.core.data.local.model.maui.getbillpay.toPayMethod
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.serialization.json.Json
import app.logging.Logger
import android.content.Context
import app.navigation.ReAuthRoutes
import app.permissions.PermissionHelper
import app.theme.ColorPalette.online as NetworkPointColor
import app.theme.ColorPalette.alert as NetworkPointError
import kotlinx.coroutines.cancel
import java.time.LocalDate
import com.zentano.cma.core.data.local.model.ApiError
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillPayActivity
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.withContext
import network.ScreenLoadStatus
import app.auth.usecase.AppLoadingUseCase.LoadingStep
import com.tallenex.customerconnectsdk.util.NetworkPerformanceUtils
import com.zentano.cma.core.util.ClientErrorReportingHelper
import java.net.URL
import app.auth.usecase.AppLoadingUseCase.LoadingStep as RefreshState
import app.ads.RegionalNativeAd
import app.state.ScreenState
import com.zentano.cma.core.data.local.model.maui.autopay.AutoPayX
import com.zentano.cma.core.data.local.model.maui.listbillpay.PaymentItem
import com.zentano.cma.core.data.local.model.RouterDetail
import com.zentano.cma.feature_mywifi.data.model.MyAccountModel
import com.zentano.cma.core.presentation.MainActivity
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.toList
import com.zentano.cma.R
/**
 * Built by Hilt with its use cases and stores. It is also a DefaultLifecycleObserver, so onStart
 * runs each time the observed lifecycle starts, while the init blocks run only once per ViewModel
 * instance.
 */
@HiltViewModel
class HomeViewModel @Inject constructor(
    private val homeUseCase: HomeUseCase,
    private val updateWiFiUseCase: WifiStatusManager,
    private val appLoadingUseCase: AppLoadingUseCase,
    private val billPayUseCase: BillPayUseCase,
    internal val preferenceStorage: PreferenceStorage,
    internal val db: DbDataStore,
    private val savedStateHandle: SavedStateHandle,
    internal val appRatingUseCase: AppRatingManager,
    private val appReviewUseCase: AppReviewManager,
    private val googleAdUseCase: NativeAdLoader,
    private val stringResourcesProvider: StringResourcesProvider,
) : ViewModel(), DefaultLifecycleObserver {

    /**
     * Scope of the home API calls; cancelScope ends it and onStart opens a new one.
     */
    var homeApiScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Set only by onCardClick, together with spotLightDataHolder. Because it is lateinit, reading
     * it before the first card tap throws.
     */
    lateinit var selectedCard: Card

    lateinit var spotLightCardList: List<Card>

    var reviewCardDismissed: Boolean = false
        private set

    private lateinit var cachedCards: List<Card>

    internal val tag = "HomeViewModel"

    /**
     * Backing state of billData and currentBillData. setBillData replaces it as a whole, and
     * buildPaymentRequest and updatePayAmount read amounts, pay methods and dates from it.
     */
    private val _billData = mutableStateOf(MyBillData())

    val billData: MyBillData
        get() = _billData.value

    private val _events = Channel<UiEvent>()
    val events = _events.receiveAsFlow()

    private val _appLoadingStatus = mutableStateOf(AppLoadingUseCase.LoadingStep.NOT_STARTED)
    val appLoadingStatus: State<AppLoadingUseCase.LoadingStep> = _appLoadingStatus

    private val _spotLightCards = MutableStateFlow<List<Card>>(emptyList())
    val spotLightCards = _spotLightCards.asStateFlow()

    private val _flowApiCallStatus = MutableStateFlow<ConnectionStatus>(ConnectionStatus.Default)
    val flowApiCallStatus = _flowApiCallStatus.asStateFlow()

    private val _isWifiConnected = mutableStateOf(false)
    val isWifiConnected: State<Boolean> = _isWifiConnected
    private val _isLoading = mutableStateOf(false)
    val isLoading: State<Boolean> = _isLoading
    private var _isAutoPay = mutableStateOf(false)

    private var _needsConfiguration = mutableStateOf(false)
    private val _paymentInfo = mutableStateOf(UserAccountInfo())
    private var _showConfigCard = mutableStateOf(false)
    private var _autoPayEnabled = mutableStateOf(false)

    private var isAutoPayExpired: Boolean = true
    private var _showExpiredCard = mutableStateOf(false)
    private var _cardDismissed = mutableStateOf(false)

    private val _navigationEvents = Channel<UiEvent>()
    val navigationEvents = _navigationEvents.receiveAsFlow()

    internal val _cardCount = MutableStateFlow(0)
    val cardCount = _cardCount.asStateFlow()

    private val _screenState = MutableStateFlow<ScreenState>(ScreenState.Idle)
    val screenState: StateFlow<ScreenState> = _screenState.asStateFlow()
    /**
     * Chooses the HomeEvent that onCardActionClick sends. Default and Failed make onEvent run
     * handleStatus again, while Pending and Done do nothing.
     */
    private var _cardActionState = mutableStateOf<CardActionState>(CardActionState.Default)
    private var _scrollOffset = mutableFloatStateOf(0f)
    /**
     * Exposed as backgroundColor and starts at the home header color.
     */
    private var _statusBarColor = mutableStateOf(HomeHeaderColor)
    /** Flags that fade in the bottom row items one after the other. */
    val bottomRowAnimations = VerticalSlideAnimState()

    /** The bottom row item the jump-link animation opens from. */
    val slideAnimState = mutableStateOf<app.spotlight.CardType>(app.spotlight.CardType.WifiCard)

    /** Start x of the first bottom row item, where the jump-link animation lines up. */
    val widthState = mutableStateOf(20f)

    private var _showStartDialog = mutableStateOf(false)

    private var serviceType: String = ""

    private var _showNoInternetDialog = mutableStateOf(false)

    var refreshStartTime = ""
        private set

    var deferredDeeplink: String = ""
        private set

    private val _cardListState = mutableStateOf<List<PaymentItem>>(emptyList())

    /**
     * Read once when the ViewModel is built, from the review manager's rating condition.
     */
    internal val reviewState = appReviewUseCase.getRatingCondition()

    private val _billAccountApiStatus = MutableStateFlow<ConnectionStatus>(ConnectionStatus.Default)
    val billAccountApiStatus = _billAccountApiStatus.asStateFlow()

    /**
     * Starts at PROGRESS. The ad loader's status callback updates it, and loadSpotLightCards sets
     * FAILED when ads are off and at most one card is left.
     */
    private var _adStatus = mutableStateOf(AdStatus.PROGRESS)

    private val _expandedCardKey = MutableStateFlow<String?>(null)
    val expandedCardKey = _expandedCardKey.asStateFlow()

    private var _showLocationDialog = mutableStateOf(false)

    private val showBillErrorCard = mutableStateOf(false)
    private val dismissScheduled = mutableStateOf(false)
    private val dismissDelay = mutableStateOf(false)
    private val dismissFuture = mutableStateOf(false)
    val cardExpandedState = mutableStateOf(false)
    val isExpanded: State<Boolean> get() = cardExpandedState
    private val _showSystemRestricted = mutableStateOf(false)

    private var isFirstLoad: Boolean = true
    private var _showPermissionGranted = mutableStateOf(false)

    // Greeting string resource for the current time of day
    private val greetingResId: Int = when (GreetingSession.getTimeOfDay()) {
        // Chosen once at construction, so a screen that stays open across a day-part change keeps
        // the earlier greeting. Any day part other than afternoon and evening falls to the morning
        // text.
        GreetingSession.DayPart.AFTERNOON -> R.string.home_greeting_afternoon
        GreetingSession.DayPart.EVENING -> R.string.home_greeting_evening
        else -> R.string.home_greeting_morning
    }

    /**
     * Returns the same fixed id as greetingText.
     */
    fun getGreetingResId(): Int = greetingResId

    val greetingText: Int get() = greetingResId


    /** Keeps the bill payments and takes the auto pay status from the latest one. */
    @JvmName("setPaymentCardList")
    fun setCardList(list: List<PaymentItem>?) {
        // A null list is stored as an empty one. The auto pay status is taken from the first item
        // only, so with payments [p1, p2] only p1's status counts. A null or empty list passes a
        // null status to fromPaymentStatus. listPaymentsState then marks the payments as loaded.
        _cardListState.value = list.orEmpty()
        _autoPayStatus.value = AutoPayStatus.fromPaymentStatus(list?.firstOrNull()?.paymentStatus)
        listPaymentsState.value = true
    }

    val currentBillData: MyBillData
        get() = billData

    /**
     * Turns the current card action state into a HomeEvent for onEvent.
     */
    fun onCardActionClick() {
        when (_cardActionState.value) {
            CardActionState.Default -> onEvent(HomeEvent.DefaultActionClicked)
            CardActionState.Pending -> onEvent(HomeEvent.PendingActionClicked)
            CardActionState.Done -> onEvent(HomeEvent.DoneActionClicked)
            CardActionState.Failed -> onEvent(HomeEvent.FailedActionClicked)
        }
    }

    /**
     * Only cards with dismissible == true are sent; a null value counts as not dismissible. The
     * request flips wasDismissed, treating null as false so that it becomes true, and marks the
     * card as shown. updateSpotlightCards then does nothing while AppState has no bill pay account
     * name.
     */
    fun dismissCard(card: Card) {
        if (card.dismissible == true) {
            updateSpotlightCards(
                AppState.billPayAccountName,
                UpdateSpotLightCardsRequest(
                    listOf(
                        Cards(
                            card.id,
                            !(card.wasDismissed ?: false),
                            true,
                            card.name
                        )
                    )
                )
            )
        }
    }

    /**
     * Maps the two card message keys to their texts with the nickname filled in; any other key
     * gives an empty string.
     */
    private fun String.getExpiryMessage(nickName: String): String = when (this) {
        "homepagecard_autopaycard_expired" -> stringResourcesProvider.getString(
            R.string.home_autopay_card_expired,
            nickName
        )

        "homepagecard_autopaycard_about_to_expire" -> stringResourcesProvider.getString(
            R.string.home_autopay_card_expiring,
            nickName
        )

        else -> ""
    }

    /** Fetches the list of linked bill accounts from the server. */
    private fun listBillAccount(refresh: Boolean) {
        // Reads the stored error list for list_bill_account once and stops when it is empty. A
        // latest record that is not a failure loads payments and the account from the stored
        // account info. After a failure the accounts are fetched again, and a success also
        // refreshes the bills.
        homeApiScope.launch {
            // first() takes the list as it is stored now, and errors[0] is the record checked
            // below.
            val errors = db.getApiError("list_bill_account").first()
            if (errors.isEmpty()) return@launch

            // No failure recorded, so no refetch: bill pay on the stored account decides whether
            // payments and the account are loaded.
            if (errors[0].apiStatus != "failure") {
                val accountInfo = db.getUserAccountInfo()
                if (accountInfo.billPayEnable) {
                    fetchBillPayments()
                    loadBillPayAccount(refresh)
                }
            } else {
                // Loading is shown only for a refresh. A failed fetch and an account without bill
                // pay both set the status back to Default.
                if (refresh) _billAccountApiStatus.emit(ConnectionStatus.Loading)
                val result = billPayUseCase.fetchBillAccounts("")
                // A failed fetch still rebuilds the cards from the database.
                if (result !is Resource.Success<*>) {
                    Timber.tag("Bill").d("listBillAccount:Error")
                    _billAccountApiStatus.emit(ConnectionStatus.Default)
                    loadSpotLightCards(false)
                } else {
                    val accountInfo = db.getUserAccountInfo()
                    if (accountInfo.billPayEnable) {
                        fetchBillPayments()
                        loadBillPayAccount(refresh)
                        // Runs after the payment and account loads are launched; it needs a
                        // non-empty account name.
                        refreshBillData(AppState.billPayAccountName)
                    } else {
                        _billAccountApiStatus.emit(ConnectionStatus.Default)
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless an account name is set and AppState's account has bill pay on. The
     * in_progress record for list_bills is logged before the bills are fetched.
     */
    private suspend fun refreshBillData(acName: String) {
        if (acName.isNotEmpty() && AppState.accountInfo.billPayEnable) {
            appLoadingUseCase.logApiError("list_bills", "in_progress")
            billPayUseCase.fetchBills(
                acName,
                "APP LOADING",
                "List Bills data refresh",
                ""
            )
        }
    }

    private fun checkAppReviewEligibility(isDataAvailable: Boolean) {
        Timber.tag("QOE logs").i("onRefresh isDataAvailable: %s", isDataAvailable)
    }

    private fun showAppReviewDialog(dataPerformance: Int) {
        Timber.tag("QOE logs").i("onRefresh getDataPerformance: %s", dataPerformance)
    }

    private fun clearBarCode() {
        viewModelScope.launch {
            fetchBillPayments()
        }
    }

    /**
     * Build a [PaymentFailureInfo] from the current spotlight card and bill state.
     */
    fun buildPaymentRequest(payMethod: PayMethod?): PaymentFailureInfo {
        // Every card value is read from spotLightDataHolder through getSpotLightData, so a card
        // must have been set by onCardClick first. The bill values come from billData.
        val paymentName = getSpotLightData().payNickName
        // The bank account wins over the credit card. takeLast(4) turns ****6789 into 6789 and
        // keeps a shorter string whole. With no pay method the result is empty, and
        // refreshFailureInfo reads that as no match.
        val last4 = payMethod?.bankEftPayMethod?.maskedBankAccountNumber?.takeLast(4)
            ?: payMethod?.creditCardPayMethod?.maskedCreditCardNumber?.takeLast(4)
            ?: ""
        // A missing amount, date or expiry becomes an empty string. The payment type is auto pay
        // only when the card flags an auto pay failure; otherwise it is a scheduled payment.
        return PaymentFailureInfo(
            nickName = paymentName,
            lastFourDigits = last4,
            amount = getSpotLightData().amount ?: "",
            date = getSpotLightData().date ?: "",
            expiryDate = payMethod?.creditCardPayMethod?.expiryDate ?: "",
            errorType = ErrorHandler.mapPaymentErrorCode(getSpotLightData().errorCode),
            isBank = payMethod?.bankEftPayMethod != null,
            hasPaymentMethods = billData.hasPaymentMethods,
            isNoPaymentDue = billData.dueType == "NO_PAYMENT_DUE",
            totalNumOfSavedCards = billData.totalNumberOfCards,
            selectedDate = billData.selectedDate,
            paymentType = if (getSpotLightData().autoPayFailure) ErrorHandler.PaymentType.AUTO_PAY else ErrorHandler.PaymentType.SCHEDULE_PAYMENT,
            cardId = getSpotLightData().id,
            autoPayFailure = getSpotLightData().autoPayFailure,
            cardUniqueId = getSpotLightData().cardUniqueId
        )
    }

    fun setBillData(data: MyBillData) {
        _billData.value = data
    }

    /**
     * Another name for _refreshRequests. It is a getter, so it is read at call time even though
     * that channel is declared further down.
     */
    private val eventChannel: Channel<UiEvent> get() = _refreshRequests
    /**
     * Each access builds a new receiveAsFlow over the same channel, and with several collectors
     * each event reaches only one of them.
     */
    val errorEvents get() = eventChannel.receiveAsFlow()

    fun setLoading(isLoading: Boolean) {
        _isLoading.value = isLoading
    }

    private val _isRefreshing = mutableStateOf(false)
    private val _isDialogVisible = mutableStateOf(false)
    private val _isBottomSheetVisible = mutableStateOf(false)

    fun setRefreshing(refreshing: Boolean) { _isRefreshing.value = refreshing }

    /**
     * Also written through animState: onRefresh sets STARTED and then ALMOST_DONE, and
     * finishRefresh sets DONE.
     */
    var refreshState: MutableState<RefreshState> = mutableStateOf(RefreshState.NOT_STARTED)
   /**
    * Set by onCardClick, read by handleStatus and cleared by onCardExpandShown; null means no card
    * action is pending.
    */
   private var _homeStatus: MutableState<HomeStatus?> = mutableStateOf(null)

    /** Card taps that would open My Bill go there when bill pay runs in the app. */
    private val _routeToMyBill = mutableStateOf(false)
    /**
     * When set, handleStatus sends expired cards to the legacy exceed-limit page. It starts false.
     */
    private val _legacyExceedMaxLimit = mutableStateOf(false)
    /**
     * Copied from the tapped card and account in onCardClick, then put into the routes that
     * handleStatus builds.
     */
    private var _cardNickName = ""
    private var _accountName = ""
    private var _cardIdUi = ""
    /** Loading while a card action runs, Content when the cards can be used. */
    private val _cardState = mutableStateOf<UiState>(UiState.LoadingState)
    val cardState: State<UiState> = _cardState

    fun setDialogVisible(visible: Boolean) {
        _isDialogVisible.value = visible
    }

    fun setSheetVisible(visible: Boolean) {
        _isBottomSheetVisible.value = visible
    }

    /**
     * Returns the isLoading state's current value.
     */
    fun isLoading(): Boolean {
        return _isLoading.value
    }

    fun isRefreshing(): Boolean {
        return _isRefreshing.value
    }


    // Turns the current home status into a navigation event or a follow-up action.
    suspend fun handleStatus() {
        // Returns at once when no card action is pending. Each branch sends on the shared buffered
        // channel, so it suspends only when that buffer is full.
        val status = _homeStatus.value ?: return
        when (status) {
            is HomeStatus.Expired -> if (_routeToMyBill.value) {
                // When bill pay runs in the app (copied from the account at tap time) the bill
                // screen opens; otherwise the legacy exceed-limit page does.
                eventChannel.send(UiEvent.NavigateTo(NavRoute.HomeToMyBillScreen.route))
            } else {
                eventChannel.send(UiEvent.NavigateTo(NavRoute.HomeNotificationToAutoPayLegacyExceedMaxLimitScreen.route + "/home_notification_legacy_exceed_max_limit/{expirationTitle}"))
            }

            is HomeStatus.CardExpired, HomeStatus.ResolveCardExpired -> if (_routeToMyBill.value) {
                // An expired card opens the bill screen first. If bill pay is not in the app, the
                // legacy flag picks the legacy page with the card nickname; otherwise the edit
                // auto pay screen opens with true.
                eventChannel.send(UiEvent.NavigateTo(NavRoute.HomeToMyBillScreen.route))
            } else if (_legacyExceedMaxLimit.value) {
                eventChannel.send(UiEvent.NavigateTo(NavRoute.HomeNotificationToAutoPayLegacyExceedMaxLimitScreen.route + "/home_notification_legacy_card_expiration/" + _cardNickName))
            } else {
                // The all-set flag is written to the saved state before the route is sent.
                setAutoPayAllSetFromExpiredCard()
                eventChannel.send(UiEvent.NavigateTo(NavRoute.HomeNotificationToEditAutoPay.route + "/true"))
            }

            HomeStatus.Gigabit, HomeStatus.ResolveGigabit -> {
                if (_routeToMyBill.value) {
                    eventChannel.send(UiEvent.NavigateTo(NavRoute.HomeToMyBillScreen.route))
                } else {
                    eventChannel.send(UiEvent.NavigateTo(NavRoute.HomeToMyBillScreen.route))
                }
            }

            is HomeStatus.ViewDetails -> eventChannel.send(UiEvent.NavigateTo(NavRoute.HomeToDetailsScreen.route))
            is HomeStatus.ViewBill -> eventChannel.send(UiEvent.NavigateTo(NavRoute.HomeToMyBillScreen.route))

            is HomeStatus.Offline -> {
                // The chat launch waits 400 ms before the card state goes back to Content.
                eventChannel.send(UiEvent.LaunchChat("OPTAPP_STS_EXTENDER"))
                delay(400)
                _cardState.value = UiState.ContentState
            }

            is HomeStatus.StreamTv -> eventChannel.send(UiEvent.NavigateTo(NavRoute.HomeScreenToStreamTvLandingScreen.route))
            is HomeStatus.ModemOffline, HomeStatus.ResolveModemOffline -> {
                eventChannel.send(UiEvent.OpenTab("https://www.support-portal.example/support/outage/#/PmModemsOnline"))
                // The same 400 ms wait as in the offline case, after the outage page is sent as a
                // tab.
                delay(400)
                _cardState.value = UiState.ContentState
            }

            is HomeStatus.Troubleshooting -> startTroubleShoot()
            is HomeStatus.PaymentFailure, HomeStatus.AutoPaymentFailure -> {
                // The route carries true, the bill pay account name and the card id, all taken in
                // onCardClick.
                eventChannel.send(
                    UiEvent.NavigateTo(
                        NavRoute.HomeScreenToUpdateExpirationScreen.route + "/true/" +
                                _accountName + "/" + _cardIdUi,
                    ),
                )
            }

            is HomeStatus.CardFailure, HomeStatus.ResolveCardFailure -> refreshFailureInfo()
            is HomeStatus.Outage -> eventChannel.send(
                UiEvent.NavigateTo(NavRoute.OutageSpotlightCardToOutageInfoScreen.route),
            )

            is HomeStatus.OverduePayMustPay -> {
                // An overdue payment opens the bill screen when bill pay is in the app, and
                // otherwise the billing enrollment screen with true.
                if (_routeToMyBill.value) {
                    eventChannel.send(UiEvent.NavigateTo(NavRoute.HomeToMyBillScreen.route))
                } else {
                    eventChannel.send(
                        UiEvent.NavigateTo(
                            NavRoute.ToBillingEnrollScreen.route + "/true",
                        ),
                    )
                }
            }

            is HomeStatus.Appointment -> eventChannel.send(
                UiEvent.NavigateTo(
                    NavRoute.AppointmentSpotlightCardToAppointmentScreen.route,
                ),
            )

            is HomeStatus.SpotlightPromo -> eventChannel.send(UiEvent.NavigateTo(NavRoute.SpotlightToSpotlightPromoScreen.route))
            is HomeStatus.InstallScheduled -> eventChannel.send(UiEvent.NavigateTo(NavRoute.HomeScreenToInstallExtendScreen.route))
            else -> {}
        }
    }

    private lateinit var accountRepository4: Channel<UiEvent>
    private val accountState: MutableState<Boolean> = mutableStateOf(false)
    private lateinit var appLoadingStateView: State<RefreshState>
    /** The card last tapped; its data drives handleStatus and the screens it opens. */
    var spotLightDataHolder: Card = Card()
    private lateinit var billRepository: MutableStateFlow<UiState>
    lateinit var cardList: List<Card>
    private lateinit var analyticsTracker: MutableStateFlow<Boolean>

    private lateinit var alertFlow: StateFlow<Card?>
    private val pendingState: MutableState<Boolean> = mutableStateOf(false)
    internal val billAccountState: MutableState<Boolean> = mutableStateOf(false)
    private val autoPayState2: MutableState<Boolean> = mutableStateOf(false)

    private val infoState: MutableState<List<Card>?> = mutableStateOf(null)
    /** Drives the home transitions (card expand and shrink, bottom jump link); Empty shows home. */
    val homeState: MutableState<UiState> = mutableStateOf(UiState.EmptyState)
    private lateinit var bannerVisibleState: MutableState<Boolean>
    /**
     * Runs the onStart loading. onStart replaces it on every call, and cancelScope and stopPolling
     * cancel it.
     */
    var coroutineScope: CoroutineScope = CoroutineScope(Job().plus(Dispatchers.IO))
    /**
     * Does nothing while the spotlight feature is hidden. With isThankMsgAdded true it reuses the
     * in-memory accountList, as updateSpotlightCards does after removing a card, and sends no
     * backup list. With false it reads the database, keeps the previous list as the backup and
     * caches the new one. The list then passes the filters below, in order, before updateCards.
     */
    fun loadSpotLightCards(isThankMsgAdded: Boolean) {
        if (isSpotlightFeatureVisible()) {
            viewModelScope.launch(Dispatchers.IO) {
                CMAAnalytics.logEvent(
                    screenName,
                    "getSpotLightCardList"
                )

                val tempCardlist = if (isThankMsgAdded) {
                    accountList

                } else {
                    db.getBillingnSpotLightCard2()
                }

                // A null list (no cache yet, or nothing stored) ends the load and leaves the cards
                // as they are.
                if (tempCardlist == null)
                    return@launch

                val cardsTempList = tempCardlist.filterNotNull()

                // Captured before accountList is replaced, so it holds the previous cards; on the
                // cache path it is null.
                val accountlist = when {
                    !isThankMsgAdded -> accountList
                    else -> null
                }

                if (!isThankMsgAdded) {
                    accountList = cardsTempList.toMutableList()
                }

                // Only drives tvOutageState; a TV outage removes no card.
                val tvOutageCards =
                    SpotLightUtil.getOutage(cardsTempList, "TV", "outage_detected")
                tvOutageState.value = tvOutageCards.isNotEmpty()
                // An Internet outage hides NETWORK cards. Example: NETWORK, OUTAGE and PROMO, with
                // an Internet outage found by getOutage, leave OUTAGE and PROMO.
                val isInternetoutage: Boolean =
                    SpotLightUtil.getOutage(cardsTempList, "Internet", "outage_detected")
                        .isNotEmpty()
                var tempList = when {
                    isInternetoutage -> cardsTempList.filter { it.type != CardType.NETWORK }
                    else -> cardsTempList
                }

                val user = AppState.accountInfo
                val isBillpayenabled = user.billPayEnable
                // Without bill pay on AppState's account, the BILL_PAY cards are dropped.
                tempList = when {
                    isBillpayenabled -> tempList
                    else -> tempList.filter { it.type != CardType.BILL_PAY }
                }

                // Any SELF_INSTALL card hides every DEAD_SPOT card.
                val isSelfInstallEnabled =
                    tempList.filter { it.type == CardType.SELF_INSTALL }.isNotEmpty()
                tempList = when {

                    isSelfInstallEnabled -> {
                        tempList.filter {it.type != CardType.DEAD_SPOT}
                    }
                    else -> tempList
                }

                // When the list extension reports an outage or network down, PROMO cards are
                // hidden and, below, no ad is requested.
                val isNetworkDown = tempList.isOutageOrNetworkDown
                tempList = when {
                    isNetworkDown -> tempList.filter { it.type != CardType.PROMO }
                    else -> tempList
                }
                // An unset config entry reads as false. An ad needs the config set to true, the
                // stored preference and no network-down state.
                val adEnabled =
                    ConfigState.getConfigItemByKey("ad_enabled")
                        .ifEmpty { "false" }
                val googleAdEnabled =
                    preferenceStorage.googleAdEnabled.first()
                // Without ads, THANK_YOU cards are dropped only from lists of two or more.
                // Example: OUTAGE and THANK_YOU leave OUTAGE. A single THANK_YOU card stays, and
                // an empty or one-card list also sets the ad status to FAILED.
                if (!googleAdEnabled || isNetworkDown || adEnabled != "true") {
                    tempList = when {
                        tempList.size > 1 -> tempList.filter { it.type != CardType.THANK_YOU }
                        else -> {
                            _adStatus.value = AdStatus.FAILED
                            tempList
                        }
                    }
                    // Returns here, so no ad is requested on this path.
                    updateCards(tempList.toMutableList(), accountlist?.toMutableList())
                    return@launch
                }
                // An ad is requested when none is held yet, or on the first load, since
                // fetchingFlag starts true and is cleared after the request.
                if (billPayAccountFlow.value == null || fetchingFlag.value) {

                    // The account's region, or an empty string when it is unavailable, goes with
                    // the ad request.
                    val myAccountModel =
                        homeUseCase.getUserAccount().data as? MyAccountModel
                    // The status callback updates adStatus and logs failures. A loaded ad goes to
                    // paymentsFlowForwarder in a new IO scope that is not tied to viewModelScope.
                    googleAdUseCase.loadAd(
                        onAdStatus ={ adStatus ->
                            _adStatus.value = adStatus
                            if (adStatus == AdStatus.FAILED) {
                                CMAAnalytics.logClick(
                                    "failure_reason",
                                    "google_ad_failure"
                                )
                            }
                        } ,
                        onLoadAd = { regionalNativeAd -> CoroutineScope(Dispatchers.IO).launch { paymentsFlowForwarder(regionalNativeAd) } },
                        region= myAccountModel?.region ?: "",
                    )
                    fetchingFlag.value = false
                }
                // The filtered cards go to updateCards whether or not an ad was requested.
                viewModelScope.launch { updateCards(
                    tempList.toMutableList(),
                    accountlist?.toMutableList()
                ) }

            }
        }
    }


    /**
     * Writes billPayEnabledState, which onEvent reads to pick the support screen.
     */
    fun setPaymentLoading(b: Boolean) {
        billPayEnabledState.value = b
    }

    fun getPromoState(): MutableState<List<Card>?> {
        return infoState
    }

    fun getAnimState(): MutableState<Boolean> {
        return _animState
    }

    /**
     * Stores the current UTC time in ms only when no timer is saved yet, so the first stored time
     * is kept across launches.
     */
    fun saveQualtricsTime() {
        viewModelScope.launch {
            val timetoLaunchQualtrics = preferenceStorage.qualtricsTimer.first()
            Timber.tag("PReview")
                .i("saveCurrentTimeForQualtrics %s ", timetoLaunchQualtrics)
            if (timetoLaunchQualtrics.isEmpty()) {
                preferenceStorage.setTimerforQualtrics(
                    DateNTimeUtil.getCurrentUTCTimeInMills().toString()
                )
            }
        }
    }

    /**
     * Jobs of the long-running collectors. Each starter cancels the previous job first, so
     * repeated onStart calls keep one collector of each.
     */
    private var launchChatJob: Job? = null
    private var profilesErrorJob: Job? = null
    private var billAccountJob: Job? = null
    private var billPaymentsJob: Job? = null
    private var signOutJob: Job? = null

    /**
     * Each start restarts the collectors and resets the per-start flags. Unless the screen is
     * coming back (homeBackRefresh), it also runs the full load. Both AppState flags are cleared
     * afterwards, so the next start decides again.
     */
    override fun onStart(owner: LifecycleOwner) {
        // Starts the review timer for the screen name after 500 ms.
        checkNextScreen(screenName)

        viewModelScope.launch {

            // Coming back from a card action, Loading turns into Content. The first start turns
            // Empty into Idle, and any other state stays as it is.
            if (homeState.value == UiState.LoadingState) homeState.value =
                UiState.ContentState else if (homeState.value == UiState.EmptyState) homeState.value =
                UiState.IdleState
        }


        sendClientMetric()
        getAccountInformation()
        // Cancelled first, so only one collector of the launchChat preference runs.
        launchChatJob?.cancel()
        launchChatJob = viewModelScope.launch {
            preferenceStorage.launchChat.filterNotNull().collect(LaunchChatCollector(this@HomeViewModel))
        }

        checkOutages()
        accountState.value = false
        autoPayState2.value = false
        // A fresh scope on every start, since stopPolling and cancelScope may have cancelled the
        // previous one.
        coroutineScope = CoroutineScope(Job().plus(Dispatchers.IO))
        // Rebuilt only after cancelScope or onDispose cancelled it; otherwise the running scope
        // and its jobs are kept.
        if (!homeApiScope.isActive) homeApiScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        CMAAnalytics.logEvent(screenName, "onStart")
        checkParamsIfAvailable()
        observeBillPayments()
        observeSignOut()

        // The full load runs only when not returning from a back navigation; a back navigation
        // just reads the stored payments.
        if (!AppState.homeBackRefresh) {
            enableAppRestart(true)

                // Runs gateway info (skipped for BYOM devices), then the bill pay account or the
                // bill pay refresh, then the dead-spot check. After 2 s it starts the rating
                // checks and the review timer for home.
                coroutineScope.launch() {
                    if (isActive) {
                        pendingState.value = true
                        if (AppState.userDeviceType != UserDeviceType.BYOM) {
                            fetchGatewayInfo()
                        }

                        if (AppState.accountInfo.billPayEnable) {
                            // The account load shows its status unless the user came from the
                            // greeting screen; that flag is cleared right after.
                            loadBillPayAccount(!AppState.isComingFromGreetingScreen)
                        } else {
                            // Without bill pay, the payment loading stays on until the ops step is
                            // done.
                            if (!LoadingProgressStore.instance.isOpsDone()) {
                                setPaymentLoading(true)
                            }
                            refreshBillPay()
                        }
                        AppState.isComingFromGreetingScreen = false
                        // Without device management the QoE step is marked done at once, so
                        // loading does not wait for it.
                        if (WiFiUtils().isDeviceManagementSupported()) {
                            checkDeadSpot()
                        } else {

                            LoadingProgressStore.instance.updateProgress("qoe", "done")
                        }
                    }

                    // Cancelling coroutineScope during this wait skips the rating checks and the
                    // review timer.
                    delay(2000)
                    observeFlagChanges()
                    checkNextScreen("home")
                }
        }else{
            getListPaymentsFromDb()
        }

        // Cleared on every start, so only the start right after a back navigation skips the full
        // load.
        AppState.homeBackRefresh = false
        AppState.isChatWindowOpen = false

        profilesErrorJob?.cancel()
        // Logs an analytics event for each non-null get_profiles error the database emits, until
        // the next start replaces the job.
        profilesErrorJob = viewModelScope.launch(Dispatchers.IO) {
                            db.getApiStatus("get_profiles","error").collect { failure ->
                                if (failure != null) {
                                    CMAAnalytics.logEvent(screenName, "get_profiles")
                                }
                            }
                }

        super.onStart(owner)
    }

    /**
     * Replays the last error to each new collector; it is exposed as homeApiError.
     */
    private val homeApiErrorFlow = MutableSharedFlow<ApiError?>(replay = 1)

    private val _billPayState = mutableStateOf<BillPayState>(BillPayState.Idle)

    private val _aboutToExpireState = mutableStateOf(true)

    private val _animState = mutableStateOf(false)
    private var _bannerVisibleState = mutableStateOf<String?>(null)
    private val _adLoadedState = mutableStateOf(false)

    private val _eventSink = MutableStateFlow<UiEvent?>(null)

    val autoPayEnabledState = mutableStateOf(false)
    private val _autoPayState2 = mutableStateOf(AutoPayX())

    private val _payMethodsFlow =
        MutableStateFlow<List<PayMethod?>>(emptyList())
    val payMethodsState = _payMethodsFlow

    /**
     * Runs before the properties declared below this block are set up. saveQualtricsTime only uses
     * the injected preferences.
     */
    init {

        viewModelScope.launch(Dispatchers.IO) {
            saveQualtricsTime()
        }
    }

    /**
     * Decides whether the home QoE is checked again. With no stored check it runs checkLowQoe.
     * With one, it compares the days since that check to the config interval, which is 60 when
     * unset. An expired check clears the stored time and checks again; otherwise the dead-spot
     * card is deleted and the QoE step is marked done.
     */
    fun checkDeadSpot() {
        homeApiScope.launch {
            val deadSpotLastChecked =
                preferenceStorage.deadSpotLastChecked.first() ?: ""

            var deadspot_interval =
                ConfigState.getConfigItemByKey("deadspot_interval")
            if (deadspot_interval.isEmpty()) {
                deadspot_interval = "60"
            }
            // Example: a check 61.5 days old with interval 60 counts 61 whole days, more than 60,
            // so it is expired; at 60.9 days it counts 60 and is not. The stored time is parsed as
            // a number of ms.
            if (deadspot_interval.isNotEmpty() && deadSpotLastChecked.isNotEmpty()) {
                val isExpire = isDeadSpotExpired(
                    deadSpotLastChecked.toLong(),
                    deadspot_interval.toInt(),
                )
                if (isExpire) {
                    preferenceStorage.clearDeadSpotLastChecked()
                    checkLowQoe()
                } else {
                    billPayUseCase.deleteSpotLightCard(CardType.DEAD_SPOT)

                    LoadingProgressStore.instance.updateProgress("qoe", "done")
                }
            } else if (deadspot_interval.isNotEmpty() && deadSpotLastChecked.isEmpty()) {

                checkLowQoe()
            } else if (deadspot_interval.isEmpty()) {
                LoadingProgressStore.instance.updateProgress("qoe", "done")
            }
        }
    }

    fun getCards(): StateFlow<List<Card?>> = cardFlow
    /**
     * NETWORK, OUTAGE and DEAD_SPOT cards are joined in that order. combine waits until each flow
     * has emitted once, and the upstream stays collected for 5 s after the last subscriber leaves.
     */
    private val cardFlow: StateFlow<List<Card?>> = combine(
        flow { emitAll(db.getAllSpotLightCardsByTypeFlow(CardType.NETWORK)) },
        flow { emitAll(db.getAllSpotLightCardsByTypeFlow(CardType.OUTAGE)) },
        flow { emitAll(db.getAllSpotLightCardsByTypeFlow(CardType.DEAD_SPOT)) },
    ) { warnings, weakWarnings, deadSpot ->
        warnings + weakWarnings + deadSpot
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        initialValue = emptyList(),
    )

    private var _cardsLoading = false
    val cardsLoading: Boolean get() = _cardsLoading

    /**
     * Starts from AppState's account at construction; getAccountInformation and setAccountInfo
     * replace it, and getUserAccountInfo reads it.
     */
    private val _accountInfoState = mutableStateOf(AppState.accountInfo)
    private val accountInfoState = _accountInfoState


    val homeApiError = homeApiErrorFlow

    val cardNotificationsState = mutableStateOf<UiState>(UiState.LoadingState)

    fun setAccountInfo(accountInfo: UserAccountInfo) {
        _accountInfoState.value = accountInfo
    }

    fun getSpotLights() = _bannerVisibleState

    fun setAdLoaded(loaded: Boolean) {
        _adLoadedState.value = loaded
    }

    // Collects the stored routers on the IO dispatcher.
    fun observeRouters() {
        // On each non-empty emission, logs the MAC of the Gateway router and of an Online router.
        // The collection lasts until viewModelScope ends, and each call adds another collector.
        viewModelScope.launch(Dispatchers.IO) {
            db.getAllRouters().collect { routers ->
                if (routers.isNotEmpty()) {
                    Logger.instance.tag("RM").log(
                        """Refresh: Current Router is ${routers.find { it.deviceType == "Gateway" }?.deviceMac}
                Pointed to ${routers.find { it.status == "Online" }?.deviceMac}""",
                    )
                }
            }
        }
    }

    /**
     * Turns off app restart, then sends the tapped card's device data and a restart route. The
     * card is expected to carry a friendly name, an equipment type and a MAC.
     */
    fun startTroubleShoot() {
        enableAppRestart(false)
        viewModelScope.launch {
            // Priority 2.1 picks the gateway restart. Every other card takes the extender paths,
            // chosen by status and priority.
            if (getSpotLightData().priority == 2.1) {
                val item = getSpotLightData()
                _refreshRequests.send(
                    UiEvent.AddTroubleshootData(
                        DeviceInfo(
                            deviceName = item.friendlyName!!,
                            deviceModel = item.equipmentType!!,
                            macAddress = item.mac!!,
                            ConnectionStatus.Unknown,
                        ),
                    ),
                )
                _refreshRequests.send(
                    UiEvent.NavigateTo(NavRoute.GatewayManualRestartScreen.route),
                )
            } else {
                Logger.instance.tag("TroubleShoot").log(
                    "spotLightList[item].mac: %s",
                    getSpotLightData().equipmentType,
                )
                val item = getSpotLightData()
                _refreshRequests.send(
                    UiEvent.AddTroubleshootData(
                        DeviceInfo(
                            deviceName = item.friendlyName!!,
                            deviceModel = item.equipmentType!!,
                            macAddress = item.mac!!,
                            connectionStatus = if (item.status == ConnectionState.OFFLINE) {
                                ConnectionStatus.Offline
                            } else {
                                ConnectionStatus.Weak
                            },
                        ),
                    ),
                )
                // An offline card with priority 2.2 takes the single-extender route; any other
                // priority takes the plural one.
                if (item.status == ConnectionState.OFFLINE) {
                    if (item.priority == 2.2) {
                        _refreshRequests.send(
                            UiEvent.NavigateTo(
                                NavRoute.ExtenderManualRestartScreen.route + "/" + getSpotLightData().friendlyName + "/trouble_shoot_extender_down",
                            ),
                        )
                    } else {
                        _refreshRequests.send(
                            UiEvent.NavigateTo(
                                NavRoute.ExtenderManualRestartScreen.route + "/" + getSpotLightData().friendlyName + "/trouble_shoot_extenders_down",
                            ),
                        )
                    }
                } else if (item.status == ConnectionState.WEAK_SIGNAL) {
                    // A weak signal with priority 2.3 sends the count flag false and the single
                    // route; any other priority sends true and the plural route. A status that is
                    // neither offline nor weak sends the device data as Weak and no route.
                    if (item.priority == 2.3) {
                        _refreshRequests.send(
                            UiEvent.UpdateExtenderCount(false),
                        )
                        _refreshRequests.send(
                            UiEvent.NavigateTo(
                                NavRoute.RestartDevicesToManualRestartScreen.route + "/" + ScreenType.TROUBLE_SHOOT_EXTENDER_WEAK + "/OPTAPP_TSINTCONN1",
                            ),
                        )
                    } else {
                        _refreshRequests.send(
                            UiEvent.UpdateExtenderCount(true),
                        )
                        _refreshRequests.send(
                            UiEvent.NavigateTo(
                                NavRoute.RestartDevicesToManualRestartScreen.route + "/" + ScreenType.TROUBLE_SHOOT_EXTENDERS_WEAK + "/OPTAPP_TSINTCONN1",
                            ),
                        )
                    }
                }
            }
        }
    }


    /**
     * Saves the bill amount in its own coroutine, then finds the pay method named on the card,
     * builds the failure info and sends the payment failure route.
     */
    fun refreshFailureInfo() {
        updatePayAmount()
        viewModelScope.launch(Dispatchers.IO) {
            val failureInfo: PaymentFailureInfo = when {
                // With no nickname on the card, the stored payment whose name matches the card
                // name supplies the pay method.
                getSpotLightData().payNickName.isNullOrEmpty() -> {

                    // The first call takes the first emission, the second its first element; an
                    // empty list, or no payment with that name, leaves the pay method null.
                    val listPayment: ListPaymentsDataHolder? = db.getListPayments().first().firstOrNull()

                    val payment = listPayment?.payments?.payments?.firstOrNull { it.name == getSpotLightData().name }
                    val payMethod = payment?.payMethod
                    buildPaymentRequest(payMethod?.toPayMethod())
                }

                else -> {
                    // With a nickname, the default pay method is tried first, then the auto pay
                    // method, then any saved method whose name after the slash matches. Each later
                    // source is tried only while no last four digits were found.
                    val payMethod: BillAccountDataHolder = db.getBillAccountsList().first()
                    val billAccount = payMethod.billAccount?.billAccount
                    val billDefaultPayMethod = billAccount?.defaultPayMethod
                    var method = if (billDefaultPayMethod != null && BillPayFormatter.getNameAfterSlashOrEmpty(billDefaultPayMethod.name) == getSpotLightData().payNickName) {
                        buildPaymentRequest(billDefaultPayMethod.toPayMethod())
                    } else {
                        PaymentFailureInfo()
                    }

                    if (method.lastFourDigits.isEmpty()) {
                        val autoPayMethod = billAccount?.autoPay?.payMethod
                        if (BillPayFormatter.getNameAfterSlashOrEmpty(autoPayMethod?.name) == getSpotLightData().payNickName) {
                            method = buildPaymentRequest(autoPayMethod)
                        }
                    }
                    if (method.lastFourDigits.isEmpty()) {
                        val paymentMethods = billAccount?.paymethods?.find { BillPayFormatter.getNameAfterSlashOrEmpty(it?.name) == getSpotLightData().payNickName }
                        // No match leaves a null pay method, so the info has empty digits and
                        // expiry.
                        method = buildPaymentRequest(paymentMethods)
                    }
                    method
                }
            }
            Logger.instance.tag("OTP").info(
                "ON_START, failureInfo : %s",
                failureInfo.toString(),
            )
            // Slashes are escaped before the info is put into the route.
            val gson = Gson()
            // A round trip through Gson gives a copy in which every slash in a string value is
            // replaced by the marker, so the JSON fits into one route segment.
            val escapedFailureInfo = gson.fromJson(
                Gson().toJson(failureInfo).replace("/", "@\$@"),
                PaymentFailureInfo::class.java,
            )
            // kotlinx serialization encodes the escaped copy into the route.
            val route =
                NavRoute.ToPaymentFailureScreen.route + "/" + Json.encodeToString(
                    PaymentFailureInfo.serializer(),
                    escapedFailureInfo,
                )
            _refreshRequests.send(
                UiEvent.NavigateTo(route),
            )
        }
    }

    /**
     * Updates the cards from the given cards and backup cards on the IO dispatcher.
     */
    fun updateCards(
        cards: MutableList<Card>,
        backUpCards: MutableList<Card>?,
    ) {
        // Runs CardUpdateJob on the IO dispatcher, passing the backup list first and then the new
        // cards.
        viewModelScope.launch(Dispatchers.IO) {
            CardUpdateJob(backUpCards, cards, this@HomeViewModel)()
        }
    }

    fun getUserAccountInfo(): UserAccountInfo {
        return accountInfoState.value
    }

    /**
     * One more receiveAsFlow over _refreshRequests, typed Any; it shares events with the other
     * flows over that channel.
     */
    val apiErrorFlow: Flow<Any> get() = _refreshRequests.receiveAsFlow()

    private val _isTermsAccepted = mutableStateOf(false)
    val isTermsAccepted: Boolean get() = _isTermsAccepted.value

    private val _verticalSlideAnimState = mutableStateOf(VerticalSlideAnimState())
    val verticalSlideAnimState: VerticalSlideAnimState get() = _verticalSlideAnimState.value

    //To check the data is loaded
    var isDataLoaded = false

    /**
     * True while outage cards are stored; checkOutages sets it.
     */
    private val loadingFlagState = mutableStateOf(false)

    /**
     * Runs the two flag checks and launches the refresh only when both pass.
     */
    fun observeFlagChanges() {
        viewModelScope.launch {
            appRatingUseCase.checkSessionCount { autoPayFlag ->
                handleAutoPayFlag(autoPayFlag)
            }
        }
    }

    /**
     * The rating check runs only when the session count check passes, and the reload runs only
     * when the rating check reports true.
     */
    private fun handleAutoPayFlag(autoPayFlag: Boolean) {
        if (autoPayFlag)
            appRatingUseCase.showRatingIfNeeded { autoPay ->
                launchAccountRefresh(autoPay)
            }
    }

    private fun launchAccountRefresh(autoPay: Boolean) {
        if (autoPay) viewModelScope.launch {
            // ReloadCardsJob gets this ViewModel and the launching coroutine's scope.
            ReloadCardsJob(this@HomeViewModel)(this)
        }
    }

    /*
     AppReview
     On Screen Events
    */
    suspend fun onScreenResumed(context: Context, screenName: String) {
        appReviewUseCase.startTimerForScreen(screenName)
    }

    /**
     * GetAccountInformation API
     * Retrieves user information for the home screen
     */
    fun getAccountInformation() {
        // A null result keeps AppState's account. The account is still marked ready in that case,
        // so isAccountReady turns true either way.
        viewModelScope.launch(Dispatchers.IO) {
            val response = homeUseCase.getUserAccountInfo()
            val data = response.data
            setAccountInfo(data ?: AppState.accountInfo)
            if (data != null) AppState.accountInfo = data
            _isAccountReady.value = true
        }
    }

    fun checkPermissions(context: Context) {
        // Logs the missing normal permissions as a user property. The QoE SDK starts only when
        // every permission is held.
        val containsPermissions = PermissionHelper.getMissingNormalPermissions(context)
        CMAAnalytics.logUserProperty("permissions", containsPermissions.joinToString())

        if (PermissionHelper.hasAllPermissions(context)) {
            PermissionHelper.initQoeSdk(context)
        }
    }

    fun onDispose() {
        // Cancels homeApiScope and every job in it; the next onStart creates a new one.
        homeApiScope.cancel()
    }

    fun hideProgress() {
        setDialogVisible(false)
    }


    fun logOut() {
        appReviewUseCase.cancelTimer()
    }

    /**
     * Save the data related with bill pay for the database
     */
    fun updatePayAmount() {
        // Stores the default pay method, the amount due, today's local date, 0 and the bill name
        // from billData. It runs in its own coroutine, so callers do not wait for the write.
        viewModelScope.launch(Dispatchers.IO) {
            db.updateBillingDetail(
                billData.defaultPayMethod,
                billData.totalAmountDue,
                LocalDate.now().toString(),
                0,
                billData.name
            )
        }
    }


    /**
     * Starts as Loading and is set to Error when the gateway collection throws.
     */
    private val _eventbillpay = MutableStateFlow<ScreenLoadStatus>(ScreenLoadStatus.Loading)
    /** Gateway connection as NetworkPointCollector reads it from the stored gateway. */
    internal val networkStatusFlow: MutableStateFlow<ScreenLoadStatus> get() = _eventbillpay

    /**
     * Holds the online color until the gateway check fails, then the alert color.
     */
    var gatewayStatusState = mutableStateOf(NetworkPointColor)

    /**
     * Check the gateway status
     */
    fun checkGatewayStatus() {
        viewModelScope.launch(Dispatchers.IO) {
            CMAAnalytics.logEvent(tag, "checkGatewayStatus")
            val gateway = db.getGateway()
            // An exception from the gateway flow or its collector ends the collection, logs the
            // exception and shows the error status and color.
            try {
                gateway.collect(NetworkPointCollector(this@HomeViewModel))
            } catch (e: Exception) {
                CMAAnalytics.logException(e)
                _eventbillpay.emit(ScreenLoadStatus.Error)
                gatewayStatusState.value = NetworkPointError
            }
        }
    }


    /**
     * Updates only the stored record, found by card name and unique id, with a null name stored as
     * empty. No server call is made.
     */
    fun handleSpotLightCardDismiss(card: Card) {
        viewModelScope.launch(Dispatchers.IO) {
            db.updateSpotLightCardRecord(
                false, true, card.name ?: "",
                card.cardUniqueId
            )
        }

    }


    /**
     * Reads the stored outage cards once; loadingFlagState tells whether any exist.
     */
    fun checkOutages() {
        CMAAnalytics.logEvent(tag, "checkOutage")

        viewModelScope.launch(Dispatchers.IO) {
            val type = CardType.OUTAGE
            db.getAllSpotLightCardsByType(type).also {
                loadingFlagState.value = !it.isEmpty()
            }
        }
    }


    /**
     * Waits 500 ms before starting the review timer, and each call makes its own request.
     */
    fun checkNextScreen(screenName: String) {
        viewModelScope.launch {
            delay(500L)
            appReviewUseCase.startTimerForScreen(screenName)
        }
    }

    suspend fun fetchSpotLightCards() {
    }

    /**
     * Before the ops step is done, payment loading is shown and nothing is fetched. After it,
     * loading is cleared and the spotlight cards are fetched for the current account.
     */
    suspend fun startLoading() {
        if (LoadingProgressStore.isOpsDone()) {
            setPaymentLoading(false)
            billPayUseCase.fetchSpotLightCards(
                AppState.billPayAccountName,
                "APP LOADING", "List Spotlightcards data refresh", ""
            )
        } else {
            setPaymentLoading(true)
        }
    }


    /**
     * When the Maui session expired during quick pay, navigates to the stored re-auth route
     * if it is a known one, else to the bill screen; then resets the expired session state.
     **/
    fun checkParamsIfAvailable() {
        val reloadRoute = AppState.reAuthRoute
        val isSessionExpired = AppState.isMauiSessionExpired
        val isQuickPayFlow = AppState.isQuickPayFlow

        // Both flags must be set. The route must be non-empty and listed in ReAuthRoutes;
        // otherwise the bill screen opens.
        if (isSessionExpired && isQuickPayFlow) {
            if (reloadRoute.isNotEmpty() && ReAuthRoutes.routes.contains(reloadRoute)) {
                viewModelScope.launch(Dispatchers.IO) {
                    _refreshRequests.send(UiEvent.NavigateTo(reloadRoute))
                }
            } else {
                viewModelScope.launch(Dispatchers.IO) {
                    _refreshRequests.send(UiEvent.NavigateTo(NavRoute.HomeToMyBillScreen.route))
                }
            }
        }
        // Reset in every case, so an old expired session cannot redirect a later start.
        AppState.resetMauiExpiredSessionState()
    }


    /**
     * Updates a spotlight card, drops it from the local list and reloads the cards on success
     **/
    fun updateSpotlightCards(
        acName: String,
        updateRecord: UpdateSpotLightCardsRequest
    ) {
        // While AppState has no account name nothing runs, not even the local removal. The check
        // reads AppState, not acName.
        if (AppState.billPayAccountName.isNotEmpty()) {
            homeApiScope.launch {


                val resource = billPayUseCase.updateSpotLightCards(
                    acName, "HOME",  "List Spotlightcards data refresh", "", updateRecord
                )

                // The card matching the first request card's id is removed from the cache, and the
                // cards are rebuilt from that cache right away, before the server result is
                // checked. A success then refetches the cards from the server.
                val spotLightCard = accountList?.find { it.id == updateRecord.cards?.get(0)?.id }
                accountList = accountList?.toMutableList()?.also { (it as MutableCollection<Card?>).remove(spotLightCard) }

                loadSpotLightCards(true)

                if (resource is Resource.Success) {
                    billPayUseCase.fetchSpotLightCards(
                        acName, "HOME", "List Spotlightcards data refresh", ""
                    )
                }

            }
        }
    }

    /**
     * The single buffered channel behind refreshRequests, cardUiEvents, errorEvents, apiErrorFlow
     * and eventChannel. Each event goes to only one collector, and send suspends only when the
     * buffer is full.
     */
    private val _refreshRequests = Channel<UiEvent>(Channel.BUFFERED)
    /**
     * Cache of the last cards loadSpotLightCards read from the database. updateSpotlightCards
     * removes cards from it, and notifyIfCardsChanged compares against it.
     */
    private var accountList: List<Card>? = null

    /** Events for the screen itself (review prompt after a rating check); see ScreenEventCollector. */
    internal val cardRefreshFlow = Channel<UiEvent>(Channel.BUFFERED)
    /**
     * Holds the first stored alert error, or null when there is none.
     */
    private val alertMessageFlow = db.getApiError("alert").map { alertMessage ->
        alertMessage?.firstOrNull()
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * False until an alert record is stored. The database flow is collected only while there are
     * subscribers, plus 5 s after the last one leaves.
     */
    private val showAlertBanner = alertMessageFlow.map {
        it != null
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        false
    )

    val refreshRequests = _refreshRequests.receiveAsFlow()
    /**
     * No replay, so a status emitted with no collector is lost. Up to 10 statuses wait for slow
     * collectors before emit suspends.
     */
    private val sharedAccountFlow =
        MutableSharedFlow<ScreenLoadStatus?>(
            replay = 0,
            extraBufferCapacity = 10
        )

    private val listCardMutable = MutableStateFlow<List<Card>>(emptyList())
    /** The spotlight cards shown on home, after the filters of loadSpotLightCards. */
    internal val cardsFlow = MutableStateFlow<List<Card>>(emptyList())
    val spotlightCardsState: StateFlow<List<Card>> = cardsFlow.asStateFlow()
    val accountFlow = sharedAccountFlow
    private val _billAccountLinkedState = mutableStateOf(false)
    private val _appLoadingState = mutableStateOf(false)
    val autoPayFlow = MutableStateFlow(false)

    /**
     * Used as the analytics screen name and as the review timer key in onStart.
     */
    var screenName = "HOME"
    //API Error
    private val _apiErrors = db.getApiError("wifi_status")

    /**
     * Until the database emits, collectors see a list with one failure record.
     */
    val apiErrors = _apiErrors.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), listOf(
        ApiError("cability_status", apiStatus = "failure")
    )
    )

    var billBoolean = mutableStateOf<Boolean>(false)
    internal val hasBillAccount = mutableStateOf(false)
    private val spotlightCardData = mutableStateOf<UpdateSpotLightCardsRequest?>(null)
    private val isCardShown = mutableStateOf<Boolean>(false)

    private var _isShown = mutableStateOf(false)
    private val _showSpotlightFeature = mutableStateOf(true)
    var spotlightLoadingState = mutableStateOf(false)
    var isSpotlightCardsShown = false
    var isHomeDataLoaded = false

    val billAccountLinkedState: State<Boolean> = _billAccountLinkedState
    val appLoadingState: State<Boolean> = _appLoadingState
    val spotlightCardState: State<UpdateSpotLightCardsRequest?> = spotlightCardData

    /**
     * Waits 2 s, then rebuilds the card list from the dead-spot timing (last check stored in the
     * preferences, interval from the config) and sends it as a refresh event.
     */
    fun processDeadSpotCards(spotlightData: ListSpotLightCardsResponse) {
        viewModelScope.launch {
            delay(2000)
            // A missing or non-numeric last check or interval counts as 0. With a last check of 0,
            // the days since the epoch are far above any interval, so any DEADSPOT card is
            // dropped.
            val deadSpotTiming = mapOf(
                "deadspot_last_checked" to (preferenceStorage.deadSpotLastChecked.first()?.toLongOrNull() ?: 0L),
                "deadspot_interval" to (ConfigState.getConfigItemByKey("deadspot_interval").toLongOrNull() ?: 0L),
            )

            val mutableList = mutableListOf<Card>()
            // Expired: every DEADSPOT card is removed. Not expired but dismissed: a new DEADSPOT
            // card with the same id, shown and not dismissed, goes first, followed by the other
            // cards. Otherwise the cards stay as they are.
            if (isDeadSpotExpired(
                    deadSpotTiming.getValue("deadspot_last_checked"), deadSpotTiming.getValue("deadspot_interval").toInt()
                )
            ) {
                spotlightData.cards?.forEach {
                    if (it.title != "DEADSPOT")
                        mutableList.add(it)
                }
            } else if (spotlightData.cards?.find { it.title == "DEADSPOT" }
                    ?.wasDismissed == true) {
                mutableList.add(
                    Card(
                        id = spotlightData.cards.first { it.title == "DEADSPOT" }.id,
                        isShown = true,
                        wasDismissed = false,
                        title = "DEADSPOT"
                    )
                )
                spotlightData.cards.forEach { card ->
                    if (card.title != "DEADSPOT")
                        mutableList.add(card)
                }
            } else {
                mutableList.addAll(spotlightData.cards ?: emptyList())
            }
            _refreshRequests.send(
                UiEvent.RefreshCardList(
                    mutableList
                )
            )
        }
    }

    fun observeSignOut(){
        // Cancelled first, so only one collector follows the sign-out state. It runs in
        // homeApiScope, so cancelScope stops it until the next onStart.
        signOutJob?.cancel()
        signOutJob = homeApiScope.launch {
            AppState.isSignOutTriggeredState.collect {
                // Each send gets its own coroutine, so a suspended send never holds up collection
                // of the sign-out state. Only a triggered sign-out is sent.
                if (it) homeApiScope.launch {
                    _refreshRequests.send(UiEvent.Signout(true))
                }
                // Every value, true or false, is passed on to SignOutCollector.
                SignOutCollector(this@HomeViewModel).emit(it)
            }
        }
    }

    fun setSpotLightCardData(data: UpdateSpotLightCardsRequest?) {
        spotlightCardData.value = data
    }

    fun setSpotLightCardData() {
        spotlightCardData.value = null
    }

    fun getSpotLightCardData(): UpdateSpotLightCardsRequest? {
        return spotlightCardData.value
    }


    /**
     * The whole days since the last check, rounded down, must exceed the interval; an equal count
     * is not expired. Example: 3 days 23 h with interval 3 gives 3, not expired, while 4 days
     * gives 4, which is more than 3.
     */
    fun isDeadSpotExpired(deadSpotLastChecked: Long, deadSpotInterval: Int): Boolean {
        val currentDate = DateNTimeUtil.getCurrentUTCTimeInMills()
        val nextExpiryDate = TimeUnit.MILLISECONDS.toDays(currentDate - deadSpotLastChecked).toInt()

        return nextExpiryDate > deadSpotInterval
    }

    fun isSpotlightFeatureVisible() = _showSpotlightFeature.value

    fun isCardVisible() = isCardShown.value

    fun isBillAccountAvailable() = hasBillAccount.value

    fun notifyIfCardsChanged(showUpdatedCards: () -> Unit) {
        // Runs only when a cache exists. It compares the title lists with order included, so [A,
        // B] against [B, A] counts as changed, and the callback then runs on the IO dispatcher.
        if (!accountList.isNullOrEmpty()) {
            viewModelScope.launch(Dispatchers.IO) {
                val savedCardIds = db.getBillingnSpotLightCard2()?.map {
                    it.title
                }

                val items = accountList?.map { it.title }

                val isEqual = savedCardIds == items
                Logger.instance.tag("SpotlightImp").log(
                    "isEqual: $isEqual"
                )
                if (!isEqual) {
                    showUpdatedCards()
                }
            }
        }
    }

    suspend fun clearApiError(apiName: String) {
        withContext(Dispatchers.IO) {
            db.clearApiError(apiName)
        }
    }

    // Flips the dismissed flag of the card and marks it as shown
    fun toggleCardDismissed(card: Card) {
        // Unlike dismissCard, this does not check whether the card is dismissible.
        updateSpotlightCards(
            AppState.billPayAccountName,
            UpdateSpotLightCardsRequest(
                listOf(
                    Cards(
                        card.id,
                        !(card.wasDismissed ?: false),
                        true,
                        card.name
                    )
                )
            )
        )
    }

    override fun onCleared() {
        super.onCleared()
        viewModelScope.launch {
            listCardMutable.emit(emptyList())
        }
    }

    /**
     * With no account name, this only emits Completed. Otherwise a stored failure of the activity
     * call emits Failure (when emitStatus is set), and the activity and then the account are
     * fetched. A deauthorized account also navigates to Deauth, and Completed is emitted after the
     * account call.
     */
    fun loadBillPayAccount(emitStatus: Boolean) {
        if (AppState.billPayAccountName.isNotEmpty()) {
            homeApiScope.launch {
                val activityErrors = db.getApiError("bill_account_activity").first()
                if (activityErrors.isNotEmpty() && activityErrors[0].apiStatus == "failure" && emitStatus) {
                    sharedAccountFlow.emit(ScreenLoadStatus.Failure)
                }
                val activityResult = billPayUseCase.getBillAccountActivity(
                    AppState.billPayAccountName,
                    "HOME",
                    "Home screen Spotlight card Display",
                    ""
                )
                // Bill pay account is deauthorized
                val activity = (activityResult.data as? BillAccountActivity)?.billPayActivity
                // A deauthorized account gets Completed before the Deauth navigation, and the
                // account call still runs afterwards.
                if (activityResult is Resource.Success<*> &&
                    activity?.deauthStatus?.deauthState == "DE_AUTH_STATE_DEAUTH"
                ) {
                    if (emitStatus) {
                        sharedAccountFlow.emit(ScreenLoadStatus.Completed)
                    }
                    _refreshRequests.send(UiEvent.NavigateTo(NavRoute.Deauth.route))
                }
                val accountResult = billPayUseCase.getBillAccount(
                    AppState.billPayAccountName,
                    "HOME",
                    "Spotlight card display",
                    ""
                )
                BillPayFormatter.logBillPayState(
                    activity,
                    accountResult.data?.billAccount
                )
                if (emitStatus) {
                    sharedAccountFlow.emit(ScreenLoadStatus.Completed)
                }
                if (accountResult is Resource.Success<*>) {
                    // The deauth flag read by isDeauthNeeded becomes true when the account has a
                    // manual block or class code indicator. An error result leaves it unchanged.
                    isDeauthEnabled().value =
                        accountResult.data?.billAccount?.manualBlockIndicator == true ||
                            accountResult.data?.billAccount?.classCodeIndicator == true
                    Logger.instance.tag("Bill").log("getBillAccount:Success")
                } else {
                    Logger.instance.tag("Bill").log("getBillAccount:Error")
                }
                // Until loading is complete, the spotlight step is marked done and the cards are
                // rebuilt.
                if (!LoadingProgressStore.isCompleted()) {
                    updateLoadingState(true)
                }
            }
            // Returns so the no-account path below does not emit a second Completed.
            return
        }
        homeApiScope.launch {
            sharedAccountFlow.emit(ScreenLoadStatus.Completed)
        }
    }

    /**
     * Collects the stored bill account activity, skipping repeated values, and hands the first
     * record's activity to processBillPayData; an empty result passes null. Each call adds another
     * collector.
     */
    fun observeBillPayCards(listAccount: List<*>?) {
        homeApiScope.launch {
            billPayUseCase.getBillAccountActivityFromDb().distinctUntilChanged()
                .collect { result ->
                    if (result.isNotEmpty()) {
                        try {
                            val billAccountActivityData = result[0].billAccountActivity?.billPayActivity
                            processBillPayData(
                                listPaymentData = listAccount,
                                billAccountActivityData
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        processBillPayData(listPaymentData = listAccount, billAccountActivityData = null)
                    }
                }
        }
    }

    /**
     * Restarts the bill account collector; billBoolean is true while any bill account is stored.
     */
    fun processBillPayData(listPaymentData: List<*>?, billAccountActivityData: BillPayActivity?) {
        billAccountJob?.cancel()
        billAccountJob = homeApiScope.launch {
            billPayUseCase.getBillAccountFromDb().distinctUntilChanged().collect { result ->
                billBoolean.value = result.isNotEmpty()
            }
        }
    }

    /**
     * Returns _isShown, the flag that loadBillPayAccount sets and isDeauthNeeded reads.
     */
    fun isDeauthEnabled(): MutableState<Boolean> {
        return _isShown
    }

    /**
     * The same scope as homeApiScope, under the name the refresh code uses.
     */
    val homeAPIScope: CoroutineScope get() = homeApiScope

    /**
     * The home event channel (see _refreshRequests); every send below runs inside its own launch.
     */
    private val uiEventChannel: Channel<UiEvent> get() = _refreshRequests
    val cardUiEvents = uiEventChannel.receiveAsFlow()

    private val adLoadingState: MutableState<Boolean> = mutableStateOf(false)
    private val billPaymentDetails = MutableStateFlow<List<*>?>(null)
    /**
     * This is _isRefreshing under another name, so onRefresh and finishRefresh change what
     * isRefreshing() returns.
     */
    private val _billPayFlagState: MutableState<Boolean> get() = _isRefreshing
    var wifiConnectedState: MutableState<Boolean> = mutableStateOf(false)
    /**
     * This is refreshState, so the refresh steps written here show through refreshState.
     */
    @get:JvmName("getLoadingAnimState")
    private val animState: MutableState<LoadingStep> get() = refreshState
    var deviceError: MutableState<Boolean> = mutableStateOf(false)
    var billPayEnabledState: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Each call adds a collector that keeps the latest stored payment details.
     */
    fun loadBillPaymentDetails() {
        viewModelScope.launch(Dispatchers.IO) {
            db.getAllBillPaymentDetails().collect {
                billPaymentDetails.value = it
            }
        }
    }

    /**
     * Only stores the chat intent, which the launchChat collector started in onStart receives.
     */
    fun startChat(chatIntent: String) {
        CMAAnalytics.logEvent(screenName, "launchChat")
        viewModelScope.launch(Dispatchers.IO) {
            preferenceStorage.launchChat(chatIntent)
        }
    }

    fun sendClientMetric() {
        viewModelScope.launch(Dispatchers.IO) {
            // Reports and then clears the pending client metric, only when it has a label.
            if (ClientErrorReportingHelper.clientMetricRequest.label != null) {
                homeUseCase.reportClientMetric(ClientErrorReportingHelper.getClientMetric())
                ClientErrorReportingHelper.clearMetric()
            }
        }
    }

    fun logRegion() {
        viewModelScope.launch(Dispatchers.IO) {
            val data = homeUseCase.getUserAccount().data as? MyAccountModel
            CMAAnalytics.logUserProperty("region", data?.region ?: "")
        }
    }

    fun onEvent(event: HomeEvent) {
        // Every event is logged with its toString before it is handled.
        CMAAnalytics.logEvent(screenName, event.toString())
        when (event) {
            is HomeEvent.BillPayEvent -> {
                // Bill pay and quick pay both clear the quick pay flag, so checkParamsIfAvailable
                // will not redirect on a later expired session.
                AppState.isQuickPayFlow = false
                viewModelScope.launch {
                    uiEventChannel.send(UiEvent.NavigateTo(HomeTargets.BillPay.route))
                }
            }
            is HomeEvent.QuickPayEvent -> {
                AppState.isQuickPayFlow = false
                viewModelScope.launch {
                    uiEventChannel.send(UiEvent.NavigateTo(HomeTargets.QuickPay.route))
                }
            }
            is HomeEvent.AutoPayEvent -> {
                viewModelScope.launch {
                    uiEventChannel.send(UiEvent.NavigateTo(HomeTargets.AutoPay.route))
                }
            }
            is HomeEvent.SupportEvent -> {
                viewModelScope.launch {
                    // Without bill pay and without auto pay the basic support screen is shown
                    if (!billPayEnabledState.value && !isAutoPayEnabled.value) {
                        uiEventChannel.send(UiEvent.NavigateTo(HomeTargets.BasicSupport.route))
                    } else {
                        uiEventChannel.send(UiEvent.NavigateTo(HomeTargets.Support.route))
                    }
                }
            }
            // The current card's action: run it (again, after a failure); pending and done do nothing.
            HomeEvent.DefaultActionClicked, HomeEvent.FailedActionClicked -> viewModelScope.launch { handleStatus() }
            HomeEvent.PendingActionClicked, HomeEvent.DoneActionClicked -> {}
        }
    }

    /**
     * Runs only when the router can be managed, in homeApiScope, so cancelScope stops it.
     */
    fun fetchGatewayInfo() {
        if (WiFiUtils().showManageRouter()) {
            homeAPIScope.launch {
                CMAAnalytics.logEvent(screenName, "getGatewayInfo")
                homeUseCase.fetchGatewayInfo()
            }
        }
    }

    /**
     * The two network checks only log. In homeApiScope it sets the refreshing flag and STARTED,
     * then reloads the app, the Wi-Fi status and, when supported, the internet pause. Next come
     * the bill pay account or refresh and the dead-spot check. Last, the payments and auto pay
     * flags are cleared and ALMOST_DONE is set; finishRefresh sets DONE.
     */
    fun onRefresh(current: Context) {
        NetworkPerformanceUtils.isDataAvailable(current) {
            checkAppReviewEligibility(
                it
            )
        }
        NetworkPerformanceUtils.getDataPerformance(
            current
        ) { showAppReviewDialog(it) }
        CMAAnalytics.logEvent(screenName, "onRefresh")
        homeAPIScope.launch {
            _billPayFlagState.value = true
            adLoadingState.value = true
            animState.value = LoadingStep.STARTED
            appLoadingUseCase.loadApp("PULL TO REFRESH")
            updateWiFiUseCase.refreshWifiStatus()
            if (WiFiUtils().isPauseSupported()) appLoadingUseCase.getInternetPause()

            if (AppState.accountInfo.billPayEnable) {
                loadBillPayAccount(false)
            } else{
                refreshBillPay()
            }
            if (WiFiUtils().isDeviceManagementSupported()) checkDeadSpot()

            listPaymentsState.value = false
            autoPayState.value = false
            animState.value = LoadingStep.ALMOST_DONE
        }
    }

    /**
     * Lists the bill accounts again only when none is linked. It clears the refreshing flag at
     * once and sets DONE 500 ms later.
     */
    fun finishRefresh() {
        viewModelScope.launch(Dispatchers.IO) {
            if (!billAccountLinkedState.value) listBillAccount(false)
            _billPayFlagState.value = false
            delay(500)
            animState.value = LoadingStep.DONE
        }
    }

    // Scope for Home API calls
    @set:JvmName("updateCardShown")
    var cardShown = false

    private val spotlightCards: MutableState<Any?> = mutableStateOf(null)

    var autoPayCardState: MutableState<Any?> = mutableStateOf(null)
        private set
    var billPayCardState: MutableState<Any?> = mutableStateOf(null)
        private set
    var paymentCardState: MutableState<Any?> = mutableStateOf(null)
        private set
    var deadSpotCardState: MutableState<Any?> = mutableStateOf(null)
        private set
    private var restartCardState: MutableState<Any?> = mutableStateOf(null)

    var isFromDataConsumed = false

    /**
     * Low QoE means any home QoE score under 40, with a missing score counted as 100; an empty or
     * failed response is not low. Example: scores 55 and 32 give true, while 55 and a missing
     * score give false.
     */
    suspend fun checkDeadSpots(): Boolean {
        var hasLowQoe = false
        val data = homeUseCase.fetchHomeqoeScore().data as? GetHomeqoeResponse
        val list = data?.homeQoe?.toList() ?: emptyList()
        if (list.isNotEmpty()) {
            // A missing score counts as good; scores below 40 are low quality
            hasLowQoe = list.filter { (it.qoeScore?.toFloat() ?: 100.0f) < 40.0f }.isNotEmpty()
        }
        // The card state is set in a separate coroutine, so the result may be returned before that
        // state changes.
        viewModelScope.launch(Dispatchers.IO) {
            deadSpotCardState.value = hasLowQoe
        }
        return hasLowQoe
    }

    /**
     * Runs only when bill pay is enabled in the config. After the cards are refreshed, the
     * spotlight step is marked done and the cards are reloaded.
     */
    fun refreshBillPay() {
        if (BillPayConfig.isEnabled()) {
            homeApiScope.launch {
                billPayUseCase.refreshSpotLightCards()
                updateLoadingState(true)
            }
        }
    }

    fun enableAppRestart(enable: Boolean) {
        viewModelScope.launch {
            preferenceStorage.enableAppRestart(enable)
        }
    }

    /**
     * Needs an account name. The stored get_list_payments error is cleared before the fetch.
     */
    fun fetchBillPayments() {
        if (AppState.billPayAccountName.length > 0) {
            var listPayments: ListPaymentsDataHolder? = null
            homeApiScope.launch {
                clearApiError("get_list_payments")
                val resource = billPayUseCase.fetchPayments(AppState.billPayAccountName)
                withContext(Dispatchers.IO) {
                    // A failed call passes the payments already stored on to the refresh.
                    listPayments = db.getListPayments().first().firstOrNull()
                    paymentsRefreshCoroutine(resource, listPayments?.payments?.payments)
                }
            }
        }
    }

    fun setAutoPayAllSetFromExpiredCard() {
        // Written to this ViewModel's SavedStateHandle before handleStatus opens the edit auto pay
        // screen.
        savedStateHandle["auto pay you are all set key"] = "auto pay you are all set from expired spot light card"
    }

    fun getListPaymentsFromDb() {
        CMAAnalytics.logEvent("Displayspotlightcardviewmodel", "getListPaymentsFromDB")
        homeApiScope.launch {
            // Only the first stored item is used, and an empty result leaves the cards unchanged.
            val list = billPayUseCase.getListPaymentsFromDb().first()
            if (list.isNotEmpty()) {
                val payments = list.first().payments
                setCardList(payments?.payments)
            }
        }
    }

    // ---- State and actions of the home screen (HomeScreen) ----

    private val _isAccountReady = mutableStateOf(false)

    /** True once the account info behind the bottom row has been read. */
    val isAccountReady: Boolean get() = _isAccountReady.value

    /**
     * setCardList sets it from the first payment's status; until then it is None.
     */
    private val _autoPayStatus = mutableStateOf(AutoPayStatus.None)
    val autoPayStatus: State<AutoPayStatus> = _autoPayStatus
    val isAutoPayEnabled: State<Boolean> get() = autoPayEnabledState

    /** Set once the payments, and the auto pay data, have been loaded (see paymentsRefreshCoroutine). */
    val listPaymentsState = mutableStateOf(false)
    /**
     * Cleared by onRefresh together with listPaymentsState.
     */
    val autoPayState = mutableStateOf(false)
    val tvOutageState = mutableStateOf(false)

    /** The loaded native ad for the thank-you card, and whether a new one may be requested. */
    internal val billPayAccountFlow = MutableStateFlow<RegionalNativeAd?>(null)
    val nativeAd: StateFlow<RegionalNativeAd?> = billPayAccountFlow.asStateFlow()
    val adStatus: State<AdStatus> get() = _adStatus
    /**
     * True until the first ad request in loadSpotLightCards.
     */
    private val fetchingFlag = mutableStateOf(true)

    /** The card last tapped, shown by the card expand and shrink animations. */
    val notificationData: Card get() = spotLightDataHolder
    val animationText: String get() = notificationData.title.orEmpty()
    val isNotificationDismissed: State<Boolean> get() = _cardDismissed
    val backgroundColor: MutableState<Color> get() = _statusBarColor

    /** Number of offline routers; the profiles are listed only while there is none. */
    val routerStatus: StateFlow<Int> = db.getOfflineRouters().map { it.size }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    /** Success once the app loading ("ops") is done; until then the profiles can't be opened. */
    val homeLoadState: StateFlow<ScreenState> = LoadingProgressStore.getProgressState()
        .map { if (it["ops"] == "done") ScreenState.Success else ScreenState.Loading }
        .stateIn(viewModelScope, SharingStarted.Eagerly, ScreenState.Loading)

    /** The channel of screen events (ScreenEventCollector); keys the effect that collects it. */
    val refreshEvents: Channel<UiEvent> get() = cardRefreshFlow

    private var streamDevicesWithoutMac: List<RouterDetail?> = emptyList()

    /**
     * Returns the card last tapped, or an empty Card before any tap.
     */
    fun getSpotLightData(): Card = spotLightDataHolder

    /** Shows the payments of both lists (nulls dropped), as one list. */
    fun updateCardLists(first: List<PaymentItem?>?, second: List<PaymentItem?>?) {
        // Example: [p1, null] and null give [p1], and the auto pay status then comes from p1.
        setCardList((first.orEmpty() + second.orEmpty()).filterNotNull())
    }

    fun setSpotlightDismissed(dismissed: Boolean) {
        _cardDismissed.value = dismissed
    }

    fun isDeauthNeeded(): Boolean = isDeauthEnabled().value

    fun setCardShown(shown: Boolean) {
        isCardShown.value = shown
    }

    fun setStreamDevicesWithoutMac(list: List<RouterDetail?>) {
        streamDevicesWithoutMac = list
    }

    fun resetCardState() {
        _cardState.value = UiState.ContentState
    }

    /**
     * Suspends only while the channel's buffer is full.
     */
    suspend fun sendEvent(event: UiEvent) = _refreshRequests.send(event)

    /** Payments and auto pay are both loaded: the bill pay state is settled and the cards rebuilt. */
    fun billPayState() {
        // Always sets Idle, then reloads the cards from the database.
        _billPayState.value = BillPayState.Idle
        loadSpotLightCards(false)
    }

    /** Marks the spotlight cards as fetched and shows them from the database. */
    private fun updateLoadingState(done: Boolean) {
        // false skips the progress update and only rebuilds the cards.
        if (done) LoadingProgressStore.updateProgress("spotlightAPI", "done")
        loadSpotLightCards(false)
    }

    /**
     * The bill details collector is cancelled and restarted on each call, and MyBillCollector
     * receives every stored bill payment list.
     */
    fun observeBillPayments() {
        billPaymentsJob?.cancel()
        billPaymentsJob = viewModelScope.launch(Dispatchers.IO) {
            db.getAllBillPaymentDetails().collect(MyBillCollector(this@HomeViewModel))
        }
        // The collector ends its own coroutine once every loading step is done.
        viewModelScope.launch {
            LoadingProgressStore.getProgressState().collect(SpotlightDoneCollector(this@HomeViewModel, this))
        }
    }

    /** False once a sign-out has started; the cards then take no taps and work stops on resume. */
    fun isTermsCheckPassed(): Boolean = !AppState.signOutAction

    /**
     * homeApiScope is rebuilt on the next onStart, and coroutineScope is replaced there.
     */
    fun cancelScope() {
        homeApiScope.cancel()
        coroutineScope.cancel()
    }

    /**
     * Unlike cancelScope, this leaves homeApiScope running.
     */
    fun stopPolling() {
        appReviewUseCase.cancelTimer()
        coroutineScope.cancel()
    }

    /**
     * HomeAnimationSequence gets the features and this ViewModel inside viewModelScope.
     */
    fun startBottomRowAnimation(features: List<HomeScreen.BottomFeature>) {
        viewModelScope.launch { HomeAnimationSequence(features, this@HomeViewModel) }
    }

    fun loadProfiles(profiles: ProfilesViewModel) = HomeStartupTask(profiles, this)

    /**
     * Starts the gateway check, then hands over to TimerCollector.
     */
    suspend fun checkGatewayStatus(activity: MainActivity) {
        checkGatewayStatus()
        TimerCollector(this, activity)
    }

    suspend fun handleRefreshEvent(activity: MainActivity) = ScreenEventCollector(this, activity)

    suspend fun observeNavigation(
        navigateTo: (String) -> Unit,
        troubleShootViewModel: TroubleShootSharedViewModel,
        activity: MainActivity,
        setSaveState: (String, String, Boolean) -> Unit,
        chatButtonViewModel: ChatButtonViewModel,
    ) = HomeEventCollector(this, navigateTo, troubleShootViewModel, activity, setSaveState, chatButtonViewModel)

    suspend fun showSpotlight(context: Context, screenName: String) = appReviewUseCase.evaluateScreen(context, screenName)

    /** Checks the home QoE again and adds or removes the dead-spot card. */
    fun checkLowQoe() {
        homeApiScope.launch {
            val flag = Ref.BooleanRef().apply { element = checkDeadSpots() }
            // The check time is saved right after the QoE call, so checkDeadSpot waits a full
            // interval before it checks again.
            preferenceStorage.setDeadSpotLastChecked(DateNTimeUtil.getCurrentUTCTimeInMills().toString())
            DeadSpotCardJob(flag, this@HomeViewModel)(this)
            loadSpotLightCards(false)
        }
    }

    /**
     * A tap on a spotlight card's button: the card is kept, what it leads to is taken from its type
     * and tap target, and the card expand animation starts; onCardExpandShown then acts on it.
     */
    fun onCardClick(card: Card, isSlideUp: Boolean) {
        // A slide-up tap collapses the expanded card first.
        if (isSlideUp) cardExpandedState.value = false
        spotLightDataHolder = card
        selectedCard = card
        // The route choices are copied at tap time: bill pay in the app, the card nickname, the
        // account name and the card id.
        _routeToMyBill.value = AppState.accountInfo.billPayEnable
        _cardNickName = card.payNickName.orEmpty()
        _accountName = AppState.billPayAccountName
        _cardIdUi = card.id
        // Example: a BILL_PAY card with the update expiration tap target becomes CardExpired, and
        // an unknown tap target shows the bill.
        val status = when (card.type) {
            CardType.APPOINTMENT -> HomeStatus.Appointment
            CardType.OUTAGE -> HomeStatus.Outage
            CardType.PROMO -> HomeStatus.SpotlightPromo
            CardType.NETWORK -> HomeStatus.Troubleshooting
            CardType.EXTENDER_INSTALL, CardType.SELF_INSTALL -> HomeStatus.InstallScheduled
            CardType.BILL_PAY -> when (card.tapTarget) {
                SpotLightUtil.TT_PAYMENT_FAILURE -> HomeStatus.PaymentFailure
                SpotLightUtil.TT_AUTOPAY_FAILURE -> HomeStatus.AutoPaymentFailure
                SpotLightUtil.TT_UPDATE_EXPIRATION -> HomeStatus.CardExpired
                SpotLightUtil.TT_LEGACY_AUTOPAY -> HomeStatus.Expired
                SpotLightUtil.TT_BILLING_PAYMENT_HISTORY -> HomeStatus.ViewDetails
                else -> HomeStatus.ViewBill
            }
            // A dead-spot tap only re-checks the QoE and a thank-you tap does nothing; both return
            // before any status or animation change.
            CardType.DEAD_SPOT -> { checkLowQoe(); null }
            CardType.THANK_YOU -> null
        } ?: return
        _homeStatus.value = status
        // The promo and appointment pages read the card from the home entry's saved state.
        val savedCard = when (status) {
            HomeStatus.SpotlightPromo -> UiEvent.SetSaveState("spot_light_card_data", card.toJson())
            // The appointment card gets the same slash escaping as the payment failure info.
            HomeStatus.Appointment -> UiEvent.SetSaveState(
                "appointment_data",
                Json.encodeToString(Gson().fromJson(Gson().toJson(card).replace("/", "@\$@"), Card::class.java)),
            )
            else -> null
        }
        if (savedCard != null) viewModelScope.launch { _refreshRequests.send(savedCard) }
        homeState.value = UiState.ContentState
    }

    /** The card has grown to full screen: its action runs, then the card shrinks back. */
    fun onCardExpandShown() {
        viewModelScope.launch {
            // The status is cleared after DelayedRefresh returns, so a later expand callback
            // without a new tap skips it; the card collapses either way.
            if (_homeStatus.value != null) {
                DelayedRefresh(this@HomeViewModel)
                _homeStatus.value = null
            }
            homeState.value = UiState.CollapseState
        }
    }

    fun onCardShrinkShown() {
        viewModelScope.launch { DelayedStateReset(this@HomeViewModel) }
    }

    /** The bottom row item has grown to full screen: its screen opens; coming back plays it in reverse. */
    fun onBottomJumpLinkShown() {
        viewModelScope.launch {
            // Waits 400 ms after the animation, then opens the item's screen, with bill pay and
            // support going through onEvent; home then returns to Idle.
            delay(400)
            when (slideAnimState.value) {
                app.spotlight.CardType.WifiCard -> _refreshRequests.send(UiEvent.NavigateTo(NavRoute.HomeToWifiHomeScreen.route))
                app.spotlight.CardType.TVStreamCard -> _refreshRequests.send(UiEvent.NavigateTo(NavRoute.HomeToTvHomeScreen.route))
                app.spotlight.CardType.QuickPayCard -> onEvent(HomeEvent.BillPayEvent)
                app.spotlight.CardType.AccountCard -> onEvent(HomeEvent.SupportEvent)
            }
            homeState.value = UiState.IdleState
        }
    }

    fun onBottomJumpLinkReversed() {
        viewModelScope.launch { DelayedStateUpdate(this@HomeViewModel) }
    }

    init {
        // The progress dialog is shown from construction; hideProgress closes it.
        setDialogVisible(true)

        // Runs after every property above is set up. Collects for the whole ViewModel lifetime.
        // Every emission that still holds a finished "spotlightAPI" step reloads the cards again,
        // not just the first one.
        viewModelScope.launch(Dispatchers.IO) {
            LoadingProgressStore.getProgressState().collect { steps ->
                if (steps["spotlightAPI"] == "done") {
                    loadSpotLightCards(true)
                }
            }
        }
    }
}

/**
 * The load state behind _billPayState. The ViewModel starts it at Idle and billPayState sets it
 * back to Idle.
 */
sealed class BillPayState {
    data object Idle : BillPayState()
    data object Loading : BillPayState()
    data class Error(val message: ApiError) : BillPayState()
}
