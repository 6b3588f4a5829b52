package com.dradalin.chatsdk.chatmessages

import androidx.recyclerview.widget.RecyclerView
import com.dradalin.chatsdk.repository.ChatRepository
import com.dradalin.chatsdk.repository.event.ChatRepositoryBaseEvent
import com.dradalin.chatsdk.repository.event.OlderMessagesFetchFailedEvent
import com.dradalin.chatsdk.repository.event.OlderMessagesFetchedEvent
import com.dradalin.chatsdk.repository.event.ReachedStartOfListEvent
import com.dradalin.chatsdk.repository.event.ResetMessagesEvent
import com.dradalin.chatsdk.views.chat.ASAPPChatMessagesView

/**
 * Requests older chat events when the user scrolls up close to the top of the list,
 * unless the start of the events list was already reached or a fetch is in progress.
 */
internal class ChatMessagePaginator(
    private val chatRepository: ChatRepository,
    private val messagesView: ASAPPChatMessagesView,
) {
    /**
     * Blocks duplicate page requests while one is in flight; cleared when a page arrives, fails or
     * the start is reached.
     */
    private var fetchingOlderEvents = false
    private var reachedStartOfEventsList = false

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val scrollingUp = (dy < 0)

            // When scrolling up the user should have reached the list threshold before triggering a fetch
            if (scrollingUp && !reachedStartOfEventsList && !fetchingOlderEvents &&
                messagesView.getFirstVisiblePosition() <= THRESHOLD_FETCH_MESSAGES
            ) {
                // Set before the request so further scroll callbacks during the fetch do not
                // request again.
                fetchingOlderEvents = true
                chatRepository.fetchPreviousEventPage()
            }

            // Any non-upward scroll, including dy of 0, refreshes the unread count while unread
            // messages remain.
            if (!scrollingUp && messagesView.getUnreadMessageCount() > 0) {
                messagesView.updateUnreadCountIfNeeded()
            }
        }
    }

    init {
        messagesView.addOnScrollListener(onScrollListener)
    }

    fun onChatRepositoryEvent(event: ChatRepositoryBaseEvent) {
        when (event) {
            ReachedStartOfListEvent -> {
                reachedStartOfEventsList = true
                fetchingOlderEvents = false
            }
            is OlderMessagesFetchedEvent, is OlderMessagesFetchFailedEvent -> {
                fetchingOlderEvents = false
            }
            is ResetMessagesEvent -> {
                reachedStartOfEventsList = false
            }
            else -> {}
        }
    }

    companion object {
        /**
         * A fetch starts once the first visible position is 10 or less, for example position 8
         * while scrolling up.
         */
        private const val THRESHOLD_FETCH_MESSAGES = 10
    }
}
