package billing.repository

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
import com.zentano.cma.core.data.local.model.maui.getbillpay.ListPaymentsDataHolder
import com.zentano.cma.core.data.local.model.maui.listbillpay.BillSummaryListItem
import com.zentano.cma.core.util.Resource
import kotlinx.coroutines.flow.Flow
import okhttp3.ResponseBody

/**
 * Bill pay ("MAUI") calls and their cached results. Implemented by MauiRepoImpl.
 */
interface MauiRepository {
    suspend fun getBankDetails(routingNumbers: List<String>): Resource<BankDetailsList>
    suspend fun validateACHEntity(request: Any): Resource<PayMethodsCard>
    suspend fun createNewPayment(request: PaymentNewCardRequest, name: String, isDefault: Boolean, save: Boolean): Resource<CreateImmediatePayMethodResponse>
    suspend fun paymentNewCard(isDefault: Boolean, save: Boolean, request: PaymentNewCardRequest, name: String): Resource<CreateImmediatePayMethodResponse>
    suspend fun createBankPayMethod(name: String, isDefault: Boolean, request: BankPayMethodRequest): Resource<PayMethodsCard>
    suspend fun getConsolidatedDetails(name: String): Resource<ConsolidatedDetailsResponse>
    suspend fun getMauiCustomer(name: String): Resource<GetMauiCustomer>
    suspend fun listBillAccount(): Resource<BillPayAccounts>
    suspend fun getListBillsFromDB(): Flow<List<BillSummaryListItem>>
    suspend fun getListPaymentsFromDB(): Flow<List<ListPaymentsDataHolder>>
    suspend fun listDevices(name: String): Resource<ListDevices>
    suspend fun refreshSpotLightCards(): Resource<ListSpotLightCardsResponse>
    suspend fun getBillInsertPDF(billInsertId: String): Resource<ResponseBody>
    suspend fun getBillPDF(billId: String): Resource<ResponseBody>
    suspend fun removePaymentMethod(name: String): Resource<PayMethodsCard>
    suspend fun getBillAccount(name: String, forceRefresh: Boolean = false): Resource<BillAccount>
    suspend fun getBillAccountFromDB(): Flow<List<BillAccountDataHolder>>
    suspend fun getBillAccountActivity(name: String): Resource<BillAccountActivity>
    suspend fun getBillAccountActivityFromDB(): Flow<List<BillAccountActivityDataHolder>>
    suspend fun listBillAlerts(name: String, filterType: String?): Resource<Alerts>
    suspend fun listBills(name: String): Resource<Bills>
    suspend fun listPayments(name: String): Resource<Payments>
    suspend fun getListSpotLightCardResponse(name: String): Resource<ListSpotLightCardsResponse>
    suspend fun createSchedulePayment(request: CreatePayMethodRequest): Resource<CreateImmediatePayMethodResponse>
    suspend fun removeScheduledPayment(paymentMethod: PaymentMethod): Resource<CreateImmediatePayMethodResponse>
    suspend fun updateSpotLightCardStatus(name: String, request: UpdateSpotLightCardsRequest): Resource<List<UpdateSpotlightResponse>>
    suspend fun getPaymentMethodResponse(isDefault: Boolean, request: CreatePayMethodRequest): Resource<CreateImmediatePayMethodResponse>
    suspend fun createAutoPay(request: CreateAutoPayRequest): Resource<CreateAutoPayResponse>
    suspend fun updateAutoPay(request: UpdateAutoPayRequest): Resource<UpdateAutoPay>
    suspend fun removeAutoPay(request: RemoveAutoPayRequest): Resource<RemoveAutoPay>
    suspend fun createPaymentMethod(request: PayMethodsCardRequest, name: String, paymentMethodId: String, isDefault: Boolean): Resource<PayMethodsCard>
    suspend fun updatePaymentMethod(name: String, request: UpdatePaymentMethodRequest): Resource<PayMethodsCard>
    suspend fun updateBillCommunicationPreference(info: BillCommunicationPreferenceInfo, name: String): Resource<UpdateBillCommunicationPreference>
}
