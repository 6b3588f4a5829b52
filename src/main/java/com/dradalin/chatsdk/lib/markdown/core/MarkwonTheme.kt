package com.dradalin.chatsdk.lib.markdown.core

import android.content.Context
import android.util.TypedValue
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import com.dradalin.chatsdk.utils.chatBubbleReplyTextColor
import com.dradalin.chatsdk.utils.primaryColor

/**
 * Sizes and colors the markdown spans draw with, derived from the chat's colors.
 */
internal class MarkwonTheme private constructor(
    @ColorInt val linkColor: Int,
    @ColorInt val textColor: Int,
    val blockMargin: Int,
    val blockQuoteWidth: Int,
    @ColorInt val blockQuoteColor: Int,
    @ColorInt val codeBackgroundColor: Int,
    val codeTextSizeRatio: Float,
    val bulletRadius: Int,
    val thematicBreakHeight: Int,
    @ColorInt val thematicBreakColor: Int
) {
    /**
     * Text size multiplier of a heading level (1 to 6).
     */
    fun headingTextSizeMultiplier(level: Int): Float =
        HEADING_SIZES[(level - 1).coerceIn(0, HEADING_SIZES.size - 1)]

    companion object {
        private val HEADING_SIZES = floatArrayOf(2f, 1.5f, 1.17f, 1f, .83f, .67f)

        fun create(context: Context): MarkwonTheme {
            fun dp(value: Float) =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics).toInt()
            val textColor = context.chatBubbleReplyTextColor
            return MarkwonTheme(
                linkColor = context.primaryColor,
                textColor = textColor,
                blockMargin = dp(24f),
                blockQuoteWidth = dp(4f),
                blockQuoteColor = ColorUtils.setAlphaComponent(textColor, 0x40),
                codeBackgroundColor = ColorUtils.setAlphaComponent(textColor, 0x19),
                codeTextSizeRatio = .87f,
                bulletRadius = dp(3f),
                thematicBreakHeight = dp(1f),
                thematicBreakColor = ColorUtils.setAlphaComponent(textColor, 0x40)
            )
        }
    }
}
