/*
 * Wraps billing repository calls for the billing screens, adding analytics events and client-error
 * reporting around them. Most methods call MauiRepository, log an event, and when the result is a
 * Resource.Error that carries a response body, log that body and send a report built by
 * ClientErrorReportingHelper through ClientErrorRepository; the repository's Resource is then
 * returned to the caller. Several writes chain follow-up reads: successful payments refresh
 * account activity and then the account, and getBillAccountActivity may in turn fetch spotlight
 * cards, so one call can set off several repository requests. Two loads, fetchBillAccounts and
 * getBillAccountActivity, retry once on error. The class keeps no mutable state of its own and
 * reads the current bill-pay account name from AppState where a request gives none.
 */
package billing

import app.clienterror.ClientErrorRepository
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.model.maui.autopay.RemoveAutoPayRequest
import com.zentano.cma.core.data.local.model.maui.autopay.UpdateAutoPayRequest
import com.zentano.cma.core.data.local.model.maui.create_auto_pay.CreateAutoPayRequest
import com.zentano.cma.core.data.local.model.maui.create_payment_method.BankPayMethodRequest
import com.zentano.cma.core.data.local.model.maui.create_payment_method.CreatePayMethodRequest
import com.zentano.cma.core.data.local.model.maui.create_payment_method.PayMethodsCardRequest
import com.zentano.cma.core.data.local.model.maui.create_payment_method.PaymentMethod
import com.zentano.cma.core.data.local.model.maui.create_payment_method.PaymentNewCardRequest
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillCommunicationPreferenceInfo
import com.zentano.cma.core.data.local.model.maui.spotlightcard.UpdateSpotLightCardsRequest
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ClientErrorReportingHelper
import com.zentano.cma.core.util.Resource
import billing.repository.MauiRepository
import app.repository.HomeRepository
import billpay.CardType
import payment.request.UpdatePaymentMethodRequest
import spotlight.components.LoadingProgressStore

/**
 * The four dependencies are injected and only read. Local and cached data comes from DbDataStore
 * and HomeRepository, remote-backed data from MauiRepository, and error reports go to
 * ClientErrorRepository.
 */
