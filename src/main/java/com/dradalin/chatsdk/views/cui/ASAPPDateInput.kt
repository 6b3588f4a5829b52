package com.dradalin.chatsdk.views.cui

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.TextType
import com.dradalin.chatsdk.actions.ASAPPAction
import com.dradalin.chatsdk.components.Component
import com.dradalin.chatsdk.databinding.AsappInputDatePickerRowBinding
import com.dradalin.chatsdk.repository.event.ApiRequestErrorChatRepositoryEvent
import com.dradalin.chatsdk.srs.ASAPPInputViewInterface
import com.dradalin.chatsdk.utils.errorColor
import com.dradalin.chatsdk.utils.getTextInputBackgroundSelector
import com.dradalin.chatsdk.utils.getTextInputErrorBackground
import com.dradalin.chatsdk.utils.textBodyColor
import com.dradalin.chatsdk.utils.textHintColor
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * A date field: tapping the row opens a date picker. The value is the picked date as yyyy-MM-dd.
 */
@SuppressLint("ViewConstructor")
internal class ASAPPDateInput(
    context: Context,
    private val component: Component
) : LinearLayout(context), ComponentViewInterface, ASAPPInputViewInterface,
    ActionStartedListener, ApiErrorListener, MissingInputListener {

    override val view: View = this
    private val binding: AsappInputDatePickerRowBinding
    private var pickedDate: Calendar? = null
    private val placeholder: String? = component.content?.optString("placeholder")?.takeIf { it.isNotEmpty() }

    init {
        orientation = VERTICAL
        binding = AsappInputDatePickerRowBinding.inflate(LayoutInflater.from(context), this)
        val content = component.content
        with(binding.datePickerLabel) {
            applyTextType(context, TextType.BODY_BOLD2)
            setTextColor(context.textBodyColor)
            text = content?.optString("label")
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        with(binding.datePickerAssistiveText) {
            applyTextType(context, TextType.DETAIL2)
            setTextColor(context.textBodyColor)
            text = content?.optString("assistiveText")
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        binding.datePickerErrorText.setTextColor(context.errorColor)
        binding.dateRowPickerIcon.setColorFilter(context.textBodyColor)
        binding.datePickerValue.background = context.getTextInputBackgroundSelector()
        binding.datePickerValue.contentDescription = component.accessibility?.label
        binding.datePickerValue.setOnClickListener { openPicker() }
        binding.dateRowPickerIcon.setOnClickListener { openPicker() }
        showValue()
        hideError()
    }

    private fun openPicker() {
        val initial = pickedDate ?: Calendar.getInstance()
        DatePickerDialog(
            context,
            { _, year, month, dayOfMonth ->
                pickedDate = Calendar.getInstance().apply { set(year, month, dayOfMonth) }
                showValue()
                hideError()
            },
            initial.get(Calendar.YEAR),
            initial.get(Calendar.MONTH),
            initial.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    private fun showValue() {
        val date = pickedDate
        if (date == null) {
            binding.datePickerValue.text = placeholder
            binding.datePickerValue.setTextColor(context.textHintColor)
        } else {
            binding.datePickerValue.text = displayFormat().format(date.time)
            binding.datePickerValue.setTextColor(context.textBodyColor)
        }
    }

    private fun displayFormat() = SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM)

    override var value: Any?
        get() = pickedDate?.let { valueFormat().format(it.time) }
        set(newValue) {
            pickedDate = (newValue as? String)?.let { text ->
                runCatching { valueFormat().parse(text) }.getOrNull()?.let { date ->
                    Calendar.getInstance().apply { time = date }
                }
            }
            showValue()
        }

    private fun valueFormat() = SimpleDateFormat(VALUE_FORMAT, Locale.US)

    override fun getName(): String? = component.name

    override fun getAsappId(): String? = component.id

    override fun isValueFilled(): Boolean = pickedDate != null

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
        binding.datePickerErrorText.text = message
        binding.datePickerErrorText.visibility = View.VISIBLE
        binding.datePickerValue.background = context.getTextInputErrorBackground()
    }

    private fun hideError() {
        binding.datePickerErrorText.visibility = View.GONE
        binding.datePickerValue.background = context.getTextInputBackgroundSelector()
    }

    companion object {
        private const val VALUE_FORMAT = "yyyy-MM-dd"
    }
}
