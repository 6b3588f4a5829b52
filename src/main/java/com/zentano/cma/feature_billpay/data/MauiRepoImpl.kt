package com.zentano.cma.feature_billpay.data

import billing.repository.MauiRepository
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.data.local.model.maui.UpdateSpotlightResponse
import com.zentano.cma.core.data.local.model.maui.autopay.AutoPayRes
import com.zentano.cma.core.data.local.model.maui.autopay.RemoveAutoPay
import com.zentano.cma.core.data.local.model.maui.autopay.RemoveAutoPayRequest
import com.zentano.cma.core.data.local.model.maui.autopay.UpdateAutoPay
import com.zentano.cma.core.data.local.model.maui.autopay.UpdateAutoPayRequest
import com.zentano.cma.core.data.local.model.maui.consolidated_details.ConsolidatedDetailsResponse
import com.zentano.cma.core.data.local.model.maui.create_auto_pay.CreateAutoPayRequest
import com.zentano.cma.core.data.local.model.maui.create_auto_pay.CreateAutoPayResponse
import com.zentano.cma.core.data.local.model.maui.create_auto_pay.ValidateAccountNumRequest
import com.zentano.cma.core.data.local.model.maui.create_auto_pay.ValidateRoutingNumRequest
import com.zentano.cma.core.data.local.model.maui.create_payment_method.BankPayMethodRequest
import com.zentano.cma.core.data.local.model.maui.create_payment_method.CreateImmediatePayMethodResponse
import com.zentano.cma.core.data.local.model.maui.create_payment_method.CreatePayMethodRequest
import com.zentano.cma.core.data.local.model.maui.create_payment_method.PayMethodsCard
import com.zentano.cma.core.data.local.model.maui.create_payment_method.PayMethodsCardRequest
import com.zentano.cma.core.data.local.model.maui.create_payment_method.PaymentMethod
import com.zentano.cma.core.data.local.model.maui.create_payment_method.PaymentNewCardRequest
import com.zentano.cma.core.data.local.model.maui.getbillpay.BankDetailsList
import com.zentano.cma.core.data.local.model.maui.getbillpay.Bill
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillAccount
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillAccountActivity
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillCommunicationPreference
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillCommunicationPreferenceInfo
import com.zentano.cma.core.data.local.model.maui.getbillpay.NextPaymentInfo
import com.zentano.cma.core.data.local.model.maui.getbillpay.UpdateBillCommunicationPreference
import com.zentano.cma.core.data.local.model.maui.getcustomer.GetMauiCustomer
import com.zentano.cma.core.data.local.model.maui.listDevices.ListDevices
import com.zentano.cma.core.data.local.model.maui.listbillpay.Alerts
import com.zentano.cma.core.data.local.model.maui.listbillpay.BillPayAccounts
import com.zentano.cma.core.data.local.model.maui.listbillpay.Bills
import com.zentano.cma.core.data.local.model.maui.listbillpay.PayMethods
import com.zentano.cma.core.data.local.model.maui.listbillpay.Payments
import com.zentano.cma.core.data.local.model.maui.spotlightcard.ListSpotLightCardsResponse
import com.zentano.cma.core.data.local.model.maui.spotlightcard.UpdateSpotLightCardsRequest
import payment.request.UpdatePaymentMethodRequest
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillAccountActivityDataHolder
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillAccountDataHolder
import com.zentano.cma.core.data.local.model.maui.getbillpay.toPayMethodsDataHolder
import com.zentano.cma.core.data.local.model.maui.getbillpay.ListPaymentsDataHolder
import com.zentano.cma.core.data.local.model.maui.getbillpay.PaymentItemDataHolder
import com.zentano.cma.core.data.local.model.maui.getbillpay.isLegacy
import app.billpay.util.BillPayFormatter
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Constants
import com.zentano.cma.core.data.local.model.ApiError
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_billpay.data.remote.MauiAPI
import app.logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException
import javax.inject.Inject

/**
 * Bill pay calls. Each result is a Resource: Success with the body, or Error with the error body
 * as message and the raw response for client-error reporting. Account, activity, bills, payments,
 * alerts and spotlight cards are stored so the screens read them from the database; a failed
 * call marks the MAUI API as failed for the auto-restart check.
 */
