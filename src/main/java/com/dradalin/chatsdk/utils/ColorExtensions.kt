/*
 * Derives the chat UI's colors from theme attributes and the dark-mode flag, and supplies the
 * color math behind them. Context properties read four base theme colors (background,
 * on-background, primary, on-primary) and pass colors derived from them as the second argument to
 * getColorFromTheme, so each role has its own attribute plus a computed value. Those values come
 * from withAlpha, noAlpha, withHighlight and withBrightness, which memoize results in one shared
 * map. Contrast helpers compute sRGB relative luminance and pick among candidate colors by
 * contrast ratio.
 */
package com.dradalin.chatsdk.utils

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.ColorFilter
import androidx.core.graphics.ColorUtils

import com.dradalin.chatsdk.R

import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

private const val COLOR_CACHE_INITIAL_CAPACITY = 256

/**
 * Each key starts with the operation name, so different operations on the same color never
 * collide; nothing in this file removes entries.
 */
private val colorCache: HashMap<String, Int> = HashMap(COLOR_CACHE_INITIAL_CAPACITY)
/**
 * Converts a 0–255 channel to linear light; for example, 128 gives 0.502, which gives ((0.502 +
 * 0.055) / 1.055)^2.4 ≈ 0.216, while 5 stays on the linear branch as 0.0196 / 12.92 ≈ 0.0015.
 */
private fun calculateLuminanceComponent(colorComponent: Int): Double {
    val sRGB = colorComponent / 255.0
    return if (sRGB <= 0.03928) {
        sRGB / 12.92
    } else {
        ((sRGB + 0.055) / 1.055).pow(2.4)
    }
}

/**
 * Returns the first candidate whose contrast ratio with the receiver exceeds 3, or else the one
 * with the highest ratio. An empty list returns the receiver. Ratios are always at least 1, so the
 * first candidate always replaces the starting maxContrast of 0.
 */
fun Int.chooseAcceptableContrastColor(
    candidates: List<Int>
): Int {
    var bestContrastColor = candidates.firstOrNull() ?: this
    var maxContrast = 0.0

    for (option in candidates) {
        val contrast = contrastRatioWith(option)

        if (contrast > 3) {
            return option
        }

        if (contrast > maxContrast) {
            maxContrast = contrast
            bestContrastColor = option
        }
    }

    return bestContrastColor
}

fun Int.chooseHighestContrast(
    candidates: List<Int>
) : Int {
    // An empty list returns the receiver. The fold keeps the accumulator on ties, so the earliest
    // of several equally good candidates wins.
    val initialElement = candidates.firstOrNull() ?: return this
    return candidates.fold(initialElement) { accumulator, current ->
        val accumulatorContrastScore = contrastRatioWith(accumulator)
        val currentContrastScore = contrastRatioWith(current)
        if (accumulatorContrastScore < currentContrastScore) {
            current
        } else {
            accumulator
        }
    }
}

private fun Int.contrastRatioWith(
    other: Int
): Double {
    val luminanceColorA = luminance
    val luminanceColorB = other.luminance

    // The 0.05 offsets keep the divisor above zero and bound the ratio between 1 and 21; for
    // example, white against black gives 1.05 / 0.05 = 21.
    return (max(luminanceColorA, luminanceColorB) + 0.05) / (min(luminanceColorA, luminanceColorB) + 0.05)
}

val Int.asColorFilter: ColorFilter
    get() {
        // SRC_ATOP paints the color only where the drawn content already has pixels and keeps that
        // content's alpha.
        return BlendModeColorFilter(this, BlendMode.SRC_ATOP)
    }

val Context.baseColor: Int get() = if (isDarkMode) Color.BLACK else Color.WHITE
val Context.backgroundColor: Int get() =
    getColorFromTheme(R.attr.asapp_background)

val Context.onBackgroundColor: Int get() =
    getColorFromTheme(R.attr.asapp_on_background)

val Context.primaryColor: Int get() =
    getColorFromTheme(R.attr.asapp_primary)

val Context.onPrimaryColor: Int get() =
    getColorFromTheme(R.attr.asapp_on_primary)

