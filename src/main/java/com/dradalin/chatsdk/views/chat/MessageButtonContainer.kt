/*
 * Renders a vertical stack of reply buttons from ASAPPButtonItem entries and reports taps through
 * listener. showButtons rebuilds every child on each call, dropping transient items unless asked,
 * and gives only the last shown button rounded end corners. A tap on an inline component-view
 * action disables all buttons and swaps that button's text for a progress bar. toggleButtons(true)
 * later re-enables every button and hides the progress bars, while toggleButtons(false) only hides
 * the container.
 */
package com.dradalin.chatsdk.views.chat

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.actions.ASAPPActionComponentView
import com.dradalin.chatsdk.databinding.AsappMessageButtonBinding
import com.dradalin.chatsdk.utils.ASAPPUtil
import com.dradalin.chatsdk.utils.chatBubbleReplyBackgroundColor
import com.dradalin.chatsdk.utils.getChatMessageRoundCornerRadius
import com.dradalin.chatsdk.utils.getChatMessageSharpCornerRadius
import com.dradalin.chatsdk.utils.getMessageButtonBackground
import com.dradalin.chatsdk.utils.onBackgroundColor
import com.dradalin.chatsdk.utils.primaryColor
import com.dradalin.chatsdk.utils.withAlpha
import com.dradalin.chatsdk.views.cui.ASAPPButtonItem

class MessageButtonContainer : LinearLayout {
    /**
     * Called on each tap with the tapped item; this class always passes false as the second
     * argument.
     */
    var listener: (ASAPPButtonItem, Boolean) -> Unit = { _, _ -> }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
        super(context, attrs, defStyleAttr)

    init {
        gravity = Gravity.CENTER
        orientation = VERTICAL
        isFocusable = false
    }

    /**
     * Every child is disabled, not just the tapped one, so no other button reacts while the action
     * runs; only toggleButtons(true) restores them.
     */
    private fun disableButtonsAndShowProgressBar(
        asappButtonItem: ASAPPButtonItem,
        binding: AsappMessageButtonBinding
    ) {
        // Only inline component view buttons are disabled after a click
        val clickedActionComponent =
            asappButtonItem.action as? ASAPPActionComponentView ?: return
        if (clickedActionComponent.displayStyle == ASAPPActionComponentView.DisplayStyle.INLINE) {
            // Disable Buttons container
            repeat(childCount) {
                getChildAt(it).run { isEnabled = false }
                // Disable current Button actionText
                binding.actionText.apply { isEnabled = false }
            }

            // Hide current ActionText
            binding.actionText.visibility = INVISIBLE
            // Show current ProgressBar
            binding.progressBar.visibility = VISIBLE
        }
    }

    /**
     * Only the last button gets non-zero radii, on its end side: top-end always round, bottom-end
     * round or sharp by hasRoundBottom. E.g. three buttons with hasRoundBottom false give indices
     * 0 and 1 zero radii and index 2 round top-end plus sharp bottom-end.
     */
    private fun getButtonBackground(isLastButton: Boolean, hasRoundBottom: Boolean): Drawable {
        var radiusTopEnd = 0
        var radiusBottomEnd = 0

        if (isLastButton) {
            if (hasRoundBottom) {
                radiusTopEnd = context.getChatMessageRoundCornerRadius()
                radiusBottomEnd = context.getChatMessageRoundCornerRadius()
            } else {
                radiusTopEnd = context.getChatMessageRoundCornerRadius()
                radiusBottomEnd = context.getChatMessageSharpCornerRadius()
            }
        }

        return context.getMessageButtonBackground(radiusTopEnd, radiusBottomEnd)
    }

    /**
     * Built by ASAPPUtil.getColorStateList from the primary color, given twice, and the
     * on-background color at 60% alpha.
     */
    private fun getButtonTextColor(): ColorStateList {
        return ASAPPUtil.getColorStateList(
            context.primaryColor,
            context.primaryColor,
            context.onBackgroundColor.withAlpha(0.6f)
        )
    }

    fun showButtons(
        buttons: List<ASAPPButtonItem>,
        showTransientButtons: Boolean = false,
        showDividerOnFirstItem: Boolean = false,
        hasRoundBottom: Boolean = true
    ) {
        // Clearing first makes repeated calls replace the buttons rather than append to them.
        removeAllViews()
        val inflater = LayoutInflater.from(context)
        val filteredButtons = buttons.mapNotNull {
            // Don't render the transient buttons to save some time, in case they are not needed
            if (!showTransientButtons && it.isTransient) null else it
        }
        // Taken after filtering so the rounded background lands on the last shown button; with
        // nothing left it is -1 and no view is added.
        val lastIndex = filteredButtons.size - 1
        filteredButtons.forEachIndexed { index, asappButtonItem ->
            val binding = AsappMessageButtonBinding.inflate(inflater, this, false)
            val view = binding.root
            val divider = binding.divider

            // Don't show a divider on top of the first item by default
            if (index == 0 && !showDividerOnFirstItem) {
                divider.visibility = View.GONE
            } else {
                divider.visibility = View.VISIBLE
            }

            divider.background = divider.context.chatBubbleReplyBackgroundColor.let(::ColorDrawable)
            // The progress state is applied before the listener runs, so a listener that calls
            // toggleButtons(true) right away undoes it.
            view.setOnClickListener {
                disableButtonsAndShowProgressBar(asappButtonItem, binding)
                listener.invoke(asappButtonItem, false)
            }
            view.background = getButtonBackground(index == lastIndex, hasRoundBottom)
            binding.actionText.apply {
                setTextColor(getButtonTextColor())
                text = asappButtonItem.title
                contentDescription =
                    context.getString(R.string.asapp_accessibility_to_button, asappButtonItem.title)
            }
            addView(view)
        }
    }

    /**
     * The !! lookups rely on every child having been inflated by showButtons with actionText and
     * progressBar; the disabled branch leaves child states as they are.
     */
    fun toggleButtons(isEnabled: Boolean) {
        if (isEnabled) {
            setVisibility(VISIBLE)
            repeat(childCount) {
                val view = getChildAt(it)
                view.isEnabled = true
                view.findViewById<TextView>(R.id.actionText)!!.apply {
                    this.isEnabled = true
                    setVisibility(VISIBLE)
                }
                view.findViewById<View>(R.id.progressBar)!!.setVisibility(View.GONE)
            }
        } else {
            setVisibility(GONE)
        }
    }
}
