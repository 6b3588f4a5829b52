/*
 * Builds and sends the SDK's conversation network calls: settings, customer context and session,
 * messages, typing, history, chat entry and exit, component views, link resolution and
 * action-driven HTTP requests. Nearly every call first takes a context map from UserManager and
 * pairs it with the current session's company id in a request body, then delegates to a Retrofit
 * interface created once in the constructor. Several calls record a MetricsManager duration that
 * is started before the request and then ended on success or cancelled on error. Action requests
 * feed their reply back into the action object returned to the caller.
 */
package com.dradalin.chatsdk.requestmanager

import android.net.Uri
import com.dradalin.chatsdk.ASAPP
import com.dradalin.chatsdk.actions.ASAPPAPIActionResponse
import com.dradalin.chatsdk.actions.ASAPPAction
import com.dradalin.chatsdk.actions.ASAPPActionCustomPost
import com.dradalin.chatsdk.actions.ASAPPActionDeepLink
import com.dradalin.chatsdk.actions.ASAPPActionHTTP
import com.dradalin.chatsdk.actions.ASAPPActionLink
import com.dradalin.chatsdk.actions.ASAPPActionWeb
import com.dradalin.chatsdk.api.ContextParam
import com.dradalin.chatsdk.api.ConversationApi
import com.dradalin.chatsdk.api.CustomHttpActionApi
import com.dradalin.chatsdk.api.DeepLinkApi
import com.dradalin.chatsdk.api.ResponseStatus
import com.dradalin.chatsdk.api.SettingsApi
import com.dradalin.chatsdk.api.UpdateCustomerUrlParams
import com.dradalin.chatsdk.api.model.ApiParams
import com.dradalin.chatsdk.api.model.ApiRequestBody
import com.dradalin.chatsdk.api.model.ApiResponse
import com.dradalin.chatsdk.api.model.AskRequestBody
import com.dradalin.chatsdk.api.model.AskRequestParams
import com.dradalin.chatsdk.api.model.AutocompleteParams
import com.dradalin.chatsdk.api.model.AutocompleteRequestBody
import com.dradalin.chatsdk.api.model.AutocompleteResponse
import com.dradalin.chatsdk.api.model.BaseRequestParams
import com.dradalin.chatsdk.api.model.ComponentViewParams
import com.dradalin.chatsdk.api.model.ComponentViewRequestBody
import com.dradalin.chatsdk.api.model.ConversationStateApiResponse
import com.dradalin.chatsdk.api.model.EndConversationRequestBody
import com.dradalin.chatsdk.api.model.EnterChatParams
import com.dradalin.chatsdk.api.model.EnterChatRequestBody
import com.dradalin.chatsdk.api.model.GetConversationStateBody
import com.dradalin.chatsdk.api.model.GetSDKConversationStateParams
import com.dradalin.chatsdk.api.model.HistoryParams
import com.dradalin.chatsdk.api.model.HistoryRequestBody
import com.dradalin.chatsdk.api.model.HistoryResponse
import com.dradalin.chatsdk.api.model.NotifyTypingParams
import com.dradalin.chatsdk.api.model.NotifyTypingRequestBody
import com.dradalin.chatsdk.api.model.ResolveLinkParams
import com.dradalin.chatsdk.api.model.ResolveLinkRequestBody
import com.dradalin.chatsdk.api.model.ResolveLinkResponse
import com.dradalin.chatsdk.api.model.SDKSettingsRequestBody
import com.dradalin.chatsdk.api.model.SRSMessageParams
import com.dradalin.chatsdk.api.model.SRSMessageRequestBody
import com.dradalin.chatsdk.api.model.TextMessageParams
import com.dradalin.chatsdk.api.model.TextMessageRequestBody
import com.dradalin.chatsdk.api.model.UpdateContextRequestBody
import com.dradalin.chatsdk.api.model.UpdateContextRequestParams
import com.dradalin.chatsdk.api.stringify
import com.dradalin.chatsdk.api.toApiStatus
import com.dradalin.chatsdk.chatmessages.AutocompleteMetadata
import com.dradalin.chatsdk.i18n.LanguageManager
import com.dradalin.chatsdk.lib.HttpHeaderInterceptor
import com.dradalin.chatsdk.lib.TimeoutInterceptor
import com.dradalin.chatsdk.log.Log
import com.dradalin.chatsdk.metrics.DurationEvent
import com.dradalin.chatsdk.metrics.MetricsManager
import com.dradalin.chatsdk.models.CombinedSDKSettings
import com.dradalin.chatsdk.models.SDKFileUploadSettings
import com.dradalin.chatsdk.models.SDKSettings
import com.dradalin.chatsdk.repository.UserManager
import com.dradalin.chatsdk.repository.http.ASAPPApiV1Error
import com.dradalin.chatsdk.repository.settings.SettingsManager
import com.dradalin.chatsdk.utils.ASAPPUtil
import com.dradalin.chatsdk.utils.CoroutineHelper
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.internal.LinkedTreeMap
import java.net.MalformedURLException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Retrofit

