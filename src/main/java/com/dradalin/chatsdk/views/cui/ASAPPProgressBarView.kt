/*
 * Draws a horizontal bar whose filled width shows a fraction taken from the component's
 * fillPercentage. The component constructor builds a LinearLayout with weightSum 10 and gives the
 * bar a weight of 10 times the clamped fraction. It also gives the bar a rounded background and
 * labels the container with the percentage for accessibility. On each layout pass, onLayout raises
 * that weight if needed, so the bar is at least as wide as it is tall. The other constructors
 * create the bar view without layout params or adding it, so their onLayout has nothing to adjust.
 */
package com.dradalin.chatsdk.views.cui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.dradalin.chatsdk.components.Component
import com.dradalin.chatsdk.utils.ASAPPUtil
import com.dradalin.chatsdk.utils.controlTint

/**
 * A linear progress bar component.
 *
 */
@SuppressLint("ViewConstructor")
class ASAPPProgressBarView : RelativeLayout, ComponentViewInterface {

    override val view: View = this
    /**
     * BAR_HEIGHT dp converted to pixels; it is also the minimum bar width and, halved, the corner
     * radius.
     */
    private val progressBarHeight: Int
    private val progressBar: View

    constructor(context: Context) : super(context) {
        progressBar = View(context)
        progressBarHeight = ASAPPUtil.getPxFromDp(BAR_HEIGHT, context)
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        progressBar = View(context)
        progressBarHeight = ASAPPUtil.getPxFromDp(BAR_HEIGHT, context)
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        progressBar = View(context)
        progressBarHeight = ASAPPUtil.getPxFromDp(BAR_HEIGHT, context)
    }
    constructor(context: Context, component: Component) : super(context) {
        progressBar = View(context)
        progressBarHeight = ASAPPUtil.getPxFromDp(BAR_HEIGHT, context)

        // Return immediately if there is no content
        val content = component.content ?: return

        // Add container layout
        val progressBarContainer = LinearLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.HORIZONTAL
            // Set weight to 10 so that each weight unit represents 10%
            weightSum = BAR_LAYOUT_WEIGHT_SUM
        }
        addView(progressBarContainer)

        // Fill percentage is a value between 0 and 1
        val fillPercentage = ASAPPUtil.clamp(
            input = content.optDouble("fillPercentage", 0.0),
            minValue = 0.0,
            maxValue = 1.0
        )
        // Round to two decimal places
        val roundedPercentage = with(ASAPPUtil) { (FULL_PERCENTAGE * fillPercentage).toFormattedString(2) }

        // The weight is 10 times the fraction: 0.375 gives 3.75 of 10 units, or 37.5% of the
        // container width. A missing fillPercentage gives weight 0, and the empty rest of the row
        // stays blank.
        progressBar.apply {
            layoutParams = LinearLayout.LayoutParams(
                0,
                progressBarHeight,
                (BAR_LAYOUT_WEIGHT_SUM * fillPercentage).toFloat()
            )
            // A corner radius of half the height gives fully rounded ends, and a circle at the
            // minimum width.
            background = GradientDrawable().apply {
                setColor(context.controlTint)
                cornerRadius = (progressBarHeight / 2).toFloat()
            }
        }
        progressBarContainer.addView(progressBar)
        // Only the container is focusable, so accessibility services read this description rather
        // than the bar itself.
        progressBarContainer.isFocusable = true
        progressBarContainer.contentDescription = "$roundedPercentage percentage"
    }

    /**
     * Returns an adjusted progressbar weight, so that the progressbar will have an appropriate
     * minimum width. Useful when progressbars have low progress percentages.
     */
    private fun getAdjustedWeight(weight: Float, barHeight: Int, barWidth: Int): Float {
        // This is the weight that makes the bar as wide as it is tall. With a 700 px view and a 28
        // px bar, 10 / 700 * 28 = 0.4, so a weight of 0.1 is raised to 0.4, a 28 px circle. Since
        // the current weight is the input, the clamp only ever raises it.
        val adjustedWeight = BAR_LAYOUT_WEIGHT_SUM / barWidth.toFloat() * barHeight
        return ASAPPUtil.clamp(weight, adjustedWeight, BAR_LAYOUT_WEIGHT_SUM)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        (progressBar.layoutParams as? LinearLayout.LayoutParams)?.apply {
            val adjustedWeight = getAdjustedWeight(weight, progressBarHeight, this@ASAPPProgressBarView.width)
            // Returns from onLayout when nothing changes. Otherwise, reassigning layoutParams
            // requests another layout, where the weight already equals the adjusted value and this
            // returns.
            if (adjustedWeight == weight) return

            weight = adjustedWeight
            progressBar.layoutParams = this
        }
    }

    companion object {
        const val BAR_HEIGHT = 14
        const val BAR_LAYOUT_WEIGHT_SUM = 10f
        const val FULL_PERCENTAGE = 100
    }
}
