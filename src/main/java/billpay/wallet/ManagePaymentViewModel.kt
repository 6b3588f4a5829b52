package billpay.wallet

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.viewModelScope

import app.billpay.util.BillPayFormatter
import app.ui.ApiResult
import app.ui.ApiState
import app.ui.UiEvent

import billing.BillPayUseCase

import com.zentano.cma.R
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.model.maui.getbillpay.PaymentItemDataHolder
import com.zentano.cma.core.data.local.model.maui.listbillpay.PayMethodsDataHolder
import com.zentano.cma.core.presentation.BaseViewModel
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Resource
import com.zentano.cma.core.util.StringResourcesProvider

import network.NetworkStatus
import network.ScreenLoadStatus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * ViewModel responsible for managing payment methods within the app.
 *
 * This class handles:
 * - Loading payment methods and scheduled payments from the local database.
 * - Counting the scheduled payments of each payment method.
 * - Handling user actions on a payment method such as opening or removing it.
 * - Communicating state and events to the UI via StateFlows, Compose state and channels.
 *
 * @property dbDataStore Local database store for payment data.
 * @property savedStateHandle Handle to retain state across process death.
 * @property billPayUseCase Use case for performing billing-related operations.
 * @property stringResourcesProvider Provides localized string resources.
 * @property scope Coroutine scope in which most of the work is launched.
 *
 * Internal States:
 * - `paymentsState`: A StateFlow representing the list of available payment methods (`PayMethodsDataHolder`).
 * - `filteredPaymentsState`: A filtered list of scheduled payments used to calculate counts.
 * - `autoPaySet`: Indicates whether autopay payments are stored for the account.
 * - `_scheduledPaymentCount`: Keeps track of the number of scheduled payments for a payment method.
 * - `_filterStateFlow`: Tracks UI state like loading, save success, save failure and post-save state.
 *
 * Channels:
 * - `listPaymentsChannel`: Sends events for the selected payment method and for save results.
 * - `payMethodsChannel`: Sends navigation events for bank or card payment methods.
 * - `_uiEventsChannel`: Sends the results of removing a payment method.
 * - `resultEventsChannel`: Notifies the UI of result actions like `Back`.
 *
 * Key Functions:
 * - `loadListPaymentsFromDb`: Checks if autopay is currently set.
 * - `loadPayMethods`: Loads available payment methods from the database and associates scheduled payment counts.
 * - `loadScheduledPayments`: Loads one-time/scheduled payments.
 * - `handlePayMethodType`: Distinguishes between bank EFT and credit card payment methods.
 * - `handlePayMethodAction`: Dispatches UI events based on autopay, schedule, or default pay methods.
 * - `removePayMethod`: Removes a payment method through the use case.
 * - `refreshAfterRemoval`: Triggers data reloads after removing a legacy payment method.
 * - `onEvent`: Handles save completion and save failure results.
 * - `countScheduledPayments`: Counts the scheduled payments of a payment method.
 *
 * Public state and event streams for the UI:
 * - `listPayments`: Events related to payment method list actions.
 * - `payMethods`: Navigation-related events for bank or card payment methods.
 * - `payments`: The current list of payment methods.
 * - `resultEvents`: UI result actions such as back-navigation.
 * - `filterStateFlow`: Current UI state including loading, success, and error flags.
 * - `uiEvents`: Results of removing a payment method.
 * - `billPayStateFlow`: Current status of the backend data fetch process.
 * - `scheduledPaymentCount`: Number of scheduled payments for a payment method.
 *
 * All asynchronous work runs in coroutines.
 */
