/*
 * Turns two upstream sources, the event log's shared flow and the auth manager's status updates,
 * into one shared flow of auth events that other code can subscribe to. The init block launches
 * one collector per source on the injected scope, and each collector maps its values through its
 * own handler. Login-required and token-expired events can come from either source, so a
 * subscriber may see the same event type twice for one underlying problem. Nothing is held between
 * events except the outgoing flow.
 */
package com.dradalin.chatsdk.repository

import com.dradalin.chatsdk.churros.exhaustive
import com.dradalin.chatsdk.repository.auth.AuthError
import com.dradalin.chatsdk.repository.auth.AuthManager
import com.dradalin.chatsdk.repository.auth.AuthStatusUpdate
import com.dradalin.chatsdk.repository.event.AnonymousAuthTokenNotFoundErrorEvent
import com.dradalin.chatsdk.repository.event.AuthTokenExpiredErrorEvent
import com.dradalin.chatsdk.repository.event.EventLogBaseEvent
import com.dradalin.chatsdk.repository.event.EventLogLoginRequired
import com.dradalin.chatsdk.repository.event.EventLogTokenExpiredError
import com.dradalin.chatsdk.repository.event.IdentifiedAuthTokenNotFoundErrorEvent
import com.dradalin.chatsdk.repository.event.LoginRequiredEvent
import com.dradalin.chatsdk.repository.event.AuthManagerManagerEvent
import com.dradalin.chatsdk.repository.storage.EventLog
import com.dradalin.chatsdk.utils.CoroutineHelper
import com.dradalin.chatsdk.utils.launchOrErr
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope

@Singleton
internal class AuthProxy @Inject constructor(
    private val authManager: AuthManager,
    coroutineScope: CoroutineScope,
    eventLog: EventLog
) {

    companion object {
        private const val TAG = "AuthProxy"
    }

    /**
     * The single output of this class. Both collectors emit into it, so it carries the events of
     * both sources interleaved in arrival order.
     */
    val mutableSharedFlow = CoroutineHelper.createMutableSharedFlow<AuthManagerManagerEvent>()

    /**
     * Collection starts during construction, so subscribers that attach to the flow later miss any
     * events emitted before they subscribe, unless the flow is configured to replay.
     */
    init {

        coroutineScope.launchOrErr(TAG, "eventLog.mutableSharedFlow") {
            eventLog.mutableSharedFlow.collect(::onEventLogEvent)
        }

        coroutineScope.launchOrErr(TAG, "authManager.sharedFlow") {
            authManager.sharedFlow.collect(::onAuthStatusUpdated)
        }
    }

    private suspend fun onAuthStatusUpdated(statusUpdate: AuthStatusUpdate) {
        // The when is used as an expression because exhaustive() is called on its result, so
        // Kotlin makes every AuthError entry appear. A new enum value then fails to compile until
        // it is mapped here.
        when (statusUpdate.error) {

            AuthError.ERROR_WITH_RETRY -> {
                // nothing to emit
            }

            AuthError.TOKEN_EXPIRED_ERROR -> {
                mutableSharedFlow.emit(AuthTokenExpiredErrorEvent)
            }

            AuthError.IDENTIFIED_TOKEN_NOT_FOUND_ERROR -> {
                mutableSharedFlow.emit(IdentifiedAuthTokenNotFoundErrorEvent)
            }

            AuthError.ANONYMOUS_TOKEN_NOT_FOUND_ERROR -> {
                mutableSharedFlow.emit(AnonymousAuthTokenNotFoundErrorEvent)
            }

            AuthError.AUTH_INVALID -> {
                mutableSharedFlow.emit(LoginRequiredEvent)
            }

            AuthError.NO_ERROR -> {
                // no known error
            }
        }.exhaustive()
    }

    /**
     * Only login-required and token-expired log events are forwarded, and they map to the same
     * events the auth manager path emits. Any other event-log type is dropped.
     */
    private suspend fun onEventLogEvent(event: EventLogBaseEvent) {
        if (event is EventLogLoginRequired) {
            mutableSharedFlow.emit(LoginRequiredEvent)
        } else if (event is EventLogTokenExpiredError) {
            mutableSharedFlow.emit(AuthTokenExpiredErrorEvent)
        }
    }

    /**
     * Only clears the auth manager's cached session. The collectors keep running and the flow is
     * untouched.
     */
    fun clear() {
        authManager.clearCachedSession()
    }
}
