/*
 * Drives the screen that adds a checking account as a bill-pay payment method: Compose state holds
 * the form fields and error flags, and submitCheckingAccount checks the routing and account
 * numbers, creates the bank pay method, refreshes the bill account and may point AutoPay at the
 * new method. Each save outcome goes out as an ApiResult on a channel, and bottomSheetEvents hands
 * each one to handleEvent. handleEvent picks a route from the source string and sends it as a
 * UiEvent, which navigationEvents exposes. onResume runs once startObserving has registered the
 * observer, and it reloads the AutoPay and billing-preference flags that isFromEnrollAutoPay
 * reads. navController must be set before any path that touches the back stack.
 */
package billpay

import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import app.navigation.NavRoute
import app.restart.TroubleShootSharedViewModel
import app.ui.ApiResult
import app.ui.ApiState
import app.ui.UiEvent
import app.billpay.util.BillPayFormatter
import billing.BillPayUseCase
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.model.maui.autopay.AutoPayX
import com.zentano.cma.core.data.local.model.maui.autopay.BankEftPayMethod
import com.zentano.cma.core.data.local.model.maui.autopay.UpdateAutoPayRequest
import com.zentano.cma.core.data.local.model.maui.create_auto_pay.ValidateAccountNumRequest
import com.zentano.cma.core.data.local.model.maui.create_auto_pay.ValidateRoutingNumRequest
import com.zentano.cma.core.data.local.model.maui.create_payment_method.BankPayMethodDetails
import com.zentano.cma.core.data.local.model.maui.create_payment_method.BankPayMethodRequest
import com.zentano.cma.core.data.local.model.maui.getbillpay.BankDetails
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillAccountX
import com.zentano.cma.core.data.local.model.maui.getbillpay.DefaultPayMethod
import com.zentano.cma.core.data.local.model.maui.getbillpay.MyBillData
import com.zentano.cma.core.data.local.model.maui.getbillpay.PayMethod
import com.zentano.cma.core.presentation.BaseViewModel
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ErrorHandler
import com.zentano.cma.core.util.Resource
import com.zentano.cma.core.util.StringResourcesProvider
import com.zentano.cma.feature_billpay.R
import com.zentano.cma.feature_billpay.data.model.PaymentMethodItemViewData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Hilt builds this view model with the use case, string provider and local data store.
 */
