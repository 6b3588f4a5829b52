package app.spotlight

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModel
import app.navigation.NavRoute
import app.ui.UiEvent
import app.wifi.HomeUseCase
import app.wifi.WifiStatusManager
import billpay.HomeStatus
import billpay.PaymentFailureInfo
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.data.local.model.maui.getbillpay.MyBillData
import com.zentano.cma.core.data.local.model.maui.getbillpay.PayMethod
import com.zentano.cma.core.util.ErrorHandler
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.receiveAsFlow

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val accountRepository: HomeUseCase,
    private val cardRepository: WifiStatusManager,
    private val preferenceStorage: PreferenceStorage,
) : ViewModel(), DefaultLifecycleObserver {
    /**
     * Build a [PaymentFailureInfo] from the current spotlight card and bill state.
     */
    fun buildPaymentRequest(payMethod: PayMethod?): PaymentFailureInfo {
        val paymentName = getSpotLightData().payNickName
        // Bank EFT digits take priority over the card digits, and the result is empty when neither
        // is present. takeLast(4) keeps a shorter string whole, so "****6789" gives "6789" and
        // "12" stays "12".
        val last4 = payMethod?.bankEftPayMethod?.maskedBankAccountNumber?.takeLast(4)
            ?: payMethod?.creditCardPayMethod?.maskedCreditCardNumber?.takeLast(4)
            ?: ""
        // A missing amount, date or expiry becomes an empty string, never null. isNoPaymentDue is
        // true only when dueType exactly matches "NO_PAYMENT_DUE".
        return PaymentFailureInfo(
            paymentName = paymentName,
            accountNumber = last4,
            paymentAmount = getSpotLightData().amount ?: "",
            date = getSpotLightData().date ?: "",
            expiryDate = payMethod?.creditCardPayMethod?.expiryDate ?: "",
            errorType = ErrorHandler.mapPaymentErrorCode(getSpotLightData().errorCode),
            isAutoPayBankEft = payMethod?.bankEftPayMethod != null,
            hasUnavailablePaymentMethods = getBillData().hasPaymentMethods,
            isNoPaymentDue = getBillData().dueType == "NO_PAYMENT_DUE",
            totalNumberOfCards = getBillData().totalNumberOfCards,
            selectedDate = getBillData().selectedDate,
            paymentType = if (getSpotLightData().autoPayFailure) ErrorHandler.PaymentType.AUTO_PAY else ErrorHandler.PaymentType.SCHEDULE_PAYMENT,
            paymentId = getSpotLightData().id,
            autoPayFailure = getSpotLightData().autoPayFailure,
            cardUniqueId = getSpotLightData().cardUniqueId
        )
    }

    fun setBillData(data: MyBillData) {
        _billData.value = data
    }

    /**
     * Sends suspend only when the buffer is full. Events sent before anyone collects wait in the
     * buffer, and receiveAsFlow hands each event to just one collector.
     */
    private val eventChannel = Channel<UiEvent>(Channel.Factory.BUFFERED)
    val errorEvents = eventChannel.receiveAsFlow()

    fun setLoading(isLoading: Boolean) {
        _isLoading.value = isLoading
    }

    fun setRefreshing(refreshing: Boolean) { _isRefreshing.value = refreshing }

    var refreshState: MutableState<RefreshState> = mutableStateOf(RefreshState.IDLE)
   private var _homeStatus: MutableState<HomeStatus?> = mutableStateOf(null)

    fun setDialogVisible(visible: Boolean) {
        _isDialogVisible.value = visible
    }

    fun setSheetVisible(visible: Boolean) {
        _isBottomSheetVisible.value = visible
    }

    fun isLoading(): Boolean {
        return _isLoading.value
    }

    fun isRefreshing(): Boolean {
        return _isRefreshing.value
    }


    // Turns the current home status into a navigation event or a follow-up action.
    suspend fun handleStatus() {
        // With no status set, nothing is sent and no state changes. Statuses not listed below fall
        // to the empty else branch and also send nothing.
        val status = _homeStatus.value ?: return
        when (status) {
            is HomeStatus.Expired -> if (_routeToMyBill.value) {
                eventChannel.send(UiEvent.NavigateTo(NavRoute.HomeToMyBillScreen.route))
            } else {
                eventChannel.send(UiEvent.NavigateTo(NavRoute.HomeNotificationToAutoPayLegacyExceedMaxLimitScreen.route + "/home_notification_legacy_exceed_max_limit/{expirationTitle}"))
            }

            is HomeStatus.CardExpired, HomeStatus.ResolveCardExpired -> if (_routeToMyBill.value) {
                eventChannel.send(UiEvent.NavigateTo(NavRoute.HomeToMyBillScreen.route))
            } else if (_legacyExceedMaxLimit.value) {
                // The nickname is added to the route as is, with no encoding, and becomes part of
                // the path.
                eventChannel.send(UiEvent.NavigateTo(NavRoute.HomeNotificationToAutoPayLegacyExceedMaxLimitScreen.route + "/home_notification_legacy_card_expiration/" + _cardNickName))
            } else {
                // Tracking runs only on this fallback path, before the edit-AutoPay route is sent.
                trackAutoPayAllSet()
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
                eventChannel.send(UiEvent.LaunchChat("OPTAPP_STS_EXTENDER"))
                // Sending to the buffered channel only queues the event, so it may not be handled
                // yet. The card returns to ContentState 400 ms after the event is queued.
                delay(400)
                _cardState.value = UiState.ContentState
            }

            is HomeStatus.StreamTv -> eventChannel.send(UiEvent.NavigateTo(NavRoute.HomeScreenToStreamTvLandingScreen.route))
            is HomeStatus.ModemOffline, HomeStatus.ResolveModemOffline -> {
                eventChannel.send(UiEvent.OpenTab("https://www.support-portal.example/support/outage/#/PmModemsOnline"))
                // Same ordering as the offline case: the event is queued first, then the card
                // resets after 400 ms.
                delay(400)
                _cardState.value = UiState.ContentState
            }

            is HomeStatus.Troubleshooting -> startTroubleShoot()
            is HomeStatus.PaymentFailure, HomeStatus.AutoPaymentFailure -> {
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
}
