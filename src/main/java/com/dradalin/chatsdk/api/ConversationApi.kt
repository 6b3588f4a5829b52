package com.dradalin.chatsdk.api

import com.dradalin.chatsdk.api.model.ApiRequestBody
import com.dradalin.chatsdk.api.model.AskRequestBody
import com.dradalin.chatsdk.api.model.AutocompleteRequestBody
import com.dradalin.chatsdk.api.model.AutocompleteResponse
import com.dradalin.chatsdk.api.model.BaseRequestBody
import com.dradalin.chatsdk.api.model.ComponentViewRequestBody
import com.dradalin.chatsdk.api.model.ConversationStateApiResponse
import com.dradalin.chatsdk.api.model.EndConversationRequestBody
import com.dradalin.chatsdk.api.model.EnterChatRequestBody
import com.dradalin.chatsdk.api.model.GetConversationStateBody
import com.dradalin.chatsdk.api.model.HistoryRequestBody
import com.dradalin.chatsdk.api.model.HistoryResponse
import com.dradalin.chatsdk.api.model.NotifyTypingRequestBody
import com.dradalin.chatsdk.api.model.SRSMessageRequestBody
import com.dradalin.chatsdk.api.model.TextMessageRequestBody
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The conversation calls, relative to https://<host>/api/http/. Every call posts a
 * {"CompanyId", "Params"} body built by ConversationRequestManager.
 */
internal interface ConversationApi {

    @POST("v1/customer/EnterChat")
    suspend fun enterChat(@Body body: EnterChatRequestBody)

    @POST("v1/customer/GetEvents")
    suspend fun getHistory(@Body body: HistoryRequestBody): HistoryResponse

    /**
     * Wrapped in Response so the status and error body become a ResponseStatus.
     */
    @POST("v1/customer/SendTextMessage")
    suspend fun sendTextMessage(@Body body: TextMessageRequestBody): Response<Unit>

    @POST("v1/customer/SendSRSMessage")
    suspend fun sendSRSMessage(@Body body: SRSMessageRequestBody): Response<Unit>

    @POST("v1/customer/Autocomplete")
    suspend fun autocomplete(@Body body: AutocompleteRequestBody): AutocompleteResponse

    @POST("v1/customer/NotifyTyping")
    suspend fun notifyTyping(@Body body: NotifyTypingRequestBody)

    @POST("v1/customer/GetConversationState")
    suspend fun getConversationState(@Body body: GetConversationStateBody): ConversationStateApiResponse

    @POST("v1/customer/EndConversation")
    suspend fun endConversation(@Body body: EndConversationRequestBody)

    @POST("v1/customer/Ask")
    suspend fun ask(@Body body: AskRequestBody)

    @POST("v1/customer/GetComponentView")
    suspend fun getComponentView(@Body body: ComponentViewRequestBody): JsonObject

    @POST("v1/customer/UpdateCustomerSession")
    suspend fun updateCustomerSession(@Body body: UpdateCustomerSessionBody)

    /**
     * A server-driven API action at an absolute url. The reply may be a JSON object (a map) or a
     * plain string, so it is left untyped.
     */
    @POST
    suspend fun makeApiRequest(@Url url: String, @Body body: ApiRequestBody): Any

    @POST
    suspend fun makeHttpRequest(@Url url: String, @Body body: Map<String, @JvmSuppressWildcards Any?>): ResponseBody

    @GET
    suspend fun makeHttpGetRequest(@Url url: String, @QueryMap query: Map<String, @JvmSuppressWildcards Any>): ResponseBody

    @POST
    suspend fun makeHttpPostRequest(@Url url: String, @Body body: Map<String, @JvmSuppressWildcards Any>): ResponseBody

    class UpdateCustomerSessionBody(
        companyId: Long,
        @SerializedName("Context") val context: Map<String, Any?>?,
        @SerializedName("Params") val params: UpdateCustomerUrlParams
    ) : BaseRequestBody(companyId)
}