fun Int.withAlpha(alpha: Float): Int {
    val cacheKey = "alpha;$this;$alpha"
    return colorCache.getOrPut(cacheKey) {
        // Alpha is clamped, then truncated, so 0.15 × 255 = 38.25 becomes 38. The cache key uses
        // the unclamped value.
        ColorUtils.setAlphaComponent(this, (alpha.coerceIn(0f, 1f) * 255).toInt())
    }
}

val Int.noAlpha: Int
    get() {
        val cacheKey = "noAlpha;$this"
        return colorCache.getOrPut(cacheKey) {
            ColorUtils.setAlphaComponent(this, 255)
        }
    }

val Context.chatBubbleReplyBackgroundColor: Int get() =
    getColorFromTheme(
        R.attr.asapp_chat_bubble_reply_bg,
        if (isDarkMode) {
            // Dark mode moves the background 10% toward the on-background color and makes it
            // opaque; light mode uses a translucent on-background instead.
            ColorUtils.blendARGB(backgroundColor, onBackgroundColor, 0.1f).noAlpha
        } else {
            onBackgroundColor.withAlpha(0.15f)
        }
    )

val Context.chatBubbleSendBackgroundColor: Int get() =
    getColorFromTheme(R.attr.asapp_chat_bubble_sent_bg, primaryColor)

val Context.chatBubbleReplyTextColor: Int get() =
    getColorFromTheme(R.attr.asapp_chat_bubble_reply_text, onBackgroundColor)

val Context.chatBubbleSendTextColor: Int get() =
    getColorFromTheme(R.attr.asapp_chat_bubble_sent_text, onPrimaryColor)

val Context.chatComponentAttachmentBackgroundColor: Int get() =
    when {
        isDarkMode -> chatBubbleReplyBackgroundColor
        else -> Color.WHITE
    }

val Context.chatMessageButtonBackgroundColor: Int get() =
    when {
        isDarkMode -> Color.BLACK.withAlpha(0.5f)
        else -> Color.WHITE
    }

/**
 * When the attribute is absent, this chains through toolbarBackgroundColor to
 * contrastBackgroundColor.
 */
val Context.statusBarBackgroundColor: Int get() =
    getColorFromTheme(R.attr.asapp_status_bar, toolbarBackgroundColor)

val Context.toolbarTextColor: Int get() =
    getColorFromTheme(R.attr.asapp_nav_text, textBodyColor)

val Context.toolbarIconTintColor: Int get() =
    getColorFromTheme(R.attr.asapp_nav_icon, onBackgroundColor.withAlpha(0.9f))

val Context.toolbarButtonColor: Int get() =
    getColorFromTheme(R.attr.asapp_nav_button, onBackgroundColor.withAlpha(0.9f))

val Context.primaryHighlight: Int get() =
    getColorFromTheme(R.attr.asapp_primary_highlight, primaryColor.withHighlight)

val Context.primaryButtonPressedBackgroundColor: Int get() =
    ColorUtils.blendARGB(primaryColor, onBackgroundColor, 0.15f).noAlpha

val Context.secondaryButtonPressedBackgroundColor: Int get() =
    onBackgroundColor.withAlpha(0.15f)

val Context.disabledButtonBackgroundColor: Int get() =
    onBackgroundColor.withAlpha(0.5f)

val Context.disabledButtonTextColor: Int get() =
    onBackgroundColor.withAlpha(0.85f)

val Context.controlAlpha: Float get() =
    if (isDarkMode) 0.08f else 0.04f

val Context.controlTint: Int get() =
    getColorFromTheme(R.attr.asapp_control_tint, primaryColor)

/**
 * controlAlpha makes the fill twice as strong in dark mode as in light mode.
 */
val Context.controlBackground: Int get() =
    getColorFromTheme(R.attr.asapp_control_background, onBackgroundColor.withAlpha(controlAlpha))

val Context.controlSecondary: Int get() =
    getColorFromTheme(R.attr.asapp_control_secondary, onBackgroundColor.withAlpha(0.15f))

