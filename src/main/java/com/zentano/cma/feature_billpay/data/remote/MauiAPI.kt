/*
 * Declares the Retrofit endpoints that the bill-pay feature calls on the maui backend: customer
 * lookup, pay methods, payments, autopay, bills and PDFs, alerts, communication preferences,
 * spotlight cards and devices. Most calls pass the account through a "name" query parameter, and
 * every call is a suspend function that returns a Retrofit Response. A non-2xx status therefore
 * arrives as a Response whose isSuccessful is false and whose body is null, while transport
 * failures are thrown to the caller. Retrofit builds the implementation from this interface, so
 * the annotations alone decide the HTTP method, path, query string, headers and body.
 */
package com.zentano.cma.feature_billpay.data.remote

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
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Paths that start with "/" resolve against the host root and drop any path in the Retrofit base
 * URL. The two paths without a leading slash resolve relative to that base path instead.
 */
interface MauiAPI {
    @GET("/api/maui/customer")
    suspend fun getMauiCustomer(@Query("name") name: String): Response<GetMauiCustomer>

    /**
     * Creates an ACH pay method. The request object goes in the JSON body, while the account name
     * and the default flag travel as query parameters.
     */
    @POST("/api/maui/payMethods/ach")
    suspend fun createBankPayMethod(
        @Body bankPayMethodRequest: BankPayMethodRequest, @Query("name") name: String,
        @Query("default") isDefault: Boolean
    ): Response<PayMethodsCard>

    @GET("/api/maui/bank/routing")
    suspend fun getBankDetails(
        @Query("number") routingNumbers: List<String>
    ): Response<BankDetailsList>

    /**
     * Shares its path and body type with createSchedulePayment. The only difference is that this
     * call also sends the "default" query flag.
     */
    @POST("/api/maui/payment")
    suspend fun createImmediatePayment(
        @Query("default") isDefault: Boolean,
        @Body createPayMethodRequest: CreatePayMethodRequest
    ): Response<CreateImmediatePayMethodResponse>

    /**
     * Sends no "default" parameter, so the server applies whatever it does when that flag is
     * absent.
     */
    @POST("/api/maui/payment")
    suspend fun createSchedulePayment(
        @Body createPayMethodRequest: CreatePayMethodRequest
    ): Response<CreateImmediatePayMethodResponse>

    /**
     * Updates an existing scheduled payment with a PUT on the same path and body type used to
     * create one. The parameter name says autopay, but its type is CreatePayMethodRequest.
     */
    @PUT("/api/maui/payment")
    suspend fun updateScheduledPayment(
        @Body updateAutoPayRequest: CreatePayMethodRequest
    ): Response<CreateImmediatePayMethodResponse>

    @GET("/api/maui/autoPay")
    suspend fun getAutoPay(
        @Query("name") name: String
    ): Response<AutoPayRes>

    /**
     * Changes autopay with a PUT, while creation uses a POST and removal uses a POST to a separate
     * "/remove" path.
     */
    @PUT("/api/maui/autoPay")
    suspend fun updateAutoPay(
        @Body updateAutoPayRequest: UpdateAutoPayRequest
    ): Response<UpdateAutoPay>

    @POST("/api/maui/autoPay")
    suspend fun createAutoPay(
        @Body createPayMethodRequest: CreateAutoPayRequest
    ): Response<CreateAutoPayResponse>

    /**
     * Removal is a POST with a body rather than an HTTP DELETE, so all the removal details live in
     * RemoveAutoPayRequest.
     */
    @POST("/api/maui/autoPay/remove")
    suspend fun removeAutoPay(
        @Body removeAutoPayRequest: RemoveAutoPayRequest
    ): Response<RemoveAutoPay>

    @GET("/api/maui/payMethods")
    suspend fun listPayMethods(
        @Query("name") name: String
    ): Response<PayMethods>

    @POST("/api/maui/payMethods/card")
    suspend fun createPaymentMethod(
        @Body payMethodsCardRequest: PayMethodsCardRequest, @Query("name") name: String,
        @Query("default") isDefault: Boolean
    ): Response<PayMethodsCard>

    @PUT("/api/maui/payMethods/card")
    suspend fun updatePaymentMethod(
        @Query("name") name: String,
        @Body updatePaymentMethodRequest: UpdatePaymentMethodRequest
    ): Response<PayMethodsCard>

    /**
     * Sends only the account name, with no body, and reuses PayMethodsCard as the response type.
     */
    @POST("/api/maui/payMethods/remove")
    suspend fun removePaymentMethod(
        @Query("name") name: String
    ): Response<PayMethodsCard>

    /**
     * Shares the validateACH path with validateACHRoutingNumber. The two calls differ only in the
     * body type, so the server tells the check apart by the JSON it receives.
     */
    @POST("/api/maui/payMethods/validateACH")
    suspend fun validateACHAccountNumber(
        @Body validateAccountNumRequest: ValidateAccountNumRequest
    ): Response<PayMethodsCard>

    @POST("/api/maui/payMethods/validateACH")
    suspend fun validateACHRoutingNumber(
        @Body validateRoutingNumRequest: ValidateRoutingNumRequest
    ): Response<PayMethodsCard>

    @GET("/api/maui/bill")
    suspend fun getBill(
        @Query("name") name: String
    ): Response<Bill>

    @GET("/api/maui/billAccount")
    suspend fun getBillAccount(
        @Query("name") name: String,
        @Query("discountInfo") discountInfo: Boolean = true
    ): Response<BillAccount>

