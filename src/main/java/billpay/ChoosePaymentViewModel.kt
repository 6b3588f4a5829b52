/*
 * Backs the screen where a user picks how to pay a bill. It reads the stored bill account, orders
 * its payment methods according to the screen's source string, and merges in methods added only
 * for this payment. It then marks the selected row and exposes that list along with flags for the
 * Compose UI. Taps are routed by the same source string: a result is written into the previous
 * back-stack entry and the screen pops, or a UiEvent is sent through a channel the screen
 * collects. The navigator, navigation callback, shared view model, local methods and source string
 * must be supplied before the lifecycle reads finish, because the loaders read them when the data
 * arrives.
 */
package billpay

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import androidx.navigation.NavController
import app.navigation.NavRoute
import app.restart.TroubleShootSharedViewModel
import app.billpay.util.BillPayFormatter
import app.logging.Logger
import app.ui.UiEvent
import androidx.activity.OnBackPressedDispatcher
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import billing.BillPayLocalSource
import billing.BillPayUseCase
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillAccountActivityDataHolder
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillAccountDataHolder
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillAccountX
import com.zentano.cma.core.data.local.model.maui.getbillpay.DefaultPayMethod
import com.zentano.cma.core.data.local.model.maui.getbillpay.MyBillData
import com.zentano.cma.core.data.local.model.maui.getbillpay.PayMethod
import com.zentano.cma.core.presentation.BaseViewModel
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Constants
import com.zentano.cma.feature_billpay.data.model.PaymentMethodItemViewData
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Injected through Hilt. The BillPayLocalSource parameter is used only for its fetch callback,
 * which sets the discount flag behind the footer note.
 */
