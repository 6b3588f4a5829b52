/*
 * Shows a checkbox entry of a form component with a validation message stacked under it, built on
 * the radio button item it extends. The value it reports is the component's value when the
 * component is checked and null otherwise, so an unchecked item counts as empty. Errors come from
 * two places: an API error's invalid inputs, looked up by this item's name, and a missing-input
 * check that fires only for required, unfilled items. Starting any action hides the message, and
 * both showing and hiding go through a lazily created text view.
 */
package com.dradalin.chatsdk.views.cui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup

import androidx.appcompat.widget.AppCompatTextView

import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.actions.ASAPPAction
import com.dradalin.chatsdk.components.Component
import com.dradalin.chatsdk.components.ComponentType
import com.dradalin.chatsdk.components.ComponentViewFactory
import com.dradalin.chatsdk.repository.event.ApiRequestErrorChatRepositoryEvent
import com.dradalin.chatsdk.srs.ASAPPInputViewInterface
import com.dradalin.chatsdk.utils.errorColor

class ASAPPCheckBoxItemView : ASAPPRadioButtonItemView, ASAPPInputViewInterface,
    ApiErrorListener, ActionStartedListener, MissingInputListener {

    constructor(context: Context) : super(context) {
        // Vertical orientation makes the lazily added error view stack below the item rather than
        // beside it.
        orientation = LinearLayout.VERTICAL
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        orientation = LinearLayout.VERTICAL
    }

    internal constructor(
        context: Context,
        component: Component,
        componentViewFactory: ComponentViewFactory
    ) : super(context, component, ComponentType.CHECK_BOX_ITEM, componentViewFactory) {
        orientation = LinearLayout.VERTICAL
    }

    // Created on first use and appended below the item, hidden until an error is shown
    private val errorTextView: AppCompatTextView by lazy {
        val errorStyleResourceId = R.style.ASAPPInputErrorStyle
        val tv = AppCompatTextView(context, null, errorStyleResourceId)
        tv.visibility = View.GONE
        tv.setTextColor(context.errorColor)
        @Suppress("DEPRECATION")
        tv.setTextAppearance(errorStyleResourceId)
        val verticalPadding =
            context.resources.getDimensionPixelSize(R.dimen.asapp_spinner_dropdown_item_vertical_padding)
        val layoutParams = RadioGroup.LayoutParams(
            RadioGroup.LayoutParams.WRAP_CONTENT,
            RadioGroup.LayoutParams.WRAP_CONTENT
        )
        // The top margin reuses the spinner dropdown item padding dimension, which spaces the
        // message from the item above.
        layoutParams.topMargin = verticalPadding

        addView(tv, layoutParams)
        tv
    }

    override var value: Any?
        get() {
            // The setter below ignores assignments, so the checked state of the component alone
            // decides what is reported.
            return if (isValueChecked()) {
                component?.value?.takeIf { component != null }
            } else {
                null
            }
        }
        set(value) {}

    override fun isValueFilled(): Boolean {
        // True only when the component is checked and carries a non-null value; a checked
        // component whose value is null still counts as empty.
        return value != null
    }

    private fun isValueChecked(): Boolean {
        return component != null && component?.isChecked == true
    }

    override fun getName(): String? {
        return component?.name?.takeIf { component != null }
    }

    override fun getAsappId(): String? {
        return component?.id?.takeIf { component != null }
    }

    override fun onCUIActionStarted(action: ASAPPAction) {
        super<ASAPPRadioButtonItemView>.onCUIActionStarted(action)
        hideError()
    }

    override fun onApiError(event: ApiRequestErrorChatRepositoryEvent) {
        super<ASAPPRadioButtonItemView>.onApiError(event)
        val error = event.apiError
        // The map is keyed by this item's name; when it has no entry, or there are no invalid
        // inputs at all, the elvis branch hides any stale message from an earlier error.
        error?.invalidInputs?.get(getName())?.let {
            displayInputError(it)
        } ?: hideError()
    }

    override fun reactToMissingInput() {
        super<ASAPPRadioButtonItemView>.reactToMissingInput()
        // Non-required items never show the required-field message, even when unchecked.
        if (component?.isRequired == true && !isValueFilled()) {
            displayInputError(context.getString(R.string.asapp_form_required_field))
        }
    }

    override fun hideError() {
        // Reading the lazy property here creates and adds the error view on the first call even
        // when only hiding.
        errorTextView?.also {
            it.visibility = View.GONE
        }
    }

    private fun displayInputError(errorMessage: String) {
        errorTextView?.also {
            it.text = errorMessage
            it.visibility = View.VISIBLE
        }
    }
}
