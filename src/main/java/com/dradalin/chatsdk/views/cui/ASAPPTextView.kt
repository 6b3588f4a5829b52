package com.dradalin.chatsdk.views.cui

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.dradalin.chatsdk.ASAPP
import com.dradalin.chatsdk.ASAPPTextTypeConfig
import com.dradalin.chatsdk.ASAPPTextTypeManager
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.TextType
import com.dradalin.chatsdk.utils.ASAPPUtil

/**
 * Text view styled by the SDK text types; the layout's asapp_textType picks the type, BODY when
 * absent.
 */
open class ASAPPTextView : AppCompatTextView, ASAPPBaseTextView {

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // Without the SDK the text type styles can't be loaded, so the layout's styling stays.
        if (!ASAPP.isInitialized) return
        applyTextType(
            context,
            ASAPPTextTypeManager.getTextTypeFromAttributes(
                context,
                R.styleable.ASAPPTextView_asapp_textType,
                attrs,
                TextType.BODY
            )
        )
    }

    override fun applyTextType(context: Context, textType: TextType?) {
        applyTextType(context, textType, null)
    }

    override fun applyTextType(context: Context, textType: TextType?, color: ColorStateList?) {
        textType ?: return
        applyTextTypeConfig(ASAPPTextTypeManager.instance.getConfigForTextType(context, textType), color)
    }

    override fun applyTextTypeConfig(config: ASAPPTextTypeConfig?) {
        applyTextTypeConfig(config, null)
    }

    override fun applyTextTypeConfig(config: ASAPPTextTypeConfig?, color: ColorStateList?) {
        config ?: return
        setTextSize(TypedValue.COMPLEX_UNIT_SP, config.fontSize)
        if (color != null) {
            setTextColor(color)
        } else {
            setTextColor(config.color)
        }
        typeface = config.typeface
        letterSpacing = ASAPPUtil.convertSpToEm(config.letterSpacing)
        text = ASAPPUtil.applyCaseStyle(config.case, text?.toString()) ?: text
    }
}
