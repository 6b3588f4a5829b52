/*
 * Runs the AutoPay edit, enrollment and removal screens. On each onStart it reads the bill
 * account, payment methods, payments and communication preferences from the local database through
 * BillPayUseCase into Compose state (AutoPayState, EditAutoPayLegacyState and the private
 * MutableStates). The save methods updateAutoPay, removeAutoPay and updateBCPEmail call the use
 * case, refresh the bill account and spotlight cards, and report the outcome on their own
 * channels: _buttonEvents, _loadingEvents and _pendingEvents. onEventAutoPay turns those outcomes
 * into navigation events. Data passes between screens through string keys on the NavHostController
 * back-stack entries, so setNavController must run before the launch methods.
 */
package billpay

import android.app.Application
import android.content.Context
import android.content.res.Resources
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import app.auth.usecase.AppRatingManager
import app.auth.usecase.AppReviewManager
import app.billpay.util.BillPayFormatter
import app.navigation.NavRoute
import app.ui.ApiResult
import app.ui.ApiState
import app.ui.UiEvent
import app.wifi.HomeUseCase
import billing.BillPayLocalSource
import billing.BillPayUseCase
import billpay.wallet.DeleteAutoPayInfo
import com.google.gson.Gson
import com.zentano.cma.CMAApplication
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.data.local.model.maui.autopay.AutoPayX
import com.zentano.cma.core.data.local.model.maui.autopay.RemoveAutoPayRequest
import com.zentano.cma.core.data.local.model.maui.autopay.UpdateAutoPayRequest
import com.zentano.cma.core.data.local.model.maui.getbillpay.AutoPay
import com.zentano.cma.core.data.local.model.maui.getbillpay.isLegacy
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillCommunicationPreferenceInfo
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillPayMethodType
import com.zentano.cma.core.data.local.model.maui.getbillpay.CapAmount
import com.zentano.cma.core.data.local.model.maui.getbillpay.MyBillData
import com.zentano.cma.core.data.local.model.maui.getbillpay.PayMethod
import com.zentano.cma.core.presentation.ScopedViewModel
import com.zentano.cma.core.util.AppUtil
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Constants
import com.zentano.cma.core.util.Resource
import com.zentano.cma.core.util.StringResourcesProvider
import com.zentano.cma.feature_billpay.data.model.AutoPayState
import com.zentano.cma.feature_billpay.data.model.EditAutoPayLegacyState
import com.zentano.cma.feature_billpay.data.model.PaymentMethodItemViewData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import java.time.LocalDate
import timber.log.Timber
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Hilt injects the use cases, and ScopedViewModel supplies getUiScope and the lifecycle callbacks
 * overridden below. Values the UI reads while composing are Compose MutableStates. Flags are
 * MutableStateFlows. One-shot outcomes and navigation go through Channels, so each event reaches
 * exactly one collector.
 */