/**
 * A singleton, so the three Retrofit API instances and the tag set on the injected Log are shared
 * by every caller.
 */
@Singleton
internal class ConversationRequestManager @Inject constructor(
    internal val gson: Gson,
    @Named("retrofit")
    private val retrofit: Retrofit,
    internal val metricsManager: MetricsManager,
    private val settingsManager: SettingsManager,
    private val userManager: UserManager,
    private val languageManager: LanguageManager,
    private val log: Log
) {
    /**
     * These three are all created from the injected "retrofit" instance, so they share its base
     * URL and HTTP client; only makeCustomPostRequest builds a client of its own.
     */
    internal val conversationApi: ConversationApi
    private val deepLinkApi: DeepLinkApi
    private val settingsApi: SettingsApi

    companion object {
        private val TAG = ConversationRequestManager::class.java.simpleName
        /**
         * The page size for every getHistory request.
         */
        const val EVENT_PAGE_LIMIT = 50

        /**
         * These keys are written into action data by runApiAndGetResponseAction or into request
         * maps by makeHttpRequest and makeApiRequest, so readers of those maps depend on these
         * exact strings.
         */
        private const val PARAM_KEY_SUCCESS = "success"
        private const val PARAM_KEY_RESPONSE = "response"
        private const val PARAM_KEY_ACTION_TARGET = "actionTarget"
        private const val PARAM_KEY_DATA = "data"
        private const val PARAM_KEY_CONTEXT = "context"
    }

    /**
     * Retrofit builds the API implementations once here; later calls reuse them rather than
     * recreating proxies per request.
     */
    init {
        conversationApi = retrofit.create(ConversationApi::class.java)
        deepLinkApi = retrofit.create(DeepLinkApi::class.java)
        settingsApi = retrofit.create(SettingsApi::class.java)
        log.tag = TAG
    }

    /**
     * With no current session, requests carry company id 0 rather than failing.
     */
    private fun getCompanyId(): Long {
        return userManager.currentSession?.companyId ?: 0L
    }

    /**
     * A failure here never reaches getSDKSettings: after the retry helper gives up, the result is
     * a default-constructed SDKFileUploadSettings, not a cached value.
     */
    private suspend fun getSDKFileUploadSettings(): SDKFileUploadSettings {
        return try {
            CoroutineHelper.callWithRetries(2) {
                settingsApi.getFileUploadSettings(SDKSettingsRequestBody(getCompanyId()))
            }
        } catch (e: Throwable) {
            // Cancellation is rethrown so a cancelled coroutine stops, instead of being turned
            // into default settings.
            if (e is CancellationException) throw e
            log.d("(getSDKFileUploadSettings) Error fetching SDKFileUploadSettings. Will use cached or default settings")
            SDKFileUploadSettings()
        }
    }

    /**
     * On success both settings are stored in SettingsManager before returning. If the main
     * settings call or the store throws, nothing is stored and the values already held by
     * SettingsManager are returned instead.
     */
    suspend fun getSDKSettings(): CombinedSDKSettings {
        return try {
            val sdkSettings: SDKSettings = CoroutineHelper.callWithRetries(2) {
                settingsApi.getSDKSettings(SDKSettingsRequestBody(getCompanyId()))
            }
            // Fetched only after the main settings succeed, so a failed main call skips this
            // request entirely.
            val sdkFileUploadSettings = getSDKFileUploadSettings()
            val combinedSDKSettings = CombinedSDKSettings(sdkSettings, sdkFileUploadSettings)
            settingsManager.updateSDKSettings(combinedSDKSettings)
            combinedSDKSettings
        } catch (e: Throwable) {
            // Cancellation is rethrown for the same reason as in getSDKFileUploadSettings.
            if (e is CancellationException) throw e
            log.w(
                "(getSDKSettings) Error fetching SDKSettings. Will use cached or default settings",
                e
            )
            CombinedSDKSettings(
                settingsManager.sdkSettings,
                settingsManager.sdkFileUploadSettings
            )
        }
    }

    /**
     * The only call here that builds its context with createContext(true); errors from the
     * settings API propagate to the caller.
     */
    suspend fun updateContext() {
        log.d("(updateContext) refreshing customer context")
        val context = userManager.createContext(true)
        val contextParams = UpdateContextRequestParams(context)
        val request = UpdateContextRequestBody(contextParams, getCompanyId())
        settingsApi.updateContext(request)
    }

    suspend fun updateCustomerSession(
        context: Map<String, Any?>,
        customerParams: JsonElement
    ) {
        // The customer params are sent twice: once wrapped in ContextParam and stringified, and
        // once as the raw JSON element.
        val newContext = stringify(ContextParam(customerParams))
        val request = ConversationApi.UpdateCustomerSessionBody(
            getCompanyId(),
            context,
            UpdateCustomerUrlParams(newContext, customerParams)
        )
        conversationApi.updateCustomerSession(
            request
        )
    }

    /**
     * Returns the status converted from the raw reply, and records a SEND_TEXT duration tagged
     * with the UI message id.
     */
    suspend fun sendTextMessage(text: String, uiMessageId: String?): ResponseStatus {
        val context = userManager.createContext(false)
        val textRequestParams = TextMessageParams(text, uiMessageId, context)
        val textRequest = TextMessageRequestBody(getCompanyId(), textRequestParams)
        // The duration starts before the call, so the measured time includes the network round
        // trip.
        metricsManager.startDuration(DurationEvent.SEND_TEXT, true, uiMessageId)
        return CoroutineHelper.callNetworkWithThrow(
            {
                // endDuration runs after toApiStatus, so a failure while converting the reply
                // never reaches it; a null uiMessageId is recorded as an empty string.
                conversationApi.sendTextMessage(textRequest).toApiStatus(gson).also {
                    metricsManager.endDuration(DurationEvent.SEND_TEXT, attributes = mapOf(MetricsManager.UI_MESSAGE_ID to uiMessageId.orEmpty()))
                }
            },
            { metricsManager.cancelDuration(DurationEvent.SEND_TEXT) }
        )
    }

    /**
     * Unlike sendTextMessage, this records no metrics and has no error handling, so any API or
     * conversion exception reaches the caller.
     */
    suspend fun sendSRSMessage(
        text: String,
        data: String?,
        classification: String?,
        autocompleteMetadata: AutocompleteMetadata?,
        uiMessageId: String?
    ): ResponseStatus {
        val context = userManager.createContext(false)
        val srsRequestParams = SRSMessageParams(
            data,
            text,
            classification,
            autocompleteMetadata,
            uiMessageId,
            context
        )
        val srsRequest = SRSMessageRequestBody(getCompanyId(), srsRequestParams)
        val response = conversationApi.sendSRSMessage(srsRequest)
        return response.toApiStatus(gson)
    }

    /**
     * Returns the API's autocomplete reply directly; failures propagate.
     */
    suspend fun getAutocompleteSuggestions(text: String): AutocompleteResponse {
        val context = userManager.createContext(false)
        val autocompleteParams = AutocompleteParams(text, context)
        val autocompleteRequest = AutocompleteRequestBody(getCompanyId(), autocompleteParams)
        return conversationApi.autocomplete(autocompleteRequest)
    }

    /**
     * Times the CONVERSATION_STATE request with the same start, end and cancel pattern as
     * sendTextMessage.
     */
    suspend fun getConversationState(): ConversationStateApiResponse {
        val context = userManager.createContext(false)
        val params = GetSDKConversationStateParams(context)
        val request = GetConversationStateBody(getCompanyId(), params)
        metricsManager.startDuration(DurationEvent.CONVERSATION_STATE, true)
        return CoroutineHelper.callNetworkWithThrow(
            {
                conversationApi.getConversationState(request).also {
                    metricsManager.endDuration(DurationEvent.CONVERSATION_STATE)
                }
            },
            { metricsManager.cancelDuration(DurationEvent.CONVERSATION_STATE) }
        )
    }

    /**
     * Converts the optional proactive string and intent map into JSON objects before sending.
     * Either becomes null when it does not yield a JSON object, so a bad value is dropped rather
     * than failing the request.
     */
    suspend fun enterChat(
        proactiveData: String?,
        asappIntent: Map<String, Any?>?,
        initiation: EnterChatParams.Initiation
    ) {
        val context = userManager.createContext(false)
        val proactiveJsonObject: JsonObject? = proactiveData?.let {
            // Only a JSON object is kept; invalid JSON or valid JSON of any other shape becomes null.
            val element = try {
                JsonParser.parseString(it)
            } catch (parseError: JsonParseException) {
                null
            }
            if (element != null && element.isJsonObject) element.asJsonObject else null
        }
        // A map normally serializes to a JSON object; takeIf keeps any other tree shape out of the
        // request.
        val asappIntentJsonObject: JsonObject? =
            asappIntent?.let { intent -> gson.toJsonTree(intent).takeIf { it.isJsonObject }?.asJsonObject }
        val enterChatParams =
            EnterChatParams(context, proactiveJsonObject, initiation.type, asappIntentJsonObject)
        val enterChatRequest = EnterChatRequestBody(getCompanyId(), enterChatParams)
        // endDuration runs only after enterChat returns, so the ENTER_CHAT timing covers the full
        // request.
        metricsManager.startDuration(DurationEvent.ENTER_CHAT, true)
        CoroutineHelper.callNetworkWithThrow(
            {
                conversationApi.enterChat(enterChatRequest)
                metricsManager.endDuration(DurationEvent.ENTER_CHAT)
            },
            { metricsManager.cancelDuration(DurationEvent.ENTER_CHAT) }
        )
    }

    /**
     * Sends only the context and company id; errors propagate.
     */
    suspend fun endConversation() {
        val context = userManager.createContext(false)
        val params = BaseRequestParams(context)
        val request = EndConversationRequestBody(getCompanyId(), params)
        conversationApi.endConversation(request)
    }

    /**
     * Sends the current draft text with the context; nothing is returned and errors propagate.
     */
    suspend fun notifyTyping(text: String) {
        val context = userManager.createContext(false)
        val typingParams = NotifyTypingParams(text, context)
        val typingRequest = NotifyTypingRequestBody(getCompanyId(), typingParams)
        conversationApi.notifyTyping(typingRequest)
    }

    /**
     * Fetches a page of at most 50 events before beforeId, or from the start when it is null.
     * Because isRecovering follows a defaulted parameter, callers that omit beforeId must name
     * isRecovering.
     */
    suspend fun getHistory(beforeId: String? = null, isRecovering: Boolean): HistoryResponse {
        val context = userManager.createContext(false)
        val historyParams =
            HistoryParams(beforeId, EVENT_PAGE_LIMIT, isRecovering, context)
        // The isRecovering tag lets recovery fetches be told apart from normal paging in the
        // GET_HISTORY metric.
        metricsManager.startDuration(
            DurationEvent.GET_HISTORY,
            tags = mapOf("isRecovering" to isRecovering.toString())
        )
        // The try also covers building the request body, so any failure cancels the duration and
        // is then rethrown unchanged.
        return try {
            val historyRequest = HistoryRequestBody(getCompanyId(), historyParams)
            conversationApi.getHistory(historyRequest).also {
                metricsManager.endDuration(DurationEvent.GET_HISTORY)
            }
        } catch (e: Throwable) {
            // Cancellation is not logged as a warning, but it still cancels the duration and is
            // rethrown.
            if (e !is CancellationException) log.w("(fetchNewerEvents) Error fetching newer events", e)
            metricsManager.cancelDuration(DurationEvent.GET_HISTORY)
            throw e
        }
    }

    /**
     * The same map-to-JSON-object conversion as in enterChat; a map that does not serialize to an
     * object is sent as null.
     */
    suspend fun ask(asappIntent: Map<String, Any?>?) {
        val context = userManager.createContext(false)
        val intent = asappIntent?.let { map -> gson.toJsonTree(map).takeIf { it.isJsonObject }?.asJsonObject }
        val askRequestParams = AskRequestParams(context, intent)
        val askRequest = AskRequestBody(getCompanyId(), askRequestParams)
        conversationApi.ask(askRequest)
    }

    /**
     * Runs the call and records the outcome on responseAction, which is mutated and returned. On
     * success "success" is set to true, and "response" is set when the body parses as a JSON
     * object. On an HTTP error "success" is set to false and "response" holds the server's
     * message. Cancellation and any other exception are rethrown.
     */
    private suspend fun runApiAndGetResponseAction(
        responseAction: ASAPPAction,
        apiCallBody: suspend () -> ResponseBody
    ) = try {
        val response: ResponseBody = apiCallBody()

        // Handle success case
        val json = try {
            // The body can be read only once, so it is consumed here. A body that is not a JSON
            // object, for example a JSON array or plain text, raises JSONException and becomes
            // null.
            JSONObject(response.string())
        } catch (e: JSONException) {
            null
        }

        // An unparseable body still counts as success; only the "response" key is left unset.
        if (json == null) {
            log.w("(runApiAndGetResponseAction) Unable to parse response = $response")
        } else {
            log.d("(runApiAndGetResponseAction) Response JSON = $json")
            responseAction.injectData(PARAM_KEY_RESPONSE, json)
        }
        responseAction.injectData(PARAM_KEY_SUCCESS, true)
        responseAction
    } catch (e: Throwable) { // Handle error
        // Cancellation is rethrown before any data is injected, so a cancelled call leaves the
        // action untouched.
        if (e is CancellationException) throw e
        log.w("(runApiAndGetResponseAction) custom post failed", e)
        // Set before the type check, so an action whose call failed with a non-HTTP error already
        // holds "success" = false when that error is rethrown.
        responseAction.injectData(PARAM_KEY_SUCCESS, false)
        if (e !is HttpException) throw e
        // A missing error body yields a null string, which Gson parses to null, so the fallback
        // message below is used.
        val errorResponseBody = e.response()?.errorBody()?.string()
        val errorResponse = try {
            // Malformed JSON in the error body raises JsonSyntaxException, a subclass of
            // JsonParseException, and is likewise treated as null.
            gson.fromJson(errorResponseBody, ASAPPApiV1Error::class.java)
        } catch (parseError: JsonParseException) {
            null
        }
        val errorMessage = errorResponse?.errorMessage ?: "Unknown error"
        responseAction.injectData(PARAM_KEY_RESPONSE, errorMessage)
        responseAction
    }

    /**
     * Converts the Gson-typed reply into an org.json JSONObject by serializing it and parsing it
     * back. A reply that is not a JSON object makes the JSONObject constructor throw.
     */
    suspend fun getComponentView(componentName: String, data: String?): JSONObject {
        val context = userManager.createContext(false)
        val params = ComponentViewParams(componentName, data, context)
        val request = ComponentViewRequestBody(getCompanyId(), params)
        val json = conversationApi.getComponentView(request)
        return JSONObject(gson.toJson(json))
    }

    /**
     * Sends the action's body as JSON to the action's own base URL, through a client built for
     * this one call, and returns onResponseAction after runApiAndGetResponseAction has recorded
     * the result on it.
     */
    @Throws(MalformedURLException::class)
    suspend fun makeCustomPostRequest(action: ASAPPActionCustomPost): ASAPPAction {
        log.d("(makeCustomPostRequest) $action")

        // At BODY level, every request and response line, header and body is logged through the
        // SDK log with a "CustomPostRequest" prefix.
        val loggingInterceptor = HttpLoggingInterceptor { message ->
            log.d("CustomPostRequest $message")
        }.setLevel(HttpLoggingInterceptor.Level.BODY)

        // Headers for the standalone client used by custom posts
        val headerInterceptor = Interceptor { chain ->
            val requestBuilder: Request.Builder = chain.request()
                .newBuilder()

            // These headers are added here because this client does not go through the shared
            // client's interceptors.
            requestBuilder.addHeader("Accept", "application/json")
                .addHeader("User-Agent", HttpHeaderInterceptor.USER_AGENT)
            requestBuilder.addHeader("ASAPP-ClientDevice", ASAPP.deviceType.description)
                .addHeader("ASAPP-ClientType", "consumer-android-sdk")
                .addHeader("ASAPP-ClientVersion", "11.0.8")
                .addHeader("ASAPP-PartnerAppVersion", ASAPP.partnerAppVersion)

            // Added only when the SDK locale exists and has a language.
            languageManager.sdkLocale?.language?.let { language ->
                requestBuilder.addHeader("ASAPP-Language", language)
            }

            // Add headers included in the action.
            action.requestHeaders?.keys()?.let { keys ->
                for (key in keys) {
                    // addHeader appends rather than replaces, so a key that matches one of the
                    // fixed headers above is sent with both values.
                    requestBuilder.addHeader(key, action.requestHeaders.get(key).toString())
                }
            }

            chain.proceed(requestBuilder.build())
        }

        // Application interceptors run in the order added, so the logging interceptor sees the
        // request after the headers have been added.
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(TimeoutInterceptor(settingsManager))
            .addInterceptor(headerInterceptor)
            .addInterceptor(loggingInterceptor)
            .build()

        // A new Retrofit with no converter factory is built per call; the call returns a raw
        // ResponseBody, which Retrofit's built-in converters handle.
        val urlRetrofit: Retrofit = Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(action.getBaseUrl())
            .build()

        val customApi: CustomHttpActionApi = urlRetrofit.create(CustomHttpActionApi::class.java)
        // The action's request body is sent as its string form with an application/json media
        // type.
        val body = action.requestBody.toString().toRequestBody("application/json".toMediaType())

        // The returned action is onResponseAction, not the custom-post action itself.
        return runApiAndGetResponseAction(action.onResponseAction) {
            customApi.makeCustomPostRequest(action, body)
        }
    }

    /**
     * Wraps actionData and the current context in a map together with the client type and client
     * version, posts it to the action's URL through the shared conversationApi, and returns
     * onResponseAction filled in by runApiAndGetResponseAction.
     */
    suspend fun makeHttpRequest(
        asappAction: ASAPPActionHTTP,
        actionData: Map<String, Any?>
    ): ASAPPAction {
        val method = asappAction.requestMethod
        val url = asappAction.url

        log.d("actionHttp Making a $method request to $url")
        val context = userManager.createContext(false)

        // The client type and client version go in the body map here, not in request headers as in
        // makeCustomPostRequest.
        val apiCallBody = mutableMapOf<String, Any?>()
        apiCallBody["ASAPP-ClientType"] = "consumer-android-sdk"
        apiCallBody["ASAPP-ClientVersion"] = "11.0.8"
        apiCallBody[PARAM_KEY_DATA] = actionData
        apiCallBody[PARAM_KEY_CONTEXT] = context

        return runApiAndGetResponseAction(asappAction.onResponseAction) {
            conversationApi.makeHttpRequest(asappAction.url, apiCallBody)
        }
    }

    /**
     * Posts to the given path under "v1" on the shared base URL. For example, base path "/api/"
     * with path "conv/send" becomes "/api/v1/conv/send", since OkHttp replaces the trailing empty
     * segment and addPathSegments splits the path on "/".
     */
    suspend fun makeApiRequest(path: String, actionData: HashMap<String, Any?>): ApiResponse {
        //  Rebuild the full URL with /v1/
        val confirmedBasePath = retrofit.baseUrl().newBuilder()
            .addPathSegment("v1")
            .addPathSegments(path)
            .build()
            .toString()

        // Populate available sdk params + data from caller as actionParams
        val context = userManager.createContext(false)

        // All of actionData is stringified, and its "actionTarget" entry is also sent on its own;
        // a missing entry is sent as null.
        val apiParams = ApiParams(
            ASAPPUtil.gsonStringifyMap(actionData),
            actionData[PARAM_KEY_ACTION_TARGET],
            context
        )
        val apiRequest = ApiRequestBody(getCompanyId(), apiParams)

        // The reply type decides how it is read. A JSON object arrives from Gson as a
        // LinkedTreeMap and is re-serialized for org.json. The exact string "success" is wrapped
        // as-is. Anything else is parsed from its string form.
        return when (val response = conversationApi.makeApiRequest(confirmedBasePath, apiRequest)) {
            is LinkedTreeMap<*, *> -> {
                // Map parsing to JSON
                val responseJson = JSONObject(gson.toJsonTree(response).toString())
                ApiResponse(apiResponse = ASAPPAPIActionResponse.fromJSON(responseJson))
            }
            "success" -> {
                // Only this branch fills the first ApiResponse argument; the others fill
                // apiResponse.
                ApiResponse(response.toString())
            }
            else -> {
                // Response is meant to be a JSON object.
                val responseJson = try {
                    // A reply that is not JSON-object text becomes null, and that null is what
                    // fromJSON receives.
                    JSONObject(response.toString())
                } catch (e: JSONException) {
                    null
                }

                ApiResponse(
                    apiResponse = ASAPPAPIActionResponse.fromJSON(responseJson)
                )
            }
        }
    }

    /**
     * Sends the link and its stringified data for resolution, then maps the reply type to an
     * action. WEB becomes a web action on the parsed URI, APP becomes a deep link carrying the
     * returned data, and any other type is an error.
     */
    suspend fun resolveLinkToAction(actionLink: ASAPPActionLink): ASAPPAction {
        val context = userManager.createContext(false)
        val params =
            ResolveLinkParams(actionLink.link, ASAPPUtil.jsonObjectToString(actionLink.data), context)
        val request = ResolveLinkRequestBody(getCompanyId(), params)
        val response = deepLinkApi.resolveLink(request)
        return when (response.type) {
            ResolveLinkResponse.LinkType.WEB -> ASAPPActionWeb(
                Uri.parse(response.resolvedLink)
            )
            ResolveLinkResponse.LinkType.APP -> ASAPPActionDeepLink(
                response.resolvedLink,
                response.data
            )
            else -> {
                // Any type other than WEB or APP, including a missing one, ends up here; the
                // message is both logged and thrown to the caller.
                val message = "Unrecognized response LinkType: ${response.type}"
                log.w(message)
                throw IllegalStateException(message)
            }
        }
    }
}
