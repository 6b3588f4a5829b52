package app.spotlight

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ads.NativeAdLoader
import app.args.NavigationEvents
import app.auth.usecase.AppLoadingUseCase
import app.auth.usecase.AppRatingManager
import app.auth.usecase.AppReviewManager
import app.auth.usecase.DayPart
import app.compose.ui.theme.HomeHeaderColor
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
import com.zentano.cma.core.data.local.model.maui.spotlightcard.UpdateSpotLightCardsRequest
import com.zentano.cma.core.util.Resource
import com.zentano.cma.core.util.StringResourcesProvider
import home.HomeContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import spotlight.components.LoadingProgressStore
import tf.a_2

class HomeViewModel(
    private val homeUseCase: HomeUseCase,
    private val updateWiFiUseCase: WifiStatusManager,
    private val appLoadingUseCase: AppLoadingUseCase,
    private val billPayUseCase: BillPayUseCase,
    private val preferenceStorage: PreferenceStorage,
    private val db: DbDataStore,
    private val savedStateHandle: SavedStateHandle,
    private val appRatingUseCase: AppRatingManager,
    private val appReviewUseCase: AppReviewManager,
    private val googleAdUseCase: NativeAdLoader,
    private val stringResourcesProvider: StringResourcesProvider
) : ViewModel(), DefaultLifecycleObserver {

    /**
     * Must be assigned before listBillAccount runs. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var homeApiScope: CoroutineScope

    lateinit var selectedCard: Card

    lateinit var spotLightCardList: List<Card>

    var reviewCardDismissed: Boolean = false
        private set

    private lateinit var cachedCards: List<Card>

    private val tag = "HomeViewModel"

    private val _billData = mutableStateOf(MyBillData())

    /**
     * Reads the Compose state on each access, so composables that use it recompose when the bill
     * data changes.
     */
    val billData: MyBillData
        get() = _billData.value

    /**
     * receiveAsFlow hands each event to one collector only. With the default rendezvous capacity,
     * a send suspends until something collects.
     */
    private val _events = Channel<HomeChannelEvent>()
    val events = _events.receiveAsFlow()

    private val _appLoadingStatus = mutableStateOf(AppLoadingUseCase.LoadingStatus.NOT_STARTED)
    val appLoadingStatus: State<AppLoadingUseCase.LoadingStatus> = _appLoadingStatus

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

    private val _navigationEvents = Channel<NavigationEvents>()
    val navigationEvents = _navigationEvents.receiveAsFlow()

    private val _cardCount = MutableStateFlow(0)
    val cardCount = _cardCount.asStateFlow()

    private var _screenState = mutableStateOf<HomeScreenState>(HomeScreenState.Initial)
    private var _cardActionState = mutableStateOf<CardActionState>(CardActionState.Default)
    private var _scrollOffset = mutableFloatStateOf(0f)
    private var _statusBarColor = mutableStateOf(HomeHeaderColor)
    private val slideAnimState = mutableStateOf(VerticalSlideAnimState())

    private var _showStartDialog = mutableStateOf(false)

    private var serviceType: String = ""

    private var _showNoInternetDialog = mutableStateOf(false)

    var refreshStartTime = ""
        private set

    var deferredDeeplink: String = ""
        private set

    private val _cardListState = mutableStateOf<List<Card>>(emptyList())

    private var reviewState = appReviewUseCase.reviewState

    private val _billAccountApiStatus = MutableStateFlow<ConnectionStatus>(ConnectionStatus.Default)
    val billAccountApiStatus = _billAccountApiStatus.asStateFlow()

    private var _adStatus = mutableStateOf(AdStatus.PROGRESS)

    private val _expandedCardKey = MutableStateFlow<String?>(null)
    val expandedCardKey = _expandedCardKey.asStateFlow()

    private var _showLocationDialog = mutableStateOf(false)

    private val showBillErrorCard = mutableStateOf(false)
    private val dismissScheduled = mutableStateOf(false)
    private val dismissDelay = mutableStateOf(false)
    private val dismissFuture = mutableStateOf(false)
    private val expanded = mutableStateOf(false)
    private val _showSystemRestricted = mutableStateOf(false)

    private var isFirstLoad: Boolean = true
    private var _showPermissionGranted = mutableStateOf(false)

    // Greeting string resource for the current time of day
    private val greetingResId: Int = when (DayPart.current()) {
        // Read once at construction, so the greeting does not change if the screen outlives a
        // day-part boundary. Any part other than afternoon or evening takes the last branch.
        DayPart.TimeOfDay.AFTERNOON -> 2131952291
        DayPart.TimeOfDay.EVENING -> 2131952292
        else -> 2131952293
    }

    fun getGreetingResId(): Int = greetingResId

    init {
        setDialogVisible(true)

        // Collects for the whole ViewModel lifetime. Every emission that still holds a successful
        // "spotlight_cards" step reloads the cards again, not just the first one.
        viewModelScope.launch(Dispatchers.IO) {
            LoadingProgressStore.getProgressState().collect { steps ->
                if (steps.any { it.name == "spotlight_cards" && it.status == "success" }) {
                    loadSpotLightCards(true)
                }
            }
        }
    }

    private var _homeContent = mutableStateOf<HomeContent>(HomeContent.Default)

    fun setCardList(list: List<Card>) {
        _cardListState.value = list
    }

    val currentBillData: MyBillData
        get() = billData

    fun onCardActionClick() {
        // The when is exhaustive over CardActionState, so a new state will not compile until it is
        // mapped to an event here.
        when (_cardActionState.value) {
            CardActionState.Default -> handleEvent(HomeEvent.DefaultActionClicked)
            CardActionState.Pending -> handleEvent(HomeEvent.PendingActionClicked)
            CardActionState.Done -> handleEvent(HomeEvent.DoneActionClicked)
            CardActionState.Failed -> handleEvent(HomeEvent.FailedActionClicked)
        }
    }

    private fun dismissCard(card: Card) {
        // A null dismissible counts as not dismissible, so no request is sent.
        if (card.dismissible == true) {
            // Sends the flipped dismissed flag, with null read as false. A card never dismissed is
            // sent as true, and one already dismissed as false.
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
     * Any key other than the two expiry keys yields an empty string rather than throwing.
     */
    private fun String.getExpiryMessage(nickName: String): String = when (this) {
        "homepagecard_autopaycard_expired" -> stringResourcesProvider.getString(
            2131953398,
            nickName
        )

        "homepagecard_autopaycard_about_to_expire" -> stringResourcesProvider.getString(
            2131953399,
            nickName
        )

        else -> ""
    }

    /** Fetches the list of linked bill accounts from the server. */
    private fun listBillAccount(refresh: Boolean) {
        homeApiScope.launch {
            // Nothing is recorded for "list_bill_account" yet, so this returns without touching
            // any state or making a network call.
            val errors = db.getApiError("list_bill_account").first()
            if (errors.isEmpty()) return@launch

            // Only a recorded "failure" triggers a new list call. Any other status reuses the
            // stored account info and skips the request.
            if (errors[0].apiStatus != "failure") {
                val accountInfo = db.getUserAccountInfo()
                if (accountInfo.billPayEnable) {
                    fetchBillPayments()
                    refreshBillAccount(refresh)
                }
            } else {
                // The loading state is shown only for a user refresh. The background path stays on
                // whatever status is current.
                if (refresh) _billAccountApiStatus.emit(ConnectionStatus.Loading)
                val result = billPayUseCase.listBillAccounts("")
                // Every non-success result resets the status to Default and falls back to
                // rebuilding the cards, so the UI never stays on Loading.
                if (result !is Resource.Success) {
                    a_2.a.i("Bill").a("listBillAccount:Error")
                    _billAccountApiStatus.emit(ConnectionStatus.Default)
                    refreshCards()
                } else {
                    val accountInfo = db.getUserAccountInfo()
                    if (accountInfo.billPayEnable) {
                        fetchBillPayments()
                        refreshBillAccount(refresh)
                        refreshBillData(AppState.billPayAccountName)
                    } else {
                        _billAccountApiStatus.emit(ConnectionStatus.Default)
                    }
                }
            }
        }
    }

    private suspend fun refreshBillData(acName: String) {
        // Does nothing without an account name or with bill pay off, so "list_bills" is never
        // marked in progress in that case.
        if (acName.isNotEmpty() && AppState.accountInfo.billPayEnable) {
            // The step is marked in progress before the fetch starts, so observers see it before
            // any result arrives.
            appLoadingUseCase.refreshStatus("list_bills", "in_progress")
            billPayUseCase.fetchBillAccounts(
                acName,
                "APP LOADING",
                "List Bills data refresh",
                ""
            )
        }
    }

    private fun checkAppReviewEligibility(isDataAvailable: Boolean) {
        a_2.a.i("QOE logs").b("onRefresh isDataAvailable: %s", isDataAvailable)
    }

    private fun showAppReviewDialog(dataPerformance: Int) {
        a_2.a.i("QOE logs").b("onRefresh getDataPerformance: %s", dataPerformance)
    }

    private fun clearBarCode() {
        viewModelScope.launch {
            fetchBillPayments()
        }
    }
}
