/*
 * Wraps an OkHttp WebSocket as a singleton listener that tracks a three-state connection (CLOSED,
 * OPENING, OPENED) and republishes socket callbacks as SocketEvent values on a shared flow.
 * connect builds the URL from the current config's scheme and host plus a path, moves to OPENING,
 * starts a connect-duration metric and opens the socket with this object as listener. onOpen moves
 * to OPENED, ends that metric and notifies the user manager. Closing, failure and disconnect all
 * go through reset, which returns the state to CLOSED and closes and drops the handle, so connect
 * works again afterwards. Each state change also emits ConnectionStatusUpdated alongside the
 * specific event.
 */
package com.dradalin.chatsdk.repository.socket

import com.dradalin.chatsdk.ASAPPConfig
import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.metrics.CountEvent
import com.dradalin.chatsdk.metrics.DurationEvent
import com.dradalin.chatsdk.metrics.MetricsManager
import com.dradalin.chatsdk.repository.UserManager
import com.dradalin.chatsdk.utils.CoroutineHelper
import com.dradalin.chatsdk.utils.emitOrWarn
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import okio.ByteString

@Singleton
internal class ASAPPWebSocket @Inject constructor(private val configStateFlow: MutableStateFlow<ASAPPConfig>,
                               private val metricsManager: MetricsManager,
                               @Named("sdk_http_client")
                               private val httpClient: OkHttpClient,
                               private val userManager: UserManager) : WebSocketListener() {
    /**
     * Expired is emitted when the peer starts closing (onClosing), Closed after the close
     * completes, and Failed carries the throwable OkHttp reported.
     */
    sealed class SocketEvent {
        data class MessageReceived(val message: SocketMessage) : SocketEvent()
        object Expired : SocketEvent()
        object Closed : SocketEvent()
        data class Failed(val exception: Throwable?) : SocketEvent()
        object Opened : SocketEvent()
        object ConnectionStatusUpdated : SocketEvent()
    }

    private enum class SocketState {
        CLOSED, OPENING, OPENED
    }

    /**
     * Written only through setSocketState, which is called from synchronized methods (connect,
     * reset, onOpen).
     */
    private var socketState = SocketState.CLOSED

    private var webSocket: WebSocket? = null

    val sharedFlow: MutableSharedFlow<SocketEvent> = CoroutineHelper.createMutableSharedFlow()

    /**
     * A frame that SocketMessage.parse rejects is dropped after a warning, so subscribers only
     * receive MessageReceived with a parsed message.
     */
    override fun onMessage(webSocket: WebSocket, text: String) {
        ASAPPLog.d(TAG, "onMessage(): text: $text")
        val socketMessage = SocketMessage.parse(text)
        if (socketMessage == null) {
            ASAPPLog.w(TAG, "onMessage(): Unable to parse message: $text")
            return
        }
        sharedFlow.emitOrWarn(SocketEvent.MessageReceived(socketMessage), TAG)
    }

    /**
     * Binary frames are logged and not forwarded to subscribers.
     */
    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        ASAPPLog.d(TAG, "onMessage(): bytes = $bytes")
    }

    /**
     * The state goes to CLOSED before the handle is closed, so ConnectionStatusUpdated fires
     * first. A second call changes nothing because the state is already CLOSED and the handle is
     * null.
     */
    @Synchronized private fun reset(reason: String = "Resetting android WebSocket.") {
        ASAPPLog.d(TAG, "Resetting socket")
        setSocketState(SocketState.CLOSED)
        // webSocket is assigned in connect(), so a socket that is still opening is closed here too.
        webSocket?.close(CODE_CLOSE_DISCONNECT, reason)
        webSocket = null
    }

    /**
     * Emits only on an actual change, so resetting an already closed socket sends no duplicate
     * status update.
     */
    private fun setSocketState(value: SocketState) {
        if (socketState == value) {
            return
        }
        socketState = value
        sharedFlow.emitOrWarn(SocketEvent.ConnectionStatusUpdated, TAG)
    }

    /**
     * Only proceeds from CLOSED; a call while OPENING or OPENED returns early.
     */
    @Synchronized fun connect(path: String) {
        if (!isClosed()) {
            ASAPPLog.d(TAG, "Socket State: $socketState. No need to connect")
            return
        }

        // The path is appended directly after /api/v2/websocket with no separator, so a path of
        // "/abc" ends the URL with /api/v2/websocket/abc.
        var url =
            SOCKET_URL_FORMAT.format(configStateFlow.value.webSocketScheme, configStateFlow.value.hostName, path)
        ASAPPLog.d(TAG, "connect(): Opening socket with url = $url")
        val request: Request = Request.Builder().url(url).build()
        // Set before newWebSocket so that a second connect arriving before onOpen sees OPENING and
        // returns.
        setSocketState(SocketState.OPENING)
        metricsManager.startDuration(DurationEvent.WEBSOCKET_CONNECT, true)
        webSocket = httpClient.newWebSocket(request = request, listener = this@ASAPPWebSocket)
    }

    @Synchronized fun disconnect() {
        ASAPPLog.d(TAG, "Closing socket")
        reset("Triggered by disconnect()")
    }

    fun isClosed(): Boolean {
        return socketState == SocketState.CLOSED
    }

    fun isOpen(): Boolean {
        return socketState == SocketState.OPENED
    }

    fun isOpening(): Boolean {
        return socketState == SocketState.OPENING
    }

    /**
     * A completed close is counted as an intentional disconnect with its code and reason, then the
     * socket is reset and Closed is emitted.
     */
    @Synchronized override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        ASAPPLog.d(TAG, "onClosed(): code = $code, reason = $reason")
        metricsManager.count(
            count = CountEvent.WEBSOCKET_DISCONNECT,
            dataMap = mapOf(
                //TODO: String constants
                "intentional" to "true",
                "code" to code.toString(),
                "reason" to reason
            ),
            tags = mapOf("intentional" to "true")
        )
        reset()
        sharedFlow.emitOrWarn(SocketEvent.Closed, TAG)
    }

    /**
     * Answers the peer's close by closing this side with code 1000 through disconnect, then emits
     * Expired.
     */
    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        ASAPPLog.d(TAG, "onClosing(): code = $code, reason = $reason")
        disconnect()
        sharedFlow.emitOrWarn(SocketEvent.Expired, TAG)
    }

    /**
     * Counted as an unintentional disconnect. The connect duration is cancelled rather than ended,
     * and with a null response the error is "" and the code becomes the string "null".
     */
    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        ASAPPLog.w(TAG, "onFailure(): \n  throwable = ${t.message}\n  response = $response")
        val attributes = mapOf("intentional" to "false")
        metricsManager.count(
            count = CountEvent.WEBSOCKET_DISCONNECT,
            dataMap = attributes,
            tags = mapOf("intentional" to "false")
        )
        reset()
        metricsManager.cancelDuration(
            event = DurationEvent.WEBSOCKET_CONNECT,
            data = mapOf("error" to (response?.message ?: ""), "code" to "${response?.code}")
        )
        sharedFlow.emitOrWarn(SocketEvent.Failed(t), TAG)
    }

    /**
     * Ends the duration started in connect before publishing Opened and notifying the user
     * manager.
     */
    @Synchronized
    override fun onOpen(webSocket: WebSocket, response: Response) {
        ASAPPLog.d(TAG, "Opened socket $webSocket")
        // The handle is kept here as well, which lets reset() close it.
        this@ASAPPWebSocket.webSocket = webSocket
        setSocketState(SocketState.OPENED)
        metricsManager.endDuration(DurationEvent.WEBSOCKET_CONNECT)
        sharedFlow.emitOrWarn(SocketEvent.Opened, TAG)
        userManager.onConnectedToChat()
    }

    companion object {
        private val TAG = ASAPPWebSocket::class.java.simpleName
        /**
         * 1000 is the WebSocket normal-closure status code.
         */
        private const val CODE_CLOSE_DISCONNECT = 1000
        private const val SOCKET_URL_FORMAT = "%s://%s/api/v2/websocket%s"
    }
}
