/*
 * Builds the chat UI's background drawables and text-input selectors from theme values read off a
 * Context, such as colours, corner radii and stroke widths. Most functions create GradientDrawable
 * or ColorDrawable layers and combine them in a StateListDrawable or a RippleDrawable. A
 * StateListDrawable picks the first added state set that matches the view's state. In a
 * RippleDrawable the second argument is drawn and the third only bounds the ripple.
 */
package com.dradalin.chatsdk.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.util.TypedValue
import androidx.core.content.res.ResourcesCompat
import androidx.core.math.MathUtils
import com.dradalin.chatsdk.ASAPPButtonTypeConfig
import com.dradalin.chatsdk.OptionalButtonTypeConfig
import com.dradalin.chatsdk.R

/**
 * A radius in extraStyle wins over the pill or standard radius; for example a pill button whose
 * extraStyle has no radius gets getPillButtonRadius() in all three states.
 */
fun Context.getButtonBackground(style: ASAPPButtonTypeConfig, extraStyle: OptionalButtonTypeConfig? = null, isPill: Boolean = false): Drawable {
    val radius = extraStyle?.radius ?: (if (isPill) getPillButtonRadius() else getButtonRadius())
    val normal = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = radius.toFloat()
        setColor(extraStyle?.backgroundNormal ?: style.backgroundNormal)
        // The base border is set first so that extraStyle.borderNormal, applied next, replaces it
        // for the normal state only, since setStroke keeps just the last call.
        style.border?.let { setStroke(getButtonBackgroundStrokeWidth(), it.toInt()) }
        extraStyle?.borderNormal?.let { borderNormal -> setStroke(getButtonBackgroundStrokeWidth(), borderNormal.toInt()) }
    }
    // The pressed layer reads only from style, so extraStyle colours and borders do not reach it.
    val highlighted = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = radius.toFloat()
        setColor(style.backgroundHighlighted)
        style.border?.let { setStroke(getButtonBackgroundStrokeWidth(), it.toInt()) }
    }
    val disabled = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        // The disabled state takes the same radius as the normal and pressed states.
        cornerRadius = radius.toFloat()
        // Only the disabled state uses borderDisabled; when it is null this layer has no stroke.
        style.borderDisabled?.let { setStroke(getButtonBackgroundStrokeWidth(), it.toInt()) }
        setColor(style.backgroundDisabled)
    }
    // States are matched in the order added, so a disabled button that is also pressed shows the
    // disabled layer; the empty set must come last because it matches every state.
    return StateListDrawable().apply {
        addState(intArrayOf(-android.R.attr.state_enabled), disabled)
        addState(intArrayOf(android.R.attr.state_pressed), highlighted)
        addState(intArrayOf(), normal)
    }
}

fun getButtonTextColor(style: ASAPPButtonTypeConfig): ColorStateList =
    ASAPPUtil.getColorStateList(style.textNormal, style.textHighlighted, style.textDisabled)

fun Context.getChatBackground() = ColorDrawable(messagesListBackgroundColor)

fun Context.getDropDownBackgroundDrawable(): GradientDrawable =
    GradientDrawable().apply {
        setColor(baseColor)
        cornerRadius = componentBorderRadius.toFloat()
        setStroke(
            resources.getDimensionPixelSize(R.dimen.asapp_spinner_dropdown_stroke),
            separatorColor
        )
    }

fun Context.getDropDownItemBackgroundDrawable(): Drawable {
    val active = GradientDrawable().apply {
        // Doubles controlAlpha and clamps it to 0..1, so 0.3 gives 0.6 and 0.7 gives 1.0.
        val alpha = MathUtils.clamp(2 * controlAlpha, 0f, 1f)
        setColor(
            controlBackground
                .withAlpha(alpha)
        )
        cornerRadius = componentBorderRadius.toFloat()
    }
    val inactive = ColorDrawable(controlBackground)
    return StateListDrawable().apply {
        // Activated rows get the rounded tinted layer; every other state falls through to the flat
        // controlBackground.
        addState(intArrayOf(android.R.attr.state_activated), active)
        addState(intArrayOf(), inactive)
    }
}