@HiltViewModel
class ChoosePaymentViewModel @Inject constructor(
    private val preferenceStorage: PreferenceStorage,
    private val billPayUseCase: BillPayUseCase,
    private val dbDataStore: DbDataStore,
    private val billingDiscountUseCase: BillPayLocalSource,
) :
    BaseViewModel() {

    /**
     * Most methods check isInitialized before use. updatePaymentMethod and
     * launchCardExpirationScreen read it directly, so calling them before setNavController throws
     * UninitializedPropertyAccessException.
     */
    lateinit var navController: NavController
    private val logTag = "ChoosePaymentViewModel"

    /**
     * A Channel built with no capacity is a rendezvous channel, so each send suspends until the
     * screen collects it. receiveAsFlow hands each event to exactly one collector.
     */
    private val eventChannel = Channel<UiEvent>()
    private val eventFlow = eventChannel.receiveAsFlow()

    /**
     * Holds the first bill payment details row loaded in onStart. Its name is the key
     * saveSelectedCard stores the chosen card under.
     */
    private val billDataState = mutableStateOf(MyBillData())

    /**
     * Set to true whenever the stored bill account has an autoPay block; nothing here reads card
     * expiry into it. It therefore feeds both isCardExpiredOrAutoPay and isEditAutoPayAllowed.
     */
    private var cardExpiredState = mutableStateOf(false)
    /**
     * Stays false until collectBillAccount sees a matching communication-preferences combination.
     * Other combinations leave the previous value in place.
     */
    private var editAutoPayFlow = mutableStateOf(false)
    /**
     * Stays false until the discount source's fetch callback runs, which happens asynchronously
     * after onStart.
     */
    private var defaultMopFlag = false

    /**
     * Exposed as MutableState through getPaymentFailureState so the screen can set it. It is one
     * of the three triggers for removing the failed method from the list.
     */
    private val paymentFailureState = mutableStateOf(false)

    /**
     * Set only by checkExpInterrupt from the previous back-stack entry.
     */
    private var isExpInterrupt = false

    /**
     * Set only by updateEditAutoPayFlag. It is the third trigger for removing the failed method.
     */
    private var isEditAutoPayFromManage = false

    /**
     * Set by the selection pass, by an expiry-updated method handed back through saved state, or
     * by a tap in setPaymentType.
     */
    var selectedPaymentMethod: PaymentMethodItemViewData? = null

    /**
     * Used to pop the screen after a result is written. If it is null, the result is still stored
     * but nothing navigates back.
     */
    private var navigationCallback: OnBackPressedDispatcher? = null

    val billData: MyBillData
        get() = billDataState.value

    /**
     * Working list rebuilt on each bill account response. After setPaymentMethods it is the same
     * object as _paymentMethods.value, and the selection pass relies on that when it indexes both
     * lists with one counter.
     */
    private var selectableMethods = mutableListOf<PaymentMethodItemViewData>()


    /**
     * Starts out sharing selectableMethods' first list. handleBillAccountResponse assigns
     * selectableMethods a new list, so the two coincide again only once setPaymentMethods runs.
     */
    private val _paymentMethods: MutableState<MutableList<PaymentMethodItemViewData>> =
        mutableStateOf(selectableMethods)

    /**
     * The source string drives list ordering, click routing and every layout flag. A value that no
     * when branch matches makes taps do nothing.
     */
    private var _choosePaymentSource: MutableState<String> = mutableStateOf("")
    /**
     * Formatted amount from the latest activity emission. A missing amount is shown as the
     * formatted value of 0.0.
     */
    private val _amountDue: MutableState<String> = mutableStateOf("")
    private val _nextPaymentDate: MutableState<String> = mutableStateOf("")
    /**
     * Passed to the formatter on the next rebuild and updated by taps in the AutoPay enroll
     * branches.
     */
    private val _selectedPayMethodName: MutableState<String> = mutableStateOf("")
    /**
     * Methods added only for this payment, supplied by setTroubleShootData. They must be set
     * before the bill account response arrives to be merged into that build.
     */
    internal var paymentMethodList: List<PaymentMethodItemViewData> = listOf()

    /**
     * Both indexes use -1 for no row. The selection pass does not reset _selectedIndex, so when no
     * row is marked the previous value stays.
     */
    private val _selectedIndex: MutableState<Int> = mutableStateOf(-1)
    private val _savedIndex: MutableState<Int> = mutableStateOf(-1)
    private var _selectionCounter = mutableStateOf(0)

    // Stores the index handed back by the picker as the saved index
    private val failedPayMethodCallback: (Int) -> Unit = { setSavedIndex(it) }

    /**
     * Raw methods in display order for the formatter. It is cleared at the start of each response
     * so rebuilds do not accumulate entries.
     */
    private var payMethodsToSave = mutableListOf<PayMethod?>()

    /**
     * Name of the row to mark as selected. An empty value keeps whatever selection flags the
     * formatter set, and Constants.NO_PAY_METHOD marks only the first row.
     */
    internal var selectedDisplayName = ""

    private var launchScreenName = ""
    /**
     * Filled asynchronously from preferences in onStart, or through the setter. It is read when
     * the bill account response is handled.
     */
    private var failedMopDisplayName = ""

    /**
     * Also runs through failedPayMethodCallback and at the end of the selection pass.
     */
    fun setSavedIndex(value: Int) {
        _savedIndex.value = value
    }

    /**
     * Each start logs, asks for the discount flag, copies the all-set key forward, and loads bill
     * details and the failed method name. It then restarts the bill account collector. Steps that
     * touch navController are skipped if it is not yet set.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        CMAAnalytics.logEvent(logTag, "onStart")

        getLaunchScreenNameLog()

        // The flag is read inside the callback, so it reflects the source only after the fetch
        // completes.
        billingDiscountUseCase.fetch { defaultMopFlag = billingDiscountUseCase.isEnabled() }

        updateAutoPayAllSetNavLog()

        fetchBillPaymentDetailsFromDb()

        setFailedPayMethod()

        // Cancels any earlier collector first, so repeated starts keep just one running.
        getBillAccountFromDB()
    }

    /**
     * Starts a one-shot read of the bill account that builds the list, and a continuing collection
     * of account activity for amount and date.
     */
    override fun onCreate(owner: LifecycleOwner) {
        CMAAnalytics.logEvent(logTag, "onCreate")
        fetchBillAccount()
        fetchBillAccountActivityFromDb()
    }

    private fun fetchBillAccount() {
        CMAAnalytics.logEvent(logTag, "getBillAccount")
        scope().launch {
            // Takes only the first emission, so later database changes do not rebuild the list.
            val data = billPayUseCase.getBillAccountFromDb().first()
            // The response mutates Compose state and lists, so it is handled on the main
            // dispatcher. An empty result leaves the list untouched.
            withContext(Dispatchers.Main) {
                if (data.isNotEmpty()) {
                    handleBillAccountResponse(data.first().billAccount?.billAccount)
                }
            }
        }
    }

    /**
     * Turns the account into the ordered list. It reads the default method, the AutoPay method and
     * the saved bank and card methods, orders them by source, and formats them. It then merges the
     * local methods, appends the add-card row, removes the failed method in failure flows, and
     * runs the selection pass.
     */
    private fun handleBillAccountResponse(data: BillAccountX?) {
        data?.let {
            CMAAnalytics.logEvent(
                logTag,
                "response-->handleResponse isPaymentFailureFlow - ${paymentFailureState.value} isFromExpInterrupt - $isExpInterrupt"
            )

            payMethodsToSave.clear()

            var defaultMop: PaymentMethodItemViewData? = null
            var defaultAutopayMop: PaymentMethodItemViewData? = null
            var bankMops: List<PayMethod?> = listOf()
            var creditCardMops: List<PayMethod?> = listOf()
            var bankMopsNoFilter: List<PaymentMethodItemViewData> = listOf()
            var creditCardMopsNoFilter: List<PaymentMethodItemViewData> = listOf()

            // A default with neither a bank nor a card part yields null, so it is treated as
            // absent and replaced by the fallback below.
            data.defaultPayMethod?.let { defaultPayMethod ->
                CMAAnalytics.logEvent(logTag, "handleResponse defaultPayMethod")

                defaultMop = if (defaultPayMethod.bankEftPayMethod != null || defaultPayMethod.creditCardPayMethod != null
                ) {
                    PaymentMethodItemViewData(
                        creditCardPayMethod = defaultPayMethod.creditCardPayMethod,
                        bankEftPayMethod = defaultPayMethod.bankEftPayMethod,
                        payMethodName = defaultPayMethod.name
                    )
                } else {
                    null
                }
            }

            // Built like the default, from the AutoPay block's payMethod. A block without a bank
            // or card part leaves this null.
            data.autoPay?.let {
                CMAAnalytics.logEvent(logTag, "handleResponse defaultAutoPayMethod")
                defaultAutopayMop = if (it.payMethod?.bankEftPayMethod != null || it.payMethod?.creditCardPayMethod != null) {
                    PaymentMethodItemViewData(
                        creditCardPayMethod = it.payMethod.creditCardPayMethod,
                        bankEftPayMethod = it.payMethod.bankEftPayMethod,
                        payMethodName = it.payMethod.name
                    )
                } else {
                    null
                }
            }

            // Entries without a name are dropped, and bank and card entries are kept in separate
            // lists so each group can be placed as a block.
            data.paymethods?.let { payMethods: List<PayMethod?> ->
                CMAAnalytics.logEvent(logTag, "handleResponse paymethods")

                bankMops = payMethods.filter {
                    it?.bankEftPayMethod != null && it.name != null
                }

                creditCardMops = payMethods.filter {
                    it?.creditCardPayMethod != null && it.name != null
                }
            }


            // In the thank-you-screen enroll flow the default leads the list. For default "B",
            // AutoPay "A", banks [C] and cards [D], the order is B, A, C, D.
            if (_choosePaymentSource.value == "choose payment from enroll auto pay from thank you screen") {
                // When both names are non-empty and equal, the AutoPay version replaces the
                // default and is added once, so the method is not listed twice.
                if (defaultMop?.payMethodName.isNullOrEmpty().not()
                    && defaultAutopayMop?.payMethodName.isNullOrEmpty().not()
                    && defaultMop?.payMethodName.equals(defaultAutopayMop?.payMethodName)
                ) {
                    defaultMop = PaymentMethodItemViewData(
                        bankEftPayMethod = defaultAutopayMop?.bankEftPayMethod,
                        creditCardPayMethod = defaultAutopayMop?.creditCardPayMethod,
                        payMethodName = defaultAutopayMop?.payMethodName
                    )

                    payMethodsToSave.add(
                        PayMethod(
                            bankEftPayMethod = defaultAutopayMop?.bankEftPayMethod,
                            creditCardPayMethod = defaultAutopayMop?.creditCardPayMethod,
                            name = defaultAutopayMop?.payMethodName
                        )
                    )
                } else {
                    // Default first, then AutoPay, each only when its name is non-empty.
                    if (defaultMop?.payMethodName?.isNotEmpty() == true) {
                        payMethodsToSave.add(
                            PayMethod(
                                bankEftPayMethod = defaultMop?.bankEftPayMethod,
                                creditCardPayMethod = defaultMop?.creditCardPayMethod,
                                name = defaultMop?.payMethodName
                            )
                        )
                    }

                    if (defaultAutopayMop?.payMethodName.isNullOrEmpty().not()) {
                        payMethodsToSave.add(
                            PayMethod(
                                bankEftPayMethod = defaultAutopayMop?.bankEftPayMethod,
                                creditCardPayMethod = defaultAutopayMop?.creditCardPayMethod,
                                name = defaultAutopayMop?.payMethodName
                            )
                        )
                    }
                }

                payMethodsToSave.addAll(bankMops)

                payMethodsToSave.addAll(creditCardMops)
            } else {
                // In every other source, AutoPay leads, then banks, then the default, then cards.
                // For AutoPay "A", default "B", banks [C] and cards [D], the order is A, C, B, D.
                if (defaultAutopayMop?.payMethodName.isNullOrEmpty().not()) {
                    payMethodsToSave.add(
                        PayMethod(
                            bankEftPayMethod = defaultAutopayMop?.bankEftPayMethod,
                            creditCardPayMethod = defaultAutopayMop?.creditCardPayMethod,
                            name = defaultAutopayMop?.payMethodName
                        )
                    )
                }

                payMethodsToSave.addAll(bankMops)

                // Skipped when the default has the AutoPay method's name, so that method appears
                // once, at the top.
                if (defaultMop?.payMethodName?.isNotEmpty() == true &&
                    defaultMop?.payMethodName != defaultAutopayMop?.payMethodName
                ) {
                    payMethodsToSave.add(
                        PayMethod(
                            bankEftPayMethod = defaultMop?.bankEftPayMethod,
                            creditCardPayMethod = defaultMop?.creditCardPayMethod,
                            name = defaultMop?.payMethodName
                        )
                    )
                }

                payMethodsToSave.addAll(creditCardMops)
            }

            // Without a usable default, the first ordered method becomes the default. If nothing
            // was ordered, this is an item whose parts are all null.
            if (defaultMop == null) {
                val firstPayMethod = payMethodsToSave.firstOrNull()
                defaultMop = PaymentMethodItemViewData(
                    bankEftPayMethod = firstPayMethod?.bankEftPayMethod,
                    creditCardPayMethod = firstPayMethod?.creditCardPayMethod,
                    payMethodName = firstPayMethod?.name
                )
            }

            selectableMethods.clear()
            bankMopsNoFilter = mutableListOf()

            // The formatter receives the ordering plus the source and the last tapped name. Its
            // result must be mutable, because local methods may be added to it below.
            val intermediateFetch = BillPayFormatter.buildPaymentMethodItems(
                payMethodsToSave,
                defaultMop,
                defaultAutopayMop,
                _choosePaymentSource.value,
                _selectedPayMethodName.value
            )

            // Only named local entries count here. Both filters run on the local list even when it
            // is empty.
            val alreadyAddedBank: List<PaymentMethodItemViewData>? =
                paymentMethodList.filter {
                    it.bankEftPayMethod != null
                            && it.payMethodName != null
                }

            val alreadyAddedCard: List<PaymentMethodItemViewData>? =
                paymentMethodList.filter {
                    it.creditCardPayMethod != null
                            && it.payMethodName != null
                }

            // When a named local bank exists, the list is grouped as formatted banks, local banks,
            // formatted cards, then local cards. Local entries that are unnamed or of neither type
            // are left out in this case.
            if (paymentMethodList.size > 0 && alreadyAddedBank?.isNotEmpty() == true) {
                creditCardMopsNoFilter = intermediateFetch.filter {
                    it.creditCardPayMethod != null
                            && it.payMethodName != null
                }

                bankMopsNoFilter = intermediateFetch.filter {
                    it.bankEftPayMethod != null
                            && it.payMethodName != null
                }

                selectableMethods = bankMopsNoFilter.toMutableList()

                alreadyAddedBank?.let { selectableMethods.addAll(it) }

                selectableMethods.addAll(creditCardMopsNoFilter)

                selectableMethods.addAll(alreadyAddedCard!!)
            } else {
                // Same list object, so adding the local methods to intermediateFetch also appends
                // them to selectableMethods after the formatted rows.
                selectableMethods = intermediateFetch
                intermediateFetch.addAll(paymentMethodList)
            }

        }

        // Runs outside the let, so the add-card row is appended even when data was null, onto
        // whatever selectableMethods already holds.
        selectableMethods.add(
            PaymentMethodItemViewData(itemType = "type_add_credit_debit_card")
        )

        // Publishes the list by reference, which makes selectableMethods and getPaymentMethods the
        // same object from here on.
        setPaymentMethods(selectableMethods)

        // In the payment-failure, expiry-interrupt and manage-edit flows, the failed method is
        // removed and the selection moves away from it.
        if (paymentFailureState.value || isExpInterrupt || isEditAutoPayFromManage) {
            val deletePayMethod =
                getPaymentMethods().filter { it.displayName == failedMopDisplayName }
            try {
                if (deletePayMethod.isNotEmpty()) {
                    // The first row is selected unless it is the failed one. For the list [X
                    // failed, Y, add-card], Y is selected and X is removed.
                    selectedDisplayName = getPaymentMethods().first().displayName

                    if (deletePayMethod.first().displayName == getPaymentMethods().first().displayName && getPaymentMethods().size >= 2) {
                        selectedDisplayName = getPaymentMethods()[1].displayName
                    }
                    getPaymentMethods().remove(deletePayMethod.first())
                }
            } catch (e: IndexOutOfBoundsException) {
                // An index error is only printed, so the selection pass below still runs on the
                // list as it stands.
                println("IndexOutOfBoundsException: ${e.stackTrace}")
            }
            Logger.tag("OTP")
                .log("isPaymentErrorFlow = %s", selectedDisplayName)
            getSelectedIndexPaymentLog()
            Logger.tag("OTP")
                .log("isPaymentErrorFlow getSelectedIndexPayment called...")
        } else {
            Logger.tag("OTP")
                .log("else getSelectedIndexPayment called...")
            getSelectedIndexPaymentLog()
        }
    }

    /**
     * Stores the list itself, not a copy, so later edits to either reference change both.
     */
    private fun setPaymentMethods(methods: MutableList<PaymentMethodItemViewData>) {
        _paymentMethods.value = methods
    }

    /**
     * Unlike the bill account read, this collection keeps running, so each activity change updates
     * the amount and date.
     */
    private fun fetchBillAccountActivityFromDb() {
        CMAAnalytics.logEvent(logTag, "getBillAccountActivityFromDBAndSetData")
        scope().launch {
            billPayUseCase.getBillAccountActivityFromDb()
                .collect(BillAccountActivityCollector())
        }
    }

    /**
     * Only the first holder is used. An empty emission is logged and the previous amount and date
     * stay.
     */
    private inner class BillAccountActivityCollector :
        FlowCollector<List<BillAccountActivityDataHolder>> {
        private suspend fun collectBillAccountActivities(data: List<BillAccountActivityDataHolder>) {
            if (data.isNotEmpty()) {
                val billAccountActivity = data.first().billAccountActivity?.billPayActivity
                if (billAccountActivity != null) {
                    _amountDue.value =
                        BillPayFormatter.formatCurrency(
                            billAccountActivity.nextPaymentDueInfo?.totalAmountDue?.amount
                                ?: 0.0
                        )
                    // A missing due date becomes an empty string.
                    _nextPaymentDate.value =
                        billAccountActivity.nextPaymentDueInfo?.nextPaymentDueDate?.let {
                            BillPayFormatter.formatDate(it)
                        }.orEmpty()
                }
            } else Logger.log("There is no data to show..!")
        }

        override suspend fun emit(value: List<BillAccountActivityDataHolder>) = collectBillAccountActivities(value)
    }

    /**
     * Runs on the main dispatcher and takes one emission. An empty or null result keeps the
     * default MyBillData.
     */
    private fun fetchBillPaymentDetailsFromDb() {
        CMAAnalytics.logEvent(logTag, "getBillPaymentDetailsFromDb")
        viewModelScope.launch(Dispatchers.Main) {
            val data = dbDataStore.getAllBillPaymentDetails().first()
            if (!data.isNullOrEmpty()) {
                data.get(0).let { setBillData(it) }
            }
        }
    }

    fun setBillData(data: MyBillData) {
        billDataState.value = data
    }

    private fun getLaunchScreenNameLog() {
        CMAAnalytics.logEvent(logTag, "getLaunchScreenName")
    }

    /**
     * Marks rows against selectedDisplayName, records the selected index, then works out the saved
     * index. It does nothing when the list is empty or AppState.isCancelClicked is set, and that
     * flag is global.
     */
    private fun getSelectedIndexPaymentLog() {
        CMAAnalytics.logEvent(logTag, "getSelectedIndexPayment AppState.isCancelClicked - $AppState.isCancelClicked")
        if (getPaymentMethods().size > 0 && !AppState.isCancelClicked) {
            for (i in 0 until (getPaymentMethods().size)) {
                // With an empty name the flags are not rewritten, so the formatter's own flags
                // decide the index.
                if (!selectedDisplayName.isNullOrEmpty()) {
                    if (getPaymentMethods()[i].displayName.equals(selectedDisplayName) ||
                        (selectedDisplayName == Constants.NO_PAY_METHOD)
                    ) {
                        // Both lists are updated at index i. This works because they are the same
                        // object after setPaymentMethods.
                        selectableMethods[i].isMethodSelected = true
                        getPaymentMethods()[i].isMethodSelected = true
                    } else {
                        selectableMethods[i].isMethodSelected = false
                        getPaymentMethods()[i].isMethodSelected = false
                    }
                }
                // The loop continues after a match, so if several rows are flagged the last one
                // wins.
                if (getPaymentMethods()[i].isMethodSelected) {
                    setSelectedIndex(i)
                }
                // NO_PAY_METHOD marks row 0 and stops, so only the first row is selected.
                if (selectedDisplayName == Constants.NO_PAY_METHOD) {
                    break
                }
            }
            // With no flagged row, getSelectedIndex keeps its earlier value. That value is used
            // only when it is at least 0.
            if (!selectedDisplayName.isNullOrEmpty()) {
                if (getSelectedIndex() >= 0) {
                    selectedPaymentMethod = getPaymentMethods()[getSelectedIndex()]
                }
            } else {
                selectedPaymentMethod = null
            }
            var selectedMethod: PaymentMethodItemViewData? = null
            // Another screen can hand back an updated method under this key on the current entry.
            // The method is matched by payMethodName.
            if (::navController.isInitialized) {
                selectedMethod =
                    navController.currentBackStackEntry?.savedStateHandle
                        ?.get<PaymentMethodItemViewData>("expiry updated payment method key")
            }
            // A method was handed back but no row has its name, so foundPayMethod[0] throws
            // IndexOutOfBoundsException.
            selectedMethod?.let { expiryUpdatedMethod ->
                val foundPayMethod =
                    getPaymentMethods().filter {
                        it.payMethodName == expiryUpdatedMethod.payMethodName
                    }
                // The saved index follows the returned method. Without one, it copies the selected
                // index.
                setSavedIndex(getPaymentMethods().indexOf(foundPayMethod[0]))
                selectedPaymentMethod = foundPayMethod[0]
            } ?: setSavedIndex(getSelectedIndex())
        }
    }

    /**
     * The key tells the next screen it came from quick pay. The key is written only if the
     * navigator is set, but the event is sent either way.
     */
    fun navigateToCancelAutoPay() {
        CMAAnalytics.logEvent(logTag, "navigateToCancelAutoPayScreen")
        if (::navController.isInitialized) {
            navController.currentBackStackEntry?.savedStateHandle?.set(
                "choose payment screen key",
                "choose payment from quick pay"
            )
        }
        scope().launch {
            eventChannel.send(UiEvent.NavigateTo(NavRoute.CancelFlowEnrolledApOrPb.route))
        }
    }

    fun getPaymentMethods() = _paymentMethods.value

    fun getSelectedIndex(): Int = _selectedIndex.value

    fun setSelectedIndex(index: Int) {
        _selectedIndex.value = index
    }

    fun getSavedIndex(): Int = _savedIndex.value

    fun navigateToEnrollScreen() {
        scope().launch {
            eventChannel.send(UiEvent.NavigateTo(NavRoute.EnrollScreen.route))
        }
    }

    /**
     * Does nothing unless both the card and the name are non-null. A bill with no name therefore
     * saves nothing.
     */
    suspend fun saveSelectedCard(selectedCard: DefaultPayMethod?, name: String?) {
        CMAAnalytics.logEvent(logTag, "insertSelectedCard")
        if (selectedCard != null && name != null) dbDataStore.updateSelectedCard(selectedCard, name)
    }

    /**
     * Only the first holder is read. cardExpiredState is set from whether an autoPay block exists.
     */
    private fun collectBillAccount(data: List<BillAccountDataHolder>) {
        if (data.isNotEmpty()) {
            data.get(0).let { result ->
                cardExpiredState.value =
                    result.billAccount?.billAccount?.autoPay != null
                // A null paper-bill indicator with mail notify on enables the edit flow, and paper
                // billing set to true disables it. Any other combination leaves it as it was.
                if (result.billAccount?.billAccount?.billCommunicationPreferences?.paperBillIndicator == null &&
                    result.billAccount?.billAccount?.billCommunicationPreferences?.mailNotifyIndicator == true
                ) {
                    editAutoPayFlow.value = true
                } else if (result.billAccount?.billAccount?.billCommunicationPreferences?.paperBillIndicator != null &&
                    result.billAccount?.billAccount?.billCommunicationPreferences?.paperBillIndicator == true
                ) {
                    editAutoPayFlow.value = false
                }
            }
        }
    }

    private inner class BillAutoPayCollector : FlowCollector<List<BillAccountDataHolder>> {
        override suspend fun emit(value: List<BillAccountDataHolder>) = collectBillAccount(value)
    }

    private var billAccountJob: Job? = null

    private fun getBillAccountFromDB() {
        CMAAnalytics.logEvent(logTag, "getBillAccountFromDB")
        // Cancels the previous collector so each call leaves one active collection. The collection
        // runs on the IO dispatcher.
        billAccountJob?.cancel()
        billAccountJob = viewModelScope.launch(Dispatchers.IO) {
            billPayUseCase.getBillAccountFromDb()
                .collect(BillAutoPayCollector())
        }
    }

    /**
     * Always true for the AutoPay switch source; for other sources it is whether autoPay exists.
     */
    fun isCardExpiredOrAutoPay() = if (_choosePaymentSource.value == "choose payment from auto pay mop switch") {
        true
    } else {
        cardExpiredState.value
    }

    fun isAutoPayMopSwitch() = _choosePaymentSource.value == "choose payment from auto pay mop switch"

    fun isEnrollAutoPay() =
        (_choosePaymentSource.value == "choose payment from enroll auto pay" || _choosePaymentSource.value == "choose payment from enroll auto pay from thank you screen")

    fun isExpInterrupt() = isExpInterrupt


    /**
     * True only when there is no autoPay block and the edit flow flag is set.
     */
    fun isEditAutoPayAllowed() = (cardExpiredState.value.not() && editAutoPayFlow.value)


    fun checkExpInterrupt() {
        if (::navController.isInitialized) {
            // A missing key gives null, whose toString is "null", so the flag becomes false.
            isExpInterrupt = (navController.previousBackStackEntry?.savedStateHandle
                ?.get<String>("default mop expire key")).toString() == "choose payment from default mop expire"
            CMAAnalytics.logEvent(logTag, "setExpInterrupt isFromExpInterrupt - $isExpInterrupt")
        }
    }

    private fun setFailedPayMethod() {
        CMAAnalytics.logEvent(logTag, "setFailedPayMethod")
        viewModelScope.launch(Dispatchers.IO) {
            // Runs asynchronously, so the name may arrive after the list has been built.
            failedMopDisplayName = preferenceStorage.failedMOPDisplayName.first().orEmpty()
        }
    }

    /**
     * Reads a Boolean from the previous entry, defaulting to false when it is absent. It is
     * skipped entirely if the navigator is not set.
     */
    fun updateEditAutoPayFlag() {
        if (::navController.isInitialized) {
            isEditAutoPayFromManage =
                (navController.previousBackStackEntry?.savedStateHandle?.get<Boolean>("manage_delete_mop_edit_auto_pay_no_mop_add_new_mop"))
                    ?: false;
            CMAAnalytics.logEvent(
                logTag,
                "isEditAutoPayFromManageDeletePayment to Choose payment screen - $isEditAutoPayFromManage"
            )
        }
    }

    /**
     * Copies the all-set key from the previous entry to the current one, storing an empty string
     * when it is absent.
     */
    private fun updateAutoPayAllSetNavLog() {
        CMAAnalytics.logEvent(logTag, "getAndSetAutoPayYouAreAllSetNav")
        if (::navController.isInitialized) {
            navController.currentBackStackEntry?.savedStateHandle
                ?.set(
                    "auto pay you are all set key",
                    navController.previousBackStackEntry?.savedStateHandle
                        ?.get<String>("auto pay you are all set key")?.toString() ?: ""
                )
        }
    }

    /**
     * Routes a tapped method by source. Manage, quick pay and edit AutoPay return it to the
     * previous screen, and the enroll flows go on to the billing notification screen. The
     * make-payment sources save it as the default card.
     */
    fun onClickPaymentMethodItem(
        paymentMethodItemViewData: PaymentMethodItemViewData,
        troubleShootSharedViewModel: TroubleShootSharedViewModel
    ) {
        CMAAnalytics.logAction(logTag, "onClickPaymentMethodItem")

        CMAAnalytics.logEvent(logTag, "onClickPaymentMethodItem choosePaymentFromSource - ${_choosePaymentSource.value}")

        when (_choosePaymentSource.value) {
            "manage_payment_method" -> {
                CMAAnalytics.logAction(logTag, "onclick manage_payment_method")
                updatePaymentMethod(paymentMethodItemViewData)
            }
            "choose payment from quick pay" -> {
                CMAAnalytics.logAction(logTag, "onclick choose payment from quick pay")
                updatePaymentMethod(paymentMethodItemViewData)
            }
            "choose payment from enroll auto pay", "choose payment from auto pay mop switch", "choose payment from enroll auto pay from thank you screen" -> {
                // Clears every flag and then flags a copy of the tapped row. indexOf relies on
                // equals, and a row not in the list gives -1, so the set call below throws.
                getPaymentMethods().forEach { it.isMethodSelected = false }
                val index = getPaymentMethods().indexOf(paymentMethodItemViewData)
                // A null name is stored as the string "null".
                AppState.listPaymentMethodName = paymentMethodItemViewData.payMethodName.toString()
                paymentMethodItemViewData.payMethodName?.let { _selectedPayMethodName.value = it }
                var nextPaymentDate = _nextPaymentDate.value
                var amountDue = _amountDue.value
                var displayName = paymentMethodItemViewData.displayName
                var icon = paymentMethodItemViewData.icon
                // A slash would split the route into extra path segments, so a value such as 12/27
                // is passed as 12@27.
                var displayExpiryDateOrBankName = paymentMethodItemViewData.displayExpiryDateOrBankName.replace("/","@")
                CMAAnalytics.logAction(logTag, "onclick choose payment from enroll auto pay")
                getPaymentMethods().set(
                    index,
                    paymentMethodItemViewData.copy(isMethodSelected = true)
                )
                // The route is built from values captured before the coroutine starts.
                scope().launch {
                    eventChannel.send(UiEvent.NavigateTo(NavRoute.ChoosePaymentScreenToAutoPayBillingNotification.route + "/$amountDue/$nextPaymentDate/$displayName/$icon/$displayExpiryDateOrBankName"))
                }
            }
            "choose payment from edit auto pay" -> {
                CMAAnalytics.logAction(logTag, "onclick choose payment from edit auto pay")
                updatePaymentMethod(paymentMethodItemViewData)
            }
            "choose payment from make payment" -> {
                CMAAnalytics.logAction(logTag, "onclick choose payment from make payment")
                updateDefaultCard(paymentMethodItemViewData, "choose payment from make payment", troubleShootSharedViewModel)
            }
            "choose payment from make payment failure" -> {
                CMAAnalytics.logAction(logTag, "onclick choose payment from edit auto pay")
                updateDefaultCard(paymentMethodItemViewData, "choose payment from make payment failure", troubleShootSharedViewModel)
            }
        }
    }

    /**
     * Maps each source to the source handed to the expiry screen. The AutoPay switch and thank-you
     * sources become enroll AutoPay, manage becomes edit AutoPay, and make-payment failure becomes
     * make payment.
     */
    fun onClickExpiredPaymentMethod(paymentMethodItemViewData: PaymentMethodItemViewData) {
        CMAAnalytics.logAction(logTag, "onClickExpiredPaymentMethod")

        CMAAnalytics.logEvent(logTag, "onClickExpiredPaymentMethod choosePaymentFromSource - ${_choosePaymentSource.value}")

        when (_choosePaymentSource.value) {
            "manage_payment_method" -> {
                CMAAnalytics.logAction(logTag, "onclick choose payment from edit auto pay")
                launchCardExpirationScreen(paymentMethodItemViewData, "choose payment from edit auto pay")
            }
            "choose payment from enroll auto pay" -> {
                CMAAnalytics.logAction(logTag, "onclick choose payment from enroll auto pay")
                launchCardExpirationScreen(paymentMethodItemViewData, "choose payment from enroll auto pay")
            }
            "choose payment from quick pay" -> {
                CMAAnalytics.logAction(logTag, "onclick choose payment from quick pay")
                launchCardExpirationScreen(paymentMethodItemViewData, "choose payment from quick pay")
            }
            "choose payment from auto pay mop switch" -> {
                CMAAnalytics.logAction(logTag, "onclick choose payment from enroll auto pay")
                launchCardExpirationScreen(paymentMethodItemViewData, "choose payment from enroll auto pay")
            }
            "choose payment from enroll auto pay from thank you screen" -> {
                CMAAnalytics.logAction(logTag, "onclick choose payment from enroll auto pay")
                launchCardExpirationScreen(paymentMethodItemViewData, "choose payment from enroll auto pay")
            }
            "choose payment from make payment" -> {
                CMAAnalytics.logAction(logTag, "onclick choose payment from make payment")
                launchCardExpirationScreen(paymentMethodItemViewData, "choose payment from make payment")
            }
            "choose payment from edit auto pay" -> {
                CMAAnalytics.logAction(logTag, "onclick choose payment from edit auto pay")
                launchCardExpirationScreen(paymentMethodItemViewData, "choose payment from edit auto pay")
            }
            "choose payment from make payment failure" -> {
                CMAAnalytics.logAction(logTag, "onclick choose payment from make payment failure")
                launchCardExpirationScreen(paymentMethodItemViewData, "choose payment from make payment")
            }
        }
    }

    /**
     * Writes the method and clears the bank-account flag on the previous entry, then pops through
     * the dispatcher so that screen can read the result.
     */
    private fun updatePaymentMethod(selectedMethod: PaymentMethodItemViewData) {
        CMAAnalytics.logEvent(logTag, "updatePaymentMethod")
        navController.previousBackStackEntry
            ?.savedStateHandle
            ?.set("selected payment bank account screen", false)
        navController.previousBackStackEntry?.savedStateHandle?.set("selected payment method", selectedMethod)
        navigationCallback?.onBackPressed()
    }

    /**
     * Copies the tapped row into a DefaultPayMethod and shares it with the shared view model. It
     * saves the row under the bill name and, except for the schedule-date source, sends
     * OnChooseCard.
     */
    fun updateDefaultCard(
        paymentMethodItemViewData: PaymentMethodItemViewData,
        fromScreen: String,
        troubleShootSharedViewModel: TroubleShootSharedViewModel
    ) {
        CMAAnalytics.logEvent(logTag, "updateDefaultCard fromScreen -  $fromScreen")

        val item = DefaultPayMethod(
            payMethodName = paymentMethodItemViewData.payMethodName,
            cardNameText = paymentMethodItemViewData.displayName,
            isCardExpired = paymentMethodItemViewData.isCardExpired,
            cardIcon = paymentMethodItemViewData.icon,
            cardExpireDate = paymentMethodItemViewData.displayExpiryDateOrBankName,
            isPayMethodBankETF = paymentMethodItemViewData.bankEftPayMethod != null,
            isPayMethodNotSavedToAccount = paymentMethodItemViewData.isPayMethodNotSavedToAccount,
            nickName = paymentMethodItemViewData.nickName,
            maskedBankAccountNumber = if (paymentMethodItemViewData.bankEftPayMethod != null) paymentMethodItemViewData.bankEftPayMethod.maskedBankAccountNumber else "",
            routingNumber = if (paymentMethodItemViewData.bankEftPayMethod != null) paymentMethodItemViewData.bankEftPayMethod.routingNumber else "",
            maskedCreditCardNumber = paymentMethodItemViewData.creditCardPayMethod?.maskedCreditCardNumber ?: ""
        )

        troubleShootSharedViewModel.setCurrentSelectedLocalPayMethod(paymentMethodItemViewData)

        if (fromScreen == "choose payment from make payment") {
            scope().launch {
                saveSelectedCard(item, billData.name)
                eventChannel.send(UiEvent.OnChooseCard(item))
            }
        } else if (fromScreen == "selected schedule date from make payment") {
            scope().launch {
                saveSelectedCard(item, billData.name)
            }
        } else {
            scope().launch {
                saveSelectedCard(item, billData.name)
                eventChannel.send(UiEvent.OnChooseCard(item))
            }
        }
    }

    /**
     * Stores the source and the row on the current entry before navigating, and also puts the
     * source in the route.
     */
    private fun launchCardExpirationScreen(item: PaymentMethodItemViewData, fromSource: String) {
        CMAAnalytics.logEvent(logTag, "launchCardExpirationScreen")
        navController.currentBackStackEntry?.savedStateHandle
            ?.set("card expiry update screen from key", fromSource)
        navController.currentBackStackEntry?.savedStateHandle?.set("card expiry update key", item)
        CMAAnalytics.logAction(
            logTag,
            "onclick ChoosePaymentScreenToUpdateExpirationScreen"
        )
        scope().launch {
            eventChannel.send(
                UiEvent.NavigateTo(("${NavRoute.ChoosePaymentScreenToUpdateExpirationScreen.route}/$fromSource"))
            )
        }
    }

    /**
     * The new list takes effect only on the next bill account response.
     */
    fun setPaymentMethodList(paymentMethodItemViewDataList: List<PaymentMethodItemViewData>) {
        paymentMethodList = paymentMethodItemViewDataList
    }

    /**
     * Read by the next selection pass, which runs after a bill account response.
     */
    fun setSelectedDisplayName(displayName: String) {
        selectedDisplayName = displayName
    }

    fun setLaunchScreenName(launchScreenNameString: String) {
        launchScreenName = launchScreenNameString
    }

    /**
     * Overrides the name read from preferences. A later preference read can replace it in turn.
     */
    fun setFailedMopDisplayName(displayNameString: String) {
        failedMopDisplayName = displayNameString
    }

    /** The screen the chooser was opened from ("choose payment from make payment", ...). */
    val choosePaymentSource: MutableState<String>
        get() = _choosePaymentSource

    fun getAmountDue() = _amountDue

    fun getNextPaymentDate() = _nextPaymentDate

    /**
     * The callback writes the index it receives as the saved index.
     */
    fun getFailedPayMethodCallback() = failedPayMethodCallback

    fun getEventFlow() = eventFlow

    fun getLaunchScreenName() = launchScreenName

    /**
     * Returned as MutableState so the screen can set the failure flow before the list is built.
     */
    fun getPaymentFailureState() = paymentFailureState

    fun isDefaultMopFlagSet() = defaultMopFlag

    /**
     * True for the five AutoPay and manage sources; any other source, including an empty one,
     * gives false.
     */
    fun isSelectedOptionAllowed(): Boolean {
        when (_choosePaymentSource.value) {
            "manage_payment_method" -> return true
            "choose payment from enroll auto pay" -> return true
            "choose payment from auto pay mop switch" -> return true
            "choose payment from enroll auto pay from thank you screen" -> return true
            "choose payment from edit auto pay" -> return true
        }
        return false
    }

    /**
     * Passing null means results are still written but the screen does not pop.
     */
    fun setNavigationCallback(callback: OnBackPressedDispatcher?) {
        navigationCallback = callback
    }

    // ---- Members the choose-payment screen reads ----

    private var troubleShootSharedViewModel: TroubleShootSharedViewModel? = null

    /**
     * Renamed for the JVM so it does not clash with the setter generated for the public
     * navController property.
     */
    @JvmName("assignNavController")
    fun setNavController(controller: NavController) {
        navController = controller
    }

    /** The shared view model holding the methods added for this payment only; they join the list. */
    fun setTroubleShootData(shared: TroubleShootSharedViewModel) {
        troubleShootSharedViewModel = shared
        // Reads the shared local methods once. Later additions there need another call before the
        // next rebuild.
        setPaymentMethodList(shared.getLocalPayMethods())
    }

    /**
     * Returns the published list itself, so changes made through it are seen by the selection
     * logic.
     */
    fun getPaymentTypes(): List<PaymentMethodItemViewData> = getPaymentMethods()

    fun isSelectedPaymentType(item: PaymentMethodItemViewData): Boolean = item.isMethodSelected

    /**
     * A tapped row: an expired card goes to the expiry update, any other method is taken for the
     * source the screen was opened from.
     */
    fun setPaymentType(item: PaymentMethodItemViewData) {
        // Expired rows go to the expiry screen and are never recorded as selected.
        if (item.isCardExpired) {
            onClickExpiredPaymentMethod(item)
            return
        }
        selectedPaymentMethod = item
        // Without the shared view model, a tap only records selectedPaymentMethod and routes
        // nothing.
        troubleShootSharedViewModel?.let { onClickPaymentMethodItem(item, it) }
    }

    fun onCancelClicked() {
        CMAAnalytics.logAction(logTag, "onclick-cancel")
        // The global flag makes any later selection pass skip marking rows.
        AppState.isCancelClicked = true
        navigationCallback?.onBackPressed()
    }

    /** The AutoPay discount note under the list: shown on the AutoPay sources while the discount is on. */
    val isFooterNoteEnabled: Boolean get() = defaultMopFlag
    /**
     * Follows the same sources as isSelectedOptionAllowed, independent of the discount flag that
     * isFooterNoteEnabled carries.
     */
    val showFooterNote: Boolean get() = isSelectedOptionAllowed()

    /** AutoPay sources have one full-width button and no Cancel. */
    val isSingleButtonLayout: Boolean get() = isSelectedOptionAllowed()

    /** Editing AutoPay confirms instead of continuing. */
    val useConfirmLabel: Boolean get() = isEditAutoPayAllowed()
    /**
     * True only for the AutoPay switch source.
     */
    val useConfirmLabelInSingleLayout: Boolean get() = isAutoPayMopSwitch()

}
