/*
 * AuthManager holds the SDK's authentication state and obtains sessions from the server, retrying
 * failed attempts with growing delays. authenticate() marks the state AUTHENTICATING and launches
 * a request through authRequestManager. A good response saves the session through userManager and
 * resolves the waiting callbacks. A bad one is sorted by its error message: it either clears the
 * session and stops, or goes to retryAuthenticateOrFail, which schedules another attempt or gives
 * up after MAX_RETRY_COUNT failures. Status changes reach listeners through sharedFlow, and the
 * init block follows user and session flows so that a user change forces the next authentication.
 * waitForAuthenticate turns the callback into a suspension.
 */
package com.dradalin.chatsdk.repository.auth

import android.annotation.SuppressLint
import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.ASAPPUser
import com.dradalin.chatsdk.api.model.AuthRequestBody
import com.dradalin.chatsdk.api.model.WebSocketResponse
import com.dradalin.chatsdk.metrics.DurationEvent
import com.dradalin.chatsdk.metrics.MetricsManager
import com.dradalin.chatsdk.repository.UserManager
import com.dradalin.chatsdk.repository.session.ASAPPSession
import com.dradalin.chatsdk.repository.session.NoSessionException
import com.dradalin.chatsdk.requestmanager.AuthRequestManager
import com.dradalin.chatsdk.utils.CoroutineHelper
import com.dradalin.chatsdk.utils.Debouncer
import com.dradalin.chatsdk.utils.emitOrWarn
import com.dradalin.chatsdk.utils.launchOrErr
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import java.util.Collections
import java.util.Date
import java.util.LinkedHashSet
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.math.min