class MauiRepoImpl @Inject constructor(
    private val api: MauiAPI,
    val db: DbDataStore,
    val preferenceStorage: PreferenceStorage
) : MauiRepository {

    private suspend fun <T> call(
        apiName: String,
        request: suspend () -> Response<T>,
        onSuccess: suspend (T) -> Unit = {}
    ): Resource<T> = call(apiName, null, request, onSuccess)

    /**
     * The same, recording the outcome under [statusName] in the API status table ("normal" or
     * "failure"), which the billing screens read (MyBillViewModel, HomeViewModel, QuickPayViewModel).
     */
    private suspend fun <T> call(
        apiName: String,
        statusName: String?,
        request: suspend () -> Response<T>,
        onSuccess: suspend (T) -> Unit = {}
    ): Resource<T> {
        val result = callOnce(apiName, request, onSuccess)
        if (result !is Resource.Success) preferenceStorage.isMauiAPIFailed(true)
        if (statusName != null) {
            val status = if (result is Resource.Success) Constants.SCREEN_STATUS_NORMAL else Constants.SCREEN_STATUS_FAILURE
            withContext(Dispatchers.IO) { db.insertApiError(ApiError(statusName, System.currentTimeMillis(), status)) }
        }
        return result
    }

    private suspend fun <T> callOnce(
        apiName: String,
        request: suspend () -> Response<T>,
        onSuccess: suspend (T) -> Unit = {}
    ): Resource<T> {
        return try {
            val response = request()
            Logger.tag("MauiRepoImpl").log("$apiName response ${response.code()}")
            val body = response.body()
            if (response.isSuccessful && body != null) {
                // Storing goes to the database, which the main thread may not touch.
                withContext(Dispatchers.IO) { onSuccess(body) }
                Resource.Success(body)
            } else {
                preferenceStorage.isMauiAPIFailed(true)
                val errorBody = response.errorBody()?.charStream()?.readText() ?: ""
                Resource.Error(errorBody, code = response.raw())
            }
        } catch (e: IOException) {
            CMAAnalytics.logException(e)
            Resource.Error("IO exception" + e.message)
        } catch (e: HttpException) {
            CMAAnalytics.logException(e)
            Resource.Error("HTTP exception" + e.message)
        } catch (e: Exception) {
            CMAAnalytics.logException(e)
            Resource.Error("exception" + e.message)
        }
    }

    override suspend fun getBankDetails(routingNumbers: List<String>) =
        call("getBankDetails", { api.getBankDetails(routingNumbers) })

    // The body type tells an account-number check from a routing-number check.
    override suspend fun validateACHEntity(request: Any): Resource<PayMethodsCard> = when (request) {
        is ValidateAccountNumRequest -> call("validateACHAccountNumber", { api.validateACHAccountNumber(request) })
        is ValidateRoutingNumRequest -> call("validateACHRoutingNumber", { api.validateACHRoutingNumber(request) })
        else -> Resource.Error("unknown ACH request")
    }

    override suspend fun createNewPayment(request: PaymentNewCardRequest, name: String, isDefault: Boolean, save: Boolean) =
        call("createNewPayment", { api.createNewPayment(name, request) })

    // A flag that is not set is not sent, so the server's default applies.
    override suspend fun paymentNewCard(isDefault: Boolean, save: Boolean, request: PaymentNewCardRequest, name: String) =
        call("paymentNewCard", {
            when {
                save -> api.paymentNewCardWithSaveAndDefault(name, save, isDefault, request)
                isDefault -> api.paymentNewCardWithDefault(name, isDefault, request)
                else -> api.paymentNewCard(name, request)
            }
        })

    override suspend fun createBankPayMethod(name: String, isDefault: Boolean, request: BankPayMethodRequest) =
        call("createBankPayMethod", { api.createBankPayMethod(request, name, isDefault) })

    override suspend fun getConsolidatedDetails(name: String) =
        call("getConsolidatedDetails", { api.getConsolidatedDetails(name) }) { body -> storeConsolidatedDetails(body) }

    /**
     * The bills and payments the history reads from the database: each payment goes with the last
     * bill stated on or before its date (a later one, such as a scheduled payment, with the newest).
     */
    private suspend fun storeConsolidatedDetails(body: ConsolidatedDetailsResponse) {
        val bills = body.billDetails?.billSummaryList.orEmpty().filterNotNull().sortedWith(ConsolidatedDetailsComparator())
        val payments = body.billDetails?.payments.orEmpty()
        val starts = bills.map { it.statementDate.orEmpty() }
        db.insertAllBills(bills.mapIndexed { i, bill ->
            bill.copy(payments = payments.filter { p ->
                val date = p.paymentDate.orEmpty()
                date >= starts[i] && (i == bills.lastIndex || date < starts[i + 1])
            })
        })
        db.clearPaymentHistory()
        db.insertPaymentHistory(payments)
    }

    override suspend fun getMauiCustomer(name: String) =
        call("getMauiCustomer", { api.getMauiCustomer(name) })

    override suspend fun listBillAccount() =
        call("listBillAccount", Constants.API_LIST_BILL_ACCOUNT, { api.listBillAccount() }) { body ->
            db.insertAllBillPayAccounts(body.accounts?.filterNotNull() ?: emptyList())
            // The account the bill pay calls name (MainViewModel puts it back from the database on a restart).
            body.accounts?.firstOrNull()?.name?.let { if (it.isNotEmpty()) AppState.billPayAccountName = it }
        }

    override suspend fun getListBillsFromDB() = db.getAllBills()

    override suspend fun getListPaymentsFromDB() = db.getListPayments()

    override suspend fun listDevices(name: String) =
        call("listDevices", { api.listDevices(name) })

    override suspend fun refreshSpotLightCards() = getListSpotLightCardResponse(AppState.billPayAccountName)

    override suspend fun getBillInsertPDF(billInsertId: String): Resource<ResponseBody> =
        call("getBillInsertPDF", { api.getBillInsertPdf(billInsertId, "application/pdf", "application/pdf") })

    override suspend fun getBillPDF(billId: String): Resource<ResponseBody> =
        call("getBillPDF", { api.getBillPDF(billId, "application/pdf", "application/pdf") })

    override suspend fun removePaymentMethod(name: String) =
        call("removePaymentMethod", { api.removePaymentMethod(name) })

    override suspend fun getBillAccount(name: String, forceRefresh: Boolean) =
        call("getBillAccount", Constants.API_GET_BILL_ACCOUNT, { api.getBillAccount(name, true, forceRefresh) }) { body ->
            db.insertAllBillAccounts(BillAccountDataHolder(billAccount = body, hasNewDiscount = body.hasNewDiscount))
            // The wallet (ManagePaymentViewModel) lists the account's pay methods from the database.
            db.insertAllPayMethods(body.billAccount?.paymethods.orEmpty().map { method ->
                method.toPayMethodsDataHolder().apply {
                    isAutoPay = method.name != null && method.name == body.billAccount?.autoPay?.payMethod?.name
                    isDefaultPay = method.name != null && method.name == body.billAccount?.defaultPayMethod?.name
                    isLegacyAutoPay = isAutoPay && body.billAccount?.autoPay.isLegacy()
                }
            })
            storeMyBillData()
        }

    override suspend fun getBillAccountFromDB() = db.getAllBillAccounts()

    override suspend fun getBillAccountActivity(name: String) =
        call("getBillAccountActivity", Constants.API_BILL_ACCOUNT_ACTIVITY, { api.getBillAccountActivity(name) }) { body ->
            db.insertAllBillPayAccountActivity(BillAccountActivityDataHolder(billAccountActivity = body))
            storeMyBillData()
        }

    /** The bill summary the screens read, made again from the stored activity and bill account. */
    private suspend fun storeMyBillData() {
        val activity = db.getAllBillAccountActivity().first().firstOrNull()?.billAccountActivity?.billPayActivity
        val account = db.getAllBillAccounts().first().firstOrNull()
        if (activity == null && account?.billAccount?.billAccount == null) return
        val previous = db.getAllBillPaymentDetails().first().firstOrNull()
        db.insertAllBillPaymentDetails(
            MyBillDataBuilder.build(activity, account?.billAccount?.billAccount, account?.hasNewDiscount, previous)
        )
    }

    override suspend fun getBillAccountActivityFromDB() = db.getAllBillAccountActivity()

    override suspend fun listBillAlerts(name: String, filterType: String?) =
        call("listBillAlerts", Constants.API_LIST_BILL_ALERTS, { api.listBillAlerts(name, filterType) }) { body ->
            db.insertAllAlerts(body.alerts ?: emptyList())
        }

    override suspend fun listBills(name: String) =
        call("listBills", Constants.API_LIST_BILLS, { api.listBills(name) }) { body ->
            // Gson leaves a bill's absent "payments" null (the list answer has none); the history reads it as a list
            db.insertAllBills(body.billSummaryList.orEmpty().map { it.copy(payments = it.payments.orEmpty()) })
        }

    override suspend fun listPayments(name: String) =
        call("listPayments", Constants.API_GET_LIST_PAYMENTS, { api.listPayments(name) }) { body ->
            db.insertListPayments(ListPaymentsDataHolder(payments = body))
            // The scheduled payments (one-time and AutoPay), which My Bill and the wallet read by how they are posted.
            db.deleteFilteredListPayments()
            body.payments.orEmpty().filter { it.paymentStatus == "PAYMENT_STATUS_SCHEDULED" }.forEach { p ->
                db.insertFilteredListPayments(PaymentItemDataHolder(p.name.orEmpty(), p.paymentPosted.orEmpty(),
                    BillPayFormatter.getNameAfterSlashOrEmpty(p.payMethod?.name), p.paymentAmount?.amount, p.paymentDate?.let { BillPayFormatter.formatDate(it) },
                    p.paymentStatus, p.paymentAmount?.currencyCode, BillPayFormatter.formatCurrency(p.paymentAmount?.amount ?: 0.0), p.paymentDate, p.payMethod?.name))
            }
        }

    override suspend fun getListSpotLightCardResponse(name: String) =
        call("listSpotLightCards", { api.listSpotLightCards(mapOf("name" to name)) }) { body ->
            getListSpotLightCardResponse(body)
        }

    override suspend fun createSchedulePayment(request: CreatePayMethodRequest) =
        call("createSchedulePayment", { api.createSchedulePayment(request) })

    override suspend fun removeScheduledPayment(paymentMethod: PaymentMethod) =
        call("removeScheduledPayment", { api.removeScheduledPayment(paymentMethod) })

    override suspend fun updateSpotLightCardStatus(name: String, request: UpdateSpotLightCardsRequest) =
        call("updateSpotLightCards", { api.updateSpotLightCards(request, name) })

    override suspend fun getPaymentMethodResponse(isDefault: Boolean, request: CreatePayMethodRequest) =
        call("createImmediatePayment", { api.createImmediatePayment(isDefault, request) })

    override suspend fun createAutoPay(request: CreateAutoPayRequest) =
        call("createAutoPay", { api.createAutoPay(request) })

    override suspend fun updateAutoPay(request: UpdateAutoPayRequest) =
        call("updateAutoPay", { api.updateAutoPay(request) })

    override suspend fun removeAutoPay(request: RemoveAutoPayRequest) =
        call("removeAutoPay", { api.removeAutoPay(request) })

    override suspend fun createPaymentMethod(request: PayMethodsCardRequest, name: String, paymentMethodId: String, isDefault: Boolean) =
        call("createPaymentMethod", { api.createPaymentMethod(request, name, isDefault) })

    override suspend fun updatePaymentMethod(name: String, request: UpdatePaymentMethodRequest) =
        call("updatePaymentMethod", { api.updatePaymentMethod(name, request) })

    override suspend fun updateBillCommunicationPreference(info: BillCommunicationPreferenceInfo, name: String) =
        call("updateBillCommunicationPreference", { api.updateBillCommunicationPreference(info, name) })
}
