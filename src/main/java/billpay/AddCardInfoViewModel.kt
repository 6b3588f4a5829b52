/*
 * Runs the bill-pay add-card flow. It creates a payment method through BillPayUseCase, then acts
 * on the entry point that setEntryPoint recorded: it refreshes the bill account, stores the card
 * as the selected method of a payment, hands it back to an AutoPay chooser, or points AutoPay at
 * it. Results reach the UI by several routes: billPayState replays the last add outcome, the
 * buffered channels carry one-shot ApiResult and UiEvent values, and addCardUiState holds the save
 * status for Compose. Routes go out through the callback from setNavigationCallback or through
 * navController, which setNavController must assign before loadSavedCardState or the edit-AutoPay
 * branch reads it.
 */
package billpay

import android.content.Context

import androidx.compose.runtime.MutableState
import com.zentano.cma.feature_billpay.R
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import app.auth.usecase.AppReviewManager
import app.navigation.NavRoute
import app.ui.ApiState
import app.ui.UiEvent
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.model.maui.create_auto_pay.AutoPayRequest
import com.zentano.cma.core.data.local.model.maui.create_auto_pay.CreateAutoPayRequest
import com.zentano.cma.core.data.local.model.maui.create_auto_pay.PaymentMethodForAutoPay
import com.zentano.cma.core.data.local.model.maui.create_payment_method.CreditCardPayMethod
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillAccountX
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillCommunicationPreferenceInfo
import com.zentano.cma.core.data.local.model.maui.getbillpay.DefaultPayMethod
import com.zentano.cma.feature_billpay.data.model.PaymentMethodItemViewData
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.receiveAsFlow

import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.model.maui.autopay.AutoPayX
import com.zentano.cma.core.data.local.model.maui.autopay.UpdateAutoPayRequest
import com.zentano.cma.core.data.local.model.maui.create_payment_method.PayMethodsCardRequest
import com.zentano.cma.core.data.local.model.maui.getbillpay.PayMethod
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_billpay.data.model.AddCardState

import app.ui.ApiResult
import billing.BillPayUseCase
import app.billpay.util.BillPayFormatter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * Hilt builds this model with the use case, the data store, the review manager and the application
 * context, so the held Context is not tied to any one screen.
 */
