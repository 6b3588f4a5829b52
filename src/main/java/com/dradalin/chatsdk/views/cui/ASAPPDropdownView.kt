/*
 * Builds one form dropdown from a Component whose JSON content gives a label, assistive text, a
 * placeholder and options, and shows them in a spinner whose first row is the placeholder. The
 * chosen option's value is the field's input value. Error state comes from three listeners: API
 * errors looked up by the component name, the missing-input check for required fields, and the
 * start of an action, which clears it. Selection and error changes update
 * dropdownContentDescription and errorString, and the accessibility delegate reads both each time
 * it builds the spinner's node info.
 */
package com.dradalin.chatsdk.views.cui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.isVisible
import com.dradalin.chatsdk.ASAPPTextTypeManager
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.TextType
import com.dradalin.chatsdk.actions.ASAPPAction
import com.dradalin.chatsdk.components.Component
import com.dradalin.chatsdk.databinding.AsappDropdownLayoutBinding
import com.dradalin.chatsdk.repository.event.ApiRequestErrorChatRepositoryEvent
import com.dradalin.chatsdk.srs.ASAPPInputViewInterface
import com.dradalin.chatsdk.utils.ASAPPUtil
import com.dradalin.chatsdk.utils.AccessibilityUtil
import com.dradalin.chatsdk.utils.errorColor
import com.dradalin.chatsdk.utils.textBodyColor
import com.dradalin.chatsdk.utils.getDropDownBackgroundDrawable
import com.dradalin.chatsdk.utils.getTextInputBackgroundSelector
import com.dradalin.chatsdk.utils.getTextInputErrorBackground
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