fun Context.getFocusHighlightBackground(): StateListDrawable {
    val highlight = ColorDrawable(primaryColor.withAlpha(.2f))
    return StateListDrawable().apply {
        // With no default entry, the drawable shows nothing unless the view is focused.
        addState(intArrayOf(android.R.attr.state_focused), highlight)
    }
}

fun Context.getFullScreenBackground() = ColorDrawable(backgroundColor)

fun Context.getLabelBackground() = GradientDrawable().apply {
    shape = GradientDrawable.RECTANGLE
    cornerRadius = getPillButtonRadius().toFloat()
    setColor(onBackgroundColor)
}

/**
 * Clickable background whose bottom corners are rounded by the given radii
 */
fun Context.getMessageButtonBackground(bottomRightRadius: Int, bottomLeftRadius: Int): Drawable {
    // Both layers get the same bottom-only corner radii, so the ripple bounds match the visible
    // shape.
    val active = GradientDrawable().apply {
        cornerRadii = ASAPPUtil.getCornerRadii(
            bottomRightRadius = bottomRightRadius,
            bottomLeftRadius = bottomLeftRadius
        )
        setColor(chatMessageButtonBackgroundColor)
    }
    val inactive = GradientDrawable().apply {
        cornerRadii = ASAPPUtil.getCornerRadii(
            bottomRightRadius = bottomRightRadius,
            bottomLeftRadius = bottomLeftRadius
        )
        setColor(backgroundColor)
    }
    // The third RippleDrawable argument is a mask: only its shape bounds the ripple and its colour
    // is not drawn, so active is the layer that shows.
    return RippleDrawable(ColorStateList.valueOf(primaryHighlight), active, inactive)
}

fun Context.getPopupListItemBackground(drawableShape: Int = GradientDrawable.RECTANGLE): Drawable {
    val active = GradientDrawable().apply {
        shape = drawableShape
        setColor(primaryHighlight)
    }
    val rippleColor = ColorStateList.valueOf(primaryHighlight)
    val inactive = ColorDrawable(contrastBackgroundColor)
    // The roles are swapped here: inactive is the visible content and active, shaped by
    // drawableShape, only bounds the ripple, so an OVAL shape gives a round ripple over a
    // rectangular background.
    return RippleDrawable(rippleColor, inactive, active)
}

fun Context.getSelectableBackground(): Drawable {
    val outValue = TypedValue()
    // Resolving with resolveRefs set to true turns the theme attribute into a drawable resource
    // id.
    theme.resolveAttribute(
        android.R.attr.selectableItemBackgroundBorderless, outValue, true
    )
    // The !! throws if the theme yields no drawable for that attribute.
    return ResourcesCompat.getDrawable(resources, outValue.resourceId, theme)!!
}

fun Context.getTextInputBackgroundSelector() =
    StateListDrawable().apply {
        // Disabled is added before pressed so it wins when both apply, and the empty set comes
        // last as the fallback; the error background is not part of this selector and has to be
        // set on its own.
        addState(
            intArrayOf(-android.R.attr.state_enabled),
            getTextInputDisabledBackground()
        )
        addState(
            intArrayOf(android.R.attr.state_pressed),
            getTextInputPressedBackground()
        )
        addState(intArrayOf(), getTextInputNormalBackground())
    }

fun Context.getTextInputDisabledBackground() =
    GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = componentBorderRadius.toFloat()
        // Stroke and fill are both onBackgroundColor at reduced alpha, and the stroke uses the
        // pressed thickness rather than textInputStrokeThickness.
        setStroke(textInputStrokePressedThickness, onBackgroundColor.withAlpha(0.3f))
        setColor(onBackgroundColor.withAlpha(.05f))
    }

fun Context.getTextInputErrorBackground() =
    GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = componentBorderRadius.toFloat()
        setStroke(textInputStrokePressedThickness, errorColor)
        setColor(backgroundColor)
    }

fun Context.getTextInputPressedBackground() =
    GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = componentBorderRadius.toFloat()
        setStroke(textInputStrokePressedThickness, primaryColor)
        setColor(controlBackground)
    }

fun Context.getTextInputNormalBackground() =
    GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = componentBorderRadius.toFloat()
        // Of the four text-input backgrounds, only this one uses textInputStrokeThickness and the
        // controlSecondary border.
        setStroke(textInputStrokeThickness, controlSecondary)
        setColor(controlBackground)
    }