@HiltViewModel
class AddCheckingAccountViewModel @Inject constructor(
    val billPayUseCase: BillPayUseCase,
    private val stringResourcesProvider: StringResourcesProvider,
    private val dbDataStore: DbDataStore
) : BaseViewModel() {

    /**
     * Any read before setNavController assigns it throws UninitializedPropertyAccessException.
     * isInBackStack and the savedStateHandle writers depend on it.
     */
    lateinit var navController: NavController

    var fromAutoPay = false

    /**
     * The form fields are plain Compose states that the screen writes and the save request reads
     * directly.
     */
    var accountHolderState = mutableStateOf("")

    var nickNameState = mutableStateOf("")

    var accountNumberState = mutableStateOf("")

    var routingNumberState = mutableStateOf("")

    /**
     * Switches the displayed name between the built nickname and the slash-stripped nickname. It
     * also sets isMethodSelected, its inverse isPayMethodNotSavedToAccount, and the flag in the
     * enter-payment route.
     */
    var checkingSelectedState = mutableStateOf(false)

    /**
     * Matches one or more digits and nothing else, so an empty string does not match.
     */
    val routingRegex = "^\\d+$".toRegex()

    /**
     * A default Channel() has no buffer, so send suspends until a collector takes the event.
     * Through receiveAsFlow, each event reaches only one collector.
     */
    private val eventChannel = Channel<UiEvent>()
    val eventFlow = eventChannel.receiveAsFlow()

    /**
     * This is a Compose State, not a Flow, and its value is written from IO coroutines by copying
     * the current ApiState.
     */
    private val _uiStateFlow = mutableStateOf(ApiState())
    val uiStateFlow: State<ApiState> = _uiStateFlow

    /**
     * Carries Cancelled on success and Empty on failure. Nothing is handled until
     * bottomSheetEvents is collected.
     */
    private val _navigationFlow = Channel<ApiResult>()
    val navigationFlow = _navigationFlow.receiveAsFlow()

    private val TAG = "AddCheckingAccountViewModel"

    /**
     * Filled by onRoutingNumberChanged. On a failed or empty lookup it is reset to a default
     * BankDetails.
     */
    var bankDetailsState = mutableStateOf(BankDetails())

    /**
     * Holds the full pay method name that findPayMethodName returns, and becomes payMethodName of
     * the built item.
     */
    var selectedBankName = ""

    /**
     * Stays empty until a bill account refresh or startTroubleShoot sets it. While it is empty,
     * launchSelectedPayMethod writes nothing.
     */
    private var billAccountName : String = ""

    /**
     * Holds "api_get_bill_account_down" or "api_payment_down" and is set just before Empty is
     * sent. The Empty branch of handleEvent reads it to choose the error screen.
     */
    private var errorState = mutableStateOf("")

    /**
     * The names do not match what they flag: accountErrorState marks an invalid routing number,
     * routingErrorState marks an account that already exists, and accountNumberErrorState marks an
     * invalid account number.
     */
    var showErrorState by mutableStateOf(false)
    var accountErrorState by mutableStateOf(false)
    var routingErrorState by mutableStateOf(false)
    var accountNumberErrorState by mutableStateOf(false)

    /**
     * Only the first stored bill payment details entry is kept. handleEvent reads its dueType and
     * enteredAmount.
     */
    var myBillDataState by mutableStateOf(MyBillData())

    /**
     * True when the first stored bill account has any AutoPay object, whether or not that object
     * has a method.
     */
    var autoPayEnabledState by mutableStateOf(false)

    /**
     * True only when paperBillIndicator is null and mailNotifyIndicator is exactly true.
     */
    private var defaultSelectedState by mutableStateOf(false)

    /**
     * Always equal to source after updateSource. isFromEnrollAutoPay switches on this value, not
     * on source.
     */
    var payMethodNameState by mutableStateOf("")

    /**
     * The amount and payment date become path segments of the AutoPay complete-screen route, so a
     * "/" inside either would add extra segments.
     */
    var amountState = mutableStateOf("")
    var paymentDateState = mutableStateOf("")

    var emailState by mutableStateOf("")

    // ---- Form state as the add-checking-account screen reads it ----

    /** The screen was opened from an AutoPay flow (the save box is hidden, the method is for AutoPay). */
    @set:JvmName("updateAutoPay")
    var isAutoPay by mutableStateOf(false)
        /**
         * The annotation above renames the setter on the JVM, so that its setAutoPay(Boolean)
         * signature does not clash with the public setAutoPay function.
         */
        private set

    /** The route asked for the account to be made the default method. */
    var isDefault = false
        private set

    /** The AutoPay of the bill account already has a payment method. */
    private var autoPayHasMethodState by mutableStateOf(false)

    /** The source string the screen was opened with; handleEvent picks the next screen by it. */
    private var source = ""
    /**
     * Remembers the justSave flag of the last submit so that TryAgain can repeat it.
     */
    private var lastJustSave = false

    /**
     * These are read-only aliases of the error flags, using the mapping noted on those fields.
     */
    val isRoutingNumberInvalid: Boolean get() = accountErrorState
    val isAccountNumberInvalid: Boolean get() = accountNumberErrorState
    val isDuplicateAccount: Boolean get() = routingErrorState
    val isAutoPayEnrolled: Boolean get() = autoPayEnabledState
    val hasAutoPayPaymentMethod: Boolean get() = autoPayHasMethodState

    /** Editing the AutoPay method: the button reads "Update". */
    val isUpdateFlow: Boolean
        get() = source == "choose payment from edit auto pay" || source == "manage_delete_mop_edit_auto_pay_no_mop_add_new_mop"

    /** Routes the screen opens: the next screen after a save or a failure. */
    val navigationEvents: Flow<String> = eventFlow.filterIsInstance<UiEvent.NavigateTo>().map { it.route }

    /** The progress sheet: each save result (Cancelled or Empty) is handled by source, then the sheet closes. */
    val bottomSheetEvents: Flow<Boolean> = navigationFlow.map { result ->
        handleEvent(result, source)
        // Every result becomes false after handleEvent has been started, which tells the screen to
        // close the sheet.
        false
    }

    fun setAutoPay(value: Boolean) {
        isAutoPay = value
    }

    fun setIsDefault(value: Boolean) {
        isDefault = value
    }

    fun setRoutingNumberInvalid(value: Boolean) {
        accountErrorState = value
    }

    fun setAccountNumberInvalid(value: Boolean) {
        accountNumberErrorState = value
    }

    fun setDuplicateAccount(value: Boolean) {
        routingErrorState = value
    }

    /**
     * Keeping source and payMethodNameState equal lets handleEvent and isFromEnrollAutoPay agree
     * on the entry point.
     */
    fun updateSource(value: String) {
        source = value
        payMethodNameState = value
    }

    /**
     * The lateinit property already has a JVM setter called setNavController, so this function is
     * given another JVM name to avoid a clash.
     */
    @JvmName("assignNavController")
    fun setNavController(controller: NavController) {
        navController = controller
    }

    /**
     * Registering the observer makes onResume run, which loads the local flags that later route
     * decisions need.
     */
    fun startObserving(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(this)
    }

    fun stopObserving(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
    }

    /** Try again on the failed save sends the same request again. */
    fun onEvent(event: BillPayEvent, source: String) {
        // TryAgain passes viewOnly = true, so the routing and account checks are skipped and only
        // the create request is repeated. The isOnlyEnrollAutoPay callback falls back to its no-op
        // default.
        if (event is BillPayEvent.TryAgain) {
            updateSource(source)
            submitCheckingAccount(lastJustSave, true)
        }
    }

    /** Reloads the bill account so the saved methods show the new account. */
    fun refreshPaymentMethods(accountId: String, accountType: String, billingAccountNumber: String) {
        CMAAnalytics.logEvent(TAG, "refreshPaymentMethods $accountType")
        // Fire-and-forget: the returned resource is ignored. An empty accountId falls back to
        // billingAccountNumber.
        viewModelScope.launch(Dispatchers.IO) {
            billPayUseCase.getBillAccount(
                accountId.ifEmpty { billingAccountNumber },
                "billing_adding_mop_failed",
                "Add checking account success Bill Account data refresh",
                ""
            )
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Clears any loading flag left from before the screen was paused, then reloads both local
        // snapshots.
        _uiStateFlow.value = _uiStateFlow.value.copy(isLoading = false)
        loadBillAccountFromDb()
        loadBillPayDetails()
    }

    private suspend fun validateAchAccount(request: Any): Boolean {
        // Runs on IO inside viewModelScope and awaits the result, so the caller suspends until the
        // check finishes. The error flags are set from that IO coroutine.
        return viewModelScope.async(Dispatchers.IO) {
            val resource = billPayUseCase.validateAch(request, "Routing number or account number validation failed.")

            // On success, the flags left by an earlier failure are not cleared here.
            if (resource is Resource.Success) return@async true

            Timber.tag("validateACH").d("resource.errorType  : %s", resource.errorType)
            when (resource.errorType) {
                // Sets accountErrorState, which is the routing-number error, and leaves the other
                // flags untouched.
                ErrorHandler.ErrorType.INVALID_ROUTING_NUMBER -> {
                    accountErrorState = true
                    false
                }
                ErrorHandler.ErrorType.INVALID_ACCOUNT_NUMBER -> {
                    accountNumberErrorState = true
                    false
                }
                ErrorHandler.ErrorType.ACCOUNT_EXISTS -> {
                    accountNumberErrorState = false
                    accountErrorState = false
                    routingErrorState = true
                    false
                }
                else -> {
                    accountErrorState = false
                    accountNumberErrorState = false
                    routingErrorState = false
                    true
                }
            }
        }.await()
    }

    suspend fun validateCheckingAccountInputs(): Boolean {
        val account = accountNumberState.value
        val routing = routingNumberState.value
        // The combined account and routing request is used only when both fields are filled.
        // Otherwise ValidateRoutingNumRequest is built with the routing field value, and the
        // account value is not sent.
        val request =   if (account.isNotEmpty() && routing.isNotEmpty()) {
            ValidateAccountNumRequest(AppState.billPayAccountName, routing, account)
        } else {
            ValidateRoutingNumRequest(AppState.billPayAccountName, routing)
        }
        return validateAchAccount(request)
    }

    private fun loadBillPayDetails() {
        viewModelScope.launch(Dispatchers.IO) {
            // Takes only the first emission of the stored list. An empty list leaves
            // myBillDataState unchanged.
            dbDataStore.getAllBillPaymentDetails().first()
                .takeIf { list -> list.isNotEmpty() }
                ?.let { myBillDataState = it[0] }
        }
    }

    /**
     * Example: bank name "Riverside Bank" (14 chars) is cut to "Riversid". Routing "123456789"
     * gives "6789", so the result is "Riversid-6789". Names of 7 chars or fewer are kept whole.
     */
    private fun buildNickName(bankName: String): String {
        val truncated = if (bankName.length > 7) truncateBankName(bankName) else bankName
        // Needs at least 4 routing characters; a shorter value makes substring throw
        // StringIndexOutOfBoundsException. updateNickName checks this first.
        val lastFourDigit = routingNumberState.value.substring(routingNumberState.value.length - 4, routingNumberState.value.length)
        return "$truncated-$lastFourDigit"
    }

    /**
     * Compares the nickname against the getNameAfterSlash part of each name, in this order: the
     * default method, then the AutoPay method, then the first matching saved method. It returns
     * the full name, or "" when none match or the account is null.
     */
    private fun findPayMethodName(billAccount: BillAccountX?): String {
        billAccount ?: return ""
        var selectedPayMethodName: String? = null
        val filteredPaymethods = billAccount.paymethods
            ?.filter {
                val nameOnly = BillPayFormatter.getNameAfterSlash(it?.name ?: "")
                nameOnly == nickNameState.value
            }
        when {
            BillPayFormatter.getNameAfterSlash(billAccount.defaultPayMethod?.name.orEmpty()) == nickNameState.value -> {
                selectedPayMethodName = billAccount.defaultPayMethod?.name.orEmpty()
            }
            BillPayFormatter.getNameAfterSlash(billAccount.autoPay?.payMethod?.name.orEmpty()) == nickNameState.value -> {
                selectedPayMethodName = billAccount.autoPay?.payMethod?.name.orEmpty()
            }
            !filteredPaymethods.isNullOrEmpty() -> {
                selectedPayMethodName = filteredPaymethods.firstOrNull()?.name
            }
        }
        return selectedPayMethodName.orEmpty()
    }

    /**
     * Builds the in-memory item for the new account. The masked account field carries the raw
     * account number typed into the form.
     */
    private fun buildPaymentMethodItem(): PaymentMethodItemViewData {
        return PaymentMethodItemViewData(
            creditCardPayMethod = null,
            bankEftPayMethod = BankEftPayMethod(
                nameOnAccount = accountHolderState.value,
                maskedBankAccountNumber = accountNumberState.value,
                routingNumber = routingNumberState.value
            ),
            payMethodName = selectedBankName,
            displayName = if (checkingSelectedState.value) {
                // An empty nickname is replaced by a built one, which needs the routing number to
                // have at least 4 characters.
                nickNameState.value.ifEmpty { buildNickName(bankDetailsState.value.bankName) }
            } else {
                BillPayFormatter.getNameAfterSlashOrEmpty(nickNameState.value)
            },
            icon = R.drawable.ic_bank_linear_two_tone_256,
            displayExpiryDateOrBankName = "Checking",
            isCardExpired = false,
            isMethodSelected = checkingSelectedState.value,
            isPayMethodNotSavedToAccount = !checkingSelectedState.value,
            nickName = nickNameState.value
        )
    }

    /**
     * Turns the item into a DefaultPayMethod with card type "Checking" and stores it as the
     * selected card under billAccountName.
     */
    private fun launchSelectedPayMethod(payMethodItem: PaymentMethodItemViewData) {
        baseScope.launch {
            val defaultPayMethod = DefaultPayMethod(
                payMethodItem.payMethodName,
                payMethodItem.displayName,
                payMethodItem.icon,
                isCardExpired = payMethodItem.isCardExpired,
                cardType = "Checking",
                isPayMethodBankETF = payMethodItem.bankEftPayMethod != null,
                isPayMethodNotSavedToAccount = payMethodItem.isPayMethodNotSavedToAccount,
                nickName = payMethodItem.nickName,
                routingNumber = routingNumberState.value,
                maskedBankAccountNumber = accountNumberState.value
            )
            if(billAccountName.isNotEmpty()) {
                dbDataStore.updateSelectedCard(defaultPayMethod, billAccountName)
            }
        }
    }

    /**
     * Returns the first 8 characters. Inputs shorter than 8 throw, and buildNickName only calls
     * this for names longer than 7.
     */
    fun truncateBankName(routingName: String): String {
        return routingName.substring(0, 8)
    }

    fun isInBackStack(): Boolean {
        return try {
            // getBackStackEntry throws IllegalArgumentException when the route is absent. The
            // catch turns that into false.
            val backStackEntry = navController.getBackStackEntry(
                NavRoute.DeletePaymentMethodScreenToAutoPayScreen.route
            )
            Timber.d("in_back_stack :" + backStackEntry.destination.route)
            true
        } catch (e: IllegalArgumentException) {
            Timber.d("in_back_stack no_entry")
            false
        }
    }

    /**
     * Depends on loadBillAccountFromDb having run. Example: source "choose payment from enroll
     * auto pay", no AutoPay and defaultSelectedState true gives true. Any source not listed gives
     * false.
     */
    fun isFromEnrollAutoPay(): Boolean {
       return when (payMethodNameState) {
            "choose payment from enroll auto pay from thank you screen" -> !autoPayEnabledState && defaultSelectedState
            "choose payment from auto pay mop switch" -> true
            "choose payment from enroll auto pay" -> !autoPayEnabledState && defaultSelectedState
            else -> false
        }
    }

    /**
     * Leaves the bank image, nickname and a flag on the previous screen's savedStateHandle. It
     * does nothing when there is no previous entry.
     */
    private fun saveSelectedPaymentState() {
        navController.previousBackStackEntry?.savedStateHandle?.set(
            key = "selected payment bank name",
            value = bankDetailsState.value.bankImage
        )
        navController.previousBackStackEntry?.savedStateHandle?.set(
            key = "selected payment nick name",
            value = nickNameState.value
        )
        navController.previousBackStackEntry?.savedStateHandle?.set(
            key = "selected payment bank account screen",
            value = true
        )
    }

    /**
     * Lets the previous screen know that the method was saved but the AutoPay update failed, and
     * which nickname was saved.
     */
    private fun saveNicknameAfterAutoPayFailure() {
        navController.previousBackStackEntry?.savedStateHandle?.set(
            key = "add card or checking account saved but autopay failed",
            value = true
        )
        navController.previousBackStackEntry?.savedStateHandle?.set(
            key = "add card or checking account saved nickname",
            value = nickNameState.value
        )

    }

    fun loadBillAccountFromDb() {
        CMAAnalytics.logEvent(TAG, "getBillAccountFromDB")
        viewModelScope.launch(Dispatchers.IO) {
            // Only the first bill account in the list is used. An empty list leaves all three
            // flags at their earlier values.
            dbDataStore.getBillAccountsList().takeIf { it.isNotEmpty() }?.let {
                val billData = it[0].billAccount
                autoPayEnabledState = billData?.billAccount?.autoPay != null
                autoPayHasMethodState = billData?.billAccount?.autoPay?.payMethod?.name != null
                val isDefaultSelected = billData?.billAccount?.billCommunicationPreferences?.paperBillIndicator == null
                            && billData?.billAccount?.billCommunicationPreferences?.mailNotifyIndicator == true
                defaultSelectedState = isDefaultSelected
            }
        }
    }

    /**
     * Returns null when there is no stored account or the first account has null paymethods.
     * submitCheckingAccount passes that null test to createBankPayMethod as noPaymethods.
     */
    private suspend fun getFirstBillAccountPaymethods(): List<PayMethod?>? {
        return billPayUseCase.getBillAccountFromDb()
            .first()
            ?.firstOrNull()
            ?.billAccount
            ?.billAccount
            ?.paymethods
    }

    /**
     * Flow: set loading, optionally check the routing and account numbers, create the bank pay
     * method, then either hand off to the enroll callback, refresh the bill account and update
     * AutoPay, or report success directly. Every outcome that sends a result goes through
     * _navigationFlow to handleEvent.
     */
    fun submitCheckingAccount(
        justSave: Boolean,
        viewOnly: Boolean,
        isOnlyEnrollAutoPay: (Boolean) -> Unit = {}
    ) {
        lastJustSave = justSave
        viewModelScope.launch(Dispatchers.IO) {
            _uiStateFlow.value = _uiStateFlow.value.copy(isLoading = true)
            // viewOnly true skips the remote check entirely, which is the TryAgain path.
            if (!viewOnly) {
                val isValid = validateCheckingAccountInputs()
                Timber.tag("ValidateACH").d("Final ACH Validation: %s", isValid)
                if (!isValid) {
                    _uiStateFlow.value = _uiStateFlow.value.copy(isLoading = false)
                    return@launch
                }
            }
            // A null account name stops the save silently: loading is cleared and no result is
            // sent, so no navigation follows.
            val accountName = billPayUseCase.getBillAccountName() ?: run {
                _uiStateFlow.value = _uiStateFlow.value.copy(isLoading = false)
                return@launch
            }
            val nickName = nickNameState.value
            val bankPayMethodRequest = BankPayMethodRequest(
                BankPayMethodDetails(
                    accountHolderState.value,
                    accountNumberState.value,
                    "BANK_ACCOUNT_TYPE_CHECKING",
                    routingNumberState.value
                ),
                nickName
            )

            // noPaymethods is derived from the local copy of the first bill account, not from the
            // server.
            val noPaymethods = getFirstBillAccountPaymethods() == null
            val genericErrorMsg = stringResourcesProvider.getString(R.string.default_error_msg)
            val response =
                billPayUseCase.createBankPayMethod(accountName, noPaymethods, bankPayMethodRequest, genericErrorMsg)
            val securityResponse = response.data?.responseInfo?.statusCode
            when (response) {
                is Resource.Success -> {
                    // A Success whose responseInfo statusCode is anything other than "00000" is
                    // handled like a failed call.
                    if (securityResponse != "00000") {
                        // With the message "unauthorized_access", nothing is sent on the channel;
                        // the error is only logged. The other failure branches below follow the
                        // same rule.
                        if (response.message != "unauthorized_access") {
                            errorState.value = "api_payment_down"
                            _navigationFlow.send(ApiResult.Empty)
                        }
                        CMAAnalytics.logError(TAG, "ErrorMessage = ${response.message}")
                    } else {
                        // In the enroll flow, the caller's callback takes over and the bill
                        // account refresh and AutoPay update are skipped.
                        if (isFromEnrollAutoPay()) {
                            isOnlyEnrollAutoPay(true)
                            return@launch
                        }
                        val billAccountResource =
                            billPayUseCase.getBillAccount(
                                AppState.billPayAccountName,
                                "billing_adding_mop_failed",
                                "Choose payment screen Add new payment method ach success Bill Account data refresh",
                                stringResourcesProvider.getString(R.string.default_payment_provider_name)
                            )
                        when (billAccountResource) {
                            is Resource.Success -> {
                                val billAccount = billAccountResource.data?.billAccount
                                // Both values are taken from the refreshed account before AutoPay
                                // is updated. billAccountName also enables later writes in
                                // launchSelectedPayMethod.
                                selectedBankName = findPayMethodName(billAccount)
                                billAccountName = billAccount?.name.orEmpty()
                                if(justSave || isFromEnrollAutoPay()) {
                                    // Example: accountName "A1" and nickname "Riversid-6789" give
                                    // "A1/paymethods/Riversid-6789". The full pay method name is
                                    // built from the form nickname, not read back from the server.
                                    updateAutoPayMethod(accountName + "/paymethods/" + nickNameState.value)

                                } else {
                                    _uiStateFlow.value = _uiStateFlow.value.copy(isSaveSuccess = true)
                                    _navigationFlow.send(ApiResult.Cancelled)
                                }
                            }
                            else -> {
                                if (billAccountResource.message != "unauthorized_access") {
                                    errorState.value = "api_get_bill_account_down"
                                    _navigationFlow.send(ApiResult.Empty)
                                }
                                CMAAnalytics.logError(TAG, "ErrorMessage = ${billAccountResource.message}")
                            }
                        }
                    }
                }
                else -> {
                    if (response.message != "unauthorized_access") {
                        errorState.value = "api_payment_down"
                        _navigationFlow.send(ApiResult.Empty)
                    }
                    CMAAnalytics.logError(TAG, "ErrorMessage = ${response.message}")
                }
            }
        }
    }

    /**
     * The request names only payMethod.name in its second argument, alongside an AutoPayX that
     * carries just the new method name.
     */
    fun updateAutoPayMethod(payMethodName: String) {
        CMAAnalytics.logEvent(TAG, "updateAutoPay")
        viewModelScope.launch(Dispatchers.IO) {
            val request = UpdateAutoPayRequest(
                AutoPayX(
                    payMethod = PayMethod(name = payMethodName)
                ),
                "payMethod.name"
            )
            val defaultErrorMsg = stringResourcesProvider.getString(R.string.default_error_msg)
            val responseFlow = billPayUseCase.updateAutoPay(request, defaultErrorMsg)
            when (responseFlow) {
                is Resource.Success -> {
                    CMAAnalytics.logEvent(TAG, "Success --> updateAutoPay")
                    // The bill account refresh result is ignored, and success is reported whether
                    // or not it succeeded.
                    billPayUseCase.getBillAccount(
                        AppState.billPayAccountName,
                        "EDIT AUTOPAY",
                        "Update Autopay success Bill Account data refresh",
                        ""
                    )

                    _uiStateFlow.value = _uiStateFlow.value.copy(isSaveSuccess = true)
                    _navigationFlow.send(ApiResult.Cancelled)
                }

                else -> {
                    if (responseFlow.message != "unauthorized_access") {
                        // savedStateHandle writes run on Main through a separate launch. They are
                        // not awaited before Empty is sent.
                        viewModelScope.launch(Dispatchers.Main) {
                            saveNicknameAfterAutoPayFailure()
                        }
                        errorState.value = "api_payment_down"
                        _navigationFlow.send(ApiResult.Empty)
                    }
                    CMAAnalytics.logError(TAG, "ErrorMessage = ${responseFlow.message}")
                }
            }
        }
    }

    /**
     * Skips any server call: it stores the built item in the shared view model and the local data
     * store, then reports success, so handleEvent routes by source as after a real save.
     */
    fun startTroubleShoot(troubleShootSharedViewModel: TroubleShootSharedViewModel) {
        _uiStateFlow.value = _uiStateFlow.value.copy(isLoading = true)
        viewModelScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.IO) {
                // billAccountName must be read first, because launchSelectedPayMethod writes
                // nothing while it is empty.
                billAccountName = dbDataStore.getBillPaymentDetailName()
                val payMethodItem = buildPaymentMethodItem()
                troubleShootSharedViewModel.savePayMethodLocal(payMethodItem)
                launchSelectedPayMethod(payMethodItem)
                _uiStateFlow.value = _uiStateFlow.value.copy(isSaveSuccess = true)
                _navigationFlow.send(ApiResult.Cancelled)
            }
        }
    }

    /**
     * Stores the AutoPay details that the isFromEnrollAutoPay branch of handleEvent puts into the
     * complete-screen route, then reports success.
     */
    fun onAutoPayUpdateSuccess(amount: String, date: String, email: String) {
        CMAAnalytics.logEvent(TAG, "Success --> updateAutoPay")
        amountState.value = amount
        paymentDateState.value = date
        emailState = email
        viewModelScope.launch(Dispatchers.IO) {
            _uiStateFlow.value = _uiStateFlow.value.copy(isSaveSuccess = true)
            _navigationFlow.send(ApiResult.Cancelled)
        }
    }

    /**
     * Looks up a single routing number and keeps only the first BankDetails returned.
     */
    fun onRoutingNumberChanged(routingNumber: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val defaultErrorMsg = stringResourcesProvider.getString(R.string.default_error_msg)
            when (val responseFlow = billPayUseCase.getBankDetails(
                arrayListOf(routingNumber), defaultErrorMsg)) {
                is Resource.Success -> {
                    Timber.d("bank name " + responseFlow.data?.get(0)?.bankName)
                    Timber.d("bank image " + responseFlow.data?.get(0)?.bankImage)
                    bankDetailsState.value = responseFlow.data?.get(0) ?: BankDetails()
                    // Each lookup rebuilds the nickname once the routing number has 4 or more
                    // characters, replacing whatever nickname the field held before.
                    updateNickName(bankDetailsState.value.bankName)
                }
                else -> {
                    bankDetailsState.value = BankDetails()
                    updateNickName(bankDetailsState.value.bankName)
                }

            }
        }
    }

    private fun updateNickName(bankName: String) {
        if (routingNumberState.value.length >= 4) {
            nickNameState.value = buildNickName(bankName)
        }
    }

    /**
     * The source parameter hides the field of the same name, and bottomSheetEvents passes the
     * field. isFromEnrollAutoPay is still checked through payMethodNameState.
     */
    fun handleEvent(event: ApiResult, source: String = "") {
        CMAAnalytics.logEvent(TAG, "onEventAutoPay")
        when (event) {
            is ApiResult.Cancelled -> {
                baseScope.launch {
                    CMAAnalytics.logEvent(TAG, "SuccessComplete")
                    // An empty source skips navigation, but the success flags are still set.
                    if (source.isNotEmpty()) {
                        when {
                            // This check comes first, so an enroll source that qualifies never
                            // reaches the enroll-notification branch below.
                            isFromEnrollAutoPay() -> {
                                CMAAnalytics.logEvent(TAG, "navigateToAutoPayBillingCompleteScreen")
                                // Example: amount "25.00", date "05-01", nickname "Riversid-6789"
                                // and email "e@x" form nine "/"-joined segments after the base
                                // route. A "/" inside any value would shift the segments.
                                val route = NavRoute.AutoPayBillingScreenToCompleteScreen.route + "/" + amountState.value + "/" +
                                        paymentDateState.value + "/" + nickNameState.value + "/" + R.drawable.ic_bank_linear_two_tone_256 +
                                        "/" + emailState + "/" + "Checking" + "/" + autoPayEnabledState + "/" + defaultSelectedState
                                eventChannel.send(UiEvent.NavigateTo(route))
                            }
                            source == "manage_payment_method" -> {
                                // Goes back to Edit AutoPay only when the delete-method-to-AutoPay
                                // route is on the back stack; otherwise it pops back to the manage
                                // screen.
                                if(isInBackStack()) {
                                    viewModelScope.launch(Dispatchers.Main) {
                                        saveSelectedPaymentState()
                                    }
                                    eventChannel.send(UiEvent.NavigateTo(NavRoute.AddCheckingAccountScreenToEditAutoPayScreen.route))
                                } else {
                                    val manageScreenRoute = NavRoute.PopToManagePaymentMethodScreen
                                    eventChannel.send(UiEvent.NavigateTo(manageScreenRoute.route))
                                }
                            }
                            // From Edit AutoPay's chooser the account goes back to Edit AutoPay as its chosen method
                            // (which its Save sends), the way a card added there does.
                            source == "choose payment from edit auto pay" -> {
                                // Puts the built item on this screen's own savedStateHandle under
                                // "selected payment method" before navigating.
                                navController.currentBackStackEntry?.savedStateHandle?.set("selected payment method", buildPaymentMethodItem())
                                eventChannel.send(UiEvent.NavigateTo(NavRoute.AddCreditDebitCardScreenToEditAutoPayScreen.route))
                            }
                            source == "choose payment from edit auto pay"
                                    || source == "manage_delete_mop_edit_auto_pay_no_mop_add_new_mop" -> {
                                saveSelectedPaymentState()
                                eventChannel.send(UiEvent.NavigateTo(NavRoute.AddCheckingAccountScreenToEditAutoPayScreen.route))
                            }
                            source == "choose payment from make payment" -> {
                                val payMethodItemViewData = buildPaymentMethodItem()
                                launchSelectedPayMethod(payMethodItemViewData)
                                // Goes to entering an amount only when nothing is due and no
                                // amount has been entered yet; every other case goes to the
                                // make-a-payment route.
                                if (myBillDataState.dueType == "NO_PAYMENT_DUE" &&  myBillDataState.enteredAmount == 0.0) {
                                    val route = NavRoute.AddCheckingAccountScreenToEnterPaymentScreen.route + "/" +
                                            checkingSelectedState.value
                                    eventChannel.send(UiEvent.NavigateTo(route))
                                } else {
                                    val route = NavRoute.AddCheckingAccountScreenToMakeAPaymentScreen.route +
                                            "/true" + "/" + "false" + "/" + source
                                    eventChannel.send(UiEvent.NavigateTo(route))
                                }
                            }
                            source == "choose payment from enroll auto pay" ||
                                    source == "choose payment from enroll auto pay from thank you screen" -> {
                                val route = NavRoute.AddCheckingAccountScreenToAutoPayBillingNotification.route +
                                        "/" + nickNameState.value + "/" + "auto pay billing notification from ach"
                                eventChannel.send(UiEvent.NavigateTo(route))
                            }
                            source == "choose payment from make payment failure" -> {
                                val payMethodItemViewData = buildPaymentMethodItem()
                                // Stores the new method as the selected card before returning to
                                // the payment screen.
                                launchSelectedPayMethod(payMethodItemViewData)
                                val route = NavRoute.AddCheckingAccountScreenToMakeAPaymentScreen.route +
                                        "/true" + "/" + "false" + "/" + source
                                eventChannel.send(UiEvent.NavigateTo(route))
                            }
                            else -> {
                                // Every other non-empty source goes to the make-a-payment route
                                // with the source as its last segment.
                                val route = NavRoute.AddCheckingAccountScreenToMakeAPaymentScreen.route +
                                        "/true" + "/" + "false" + "/" + source
                                eventChannel.send(UiEvent.NavigateTo(route))
                            }
                        }
                    }

                    _uiStateFlow.value = _uiStateFlow.value.copy(isSaveSuccess = true, isPostSave = true)
                }
            }

            is ApiResult.Empty -> {
                baseScope.launch {
                    CMAAnalytics.logEvent(TAG, "OnSaveFailure")
                    // Any other errorState value, including an empty one, shows no error screen,
                    // but the failure flags are still set.
                    when (errorState.value) {
                        "api_get_bill_account_down" -> {
                            eventChannel.send(UiEvent.NavigateTo(NavRoute.MyBillToBillingSystemUnavailableScreen.route))
                        }
                        "api_payment_down" -> {
                            // The "/11" segment is passed unchanged to the error-on-save route.
                            eventChannel.send(UiEvent.NavigateTo(NavRoute.AddCardToErrorOnSaveMopScreen.route + "/11"))
                        }
                    }
                    _uiStateFlow.value = _uiStateFlow.value.copy(isSaveFailed = true, isPostSave = true)
                }
            }
            else -> {}
        }
    }
}
