package com.dradalin.chatsdk.lib.markdown.spans

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Layout
import android.text.Spanned
import android.text.TextPaint
import android.text.style.LeadingMarginSpan
import android.text.style.LineBackgroundSpan
import android.text.style.MetricAffectingSpan
import com.dradalin.chatsdk.lib.markdown.core.MarkwonTheme

/**
 * Whether this line is where the span starts (list markers are drawn on the first line only).
 */
private fun isFirstLine(text: CharSequence, start: Int, span: Any): Boolean =
    (text as? Spanned)?.getSpanStart(span) == start

/**
 * > quote: indented, with a bar at the start.
 */
internal class BlockQuoteSpan(private val theme: MarkwonTheme) : LeadingMarginSpan {
    private val paint = Paint().apply { style = Paint.Style.FILL }

    override fun getLeadingMargin(first: Boolean): Int = theme.blockMargin

    override fun drawLeadingMargin(
        c: Canvas, p: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int, first: Boolean, layout: Layout?
    ) {
        paint.color = theme.blockQuoteColor
        val left = x.toFloat()
        val right = left + dir * theme.blockQuoteWidth
        c.drawRect(minOf(left, right), top.toFloat(), maxOf(left, right), bottom.toFloat(), paint)
    }
}

/**
 * A fenced or indented code block: monospace text on a background band.
 */
internal class CodeBlockSpan(private val theme: MarkwonTheme) : MetricAffectingSpan(), LeadingMarginSpan, LineBackgroundSpan {
    override fun updateMeasureState(textPaint: TextPaint) = apply(textPaint)

    override fun updateDrawState(textPaint: TextPaint) = apply(textPaint)

    private fun apply(textPaint: TextPaint) {
        textPaint.typeface = Typeface.MONOSPACE
        textPaint.textSize = textPaint.textSize * theme.codeTextSizeRatio
    }

    override fun getLeadingMargin(first: Boolean): Int = theme.blockMargin / 2

    override fun drawLeadingMargin(
        c: Canvas, p: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int, first: Boolean, layout: Layout?
    ) = Unit

    override fun drawBackground(
        canvas: Canvas, paint: Paint, left: Int, right: Int, top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int, lineNumber: Int
    ) {
        val color = paint.color
        paint.color = theme.codeBackgroundColor
        canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
        paint.color = color
    }
}

/**
 * --- : a horizontal line across the text.
 */
internal class ThematicBreakSpan(private val theme: MarkwonTheme) : LeadingMarginSpan {
    private val paint = Paint().apply { style = Paint.Style.FILL }

    override fun getLeadingMargin(first: Boolean): Int = 0

    override fun drawLeadingMargin(
        c: Canvas, p: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int, first: Boolean, layout: Layout?
    ) {
        paint.color = theme.thematicBreakColor
        val middle = top + (bottom - top) / 2f
        val half = theme.thematicBreakHeight / 2f
        val width = c.width.toFloat()
        c.drawRect(0f, middle - half, width, middle + half, paint)
    }
}

/**
 * * item: indented, with a bullet on the first line; deeper levels use a hollow bullet.
 */
internal class BulletListItemSpan(private val theme: MarkwonTheme, private val level: Int) : LeadingMarginSpan {
    private val paint = Paint().apply { isAntiAlias = true }

    override fun getLeadingMargin(first: Boolean): Int = theme.blockMargin

    override fun drawLeadingMargin(
        c: Canvas, p: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int, first: Boolean, layout: Layout?
    ) {
        if (!first || !isFirstLine(text, start, this)) return
        paint.color = p.color
        paint.style = if (level == 0) Paint.Style.FILL else Paint.Style.STROKE
        val radius = theme.bulletRadius.toFloat()
        val centerX = x + dir * theme.blockMargin / 2f
        val centerY = (top + bottom) / 2f
        c.drawCircle(centerX, centerY, radius, paint)
    }
}

/**
 * 1. item: indented, with its number on the first line.
 */
internal class OrderedListItemSpan(private val theme: MarkwonTheme, private val number: String) : LeadingMarginSpan {
    override fun getLeadingMargin(first: Boolean): Int = theme.blockMargin

    override fun drawLeadingMargin(
        c: Canvas, p: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int, first: Boolean, layout: Layout?
    ) {
        if (!first || !isFirstLine(text, start, this)) return
        val width = p.measureText(number)
        val left = if (dir > 0) x + theme.blockMargin - width else x - theme.blockMargin.toFloat()
        c.drawText(number, left, baseline.toFloat(), p)
    }
}
