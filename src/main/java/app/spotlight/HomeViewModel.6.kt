package app.spotlight

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ads.NativeAdLoader
import app.auth.usecase.AppLoadingUseCase
import app.auth.usecase.AppRatingManager
import app.billpay.util.BillPayFormatter
import app.navigation.NavRoute
import app.ui.UiEvent
import app.wifi.HomeUseCase
import app.wifi.WifiStatusManager
import billing.BillPayUseCase
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.data.local.model.ApiError
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillPayActivity
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Cards
import com.zentano.cma.core.data.local.model.maui.spotlightcard.UpdateSpotLightCardsRequest
import com.zentano.cma.core.util.DateNTimeUtil
import com.zentano.cma.core.util.Resource
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import spotlight.components.LoadingProgressStore
import logging.Logger
import network.NetworkStatus2

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val repository: HomeUseCase,
    private val cardRepository: WifiStatusManager,
    private val dispatcherProvider: DispatcherProvider,
    private val accountRepository: AppLoadingUseCase,
    private val billPayUseCase: BillPayUseCase,
    private val preferenceStorage: PreferenceStorage,
    private val dbDataStore: DbDataStore,
    private val appRatingUseCase: AppRatingManager,
    val networkUtil: NetworkUtil,
    private val adLoader: NativeAdLoader,
) : ViewModel(), DefaultLifecycleObserver {

    /**
     * This is a rendezvous channel, so send suspends until a collector takes the event.
     * receiveAsFlow hands each event to only one collector.
     */
    private val _refreshRequests = Channel<UiEvent>()
    private var accountList: List<Card>? = null

    private val _updateCard = Channel<UiEvent>()
    /**
     * Only the first stored alert error is kept. WhileSubscribed(5000) keeps the upstream alive
     * for 5 s after the last subscriber leaves, so a quick resubscribe does not restart it.
     */
    private val alertMessageFlow = dbDataStore.getApiError(Alert).map { alertMessage ->
        alertMessage?.firstOrNull()
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    private val showAlertBanner = alertMessageFlow.map {
        it != null
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        false
    )

    val refreshRequests = _refreshRequests.receiveAsFlow()
    /**
     * With replay 0, a subscriber that arrives late misses earlier statuses. The buffer of 10 lets
     * emit return without suspending while ten or fewer values are pending.
     */
    private val sharedAccountFlow =
        MutableSharedFlow<NetworkStatus2<String>?>(
            replay = 0,
            extraBufferCapacity = 10
        )

    private val listCardMutable = MutableStateFlow<List<Card2>>(emptyList())
    private val cardsFlow = MutableStateFlow<List<Card2>>(emptyList())
    val accountFlow = sharedAccountFlow
    private val _billAccountLinkedState = mutableStateOf(false)
    private val _appLoadingState = mutableStateOf(false)
    val autoPayFlow = MutableStateFlow(false)

    var screenName = "HOME"
    //API Error
    private val _apiErrors = dbDataStore.getApiError("wifi_status")

    /**
     * Reports a failure entry until the stored errors arrive.
     */
    val apiErrors = _apiErrors.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), listOf(
        ApiError(FAILURE, "cability_status")
    )
    )

    var billBoolean = mutableStateOf<Boolean>(false)
    private val hasBillAccount = mutableStateOf(false)
    private val spotlightCardData = mutableStateOf<UpdateSpotLightCardsRequest?>(null)
    private val isCardShown = mutableStateOf<Boolean>(false)

    private var _isShown = mutableStateOf(false)
    private val _showSpotlightFeature = mutableStateOf(false)
    var spotlightLoadingState = mutableStateOf(false)
    var isSpotlightCardsShown = false
    var isHomeDataLoaded = false

    val billAccountLinkedState: State<Boolean> = _billAccountLinkedState
    val appLoadingState: State<Boolean> = _appLoadingState
    val spotlightCardState: State<UpdateSpotLightCardsRequest?> = spotlightCardData

    /**
     * Waits 2 s, then rebuilds the card list from the dead-spot timing in AppState and sends it as
     * a refresh event.
     */
    fun processDeadSpotCards(spotlightData: SpotLightCardResponse) {
        viewModelScope.launch {
            delay(2000)

            val mutableList = mutableListOf<Card>()
            // Missing dead-spot values fall back to 0, which counts as expired.
            if (isDeadSpotExpired(
                    AppState.deadSpotCardId?.get("deadspot_last_checked")
                        ?: 0, AppState.deadSpotCardId?.get("deadspot_interval") ?: 0
                )
            ) {
                // Once the interval has passed, every DEADSPOT card is dropped from the list.
                spotlightData.cards?.forEach {
                    if (it.title != "DEADSPOT")
                        mutableList.add(it)
                }
            } else if (spotlightData.cards?.find { it.title == "DEADSPOT" }
                    ?.wasDismissed == true) {
                spotlightData.cards.forEach { it2 ->
                    mutableList.add(
                        Card(
                            id = AppState.deadSpotCardId?.get("deadspot_card_id")
                                ?: 0,
                            isHidden = false,
                            isDismissed = false,
                            title = "DEADSPOT"
                        )
                    )
                    if (it2.title != "DEADSPOT" && isDeadSpotExpired(
                            AppState.deadSpotCardId?.get("deadspot_last_checked")
                                ?: 0, AppState.deadSpotCardId?.get("deadspot_interval") ?: 0
                        )
                    )
                        mutableList.add(it2)
                }
            } else {
                // If the interval has not passed and the DEADSPOT card was not dismissed, the
                // cards pass through unchanged. Null cards give an empty list.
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
        homeApiScope.launch {
            AppState.isSignOutTriggeredState.collect {
                // Each send gets its own coroutine, so a suspended send never holds up collection
                // of the sign-out state.
                homeApiScope.launch {
                    _refreshRequests.send(UiEvent.Signout(true))
                }
            }
        }
    }

    fun setSpotLightCardData(data: UpdateSpotLightCardsRequest?) {
        spotlightCardData.value = data
    }

    /**
     * The no-argument overload clears the stored request.
     */
    fun setSpotLightCardData() {
        spotlightCardData.value = null
    }

    fun getSpotLightCardData(): UpdateSpotLightCardsRequest? {
        return spotlightCardData.value
    }


    /**
     * Counts whole days since the last check, truncated, and is true only when that count is
     * strictly greater than the interval. With an interval of 3, a check 3.9 days ago gives 3 and
     * is not expired, while 4.1 days gives 4 and is. A last-checked value of 0 measures from the
     * epoch, so it is always expired.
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
        // Nothing runs when accountList is null or empty. Titles are compared in order, so a
        // reorder also counts as a change, and a null saved list never matches. The callback runs
        // on the IO dispatcher.
        if (!accountList.isNullOrEmpty()) {
            viewModelScope.launch(Dispatchers.IO) {
                val savedCardIds = dbDataStore.getBillingnSpotLightCard2()?.map {
                    it.title
                }

                val items = accountList?.map { it.title }

                val isEqual = savedCardIds == items
                Logger.instance.info("SpotlightImp").log(
                    "isEqual: $isEqual"
                )
                if (!isEqual) {
                    showUpdatedCards()
                }
            }
        }
    }

    suspend fun clearApiError(apiName: String?) {
        withContext(Dispatchers.IO) {
            dbDataStore.clearApiError(apiName)
        }
    }

    // Flips the dismissed flag of the card and marks it as shown
    fun toggleCardDismissed(card: Card) {
        updateSpotLightCards(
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

    fun loadBillPayAccount(emitStatus: Boolean) {
        // Without a bill-pay account name, no calls are made and Completed is emitted at once, so
        // anything waiting on accountFlow still finishes.
        if (AppState.billPayAccountName.isNotEmpty()) {
            homeApiScope.launch {
                val activityErrors = dbDataStore.getApiError("bill_account_activity").first()
                // A failure stored from an earlier attempt is reported before the fresh request,
                // and only when emitStatus is set.
                if (activityErrors.isNotEmpty() && activityErrors[0].apiStatus == "failure" && emitStatus) {
                    sharedAccountFlow.emit(NetworkStatus2.Failure)
                }
                val activityResult = billPayUseCase.getBillAccountActivity(
                    AppState.billPayAccountName,
                    "HOME",
                    "Home screen Spotlight card Display",
                    ""
                )
                // Bill pay account is deauthorized
                if (activityResult is Resource.Success &&
                    activityResult.data?.billPayActivity?.deauthStatus?.deauthState == "DE_AUTH_STATE_DEAUTH"
                ) {
                    // After the navigate event, execution goes on to load the account.
                    if (emitStatus) {
                        sharedAccountFlow.emit(NetworkStatus2.Completed)
                    }
                    _refreshRequests.send(UiEvent.Navigate(NavRoute.Deauth.route()))
                }
                val accountResult = billPayUseCase.getBillAccount(
                    AppState.billPayAccountName,
                    "HOME",
                    "Spotlight card display",
                    ""
                )
                // Runs even when either request failed, so either argument may be null.
                BillPayFormatter.processBillPayData(
                    activityResult.data?.billPayActivity,
                    accountResult.data?.billAccount
                )
                if (emitStatus) {
                    sharedAccountFlow.emit(NetworkStatus2.Completed)
                }
                if (accountResult is Resource.Success) {
                    // Either indicator alone turns the deauth state on.
                    isDeauthEnabled().value =
                        accountResult.data?.billAccount?.manualBlockIndicator == true ||
                            accountResult.data?.billAccount?.classCodeIndicator == true
                    Logger.instance.info("Bill").log("getBillAccount:Success")
                } else {
                    Logger.instance.info("Bill").log("getBillAccount:Error")
                }
                // The loading state is updated only while LoadingProgressStore is not complete.
                if (!LoadingProgressStore.isCompleted()) {
                    updateLoadingState(true)
                }
            }
            return
        }
        homeApiScope.launch {
            sharedAccountFlow.emit(NetworkStatus2.Completed)
        }
    }

    fun observeBillPayCards(listAccount: List<Card>?) {
        homeApiScope.launch {
            // Equal consecutive activity values are skipped, and a null value still triggers
            // processing.
            billPayUseCase.getBillAccountActivityFromDb().distinctUntilChanged()
                .collect { result ->
                    if (result != null) {
                        try {
                            val billAccountActivityData = result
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

    fun processBillPayData(listPaymentData: List<Card>?, billAccountActivityData: BillPayActivity?) {
        homeApiScope.launch {
            billPayUseCase.getBillAccountFromDb().distinctUntilChanged().collect { result ->
                billBoolean.value = result != null
            }
        }
    }

    /**
     * Returns the backing state itself, so writes through it, as in loadBillPayAccount, change
     * what observers see.
     */
    fun isDeauthEnabled(): MutableState<Boolean> {
        return _isShown
    }

}
