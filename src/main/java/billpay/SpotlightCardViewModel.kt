/*
 * A home-screen spotlight-card view model that runs a fresh batch of loaders each time the screen
 * resumes. The loaders fetch bill alerts, payments, the bill account and its activity, and run a
 * dead-spot check when the device supports it. Payment data, whether fetched or read from the
 * database, passes through loadBillPayActivity and then loadBillAccountState. Those two keep
 * collecting stored activity and accounts, updating billBlockedState and
 * AppState.listPaymentMethodName. Results reach the UI through Compose state fields, and the
 * account name and greeting-screen flag are read from the global AppState.
 */
package billpay

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LifecycleOwner
import app.wifi.HomeUseCase
import billing.BillPayUseCase
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillPayActivity
import com.zentano.cma.core.data.local.model.maui.listbillpay.PaymentItem
import com.zentano.cma.core.data.local.model.maui.listbillpay.Payments
import com.zentano.cma.core.presentation.ScopedViewModel
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.DateNTimeUtil
import com.zentano.cma.core.util.Resource
import com.zentano.cma.core.util.WiFiUtils
import com.zentano.cma.feature_mywifi.data.model.lightspeed.GetHomeqoeResponse
import com.zentano.cma.feature_mywifi.data.model.lightspeed.HomeQoe
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logging.Logger
import java.util.concurrent.TimeUnit

