/*
 * Keeps one web socket connected while the app is visible and the SDK is authenticated, and
 * retries failed attempts up to a fixed cap. Control runs from connect through
 * authManager.authenticate into requestWebSocketUrl, which fetches a URL and opens the socket.
 * Socket events then come back through socket.sharedFlow into onSocketEventReceived. Visibility,
 * user, auth and config flows are collected at construction and trigger connects, disconnects or
 * retries. The attempt counter, the willConnect flag and the last notified status are shared by
 * all these paths, and status changes reach observers on the main dispatcher.
 */
package com.dradalin.chatsdk.repository.socket

import android.annotation.SuppressLint
import androidx.annotation.VisibleForTesting
import com.dradalin.chatsdk.ASAPPConfig
import com.dradalin.chatsdk.ASAPPUser
import com.dradalin.chatsdk.log.Log
import com.dradalin.chatsdk.metrics.DurationEvent
import com.dradalin.chatsdk.metrics.MetricsManager
import com.dradalin.chatsdk.repository.UserManager
import com.dradalin.chatsdk.repository.auth.AuthManager
import com.dradalin.chatsdk.repository.auth.AuthStatus
import com.dradalin.chatsdk.repository.auth.AuthStatusUpdate
import com.dradalin.chatsdk.utils.ActivityLifecycleTracker
import com.dradalin.chatsdk.utils.Debouncer
import com.dradalin.chatsdk.utils.DispatcherProvider
import com.dradalin.chatsdk.utils.launchOrErr
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import okhttp3.WebSocketListener

