package com.dradalin.chatsdk.views.chat

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradalin.chatsdk.ASAPP
import com.dradalin.chatsdk.chatmessages.ASAPPChatMessage
import com.dradalin.chatsdk.chatmessages.ASAPPChatMessagesViewCustomLayoutManager
import com.dradalin.chatsdk.chatmessages.ChatMessagesAdapter
import com.dradalin.chatsdk.chatmessages.ChatMessagesViewListener
import com.dradalin.chatsdk.components.ComponentViewFactory
import com.dradalin.chatsdk.repository.ChatRepository
import com.dradalin.chatsdk.srs.SRSComponentData
import com.dradalin.chatsdk.state.Store
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope

/**
 * The conversation list. It keeps the newest message in view while the customer is at the
 * bottom; replies that arrive while reading older messages are counted as unread.
 */
internal class ASAPPChatMessagesView : RecyclerView {

    @Inject
    lateinit var store: Store
    @Inject
    lateinit var componentViewFactory: ComponentViewFactory
    @Inject
    lateinit var chatRepository: ChatRepository
    @Inject
    lateinit var customLayoutManager: ASAPPChatMessagesViewCustomLayoutManager

    private var chatMessagesAdapter: ChatMessagesAdapter? = null
    private var listener: ChatMessagesViewListener? = null
    private var maxHeight = 0