@SuppressLint("ViewConstructor")
internal class ASAPPDropdownView(
    context: Context,
    val component: Component,
    gson: Gson,
) :
    ConstraintLayout(context), ASAPPInputViewInterface, ComponentViewInterface, ActionStartedListener, ApiErrorListener,
    MissingInputListener {
    override val view: View = this

    /**
     * Parsed once at construction; component.content must be non-null or this line throws before
     * any view is set up.
     */
    private val content = gson.fromJson<Content>(component.content!!.toString(), Content::class.java)

    /**
     * Current error message, or null while the field is in its good state; read later by the
     * accessibility delegate.
     */
    private var errorString: String? = null

    val binding: AsappDropdownLayoutBinding = AsappDropdownLayoutBinding.inflate(LayoutInflater.from(context), this)

    private var spinnerView: AppCompatSpinner? = null
    private var dropdownIconView: ImageView? = null
    private var labelView: AppCompatTextView? = null
    private var assistiveTextView: AppCompatTextView? = null
    private var errorTextView: AppCompatTextView? = null
    private var dropdownContentDescription: String? = null

    /**
     * The placeholder row has a null value, so leaving it selected yields null and isValueFilled()
     * returns false; the setter ignores writes, so only a spinner selection changes the value.
     */
    override var value: Any?
        get() = (spinnerView?.selectedItem as? ASAPPSpinnerOption)?.value
        set(_) = Unit

    init {
        // Because the adapter gets optionsWithPlaceholder, position 0 is the placeholder and
        // option i sits at position i + 1.
        spinnerView = binding.dropdown.also {
            it.adapter = ASAPPSpinnerListAdapter(
                context,
                content.optionsWithPlaceholder,
                component.style,
                hasPlaceholder = true,
            )
            it.background = ColorDrawable(Color.TRANSPARENT)
            it.setPopupBackgroundDrawable(context.getDropDownBackgroundDrawable())
        }
        dropdownIconView = binding.dropdownIcon.also {
            it.setColorFilter(context.textBodyColor)
        }
        labelView = binding.dropdownLabel.also {
            it.setupTextView(TextType.BODY_BOLD2, content.label)
            it.setTextColor(context.textBodyColor)
        }
        assistiveTextView = binding.dropdownAssistiveText.also {
            it.setupTextView(TextType.DETAIL2, content.assistiveText)
            it.setTextColor(context.textBodyColor)
        }
        errorTextView = binding.dropdownErrorText.also {
            it.setTextColor(context.errorColor)
        }

        // Until a real option is picked, the spoken value falls back to the component's
        // accessibility label.
        dropdownContentDescription = component.accessibility?.label

        spinnerView?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // A real option supplies its text; the placeholder has a null value, so it falls
                // back to the accessibility label. Any selection also clears the error state.
                dropdownContentDescription = (spinnerView?.adapter?.getItem(position) as? ASAPPSpinnerOption)
                    ?.takeIf { it.value != null }
                    ?.text
                    ?: component.accessibility?.label

                setGoodState()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // Do nothing
            }
        }
        setupViewAccessibility()
    }

    /**
     * A blank message hides the error text but still stores the message and shows the error
     * background.
     */
    private fun setErrorState(errorMessage: String) {
        errorString = errorMessage
        errorTextView?.isVisible = !errorMessage.isBlank()
        errorTextView?.text = errorMessage
        spinnerView?.background = context.getTextInputErrorBackground()
    }

    private fun setGoodState() {
        errorString = null
        errorTextView?.isVisible = false
        spinnerView?.background = context.getTextInputBackgroundSelector()
    }

    override fun getAsappId() = component.id

    override fun getName() = component.name

    override fun isValueFilled(): Boolean = value != null

    override fun onApiError(event: ApiRequestErrorChatRepositoryEvent) {
        // With a message for this component's name the field shows it; with no apiError or no
        // entry for the name, the field returns to its good state.
        event.apiError?.invalidInputs?.get(getName())?.let(::setErrorState) ?: setGoodState()
    }

    override fun onCUIActionStarted(action: ASAPPAction) = setGoodState()

    override fun reactToMissingInput() {
        // Only a required, empty field gets the required-field message; otherwise the current
        // state, including any earlier error, is left as it is.
        if (component.isRequired && !isValueFilled()) {
            context
                .getString(R.string.asapp_form_required_field)
                .let(::setErrorState)
        }
    }

    /**
     * Null or blank text hides the view; otherwise the text is shown with the letter case that the
     * given text type's config sets.
     */
    private fun ASAPPTextView.setupTextView(
        textType: TextType,
        text: String?,
    ) {
        isVisible = !text.isNullOrBlank()
        if (!text.isNullOrBlank()) {
            setText(
                ASAPPUtil.applyCaseStyle(
                    ASAPPTextTypeManager.instance.getConfigForTextType(this@ASAPPDropdownView.context, textType).case,
                    text,
                ),
            )
        }
    }

    private fun setupViewAccessibility() {
        // The container is kept out of accessibility so that only the spinner, with the
        // description built below, is announced.
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO

        ViewCompat.setAccessibilityDelegate(
            binding.dropdown,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat,
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    // When accessibility is off, the node keeps the default info from super.
                    if (AccessibilityUtil.isAccessibilityEnabled(context)) {
                        val labelText = if (!content?.label.isNullOrBlank()) {
                            " ${content?.label}."
                        } else {
                            ""
                        }
                        val valueText = if (dropdownContentDescription != null) {
                            " $dropdownContentDescription."
                        } else {
                            ""
                        }
                        val errorText = if (!errorString.isNullOrBlank()) {
                            " $errorString."
                        } else {
                            ""
                        }
                        val helpText = if (!content?.assistiveText.isNullOrBlank()) {
                            " ${content?.assistiveText}."
                        } else {
                            ""
                        }

                        // Parts are joined in a fixed order: label, the dropdown string, value,
                        // error, help. For example, label "State", selected "Ohio", no error and
                        // help "Pick one" give " State." + dropdown string + " Ohio. Pick one.".
                        info.contentDescription = "$labelText" +
                            context.getString(R.string.asapp_accessibility_dropdown) +
                            "$valueText$errorText$helpText"
                    }
                }
            },
        )
    }

    /**
     * Shape of the component's JSON content; options come through as ASAPPSpinnerOption entries.
     */
    private data class Content(
        @SerializedName("label")
        val label: String?,
        @SerializedName("assistiveText")
        val assistiveText: String?,
        @SerializedName("placeholder")
        val placeholder: String?,
        @SerializedName("options")
        val options: List<ASAPPSpinnerOption>,
    ) {
        /**
         * Builds a new list on every read, with the placeholder first and a null value so it never
         * counts as a filled input.
         */
        val optionsWithPlaceholder: List<ASAPPSpinnerOption>
            get() = mutableListOf<ASAPPSpinnerOption>().also { list ->
                list.add(ASAPPSpinnerOption(placeholder, null))
                list.addAll(options)
            }
    }
}
