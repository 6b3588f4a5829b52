package com.dradalin.chatsdk

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import com.dradalin.chatsdk.utils.getBackgroundColor
import com.dradalin.chatsdk.utils.getDisabledButtonBackgroundColor
import com.dradalin.chatsdk.utils.getDisabledButtonTextColor
import com.dradalin.chatsdk.utils.getOnPrimaryColor
import com.dradalin.chatsdk.utils.getPrimaryButtonPressedBackgroundColor
import com.dradalin.chatsdk.utils.getPrimaryColor
import com.dradalin.chatsdk.utils.getSecondaryButtonPressedBackgroundColor
import com.dradalin.chatsdk.utils.getTextBodyBoldColor
import com.dradalin.chatsdk.utils.getTextBodyColor
import com.dradalin.chatsdk.utils.getTextDetailColor
import com.dradalin.chatsdk.utils.getTextHeaderColor
import com.dradalin.chatsdk.utils.getTextSubHeaderColor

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
    val primaryButton: ASAPPButtonTypeConfig
    val secondaryButton: ASAPPButtonTypeConfig
    val textPrimaryButton: ASAPPButtonTypeConfig
    val quickReplyButton: ASAPPButtonTypeConfig
    val actionButton: ASAPPButtonTypeConfig

    /**
     * The properties are val, but each config is mutable. Style handlers and updateFonts change
     * these same instances instead of replacing them. Every color is resolved from the context
     * once, here; later theme changes need a fresh ASAPPTextStyles.
     */
    init {
        // The header levels share one letter spacing of 0.5. The size falls from 24 through 20 to
        // 18, and only header1 uses the regular default typeface.
        header1 = ASAPPTextTypeConfig(typeface = Typeface.DEFAULT, fontSize = 24f, letterSpacing = 0.5f, color = getTextHeaderColor(context))
        header2 = ASAPPTextTypeConfig(typeface = Typeface.DEFAULT_BOLD, fontSize = 20f, letterSpacing = 0.5f, color = getTextHeaderColor(context))
        header3 = ASAPPTextTypeConfig(typeface = Typeface.DEFAULT_BOLD, fontSize = 18f, letterSpacing = 0.5f, color = getTextHeaderColor(context))
        subheader = ASAPPTextTypeConfig(typeface = Typeface.DEFAULT_BOLD, fontSize = 12f, letterSpacing = 0.5f, color = getTextSubHeaderColor(context))
        subheader2 = ASAPPTextTypeConfig(typeface = Typeface.DEFAULT_BOLD, fontSize = 12f, letterSpacing = 0.5f, color = getTextSubHeaderColor(context), case = ASAPPCaseStyle.UPPER)
        // Body text uses a tighter letter spacing of 0.2, while the bold body styles keep 0.5.
        body = ASAPPTextTypeConfig(typeface = Typeface.DEFAULT, fontSize = 16f, letterSpacing = 0.2f, color = getTextBodyColor(context))
        bodyBold = ASAPPTextTypeConfig(typeface = Typeface.DEFAULT_BOLD, fontSize = 16f, letterSpacing = 0.5f, color = getTextBodyBoldColor(context))
        body2 = ASAPPTextTypeConfig(typeface = Typeface.DEFAULT, fontSize = 15f, letterSpacing = 0.2f, color = getTextBodyColor(context))
        bodyBold2 = ASAPPTextTypeConfig(typeface = Typeface.DEFAULT_BOLD, fontSize = 15f, letterSpacing = 0.5f, color = getTextBodyBoldColor(context))
        detail1 = ASAPPTextTypeConfig(typeface = Typeface.DEFAULT, fontSize = 13f, letterSpacing = 0.5f, color = getTextBodyColor(context))
        detail2 = ASAPPTextTypeConfig(typeface = Typeface.DEFAULT, fontSize = 12f, letterSpacing = 0.5f, color = getTextDetailColor(context))
        // Uses the same color getter for backgroundColor and tintColor; the text takes the primary
        // color.
        primaryButton = ASAPPButtonTypeConfig(
            textColor = getPrimaryColor(context),
            pressedBackgroundColor = getPrimaryButtonPressedBackgroundColor(context),
            disabledBackgroundColor = getDisabledButtonBackgroundColor(context),
            backgroundColor = getOnPrimaryColor(context),
            tintColor = getOnPrimaryColor(context),
            disabledTextColor = getDisabledButtonTextColor(context),
            borderColor = null,
            disabledBorderColor = null,
            typeface = Typeface.DEFAULT_BOLD,
            fontSize = 15f,
            letterSpacing = 0.2f
        )
        // Shares textColor and pressed background with textPrimaryButton and quickReplyButton.
        // Unlike textPrimaryButton, it has a border and a theme-based disabled background.
        secondaryButton = ASAPPButtonTypeConfig(
            textColor = Color.TRANSPARENT,
            pressedBackgroundColor = getSecondaryButtonPressedBackgroundColor(context),
            disabledBackgroundColor = getBackgroundColor(context),
            backgroundColor = getPrimaryColor(context),
            tintColor = getPrimaryColor(context),
            disabledTextColor = getDisabledButtonTextColor(context),
            borderColor = getPrimaryColor(context),
            disabledBorderColor = getDisabledButtonBackgroundColor(context),
            typeface = Typeface.DEFAULT_BOLD,
            fontSize = 15f,
            letterSpacing = 0.2f
        )
        textPrimaryButton = ASAPPButtonTypeConfig(
            textColor = Color.TRANSPARENT,
            pressedBackgroundColor = getSecondaryButtonPressedBackgroundColor(context),
            disabledBackgroundColor = Color.TRANSPARENT,
            backgroundColor = getPrimaryColor(context),
            tintColor = getPrimaryColor(context),
            disabledTextColor = getDisabledButtonTextColor(context),
            borderColor = null,
            disabledBorderColor = null,
            typeface = Typeface.DEFAULT_BOLD,
            fontSize = 15f,
            letterSpacing = 0.2f
        )
        // Typeface, size and spacing are copied from body at this moment. Later edits to body,
        // including those from a style handler, do not reach this button.
        quickReplyButton = ASAPPButtonTypeConfig(
            textColor = Color.TRANSPARENT,
            pressedBackgroundColor = getSecondaryButtonPressedBackgroundColor(context),
            disabledBackgroundColor = Color.TRANSPARENT,
            backgroundColor = getPrimaryColor(context),
            tintColor = getPrimaryColor(context),
            disabledTextColor = getPrimaryColor(context),
            borderColor = getPrimaryColor(context),
            disabledBorderColor = getPrimaryColor(context),
            typeface = body.typeface,
            fontSize = body.fontSize,
            letterSpacing = body.letterSpacing
        )
        // Colors match primaryButton except the disabled background. It uses the regular default
        // typeface with 0.5 spacing instead of bold with 0.2.
        actionButton = ASAPPButtonTypeConfig(
            textColor = getPrimaryColor(context),
            pressedBackgroundColor = getPrimaryButtonPressedBackgroundColor(context),
            disabledBackgroundColor = getBackgroundColor(context),
            backgroundColor = getOnPrimaryColor(context),
            tintColor = getOnPrimaryColor(context),
            disabledTextColor = getDisabledButtonTextColor(context),
            borderColor = null,
            disabledBorderColor = null,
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
        // to header3, subheader and the bold body texts. Bold goes to header2 and the other
        // buttons.
        header1.typeface = regular
        header2.typeface = bold
        header3.typeface = medium
        subheader.typeface = medium
        body.typeface = regular
        body2.typeface = regular
        bodyBold.typeface = medium
        bodyBold2.typeface = medium
        detail1.typeface = regular
        detail2.typeface = regular
        primaryButton.typeface = bold
        secondaryButton.typeface = bold
        textPrimaryButton.typeface = bold
        // Set separately from body because quickReplyButton holds its own copy of body's typeface.
        quickReplyButton.typeface = regular
        actionButton.typeface = bold
    }
}
