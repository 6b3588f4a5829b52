/*
 * Bundles a button's background and text colors for normal, highlighted and disabled states, plus
 * optional border colors, and passes its font settings up to build the text style.
 */
package com.dradalin.chatsdk

import android.graphics.Typeface
import androidx.annotation.ColorInt

/**
 * textNormal doubles as the inherited text color; case defaults to ORIGINAL.
 */
class ASAPPButtonTypeConfig(
        @ColorInt var backgroundNormal: Int,
        @ColorInt var backgroundHighlighted: Int,
        @ColorInt var backgroundDisabled: Int,

        @ColorInt var textNormal: Int,
        @ColorInt var textHighlighted: Int,
        @ColorInt var textDisabled: Int,

        @ColorInt var border: Int?,
        @ColorInt var borderDisabled: Int?,

        typeface: Typeface?,
        fontSize: Float,
        letterSpacing: Float,
        case: ASAPPCaseStyle = ASAPPCaseStyle.ORIGINAL
) : ASAPPTextTypeConfig(typeface, fontSize, letterSpacing, textNormal, case)