@HiltViewModel
class ManagePaymentViewModel @Inject constructor(
    private val dbDataStore: DbDataStore,
    private val savedStateHandle: SavedStateHandle,
    private val billPayUseCase: BillPayUseCase,
    private val stringResourcesProvider: StringResourcesProvider,
    private val scope: CoroutineScope,
) : BaseViewModel(), DefaultLifecycleObserver {
    /**
     * Channels are rendezvous, so each send suspends until the UI collects it, and receiveAsFlow
     * hands every event to just one collector.
     */
    private val listPaymentsChannel = Channel<PayMethodEvent>()
    val listPayments = listPaymentsChannel.receiveAsFlow()
    private val payMethodsChannel = Channel<HomeEvent>()
    val payMethods = payMethodsChannel.receiveAsFlow()
    private val resultEventsChannel = Channel<UiEvent>()
    val resultEvents = resultEventsChannel.receiveAsFlow()

    private val paymentsState = MutableStateFlow<List<PayMethodsDataHolder>>(listOf())
    val payments = paymentsState.asStateFlow()

    private val tag = "ManagePaymentViewModel"


    fun loadListPaymentsFromDb() {
        CMAAnalytics.logEvent(tag, "getListPaymentsFromDB")
        scope.launch {
            val autoPayments =
                dbDataStore.getFilterListPayments("PAYMENT_POSTED_AUTO_PAYMENT").first()
            // autoPaySet is Compose state, so it is written on the main thread.
            withContext(Dispatchers.Main) { autoPaySet.value = autoPayments.isNotEmpty() }
        }
    }

    fun loadPayMethods() {
        CMAAnalytics.logEvent(tag, "getPayMethods")
        scope.launch {
            dbDataStore.getAllPayMethods().distinctUntilChanged().collect { paymentMethods ->
                if (filteredPaymentsState.value.isEmpty()) {
                    paymentsState.emit(paymentMethods)
                    return@collect // Skip further processing if filteredPaymentsState is empty
                }
                paymentMethods.forEach { paymentMethod ->
                    val filteredPayments: List<PaymentItemDataHolder> =
                        filteredPaymentsState.value.filter {
                            // Payments are matched to a method by name. For example, two scheduled
                            // payments whose payMethodName equals this method's name give a count
                            // of 2.
                            it.payMethodName == paymentMethod.name
                        }
                    Timber.tag(tag)
                        .d("getPayMethods-filter,${paymentMethod.displayName}::${filteredPayments.size}::${filteredPaymentsState.value.size}")
                    // The count is written onto the holder object itself, so the same instances
                    // held in paymentsState change too.
                    paymentMethod.schedulePaymentCount = filteredPayments.size
                }
                paymentsState.emit(paymentMethods)
            }
        }
    }

    private val filteredPaymentsState =
        MutableStateFlow<MutableList<PaymentItemDataHolder>>(mutableListOf())

    private val filteredPayments = filteredPaymentsState.asStateFlow()
    private val _scheduledPaymentCount = MutableStateFlow(0)
    val scheduledPaymentCount = _scheduledPaymentCount.asStateFlow()
    fun loadScheduledPayments() {
        CMAAnalytics.logEvent(tag, "getScheduledPayment")
        scope.launch {
            dbDataStore.getFilterListPayments("PAYMENT_POSTED_ONETIME_PAYMENT")
                .distinctUntilChanged()
                .conflate()
                .collect { filteredPaymentsList ->
                // Emit the distinct scheduled payments
                filteredPaymentsState.emit(filteredPaymentsList.distinct().toMutableList())

                // The counts go onto copies of the current holders without waiting for a new emission,
                // so a changed count reaches the flow as a new list. update builds it from the latest
                // list, so one the pay-method collector emitted meanwhile is not overwritten.
                paymentsState.update { payMethodsList -> payMethodsList.map { paymentMethod ->
                    if (filteredPaymentsList.isNotEmpty()) {
                        val filteredPayments =
                            filteredPaymentsList.filter { it.payMethodName == paymentMethod.name }
                        Timber.tag(tag)
                            .d("getScheduledPayment-filter,${paymentMethod.displayName}::${filteredPayments.size}")
                        paymentMethod.copy(schedulePaymentCount = filteredPayments.size)

                    } else {
                        paymentMethod.copy(schedulePaymentCount = 0)
                    }
                } }
            }
        }
    }

    private val _filterStateFlow = mutableStateOf(ApiState())
    val filterStateFlow: State<ApiState> = _filterStateFlow
    private val _uiEventsChannel = Channel<ApiResult>()
    val uiEvents = _uiEventsChannel.receiveAsFlow()
    private var autoPaySet = mutableStateOf(false)


    fun handlePayMethodType(item: PayMethodsDataHolder) {
        // The two checks are independent. A holder with both fields sends both events, and one
        // with neither sends nothing.
        if (item.bankEftPayMethod != null) {
            coroutineScope.launch {
                payMethodsChannel.send(HomeEvent.BillPayEvent(item))
            }
        }
        if (item.creditCardPayMethod != null) {
            coroutineScope.launch {
                payMethodsChannel.send(HomeEvent.QuickPayEvent(item))
            }

        }
    }

    fun handlePayMethodAction(item: PayMethodsDataHolder) {
        // This stays empty when no autopay payment is stored or the first one has no RFC date.
        // Only the first autopay payment's date is ever used.
        var autopayDate = ""
        coroutineScope.launch {
            val autoPayments =
                dbDataStore.getFilterListPayments("PAYMENT_POSTED_AUTO_PAYMENT").first()
            if (autoPayments.isNotEmpty()) {
                autoPayments.first().paymentDateRFC?.let {
                    autopayDate = BillPayFormatter.formatDate(it)
                }
            }
            // Branch order matters. Legacy autopay wins, then autopay with a known date, then
            // autopay while none is stored, then methods with scheduled payments. An autopay
            // method with no date while autoPaySet is true falls through to the scheduled or
            // default case.
            if (item.isLegacyAutoPay) {
                listPaymentsChannel.send(
                    PayMethodEvent.LegacyAutoPay(
                        DeleteAutoPayInfo(
                            item.displayName, autopayDate, item.name ?: "",
                            item.isAutoPay, item.isDefaultPay
                        )
                    )
                )
            } else if (item.isAutoPay && autopayDate.isNotEmpty()) {
                listPaymentsChannel.send(
                    PayMethodEvent.AutoPayWithDate(
                        DeleteAutoPayInfo(
                            item.displayName, autopayDate, item.name ?: "",
                            item.isAutoPay, item.isDefaultPay
                        )
                    )
                )
            } else if (item.isAutoPay && !autoPaySet.value) {
                listPaymentsChannel.send(
                    PayMethodEvent.AutoPayNotSet(
                        DeleteAutoPayInfo(
                            item.displayName, autopayDate, item.name ?: "",
                            item.isAutoPay, item.isDefaultPay
                        )
                    )
                )
            } else if (item.schedulePaymentCount != 0) {
                listPaymentsChannel.send(
                    PayMethodEvent.Scheduled(
                        DeleteAutoPayInfo(
                            item.displayName,
                            autopayDate,
                            item.name ?: "",
                            item.isAutoPay,
                            item.isDefaultPay,
                            item.schedulePaymentCount
                        )
                    )
                )
            } else {
                listPaymentsChannel.send(
                    PayMethodEvent.Default(
                        DeleteAutoPayInfo(
                            item.displayName, autopayDate, item.name ?: "",
                            item.isAutoPay, item.isDefaultPay
                        )
                    )
                )
            }

        }
    }
    /**
     * Only two results are mapped here: TimedOut ends as save success and Empty as save failure.
     * Any other ApiResult is logged and otherwise ignored.
     */
    fun onEvent(event: ApiResult) {
        CMAAnalytics.logEvent(tag, "onEventRemovePayMethod")
        if (event is ApiResult.TimedOut) {
            scope.launch {
                CMAAnalytics.logEvent(tag, "SuccessComplete")
                listPaymentsChannel.send(PayMethodEvent.SuccessComplete)
                _filterStateFlow.value =
                    _filterStateFlow.value.copy(isSaveSuccess = true, isPostSave = true)
            }
        } else if (event is ApiResult.Empty) {
            scope.launch {
                CMAAnalytics.logEvent(tag, "OnSaveFailure")
                listPaymentsChannel.send(PayMethodEvent.SaveFailed)
                _filterStateFlow.value =
                    _filterStateFlow.value.copy(isSaveFailed = true, isPostSave = true)
            }
        }

    }

    fun refreshAfterRemoval() {
        // This runs on the IO dispatcher. The payment and consolidated-detail fetches run whether
        // or not the account refresh succeeded.
        viewModelScope.launch(Dispatchers.IO) {
            _billPayState.emit(ScreenLoadStatus.Loading)
            val result = billPayUseCase.getBillAccount(
                AppState.billPayAccountName,
                "EDIT AUTOPAY",
                "Remove Legacy Paymethod return Bill Account data refresh",
                stringResourcesProvider.getString(R.string.edit_autopay_result_text),

                )
            billPayUseCase.fetchPayments(AppState.billPayAccountName)
            billPayUseCase.getConsolidatedDetails("Remove Legacy Paymethod return Bill Account data refresh")
            _billPayState.emit(ScreenLoadStatus.Idle)
            // Both outcomes send Back, so the screen always closes after the reload.
            if (result is Resource.Success) {
                resultEventsChannel.send(UiEvent.Back)
            } else {
                resultEventsChannel.send(UiEvent.Back)
            }
        }
    }
    fun removePayMethod(name: String) {
        scope.launch {
            // isLoading is set before the network call so the UI can show progress while removal
            // runs.
            _filterStateFlow.value = _filterStateFlow.value.copy(isLoading = true)
            val removeResult = billPayUseCase.removePaymentMethod(name)
            if (removeResult is Resource.Success) {
                // A successful removal with null data sends no event to uiEvents.
                if (removeResult.data != null) {
                    CMAAnalytics.logEvent(tag, "Success -->removePaymentMethod")
                    val result = billPayUseCase.getBillAccount(
                        AppState.billPayAccountName,
                        "EDIT AUTOPAY",
                        "Remove PaymentMethod success Bill Account data refresh",
                        stringResourcesProvider.getString(R.string.edit_autopay_result_text),

                        )
                    billPayUseCase.fetchPayments(AppState.billPayAccountName)
                    // Cancelled tells the UI the removal and refresh succeeded, and Empty tells it
                    // something failed. The payments fetch above runs in both cases.
                    if (result is Resource.Success) {
                        _filterStateFlow.value = _filterStateFlow.value.copy(isSaveSuccess = true)
                        _uiEventsChannel.send(ApiResult.Cancelled)
                    } else {
                        // The failure event is held back when the removal message is
                        // "unauthorized_access", presumably because that case is handled
                        // elsewhere.
                        if (removeResult.message != "unauthorized_access")
                            _uiEventsChannel.send(ApiResult.Empty)
                        CMAAnalytics.logEvent(tag, "OnDeleteFailure removePayMethod")
                    }
                }
            } else {
                CMAAnalytics.logEvent(tag, "OnDeleteFailure")
                // The same message check applies when the removal itself fails, and then only the
                // analytics event is logged.
                if (removeResult.message != "unauthorized_access") {
                    CMAAnalytics.logEvent(tag, "OnDeleteFailure removePayMethod")
                    _uiEventsChannel.send(ApiResult.Empty)
                }
            }
            _filterStateFlow.value = _filterStateFlow.value.copy(isLoading = false)
        }
    }
    private val _billPayState = MutableStateFlow<ScreenLoadStatus>(ScreenLoadStatus.Idle)
    val billPayStateFlow = _billPayState.asStateFlow()

    // Runs after every property above has been initialized
    init {
        // The three loads are launched in this order, but their collectors may emit in any order.
        // The pay-method and scheduled-payment collectors each read the other's latest value, so
        // whichever emits later fills in the counts.
        loadListPaymentsFromDb()
        loadScheduledPayments()
        loadPayMethods()
    }

    /**
     * This count comes from a separate per-method query, not from filteredPaymentsState. It is
     * emitted on the IO dispatcher, and the flow holds 0 until the first call completes.
     */
    fun countScheduledPayments(paymentName: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val filteredPayment =
                dbDataStore.getFilterListPaymentByMethod(paymentName)
            _scheduledPaymentCount.emit(filteredPayment.size)
        }
    }

}
