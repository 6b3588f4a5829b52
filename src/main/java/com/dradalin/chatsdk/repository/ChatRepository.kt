/*
 * Sits between the chat UI and the network: it wraps a socket connection, an event log, a request
 * manager and a pending-message store, and reports results as ChatRepositoryBaseEvent values on
 * one shared flow. Events cached by the event log flow back in through onEventLogEvent. A
 * container collects the outgoing flow on the main dispatcher through setContainerListeners.
 * pendingEnterChatData is the state that links the calls: when it is non-null, the next connect or
 * chat start makes an enter-chat request instead of fetching history. Most network calls first
 * pass assertConnected, which throws WebSocketDisconnectedException after running an optional
 * error callback.
 */
package com.dradalin.chatsdk.repository

import android.net.Uri

import com.dradalin.chatsdk.actions.ASAPPAPIActionResponse
import com.dradalin.chatsdk.actions.ASAPPAction
import com.dradalin.chatsdk.actions.ASAPPActionAPI
import com.dradalin.chatsdk.actions.ASAPPActionComponentView
import com.dradalin.chatsdk.actions.ASAPPActionCustomPost
import com.dradalin.chatsdk.actions.ASAPPActionFinish
import com.dradalin.chatsdk.actions.ASAPPActionHTTP
import com.dradalin.chatsdk.actions.ASAPPActionLink
import com.dradalin.chatsdk.actions.ASAPPActionWeb
import com.dradalin.chatsdk.api.ResponseStatus
import com.dradalin.chatsdk.api.model.EnterChatParams
import com.dradalin.chatsdk.chatmessages.ASAPPChatMessage
import com.dradalin.chatsdk.chatmessages.AutocompleteMetadata
import com.dradalin.chatsdk.components.Component
import com.dradalin.chatsdk.events.ASAPPEvent
import com.dradalin.chatsdk.events.EphemeralType
import com.dradalin.chatsdk.exceptions.WebSocketDisconnectedException
import com.dradalin.chatsdk.log.Log
import com.dradalin.chatsdk.metrics.CountEvent
import com.dradalin.chatsdk.metrics.MetricsManager
import com.dradalin.chatsdk.models.CombinedSDKSettings
import com.dradalin.chatsdk.repository.event.ActionCompletedChatRepositoryEvent
import com.dradalin.chatsdk.repository.event.ActionStartedChatRepositoryEvent
import com.dradalin.chatsdk.repository.event.ApiRequestErrorChatRepositoryEvent
import com.dradalin.chatsdk.repository.event.ApiRequestUnknownErrorChatRepositoryEvent
import com.dradalin.chatsdk.repository.event.AuthRetryingEvent
import com.dradalin.chatsdk.repository.event.AutocompleteSuggestionsFetchFailed
import com.dradalin.chatsdk.repository.event.AutocompleteSuggestionsFetchedEvent
import com.dradalin.chatsdk.repository.event.ChatRepositoryBaseEvent
import com.dradalin.chatsdk.repository.event.DisplayComponentChatRepositoryEvent
import com.dradalin.chatsdk.repository.event.EnterChatRequestFailedEvent
import com.dradalin.chatsdk.repository.event.EnterChatRequestSuccessEvent
import com.dradalin.chatsdk.repository.event.EventLogBaseEvent
import com.dradalin.chatsdk.repository.event.EventLogEventReceived
import com.dradalin.chatsdk.repository.event.EventLogFutureEventReceived
import com.dradalin.chatsdk.repository.event.EventReceivedEvent
import com.dradalin.chatsdk.repository.event.FinishActionChatRepositoryEvent
import com.dradalin.chatsdk.repository.event.MessageHistoryFetchFailedEvent
import com.dradalin.chatsdk.repository.event.MessageHistoryFetchedEvent
import com.dradalin.chatsdk.repository.event.MessageSendFailEvent
import com.dradalin.chatsdk.repository.event.MessageTooLargeToSendError
import com.dradalin.chatsdk.repository.event.NewerMessagesFetchedEvent
import com.dradalin.chatsdk.repository.event.OlderMessagesFetchFailedEvent
import com.dradalin.chatsdk.repository.event.OlderMessagesFetchedEvent
import com.dradalin.chatsdk.repository.event.PerformActionRequiredInputsMissingChatRepositoryEvent
import com.dradalin.chatsdk.repository.event.ReachedStartOfListEvent
import com.dradalin.chatsdk.repository.event.ResetMessagesEvent
import com.dradalin.chatsdk.repository.socket.SocketConnection
import com.dradalin.chatsdk.repository.socket.SocketConnectionStatus
import com.dradalin.chatsdk.repository.socket.SocketConnectionStatusObserver
import com.dradalin.chatsdk.repository.storage.EventLog
import com.dradalin.chatsdk.repository.storage.PendingMessagesStore
import com.dradalin.chatsdk.requestmanager.ConversationRequestManager
import com.dradalin.chatsdk.service.ScrubbingService
import com.dradalin.chatsdk.srs.SRSComponentData
import com.dradalin.chatsdk.state.ConversationState
import com.dradalin.chatsdk.state.UIState
import com.dradalin.chatsdk.utils.ASAPPDateUtil
import com.dradalin.chatsdk.utils.ASAPPUtil
import com.dradalin.chatsdk.utils.CoroutineHelper
import com.dradalin.chatsdk.utils.Debouncer
import com.dradalin.chatsdk.utils.DispatcherProvider
import com.dradalin.chatsdk.utils.emitOrWarn
import com.dradalin.chatsdk.utils.launchOrErr
import com.dradalin.chatsdk.views.cui.Container
import com.google.gson.JsonElement
import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow

