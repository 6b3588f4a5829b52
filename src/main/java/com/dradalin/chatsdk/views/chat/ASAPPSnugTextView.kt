package com.dradalin.chatsdk.views.chat

import android.content.Context
import android.util.AttributeSet

import com.dradalin.chatsdk.views.cui.ASAPPTextView

import kotlin.math.ceil

// Sizes its width to fit the longest line of text
internal class ASAPPSnugTextView : ASAPPTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        if (widthMode == MeasureSpec.EXACTLY) {
            // Parent has told us how big to be. So be it.
            return
        }

        val layout = layout
        val lineCount = layout.lineCount
            .takeIf { it > 1 }
            ?: return

        val maxLineWidth = (0 until lineCount)
            .map { layout.getLineWidth(it) }
            .maxOrNull()
            ?: 0f

        var desiredWidth = ceil(maxLineWidth).toInt() + compoundPaddingLeft + compoundPaddingRight
        if (maxWidth > 0) {
            desiredWidth = desiredWidth.coerceAtMost(maxWidth)
        }
        val desiredHeight = measuredHeight
        setMeasuredDimension(desiredWidth, desiredHeight)
    }
}
