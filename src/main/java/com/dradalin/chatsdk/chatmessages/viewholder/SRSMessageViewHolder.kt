/*
 * Binds one chat reply with an SRS attachment into a list row, showing either a carousel or a
 * single component view with optional message buttons below it. bindData first cancels any job
 * left from the previous binding, then bindCarousel or bindSrsComponents stores a new cancel
 * action in jobCanceller, so stopJob must run before every rebind. The corner radii of the
 * component and button backgrounds are rebuilt on each bind from the item's place in its group.
 * The latest reply can also run a repeating gradient sweep over the attachment.
 */
package com.dradalin.chatsdk.chatmessages.viewholder

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.chatmessages.ASAPPChatMessage
import com.dradalin.chatsdk.chatmessages.ChatAdapterItem
import com.dradalin.chatsdk.chatmessages.ChatMessagesAdapter
import com.dradalin.chatsdk.chatmessages.MessageAdapterItem
import com.dradalin.chatsdk.chatmessages.MessageAdapterItemUpdate
import com.dradalin.chatsdk.chatmessages.NewReplyItem
import com.dradalin.chatsdk.chatmessages.ToggleButtons
import com.dradalin.chatsdk.components.ComponentViewFactory
import com.dradalin.chatsdk.repository.ChatRepository
import com.dradalin.chatsdk.srs.SRSAttachmentInterface
import com.dradalin.chatsdk.srs.SRSComponentData
import com.dradalin.chatsdk.utils.ASAPPUtil
import com.dradalin.chatsdk.utils.AccessibilityUtil
import com.dradalin.chatsdk.utils.chatBubbleReplyBackgroundColor
import com.dradalin.chatsdk.utils.chatBubbleReplyTextColor
import com.dradalin.chatsdk.utils.chatBubbleSendBackgroundColor
import com.dradalin.chatsdk.utils.chatComponentAttachmentBackgroundColor
import com.dradalin.chatsdk.utils.getChatMessageBubbleStrokeWidth
import com.dradalin.chatsdk.utils.getChatMessageRoundCornerRadius
import com.dradalin.chatsdk.utils.getChatMessageSharpCornerRadius
import com.dradalin.chatsdk.utils.getFocusHighlightBackground
import com.dradalin.chatsdk.utils.onPrimaryColor
import com.dradalin.chatsdk.utils.isDarkMode
import com.dradalin.chatsdk.utils.withAlpha
import com.dradalin.chatsdk.views.chat.CarouselView
import com.dradalin.chatsdk.views.chat.MessageButtonContainer
import com.dradalin.chatsdk.views.cui.ComponentView
import kotlinx.coroutines.CoroutineScope

