/*
 * Applies a text style config to a TextView: colour, letter spacing converted from sp to em, size
 * in sp, typeface, and all caps only for the UPPER case style.
 */
package com.dradalin.chatsdk.utils

import android.util.TypedValue
import android.widget.TextView
import com.dradalin.chatsdk.ASAPPCaseStyle
import com.dradalin.chatsdk.ASAPPTextTypeConfig

fun TextView.setTextAppearance(config: ASAPPTextTypeConfig) {
    setTextColor(config.color)
    letterSpacing = ASAPPUtil.convertSpToEm(config.letterSpacing)
    setTextSize(TypedValue.COMPLEX_UNIT_SP, config.fontSize)
    typeface = config.typeface
    isAllCaps = config.case == ASAPPCaseStyle.UPPER
}
