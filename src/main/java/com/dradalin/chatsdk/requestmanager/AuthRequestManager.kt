/*
 * Performs authentication and websocket requests through a Retrofit-created AuthApi. authenticate
 * builds a request body from the current user and session and delegates to
 * authenticateWithUserAndSession. That method records metrics durations, calls the API with an
 * optional retry, and wraps the HTTP status, body and parsed error into a
 * ResponseStatusWithResult. The customer identifier type is read from the config state flow at the
 * moment the body is built.
 */
package com.dradalin.chatsdk.requestmanager

import com.dradalin.chatsdk.ASAPPConfig
import com.dradalin.chatsdk.ASAPPUser
import com.dradalin.chatsdk.api.AuthApi
import com.dradalin.chatsdk.api.ResponseStatusWithResult
import com.dradalin.chatsdk.api.getApiError
import com.dradalin.chatsdk.api.getAuthBearer
import com.dradalin.chatsdk.api.model.AuthRequestBody
import com.dradalin.chatsdk.api.model.WebSocketResponse
import com.dradalin.chatsdk.metrics.DurationEvent
import com.dradalin.chatsdk.metrics.MetricsManager
import com.dradalin.chatsdk.repository.UserManager
import com.dradalin.chatsdk.repository.session.ASAPPSession
import com.dradalin.chatsdk.utils.CoroutineHelper
import com.google.gson.Gson
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import retrofit2.Retrofit

@Singleton
internal class AuthRequestManager @Inject constructor(
    @Named("retrofitV2")
    retrofit: Retrofit,
    private val configStateFlow: MutableStateFlow<ASAPPConfig>,
    private val metricsManager: MetricsManager,
    private val gson: Gson,
    private val userManager: UserManager
) {

    companion object {
        /**
         * Number of retries passed to callWithRetries when retrying is wanted; 0 is passed
         * otherwise.
         */
        const val RETRY_COUNT = 1
    }

    private val authApi = retrofit.create(AuthApi::class.java)

    suspend fun authenticate(refreshContext: Boolean): ResponseStatusWithResult<ASAPPSession?> {
        val user = userManager.user
        val body = createAuthRequestBody(user, refreshContext)
        val session = userManager.currentSession
        // Authentication started from here never retries.
        return authenticateWithUserAndSession(body, session, false)
    }

    suspend fun authenticateWithUserAndSession(
        body: AuthRequestBody, session: ASAPPSession?,
        withRetry: Boolean
    ): ResponseStatusWithResult<ASAPPSession?> {
        metricsManager.startDuration(DurationEvent.AUTH_REQUEST, true)
        metricsManager.startDuration(DurationEvent.CHAT_CONNECT, true)
        // A null session or null token is passed straight to getAuthBearer.
        val authBearer = getAuthBearer(session?.sessionToken)
        val response = CoroutineHelper.callWithRetries(if (withRetry) RETRY_COUNT else 0) {
            authApi.authenticate(body, authBearer)
        }
        // On a failed response Retrofit's body() is null, so result is null and the error comes
        // from the parsed error body; status carries the HTTP code either way.
        val apiError = getApiError(gson, response.errorBody())
        return ResponseStatusWithResult(
            status = response.code(),
            result = response.body(),
            error = apiError
        )
    }

    suspend fun createAuthRequestBody(user: ASAPPUser, refreshContext: Boolean): AuthRequestBody {
        val context = userManager.createContext(refreshContext)
        // Anonymous users send a null identifier and a null identifier type, leaving only the
        // context.
        return if (user.isAnonymous) {
            AuthRequestBody(null, null, context)
        } else {
            AuthRequestBody(
                user.identifier,
                configStateFlow.value.customerIdentifierType,
                context
            )
        }
    }

    suspend fun requestWebSocket(): WebSocketResponse =
        CoroutineHelper.callWithRetries (RETRY_COUNT) {
            authApi.requestWebSocket()
        }
}
