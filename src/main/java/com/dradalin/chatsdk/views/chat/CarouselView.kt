/*
 * Shows a chat message's carousel attachment as a row of styled component cards that can be paged
 * sideways, with an optional row of page dots under it. setupAndReturnJobCanceller sizes the pages
 * from the screen width and the screen reader state. It then builds a page adapter, a pager that
 * may refuse swipes, and a dot indicator that appears only when the content overflows and holds
 * more than one page. The adapter inflates each page, fills in its component data and buttons, and
 * keeps one coroutine job per position from the repository's container listeners. The function
 * returned to the caller cancels every job still held, and each destroyed page cancels its own
 * job. The pager measures its first child once and reuses that height for every later measure.
 */
package com.dradalin.chatsdk.views.chat

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.chatmessages.ASAPPChatMessage
import com.dradalin.chatsdk.components.ComponentViewFactory
import com.dradalin.chatsdk.databinding.AsappCarouselItemBinding
import com.dradalin.chatsdk.repository.ChatRepository
import com.dradalin.chatsdk.srs.SRSCarouselData
import com.dradalin.chatsdk.utils.ASAPPUtil
import com.dradalin.chatsdk.utils.AccessibilityUtil
import com.dradalin.chatsdk.utils.cancelAndClear
import com.dradalin.chatsdk.utils.getCarouselTabDotContainerMargin
import com.dradalin.chatsdk.utils.getCarouselTabDotDiameter
import com.dradalin.chatsdk.utils.chatBubbleReplyBackgroundColor
import com.dradalin.chatsdk.utils.chatComponentAttachmentBackgroundColor
import com.dradalin.chatsdk.utils.getChatMessageBubbleStrokeWidth
import com.dradalin.chatsdk.utils.getChatMessageRoundCornerRadius
import com.dradalin.chatsdk.utils.controlSecondary
import com.dradalin.chatsdk.utils.controlTint
import com.dradalin.chatsdk.utils.isDarkMode
import com.dradalin.chatsdk.views.cui.ComponentView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * A linear layout is wrapped around [CarouselViewPager] to allow tab indicator.
 *
 * See [CustomTabIndicator].
 */
class CarouselView : LinearLayout {

    /**
     * Lazy, so the value is computed on first use and kept afterwards. With a screen reader the
     * page fills the screen minus both side margins, so only one page is in view at a time.
     * Otherwise the page has the fixed maximum bubble width.
     */
    private val pageWidth: Int by lazy {
        if (isScreenReaderEnabled) {
            screenWidth - (pagerSideMargin * 2)
        } else {
            resources.getDimensionPixelSize(R.dimen.asapp_chat_bubble_max_width)
        }
    }

    /**
     * Also lazy: with a screen reader the gap between pages equals the side margin, which matches
     * the right padding the pager gets in that mode.
     */
    private val pagerBetweenPadding: Int by lazy {
        if (isScreenReaderEnabled) {
            pagerSideMargin
        } else {
            resources.getDimensionPixelSize(R.dimen.asapp_carousel_page_padding)
        }
    }

