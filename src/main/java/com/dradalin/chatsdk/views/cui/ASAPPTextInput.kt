package com.dradalin.chatsdk.views.cui

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.TextType
import com.dradalin.chatsdk.actions.ASAPPAction
import com.dradalin.chatsdk.components.Component
import com.dradalin.chatsdk.databinding.AsappTextInputBinding
import com.dradalin.chatsdk.metrics.MetricsManager
import com.dradalin.chatsdk.repository.event.ApiRequestErrorChatRepositoryEvent
import com.dradalin.chatsdk.srs.ASAPPInputViewInterface
import com.dradalin.chatsdk.utils.errorColor
import com.dradalin.chatsdk.utils.getTextInputBackgroundSelector
import com.dradalin.chatsdk.utils.getTextInputErrorBackground
import com.dradalin.chatsdk.utils.textBodyColor
import com.dradalin.chatsdk.utils.textHintColor

/**
 * A text field (or, for TEXT_AREA, a multi-line area) of a form, with the content's label,
 * placeholder and assistive text. Errors from the server or a missing required value show below
 * it.
 */
@SuppressLint("ViewConstructor")
internal class ASAPPTextInput(
    context: Context,
    private val component: Component,
    isTextArea: Boolean,
    private val metricsManager: MetricsManager
) : LinearLayout(context), ComponentViewInterface, ASAPPInputViewInterface,
    ActionStartedListener, ApiErrorListener, MissingInputListener {

    override val view: View = this

    private val binding: AsappTextInputBinding

    init {
        orientation = VERTICAL
        binding = AsappTextInputBinding.inflate(LayoutInflater.from(context), this)
        val content = component.content

        binding.maskedText.visibility = View.GONE
        binding.textInputLabel.setupText(TextType.BODY_BOLD2, content?.optString("label"))
        binding.textInputAssistiveText.setupText(TextType.DETAIL2, content?.optString("assistiveText"))
        binding.textInputErrorText.setTextColor(context.errorColor)
        binding.textInputErrorIcon.setColorFilter(context.errorColor)

        with(binding.textInput) {
            inputType = component.getInputType().let {
                if (isTextArea) it or android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE else it
            }
            if (isTextArea) {
                minLines = TEXT_AREA_MIN_LINES
                onReturnKeyListener = { append("\n") }
            }
            hint = content?.optString("placeholder")?.takeIf { it.isNotEmpty() }
            setHintTextColor(context.textHintColor)
            setTextColor(context.textBodyColor)
            background = context.getTextInputBackgroundSelector()
            contentDescription = component.accessibility?.label
            content?.optInt("maxLength", 0)?.takeIf { it > 0 }?.let {
                filters = arrayOf(android.text.InputFilter.LengthFilter(it))
            }
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    hideError()
                }
            })
        }
        hideError()
    }

    private fun ASAPPTextView.setupText(textType: TextType, value: String?) {
        applyTextType(context, textType)
        setTextColor(context.textBodyColor)
        text = value
        visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    override var value: Any?
        get() = binding.textInput.text?.toString()?.takeIf { it.isNotEmpty() }
        set(newValue) {
            binding.textInput.setText(newValue?.toString().orEmpty())
        }

    override fun getName(): String? = component.name

    override fun getAsappId(): String? = component.id

    override fun isValueFilled(): Boolean = !(value as? String).isNullOrBlank()

    override fun onCUIActionStarted(action: ASAPPAction) = hideError()

    override fun onApiError(event: ApiRequestErrorChatRepositoryEvent) {
        event.apiError?.invalidInputs?.get(getName())?.let { showError(it) } ?: hideError()
    }

    override fun reactToMissingInput() {
        if (component.isRequired && !isValueFilled()) {
            showError(context.getString(R.string.asapp_form_required_field))
        }
    }

    private fun showError(message: String) {
        binding.textInputErrorText.text = message
        binding.textInputErrorText.visibility = View.VISIBLE
        binding.textInputErrorIcon.visibility = View.VISIBLE
        binding.textInput.background = context.getTextInputErrorBackground()
    }

    private fun hideError() {
        binding.textInputErrorText.visibility = View.GONE
        binding.textInputErrorIcon.visibility = View.GONE
        binding.textInput.background = context.getTextInputBackgroundSelector()
    }

    companion object {
        private const val TEXT_AREA_MIN_LINES = 3
    }
}
