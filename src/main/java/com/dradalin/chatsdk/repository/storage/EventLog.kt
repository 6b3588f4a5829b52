/*
 * Keeps an in-memory log of conversation events, received from a socket or loaded in pages, and
 * republishes them to subscribers of a shared flow. Socket messages enter through the observer
 * registered in init. They are filtered by processAndCacheEventIfAppropriate and then emitted;
 * chat messages flagged as SRS are spaced out by a timer. Events and their chat messages are
 * cached in two synchronized maps keyed by event id, and the public getters expose copies of them.
 * Transitional conversation states carried by events are pushed into the shared
 * conversationStateFlow.
 */
package com.dradalin.chatsdk.repository.storage

import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.chatmessages.ASAPPChatMessage
import com.dradalin.chatsdk.events.ASAPPEvent
import com.dradalin.chatsdk.repository.event.EventLogBaseEvent
import com.dradalin.chatsdk.repository.event.EventLogEventReceived
import com.dradalin.chatsdk.repository.event.EventLogFutureEventReceived
import com.dradalin.chatsdk.repository.event.EventLogLoginRequired
import com.dradalin.chatsdk.repository.event.EventLogTokenExpiredError
import com.dradalin.chatsdk.repository.socket.SocketConnection
import com.dradalin.chatsdk.repository.socket.SocketMessage
import com.dradalin.chatsdk.repository.socket.SocketMessageObserver
import com.dradalin.chatsdk.repository.socket.SocketMessageType
import com.dradalin.chatsdk.requestmanager.ConversationRequestManager
import com.dradalin.chatsdk.state.ConversationState
import com.dradalin.chatsdk.utils.ASAPPUtil
import com.dradalin.chatsdk.utils.CoroutineHelper
import com.dradalin.chatsdk.utils.launchOrErr
import com.google.gson.Gson
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.Collections

