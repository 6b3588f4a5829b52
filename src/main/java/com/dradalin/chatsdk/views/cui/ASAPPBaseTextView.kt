package com.dradalin.chatsdk.views.cui

import android.content.Context
import android.content.res.ColorStateList
import com.dradalin.chatsdk.ASAPPTextTypeConfig
import com.dradalin.chatsdk.TextType

/**
 * A text view styled by the SDK's text types. A given color wins over the type's color.
 */
interface ASAPPBaseTextView {
    fun applyTextType(context: Context, textType: TextType?)

    fun applyTextType(context: Context, textType: TextType?, color: ColorStateList?)

    fun applyTextTypeConfig(config: ASAPPTextTypeConfig?)

    fun applyTextTypeConfig(config: ASAPPTextTypeConfig?, color: ColorStateList?)
}
