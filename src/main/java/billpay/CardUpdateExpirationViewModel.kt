/*
 * Backs the screen where a card's expiry date is updated, then decides where the user goes once
 * the save finishes. onStart reads the origin tag and the card from the route or the back stack,
 * and starts three local database reads that fill the due amount and date, the bill payment
 * details and the paper-bill preference. updateCardExpiry either patches a card that is held only
 * on the device or sends the update to the server and then refreshes the bill account; outcomes go
 * out on eventFlow, and navigation requests go out on effectFlow. onEventCardExpirationUpdate
 * turns a SuccessComplete result into a route chosen by the origin tag. The origin tag, the held
 * payment method item and the bill data are shared by all these steps, and navController,
 * screenFromRoute and schedulePaymentType must be set before onStart runs.
 */
package billpay

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import android.content.Context
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import app.auth.usecase.AppReviewManager
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.model.maui.autopay.BankEftPayMethod
import com.zentano.cma.core.data.local.model.maui.create_payment_method.CreditCardPayMethod
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillAccountActivityDataHolder
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillAccountDataHolder
import com.zentano.cma.core.data.local.model.maui.getbillpay.DefaultPayMethod
import com.zentano.cma.core.data.local.model.maui.getbillpay.MyBillData
import com.zentano.cma.core.presentation.BaseViewModel
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Resource
import com.zentano.cma.core.util.StringResourcesProvider
import com.zentano.cma.feature_billpay.R
import com.zentano.cma.feature_billpay.data.model.PaymentMethodItemViewData
import app.billpay.util.BillPayFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.logging.Logger
import payment.request.CreditCardPayMethodRequest
import payment.request.PayMethodRequest
import payment.request.UpdatePaymentMethodRequest
import app.navigation.NavRoute
import app.restart.TroubleShootSharedViewModel
import app.ui.ApiResult
import app.ui.ApiState
import app.ui.UiEvent
import billing.BillPayUseCase
import java.time.LocalDate
import kotlin.collections.first

