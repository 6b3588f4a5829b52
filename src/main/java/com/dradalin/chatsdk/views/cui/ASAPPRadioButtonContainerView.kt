package com.dradalin.chatsdk.views.cui

import android.annotation.SuppressLint
import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.actions.ASAPPAction
import com.dradalin.chatsdk.components.Component
import com.dradalin.chatsdk.components.ComponentViewFactory
import com.dradalin.chatsdk.repository.event.ApiRequestErrorChatRepositoryEvent
import com.dradalin.chatsdk.srs.ASAPPInputViewInterface
import com.dradalin.chatsdk.srs.ASAPPViewChildrenAdapter
import com.dradalin.chatsdk.srs.ASAPPViewGroupInterface
import com.dradalin.chatsdk.utils.errorColor
import java.lang.ref.WeakReference

/**
 * A group of radio button items ("items" in the content) of which one is chosen; its value is the
 * chosen item's value.
 */
@SuppressLint("ViewConstructor")
internal class ASAPPRadioButtonContainerView(
    context: Context,
    private val component: Component,
    componentViewFactory: ComponentViewFactory
) : LinearLayout(context), ASAPPViewGroupInterface, Container, ASAPPInputViewInterface {

    override val view: View = this
    override var childrenAdapter: ASAPPViewChildrenAdapter? = ASAPPViewChildrenAdapter()
    private val childrenList = mutableListOf<ComponentViewInterface>()
    override val childrenComponentViews: WeakReference<List<ComponentViewInterface>> = WeakReference(childrenList)
    private val items = mutableListOf<ASAPPRadioButtonItemView>()

    private val errorTextView: AppCompatTextView by lazy {
        AppCompatTextView(ContextThemeWrapper(context, R.style.ASAPPInputErrorStyle), null, 0).also {
            it.setTextColor(context.errorColor)
            it.visibility = View.GONE
            addView(it)
        }
    }

    init {
        orientation = VERTICAL
        val array = component.content?.optJSONArray("items")
        if (array != null) {
            for (i in 0 until array.length()) {
                val child = Component.fromJSON(array.optJSONObject(i), component.container) ?: continue
                childrenAdapter?.add(child)
                val childView = componentViewFactory.getView(context, child, this)
                (childView as? ASAPPRadioButtonItemView)?.let { item ->
                    items.add(item)
                    item.onCheckedChanged = ::onItemChecked
                }
                addView(childView)
            }
        }
    }

    private fun onItemChecked(checked: ASAPPRadioButtonItemView) {
        if (checked.isItemChecked) {
            items.filter { it !== checked }.forEach { it.isItemChecked = false }
        }
        hideError()
    }

    override var value: Any?
        get() = items.firstOrNull { it.isItemChecked }?.component?.value
        set(_) = Unit

    override fun getName(): String? = component.name

    override fun getAsappId(): String? = component.id

    override fun isValueFilled(): Boolean = value != null

    override fun onCUIActionStarted(action: ASAPPAction) {
        super.onCUIActionStarted(action)
        hideError()
    }

    override fun onApiError(event: ApiRequestErrorChatRepositoryEvent) {
        super.onApiError(event)
        event.apiError?.invalidInputs?.get(getName())?.let { showError(it) } ?: hideError()
    }

    override fun reactToMissingInput() {
        super.reactToMissingInput()
        if (component.isRequired && !isValueFilled()) {
            showError(context.getString(R.string.asapp_form_required_field))
        }
    }

    private fun showError(message: String) {
        errorTextView.text = message
        errorTextView.visibility = View.VISIBLE
    }

    private fun hideError() {
        errorTextView.visibility = View.GONE
    }
}
