/*
 * A RecyclerView that lists a chat message's quick-reply buttons vertically. The buttons fade and
 * slide in, and they fade out once a tap is reported as handled. display() refills the nested
 * adapter and schedules a debounced accessibility announcement of the count. It also wraps the
 * outer listener, so that a true result disables and fades every button through a HideListChange
 * change payload. The adapter's payload-aware bind separates fresh binds from that hide payload,
 * and lastAnimatedItem stops a position from animating in twice until clear() runs. listener must
 * be assigned before a tap, and announceQuickReplyDebounce before display() when accessibility is
 * on.
 */
package com.dradalin.chatsdk.views.chat.quickreply

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.dradalin.chatsdk.ASAPP
import com.dradalin.chatsdk.ASAPPCustomViewStyles
import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.AtomicViewTypeLoaderFactory
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.chatmessages.ASAPPChatMessage
import com.dradalin.chatsdk.log.Log
import com.dradalin.chatsdk.utils.ASAPPUtil
import com.dradalin.chatsdk.utils.AccessibilityUtil
import com.dradalin.chatsdk.utils.Debouncer
import com.dradalin.chatsdk.utils.getButtonTextColor
import com.dradalin.chatsdk.utils.getChatMessageBubbleStrokeWidth
import com.dradalin.chatsdk.utils.getChatMessageRoundCornerRadius
import com.dradalin.chatsdk.utils.getChatMessageSharpCornerRadius
import com.dradalin.chatsdk.utils.getFocusHighlightBackground
import com.dradalin.chatsdk.utils.getTextStyles
import com.dradalin.chatsdk.views.cui.ASAPPButtonItem
import javax.inject.Inject

class QuickReplyListView : RecyclerView {

    @Inject
    internal lateinit var log: Log

    /**
     * Read only when accessibility is enabled, in triggerAnnouncement and
     * cancelSuggestionsAnnouncement, so it can stay unset while accessibility is off.
     */
    lateinit var announceQuickReplyDebounce: Debouncer

    private val _adapter = QuickReplyListAdapter()

    private val customViewStyles: ASAPPCustomViewStyles

    /**
     * Lazy because customViewStyles is assigned only at the end of each constructor; it is first
     * read in onMeasure. A missing maxHeight becomes 0, which onMeasure treats as no cap.
     */
    private val quickReplyMaxHeight by lazy {
        val style = customViewStyles.quickRepliesViewGroup.container
        style.maxHeight ?: 0
    }

    /**
     * Outer tap handler. Its Boolean result decides whether the whole list closes after the tap.
     */
    lateinit var listener: (button: ASAPPButtonItem, atomicChatMessage: ASAPPChatMessage) -> Boolean

    /**
     * Injection must come before log.tag is set, or the lateinit log would throw. Turning off
     * change animations on the default item animator lets a HideListChange notification rebind the
     * existing holder, so animateOut runs on the visible view instead of a crossfaded copy.
     */
    constructor(context: Context) : super(context) {
        ASAPP.graph().inject(this)
        log.tag = QuickReplyListView::class.java.simpleName
        contentDescription = resources.getString(R.string.asapp_accessibility_quick_reply_list)
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        isFocusable = false
        clipToPadding = false
        adapter = _adapter
        layoutManager = LinearLayoutManager(context)
        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        customViewStyles =
            AtomicViewTypeLoaderFactory.create()
                .getViewStyles(context)
    }

    /**
     * Same setup as the single-argument constructor, used when the view is inflated from a layout
     * with attributes.
     */
    constructor(context: Context, attrs: AttributeSet)
        : super(context, attrs) {
        ASAPP.graph().inject(this)
        log.tag = QuickReplyListView::class.java.simpleName
        contentDescription = resources.getString(R.string.asapp_accessibility_quick_reply_list)
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        isFocusable = false
        clipToPadding = false
        adapter = _adapter
        layoutManager = LinearLayoutManager(context)
        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        customViewStyles =
            AtomicViewTypeLoaderFactory.create()
                .getViewStyles(context)
    }