@Singleton
internal class SocketConnection @Inject constructor(
    private val activityLifecycleTracker: ActivityLifecycleTracker,
    private val authManager: AuthManager,
    configStateFlow: MutableStateFlow<ASAPPConfig>,
    private val coroutineScope: CoroutineScope,
    private val socket: ASAPPWebSocket,
    private val userManager: UserManager,
    private val metricsManager: MetricsManager,
    private val dispatcherProvider: DispatcherProvider,
    private val log: Log,
) : WebSocketListener() {

    companion object {
        private val TAG = SocketConnection::class.java.simpleName
        /**
         * Cap on counted attempts per cycle; once connectionAttempts reaches 3, retryConnect stops
         * scheduling, cancels the overall connection metric and resets the counter to 0.
         */
        private const val MAX_ATTEMPTS_COUNT = 3
    }

    var sharedFlow: SharedFlow<ASAPPWebSocket.SocketEvent> = socket.sharedFlow

    var messageObserver: SocketMessageObserver? = null

    /**
     * Starts as null, so the first notify call always reaches observers; after that, observers
     * hear only real changes.
     */
    private var previousNotifiedConnectionStatus: SocketConnectionStatus? = null
    /**
     * Keyed by request id; popPendingRequest removes an entry when a message with that requestId
     * arrives.
     */
    private val pendingRequests: MutableMap<Int, SocketRequest> = ConcurrentHashMap()
    /**
     * Being a set, and with the contains check in addConnectionStatusObserver, an observer is
     * registered at most once.
     */
    private val connectionStatusObservers: MutableSet<SocketConnectionStatusObserver> = mutableSetOf()
    /**
     * Schedules delayed connect calls for retries; connect stops it so a queued retry cannot fire
     * after a direct connect.
     */
    private val retryDebouncer = Debouncer(coroutineScope)

    /**
     * Counts attempts in the current cycle. It is reset on open, disconnect, session expiry and
     * when the cap is hit.
     */
    private var connectionAttempts = 0
    /**
     * Set by connect and cleared on open, failure or retry, so status reads CONNECTING while auth
     * and the URL fetch run, before the socket itself is opening.
     */
    private var willConnect: Boolean = false

    /**
     * Derived on every read, so order matters: an open socket counts as CONNECTED only with
     * AUTHENTICATED auth, while an open socket during AUTHENTICATING falls through to CONNECTING.
     */
    val connectionStatus: SocketConnectionStatus
        get() = when {
            socket.isOpen() && authManager.status == AuthStatus.AUTHENTICATED -> SocketConnectionStatus.CONNECTED
            socket.isOpening()
                    || authManager.status == AuthStatus.AUTHENTICATING
                    || willConnect -> SocketConnectionStatus.CONNECTING
            else -> SocketConnectionStatus.DISCONNECTED
        }

    val isConnected get() = this.connectionStatus == SocketConnectionStatus.CONNECTED

    /**
     * Called from retryConnect only after at least one counted attempt, so the very first retry of
     * a cycle does not report too many retries.
     */
    private fun connectionRetrying() {
        log.d("connectionRetrying()")
        if (connectionStatusObservers.isNotEmpty()) {
            coroutineScope.launchOrErr(TAG, "connectionRetrying", dispatcherProvider.main) {
                connectionStatusObservers.forEach {
                    it.onTooManyRetries()
                }
            }
        }
    }

    /**
     * The tag is set before the collectors start, and each collector runs in the injected scope
     * for the object's whole life.
     */
    init {
        log.tag = TAG

        coroutineScope.launchOrErr(TAG, "activityLifecycleTracker.sharedFlow") {
            activityLifecycleTracker.sharedFlow.collect(this@SocketConnection::onAppVisibilityStateChanged)
        }
        coroutineScope.launchOrErr(TAG, "userStateFlow") {
            userManager.userSharedFlow.collect(this@SocketConnection::onUserUpdated)
        }
        coroutineScope.launchOrErr(TAG, "socket.sharedFlow") {
            socket.sharedFlow.collect(this@SocketConnection::onSocketEventReceived)
        }
        coroutineScope.launchOrErr(TAG, "authManager.sharedFlow") {
            authManager.sharedFlow.collect(this@SocketConnection::onAuthStatusUpdated)
        }
        coroutineScope.launchOrErr(TAG, "configStateFlow") {
            configStateFlow.collect(this@SocketConnection::onConfigUpdated)
        }
    }

    /**
     * Checked before authenticating and again once the URL arrives, because visibility or socket
     * state can change during the wait. Visibility is tested first, so a hidden app is refused
     * even when connected.
     */
    private val canConnectWebSocket: Boolean
        get() = when {
            !activityLifecycleTracker.isVisible() -> {
                log.d("Can't connect: Not visible, will do nothing.")
                false
            }
            isConnected -> {
                log.d("Can't connect: Socket is already connected.")
                false
            }
            socket.isOpening() -> {
                log.d("Can't connect: Socket connecting...")
                false
            }
            else -> {
                true
            }
        }

    private fun disconnect() {
        log.d("disconnect(): Disconnecting web socket")
        // Resetting here means the next connect starts a fresh overall connection duration.
        connectionAttempts = 0
        socket.disconnect()
        notifyConnectionStatusChangeIfNeeded()
    }

    private fun notifyConnectionStatusChangeIfNeeded() {
        // Captured in a local so the launched observer coroutine delivers the status from this
        // moment. It is recorded as notified even when no observers are registered.
        val connectionStatus = this.connectionStatus
        if (connectionStatus != previousNotifiedConnectionStatus) {
            log.d("notifyConnectionStatusChangeIfNeeded(): status = $connectionStatus")
            if (connectionStatusObservers.isNotEmpty()) {
                coroutineScope.launchOrErr(TAG, "notifyConnectionStatusChangeIfNeeded", dispatcherProvider.main) {
                    connectionStatusObservers.forEach {
                        it.onConnectionStatusChange(connectionStatus)
                    }
                }
            }
            previousNotifiedConnectionStatus = connectionStatus
        }
    }

    // region - Flow handling -
    @VisibleForTesting
    internal fun onAuthStatusUpdated(update: AuthStatusUpdate) {
        notifyConnectionStatusChangeIfNeeded()
        when (update.status) {
            AuthStatus.UNAUTHENTICATED -> {
                // SDK is no longer authenticated
                // disconnect websocket if connected
                if (socket.isOpen()) {
                    // When the socket is not open this retries instead; retryConnect returns at
                    // once if the status is CONNECTED.
                    disconnect()
                } else {
                    retryConnect()
                }
            }
            AuthStatus.AUTHENTICATED -> {
                // nothing to be done
            }
            AuthStatus.AUTHENTICATING -> {
                // nothing to be done
            }
            else -> {
                // nothing to be done
            }
        }
    }

    @VisibleForTesting
    internal fun onConfigUpdated(config: ASAPPConfig) {
        // Only a socket that is not closed is recycled; a closed one waits for visibility or a
        // retry to call connect.
        if (!socket.isClosed()) {
            disconnect()
            connect()
        }
    }

    @VisibleForTesting
    internal fun onSocketEventReceived(socketEvent: ASAPPWebSocket.SocketEvent) {
        when (socketEvent) {
            is ASAPPWebSocket.SocketEvent.Opened -> {
                socketOpened()
            }
            is ASAPPWebSocket.SocketEvent.MessageReceived -> {
                socketMessageReceived(socketEvent)
            }
            is ASAPPWebSocket.SocketEvent.ConnectionStatusUpdated -> {
                notifyConnectionStatusChangeIfNeeded()
            }
            is ASAPPWebSocket.SocketEvent.Closed -> {
                notifyConnectionStatusChangeIfNeeded()
            }
            is ASAPPWebSocket.SocketEvent.Failed -> {
                onSocketFailure(socketEvent.exception)
            }
            is ASAPPWebSocket.SocketEvent.Expired -> {
                onSocketSessionExpired()
            }
        }
    }

    /**
     * A failure carrying an exception is retried, while one without an exception just ends the
     * pending connect with no retry.
     */
    private fun onSocketFailure(exception: Throwable?) {
        if (exception != null) {
            // Socket failed to connect with an exception.
            retryConnect()
        } else {
            willConnect = false
            notifyConnectionStatusChangeIfNeeded()
        }
    }

    private fun onSocketSessionExpired() {
        // Resetting before retryConnect gives an expired session a new cycle of up to 3 attempts,
        // and the first of them starts with no delay.
        connectionAttempts = 0
        notifyConnectionStatusChangeIfNeeded()
        retryConnect(true) // expired session, we need more attempts.
    }

    @VisibleForTesting
    internal fun onUserUpdated(user: ASAPPUser) {
        if (!socket.isClosed()) {
            // A user change only drops the socket; reconnecting is left to later connect calls.
            disconnect()
        }
    }

    // endregion

    private fun popPendingRequest(message: SocketMessage): SocketRequest? {
        // Returns null when the message has no requestId or no entry matches. Removal means a
        // second message with the same id finds nothing.
        return message.requestId?.let { requestId ->
            val request = pendingRequests[requestId]
            pendingRequests.remove(requestId)
            return@let request
        }
    }

    @SuppressLint("CheckResult")
    internal fun requestWebSocketUrl(success: Boolean) {
        // A false success from authenticate, or a failed gate, goes straight to the retry path.
        if (!success || !canConnectWebSocket) {
            retryConnect()
            return
        }
        coroutineScope.launchOrErr(TAG, "requestWebSocketUrl") {
            val webSocketUrl = try {
                authManager.requestWebSocket()
            } catch (ce: CancellationException) {
                throw ce
            } catch (t: Throwable) {
                log.w("requestWebSocket() Error $t")
                retryConnect()
                return@launchOrErr
            }
            log.d("requestWebSocket() $webSocketUrl")
            // A null URL becomes an empty string, which fails isNotBlank and leads to a retry.
            val socketUrl = webSocketUrl.url ?: ""
            if (socketUrl.isNotBlank() && canConnectWebSocket) {
                socket.connect(socketUrl)
            } else {
                retryConnect()
            }
        }
    }

    /**
     * Example: the first connect sets attempts to 1, and a failure waits 3000 ms, tells observers
     * onTooManyRetries, and connects again to set 2. At 3, the next call cancels the metric,
     * resets to 0 and stops.
     */
    private fun retryConnect(immediately: Boolean = false) {
        if (isConnected) {
            log.w("retryConnect() already connected!")
            return // invalid if it's already connected
        }
        // Cleared before notifying, so during the retry delay the status reflects only the socket
        // and auth state.
        willConnect = false
        notifyConnectionStatusChangeIfNeeded()
        if (connectionAttempts >= MAX_ATTEMPTS_COUNT) {
            log.w("connect() max retries reached")
            metricsManager.cancelDuration(DurationEvent.WEBSOCKET_OVERALL_CONNECTION)
            connectionAttempts = 0
            return
        }
        val ms = if (immediately) 0L else 3000L
        log.w("connect() retry in $ms ms. $connectionAttempts attempts")
        if (connectionAttempts > 0) {
            connectionRetrying()
        }
        retryDebouncer.debounce(ms, ::connect, { log.e("(retryConnect) ", it) })
    }

    private fun socketMessageReceived(messageReceived: ASAPPWebSocket.SocketEvent.MessageReceived) {
        val message = messageReceived.message
        val request = popPendingRequest(message)
        // Stamped before logging so responseTime covers the moment of arrival.
        request?.updateMessageReceivedAtTimeToNow()
        if (request != null) {
            log.d("Response Received in ${request.responseTime}ms:\n    $message\n ")
        } else {
            log.d("Message Received:\n    $message\n ")
        }
        val handler = request?.handler
        // A handled response goes only to its handler. An unhandled message reaches
        // messageObserver only when it is an EVENT; anything else is just logged.
        if (handler != null) {
            handler.onResponse(message, request)
        } else if (message.type == SocketMessageType.EVENT) {
            messageObserver?.onEventMessage(message)
        }
    }

    private fun socketOpened() {
        willConnect = false
        // If the socket opens while the app is hidden, it is closed at once and the overall metric
        // is cancelled instead of ended.
        if (activityLifecycleTracker.isVisible()) {
            // The attempts attribute records the count before it is reset below.
            metricsManager.endDuration(DurationEvent.WEBSOCKET_OVERALL_CONNECTION, attributes = mapOf("attempts" to connectionAttempts.toString()))
            metricsManager.endDuration(DurationEvent.CHAT_CONNECT)
            connectionAttempts = 0
            notifyConnectionStatusChangeIfNeeded()
        } else {
            metricsManager.cancelDuration(DurationEvent.WEBSOCKET_OVERALL_CONNECTION)
            log.e("onOpen(): not in foreground, will disconnect")
            disconnect()
        }
    }

    // region - Observer handling -
    fun addConnectionStatusObserver(observer: SocketConnectionStatusObserver) {
        if (!connectionStatusObservers.contains(observer)) {
            connectionStatusObservers.add(observer)
        }
    }

    fun connect() {
        // A queued retry is stopped first, so a direct call and a debounced retry don't both run
        // connect.
        retryDebouncer.stop()
        if (!canConnectWebSocket) {
            metricsManager.cancelDuration(DurationEvent.WEBSOCKET_OVERALL_CONNECTION)
            return
        }
        log.d("connect()")
        willConnect = true
        if (connectionAttempts == 0) {
            metricsManager.startDuration(DurationEvent.WEBSOCKET_OVERALL_CONNECTION, true)
        }
        // A connect made while authentication is already in progress does not use up an attempt.
        if (authManager.status != AuthStatus.AUTHENTICATING) {
            connectionAttempts++
        }
        // The callback carries on the flow in requestWebSocketUrl once authentication reports
        // success or failure.
        authManager.authenticate { success -> requestWebSocketUrl(success) }
    }

    fun onAppVisibilityStateChanged(visibilityState: ActivityLifecycleTracker.VisibilityState) {
        // Visibility states other than VISIBLE and NOT_VISIBLE leave the connection as it is.
        when (visibilityState) {
            ActivityLifecycleTracker.VisibilityState.VISIBLE -> {
                connect()
            }
            ActivityLifecycleTracker.VisibilityState.NOT_VISIBLE -> {
                disconnect()
            }
            else -> {
                // nothing to be done
            }
        }
    }

    fun removeConnectionStatusObserver(observer: SocketConnectionStatusObserver) {
        // Removing an observer that was never added does nothing.
        if (connectionStatusObservers.contains(observer)) {
            connectionStatusObservers.remove(observer)
        }
    }
}
// endregion