@HiltViewModel
class AutoPayViewModel @Inject constructor(
    application: Application,
    internal val billPayUseCase: BillPayUseCase,
    private val stringResourcesProvider: StringResourcesProvider,
    internal val appRatingUseCase: AppRatingManager,
    private val homeUseCase: HomeUseCase,
    private val appReviewUseCase: AppReviewManager,
    private val dbDataStore: DbDataStore,
    private val billingDiscountUseCase: BillPayLocalSource,
    internal val preferenceStorage: PreferenceStorage
) : ScopedViewModel(application) {

    /**
     * Set only through setNavController. Most methods check isInitialized first, but
     * launchCardExpirationScreen and launchChoosePaymentScreen do not, so calling them before it
     * is set throws UninitializedPropertyAccessException.
     */
    lateinit var navController: NavHostController

    /**
     * Keeps the controller only when it is a NavHostController. A plain NavController is ignored
     * and leaves the property unset. From the JVM side this function is called as
     * assignNavController.
     */
    @JvmName("assignNavController")
    fun setNavController(controller: androidx.navigation.NavController) {
        (controller as? NavHostController)?.let { navController = it }
    }
    /**
     * A rendezvous Channel, since no capacity is given. send suspends until a collector takes the
     * event, and receiveAsFlow hands each event to only one collector.
     */
    internal val _navEvents = Channel<UiEvent>()
    internal val navEventsFlow = _navEvents.receiveAsFlow()
    /**
     * Filled by updateLegacyState from the stored AutoPay response and read by
     * buildLegacyAutoPayRequest when the customer is legacy.
     */
    private val _editLegacyState: MutableState<EditAutoPayLegacyState> =
        mutableStateOf(EditAutoPayLegacyState())

    /**
     * Holds the card display fields, the pending UpdateAutoPayRequest and the stored response.
     * Most of its fields are MutableStates that are written in place rather than by replacing the
     * AutoPayState.
     */
    internal val autoPayState: MutableState<AutoPayState> =
        mutableStateOf(AutoPayState())

    /**
     * Tracks loading and save results for the update path (updateAutoPay, updateBCPEmail and the
     * non-opt-out branches of onEventAutoPay). Writers copy from primaryButtonStateUI, which is
     * the same state object seen as read-only.
     */
    internal val primaryButtonState: MutableState<ApiState> = mutableStateOf(ApiState())
    internal val primaryButtonStateUI: State<ApiState> = primaryButtonState
    /**
     * Tracks loading and save results for the remove and opt-out path (removeAutoPay and the
     * isOptOutAutoPay branches of onEventAutoPay).
     */
    private val secondaryButtonState: MutableState<ApiState> = mutableStateOf(ApiState())
    private val secondaryButtonStateUI: State<ApiState> = secondaryButtonState
    /**
     * Compared against "manage_payment_method" in onEventAutoPay and getConfirmationContent.
     * setSource writes it, and onStart overwrites it from the previous back-stack entry whenever
     * navController is set.
     */
    private var source = ""
    /**
     * Carries updateBCPEmail outcomes: Empty on failure and SaveSuccess on success.
     * getNavigationEvents exposes it.
     */
    internal val _pendingEvents = Channel<Any>()
    internal val pendingEventsFlow = _pendingEvents.receiveAsFlow()
    /**
     * Carries removeAutoPay outcomes: Empty on failure and SaveSuccess after a successful refresh.
     */
    internal val _loadingEvents: Channel<ApiResult> = Channel()
    internal val loadingEventsFlow = _loadingEvents.receiveAsFlow()
    /**
     * Carries updateAutoPay outcomes: TimedOut on success and Empty on failure, the same two
     * values onEventAutoPay branches on. getSecondaryButtonEventsFlow exposes it.
     */
    private val _buttonEvents: Channel<ApiResult> = Channel()
    private val buttonEventsFlow = _buttonEvents.receiveAsFlow()
    /**
     * Taken from the review manager once, at construction. The getter returns the same mutable
     * flow instead of a copy.
     */
    internal var appReviewFlag: MutableStateFlow<Boolean> = appReviewUseCase.getRatingCondition()

    internal val logTag = "AutoPayViewModel"
    /**
     * Starts as four empty or false fields. setAutoPayInfo replaces it, and onEventAutoPay
     * serializes it into the saved state under "delete auto pay info key".
     */
    internal var autoPayInfo = DeleteAutoPayInfo(
        "", "", "", false
    )

    private val _showAutoPayFlag: MutableState<Boolean> = mutableStateOf(true)

    /**
     * Starts as "auto_pay_slider_none". updateSliderType and setSliderTypeAndSource replace it.
     * getConfirmationScreenName compares the value callers pass against this and
     * "auto_pay_slider_ap_pb". As a StateFlow, it drops an emission equal to the current value.
     */
    private val _sliderTypeFlow = MutableStateFlow("auto_pay_slider_none")
    private val sliderFlow = _sliderTypeFlow.asStateFlow()
    /**
     * Replaced by observeBillPaymentDetails with the first stored bill payment detail.
     * updateBillingDetails reads it back.
     */
    private var _myBillData: MutableState<MyBillData> = mutableStateOf(MyBillData())
    /**
     * Written in onStart from billingDiscountUseCase.isDiscountEnabled() or through setEnrolled.
     * It decides which confirmation strings and screen names are chosen.
     */
    private val _autoPayEnrolled: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Written in onStart from the billing discount source. While it is empty,
     * shouldShowBillingDueDate returns false.
     */
    private val _billingDueDate: MutableState<String> = mutableStateOf("")

    private val _isPaperBillOptIn: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Set by getConfirmationContent to true when the default AutoPay method has no bank EFT part,
     * and read by the rest of that method and by setSliderTypeAndSource's consumers.
     */
    private val _isCreditCardSelected: MutableState<Boolean> = mutableStateOf(false)
    private var resources: Resources = getApplication<CMAApplication>().resources

    /**
     * Holds the region string (see getRegion and setRegion). loadAutoPayFromDb fills it from the
     * cached user account, and AppUtil.isEastRegion is asked about it when strings are chosen.
     */
    private val _myAccount: MutableState<String> =
        mutableStateOf("")
    /**
     * Written by getConfirmationContent and read by getConfirmationScreenName, which returns it in
     * place of the computed name when it is non-empty. getConfirmationContent must therefore run
     * first. Branches that do not set it leave the value from an earlier call in place.
     */
    private var _sliderOverrideText = mutableStateOf("")
    /**
     * Stays 0.0 until observeBillPaymentDetails delivers totalAmountDue. getConfirmationContent
     * picks its "dont_forget_to_pay" names only when the amount is above 0.0.
     */
    private val _amountDue = mutableDoubleStateOf(0.0)

    /**
     * The only emission in this class is true, from getConfirmationContent. The getter hands out
     * the mutable flow, so other code can also write it.
     */
    internal val autoPayStatusFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * observeBillingDiscount passes only its current value, so a later change to the flow does not
     * reach an observer that is already registered.
     */
    private var billDiscountFlag = MutableStateFlow(false)

    fun getAutoPayState(): AutoPayState {
        return autoPayState.value

    }

    fun getMyBillData(): MyBillData {
        return _myBillData.value

    }

    private fun getBillingDueDate(): String {
        return _billingDueDate.value

    }

    private fun getAmountDue(): Double {
        return _amountDue.doubleValue

    }

    private fun getSliderOverride(): String {
        return _sliderOverrideText.value

    }

    fun getRegion(): String {
        return _myAccount.value

    }

    fun isAutoPayEnrolled(): Boolean {
        return _autoPayEnrolled.value

    }

    fun isPaperBillOptIn(): Boolean {
        return _isPaperBillOptIn.value

    }

    fun isCreditCardSelectedValue(): Boolean {
        return _isCreditCardSelected.value

    }

    fun getEditLegacyState(): EditAutoPayLegacyState {
        return _editLegacyState.value

    }

    fun getPaymentSource(): String {
        return source

    }

    /**
     * Returns the mutable flow itself, so callers can both observe and set the review flag.
     */
    fun getAppReviewFlag(): MutableStateFlow<Boolean> {
        return appReviewFlag

    }

    fun getBillDiscountFlag(): MutableStateFlow<Boolean> {
        return billDiscountFlag

    }

    fun getAutoPayStatusFlow(): MutableStateFlow<Boolean> {
        return autoPayStatusFlow

    }

    fun getSecondaryButtonStateUI(): State<ApiState> {
        return secondaryButtonStateUI

    }

    fun getPrimaryButtonStateUI(): State<ApiState> {
        return primaryButtonStateUI

    }

    /**
     * Despite the name, this is the updateBCPEmail outcome flow, not navEventsFlow.
     */
    fun getNavigationEvents(): Flow<Any> {
        return pendingEventsFlow

    }

    fun getSliderTypeFlow(): StateFlow<String> {
        return sliderFlow

    }

    fun getNavEventsFlow(): Flow<UiEvent> {
        return navEventsFlow

    }

    /**
     * Despite the name, this is where updateAutoPay outcomes arrive (the _buttonEvents channel),
     * not removeAutoPay outcomes.
     */
    fun getSecondaryButtonEventsFlow(): Flow<ApiResult> {
        return buttonEventsFlow

    }

    fun getLoadingEventsFlow(): Flow<ApiResult> {
        return loadingEventsFlow

    }

    private fun setBillingDueDate(param1: String) {
        _billingDueDate.value = param1
    }

    private fun setSliderOverride(param1: String) {
        _sliderOverrideText.value = param1
    }

    private fun setAmount(param1: Double) {
        _amountDue.doubleValue = param1
    }

    fun setEnrolled(param1: Boolean) {
        _autoPayEnrolled.value = param1
    }

    fun setPaperBillOptIn(param1: Boolean) {
        _isPaperBillOptIn.value = param1
    }

    fun setCreditCardSelected(param1: Boolean) {
        _isCreditCardSelected.value = param1
    }

    fun setEditLegacyState(param1: EditAutoPayLegacyState) {
        _editLegacyState.value = param1
    }

    fun setMyBillData(param1: MyBillData) {
        _myBillData.value = param1
    }

    fun setRegion(param1: String) {
        _myAccount.value = param1
    }

    fun setSource(param1: String) {
        source = param1
    }

    fun setAutoPayInfo(param1: DeleteAutoPayInfo) {
        autoPayInfo = param1
    }

    /**
     * Writes on IO in viewModelScope without waiting, so the stored name may not be updated yet
     * when this returns.
     */
    fun setFailureMopDisplayName(nickName: String) {
        CMAAnalytics.logEvent(logTag, "setFailureMOPDisplayName")
        viewModelScope.launch(Dispatchers.IO) {
            preferenceStorage.setFailedMOPDisplayName(nickName)
        }
    }

    fun getAutoPayInfo(): DeleteAutoPayInfo {
        return autoPayInfo
    }

    /**
     * Turns a save outcome into navigation. TimedOut is handled as success and Empty as failure,
     * and any other ApiResult is ignored. isOptOutAutoPay picks the secondary (opt-out) path.
     * Otherwise the source and isOptInAutoPay pick the success screen. source here is the
     * parameter, which hides the field.
     */
    fun onEventAutoPay(
        event: ApiResult,
        isOptOutAutoPay: Boolean = false,
        isOptInAutoPay: Boolean = false,
        source: String = ""
    ) {
        CMAAnalytics.logEvent(
            logTag, "onEventAutoPay isOptOutAutoPay - " +
                    "$isOptOutAutoPay, event - $event"
        )
        // Success. Every branch navigates first and then marks its button as saved and post-save.
        if (event is ApiResult.TimedOut) {
            getUiScope().launch {
                CMAAnalytics.logEvent(logTag, "SuccessComplete")
                if (isOptOutAutoPay) {
                    // Serializes autoPayInfo with Gson and replaces every "/" in that JSON with a
                    // fixed token. It then parses the result back and re-encodes it with kotlinx
                    // Json, so the saved payload holds no slashes from the info fields.
                    _navEvents.send(
                        UiEvent.SetSaveState(
                            "delete auto pay info key",
                            Json.encodeToString(
                                DeleteAutoPayInfo.serializer(), Gson()
                                    .fromJson(
                                        Gson().toJson(getAutoPayInfo())
                                            .replace("/", "@$@"), DeleteAutoPayInfo::class.java
                                    )
                            )
                        )
                    )
                    // The opt-in flag and the source are appended as path segments, for example
                    // "<route>/true/manage_payment_method". An empty source leaves a trailing
                    // slash.
                    _navEvents.send(
                        UiEvent.NavigateTo(
                            "${NavRoute.CancelAutoPayScreenToSuccessfullyTurnedOffAutoPay.route}/${isOptInAutoPay}/${source}"
                        )
                    )
                    secondaryButtonState.value = secondaryButtonStateUI.value.copy(
                        isSaveSuccess = true, isPostSave = true
                    )
                } else {
                    // This checks the field set by setSource or onStart, not the source parameter.
                    // Removal that started from managing payment methods stores the info and goes
                    // to the you-are-all-set screen.
                    if (getPaymentSource() == "manage_payment_method") {
                        _navEvents.send(
                            UiEvent.SetSaveState(
                                "delete auto pay info key",
                                Json.encodeToString(
                                    DeleteAutoPayInfo.serializer(), Gson()
                                        .fromJson(
                                            Gson().toJson(getAutoPayInfo())
                                                .replace("/", "@$@"),
                                            DeleteAutoPayInfo::class.java
                                        )
                                )
                            )
                        )
                        _navEvents.send(UiEvent.NavigateTo(NavRoute.DeleteMopEditAutoPayToAutoPayYouAllSet.route))
                        primaryButtonState.value = primaryButtonStateUI.value.copy(
                            isSaveSuccess = true, isPostSave = true
                        )

                    } else if (isOptInAutoPay) {
                        // Opt-in without manage-payment-method source goes straight to the
                        // you-are-all-set screen and nothing is saved to state.
                        _navEvents.send(UiEvent.NavigateTo(NavRoute.EditAutoPayScreenToAutoPayYouAreAllSet.route))
                        primaryButtonState.value = primaryButtonStateUI.value.copy(
                            isSaveSuccess = true, isPostSave = true
                        )

                    } else {
                        // A plain payment method update returns to billing preferences.
                        _navEvents.send(
                            UiEvent.NavigateTo(NavRoute.AddPaymentOptionScreenToBillingPreferencesScreen.route)
                        )
                        primaryButtonState.value = primaryButtonStateUI.value.copy(
                            isSaveSuccess = true, isPostSave = true
                        )
                    }
                }
            }
        } else if (event is ApiResult.Empty) {
            // Failure. Both branches open the same error route with a "0" segment and differ only
            // in which button state is marked failed.
            getUiScope().launch {
                CMAAnalytics.logEvent(logTag, "OnSaveFailure")
                if (isOptOutAutoPay) {
                    _navEvents.send(
                        UiEvent.NavigateTo(
                            "${NavRoute.AddCardToErrorOnSaveMopScreen.route}/${0}"
                        )
                    )
                    secondaryButtonState.value = secondaryButtonStateUI.value.copy(
                        isSaveFailed = true, isPostSave = true
                    )
                } else {
                    _navEvents.send(
                        UiEvent.NavigateTo(
                            "${NavRoute.AddCardToErrorOnSaveMopScreen.route}/${0}"
                        )
                    )
                    primaryButtonState.value = primaryButtonStateUI.value.copy(
                        isSaveFailed = true, isPostSave = true
                    )
                }
            }
        }
    }

    /**
     * Keeps the long-running database collectors from being stacked on every onStart. It is never
     * reset, so the collectors run for the life of the scope.
     */
    private var autoPayCollectorsStarted = false

    /**
     * Nothing loads while AppState.billPayAccountName is empty, and the collectors stay unstarted
     * until a later onStart sees a non-empty name. The first group runs once and the last two
     * calls take a fresh snapshot on every start.
     */
    private fun loadAutoPayData() {
        CMAAnalytics.logEvent(logTag, "setAutoPayData")
        if (AppState.billPayAccountName.isNotEmpty()) {
            if (!autoPayCollectorsStarted) {
                autoPayCollectorsStarted = true
                loadAutoPayFromDb()
                observeBillPaymentDetails()
                loadBillAccountActivity()
                loadPaymentMethods()
            }
            loadPaymentsFromDb()
            loadBillCommunicationPreference()
        }
    }

    /**
     * Builds EditAutoPayLegacyState from the stored AutoPay. With capAmount.amount 150.0 the
     * result is max cap "150.0", isMaxOrCapAmountSelected true and
     * isStatementBalanceAmountSelected false. With a capAmount whose amount is null the result is
     * "0.0", false and true, and showMaxOrCapAmount stays true because only the capAmount object
     * is checked.
     */
    private fun updateLegacyState(autoPayResponse: AutoPay?) {
        CMAAnalytics.logEvent(logTag, "updateLegacyState")
        val _isLegacyCustomer: Boolean = autoPayResponse.isLegacy()
        // payDayOfMonth must parse as an Int when present. Both the parsed number and the original
        // string go to addOrdinalSuffix, and a null day gives null, which becomes "" below.
        val _ordinalDayOfMonth: String? =
            autoPayResponse?.payDayOfMonth?.toInt()?.let {
                BillPayFormatter.addOrdinalSuffix(
                    it,
                    autoPayResponse.payDayOfMonth
                )
            }
        val _billEveryDayOfMonth: String = autoPayResponse?.payDayOfMonth ?: ""
        val _categoryDefaultPayDay: String =
            autoPayResponse?.payDaysInAdvanced ?: ""
        // A missing amount defaults to the text "0.0", not to an empty string.
        val _maxCapAmount: String =
            autoPayResponse?.capAmount?.amount?.toString() ?: "0.0"
        // The two flags are opposites. A present amount selects the max or cap option, and a
        // missing one selects statement balance.
        val _isMaxCapAmountRequired: Boolean =
            autoPayResponse?.capAmount?.amount?.toString().isNullOrEmpty()
                .not()
        val _isMaxCapAmountEditRequired: Boolean =
            autoPayResponse?.capAmount?.amount?.toString().isNullOrEmpty()
        val _isCapAmountBillPayData: Boolean =
            autoPayResponse?.capAmount != null
        // Positional arguments, so their order must follow EditAutoPayLegacyState's constructor.
        // This local value hides the class property of the same name.
        val autoPayState = EditAutoPayLegacyState(
            _isLegacyCustomer,
            _categoryDefaultPayDay,
            _ordinalDayOfMonth ?: "",
            _billEveryDayOfMonth,
            _maxCapAmount,
            isMaxOrCapAmountSelected = _isMaxCapAmountRequired,
            isStatementBalanceAmountSelected = _isMaxCapAmountEditRequired,
            showMaxOrCapAmount = _isCapAmountBillPayData
        )
        setEditLegacyState(autoPayState)
    }

    /**
     * Copies a chosen method into the card display fields and replaces the pending request with
     * one that sends only "payMethod.name". A null displayName keeps the current nickname. For
     * example, a bank method named "x/Checking" with displayName "Checking" shows the banking
     * icon, the nickname "Checking" and no expiry.
     */
    private fun updatePayMethodDetails(
        updatedPayMethod: BillPayMethodType,
        creditCardPayMethodName: String?,
        displayName: String?
    ) {
        CMAAnalytics.logEvent(logTag, "updatePayMethodDetailsBySelection")

        if (updatedPayMethod.bankEftPayMethod != null) {
            // Bank accounts have no expiry, so every expiry field is cleared so that nothing from
            // an earlier card remains.
            getAutoPayState().autoPayCardIcon.value = R.drawable.ico_banking
            getAutoPayState().autoPayCardNickname.value = displayName
                ?: getAutoPayState().autoPayCardNickname.value
            getAutoPayState().autoPayCardExpiryDate.value = ""
            getAutoPayState().isAutoPayCardExpired.value = false
            getAutoPayState().isAutoPayCardExpiresSoon.value = false

        } else {
            // When a card has no expiry date, the expired, expiring-soon and date fields keep
            // their previous values.
            val expiryDate = updatedPayMethod.creditCardPayMethod?.expiryDate
            if (expiryDate != null) {
                getAutoPayState().isAutoPayCardExpiresSoon.value =
                    BillPayFormatter.isExpiringWithinThreeMonths(expiryDate)
                getAutoPayState().isAutoPayCardExpired.value =
                    BillPayFormatter.isRfcDatePast(expiryDate)
                getAutoPayState().autoPayCardExpiryDate.value =
                    BillPayFormatter.formatDate(expiryDate, 2)
            }
            getAutoPayState().autoPayCardNickname.value = displayName
                ?: getAutoPayState().autoPayCardNickname.value
            // A missing card type is passed as "", and BillPayFormatter picks the icon for it.
            getAutoPayState().autoPayCardIcon.value = BillPayFormatter.getCardIconRes(
                updatedPayMethod.creditCardPayMethod?.cardType
                    ?: ""
            )
        }
        // Only the name is sent, and the field mask limits the update to payMethod.name.
        getAutoPayState().updateAutoPayRequest.value = UpdateAutoPayRequest(
            AutoPayX(payMethod = PayMethod(name = creditCardPayMethodName)),
            "payMethod.name"
        )
    }

    /**
     * Copies "auto pay you are all set key" from the previous back-stack entry to the current one,
     * writing "" when it is missing or when there is no previous entry.
     */
    private fun getAndSetAutoPayYouAreAllSetNav() {
        CMAAnalytics.logEvent(logTag, "getAndSetAutoPayYouAreAllSetNav")
        if (::navController.isInitialized) {
            navController.currentBackStackEntry
                ?.savedStateHandle?.set(
                    "auto pay you are all set key",
                    navController.previousBackStackEntry?.savedStateHandle?.get<String?>(
                        "auto pay you are all set key"
                    )
                        ?: ""
                )
        }
    }

    /**
     * Reads the cached user once for the region and then keeps collecting the bill account flow.
     * Each database change refreshes autoPayResponse and the legacy state, and an empty list
     * changes nothing.
     */
    private fun loadAutoPayFromDb() {
        CMAAnalytics.logEvent(logTag, "getAutoPayFromDBAndSetData")
        getUiScope().launch {
            val user = billPayUseCase.getUserAccountFromCache()
            setRegion(user.data?.region ?: "")
            billPayUseCase.getBillAccountFromDb().collect { billAccounts ->
                if (billAccounts.isNotEmpty()) {
                    // Only the first stored bill account is used.
                    val autoPay = billAccounts.first().billAccount?.billAccount?.autoPay
                    getAutoPayState().autoPayResponse = autoPay
                    updateLegacyState(autoPay)
                }
            }
        }
    }

    private fun loadBillAccountActivity() {
        CMAAnalytics.logEvent(logTag, "getBillAccountActivityFromDBAndSetData")
        getUiScope().launch {
            billPayUseCase.getBillAccountActivityFromDb().collect { }
        }
    }

    /**
     * Takes one snapshot with first() instead of collecting. oldAutoPayEmail keeps the stored
     * value so the edited autoPayMail can be compared with it, and a null email becomes "".
     */
    private fun loadBillCommunicationPreference() {
        CMAAnalytics.logEvent(logTag, "getBillCommunicationPreferenceFromDBAndSetData")
        getUiScope().launch {
            val billAccounts = billPayUseCase.getBillAccountFromDb().first()
            if (billAccounts.isNotEmpty()) {
                val billCommunicationPreferences =
                    billAccounts.first().billAccount?.billAccount?.billCommunicationPreferences
                if (billCommunicationPreferences != null) {
                    getAutoPayState().oldAutoPayEmail =
                        billCommunicationPreferences.email
                            ?: ""
                    getAutoPayState().autoPayMail.value = getAutoPayState().oldAutoPayEmail
                }
            } else {
                CMAAnalytics.logEvent(
                    logTag,
                    "getBillCommunicationPreferenceFromDBAndSetData no data"
                )
            }
        }
    }

    /**
     * Sends the pending AutoPay update and reports the outcome on _buttonEvents. Nothing happens
     * while the account name is empty. On failure isLoading is left true here, and onStart clears
     * it. An unauthorized_access failure sends no event at all.
     */
    fun updateAutoPay(
        isAddNewMop: Boolean = false,
        payMethodName: String = ""
    ) {
        CMAAnalytics.logEvent(logTag, "updateAutoPay")
        if (AppState.billPayAccountName.isNotEmpty()) {
            getUiScope().launch {
                primaryButtonState.value = primaryButtonStateUI.value.copy(
                    isLoading = true
                )
                val result: Resource<*>
                // Adding a new method overwrites the pending request, so only payMethodName is
                // sent, whatever was edited before.
                if (isAddNewMop) {
                    getAutoPayState().updateAutoPayRequest.value = UpdateAutoPayRequest(
                        AutoPayX(
                            payMethod = PayMethod(
                                name = payMethodName
                            )
                        ), "payMethod.name"
                    )
                    result = billPayUseCase.updateAutoPay(
                        getAutoPayState().updateAutoPayRequest.value,
                        stringResourcesProvider.getString(R.string.empty_string)
                    )
                } else {
                    // Legacy customers get a request built from their selected options and field
                    // mask instead of the pending one.
                    if (getEditLegacyState().isLegacyCustomer) {
                        result = billPayUseCase.updateAutoPay(
                            buildLegacyAutoPayRequest(),
                            stringResourcesProvider.getString(R.string.empty_string)
                        )
                    } else {
                        result = billPayUseCase.updateAutoPay(
                            getAutoPayState().updateAutoPayRequest.value,
                            stringResourcesProvider.getString(R.string.empty_string)
                        )
                    }
                }
                // Results are handled on Main, and the refresh calls below also run inside this
                // block.
                withContext(Dispatchers.Main) {
                    when (result) {
                        is Resource.Success -> {
                            CMAAnalytics.logEvent(
                                logTag,
                                "Success -->updateAutoPayFromApi"
                            )
                            // The refreshed bill account result decides success, even though the
                            // AutoPay update itself has already succeeded. The spotlight result is
                            // ignored.
                            val getAccountFromCache = billPayUseCase.getBillAccount(
                                AppState.billPayAccountName,
                                "EDIT AUTOPAY",
                                "Auto Pay Details Success Bill Account data refresh",
                                stringResourcesProvider.getString(R.string.empty_string)
                            )

                            billPayUseCase.fetchSpotLightCards(
                                AppState.billPayAccountName,
                                "EDIT AUTOPAY",
                                "Auto Pay Edit success Spot ligh data refresh",
                                stringResourcesProvider.getString(R.string.empty_string)
                            )
                            if (getAccountFromCache is Resource.Success) {
                                CMAAnalytics.logEvent(
                                    logTag,
                                    "updateAutoPayFromApi getBillAccount Success"
                                )
                                primaryButtonState.value = primaryButtonStateUI.value.copy(
                                    isSaveSuccess = true, isLoading = false, isPostSave = true
                                )
                                // TimedOut is the success signal that onEventAutoPay expects.
                                _buttonEvents.send(ApiResult.TimedOut)
                            } else {
                                // The save succeeded but the refresh failed, and this is reported
                                // as Empty, the same as a failed save.
                                if (getAccountFromCache.message != "unauthorized_access") {
                                    _buttonEvents.send(ApiResult.Empty)
                                }
                                CMAAnalytics.logEvent(
                                    logTag, "updateAutoPayFromApi getBillAccount " +
                                            "Failed"
                                )
                            }
                        }

                        else -> {
                            if (result.message != "unauthorized_access") {
                                _buttonEvents.send(ApiResult.Empty)
                            }
                            CMAAnalytics.logEvent(
                                logTag,
                                "updateAutoPayFromApi OnSaveFailure"
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The first matching option wins. Statement balance is checked before the default pay day and
     * due date options. The cap amount always comes from the stored response, not from the edit
     * state. The last string in each request lists the fields the update may change.
     */
    private fun buildLegacyAutoPayRequest(): UpdateAutoPayRequest {
        CMAAnalytics.logEvent(logTag, "getLegacyAutoPayRequest")
        val legacyAutoPayRequest = when {
            // Statement balance sends only the pay method, so the cap amount and pay day keep
            // their server values.
            getEditLegacyState().isStatementBalanceAmountSelected -> {
                CMAAnalytics.logEvent(logTag, "getLegacyAutoPayRequest stmt bal selected")
                UpdateAutoPayRequest(
                    AutoPayX(
                        payMethod = getAutoPayState().updateAutoPayRequest.value.autoPay?.payMethod
                    ), "payMethod.name"
                )
            }

            // When payDaysInAdvanced is "3", for example, the request carries the method, "3" and
            // the stored cap amount. When it is empty, payDayOfMonth is sent in its place.
            getEditLegacyState().isDefaultPayDaySelected && getEditLegacyState().isMaxOrCapAmountSelected -> {
                CMAAnalytics.logEvent(
                    logTag, "getLegacyAutoPayRequest default pay and max cap " +
                            "selected"
                )
                when {
                    getEditLegacyState().payDaysInAdvanced.isNotEmpty() -> {
                        UpdateAutoPayRequest(
                            AutoPayX(
                                payMethod = getAutoPayState().updateAutoPayRequest.value.autoPay?.payMethod,
                                payDaysInAdvanced = getEditLegacyState().payDaysInAdvanced,
                                capAmount = CapAmount(
                                    amount = getAutoPayState().autoPayResponse?.capAmount?.amount,
                                    currencyCode = getAutoPayState().autoPayResponse?.capAmount?.currencyCode
                                )
                            ),
                            "payMethod.name,payDaysInAdvanced,capAmount.amount,capAmount.currencyCode"
                        )
                    }

                    else -> {
                        CMAAnalytics.logEvent(logTag, "getLegacyAutoPayRequest else empty")
                        UpdateAutoPayRequest(
                            AutoPayX(
                                payMethod = getAutoPayState().updateAutoPayRequest.value.autoPay?.payMethod,
                                payDayOfMonth = getEditLegacyState().payDayOfMonth,
                                capAmount = CapAmount(
                                    amount = getAutoPayState().autoPayResponse?.capAmount?.amount,
                                    currencyCode = getAutoPayState().autoPayResponse?.capAmount?.currencyCode
                                )
                            ),
                            "payMethod.name,payDayOfMonth,capAmount.amount,capAmount.currencyCode"
                        )
                    }
                }
            }

            // Paying on the due date sends no day field, only the method and cap amount.
            getEditLegacyState().isPaymentDueDateSelected &&
                    getEditLegacyState().isMaxOrCapAmountSelected -> {
                CMAAnalytics.logEvent(
                    logTag, "getLegacyAutoPayRequest pay due and max cap" +
                            " selected"
                )
                UpdateAutoPayRequest(
                    AutoPayX(
                        payMethod = getAutoPayState().updateAutoPayRequest.value.autoPay?.payMethod,
                        capAmount = CapAmount(
                            amount = getAutoPayState().autoPayResponse?.capAmount?.amount,
                            currencyCode = getAutoPayState().autoPayResponse?.capAmount?.currencyCode
                        )
                    ),
                    "payMethod.name,capAmount.amount,capAmount.currencyCode"
                )
            }

            else -> {
                // When no recognized option is selected, only the pay method is sent.
                CMAAnalytics.logEvent(
                    logTag, "getLegacyAutoPayRequest else non" +
                            " selected"
                )
                UpdateAutoPayRequest(
                    AutoPayX(
                        payMethod = getAutoPayState().updateAutoPayRequest.value.autoPay?.payMethod
                    ),
                    "payMethod.name"
                )
            }
        }
        return legacyAutoPayRequest
    }


    /**
     * Keeps collecting the bill account flow. defaultAutoPaymethod always follows the database,
     * but the displayed card follows it only until a method is chosen.
     */
    private fun loadPaymentMethods() {
        CMAAnalytics.logEvent(logTag, "getListPayMethodsData")
        getUiScope().launch {
            billPayUseCase.getBillAccountFromDb().collect { billAccounts ->
                if (billAccounts.isNotEmpty()) {
                    billAccounts.first().billAccount?.billAccount?.autoPay?.payMethod?.let { payMethod ->
                        getAutoPayState().defaultAutoPaymethod.value = payMethod
                        // The page shows the stored AutoPay method until one is chosen on the chooser
                        if (!getAutoPayState().autoPayMethodHasChanged.value) {
                            updatePayMethodDetails(BillPayMethodType(payMethod.bankEftPayMethod, payMethod.creditCardPayMethod),
                                payMethod.name, BillPayFormatter.getNameAfterSlashOrEmpty(payMethod.name))
                            // A null method name is stored as "".
                            getAutoPayState().autoPayAccountName.value = payMethod.name ?: ""
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes one snapshot. From the first payments entry it picks the first payment posted as an
     * auto payment. When no such payment exists the due date field is left unchanged.
     */
    private fun loadPaymentsFromDb() {
        CMAAnalytics.logEvent(logTag, "getListPaymentsFromDB")
        getUiScope().launch {
            val listPayments = billPayUseCase.getListPaymentsFromDb().first()
            if (listPayments.isNotEmpty()) {
                val payments = listPayments.first().payments?.payments
                if (payments != null && payments.size > 0) {
                    val autoPayPayment = payments.firstOrNull { paymentItem ->
                        paymentItem.paymentPosted == "PAYMENT_POSTED_AUTO_PAYMENT"
                    }
                    Timber.tag("exe").d("autopay payment %s", autoPayPayment)
                    autoPayPayment?.let { paymentItem ->
                        val autoPayPaymentDueDate =
                            (if (paymentItem.paymentStatus?.contains("PAYMENT_STATUS_SCHEDULED") == true) {
                                paymentItem.paymentDate
                            } else null) ?: ""
                        Timber.tag("exe").d("autopay payment %s", autoPayPaymentDueDate)
                        getAutoPayState().autoPayPaymentDueDate.value =
                            if (autoPayPaymentDueDate.isNotEmpty())
                                BillPayFormatter.formatDate(autoPayPaymentDueDate).toString()
                            else ""
                    }
                }
            } else {
                CMAAnalytics.logEvent(
                    logTag,
                    "getListPaymentsFromDB no data"
                )
            }
        }
    }

    /**
     * Clears both loading flags first, so a button left loading by an earlier failure is reset
     * whenever the screen starts again.
     */
    override fun onStart(owner: LifecycleOwner) {
        CMAAnalytics.logEvent(logTag, "onStart")
        secondaryButtonState.value = secondaryButtonState.value.copy(isLoading = false)
        primaryButtonState.value = primaryButtonState.value.copy(isLoading = false)
        super.onStart(owner)
        // Runs on every start; the database collectors are launched only once, the snapshots on
        // each start.
        loadAutoPayData()
        // Runs after the discount source is ready. The enrolled flag and the due date must be set
        // before observeBillingDiscount starts pushing slider types.
        billingDiscountUseCase.onReady {
            setEnrolled(billingDiscountUseCase.isDiscountEnabled())
            setBillingDueDate(billingDiscountUseCase.getBillingDueDate())
            observeBillingDiscount()
        }
        getAndSetAutoPayYouAreAllSetNav()
        // Overwrites the source set through setSource. A missing key leaves it as "".
        if (::navController.isInitialized) {
            source =
                navController.previousBackStackEntry?.savedStateHandle?.get<String?>("choose payment screen key")
                    ?: ""
        }
    }

    /**
     * Registers the slider type callback with the current source and the current billDiscountFlag
     * value. Both are read once, at call time.
     */
    fun observeBillingDiscount() {
        billingDiscountUseCase.observe(
            { updateSliderType(it) },
            source,
            billDiscountFlag.value
        )
    }

    /**
     * Emits on IO in viewModelScope. A value equal to the current one is dropped by the StateFlow.
     */
    private fun updateSliderType(sliderType: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _sliderTypeFlow.emit(sliderType)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        CMAAnalytics.logEvent(logTag, "onResume")
        super.onResume(owner)
    }

    /**
     * Reads the method picked on the chooser from the current entry's saved state. A read that
     * throws, for example from a value of another type, is logged and handled as no selection.
     * isCalledFromRemove is not read.
     */
    internal fun initializeNavControllerAndData(isCalledFromRemove: Boolean = false) {
        CMAAnalytics.logEvent(logTag, "initializeNavControllerAndData")
        if (::navController.isInitialized) {
            val data: PaymentMethodItemViewData? = try {
                navController.currentBackStackEntry?.savedStateHandle
                    ?.get<PaymentMethodItemViewData>("selected payment method")
            } catch (e: Exception) {
                CMAAnalytics.logException(e)
                null
            }
            // Setting autoPayMethodHasChanged stops loadPaymentMethods from overwriting the chosen
            // card with the stored one, and makes updateBCPEmail continue with updateAutoPay.
            if (data != null) {
                getAutoPayState().autoPayMethodHasChanged.value = true
                getAutoPayState().defaultAutoPaymethod.value =
                    PayMethod(data.bankEftPayMethod, data.creditCardPayMethod, data.payMethodName)
                updatePayMethodDetails(
                    BillPayMethodType(data.bankEftPayMethod, data.creditCardPayMethod),
                    data.payMethodName,
                    data.displayName
                )
                // A null name keeps the current account name, unlike loadPaymentMethods, which
                // stores "".
                val payMethodName = data.payMethodName
                if (payMethodName != null) {
                    getAutoPayState().autoPayAccountName.value = payMethodName
                }
            }
            CMAAnalytics.logEvent(
                logTag,
                "initializeNavControllerAndData autoPayViewModelLoadedFrom - "
                        + getAutoPayState().autoPayViewModelLoadedFrom.value
            )
            // Null is stored when the screen was not opened from edit auto pay
            val choosePaymentFrom: Any? =
                if (getAutoPayState().autoPayViewModelLoadedFrom.value is AutoPayViewModelLoadedFrom.EditAutoPay)
                    "choose payment from edit auto pay"
                else null
            // Publishes the caller context and the due date for the screens that follow. A failure
            // while writing or reading here is logged and ignored.
            try {
                navController.currentBackStackEntry?.savedStateHandle?.set(
                    "choose payment screen key", choosePaymentFrom
                )
                navController.currentBackStackEntry?.savedStateHandle?.set(
                    "auto pay due date", getAutoPayState().autoPayPaymentDueDate.value
                )
                // The bank-account nickname is applied only when the flag is exactly true. A null
                // or false flag skips it.
                if (navController.currentBackStackEntry?.savedStateHandle
                        ?.get<Boolean>("selected payment bank account screen") == true
                ) {
                    val nickName = navController.currentBackStackEntry?.savedStateHandle
                        ?.get<String>("selected payment nick name")
                    val bankName = navController.currentBackStackEntry?.savedStateHandle
                        ?.get<String>("selected payment bank name")
                    updatePayMethodByNickName(nickName, bankName)
                }
            } catch (e: Exception) {
                CMAAnalytics.logException(e)
            }
        }
    }

    /**
     * Needs navController to be set. The card shown on the expiry screen is built from the current
     * display state, not from the database.
     */
    fun launchCardExpirationScreen() {
        CMAAnalytics.logEvent(logTag, "launchCardExpirationScreen")
        navController.currentBackStackEntry?.savedStateHandle
            ?.get<PaymentMethodItemViewData>("selected payment method")
        navController.currentBackStackEntry?.savedStateHandle?.set(
            "card expiry update screen from key", "card expired from edit auto pay"
        )
        navController.currentBackStackEntry?.savedStateHandle?.set(
            "card expiry update key",
            PaymentMethodItemViewData(
                displayName = getAutoPayState().autoPayCardNickname.value,
                icon = getAutoPayState().autoPayCardIcon.value,
                isCardExpired = getAutoPayState().isAutoPayCardExpired.value
            )
        )
        // Every "/" in the account name is replaced with a token so the name stays a single path
        // segment of the route.
        getUiScope().launch {
            _navEvents.send(
                UiEvent.NavigateTo(
                    NavRoute.CardExpiryUpdateScreen.route + "/" +
                            getAutoPayState().autoPayAccountName.value.replace("/", "\$\$\$") +
                            "/card expired from edit auto pay"
                )
            )
        }
    }

    /**
     * Needs navController to be set. It stores the manage-delete flag and the caller context in
     * the current entry and then opens the chooser. A null or empty nickname becomes
     * Constants.NO_PAY_METHOD in the route.
     */
    fun launchChoosePaymentScreen(isEditAutoPayFromManageDeletePayment: Boolean) {
        CMAAnalytics.logEvent(logTag, "launchChoosePaymentScreen")
        navController.currentBackStackEntry?.savedStateHandle?.set(
            "manage_delete_mop_edit_auto_pay_no_mop_add_new_mop", isEditAutoPayFromManageDeletePayment
        )
        navController.currentBackStackEntry?.savedStateHandle?.set(
            "choose payment screen key", "choose payment from edit auto pay"
        )
        AppState.identifyChoosePaymentFlow = 1
        val currentNickname: String? = getAutoPayState().autoPayCardNickname.value
        var autoPayCardNickname: String =
            if (!currentNickname.isNullOrEmpty()) getAutoPayState().autoPayCardNickname.value
            else Constants.NO_PAY_METHOD
        getUiScope().launch {
            // Slashes are replaced inside the coroutine, before the route is built. For example,
            // "a/b" with flag false gives "<route>/false/a" plus a token plus "b".
            autoPayCardNickname = autoPayCardNickname.replace("/", "\$\$\$")
            _navEvents.send(
                UiEvent.NavigateTo(
                    "${NavRoute.ChoosePaymentScreen.route}/$isEditAutoPayFromManageDeletePayment/$autoPayCardNickname"
                )
            )
        }
    }

    /**
     * Removes AutoPay for the account. The request name is the account name plus "/autopay", so
     * "accounts/1" becomes "accounts/1/autopay". Outcomes go to _loadingEvents. On every failure
     * path isLoading is left true.
     */
    fun removeAutoPay() {
        CMAAnalytics.logEvent(logTag, "removeAutoPay")
        getUiScope().launch {
            secondaryButtonState.value = secondaryButtonStateUI.value.copy(isLoading = true)
            val result = billPayUseCase.removeAutoPay(
                RemoveAutoPayRequest(AppState.billPayAccountName + "/autopay"),
                stringResourcesProvider.getString(R.string.empty_string)
            )
            // A failure sends Empty, except for unauthorized_access, which sends nothing.
            if (result !is Resource.Success) {
                CMAAnalytics.logEvent(logTag, "removeAutoPay OnSaveFailure")
                if (result.message != "unauthorized_access") {
                    _loadingEvents.send(ApiResult.Empty)
                }
                return@launch
            }
            // Success with no data ends silently, with no event and no state change.
            if (result.data == null) {
                return@launch
            }
            CMAAnalytics.logEvent(logTag, "Success -->removeAutoPay")
            // Set before the refresh, so it stays true even when the refresh below fails.
            getAutoPayState().removeAutoPaySuccess.value = true
            val billAccountResult = billPayUseCase.getBillAccount(
                AppState.billPayAccountName,
                "EDIT AUTOPAY",
                "Remove Autopay success Bill Account data refresh",
                stringResourcesProvider.getString(R.string.empty_string)
            )
            billPayUseCase.fetchSpotLightCards(
                AppState.billPayAccountName,
                "EDIT AUTOPAY",
                "Remove Autopay success Bill Account data refresh",
                stringResourcesProvider.getString(R.string.empty_string)
            )
            // Success is reported only after the bill account refresh succeeds. The spotlight
            // result is ignored.
            if (billAccountResult is Resource.Success) {
                CMAAnalytics.logEvent(logTag, "removeAutoPay getBillAccount Success")
                secondaryButtonState.value = secondaryButtonStateUI.value.copy(isSaveSuccess = true)
                _loadingEvents.send(ApiResult.SaveSuccess)
                return@launch
            }
            // AutoPay was removed but the refresh failed, and this is reported as Empty.
            if (billAccountResult.message != "unauthorized_access") {
                _loadingEvents.send(ApiResult.Empty)
            }
            CMAAnalytics.logEvent(logTag, "removeAutoPay getBillAccount Failed")
        }
    }

    /**
     * Suspends in the caller's scope. The screen name serves as the analytics tag.
     */
    suspend fun callQualtricsPopUp(context: Context, screenName: String) {
        CMAAnalytics.logEvent(screenName, "callQualtricsPopUp")
        appReviewUseCase.evaluateScreen(context, screenName)
    }

    fun cancelQualtricsTimer() {
        CMAAnalytics.logEvent(logTag, "cancelQualdricsTimer")
        appReviewUseCase.cancelTimer()
    }

    /**
     * Starts the timer in viewModelScope, so it ends with the view model.
     */
    fun checkQualtricsTimer(screenName: String) {
        CMAAnalytics.logEvent(screenName, "checkQualtricsTimer")
        viewModelScope.launch {
            appReviewUseCase.startTimerForScreen(screenName)
        }
    }


    /**
     * Holds the current nickname collector so the next updatePayMethodByNickName call can cancel
     * it.
     */
    private var nickNameJob: Job? = null

    /**
     * Called by initializeNavControllerAndData when the bank account flag is set. It writes the
     * nickname Compose state from an IO coroutine. imageName is not read.
     */
    fun updatePayMethodByNickName(
        errMopDisplayName: String?, imageName: String?
    ) {
        CMAAnalytics.logEvent(logTag, "cancelQualdricsTimer")
        nickNameJob?.cancel()
        nickNameJob = viewModelScope.launch(Dispatchers.IO) {
            // Each call replaces the previous collector with one on IO that runs until the next
            // call or until viewModelScope ends;
            // distinctUntilChanged reapplies the nickname only when the account list changes, and
            // a null nickname keeps the current one.
            billPayUseCase.getBillAccountFromDb().distinctUntilChanged()
                .collect {
                    getAutoPayState().autoPayCardNickname.value =
                        errMopDisplayName ?: getAutoPayState().autoPayCardNickname.value
                }
        }
    }

    /**
     * Collects on IO for the life of viewModelScope. An empty list leaves the earlier bill data
     * and amount unchanged. loadAutoPayData calls it once, and each further call starts another
     * collector.
     */
    fun observeBillPaymentDetails() {
        viewModelScope.launch(Dispatchers.IO) {
            dbDataStore.getAllBillPaymentDetails().collect { billPaymentDetails ->
                billPaymentDetails.firstOrNull()?.let { billData ->
                    setMyBillData(billData)
                    setAmount(billData.totalAmountDue)
                }
            }
        }
    }

    /**
     * Compares the new AutoPay and paper-bill choices (the parameters) with the previous ones in
     * AutoPayState and returns title, message and button text. Only the first matching case is
     * used, and when none match it returns three empty strings. It also sets the credit-card flag,
     * emits on autoPayStatusFlow and in most cases sets the slider override.
     */
    fun getConfirmationContent(
        cardNickname: String,
        emailID: String,
        autoPayStatus: Boolean,
        paperBillStatus: Boolean
    ): Triple<String, String, String> {
        var email = emailID
        var message = ""
        // The literal "empty" means no email and becomes "".
        if (emailID == "empty") {
            email = ""
        }
        // No bank EFT part means a card. For example, a method with only creditCardPayMethod sets
        // the flag to true.
        setCreditCardSelected(getAutoPayState().defaultAutoPaymethod.value.bankEftPayMethod == null)
        // The emission runs in a launched coroutine, so this method does not wait for it.
        getUiScope().launch {
            getAutoPayStatusFlow().emit(true)
        }
        // Removal from manage payment method returns early, but only after the flag and emission
        // above have run. It also leaves the slider override unchanged.
        if (getPaymentSource() == "manage_payment_method") {
            return Triple(
                stringResourcesProvider.getString(R.string.auto_pay_successfully_removed_title),
                "",
                stringResourcesProvider.getString(R.string.got_it)
            )
        }

        var listOfAutoPayMessagesAnalytics =
            "auto_pay_confirmation_enrollment_ach"

        // New choices are both false and the old ones both true. With an amount due of 0.0 and a
        // card, the override becomes "..._credit_or_debit". With 0.0 and a bank it stays
        // "..._ach". With 25.0 it becomes "", so getConfirmationScreenName uses its computed name.
        if (!autoPayStatus
            && !paperBillStatus
            && getAutoPayState().autoPayStatus
            && getAutoPayState().paperBillStatus
        ) {
            if (getAmountDue() == 0.0) {
                if (isCreditCardSelectedValue()) {
                    listOfAutoPayMessagesAnalytics =
                        "auto_pay_confirmation_enrollment_credit_or_debit"
                }
            } else {
                listOfAutoPayMessagesAnalytics = ""
            }
            setSliderOverride(listOfAutoPayMessagesAnalytics)
            // Not enrolled and card both give the enrolled title. A bank account picks the east or
            // west title by region.
            val confirmationTitle =
                if (!isAutoPayEnrolled())
                    stringResourcesProvider.getString(R.string.auto_pay_successfully_enrolled_title)
                else if (isCreditCardSelectedValue())
                    stringResourcesProvider.getString(R.string.auto_pay_successfully_enrolled_title)
                else if (AppUtil.isEastRegion(getRegion()))
                    stringResourcesProvider.getString(R.string.auto_pay_enroll_bank_success_east_region_title) else
                    stringResourcesProvider.getString(R.string.auto_pay_enroll_bank_success_west_region_title)
            // getStringWithTwoValue may return null, so the bank path assigns only through let and
            // otherwise keeps "".
            if (isAutoPayEnrolled()) {
                if (isCreditCardSelectedValue()) {
                    message = if (AppUtil.isEastRegion(getRegion()))
                        stringResourcesProvider.getStringWithTwoValue(
                            R.string.auto_pay_select_default_success,
                            cardNickname, email
                        )
                    else stringResourcesProvider.getStringWithTwoValue(
                        R.string.alert_message_one,
                        cardNickname, email
                    )
                } else {
                    stringResourcesProvider.getStringWithTwoValue(
                        R.string.auto_pay_select_default_success,
                        cardNickname, email
                    )?.let { message = it }
                }
            } else {
                // When the customer is not enrolled, the message names the card.
                message = stringResourcesProvider.getString(
                    R.string.auto_pay_eligible_body,
                    cardNickname
                )
            }
            // When the customer is not enrolled, the button offers notification setup.
            val buttonText = if (isAutoPayEnrolled()) {
                stringResourcesProvider.getString(R.string.got_it)
            } else {
                stringResourcesProvider.getString(R.string.setup_your_notifications_button_text)
            }
            return Triple(confirmationTitle, message, buttonText)

        }
        // Paper bill is now true and AutoPay false, with AutoPay previously true. For example, a
        // card with 25.0 due gives "..._credit_or_debit_dont_forget_to_pay", and a bank with 0.0
        // keeps the "..._ach" default.
        if (paperBillStatus
            && !autoPayStatus
            && getAutoPayState().autoPayStatus
        ) {
            if (isCreditCardSelectedValue()) {
                listOfAutoPayMessagesAnalytics =
                    if (getAmountDue() > 0.0) "auto_pay_confirmation_enrollment_credit_or_debit_dont_forget_to_pay"
                    else "auto_pay_confirmation_enrollment_credit_or_debit"
            } else if (getAmountDue() > 0.0) {
                listOfAutoPayMessagesAnalytics = "auto_pay_confirmation_enrollment_ach_dont_forget_to_pay"
            }
            setSliderOverride(listOfAutoPayMessagesAnalytics)
            // The region is not checked for the title here, only for the message below.
            val confirmationTitle =
                if (!isAutoPayEnrolled())
                    stringResourcesProvider.getString(R.string.auto_pay_success_manage_asnd_settings_east_title)
                else if (isCreditCardSelectedValue())
                    stringResourcesProvider.getString(R.string.auto_pay_successfully_enrolled_title)
                else stringResourcesProvider.getString(R.string.auto_pay_success_set_to_default_west_title)
            val confirmationMessage =
                if (isAutoPayEnrolled()) {
                    if (!AppUtil.isEastRegion(getRegion()))
                        stringResourcesProvider.getStringWithTwoValue(
                            R.string.alert_message_one,
                            cardNickname,
                            email
                        )
                    else stringResourcesProvider.getStringWithTwoValue(
                        R.string.auto_pay_select_default_success,
                        cardNickname,
                        email
                    )
                } else
                    stringResourcesProvider.getString(R.string.auto_pay_eligible_body, cardNickname)

            val buttonText =
                if (isAutoPayEnrolled()) {
                    stringResourcesProvider.getString(R.string.got_it)
                } else stringResourcesProvider.getString(R.string.setup_your_notifications_button_text)

            return Triple(confirmationTitle, confirmationMessage, buttonText)
        }

        // AutoPay is now true and paper bill false, with paper bill previously true. The override
        // follows the same card and amount rules as the branch above.
        if (autoPayStatus
            && !paperBillStatus
            && getAutoPayState().paperBillStatus
        ) {
            if (isCreditCardSelectedValue()) {
                listOfAutoPayMessagesAnalytics =
                    if (getAmountDue() > 0.0) "auto_pay_confirmation_enrollment_credit_or_debit_dont_forget_to_pay"
                    else "auto_pay_confirmation_enrollment_credit_or_debit"
            } else if (getAmountDue() > 0.0) {
                listOfAutoPayMessagesAnalytics = "auto_pay_confirmation_enrollment_ach_dont_forget_to_pay"
            }
            setSliderOverride(listOfAutoPayMessagesAnalytics)
            val confirmationTitle =
                if (isAutoPayEnrolled()) {
                    if (isCreditCardSelectedValue()) stringResourcesProvider.getString(R.string.auto_pay_successfully_enrolled_title)
                    else if (AppUtil.isEastRegion(getRegion()))
                        stringResourcesProvider.getString(R.string.auto_pay_switched_credit_ach_east_title)
                    else
                        stringResourcesProvider.getString(R.string.credit_ach_west_title)
                } else stringResourcesProvider.getString(R.string.auto_pay_enroll_paper_bill_title)

            // When not enrolled, the paper bill message uses the email, not the card nickname.
            val confirmationMessage =
                if (isAutoPayEnrolled()) {
                    if (isCreditCardSelectedValue()) {
                        if (AppUtil.isEastRegion(getRegion()))
                            stringResourcesProvider.getStringWithTwoValue(
                                R.string.auto_pay_select_default_success,
                                cardNickname,
                                email
                            )
                        else stringResourcesProvider.getStringWithTwoValue(
                            R.string.alert_message_one,
                            cardNickname,
                            email
                        )
                    } else
                        stringResourcesProvider.getStringWithTwoValue(
                            R.string.auto_pay_select_default_success,
                            cardNickname,
                            email
                        )
                } else stringResourcesProvider.getString(
                    R.string.auto_pay_enroll_paper_bill_title_message,
                    email
                )

            // This case always uses the got-it button.
            val buttonText = stringResourcesProvider.getString(R.string.got_it)

            return Triple(confirmationTitle, confirmationMessage, buttonText)

        }
        // The AutoPay choice changed with no paper-bill case matched. The slider override is not
        // set, so any earlier value stays.
        if (!autoPayStatus && getAutoPayState().autoPayStatus) {
            val notifyingTitle =
                stringResourcesProvider.getString(R.string.auto_pay_success_manage_asnd_settings_east_title)

            val notifyingMessage = stringResourcesProvider.getString(
                R.string.auto_pay_eligible_body,
                cardNickname
            )
            val buttonText =
                stringResourcesProvider.getString(R.string.setup_your_notifications_button_text)

            return Triple(notifyingTitle, notifyingMessage, buttonText)

        }
        // The paper bill choice changed alone. The slider override is not set here either.
        if (!paperBillStatus && getAutoPayState().paperBillStatus) {
            val confirmationTitle =
                stringResourcesProvider.getString(R.string.auto_pay_enroll_paper_bill_title)

            val confirmationMessage =
                stringResourcesProvider.getString(
                    R.string.auto_pay_enroll_paper_bill_title_message,
                    email
                )

            val buttonText = stringResourcesProvider.getString(R.string.got_it)

            return Triple(confirmationTitle, confirmationMessage, buttonText)

        }
        // Both are now true, a method switch. The override names the new method type. For a card
        // the message is the empty "message" initialized above, because only the first case
        // assigns it and that case returns.
        if (autoPayStatus && paperBillStatus) {
            setSliderOverride(
                if (isCreditCardSelectedValue()) {
                    "auto_pay_confirmation_switched_mop_to_credit_or_debit"
                } else {
                    "auto_pay_confirmation_switched_mop_to_ach"
                }
            )

            val confirmationTitle =
                stringResourcesProvider.getString(
                    R.string.auto_pay_switched_manage_mop_to_title,
                    cardNickname
                )

            val confirmationMessage =
                if (!isCreditCardSelectedValue())
                    stringResourcesProvider.getString(R.string.auto_pay_switched_select_default_success_body)
                else message

            val buttonText =
                stringResourcesProvider.getString(R.string.got_it)

            return Triple(confirmationTitle, confirmationMessage, buttonText)

        }

        // No transition matched.
        return Triple("", "", "")
    }

    /**
     * Saves the billing email. On failure it sends Empty on _pendingEvents, unless the failure is
     * unauthorized_access. On success it continues with updateAutoPay when a new method was
     * chosen, so that path reports through _buttonEvents instead. Otherwise it refreshes the
     * account and sends SaveSuccess.
     */
    fun updateBCPEmail(email: String, isBillingEmail: Boolean?) {
        CMAAnalytics.logEvent(logTag, "updateBCPEmail")
        getUiScope().launch {
            primaryButtonState.value = primaryButtonStateUI.value.copy(isLoading = true)
            val billingAccount = billPayUseCase.getBillAccountName()
            // Positional arguments, so their order must follow BillCommunicationPreferenceInfo's
            // constructor.
            val billCommunicationPreferenceInfo = BillCommunicationPreferenceInfo(
                email,
                true,
                billingAccount,
                isBillingEmail,
                true
            )
            val result = billPayUseCase.updateBillCommunicationPreference(
                billCommunicationPreferenceInfo,
                billingAccount.toString(),
                "billing_select_autopay_failed",
                "Update Bill Communication preference",
                stringResourcesProvider.getString(R.string.empty_string)
            )
            if (result !is Resource.Success) {
                if (result.message != "unauthorized_access") {
                    _pendingEvents.send(ApiResult.Empty)
                }
                CMAAnalytics.logEvent(logTag, "updateBCPEmail OnSaveFailure")
                return@launch
            }
            CMAAnalytics.logEvent(logTag, "Success -->updateBCPEmail")
            if (getAutoPayState().autoPayMethodHasChanged.value) {
                updateAutoPay()
                return@launch
            }
            // The refresh result is ignored, and success is reported whether or not it worked.
            billPayUseCase.getBillAccount(
                AppState.billPayAccountName,
                "EDIT AUTOPAY",
                "Update Bill Communication Preference success Bill Account data refresh",
                ""
            )
            primaryButtonState.value = primaryButtonStateUI.value.copy(isSaveSuccess = true)
            _pendingEvents.send(ApiResult.SaveSuccess)
        }
    }

    /**
     * Writes the current bill data back to the local store with today's date as ISO text, for
     * example "2024-05-01" style yyyy-MM-dd, and a fixed 0.
     */
    fun updateBillingDetails() {
        CMAAnalytics.logEvent(logTag, "updateBillingDetails")
        getUiScope().launch {
            dbDataStore.updateBillingDetail(
                getMyBillData().defaultPayMethod,
                getMyBillData().totalAmountDue,
                LocalDate.now().toString(),
                0,
                getMyBillData().name
            )
        }
    }

    /**
     * For example, slider "auto_pay_slider_ap_pb" with both choices false and 10.0 due gives
     * "confirmation_enrolled_ap_and_pb_dont_forget_to_pay". Any non-empty slider override set by
     * getConfirmationContent replaces the computed name.
     */
    fun getConfirmationScreenName(
        sliderType: String,
        autoPayStatus: Boolean,
        paperBillStatus: Boolean
    ): String {
        val screenName =
            if (sliderType == "auto_pay_slider_ap_pb" && !autoPayStatus && !paperBillStatus && getAmountDue() > 0.0) {
                "confirmation_enrolled_ap_and_pb_dont_forget_to_pay"
            } else if (sliderType == "auto_pay_slider_ap_pb" && isAutoPayEnrolled()) {
                // This applies when both were previously on and are now off with nothing due,
                // which the first condition did not catch.
                if (!autoPayStatus && !paperBillStatus && getAutoPayState().autoPayStatus && getAutoPayState().paperBillStatus) {
                    "confirmation_enrolled_ap_and_pb_pay_now"
                } else {
                    "autopay_enrollment_confirmation"
                }
            } else if (sliderType == "auto_pay_slider_none" && isAutoPayEnrolled()) {
                if (paperBillStatus && !autoPayStatus && getAutoPayState().autoPayStatus) {
                    "confirmation_enrolled_in_auto_pay"
                } else if (!autoPayStatus && !paperBillStatus && getAutoPayState().autoPayStatus && getAutoPayState().paperBillStatus) {
                    "confirmation_enrolled_ap_and_pb"
                } else {
                    "autopay_enrollment_confirmation"
                }
            } else {
                "autopay_enrollment_confirmation"
            }
        val sliderOverride = getSliderOverride()
        if (sliderOverride.isEmpty()) {
            return screenName
        }
        return sliderOverride
    }

    /**
     * Shows the date only for an enrolled account with a known due date and the paper bill option
     * previously on.
     */
    fun shouldShowBillingDueDate(): Boolean {
        return isAutoPayEnrolled() && getBillingDueDate().isNotEmpty() && getAutoPayState().paperBillStatus
    }

    /**
     * The source is set at once and the slider type is emitted later on IO. onStart may still
     * overwrite the source from the back stack.
     */
    fun setSliderTypeAndSource(
        sliderType: String,
        source: String
    ) {
        Timber.d("source:$source,chosePayemnt:${this.source}")
        setSource(source)
        viewModelScope.launch(Dispatchers.IO) {
            _sliderTypeFlow.emit(sliderType)
        }
    }

    /**
     * Counts the paid bill first and then asks whether to show the rating. The bill account is
     * refreshed only when a rating was actually shown. The refresh is launched again because it
     * runs from inside the callbacks.
     */
    fun showAppRatingOnBillPaid() {
        CMAAnalytics.logEvent(
            logTag,
            "showAppRatingOnBillPaid"
        )
        getUiScope().launch {
            appRatingUseCase.incrementBillPaidCount()

            appRatingUseCase.checkBillPaidCount { shouldShowRating ->
                if (shouldShowRating) {
                    appRatingUseCase.showRatingIfNeeded { ratingShown ->
                        if (ratingShown) {
                            getUiScope().launch {
                                billPayUseCase.getBillAccount(
                                    AppState.billPayAccountName,
                                    "",
                                    "Rating And Review Dropdown Success Bill Account data refres",
                                    ""
                                )
                            }
                        }
                    }
                }
            }
        }
    }


    /** The thank-you screen's AutoPay prompt in the troubleshoot flow goes straight to the route it carries. */
    fun navigateToRoute(isAutoPayEnabled: Boolean, route: String) {
        // An empty route is ignored. isAutoPayEnabled is only logged.
        CMAAnalytics.logEvent(logTag, "navigateToRoute autoPay=$isAutoPayEnabled")
        if (route.isEmpty()) return
        viewModelScope.launch { _navEvents.send(UiEvent.NavigateTo(route)) }
    }

    /** Opens the payment methods to choose the AutoPay method from. */
    fun navigateToPaymentMethods(navigation: autopay.AutoPayNavigation, isAutoPayEnabled: Boolean) {
        // navigation is only logged. isAutoPayEnabled is passed on as the manage-delete flag that
        // launchChoosePaymentScreen stores and puts in the route.
        CMAAnalytics.logEvent(logTag, "navigateToPaymentMethods $navigation")
        launchChoosePaymentScreen(isAutoPayEnabled)
    }
}
