package com.dradalin.chatsdk.views.cui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import com.dradalin.chatsdk.actions.ASAPPAction
import com.dradalin.chatsdk.components.Component
import com.dradalin.chatsdk.components.ComponentType
import com.dradalin.chatsdk.components.ComponentViewFactory
import com.dradalin.chatsdk.repository.event.ApiRequestErrorChatRepositoryEvent
import com.dradalin.chatsdk.srs.ASAPPViewChildrenAdapter
import com.dradalin.chatsdk.srs.ASAPPViewGroupInterface
import java.lang.ref.WeakReference

/**
 * One selectable row: a radio (or, for CHECK_BOX_ITEM, a check) mark next to the content's "root"
 * component. Tapping the row checks it; a check box item toggles.
 */
open class ASAPPRadioButtonItemView : LinearLayout, ASAPPViewGroupInterface, Container {

    override val view: View get() = this
    override var childrenAdapter: ASAPPViewChildrenAdapter? = ASAPPViewChildrenAdapter()
    private val childrenList = mutableListOf<ComponentViewInterface>()
    override val childrenComponentViews: WeakReference<List<ComponentViewInterface>> = WeakReference(childrenList)

    var component: Component? = null
        private set
    private var type: ComponentType = ComponentType.RADIO_BUTTON_ITEM
    private var markView: CompoundButton? = null

    /**
     * Told after a tap changed this item's checked state.
     */
    var onCheckedChanged: ((ASAPPRadioButtonItemView) -> Unit)? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    internal constructor(
        context: Context,
        component: Component,
        componentViewFactory: ComponentViewFactory
    ) : this(context, component, ComponentType.RADIO_BUTTON_ITEM, componentViewFactory)

    internal constructor(
        context: Context,
        component: Component,
        type: ComponentType,
        componentViewFactory: ComponentViewFactory
    ) : super(context) {
        this.component = component
        this.type = type
        build(component, componentViewFactory)
    }

    private fun build(component: Component, componentViewFactory: ComponentViewFactory) {
        val row = LinearLayout(context).apply {
            orientation = HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
        val mark: CompoundButton = if (type == ComponentType.CHECK_BOX_ITEM) {
            ASAPPCheckboxView(context, component, false)
        } else {
            ASAPPRadioButtonView(context, component, false)
        }
        markView = mark
        row.addView(mark, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

        Component.fromJSON(component.content?.optJSONObject("root"), component.container)?.let { child ->
            childrenAdapter?.add(child)
            val childView = componentViewFactory.getView(context, child, this, isAccessible = false)
            row.addView(childView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        isClickable = true
        isFocusable = true
        contentDescription = component.accessibility?.label
        setOnClickListener { onTapped() }
        refreshCheckedState()
    }

    private fun onTapped() {
        val component = component ?: return
        component.isChecked = if (type == ComponentType.CHECK_BOX_ITEM) !component.isChecked else true
        refreshCheckedState()
        onCheckedChanged?.invoke(this)
    }

    var isItemChecked: Boolean
        get() = component?.isChecked == true
        set(value) {
            component?.isChecked = value
            refreshCheckedState()
        }

    private fun refreshCheckedState() {
        markView?.isChecked = component?.isChecked == true
    }

    override fun onCUIActionStarted(action: ASAPPAction) {
        super<Container>.onCUIActionStarted(action)
    }

    override fun onApiError(event: ApiRequestErrorChatRepositoryEvent) {
        super<Container>.onApiError(event)
    }

    override fun reactToMissingInput() {
        super<Container>.reactToMissingInput()
    }

    open fun hideError() {}
}