    /**
     * Same setup again, with an explicit default style attribute.
     */
    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int)
        : super(context, attributeSet, defStyle) {
        ASAPP.graph().inject(this)
        log.tag = QuickReplyListView::class.java.simpleName
        contentDescription = resources.getString(R.string.asapp_accessibility_quick_reply_list)
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        isFocusable = false
        clipToPadding = false
        adapter = _adapter
        layoutManager = LinearLayoutManager(context)
        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        customViewStyles =
            AtomicViewTypeLoaderFactory.create()
                .getViewStyles(context)
    }

    /**
     * clear() resets lastAnimatedItem to -1, so the new replies animate in from position 0. Each
     * call installs a fresh adapter listener, which also restores tapping after an earlier hide.
     */
    fun display(message: ASAPPChatMessage) {
        log.d("(display) quick replies = ${message.quickReplies.size}")
        _adapter.clear()
        _adapter.items.addAll(message.quickReplies.map { QuickReply(it, message) })
        // A full change carries no payload, so every bind takes the empty-payload branch and
        // re-enables buttons that an earlier hide disabled.
        _adapter.notifyDataSetChanged()
        triggerAnnouncement(_adapter.items.size)
        // Hides the buttons once the outer listener reports the quick reply as handled
        _adapter.listener = { button, atomicMessage ->
            val shouldCloseQuickReplies = this@QuickReplyListView.listener.invoke(
                button,
                atomicMessage
            )
            if (shouldCloseQuickReplies) {
                // Dropping the adapter listener before the fade-out makes any further taps on the
                // fading buttons do nothing.
                _adapter.listener = null
                hideButtons()
            }
            shouldCloseQuickReplies
        }
    }

    // Caps the height at the configured maximum, if one is set
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // With a configured maximum of, say, 400 px, the parent's spec is replaced by AT_MOST 400,
        // so the list measures no taller than 400 px. With 0, the parent's spec passes through
        // unchanged.
        super.onMeasure(
            widthSpec,
            if (quickReplyMaxHeight != 0)
                MeasureSpec.makeMeasureSpec(quickReplyMaxHeight, MeasureSpec.AT_MOST)
            else heightSpec
        )
    }

    /**
     * Nothing is scheduled when accessibility is off or the message has no replies. Errors thrown
     * by the debounced work are only logged.
     */
    private fun triggerAnnouncement(suggestionCount: Int) {
        if (isAccessibilityEnabled() && suggestionCount >= 1) {
            announceQuickReplyDebounce.debounce(
                AccessibilityUtil.ANNOUNCEMENT_DEBOUNCE,
                { announceCount(suggestionCount) },
                { throwable -> log.e("(announceSuggestionDebouncer.debounce) ", throwable) }
            )
        }
    }

    /**
     * The singular string is used for exactly one reply. Otherwise the adapter's current item
     * count is formatted into the plural string as text.
     */
    private fun announceCount(suggestionCount: Int) {
        val message = if (suggestionCount == 1) {
            context.getString(R.string.asapp_accessibility_single_quick_replay_available)
        } else {
            context.getString(
                R.string.asapp_accessibility_quick_replay_available,
                _adapter.items.size.toString()
            )
        }
        AccessibilityUtil.requestAnnouncement(this, this, message)
    }

    /**
     * Stops a pending count announcement so that buttons which are being hidden are not announced.
     */
    private fun cancelSuggestionsAnnouncement() {
        if (isAccessibilityEnabled()) {
            announceQuickReplyDebounce.stop()
        }
    }

    private fun hideButtons() {
        log.d("(hideButtons)")
        // Skipped for an empty list, since a range of zero items has nothing to rebind.
        if (_adapter.itemCount > 0) {
            _adapter.notifyItemRangeChanged(0, _adapter.itemCount, HideListChange)
        }
        cancelSuggestionsAnnouncement()
    }

    private fun isAccessibilityEnabled(): Boolean =
        AccessibilityUtil.isAccessibilityEnabled(context)

    class QuickReplyListAdapter : Adapter<QuickReplyListAdapter.ViewHolder>() {
        var listener: ((button: ASAPPButtonItem, atomicChatMessage: ASAPPChatMessage) -> Boolean)? =
            null

        val items: MutableList<QuickReply> = mutableListOf()

        // Highest position that has already animated in, or -1 when none has.
        private var lastAnimatedItem = -1

        override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): ViewHolder {
            val layoutInflater = LayoutInflater.from(viewGroup.context)
            val view = layoutInflater.inflate(
                R.layout.asapp_quick_reply,
                viewGroup,
                false
            )
            return ViewHolder(view)
        }

        // Used only if the bind without payloads is called directly. It does not re-enable the
        // button the way the empty-payload branch does.
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            ASAPPLog.d("QuickReplyListAdapter", "(onBindViewHolder) position=$position")
            populateWith(holder.textView, items[position])
            animateIn(holder.container, position)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int, payload: List<Any>) {
            ASAPPLog.d(
                "QuickReplyListAdapter",
                "(onBindViewHolder) position=$position payload=$payload"
            )
            // An empty payload means a full bind, so the button is re-enabled and repopulated. A
            // HideListChange payload only disables and fades the existing view, without
            // repopulating it.
            if (payload.isEmpty()) {
                holder.textView.isEnabled = true
                populateWith(holder.textView, items[position])
                animateIn(holder.container, position)
            } else if (payload.contains(HideListChange)) {
                holder.textView.isEnabled = false
                animateOut(holder.container, position)
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        private fun animateIn(v: View, position: Int) {
            // After positions 0 to 2 have animated in, lastAnimatedItem is 2, so rebinding
            // position 1 while scrolling back shows it without a second entrance.
            if (lastAnimatedItem >= position) {
                return
            }
            lastAnimatedItem = position
            val translationY =
                v.context.resources.getDimension(R.dimen.asapp_quick_reply_translation_y)
            v.alpha = 0f
            v.translationY = translationY
            // Animations are staggered by position: item 3 waits 150 ms, then fades and slides for
            // 300 ms.
            v.animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(300)
                .setStartDelay(position * 50L)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setListener(
                    object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                        }
                    }
                )
                .start()
        }

        private fun animateOut(v: View, position: Int) {
            // Removes the fading button from accessibility, so screen readers stop offering it
            // while it disappears.
            v.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            v.alpha = 1f
            v.animate()
                .alpha(0f)
                .setDuration(300)
                .setStartDelay(position * 50L)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .start()
        }

        // Every bind resets the text, colour, description and click handler, so a recycled holder
        // keeps nothing from its previous reply.
        private fun populateWith(quickReplyButtonView: TextView, quickReply: QuickReply) {
            quickReplyButtonView.text = quickReply.button.title
            quickReplyButtonView.setTextColor(
                getButtonTextColor(quickReplyButtonView.context.getTextStyles()
                    .quickReplyButton)
            )
            quickReplyButtonView.contentDescription = quickReplyButtonView.context.getString(
                R.string.asapp_accessibility_to_button,
                quickReply.button.title
            )
            quickReplyButtonView.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_YES
            quickReplyButtonView.setOnClickListener {
                // Tap results go through the adapter listener. Once display's wrapper has set it
                // to null, taps are ignored.
                listener?.invoke(quickReply.button, quickReply.message)
            }
            quickReplyButtonView.background = getButtonBackground(quickReplyButtonView.context)
        }

        // Builds a ripple over a filled, optionally stroked rounded rectangle. The mask uses the
        // same corner radii, so the ripple stays inside the button's shape, with one corner given
        // the sharp radius.
        private fun getButtonBackground(context: Context): Drawable {
            val buttonStyles = context.getTextStyles().quickReplyButton
            val cornerRadius = context.getChatMessageRoundCornerRadius()
            val sharpCornerRadius = context.getChatMessageSharpCornerRadius()

            val maskDrawable = GradientDrawable()
            maskDrawable.shape = GradientDrawable.RECTANGLE
            maskDrawable.cornerRadii = ASAPPUtil.getCornerRadii(
                cornerRadius,
                cornerRadius,
                sharpCornerRadius,
                cornerRadius
            )
            maskDrawable.setColor(buttonStyles.backgroundHighlighted)

            val buttonDrawable = GradientDrawable()
            buttonDrawable.shape = GradientDrawable.RECTANGLE
            buttonDrawable.cornerRadii = ASAPPUtil.getCornerRadii(
                cornerRadius,
                cornerRadius,
                sharpCornerRadius,
                cornerRadius
            )
            buttonDrawable.setColor(buttonStyles.backgroundNormal)
            // The stroke is drawn only when the style defines a border colour.
            buttonStyles.border?.let {
                buttonDrawable.setStroke(context.getChatMessageBubbleStrokeWidth(), it.toInt())
            }

            // A new drawable is built on every bind, so holders never share background state.
            return RippleDrawable(
                ColorStateList.valueOf(buttonStyles.backgroundHighlighted),
                buttonDrawable, maskDrawable
            )
        }

        // Resetting lastAnimatedItem together with the items makes the next list animate in from
        // the first position.
        fun clear() {
            items.clear()
            lastAnimatedItem = -1
        }

        class ViewHolder(val container: View) : RecyclerView.ViewHolder(container) {
            private val context = container.context
            val textView: TextView
            init {
                // The container carries the focus highlight, while populateWith gives the inner
                // text view its own button background. The non-null assertion throws if the
                // inflated layout lacks quick_reply_item.
                container.background = context.getFocusHighlightBackground()
                this.textView = container.findViewById(R.id.quick_reply_item)!!
            }
        }
    }
}