    /**
     * Same endpoint as the overload above, plus a "refresh" query parameter. Pass it as a named
     * argument to be sure this overload is the one chosen.
     */
    @GET("/api/maui/billAccount")
    suspend fun getBillAccount(
        @Query("name") name: String,
        @Query("discountInfo") discountInfo: Boolean = true,
        @Query("refresh") refresh: Boolean = false
    ): Response<BillAccount>

    @GET("/api/maui/accounts")
    suspend fun listBillAccount(): Response<BillPayAccounts>

    /**
     * When filterType is null, Retrofit leaves "filter" out of the URL entirely, so the server
     * receives an unfiltered request.
     */
    @GET("/api/maui/alerts")
    suspend fun listBillAlerts(
        @Query("name") name: String,
        @Query("filter") filterType: String? = null
    ): Response<Alerts>

    @GET("/api/maui/bills")
    suspend fun listBills(
        @Query("name") name: String
    ): Response<Bills>

    @GET("/api/maui/nextPaymentDueInfo")
    suspend fun getNextPaymentDue(
        @Query("name") name: String
    ): Response<NextPaymentInfo>

    @GET("/api/maui/billAccountActivity")
    suspend fun getBillAccountActivity(
        @Query("name") name: String
    ): Response<BillAccountActivity>

    @GET("/api/maui/payment")
    suspend fun listPayments(
        @Query("name") name: String
    ): Response<Payments>

    /**
     * Returns the raw ResponseBody instead of a parsed model so the PDF bytes can be streamed or
     * saved. The caller must consume or close that body to release the connection, and it supplies
     * the Content-Type and Accept headers on each call.
     */
    @GET("/api/maui/billPdf")
    suspend fun getBillPDF(
        @Query("name") name: String,
        @Header("Content-Type") contentType: String,
        @Header("Accept") accept: String,
    ): Response<ResponseBody>

    /**
     * Works like getBillPDF against the bill insert path: the same header parameters and the same
     * raw, unparsed body.
     */
    @GET("/api/maui/billInsertPdf")
    suspend fun getBillInsertPdf(
        @Query("name") name: String,
        @Header("Content-Type") contentType: String,
        @Header("Accept") accept: String,
    ): Response<ResponseBody>

    @GET("/api/maui/billCommunicationPreference")
    suspend fun getBillCommunicationPreference(
        @Query("name") name: String
    ): Response<BillCommunicationPreference>

    @POST("/api/maui/billCommunicationPreference")
    suspend fun updateBillCommunicationPreference(
        @Body updateBCPRequest: BillCommunicationPreferenceInfo, @Query("name") name: String
    ): Response<UpdateBillCommunicationPreference>

    @POST("/api/maui/paymentNewCard")
    suspend fun paymentNewCard(
        @Query("name") name: String,
        @Body paymentNewCardRequest: PaymentNewCardRequest,
    ): Response<CreateImmediatePayMethodResponse>

    /**
     * Posts to the paymentNewACH path with the body type used for new card payments. This path has
     * no leading slash, so it resolves under the base URL's path.
     */
    @POST("api/maui/paymentNewACH")
    suspend fun createNewPayment(
        @Query("name") name: String, @Body paymentNewCardRequest: PaymentNewCardRequest
    ): Response<CreateImmediatePayMethodResponse>

    /**
     * Same endpoint as paymentNewCard with an added "default" flag. The three paymentNewCard
     * variants differ only in which of "save" and "default" they send.
     */
    @POST("/api/maui/paymentNewCard")
    suspend fun paymentNewCardWithDefault(
        @Query("name") name: String,
        @Query("default") isDefault: Boolean,
        @Body paymentNewCardRequest: PaymentNewCardRequest,
    ): Response<CreateImmediatePayMethodResponse>

    /**
     * Sends both "save" and "default", so it is the only variant in which the caller controls
     * whether the new card is stored.
     */
    @POST("/api/maui/paymentNewCard")
    suspend fun paymentNewCardWithSaveAndDefault(
        @Query("name") name: String,
        @Query("save") save: Boolean,
        @Query("default") isDefault: Boolean,
        @Body paymentNewCardRequest: PaymentNewCardRequest,
    ): Response<CreateImmediatePayMethodResponse>

    @GET("/api/maui/consolidatedDetails")
    suspend fun getConsolidatedDetails(@Query("name") name: String): Response<ConsolidatedDetailsResponse>

    /**
     * Each map entry becomes one query parameter, so the caller chooses the full filter set,
     * including "name" if it is wanted. This relative path resolves under the base URL's path.
     */
    @GET("api/maui/spotlightCards")
    suspend fun listSpotLightCards(@QueryMap queryMap: Map<String, String>): Response<ListSpotLightCardsResponse>

    /**
     * The response is a bare JSON array that is parsed into a list of update results, not a single
     * wrapper object.
     */
    @POST("/api/maui/spotlightCards")
    suspend fun updateSpotLightCards(
        @Body paymentMethod: UpdateSpotLightCardsRequest,
        @Query("name") name: String
    ): Response<List<UpdateSpotlightResponse>>

    /**
     * Removes a scheduled payment by posting a PaymentMethod body to a "/remove" path, mirroring
     * how autopay removal works, and returns the same response type used when creating payments.
     */
    @POST("/api/maui/payment/remove")
    suspend fun removeScheduledPayment(@Body paymentMethod: PaymentMethod): Response<CreateImmediatePayMethodResponse>

    @GET("/api/maui/devices")
    suspend fun listDevices(@Query("name") name: String): Response<ListDevices>
}
