/*
 * Drives the My Bill screen: on each start it reads cached API statuses from the local store,
 * decides whether to re-fetch bill accounts, payments and quick pay data, and publishes the screen
 * load state through billRepositoryFlow and PDF statement states through billRefreshFlow. Most
 * work runs in viewModelScope on the IO dispatcher. Several observers write Compose state such as
 * billData, paymentDate and paymentMessage, which the screen reads. The refresh path depends on a
 * BILLING_REFRESH flag in the navigation back stack and on AppState.isChatWindowOpen;
 * enableRefreshBillingSection sets both and resetBillRefresh clears them. navController must be
 * assigned before onStart, because getRefreshStatus reads it directly.
 */
package billpay

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import android.content.Context
import androidx.navigation.NavController
import app.auth.usecase.AppReviewManager
import billing.BillPayUseCase
import com.zentano.cma.R
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillAccount
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillAccountActivity
import com.zentano.cma.core.data.local.model.maui.getbillpay.MyBillData
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Resource
import com.zentano.cma.core.util.StringResourcesProvider
import app.billpay.util.BillPayFormatter
import app.logging.Logger
import network.ScreenLoadStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements DefaultLifecycleObserver, so any lifecycle owner it is added to triggers onStart, and
 * with it the status checks and observers, on each start.
 */
