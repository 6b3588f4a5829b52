/*
 * Builds the payment-failure screen. populateFailureInfo decodes a JSON PaymentFailureInfo and
 * derives the scheduled and autopay flags. onStart then turns the failure's ErrorType into one
 * PaymentFailureState holding texts, button labels and navigation routes. It uses one builder for
 * failures raised while paying and another for failures opened from payment history. Routes are
 * computed while the state is built, by helpers that read the saved-card count and the
 * not-saved-to-account flag, so those and navController must be set first. Separately, spotlight
 * cards flow from the local store into a StateFlow whose emissions trigger an update through
 * BillPayUseCase.
 */
package billpay

import android.app.Application
import android.content.res.Resources
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import app.billpay.util.BillPayFormatter
import app.navigation.HomeTargets
import app.navigation.NavRoute
import billing.BillPayUseCase
import com.google.gson.Gson
import com.zentano.cma.CMAApplication
import com.zentano.cma.R
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.data.local.model.maui.autopay.BankEftPayMethod
import com.zentano.cma.core.data.local.model.maui.create_payment_method.CreditCardPayMethod
import com.zentano.cma.core.data.local.model.maui.getbillpay.DefaultPayMethod
import com.zentano.cma.core.data.local.model.maui.getbillpay.MyBillData
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Cards
import com.zentano.cma.core.data.local.model.maui.spotlightcard.UpdateSpotLightCardsRequest
import com.zentano.cma.core.presentation.ScopedViewModel
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.DateNTimeUtil
import com.zentano.cma.core.util.ErrorHandler
import com.zentano.cma.core.util.Resource
import com.zentano.cma.core.util.StringResourcesProvider
import com.zentano.cma.feature_billpay.data.model.PaymentMethodItemViewData
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import app.logging.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Keeps its UI-facing values in Compose snapshot state, so any composable reading screenState or
 * one of the flags recomposes when a builder or setter replaces it. ScopedViewModel declares the
 * onStart(LifecycleOwner) hook overridden here and the getIoScope used by updateBillingDetails.
 * Dependencies arrive through Hilt constructor injection.
 */
