/*
 * Builds the default style set for chat text and buttons, reading every color from the given
 * Context once in the init block and storing one config object per style. Eleven plain text styles
 * and five button styles are created, and the button styles add background, text and border colors
 * for normal, highlighted and disabled states. The fields are read-only references, but the
 * objects they hold have mutable properties, so a style handler or updateFonts changes them in
 * place and every holder of the same object sees the change. updateFonts rewrites only typefaces
 * and leaves sizes, spacing and colors as set.
 */
package com.dradalin.chatsdk

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import com.dradalin.chatsdk.utils.backgroundColor
import com.dradalin.chatsdk.utils.disabledButtonBackgroundColor
import com.dradalin.chatsdk.utils.disabledButtonTextColor
import com.dradalin.chatsdk.utils.onPrimaryColor
import com.dradalin.chatsdk.utils.primaryButtonPressedBackgroundColor
import com.dradalin.chatsdk.utils.primaryColor
import com.dradalin.chatsdk.utils.secondaryButtonPressedBackgroundColor
import com.dradalin.chatsdk.utils.textBodyBoldColor
import com.dradalin.chatsdk.utils.textBodyColor
import com.dradalin.chatsdk.utils.textDetailColor
import com.dradalin.chatsdk.utils.textHeaderColor
import com.dradalin.chatsdk.utils.textSubHeaderColor

/**
 * This class is responsible to store and manage all the [ASAPPTextTypeConfig]s customizations.
 */
class ASAPPTextStyles(context: Context) {
    /**
     * Text styles for each [ASAPPTextTypeConfig] type.
     */
    val header1: ASAPPTextTypeConfig
    val header2: ASAPPTextTypeConfig
    val header3: ASAPPTextTypeConfig
    val subheader: ASAPPTextTypeConfig
    val subheader2: ASAPPTextTypeConfig
    val body: ASAPPTextTypeConfig
    val bodyBold: ASAPPTextTypeConfig
    val body2: ASAPPTextTypeConfig
    val bodyBold2: ASAPPTextTypeConfig
    val detail1: ASAPPTextTypeConfig
    val detail2: ASAPPTextTypeConfig
    /**
     * Button styles are passed around wherever an ASAPPTextTypeConfig is expected, so they carry
     * the same font fields plus their per-state colors.
     */
    val primaryButton: ASAPPButtonTypeConfig
    val secondaryButton: ASAPPButtonTypeConfig
    val textPrimaryButton: ASAPPButtonTypeConfig
    val quickReplyButton: ASAPPButtonTypeConfig
    val actionButton: ASAPPButtonTypeConfig