    /**
     * Adapter positions of replies added while the list was not at the bottom, oldest first.
     */
    private val unreadPositions = mutableListOf<Int>()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        if (ASAPP.isInitialized) {
            ASAPP.graph().inject(this)
        }
    }

    fun initialize(
        listener: ChatMessagesViewListener,
        lifecycleScope: CoroutineScope,
        adapter: ChatMessagesAdapter
    ) {
        this.listener = listener
        // The injected layout manager is shared; a second chat screen gets its own.
        layoutManager = if (this::customLayoutManager.isInitialized && !customLayoutManager.isAttachedToWindow) {
            customLayoutManager
        } else {
            ASAPPChatMessagesViewCustomLayoutManager(context)
        }
        itemAnimator = null
        chatMessagesAdapter = adapter
        adapter.messageImageTappedCallback = { uri, eventId, isImageFile ->
            listener.onMessageImageTapped(uri, eventId, isImageFile)
        }
        adapter.messageButtonTappedCallback = { buttonItem, isInsideInlineForm ->
            listener.onMessageButtonTapped(buttonItem, isInsideInlineForm)
        }
        adapter.pendingFailedMessageTappedCallback = { listener.onPendingFailedMessageTapped(it) }
        this.adapter = adapter
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateUnreadCountIfNeeded()
            }
        })
    }

    private val linearLayoutManager: LinearLayoutManager?
        get() = layoutManager as? LinearLayoutManager

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (h > maxHeight) maxHeight = h
        if (maxHeight > 0) {
            listener?.onHeightChanged(h.toFloat() / maxHeight)
        }
    }

    // region Messages
    fun refreshMessages(messages: List<ASAPPChatMessage>) {
        unreadPositions.clear()
        chatMessagesAdapter?.setMessages(messages)
        scrollToBottomItem(force = true)
    }

    /**
     * Adds a message at the end. A reply that arrives while the list is scrolled up counts as
     * unread; a message during a history load (live chat) scrolls only if at the bottom.
     */
    fun addNewMessage(message: ASAPPChatMessage, addingHistoryMessage: Boolean = false) {
        val adapter = chatMessagesAdapter ?: return
        val wasAtBottom = isNearOrAtBottom()
        adapter.addMessage(message)
        when {
            !message.isReply -> scrollToBottomItem(force = true)
            wasAtBottom || !addingHistoryMessage && adapter.itemCount <= 1 -> scrollToBottomItem(force = true)
            else -> {
                adapter.findMessagePosition(message.messageId)?.let { unreadPositions.add(it) }
                listener?.onUnreadMessageCountUpdate(unreadPositions.size)
            }
        }
    }

    fun addNewerMessages(messages: List<ASAPPChatMessage>) {
        val wasAtBottom = isNearOrAtBottom()
        chatMessagesAdapter?.addNewerMessages(messages)
        if (wasAtBottom) scrollToBottomItem(force = true)
    }

    fun addOlderMessages(messages: List<ASAPPChatMessage>) {
        chatMessagesAdapter?.addOlderMessages(messages)
    }

    fun messageUpdate(message: ASAPPChatMessage) {
        chatMessagesAdapter?.updateMessage(message)
    }

    fun confirmPendingMessage(message: ASAPPChatMessage) {
        chatMessagesAdapter?.confirmPendingMessage(message)
    }

    fun removePendingMessage(message: ASAPPChatMessage) {
        chatMessagesAdapter?.removePendingMessage(message)
    }

    /**
     * The customer's own message is already listed, as a pending message with the same UI id.
     */
    fun containsSentMessage(message: ASAPPChatMessage): Boolean =
        !message.isReply && chatMessagesAdapter?.findMessageIndexByUiId(message) != null

    fun getLastReplyMessage(): ASAPPChatMessage? = chatMessagesAdapter?.lastReplyMessage

    fun setIsCorrespondentTyping(isCorrespondentTyping: Boolean) {
        val wasAtBottom = isNearOrAtBottom()
        chatMessagesAdapter?.setIsTypingIndicatorVisible(isCorrespondentTyping)
        if (isCorrespondentTyping && wasAtBottom) scrollToBottomItem()
    }

    fun recoverSrsButtons() {
        chatMessagesAdapter?.recoverSrsButtons()
    }
    // endregion

    // region Inline form
    fun showInlineForm(srsComponentData: SRSComponentData) {
        chatMessagesAdapter?.setInlineForm(srsComponentData)
        scrollToBottomItem(force = true)
    }

    fun hideInlineForm() {
        chatMessagesAdapter?.removeInlineForm()
    }
    // endregion

    // region Scrolling
    val isScrolling: Boolean
        get() = scrollState != SCROLL_STATE_IDLE

    fun getFirstVisiblePosition(): Int = linearLayoutManager?.findFirstVisibleItemPosition() ?: NO_POSITION

    fun isNearOrAtBottom(): Boolean {
        val adapter = chatMessagesAdapter ?: return true
        val lastVisible = linearLayoutManager?.findLastVisibleItemPosition() ?: return true
        return lastVisible == NO_POSITION || lastVisible >= adapter.itemCount - 1 - NEAR_BOTTOM_ITEMS
    }

    /**
     * Scrolls to the last item: smoothly, or at once when [immediately]; after a short delay
     * when [isDelayed] (e.g. while the keyboard moves). Without [force], nothing happens when the
     * customer has scrolled away from the bottom.
     */
    fun scrollToBottomItem(isDelayed: Boolean = false, immediately: Boolean = false, force: Boolean = false) {
        val adapter = chatMessagesAdapter ?: return
        if (!force && !isNearOrAtBottom() && !immediately) return
        val scroll = Runnable {
            val last = adapter.itemCount - 1
            if (last < 0) return@Runnable
            if (immediately) scrollToPosition(last) else smoothScrollToPosition(last)
            clearUnread()
        }
        if (isDelayed) postDelayed(scroll, SCROLL_DELAY_MS) else post(scroll)
    }

    fun scrollToOldestUnread() {
        val position = unreadPositions.minOrNull()
        if (position == null) {
            scrollToBottomItem(force = true)
        } else {
            smoothScrollToPosition(position)
        }
    }

    fun getUnreadMessageCount(): Int = unreadPositions.size

    fun updateUnreadCountIfNeeded() {
        if (unreadPositions.isEmpty()) return
        val lastVisible = linearLayoutManager?.findLastVisibleItemPosition() ?: return
        val before = unreadPositions.size
        unreadPositions.removeAll { it <= lastVisible }
        if (unreadPositions.size != before) {
            listener?.onUnreadMessageCountUpdate(unreadPositions.size)
        }
    }

    private fun clearUnread() {
        if (unreadPositions.isNotEmpty()) {
            unreadPositions.clear()
            listener?.onUnreadMessageCountUpdate(0)
        }
    }
    // endregion

    fun setAccessibilityFocus() {
        val adapter = chatMessagesAdapter ?: return
        adapter.accessibilityFocusPosition(adapter.lastReplyStartPosition)
    }

    override fun onDetachedFromWindow() {
        chatMessagesAdapter?.stop()
        super.onDetachedFromWindow()
    }

    companion object {
        private const val NEAR_BOTTOM_ITEMS = 1
        private const val SCROLL_DELAY_MS = 300L
    }
}