class BillPayUseCase(
    private val mauiRepository: MauiRepository,
    private val db: DbDataStore,
    private val clientErrorRepository: ClientErrorRepository,
    private val homeRepository: HomeRepository
){
    /**
     * Default tag for methods without a logTag parameter. Methods that take a logTag parameter
     * shadow this field, so their events and reports carry the caller's tag instead.
     */
    private val logTag: String = "BillPayUseCase"
    /**
     * Looks up bank details for the given list and returns the repository result unchanged. The
     * accountId is used only as the id in the error report.
     */
    suspend fun getBankDetails(map: List<String>, accountId: String) = run {
        val result = mauiRepository.getBankDetails(map)
        CMAAnalytics.logEvent(logTag, "get Bank Name")
        // An Error whose response is null is not logged as an error and not reported. Only the
        // event above is recorded, and the Error still goes back to the caller.
        if(result is Resource.Error) {
            result.response?.let { responseBody ->
                CMAAnalytics.logError(logTag, "getBankDetails$responseBody")
                // The trailing false is passed to the helper's sendBody parameter, as the named
                // call in fetchBillAccounts shows. The location label "Add BANK" is fixed here
                // whatever the caller's screen is.
                val clientRequest = ClientErrorReportingHelper.generateClientErrorRequest(
                    responseBody,
                    logTag,
                    "Add BANK",
                    accountId,
                    false
                )
                // Reporting is awaited inside this suspend call, so the result is returned only
                // after the report call completes.
                clientErrorRepository.logClientError(clientRequest)
            }
        }
        result
    }
    /**
     * The request is typed Any and passed to the repository as is, so this method does no checking
     * on its shape.
     */
    suspend fun validateAch(bankPayMethodRequest: Any, id: String) = run {
        val result = mauiRepository.validateACHEntity(bankPayMethodRequest)
        CMAAnalytics.logEvent(logTag, "validate ach")
        if (result is Resource.Error) {
            result.response?.let { responseBody ->
                CMAAnalytics.logError(logTag, "validate ach: $responseBody")
                val clientRequest = ClientErrorReportingHelper.generateClientErrorRequest(
                    responseBody,
                    logTag,
                    "Add BANK",
                    id,
                    false
                )
                clientErrorRepository.logClientError(clientRequest)
            }
        }
        result
    }
    /**
     * Creates a payment from a new card for the account. On success it refreshes related data
     * before returning, and it labels any error report "Add BANK" with the given id.
     */
    suspend fun createNewPayment(paymentNewCardRequest: PaymentNewCardRequest, accountId:String, makeDefaultPaymentMethod: Boolean, isSaveCardEnabled: Boolean, id: String) =
            run {
        val result = mauiRepository.createNewPayment(paymentNewCardRequest, accountId, makeDefaultPaymentMethod, isSaveCardEnabled)
        CMAAnalytics.logEvent(logTag, "createNewPayment")
        if (result is Resource.Error) {
            result.response?.let { responseBody ->
                CMAAnalytics.logError(logTag, "createNewPayment$responseBody")
                val clientRequest = ClientErrorReportingHelper.generateClientErrorRequest(
                    responseBody,
                    logTag,
                    "Add BANK",
                    id,
                    false
                )
                clientErrorRepository.logClientError(clientRequest)
            }
        }
        // Refreshes activity first and then the account. The results of both are discarded, and
        // each reports its own failure. The activity refresh may also fetch spotlight cards, so
        // success here costs up to three more repository calls.
        if (result is Resource.Success) {
            getBillAccountActivity(accountId, logTag, "Add BANK", id)
            getBillAccount(accountId, logTag, "Add BANK", id)
        }
        result
    }
    /**
     * Works like createNewPayment but takes the log tag, location and report id from the caller,
     * and the parameter order passed to the repository differs.
     */
    suspend fun paymentNewCard(
        makeDefaultPaymentMethod: Boolean,
        isSaveCardEnabled: Boolean,
        request: PaymentNewCardRequest,
        logTag: String,
        location: String,
        clientErrorId: String,
        accountId: String
    ) = run {
        // The logTag used here and below is the parameter, not the class field.
        val result = mauiRepository.paymentNewCard(makeDefaultPaymentMethod, isSaveCardEnabled, request, accountId)
        CMAAnalytics.logEvent(logTag, "paymentNewCardresult")
        if (result is Resource.Error) {
            result.response?.let { responseBody ->
                CMAAnalytics.logError(logTag, "paymentNewCard$responseBody")
                val clientRequest = ClientErrorReportingHelper.generateClientErrorRequest(
                    responseBody,
                    logTag,
                    location,
                    clientErrorId,
                    false
                )
                clientErrorRepository.logClientError(clientRequest)
            }
        }
        // Follow-up refreshes reuse the caller's location and report id, so their failures are
        // reported under the same screen as the payment.
        if (result is Resource.Success) {
            getBillAccountActivity(accountId, logTag, location, clientErrorId)
            getBillAccount(accountId, logTag, location, clientErrorId)
        }
        result
    }
    /**
     * Adds a bank payment method and returns the repository result. Unlike the card payment
     * methods, it does not refresh account data on success.
     */
    suspend fun createBankPayMethod(
        accountId: String,
        makeDefaultPaymentMethod: Boolean,
        bankPayMethodRequest: BankPayMethodRequest,
        id: String
    ) = run {
        val result = mauiRepository.createBankPayMethod(accountId, makeDefaultPaymentMethod, bankPayMethodRequest)
        CMAAnalytics.logEvent(logTag, "createBankPayMethod")
        if (result is Resource.Error) {
            result.response?.let { responseBody ->
                CMAAnalytics.logError(logTag, "createBankPayMethod$responseBody")
                val clientRequest = ClientErrorReportingHelper.generateClientErrorRequest(
                    responseBody,
                    logTag,
                    "Add BANK",
                    id,
                    false
                )
                clientErrorRepository.logClientError(clientRequest)
            }
        }
        result
    }
    suspend fun getConsolidatedDetails(accountId: String) = run {
        // The repository is queried with AppState.billPayAccountName, not accountId. The accountId
        // only fills the error report, so this method depends on AppState being set first.
        val result = mauiRepository.getConsolidatedDetails(AppState.billPayAccountName)
        CMAAnalytics.logEvent(logTag, "invokeConsolidatedDetails")
        if (result is Resource.Error) {
            result.response?.let { responseBody ->
                CMAAnalytics.logError(logTag, "invokeConsolidatedDetails$responseBody")
                val clientRequest = ClientErrorReportingHelper.generateClientErrorRequest(
                    responseBody,
                    logTag,
                    "Billing History",
                    accountId,
                    false
                )
                clientErrorRepository.logClientError(clientRequest)
            }
        }
        result
    }
    /**
     * A plain reporting wrapper around the customer lookup, with the tag, location and report id
     * all supplied by the caller.
     */
    suspend fun getMauiCustomer(accountId: String, logTag: String, location: String, clientErrorId: String) = run {
        val result = mauiRepository.getMauiCustomer(accountId)
        CMAAnalytics.logEvent(logTag, "getMauiCustomer")
        if (result is Resource.Error) {
            result.response?.let { responseBody ->
                CMAAnalytics.logError(logTag, "getMauiCustomer$responseBody")
                val clientRequest = ClientErrorReportingHelper.generateClientErrorRequest(
                    responseBody,
                    logTag,
                    location,
                    clientErrorId,
                    false
                )
                clientErrorRepository.logClientError(clientRequest)
            }
        }
        result
    }
    /**
     * The return type is declared because the function calls itself, and Kotlin cannot infer a
     * type through recursion. The default retry of 1 allows at most two attempts in all.
     */
    suspend fun fetchBillAccounts(accountId: String, retry: Int = 1) : Resource<*> {
        // The also block runs on every attempt, so two failed attempts give two events and two
        // error reports.
        return (mauiRepository.listBillAccount().also {
            CMAAnalytics.logEvent(logTag, "listBillAccountresult")
            if (it is Resource.Error) {
                it.response?.let { responseBody ->
                    CMAAnalytics.logError(logTag, "listBillAccount-error$responseBody")
                    // Fixed "APP LOADING" and "get list bill Account" labels are used instead of
                    // the class tag. The Error's message is attached, with a null message passed
                    // as an empty string through orEmpty.
                    val clientErrorRequest = ClientErrorReportingHelper.generateClientErrorRequest(
                        responseBody,
                        "APP LOADING",
                        "get list bill Account",
                        accountId,
                        sendBody = false,
                        message =  it.message.orEmpty()
                    )
                    clientErrorRepository.logClientError(clientErrorRequest)
                }
            }
        }).let {
            // A failed load is retried once, without further retries
            if (it is Resource.Error && retry > 0) {
                // With retry 1, a first Error leads to a call with retry 0. That call returns its
                // own result, success or Error, without trying again.
                fetchBillAccounts(accountId, 0)
            } else
                it
        }
    }
    /**
     * This method and the other FromDb methods below delegate with no logging or reporting, so any
     * failure handling is left to the repository or the caller.
     */
    suspend fun getListBillsFromDb() = run {
        mauiRepository.getListBillsFromDB()
    }
    suspend fun getListPaymentsFromDb() = run {
        mauiRepository.getListPaymentsFromDB()
    }
    /**
     * Reads nicknames stored locally for the account.
     */
    suspend fun getAllNickName(accountId: String) = run {
        db.getAllNickName(accountId)
    }
    /**
     * Removes locally stored spotlight cards of the given type.
     */
    suspend fun deleteSpotLightCard(type: CardType) {
        db.deleteSpotLightCardByType(type)
    }
    /**
     * The repository's result is discarded, so callers get no success or failure signal from this
     * refresh.
     */
    suspend fun refreshDevices(accountId: String) {
        mauiRepository.listDevices(accountId)
    }
    /**
     * As with refreshDevices, the outcome is not returned.
     */
    suspend fun refreshSpotLightCards() {
        mauiRepository.refreshSpotLightCards()
    }
    /** Records that a billing screen was shown for the account (analytics only). */
    fun logScreenView(accountId: String, screen: String, message: String, amount: String) {
        // Example: accountId "123", screen "Bill", message "view", amount "10.00" logs an event
        // tagged "Bill" with text "view account=123 amount=10.00".
        CMAAnalytics.logEvent(screen, "$message account=$accountId amount=$amount")
    }
    /**
     * Reads the user account from HomeRepository's cache.
     */
    suspend fun getUserAccountFromCache() = run {
        homeRepository.getUserAccountFromCache()
    }
    /**
     * Fetches the PDF for a bill insert by its id and reports failures under the caller's tag and
     * location.
     */
    suspend fun getBillInsertPdf(billInsertId: String, logTag: String, location: String, clientErrorId: String) = run {
        val result = mauiRepository.getBillInsertPDF(billInsertId)
        CMAAnalytics.logEvent(logTag, "getBillInsertPDF")
        if (result is Resource.Error) {
            result.response?.let { responseBody ->
                CMAAnalytics.logError(logTag, "getBillInsertPDF$responseBody")
                val clientRequest = ClientErrorReportingHelper.generateClientErrorRequest(
                    responseBody,
                    logTag,
                    location,
                    clientErrorId,
                    false
                )
                clientErrorRepository.logClientError(clientRequest)
            }
        }
        result
    }
    /**
     * Same pattern as getBillInsertPdf, keyed by bill id.
     */
    suspend fun getBillPdf(billId: String, logTag: String, location: String, clientErrorId: String) = run {
        val result = mauiRepository.getBillPDF(billId)
        CMAAnalytics.logEvent(logTag, "getBillPDFresult")
        if (result is Resource.Error) {
            result.response?.let { responseBody ->
                CMAAnalytics.logError(logTag, "getBillPDFError$responseBody")
                val clientRequest = ClientErrorReportingHelper.generateClientErrorRequest(
                    responseBody,
                    logTag,
                    location,
                    clientErrorId,
                    false
                )
                clientErrorRepository.logClientError(clientRequest)
            }
        }
        result
    }
    /**
     * No analytics and no error report, so an Error reaches the caller unlogged.
     */
    suspend fun removePaymentMethod(paymentMethodId: String) = run {
        mauiRepository.removePaymentMethod(paymentMethodId)
    }
    /**
     * With forceRefresh at its default of false, the repository may answer without a fresh fetch,
     * depending on its own rules. The payment methods here call it with the default.
     */
    suspend fun getBillAccount(accountId: String, logTag: String, location: String, clientErrorId: String, forceRefresh: Boolean = false) = run {
        val result = mauiRepository.getBillAccount(accountId, forceRefresh)
        CMAAnalytics.logEvent(logTag, "getBillAccountresult")
        if (result is Resource.Error) {
            result.response?.let { responseBody ->
                CMAAnalytics.logError(logTag, "getBillAccount$responseBody")
                val clientRequest = ClientErrorReportingHelper.generateClientErrorRequest(
                    responseBody,
                    logTag,
                    location,
                    clientErrorId,
                    false
                )
                clientErrorRepository.logClientError(clientRequest)
            }
        }
        result
    }
    suspend fun getBillAccountFromDb() = run {
        mauiRepository.getBillAccountFromDB()
    }
    /**
     * The return type is declared for the recursive retry. With showSpotLight true, this call also
     * triggers a spotlight card fetch once loading is done.
     */
    suspend fun getBillAccountActivity(accountId: String, logTag: String, location: String, clientErrorId: String, retry: Int = 1, showSpotLight: Boolean = true): Resource<*> {
        val result = mauiRepository.getBillAccountActivity(accountId)
        CMAAnalytics.logEvent(logTag, "getBillAccountActivityresult")
        if (result is Resource.Error) {
            // Inside this block, it is the response body. An Error with a null body skips the
            // report but still goes on to the retry check below.
            result.response?.let {
                CMAAnalytics.logError(logTag, "getBillAccountActivity${it}")
                val clientRequest = ClientErrorReportingHelper.generateClientErrorRequest(
                    it,
                    logTag,
                    location,
                    clientErrorId,
                    false
                )
                clientErrorRepository.logClientError(clientRequest)
            }

            // A failed load is retried once and the retry's result is returned
            if (retry > 0) {
                // The retry call passes showSpotLight on, so the retry decides the spotlight
                // fetch by the caller's choice.
                return getBillAccountActivity(accountId, logTag, location, clientErrorId, 0, showSpotLight)
            }
        }
        // This check is reached on success and on the final failed attempt, so spotlight cards can
        // be fetched even when activity failed twice. The fetch also depends on
        // LoadingProgressStore.isOpsDone() returning true, and its result is discarded.
        if (showSpotLight && LoadingProgressStore.isOpsDone()) {
            fetchSpotLightCards(accountId, logTag, location, clientErrorId)
        }
        // The activity result is returned, never the spotlight result.
        return result
    }
    suspend fun getBillAccountActivityFromDb() = run {
        mauiRepository.getBillAccountActivityFromDB()
    }
    suspend fun getBillAccountName() = run {
        db.getBillAccountName()
    }
    /**
     * Lists bill alerts of the given type for the account and reports failures under the caller's
     * labels.
     */
    suspend fun fetchBillAlerts(accountId: String, type: String, logTag: String, location: String, clientErrorId: String) = run {
        val result = mauiRepository.listBillAlerts(accountId, type)
        CMAAnalytics.logEvent(logTag, "listBillAlertsresult")
        if (result is Resource.Error) {
            result.response?.let { responseBody ->
                CMAAnalytics.logError(logTag, "listBillAlerts-error$responseBody")
                val clientErrorRequest =
                    ClientErrorReportingHelper.generateClientErrorRequest(
                        responseBody,
                        logTag,
                        location,
                        clientErrorId,
                        false
                    )
                clientErrorRepository.logClientError(clientErrorRequest)
            }
        }
        result
    }
    /**
     * Lists bills for the account. Unlike getBillAccountActivity, it does not retry.
     */
    suspend fun fetchBills(accountId: String, logTag: String, location: String, clientErrorId: String) = run {
        val result = mauiRepository.listBills(accountId)
        CMAAnalytics.logEvent(logTag, "listBillsresult")
        if (result is Resource.Error) {
            result.response?.let { responseBody ->
                CMAAnalytics.logError(logTag, "listBills-error$responseBody")
                val clientErrorRequest =
                    ClientErrorReportingHelper.generateClientErrorRequest(
                        responseBody,
                        logTag,
                        location,
                        clientErrorId,
                        false
                    )
                clientErrorRepository.logClientError(clientErrorRequest)
            }
        }
        result
    }
    /**
     * Uses the class tag for analytics but fixed labels for the report, so a failure is reported
     * as coming from the home spotlight display whichever screen called it.
     */
    suspend fun fetchPayments(accountId: String) = run {
        val result = mauiRepository.listPayments(accountId)
        CMAAnalytics.logEvent(logTag, "listPaymentsresult")
        if (result is Resource.Error) {
            result.response?.let { responseBody ->
                CMAAnalytics.logError(logTag, "listPayments$responseBody")
                // The accountId argument is not passed into this report.
                val clientErrorRequest =
                    ClientErrorReportingHelper.generateClientErrorRequest(
                        responseBody,
                        "HOME",
                        "Spotlight card display",
                        "",
                        false
                    )
                clientErrorRepository.logClientError(clientErrorRequest)
            }
        }
        result
    }
    /**
     * Returns the repository's spotlight card response unchanged. Other methods here call it after
     * payment-related changes and drop its result.
     */
    suspend fun fetchSpotLightCards(accountId: String, logTag: String, location: String, clientErrorId: String) = run {
        // Using also keeps the repository result as the value of run, so the logging block cannot
        // change what is returned.
        mauiRepository.getListSpotLightCardResponse(accountId).also {
            CMAAnalytics.logEvent(logTag, "getListSpotLightCard")
            if (it is Resource.Error) {
                it.response?.let { responseBody ->
                    CMAAnalytics.logError(logTag, "getListSpotLightCard$responseBody")
                    val clientRequest = ClientErrorReportingHelper.generateClientErrorRequest(
                        responseBody,
                        logTag,
                        location,
                        clientErrorId,
                        false
                    )
                    clientErrorRepository.logClientError(clientRequest)
                }
            }
        }
    }
    /**
     * Creates a scheduled payment. On success it refreshes the account named in the request.
     */
    suspend fun createScheduledPayment(request: CreatePayMethodRequest, logTag: String, location: String, clientErrorId: String) = run {
        mauiRepository.createSchedulePayment(request).also {
            CMAAnalytics.logEvent(logTag, "create Scheduled Payment")
            if (it is Resource.Error) {
                it.response?.let { responseBody ->
                    CMAAnalytics.logError(logTag, "create scheduled payment$responseBody")
                    val clientRequest = ClientErrorReportingHelper.generateClientErrorRequest(
                        responseBody,
                        logTag,
                        location,
                        clientErrorId,
                        false
                    )
                    clientErrorRepository.logClientError(clientRequest)
                }
            }
            if (it is Resource.Success) {
                // request.parent decides which account is refreshed, and a null parent falls back
                // to AppState.billPayAccountName. The activity refresh runs first and may fetch
                // spotlight cards.
                getBillAccountActivity(request.parent ?: AppState.billPayAccountName, logTag, location, clientErrorId)
                getBillAccount(request.parent ?: AppState.billPayAccountName, logTag, location, clientErrorId)
            }
        }
    }
    /**
     * After a successful removal, only spotlight cards are refreshed. Account activity and the
     * account are not reloaded, unlike after a create.
     */
    suspend fun removeScheduledPayment(paymentMethod: PaymentMethod, logTag: String, location: String, clientErrorId: String) = run {
        mauiRepository.removeScheduledPayment(paymentMethod).also {
            CMAAnalytics.logEvent(logTag, "remove Scheduled Payment")
            // Spotlight cards are fetched for AppState.billPayAccountName, since the removal
            // request carries no account here.
            if (it is Resource.Success) {
                fetchSpotLightCards(AppState.billPayAccountName, logTag, location, clientErrorId)
            }
            if (it is Resource.Error) {
                it.response?.let { responseBody ->
                    CMAAnalytics.logError(logTag, "remove scheduled payment$responseBody")
                    val clientRequest = ClientErrorReportingHelper.generateClientErrorRequest(
                        responseBody,
                        logTag,
                        location,
                        clientErrorId,
                        false
                    )
                    clientErrorRepository.logClientError(clientRequest)
                }
            }
        }
    }
    /**
     * Sends a spotlight card status update for the account and returns the repository result.
     */
    suspend fun updateSpotLightCards(
        accountId: String,
        logTag: String,
        location: String,
        clientErrorId: String,
        request: UpdateSpotLightCardsRequest
    ) = run {
        mauiRepository.updateSpotLightCardStatus(accountId, request).also {
            // The event and error text are the same as in fetchSpotLightCards, so analytics cannot
            // tell updates from fetches by these names.
            CMAAnalytics.logEvent(logTag, "getListSpotLightCard")
            if (it is Resource.Error) {
                it.response?.let { responseBody ->
                    CMAAnalytics.logError(logTag, "getListSpotLightCard$responseBody")
                    val clientRequest = ClientErrorReportingHelper.generateClientErrorRequest(
                        responseBody,
                        logTag,
                        location,
                        clientErrorId,
                        false
                    )
                    clientErrorRepository.logClientError(clientRequest)
                }
            }
        }
    }
    /**
     * Submits an immediate payment through getPaymentMethodResponse. On success it refreshes the
     * target account the same way createScheduledPayment does.
     */
    suspend fun createImmediatePayment(
        makeDefaultPaymentMethod: Boolean,
        request: CreatePayMethodRequest,
        logTag: String,
        location: String,
        clientErrorId: String
    ) = run {
        // makeDefaultPaymentMethod is passed straight to the repository, which decides what to do
        // with it.
        mauiRepository.getPaymentMethodResponse(makeDefaultPaymentMethod, request).also {
            CMAAnalytics.logEvent(logTag, "createImmediatePaymentresult")
            if (it is Resource.Error) {
                it.response?.let { responseBody ->
                    CMAAnalytics.logError(logTag, "createImmediatePayment$responseBody")
                    val clientRequest = ClientErrorReportingHelper.generateClientErrorRequest(
                        responseBody,
                        logTag,
                        location,
                        clientErrorId,
                        false
                    )
                    clientErrorRepository.logClientError(clientRequest)
                }
            }
            // A null request.parent falls back to AppState.billPayAccountName for both refreshes.
            if (it is Resource.Success) {
                getBillAccountActivity(request.parent ?: AppState.billPayAccountName, logTag, location, clientErrorId)
                getBillAccount(request.parent ?: AppState.billPayAccountName, logTag, location, clientErrorId)
            }
        }
    }
    /**
     * Enrolls autopay. The clientErrorId argument is the only caller-supplied value in the report.
     */
    suspend fun createAutoPay(request: CreateAutoPayRequest, clientErrorId: String) = run {
        mauiRepository.createAutoPay(request).also {
            CMAAnalytics.logEvent(logTag, "createAutoPayRequestresult")
            if (it is Resource.Error) {
                it.response?.let { responseBody ->
                    CMAAnalytics.logError(logTag, "createAutoPayRequest$responseBody")
                    // The report's tag and location are the fixed autopay enrollment labels, not
                    // the class tag.
                    val clientRequest = ClientErrorReportingHelper.generateClientErrorRequest(
                        responseBody,
                        "billing_autopay_enrollment_failed",
                        "Autopay setup",
                        clientErrorId,
                        false
                    )
                    clientErrorRepository.logClientError(clientRequest)
                }
            }
        }
    }
    /**
     * Updates autopay and reports failures under fixed edit-autopay labels. Nothing is refreshed
     * on success.
     */
    suspend fun updateAutoPay(request: UpdateAutoPayRequest, clientErrorId: String) = run {
        mauiRepository.updateAutoPay(request).also {
            CMAAnalytics.logEvent(logTag, "updateAutoPayresult")
            if (it is Resource.Error) {
                it.response?.let { responseBody ->
                    CMAAnalytics.logError(logTag, "updateAutoPay$responseBody")
                    val clientRequest = ClientErrorReportingHelper.generateClientErrorRequest(
                        responseBody,
                        "EDIT AUTOPAY",
                        "Update Autopay",
                        clientErrorId,
                        false
                    )
                    clientErrorRepository.logClientError(clientRequest)
                }
            }
        }
    }
    /**
     * Removes autopay. The accountId serves only as the report id, and nothing is refreshed
     * afterward.
     */
    suspend fun removeAutoPay(request: RemoveAutoPayRequest, accountId: String) = run {
        mauiRepository.removeAutoPay(request).also {
            CMAAnalytics.logEvent(logTag, "removeAutoPayresult")
            if (it is Resource.Error) {
                it.response?.let { responseBody ->
                    CMAAnalytics.logError(logTag, "removeAutoPay$responseBody")
                    val clientRequest = ClientErrorReportingHelper.generateClientErrorRequest(
                        responseBody,
                        "CANCEL AUTOPAY",
                        "Remove Autopay",
                        accountId,
                        false
                    )
                    clientErrorRepository.logClientError(clientRequest)
                }
            }
        }
    }
    /**
     * Adds a card payment method using the card account and payment method ids. The outer
     * accountId is used only in the error report.
     */
    suspend fun createPaymentMethod(addCardRequest: PayMethodsCardRequest, cardAccountId: String, paymentMethodId: String, makeDefaultPaymentMethod: Boolean, accountId: String) = run {
        mauiRepository.createPaymentMethod(addCardRequest, cardAccountId, paymentMethodId, makeDefaultPaymentMethod).also {
            CMAAnalytics.logEvent(logTag, "createPaymentMethodresult")
            if (it is Resource.Error) {
                it.response?.let { responseBody ->
                    CMAAnalytics.logError(logTag, "createPaymentMethod$responseBody")
                    // The fixed labels here mark the report as a failed add of a payment method,
                    // whatever screen made the call.
                    val clientRequest = ClientErrorReportingHelper.generateClientErrorRequest(
                        responseBody,
                        "billing_adding_mop_failed",
                        "Billing Add new Payment Method",
                        accountId,
                        false
                    )
                    clientErrorRepository.logClientError(clientRequest)
                }
            }
        }
    }
    /**
     * Updates a payment method and, when the update did not fail, refreshes spotlight cards.
     */
    suspend fun updatePaymentMethod(id: String, request: UpdatePaymentMethodRequest, logTag: String, location: String, clientErrorId: String) = run {
        mauiRepository.updatePaymentMethod(id, request).also {
            CMAAnalytics.logEvent(logTag, "updatePaymentMethodresult")
            if (it is Resource.Error) {
                it.response?.let { responseBody ->
                    CMAAnalytics.logError(logTag, "updatePaymentMethod$responseBody")
                    val clientRequest = ClientErrorReportingHelper.generateClientErrorRequest(
                        responseBody,
                        logTag,
                        location,
                        clientErrorId,
                        false
                    )
                    clientErrorRepository.logClientError(clientRequest)
                }
            } else {
                // This branch runs for any result that is not an Error, not only Success, so a
                // result of any other Resource kind also triggers the spotlight fetch.
                fetchSpotLightCards(id, logTag, location, clientErrorId)
            }
        }
    }
    /**
     * Saves bill communication preferences for the account and reports failures under the caller's
     * labels. Nothing is refreshed afterward.
     */
    suspend fun updateBillCommunicationPreference(
        billingCommunicationPreferenceInfo: BillCommunicationPreferenceInfo,
        accountId: String,
        logTag: String,
        location: String,
        clientErrorId: String
    ) = run {
        mauiRepository.updateBillCommunicationPreference(billingCommunicationPreferenceInfo, accountId).also {
            CMAAnalytics.logEvent(logTag, "updateBillCommunicationPreferenceresult")
            if (it is Resource.Error) {
                it.response?.let { responseBody ->
                    CMAAnalytics.logError(logTag, "updateBillCommunicationPreference$responseBody")
                    val clientRequest = ClientErrorReportingHelper.generateClientErrorRequest(
                        responseBody,
                        logTag,
                        location,
                        clientErrorId,
                        false
                    )
                    clientErrorRepository.logClientError(clientRequest)
                }
            }
        }
    }
}
