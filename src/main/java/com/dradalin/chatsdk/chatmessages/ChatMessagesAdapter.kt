/*
 * Keeps the rows of a chat RecyclerView in one ChatAdapterList (messages, date dividers, one
 * optional typing indicator and one inline form) and turns each change to that list into the
 * matching RecyclerView notifications. Callers push newer messages through setMessages or
 * addNewerMessages, which route each message to addMessage or updateMessage and then refresh the
 * whole list once; older history is prepended with addOlderMessages. Sent messages are matched to
 * their pending versions by uiMessageId, and ordering checks compare messageId strings. View
 * holders receive the adapter and query it for grouping, corner shapes and divider placement from
 * neighbouring rows. A coroutine scope shared by all holders is cancelled and replaced by stop().
 */
package com.dradalin.chatsdk.chatmessages

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.chatmessages.viewholder.ChatAdapterViewHolder
import com.dradalin.chatsdk.chatmessages.viewholder.ChatRepositoryContainer
import com.dradalin.chatsdk.chatmessages.viewholder.DateDividerViewHolder
import com.dradalin.chatsdk.chatmessages.viewholder.InlineFormViewHolder
import com.dradalin.chatsdk.chatmessages.viewholder.MessageCornerType
import com.dradalin.chatsdk.chatmessages.viewholder.ReceivedFileMessageViewHolder
import com.dradalin.chatsdk.chatmessages.viewholder.SRSMessageViewHolder
import com.dradalin.chatsdk.chatmessages.viewholder.SentFileMessageViewHolder
import com.dradalin.chatsdk.chatmessages.viewholder.SentTextMessageViewHolder
import com.dradalin.chatsdk.chatmessages.viewholder.TypingIndicatorViewHolder
import com.dradalin.chatsdk.components.ComponentViewFactory
import com.dradalin.chatsdk.metrics.CountEvent
import com.dradalin.chatsdk.repository.ChatRepository
import com.dradalin.chatsdk.repository.UserManager
import com.dradalin.chatsdk.srs.SRSComponentData
import com.dradalin.chatsdk.utils.ASAPPDateUtil
import com.dradalin.chatsdk.utils.AccessibilityUtil
import com.dradalin.chatsdk.utils.CoroutineHelper
import com.dradalin.chatsdk.utils.Debouncer
import com.dradalin.chatsdk.views.cui.ASAPPButtonItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * Each row type is chosen from the item and the isReply flag of its message, and row layout
 * questions are answered by looking at the rows just above and below.
 */