@HiltViewModel
class MyBillViewModel @Inject constructor(
    private val billPayUseCase: BillPayUseCase,
    private val dbDataStore: DbDataStore,
    private val stringResourcesProvider: StringResourcesProvider,
    private val appReviewUseCase: AppReviewManager,
    private val preferenceStorage: PreferenceStorage
) : ViewModel(), DefaultLifecycleObserver  {
    /**
     * Must be set by the screen before onStart runs; reading an unset lateinit property throws
     * UninitializedPropertyAccessException.
     */
    lateinit var navController: NavController
    private val screenName = "MyBillViewModel"
    /**
     * Starts as Loading so the screen shows progress until a status check emits Success or
     * Failure; as a StateFlow it replays the latest value to new collectors and drops repeated
     * equal emissions.
     */
    private val billRepository = MutableStateFlow<ScreenLoadStatus>(ScreenLoadStatus.Loading)
    /**
     * A default Channel has no buffer: each PdfLoadState reaches one collector only, and send
     * suspends until billRefreshFlow is being collected.
     */
    private val billRefreshChannel = Channel<PdfLoadState>()
    val billRefreshFlow: Flow<PdfLoadState> = billRefreshChannel.receiveAsFlow()
    val billRepositoryFlow: StateFlow<ScreenLoadStatus> = billRepository.asStateFlow()
    var paymentDate by mutableStateOf("")
    var paymentMessage by mutableStateOf("")
    /**
     * Sentinel text passed to EmptyDataFailure when there is no formatted statement date; it is
     * replaced only for NO_PAYMENT_DUE bills with a non-empty statement date.
     */
    private var statementDate by mutableStateOf("emptyStatementDate")
    /**
     * Read through isStateChangeNeeded; getBillAccountApiStatus stops observing as soon as it sees
     * true.
     */
    private var refreshStatus by mutableStateOf(false)
    var statementLoaded by mutableStateOf(false)
    var firstDayFlag by mutableStateOf(false)
    var paymentPending by mutableStateOf(false)
    var showPaymentOption by mutableStateOf(false)
    /**
     * Holds the first row of stored bill payment details; getListBillsFromDBAndSetData reads its
     * dueType, isManualBlocked and statementDate, so those values depend on
     * getBillPaymentDetailsFromDb having run.
     */
    var billData by mutableStateOf(MyBillData())
    private val notificationState = mutableStateOf(NotificationState())
    val formState: State<NotificationState> = notificationState
    /**
     * Each job handle lets its method cancel the previous collector before starting a new one, so
     * repeated onStart calls do not stack observers.
     */
    private var paymentOptionJob: Job? = null
    private var notificationJob: Job? = null
    private var billDetailsJob: Job? = null
    /**
     * Taken once at construction from the review manager; only this class can replace it.
     */
    var appReviewFlow = appReviewUseCase.getRatingCondition()
        private set

    /** The stored billing spotlight cards, shown on My Bill (DisplaySpotlightCard). */
    val billingSpotlightCards: Flow<List<Card>> = flow { emitAll(dbDataStore.getBillingnSpotLightCard()) }

    /**
     * Checks if either bill account API has failed and triggers necessary actions
     *
     * Flow:
     * 1. Retrieves API status for bill_account_activity and get_bill_account
     * 2. Checks if either API has failed
     * 3. If either failed: refreshes payment list and quick pay data
     * 4. Otherwise: retrieves payment details from database and emits success
     */
    private fun checkBillAccount(){
        CMAAnalytics.logEvent(screenName, "checkBAActivityAndBAAPIFailed")
        viewModelScope.launch(Dispatchers.IO) {
            var isBillAccountActivityFailed = false
            var isBillAccountFailed = false
           // Only the first stored status row counts; an empty list means no failure was recorded.
           val isBillAccountActivityFailedList =  dbDataStore.getApiError("bill_account_activity").first()
            if(isBillAccountActivityFailedList.isNotEmpty()&&
                isBillAccountActivityFailedList[0].apiStatus=="failure"){
                isBillAccountActivityFailed  = true
            }
            val isBillAccountFailedList = dbDataStore.getApiError("get_bill_account").first()
            if(isBillAccountFailedList.isNotEmpty()&&isBillAccountFailedList[0].apiStatus=="failure"){
                isBillAccountFailed  = true
            }
            CMAAnalytics.logEvent(screenName, "checkBAActivityAndBAAPIFailed isBillAccountActivityFailed - $isBillAccountActivityFailed isBillAccountFailed - $isBillAccountFailed")
            // Either failure triggers a fresh payments fetch that leaves the screen state alone,
            // plus a quick pay reload that emits Loading and then Success or Failure.
            if(isBillAccountActivityFailed || isBillAccountFailed){
                getListPayments(false)
                refreshQuickPayData()
            }
            else{
                // Success is emitted right away, while the database observer started here may emit
                // again once rows arrive.
                getBillPaymentDetailsFromDb()
                billRepository.emit(ScreenLoadStatus.Success)
            }
        }
    }

    /**
     * Lifecycle method called when the observed owner is started
     *
     * Resets the payment option flag, observes the first-24-hour bill account status
     * and starts refreshing billing and payment data
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        CMAAnalytics.logEvent(screenName, "onStart")
        // Reset before re-observing so a status from an earlier start does not keep the option
        // visible; inside the collector the flag only ever turns true.
        showPaymentOption =false
        paymentOptionJob?.cancel()
        paymentOptionJob = viewModelScope.launch(Dispatchers.IO) {
            dbDataStore.getApiStatus("get_bill_account","first24hour").collect{
                if(it.isNotEmpty()){
                    showPaymentOption=true
                }
            }
        }
        // getRefreshStatus reads navController and chooses the refresh path; the notification and
        // autopay readers run independently of that choice.
        setAppRestart(true)
        getRefreshStatus()
        getScheduleNotification()
        getAutoPaymentData()
    }

    /**
     * Retrieves and processes bill data from the database
     *
     * This function:
     * 1. Observes changes to bill data in the database
     * 2. Stores the first entry and checks the list payments API status when data is available
     * 3. Emits success when no bill data is stored
     */
    private fun getBillPaymentDetailsFromDb() {
        CMAAnalytics.logEvent(screenName, "getBillPaymentDetailsFromDb")
        billDetailsJob?.cancel()
        billDetailsJob = viewModelScope.launch(Dispatchers.IO) {
            // distinctUntilChanged skips re-emissions of an equal list, so an unchanged table does
            // not trigger another get_list_payments check.
            dbDataStore.getAllBillPaymentDetails().distinctUntilChanged().collect {
                if (it.isNotEmpty()) {
                    // Only the first row is used, and each distinct non-empty list launches
                    // another one-shot get_list_payments check.
                    billData = it[0]
                    getListBillsApiEmpty()
                } else {
                    billRepository.emit(ScreenLoadStatus.Success)
                }
            }
        }
    }
    private fun getAutoPaymentData(){
        // Reads the autopay payments once with first() and copies the first entry's payment date
        // into paymentDate; a null or empty list leaves the previous value.
        CMAAnalytics.logEvent(screenName, "getAutoPaymentData")
        viewModelScope.launch(Dispatchers.IO) {
            dbDataStore.getFilterListPayments ("PAYMENT_POSTED_AUTO_PAYMENT")
                .first().let {
                    if (!it.isNullOrEmpty()) {
                        // A null first element gives an empty string rather than throwing.
                        paymentDate = it[0]?.paymentDate.orEmpty()
                    }
                }
        }
    }

    /**
     * Observes the get_bill_account API status and updates the repository state
     * until a final status is reached
     */
    private fun getBillAccountApiStatus(){
        CMAAnalytics.logEvent(screenName, "getBillAccountApiStatus isStateChange - ${isStateChangeNeeded()}")
        viewModelScope.launch(Dispatchers.IO) {
                // conflate lets a slow collector skip intermediate statuses and handle only the
                // newest one.
                dbDataStore.getApiError("get_bill_account").distinctUntilChanged().conflate().collect{ apiErrorList ->
                    if (isStateChangeNeeded()) {
                        cancel()
                    } else if (apiErrorList.isNotEmpty()) {
                        Logger.info("getBillApiStatus", "" + apiErrorList[0].apiStatus)
                        // Only in_progress keeps observing; normal and failure set the flag and
                        // end the coroutine, and any other status string is ignored until the next
                        // emission.
                        when (apiErrorList[0].apiStatus) {
                            "in_progress" -> {
                                billRepository.emit(ScreenLoadStatus.Loading)
                            }
                            "normal" -> {
                                setRefreshFlag(true)
                                billRepository.emit(ScreenLoadStatus.Loading)
                                // Loading stays shown until the restarted database observer, or
                                // the get_list_payments check it launches, emits Success.
                                getBillPaymentDetailsFromDb()
                                cancel()
                            }
                            "failure" -> {
                                setRefreshFlag(true)
                                billRepository.emit(ScreenLoadStatus.Failure)
                                cancel()
                            }
                        }
                    } else {
                        // Having no stored status at all counts as finished, so Success is shown.
                        setRefreshFlag(true)
                        billRepository.emit(ScreenLoadStatus.Success)
                        cancel()
                    }
                }
        }
    }

    /**
     * Observes the get_list_payments API status
     *
     * This function:
     * 1. Refreshes the payment list when no status entry exists
     * 2. Otherwise emits success and stops observing
     */
    private fun getListBillsApiEmpty() {
        CMAAnalytics.logEvent(screenName, "getlistBillsApiEmpty")
        viewModelScope.launch(Dispatchers.IO) {
            // Reacts only to the first emission, because both branches cancel the coroutine after
            // handling it.
            dbDataStore.getApiError("get_list_payments").collect {
                if (it.isEmpty()) {
                    Logger.info("getlistBillsApi", "true")
                    billRepository.emit(ScreenLoadStatus.Loading)
                    // Passing true makes getListPayments emit Success once the fetch returns,
                    // whether or not the fetch succeeded.
                    getListPayments(true)
                    cancel()
                } else {
                    billRepository.emit(ScreenLoadStatus.Success)
                    cancel()
                    Logger.info("getlistBillsApi", "false")
                }
            }
        }
    }

    /**
     * Reads the stored bill list and sends the matching pdf state:
     * - For an item named "errorData": Loading
     * - For an item named "server error": Idle
     * - For valid data: Success with the pdf name and statement date
     * - For an empty list: EmptyDataFailure with the statement date
     */
    fun getListBillsFromDBAndSetData(identifyFlow: Int) {
        CMAAnalytics.logEvent(screenName, "getListBillsFromDBAndSetData")
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // A single snapshot of the stored bills; only the first item decides the state,
                // and its name doubles as a marker for error rows.
                val value = billPayUseCase.getListBillsFromDb().first()
                if(value.isNotEmpty()) {
                    Logger.debug("getListBillsFromDB isEmpty ${value.first().name}")
                    if (value.first().name == "errorData") {
                        billRefreshChannel.send(PdfLoadState.Loading)
                    } else if (value.first().name == "server error") {
                        billRefreshChannel.send(PdfLoadState.Idle)
                    } else {
                        val date = value.first()
                        val dueDate = date.statementDate ?: ""
                        // A null isManualBlocked counts as false.
                        val sectionFlag = (billData.isManualBlocked == true)
                        // The PDF path replaces each "bills" in the item name with "billpdfs", so
                        // a name such as accounts/1/bills/2 becomes accounts/1/billpdfs/2; the
                        // third argument marks a bill with no payment due.
                        billRefreshChannel.send(
                            PdfLoadState.Success(
                                date.name.replace("bills", "billpdfs"),
                                dueDate,
                                billData.dueType == "NO_PAYMENT_DUE",
                                sectionFlag
                            )
                        )
                    }
                    // Leaves only the withContext block, which skips the empty-list handling
                    // below.
                    return@withContext
                }
                var date = ""
                // Only NO_PAYMENT_DUE bills carry a formatted date into EmptyDataFailure, and any
                // other due type resets it to the sentinel; a NO_PAYMENT_DUE bill with a blank
                // statementDate keeps whatever statementDate already held.
                if(billData.dueType == "NO_PAYMENT_DUE"){
                    date = billData.statementDate ?: ""
                    if(date.length > 0){
                        // The stored date is turned into end-of-day milliseconds, then formatted
                        // back to display text.
                        statementDate = BillPayFormatter.formatDateFromMillis(BillPayFormatter.parseEndOfDayMillis(date)).toString()
                    }
                }else{
                    statementDate = "emptyStatementDate"
                }
                Logger.debug("There is no data to show..!" + statementDate)
                // Suspends until a collector of billRefreshFlow receives the state.
                billRefreshChannel.send(PdfLoadState.EmptyDataFailure(statementDate))
                Logger.debug("There is no data to show..!")
            }
        }
    }

    /**
     * Reads the billing refresh flag from the current back stack entry
     *
     * When a refresh is requested while the chat window is open, the bill account
     * status is observed and quick pay data refreshed; otherwise the billing APIs are refreshed
     */
    private fun getRefreshStatus(){
        // The flag is read from the current entry's SavedStateHandle; a missing entry, handle or
        // key gives null, which takes the else path.
        val needsBillingRefresh = navController.currentBackStackEntry?.savedStateHandle?.get<Boolean>(
            "BILLING_REFRESH")
        CMAAnalytics.logEvent(screenName, "getRefreshStatus needsBillingRefresh - $needsBillingRefresh")
        // enableRefreshBillingSection sets both conditions together, so this branch runs on the
        // first start after it was called.
        if(needsBillingRefresh == true && AppState.isChatWindowOpen){
            Logger.info("isstatechange","true")
            setRefreshFlag(true)
            getBillAccountApiStatus()
            // Clearing the flag and the chat state here makes the next onStart take the normal
            // refresh path.
            resetBillRefresh()
            refreshQuickPayData()

        }else{
            Logger.info("isstatechange","false")
            // The normal path leaves the refresh flag false and lets refreshBillingApis pick what
            // to reload from the stored list_bill_account status.
            setRefreshFlag(false)
            refreshBillingApis()
        }

    }

    /**
     * Requests spotlight cards for the given account name under the MY BILL HOME screen label;
     * refreshBillingApis calls it with an empty name when loading bill accounts fails.
     */
    private suspend fun invokeListSpotLightCards(acName: String){
        CMAAnalytics.logEvent(screenName, "invokeListSpotLightCards")
        billPayUseCase.fetchSpotLightCards(
            acName, "MY BILL HOME",
            "List Spotlightcards data refresh", ""
        )

    }

    /**
     * Collects and processes schedule notification data
     *
     * This function:
     * 1. Observes scheduled payment data from the database
     * 2. Formats the notification message for an upcoming payment
     * 3. Updates the notification state
     */
    private fun getScheduleNotification() {
        CMAAnalytics.logEvent(screenName, "getScheduleNotification")
        notificationJob?.cancel()
        notificationJob = viewModelScope.launch(Dispatchers.IO) {
            // Keeps observing for the life of the job, so a newly scheduled payment updates the
            // banner without another start.
            dbDataStore.getFilterListPayments ("PAYMENT_POSTED_ONETIME_PAYMENT")
                .collect { value ->
                    if (!value.isNullOrEmpty()) {
                        // An entry missing its amount or date leaves both the notification state
                        // and the message unchanged.
                        if (!value[0].formatedAmount.isNullOrEmpty() && !value[0].paymentDate.isNullOrEmpty()) {
                            // formState is the same State object as notificationState, so copy
                            // keeps every other field.
                            notificationState.value = formState.value.copy(isLoading = false, isNotificationDisplay = true)
                            if (!value[0].name.isNullOrEmpty()) {
                                // The string resources are format patterns: three arguments
                                // (amount, date, name) when a name exists, otherwise two.
                                paymentMessage = stringResourcesProvider.getString(R.string.manage_schedule_payment_notification).format(
                                    value[0].formatedAmount,
                                    value[0].paymentDate,
                                    value[0].name
                                )
                            } else {
                                paymentMessage = stringResourcesProvider.getString(R.string.schedule_payment_notification).format(value[0].formatedAmount, value[0].paymentDate)
                            }
                        }
                    } else {
                        CMAAnalytics.logEvent(screenName, "getScheduleNotification isNullOrEmpty")
                        notificationState.value = formState.value.copy(isLoading = false, isNotificationDisplay = false)
                    }
                }
        }
    }

    /**
     * Retrieves a list of payment transactions from the API
     *
     * This function:
     * 1. Calls the billPayUseCase to get payment list for the current account
     * 2. Optionally marks the repository state as successful
     * 3. Logs whether the call succeeded
     */
    private fun getListPayments(isToUpdateRepository:Boolean) {

        CMAAnalytics.logEvent(screenName, "getListPayments")

        // Runs on viewModelScope's default main dispatcher; fetchPayments is a suspend call and
        // this coroutine waits for it.
        viewModelScope.launch {
            val response = billPayUseCase.fetchPayments(
                AppState.billPayAccountName
            )

            // Success is emitted after the fetch completes whatever its outcome; the result itself
            // is only logged.
            if(isToUpdateRepository)  {
                billRepository.emit(ScreenLoadStatus.Success)
            }
            if (response is Resource.Success) {
                Logger.debug("listPayments:Success","")
            } else {
                Logger.debug("listPayments:Error","")
            }

        }
    }

    /**
     * Calls the quality monitoring system to potentially show a feedback popup
     *
     * This function triggers Qualtrics survey integration through the review manager
     *
     * Parameters:
     *  context: The context needed for the survey
     *
     */
    suspend fun callQualtricsPopUp(context: Context, screenName: String) {
        // The screenName parameter shadows the property, so the event is logged under the caller's
        // screen name.
        CMAAnalytics.logEvent(screenName, "callQualtricsPopUp")
        appReviewUseCase.evaluateScreen(context, screenName)

    }

    /**
     * Cancels the review manager's timer at once, while checkQualtricsTimer starts it inside a
     * coroutine.
     */
    fun cancelQualtricsTimer() {
        CMAAnalytics.logEvent(screenName, "cancelQualdricsTimer")
        appReviewUseCase.cancelTimer()
    }

    fun checkQualtricsTimer(screenName: String) {
        // The parameter shadows the property here too, so logging uses the passed name.
        CMAAnalytics.logEvent(screenName, "checkQualtricsTimer")
        viewModelScope.launch {
            appReviewUseCase.startTimerForScreen(screenName)
        }
    }
    /**
     * Refreshes the billing data depending on the list_bill_account API status
     *
     * Note:
     * - Does nothing when no status is stored
     * - On failure the bill accounts are fetched again
     * - Otherwise the bill account API statuses are checked
     */
    private fun refreshBillingApis(){
        CMAAnalytics.logEvent(screenName, "refreshBillingAPIs")
        viewModelScope.launch(Dispatchers.IO) {

            // Only the first status row is checked.
            val listBillAccount = dbDataStore.getApiError("list_bill_account").first()
            // With no stored status, nothing is emitted and the repository keeps its current
            // value, which is Loading on a fresh view model.
            if(listBillAccount.isEmpty()){
                return@launch
            }
            if(listBillAccount[0].apiStatus=="failure"){
                billRepository.emit(ScreenLoadStatus.Loading)
                val response = billPayUseCase.fetchBillAccounts("")
                if (response is Resource.Success) {
                    CMAAnalytics.logEvent(screenName, "refreshBillingAPIs listBillAccount Success")
                    // On success this follows the same reload path as the failure branch of
                    // checkBillAccount.
                    getListPayments(false)
                    refreshQuickPayData()
                } else {
                    CMAAnalytics.logEvent(screenName, "refreshBillingAPIs listBillAccount Failed")
                    Logger.debug("listBillAccount:Error", "")
                    billRepository.emit(ScreenLoadStatus.Failure)
                    // Spotlight cards are still requested, with an empty account name, even though
                    // the screen now shows Failure.
                    invokeListSpotLightCards("")

                }

            }else{
                // Any status other than failure hands over to checkBillAccount, which inspects the
                // per-account statuses.
                checkBillAccount()
            }
        }
    }
    private fun refreshQuickPayData(){
        CMAAnalytics.logEvent(screenName, "refreshQuickPayData")
        viewModelScope.async(Dispatchers.IO) {
            // Without a stored account name the block returns null before emitting anything.
            val acName = billPayUseCase.getBillAccountName()?: return@async null
            billRepository.emit(ScreenLoadStatus.Loading)
            // The activity call runs as a child async and awaitAll waits for it; getBillAccount
            // runs only after the activity call succeeds.
            val activityQuery = async {
                billPayUseCase.getBillAccountActivity(
                    acName, "MY BILL HOME",
                    "Quickpay Landing screen display ", ""
                )
            }
            val responseList = awaitAll(activityQuery)
            val activityResponse = responseList[0]
            // Stays null when the activity call fails, so the logging step below gets a null bill
            // account.
            var response: Resource<*>? = null
            if(activityResponse is Resource.Success){
                CMAAnalytics.logEvent(screenName, "refreshQuickPayData getBillAccountActivity Success")
                response = billPayUseCase.getBillAccount(
                    acName, "MY BILL HOME", "Quickpay Landing screen display",
                    ""
                )
                if(response is Resource.Success){
                    CMAAnalytics.logEvent(screenName, "refreshQuickPayData getBillAccount Success")
                    // Each branch waits 300 ms before its final emission; on success the database
                    // observer is restarted first, so billData follows the newly stored rows.
                    delay(300)
                    getBillPaymentDetailsFromDb()
                    billRepository.emit(ScreenLoadStatus.Success)
                }else{
                    CMAAnalytics.logEvent(screenName, "refreshQuickPayData getBillAccount Failed")
                    delay(300)
                    billRepository.emit(ScreenLoadStatus.Failure)
                }
            }else{
                CMAAnalytics.logEvent(screenName, "refreshQuickPayData getBillAccountActivity Failed")
                delay(300)
                billRepository.emit(ScreenLoadStatus.Failure)
            }

            // The logging step runs in every branch; the as? casts give null when data is missing
            // or of another type.
            val billAccountActivityApi = activityResponse.data as? BillAccountActivity
            val billPayActivity =(billAccountActivityApi?.billPayActivity)
            val billAccountOptions = (response?.data as? BillAccount)?.billAccount
            BillPayFormatter.logBillPayState(
                activity = billPayActivity,
                billAccount = billAccountOptions
            )
        }
    }

    /**
     * Read by getBillAccountApiStatus on each status emission.
     */
    private fun isStateChangeNeeded() = refreshStatus
    /**
     * Clears the currently stored failed MOP information
     */
    fun resetFailedMop(){
        CMAAnalytics.logEvent(screenName, "resetFailedMop")
        viewModelScope.launch(Dispatchers.IO) {
            // Stores an empty display name, clearing the saved failed method of payment.
            preferenceStorage.setFailedMOPDisplayName("")
        }
    }

    /**
     * onStart calls this with true; the preference write runs in a coroutine, so it finishes after
     * this method returns.
     */
    fun setAppRestart(flag: Boolean) {
        CMAAnalytics.logEvent(screenName, "setAppRestart")
        viewModelScope.launch {
            preferenceStorage.enableAppRestart(flag)
        }
    }
    private fun setRefreshFlag(flag : Boolean) {
        refreshStatus = flag
    }
    /**
     * Sets the chat flag and BILLING_REFRESH on the current entry, which getRefreshStatus reads on
     * the next onStart.
     */
    fun enableRefreshBillingSection(){
        CMAAnalytics.logEvent(screenName, "enableRefreshBillingSection")
        AppState.isChatWindowOpen= true
        navController.currentBackStackEntry?.savedStateHandle?.set("BILLING_REFRESH", true)
    }
    private fun resetBillRefresh(){
        CMAAnalytics.logEvent(screenName, "resetBillRefresh")
        navController.currentBackStackEntry?.savedStateHandle?.set("BILLING_REFRESH", false)
        // The previous entry is cleared as well, so a screen below in the stack that reads the
        // same key also sees false.
        navController.previousBackStackEntry?.savedStateHandle?.set("BILLING_REFRESH", false)
        AppState.isChatWindowOpen = false
    }
}
