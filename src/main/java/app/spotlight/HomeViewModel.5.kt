package app.spotlight

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.usecase.AppRatingManager
import app.auth.usecase.AppReviewManager
import app.datastore.NetworkStatus2
import app.wifi.HomeUseCase
import spotlight.components.LoadingProgressStore
import app.navigation.NavRoute
import app.navigation.ReAuthRoutes
import app.permissions.PermissionHelper
import app.theme.NetworkPointColor
import app.theme.NetworkPointError
import app.ui.UiEvent
import billing.BillPayUseCase
import billpay.CardType
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.animation.VerticalSlideAnimState
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.core.data.local.model.maui.spotlightcard.UpdateSpotLightCardsRequest
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Resource
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import java.time.LocalDate
import javax.inject.Inject

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val refreshRequests: Channel<Any>,
    private val homeUseCase: HomeUseCase,
    private val appRatingUseCase: AppRatingManager,
    private val appReviewUseCase: AppReviewManager,
    private val billPayUseCase: BillPayUseCase,
    private val dbDataStore: DbDataStore,
) : ViewModel(), DefaultLifecycleObserver {
    /**
     * receiveAsFlow hands each event to only one collector, so the navigation events sent below
     * reach just one of several collectors.
     */
    val apiErrorFlow: Flow<Any> = refreshRequests.receiveAsFlow()

    private val _isTermsAccepted = mutableStateOf(false)
    val isTermsAccepted: Boolean get() = _isTermsAccepted.value

    private val _verticalSlideAnimState = mutableStateOf(VerticalSlideAnimState())
    val verticalSlideAnimState: VerticalSlideAnimState get() = _verticalSlideAnimState.value

    //To check the data is loaded
    var isDataLoaded = false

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

    private fun handleAutoPayFlag(autoPayFlag: Boolean) {
        // A false flag ends the chain here, so neither the rating check nor the refresh runs.
        if (autoPayFlag)
            appRatingUseCase.showRatingIfNeeded { autoPay ->
                launchAccountRefresh(autoPay)
            }
    }

    private fun launchAccountRefresh(autoPay: Boolean) {
        if (autoPay) viewModelScope.launch {
            ReloadCardsJob()
        }
    }

    /*
     AppReview
     On Screen Events
    */
    suspend fun onScreenResumed(context: Context, screenName: String) {
        appReviewUseCase.onScreenResumed(context, screenName)
    }

    /**
     * GetAccountInformation API
     * Retrieves user information for the home screen
     */
    fun getAccountInformation() {
        viewModelScope.launch(Dispatchers.IO) {
            val response = homeUseCase.getAccountInformation()
            val data = response.data
            // On a null response the previous AppState.accountInfo is shown again, and AppState is
            // overwritten only with non-null data.
            setAccountInfo(data ?: AppState.accountInfo)
            if (data != null) AppState.accountInfo = data
        }
    }

    fun checkPermissions(context: Context) {
        val containsPermissions = PermissionHelper.getMissingNormalPermissions(context)
        CMAAnalytics.logUserProperty("permissions", containsPermissions)

        // The missing permissions are logged every time, but the QoE SDK starts only when every
        // permission is granted.
        if (PermissionHelper.hasAllPermissions(context)) {
            PermissionHelper.initQoeSdk(context)
        }
    }

    fun onDispose() {
        // Cancels work launched in homeApiScope, such as updateSpotlightCards; viewModelScope jobs
        // are not affected.
        homeApiScope.cancel()
    }

    fun hideProgress() {
        setDialogVisible(false)
    }


    fun logOut() {
        appReviewUseCase.onLogout()
    }

    /**
     * Save the data related with bill pay for the database
     */
    fun updatePayAmount() {
        viewModelScope.launch(Dispatchers.IO) {
            dbDataStore.updateBillingDetail(
                billData.defaultPayMethod,
                billData.totalAmountDue,
                LocalDate.now().toString(),
                0,
                billData.name
            )
        }
    }


    private val _eventbillpay = MutableStateFlow<NetworkStatus2>(NetworkStatus2.Loading)

    var gatewayStatusState = mutableStateOf(NetworkPointColor)

    /**
     * Check the gateway status
     */
    fun checkGatewayStatus() {
        viewModelScope.launch(Dispatchers.IO) {
            CMAAnalytics.logEvent(tag, "checkGatewayStatus")
            val gateway = dbDataStore.gateway
            try {
                // collect suspends for as long as the gateway flow keeps emitting; any exception
                // ends it and switches the indicator to the error colour.
                gateway.collect(NetworkPointCollector(this@HomeViewModel))
            } catch (e: Exception) {
                CMAAnalytics.logException(e)
                _eventbillpay.emit(NetworkStatus2.Error)
                gatewayStatusState.value = NetworkPointError
            }
        }
    }


    fun handleSpotLightCardDismiss(card: Card) {
        viewModelScope.launch(Dispatchers.IO) {
            dbDataStore.updateSpotLightCardRecord(
                false, true, card.name ?: "",
                card.cardUniqueId
            )
        }

    }


    fun checkOutages() {
        CMAAnalytics.logEvent(tag, "checkOutage")

        viewModelScope.launch(Dispatchers.IO) {
            val type = CardType.OUTAGE
            dbDataStore.getAllSpotLightCardsByType(type).also {
                // True when at least one outage card is stored.
                loadingFlagState.value = !it.isEmpty()
            }
        }
    }


    fun checkNextScreen(screenName: String) {
        viewModelScope.launch {
            // The ViewModel scope cancels this wait if the ViewModel is cleared within the 500 ms.
            delay(500L)
            appReviewUseCase.checkNextScreen(screenName)
        }
    }

    suspend fun fetchSpotLightCards() {
    }

    suspend fun startLoading() {
        // Cards are fetched only once the loading operations are done; otherwise only the
        // payment-loading flag is raised.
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
        // The three AppState values are copied to locals first, because the reset at the end runs
        // straight away and does not wait for the launched send.
        val reloadRoute = AppState.reAuthRoute
        val isSessionExpired = AppState.isMauiSessionExpired
        val isQuickPayFlow = AppState.isQuickPayFlow

        if (isSessionExpired && isQuickPayFlow) {
            // Only routes listed in ReAuthRoutes are followed; an empty or unlisted route falls
            // back to the bill screen.
            if (reloadRoute.isNotEmpty() && ReAuthRoutes.routes.contains(reloadRoute)) {
                viewModelScope.launch(Dispatchers.IO) {
                    refreshRequests.send(UiEvent.NavigateTo(reloadRoute))
                }
            } else {
                viewModelScope.launch(Dispatchers.IO) {
                    refreshRequests.send(UiEvent.NavigateTo(NavRoute.HomeToMyBillScreen.route))
                }
            }
        }
        // The reset runs whether or not an event was sent, so the expired-session state is acted
        // on at most once.
        AppState.resetMauiExpiredSessionState()
    }


    /**
     * Updates a spotlight card, drops it from the local list and reloads the cards on success
     **/
    fun updateSpotlightCards(
        acName: String,
        updateRecord: UpdateSpotLightCardsRequest
    ) {
        // Nothing is sent while no bill-pay account name is stored; acName itself is not checked.
        if (AppState.billPayAccountName.isNotEmpty()) {
            homeApiScope.launch {


                val resource = billPayUseCase.updateSpotLightCards(
                    acName, "HOME",  "List Spotlightcards data refresh", "", updateRecord
                )

                // The card is dropped from the local list and the cards are reloaded before the
                // result is checked, so this happens even when the update fails; only a Success
                // triggers a fresh fetch.
                val spotLightCard = accounts?.find { it.id == updateRecord.cards?.get(0)?.id }
                accounts = accounts?.also { (it as MutableCollection<Card?>).remove(spotLightCard) }

                loadSpotLightCards(true)

                if (resource is Resource.Success) {
                    billPayUseCase.fetchSpotLightCards(
                        acName, "HOME", "List Spotlightcards data refresh", ""
                    )
                }

            }
        }
    }

}
