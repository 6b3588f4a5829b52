/*
 * Gathers a customer's bill-pay preferences from locally stored account data into one
 * BillPreferenceState that the UI observes, and answers display questions from it. When the
 * lifecycle this observer is attached to starts, onStart resets the pay-method flag and launches
 * the loaders. The loaders read database flows on the IO dispatcher and write into the state
 * holders inside the current state object; they never replace that object. The predicate methods
 * combine those fields with the discount and survey flags kept in Compose state, so their answers
 * depend on which loads and which discount callback have already finished. The review and survey
 * methods only log and forward to appReviewUseCase.
 */
package billpay

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.usecase.AppReviewManager
import billing.BillPayLocalSource
import billing.BillPayUseCase
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.StringResourcesProvider
import com.zentano.cma.feature_billpay.R
import com.zentano.cma.feature_billpay.data.model.BillPreferenceState
import app.billpay.util.BillPayFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.logging.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class BillPreferenceViewModel @Inject constructor(
    private val billPayUseCase: BillPayUseCase,
    private val dbDataStore: DbDataStore,
    private val appReviewUseCase: AppReviewManager,
    private val stringResourcesProvider: StringResourcesProvider,
    private val billingDiscountUseCase: BillPayLocalSource
) :  ViewModel(), DefaultLifecycleObserver {

    /**
     * The value of this flow is never reassigned in this class; loaders mutate the holders inside
     * it, so observers must read those inner values rather than wait for a new emission of the
     * flow itself.
     */
    internal val preferenceStateFlow = MutableStateFlow(BillPreferenceState())
    val preferenceState = preferenceStateFlow.asStateFlow()
    /**
     * Read once at construction, so it is whatever getRatingCondition returns at that moment.
     */
    val appReviewState = appReviewUseCase.getRatingCondition()
    private val TAG = "BillPreferenceViewModel"
    /**
     * Kept so that calling a loader again cancels its earlier collection before starting a new
     * one, leaving one collector per loader.
     */
    private var billAccountActivityJob: Job? = null
    private var autoPayJob: Job? = null

    /**
     * Compose state backing the getters and setters below, so reads during composition recompose
     * on change. An empty pay-method name maps to PayMethodType.NONE.
     */
    private val _grandfatheredLink = mutableStateOf("")
    private val _isDiscountAvailable = mutableStateOf(false)
    private val _hasPaymethods = mutableStateOf(false)
    private val _isSurveyEligible = mutableStateOf(false)
    private val _isLegacyAccount = mutableStateOf(false)
    private val _payMethodTypeName = mutableStateOf("")

    val isDiscountAvailable get() = _isDiscountAvailable.value
    val isSurveyEligible get() = _isSurveyEligible.value

    fun setDiscountAvailable(value: Boolean) {
        _isDiscountAvailable.value = value
    }

    fun setSurveyEligible(value: Boolean) {
        _isSurveyEligible.value = value
    }

    fun getGrandfatheredLink(): String = _grandfatheredLink.value
    fun hasPaymethods(): Boolean = _hasPaymethods.value
    internal fun getLegacyAccount(): Boolean = _isLegacyAccount.value
    private fun setLegacyAccount(value: Boolean) { _isLegacyAccount.value = value }
    private fun getPayMethodTypeName(): String = _payMethodTypeName.value
    private fun setPayMethodTypeName(name: String) { _payMethodTypeName.value = name }

    fun setGrandfatheredLink(newValue: String) { _grandfatheredLink.value = newValue }
    fun setHasPaymethods(newValue: Boolean) { _hasPaymethods.value = newValue }

    /**
     * Clearing hasPaymethods first means it becomes true again only if loadBillAccount finds a
     * method during this start. The loaders run concurrently, so their call order does not fix the
     * order in which their writes land.
     */
    override fun onStart(owner: LifecycleOwner) {
        CMAAnalytics.logEvent(TAG, "onStart")
        setHasPaymethods(false)
        loadBillAccount()
        loadListPayments()
        loadAutoPayFromDb()
        loadBillAccountActivity()
        loadGrandfatheredLink()

        // Until billingDiscountUseCase reports ready, isDiscountAvailable stays at its last value
        // (false initially), which makes isAutoPayEnabled, isPaperBillEnabled and
        // isAutoPayWithPaperBill return false.
        billingDiscountUseCase.runWhenReady {
            setDiscountAvailable(billingDiscountUseCase.hasDiscount())
            setPayMethodTypeName(billingDiscountUseCase.getPayMethodName())
        }

        super.onStart(owner)
    }

    fun loadBillAccountActivity() {
        CMAAnalytics.logEvent(TAG, "getBillAccountActivityFromDBAndSetData")

        billAccountActivityJob?.cancel()
        billAccountActivityJob = viewModelScope.launch(Dispatchers.IO) {
            val result = billPayUseCase.getBillAccountActivityFromDb()
            // Collection continues for every database emission, and only the first row of each
            // emission is read.
            result.collect { data ->
                if (data.isNotEmpty()) {
                    val billData = data.first()
                    val billPayActivity = billData.billAccountActivity?.billPayActivity
                    // When nextPayCapFailure is set, no field is updated and earlier values
                    // remain. Inside the branch a missing statement balance becomes 0.0, but the
                    // other three fields keep their previous values when null.
                    if (billPayActivity != null && billPayActivity.nextPayCapFailure == null) {
                        preferenceStateFlow.value.autoPayStmtBalance.value = billPayActivity.statementBalance?.amount ?: 0.0
                        billPayActivity.deauthStatus?.deauthState?.let {
                            preferenceStateFlow.value.deauthStatus.value = it
                        }
                        billPayActivity.pastDueAmount?.amount?.let {
                            preferenceStateFlow.value.pastDueAmount.value = it
                        }

                        billPayActivity.nextPaymentDueInfo?.totalAmountDue?.amount?.let {
                            preferenceStateFlow.value.totalAmountDue.value = it
                        }
                    }
                } else {
                    CMAAnalytics.logEvent(TAG, "getBillAccountActivityFromDBAndSetData no data")
                    Logger.log("There is no data to show..!")
                }
            }
        }
    }

    fun loadBillAccount() {
        CMAAnalytics.logEvent(TAG, "getBillAccountFromDB")

        // This job is not stored because it ends itself after the first emission.
        viewModelScope.launch(Dispatchers.IO) {
            val result = billPayUseCase.getBillAccountFromDb()
            result.collect { data ->
                if (data.isNotEmpty()) {
                    val billData = data[0]
                    val billAccount = billData.billAccount?.billAccount
                    val payMethodPresent = billAccount?.paymethods
                    val defaultPayMethod = billAccount?.defaultPayMethod
                    // Either a named default method or a non-empty paymethods list is enough;
                    // nothing here sets the flag back to false.
                    if (defaultPayMethod?.name != null || (payMethodPresent?.isNotEmpty() == true)) {
                        setHasPaymethods(true)
                    }

                    val billCommunicationPreferences = billAccount?.billCommunicationPreferences
                    val paperLessEmail = billCommunicationPreferences?.email
                    paperLessEmail?.let {
                        if (it.isNotEmpty()) {
                            preferenceStateFlow.value.paperLessEmail.value = it.toString()
                        }
                    }

                    val autoPayDetails = billAccount?.autoPay
                    // Marks a legacy customer when any of these four values is present and
                    // non-empty. Example: payDayOfMonth "15" with the others null gives true; all
                    // null or empty gives false.
                    val valuesWhereAutoPayIsSet = listOf(
                        autoPayDetails?.payDayOfMonth,
                        autoPayDetails?.payDaysInAdvanced,
                        autoPayDetails?.capAmount?.currencyCode,
                        autoPayDetails?.fixAmount?.currencyCode
                    )

                    val isLegacyAccount = valuesWhereAutoPayIsSet.any { !it.isNullOrEmpty() }

                    preferenceStateFlow.value.isLegacyCustomer = isLegacyAccount

                    val autoFixPaidAmount = autoPayDetails?.fixAmount?.amount ?: 0.0
                    val autoPayPaidAmount = autoPayDetails?.capAmount?.amount ?: 0.0

                    // A positive fixed amount wins over the cap. Example: fixed 50.0 and cap 200.0
                    // gives 50.0; fixed null and cap 200.0 gives 200.0.
                    if (autoFixPaidAmount > 0) {
                        preferenceStateFlow.value.autoPaidAmount.value = autoFixPaidAmount
                    } else {
                        preferenceStateFlow.value.autoPaidAmount.value = autoPayPaidAmount
                    }

                    // True whenever an autoPay object exists, even if all of its fields are empty.
                    preferenceStateFlow.value.autoPayStatus.value = billAccount?.autoPay != null
                    preferenceStateFlow.value.isAutoPayEnabledWithCheckingAccount.value = billAccount?.autoPay?.payMethod?.bankEftPayMethod != null

                    billAccount?.autoPay?.scheduledAutoAmount?.amount?.let {
                        preferenceStateFlow.value.scheduledAutoAmount.value = it
                    }

                    val paperBillIndicator = billCommunicationPreferences?.paperBillIndicator
                    val mailNotifyIndicator = billCommunicationPreferences?.mailNotifyIndicator

                    // A null paper indicator with mail notify true gives true, and a paper
                    // indicator of true gives false. Any other combination leaves the earlier
                    // value.
                    if (paperBillIndicator == null && mailNotifyIndicator == true) {
                        preferenceStateFlow.value.paperBillStatus.value = true
                    } else if (paperBillIndicator == true) {
                        preferenceStateFlow.value.paperBillStatus.value = false
                    }
                } else {
                    CMAAnalytics.logEvent(TAG, "getBillAccountFromDB no data")
                }
                // Stop collecting after the first emission
                this.cancel()
            }
        }
    }

    fun getPaymentLabel(): String {
        // The first label is chosen only when the customer is survey-eligible and neither auto pay
        // nor paper bill counts as enabled. Both of those also require the discount flag.
        return if(isSurveyEligible && !isAutoPayEnabled() && !isPaperBillEnabled()) {
            stringResourcesProvider.getString(R.string.bp_payment_option)
        } else {
            stringResourcesProvider.getString(R.string.bp_payment_option_legacy)
        }
    }

    fun isAutoPayWithPaperBill(): Boolean {
        // The pay-method clause comes down to "name non-empty, or legacy account". Example: name
        // "" with legacy true passes, and name "" with legacy false fails. The discount, autoPay
        // and paper-bill flags must all be true as well.
        return  isDiscountAvailable &&
                ((getPayMethodTypeName().isNotEmpty() || getPayMethodTypeName().isEmpty() && getLegacyAccount()) &&
                preferenceStateFlow.value.autoPayStatus.value
                && (preferenceStateFlow.value.paperBillStatus.value))
    }

    fun isAutoPayEnabled(): Boolean  {
        return isDiscountAvailable && preferenceStateFlow.value.autoPayStatus.value
    }

    fun isPaperBillEnabled(): Boolean {
        return isDiscountAvailable && preferenceStateFlow.value.paperBillStatus.value
    }

    /**
     * isAutoPayOrPaperBill ignores the discount flag, so an account with autoPay set is never
     * paperless-eligible, even when no discount is available.
     */
    fun isPaperlessEligible(): Boolean {
        return !isAutoPayOrPaperBill() && isDiscountAvailable &&
                isSurveyEligible
    }

    internal fun isAutoPayOrPaperBill(): Boolean {
        return preferenceStateFlow.value.autoPayStatus.value || preferenceStateFlow.value.paperBillStatus.value
    }

    /**
     * Matching ignores case, so "ACH" gives IS_CHECKING. Before the discount callback runs, the
     * name is empty and the result is NONE.
     */
    fun getPayMethodType(): PayMethodType {
        return when {
            getPayMethodTypeName().equals("ach", ignoreCase = true) -> PayMethodType.IS_CHECKING
            getPayMethodTypeName().equals("debit", ignoreCase = true) -> PayMethodType.IS_DEBIT
            getPayMethodTypeName().equals("legacy", ignoreCase = true) -> PayMethodType.IS_LEGACY
            else -> PayMethodType.NONE
        }
    }

    enum class PayMethodType {
        IS_LEGACY,
        IS_CHECKING,
        IS_DEBIT,
        NONE
    }

    fun loadAutoPayFromDb() {
        CMAAnalytics.logEvent(TAG, "getAutoPayFromDBAndSetData")

        autoPayJob?.cancel()
        autoPayJob = viewModelScope.launch(Dispatchers.IO) {
            val result = billPayUseCase.getBillAccountFromDb()
            result.collect { data ->
                if (data.isNotEmpty()) {
                    val autoPayData = data.first()

                    val autoPayMethodDetails = autoPayData.billAccount?.billAccount?.autoPay?.payMethod
                    // An account counts as legacy whenever there is no bank EFT method, including
                    // when payMethod or autoPay is missing entirely.
                    setLegacyAccount(autoPayMethodDetails?.bankEftPayMethod == null)
                    if (autoPayMethodDetails?.bankEftPayMethod != null) {
                        // For bank accounts, expiry fields are cleared so that values from an
                        // earlier card load do not linger.
                        preferenceStateFlow.value.autoCardName.value = BillPayFormatter.getNameAfterSlash(autoPayMethodDetails.name ?: "")
                        preferenceStateFlow.value.autoCardExpireDate.value = ""
                        preferenceStateFlow.value.cardExpiryType.value = ""
                        preferenceStateFlow.value.cardExpiryMsg.value = ""
                    } else if (autoPayMethodDetails?.creditCardPayMethod != null) {
                        val expiryDate = autoPayMethodDetails.creditCardPayMethod?.expiryDate
                        // Without an expiry date, the expiry type, message and formatted date keep
                        // their earlier values and only the card name updates.
                        if(expiryDate != null){
                            // The expiring check runs first, and the expired check only runs when
                            // it returns false.
                            if (BillPayFormatter.isExpiringWithinThreeMonths(expiryDate)) {
                                preferenceStateFlow.value.cardExpiryType.value = "warning"
                                preferenceStateFlow.value.cardExpiryMsg.value = stringResourcesProvider.getString(R.string.bp_card_expiring_msg)
                            } else if (BillPayFormatter.isRfcDatePast(expiryDate)) {
                                preferenceStateFlow.value.cardExpiryType.value = "error"
                                preferenceStateFlow.value.cardExpiryMsg.value = stringResourcesProvider.getString(R.string.bp_expired_card_msg)
                            } else {
                                preferenceStateFlow.value.cardExpiryType.value = ""
                                preferenceStateFlow.value.cardExpiryMsg.value = ""
                            }
                            val dateFormattingType = 2
                            preferenceStateFlow.value.autoCardExpireDate.value = BillPayFormatter.formatDate(expiryDate, type = dateFormattingType)
                        }
                        preferenceStateFlow.value.autoCardName.value = BillPayFormatter.getNameAfterSlash(autoPayMethodDetails.name ?: "")
                    }
                } else {
                    CMAAnalytics.logEvent(TAG, "getAutoPayFromDBAndSetData no data")
                    Logger.log("There is no data to show..!")
                }
            }
        }
    }

    /**
     * A suspend function, so callers need a coroutine. It logs under the given screen name rather
     * than TAG.
     */
    suspend fun showQualtricsPopUp(context: Context, screenName: String) {
        CMAAnalytics.logEvent(screenName, "callQualtricsPopUp")
        appReviewUseCase.evaluateScreen(context, screenName)
    }

    fun cancelQualtricsTimer() {
        CMAAnalytics.logEvent(TAG, "cancelQualdricsTimer")
        appReviewUseCase.cancelTimer()
    }

    fun checkQualtricsTimer(screenName: String) {
        CMAAnalytics.logEvent(screenName, "checkQualtricsTimer")
        // Runs in viewModelScope, so the timer start is cancelled if the ViewModel is cleared
        // first.
        viewModelScope.launch {
            appReviewUseCase.startTimerForScreen( screenName)
        }
    }

    fun loadListPayments() {
        CMAAnalytics.logEvent(TAG, "getListPaymentsFromDB")
        viewModelScope.launch(Dispatchers.IO) {
            // first() takes a single snapshot with no ongoing updates. Only the first entry is
            // used, and a null entry or null date is formatted from an empty string.
            val paymentsList = dbDataStore.getFilterListPayments("PAYMENT_POSTED_AUTO_PAYMENT").first()
            if (!paymentsList.isNullOrEmpty()) {
                preferenceStateFlow.value.autoPaidDueDate.value = BillPayFormatter.formatDate(paymentsList[0]?.paymentDateRFC ?: "")
            }
        }
    }

    fun loadGrandfatheredLink() {
        CMAAnalytics.logEvent(TAG, "setGrandFatheredLink")
        // The configured value is used unless it is empty, in which case a built-in default link
        // replaces it.
        val grandfatheredLink = ConfigState.getConfigItemByKey("grandfathered_link")
        setGrandfatheredLink(grandfatheredLink.ifEmpty { "https://www.provider.example/pay-bill/automatic-payments" })
    }
}
