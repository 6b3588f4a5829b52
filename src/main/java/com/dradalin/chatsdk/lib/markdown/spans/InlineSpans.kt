package com.dradalin.chatsdk.lib.markdown.spans

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.text.style.URLSpan
import android.view.View
import com.dradalin.chatsdk.lib.markdown.core.MarkwonTheme

/**
 * *italic*
 */
internal class EmphasisSpan : MetricAffectingSpan() {
    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.textSkewX = -0.25f
    }

    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.textSkewX = -0.25f
    }
}

/**
 * **bold**
 */
internal class StrongEmphasisSpan : MetricAffectingSpan() {
    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.isFakeBoldText = true
    }

    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.isFakeBoldText = true
    }
}

/**
 * `code`: monospace on a light background.
 */
internal class CodeSpan(private val theme: MarkwonTheme) : MetricAffectingSpan() {
    override fun updateMeasureState(textPaint: TextPaint) = apply(textPaint)

    override fun updateDrawState(textPaint: TextPaint) {
        apply(textPaint)
        textPaint.bgColor = theme.codeBackgroundColor
    }

    private fun apply(textPaint: TextPaint) {
        textPaint.typeface = Typeface.MONOSPACE
        textPaint.textSize = textPaint.textSize * theme.codeTextSizeRatio
    }
}

/**
 * # Heading: larger bold text by level.
 */
internal class HeadingSpan(private val theme: MarkwonTheme, private val level: Int) : MetricAffectingSpan() {
    override fun updateMeasureState(textPaint: TextPaint) = apply(textPaint)

    override fun updateDrawState(textPaint: TextPaint) = apply(textPaint)

    private fun apply(textPaint: TextPaint) {
        textPaint.isFakeBoldText = true
        textPaint.textSize = textPaint.textSize * theme.headingTextSizeMultiplier(level)
    }
}

/**
 * [text](destination): a tap goes to [onClick] with the destination.
 */
internal class LinkSpan(
    private val theme: MarkwonTheme,
    private val link: String,
    private val onClick: (String) -> Unit
) : URLSpan(link) {
    override fun onClick(widget: View) {
        onClick(link)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = true
        ds.color = theme.linkColor
    }
}