val Context.textHeaderColor: Int get() = onBackgroundColor

val Context.textSubHeaderColor: Int get() = onBackgroundColor.withAlpha(0.85f)

val Context.textBodyColor: Int get() = onBackgroundColor.withAlpha(0.85f)

val Context.textBodyBoldColor: Int get() = onBackgroundColor

val Context.textDetailColor: Int get() = onBackgroundColor.withAlpha(0.65f)

val Context.textHintColor: Int get() = onBackgroundColor.withAlpha(0.65f)

val Context.contrastBackgroundColor: Int get() =
    when {
        isDarkMode -> ColorUtils.blendARGB(backgroundColor, onBackgroundColor, 0.1f).noAlpha
        else -> Color.WHITE
    }

val Context.messagesListBackgroundColor: Int get() =
    getColorFromTheme(R.attr.asapp_messages_list_background, backgroundColor)

val Context.toolbarBackgroundColor: Int get() =
    getColorFromTheme(R.attr.asapp_toolbar, contrastBackgroundColor)

val Context.separatorColor: Int get() =
    getColorFromTheme(R.attr.asapp_separator_color, ColorUtils.blendARGB(backgroundColor, onBackgroundColor, 0.15f).noAlpha)

val Context.quickReplyBackgroundColor: Int get() =
    getColorFromTheme(R.attr.asapp_quick_replies_bg, contrastBackgroundColor)

val Context.errorColor: Int get() = getColorFromTheme(R.attr.asapp_failure)

val Context.warningColor: Int get() = getColorFromTheme(R.attr.asapp_warning)

val Context.successColor: Int get() = getColorFromTheme(R.attr.asapp_success)

/**
 * Relative luminance of the color, from 0 (darkest) to 1 (brightest).
 */
private val Int.luminance: Double
    get() {
        val r = calculateLuminanceComponent(Color.red(this))
        val g = calculateLuminanceComponent(Color.green(this))
        val b = calculateLuminanceComponent(Color.blue(this))
        return (0.2126 * r) + (0.7152 * g) + (0.0722 * b)
    }

fun isBetterContrastWithWhite(color: Int): Boolean {
    val r = Color.red(color).toDouble()
    val g = Color.green(color).toDouble()
    val b = Color.blue(color).toDouble()
    // Unlike luminance, this weights the raw gamma-encoded 0–255 channels without linearizing
    // them.
    return ((0.2126 * r + 0.7152 * g + 0.0722 * b) < ASAPPMediaUtil.LUMINANCE_THRESHOLD)
}

fun Int.isBright(): Boolean {
    return if (Color.WHITE == this) {
        true
    } else {
        // The brightness threshold grows with the square of the saturation
        FloatArray(3).apply { Color.colorToHSV(this@isBright, this) }.run {
            // The threshold is 0.4 + 3.75 × s². A gray (s = 0) counts as bright above value 0.4,
            // but at s = 0.4 the threshold reaches 1.0, so no color at that saturation or higher
            // can pass.
            this[2] > (1f - 0.4f) / 0.16000001f * (this[1] * this[1]) + 0.4f
        }
    }
}

val Int.withHighlight: Int
    get() {
        val cacheKey = "highlight;$this"
        return colorCache.getOrPut(cacheKey) {
            // Bright colors are darkened and the others lightened by 0.14 of HSV value; for
            // example, white drops from 1.0 to 0.86.
            if (isBright()) withBrightness(-0.14f)
            else withBrightness(0.14f)
        }
    }

fun Int.withBrightness(adjustment: Float): Int {
    val cacheKey = "brightness;$this;$adjustment"
    return colorCache.getOrPut(cacheKey) {
        val hsvColor = FloatArray(3).apply { Color.colorToHSV(this@withBrightness, this) }
        // The value is clamped, so an adjustment beyond the range stops at 0 or 1. The resulting
        // color is built from HSV alone, so the receiver's alpha is not carried over.
        val newBrightness = (hsvColor[2] + adjustment).coerceIn(0f, 1f)
        hsvColor[2] = newBrightness

        Color.HSVToColor(hsvColor)
    }
}