@HiltViewModel
class CardUpdateExpirationViewModel @Inject constructor(
    private val billPayUseCase: BillPayUseCase,
    private val dbDataStore: DbDataStore,
    private val stringResourcesProvider: StringResourcesProvider,
    private val appReviewUseCase: AppReviewManager
) : BaseViewModel() {

    /**
     * Both start as "" and are filled by BillAccountActivityCollector on each database emission;
     * launchEnrollAutoPayWithUpdatedPayMethod copies their current values into route segments.
     */
    val totalAmountState = mutableStateOf("")
    val nextPaymentDueDateState = mutableStateOf("")
    /**
     * Evaluated once, when the ViewModel is built, so it does not follow later changes in the
     * review condition.
     */
    val appReviewState =
        appReviewUseCase.getRatingCondition()

    /**
     * Every update copies the previous ApiState, so flags such as isSaveSuccess and isPostSave
     * stay set until something clears them; onStart resets only isLoading.
     */
    private val _uiState = mutableStateOf(ApiState())
    val uiState: State<ApiState> = _uiState

    /**
     * Both channels use the default rendezvous capacity, so each send suspends until a collector
     * takes the item, and receiveAsFlow hands each item to only one collector.
     */
    private val eventChannel = Channel<ApiResult>()
    private val _channel = Channel<UiEvent>()

    // streams
    val eventFlow: Flow<ApiResult> = eventChannel.receiveAsFlow()
    val effectFlow: Flow<UiEvent> = _channel.receiveAsFlow()

    private val logTag = "CardUpdateExpirationViewModel"
    /**
     * Holds the first row of the stored bill payment details, set by loadBillPaymentDetailsFromDb;
     * until then it is an empty MyBillData, so selectedDate and selectedCard come from that
     * default.
     */
    private var billData =
        mutableStateOf(MyBillData())

    /**
     * Set by BillPaperPrefCollector; in the enroll-auto-pay success branch, true sends the user
     * back with the card and false opens the billing notification route.
     */
    private var enrollAfterUpdate = mutableStateOf(false)
    /**
     * Reading either lateinit property before it is assigned throws; getArguments reads
     * navController without a check in its non-schedule branch, so it must be set before onStart.
     */
    lateinit var actionCallback: (String) -> Unit
    lateinit var navController: NavHostController

    var backPressedCallback: OnBackPressedCallback? = null
    /**
     * Exposed as state through its getter; true makes getArguments resolve the card from the
     * database and makes the save error route end in "10" rather than "0".
     */
    private var schedulePaymentType = mutableStateOf(false)

    /**
     * selectedPayMethodName is compared against stored payment method names in
     * loadListPaymentsFromDb, so it must be set before a schedule-mode onStart.
     */
    private var selectedDate = mutableStateOf(value = "")
    private var selectedPayMethodName = mutableStateOf(value = "")
    /**
     * A plain field, not Compose state, so replacing it does not recompose; creditCardPayMethod
     * starts as a state copy of its card and changes only where it is set on its own.
     */
    private var paymentMethodItem: PaymentMethodItemViewData? = PaymentMethodItemViewData()
    private var creditCardPayMethod =
        mutableStateOf(paymentMethodItem?.creditCardPayMethod)

    /**
     * The origin tag that handleSuccessResponse matches on; "" falls through to
     * goBackWithUpdatedPayMethod.
     */
    private var cardUpdateScreenFrom =
        mutableStateOf("")

    /** The origin tag the route carries ("choose payment from make payment", ...); "" when none. */
    var screenFromRoute: String = ""


    /**
     * Copies the string under the same key from the current entry to the previous one, writing ""
     * when the current entry has none; the whole step is skipped if navController is not yet
     * assigned.
     */
    private fun getAndSetAutoPayAllSetNav() {
        CMAAnalytics.logEvent(logTag, "getAndSetAutoPayYouAreAllSetNav")
        // hands the value of the current entry back to the previous screen
        if (this::navController.isInitialized)
            navController.previousBackStackEntry?.savedStateHandle?.set(
                "auto pay you are all set key",
                navController.currentBackStackEntry?.savedStateHandle
                    ?.get<String>("auto pay you are all set key")
                    ?: ""
            )
    }

    /**
     * In schedule mode an empty route tag becomes the fixed schedule tag, so for example a "" tag
     * later leads handleSuccessResponse to launchShedulePayYouAreSetScreen; outside schedule mode
     * the tag is replaced only when the route gives one, and the card comes from the back stack.
     */
    private fun getArguments() {
        CMAAnalytics.logEvent(logTag, "getArguments")
        if (schedulePaymentType.value) {
            cardUpdateScreenFrom.value =
                screenFromRoute.ifEmpty { "shedule card expire update screen" }
            loadListPaymentsFromDb()
        } else {
            if (screenFromRoute.isNotEmpty()) cardUpdateScreenFrom.value = screenFromRoute
            // The choose-payment screen stores the card on its own entry, the one below this screen.
            navController.previousBackStackEntry?.savedStateHandle?.get<PaymentMethodItemViewData>("card expiry update key")
                .also {
                    paymentMethodItem = it
                }.also {
                    creditCardPayMethod.value = it?.creditCardPayMethod
                }
        }
    }


    /**
     * Runs off the main thread and does nothing when no payment method item is held; a card that
     * expires before the selected schedule date leads to the expiry warning route, any other card
     * to the make-payment flow.
     */
    private fun checkExpiryLaunchIntercept() {
        CMAAnalytics.logEvent(logTag, "checkExpiryLaunchInterceptScreen")
        viewModelScope.launch(Dispatchers.Default) {
            getPaymentMethodItem()?.let { item ->
                val isExpired = BillPayFormatter.isCardExpiredBeforeScheduleDate(
                    getBillData().selectedDate,
                    item.creditCardPayMethod?.expiryDate ?: ""
                )
                if (isExpired) {
                    // LocalDate.parse takes an ISO date such as 2024-05-10 and throws
                    // DateTimeParseException on any other form, so selectedDate must be stored in
                    // that shape.
                    val dateFormatter = LocalDate.parse(getBillData().selectedDate)
                    val scheduleDatePassed = BillPayFormatter.formatLocalDate(dateFormatter)
                    CMAAnalytics.logEvent(
                        logTag,
                        "checkExpiryLaunchInterceptScreen ChoosePaymentScreenToMopBeforeScheduleDateScreen"
                    )
                    // The route has the segments route/displayName/formattedDate/origin tag, and
                    // the last segment is the same schedule tag that handleSuccessResponse
                    // matches.
                    _channel.send(
                        UiEvent.NavigateTo(
                            NavRoute.ChoosePaymentScreenToMopExpireBeforeScheduleDateScreen.route +
                                    "/" + getPaymentMethodItem()?.displayName +
                                    "/" + scheduleDatePassed +
                                    "/selected schedule date from make payment"
                        )
                    )
                } else launchMakePaymentWithUpdateCardExpire()
            }
        }
    }

    /**
     * Logic to load the billAccountDatActivity from the Db (using UseCase) and update the view
     */
    private fun loadBillAccountActivityFromDb() {
        CMAAnalytics.logEvent(logTag, "getBillAccountActivityFromDBAndSetData")
        // The collector is called for every list the database flow emits while the scope is
        // active, not only the first one.
        coroutineScope.launch {
            val flow = billPayUseCase.getBillAccountActivityFromDb()
            flow.collect(BillAccountActivityCollector(this@CardUpdateExpirationViewModel))
        }
    }

    /**
     * Get the model from the Db and  set it to local var to show the update in view
     */
    private fun loadBillPaymentDetailsFromDb() {
        CMAAnalytics.logEvent(logTag, "getBillPaymentDetailsFromDb")
        viewModelScope.launch(Dispatchers.IO) {
            // first() takes one snapshot, so later changes to the stored details are not seen;
            // only element 0 of a non-empty list is kept.
            val data = dbDataStore.getAllBillPaymentDetails().first()
            if (data.isNotEmpty()) setBillData(data[0])
        }
    }


    /**
     * Looks up the card in this order: the account's payment methods, the auto pay method, the
     * default method, then an empty item with the unknown card icon. For example, a selected name
     * found only as the auto pay method's name yields an item built from the auto pay method.
     */
    private fun loadListPaymentsFromDb() {
        CMAAnalytics.logEvent(logTag, "getListPaymentsFromDB")
        viewModelScope.launch(Dispatchers.Default) {
            billPayUseCase.getBillAccountFromDb().first().apply {
                // An empty stored list leaves the payment method item as it was.
                val billAccountHolder = firstOrNull() ?: return@launch
                val payMethodItem =
                    billAccountHolder.billAccount?.billAccount?.paymethods?.find {
                        // Only the stored name passes through removeExtraDots, and the selected
                        // name is compared as it is, so the selected name must already be in the
                        // same form.
                        BillPayFormatter.removeExtraDots(it?.name) == getSelectedPayMethodNameState().value
                    }
                if (payMethodItem != null)  {
                    setPaymentMethodItem(
                        PaymentMethodItemViewData(
                            creditCardPayMethod = payMethodItem.creditCardPayMethod,
                            bankEftPayMethod = payMethodItem.bankEftPayMethod,
                            payMethodName = payMethodItem.name,
                            displayName = BillPayFormatter.removeExtraDots(payMethodItem.name ?: ""),
                            icon = BillPayFormatter.getCardIconRes(payMethodItem.creditCardPayMethod?.cardType ?: "")
                        )
                    )
                } else {
                    val defaultPayMethod = billAccountHolder.billAccount?.billAccount?.defaultPayMethod
                    val autoPayMethodName = billAccountHolder.billAccount?.billAccount?.autoPay?.payMethod?.name
                    if (BillPayFormatter.removeExtraDots(autoPayMethodName) == getSelectedPayMethodNameState().value){
                        // first() here is the first element of the list received, the same holder
                        // as billAccountHolder.
                        val autoPayName = first().billAccount?.billAccount?.autoPay
                        setPaymentMethodItem(
                            PaymentMethodItemViewData(
                                creditCardPayMethod = autoPayName?.payMethod?.creditCardPayMethod,
                                bankEftPayMethod = autoPayName?.payMethod?.bankEftPayMethod,
                                payMethodName = autoPayName?.payMethod?.name,
                                displayName = BillPayFormatter.removeExtraDots(autoPayName?.payMethod?.name ?: ""),
                                icon = BillPayFormatter.getCardIconRes(autoPayName?.payMethod?.creditCardPayMethod?.cardType ?: ""))
                            )
                    } else if (BillPayFormatter.removeExtraDots(defaultPayMethod?.name) == getSelectedPayMethodNameState().value){
                        setPaymentMethodItem(
                            PaymentMethodItemViewData(
                                creditCardPayMethod = defaultPayMethod?.creditCardPayMethod,
                                bankEftPayMethod = defaultPayMethod?.bankEftPayMethod,
                                payMethodName = defaultPayMethod?.name,
                                displayName = BillPayFormatter.removeExtraDots(defaultPayMethod?.name ?: ""),
                                icon = BillPayFormatter.getCardIconRes(defaultPayMethod?.creditCardPayMethod?.cardType ?: "")
                            ))
                    } else {
                        // The fallback still holds empty card and bank objects and a "" name, so
                        // later code reading the card gets empty fields, not null.
                        setPaymentMethodItem(
                            PaymentMethodItemViewData(
                                creditCardPayMethod = CreditCardPayMethod(),
                                bankEftPayMethod = BankEftPayMethod(),
                                payMethodName = "",
                                displayName = BillPayFormatter.removeExtraDots(""),
                                icon = R.drawable.cc_unknown
                            ))
                    }
                }
            }
        }
    }

    /**
     * Puts the item on the current entry under "selected payment method" and removes the
     * back-press callback in a coroutine, so the system back action no longer goes through it.
     */
    private fun goBackWithUpdatedPayMethod() {
        CMAAnalytics.logEvent(logTag, "goBackToPreviousScreenWithUpdatedPayMethod")
        navController.currentBackStackEntry?.savedStateHandle?.set(
            "selected payment method",
            paymentMethodItem
        )
        viewModelScope.launch(Dispatchers.IO) {
            backPressedCallback?.remove()
        }
    }

    /**
     * The error route gets one extra segment: "10" in schedule mode and "0" otherwise.
     */
    private suspend fun handleSaveCardErrorResponse() {
        CMAAnalytics.logEvent(logTag, "handleSaveCardErrorResponse isSchedulePaymentType - ${schedulePaymentType.value}")
        if (schedulePaymentType.value)
            _channel.send(
                UiEvent.NavigateTo(
                    NavRoute.SaveCardErrorScreen.route
                            + "/" + "10"
                )
            ) else _channel.send(
            UiEvent.NavigateTo(
                NavRoute.SaveCardErrorScreen.route + "/" + "0"
            )
        )

    }

    /**
     * Two tags lead to checkExpiryLaunchIntercept, which starts its own coroutine and returns at
     * once; any tag not listed, including "", leads to goBackWithUpdatedPayMethod.
     */
    private suspend fun handleSuccessResponse() {
        CMAAnalytics.logEvent(logTag, "handleSuccessResponse cardUpdateExpirationScreenFrom - ${cardUpdateScreenFrom.value}")
        when (cardUpdateScreenFrom.value) {
            "choose payment from make payment" -> checkExpiryLaunchIntercept()
            "choose payment from quick pay" -> launchQuickPayScreenWithUpdatedPayMethod()

            "choose payment from edit auto pay" -> launchEditAutoPayScreenWithUpdatedPayMethod()
            "choose payment from enroll auto pay" -> {
                // When true, the item is stored under "expiry updated payment method key" here and
                // also under "selected payment method" by goBackWithUpdatedPayMethod, both on the
                // current entry.
                if (enrollAfterUpdate.value) {
                    navController.currentBackStackEntry?.savedStateHandle?.set(
                        "expiry updated payment method key",
                        paymentMethodItem
                    )
                    goBackWithUpdatedPayMethod()
                } else {
                    launchEnrollAutoPayWithUpdatedPayMethod()
                }
            }

            "card expired from edit auto pay" -> launchAutoPayYouAreAllSetScreen()
            "shedule card expire update screen" -> launchShedulePayYouAreSetScreen()
            "selected schedule date from make payment" -> checkExpiryLaunchIntercept()
            else -> goBackWithUpdatedPayMethod()
        }
    }

    /**
     * Stores the item on the current entry before sending the fixed route, so it is already in
     * place when the request goes out.
     */
    private suspend fun launchAutoPayYouAreAllSetScreen() {
        CMAAnalytics.logEvent(logTag, "launchAutoPayYouAreAllSetScreen")
        navController.currentBackStackEntry?.savedStateHandle?.set(
            "selected payment method",
            paymentMethodItem
        )
        _channel
            .send(
                UiEvent.NavigateTo(
                    NavRoute.CardUpdateExpirationScreenToAutoPayYouAreAllSet.route
                )
            )
    }

    /**
     * Same pattern as the auto pay all-set step, with the edit auto pay route.
     */
    private suspend fun launchEditAutoPayScreenWithUpdatedPayMethod() {
        CMAAnalytics.logEvent(logTag, "launchEditAutoPayScreenWithUpdatedPayMethod")
        navController.currentBackStackEntry?.savedStateHandle?.set(
            "selected payment method",
            paymentMethodItem
        )
        _channel
            .send(UiEvent.NavigateTo(NavRoute.CardUpdateExpirationScreenToEditAutoPay.route))
    }

    private fun launchEnrollAutoPayWithUpdatedPayMethod() {
        CMAAnalytics.logEvent(logTag, "launchEnrollAutoPayWithUpdatedPayMethod")
        // On the main thread: the saved state and the back stack may only be changed there.
        viewModelScope.launch(Dispatchers.Main) {
            navController.previousBackStackEntry?.savedStateHandle?.set(
                "selected payment method",
                getPaymentMethodItem()
            )
            // Records the method name in the shared app state as text, before this screen is
            // popped.
            AppState.listPaymentMethodName = getPaymentMethodItem()?.payMethodName.toString()
            val name = getPaymentMethodItem()?.displayName
            val icon = getPaymentMethodItem()?.icon
            val card = getPaymentMethodItem()?.creditCardPayMethod
            // Slashes are replaced with "@" so the expiry fits in one route segment; for example a
            // label of 12/27 becomes 12@27, and a missing card gives "".
            val expiry = if (card != null) {
                BillPayFormatter.formatExpiryLabel(card.expiryDate)?.replace("/", "@")
            } else ""
            // This screen is popped before the route is sent, so the billing notification screen
            // replaces it instead of stacking on top of it.
            navController.popBackStack()
            // The segments are amount/due date/display name/icon resource id/expiry, and empty
            // state values give empty segments.
            val expiryLaunchActions = NavRoute.ChoosePaymentScreenToAutoPayBillingNotification.route +
                    "/" +
                    totalAmountState.value +
                    "/" +
                    nextPaymentDueDateState.value +
                    "/" +
                    name +
                    "/" +
                    icon.toString() +
                    "/" +
                    expiry

            _channel.send(UiEvent.NavigateTo(expiryLaunchActions))
        }
    }



    private suspend fun launchMakePaymentWithUpdateCardExpire() {
        CMAAnalytics.logEvent(logTag, "launchMakePaymentWithUpdateCardExpireUpdate")
        // Builds the selected card record from the held item; masked account and routing numbers
        // are filled only for a bank method, and the record is saved under the bill's name.
        with(paymentMethodItem) {
            val defaultPayMethodNew = DefaultPayMethod(
                this?.payMethodName,
                this?.displayName,
                this?.icon,
                isCardExpired = this?.isCardExpired,
                cardExpireDate = BillPayFormatter.formatExpiryLabel(this?.creditCardPayMethod?.expiryDate),
                isPayMethodBankETF = this?.bankEftPayMethod != null,
                isPayMethodNotSavedToAccount = this?.isPayMethodNotSavedToAccount ?: false,
                nickName = this?.nickName ?: "",
                maskedBankAccountNumber = if (this?.bankEftPayMethod != null) this.bankEftPayMethod?.maskedBankAccountNumber else "",
                routingNumber = if (this?.bankEftPayMethod != null) this.bankEftPayMethod?.routingNumber else ""
            )

            insertSelectedCard(defaultPayMethodNew, billData.value.name)
        }
        // Reads the "screen name" on the current entry to learn which screen opened the payment
        // flow; it stays "" when absent.
        var screenNameFromMop = ""
        with(navController.currentBackStackEntry) {
            this?.savedStateHandle?.get<String>("screen name")?.also {
                screenNameFromMop = it
            }
        }
        CMAAnalytics.logEvent(logTag, "launchMakePaymentWithUpdateCardExpireUpdate screenNameFromMop - $screenNameFromMop")
        // The no-payment-due route is taken only when all three hold: the flow began on the bill
        // screen, dueType is NO_PAYMENT_DUE and enteredAmount is exactly 0.0; any other case opens
        // make-payment with "true", "false" and the make-payment tag.
        if (screenNameFromMop == "my bill screen to mop screen" && billData.value.dueType == "NO_PAYMENT_DUE" && billData.value.enteredAmount == 0.00) {
            _channel.send(UiEvent.NavigateTo(NavRoute.CardUpdateExpirationScreenToNoPaymentDueScreen.route))
        } else {
            val actions = NavRoute.UpdateExpirationScreenToMakeAPaymentScreen.route +
                    "/" + "true" +
                    "/" + "false" + "/" +
                    "choose payment from make payment"

            _channel.send(UiEvent.NavigateTo(actions))
        }
    }

    /**
     * Stores the item on the current entry, then requests the quick pay landing route.
     */
    private suspend fun launchQuickPayScreenWithUpdatedPayMethod() {
        CMAAnalytics.logEvent(logTag, "launchQuickPayScreenWithUpdatedPayMethod")
        navController.currentBackStackEntry?.savedStateHandle?.set(
            "selected payment method",
            paymentMethodItem
        )
        _channel.send(UiEvent.NavigateTo(NavRoute.UpdateExpirationScreenToQuickPayLandingScreen.route))
    }

    private suspend fun launchShedulePayYouAreSetScreen() {
        CMAAnalytics.logEvent(logTag, "launchShedulePayYouAreSetScreen")
        _channel
            .send(
                UiEvent.NavigateTo(
                    NavRoute.CardUpdateExpirationScreenToSheduePayAllAreSetScreen.route
                )
            )
    }

    /**
     * Changes only the card state copy; paymentMethodItem keeps its own card.
     */
    private fun setCreditCardPayMethodState(creditCardPayMethod: CreditCardPayMethod?) {
        this.creditCardPayMethod.value = creditCardPayMethod
    }



    private fun loadBillAccountFromDb() {
        CMAAnalytics.logEvent(logTag, "getBillAccountFromDB")
        viewModelScope.launch(Dispatchers.Default) {
            // Runs for as long as the scope lives, so each new emission of the stored bill account
            // sets enrollAfterUpdate again.
            billPayUseCase.getBillAccountFromDb().collect(BillPaperPrefCollector(this@CardUpdateExpirationViewModel))
        }
    }

    private class BillPaperPrefCollector(private val viewModel: CardUpdateExpirationViewModel) :
        FlowCollector<List<BillAccountDataHolder>> {

        suspend fun handleBillAccountPaperPref(billAccountData: List<BillAccountDataHolder>) {
            if (billAccountData.isNotEmpty())
                viewModel.apply {
                    val billAccountHolder = billAccountData[0]
                    val paperBillPref =
                        billAccountHolder.billAccount?.billAccount?.billCommunicationPreferences?.paperBillIndicator
                    val mailNotifyPref =
                        billAccountHolder.billAccount?.billAccount?.billCommunicationPreferences?.mailNotifyIndicator

                    // Null paper preference with mail notify true sets true; paper preference true
                    // sets false; any other pair, such as paper false with mail true, leaves the
                    // value as it was.
                    when {
                        paperBillPref == null && mailNotifyPref == true -> enrollAfterUpdate.value = true

                        paperBillPref != null && paperBillPref -> enrollAfterUpdate.value = false
                    }
                }
        }

        override suspend fun emit(value: List<BillAccountDataHolder>) {
            handleBillAccountPaperPref(value)
        }
    }


    //qualtrics review
    suspend fun showQualtricsPopUp(context: Context, screenName: String) {
        // Logs under the given screen name instead of logTag.
        CMAAnalytics.logEvent(screenName, "callQualtricsPopUp")
        appReviewUseCase.evaluateScreen(
            context,
            screenName
        )
    }

    fun cancelQualtricsTimer() {
        CMAAnalytics.logEvent(logTag, "cancelQualdricsTimer")
        appReviewUseCase.cancelTimer()
    }

    fun checkQualtricsTimer(screenName: String) {
        CMAAnalytics.logEvent(screenName, "checkQualtricsTimer")
        // The timer starts in viewModelScope, so it is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            appReviewUseCase.startTimerForScreen(screenName)
        }
    }
    fun getCardUpdateScreenFrom(): MutableState<String> {
        return cardUpdateScreenFrom
    }

    /**
     * A null bill name is saved as "".
     */
    suspend fun insertSelectedCard(selectedCard: DefaultPayMethod, name: String?) {
        CMAAnalytics.logEvent(logTag, "insertSelectedCard")
        dbDataStore.updateSelectedCard(selectedCard, name.orEmpty())
    }

    /**
     * Only SuccessComplete and OnSaveFailure change anything, and all other results are just
     * logged; on success the next route is handled first and the save flags are set after it, and
     * the return keeps that branch from reaching the failure check.
     */
    fun onEventCardExpirationUpdate(event: ApiResult) {
        CMAAnalytics.logEvent(logTag, "onEventCardExpirationUpdate - $event")
        if (event is ApiResult.SuccessComplete) {
            coroutineScope.launch {
                handleSuccessResponse()
                CMAAnalytics.logEvent(logTag, "SuccessComplete $event")
                _uiState.value = _uiState.value.copy(isSaveSuccess = true, isPostSave = true)
            }
            return
        }
        if (event is ApiResult.OnSaveFailure) {
            CMAAnalytics.logEvent(logTag, "OnSaveFailure $event")
            _uiState.value = _uiState.value.copy(isSaveFailed = true, isPostSave = true)
        }
    }

    /**
     * There are two paths: a card not saved to the account is updated on the device through the
     * shared troubleshoot model and reported as saved with no server call; otherwise the update
     * goes to the server only when an account name is set. When neither applies, only isLoading is
     * set.
     */
    fun updateCardExpiry(
        dateString: String, payMethodName: String, troubleShootSharedViewModel: TroubleShootSharedViewModel
    ) {
        CMAAnalytics.logEvent(logTag, "updateCardExpiry")
        _uiState.value = _uiState.value.copy(isLoading = true)
        Logger.log("updateCardExpiry ", "")

        val selectedCard = getBillData().selectedCard
        if (selectedCard != null && selectedCard.isPayMethodNotSavedToAccount) {
            coroutineScope.launch {
                setPaymentMethodItem(
                    troubleShootSharedViewModel.updateLocalCardExpireDate(
                        getPaymentMethodItem(),
                        dateString
                    )
                )
                _uiState.value =
                    _uiState.value.copy(isSaveSuccess = true)
                eventChannel.send(ApiResult.OnSaveSuccess)
            }
            return
        }
        if (AppState.billPayAccountName.isNotEmpty()) {
            val isoDate = BillPayFormatter.convertExpiryToIso(dateString)
            _uiState.value = _uiState.value.copy(isLoading = true)
            coroutineScope.launch {
                // A non-empty payMethodName argument is used first; otherwise the held item's name
                // is used, and "" if there is none.
                val payMethodname = payMethodName.ifEmpty { getPaymentMethodItem()?.payMethodName ?: "" }
                val payMethodRequest = PayMethodRequest(creditCardPayMethod = CreditCardPayMethodRequest(expiryDate = isoDate), name = payMethodname)
                // The second argument lists the two fields the request carries, the name and the
                // card expiry date.
                val updatePayMethodRequest = UpdatePaymentMethodRequest(payMethodRequest, "name,creditCardPayMethod.expiryDate")

                val persistedQueryID = stringResourcesProvider.getString(R.string.update_payment_method_query_id)
                val updateExpiryResponse = billPayUseCase.updatePaymentMethod(
                    AppState.billPayAccountName, updatePayMethodRequest, "UPDATE CARD EXPIRATION", "Update Card Expiry", persistedQueryID
                )

                when (updateExpiryResponse) {
                    is Resource.Success -> {
                        CMAAnalytics.logEvent(logTag, "Success-->updatePaymentMethod")
                        Logger.log("success " + updateExpiryResponse.data)
                        // The server update counts as a success only if the bill account refresh
                        // that follows also succeeds; if the refresh fails, a failure event and
                        // the save error route are sent even though the update itself went
                        // through.
                        val isBillDataRefreshFromDB = billPayUseCase.getBillAccount(
                            AppState.billPayAccountName, "UPDATE CARD EXPIRATION", "Update Card Expiry success Bill Account data refresh",
                            stringResourcesProvider.getString(R.string.update_payment_method_query_id)
                        )
                        if (isBillDataRefreshFromDB is Resource.Success) {
                            CMAAnalytics.logEvent(logTag, "Success-->getBillAccount")
                            // Patches the held item in place, so later reads through
                            // getPaymentMethodItem, such as the routes built in
                            // handleSuccessResponse, see the returned expiry, card and name.
                            getPaymentMethodItem()?.creditCardPayMethod?.expiryDate =
                                updateExpiryResponse.data?.payMethod?.creditCardPayMethod?.expiryDate
                            getPaymentMethodItem()?.creditCardPayMethod = updateExpiryResponse.data?.payMethod?.creditCardPayMethod
                            getPaymentMethodItem()?.payMethodName = updateExpiryResponse.data?.payMethod?.name
                            _uiState.value = _uiState.value.copy(isSaveSuccess = true)
                            eventChannel.send(ApiResult.OnSaveSuccess)
                        } else {
                            eventChannel.send(ApiResult.OnSaveFailure)
                            handleSaveCardErrorResponse()
                        }
                    }

                    else -> {
                        CMAAnalytics.logEvent(logTag, "Error$")
                        val message = "error"
                        Logger.log(message)
                        // For an "unauthorized_access" message, no failure event and no error
                        // route are sent, and the loading flag stays set.
                        if (updateExpiryResponse.message != "unauthorized_access") {
                            eventChannel.send(ApiResult.OnSaveFailure)
                            handleSaveCardErrorResponse()
                        }
                    }
                }
            }
        }
    }

    /**
     * Order matters: the back-stack handoff and getArguments need navController and the route
     * values set first, and the three database loads are only started here, so they finish in no
     * fixed order.
     */
    override fun onStart(owner: LifecycleOwner) {
        _uiState.value = _uiState.value.copy(isLoading = false)
        CMAAnalytics.logEvent(logTag, "onStart")
        super.onStart(owner)
        getAndSetAutoPayAllSetNav()
        getArguments()
        // get bill account data in flow
        loadBillAccountActivityFromDb()
        // get Bill Account Data
        loadBillPaymentDetailsFromDb()
        //bill pay account pref data
        loadBillAccountFromDb()
    }

    private class BillAccountActivityCollector(private val viewModel: CardUpdateExpirationViewModel) :
        FlowCollector<List<BillAccountActivityDataHolder>> {

        suspend fun handleBillAccountActivity(billAccountActivityData: List<BillAccountActivityDataHolder>) {
            if (billAccountActivityData.isNotEmpty())
                viewModel.apply {
                    // Only the first holder in the list is read; an empty list just logs that
                    // there is no data.
                    val billAccountActivity = billAccountActivityData.first().billAccountActivity
                    billAccountActivity?.billPayActivity?.let { billPayActivity ->
                        totalAmountState.value =
                            BillPayFormatter.formatCurrency(
                                billPayActivity.nextPaymentDueInfo?.totalAmountDue?.amount ?: 0.00
                            )
                        nextPaymentDueDateState.value =
                            billPayActivity
                                .nextPaymentDueInfo?.nextPaymentDueDate
                                ?.let {
                                    // A missing due date becomes an empty string.
                                    BillPayFormatter.formatDate(it)
                                }.orEmpty()
                    }

                }
            else {
                CMAAnalytics.logEvent(viewModel.logTag, "getBillAccountActivityFromDBAndSetData no data")
                Logger.log("There is no data to show..!")
            }
        }

        override suspend fun emit(value: List<BillAccountActivityDataHolder>) {
            handleBillAccountActivity(value)
        }
    }



    /**
     * Returns the current snapshot; a later setBillData replaces it rather than changing the
     * object returned here.
     */
    fun getBillData(): MyBillData = billData.value

    fun setBillData(billAccountItem: MyBillData) {
        this.billData.value = billAccountItem
    }

    /**
     * The getters hand out the MutableState itself, so callers can write the schedule flag, the
     * date and the method name directly.
     */
    fun getSchedulePaymentTypeState() = schedulePaymentType

    /**
     * Replaces only the reference; the card state in creditCardPayMethod is not updated.
     */
    fun setPaymentMethodItem(paymentMethodItem: PaymentMethodItemViewData?) {
        this.paymentMethodItem = paymentMethodItem
    }

    fun getSelectedDateState() = selectedDate

    fun getSelectedPayMethodNameState() = selectedPayMethodName

    fun getPaymentMethodItem() = paymentMethodItem

}
