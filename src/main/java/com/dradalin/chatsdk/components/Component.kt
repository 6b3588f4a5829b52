/*
 * Builds a component model from a JSON description and derives Android text input flags from its
 * content. The constructor is private, so instances come from fromJSON. Once a view exists,
 * componentViewInterface must be set so that view, valueFromView and wasRequiredInputFilled can
 * read the live input view; until then the first two are null.
 */
package com.dradalin.chatsdk.components

import android.text.InputType
import android.view.View
import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.components.style.ComponentStyle
import com.dradalin.chatsdk.srs.ASAPPInputViewInterface
import com.dradalin.chatsdk.srs.SRSComponentData
import com.dradalin.chatsdk.views.cui.ASAPPCapitalizeType
import com.dradalin.chatsdk.views.cui.ASAPPTextInputType
import com.dradalin.chatsdk.views.cui.ComponentViewInterface
import org.json.JSONObject

class Component private constructor(
    val id: String,
    val name: String?,
    val type: ComponentType,
    val content: JSONObject?,
    val container: SRSComponentData,
    val style: ComponentStyle,
    val accessibility: ComponentAccessibility?,
    var isChecked: Boolean,
    var value: Any?,
    val isRequired: Boolean = false
) {
    var componentViewInterface: ComponentViewInterface? = null

    companion object {
        /**
         * Returns null for null input, for a missing or empty type, or for a type that
         * ComponentType doesn't know. A missing style becomes an empty object, so
         * ComponentStyle.fromJSON always gets one. A missing id becomes an empty string through
         * optString.
         */
        fun fromJSON(jsonObject: JSONObject?, container: SRSComponentData): Component? {
            jsonObject ?: return null

            val typeString = jsonObject.optString("type")
            if (typeString.isNullOrEmpty()) return null

            val componentType = ComponentType.fromString(typeString) ?: return null
            val styleObject = jsonObject.optJSONObject("style") ?: JSONObject("{}")
            val accessibilityObject = jsonObject.optJSONObject("accessibility")
            // optString gives an empty string for a missing key, so an absent or empty name is
            // stored as null.
            val name = jsonObject.optString("name").let { if (it.isNullOrEmpty()) null else it }
            val identifier = jsonObject.optString("id")
            val content = jsonObject.optJSONObject("content")

            val style = ComponentStyle.fromJSON(styleObject)
            val accessibility = ComponentAccessibility.fromJSON(accessibilityObject)

            // checked and required default to false when absent; value keeps whatever JSON type
            // opt returns, or null.
            return Component(
                id = identifier,
                name = name,
                type = componentType,
                content = content,
                container = container,
                style = style,
                accessibility = accessibility,
                isChecked = jsonObject.optBoolean("checked"),
                value = jsonObject.opt("value"),
                isRequired = jsonObject.optBoolean("required")
            )
        }
    }

    /**
     * Starts from plain text, which is also the result when content is null. A recognised
     * textInputType replaces that base, and then autocorrect, capitalization and password flags
     * are ORed in, in that order. For example, content {"autocorrect": true} gives TYPE_CLASS_TEXT
     * or TYPE_TEXT_FLAG_AUTO_CORRECT.
     */
    fun getInputType(): Int {
        content ?: return InputType.TYPE_CLASS_TEXT

        val textInputTypeString = content.optString("textInputType")
        val textInputType: ASAPPTextInputType? = ASAPPTextInputType.fromString(textInputTypeString)
        val autocorrect = content.optBoolean("autocorrect", false)
        val capitalizeTypeString = content.optString("capitalize")
        val capitalizeType = ASAPPCapitalizeType.fromString(capitalizeTypeString)
        val isPassword = content.optBoolean("password", false)

        var inputType = InputType.TYPE_CLASS_TEXT
        textInputType?.let {
            inputType = it.getInputType()
            ASAPPLog.d("", "TextType = $it, inputType = $inputType")
        }
        if (autocorrect) {
            inputType = inputType or InputType.TYPE_TEXT_FLAG_AUTO_CORRECT
            ASAPPLog.d("", "autocorrect =  true, inputType = $inputType")
        }
        capitalizeType?.let {
            inputType = inputType or it.getCapitalizeType()
            ASAPPLog.d("", "CapitalizeType = $it, inputType = $inputType")
        }
        if (isPassword) {
            // Number inputs need the number-class password variation; every other type gets the
            // text one.
            inputType = if (textInputType == ASAPPTextInputType.NUMBER) {
                inputType or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            } else {
                inputType or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            ASAPPLog.d("", "isPassword =  true, inputType = $inputType")
        }
        return inputType
    }

    val valueFromView: Any?
        get() = view.let { it as? ASAPPInputViewInterface }?.value

    val view: View?
        get() = componentViewInterface?.view

    /**
     * Optional components always count as filled. A required one also counts as filled when its
     * view is missing or isn't an input view.
     */
    val wasRequiredInputFilled: Boolean
        get() = if (this.isRequired) {
            view.let { it as? ASAPPInputViewInterface }?.isValueFilled() ?: true
        } else {
            true
        }

    val isDateInputType: Boolean
        get() = ASAPPTextInputType.isDate(content?.optString("textInputType"))
}
