/*
 * Keeps one shared ASAPPTextStyles for the process, built lazily on first request from the given
 * Context and then passed once through the text style handler registered on ASAPP's style config.
 * Callers look up the config for a TextType and receive that shared object, so a change to it
 * shows up everywhere the same type is used. The companion also turns an XML attribute into a
 * TextType, falling back to a caller-supplied default.
 */
package com.dradalin.chatsdk

import android.content.Context
import android.util.AttributeSet

internal class ASAPPTextTypeManager private constructor() {

    private var textStyles: ASAPPTextStyles? = null

    /**
     * The when has no else branch, so a new TextType value will not compile until it is mapped
     * here.
     */
    internal fun getConfigForTextType(context: Context, textType: TextType): ASAPPTextTypeConfig {
        getTextStyles(context).let {
            return when (textType) {
                TextType.HEADER1 -> it.header1
                TextType.HEADER2 -> it.header2
                TextType.HEADER3 -> it.header3
                TextType.SUBHEADER -> it.subheader
                TextType.SUBHEADER2 -> it.subheader2
                TextType.BODY_BOLD -> it.bodyBold
                TextType.BODY_BOLD2 -> it.bodyBold2
                TextType.BODY2 -> it.body2
                TextType.BODY -> it.body
                TextType.DETAIL1 -> it.detail1
                TextType.DETAIL2 -> it.detail2
                TextType.PRIMARY_BUTTON -> it.primaryButton
                TextType.SECONDARY_BUTTON -> it.secondaryButton
                TextType.TEXT_PRIMARY_BUTTON -> it.textPrimaryButton
                TextType.QUICK_REPLY_BUTTON -> it.quickReplyButton
                TextType.ACTION_BUTTON -> it.actionButton
            }
        }
    }

    /**
     * Only the first call builds the styles; later calls return the cached object, whatever
     * Context they pass.
     */
    internal fun getTextStyles(context: Context): ASAPPTextStyles {
        if (textStyles == null) {
            loadTextStyles(context)
        }

        return textStyles!!
    }

    /**
     * Calling this again replaces the cache with fresh defaults and reruns the handler; objects
     * handed out earlier keep their old values. The handler runs after the defaults, so its
     * changes win.
     */
    internal fun loadTextStyles(context: Context) {
        ASAPPLog.d("loadTextStyles", "(setDefaultTextTypes)")

        textStyles = ASAPPTextStyles(context)

        ASAPP
                .instance
                .getStyleConfig()
                .textStyleHandler?.invoke(context, textStyles!!)
    }

    companion object {
        internal val instance: ASAPPTextTypeManager = ASAPPTextTypeManager()

        /**
         * Returns default when attrs is null, when the attribute is absent (read as -1) or when
         * findByIntValue finds no match.
         */
        internal fun getTextTypeFromAttributes(context: Context, styleableIndex: Int, attrs: AttributeSet?, default: TextType): TextType {
            var textType: TextType = default

            if (attrs == null) {
                return textType
            }

            val typedArray = context.theme.obtainStyledAttributes(
                    attrs,
                    R.styleable.ASAPPTextView,
                    0, 0)
            try {
                val textTypeValue = typedArray.getInt(styleableIndex, -1)

                TextType.findByIntValue(textTypeValue)?.let { textType = it }
            } finally {
                // Recycling in finally returns the TypedArray even when reading the value throws.
                typedArray.recycle()
            }

            return textType
        }
    }
}