@Singleton
internal class EventLog @Inject constructor(
    connection: SocketConnection,
    private val gson: Gson,
    private val coroutineScope: CoroutineScope,
    private val conversationStateFlow: MutableStateFlow<ConversationState>
) {
    companion object {
        private val TAG = EventLog::class.java.simpleName
        const val SRS_MESSAGE_DELAY = 600L
        private const val SRS_MESSAGE_EXTRA_DELAY = 1500L
    }

    /**
     * Arrival time of the last SRS message handed to the timer; 0 means none yet, so the first one
     * is sent without delay.
     */
    private var lastDelayedEventTime = 0L
    /**
     * Changed only by previous-page loads: it becomes true once such a load returns null or fewer
     * than EVENT_PAGE_LIMIT events. clearCachedEvents resets it.
     */
    var alreadyReceivedFirstEventsPage = false

    val mutableSharedFlow = CoroutineHelper.createMutableSharedFlow<EventLogBaseEvent>()

    /* ================
       Observers
    ==================*/

    private val messageObserver = object : SocketMessageObserver {
        override fun onEventMessage(message: SocketMessage) {
            when {
                // Error messages only raise login-required or token-expired events; any other
                // error is dropped.
                message.type == SocketMessageType.ERROR -> {
                    if (message.isInvalidAuthMessage) {
                        emit(EventLogLoginRequired)
                    } else if (message.isTokenExpiredMessage) {
                        emit(EventLogTokenExpiredError)
                    }
                }
                message.type == SocketMessageType.EVENT -> {
                    // Messages with no content, or whose content parses to null, are ignored.
                    message.content?.let {
                        gson.fromJson(it, ASAPPEvent::class.java)?.let { asappEvent ->
                            ASAPPLog.d(TAG, "(onEventMessage) $asappEvent")
                            // Only events accepted by the cache check (new and in order, or
                            // ephemeral) reach listeners.
                            if (processAndCacheEventIfAppropriate(asappEvent)) {
                                if (asappEvent.isSRSChatMessage) {
                                    notifyListenersOfNewEventWithDelay(asappEvent)
                                } else {
                                    notifyListenersOfNewEvent(asappEvent)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /* ================
       Cached objects
    ==================*/

    val sortedEvents = Collections.synchronizedMap(mutableMapOf<String, ASAPPEvent>())
    /**
     * mutableMapOf keeps insertion order, so this is the most recently inserted event; the lock
     * guards the iteration over values.
     */
    private val lastEvent get() = synchronized(sortedEvents) { sortedEvents.values.lastOrNull() }

    val sortedMessages = Collections.synchronizedMap(mutableMapOf<String, ASAPPChatMessage>())

    /* ================
       Constructor &
       Helper functions
    ==================*/

    init {
        // The observer is registered during construction, so socket messages are handled as soon
        // as the singleton exists.
        connection.messageObserver = messageObserver
    }

    private fun isOutOfOrder(asappEvent: ASAPPEvent): Boolean {
        // An incoming event must name the currently cached last event as its predecessor.
        return asappEvent.previousEventId != lastEventId
    }

    private fun emit(eventLogEvent: EventLogBaseEvent) {
        ASAPPLog.d(TAG, "launching emit $eventLogEvent")
        // The emission runs in a launched coroutine, so emit returns before subscribers receive
        // the event.
        coroutineScope.launchOrErr(TAG, "EventLog.emit") {
            ASAPPLog.d(TAG, "actually emit $eventLogEvent")
            mutableSharedFlow.emit(eventLogEvent)
        }
    }

    /* ================
       Public functions
    ==================*/

    private fun notifyListenersOfNewEvent(asappEvent: ASAPPEvent) {
        emit(EventLogEventReceived(asappEvent))
        // Events whose type carries a transitional state also set the shared conversation state
        // directly.
        asappEvent.eventTypeEnum.transitionalConversationState?.let {
            conversationStateFlow.value = it
        }
    }

    private fun notifyListenersOfNewEventWithDelay(asappEvent: ASAPPEvent) {
        val now = System.currentTimeMillis()
        // Example: the first SRS message waits 0 ms. One arriving 400 ms later (within 600) waits
        // 1500 ms. One arriving 900 ms after that waits 600 ms. Gaps are measured between
        // arrivals, not between displays.
        val delay: Long = when {
            lastDelayedEventTime == 0L -> 0
            now - lastDelayedEventTime <= SRS_MESSAGE_DELAY -> SRS_MESSAGE_EXTRA_DELAY
            else -> SRS_MESSAGE_DELAY
        }
        ASAPPUtil.runAfterDelay({
            notifyListenersOfNewEvent(asappEvent)
        }, delay)
        lastDelayedEventTime = now
    }


    /**
     * Synchronized so the duplicate check, the ordering check and the insert form one step for
     * every caller.
     */
    @Synchronized
    private fun processAndCacheEventIfAppropriate(newEvent: ASAPPEvent): Boolean {
        return when {
            // Ephemeral events skip deduplication and ordering and are never cached, yet listeners
            // are still notified.
            newEvent.isEphemeralEvent -> {
                ASAPPLog.d(TAG, "Ephemeral Event: ${newEvent.ephemeralType} ${newEvent.eventJSON}")
                true
            }
            sortedEvents.containsKey(newEvent.eventId) -> {
                ASAPPLog.w(TAG, "Event already in Event Log: $newEvent")
                false
            }
            // An event whose predecessor is not the cached last event is dropped, and a
            // future-event signal is emitted instead.
            isOutOfOrder(newEvent) -> {
                ASAPPLog.d(
                    TAG, "Out of order event received: " +
                            "newEvent=${newEvent.eventId} " +
                            "ourLastEvent=${lastEventId}"
                )
                emit(EventLogFutureEventReceived)
                false
            }
            else -> {
                ASAPPLog.d(TAG, "Saving Event: ${newEvent.eventId}")
                sortedEvents[newEvent.eventId] = newEvent
                newEvent.chatMessage?.let {
                    sortedMessages[newEvent.eventId] = it
                }
                true
            }
        }
    }

    fun cacheEventHistory(events: List<ASAPPEvent>?) {
        ASAPPLog.d(TAG, "(cacheEventHistory) ${events?.size}")
        cacheEventsAndReturnNewMessages(events)
    }

    /**
     * Bulk-caches a page with no ordering or duplicate checks. The result contains every cached
     * message, not only the new ones. Example: the cache holds a and b, and the page brings c and
     * a; the result is messages c, a, b.
     */
    fun cacheEventsAndReturnNewMessages(events: List<ASAPPEvent>?, isPreviousPage: Boolean = false): List<ASAPPChatMessage> {
        if (isPreviousPage) {
            alreadyReceivedFirstEventsPage = events == null || events.size < ConversationRequestManager.EVENT_PAGE_LIMIT
        }

        if (!events.isNullOrEmpty()) {
            // Within a page, a repeated id keeps its last occurrence. Ids already present keep
            // their map position, while new ids are appended at the end.
            sortedEvents.putAll(events.associateBy { it.eventId })
            val newMessages = events.asSequence().filter { it.chatMessage != null }.associate {
                it.eventId to it.chatMessage!!
            }
            // A set union: page ids in page order first, then cached ids not in the page. It is
            // read under the map lock before the insert.
            val newestMessageIds = synchronized(sortedMessages) { newMessages.keys + sortedMessages.keys }
            sortedMessages.putAll(newMessages)
            val orderedNewestMessages = newestMessageIds.mapNotNull { id ->
                sortedMessages[id]
            }
            ASAPPLog.d(TAG, "(cacheEventsAndReturnNewMessages) Cached ${orderedNewestMessages.size} messages from ${events.size} events")
            return orderedNewestMessages
        } else {
            ASAPPLog.w(TAG, "Can't cache empty events.")
            return emptyList()
        }
    }

    fun clearCachedEvents() {
        ASAPPLog.d(TAG, "(clearCachedEvents) ${events.size}")
        alreadyReceivedFirstEventsPage = false
        sortedEvents.clear()
        sortedMessages.clear()
    }

    /**
     * These getters return copies taken at the moment of the call.
     */
    val events get() = sortedEvents.values.toList()
    val firstEventId get() = sortedEvents.values.firstOrNull()?.eventId
    val lastEventId get() = lastEvent?.eventId ?: ""
    val messages get() = sortedMessages.values.toList()

    suspend fun updateConversationStateFromApi(conversationState: ConversationState?) {
        // An explicit state wins; otherwise the state is derived from the cached events. If both
        // are null, the flow is left unchanged.
        val newState = conversationState ?: events.getConversationStateFromEventLog()
        newState?.let {
            conversationStateFlow.emit(it)
        }
    }
}
