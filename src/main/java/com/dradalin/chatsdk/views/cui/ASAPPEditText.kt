/*
 * An EditText that styles itself from a text type config and sends the Enter key to a callback.
 * Every constructor runs init, which reads the asapp_textType attribute (BODY by default) and
 * applies that config's size, typeface and letter spacing while keeping the view's current text
 * colors, then fixes the size at 16sp. The two-argument overloads pass a null color, so the
 * config's own color is used.
 */
package com.dradalin.chatsdk.views.cui

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.dradalin.chatsdk.ASAPPTextTypeConfig
import com.dradalin.chatsdk.ASAPPTextTypeManager
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.TextType
import com.dradalin.chatsdk.utils.ASAPPUtil

internal class ASAPPEditText : AppCompatEditText, ASAPPBaseTextView {

    /**
     * Defaults to a no-op; Enter is consumed either way.
     */
    var onReturnKeyListener: () -> Unit = {}

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs)
    }

    override fun applyTextType(
        context: Context,
        textType: TextType?,
    ) {
        applyTextType(context, textType, null)
    }

    override fun applyTextTypeConfig(config: ASAPPTextTypeConfig?) {
        applyTextTypeConfig(config, null)
    }

    override fun applyTextType(
        context: Context,
        textType: TextType?,
        color: ColorStateList?,
    ) {
        // A null text type leaves the current styling unchanged.
        textType ?: return
        applyTextTypeConfig(
            ASAPPTextTypeManager.instance.getConfigForTextType(context, textType),
            color,
        )
    }

    override fun applyTextTypeConfig(
        config: ASAPPTextTypeConfig?,
        color: ColorStateList?,
    ) {
        config?.let {
            this.setTextSize(TypedValue.COMPLEX_UNIT_SP, it.fontSize)
            // An explicit color takes priority over the config's color.
            if (color != null) {
                this.setTextColor(color)
            } else {
                this.setTextColor(it.color)
            }
            this.typeface = it.typeface
            // The config holds letter spacing in sp, while letterSpacing expects em, so it is
            // converted here.
            this.letterSpacing = ASAPPUtil.convertSpToEm(it.letterSpacing)
        }
    }

    private fun init(
        context: Context,
        attrs: AttributeSet?,
    ) {
        // Passing the current textColors keeps the color from XML or theme in place of the config
        // color.
        applyTextType(
            context,
            ASAPPTextTypeManager.getTextTypeFromAttributes(
                context,
                R.styleable.ASAPPEditText_asapp_textType,
                attrs,
                TextType.BODY,
            ),
            this.textColors,
        )
        // Replaces the text type's font size, so every instance ends up at 16sp whatever type was
        // chosen.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Enter goes to onReturnKeyListener and never reaches super, so it inserts no newline; all
        // other keys get the default handling.
        when (keyCode) {
            KeyEvent.KEYCODE_ENTER -> {
                onReturnKeyListener.invoke()
                return true
            }
            else -> {
                return super.onKeyDown(keyCode, event)
            }
        }
    }
}