internal class SRSMessageViewHolder(
    adapter: ChatMessagesAdapter,
    container: ViewGroup,
    private val componentViewFactory: ComponentViewFactory,
    private val chatRepository: ChatRepository,
    private val scope: CoroutineScope,
    layoutResId: Int = R.layout.asapp_list_item_chat_srs_component_view,
) : TextMessageViewHolder(adapter, container, layoutResId), ChatRepositoryContainer {

    private val carouselView: CarouselView = itemView.findViewById(R.id.carouselView)!!
    private val componentContainer: View = itemView.findViewById(R.id.componentViewContainer)!!
    private val messageComponentViewSpacer: View = itemView.findViewById(R.id.messageComponentViewSpacer)!!
    private val messageButtonContainerBubble: MessageButtonContainer = itemView.findViewById(R.id.messageButtonContainerBubble)!!
    private val messageButtonContainerComponent: MessageButtonContainer = itemView.findViewById(R.id.messageButtonContainerComponent)!!
    private val gradientAnim: View = itemView.findViewById(R.id.gradientAnim)!!
    /**
     * Width of the sweeping strip, used both as its off-screen start offset and in the travel
     * distance.
     */
    private val gradientAnimWidth = context.resources.getDimension(R.dimen.asapp_gradient_anim_width)
    /**
     * Distance the strip crosses, on top of twice its own width, so it starts and ends fully
     * outside the bubble.
     */
    private val attachmentMessageWidth = context.resources.getDimension(R.dimen.asapp_chat_bubble_max_width)
    private val componentView: ComponentView = itemView.findViewById(R.id.componentView)!!

    /**
     * Set only in bindSrsComponents from onlySrsAttachment and read by requestAccessibilityFocus;
     * a carousel bind leaves the previous value in place.
     */
    private var focusOnlyComponentView = false
    /**
     * Cancel action for the job started by the current binding; it starts as a no-op so stopJob is
     * harmless before the first bind.
     */
    private var jobCanceller: () -> Unit = { }

    /**
     * Both views get the focus highlight drawable, and the text takes the reply text colour
     * because this holder renders replies.
     */
    init {
        messageTextView.background =
            context.getFocusHighlightBackground()

        componentView.background =
            context.getFocusHighlightBackground()

        messageTextView.setTextColor(context.chatBubbleReplyTextColor)
    }

    /**
     * Resetting to a no-op after running the canceller means a second stopJob call does not cancel
     * the same job again.
     */
    override fun stopJob() {
        jobCanceller()
        jobCanceller = { }
    }

    override fun bindData(item: ChatAdapterItem, position: Int) {
        super.bindData(item, position)
        val chatMessage = (item as MessageAdapterItem).chatMessage
        val srsAttachment = chatMessage.srsAttachment

        // Cancelling before choosing a branch keeps a recycled row from still serving the
        // listeners or carousel job of the message it showed before.
        stopJob()
        // A null attachment is not a carousel, so it falls through to bindSrsComponents.
        if (srsAttachment?.type == SRSAttachmentInterface.Type.CAROUSEL) {
            bindCarousel(chatMessage, scope)
        } else {
            bindSrsComponents(chatMessage, position)
            // The job from setContainerListeners is kept so that the next stopJob, on rebind or
            // recycle, cancels it.
            chatRepository.setContainerListeners(componentView, scope)
                .also { job -> jobCanceller = { job.cancel() } }
        }
    }

    override fun bindDataWithPayload(item: ChatAdapterItem, position: Int, payload: List<MessageAdapterItemUpdate>) {
        // NewReplyItem triggers a full rebind, and ToggleButtons only changes button state and the
        // background. Any other entry hands the whole payload list to super, once for each such
        // entry.
        payload.forEach {
            when (it) {
                is NewReplyItem -> {
                    bindData(item, position)
                }
                is ToggleButtons -> {
                    // Only the bubble container is toggled, even when the component container is
                    // the one currently shown.
                    messageButtonContainerBubble.toggleButtons(it.isEnabled)
                    val chatMessage = (item as MessageAdapterItem).chatMessage
                    // Disabled buttons are treated as an inline form being shown, before the
                    // background is redrawn.
                    isInlineFormDisplayed = !it.isEnabled
                    updateBackground(chatMessage, position)
                }
                else -> {
                    super.bindDataWithPayload(item, position, payload)
                }
            }
        }
    }

    /**
     * The component container is hidden because a carousel replaces it, and the carousel returns
     * its own canceller, which replaces jobCanceller.
     */
    private fun bindCarousel(chatMessage: ASAPPChatMessage, scope: CoroutineScope) {
        componentContainer.visibility = View.GONE
        carouselView.visibility = View.VISIBLE
        jobCanceller = carouselView.setupAndReturnJobCanceller(
            chatMessage,
            componentViewFactory,
            chatRepository,
            showTransientButtons = canShowTransientButtons(chatMessage),
            callback = adapter.messageButtonTappedCallback,
            scope = scope
        )
        // INVISIBLE keeps the spacer's space when there is no text; with text the spacer is
        // removed.
        messageComponentViewSpacer.visibility = when {
            chatMessage.text.isNullOrEmpty() -> View.INVISIBLE
            else -> View.GONE
        }
        // In carousel mode the message is announced on its own and the container is kept out of
        // the accessibility tree.
        setMessageIsIndividuallyAccessible(true)
        setContainerImportantForAccessibility(false)
    }

    private fun bindSrsComponents(chatMessage: ASAPPChatMessage, position: Int) {
        val itemPositionType = adapter.getItemPositionType(position)
        val srsAttachment = chatMessage.srsAttachment
        // Only COMPONENT_VIEW fills componentView; any other type or null hides the container and
        // shows the message as a plain bubble.
        val isComponentView = srsAttachment?.type == SRSAttachmentInterface.Type.COMPONENT_VIEW
        carouselView.visibility = View.GONE

        if (isComponentView) {
            componentView.setSRSComponentDataAndAdapter(srsAttachment as SRSComponentData, componentViewFactory)
            componentView.isFocusable = true
            componentView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            componentContainer.visibility = View.VISIBLE
        } else {
            componentContainer.visibility = View.GONE
        }

        val isLastInGroup = adapter.isItemLastInGroup(position)
        val isSingle = adapter.isItemSingleInGroup(position)
        // Example: the last item of a group of three gives true, and a single last item gives true
        // only when it is a component view. Otherwise the result comes from the position type's
        // own bottom-left flag.
        val needsRoundBottomLeft =
            (isLastInGroup && (!isSingle || isComponentView)) || itemPositionType.isBottomLeftRound
        componentContainer.background = getComponentBackground(chatMessage, position, needsRoundBottomLeft)

        // componentView + bubble message
        val activeMessageButtonContainer: MessageButtonContainer
        // Buttons sit under the component for component views and under the bubble otherwise; the
        // unused container is hidden so only one shows.
        if (srsAttachment?.type == SRSAttachmentInterface.Type.COMPONENT_VIEW) {
            messageButtonContainerBubble.visibility = View.GONE
            activeMessageButtonContainer = messageButtonContainerComponent
        } else {  // bubble message
            messageButtonContainerComponent.visibility = View.GONE
            activeMessageButtonContainer = messageButtonContainerBubble
        }
        activeMessageButtonContainer.background = getMessageButtonContainerBackground(
            itemPositionType, needsRoundBottomLeft, srsAttachment?.type == SRSAttachmentInterface.Type.COMPONENT_VIEW
        )

        // The listener is attached before showButtons so that taps on the new buttons reach the
        // adapter's callback.
        if (shouldShowMessageButtons(chatMessage)) {
            activeMessageButtonContainer.listener = adapter.messageButtonTappedCallback
            activeMessageButtonContainer.showButtons(
                chatMessage.messageButtons,
                showTransientButtons = canShowTransientButtons(chatMessage),
                showDividerOnFirstItem = !context.isDarkMode,
                hasRoundBottom = needsRoundBottomLeft
            )
            activeMessageButtonContainer.visibility = View.VISIBLE
        } else {
            activeMessageButtonContainer.visibility = View.GONE
        }

        // Stored here for requestAccessibilityFocus, which runs after binding.
        this.focusOnlyComponentView = chatMessage.onlySrsAttachment

        // The spacer takes room only when a component view follows message text.
        messageComponentViewSpacer.visibility = when {
            isComponentView && !chatMessage.text.isNullOrEmpty() -> View.INVISIBLE
            else -> View.GONE
        }

        // When animation is off, the strip is hidden so a recycled row does not show a leftover
        // sweep.
        if (chatMessage.shouldAnimate) {
            animateGradient(chatMessage)
        } else {
            gradientAnim.visibility = View.GONE
        }
    }

    /**
     * Transient buttons are shown only on the reply whose id matches the adapter's
     * lastReplyMessageId.
     */
    private fun canShowTransientButtons(message: ASAPPChatMessage): Boolean =
        adapter.lastReplyMessageId == message.messageId

    /**
     * Each corner gets either the round or the sharp radius from the theme. The top-left corner is
     * rounded only when the message has no text and its position type rounds that corner, so any
     * text keeps it sharp.
     */
    private fun getComponentBackground(
        chatMessage: ASAPPChatMessage,
        position: Int,
        isBottomLeftRound: Boolean,
    ): Drawable {
        val itemPositionType = adapter.getItemPositionType(position)
        val hasText = !chatMessage.text.isNullOrEmpty()
        val roundCorner = context.getChatMessageRoundCornerRadius()
        val sharpCorner = context.getChatMessageSharpCornerRadius()

        val topLeftRoundCorner = if (!hasText && itemPositionType.isTopLeftRound) {
            roundCorner
        } else {
            sharpCorner
        }
        val topRightRoundCorner = if (itemPositionType.isTopRightRound) roundCorner else sharpCorner
        val bottomRightRoundCorner = if (itemPositionType.isBottomRightRound) roundCorner else sharpCorner
        // The bottom-left corner is rounded if the caller's flag or the position type asks for it.
        val bottomLeftRoundCorner = if (isBottomLeftRound || itemPositionType.isBottomLeftRound) {
            roundCorner
        } else {
            sharpCorner
        }

        val drawable = GradientDrawable()
        drawable.setColor(context.chatComponentAttachmentBackgroundColor)
        // The outline in the reply bubble colour is drawn only in light mode; dark mode shows a
        // fill with no stroke.
        if (!context.isDarkMode) {
            drawable.setStroke(
                context.getChatMessageBubbleStrokeWidth(),
                context.chatBubbleReplyBackgroundColor
            )
        }
        drawable.cornerRadii = ASAPPUtil.getCornerRadii(
            topLeftRoundCorner, topRightRoundCorner, bottomRightRoundCorner, bottomLeftRoundCorner
        )
        return drawable
    }

    /**
     * The fill uses the reply or send bubble colour according to cornerType, but component views
     * get no fill and stay transparent. Only the two bottom radii are passed.
     */
    private fun getMessageButtonContainerBackground(
        cornerType: MessageCornerType,
        isBottomLeftRound: Boolean,
        isComponent: Boolean
    ): Drawable {
        val roundCorner = context.getChatMessageRoundCornerRadius()
        val sharpCorner = context.getChatMessageSharpCornerRadius()
        val color = if (cornerType.isReply()) {
            context.chatBubbleReplyBackgroundColor
        } else {
            context.chatBubbleSendBackgroundColor
        }
        // The value named topRoundCorner is used as the bottom-right radius and follows the
        // position type's bottom-right flag.
        val topRoundCorner = if (cornerType.isBottomRightRound) roundCorner else sharpCorner
        val bottomRoundCorner = if (isBottomLeftRound) roundCorner else sharpCorner
        val drawable = GradientDrawable()
        if (!isComponent) {
            drawable.setColor(color)
        }
        // Top corners keep their default radii; only the bottom corners are set
        drawable.cornerRadii = ASAPPUtil.getCornerRadii(
            bottomRightRadius = topRoundCorner,
            bottomLeftRadius = bottomRoundCorner
        )
        return drawable
    }

    /**
     * Each pass hides the strip and stops unless this message is still the last reply, so the loop
     * ends once a newer reply arrives.
     */
    private fun animateGradient(chatMessage: ASAPPChatMessage) {
        gradientAnim.visibility = View.GONE
        if (!isLastReplyMessage(chatMessage)) return

        // The colours go from transparent to a bright centre and back to transparent, with a
        // softer centre (0.25 alpha) in dark mode than in light mode (0.75).
        val gradientColors = intArrayOf(
            context.onPrimaryColor.withAlpha(0.0f),
            context.onPrimaryColor.withAlpha(
                if (context.isDarkMode) 0.25f else 0.75f
            ),
            context.onPrimaryColor.withAlpha(0.0f),
        )
        gradientAnim.background =
            GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors)
        // Each pass starts the strip one strip-width left of the row. With a strip width of 40 and
        // a bubble width of 280, it moves 360 px in 2.9 seconds.
        gradientAnim.x = -gradientAnimWidth
        gradientAnim.animate()
            .setDuration(2900)
            .translationXBy(attachmentMessageWidth + (gradientAnimWidth * 2))
            .setListener(object : AnimatorListenerAdapter() {
                // The strip becomes visible only once movement starts, so it is never seen resting
                // at its start offset.
                override fun onAnimationStart(animation: Animator) {
                    gradientAnim.visibility = View.VISIBLE
                }

                // When the pass ends, the method calls itself and runs the last-reply check again
                // before sweeping.
                override fun onAnimationEnd(animation: Animator) {
                    animateGradient(chatMessage)
                }
            })
    }

    /**
     * Left empty because bindData already registers the repository listeners on componentView and
     * keeps their job.
     */
    override fun setContainerListenerFor(chatRepository: ChatRepository, scope: CoroutineScope) {
        // No-op
    }

    /**
     * For an attachment-only message, focus goes to the first accessible child of componentView.
     * If there is none, componentView itself is made important for accessibility and focused
     * instead.
     */
    override fun requestAccessibilityFocus() {
        if (focusOnlyComponentView) {
            val firstChild = componentView.firstAccessibleChild ?: run {
                ASAPPLog.d("SRSMessageViewHolder", "(requestAccessibilityFocus): no firstAccessibleChild")
                componentView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                componentView
            }
            AccessibilityUtil.makeViewAccessible(firstChild)
            ASAPPLog.d("SRSMessageViewHolder", "(requestAccessibilityFocus): componentView")
        } else {
            super.requestAccessibilityFocus()
        }
    }
}