import java.io.Serializable
import java.util.concurrent.CancellationException

import org.json.JSONObject

/**
 * One instance per injection graph; it registers itself as a socket status observer during
 * construction, so connection changes drive enter-chat retries and event refreshes with no outside
 * wiring.
 */
@Singleton
internal class ChatRepository @Inject constructor(
    private val socketConnection: SocketConnection,
    private val eventLog: EventLog,
    internal val conversationRequestManager: ConversationRequestManager,
    internal val scrubbingService: ScrubbingService,
    private val pendingMessagesStore: PendingMessagesStore,
    private val coroutineScope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    internal val log: Log,
    private val metricsManager: MetricsManager,
) : Serializable, SocketConnectionStatusObserver {

    /**
     * Exposes the socket's own flow unchanged, for collectors that need raw socket events rather
     * than the repository's translated events.
     */
    val rawSocketEventSharedFlow = socketConnection.sharedFlow

    /**
     * Single outbound channel for every repository event, with a buffer of BUFFER_CAPACITY (8);
     * emitOrWarn is used from non-suspending callers and emit from suspending ones.
     */
    val mutableSharedFlow: MutableSharedFlow<ChatRepositoryBaseEvent> =
        CoroutineHelper.createMutableSharedFlow(BUFFER_CAPACITY)

    /**
     * Each feature gets its own Debouncer instance, so typing-preview, autocomplete and generic
     * event debouncing are tracked apart from one another.
     */
    private val typingPreviewDebouncer = Debouncer(
        scope = coroutineScope,
        dispatcher = dispatcherProvider.io
    )
    private val autocompleteDebouncer = Debouncer(
        scope = coroutineScope,
        dispatcher = dispatcherProvider.io
    )
    private val eventDebouncer = Debouncer(
        scope = coroutineScope,
        dispatcher = dispatcherProvider.io
    )

    /**
     * Non-null means an enter-chat request is still owed; triggerEnterChatDataIfNeeded and a
     * disconnected makeEnterChatRequest set it, while a successful enter chat or makeAskRequest
     * clears it.
     */
    var pendingEnterChatData: EnterChatData? = null

    init {
        // Set before anything else in init so that log lines from the collector and observer below
        // carry this class's tag.
        log.tag = TAG

        coroutineScope.launchOrErr(
            tag = TAG,
            subtag = "eventLog.mutableSharedFlow.collect"
        ) {
            // Everything the event log caches is routed through onEventLogEvent for as long as
            // coroutineScope is alive.
            eventLog.mutableSharedFlow.collect { event -> onEventLogEvent(event) }
        }

        // Registers this instance so that onConnectionStatusChange runs on every status change of
        // the shared socket.
        addConnectionStatusObserver(this)
    }

    companion object {
        private const val BUFFER_CAPACITY = 8

        /**
         * Both debounce windows are 200 ms, so a burst of keystrokes closer together than that
         * should yield a single preview or autocomplete call.
         */
        private const val TYPING_DEBOUNCER_MS = 200L
        private const val AUTOCOMPLETE_DEBOUNCER_MS = 200L

        /**
         * Grace period assertConnected waits before its second isConnected check, covering a
         * reconnect that is already under way.
         */
        private const val CONNECTION_CHECK_DELAY = 300L

        /**
         * Divisor applied to eventTime in isReturningUser.
         */
        private const val MICRO_SECOND_IN_MILLI = 1000L
        /**
         * Despite the name, this is used as an event count in isReturningUser: more than 5 cached
         * events are required.
         */
        private const val MIN_EVENT_LENGTH_DELAY = 5

        private val TAG: String = ChatRepository::class.java.simpleName
    }

    // ********** Socket Connection **********
    val isConnected: Boolean
        get() = socketConnection.isConnected

    /**
     * Read live from the socket on every access; nothing is cached here.
     */
    val connectionStatus: SocketConnectionStatus
        get() = socketConnection.connectionStatus

    fun addConnectionStatusObserver(observer: SocketConnectionStatusObserver) {
        socketConnection.addConnectionStatusObserver(observer)
    }

    fun removeConnectionStatusObserver(observer: SocketConnectionStatusObserver) {
        socketConnection.removeConnectionStatusObserver(observer)
    }

    fun retryConnection() {
        // Only asks the socket to connect; any pending enter chat or history refresh follows
        // later, through onConnectionStatusChange once the status becomes CONNECTED.
        socketConnection.connect()
    }

    // ********** SRS Static **********
    suspend fun getSDKSettings(): CombinedSDKSettings {
        // Unlike most calls here, neither SDK settings nor the customer session update checks the
        // socket connection first.
        return conversationRequestManager.getSDKSettings()
    }

    suspend fun updateCustomerSession(
        context: Map<String, Any?>,
        customerParams: JsonElement
    ) {
        conversationRequestManager.updateCustomerSession(context, customerParams)
    }

    // ********** Metrics Service **********
    fun countMetricsEvent(event: CountEvent, data: Map<String, String>) {
        metricsManager.count(event, data)
    }

    // ********** Chat Repository Flow **********
    internal suspend fun onEventLogEvent(event: EventLogBaseEvent) {
        // Only the two event-log event kinds below are acted on; any other EventLogBaseEvent is
        // ignored.
        when (event) {
            is EventLogFutureEventReceived -> {
                // A future, out-of-order event means the local log may have a gap, so a recovering
                // fetch is made; it is skipped while disconnected or while an enter chat is still
                // pending, because that request resets the cached events anyway.
                if (isConnected && pendingEnterChatData == null) {
                    fetchNewerEvents(isRecovering = true)
                } else {
                    log.w("Out of Order event received before EnterChat ended. Ignoring!")
                }
            }

            is EventLogEventReceived -> {
                val e = event.event

                log.d("(onEventLogEvent) received $e")

                // Special case events
                when (e.ephemeralTypeEnum) {
                    // A REFRESH_CONTEXT event is consumed here to update the user context and is
                    // never emitted to the UI; every other event type is forwarded as
                    // EventReceivedEvent.
                    EphemeralType.REFRESH_CONTEXT -> {
                        refreshUserContext()
                        log.d("Context refreshed successfully")
                    }
                    else -> {
                        mutableSharedFlow.emit(EventReceivedEvent(e))
                    }
                }
            }
            else -> {}
        }
    }

    // ********** Actions **********
    fun onWebLinkClick(uri: Uri) {
        // A web link becomes an ASAPPActionWeb and is only announced as a started action; this
        // method opens nothing itself.
        val asappActionWeb = ASAPPActionWeb(uri)
        mutableSharedFlow.emitOrWarn(
            value = ActionStartedChatRepositoryEvent(asappActionWeb),
            tag = TAG
        )
    }

    fun emitActionCompleted(action: ASAPPAction) {
        mutableSharedFlow.emitOrWarn(ActionCompletedChatRepositoryEvent(action), TAG)
    }

    fun emitFinishAction(action: ASAPPActionFinish?) {
        mutableSharedFlow.emitOrWarn(FinishActionChatRepositoryEvent(action), TAG)
    }

    /**
     * Used both by the UI and by actionHttp and actionCustomPost, which feed the action returned
     * by the server back in as a newly started action.
     */
    fun dispatchPerformActionEvent(
        action: ASAPPAction,
        component: Component? = null,
        isInsideInlineForm: Boolean = false,
    ) {
        mutableSharedFlow.emitOrWarn(
            value = ActionStartedChatRepositoryEvent(
                action = action,
                component = component,
                isInsideInlineForm = isInsideInlineForm
            ),
            tag = TAG
        )
    }

    /**
     * Gives a disconnected socket one more chance: check, wait 300 ms, check again. If both checks
     * fail, errorBody runs first (so callers can emit failure events) and then the exception is
     * thrown, which stops the caller before any request is made.
     */
    suspend fun assertConnected(
        tag: String,
        errorBody: suspend () -> Unit = { }
    ) {
        if (this.isConnected) return
        delay(CONNECTION_CHECK_DELAY) // in case we're in the middle of (re)connecting
        if (this.isConnected) return
        val errorMessage = "$tag failed: not connected to WebSocket"
        log.w(errorMessage)
        errorBody()
        throw WebSocketDisconnectedException(errorMessage)
    }

    /**
     * Links that leave the app skip the connection check; every link still goes through
     * resolveLinkToAction, and the resolved action is announced as started before it is returned.
     */
    suspend fun resolveLinkIntoAction(actionLink: ASAPPActionLink): ASAPPAction {
        if (!actionLink.leavesApp()) {
            assertConnected("resolveLinkIntoAction")
        }
        log.d("(resolveLinkIntoAction) Resolving $actionLink")
        val action = conversationRequestManager.resolveLinkToAction(actionLink)
        mutableSharedFlow.emit(ActionStartedChatRepositoryEvent(action))
        return action
    }

    /**
     * Validates required inputs, builds one data map from the action and the form, and hands it to
     * the handler for the action's type; any other action type falls through and does nothing.
     */
    suspend fun performAction(
        apiAction: ASAPPAction,
        container: SRSComponentData?,
        isInsideInlineForm: Boolean,
    ) {
        container?.let {
            // Missing required inputs stop the action before any data is merged or any request is
            // made; the UI only gets the missing-inputs event.
            if (!it.areAllRequiredInputsFilled) {
                log.w("(performAction) Some required fields are missing!")
                mutableSharedFlow.emit(
                    PerformActionRequiredInputsMissingChatRepositoryEvent(isInsideInlineForm)
                )
                return
            }
        }

        // Form inputs are merged after action.data, so a form value replaces an action value with
        // the same key: data {"a":1} with inputs {"a":2} sends a=2.
        val mergedDataDict = HashMap<String, Any?>()

        // 1. Values from action.data
        val dataDict = ASAPPUtil.convertJSONObject(apiAction.data)
        // A null result from convertJSONObject just leaves the map without action data.
        dataDict?.let { mergedDataDict.putAll(dataDict) }

        // 2. Values from InputFields
        container?.inputFieldsWithNameAndValue?.let { mergedDataDict.putAll(it) }

        when (apiAction) {
            is ASAPPActionHTTP -> {
                actionHttp(
                    asappAction = apiAction,
                    actionData = mergedDataDict
                )
            }
            is ASAPPActionAPI -> {
                actionAPI(
                    action = apiAction,
                    actionData = mergedDataDict,
                    container = container,
                    isInsideInlineForm = isInsideInlineForm
                )
            }
            is ASAPPActionCustomPost -> {
                actionCustomPost(
                    action = apiAction,
                    formValues = mergedDataDict
                )
            }
            else -> {
                // No-op, other actions are not handled here
            }
        }
    }

    /**
     * The server's reply is itself an action, which is dispatched as started so that the UI
     * handles it like any other action.
     */
    suspend fun actionHttp(
        asappAction: ASAPPActionHTTP,
        actionData: Map<String, Any?>
    ) {
        assertConnected("actionHttp")
        val result = conversationRequestManager.makeHttpRequest(
            asappAction = asappAction,
            actionData = actionData
        )
        dispatchPerformActionEvent(result)
    }

    suspend fun actionAPI(
        action: ASAPPActionAPI,
        actionData: HashMap<String, Any?>,
        container: SRSComponentData?,
        isInsideInlineForm: Boolean,
    ) {
        // When disconnected, the UI gets an error and a completion event, so a spinner started for
        // this action can end before the exception propagates.
        assertConnected(
            tag = "actionAPI",
            errorBody = {
                mutableSharedFlow.emit(ApiRequestErrorChatRepositoryEvent())
                mutableSharedFlow.emit(ActionCompletedChatRepositoryEvent(action))
            }
        )
        try {
            val request = conversationRequestManager.makeApiRequest(
                path = action.requestPath,
                actionData = actionData
            )
            log.d("API request succeeded")

            // A null apiResponse skips all the branches below but still reaches the completion
            // event.
            val response = request.apiResponse
            if (response != null) {
                when (response.type) {
                    ASAPPAPIActionResponse.Type.ERROR -> {
                        mutableSharedFlow.emit(
                            ApiRequestErrorChatRepositoryEvent(
                                apiError = response.error,
                                isInsideInlineForm = isInsideInlineForm
                            )
                        )
                    }
                    // The returned view is shown full-screen from its JSON string; if view were
                    // null, the resulting exception would land in the catch block below as a
                    // failed request.
                    ASAPPAPIActionResponse.Type.COMPONENT_VIEW -> {
                        mutableSharedFlow.emit(
                            DisplayComponentChatRepositoryEvent(
                                displayStyle = ASAPPActionComponentView.DisplayStyle.FULL,
                                viewJSONString = response.view!!.toString()
                            )
                        )
                    }
                    ASAPPAPIActionResponse.Type.REFRESH_VIEW -> {
                        // The refresh applies only when the action came from a container; with a
                        // null container the new view is dropped.
                        container?.refreshWithNewContent(response.view)
                    }
                    ASAPPAPIActionResponse.Type.FINISH -> {
                        emitFinishAction(response.finishAction)
                    }
                    else -> {
                        // Unknown response
                        mutableSharedFlow.emit(ApiRequestUnknownErrorChatRepositoryEvent)
                    }
                }
            }

            // Completion is emitted after every handled response type, including the error and
            // unknown-type cases, so the UI can always close the action.
            mutableSharedFlow.emit(ActionCompletedChatRepositoryEvent(action))
        } catch (e: Throwable) {
            // Cancellation is rethrown without events so that a cancelled coroutine is not
            // reported as an API failure.
            if (e is CancellationException) throw e
            log.w("API request failed", e)
            mutableSharedFlow.emit(ApiRequestErrorChatRepositoryEvent())
            mutableSharedFlow.emit(ActionCompletedChatRepositoryEvent(action))
            // After emitting error and completion, the failure is rethrown, so callers of
            // performAction also see it.
            throw e
        }
    }

    suspend fun actionCustomPost(
        action: ASAPPActionCustomPost,
        formValues: Map<String, Any?>
    ) {
        // Same disconnected handling as actionAPI: error plus completion events, then the
        // exception.
        assertConnected(
            tag = "actionCustomPost",
            errorBody = {
                mutableSharedFlow.emit(ApiRequestErrorChatRepositoryEvent())
                mutableSharedFlow.emit(ActionCompletedChatRepositoryEvent(action))
            }
        )

        // insert form values into requestBody
        action.formFields.forEach { field ->
            val value = formValues[field.name]
            // A null or missing form value leaves that field of the request body untouched and is
            // only logged.
            if (value != null) {
                // A dotted path names nested objects: "a.b.c" descends into requestBody.a, then
                // .b, and sets key c there; a path without dots, such as "x", writes x directly
                // into requestBody.
                val pathKeys = field.path.split(".")

                // descend into the requestBody to the object that will receive the new value
                // at the end of this, jsonObject === action.requestBody.field1.field2.[...].fieldN-1
                var jsonObject: JSONObject? = action.requestBody
                // subList drops the last key, which is the one that receives the value;
                // optJSONObject returns null for a missing or non-object entry, and that null then
                // carries through the remaining steps.
                for (key in pathKeys.subList(0, pathKeys.size - 1)) {
                    jsonObject = jsonObject?.optJSONObject(key)
                }

                // if there were no keys
                // or any intermediate object didn't exist,
                // then jsonObject is now null
                if (jsonObject == null || pathKeys.isEmpty()) {
                    log.w("(actionCustomPost) Could not find path '${field.path}' in action.requestBody")
                } else {
                    // key is now pathKeys[pathKeys.size - 1]
                    // now we can insert the new value into the corresponding requestBody field
                    val key = pathKeys.last()
                    // put mutates the nested object inside action.requestBody itself, so the
                    // filled values travel with the action into makeCustomPostRequest.
                    jsonObject.put(key, value)
                }
            } else {
                log.w("(actionCustomPost) Form Field '${field.name}' was left empty")
            }
        }

        // As in actionHttp, the server's reply is an action that is dispatched as started.
        val result = conversationRequestManager.makeCustomPostRequest(action)
        dispatchPerformActionEvent(result)
    }

    suspend fun getComponentView(viewName: String, data: JSONObject?): JSONObject? {
        // Returns null when disconnected rather than throwing, so callers must treat null as "no
        // view"; the data is sent as a JSON string.
        if (!isConnected) {
            log.d("Unable to get component view since not connected")
            return null
        }
        return conversationRequestManager.getComponentView(viewName, data?.toString())
    }

    // ********** Conversation **********
    suspend fun refreshUserContext() {
        // Has no connection check; it is reached from onEventLogEvent when a REFRESH_CONTEXT event
        // arrives.
        conversationRequestManager.updateContext()
    }

    suspend fun endAgentConversation() {
        assertConnected("endAgentConversation")
        conversationRequestManager.endConversation()
    }

    // ********** Event Log **********
    val events: List<ASAPPEvent>
        get() = eventLog.events

    fun clearCachedEvents() {
        // Emitting ResetMessagesEvent tells the UI to drop the messages it shows, keeping it in
        // step with the now empty cache.
        eventLog.clearCachedEvents()
        mutableSharedFlow.emitOrWarn(ResetMessagesEvent, TAG)
    }

    val messages: List<ASAPPChatMessage>
        get() = eventLog.messages

    fun isReturningUser(currentState: UIState): Boolean {
        // Uses only the newest cached event; with no events lastEventTime is 0L. eventTime is
        // divided by 1000, so 5_000_000 becomes 5_000 before the age check.
        val lastEventTime = events.lastOrNull()?.eventTime?.div(MICRO_SECOND_IN_MILLI) ?: 0L

        // Both conditions must hold: the last event is over 24 hours old and there are at least 6
        // events; with exactly 5 events the result is false whatever their age.
        val isReturningUser =
            ASAPPDateUtil.isOver24HoursAgo(lastEventTime) && events.size > MIN_EVENT_LENGTH_DELAY

        // Even an old, long history counts as returning only while the UI state is a bot
        // conversation.
        return isReturningUser &&
            ConversationState.isBotConversation(currentState.conversationState)
    }

    // ********** Pending Enter Chat Data **********
    suspend fun onChatStarted() {
        // When disconnected, neither branch runs; onConnectionStatusChange takes over once the
        // socket reports CONNECTED.
        when {
            isConnected && pendingEnterChatData != null -> {
                makeEnterChatRequest()
            }
            isConnected -> {
                fetchEventHistory()
            }
        }
    }

    fun triggerEnterChatDataIfNeeded(
        initiation: EnterChatParams.Initiation? = null,
        proactiveData: String? = null,
        asappIntent: Map<String, Any?>? = null
    ) {
        // Merges into existing pending data instead of replacing it: a null argument keeps
        // whatever value an earlier call stored.
        pendingEnterChatData = pendingEnterChatData ?: EnterChatData()
        initiation?.let { pendingEnterChatData?.initiation = it }
        proactiveData?.let { pendingEnterChatData?.proactiveData = it }
        asappIntent?.let { pendingEnterChatData?.asappIntent = it }
    }

    suspend fun makeEnterChatRequest() {
        // Falls back to an empty EnterChatData, so the request can be made even when nothing was
        // triggered.
        val enterChatData = this.pendingEnterChatData ?: EnterChatData()

        if (!this.isConnected) {
            log.d("Unable to make enter chat request since not connected. Will retry when connected")
            // Storing the data, even an empty default, is what makes onConnectionStatusChange pick
            // up the request on the next CONNECTED status.
            pendingEnterChatData = enterChatData
            return
        }

        try {
            // The cache is cleared and the UI reset before entering chat, so events that arrive
            // afterwards build a fresh list.
            clearCachedEvents()

            conversationRequestManager.enterChat(
                proactiveData = enterChatData.proactiveData,
                asappIntent = enterChatData.asappIntent,
                initiation = enterChatData.initiation
            )

            log.d("enterChat request succeeded")
            // Cleared only after success; on failure the pending data stays, so the next CONNECTED
            // status tries again.
            pendingEnterChatData = null
            mutableSharedFlow.emit(EnterChatRequestSuccessEvent)
        } catch (e: Throwable) {
            // Cancellation is passed through without a failure event; any other error emits
            // EnterChatRequestFailedEvent and is then rethrown to the caller.
            if (e is CancellationException) throw e
            log.w("enterChat request failed", e)
            mutableSharedFlow.emit(EnterChatRequestFailedEvent)
            throw e
        }
    }

    override fun onConnectionStatusChange(status: SocketConnectionStatus) {
        // Disconnects and other intermediate statuses are ignored; only reaching CONNECTED
        // triggers work.
        if (status != SocketConnectionStatus.CONNECTED) return
        // A pending enter chat wins over fetching newer events, because enter chat clears the
        // cache and reloads it anyway.
        pendingEnterChatData?.let {
            log.d("Got connected. Making pending enter chat request")
            coroutineScope.launchOrErr(
                tag = TAG,
                subtag = "onConnectionStatusChange>makeEnterChatRequest"
            ) {
                makeEnterChatRequest()
            }
        } ?: run {
            log.d("Got connected. Fetching newer events")
            coroutineScope.launchOrErr(
                tag = TAG,
                subtag = "onConnectionStatusChange>fetchNewerEvents"
            ) {
                // Without pending enter-chat data, reconnecting fills any gap left while the
                // socket was down.
                fetchNewerEvents()
            }
        }
    }

    override fun onTooManyRetries() {
        // Reported when the socket has given up retrying; it is forwarded to the UI as
        // AuthRetryingEvent.
        mutableSharedFlow.emitOrWarn(AuthRetryingEvent, TAG)
    }

    // ********** Sending Messages **********
    /**
     * Resends a message using its existing uiMessageId instead of a new one (which
     * it would do if called from sendTextMessage without a retry id).
     */
    suspend fun retrySendTextMessage(chatMessage: ASAPPChatMessage) {
        // Checks the connection here, emitting through emitOrWarn; sendTextMessage then checks it
        // again with its own error handling.
        assertConnected(
            tag = "retrySendTextMessage",
            errorBody = {
                mutableSharedFlow.emitOrWarn(MessageSendFailEvent, TAG)
            }
        )
        // A message with null text reaches sendTextMessage as "" and is dropped there by the empty
        // check.
        sendTextMessage(chatMessage.text ?: "", chatMessage.uiMessageId)
    }

    /**
     * Adds a pending message to the store with a new UI ID, unless a retry UI ID is given.
     */
    suspend fun sendTextMessage(
        rawText: String,
        retryUiMessageId: String? = null
    ) {
        // The connection check comes before anything is added to the pending store, so a
        // disconnected send throws to the caller and leaves no pending message behind.
        assertConnected(
            tag = "sendTextMessage",
            errorBody = {
                mutableSharedFlow.emit(MessageSendFailEvent)
            }
        )
        // Only an empty string is rejected here; whitespace-only text still goes through, unlike
        // sendSRSMessage, which rejects blank text.
        if (rawText.isEmpty()) {
            log.d("(sendTextMessage) Will not send empty message")
            return
        }

        // Adding to the pending store if this is not a retry call
        val uiMessageId = retryUiMessageId?.let {
            pendingMessagesStore.retryingPendingMessage(it)
            it
        } ?: pendingMessagesStore.addPendingMessage(rawText)

        // Only the outgoing request carries the scrubbed text; the pending store keeps the raw
        // text the user typed.
        val scrubbedText = scrubbingService.scrubString(rawText, SendTextScrubFilter)

        try {
            val status = conversationRequestManager.sendTextMessage(scrubbedText, uiMessageId)
            // Throws for any bad status, which skips the confirm below and lands in the catch,
            // where the message is marked failed.
            signalMessageErrorAndStopIfAny(status)
            pendingMessagesStore.confirmPendingMessage(uiMessageId)
        } catch (e: Throwable) {
            // Send failures other than cancellation are absorbed here: the pending message is
            // marked failed and nothing is rethrown.
            if (e is CancellationException) throw e
            pendingMessagesStore.failPendingMessage(uiMessageId)
        }
    }

    /**
     * Turns a bad response status into a UI event plus an exception, so the caller's catch block
     * handles every failure in one place.
     */
    suspend fun signalMessageErrorAndStopIfAny(status: ResponseStatus) {
        if (status.hasGoodStatus) return

        // The error message "message_too_large" gets its own event, so the UI can tell an
        // oversized message from a generic send failure.
        if (status.error?.message == "message_too_large") {
            mutableSharedFlow.emit(MessageTooLargeToSendError)
            throw IllegalStateException("Long message error: $status")
        }

        mutableSharedFlow.emit(MessageSendFailEvent)
        throw IllegalStateException("Error sending message: $status")
    }

    suspend fun sendSRSMessage(
        text: String?,
        data: HashMap<String, Any>? = null,
        classification: String? = null,
        autocompleteMetadata: AutocompleteMetadata? = null
    ) {
        assertConnected(
            tag = "sendSRSMessage",
            errorBody = {
                mutableSharedFlow.emit(MessageSendFailEvent)
            }
        )
        // Rejects null, empty and whitespace-only text, a stricter check than sendTextMessage.
        if (text.isNullOrBlank()) {
            log.d("Will not send empty message")
            return
        }
        log.d("(sendTextMessage) sendSRSMessage=[$text]")

        // Scrubbing happens before the pending entry is added, but the pending store still gets
        // the raw text.
        val scrubbedText = scrubbingService.scrubString(text, SendSrsScrubFilter)

        val uiMessageId = pendingMessagesStore.addPendingMessage(text)
        try {
            val status = conversationRequestManager.sendSRSMessage(
                text = scrubbedText,
                data = ASAPPUtil.gsonStringifyMap(data),
                classification = classification,
                autocompleteMetadata = autocompleteMetadata,
                uiMessageId = uiMessageId
            )
            // Same confirm-or-fail handling as sendTextMessage: a bad status throws, and the catch
            // marks the pending message failed without rethrowing.
            signalMessageErrorAndStopIfAny(status)
            pendingMessagesStore.confirmPendingMessage(uiMessageId)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            pendingMessagesStore.failPendingMessage(uiMessageId)
        }
    }

    suspend fun sendUserTypingPreview(text: String) {
        // A disconnected socket throws here before anything is scheduled, so the caller sees the
        // exception rather than the debouncer's error handler.
        assertConnected("sendUserTypingPreview")

        typingPreviewDebouncer
            .debounce(
                delayInMillis = TYPING_DEBOUNCER_MS,
                onComplete = {
                    SendUserTypingPreviewBlock(this, text)()
                },
                onError = { error ->
                    log.w("error sending typing preview", error)
                }
            )
    }

    // ********** Autocomplete **********
    fun fetchAutocompleteSuggestions(currentText: String) {
        // For empty text, a debounce with zero delay and empty callbacks is scheduled instead of a
        // request, so no suggestions are fetched for it.
        if (currentText.isEmpty()) {
            log.d("Not making autocomplete request since current text empty. Also canceling any pending requests.")
            autocompleteDebouncer.debounce(
                delayInMillis = 0L,
                onComplete = { },
                onError = { }
            )
            return
        }

        // When disconnected, this returns quietly with no failure event, unlike most other calls
        // here.
        if (!isConnected) {
            log.d("Unable to fetch autocomplete suggestions since not connected.")
            return
        }

        autocompleteDebouncer
            .debounce(
                delayInMillis = AUTOCOMPLETE_DEBOUNCER_MS,
                onComplete = {
                    log.d("(fetchAutocompleteSuggestions)")
                    val scrubbedText = scrubbingService.scrubString(currentText, FetchAutocompleteScrubFilter)
                    val response = conversationRequestManager.getAutocompleteSuggestions(scrubbedText)
                    mutableSharedFlow.emit(
                        AutocompleteSuggestionsFetchedEvent(
                            responseId = response.responseId,
                            requestText = currentText,
                            suggestions = response.suggestions
                        )
                    )
                },
                onError = { error ->
                    log.w("error getting autocomplete suggestions", error)
                    mutableSharedFlow.emit(
                        AutocompleteSuggestionsFetchFailed
                    )
                }
            )
    }

    // ********** Flow Debouncing **********
    fun debouncedEmitEvent(
        debounceDurationInMillis: Long,
        processEvents: () -> Unit
    ) {
        // The caller picks the window; processEvents runs through DebouncedEmitEventBlock, and its
        // errors are only logged.
        eventDebouncer.debounce(
            delayInMillis = debounceDurationInMillis,
            onComplete = { DebouncedEmitEventBlock(processEvents)() },
            onError = { throwable ->
                log.w("error processing debounced event", throwable)
            }
        )
    }

    // ********** Events API Fetch **********
    suspend fun fetchNewerEvents(isRecovering: Boolean = false) {
        // A recovering fetch comes from onEventLogEvent after an out-of-order event; the plain one
        // comes from reconnecting.
        assertConnected("fetchNewerEvents")
        log.d("(fetchNewerEvents) Fetching event history. isRecovering=$isRecovering")
        try {
            val historyResponse = conversationRequestManager.getHistory(isRecovering = isRecovering)
            val conversationState = historyResponse.conversationState

            // Only messages the log did not already hold are returned, so the UI can append them
            // without duplicates.
            val newEventsList = eventLog.cacheEventsAndReturnNewMessages(
                events = historyResponse.eventList
            )
            log.d("(fetchNewerEvents) Newer messages fetched. ConversationState: $conversationState New messages: ${newEventsList.size}")

            // The conversation state is updated only after caching, and before the UI is told
            // about the new messages.
            eventLog.updateConversationStateFromApi(conversationState)

            mutableSharedFlow.emit(
                NewerMessagesFetchedEvent(chatMessages = newEventsList)
            )
        } catch (t: Throwable) {
            // Cancellation skips logging and the failure event but is still rethrown, like every
            // other error in this method.
            if (t !is CancellationException) {
                log.w("(fetchNewerEvents) Error fetching newer events", t)
                mutableSharedFlow.emit(MessageHistoryFetchFailedEvent)
            }
            throw t
        }
    }

    /**
     * Unlike fetchNewerEvents, the whole history is handed to cacheEventHistory, and the UI gets a
     * bare MessageHistoryFetchedEvent and then reads messages from the log.
     */
    suspend fun fetchEventHistory() {
        assertConnected("fetchEventHistory")
        log.d("(fetchEventHistory) Fetching event history")
        try {
            val historyResponse = conversationRequestManager.getHistory(isRecovering = false)
            val eventHistory = historyResponse.eventList
            log.d("(fetchEventHistory) Fetched ${eventHistory?.size} events")

            eventLog.cacheEventHistory(historyResponse.eventList)

            eventLog.updateConversationStateFromApi(historyResponse.conversationState)

            mutableSharedFlow.emit(MessageHistoryFetchedEvent)
        } catch (t: Throwable) {
            if (t !is CancellationException) {
                log.w("(fetchEventHistory) Error getting current messages", t)
                mutableSharedFlow.emit(MessageHistoryFetchFailedEvent)
            }
            throw t
        }
    }

    /**
     * Not a suspend function: its three guards report synchronously through emitOrWarn, and the
     * fetch runs in a coroutine of its own.
     */
    fun fetchPreviousEventPage() {
        if (!isConnected) {
            log.d("Unable to get older events since not connected")
            mutableSharedFlow.emitOrWarn(
                OlderMessagesFetchFailedEvent,
                TAG
            )
            return
        }

        // The first cached event id is the page boundary; older events are requested before it.
        val startSequenceNumber = eventLog.firstEventId
        // With nothing cached yet, there is no boundary to page back from; the first page comes
        // from fetchEventHistory or fetchNewerEvents.
        if (startSequenceNumber == null) {
            log.d("Don't have any messages. They should be fetched when fetching the current events")
            mutableSharedFlow.emitOrWarn(
                OlderMessagesFetchFailedEvent,
                TAG
            )
            return
        }

        // Stops paging once the event log records that the first page has already been received.
        if (eventLog.alreadyReceivedFirstEventsPage) {
            log.d("Reached start of events list")
            mutableSharedFlow.emitOrWarn(ReachedStartOfListEvent, TAG)
            return
        }

        log.d("Fetching older messages before seq = $startSequenceNumber")
        coroutineScope.launchOrErr(
            {
                val historyResponse =
                    conversationRequestManager.getHistory(startSequenceNumber, isRecovering = false)
                log.d("Older messages fetched")

                // isPreviousPage tells the event log that these events come before the ones it
                // already holds.
                val newEventsList = eventLog.cacheEventsAndReturnNewMessages(
                    events = historyResponse.eventList,
                    isPreviousPage = true,
                )
                mutableSharedFlow.emit(OlderMessagesFetchedEvent(chatMessages = newEventsList))
            },
            errorBody = { t ->
                log.w("Error fetching older messages", t)
                mutableSharedFlow.emit(OlderMessagesFetchFailedEvent)
            }
        )
    }

    suspend fun makeAskRequest() {
        assertConnected("makeAskRequest")
        // Consumes the pending intent: clearing pendingEnterChatData means a later reconnect
        // fetches newer events instead of making an enter-chat request.
        val intent = pendingEnterChatData?.asappIntent
        this.pendingEnterChatData = null
        conversationRequestManager.ask(intent)
    }

    // ********** Container Collector **********
    fun setContainerListeners(container: Container, scope: CoroutineScope): Job {
        // Collection runs on the main dispatcher in the caller's scope; the returned Job is the
        // handle for stopping it, for example when the container goes away.
        return scope.launchOrErr(
            tag = TAG,
            subtag = "setContainerListeners",
            otherCoroutineContext = dispatcherProvider.main
        ) {
            // Every repository event is handed to ChatRepositoryContainerCollector built around
            // this container.
            mutableSharedFlow.collect(ChatRepositoryContainerCollector(container))
        }
    }
}
