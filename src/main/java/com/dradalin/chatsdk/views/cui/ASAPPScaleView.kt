package com.dradalin.chatsdk.views.cui

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.actions.ASAPPAction
import com.dradalin.chatsdk.components.Component
import com.dradalin.chatsdk.databinding.AsappScaleViewErrorLabelBinding
import com.dradalin.chatsdk.databinding.AsappScaleViewNrs11Binding
import com.dradalin.chatsdk.databinding.AsappScaleViewNumberBinding
import com.dradalin.chatsdk.databinding.AsappScaleViewStarBinding
import com.dradalin.chatsdk.repository.event.ApiRequestErrorChatRepositoryEvent
import com.dradalin.chatsdk.srs.ASAPPInputViewInterface
import com.dradalin.chatsdk.utils.controlSecondary
import com.dradalin.chatsdk.utils.controlTint
import com.dradalin.chatsdk.utils.errorColor
import com.dradalin.chatsdk.utils.onPrimaryColor
import com.dradalin.chatsdk.utils.textBodyColor

/**
 * A rating scale: the content's "scaleType" is "nrs11" (0 to 10), "star" (1 to 5 stars) or, by
 * default, "number" (1 to 5). The value is the picked number.
 */
@SuppressLint("ViewConstructor")
internal class ASAPPScaleView(
    context: Context,
    private val component: Component
) : LinearLayout(context), ComponentViewInterface, ASAPPInputViewInterface,
    ActionStartedListener, ApiErrorListener, MissingInputListener {

    override val view: View = this
    private val options: List<View>
    private val firstValue: Int
    private val isStars: Boolean
    private var selectedIndex: Int? = null
    private val errorLabel: AsappScaleViewErrorLabelBinding

    init {
        orientation = VERTICAL
        val inflater = LayoutInflater.from(context)
        when (component.content?.optString("scaleType")) {
            SCALE_NRS11 -> {
                val binding = AsappScaleViewNrs11Binding.inflate(inflater, this, true)
                options = with(binding) {
                    listOf(scaleZero, scaleOne, scaleTwo, scaleThree, scaleFour, scaleFive, scaleSix, scaleSeven, scaleEight, scaleNine, scaleTen)
                }
                firstValue = 0
                isStars = false
            }
            SCALE_STAR -> {
                val binding = AsappScaleViewStarBinding.inflate(inflater, this, true)
                options = with(binding) { listOf(scaleOne, scaleTwo, scaleThree, scaleFour, scaleFive) }
                firstValue = 1
                isStars = true
            }
            else -> {
                val binding = AsappScaleViewNumberBinding.inflate(inflater, this, true)
                options = with(binding) { listOf(scaleOne, scaleTwo, scaleThree, scaleFour, scaleFive) }
                firstValue = 1
                isStars = false
            }
        }
        errorLabel = AsappScaleViewErrorLabelBinding.inflate(inflater, this, true)
        errorLabel.scaleErrorLabel.setTextColor(context.errorColor)
        errorLabel.scaleErrorLabel.visibility = View.GONE

        options.forEachIndexed { index, option ->
            option.isClickable = true
            option.contentDescription = (firstValue + index).toString()
            if (option is ASAPPTextView) option.text = (firstValue + index).toString()
            option.setOnClickListener { select(index) }
        }
        refresh()
    }

    private fun select(index: Int) {
        selectedIndex = index
        errorLabel.scaleErrorLabel.visibility = View.GONE
        refresh()
    }

    private fun refresh() {
        val selected = selectedIndex
        options.forEachIndexed { index, option ->
            // Stars fill up to the chosen one; numbers mark only the chosen one.
            val isOn = selected != null && if (isStars) index <= selected else index == selected
            option.isSelected = isOn
            if (option is ImageButton) {
                option.imageTintList = ColorStateList.valueOf(if (isOn) context.controlTint else context.controlSecondary)
            } else if (option is ASAPPTextView) {
                option.setTextColor(if (isOn) context.onPrimaryColor else context.textBodyColor)
                option.background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(if (isOn) context.controlTint else context.controlSecondary)
                }
            }
        }
    }

    override var value: Any?
        get() = selectedIndex?.let { firstValue + it }
        set(newValue) {
            val number = (newValue as? Number)?.toInt() ?: (newValue as? String)?.toIntOrNull()
            selectedIndex = number?.let { it - firstValue }?.takeIf { it in options.indices }
            refresh()
        }

    override fun getName(): String? = component.name

    override fun getAsappId(): String? = component.id

    override fun isValueFilled(): Boolean = selectedIndex != null

    override fun onCUIActionStarted(action: ASAPPAction) {
        errorLabel.scaleErrorLabel.visibility = View.GONE
    }

    override fun onApiError(event: ApiRequestErrorChatRepositoryEvent) {
        event.apiError?.invalidInputs?.get(getName())?.let { showError(it) }
    }

    override fun reactToMissingInput() {
        if (component.isRequired && !isValueFilled()) {
            showError(context.getString(R.string.asapp_form_required_field))
        }
    }

    private fun showError(message: String) {
        errorLabel.scaleErrorLabel.text = message
        errorLabel.scaleErrorLabel.visibility = View.VISIBLE
    }

    companion object {
        private const val SCALE_NRS11 = "nrs11"
        private const val SCALE_STAR = "star"
    }
}