@HiltViewModel
class AddCardInfoViewModel @Inject constructor(
    private val billPayUseCase: BillPayUseCase,
    @ApplicationContext private val context: Context,
    private val dbDataStore: DbDataStore,
    private val appReviewManager: AppReviewManager
) : ViewModel(), DefaultLifecycleObserver {

    /**
     * Used as the tag of every CMAAnalytics call here, and as the source label of the refresh in
     * refreshBillAccountData.
     */
    private val logTag = "AddCardInfoViewModel"

    /** Result of the last add: the error, or the added card's nickname, icon and last four digits. */
    val billPayState = MutableSharedFlow<AddCardState>(replay = 1)

    /** Add/enrol results for the screen's progress sheet: Cancelled done, Failure failed, Empty retry. */
    internal val dueDateChannel = Channel<ApiResult>(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each event to one collector only. The buffered channel keeps events sent
     * while nobody collects, and a send suspends once the buffer is full.
     */
    val autoPayEventFlow: Flow<ApiResult> = dueDateChannel.receiveAsFlow()

    /** Steps of the card form: Empty when the method was created, TimedOut when kept for this payment only. */
    internal val eventChannel = Channel<ApiResult>(Channel.BUFFERED)
    /**
     * Only addPaymentMethod sends here, once createPaymentMethod succeeds and its status code
     * passes.
     */
    val eventFlow: Flow<ApiResult> = eventChannel.receiveAsFlow()

    /**
     * Only navigateToMakePayment uses this channel. Every other route in this class goes through
     * navigationCallback.
     */
    private val navigationChannel = Channel<UiEvent>(Channel.BUFFERED)
    val navigationFlow: Flow<UiEvent> = navigationChannel.receiveAsFlow()

    /**
     * Read through getAutoPayFlow. Only showAppRatingOnBillPaid sends into it.
     */
    private val autoPayChannel = Channel<UiEvent>(Channel.BUFFERED)

    /**
     * savePaymentPreferences and onPayNowUpdateEvent replace the whole state. addPaymentMethod
     * copies it with isSaveSuccess set, so its other fields are kept.
     */
    private val _addCardUiState = mutableStateOf(ApiState())
    val addCardUiState: State<ApiState> = _addCardUiState

    /**
     * This class sets isAddPaymentFailed only when createPaymentMethod fails. It only ever clears
     * isSaving and processing, and resetState clears all three.
     */
    var isAddPaymentFailed = false
    var isSaving = false
    var processing = false

    /** The screen the add-card flow was opened from ("choose payment from make payment", ...). */
    private var entryPoint = ""
    /**
     * These flags are derived from the source string in setEntryPoint. A value assigned to
     * entryPoint by any other path would leave them stale.
     */
    var isChoosePaymentFromEnrollAutoPay = false
    var isEnrollFromThankYouScreen = false
    var isMakePaymentFlow = false
    /**
     * True from the start of savePaymentPreferences until its coroutine has the createAutoPay
     * result and any refresh has finished.
     */
    private var enrollmentInProgress = false

    /**
     * lateinit: reading it before setNavController throws UninitializedPropertyAccessException.
     */
    lateinit var navController: NavController
    /**
     * Defaults to a no-op, so routes built before setNavigationCallback is called are dropped
     * without any error.
     */
    private var navigationCallback: (String) -> Unit = {}

    /** Nickname of the method being enrolled; amount and due date shown on the AutoPay confirmation. */
    var paymentNickname = ""
    /**
     * Both are filled by navigateToCardInformationScreen from its first and second arguments.
     */
    val amountDueText: MutableState<String> = mutableStateOf("")
    val dueDateText: MutableState<String> = mutableStateOf("")

    /** The bill-pay account the method is added to, and the kind of method ("Card" or "Checking"). */
    val billingAccountNumber: String
        get() = AppState.billPayAccountName
    /**
     * Read once when the model is built. Unlike billingAccountNumber, it does not follow later
     * changes to AppState.billPayAccountName.
     */
    val accountId: MutableState<String> = mutableStateOf(AppState.billPayAccountName)
    /**
     * startPaymentFlow passes accountId.value and accountType.value on to savePaymentPreferences.
     */
    val accountType: MutableState<String> = mutableStateOf("Card")

    /**
     * Written by setErrorMessage and by handleErrorResponse.
     */
    private val errorMessage = mutableStateOf("")
    /**
     * Filled by loadSavedCardState and cleared by clearFields.
     */
    val savedCardNickname: MutableState<String> = mutableStateOf("")
    val savedAutoPayFailed: MutableState<Boolean> = mutableStateOf(false)

    fun getEntryPoint(): String = entryPoint

    fun getFlowSource(): String = entryPoint

    /**
     * Each flag compares against exact strings. For example, "choose payment from make payment
     * failure" sets isMakePaymentFlow and clears the other two flags. "choose payment from enroll
     * auto pay" sets none of them, which is why addPaymentMethod tests that string directly.
     */
    fun setEntryPoint(source: String) {
        entryPoint = source
        isChoosePaymentFromEnrollAutoPay = source == "choose payment from auto pay mop switch"
        isEnrollFromThankYouScreen = source == "choose payment from enroll auto pay from thank you screen"
        isMakePaymentFlow = source == "choose payment from make payment" || source == "choose payment from make payment failure"
    }

    @JvmName("assignNavController")
    fun setNavController(controller: NavController) {
        navController = controller
    }

    fun setNavigationCallback(callback: (String) -> Unit) {
        navigationCallback = callback
    }

    fun setErrorMessage(message: String) {
        errorMessage.value = message
    }

    /**
     * Clears only the save status and the three flags. The entry point, the texts and the
     * nicknames are kept.
     */
    fun resetState() {
        _addCardUiState.value = ApiState()
        isAddPaymentFailed = false
        isSaving = false
        processing = false
    }

    /**
     * Resets the nickname and the values loadSavedCardState read, so a later visit starts without
     * them.
     */
    fun clearFields() {
        paymentNickname = ""
        savedCardNickname.value = ""
        savedAutoPayFailed.value = false
    }

    /**
     * The error shown under a nickname field, or "" when the nickname can be used: a nickname
     * already given to a saved payment method of the bill account is taken.
     */
    fun validateNickName(nickName: String): String {
        // Called from a click: the stored account is read off the main thread, which Room requires.
        val accounts = kotlinx.coroutines.runBlocking(Dispatchers.IO) { dbDataStore.getBillAccountsList() }
        // Only the first stored account is checked, and a null anywhere on the path gives an empty
        // list, so nothing counts as taken. Names are compared after
        // BillPayFormatter.getNameAfterSlash, ignoring case: if that yields "Visa" for a saved
        // method, typing "visa" is taken.
        val taken = accounts.firstOrNull()?.billAccount?.billAccount?.paymethods.orEmpty()
            .any { BillPayFormatter.getNameAfterSlash(it?.name.orEmpty()).equals(nickName, ignoreCase = true) }
        // An empty nickname always returns "", even if an empty name is taken.
        return if (nickName.isNotEmpty() && taken) context.getString(R.string.edit_card_nickname_exists) else ""
    }

    /** Opens the card form from the add-card landing screen. */
    fun navigateToCardInformationScreen(title: String, flag: Boolean, first: String, second: String) {
        amountDueText.value = first
        dueDateText.value = second
        // The route is route/title/flag/entry point, with "choose payment from make payment" as
        // the default. For example, title "Add card", flag true and no entry point give ".../Add
        // card/true/choose payment from make payment".
        navigationCallback(NavRoute.CreditCardInfoLandingScreenToAddCardInfoScreen.route + "/" + title + "/" + flag + "/" + entryPoint.ifEmpty { "choose payment from make payment" })
    }

    /**
     * The list item for a card from the request: saved to the account or, when notSaved, kept for
     * this payment only.
     */
    fun buildPaymentMethodItem(request: PayMethodsCardRequest?, payMethodName: String, notSaved: Boolean): PaymentMethodItemViewData {
        // A null request gives an item whose card fields are null, with an empty nickname and
        // nameOnCard "". Only the seven card fields listed below are copied.
        val card = request?.creditCardPayMethod
        val nickname = request?.paymentNickname.orEmpty()
        // displayName falls back to the name after the slash of payMethodName when there is no
        // nickname. The last four digits come from takeLast(4) of the masked number, so "XXXX1234"
        // gives "1234" and a shorter string is kept whole.
        return PaymentMethodItemViewData(
            creditCardPayMethod = CreditCardPayMethod(
                maskedCreditCardNumber = card?.maskedCreditCardNumber,
                methodType = card?.methodType,
                cardType = card?.cardType,
                nameOnCard = card?.nameOnCard.orEmpty(),
                zip = card?.zip,
                addressLine1 = card?.addressLine1,
                expiryDate = card?.expiryDate
            ),
            payMethodName = payMethodName,
            displayName = nickname.ifEmpty { BillPayFormatter.getNameAfterSlashOrEmpty(payMethodName) },
            icon = BillPayFormatter.getCardIconRes(card?.cardType ?: ""),
            formattedLastFourDigits = card?.maskedCreditCardNumber.orEmpty().takeLast(4),
            displayExpiryDateOrBankName = BillPayFormatter.formatExpiryLabel(card?.expiryDate),
            isPayMethodNotSavedToAccount = notSaved,
            nickName = nickname
        )
    }

    /** The full name ("account/paymethods/nick") of the method with this nickname on the bill account. */
    fun resolvePayMethodName(billAccount: BillAccountX?, nickName: String): String =
        billAccount?.paymethods?.firstOrNull { BillPayFormatter.getNameAfterSlash(it?.name.orEmpty()) == nickName }?.name
            ?: (AppState.billPayAccountName + "/paymethods/" + nickName)

    /** Stores the card as the method of the payment being made and goes back to make the payment. */
    suspend fun navigateToMakePayment(item: PaymentMethodItemViewData) {
        // The selected card is written before the navigation event is queued. With entry point
        // "choose payment from make payment", the route ends "/true/false/choose payment from make
        // payment".
        saveSelectedPaymentMethod(item)
        navigationChannel.send(UiEvent.NavigateTo(NavRoute.CardInfoToMakePaymentScreen.route + "/true/false/" + entryPoint))
    }

    /** Stores the method as the selected card of the stored bill payment details. */
    suspend fun saveSelectedPaymentMethod(item: PaymentMethodItemViewData) {
        val name = dbDataStore.getBillPaymentDetailName()
        // Without a stored bill payment detail name, nothing is saved and no error is reported.
        if (name.isEmpty()) return
        dbDataStore.updateSelectedCard(
            DefaultPayMethod(
                payMethodName = item.payMethodName,
                cardNameText = item.displayName,
                cardIcon = item.icon,
                cardExpireDate = item.creditCardPayMethod?.expiryDate,
                isCardExpired = item.isCardExpired,
                isPayMethodBankETF = item.bankEftPayMethod != null,
                isPayMethodNotSavedToAccount = item.isPayMethodNotSavedToAccount,
                nickName = item.nickName
            ),
            name
        )
    }

    /** The method was saved but AutoPay could not be pointed at it: the next screen says so. */
    suspend fun onUpdateAutoPayFailed(nickName: String) {
        ShowSaveResultCoroutine(this, nickName).run()
    }

    /** Publishes message as the add-card error ("" clears it). */
    suspend fun handleErrorResponse(message: String) {
        errorMessage.value = message
        // isError is true only for a non-empty message. Because of replay = 1, a screen that
        // collects later still gets this last state.
        billPayState.emit(AddCardState(ErrorMessage = message, isError = message.isNotEmpty()))
    }

    /** The add-card progress sheet was swiped away after a failure: clear the saving state. */
    fun onPayNowUpdateEvent(event: ApiResult) {
        CMAAnalytics.logEvent(logTag, "onPayNowUpdateEvent $event")
        // Only Empty changes the state. Every other result is only logged.
        if (event is ApiResult.Empty) {
            _addCardUiState.value = ApiState(isSaveFailed = true, isPostSave = true)
        }
    }

    fun enableRefreshBillingSection() {
        CMAAnalytics.logEvent(logTag, "enableRefreshBillingSection")
        // Apart from logging, this only sets AppState.isChatWindowOpen to false.
        AppState.isChatWindowOpen = false
    }

    /** Reads what the previous screen left: whether the method was saved but AutoPay failed, and its nickname. */
    fun loadSavedCardState() {
        // Nothing is read when there is no previous entry. A missing key gives false or "".
        val handle = navController.previousBackStackEntry?.savedStateHandle ?: return
        savedAutoPayFailed.value = handle.get<Boolean>("add card or checking account saved but autopay failed") ?: false
        savedCardNickname.value = handle.get<String>("add card or checking account saved nickname").orEmpty()
    }

    /**
     * Enrols the bill account in AutoPay with the chosen method and goes on to the AutoPay
     * confirmation; a failure goes to the save-error screen.
     */
    fun startPaymentFlow(
        preferenceInfo: BillCommunicationPreferenceInfo,
        accountName: String,
        amount: String,
        dueDate: String,
        displayName: String,
        icon: Int,
        nickName: String,
        expiryOrType: String,
        isEnrolling: Boolean
    ) {
        // displayName is passed as the nickName, so it forms the AutoPay method name. A non-empty
        // dueDate becomes isAutoPay.
        savePaymentPreferences(preferenceInfo, accountName, accountId.value, accountType.value, displayName, icon,
            amount, expiryOrType, isEnrolling, dueDate.isNotEmpty()) { saved ->
            val route = if (saved) {
                // Empty segments are filled so the path keeps its shape. For example, amount
                // "45.00", dueDate "", displayName and nickName "Visa", icon 7, no email, type
                // "Card" and enrolling give ".../45.00/-/Visa/7/-/Card/true/true".
                NavRoute.AutoPayBillingScreenToCompleteScreen.route + "/" + amount.ifEmpty { "0" } + "/" +
                    dueDate.ifEmpty { "-" } + "/" + displayName + "/" + icon + "/" + preferenceInfo.email.orEmpty().ifEmpty { "-" } +
                    "/" + expiryOrType.ifEmpty { "-" } + "/" + isEnrolling + "/" + (nickName == displayName)
            } else {
                // Every failure takes the same fixed suffix, whatever the error was.
                NavRoute.AddCardToErrorOnSaveMopScreen.route + "/11"
            }
            navigationCallback(route)
        }
    }

    /**
     * Points the account's AutoPay at the method with this nickname (creating the enrolment), then
     * refreshes the bill account; onResult gets whether it worked.
     */
    fun savePaymentPreferences(
        preferenceInfo: BillCommunicationPreferenceInfo,
        accountName: String,
        accountId: String,
        accountType: String,
        nickName: String,
        icon: Int,
        billingAccountNumber: String,
        type: String,
        isEnrolling: Boolean,
        isAutoPay: Boolean,
        onResult: (Boolean) -> Unit = {}
    ) {
        CMAAnalytics.logEvent(logTag, "savePaymentPreferences $type enrolling=$isEnrolling autoPay=$isAutoPay")
        enrollmentInProgress = true
        // Loading is set before the launch, so the screen sees it at once. viewModelScope runs the
        // block on the main dispatcher.
        _addCardUiState.value = ApiState(isLoading = true)
        viewModelScope.launch {
            // With an empty accountName, accountId is used. For account "A" and nickname "Visa",
            // the method becomes "A/paymethods/Visa".
            val account = accountName.ifEmpty { accountId }
            val result = billPayUseCase.createAutoPay(
                CreateAutoPayRequest(
                    parent = account,
                    autoPay = AutoPayRequest(PaymentMethodForAutoPay(name = "$account/paymethods/$nickName"))
                ),
                context.getString(2131953052)
            )
            val saved = result is Resource.Success
            if (saved) {
                // The refresh result is ignored. The save still counts as done, but the success
                // state appears only after the refresh returns.
                billPayUseCase.getBillAccount(account, "AUTOPAY", "Enroll AutoPay success Bill Account data refresh", "")
            }
            enrollmentInProgress = false
            _addCardUiState.value = ApiState(isSaveSuccess = saved, isSaveFailed = !saved, isPostSave = true)
            // onResult runs after the UI state and the progress flag have been updated.
            onResult(saved)
        }
    }

    /**
     * True when the first stored account has an AutoPay entry. No stored account gives false.
     */
    fun isAutoPayEnabled(): Boolean = dbDataStore.getBillAccountsList().firstOrNull()?.billAccount?.billAccount?.autoPay != null

    fun isEnrollmentInProgress(): Boolean = enrollmentInProgress

    fun getAutoPayFlow(): Flow<UiEvent> = autoPayChannel.receiveAsFlow()

    /** After a bill is paid, asks for an app review when the rating condition holds. */
    suspend fun showAppRatingOnBillPaid() {
        // The condition's current value is read once. When it is false, nothing is sent.
        if (appReviewManager.getRatingCondition().value) {
            autoPayChannel.send(UiEvent.Logout)
        }
    }

    /** Reloads the bill account so AutoPay and the amounts due follow the payment. */
    suspend fun refreshBillAccountData() {
        // Without a bill account name, no refresh happens.
        val account = billPayUseCase.getBillAccountName() ?: return
        billPayUseCase.getBillAccount(account, logTag, "Thank you screen Bill Account data refresh", "")
    }

    companion object {
        /**
         * Both helpers only forward to the instance; setupAutoPay just stores the selected method.
         */
        fun buildPaymentMethodItemStatic(
            viewModel: AddCardInfoViewModel,
            request: PayMethodsCardRequest?,
            nickName: String,
            notSaved: Boolean
        ): PaymentMethodItemViewData = viewModel.buildPaymentMethodItem(request, nickName, notSaved)

        /** In the make-payment flow the new card becomes the method of the payment. */
        suspend fun setupAutoPay(viewModel: AddCardInfoViewModel, item: PaymentMethodItemViewData) {
            viewModel.saveSelectedPaymentMethod(item)
        }
    }

    /**
     * Creates the payment method, then branches in a fixed order. A failed call or a status code
     * other than "00000" stops with an error. Otherwise eventFlow gets Empty and the enrol-AutoPay
     * entry points finish early. The other paths refresh the account, apply the make-payment,
     * delete-replace or edit-AutoPay handling, and point AutoPay at the method only for manage
     * payment method. Most outcomes end with Cancelled or Failure on dueDateChannel.
     */
    fun addPaymentMethod(
        request: PayMethodsCardRequest,
        bankAccountSelectedType: String,
        reQuestNickName: String,
        isBankAccount: Boolean,
        cardNumberLastFour: String,
        onPaymentMethodAdded: (Boolean) -> Unit,
        isManagePaymentMethod: Boolean
    ) {
        viewModelScope.launch {
            val result = billPayUseCase.createPaymentMethod(
                request, bankAccountSelectedType, reQuestNickName, isBankAccount, context.getString(2131953052)
            )

            if (result !is Resource.Success) {
                CMAAnalytics.logEvent(logTag, "createPaymentMethod - Failed")
                // For the message "unauthorized_access", only the error state is emitted; no
                // Failure goes to the progress sheet.
                isAddPaymentFailed = true
                isSaving = false
                billPayState.emit(
                    AddCardState(
                        ErrorMessage = result.message,
                        isError = true
                    )
                )
                if (result.message != "unauthorized_access") {
                    dueDateChannel.send(ApiResult.Failure)
                }
                CMAAnalytics.logError(logTag, "ErrorMessage = ${result.message}")
                return@launch
            }

            CMAAnalytics.logEvent(logTag, "Success addPaymentMethod")
            isSaving = false

            val statusCode = result.data?.responseInfo?.statusCode
            // A null status code also fails this check. isAddPaymentFailed keeps its earlier value
            // on this path.
            if (statusCode != "00000") {
                CMAAnalytics.logError(logTag, "ErrorMessage -->Error")
                CMAAnalytics.logEvent(logTag, "createPaymentMethod - status code Error")

                billPayState.emit(
                    AddCardState(
                        ErrorMessage = result.message,
                        isError = true
                    )
                )
                if (result.message != "unauthorized_access") {
                    dueDateChannel.send(ApiResult.Failure)
                }
                return@launch
            }

            CMAAnalytics.logEvent(logTag, "Success addPaymentMethod statusCode-$statusCode")
            // This Empty event is sent only after the status code check above has passed.
            eventChannel.send(ApiResult.Empty)

            // The enrol-AutoPay entry points report the nickname, icon and last four digits, then
            // stop without the general refresh below.
            if (getEntryPoint() == "choose payment from enroll auto pay" || isChoosePaymentFromEnrollAutoPay || isEnrollFromThankYouScreen) {
                CMAAnalytics.logEvent(logTag, "Success addPaymentMethod choosePaymentFromScreen-${getEntryPoint()}")
                billPayState.emit(
                    AddCardState(
                        nickname = reQuestNickName,
                        cardNumber = BillPayFormatter.getCardIconRes(request.creditCardPayMethod?.cardType ?: ""),
                        bankLastFourDigits = cardNumberLastFour
                    )
                )
                // The switch flow hands control back through the callback at once. It gets no
                // account refresh, no dueDateChannel event and no change to addCardUiState.
                if (isChoosePaymentFromEnrollAutoPay) {
                    onPaymentMethodAdded.invoke(true)
                    return@launch
                }
                // The refresh result is not checked; success is reported either way.
                billPayUseCase.getBillAccount(
                    AppState.billPayAccountName,
                    "billing_adding_mop_failed",
                    "Enroll Autopay Add new payment method success Bill Account data refresh",
                    context.getString(2131951936)
                )
                _addCardUiState.value = addCardUiState.value.copy(isSaveSuccess = true)
                dueDateChannel.send(ApiResult.Cancelled)
                return@launch
            }

            CMAAnalytics.logEvent(logTag, "Success addPaymentMethod getBillAccount")
            val billAccountData = billPayUseCase.getBillAccount(
                AppState.billPayAccountName,
                "billing_adding_mop_failed",
                "Choose payment screen Add new payment method success Bill Account data refresh",
                context.getString(2131953052)
            )

            // The method already exists at this point. choosePaymentUpdateFailure marks that only
            // the refresh failed.
            if (billAccountData !is Resource.Success) {
                CMAAnalytics.logEvent(logTag, "Success addPaymentMethod getBillAccount Failed")
                billPayState.emit(
                    AddCardState(
                        ErrorMessage = billAccountData.message,
                        isError = true,
                        choosePaymentUpdateFailure = true
                    )
                )
                if (billAccountData.message != "unauthorized_access") {
                    CMAAnalytics.logEvent(logTag, "Success addPaymentMethod getBillAccount Failed OnSaveFailure")
                    dueDateChannel.send(ApiResult.Failure)
                }
                return@launch
            }

            CMAAnalytics.logEvent(logTag, "Success addPaymentMethod getBillAccount Success")
            if (isMakePaymentFlow) {
                CMAAnalytics.logEvent(logTag, "Success addPaymentMethod getBillAccount Success isMakePaymentFlow-${isMakePaymentFlow}")

                val billAccount = billAccountData.data?.billAccount
                // The name is resolved against the refreshed account, so a method with a matching
                // nickname uses its stored name. After navigating, control falls through to the
                // Cancelled event below.
                val selectedItem = buildPaymentMethodItem(
                    request,
                    resolvePayMethodName(billAccount, request.paymentNickname ?: ""),
                    false
                )
                navigateToMakePayment(selectedItem)
            } else if (getEntryPoint() == "manage_delete_mop_edit_auto_pay_no_mop_add_new_mop") {
                val billAccount = billAccountData.data?.billAccount
                val selectedItem = buildPaymentMethodItem(
                    request,
                    resolvePayMethodName(billAccount, request.paymentNickname ?: ""),
                    false
                )
                saveSelectedPaymentMethod(selectedItem)
            }
            // From Edit AutoPay's chooser the card form hands the card back as the chosen AutoPay method, as the
            // chooser does with a saved one (Edit AutoPay's Save then points AutoPay at it).
            if (getEntryPoint() == "choose payment from edit auto pay") {
                // The item is written to the current entry's savedStateHandle, unlike
                // loadSavedCardState, which reads the previous entry.
                navController.currentBackStackEntry?.savedStateHandle?.set("selected payment method",
                    buildPaymentMethodItem(request, resolvePayMethodName(billAccountData.data?.billAccount, request.paymentNickname ?: ""), false))
            }

            // AutoPay is updated only when isManagePaymentMethod is true and the entry point is
            // also "manage_payment_method". For example, a true flag with entry "choose payment
            // from make payment" still ends here with Cancelled.
            if (!isManagePaymentMethod || getEntryPoint() != "manage_payment_method") {
                _addCardUiState.value = addCardUiState.value.copy(isSaveSuccess = true)
                dueDateChannel.send(ApiResult.Cancelled)
                return@launch
            }

            // Manage payment method: point autopay at the newly added method
            val payMethodName = result.data?.payMethod?.name
                ?: (AppState.billPayAccountName + "/paymethods/" + reQuestNickName)
            // The name comes from the create response, or else is built, for example
            // "A/paymethods/Visa". updateMask limits the change to payMethod.name.
            val updateResult = billPayUseCase.updateAutoPay(
                UpdateAutoPayRequest(
                    autoPay = AutoPayX(
                        payMethod = PayMethod(name = payMethodName)
                    ),
                    updateMask = "payMethod.name"
                ),
                context.getString(2131953052)
            )

            if (updateResult !is Resource.Success) {
                CMAAnalytics.logEvent(logTag, "Success addPaymentMethod Update autopay Failed")
                billPayState.emit(
                    AddCardState(
                        ErrorMessage = updateResult.message,
                        isError = true,
                        choosePaymentUpdateFailure = false
                    )
                )
                if (updateResult.message != "unauthorized_access") {
                    // The launch does not wait, so the Failure event below may be sent before
                    // onUpdateAutoPayFailed finishes.
                    viewModelScope.launch(Dispatchers.Main) {
                        onUpdateAutoPayFailed(reQuestNickName)
                    }
                    CMAAnalytics.logEvent(logTag, "Success addPaymentMethod update autopay Failed OnSaveFailure")
                    dueDateChannel.send(ApiResult.Failure)
                }
                return@launch
            }

            // The refresh result is ignored before reporting success.
            billPayUseCase.getBillAccount(
                AppState.billPayAccountName,
                "EDIT AUTOPAY",
                "Update Autopay success Bill Account data refresh",
                ""
            )
            _addCardUiState.value = addCardUiState.value.copy(isSaveSuccess = true)
            dueDateChannel.send(ApiResult.Cancelled)
        }
    }

    fun resetPaymentState() {
        // A coroutine is needed because the emit suspends. The empty message clears the replayed
        // error for later collectors.
        viewModelScope.launch {
            handleErrorResponse("")
        }
    }
}
