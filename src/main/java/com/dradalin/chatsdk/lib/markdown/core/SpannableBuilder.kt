package com.dradalin.chatsdk.lib.markdown.core

import android.text.SpannableStringBuilder
import android.text.Spanned

/**
 * The text being rendered from markdown, with its spans. Appends return the builder so calls
 * chain.
 */
internal class SpannableBuilder : Appendable, CharSequence {
    private val builder = SpannableStringBuilder()

    override val length: Int
        get() = builder.length

    override fun get(index: Int): Char = builder[index]

    override fun subSequence(startIndex: Int, endIndex: Int): CharSequence = builder.subSequence(startIndex, endIndex)

    override fun append(c: Char): SpannableBuilder {
        builder.append(c)
        return this
    }

    override fun append(csq: CharSequence?): SpannableBuilder {
        builder.append(csq ?: "")
        return this
    }

    override fun append(csq: CharSequence?, start: Int, end: Int): SpannableBuilder {
        builder.append(csq ?: "", start, end)
        return this
    }

    /**
     * The last character; only read when the builder is not empty.
     */
    val lastChar: Char
        get() = builder[builder.length - 1]

    fun setSpan(span: Any, start: Int, end: Int) {
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * A copy of the text with all spans, safe to show while the builder goes on.
     */
    fun text(): CharSequence = SpannableStringBuilder(builder)

    override fun toString(): String = builder.toString()

    companion object {
        /**
         * Sets one span, or each span of an array, over start until end; an empty range gets none.
         */
        fun setSpans(builder: SpannableBuilder, spans: Any?, start: Int, end: Int) {
            if (spans == null || end <= start || start < 0 || end > builder.length) return
            if (spans is Array<*>) {
                spans.filterNotNull().forEach { builder.setSpan(it, start, end) }
            } else {
                builder.setSpan(spans, start, end)
            }
        }
    }
}