@Singleton
internal class AuthManager @Inject constructor(
    private val authRequestManager: AuthRequestManager,
    private val coroutineScope: CoroutineScope,
    private val metricsManager: MetricsManager,
    private val userManager: UserManager
) {
    /**
     * Written by updateStatusForSession, authenticate and the give-up path; read by
     * shouldAuthAgain and by the scheduled retry, which skips its attempt once this is
     * AUTHENTICATED.
     */
    var status = AuthStatus.UNAUTHENTICATED
    var error = AuthError.NO_ERROR
    /**
     * Set by onUserUpdated whenever a session exists and cleared at the start of every
     * authenticate call, including calls that bail; while true, shouldAuthAgain is true.
     */
    var shouldForceNextAuth = false
        private set

    val sharedFlow = CoroutineHelper.createMutableSharedFlow<AuthStatusUpdate>()

    /**
     * While true, further authenticate calls only register their callback and return. It is reset
     * on success, in the catch block and in the launch error handler.
     */
    private var hasPendingAuthRequest = false
    /**
     * Last emitted update, so that notifyAuthStatusChange can drop repeats.
     */
    private var previousAuthStatus: AuthStatusUpdate? = null
    /**
     * Failures since the last success, invalid_auth or give-up. It sets the retry delay and the
     * give-up point, and success reports it as the attempt count.
     */
    private var retryCount = 0
    /**
     * A synchronized LinkedHashSet keeps callbacks in the order they were added. Adding the same
     * lambda instance twice stores it only once.
     */
    private val authCallbackSet: MutableSet<(Boolean) -> Unit> =
        Collections.synchronizedSet(LinkedHashSet())

    // used to determine when user changed states and authentication should occur with new context
    private var wasLastUserAnonymous = userManager.user.isAnonymous
    /**
     * authenticate stops this before each new request, so a retry that is still waiting does not
     * start a second request.
     */
    private val retryDebouncer = Debouncer(coroutineScope)

    /**
     * Listen and notify authentication to consumers
     */
    init {
        coroutineScope.launchOrErr(TAG, "userStateFlow") {
            userManager.userSharedFlow.collect {
                onUserUpdated(it)
            }
        }

        coroutineScope.launchOrErr(TAG, "sessionStateFlow") {
            userManager.sessionSharedFlow.collect {
                updateStatusForSession()
            }
        }

        // The flows only report later changes, so the current session and user are applied once
        // here.
        updateStatusForSession()
        onUserUpdated(userManager.user)
    }

    // region Helpers

    private fun getRetryDelayInMillis(retryCount: Int): Long {
        // time in ms
        val maxRetryDelayMs = 30 * 1000L
        val retryDelayBaseMs = 3 * 1000L

        // With MAX_RETRY_COUNT 5, delays are only computed for counts 1 to 4: 3000, 6000, 9000 and
        // 12000 ms. The 30000 ms cap would only apply from count 10.
        val baseDelay = retryDelayBaseMs * retryCount
        return min(maxRetryDelayMs, baseDelay)
    }

    private fun notifyAuthStatusChange(forceUpdate: Boolean = false) {
        val statusUpdate = AuthStatusUpdate(status = status, error = error)

        // The give-up path passes forceUpdate so listeners hear the final failure even if status
        // and error match the last update.
        if (statusUpdate == previousAuthStatus && !forceUpdate) {
            return
        }

        ASAPPLog.d(TAG, "notifyAuthStatusChange(): $statusUpdate")
        sharedFlow.emitOrWarn(statusUpdate, TAG)
        previousAuthStatus = statusUpdate
    }

    /**
     * Does nothing to the session when none exists. The session is cleared only when the
     * identifier differs from the session's and the previous user was not anonymous, so a change
     * from anonymous to identified keeps it. The next auth is forced either way.
     */
    internal fun onUserUpdated(newUser: ASAPPUser) {
        val currentSession = userManager.currentSession
        if (currentSession != null) {
            val hasUserIdChanged =
                currentSession.customerPrimaryIdentifier != newUser.identifier

            shouldForceNextAuth = true

            if (hasUserIdChanged && !wasLastUserAnonymous) {
                ASAPPLog.d(TAG, "(onUserUpdated) Clearing session")
                clearCachedSession()
            } else {
                ASAPPLog.d(TAG, "(onUserUpdated) Keeping session")
            }
        }

        // Updated after the comparison, so the check above sees the previous user's state.
        wasLastUserAnonymous = newUser.isAnonymous
    }

    private fun retryAuthenticateOrFail(error: AuthError, refreshContext: Boolean) {
        retryCount++
        this.error = error

        // retryCount is incremented before this check, so the fifth failure in a row gives up: one
        // first attempt plus four retries. Between retries the status stays AUTHENTICATING and the
        // new error is only emitted on give-up.
        if (retryCount == MAX_RETRY_COUNT) {
            // Failed
            ASAPPLog.w(TAG, "authenticate() max retries reached")

            clearCachedSession()
            retryCount = 0
            status = AuthStatus.UNAUTHENTICATED

            notifyAuthStatusChange(forceUpdate = true)
            triggerAuthCallbacks(false)
            return
        }

        var retryDelayTimeMs = getRetryDelayInMillis(retryCount)
        // A refreshContext retry runs at once on the first failure (count 1 gives 0 ms instead of
        // 3000). Later retries wait the normal delay.
        if (refreshContext && retryCount <= 1) {
            retryDelayTimeMs = 0
        }
        ASAPPLog.w(TAG, "authenticate() retry $retryCount/$MAX_RETRY_COUNT in $retryDelayTimeMs ms")
        retryDebouncer.debounce(retryDelayTimeMs, {
            // Make sure we didn't recover already
            if (status != AuthStatus.AUTHENTICATED) {
                authenticate(refreshContext)
            }
        }, {
            ASAPPLog.e(TAG, "(retryAuthenticateOrFail) ", it)
        })
    }

    /**
     * Run and clear the pending authentication callbacks
     */
    @Synchronized
    private fun triggerAuthCallbacks(result: Boolean) {
        // Each pending callback runs at most once, since the set is emptied before they run.
        val callbacks = synchronized(authCallbackSet) {
            // The set is copied and emptied under its own lock, then callbacks run on the copy. A
            // callback that calls authenticate and adds a new callback therefore does not change
            // this loop.
            authCallbackSet.toList().also { authCallbackSet.clear() }
        }
        for (callback in callbacks) {
            callback(result)
        }
    }

    // endregion

    // region Public

    /**
     * Update the auth status from whether a session exists
     */
    fun updateStatusForSession() {
        if (userManager.hasSession) {
            status = AuthStatus.AUTHENTICATED
            // The error is only reset when a session exists; without one the last error is kept.
            error = AuthError.NO_ERROR
        } else {
            status = AuthStatus.UNAUTHENTICATED
        }

        notifyAuthStatusChange()
    }

    /**
     * Get or refresh user session
     */
    @SuppressLint("CheckResult")
    fun authenticate(
        refreshContext: Boolean = false, callback: ((Boolean) -> Unit)? = null,
    ) {
        ASAPPLog.d(TAG, "authenticate()")
        shouldForceNextAuth = false

        // The callback is registered before the pending check, so a caller that joins a request
        // already in flight gets that request's result.
        callback?.let { authCallbackSet.add(it) }

        if (hasPendingAuthRequest) {
            ASAPPLog.d(TAG, "authenticate() bailed.")
            return
        }

        hasPendingAuthRequest = true
        retryDebouncer.stop()
        status = AuthStatus.AUTHENTICATING
        notifyAuthStatusChange()

        coroutineScope.launchOrErr({
            val responseStatusWithSession = try {
                authRequestManager.authenticate(refreshContext)
            } catch (t: Throwable) {
                // Retry if error
                hasPendingAuthRequest = false
                // Cancellation is rethrown only after the pending flag is cleared, so a later
                // authenticate is not blocked. Every other throwable becomes a retry.
                if (t is CancellationException) throw t
                ASAPPLog.e(TAG, "authenticate() error: $t")

                retryAuthenticateOrFail(AuthError.ERROR_WITH_RETRY, refreshContext)

                metricsManager.cancelDuration(DurationEvent.AUTH_REQUEST)
                return@launchOrErr
            }

            hasPendingAuthRequest = false
            ASAPPLog.d(TAG, "authenticate() $responseStatusWithSession")

            val authenticatedSession = responseStatusWithSession.result
            // A null session, an invalid session or a bad status all fall to the error branch.
            if (responseStatusWithSession.hasGoodStatus && authenticatedSession?.isValid == true) {
                metricsManager.sessionId = authenticatedSession.id
                // Attempts counts this success plus earlier failures; for example, success after
                // two failures reports "3".
                metricsManager.endDuration(
                    DurationEvent.AUTH_REQUEST,
                    attributes = mapOf("attempts" to (retryCount + 1).toString())
                )

                userManager.saveAndPublishNewSession(authenticatedSession)

                error = AuthError.NO_ERROR
                status = AuthStatus.AUTHENTICATED
                retryCount = 0

                triggerAuthCallbacks(true)
            } else {
                val errorMessage = responseStatusWithSession.error?.message
                when (errorMessage) {
                    // No retry here: the counter resets, the session is cleared and waiting
                    // callbacks receive false.
                    AUTH_ERROR_INVALID -> {
                        retryCount = 0
                        metricsManager.cancelDuration(
                            DurationEvent.AUTH_REQUEST,
                            data = mapOf(
                                "error" to AUTH_ERROR_INVALID,
                                "status" to responseStatusWithSession.status.toString()
                            )
                        )
                        clearCachedSession()

                        error = AuthError.AUTH_INVALID
                        status = AuthStatus.UNAUTHENTICATED

                        notifyAuthStatusChange()
                        triggerAuthCallbacks(false)
                    }
                    // The session is cleared and then retried. The error depends on whether the
                    // current user is anonymous.
                    AUTH_ERROR_ASAPP_EXPIRED -> {
                        clearCachedSession()
                        val authError =
                            if (userManager.isAnonymous) {
                                AuthError.ANONYMOUS_TOKEN_NOT_FOUND_ERROR
                            } else {
                                AuthError.IDENTIFIED_TOKEN_NOT_FOUND_ERROR
                            }

                        retryAuthenticateOrFail(authError, refreshContext)

                        metricsManager.cancelDuration(
                            DurationEvent.AUTH_REQUEST,
                            data = mapOf(
                                "error" to AUTH_ERROR_ASAPP_EXPIRED,
                                "status" to responseStatusWithSession.status.toString()
                            )
                        )
                    }
                    else -> {
                        // Only token_expired retries with refreshContext true, so its first retry
                        // is immediate. Any other message, or none, retries with false whatever
                        // the caller passed.
                        val isErrorPartnerExpired = errorMessage == AUTH_ERROR_PARTNER_EXPIRED
                        val errorType = if (isErrorPartnerExpired) {
                            AuthError.TOKEN_EXPIRED_ERROR
                        } else {
                            AuthError.ERROR_WITH_RETRY
                        }

                        retryAuthenticateOrFail(errorType, isErrorPartnerExpired)

                        metricsManager.cancelDuration(
                            DurationEvent.AUTH_REQUEST,
                            data = mapOf(
                                "error" to (errorMessage ?: "unknown"),
                                "status" to responseStatusWithSession.status.toString()
                            )
                        )
                    }
                }
            }
        }, {
            // Also clears the pending flag so that later authenticate calls are not refused.
            ASAPPLog.e(TAG, "authenticate() error", it)
            hasPendingAuthRequest = false
        })
    }

    /**
     * Reset all cached session info
     */
    fun clearCachedSession() {
        userManager.clearSession()
    }

    /**
     * User or authentication has changed around we should refresh
     */
    val shouldAuthAgain: Boolean
        get() = shouldForceNextAuth || status == AuthStatus.UNAUTHENTICATED ||
                (Date().time - userManager.sessionAuthTime.time > MAX_AUTH_TIME_THRESHOLD)

    /**
     * Authenticate as a single user with the given session
     */
    @Throws(Throwable::class)
    suspend fun requestSessionForUser(
        body: AuthRequestBody,
        session: ASAPPSession?
    ): ASAPPSession {
        // This path leaves status, retryCount and the callbacks untouched. Retrying is left to
        // authRequestManager through withRetry, and a bad response throws NoSessionException
        // instead of retrying here.
        ASAPPLog.d(TAG, "requestSessionForUser() (single user /auth)")
        val response = try {
            authRequestManager.authenticateWithUserAndSession(
                body,
                session = session,
                withRetry = true
            )
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            ASAPPLog.e(TAG, "requestSessionForUser() error", t)
            metricsManager.cancelDuration(DurationEvent.AUTH_REQUEST)
            throw t
        }

        ASAPPLog.d(TAG, "requestSessionForUser() $response")

        val authSession = response.result

        if (!response.hasGoodStatus || authSession?.isValid != true) {
            throw NoSessionException
        }

        return authSession
    }

    /**
     * Request a web socket URL, tracking the request duration
     */
    @Throws(Throwable::class)
    suspend fun requestWebSocket(): WebSocketResponse {
        metricsManager.startDuration(DurationEvent.WEBSOCKET_URL, includeIsUserLoggedIn = true)

        // The also block runs only when the request returns, so each started duration is either
        // ended or cancelled, never both.
        return try {
            authRequestManager.requestWebSocket()
        } catch (t: Throwable) {
            metricsManager.cancelDuration(DurationEvent.WEBSOCKET_URL)
            throw t
        }.also {
            metricsManager.endDuration(DurationEvent.WEBSOCKET_URL)
        }
    }

    /**
     * Authenticate when necessary and suspend until authentication occurs
     */
    @Throws(Throwable::class)
    suspend fun waitForAuthenticate() {
        // Returns at once when no re-auth is needed. Otherwise it suspends until the callback
        // runs, which happens once, because triggerAuthCallbacks empties the set. A failure such
        // as invalid_auth or giving up resumes with NoSessionException.
        if (shouldAuthAgain) {
            suspendCoroutine<Unit> { continuation ->
                authenticate {
                    if (it) {
                        continuation.resume(Unit)
                    } else {
                        continuation.resumeWithException(NoSessionException)
                    }
                }
            }
        }
    }

    // endregion

    companion object {
        private val TAG = AuthManager::class.java.simpleName

        /**
         * Counts failures, so at most five requests are made before giving up.
         */
        private const val MAX_RETRY_COUNT = 5

        private const val MAX_AUTH_TIME_THRESHOLD = 10 * 60 * 1000 // 10min
        private const val AUTH_ERROR_INVALID = "invalid_auth"
        private const val AUTH_ERROR_ASAPP_EXPIRED = "session_not_found"
        private const val AUTH_ERROR_PARTNER_EXPIRED = "token_expired"
    }
}
