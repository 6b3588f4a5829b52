/*
 * Holds the screen state for adding a card and turns API results and lifecycle callbacks into UI
 * state changes and navigation events. handleEvent reads the stored card fields and the form-ready
 * flag, updates uiState, and sends routes on navigationChannel. The screen observes these through
 * uiStateFlow and navigationFlow. navController must be assigned before onStart, because
 * loadArguments reads the back stack through it. Navigation sends suspend until a collector takes
 * them.
 */
package billpay

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import androidx.navigation.NavHostController
import app.navigation.NavRoute
import app.ui.ApiResult
import app.ui.ApiState
import app.ui.UiEvent
import billing.BillPayUseCase
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.model.maui.getbillpay.DefaultPayMethod
import com.zentano.cma.core.presentation.BaseViewModel
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.StringResourcesProvider
import com.zentano.cma.feature_billpay.data.model.AddCardState
import com.zentano.cma.feature_billpay.data.model.PaymentMethodItemViewData
import android.net.Uri
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import java.time.LocalDate
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class AddCardViewModel @Inject constructor(
    private val billPayUseCase: BillPayUseCase,
    private val stringResourcesProvider: StringResourcesProvider,
    private val savedStateHandle: SavedStateHandle,
) : BaseViewModel() {
    /**
     * handleEvent reads this on TimedOut, and on Empty when the form is not ready; it starts as
     * the empty form state.
     */
    private var addCardState = AddCardState()
    /**
     * Decides which Empty branch handleEvent takes. setFormReady sets it, and it starts as false.
     */
    private var isFormReady = false
    /**
     * Must be set before onStart runs loadArguments, or lateinit access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var navController: NavHostController

    private val selectedPaymentMethodState = mutableStateOf(PaymentMethodItemViewData())
    private var paymentMethodName = ""
    private var placeholderText = ""
    private val defaultPayMethod = mutableStateOf(DefaultPayMethod())
    private val amount = mutableStateOf("0.0")
    private val currentDate = mutableStateOf(LocalDate.now())
    private val isSubmittingState = mutableStateOf(false)
    private var iconResId = R.drawable.ic_thank_you_card

    /**
     * This is the writable copy of the state. handleEvent replaces it with copy() so that flags it
     * does not set keep their values.
     */
    private val uiState = mutableStateOf(ApiState())
    val uiStateFlow: State<ApiState> = uiState

    /**
     * Channel() is a rendezvous channel, so send suspends until a collector receives.
     * receiveAsFlow gives each event to only one collector.
     */
    private val eventChannel = Channel<UiEvent>()
    val eventFlow = eventChannel.receiveAsFlow()

    private val navigationChannel = Channel<UiEvent>()
    val navigationFlow = navigationChannel.receiveAsFlow()
    private val logTag = "PayMentFailureViewModel"
    fun getSelectedPaymentMethod(): PaymentMethodItemViewData {
        return selectedPaymentMethodState.value
    }

    val isSubmitting: Boolean
        get() = isSubmittingState.value

    private fun setSelectedPaymentMethod(data: PaymentMethodItemViewData) {
        selectedPaymentMethodState.value = data
    }

    private suspend fun emitPaymentNavigation() {
        navigationChannel.send(UiEvent.NavigateTo(NavRoute.QuickPayToBillingSystemUnavailableScreen.route))
    }

    private suspend fun submitPaymentNavigation() {
        emitPaymentNavigation()
    }

    /**
     * Joins the fields into one path route with "/" and Uri-encodes only the nickname. For
     * example, nickname "My Card", cardNumber 1234 and expiryDate "12@27" give the segments
     * ".../My%20Card/1234/12@27". The other fields must contain no "/" or they would add extra
     * path segments.
     */
    suspend fun sendAddCardRequest(
        amount: String,
        date: String,
        nickname: String,
        cardNumber: Int,
        expiryDate: String
    ) {
        val route = NavRoute.CardInfoScreenToThankYouTurnOnAutoPayScreen.route + "/" +
                amount + "/" + date + "/" + Uri.encode(nickname) + "/" + cardNumber + "/" + expiryDate
        navigationChannel.send(UiEvent.NavigateTo(route))
    }

    fun handleEvent(event: ApiResult) {
        // TimedOut is handled whatever isFormReady is. It navigates with the stored card fields
        // and then marks the save as successful.
        if (event is ApiResult.TimedOut) {
            CMAAnalytics.logEvent(logTag, "SuccessComplete$event")
            scope().launch {
                addCardState.apply {
                    sendAddCardRequest(
                        amount,
                        date, nickname, cardNumber, expirationDate.replace("/", "@")
                    )
                }
                // Runs only after send returns, so it runs after a collector has taken the
                // navigation event.
                uiState.value =
                    uiStateFlow.value.copy(isLoading = false, isSaveSuccess = true, isPostSave = true)
            }
            return
        }
        // Once the form is ready, Empty only sets the failure flags and does not navigate. Other
        // event types are ignored in both branches.
        if (isFormReady) {
            if (event is ApiResult.Empty) {
                CMAAnalytics.logEvent(logTag, "OnSaveFailure$event")
                scope().launch {
                    uiState.value = uiStateFlow.value.copy(
                        isLoading = false,
                        isSaveFailed = true,
                        isPostSave = true
                    )
                }
            }
        } else {
            // While the form is not ready, Empty navigates to the billing-unavailable screen
            // unless the card already exists. The failure flags are set in either case.
            if (event is ApiResult.Empty) {
                CMAAnalytics.logEvent(logTag, "OnSaveFailure$event")
                scope().launch {
                    if (addCardState.isCardExistingInSystem) {
                        Timber.d("card already existing in system")
                    } else {
                        submitPaymentNavigation()
                    }
                    uiState.value = uiStateFlow.value.copy(
                        isLoading = false,
                        isSaveFailed = true,
                        isPostSave = true
                    )
                }
            }
        }
    }

    fun setFormReady(isFormReady: Boolean) {
        this.isFormReady = isFormReady
    }


    /**
     * If the current entry carries a selected payment method under this key, it is handed back to
     * the previous entry, a navigation event is sent, and the method returns early. Otherwise a
     * default selection is built from AppState and this class's name and icon fields.
     */
    private fun loadArguments() {
        CMAAnalytics.logEvent(logTag, "getArguments")
        val paymentMethodItemViewData: PaymentMethodItemViewData? =
            navController.currentBackStackEntry?.savedStateHandle?.get("selected payment method")
        Timber.d("paymentMethodItemViewData request :  $paymentMethodItemViewData")
        if (null != paymentMethodItemViewData) {
            // If there is no previous entry, the copy is skipped but the navigation event is still
            // sent.
            navController.previousBackStackEntry?.savedStateHandle?.set(
                "selected payment method",
                paymentMethodItemViewData
            )
            scope().launch {
                navigationChannel.send(UiEvent.NavigateTo(NavRoute.SaveFailureScreenToQuickPayScreen.route))
            }
            return
        }

        setSelectedPaymentMethod(
            PaymentMethodItemViewData(
                payMethodName = AppState.listPaymentMethodName,
                nickName = paymentMethodName,
                icon = iconResId
            )
        )
    }

    /**
     * Calls the base onStart before it reads the arguments.
     */
    override fun onStart(owner: LifecycleOwner) {
        CMAAnalytics.logEvent(logTag, "onStart")
        super.onStart(owner)
        loadArguments()
    }

    /**
     * Clears a flag in the shared AppState, which other screens can read.
     */
    fun markChatWindowClosed() {
        AppState.isChatWindowOpen = false
    }
}
