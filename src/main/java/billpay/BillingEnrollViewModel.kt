/*
 * Builds the state for a bill-pay enrollment prompt. On lifecycle start it refreshes discount
 * eligibility and reads the cached bill account, which gives the autopay flag, the paperless flag
 * and whether a payment method exists. Those flags go to updateEnrollmentState, which picks the
 * header, description and button texts, the secondary-button route and whether the close button is
 * enabled. A set card's moreInfo may then overwrite those texts. The region must be stored before
 * that step, because it decides the description, and the shouldShow checks combine the stored
 * state with the discount flag.
 */
package billpay

import app.navigation.NavRoute
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import billing.BillPayLocalSource
import billing.BillPayUseCase
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.core.data.local.model.maui.spotlightcard.MoreInfo
import com.zentano.cma.core.util.AppUtil
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.StringResourcesProvider
import com.zentano.cma.feature_mywifi.data.model.MyAccountModel
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Acting as a DefaultLifecycleObserver, it runs onStart only once it has been added to a
 * lifecycle.
 */
@HiltViewModel
class BillingEnrollViewModel @Inject constructor(
    private val billPayUseCase: BillPayUseCase,
    private val stringResourcesProvider: StringResourcesProvider,
    private val billingDiscountUseCase: BillPayLocalSource
) : ViewModel(), DefaultLifecycleObserver {
    // Lifecycle
    override fun onStart(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStart(owner)
        // isDiscountEligible changes only inside this callback; until then it stays false, and
        // every shouldShow check returns false.
        billingDiscountUseCase.refreshDiscountEligibility {
            isDiscountEligible = billingDiscountUseCase.isDiscountEligible()
        }
        // Started right after the refresh request, without waiting for its callback.
        loadBillAccount()
    }

    // Card
    lateinit var card: Card

    // UI state
    internal val uiState = mutableStateOf(BillingEnrollState())

    // ViewModel Name for Analytics
    private val screenName = "BillingEnrollViewModel"

    // Discount eligibility
    private var isDiscountEligible = false

    // Region
    private val region = mutableStateOf("")

    fun setRegion(value: String) {
        region.value = value
    }

    // Payment fields
    internal val hasPaymentMethod = mutableStateOf(false)
    /**
     * Read by updateEnrollmentState: when true, the secondary button routes home, uses the payment
     * label and the close button is disabled.
     */
    private val isPaymentEnrolled = mutableStateOf(false)

    // Getters
    fun getUiState(): BillingEnrollState = uiState.value
    fun getHasPaymentMethod(): Boolean = hasPaymentMethod.value
    fun getRegion(): String = region.value

    // Computed states
    fun shouldShowEnroll(): Boolean =
        isDiscountEligible && !getUiState().isAutoPayEnrolled && !getUiState().isPaperlessBillingEnrolled

    /**
     * Example: eligible with autopay on and paperless off makes only this check true; with both
     * enrollments on, none of the three checks is true.
     */
    fun shouldShowNewEnrollment(): Boolean =
        isDiscountEligible && getUiState().isAutoPayEnrolled && !getUiState().isPaperlessBillingEnrolled

    fun shouldShowEnrolledState(): Boolean =
        isDiscountEligible && !getUiState().isAutoPayEnrolled && getUiState().isPaperlessBillingEnrolled

    // Setters
    fun setUiState(value: BillingEnrollState) {
        uiState.value = value
    }

    fun setHasPaymentMethod(value: Boolean) {
        hasPaymentMethod.value = value
    }

    fun setPaymentEnrolled(value: Boolean) {
        isPaymentEnrolled.value = value
    }

    fun isPaymentEnrolled(): Boolean = isPaymentEnrolled.value

    /**
     * Builds a fresh BillingEnrollState, so anything stored earlier through setUiState is
     * replaced.
     */
    fun updateEnrollmentState(isAutoPayEnrolled: Boolean, isPaperlessEnrolled: Boolean) {
        val isNotEnrolled = !isAutoPayEnrolled && !isPaperlessEnrolled
        val isPaperlessOnly = !isAutoPayEnrolled && isPaperlessEnrolled

        val headerText = when {
            isNotEnrolled -> stringResourcesProvider.getString(R.string.you_automatically_enrolled)
            isPaperlessOnly -> stringResourcesProvider.getString(R.string.you_automatically_enrolled)
            else -> stringResourcesProvider.getString(R.string.you_automatically_enrolled)
        }

        val descriptionText = when {
            isNotEnrolled -> {
                // The region stored by loadBillAccount chooses between two description variants.
                if (AppUtil.isEastRegion(this.getRegion())) {
                    stringResourcesProvider.getString(2131952150)
                } else {
                    stringResourcesProvider.getString(2131953284)
                }
            }
            // Paperless-only has one description whatever the region; the else branch covers
            // autopay enrolled, with or without paperless.
            isPaperlessOnly -> stringResourcesProvider.getString(2131953026)
            else -> {
                if (AppUtil.isEastRegion(this.getRegion())) {
                    stringResourcesProvider.getString(2131953029)
                } else {
                    stringResourcesProvider.getString(2131953031)
                }
            }
        }

        val primaryBtnText = when {
            isNotEnrolled -> stringResourcesProvider.getString(2131952466)
            isPaperlessOnly -> stringResourcesProvider.getString(2131952183)
            else -> stringResourcesProvider.getString(2131952185)
        }

        val secondaryBtnText = if (isPaymentEnrolled()) {
            stringResourcesProvider.getString(R.string.enroll_process_password_payment_btn)
        } else {
            stringResourcesProvider.getString(R.string.setup_my_billing_preference_btn)
        }

        val isCloseButtonEnable = !isPaymentEnrolled()

        val secondaryBtnLink = if (isPaymentEnrolled()) {
            NavRoute.MyBillHomeScreenToHomeScreen.route
        } else {
            NavRoute.MyBillScreenToBillingPrefrencesScreen.route
        }

        setUiState(
            BillingEnrollState(
                isAutoPayEnrolled = isAutoPayEnrolled,
                isPaperlessBillingEnrolled = isPaperlessEnrolled,
                headerText = headerText,
                descriptionText = descriptionText,
                primaryBtnTxt = primaryBtnText,
                secondaryBtnTxt = secondaryBtnText,
                secondaryBtnLink = secondaryBtnLink,
                isCloseButtonEnable = isCloseButtonEnable
            )
        )

        // A card whose moreInfo equals a default MoreInfo() keeps the computed texts; a null
        // moreInfo passes this check but the let below skips it.
        if (::card.isInitialized && card.moreInfo != MoreInfo()) {
            card.moreInfo?.let { moreInfo ->
                getUiState().headerText = moreInfo.title ?: ""
                getUiState().descriptionText = moreInfo.body ?: ""
                // A missing title, body or label becomes an empty string; for example, a single
                // Pay button gives primary Pay and an empty secondary.
                getUiState().primaryBtnTxt =
                    if (moreInfo.buttons.isNullOrEmpty()) "" else moreInfo.buttons[0].label
                        ?: ""
                getUiState().secondaryBtnTxt =
                    if (moreInfo.buttons.isNullOrEmpty() || moreInfo.buttons.size < 2) ""
                    else moreInfo.buttons[1].label ?: ""
            }
        }
    }

    //region LoadBill
    /**
     * ------------------------------
     *  Load Bill  Methods
     * ------------------------------
     */
    fun loadBillAccount() {
        // Logged on every call, before the background work is launched.
        CMAAnalytics.logEvent(
            screenName = screenName,
            event = "getBillAccountFromDB"
        )

        // Runs on the IO dispatcher and is cancelled along with the view model's scope.
        viewModelScope.launch(Dispatchers.IO) {
            val userAccount = billPayUseCase.getUserAccountFromCache()
            val myAccountModel = userAccount.data
            // A null account model or region becomes an empty string.
            val regionVal = myAccountModel?.region ?: ""

            // Stored before updateEnrollmentState runs below, since that method reads the region
            // to choose descriptions.
            setRegion(regionVal)
            // Fetch the bill account data as a Flow from the database
            val billAccountDataFlow = billPayUseCase.getBillAccountFromDb()

            // Only the first emission is used, so later database changes don't reach the state
            // until loadBillAccount runs again.
            billAccountDataFlow
                .first()
                .let { billAccountsDB ->
                    if (billAccountsDB.isNotEmpty()) {
                        // Only the first bill account in the list is considered.
                        val billAccountsDBFirst = billAccountsDB[0]
                        val payMethodsList =
                            billAccountsDBFirst.billAccount?.billAccount?.paymethods
                        val defaultMethod =
                            billAccountsDBFirst.billAccount?.billAccount?.defaultPayMethod

                        // check if user has a default payment method or any payment methods
                        if (defaultMethod?.name != null ||
                            !payMethodsList.isNullOrEmpty()
                        ) {
                            // Never reset to false here, so a true value from an earlier load
                            // stays.
                            setHasPaymentMethod(true)
                        }

                        // Any non-null autoPay object counts as enrolled.
                        val isAutoPayEnrolled =
                            billAccountsDBFirst.billAccount?.billAccount?.autoPay != null
                        val isPaperBillVal =
                            billAccountsDBFirst.billAccount?.billAccount?.billCommunicationPreferences?.paperBillIndicator
                        val isPaperlessBillVal =
                            billAccountsDBFirst.billAccount?.billAccount?.billCommunicationPreferences?.mailNotifyIndicator

                        // Example: a null paperBillIndicator with mailNotifyIndicator true counts
                        // as paperless; paperBillIndicator false with mailNotifyIndicator true
                        // does not, since only null passes.
                        val isPaperlessEnrolled =
                            isPaperBillVal == null && isPaperlessBillVal == true

                        updateEnrollmentState(isAutoPayEnrolled, isPaperlessEnrolled)
                    } else {
                        // With no bill account, both enrollments are treated as off.
                        updateEnrollmentState(false, false)
                    }
                }
        }
    }
    //endregion
}