@HiltViewModel
class PaymentFailureViewModel @Inject constructor(
    application: Application,
    private val billPayUseCase: BillPayUseCase,
    private val preferenceStorage: PreferenceStorage,
    private val db: DbDataStore,
    private val stringResourceProvider: StringResourcesProvider
) : ScopedViewModel(application) {

    /**
     * Passed as the first argument of every CMAAnalytics event in this class, so all logged steps
     * share one tag.
     */
    private val logTag = "PaymentFailureVM"

    /**
     * Each builder assigns a whole new PaymentFailureState rather than editing fields, so a reader
     * always sees one consistent set of texts and links.
     */
    var screenState by mutableStateOf(PaymentFailureState())
        private set

    /**
     * Public and writable: populateFailureInfo replaces it from JSON, and onStart may replace it
     * with a copy carrying isSecondTime401Error. The builders and route helpers read its current
     * value when they run.
     */
    var paymentFailureInfo by mutableStateOf(PaymentFailureInfo())

    /**
     * Read-only outside through isLoading; changed only through setLoading, which onStart calls
     * with autoPayFailure.
     */
    private var _isLoading by mutableStateOf(false)
    val isLoading get() = _isLoading

    /**
     * Unlike the other flags it has no getter right below; isSubmitting further down exposes it.
     * onStart reads it to tell a first failure from a repeat.
     */
    private var _isSubmitting by mutableStateOf(false)
    /**
     * Set by setRefreshing, and set to true directly by the live builder's fallback screen for
     * other error types.
     */
    private var _isRefreshing by mutableStateOf(false)
    val isRefreshing get() = _isRefreshing

    /**
     * lateinit: any access before assignment throws UninitializedPropertyAccessException. Only
     * routeForDefaultCardExpired uses it, and that runs while a state is built, so it must be
     * assigned before onStart for expired-card and autopay 903 failures.
     */
    lateinit var navController: NavHostController

    val isSubmitting get() = _isSubmitting
    /**
     * Set by populateFailureInfo to isSchedulePayment || isAutoPay, and through setHasError from
     * outside.
     */
    private var _hasError by mutableStateOf(false)
    val hasError get() = _hasError

    /**
     * Both flags stay false until populateFailureInfo sets them; every builder branch reads them,
     * so a state built before that call treats the failure as a one-time, non-autopay payment.
     */
    var isAutoPay = false
        private set
    var isSchedulePayment = false
        private set
    /**
     * A val backed by snapshot state and never reassigned here; the builders read only its
     * defaultPayMethod (for the expired-card match and the saved-state payload) and its name.
     */
    val billData by mutableStateOf(MyBillData())
    /**
     * Obtained by casting the Application to CMAApplication, so construction throws
     * ClassCastException if the app runs under another Application class.
     */
    private var resources: Resources = getApplication<CMAApplication>().resources
    /**
     * Read by routeForDifferentPaymentMethod and routeForTryAgain at state-build time; because
     * routes are stored as strings in screenState, changing this after a builder runs does not
     * alter links already built.
     */
    private var _payMethodNotSavedToAccount = false

    /**
     * The hand-off between fetchSpotlightCards, which writes lists read from the store, and
     * SpotlightCardRefresher, which reacts to them. It starts with an empty list, and as a
     * StateFlow it drops a new list equal to the current one, so collectors are not re-run for
     * unchanged data.
     */
    private val _spotlightCards = MutableStateFlow(listOf<Card>())

    /**
     * Entry point for building the screen each time the lifecycle owner reaches STARTED: it picks
     * the builder, sets loading, starts spotlight loading and stores the failed method's name.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Logs e.g. "onStart - DUPLICATE_PAYMENT -- false", the error type name and the history
        // flag.
        CMAAnalytics.logEvent(logTag, "onStart - " + paymentFailureInfo.errorType.name + " -- " + paymentFailureInfo.isFromPaymentHistory)
        // Reads paymentFailureInfo, so populateFailureInfo must run first; otherwise the default
        // PaymentFailureInfo() values choose the screen.
        if (paymentFailureInfo.isFromPaymentHistory) {
            CMAAnalytics.logEvent(logTag, paymentFailureInfo.errorType.name)
            // History failures never take the isSubmitting path below, so they are not turned into
            // a repeat-failure generic screen.
            updateScreenByTypeForPaymentHistoryFailure(paymentFailureInfo.errorType)
        } else {
            // A start while isSubmitting is still true is treated as a repeated failure: the
            // passed errorType is ignored and the generic screen is shown with the second-time
            // flag.
            if (!isSubmitting) {
                updateScreenByType(paymentFailureInfo.errorType)
            } else {
                // The copy is written back so the generic builder and later route helpers see
                // isSecondTime401Error; it must precede the call below, which reads the flag for
                // its texts, links and analytics label.
                paymentFailureInfo = paymentFailureInfo.copy(
                    isSecondTime401Error = true
                )
                updateScreenByType(ErrorHandler.ErrorType.GENERIC_ERROR)
            }
        }
        // Loading follows autoPayFailure on every start, true for autopay failures and false for
        // others, overriding any earlier setLoading call.
        setLoading(paymentFailureInfo.autoPayFailure)
        // Each call launches another collection of the store's spotlight flow, so repeated starts
        // add collectors that all emit into the same StateFlow.
        fetchSpotlightCards()
        // Runs after the builders; it does not affect screenState.
        setFailedMopDisplayName()
    }

    /**
     * Persists the failed method's nickname off the main thread for other screens to read from
     * PreferenceStorage; a null nickname writes nothing, while an empty one is still stored.
     */
    private fun setFailedMopDisplayName() {
        CMAAnalytics.logEvent(logTag, "setFailureMOPDisplayName")
        viewModelScope.launch(Dispatchers.IO) {
            // Captures paymentFailureInfo when the coroutine runs, not when it was launched, so a
            // replacement made in between is the one stored.
            paymentFailureInfo.nickName?.let { nickName ->
                preferenceStorage.setFailedMOPDisplayName(nickName)
            }
        }
    }

    /**
     * Sets the snapshot-backed loading flag; safe callers use the main thread because Compose
     * state is written directly.
     */
    fun setLoading(loading: Boolean) {
        _isLoading = loading
    }

    fun setRefreshing(refreshing: Boolean) {
        _isRefreshing = refreshing
    }

    fun setSubmitting(submitting: Boolean) {
        _isSubmitting = submitting
    }


    /**
     * Reads the billing spotlight cards from DbDataStore on the IO dispatcher and republishes each
     * non-null list, with null entries removed, into _spotlightCards.
     */
    fun fetchSpotlightCards() {
        viewModelScope.launch(Dispatchers.IO) {
            CMAAnalytics.logEvent(logTag, "getSpotLightCardList")
            // Returns a flow, and collect below suspends for as long as that flow keeps emitting,
            // keeping this coroutine alive until viewModelScope is cancelled.
            val cardList = db.getBillingnSpotLightCard()
            cardList.collect {
                // The try covers only the emit; an exception thrown by the store flow itself is
                // outside it and ends this coroutine.
                try {
                    // A null list is skipped, leaving the previous value in place; e.g. a list [a,
                    // null, b] is published as [a, b].
                    it?.let { it1 ->
                        _spotlightCards.emit(
                            it1.filterNotNull()
                        )
                    }
                } catch (ex: Exception) {
                    // The exception is logged and the collection continues with the next list.
                    CMAAnalytics.logException(ex)
                }
            }
        }
    }

    /**
     * Records googleAnalyticsTxt as a screen view; builders leave that text empty for several
     * cases, so callers may pass "".
     */
    fun logGACrashlytics(googleAnalyticsTxt: String) {
        CMAAnalytics.logEvent(logTag, "logGACrashlytics")
        CMAAnalytics.logScreen(googleAnalyticsTxt)
    }

    /**
     * Must run before onStart: it replaces paymentFailureInfo and sets isSchedulePayment,
     * isAutoPay and hasError, which every builder reads.
     */
    fun populateFailureInfo(paymentFailureInfo: String) {
        CMAAnalytics.logEvent(logTag,"populateFailureInfo")
        // Decoding ignores unknown keys, but a missing required field or malformed JSON throws
        // from decodeFromString, leaving all previous values untouched.
        val decodedInfo = Json { ignoreUnknownKeys = true }
            .decodeFromString(PaymentFailureInfo.serializer(), paymentFailureInfo)
        // Round-trips through Gson and replaces every "@$@" in the whole JSON text with "/", so
        // each string field is restored; e.g. a nickName "Home@$@Visa" becomes "Home/Visa". Keys
        // are rewritten too if they contain the marker.
        this.paymentFailureInfo = Gson().fromJson(
            Gson().toJson(decodedInfo).replace("@$@", "/"),
            PaymentFailureInfo::class.java
        )
        // with(ErrorHandler) puts ErrorHandler in scope so isSchedulePayment() and isAutoPay() on
        // paymentType resolve against it.
        with(ErrorHandler) {
            // A payment counts as scheduled when its type says so or when selectedDate is after
            // today. LocalDate.parse expects an ISO date such as yyyy-MM-dd and throws
            // DateTimeParseException for empty or other formats, but only when the type check is
            // false, because || short-circuits.
            isSchedulePayment =
                this@PaymentFailureViewModel.paymentFailureInfo.paymentType.isSchedulePayment() || LocalDate.parse(
                    this@PaymentFailureViewModel.paymentFailureInfo.selectedDate
                ).isAfter(
                    LocalDate.now()
                )
            // isAutoPay comes from paymentType, independent of the autoPayFailure field; the
            // builders test both, and the two can differ.
            isAutoPay = this@PaymentFailureViewModel.paymentFailureInfo.paymentType.isAutoPay()
        }

        // hasError is true for scheduled or autopay payments, false for an immediate one-time
        // payment.
        setHasError(isSchedulePayment || isAutoPay)
        // Logs the whole decoded info under the "OTP" tag.
        Logger.tag("OTP")
            .debug("ON_START, populateFailureInfo : %s", this.paymentFailureInfo)

    }

    /**
     * Sets the snapshot flag read through hasError; populateFailureInfo also sets it.
     */
    fun setHasError(error: Boolean) {
        _hasError = error
    }

    /**
     * Must be called before onStart to affect routes, since route strings are fixed when a builder
     * runs.
     */
    fun setPayMethodNotSavedToAccount(isPayMethodNotSavedToAccount: Boolean) {
        _payMethodNotSavedToAccount = isPayMethodNotSavedToAccount
    }

    /**
     * Update billing spotlight card
     */
    fun updateSchedulePaymentSpotlightCard() {
        // Logs before any check, so the event appears even when no account is selected.
        CMAAnalytics.logEvent(logTag,"updateSchedulePaymentSpotlightCard" )
        // Nothing is launched when AppState.billPayAccountName is empty.
        val accountId = AppState.billPayAccountName
        if (accountId.isNotEmpty()) {
            // Collection never ends on its own because _spotlightCards is a StateFlow. Each list
            // it holds or later receives runs refreshCards until viewModelScope is cancelled, and
            // each call to this method adds one more collector.
            viewModelScope.launch {
                // A StateFlow hands its current value to a new collector at once, so refreshCards
                // runs immediately, even for the initial empty list.
                _spotlightCards.collect(SpotlightCardRefresher())
            }
        }
    }

    /**
     * Inner class, so it reads the view model's current paymentFailureInfo on every emission
     * rather than a snapshot taken at construction.
     */
    private inner class SpotlightCardRefresher : FlowCollector<List<Card>> {
        override suspend fun emit(value: List<Card>) {
            refreshCards(value)
        }

        /**
         * Sends one spotlight update for the failed card and, if the server accepts it, asks
         * BillPayUseCase to fetch the spotlight list again.
         */
        private suspend fun refreshCards(cardsList: List<Card>) {
            // Stops when cardId is empty, since length is never negative; e.g. cardId "" sends
            // nothing.
            if (0 >= paymentFailureInfo.cardId.length) return

            val currentCardList = cardsList.filter { it.cardUniqueId == paymentFailureInfo.cardUniqueId }

            // The request always holds exactly one Cards entry built from paymentFailureInfo, with
            // the second argument as the negation of wasDismissed.
            val cardItems: List<Cards> = listOf(
                Cards(
                    paymentFailureInfo.cardId,
                    !paymentFailureInfo.wasDismissed,
                    true,
                    paymentFailureInfo.name
                )
            )
            val spotLightCardRequest = UpdateSpotLightCardsRequest(cards = cardItems)
            // Re-read here rather than taken from the caller, so an account change after launch is
            // used for this request.
            val accountId = AppState.billPayAccountName
            val isUpdate = billPayUseCase.updateSpotLightCards(
                accountId, "HOME", "List Spotlightcards data refresh", "",
                spotLightCardRequest
            )
            // Only a Resource.Success triggers the refetch; any other result ends this emission
            // silently, and the next list emitted retries the update.
            if (isUpdate is Resource.Success) {
                billPayUseCase.fetchSpotLightCards(
                    AppState.billPayAccountName, "HOME", "List Spotlightcards data refresh", ""
                )
            }
        }
    }

    /**
     * Builds screenState for a failure raised during a payment attempt. Each branch chooses texts,
     * buttons and routes from isNoPaymentDue, autoPayFailure, isSchedulePayment, isAutoPay and the
     * second-time flag, and other error types fall through to the last branch.
     */
    fun updateScreenByType(errorType: ErrorHandler.ErrorType) {
        CMAAnalytics.logEvent(logTag, "updateScreenByType - errorType : " + errorType.name)
        // Every branch assigns screenState exactly once, except the fallback, which may recurse
        // into GENERIC_ERROR.
        when (errorType) {
            ErrorHandler.ErrorType.CARD_IS_EXPIRED -> {
                // Texts depend mainly on isNoPaymentDue: with an amount due the user is sent to
                // add a payment; with none, to home with a thanks button. isSchedulePayment is not
                // consulted here.
                screenState = PaymentFailureState(
                    headerText = stringResourceProvider.getString(R.string.payment_failed_generic_headertext),
                    contentText = stringResourceProvider.getString(
                        R.string.payment_failed_generic_gray_bg_text,
                        if ((paymentFailureInfo.nickName?.isNotEmpty() == true) || paymentFailureInfo.lastFourDigits.isNotEmpty()) {
                            // The method label chooses, in order, the nickname, then dashes plus
                            // last four digits, then dashes alone; e.g. nickName null and
                            // lastFourDigits "1234" gives the two-value template filled with
                            // dashes and "1234".
                            if (paymentFailureInfo.nickName.isNullOrEmpty()) {
                                // getStringWithTwoValue returns a nullable value; null becomes an
                                // empty label.
                                stringResourceProvider.getStringWithTwoValue(
                                    R.string.subcontent_nickname_and_last_four,
                                    stringResourceProvider.getString(R.string.dashes_14),
                                    paymentFailureInfo.lastFourDigits
                                ) ?: ""
                            } else {
                                paymentFailureInfo.nickName.orEmpty()
                            }
                        } else {
                            // Neither a nickname nor last four digits exist, so only the dashes
                            // string fills the template.
                            stringResourceProvider.getString(R.string.dashes_14)
                        }
                    ),
                    descriptionText = if (!paymentFailureInfo.isNoPaymentDue) stringResourceProvider.getString(
                        R.string.cannot_process_payment
                    ) else "",
                    primaryBtnTxt =
                    if (!paymentFailureInfo.isNoPaymentDue) stringResourceProvider.getString(R.string.addNewPayment) else stringResourceProvider.getString(
                        R.string.thanks
                    ),
                    primaryBtnLink =
                    if (!paymentFailureInfo.isNoPaymentDue) {
                        // Logs the nickname next to the default method's card name, the same
                        // values compared below.
                        Logger.debug(" nickname ----> ${paymentFailureInfo.nickName}   ****** ${billData.defaultPayMethod.cardNameText} ")
                        // Chooses the default-card route when the nickname contains the default
                        // method's cardNameText. A null or empty cardNameText becomes "", and
                        // every string contains "", so in that case any non-empty nickname takes
                        // that route.
                        if (!paymentFailureInfo.nickName.isNullOrEmpty() && (paymentFailureInfo.nickName.orEmpty()
                                .contains(billData.defaultPayMethod.cardNameText.orEmpty()))
                        ) {
                            // The route helper also writes four entries into the previous
                            // back-stack entry's saved state, so this happens while the state is
                            // built, not when the button is tapped.
                            routeForDefaultCardExpired(paymentFailureInfo.nickName.toString())
                        } else {
                            // routeForMakePayment picks the make-payment screen when at least one
                            // card is saved, else the add-method screen.
                            routeForMakePayment(paymentFailureInfo)
                        }
                    } else {
                        // No amount due, so the single Thanks button returns to home.
                        NavRoute.PaymentScheduleFailureScreenToHomeScreen.route
                    },
                    googleAnalyticsTxt =
                    if (paymentFailureInfo.autoPayFailure) {
                        // The analytics label exists only for autopay failures; other expired-card
                        // failures get an empty label.
                        if (paymentFailureInfo.isNoPaymentDue) {
                            "paymentfailed_autopay_card_expired_noamountdue"
                        } else {
                            "paymentfailed_autopay_card_expired_amountdue"
                        }
                    } else {
                        ""
                    },
                    isCloseButtonEnable = !paymentFailureInfo.isNoPaymentDue,
                    closeButtonLink = if (!paymentFailureInfo.isNoPaymentDue) NavRoute.PaymentScheduleFailureScreenToHomeScreen.route else "",
                )
            }
            // The gray-box text uses the 903 template with the same nickname, dashes and last-four
            // fallback as the expired-card case.
            ErrorHandler.ErrorType.ERROR_CODE_903 -> {
                screenState =
                    PaymentFailureState(
                        headerText = stringResourceProvider.getString(R.string.payment_failed_generic_headertext),
                        contentText = stringResourceProvider.getString(
                            R.string.payment_failed_903_gray_bg_text,
                            if ((paymentFailureInfo.nickName?.isNotEmpty() == true) || paymentFailureInfo.lastFourDigits.isNotEmpty()) {
                                // Same label order as above: nickname first, then dashes with last
                                // four digits, then dashes alone.
                                if (paymentFailureInfo.nickName.isNullOrEmpty()) {
                                    stringResourceProvider.getStringWithTwoValue(
                                        R.string.subcontent_nickname_and_last_four,
                                        stringResourceProvider.getString(R.string.dashes_14),
                                        paymentFailureInfo.lastFourDigits
                                    ) ?: ""
                                } else {
                                    paymentFailureInfo.nickName.orEmpty()
                                }
                            } else {
                                stringResourceProvider.getString(R.string.dashes_14)
                            }
                        ),
                        descriptionText = if (!paymentFailureInfo.isNoPaymentDue) {
                            // With an amount due, the description is chosen in order: autopay
                            // failure, then scheduled payment, then a text built from a nested
                            // string argument; e.g. a scheduled autopay failure gets the autopay
                            // text.
                            when {
                                paymentFailureInfo.autoPayFailure -> {
                                    stringResourceProvider.getString(R.string.autopay_failure_not_displayed)
                                }
                                isSchedulePayment -> {
                                    stringResourceProvider.getString(R.string.scheduled_payment_not_displayed)
                                }
                                else -> {
                                    // Formats one resource with another resource's text as its
                                    // argument.
                                    stringResourceProvider.getString(
                                        2131952902,
                                        stringResourceProvider.getString(2131951980)
                                    )
                                }
                            }
                        } else "",
                        primaryBtnTxt = if (!paymentFailureInfo.isNoPaymentDue) stringResourceProvider.getString(
                            R.string.choose_diff_payment
                        ) else stringResourceProvider.getString(
                            R.string.thanks
                        ),
                        primaryBtnLink = if (!paymentFailureInfo.isNoPaymentDue) {
                            // With an amount due, the user is sent to pick another method; see
                            // routeForDifferentPaymentMethod for how the saved-card count decides
                            // the screen.
                            routeForDifferentPaymentMethod(paymentFailureInfo)
                        } else {
                            // In this else branch isNoPaymentDue is already true, so the test
                            // reduces to autoPayFailure: autopay failures go to home, others to
                            // the my-bill screen.
                            if (paymentFailureInfo.autoPayFailure && paymentFailureInfo.isNoPaymentDue) {
                                NavRoute.PaymentScheduleFailureScreenToHomeScreen.route
                            } else {
                                NavRoute.PaymentFailureScreenToMyBillHomeScreen.route
                            }
                        },
                        secondaryBtnTxt = if (!paymentFailureInfo.isNoPaymentDue) stringResourceProvider.getString(
                            R.string.chat_with_us_for_help
                        ) else "",
                        secondaryBtnLink = if (!paymentFailureInfo.isNoPaymentDue) NavRoute.ChatLandingScreenToMyBillHomeScreen.route else "",
                        googleAnalyticsTxt = if (paymentFailureInfo.autoPayFailure) {
                            // Reuses the expired-card analytics labels for autopay 903 failures;
                            // non-autopay ones get an empty label.
                            if (paymentFailureInfo.isNoPaymentDue) {
                                "paymentfailed_autopay_card_expired_noamountdue"
                            } else {
                                "paymentfailed_autopay_card_expired_amountdue"
                            }
                        } else {
                            ""
                        },
                        isCloseButtonEnable = !paymentFailureInfo.isNoPaymentDue,
                        closeButtonLink = NavRoute.PaymentFailureScreenToMyBillHomeScreen.route,
                        isChatButtonSecondary = !paymentFailureInfo.isNoPaymentDue,
                    )
            }
            // Covers failures with error code 30170. Texts switch between autopay and regular
            // templates and between bank and card labels, and buttons depend on whether an amount
            // is due.
            ErrorHandler.ErrorType.ERROR_CODE_30170 -> {
                // isAutoPay, from the payment type, picks the over-limit autopay template only
                // when no payment is due; otherwise the insufficient-funds template is used.
                screenState = PaymentFailureState(
                    headerText = stringResourceProvider.getString(R.string.payment_failed_generic_headertext),
                    contentText = stringResourceProvider.getString(
                        if (isAutoPay && paymentFailureInfo.isNoPaymentDue) R.string.over_limit_autopay else R.string.payment_failed_insufficient_funds_gray_bg_text,
                        if ((paymentFailureInfo.nickName?.isNotEmpty() == true) || paymentFailureInfo.lastFourDigits.isNotEmpty()) {
                            // Without a nickname the label pairs last four digits with "credit
                            // card" for autopay with nothing due, and with the bank-account label
                            // otherwise.
                            if (paymentFailureInfo.nickName.isNullOrEmpty()) {
                                stringResourceProvider.getStringWithTwoValue(
                                    R.string.subcontent_nickname_and_last_four,
                                    if (isAutoPay && paymentFailureInfo.isNoPaymentDue) stringResourceProvider.getString(R.string.credit_card) else stringResourceProvider.getString(
                                        R.string.subcontent_card_type_bank_account
                                    ),
                                    paymentFailureInfo.lastFourDigits
                                ) ?: ""
                            } else {
                                paymentFailureInfo.nickName.orEmpty()
                            }
                        } else {
                            // With neither nickname nor digits, the credit-card string is used
                            // regardless of the bank or card choice made above.
                            stringResourceProvider.getString(R.string.credit_card)
                        }
                    ),
                    descriptionText = if (paymentFailureInfo.autoPayFailure) {
                        // autoPayFailure is tested first: an autopay failure with an amount due
                        // gets its own text, and one with nothing due gets none.
                        if (!paymentFailureInfo.isNoPaymentDue) {
                            stringResourceProvider.getString(2131952879)
                        } else ""
                    } else if (isSchedulePayment && paymentFailureInfo.isNoPaymentDue || paymentFailureInfo.isNoPaymentDue) {
                        // The condition isSchedulePayment && isNoPaymentDue || isNoPaymentDue
                        // reduces to isNoPaymentDue, so scheduling does not change this text.
                        stringResourceProvider.getString(
                            R.string.cant_process_payment_try_diff_payment_method,
                            stringResourceProvider.getString(R.string.past_due_not_displayed)
                        )
                    } else {
                        // An amount is due and the failure is not autopay: the account text takes
                        // the past-due string as its argument.
                        stringResourceProvider.getString(
                            R.string.cant_process_account,
                            stringResourceProvider.getString(R.string.past_due_not_displayed)
                        )
                    },
                    primaryBtnTxt = if (
                        (!isAutoPay && !isSchedulePayment || !paymentFailureInfo.isNoPaymentDue) && !paymentFailureInfo.isNoPaymentDue
                    ) {
                        // The outer condition reduces to !isNoPaymentDue, so here an amount is due
                        // and the test reduces to autoPayFailure: autopay failures get
                        // add-payment, others choose-different-method.
                        if (paymentFailureInfo.autoPayFailure && !paymentFailureInfo.isNoPaymentDue) {
                            stringResourceProvider.getString(R.string.addNewPayment)
                        } else {
                            stringResourceProvider.getString(R.string.choose_diff_payment)
                        }
                    } else {
                        // Thanks is shown whenever no payment is due.
                        stringResourceProvider.getString(R.string.thanks)
                    },
                    primaryBtnLink = if (paymentFailureInfo.isNoPaymentDue) {
                        // With nothing due, one-time payments return to the my-bill screen and
                        // scheduled or autopay ones return to home.
                        if (!isAutoPay && !isSchedulePayment) {
                            NavRoute.PaymentFailureScreenToMyBillHomeScreen.route
                        } else {
                            NavRoute.PaymentScheduleFailureScreenToHomeScreen.route
                        }
                    } else {
                        // With an amount due, autopay failures go through routeForMakePayment and
                        // others through routeForDifferentPaymentMethod.
                        if (paymentFailureInfo.autoPayFailure && !paymentFailureInfo.isNoPaymentDue) routeForMakePayment(
                            paymentFailureInfo
                        ) else routeForDifferentPaymentMethod(paymentFailureInfo)
                    },
                    secondaryBtnTxt = if (paymentFailureInfo.isNoPaymentDue || paymentFailureInfo.autoPayFailure) "" else stringResourceProvider.getString(
                        2131952609
                    ),
                    secondaryBtnLink = if (!isAutoPay && !isSchedulePayment) NavRoute.PaymentFailureScreenToMyBillHomeScreen.route else NavRoute.PaymentScheduleFailureScreenToHomeScreen.route,
                    googleAnalyticsTxt = if (paymentFailureInfo.isNoPaymentDue) {
                        "paymentfailed_exceededlimit_ach_noamountdue"
                    } else {
                        "paymentfailed_exceededlimit_ach_amountdue"
                    },
                    isCloseButtonEnable = paymentFailureInfo.autoPayFailure && !paymentFailureInfo.isNoPaymentDue,
                    closeButtonLink = NavRoute.PaymentFailureScreenToMyBillHomeScreen.route
                )
            }
            // Splits first on isBank for the gray-box text, then uses autopay, scheduling and
            // amount-due checks for the description and buttons.
            ErrorHandler.ErrorType.CREDIT_LIMIT_EXCEEDED -> {
                screenState = PaymentFailureState(
                    headerText = stringResourceProvider.getString(R.string.payment_failed_generic_headertext),
                    contentText = if (paymentFailureInfo.isBank) {
                        // Bank methods reuse the insufficient-funds template; the label is the
                        // nickname, or a resource formatted with the last four digits, falling
                        // back to "" when that returns null.
                        stringResourceProvider.getString(
                            R.string.payment_failed_insufficient_funds_gray_bg_text,
                            if (!paymentFailureInfo.nickName.isNullOrEmpty()) {
                                paymentFailureInfo.nickName.orEmpty()
                            } else {
                                stringResourceProvider.getString(2131953424, paymentFailureInfo.lastFourDigits) ?: ""
                            }
                        )
                    } else {
                        // Card methods use the over-limit card template, switching to its autopay
                        // form only for an autopay failure with nothing due.
                        stringResourceProvider.getString(
                            if (paymentFailureInfo.autoPayFailure && paymentFailureInfo.isNoPaymentDue) R.string.over_limit_card_autopay else R.string.over_limit_card,
                            if ((paymentFailureInfo.nickName?.isNotEmpty() == true) || paymentFailureInfo.lastFourDigits.isNotEmpty()) {
                                if (paymentFailureInfo.nickName.isNullOrEmpty()) {
                                    // The card label prefixes one resource string and a space to
                                    // the dashes before the last four digits.
                                    stringResourceProvider.getStringWithTwoValue(
                                        R.string.subcontent_nickname_and_last_four,
                                        stringResourceProvider.getString(2131953394) + " " + stringResourceProvider.getString(
                                            R.string.dashes_14
                                        ),
                                        paymentFailureInfo.lastFourDigits,
                                    ) ?: ""
                                } else {
                                    // Reached only when nickName is non-empty, as checked two
                                    // lines above.
                                    paymentFailureInfo.nickName!!
                                }
                            } else {
                                // With no nickname and no digits, the plain credit-card label is
                                // used.
                                stringResourceProvider.getString(R.string.subcontent_card_type_credit_card)
                            }
                        )
                    },
                    descriptionText = if (paymentFailureInfo.autoPayFailure && !paymentFailureInfo.isNoPaymentDue) {
                        // Checked first, so an autopay failure with an amount due always gets this
                        // text, even when the payment is also scheduled.
                        stringResourceProvider.getString(2131952880)
                    } else if (isSchedulePayment && paymentFailureInfo.isNoPaymentDue || paymentFailureInfo.isNoPaymentDue) {
                        // This condition reduces to isNoPaymentDue; the try-different-method text
                        // takes the one-payment string as its argument.
                        stringResourceProvider.getString(
                            R.string.cant_process_payment_try_diff_payment_method,
                            stringResourceProvider.getString(R.string.one_payment)
                        )
                    } else {
                        // Reached with an amount due and no autopay failure: scheduled payments
                        // get a fixed text, and others an account text whose argument depends on
                        // isBank.
                        if (isSchedulePayment) {
                            stringResourceProvider.getString(2131952877)
                        } else {
                            stringResourceProvider.getString(
                                R.string.cant_process_account,
                                if (paymentFailureInfo.isBank) stringResourceProvider.getString(
                                    R.string.past_due_not_displayed
                                ) else stringResourceProvider.getString(R.string.one_payment)
                            )
                        }
                    },
                    primaryBtnTxt = if (isSchedulePayment && paymentFailureInfo.isNoPaymentDue || paymentFailureInfo.isNoPaymentDue || (paymentFailureInfo.autoPayFailure && paymentFailureInfo.isNoPaymentDue)) {
                        // The three-part condition reduces to isNoPaymentDue, so Thanks shows
                        // whenever nothing is due.
                        stringResourceProvider.getString(R.string.thanks)
                    } else {
                        if (paymentFailureInfo.autoPayFailure && !paymentFailureInfo.isNoPaymentDue) {
                            stringResourceProvider.getString(R.string.addNewPayment)
                        } else {
                            stringResourceProvider.getString(R.string.choose_diff_payment)
                        }
                    },
                    primaryBtnLink = if (isSchedulePayment && paymentFailureInfo.isNoPaymentDue || paymentFailureInfo.isNoPaymentDue) {
                        // With nothing due the route depends only on isSchedulePayment: home for
                        // scheduled payments, my-bill otherwise.
                        if (isSchedulePayment) NavRoute.PaymentScheduleFailureScreenToHomeScreen.route else NavRoute.PaymentFailureScreenToMyBillHomeScreen.route
                    } else {
                        // With an amount due, autopay failures go to make a payment and all others
                        // to choose another method.
                        if (paymentFailureInfo.autoPayFailure && !paymentFailureInfo.isNoPaymentDue) {
                            routeForMakePayment(paymentFailureInfo)
                        } else {
                            routeForDifferentPaymentMethod(paymentFailureInfo)
                        }
                    },
                    secondaryBtnTxt = if ((isSchedulePayment && paymentFailureInfo.isNoPaymentDue) || paymentFailureInfo.isNoPaymentDue || paymentFailureInfo.autoPayFailure) {
                        ""
                    } else {
                        // The secondary text appears only when an amount is due and the failure is
                        // not autopay.
                        stringResourceProvider.getString(2131952609)
                    },
                    secondaryBtnLink = if (isSchedulePayment || isAutoPay) NavRoute.PaymentScheduleFailureScreenToHomeScreen.route else NavRoute.PaymentFailureScreenToMyBillHomeScreen.route,
                    googleAnalyticsTxt = if (paymentFailureInfo.isNoPaymentDue) "paymentfailed_exceededlimit_card_noamountdue" else "paymentfailed_exceededlimit_card_amountdue",
                    isCloseButtonEnable = paymentFailureInfo.autoPayFailure && !paymentFailureInfo.isNoPaymentDue,
                    closeButtonLink = NavRoute.PaymentFailureScreenToMyBillHomeScreen.route
                )
            }
            // The template switches on autoPayFailure; the label uses the bank-account string
            // where other branches use dashes.
            ErrorHandler.ErrorType.INVALID_BANK_ACCOUNT -> {
                screenState = PaymentFailureState(
                    headerText = stringResourceProvider.getString(R.string.payment_failed_generic_headertext),
                    contentText = stringResourceProvider.getString(
                        if (paymentFailureInfo.autoPayFailure) R.string.cant_process_bank_account_autopay else R.string.cant_process_bank_account,
                        if ((paymentFailureInfo.nickName?.isNotEmpty() == true) || paymentFailureInfo.lastFourDigits.isNotEmpty()) {
                            // The label order is nickname, then bank-account label plus last four
                            // digits, then the bank-account label alone.
                            if (paymentFailureInfo.nickName.isNullOrEmpty()) {
                                stringResourceProvider.getStringWithTwoValue(
                                    R.string.subcontent_nickname_and_last_four,
                                    stringResourceProvider.getString(R.string.subcontent_card_type_bank_account),
                                    paymentFailureInfo.lastFourDigits
                                ) ?: ""
                            } else {
                                // nickName is non-null and non-empty here, so the elvis fallback
                                // is never used.
                                paymentFailureInfo.nickName ?: ""
                            }
                        } else {
                            stringResourceProvider.getString(R.string.subcontent_card_type_bank_account)
                        }
                    ),
                    descriptionText = if (paymentFailureInfo.autoPayFailure) {
                        // Any autopay failure gets the autopay text, whether or not an amount is
                        // due.
                        stringResourceProvider.getString(R.string.autopay_failure_not_displayed)
                    } else {
                        // For non-autopay failures: scheduled with amount due gets the schedule
                        // error copy, scheduled with nothing due gets no description, and
                        // immediate payments get the check-details text.
                        when {
                            // isNoPaymentDue is tested in both scheduled arms, so their order does
                            // not matter.
                            isSchedulePayment && !paymentFailureInfo.isNoPaymentDue -> {
                                stringResourceProvider.getString(R.string.schedule_payment_schedule_error_copy)
                            }
                            isSchedulePayment && paymentFailureInfo.isNoPaymentDue -> {
                                ""
                            }
                            else -> {
                                stringResourceProvider.getString(R.string.cant_process_payment_check_details)
                            }
                        }
                    },
                    primaryBtnTxt = stringResourceProvider.getString(
                        if (isSchedulePayment && paymentFailureInfo.isNoPaymentDue) R.string.thanks else R.string.choose_diff_payment
                    ),
                    primaryBtnLink = if (isSchedulePayment && paymentFailureInfo.isNoPaymentDue) {
                        // Only a scheduled payment with nothing due returns home with Thanks;
                        // every other combination, including autopay, goes to choose another
                        // method.
                        NavRoute.PaymentScheduleFailureScreenToHomeScreen.route
                    } else {
                        routeForDifferentPaymentMethod(paymentFailureInfo)
                    },
                    secondaryBtnTxt = if (isSchedulePayment && paymentFailureInfo.isNoPaymentDue) {
                        ""
                    } else {
                        // The chat label is shown except for scheduled with nothing due; its link
                        // is set separately and is empty for scheduled or autopay payments, which
                        // can leave a labelled button with no link.
                        stringResourceProvider.getString(R.string.chat_with_us_for_help)
                    },
                    secondaryBtnLink = if (isSchedulePayment || isAutoPay) "" else NavRoute.ChatLandingScreenToMyBillHomeScreen.route,
                    googleAnalyticsTxt = if (paymentFailureInfo.autoPayFailure && !paymentFailureInfo.isNoPaymentDue) {
                        "paymentfailed_autopay_valid_routing_number_amountdue"
                    } else {
                        // Three analytics labels: autopay with amount due, autopay with nothing
                        // due, and all non-autopay cases.
                        if (paymentFailureInfo.autoPayFailure && paymentFailureInfo.isNoPaymentDue) {
                            "paymentfailed_autopay_valid_routing_number_noamountdue"
                        } else {
                            "paymentfailed_validationerror_ach_amountdue"
                        }
                    },
                    isCloseButtonEnable = !isSchedulePayment || isSchedulePayment && !paymentFailureInfo.isNoPaymentDue,
                    closeButtonLink = if (isSchedulePayment && !paymentFailureInfo.isNoPaymentDue) NavRoute.PaymentScheduleFailureScreenToHomeScreen.route else NavRoute.PaymentFailureScreenToMyBillHomeScreen.route,
                    isChatButtonSecondary = !isSchedulePayment || isSchedulePayment && !paymentFailureInfo.isNoPaymentDue
                )
            }
            // Uses one template for the card label and picks description, buttons and close
            // behaviour from autopay, scheduling and amount-due flags.
            ErrorHandler.ErrorType.INVALID_CC_NUMBER -> {
                // The template resource is given by numeric id; its argument follows the usual
                // nickname, dashes plus digits, dashes order.
                screenState = PaymentFailureState(
                    headerText = stringResourceProvider.getString(R.string.payment_failed_generic_headertext),
                    contentText = stringResourceProvider.getString(
                        2131952534,
                        if ((paymentFailureInfo.nickName?.isNotEmpty() == true) || paymentFailureInfo.lastFourDigits.isNotEmpty()) {
                            if (paymentFailureInfo.nickName.isNullOrEmpty()) {
                                stringResourceProvider.getStringWithTwoValue(
                                    R.string.subcontent_nickname_and_last_four,
                                    stringResourceProvider.getString(R.string.dashes_14),
                                    paymentFailureInfo.lastFourDigits
                                ) ?: ""
                            } else {
                                paymentFailureInfo.nickName.orEmpty()
                            }
                        } else {
                            stringResourceProvider.getString(R.string.dashes_14)
                        }
                    ),
                    descriptionText = if (paymentFailureInfo.autoPayFailure) {
                        // Autopay failures show text only when an amount is due; the branches
                        // below handle non-autopay failures.
                        if (!paymentFailureInfo.isNoPaymentDue) {
                            stringResourceProvider.getString(R.string.autopay_failure_not_displayed)
                        } else {
                            ""
                        }
                    } else if (!isSchedulePayment) {
                        // Immediate non-autopay payments get a text built from another resource's
                        // text as its argument.
                        stringResourceProvider.getString(
                            2131952902,
                            stringResourceProvider.getString(2131951980)
                        )
                    } else if (!paymentFailureInfo.isNoPaymentDue) {
                        // Scheduled non-autopay with an amount due; scheduled with nothing due
                        // gets no description.
                        stringResourceProvider.getString(R.string.scheduled_payment_not_displayed)
                    } else {
                        ""
                    },
                    primaryBtnTxt = if (paymentFailureInfo.autoPayFailure && paymentFailureInfo.isNoPaymentDue) {
                        // Thanks appears for autopay or scheduled failures with nothing due; every
                        // other case offers choosing another method.
                        stringResourceProvider.getString(R.string.thanks)
                    } else if (isSchedulePayment && paymentFailureInfo.isNoPaymentDue) {
                        stringResourceProvider.getString(R.string.thanks)
                    } else {
                        // Close is enabled exactly when the Thanks case above does not hold, since
                        // the close condition is that case's negation.
                        stringResourceProvider.getString(R.string.choose_diff_payment)
                    },
                    primaryBtnLink = if ((paymentFailureInfo.autoPayFailure && paymentFailureInfo.isNoPaymentDue) || (isSchedulePayment && paymentFailureInfo.isNoPaymentDue)) NavRoute.PaymentScheduleFailureScreenToHomeScreen.route else routeForDifferentPaymentMethod(paymentFailureInfo),
                    secondaryBtnTxt = if ((paymentFailureInfo.autoPayFailure && paymentFailureInfo.isNoPaymentDue) || (isSchedulePayment && paymentFailureInfo.isNoPaymentDue)) "" else stringResourceProvider.getString(R.string.chat_with_us_for_help),
                    secondaryBtnLink = if (!isSchedulePayment && !paymentFailureInfo.autoPayFailure) NavRoute.ChatLandingScreenToMyBillHomeScreen.route else "",
                    googleAnalyticsTxt = if (paymentFailureInfo.autoPayFailure && !paymentFailureInfo.isNoPaymentDue) {
                        "paymentfailed_autopay_valid_card_number_amountdue"
                    } else {
                        // Like the bank branch: two autopay labels, then one label for all
                        // non-autopay card validation failures.
                        if (paymentFailureInfo.autoPayFailure && paymentFailureInfo.isNoPaymentDue) {
                            "paymentfailed_autopay_valid_card_number_noamountdue"
                        } else {
                            "paymentfailed_validationerror_card_amountdue"
                        }
                    },
                    isCloseButtonEnable = (!paymentFailureInfo.autoPayFailure || !paymentFailureInfo.isNoPaymentDue) && (!isSchedulePayment || !paymentFailureInfo.isNoPaymentDue),
                    closeButtonLink = if (isSchedulePayment) NavRoute.PaymentScheduleFailureScreenToHomeScreen.route else NavRoute.PaymentFailureScreenToMyBillHomeScreen.route,
                    isChatButtonSecondary = true
                )
            }
            // Describes a payment rejected as a duplicate, with a sub-line giving amount, method
            // label and date.
            ErrorHandler.ErrorType.DUPLICATE_PAYMENT -> {
                // Formats paymentFailureInfo.date with DateNTimeUtil for the sub-line.
                val currentTimeStamp = DateNTimeUtil.getMonthDayFormat(paymentFailureInfo.date, true)
                // The sub-line template takes three values: formatted amount, method label and the
                // formatted date.
                screenState = PaymentFailureState(
                    headerText = stringResourceProvider.getString(R.string.payment_failed_generic_headertext),
                    contentText = stringResourceProvider.getString(R.string.payment_failed_duplicate_gray_bg_text),
                    subContentText = stringResourceProvider.getStringWithThreeValue(
                        R.string.payment_failed_duplicate_subcontent,
                        if (paymentFailureInfo.amount.startsWith("$")) {
                            // An amount already starting with "$" is used as is.
                            paymentFailureInfo.amount
                        } else {
                            // Otherwise the amount is trimmed and parsed; e.g. " 45.5 " is
                            // formatted from 45.5. An empty or non-numeric amount throws
                            // NumberFormatException and no state is assigned.
                            BillPayFormatter.formatCurrency(paymentFailureInfo.amount.trim().toDouble())
                        },
                        if ((!paymentFailureInfo.nickName.isNullOrEmpty())) {
                            // The nickname wins; without it the label is built from a prefix plus
                            // a bank or dashes string and the last four digits.
                            paymentFailureInfo.nickName ?: ""
                        } else {
                            stringResourceProvider.getStringWithTwoValue(
                                R.string.subcontent_nickname_and_last_four,
                                if (paymentFailureInfo.isBank) stringResourceProvider.getString(2131953394) + " " + stringResourceProvider.getString(
                                    R.string.subcontent_card_type_bank_account
                                ) else stringResourceProvider.getString(2131953394) + " " + stringResourceProvider.getString(
                                    R.string.dashes_14
                                ),
                                paymentFailureInfo.lastFourDigits
                            ) ?: ""
                        },
                        currentTimeStamp,
                    ),
                    descriptionText = if (isSchedulePayment && paymentFailureInfo.isNoPaymentDue) {
                        ""
                    } else {
                        // With an amount due, scheduled payments get the schedule text and others
                        // the one-payment text; scheduled with nothing due gets none.
                        if (isSchedulePayment) {
                            stringResourceProvider.getString(R.string.schedule_payment_not_displayed)
                        } else {
                            stringResourceProvider.getString(R.string.one_payment_single_caps)
                        }
                    },
                    primaryBtnTxt = if (paymentFailureInfo.isFromPaymentHistory && paymentFailureInfo.isNoPaymentDue) {
                        // Order matters: from-history with nothing due and scheduled with nothing
                        // due both give Thanks before the scheduled check gives add-payment.
                        stringResourceProvider.getString(R.string.thanks)
                    } else if (isSchedulePayment && paymentFailureInfo.isNoPaymentDue) {
                        stringResourceProvider.getString(R.string.thanks)
                    } else if (isSchedulePayment) {
                        stringResourceProvider.getString(R.string.addNewPayment)
                    } else {
                        // Immediate payments show the view-my-payments label, while the link for
                        // that case below still comes from routeForMakePayment.
                        stringResourceProvider.getString(R.string.view_my_payments)
                    },
                    primaryBtnLink = if (isSchedulePayment && paymentFailureInfo.isNoPaymentDue) {
                        // Only scheduled payments with nothing due go home; every other case,
                        // including from-history with nothing due, goes through
                        // routeForMakePayment.
                        NavRoute.PaymentScheduleFailureScreenToHomeScreen.route
                    } else {
                        routeForMakePayment(paymentFailureInfo)
                    },
                    secondaryBtnTxt = if ((!paymentFailureInfo.isFromPaymentHistory || !paymentFailureInfo.isNoPaymentDue) && (!isSchedulePayment || !paymentFailureInfo.isNoPaymentDue)) {
                        // Shown unless nothing is due for a history or scheduled failure; both
                        // arms of the inner choice use the same string.
                        if (isSchedulePayment) stringResourceProvider.getString(
                            R.string.go_to_scheduled_payments_right_arrow
                        ) else stringResourceProvider.getString(R.string.go_to_scheduled_payments_right_arrow)
                    } else {
                        ""
                    },
                    secondaryBtnLink = if (isSchedulePayment) NavRoute.PaymentFailureScreenToMyBillHomeScreen.route else NavRoute.PaymentFailureScreenToMyBillHomeScreen.route,
                    googleAnalyticsTxt = if (isSchedulePayment) {
                        // Scheduled duplicates get amount-due or no-amount-due labels; immediate
                        // ones share a single label.
                        if (paymentFailureInfo.isNoPaymentDue) {
                            "scheduledpaymentfailed_duplicate_noamountdue"
                        } else {
                            "scheduledpaymentfailed_duplicate_amountdue"
                        }
                    } else {
                        "paymentfailed_duplicatepayment_processed"
                    },
                    isCloseButtonEnable = false,
                )
            }
            // autoPayFailure is checked first; every other generic failure, scheduled or
            // immediate, goes to the second arm.
            ErrorHandler.ErrorType.GENERIC_ERROR -> {
                when {
                    paymentFailureInfo.autoPayFailure -> {
                        // The autopay screen describes a technical problem; with an amount due the
                        // description embeds the raw amount string and the button leads to adding
                        // a payment.
                        screenState =
                            PaymentFailureState(
                                headerText = stringResourceProvider.getString(R.string.payment_failed_generic_headertext),
                                contentText = stringResourceProvider.getString(R.string.payment_failed_technical_problem_gray_bg_txt),
                                descriptionText = if (!paymentFailureInfo.isNoPaymentDue) stringResourceProvider.getString(
                                    R.string.autopay_failure_not_displayed_bold,
                                    paymentFailureInfo.amount
                                ) else stringResourceProvider.getString(
                                    R.string.payment_failed_single_payment_past_due_text_bold
                                ),
                                primaryBtnTxt = if (!paymentFailureInfo.isNoPaymentDue) stringResourceProvider.getString(R.string.addNewPayment) else stringResourceProvider.getString(
                                    R.string.thanks
                                ),
                                primaryBtnLink = if (!paymentFailureInfo.isNoPaymentDue) {
                                    // With an amount due the user goes to make a payment; with
                                    // nothing due, home.
                                    routeForMakePayment(paymentFailureInfo)
                                } else {
                                    NavRoute.PaymentScheduleFailureScreenToHomeScreen.route
                                },
                                secondaryBtnTxt = "",
                                googleAnalyticsTxt = if (paymentFailureInfo.isNoPaymentDue) {
                                    "autopaymentfailed_techdifficulty_noamountdue"
                                } else {
                                    "autopaymentfailed_techdifficulty_amountdue"
                                },
                                isCloseButtonEnable = !paymentFailureInfo.isNoPaymentDue,
                                isChatButtonPrimary = false,
                                closeButtonLink = NavRoute.PaymentFailureScreenToMyBillHomeScreen.route
                            )
                    }
                    else -> {
                        // Non-autopay generic screen. Its texts branch on isSchedulePayment first
                        // and isSecondTime401Error second, so a scheduled payment ignores the
                        // repeat flag in content and description.
                        screenState =
                            PaymentFailureState(
                                headerText = stringResourceProvider.getString(R.string.payment_failed_generic_headertext),
                                contentText = if (isSchedulePayment) {
                                    // Scheduled payments get the trouble-processing text;
                                    // immediate ones pick by whether this is a repeat failure.
                                    stringResourceProvider.getString(R.string.we_had_trouble_processing_payment_txt)
                                } else if (paymentFailureInfo.isSecondTime401Error) {
                                    stringResourceProvider.getString(2131953266)
                                } else {
                                    stringResourceProvider.getString(2131953100)
                                },
                                descriptionText = if (isSchedulePayment) {
                                    stringResourceProvider.getString(
                                        if (paymentFailureInfo.isNoPaymentDue) R.string.payment_failed_single_payment_past_due_text_bold else R.string.payment_failed_try_again_scheduled_txt
                                    )
                                } else {
                                    // A repeat failure suggests chat; a first failure suggests
                                    // trying again.
                                    if (paymentFailureInfo.isSecondTime401Error) {
                                        stringResourceProvider.getString(R.string.try_payment_again_chat_us_txt)
                                    } else {
                                        stringResourceProvider.getString(R.string.payment_failed_try_again_txt)
                                    }
                                },
                                primaryBtnTxt =
                                if (paymentFailureInfo.isFromPaymentHistory) {
                                    // From history the label depends only on whether an amount is
                                    // due.
                                    if (!paymentFailureInfo.isNoPaymentDue) {
                                        stringResourceProvider.getString(R.string.addNewPayment)
                                    } else {
                                        stringResourceProvider.getString(R.string.thanks)
                                    }
                                } else if (!isSchedulePayment && !paymentFailureInfo.autoPayFailure) {
                                    // Immediate payments that did not fail as autopay: repeat
                                    // failures offer chat, first failures offer trying again.
                                    // autoPayFailure is always false in this arm.
                                    if (paymentFailureInfo.isSecondTime401Error) {
                                        stringResourceProvider.getString(R.string.chat_with_us_for_help)
                                    } else {
                                        stringResourceProvider.getString(R.string.try_again)
                                    }
                                } else if (!paymentFailureInfo.isNoPaymentDue) {
                                    // Scheduled with an amount due gets add-payment, and scheduled
                                    // with nothing due gets Thanks.
                                    stringResourceProvider.getString(R.string.addNewPayment)
                                } else {
                                    stringResourceProvider.getString(R.string.thanks)
                                },
                                primaryBtnLink = if (isSchedulePayment) {
                                    // Scheduled payments: an amount due goes to make a payment;
                                    // nothing due goes to history when opened from there, else
                                    // home.
                                    if (!paymentFailureInfo.isNoPaymentDue) {
                                        routeForMakePayment(paymentFailureInfo)
                                    } else if (paymentFailureInfo.isFromPaymentHistory) {
                                        NavRoute.PaymentErrorScreenToPaymentHistoryScreen.route
                                    } else {
                                        NavRoute.PaymentScheduleFailureScreenToHomeScreen.route
                                    }
                                } else if (paymentFailureInfo.isSecondTime401Error) {
                                    // Scheduled payments are handled above, so this always yields
                                    // the chat route for a repeat failure.
                                    if (!isSchedulePayment) NavRoute.ChatLandingScreenToMyBillHomeScreen.route else ""
                                } else {
                                    // First immediate failure: routeForTryAgain returns either the
                                    // retry route or, when the method is not saved to the account,
                                    // a choose or add route.
                                    routeForTryAgain(paymentFailureInfo)
                                },
                                secondaryBtnTxt =
                                if (!isSchedulePayment && !paymentFailureInfo.autoPayFailure) {
                                    // autoPayFailure is false in this arm, so the text shows for
                                    // immediate payments, or for scheduled ones with an amount
                                    // due.
                                    stringResourceProvider.getString(2131952609)
                                } else if (!paymentFailureInfo.isNoPaymentDue) {
                                    stringResourceProvider.getString(2131952609)
                                } else {
                                    ""
                                },
                                secondaryBtnLink = if (paymentFailureInfo.isFromPaymentHistory) {
                                    // The from-history link takes priority over the scheduled
                                    // check.
                                    NavRoute.PaymentErrorScreenToPaymentHistoryScreen.route
                                } else if (!paymentFailureInfo.isNoPaymentDue && isSchedulePayment) {
                                    NavRoute.PaymentScheduleFailureScreenToHomeScreen.route
                                } else {
                                    NavRoute.PaymentFailureScreenToMyBillHomeScreen.route
                                },
                                googleAnalyticsTxt =
                                if (isSchedulePayment) {
                                    // Scheduled labels split on amount due; immediate ones split
                                    // on first versus repeat failure.
                                    if (paymentFailureInfo.isNoPaymentDue) {
                                        "scheduledpaymentfailed_techdifficulty_noamountdue"
                                    } else {
                                        "scheduledpaymentfailed_techdifficulty_amountdue"
                                    }
                                } else if (paymentFailureInfo.isSecondTime401Error) {
                                    "paymentfailed_2ndtime_techdifficulty"
                                } else {
                                    "paymentfailed_1sttime_techdifficulty"
                                },
                                isCloseButtonEnable = false,
                                isChatButtonPrimary = (isSchedulePayment && paymentFailureInfo.isSecondTime401Error) || paymentFailureInfo.isSecondTime401Error
                            )
                    }
                }
            }
            else -> {
                // Other error types reuse the generic screen for scheduled payments, repeat
                // failures and autopay payment types. GENERIC_ERROR has its own branch, so the
                // recursion stops after one call.
                if (isSchedulePayment || paymentFailureInfo.isSecondTime401Error || isAutoPay) {
                    updateScreenByType(ErrorHandler.ErrorType.GENERIC_ERROR)
                } else {
                    // Set to true only in this fallback, before the state is replaced.
                    _isRefreshing = true
                    // Offers choosing another method as the primary action and trying again as the
                    // secondary one, with a close button back to my-bill.
                    screenState = PaymentFailureState(
                        headerText = stringResourceProvider.getString(R.string.payment_failed_generic_headertext),
                        contentText = stringResourceProvider.getString(R.string.payment_failed_gray_bg_txt),
                        subContentText = "",
                        descriptionText = "",
                        primaryBtnTxt = stringResourceProvider.getString(R.string.choose_diff_payment),
                        primaryBtnLink = routeForDifferentPaymentMethod(paymentFailureInfo),
                        secondaryBtnTxt = stringResourceProvider.getString(R.string.try_again),
                        secondaryBtnLink = routeForTryAgain(paymentFailureInfo),
                        isCloseButtonEnable = true,
                        closeButtonLink = NavRoute.PaymentFailureScreenToMyBillHomeScreen.route,
                    )
                }
            }
        }
    }

    /**
     * Builds screenState for a failure opened from payment history. Most no-due and close links
     * point back to the history screen instead of home, and error codes 509 and 510 share the
     * 30170 branch here.
     */
    fun updateScreenByTypeForPaymentHistoryFailure(errorType: ErrorHandler.ErrorType) {
        CMAAnalytics.logEvent(logTag, "updateScreenByTypeForPaymentHistoryFailure - errorType : " + errorType.name)
        // onStart reaches this only when isFromPaymentHistory is true, but it is public, so a
        // direct call may pass any info.
        when (errorType) {
            ErrorHandler.ErrorType.CARD_IS_EXPIRED -> {
                // Same texts and default-card matching as the live expired-card branch; only the
                // no-due and close links differ.
                screenState = PaymentFailureState(
                    headerText = stringResourceProvider.getString(R.string.payment_failed_generic_headertext),
                    contentText = stringResourceProvider.getString(
                        R.string.payment_failed_generic_gray_bg_text,
                        if (paymentFailureInfo.nickName?.isNotEmpty() == true ||
                            (paymentFailureInfo.lastFourDigits.isNotEmpty())
                        ) {
                            // Label order: nickname, then dashes with last four digits, then
                            // dashes alone.
                            if (paymentFailureInfo.nickName.isNullOrEmpty()) {
                                stringResourceProvider.getStringWithTwoValue(
                                    R.string.subcontent_nickname_and_last_four,
                                    stringResourceProvider.getString(R.string.dashes_14),
                                    paymentFailureInfo.lastFourDigits
                                ) ?: ""
                            } else {
                                paymentFailureInfo.nickName.orEmpty()
                            }
                        } else {
                            stringResourceProvider.getString(R.string.dashes_14)
                        }
                    ),
                    descriptionText = if (!paymentFailureInfo.isNoPaymentDue) stringResourceProvider.getString(
                        R.string.cannot_process_payment
                    ) else "",
                    primaryBtnTxt =
                    if (!paymentFailureInfo.isNoPaymentDue) stringResourceProvider.getString(R.string.addNewPayment) else stringResourceProvider.getString(
                        R.string.thanks
                    ),
                    primaryBtnLink =
                    if (!paymentFailureInfo.isNoPaymentDue) {
                        // Logs the nickname and default card name compared below.
                        Logger.debug(" nickname ----> ${paymentFailureInfo.nickName}   ****** ${billData.defaultPayMethod.cardNameText} ")
                        // As in the live branch, an empty cardNameText makes contains("") true, so
                        // any non-empty nickname takes the default-card route.
                        if (!paymentFailureInfo.nickName.isNullOrEmpty() && (paymentFailureInfo.nickName.orEmpty()
                                .contains(billData.defaultPayMethod.cardNameText.orEmpty()))
                        ) {
                            // Writes the expired-card payload into the previous back-stack entry
                            // while this state is being built.
                            routeForDefaultCardExpired(paymentFailureInfo.nickName.toString())
                        } else {
                            routeForMakePayment(paymentFailureInfo)
                        }
                    } else {
                        // Nothing due: Thanks returns to the payment history screen.
                        NavRoute.PaymentErrorScreenToPaymentHistoryScreen.route
                    },
                    googleAnalyticsTxt =
                    if (paymentFailureInfo.autoPayFailure) {
                        // Analytics text is set only for autopay failures.
                        if (paymentFailureInfo.isNoPaymentDue) {
                            "paymentfailed_autopay_card_expired_noamountdue"
                        } else {
                            "paymentfailed_autopay_card_expired_amountdue"
                        }
                    } else {
                        ""
                    },
                    isCloseButtonEnable = !paymentFailureInfo.isNoPaymentDue,
                    closeButtonLink = if (!paymentFailureInfo.autoPayFailure) NavRoute.PaymentErrorScreenToPaymentHistoryScreen.route else "",
                )
            }
            // Builds the method label once, before the state, and passes it to a template given by
            // numeric id.
            ErrorHandler.ErrorType.ERROR_CODE_903 -> {
                // Label order: nickname, then the credit-card label with last four digits, then
                // the credit-card label alone.
                val paymentMethodName =
                    if ((paymentFailureInfo.nickName?.isNotEmpty() == true) || paymentFailureInfo.lastFourDigits.isNotEmpty()) {
                        if (paymentFailureInfo.nickName.isNullOrEmpty()) {
                            stringResourceProvider.getStringWithTwoValue(
                                R.string.subcontent_nickname_and_last_four,
                                stringResourceProvider.getString(R.string.subcontent_card_type_credit_card),
                                paymentFailureInfo.lastFourDigits
                            ) ?: ""
                        } else {
                            paymentFailureInfo.nickName.orEmpty()
                        }
                    } else {
                        stringResourceProvider.getString(R.string.subcontent_card_type_credit_card)
                    }
                // The description shows only for autopay failures with an amount due; all other
                // cases get none.
                screenState =
                    PaymentFailureState(
                        headerText = stringResourceProvider.getString(R.string.payment_failed_generic_headertext),
                        contentText = stringResourceProvider.getString(2131951915, paymentMethodName),
                        descriptionText = if (!paymentFailureInfo.isNoPaymentDue && paymentFailureInfo.autoPayFailure) {
                            // Autopay with an amount due reuses the cannot-process text from the
                            // expired-card branch.
                            stringResourceProvider.getString(R.string.cannot_process_payment)
                        } else "",
                        primaryBtnTxt = if (paymentFailureInfo.isNoPaymentDue) stringResourceProvider.getString(
                            R.string.thanks
                        )
                        else {
                            // With an amount due, autopay failures offer add-payment and others
                            // choosing a different method.
                            if (paymentFailureInfo.autoPayFailure) {
                                stringResourceProvider.getString(R.string.addNewPayment)
                            } else {
                                stringResourceProvider.getString(R.string.choose_diff_payment)
                            }
                        },
                        primaryBtnLink = if (!paymentFailureInfo.isNoPaymentDue) {
                            // Autopay failures with an amount due reuse the default-card nickname
                            // match; other failures with an amount due choose another method.
                            if (paymentFailureInfo.autoPayFailure) {
                                // An empty default card name makes this match any non-empty
                                // nickname, since every string contains "".
                                if (!paymentFailureInfo.nickName.isNullOrEmpty() && (paymentFailureInfo.nickName.orEmpty()
                                        .contains(billData.defaultPayMethod.cardNameText.orEmpty()))
                                ) {
                                    // Needs navController to be initialised, as
                                    // routeForDefaultCardExpired writes to its back stack.
                                    routeForDefaultCardExpired(paymentFailureInfo.nickName.toString())
                                } else {
                                    routeForMakePayment(paymentFailureInfo)
                                }
                            } else {
                                routeForDifferentPaymentMethod(paymentFailureInfo)
                            }
                        } else {
                            // Nothing due: back to payment history.
                            NavRoute.PaymentErrorScreenToPaymentHistoryScreen.route
                        },
                        secondaryBtnTxt = if (!paymentFailureInfo.isNoPaymentDue && !paymentFailureInfo.autoPayFailure) {
                            // Chat is offered only for non-autopay failures with an amount due;
                            // the secondary link itself is always empty.
                            stringResourceProvider.getString(R.string.chat_with_us_for_help)
                        } else {
                            ""
                        },
                        secondaryBtnLink = "",
                        isCloseButtonEnable = !paymentFailureInfo.isNoPaymentDue,
                        closeButtonLink = if (!paymentFailureInfo.isNoPaymentDue) NavRoute.PaymentErrorScreenToPaymentHistoryScreen.route else "",
                        isChatButtonSecondary = true,
                        isChatButtonPrimary = false,
                    )
            }
            // Error codes 30170, 509 and 510 share one screen, which uses the over-limit templates
            // and a bank-account label.
            ErrorHandler.ErrorType.ERROR_CODE_30170,
            ErrorHandler.ErrorType.ERROR_CODE_509,
            ErrorHandler.ErrorType.ERROR_CODE_510,
            -> {
                // With nothing due the autopay over-limit template is used; otherwise both
                // remaining branches pick the same over_limit resource.
                screenState = PaymentFailureState(
                    headerText = stringResourceProvider.getString(R.string.payment_failed_generic_headertext),
                    contentText = stringResourceProvider.getString(
                        if (paymentFailureInfo.isNoPaymentDue) R.string.over_limit_autopay
                        else if (paymentFailureInfo.autoPayFailure) R.string.over_limit
                        else R.string.over_limit,
                        if ((paymentFailureInfo.nickName?.isNotEmpty() == true) || paymentFailureInfo.lastFourDigits.isNotEmpty()) {
                            // Label order: nickname, then a prefix plus bank-account label with
                            // last four digits, then the credit-card label alone.
                            if (paymentFailureInfo.nickName.isNullOrEmpty()) {
                                stringResourceProvider.getStringWithTwoValue(
                                    R.string.subcontent_nickname_and_last_four,
                                    stringResourceProvider.getString(2131953394) + " " + stringResourceProvider.getString(R.string.subcontent_card_type_bank_account),
                                    paymentFailureInfo.lastFourDigits
                                ) ?: ""
                            } else {
                                // Reached only when nickName is non-empty, as checked just above.
                                paymentFailureInfo.nickName!!
                            }
                        } else {
                            stringResourceProvider.getString(R.string.credit_card)
                        }
                    ),
                    descriptionText = if (!paymentFailureInfo.isNoPaymentDue) {
                        // With an amount due, autopay failures get their own text; others get the
                        // account text whose argument depends on isBank.
                        if (paymentFailureInfo.autoPayFailure) {
                            stringResourceProvider.getString(R.string.autopay_failure_not_displayed_doller)
                        } else {
                            stringResourceProvider.getString(
                                R.string.cant_process_account,
                                if (paymentFailureInfo.isBank) stringResourceProvider.getString(R.string.past_due_not_displayed) else stringResourceProvider.getString(
                                    R.string.one_payment
                                )
                            )
                        }
                    } else {
                        // With nothing due, the try-different-method text takes the past-due
                        // string as its argument.
                        stringResourceProvider.getString(
                            R.string.cant_process_payment_try_diff_payment_method,
                            stringResourceProvider.getString(R.string.past_due_not_displayed)
                        )
                    },
                    primaryBtnTxt = if (!paymentFailureInfo.isNoPaymentDue) {
                        // Amount due: autopay failures add a payment and others choose a different
                        // method; nothing due: Thanks.
                        if (paymentFailureInfo.autoPayFailure) {
                            stringResourceProvider.getString(R.string.addNewPayment)
                        } else {
                            stringResourceProvider.getString(R.string.choose_diff_payment)
                        }
                    } else {
                        stringResourceProvider.getString(R.string.thanks)
                    },
                    primaryBtnLink = if (!paymentFailureInfo.isNoPaymentDue) {
                        // Autopay with an amount due also writes billing details while the state
                        // is built, before the route string is returned.
                        if (paymentFailureInfo.autoPayFailure) {
                            // Runs at state-build time, not on tap: it passes today's ISO date and
                            // the amount with "$" removed; e.g. "$45.50" gives 45.5. A non-numeric
                            // amount throws NumberFormatException here, before screenState is
                            // assigned.
                            updateBillingDetails(
                                billData.defaultPayMethod,
                                LocalDate.now().toString(),
                                paymentFailureInfo.amount.replace("$", "").toDouble(),
                                billData.name
                            )
                            // After the write is launched, the link goes through
                            // routeForMakePayment.
                            routeForMakePayment(paymentFailureInfo)
                        } else {
                            routeForDifferentPaymentMethod(paymentFailureInfo)
                        }
                    } else {
                        // Nothing due: back to payment history.
                        NavRoute.PaymentErrorScreenToPaymentHistoryScreen.route
                    },
                    secondaryBtnTxt = if (!paymentFailureInfo.isNoPaymentDue && !paymentFailureInfo.autoPayFailure) {
                        // The secondary text and link are both set only for non-autopay failures
                        // with an amount due.
                        stringResourceProvider.getString(2131952609)
                    } else {
                        ""
                    },
                    secondaryBtnLink = if (!paymentFailureInfo.isNoPaymentDue && !paymentFailureInfo.autoPayFailure) NavRoute.PaymentErrorScreenToPaymentHistoryScreen.route else "",
                    googleAnalyticsTxt = if (!paymentFailureInfo.isNoPaymentDue && paymentFailureInfo.autoPayFailure) {
                        "paymentfailed_exceededlimit_ach_makeapayment"
                    } else {
                        ""
                    },
                    isCloseButtonEnable = paymentFailureInfo.autoPayFailure && !paymentFailureInfo.isNoPaymentDue,
                    closeButtonLink = NavRoute.PaymentErrorScreenToPaymentHistoryScreen.route
                )
            }
            // Builds two whole state variants, split on isNoPaymentDue.
            ErrorHandler.ErrorType.CREDIT_LIMIT_EXCEEDED -> {
                // The if-expression result becomes screenState, so each arm yields a complete
                // PaymentFailureState.
                screenState = if (paymentFailureInfo.isNoPaymentDue) {
                    // Nothing due: informational screen with only Thanks back to history and no
                    // secondary button, analytics label or close link.
                    PaymentFailureState(
                        headerText = stringResourceProvider.getString(R.string.payment_failed_generic_headertext),
                        contentText = if (paymentFailureInfo.isBank) {
                            // Bank methods use the over-limit gray-box template with a label built
                            // from the credit-card string.
                            stringResourceProvider.getString(
                                R.string.payment_failed_over_limit_gray_bg_text,
                                if ((paymentFailureInfo.nickName?.isNotEmpty() == true) || paymentFailureInfo.lastFourDigits.isNotEmpty()) {
                                    if (paymentFailureInfo.nickName.isNullOrEmpty()) {
                                        stringResourceProvider.getStringWithTwoValue(
                                            R.string.subcontent_nickname_and_last_four,
                                            stringResourceProvider.getString(R.string.credit_card),
                                            paymentFailureInfo.lastFourDigits
                                        ) ?: ""
                                    } else {
                                        paymentFailureInfo.nickName.orEmpty()
                                    }
                                } else {
                                    stringResourceProvider.getString(R.string.credit_card)
                                }
                            )
                        } else {
                            // Card methods use the over-limit payment template with the
                            // credit-card-type label.
                            stringResourceProvider.getString(
                                R.string.over_limit_payment_txt,
                                if ((paymentFailureInfo.nickName?.isNotEmpty() == true) || paymentFailureInfo.lastFourDigits.isNotEmpty()) {
                                    if (paymentFailureInfo.nickName.isNullOrEmpty()) {
                                        stringResourceProvider.getStringWithTwoValue(
                                            R.string.subcontent_nickname_and_last_four,
                                            stringResourceProvider.getString(R.string.subcontent_card_type_credit_card),
                                            paymentFailureInfo.lastFourDigits
                                        ) ?: ""
                                    } else {
                                        paymentFailureInfo.nickName.orEmpty()
                                    }
                                } else {
                                    stringResourceProvider.getString(R.string.subcontent_card_type_credit_card)
                                }
                            )
                        },
                        descriptionText = if (paymentFailureInfo.isBank) stringResourceProvider.getString(R.string.payment_failed_single_payment_past_due_text_bold) else stringResourceProvider.getString(
                            R.string.over_limit_payment_txt_one
                        ),
                        primaryBtnTxt = stringResourceProvider.getString(R.string.thanks),
                        primaryBtnLink = NavRoute.PaymentErrorScreenToPaymentHistoryScreen.route,
                        secondaryBtnTxt = "",
                        secondaryBtnLink = "",
                        googleAnalyticsTxt = "",
                        isCloseButtonEnable = false,
                        closeButtonLink = ""
                    )
                } else {
                    // Amount due: texts and routes switch on autoPayFailure alone.
                    PaymentFailureState(
                        headerText = stringResourceProvider.getString(R.string.payment_failed_generic_headertext),
                        contentText = if (paymentFailureInfo.isFromPaymentHistory && !paymentFailureInfo.isNoPaymentDue) {
                            // Since this arm already has an amount due, the text is built whenever
                            // isFromPaymentHistory is true, as it is when reached from onStart; a
                            // direct call with the flag false leaves the content empty.
                            stringResourceProvider.getString(
                                R.string.over_limit_payment_txt,
                                if ((paymentFailureInfo.nickName?.isNotEmpty() == true) || paymentFailureInfo.lastFourDigits.isNotEmpty()) {
                                    // Label order: nickname, then dashes with last four digits,
                                    // then the credit-card-type label.
                                    if (paymentFailureInfo.nickName.isNullOrEmpty()) {
                                        stringResourceProvider.getStringWithTwoValue(
                                            R.string.subcontent_nickname_and_last_four,
                                            stringResourceProvider.getString(R.string.dashes_14),
                                            paymentFailureInfo.lastFourDigits
                                        ) ?: ""
                                    } else {
                                        paymentFailureInfo.nickName.orEmpty()
                                    }
                                } else {
                                    stringResourceProvider.getString(R.string.subcontent_card_type_credit_card)
                                }
                            )
                        } else {
                            ""
                        },
                        descriptionText = stringResourceProvider.getString(if (paymentFailureInfo.autoPayFailure) 2131952880 else 2131952877),
                        primaryBtnTxt = if (paymentFailureInfo.autoPayFailure) {
                            // Autopay failures add a payment; others choose a different method and
                            // also get a secondary history button.
                            stringResourceProvider.getString(R.string.addNewPayment)
                        } else {
                            stringResourceProvider.getString(R.string.choose_diff_payment)
                        },
                        secondaryBtnTxt = if (paymentFailureInfo.autoPayFailure) "" else stringResourceProvider.getString(2131952609),
                        primaryBtnLink = if (paymentFailureInfo.autoPayFailure) {
                            // As in the 30170 branch, billing details are written at state-build
                            // time with today's date and the amount stripped of "$"; a non-numeric
                            // amount throws before screenState is assigned.
                            updateBillingDetails(
                                billData.defaultPayMethod,
                                LocalDate.now().toString(),
                                paymentFailureInfo.amount.replace("$", "").toDouble(),
                                billData.name
                            )
                            // The link follows the write that was just launched.
                            routeForMakePayment(paymentFailureInfo)
                        } else {
                            // Non-autopay failures choose another method;
                            // routeForDifferentPaymentMethod decides between the choose and add
                            // screens.
                            routeForDifferentPaymentMethod(paymentFailureInfo)
                        },
                        secondaryBtnLink = if (paymentFailureInfo.autoPayFailure) "" else NavRoute.PaymentErrorScreenToPaymentHistoryScreen.route,
                        googleAnalyticsTxt = if (paymentFailureInfo.autoPayFailure) "paymentfailed_exceededlimit_card_makeapayment" else "",
                        isCloseButtonEnable = paymentFailureInfo.autoPayFailure,
                        closeButtonLink = if (paymentFailureInfo.autoPayFailure) NavRoute.PaymentErrorScreenToPaymentHistoryScreen.route else ""

                    )
                }
            }
            // Invalid bank account from history: the routing-number template with a bank-account
            // label, and buttons split on amount due.
            ErrorHandler.ErrorType.INVALID_BANK_ACCOUNT -> {
                // Unlike the live branch, autopay and scheduling do not change any text here.
                screenState = PaymentFailureState(
                    headerText = stringResourceProvider.getString(R.string.payment_failed_generic_headertext),
                    contentText = stringResourceProvider.getString(
                        R.string.payment_failed_invalid_routing_txt,
                        if ((paymentFailureInfo.nickName?.isNotEmpty() == true) || paymentFailureInfo.lastFourDigits.isNotEmpty()) {
                            // Label order: nickname, then bank-account label plus last four
                            // digits, then the bank-account label alone.
                            if (paymentFailureInfo.nickName.isNullOrEmpty()) {
                                stringResourceProvider.getStringWithTwoValue(
                                    R.string.subcontent_nickname_and_last_four,
                                    stringResourceProvider.getString(R.string.subcontent_card_type_bank_account),
                                    paymentFailureInfo.lastFourDigits
                                ) ?: ""
                            } else {
                                paymentFailureInfo.nickName.orEmpty()
                            }
                        } else {
                            stringResourceProvider.getString(R.string.subcontent_card_type_bank_account)
                        }
                    ),
                    descriptionText = if (paymentFailureInfo.isNoPaymentDue) ""
                    else stringResourceProvider.getString(R.string.schedule_payment_schedule_error_copy),
                    primaryBtnTxt = if (paymentFailureInfo.isNoPaymentDue) {
                        // Nothing due: Thanks back to history; amount due: choose a different
                        // method, with chat as the secondary text.
                        stringResourceProvider.getString(R.string.thanks)
                    } else {
                        stringResourceProvider.getString(R.string.choose_diff_payment)
                    },
                    primaryBtnLink = if (paymentFailureInfo.isNoPaymentDue) {
                        // Nothing due returns to history; an amount due goes through
                        // routeForDifferentPaymentMethod.
                        NavRoute.PaymentErrorScreenToPaymentHistoryScreen.route
                    } else {
                        routeForDifferentPaymentMethod(paymentFailureInfo)
                    },
                    secondaryBtnTxt = if (paymentFailureInfo.isNoPaymentDue) "" else stringResourceProvider.getString(
                        R.string.chat_with_us_for_help
                    ),
                    secondaryBtnLink = "",
                    isCloseButtonEnable = !paymentFailureInfo.isNoPaymentDue,
                    closeButtonLink = if (!paymentFailureInfo.isNoPaymentDue) NavRoute.PaymentErrorScreenToPaymentHistoryScreen.route else "",
                    isChatButtonSecondary = !paymentFailureInfo.isNoPaymentDue,
                    isChatButtonPrimary = false,
                )
            }
            // Invalid card number from history, built like the bank case but with the
            // credit-card-type label and the scheduled-not-displayed description.
            ErrorHandler.ErrorType.INVALID_CC_NUMBER -> {
                // Close and chat-secondary settings mirror the bank branch, except that
                // isChatButtonSecondary is always true.
                screenState = PaymentFailureState(
                    headerText = stringResourceProvider.getString(R.string.payment_failed_generic_headertext),
                    contentText = stringResourceProvider.getString(
                        R.string.payment_failed_invalid_cc_number_txt,
                        if ((paymentFailureInfo.nickName?.isNotEmpty() == true) || paymentFailureInfo.lastFourDigits.isNotEmpty()) {
                            // Label order: nickname, then credit-card-type label plus last four
                            // digits, then that label alone.
                            if (paymentFailureInfo.nickName.isNullOrEmpty()) {
                                stringResourceProvider.getStringWithTwoValue(
                                    R.string.subcontent_nickname_and_last_four,
                                    stringResourceProvider.getString(R.string.subcontent_card_type_credit_card),
                                    paymentFailureInfo.lastFourDigits
                                ) ?: ""
                            } else {
                                paymentFailureInfo.nickName.orEmpty()
                            }
                        } else {
                            stringResourceProvider.getString(R.string.subcontent_card_type_credit_card)
                        }
                    ),
                    descriptionText = if (paymentFailureInfo.isNoPaymentDue) ""
                    else stringResourceProvider.getString(R.string.scheduled_payment_not_displayed),
                    primaryBtnTxt = if (paymentFailureInfo.isNoPaymentDue) {
                        // Button text and link split only on isNoPaymentDue.
                        stringResourceProvider.getString(R.string.thanks)
                    } else {
                        stringResourceProvider.getString(R.string.choose_diff_payment)
                    },
                    primaryBtnLink = if (paymentFailureInfo.isNoPaymentDue) {
                        // Nothing due goes back to history.
                        NavRoute.PaymentErrorScreenToPaymentHistoryScreen.route
                    } else {
                        routeForDifferentPaymentMethod(paymentFailureInfo)
                    },
                    secondaryBtnTxt = if (paymentFailureInfo.isNoPaymentDue) "" else stringResourceProvider.getString(
                        R.string.chat_with_us_for_help
                    ),
                    secondaryBtnLink = "",
                    isCloseButtonEnable = !paymentFailureInfo.isNoPaymentDue,
                    closeButtonLink = if (!paymentFailureInfo.isNoPaymentDue) NavRoute.PaymentErrorScreenToPaymentHistoryScreen.route else "",
                    isChatButtonSecondary = true,
                    isChatButtonPrimary = false,
                )
            }
            // Duplicate from history: the sub-line template switches on isNoPaymentDue and gets
            // the raw amount string, without the live branch's currency formatting.
            ErrorHandler.ErrorType.DUPLICATE_PAYMENT -> {
                // The sub-line's date argument is left empty when nothing is due.
                screenState = PaymentFailureState(
                    headerText = stringResourceProvider.getString(R.string.payment_failed_generic_headertext),
                    contentText = stringResourceProvider.getString(R.string.payment_failed_duplicate_gray_bg_text),
                    subContentText = stringResourceProvider.getStringWithThreeValue(
                        if (paymentFailureInfo.isNoPaymentDue) R.string.payment_failed_no_payment_due_duplicate_subcontent else 2131953356,
                        paymentFailureInfo.amount,
                        if (paymentFailureInfo.isBank) {
                            // Bank methods build their label from the credit-card string, card
                            // methods from the credit-card-type label; both follow nickname, then
                            // label with digits, then label alone.
                            if ((paymentFailureInfo.nickName?.isNotEmpty() == true) || paymentFailureInfo.lastFourDigits.isNotEmpty()) {
                                if (paymentFailureInfo.nickName.isNullOrEmpty()) {
                                    stringResourceProvider.getStringWithTwoValue(
                                        R.string.subcontent_nickname_and_last_four,
                                        stringResourceProvider.getString(R.string.credit_card),
                                        paymentFailureInfo.lastFourDigits
                                    ) ?: ""
                                } else {
                                    paymentFailureInfo.nickName.orEmpty()
                                }
                            } else {
                                stringResourceProvider.getString(R.string.credit_card)
                            }
                        } else {
                            if ((paymentFailureInfo.nickName?.isNotEmpty() == true) || paymentFailureInfo.lastFourDigits.isNotEmpty()) {
                                if (paymentFailureInfo.nickName.isNullOrEmpty()) {
                                    stringResourceProvider.getStringWithTwoValue(
                                        R.string.subcontent_nickname_and_last_four,
                                        stringResourceProvider.getString(R.string.subcontent_card_type_credit_card),
                                        paymentFailureInfo.lastFourDigits
                                    ) ?: ""
                                } else {
                                    paymentFailureInfo.nickName.orEmpty()
                                }
                            } else {
                                stringResourceProvider.getString(R.string.subcontent_card_type_credit_card)
                            }
                        },
                        if (!paymentFailureInfo.isNoPaymentDue) {
                            // The date is formatted only when an amount is due.
                            DateNTimeUtil.getMonthDayFormat(paymentFailureInfo.date, true)
                        } else {
                            ""
                        }
                    ),
                    descriptionText = if (paymentFailureInfo.isNoPaymentDue) {
                        // Nothing due shows the past-due text; an amount due shows the schedule
                        // text.
                        stringResourceProvider.getString(R.string.payment_failed_single_payment_past_due_text_bold)
                    } else {
                        stringResourceProvider.getString(R.string.schedule_payment_not_displayed)
                    },
                    primaryBtnTxt = if (paymentFailureInfo.isNoPaymentDue) {
                        // Label follows isNoPaymentDue alone, while the link below also checks
                        // isSchedulePayment.
                        stringResourceProvider.getString(R.string.thanks)
                    } else {
                        stringResourceProvider.getString(R.string.addNewPayment)
                    },
                    primaryBtnLink = if (isSchedulePayment && paymentFailureInfo.isNoPaymentDue) {
                        // Only scheduled payments with nothing due return to history; an immediate
                        // payment with nothing due shows Thanks but links through
                        // routeForMakePayment.
                        NavRoute.PaymentErrorScreenToPaymentHistoryScreen.route
                    } else {
                        routeForMakePayment(paymentFailureInfo)
                    },
                    secondaryBtnTxt = if (!isSchedulePayment || !paymentFailureInfo.isNoPaymentDue) {
                        // Shown unless the payment is scheduled and nothing is due; the link is
                        // always history.
                        stringResourceProvider.getString(R.string.go_to_scheduled_payments_right_arrow)
                    } else {
                        ""
                    },
                    secondaryBtnLink = NavRoute.PaymentErrorScreenToPaymentHistoryScreen.route,
                    googleAnalyticsTxt = if (isSchedulePayment) {
                        // Same analytics labels as the live duplicate branch.
                        if (paymentFailureInfo.isNoPaymentDue) {
                            "scheduledpaymentfailed_duplicate_noamountdue"
                        } else {
                            "scheduledpaymentfailed_duplicate_amountdue"
                        }
                    } else {
                        "paymentfailed_duplicatepayment_processed"
                    },
                    isCloseButtonEnable = false,
                )
            }
            // autoPayFailure is tested first; everything else gets the generic screen.
            ErrorHandler.ErrorType.GENERIC_ERROR -> {
                when {
                    // Autopay technical failure: with an amount due the description embeds the raw
                    // amount; with nothing due there is no description.
                    paymentFailureInfo.autoPayFailure -> {
                        screenState = PaymentFailureState(
                            headerText = stringResourceProvider.getString(R.string.payment_failed_generic_headertext),
                            contentText = stringResourceProvider.getString(R.string.payment_failed_technical_problem_gray_bg_txt),
                            descriptionText = if (!paymentFailureInfo.isNoPaymentDue) stringResourceProvider.getString(
                                R.string.autopay_failure_not_displayed_bold,
                                paymentFailureInfo.amount
                            )
                            else {
                                ""
                            },
                            primaryBtnTxt = if (paymentFailureInfo.isNoPaymentDue) {
                                // Nothing due: Thanks back to history; amount due: add a payment
                                // through routeForMakePayment.
                                stringResourceProvider.getString(R.string.thanks)
                            } else {
                                stringResourceProvider.getString(R.string.addNewPayment)
                            },
                            primaryBtnLink = if (paymentFailureInfo.isNoPaymentDue) {
                                // Nothing due goes back to history.
                                NavRoute.PaymentErrorScreenToPaymentHistoryScreen.route
                            } else {
                                routeForMakePayment(paymentFailureInfo)
                            },
                            googleAnalyticsTxt = if (paymentFailureInfo.isNoPaymentDue) {
                                "autopaymentfailed_techdifficulty_noamountdue"
                            } else {
                                "autopaymentfailed_techdifficulty_amountdue"
                            },
                            isCloseButtonEnable = !paymentFailureInfo.isNoPaymentDue,
                            isChatButtonPrimary = false,
                            closeButtonLink = NavRoute.PaymentErrorScreenToPaymentHistoryScreen.route,
                        )
                    }
                    else -> {
                        // Non-autopay generic failure from history: always the trouble-processing
                        // text, with texts and links split only on isNoPaymentDue.
                        screenState = PaymentFailureState(
                            headerText = stringResourceProvider.getString(R.string.payment_failed_generic_headertext),
                            contentText = stringResourceProvider.getString(R.string.we_had_trouble_processing_payment_txt),
                            descriptionText = if (!paymentFailureInfo.isNoPaymentDue) {
                                // The scheduled-retry text is shown whenever an amount is due,
                                // whether or not the payment is scheduled.
                                stringResourceProvider.getString(R.string.payment_failed_try_again_scheduled_txt)
                            } else {
                                ""
                            },
                            primaryBtnTxt = if (paymentFailureInfo.isNoPaymentDue) {
                                // Nothing due: Thanks back to history; amount due: add a payment,
                                // with a secondary history button.
                                stringResourceProvider.getString(R.string.thanks)
                            } else {
                                stringResourceProvider.getString(R.string.addNewPayment)
                            },
                            primaryBtnLink = if (paymentFailureInfo.isNoPaymentDue) {
                                NavRoute.PaymentErrorScreenToPaymentHistoryScreen.route
                            } else {
                                // routeForMakePayment picks make-payment or add-method by
                                // saved-card count.
                                routeForMakePayment(paymentFailureInfo)
                            },
                            secondaryBtnTxt = if (paymentFailureInfo.isNoPaymentDue) {
                                ""
                            } else {
                                // The secondary text and its history link appear only with an
                                // amount due.
                                stringResourceProvider.getString(2131952609)
                            },
                            secondaryBtnLink =
                            if (!paymentFailureInfo.isNoPaymentDue) {
                                NavRoute.PaymentErrorScreenToPaymentHistoryScreen.route
                            } else "",
                            googleAnalyticsTxt = if (isSchedulePayment) {
                                // The analytics label still follows scheduling and the repeat
                                // flag, like the live generic screen.
                                if (paymentFailureInfo.isNoPaymentDue) {
                                    "scheduledpaymentfailed_techdifficulty_noamountdue"
                                } else {
                                    "scheduledpaymentfailed_techdifficulty_amountdue"
                                }
                            } else {
                                if (paymentFailureInfo.isSecondTime401Error) {
                                    "paymentfailed_2ndtime_techdifficulty"
                                } else {
                                    "paymentfailed_1sttime_techdifficulty"
                                }
                            },
                            isCloseButtonEnable = false,
                            isChatButtonPrimary = false,
                        )
                    }
                }
            }
            else -> {
                // Falls back to the live GENERIC_ERROR builder, so its links are the live ones
                // rather than history routes.
                if (isSchedulePayment || paymentFailureInfo.isSecondTime401Error || isAutoPay) {
                    // Calls updateScreenByType, not this method, so this screen's links point to
                    // home or my-bill rather than history.
                    updateScreenByType(ErrorHandler.ErrorType.GENERIC_ERROR)
                } else {
                    // Same fallback screen as the live builder; unlike that one it leaves
                    // isRefreshing unchanged.
                    screenState = PaymentFailureState(
                        headerText = stringResourceProvider.getString(R.string.payment_failed_generic_headertext),
                        contentText = stringResourceProvider.getString(R.string.payment_failed_gray_bg_txt),
                        subContentText = "",
                        descriptionText = "",
                        primaryBtnTxt = stringResourceProvider.getString(R.string.choose_diff_payment),
                        primaryBtnLink = routeForDifferentPaymentMethod(paymentFailureInfo),
                        secondaryBtnTxt = stringResourceProvider.getString(R.string.try_again),
                        secondaryBtnLink = routeForTryAgain(paymentFailureInfo),
                        isCloseButtonEnable = true,
                        closeButtonLink = NavRoute.PaymentFailureScreenToMyBillHomeScreen.route,
                    )
                }
            }
        }
    }

    /**
     * Chooses where choose-different-method leads from totalNumOfSavedCards and
     * _payMethodNotSavedToAccount.
     */
    private fun routeForDifferentPaymentMethod(paymentFailureInfo: PaymentFailureInfo): String {
        CMAAnalytics.logEvent(logTag, "PaymentFailureInfo.differentPaymentMethod")
        // The choose screen is used with two or more saved methods, or one when the failed method
        // is not saved to the account. E.g. 2 → choose; 1 and flag true → choose; 1 and flag
        // false, or 0 → add method.
        return if (paymentFailureInfo.totalNumOfSavedCards > 1 || (paymentFailureInfo.totalNumOfSavedCards == 1 && _payMethodNotSavedToAccount)) {
            "${NavRoute.PaymentFailureScreenToChoosePaymentScreen.route}/${if (paymentFailureInfo.nickName.isNullOrEmpty()) "{paymentMethodName}" else paymentFailureInfo.nickName}/choose payment from make payment/true"
        } else {
            "${NavRoute.MyBillHomeScreenToAddPaymentOptionScreen.route}/true/true/choose payment from make payment"
        }
    }

    /**
     * Makes the make-payment route when any method is saved, otherwise the add-method route.
     */
    private fun routeForMakePayment(paymentFailureInfo: PaymentFailureInfo): String {
        CMAAnalytics.logEvent(logTag, "PaymentFailureInfo.makePayment")
        // E.g. totalNumOfSavedCards 1 → make-payment with "/false/false"; 0 → add-method with the
        // same suffix used by routeForDifferentPaymentMethod.
        return if (paymentFailureInfo.totalNumOfSavedCards > 0) {
            "${NavRoute.PaymentErrorScreenToMakePaymentScreen.route}/false/false"
        } else {
            "${NavRoute.MyBillHomeScreenToAddPaymentOptionScreen.route}/true/true/choose payment from make payment"
        }
    }

    /**
     * Prepares the update-card screen: stores the expiry payload, nickname and screen name in the
     * previous back-stack entry, then returns a route that embeds the nickname.
     */
    private fun routeForDefaultCardExpired(nickName: String): String {
        CMAAnalytics.logEvent(logTag, "getRouteForDefaultCardExpired")
        // previousBackStackEntry may be null, as on the first destination, and then these writes
        // are skipped while the route is still returned.
        navController.previousBackStackEntry?.savedStateHandle?.set(
            "card expiry update screen from key",
            "selected schedule date from make payment"
        )
        // The payload comes from billData's default method, converted by
        // toPaymentMethodItemViewData.
        navController.previousBackStackEntry?.savedStateHandle?.set(
            "card expiry update key",
            toPaymentMethodItemViewData(billData.defaultPayMethod)
        )
        navController.previousBackStackEntry?.savedStateHandle?.set("payment method name", nickName)
        navController.previousBackStackEntry?.savedStateHandle?.set("screen name", "my bill screen to mop screen")

        // The nickname becomes a path segment; after populateFailureInfo any "@$@" in it is
        // already a "/", which adds a segment to the route.
        return NavRoute.MyBillHomeScreenToMopBeforeScheduleDateScreen.route + "/" + nickName + "/choose payment from make payment"
    }

    /**
     * Decides the try-again target from _payMethodNotSavedToAccount and the saved-card count.
     */
    private fun routeForTryAgain(paymentFailureInfo: PaymentFailureInfo): String {
        CMAAnalytics.logEvent(logTag, "PaymentFailureInfo.tryAgain isPayMethodNotSavedToAccount - $_payMethodNotSavedToAccount")
        // If the failed method is not saved to the account, retrying goes to choose a saved method
        // when one exists, else to add a method.
        return if (_payMethodNotSavedToAccount) {
            // Here the nickname is inserted as is, so a null nickname becomes the text "null" in
            // the route.
            if (paymentFailureInfo.totalNumOfSavedCards > 0) {
                "${NavRoute.PaymentFailureScreenToChoosePaymentScreen.route}/${paymentFailureInfo.nickName}/choose payment from make payment/true"
            } else {
                "${NavRoute.MyBillHomeScreenToAddPaymentOptionScreen.route}/true/true/choose payment from make payment"
            }
        } else {
            // A saved method retries through the dedicated retry route.
            NavRoute.PaymentErrorScreenRetryToMakePaymentScreen.route
        }
    }

    /**
     * Converts the default pay method into PaymentMethodItemViewData; exactly one of the
     * credit-card and bank objects is built, chosen by isPayMethodBankETF.
     */
    private fun toPaymentMethodItemViewData(defaultCard: DefaultPayMethod): PaymentMethodItemViewData {
        CMAAnalytics.logEvent(logTag, "getPaymentMethodItemViewDataFromDefaultCard")
        var bankAcc: BankEftPayMethod? = null
        var creditCAccount: CreditCardPayMethod? = null
        // Card branch: the expiry is converted in two BillPayFormatter steps, with a null expiry
        // passed on as "".
        if (!defaultCard.isPayMethodBankETF) {
            creditCAccount = CreditCardPayMethod(
                expiryDate = BillPayFormatter.convertExpiryToIso(
                    BillPayFormatter.toIsoExpiry(defaultCard.cardExpireDate ?: "")
                )
            )
        } else { // ISBank
            // Bank branch: name, masked account number and routing number are copied from the
            // default method.
            bankAcc = BankEftPayMethod(
                defaultCard.cardNameText,
                defaultCard.maskedBankAccountNumber,
                routingNumber = defaultCard.routingNumber
            )
        }

        // Missing values fall back as follows: icon to the default card drawable, isCardExpired to
        // false, and the expiry field to "".
        return PaymentMethodItemViewData(
            creditCardPayMethod = creditCAccount,
            bankEftPayMethod = bankAcc,
            payMethodName = defaultCard.payMethodName,
            displayName = BillPayFormatter.getNameAfterSlashOrEmpty(
                defaultCard.payMethodName ?: ""
            ),
            icon = defaultCard.cardIcon ?: R.drawable.ic_default_card,
            formattedLastFourDigits = defaultCard.cardExpireDate ?: "",
            isCardExpired = defaultCard.isCardExpired ?: false,
            nickName = defaultCard.nickName,
            isPayMethodNotSavedToAccount = defaultCard.isPayMethodNotSavedToAccount
        )
    }

    /**
     * Launches a local billing-detail write on the IO scope supplied by ScopedViewModel and
     * returns at once, without waiting for it to finish.
     */
    private fun updateBillingDetails(
        defaultPayMethod: DefaultPayMethod,
        currentTimeStamp: String,
        amountDue: Double,
        name: String
    ) {
        CMAAnalytics.logEvent(logTag, "updateBillingDetails")
        // The write is not awaited; any failure inside it is handled by that scope, not by the
        // builder that called this.
        getIoScope().launch {
            // Stores the default method, amount, timestamp and name, with a fixed 0 as the fourth
            // argument.
            db.updateBillingDetail(defaultPayMethod, amountDue, currentTimeStamp, 0, name)
        }
    }

    /**
     * Logs the chat-for-help tap and two chat screen views, then clears AppState.isChatWindowOpen.
     */
    fun enableRefreshBillingSection() {
        CMAAnalytics.logEvent(logTag,"enableRefreshBillingSection")
        CMAAnalytics.logAction(logTag,"onclick-Chat with us for help")
        CMAAnalytics.logScreen("chat_landing_page")
        CMAAnalytics.logScreen("chat_quickpay_payment_failed")
        // Global AppState, so the change is visible to every screen reading isChatWindowOpen, not
        // only this view model.
        AppState.isChatWindowOpen = false
    }

}