    private val pagerSideMargin: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.asapp_chat_padding_side)
    }

    private val screenWidth: Int by lazy {
        ASAPPUtil.getScreenWidth(context)
    }

    /**
     * Read fresh on each access, but only the lazy values above use it, so in practice it is
     * checked once per view.
     */
    private val isScreenReaderEnabled: Boolean
        get() = AccessibilityUtil.isAccessibilityEnabled(context)

    constructor(context: Context) : super(context) {
        orientation = VERTICAL
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        orientation = VERTICAL
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        orientation = VERTICAL
    }

    @SuppressLint("InflateParams")
    internal fun setupAndReturnJobCanceller(
        data: ASAPPChatMessage,
        componentViewFactory: ComponentViewFactory,
        chatRepository: ChatRepository,
        showTransientButtons: Boolean,
        callback: MessageButtonCallbackFun,
        scope: CoroutineScope,
    ): () -> Unit {
        // Clears the pager and dots from any earlier call, so the same view can be set up again
        // for another message.
        removeAllViews()
        // Precondition: the attachment must be SRSCarouselData, otherwise this cast throws.
        val carouselData = data.srsAttachment as SRSCarouselData
        val numElements = carouselData.elements.size
        // Total width needed to show every page side by side
        val contentWidth = pageWidth * numElements + (numElements - 1) * pagerBetweenPadding + pagerSideMargin * 2
        // Example: pages 600px wide, a 24px gap and 40px side margins give 2*600+24+80 = 1304 for
        // two pages, which is over a 1080px screen, so the carousel scrolls. One page needs 600+80
        // = 680, so it does not.
        val isScrollable = screenWidth < contentWidth
        // Dots appear only when swiping can reveal another page and there is more than one page to
        // mark.
        val isTabIndicatorVisible = isScrollable && numElements > 1

        val carouselPageAdapter = CarouselPageAdapter(
            asappChatMessage = data,
            componentViewFactory = componentViewFactory,
            chatRepository = chatRepository,
            showTransientButtons = showTransientButtons,
            messageButtonCallback = callback,
            scope = scope,
        )
        val viewPager =
            CarouselViewPager(context, isScrollable).apply {
                adapter = carouselPageAdapter
                // Without this, neighbouring pages would be clipped at the padding edge, and the
                // peek of the next card would not show.
                clipToPadding = false
                pageMargin = pagerBetweenPadding
                // The right padding leaves exactly pageWidth for each page. For example,
                // 1080-600-40 leaves 440px of right padding. With a screen reader the right
                // padding equals the side margin.
                setPadding(pagerSideMargin, 0, screenWidth - pageWidth - pagerSideMargin, 0)
            }

        val layoutParams = LayoutParams(
            /* width = */
            LayoutParams.MATCH_PARENT,
            /* height = */
            LayoutParams.WRAP_CONTENT,
        ).apply {
            // A larger top margin is used when the dot row is shown.
            this.topMargin = if (isTabIndicatorVisible) {
                resources.getDimensionPixelSize(R.dimen.asapp_carousel_page_padding)
            } else {
                resources.getDimensionPixelSize(R.dimen.asapp_chat_message_spacing_small)
            }
        }
        addView(viewPager, layoutParams)
        if (isTabIndicatorVisible) {
            addView(CustomTabIndicator(context, viewPager))
        }
        // The caller must invoke this when it discards the view, because the adapter keeps holding
        // the listener jobs of every page it has not destroyed.
        return { carouselPageAdapter.cancelJobs() }
    }

    private class CarouselPageAdapter(
        private val asappChatMessage: ASAPPChatMessage,
        private val componentViewFactory: ComponentViewFactory,
        private val chatRepository: ChatRepository,
        private val showTransientButtons: Boolean,
        private var messageButtonCallback: MessageButtonCallbackFun,
        private val scope: CoroutineScope,
    ) : PagerAdapter() {

        /**
         * Maps a page position to the job started by setContainerListeners for that page. Entries
         * are added in instantiateItem and removed in destroyItem or cancelJobs.
         */
        private val jobMap = mutableMapOf<Int, Job>()

        /**
         * Draws a rounded rectangle with the attachment color behind the page. The outline stroke
         * is added only in light mode.
         */
        private fun applyStyle(layout: View) {
            with(layout.context) {
                val bg = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = getChatMessageRoundCornerRadius().toFloat()
                    setColor(chatComponentAttachmentBackgroundColor)
                }
                if (!isDarkMode) {
                    bg.setStroke(
                        getChatMessageBubbleStrokeWidth(),
                        chatBubbleReplyBackgroundColor,
                    )
                }
                layout.background = bg
            }
        }

        /**
         * The safe cast gives null for a non-carousel attachment, and getCount then reports 0
         * pages.
         */
        private val elements
            get() = (asappChatMessage.srsAttachment as? SRSCarouselData)?.elements

        fun cancelJobs() {
            jobMap.cancelAndClear()
        }

        /**
         * Cancels and drops the job for this position, so the page's listeners stop once the view
         * leaves the pager.
         */
        override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
            collection.removeView(view as View)
            jobMap[position]?.cancel()
            jobMap.remove(position)
        }

        override fun getCount(): Int = elements?.size ?: 0

        /**
         * Child layout of CarouselView:
         * - Setup the component view with [ComponentViewFactory] based on the component type.
         * - Attach the container listeners, keeping the returned job per position.
         * - Apply show buttons with [showTransientButtons] flag to toggle.
         */
        override fun instantiateItem(collection: ViewGroup, position: Int): Any {
            val context = collection.context
            // This cannot be null here, since ViewPager only asks for positions below getCount,
            // and getCount is 0 when elements is null.
            val carouselElementsCount = elements?.size!!
            val carouselItemBinding = AsappCarouselItemBinding.inflate(LayoutInflater.from(context), collection, false)
            return carouselItemBinding.root.apply {
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                // The position tag lets CustomTabIndicator.onPageSelected find this page among the
                // pager's children.
                tag = position
                // The position is 1-based for speech. For example, position 0 of 3 elements is
                // read with the arguments 1 and 3.
                contentDescription = context.getString(
                    R.string.asapp_accessibility_carousel_page,
                    position + 1,
                    carouselElementsCount,
                )
                applyStyle(this)
                val currentItem = elements?.get(position)!!
                carouselItemBinding.componentView.apply {
                    setSRSComponentDataAndAdapter(
                        item = currentItem,
                        componentViewFactory = componentViewFactory,
                    )
                    // Make the inner layout of the component accessible.
                    with(carouselItemBinding.componentViewContainerParentCard) {
                        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                    }
                    // The returned job is kept under this position, so destroyItem or cancelJobs
                    // can stop it later.
                    jobMap[position] = chatRepository.setContainerListeners(
                        container = this,
                        scope = scope,
                    )
                }

                // The element's own buttons come first and the message-level buttons follow. For
                // example, 2 element buttons and 1 message button give 3 buttons.
                val buttons = currentItem.buttons.orEmpty() + asappChatMessage.messageButtons.orEmpty()
                carouselItemBinding.buttonsContainer.apply {
                    // Hides the container entirely when neither list has a button.
                    isVisible = buttons.isNotEmpty()
                    showButtons(buttons, showTransientButtons, !context.isDarkMode)
                    listener = messageButtonCallback
                }
            }.also { chatViewHolder ->
                collection.addView(chatViewHolder)
            }
        }

        /**
         * instantiateItem returns the page view itself as the key, so an identity check is enough.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`
    }

    /**
     * When isScrollEnabled is false, both touch handlers return false, so swipes neither page nor
     * get consumed.
     */
    private class CarouselViewPager(context: Context, val isScrollEnabled: Boolean = true) : ViewPager(context) {
        // measured just once on the first load of the pager, then the cached value is used
        private var alreadyMeasuredHeight = 0

        init {
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        }

        /**
         * The stored value is a full EXACTLY MeasureSpec, not a raw height. The EXACTLY mode bit
         * makes it positive even for a height of 0, so it counts as measured after the first pass.
         */
        private val hasAlreadyMeasuredHeight: Boolean
        get() = alreadyMeasuredHeight > 0

        override fun onInterceptTouchEvent(event: MotionEvent): Boolean = when {
            isScrollEnabled -> super.onInterceptTouchEvent(event)
            else -> false
        }

        override fun onMeasure(
            originalWidthMeasureSpec: Int,
            originalHeightMeasureSpec: Int,
        ) {
            // A height spec of 0 is UNSPECIFIED with size 0. Calling super first lets the pager
            // measure and position its pages before each child is re-measured at the padded width.
            if (!hasAlreadyMeasuredHeight) {
                super.onMeasure(
                    /* widthMeasureSpec = */
                    originalWidthMeasureSpec,
                    /* heightMeasureSpec = */
                    alreadyMeasuredHeight,
                )

                (0 until childCount).map { index ->
                    val child = getChildAt(index)
                    child.measure(
                        /* widthMeasureSpec = */
                        MeasureSpec.makeMeasureSpec(measuredWidth - paddingLeft - paddingRight, MeasureSpec.EXACTLY),
                        /* heightMeasureSpec = */
                        originalHeightMeasureSpec,
                    )
                    // Every child is measured, but only the first child's height is kept. With no
                    // children, the cached spec becomes EXACTLY 0.
                    child.measuredHeight
                }
                    .firstOrNull()
                    .also {
                        alreadyMeasuredHeight =
                            MeasureSpec.makeMeasureSpec(it ?: 0, MeasureSpec.EXACTLY)
                    }
            }
            // Every measure, including the first, uses the cached exact height, so pages created
            // later do not change the carousel's height.
            super.onMeasure(
                /* widthMeasureSpec = */
                originalWidthMeasureSpec,
                /* heightMeasureSpec = */
                alreadyMeasuredHeight,
            )
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            return when {
                isScrollEnabled -> super.onTouchEvent(event)
                else -> false
            }
        }
    }

    /**
     * Listens to the pager itself, so it rebuilds its dots when the adapter changes and moves the
     * highlight when the page changes.
     */
    private class CustomTabIndicator(context: Context, val viewPager: ViewPager) :
        LinearLayout(context),
        ViewPager.OnPageChangeListener,
        ViewPager.OnAdapterChangeListener {

        init {
            orientation = HORIZONTAL
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            isClickable = false
            isFocusable = false
            gravity = Gravity.CENTER
            layoutParams = LayoutParams(
                /* width = */
                LayoutParams.MATCH_PARENT,
                /* height = */
                LayoutParams.WRAP_CONTENT,
            )
            viewPager.addOnPageChangeListener(this)
            viewPager.addOnAdapterChangeListener(this)
            // The dots must exist before toggleActiveDot runs, or there would be no children to
            // mark.
            setupDotViews()
            toggleActiveDot()
        }

        /**
         * Builds a new drawable on each access, so every dot holds its own state. The disabled
         * state matches first and uses the faded color; the empty state set matches anything else
         * and uses the tint.
         */
        private val dotBackground: Drawable
            get() {
                val filled = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(context.controlTint)
                }
                val faded = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(context.controlSecondary)
                }
                return StateListDrawable().apply {
                    addState(
                        intArrayOf(-android.R.attr.state_enabled),
                        faded,
                    )
                    addState(intArrayOf(), filled)
                }
            }

        private fun setupDotViews() {
            removeAllViews()
            // With no adapter, the indicator is left empty.
            val adapter = viewPager.adapter ?: return
            val totalDotsCount = adapter.count
            context.apply {
                val dotSize = getCarouselTabDotDiameter()
                for (itemPosition in 0 until totalDotsCount) {
                    val view = View(context)
                    // The first dot starts flush, and each later dot is spaced one dot diameter
                    // from the one before it.
                    val leftMargin = if (itemPosition == 0) {
                        0
                    } else {
                        view.context.getCarouselTabDotDiameter()
                    }
                    val layoutParams = LayoutParams(
                        /* width = */
                        dotSize,
                        /* height = */
                        dotSize,
                    )
                    layoutParams.setMargins(
                        /* left = */
                        leftMargin,
                        /* top = */
                        view.context.getCarouselTabDotContainerMargin(),
                        /* right = */
                        0,
                        /* bottom = */
                        view.context.getCarouselTabDotContainerMargin(),
                    )
                    view.layoutParams = layoutParams
                    view.background = dotBackground
                    addView(view)
                }
            }
        }

        /**
         * Only the dot at the current index stays enabled and filled. For example, with
         * currentItem 1 of 3, dots 0 and 2 turn faded.
         */
        private fun toggleActiveDot() {
            for (i in 0 until childCount) {
                val dotChild = getChildAt(i)
                dotChild.isEnabled = viewPager.currentItem == i
            }
        }

        override fun onAdapterChanged(
            viewPager: ViewPager,
            oldAdapter: PagerAdapter?,
            newAdapter: PagerAdapter?,
        ) {
            // Rebuilds one dot per page of the new adapter.
            setupDotViews()
        }

        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        /**
         * Moves the highlight first, then gives accessibility focus to the selected page.
         */
        override fun onPageSelected(position: Int) {
            toggleActiveDot()
            // Make the newly selected page accessible
            (0 until viewPager.childCount).map(viewPager::getChildAt).firstOrNull { it.tag == position }?.let {
                AccessibilityUtil.makeViewAccessible(it)
            }
        }
    }
}
