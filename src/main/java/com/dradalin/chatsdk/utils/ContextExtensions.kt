package com.dradalin.chatsdk.utils

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import com.dradalin.chatsdk.ASAPPTextStyles
import com.dradalin.chatsdk.ASAPPTextTypeManager

/**
 * True when the context's configuration is in night mode.
 */
val Context.isDarkMode: Boolean
    get() = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
        Configuration.UI_MODE_NIGHT_YES

/**
 * The color the current theme sets for [attr]; [defaultColor] when the theme does not set it.
 */
@ColorInt
fun Context.getColorFromTheme(@AttrRes attr: Int, @ColorInt defaultColor: Int = Color.TRANSPARENT): Int {
    val typedValue = TypedValue()
    if (!theme.resolveAttribute(attr, typedValue, true)) {
        return defaultColor
    }
    return if (typedValue.resourceId != 0) {
        getColor(typedValue.resourceId)
    } else if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
        typedValue.data
    } else {
        defaultColor
    }
}

/**
 * The text styles cached by ASAPPTextTypeManager, loaded with this context on first use.
 */
internal fun Context.getTextStyles(): ASAPPTextStyles = ASAPPTextTypeManager.instance.getTextStyles(this)

private fun Context.dpToPx(dp: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).toInt()

fun Context.getButtonHorizontalPadding(): Int = dpToPx(16f)

fun Context.getButtonVerticalPadding(): Int = dpToPx(12f)

fun Context.getButtonIconTitlePadding(): Int = dpToPx(8f)

fun Context.getButtonProgressElevation(): Float = dpToPx(4f).toFloat()

fun Context.getCarouselTabDotDiameter(): Int = dpToPx(8f)

fun Context.getCarouselTabDotContainerMargin(): Int = dpToPx(4f)

fun Context.getChatMessageBubbleStrokeWidth(): Int = dpToPx(1f)

fun Context.getChatMessageRoundCornerRadius(): Int = dpToPx(18f)

fun Context.getChatMessageSharpCornerRadius(): Int = dpToPx(4f)

fun Context.getListEdgeItemVerticalPadding(): Int = dpToPx(12f)

fun Context.getListItemVerticalPadding(): Int = dpToPx(8f)

/**
 * Top inset of the inset flow dialog's background, so the status bar area stays clear.
 */
val Context.flowDialogBackgroundInset: Int
    get() = dpToPx(24f)

fun Context.getButtonRadius(): Int = dpToPx(8f)

fun Context.getPillButtonRadius(): Int = dpToPx(24f)

fun Context.getButtonBackgroundStrokeWidth(): Int = dpToPx(1f)

val Context.componentBorderRadius: Int
    get() = dpToPx(8f)

val Context.textInputStrokeThickness: Int
    get() = dpToPx(1f)

val Context.textInputStrokePressedThickness: Int
    get() = dpToPx(2f)
