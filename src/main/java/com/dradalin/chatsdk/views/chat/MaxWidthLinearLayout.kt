/*
 * A LinearLayout whose measured width can be capped by a maxWidth attribute read from XML;
 * instances built with only a Context never read it and stay uncapped.
 */
package com.dradalin.chatsdk.views.chat

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.dradalin.chatsdk.R
import kotlin.math.min

open class MaxWidthLinearLayout : LinearLayout {
    private var maxWidth = 0
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
        super(context, attrs, defStyleAttr) {
        readAttributes(attrs)
    }

    private fun readAttributes(attrs: AttributeSet) {
        context.obtainStyledAttributes(attrs, R.styleable.MaxWidthLinearLayout).run {
            // Stored in pixels; 0 when the attribute is absent.
            maxWidth = getDimensionPixelSize(R.styleable.MaxWidthLinearLayout_maxWidth, 0)
            recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Children are measured first against the full spec and only the final width is clipped; a
        // maxWidth of 0 means no cap, e.g. maxWidth 300 and measured 420 gives 300, while measured
        // 250 stays 250.
        val width = if (maxWidth > 0) {
            min(maxWidth, measuredWidth)
        } else {
            measuredWidth
        }
        setMeasuredDimension(width, measuredHeight)
    }
}