@HiltViewModel
class SpotlightCardViewModel @Inject constructor(
    application: Application,
    private val homeUseCase: HomeUseCase,
    private val billPayUseCase: BillPayUseCase,
    private val preferenceStorage: PreferenceStorage,
    private val dataStore: DbDataStore
) : ScopedViewModel(application) {

    /**
     * This scope is replaced on every resume, and each loader launches into whichever scope is
     * current when it is called. SupervisorJob keeps one failing child from cancelling its
     * siblings.
     */
    private var homeAPIScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Holds the collector started by loadBillAccountState, so a repeat call stops the earlier
     * collector before launching a new one.
     */
    private var billAccountJob: Job? = null

    private val isLoading = mutableStateOf(false)
    private var isFirstLaunch= true
    private val hasBillPayData = mutableStateOf(false)

    private suspend fun loadBillPayActivity(
        listPaymentData: PaymentItem?,
        schedulePaymentData: PaymentItem?
    ) {
        // Launches and returns at once, so the caller is not suspended. The collector runs until
        // homeAPIScope is cancelled, and distinctUntilChanged skips emissions equal to the
        // previous list.
        homeAPIScope.launch {
            billPayUseCase.getBillAccountActivityFromDb()
                .distinctUntilChanged().collect { billAccountActivity ->
                    if (billAccountActivity.isNotEmpty()) {
                        // Only the first stored activity record is passed on. Each new distinct
                        // emission restarts the bill-account collector through billAccountJob.
                        loadBillAccountState(
                            listPaymentData,
                            schedulePaymentData,
                            billAccountActivity.first().billAccountActivity?.billPayActivity
                        )
                    } else {
                        Logger.log("There is no data to show..!")
                    }
                }
        }
    }

    private suspend fun loadBillAccountState(
        listPaymentData: PaymentItem?,
        schedulePaymentData: PaymentItem?,
        billAccountActivityData: BillPayActivity?
    ) {
        // Cancelling first means repeated activity emissions never stack up parallel bill-account
        // collectors.
        billAccountJob?.cancel()
        billAccountJob = homeAPIScope.launch {
            billPayUseCase.getBillAccountFromDb().distinctUntilChanged().collect { billAccounts ->

                if (billAccounts.isNotEmpty()) {
                    val billAccount = billAccounts.first().billAccount?.billAccount?.autoPay
                    // The account counts as blocked when either indicator is exactly true; a null
                    // indicator or a null account counts as not blocked.
                    billBlockedState.value =
                        billAccounts.first().billAccount?.billAccount?.manualBlockIndicator == true
                                || billAccounts.first().billAccount?.billAccount?.classCodeIndicator == true
                    if (billAccount != null) {
                        // This is written only when an autoPay object exists; a null
                        // payment-method name is stored as the text "null".
                        AppState.listPaymentMethodName = billAccount.payMethod?.name.toString()
                    }

                }
            }
        }
    }


    private suspend fun checkLowQoeHomes(){
        var isLowScoreSpotlightVisible = false
        var homeQoeList: List<HomeQoe>?=null

        val homeQoeListResponse = homeUseCase.fetchHomeqoeScore()
        // A missing response body or a missing list becomes an empty list, so the filter below
        // runs only when homes were returned.
        val lowScoreList = (homeQoeListResponse.data as GetHomeqoeResponse?)?.homeQoe?.toList()?: listOf()

        if(lowScoreList.isNotEmpty()){
            // a missing score counts as a good one
            homeQoeList = lowScoreList.filter {
                // A home is low-scoring only below 40; for example, 35 is low, while 40 and a null
                // score (treated as 100) are not.
                val qoeScore = it.qoeScore?.toFloat()?:100.0f
                qoeScore < 40.0f
            }
            isLowScoreSpotlightVisible =  homeQoeList.isNotEmpty()
        }

    }

    /**
     * Reads a single snapshot of stored payments with first(), then hands the picks to
     * loadBillPayActivity.
     */
    private fun loadListPaymentsFromDb() {
        var listPaymentData: PaymentItem? = null
        var schedulePaymentData: PaymentItem? = null
        CMAAnalytics.logEvent("Displayspotlightcardviewmodel", "getListPaymentsFromDB")


        homeAPIScope.launch {
            billPayUseCase.getListPaymentsFromDb()
                .first().also { allListPayments ->
                    if (allListPayments.isNotEmpty()) {

                        // Picks the first posting marked as an auto payment, and the next search
                        // picks the first one-time payment.
                        listPaymentData = allListPayments.first().payments?.payments?.find {
                    it.paymentPosted == "PAYMENT_POSTED_AUTO_PAYMENT"
                }

                        schedulePaymentData = allListPayments.first().payments?.payments?.find {
                    it.paymentPosted == "PAYMENT_POSTED_ONETIME_PAYMENT"
                }

                    }
                    // This is called even when the stored list is empty, in which case both
                    // arguments are null.
                    loadBillPayActivity(
                        listPaymentData,
                        schedulePaymentData
                    )
                }
        }
    }

    // true when more whole days than the interval have passed since the last check
    private fun isDeadSpotCheckDue(lastChecked: Long, interval: Int): Boolean {
        // The difference is in milliseconds, not days.
        val noOfDays = DateNTimeUtil.getCurrentUTCTimeInMills() - lastChecked
        // toDays truncates, so 60 days and 23 hours gives 60, which is not due for an interval of
        // 60, while 61 days is due. A timestamp in the future gives a negative count and is never
        // due.
        val turnOffDays = TimeUnit.MILLISECONDS.toDays(noOfDays).toInt()
        return turnOffDays > interval
    }


    private suspend fun noOp(){}

    val billAlertState = mutableStateOf(false)
    val paymentsLoadedState = mutableStateOf(false)
    private val homeState = mutableStateOf<SealedTypeBase>(SealedTypeBase.SealedTypeA)
    val billBlockedState = mutableStateOf(false)

    override fun onResume(owner: LifecycleOwner) {
        // Both flags are cleared so state from the previous pass does not carry into this one.
        billAlertState.value = false
        paymentsLoadedState.value = false
        // A new scope is built on every resume, and every loader launches into it. Collectors
        // started in the earlier scope are cancelled here.
        homeAPIScope.cancel()
        homeAPIScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        homeAPIScope.launch {
            if (!isActive) return@launch
            loadBillAlerts()
            // Payment and account loaders run only for users with bill pay enabled.
            if (dataStore.getUserAccountInfo().billPayEnable) {
                loadListPaymentsFromDb()
                 loadPaymentsForAccount()
                // Network account fetches are skipped right after the greeting screen. The flag is
                // cleared below so the next resume fetches them.
                if (!AppState.isComingFromGreetingScreen) {
                    loadBillAccount()
                    refreshBillAccount()
                }
                AppState.isComingFromGreetingScreen = false
            }
            if (WiFiUtils().isDeviceManagementSupported())
                checkDeadSpot()
        }
    }


    fun loadPaymentsForAccount(){
        val billAccountName = AppState.billPayAccountName
        var listPaymentData: PaymentItem? = null
        var schedulePaymentData: PaymentItem? = null
        // With an empty account name nothing is launched and paymentsLoadedState stays false.
        if (billAccountName.length > 0) {
            homeAPIScope.launch {
                val response = billPayUseCase.fetchPayments(AppState.billPayAccountName)
                withContext(Dispatchers.IO) {

                    // This is set before the response is checked, so it becomes true on failure as
                    // well as success.
                    paymentsLoadedState.value = true
                    when (response) {
                        is Resource.Success -> {
                            Logger.log("listPayments response :  ")
                            // Unlike the database path, this takes the first payment of any kind,
                            // not the first auto payment.
                            listPaymentData = response.data?.payments?.firstOrNull()
                            schedulePaymentData =
                                response.data?.payments?.find {
                                  it.paymentPosted == "PAYMENT_POSTED_ONETIME_PAYMENT"
                                }

                            loadBillPayActivity(
                                listPaymentData,
                                schedulePaymentData
                            )
                            delay(300L)
                            if (billAlertState.value
                                && paymentsLoadedState.value
                            ) {
                                noOp()
                            }

                        }
                        else -> {
                            // On failure the activity chain still starts, with both payment
                            // arguments null.
                            loadBillPayActivity(listPaymentData, schedulePaymentData)
                            delay(300L)
                            noOp()
                        }
                    }


                }

            }
        }

    }

   fun loadBillAlerts(){
       CMAAnalytics.logEvent("Displayspotlightcardviewmodel", "listBillAlerts")
       val billAccountName = AppState.billPayAccountName
       // Only a successful fetch sets billAlertState; failures leave the value cleared by
       // onResume.
       if (billAccountName.length > 0) homeAPIScope.launch {
           when (val billAlertResponse= billPayUseCase.fetchBillAlerts(
               accountId =  AppState.billPayAccountName,
               type = "ALERT_TYPE_OUTAGE",
               logTag = "HOME",
               location = "Home screen Spotlight card Display ",
               clientErrorId="")
           ) {
               is Resource.Success -> {
                   CMAAnalytics.logEvent("Displayspotlightcardviewmodel", "listBillAlerts-Success")
                   billAlertState.value = true
                   val billAlertsActivityResponse = billAlertResponse.data

                   delay(300L)
               }
               else ->{
                   CMAAnalytics.logEvent("Displayspotlightcardviewmodel", "listBillAlerts-Success")
                   Logger.log("listBillAlerts:Error","")

               }
           }
       }


   }

    fun checkDeadSpot() {

        homeAPIScope.launch {
            val lastChecked = preferenceStorage.deadSpotLastChecked
            // Reads the stored last-check timestamp once rather than collecting updates.
            val lastDeadSpotChecketUnsafe = lastChecked.first()
            var interval: String = ConfigState.getConfigItemByKey("deadspot_interval")
            // An empty config value falls back to a 60-day interval.
            if (interval.isEmpty()) interval = "60"

            if (interval.isNotEmpty()) {
                // With no stored timestamp, the low-score check runs at once.
                if (!lastDeadSpotChecketUnsafe.isNullOrEmpty()) {
                    if (isDeadSpotCheckDue(lastDeadSpotChecketUnsafe.toLong(), interval.toInt())) {
                        // The stored timestamp is cleared before the check when the interval has
                        // passed.
                        preferenceStorage.clearDeadSpotLastChecked()
                        checkLowQoeHomes()
                    } else {
                        // If the interval has not yet passed, the dead-spot spotlight card is
                        // deleted.
                        billPayUseCase.deleteSpotLightCard(CardType.DEAD_SPOT)
                    }
                }else {
                    checkLowQoeHomes()
                }
            }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        homeAPIScope.launch {
            noOp()
        }
    }

    fun loadBillAccount() {
        val billAccountName = AppState.billPayAccountName
        if (billAccountName.length > 0) {
            homeAPIScope.launch {
                // Fetches the account from the network and applies the same blocked rule as the
                // stored-account collector; either path can overwrite the other's result.
                val billAccountsResponse = billPayUseCase.getBillAccount(AppState.billPayAccountName, "HOME", "Spotlight card display", "")
                when (billAccountsResponse) {
                    is Resource.Success -> {
                        billBlockedState.value =
                            billAccountsResponse.data?.billAccount?.manualBlockIndicator == true
                                    || billAccountsResponse.data?.billAccount?.classCodeIndicator == true
                        Logger.log("getBillAccount:Success", "")
                    }
                    else -> {
                        Logger.log("getBillAccount:Error", "")
                    }
                }

            }
        }
    }
    fun refreshBillAccount() {
        val billAccountName = AppState.billPayAccountName
        if (billAccountName.length > 0) {
            homeAPIScope.launch {
                // Fetches account activity; this method only logs whether the call succeeded.
                val response = billPayUseCase.getBillAccountActivity(AppState.billPayAccountName, "HOME", "Home screen Spotlight card Display", "")
                when (response) {
                    is Resource.Success -> {
                        Logger.log("getBillAccount:Success", "")
                    }
                    else -> {
                        Logger.log("getBillAccount:Error", "")
                    }
                }

            }
        }
    }

    companion object
}