internal class ChatMessagesAdapter(
    private val context: Context,
    private val recyclerView: RecyclerView,
    private val componentViewFactory: ComponentViewFactory,
    private val chatRepository: ChatRepository,
    private val userManager: UserManager,
    lifecycleScope: CoroutineScope,
) : RecyclerView.Adapter<ChatAdapterViewHolder>() {

    /**
     * Shared by SRS holders and repository container listeners; replaced with a fresh scope in
     * stop() so binds after a stop still get an active scope.
     */
    private var containerScope: CoroutineScope = CoroutineHelper.createMainScope(TAG)
    /**
     * Highest messageId accepted so far, compared as a string; empty means nothing is accepted
     * yet, so any id with text passes the check in addMessage.
     */
    private var lastAddedMessageId = ""
    /**
     * Only non-pending replies are stored here; it anchors lastReplyStartPosition.
     */
    var lastReplyMessage: ASAPPChatMessage? = null

    private val adapterItems = ChatAdapterList()

    private val accessibilityDebouncer = Debouncer(lifecycleScope)

    var messageImageTappedCallback: ((String, String, Boolean) -> Unit)? = null
    var messageButtonTappedCallback: (ASAPPButtonItem, Boolean) -> Unit = { _, _ -> }
    var pendingFailedMessageTappedCallback: (ASAPPChatPendingMessage) -> Unit = { }

    val lastReplyMessageId: String?
        get() = lastReplyMessage?.messageId
    val lastReplyStartPosition: Int
        get() {
            val lastReply = lastReplyMessage
            if (lastReply != null) {
                // Walks replies from the newest row backwards and keeps them while each one is
                // under MESSAGE_GROUP_TIME_THRESHOLD older than lastReplyMessage; non-reply rows
                // are skipped, not treated as breaks. lastOrNull then gives the earliest index of
                // that run. Example: replies at 5, 6 and 7 with times 1000, 1900 and 2000, and
                // lastReply at 2000, give diffs 0, 100 and 1000, so the walk stops at 5 and
                // returns 6.
                adapterItems.indices.reversed()
                    .map { it to (adapterItems[it] as? MessageAdapterItem)?.chatMessage }
                    .filter { it.second?.isReply == true }
                    .map { it.first }
                    .takeWhile { index ->
                        val time = (adapterItems[index] as? MessageAdapterItem)?.chatMessage?.sendDate?.time ?: 0
                        val diff = lastReply.sendDate.time - time
                        diff < MESSAGE_GROUP_TIME_THRESHOLD
                    }
                    .lastOrNull()
                    ?.let { return it }
            }
            // Fallback when there is no reply run; this is -1 on an empty list.
            return adapterItems.size - 1
        }

    override fun getItemCount(): Int = adapterItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewTypeOrdinal: Int): ChatAdapterViewHolder {
        // Relies on getItemViewType returning ViewType ordinals, so each entry maps to exactly one
        // holder class.
        return when (ViewType.entries[viewTypeOrdinal]) {
            ViewType.TEXT_SENT -> SentTextMessageViewHolder(this, parent)
            ViewType.IMAGE_SENT -> SentFileMessageViewHolder(this, parent, userManager)
            ViewType.IMAGE_RECEIVED -> ReceivedFileMessageViewHolder(this, parent, userManager)
            ViewType.FILE_SENT -> SentFileMessageViewHolder(this, parent, userManager, true)
            ViewType.FILE_RECEIVED -> ReceivedFileMessageViewHolder(this, parent, userManager, true)
            // The holder keeps the scope current at creation time.
            ViewType.SRS_RECEIVED -> SRSMessageViewHolder(this, parent, componentViewFactory, chatRepository, containerScope)
            ViewType.DATE_DIVIDER -> DateDividerViewHolder(parent)
            ViewType.TYPING_INDICATOR -> TypingIndicatorViewHolder(parent)
            ViewType.INLINE_FORM -> InlineFormViewHolder(parent, componentViewFactory)
        }
    }

    override fun onViewRecycled(holder: ChatAdapterViewHolder) {
        // Stops any repository job a recycled holder started, so it does not keep updating a view
        // that now shows another item.
        super.onViewRecycled(holder)
        (holder as? ChatRepositoryContainer)?.stopJob()
    }

    override fun onBindViewHolder(holder: ChatAdapterViewHolder, position: Int) {
        // Out-of-range positions are ignored, without animating.
        val itemAtPosition = getItem(position) ?: return
        holder.bindData(itemAtPosition, position)

        val chatMessage = (itemAtPosition as? MessageAdapterItem)?.chatMessage ?: return
        // Only message rows animate; dividers, indicator and form rows never do.
        animateItemIfNeeded(chatMessage, holder)
    }

    /**
     * Non-MessageAdapterItemUpdate payloads are ignored; with none left, the holder is fully
     * rebound through the two-argument overload, which also runs the bubble animation.
     */
    override fun onBindViewHolder(holder: ChatAdapterViewHolder, position: Int, payload: MutableList<Any>) {
        val itemAtPosition = getItem(position)
        if (itemAtPosition != null) {
            val updates = payload.filterIsInstance<MessageAdapterItemUpdate>()
            if (updates.isEmpty()) {
                onBindViewHolder(holder, position)
            } else {
                holder.bindDataWithPayload(itemAtPosition, position, updates)
            }
        }

        (holder as? ChatRepositoryContainer)?.setContainerListenerFor(chatRepository, containerScope)
    }

    private fun animateItemIfNeeded(chatMessage: ASAPPChatMessage, holder: ChatAdapterViewHolder) {
        // Ids compare lexicographically. Once a bubble animates, the mark moves to the newest
        // message id in the list, so binds of rows with that id or lower do not animate again.
        if (chatMessage.messageId > lastAddedMessageId) {
            val animation = AnimationUtils.loadAnimation(context, R.anim.asapp_animation_chat_bubble)
            holder.itemView.startAnimation(animation)
            updateLastAddedMessageId()
        }
    }

    private fun dateString(message: ASAPPChatMessage): String {
        return ASAPPDateUtil.getContextualDateString(context, message.sendDate)
    }

    private fun updateLastAddedMessageId() {
        // With no message rows left, the mark resets. Otherwise it takes the id of the lowest
        // message row, skipping dividers, indicator and form.
        if (adapterItems.isEmpty()) {
            lastAddedMessageId = ""
        } else {
            adapterItems.indices.reversed()
                .firstNotNullOfOrNull { adapterItems[it] as? MessageAdapterItem }
                ?.let { lastAddedMessageId = it.chatMessage.messageId }
        }
    }

    // region Messages Public API
    fun setMessages(messages: List<ASAPPChatMessage>) {
        // Resets the list, the id mark and the reply anchor before reloading, so the id check in
        // addMessage accepts the full new list.
        adapterItems.clear()
        lastAddedMessageId = ""
        lastReplyMessage = null
        addNewerMessages(messages)
    }

    fun addMessage(message: ASAPPChatMessage, shouldNotifyDataSetChanged: Boolean = true) {
        // Pending messages are added regardless of their id.
        if (message.messageId <= lastAddedMessageId && message !is ASAPPChatPendingMessage) {
            ASAPPLog.w(TAG, "(addMessage) won't add: id is smaller than last (text=${message.text})")
            return
        }

        // Decided before the message is added, against the last row ignoring a trailing typing
        // indicator.
        val addDateDivider = showDateDividerBeforeMessage(message)
        if (addDateDivider) {
            adapterItems.add(DateDividerAdapterItem(message, dateString(message)))
        }

        // A reply takes the typing indicator's place instead of being inserted before it.
        val replacesTypingIndicator = message.isReply && adapterItems.hasTypingIndicator
        val added = adapterItems.add(MessageAdapterItem(message))

        if (shouldNotifyDataSetChanged) {
            // dataCount is the row count before the new rows: the total, minus the message and
            // divider just added, minus a trailing indicator. Example: 5 messages plus indicator,
            // adding a message with a divider, gives 8 rows, so 8 - 2 - 1 = 5.
            val dataCount = itemCount - ((if (added) 1 else 0) + (if (addDateDivider) 1 else 0)) -
                (if (adapterItems.hasTypingIndicator) 1 else 0)
            // Returns when the arithmetic does not fit a valid start position, so no notification
            // is sent.
            if (dataCount < 0 || dataCount >= itemCount) return
            if (dataCount > 0) {
                // The row just above the new ones may have drawn itself as last in its group and
                // must redraw.
                notifyItemChanged(dataCount - 1, ItemMessageNotLastAnymore)
            }

            if (message.isReply && dataCount > 0) {
                // Every earlier row gets NewReplyItem so that each one can react to the newest
                // reply.
                notifyItemRangeChanged(0, dataCount, NewReplyItem)
            }

            // itemsBelow covers the new items plus a trailing typing indicator, if any. A reply
            // that replaced the indicator is a change of its row, not an insert.
            val itemsBelow = itemCount - dataCount
            // In the example above, itemsBelow is 8 - 5 = 3, and the trailing indicator is
            // subtracted, so rows 5 and 6 are reported as inserted.
            notifyItemRangeInserted(dataCount, itemsBelow - (if (adapterItems.hasTypingIndicator || replacesTypingIndicator) 1 else 0))
            if (replacesTypingIndicator) notifyItemChanged(itemCount - 1)
        }
        // Pending replies never become the anchor for lastReplyStartPosition.
        if (message.isReply && message !is ASAPPChatPendingMessage) {
            lastReplyMessage = message
        }
    }

    fun findMessagePosition(messageId: String): Int? {
        val index = adapterItems.indexOfFirst { (it as? MessageAdapterItem)?.chatMessage?.messageId == messageId }
        // indexOfFirst gives -1 when nothing matches, which becomes null here.
        return (if (index >= 0 && index < itemCount) index else null)
            ?.also {
                val txt = (adapterItems[it] as? MessageAdapterItem)?.chatMessage?.text
                ASAPPLog.d(TAG, "(findMessagePosition) index=$it message=$txt")
            }
    }

    fun findMessageIndexByUiId(message: ASAPPChatMessage): Int? {
        // Messages without a uiMessageId cannot be matched and always give null.
        val uiMessageId = message.uiMessageId ?: return null
        val index = adapterItems.indexOfFirst {
            val chatMessage = (it as? MessageAdapterItem)?.chatMessage
            chatMessage?.uiMessageId == uiMessageId
        }
        return if (index >= 0 && index < itemCount) index else null
    }

    fun addOlderMessages(messages: List<ASAPPChatMessage>) {
        // Expects messages oldest first. The first one always gets a divider, and later ones get
        // one when more than SECTION_HEADER_MAX_TIME_MS passed since the message before.
        val olderMessages = messages.mapIndexed { index, message ->
            val shouldShowDateDivider = index == 0 || showDateDividerBetweenMessages(message, messages[index - 1])
            val items = mutableListOf<ChatAdapterItem>()
            if (shouldShowDateDivider) {
                items.add(DateDividerAdapterItem(message, dateString(message)))
            }
            items.add(MessageAdapterItem(message))
            items
        }.flatten()

        if (olderMessages.isNotEmpty()) {
            // Drop the leading date divider when the older messages fall in the same section.
            firstMessageAdapterItem?.let {
                // Compares the current first message with the newest older message. Each built
                // group ends with a MessageAdapterItem, so the cast on last() holds.
                val shouldSeparateDates = showDateDividerBetweenMessages(
                    it.chatMessage,
                    (olderMessages.last() as MessageAdapterItem).chatMessage,
                )
                // Removal is reported before the insert, so the positions in both notifications
                // refer to the list state at that moment.
                if (!shouldSeparateDates && adapterItems.first() is DateDividerAdapterItem) {
                    adapterItems.removeAt(0)
                    notifyItemRemoved(0)
                }
            }

            adapterItems.addAll(0, olderMessages)
            // lastAddedMessageId is left unchanged, so prepended history does not affect the id
            // check for new messages.
            notifyItemRangeInserted(0, olderMessages.size)
        }
    }

    fun removePendingMessage(message: ASAPPChatMessage) {
        // Removes only when a row with the same uiMessageId exists; otherwise nothing happens.
        findMessageIndexByUiId(message)?.let {
            adapterItems.removeAt(it)
            notifyItemRemoved(it)
        }
    }

    fun updateMessage(message: ASAPPChatMessage) {
        val indexOfMessageToUpdate = findMessageIndexByUiId(message)

        if (indexOfMessageToUpdate != null) {
            ASAPPLog.d(TAG, "(updateMessage) text=[${message.text}] id=[${message.uiMessageId}] index=$indexOfMessageToUpdate")
            // The row is replaced in place and rebound with the ItemMessageUpdated payload, not
            // through a full rebind.
            adapterItems[indexOfMessageToUpdate] = MessageAdapterItem(message)
            notifyItemChanged(indexOfMessageToUpdate, ItemMessageUpdated)
        }
    }

    fun confirmPendingMessage(message: ASAPPChatMessage) {
        findMessageIndexByUiId(message)?.let {
            ASAPPLog.d(TAG, "(confirmPendingMessage) text=[${message.text}] id=[${message.uiMessageId}] index=$it")
            // The pending row is swapped for the confirmed message at the same position.
            adapterItems[it] = MessageAdapterItem(message)
            // Lets the confirmed message's id become the mark when it is the newest message row.
            updateLastAddedMessageId()
            notifyItemChanged(it, ItemPendingMessageConfirmed)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addNewerMessages(messages: List<ASAPPChatMessage>) {
        ASAPPLog.d(TAG, "(addNewerMessages) ${messages.size}")
        messages.forEach {
            // A non-reply that already has a row is treated as an echo and updated. Replies always
            // go through addMessage and its id check.
            if (!it.isReply && findMessageIndexByUiId(it) != null) {
                updateMessage(it)
            } else {
                // Per-message notifications are skipped here because one notifyDataSetChanged
                // follows.
                addMessage(it, false)
            }
        }
        updateLastAddedMessageId()
        notifyDataSetChanged()
        // Moves accessibility focus to the start of the latest reply run, or to the last row when
        // there is none.
        accessibilityFocusPosition(lastReplyStartPosition)
    }

    fun stop() {
        // Cancels work started by holders and listeners, then creates a scope for later binds.
        containerScope.cancel()
        containerScope = CoroutineHelper.createMainScope(TAG)
        accessibilityDebouncer.stop()
    }
    // endregion

    // region Typing Indicator Public API
    fun setIsTypingIndicatorVisible(isTyping: Boolean) {
        // Already in the requested state: nothing changes.
        if (isTyping == adapterItems.hasTypingIndicator) return

        if (!isTyping) {
            // Assumes the indicator is the final row.
            adapterItems.removeAt(adapterItems.lastIndex)
            // After removal, itemCount equals the removed row's old index. Example: 6 rows with
            // the indicator at 5 leave itemCount 5.
            notifyItemRemoved(itemCount)
        } else {
            if (adapterItems.add(TypingIndicatorAdapterItem)) {
                // Notifies only when the list reports that the indicator was added.
                notifyItemInserted(adapterItems.lastIndex)
            }
        }
    }
    //endregion

    // region Inline Form Public API
    private val indexOfInlineForm: Int
        get() = adapterItems.indexOfLast { it is InlineFormAdapterItem }

    fun setInlineForm(srsComponentData: SRSComponentData) {
        // Only one inline form is kept; a second call is ignored while one exists.
        if (indexOfInlineForm >= 0) return
        adapterItems.add(InlineFormAdapterItem(srsComponentData))
        // The row just above the new form receives ToggleButtons(false).
        notifyItemChanged(indexOfInlineForm - 1, ToggleButtons(false))
        // Reported at the last position that is not a typing indicator.
        notifyItemInserted(adapterItems.lastNonTypingIndicatorIndex)
    }

    fun removeInlineForm() {
        val position = indexOfInlineForm
        if (position < 0) return
        adapterItems.removeAt(position)
        notifyItemRemoved(position)

        val lastMessageWithInlineButton = lastMessageWithInlineButtonPosition
        // Buttons come back only when the message that offered the form is within or after the
        // latest reply run. Example: run starting at 7 and button message at 8 restores them; a
        // button message at 3 does not.
        if (lastMessageWithInlineButton != null && lastReplyStartPosition <= lastMessageWithInlineButton) {
            notifyItemChanged(lastMessageWithInlineButton, ToggleButtons(true))
        }
    }
    // endregion

    // region Accessibility
    fun accessibilityFocusPosition(position: Int) {
        // No work and no debounce when accessibility services are off.
        if (!AccessibilityUtil.isAccessibilityEnabled(context)) return

        // Rapid calls collapse into one focus request after THROTTLE_MESSAGE_ANNOUNCEMENT_MS. The
        // holder is looked up when the action runs and is skipped if that row has no holder then.
        accessibilityDebouncer.debounce(
            THROTTLE_MESSAGE_ANNOUNCEMENT_MS,
            {
                (recyclerView.findViewHolderForAdapterPosition(position) as? ChatAdapterViewHolder)
                    ?.requestAccessibilityFocus()
            },
            { e -> ASAPPLog.e(TAG, "(accessibilityFocusPosition) ", e) },
        )
    }
    // endregion

    // region DataSource helpers
    private val lastItem: ChatAdapterItem?
        get() = adapterItems.lastOrNull().run {
            // When the indicator is the only row, getOrNull(-1) gives null.
            when (this) {
                is TypingIndicatorAdapterItem -> adapterItems.getOrNull(adapterItems.size - 2) // Skip typing indicator if present
                else -> this
            }
        }

    private val firstMessageAdapterItem: MessageAdapterItem?
        get() = adapterItems.firstOrNull { it is MessageAdapterItem } as? MessageAdapterItem

    fun getItem(position: Int): ChatAdapterItem? {
        // Bounds-checked, so neighbour lookups at -1 or past the end return null instead of
        // throwing.
        return if (position >= 0 && position < adapterItems.size) {
            adapterItems[position]
        } else {
            null
        }
    }

    private fun getChatMessage(position: Int): ASAPPChatMessage? = (getItem(position) as? MessageAdapterItem)?.chatMessage

    /**
     * Last message row whose message has hasInlineFormAction, or null when there is none.
     */
    private val lastMessageWithInlineButtonPosition: Int?
        get() = adapterItems.withIndex().lastOrNull { (it.value as? MessageAdapterItem)?.chatMessage?.hasInlineFormAction == true }?.index

    /**
     * Ordinals are the integers handed to RecyclerView as view types.
     */
    enum class ViewType {
        TEXT_SENT, IMAGE_SENT, IMAGE_RECEIVED, FILE_SENT, FILE_RECEIVED, SRS_RECEIVED, DATE_DIVIDER, TYPING_INDICATOR, INLINE_FORM
    }

    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            TypingIndicatorAdapterItem -> ViewType.TYPING_INDICATOR
            is DateDividerAdapterItem -> ViewType.DATE_DIVIDER
            is MessageAdapterItem -> {
                val chatMessage = item.chatMessage
                when {
                    // FILE and IMAGE split by direction; every other reply type is drawn by the
                    // SRS holder and every other sent type as text.
                    chatMessage.type == ASAPPChatMessage.Type.FILE -> if (chatMessage.isReply) ViewType.FILE_RECEIVED else ViewType.FILE_SENT
                    chatMessage.type == ASAPPChatMessage.Type.IMAGE -> if (chatMessage.isReply) ViewType.IMAGE_RECEIVED else ViewType.IMAGE_SENT
                    else -> if (chatMessage.isReply) ViewType.SRS_RECEIVED else ViewType.TEXT_SENT
                }
            }
            is InlineFormAdapterItem -> ViewType.INLINE_FORM
            // Positions outside the list fall back to the indicator type.
            null -> ViewType.TYPING_INDICATOR
        }.ordinal
    }

    fun getItemPositionType(position: Int): MessageCornerType {
        // Dividers, indicator and form rows read as null here, so they break a group just as the
        // list edges do.
        val previousMsg = getChatMessage(position - 1)
        val nextMsg = getChatMessage(position + 1)
        val currentMsg = getChatMessage(position)
        val isTypingIndicator = isTypingIndicatorAt(position)

        when {
            isTypingIndicator -> {
                // The indicator joins a preceding reply run as its last row; otherwise it starts
                // one.
                return if (previousMsg != null && previousMsg.isReply) MessageCornerType.REPLY_LAST else MessageCornerType.REPLY_FIRST
            }
            currentMsg == null -> return MessageCornerType.REPLY_FIRST
            else -> {
                val isSameTypeAsNext = nextMsg != null && nextMsg.isReply == currentMsg.isReply
                // Neighbours count as the same group only when both are messages with the same
                // isReply value.
                val isSameTypeAsPrevious = previousMsg != null && previousMsg.isReply == currentMsg.isReply

                return when {
                    // Example: three consecutive replies give REPLY_FIRST, REPLY_MIDDLE and
                    // REPLY_LAST. A reply followed by a reply but not preceded by one falls
                    // through to REPLY_FIRST.
                    currentMsg.isReply && isSameTypeAsNext && isSameTypeAsPrevious -> MessageCornerType.REPLY_MIDDLE
                    currentMsg.isReply && isSameTypeAsPrevious && !isSameTypeAsNext -> MessageCornerType.REPLY_LAST
                    currentMsg.isReply -> MessageCornerType.REPLY_FIRST
                    // Sent messages follow the same pattern with the SEND_ values.
                    isSameTypeAsNext && isSameTypeAsPrevious -> MessageCornerType.SEND_MIDDLE
                    isSameTypeAsPrevious && !isSameTypeAsNext -> MessageCornerType.SEND_LAST
                    else -> MessageCornerType.SEND_FIRST
                }
            }
        }
    }

    fun isItemLastInGroup(position: Int): Boolean = with(getChatMessage(position) ?: return true) {
        // A missing next message compares null with isReply, which is false, so the row counts as
        // last.
        val isMessageFromSameGroup = getChatMessage(position + 1)?.isReply == isReply
        return isMessageFromSameGroup.not()
    }
    // All singles are also last.
    fun isItemSingleInGroup(position: Int): Boolean = with(getChatMessage(position) ?: return true) {
        // Non-message rows count as single, as they do as last.
        val previousMsg = getChatMessage(position - 1)
        val nextMsg = getChatMessage(position + 1)
        // Single means neither neighbour is a message with the same isReply value.
        return (previousMsg == null || previousMsg.isReply != isReply) && (nextMsg == null || nextMsg.isReply != isReply)
    }
    fun isItemPrecededByDateDivider(position: Int): Boolean {
        return adapterItems.getOrNull(position - 1) is DateDividerAdapterItem
    }

    private fun isTypingIndicatorAt(position: Int): Boolean = adapterItems.getOrNull(position) is TypingIndicatorAdapterItem

    private fun showDateDividerBeforeMessage(message: ASAPPChatMessage): Boolean {
        return when (val lastItem = lastItem) {
            // An empty list always starts with a divider.
            null -> true
            is DateDividerAdapterItem -> false
            is MessageAdapterItem -> showDateDividerBetweenMessages(message, lastItem.chatMessage)
            else -> false
        }
    }
    /**
     * Uses a strict greater-than on sendDate.time differences. Example: 720000 apart, exactly 12
     * minutes, gives no divider, while 720001 gives one. An older message gives a negative diff
     * and no divider.
     */
    private fun showDateDividerBetweenMessages(message: ASAPPChatMessage, previousMessage: ASAPPChatMessage): Boolean {
        val diffTime = message.sendDate.time - previousMessage.sendDate.time
        return diffTime > SECTION_HEADER_MAX_TIME_MS
    }
    // endregion

    fun recoverSrsButtons() {
        // Sends ToggleButtons(true) to the final row, whatever that row holds.
        notifyItemChanged(adapterItems.lastIndex, ToggleButtons(true))
    }

    // region Metrics / Interaction
    fun openWebLink(uri: Uri) {
        // Delegates to chatRepository; holders reach this through the adapter they are constructed
        // with.
        chatRepository.onWebLinkClick(uri)
    }

    fun countMetricsEvent(event: CountEvent, data: Map<String, String>) {
        chatRepository.countMetricsEvent(event, data)
    }
    // endregion

    companion object {
        private val TAG = ChatMessagesAdapter::class.java.simpleName
        private const val SECTION_HEADER_MAX_TIME_MS = 12 * 60 * 1000 // 12 minutes
        private const val THROTTLE_MESSAGE_ANNOUNCEMENT_MS = 650L
        /**
         * Compared with sendDate.time differences in lastReplyStartPosition.
         */
        private const val MESSAGE_GROUP_TIME_THRESHOLD = 200
    }
}