    /**
     * Colors are copied as plain ints when the object is built, so these styles do not follow
     * later changes to the Context's color values unless a new instance is created.
     */
    init {
        // header1 starts with the regular typeface while header2 and header3 start bold, with
        // sizes stepping down 24, 20, 18.
        header1 = ASAPPTextTypeConfig(typeface = Typeface.DEFAULT, fontSize = 24f, letterSpacing = 0.5f, color = context.textHeaderColor)
        header2 = ASAPPTextTypeConfig(typeface = Typeface.DEFAULT_BOLD, fontSize = 20f, letterSpacing = 0.5f, color = context.textHeaderColor)
        header3 = ASAPPTextTypeConfig(typeface = Typeface.DEFAULT_BOLD, fontSize = 18f, letterSpacing = 0.5f, color = context.textHeaderColor)
        subheader = ASAPPTextTypeConfig(typeface = Typeface.DEFAULT_BOLD, fontSize = 12f, letterSpacing = 0.5f, color = context.textSubHeaderColor)
        // Identical to subheader except that its case is UPPER, so the two differ only in text
        // transform.
        subheader2 = ASAPPTextTypeConfig(typeface = Typeface.DEFAULT_BOLD, fontSize = 12f, letterSpacing = 0.5f, color = context.textSubHeaderColor, case = ASAPPCaseStyle.UPPER)
        // The plain body styles use 0.2 letter spacing, while their bold counterparts use 0.5.
        body = ASAPPTextTypeConfig(typeface = Typeface.DEFAULT, fontSize = 16f, letterSpacing = 0.2f, color = context.textBodyColor)
        bodyBold = ASAPPTextTypeConfig(typeface = Typeface.DEFAULT_BOLD, fontSize = 16f, letterSpacing = 0.5f, color = context.textBodyBoldColor)
        body2 = ASAPPTextTypeConfig(typeface = Typeface.DEFAULT, fontSize = 15f, letterSpacing = 0.2f, color = context.textBodyColor)
        bodyBold2 = ASAPPTextTypeConfig(typeface = Typeface.DEFAULT_BOLD, fontSize = 15f, letterSpacing = 0.5f, color = context.textBodyBoldColor)
        detail1 = ASAPPTextTypeConfig(typeface = Typeface.DEFAULT, fontSize = 13f, letterSpacing = 0.5f, color = context.textBodyColor)
        // detail2 is the only style that takes textDetailColor; detail1 shares the body color.
        detail2 = ASAPPTextTypeConfig(typeface = Typeface.DEFAULT, fontSize = 12f, letterSpacing = 0.5f, color = context.textDetailColor)
        // Uses the same color getter for textNormal and textHighlighted; the background takes the primary
        // color.
        primaryButton = ASAPPButtonTypeConfig(
            backgroundNormal = context.primaryColor,
            backgroundHighlighted = context.primaryButtonPressedBackgroundColor,
            backgroundDisabled = context.disabledButtonBackgroundColor,
            textNormal = context.onPrimaryColor,
            textHighlighted = context.onPrimaryColor,
            textDisabled = context.disabledButtonTextColor,
            border = null,
            borderDisabled = null,
            typeface = Typeface.DEFAULT_BOLD,
            fontSize = 15f,
            letterSpacing = 0.2f
        )
        // An outlined button: transparent background with a primary-color border; when disabled it
        // takes the screen background color and a border in the disabled button color.
        secondaryButton = ASAPPButtonTypeConfig(
            backgroundNormal = Color.TRANSPARENT,
            backgroundHighlighted = context.secondaryButtonPressedBackgroundColor,
            backgroundDisabled = context.backgroundColor,
            textNormal = context.primaryColor,
            textHighlighted = context.primaryColor,
            textDisabled = context.disabledButtonTextColor,
            border = context.primaryColor,
            borderDisabled = context.disabledButtonBackgroundColor,
            typeface = Typeface.DEFAULT_BOLD,
            fontSize = 15f,
            letterSpacing = 0.2f
        )
        // Same colors as secondaryButton but with no border and a transparent disabled background,
        // so it reads as plain colored text.
        textPrimaryButton = ASAPPButtonTypeConfig(
            backgroundNormal = Color.TRANSPARENT,
            backgroundHighlighted = context.secondaryButtonPressedBackgroundColor,
            backgroundDisabled = Color.TRANSPARENT,
            textNormal = context.primaryColor,
            textHighlighted = context.primaryColor,
            textDisabled = context.disabledButtonTextColor,
            border = null,
            borderDisabled = null,
            typeface = Typeface.DEFAULT_BOLD,
            fontSize = 15f,
            letterSpacing = 0.2f
        )
        // Copies body's typeface, size and spacing by value, so body must be built first and later
        // edits to body do not carry over; every state, disabled included, uses the primary color.
        quickReplyButton = ASAPPButtonTypeConfig(
            backgroundNormal = Color.TRANSPARENT,
            backgroundHighlighted = context.secondaryButtonPressedBackgroundColor,
            backgroundDisabled = Color.TRANSPARENT,
            textNormal = context.primaryColor,
            textHighlighted = context.primaryColor,
            textDisabled = context.primaryColor,
            border = context.primaryColor,
            borderDisabled = context.primaryColor,
            typeface = body.typeface,
            fontSize = body.fontSize,
            letterSpacing = body.letterSpacing
        )
        // Colored like primaryButton but with the regular typeface, 0.5 spacing and the screen
        // background color when disabled.
        actionButton = ASAPPButtonTypeConfig(
            backgroundNormal = context.primaryColor,
            backgroundHighlighted = context.primaryButtonPressedBackgroundColor,
            backgroundDisabled = context.backgroundColor,
            textNormal = context.onPrimaryColor,
            textHighlighted = context.onPrimaryColor,
            textDisabled = context.disabledButtonTextColor,
            border = null,
            borderDisabled = null,
            typeface = Typeface.DEFAULT,
            fontSize = 15f,
            letterSpacing = 0.5f
        )
    }

    /**
     * Updates all the text styles to apply a new font family.
     *
     * @param regular regular font
     * @param medium medium font
     * @param bold bold font
     */
    fun updateFonts(regular: Typeface, medium: Typeface,
                    bold: Typeface) {

        // Regular goes to header1, the body texts, the detail texts and quick replies. Medium goes
        // to header3, both subheaders and the bold body texts. Bold goes to header2 and the other
        // buttons.
        header1.typeface = regular
        header2.typeface = bold
        header3.typeface = medium
        subheader.typeface = medium
        subheader2.typeface = medium
        body.typeface = regular
        body2.typeface = regular
        // The bold body styles take the medium font here, not the bold one, even though they start
        // as DEFAULT_BOLD.
        bodyBold.typeface = medium
        bodyBold2.typeface = medium
        detail1.typeface = regular
        detail2.typeface = regular
        primaryButton.typeface = bold
        secondaryButton.typeface = bold
        textPrimaryButton.typeface = bold
        // quickReplyButton copied body's typeface only at construction, so it needs its own
        // assignment to stay in step with body.
        quickReplyButton.typeface = regular
        // actionButton starts with Typeface.DEFAULT but is switched to the bold font here.
        actionButton.typeface = bold
    }
}
