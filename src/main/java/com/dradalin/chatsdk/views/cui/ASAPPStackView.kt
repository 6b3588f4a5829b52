/*
 * Builds a linear stack of component views from a component's JSON content. The full init reads an
 * orientation, then turns each entry of "items" into a Component, registers it with the children
 * adapter and adds the view the factory makes for it. The no-argument init sets the focus, adapter
 * and layout defaults, and the component-driven init calls it before anything else. For horizontal
 * stacks, the component's align style is turned into gravity last, after all children are added.
 */
package com.dradalin.chatsdk.views.cui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.dradalin.chatsdk.components.Component
import com.dradalin.chatsdk.components.ComponentViewFactory
import com.dradalin.chatsdk.components.style.ComponentStyleProperty
import com.dradalin.chatsdk.srs.ASAPPViewChildrenAdapter
import com.dradalin.chatsdk.srs.ASAPPViewGroupInterface
import java.lang.ref.WeakReference

internal class ASAPPStackView : LinearLayout, ASAPPViewGroupInterface, Container {

    override var childrenAdapter: ASAPPViewChildrenAdapter? = null
    override val view: View = this
    private val childrenList = mutableListOf<ComponentViewInterface>()
    override val childrenComponentViews: WeakReference<List<ComponentViewInterface>> = WeakReference(childrenList)

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(
        context: Context,
        stackComponent: Component,
        componentViewFactory: ComponentViewFactory,
        isInsideInlineForm: Boolean,
        isAccessible: Boolean
    ) : super(context) {
        init(stackComponent, componentViewFactory, isInsideInlineForm, isAccessible)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    fun init() {
        isFocusable = false
        // A new adapter is created on every call, so calling init again drops any components
        // registered earlier.
        childrenAdapter = ASAPPViewChildrenAdapter()
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        isBaselineAligned = false
    }

    fun init(
        stackComponent: Component?,
        componentViewFactory: ComponentViewFactory,
        isInsideInlineForm: Boolean = false,
        isAccessible: Boolean = false
    ) {
        init()

        // A null component, or one without content, leaves the stack empty with only the defaults
        // set above.
        stackComponent?.content ?: run {
            return
        }

        // Only the exact string "horizontal" gives a row; a missing key, "vertical" or any other
        // value gives a vertical column.
        this.orientation = when (stackComponent.content.optString("orientation", "vertical")) {
            "horizontal" -> HORIZONTAL
            else -> VERTICAL
        }

        val items = stackComponent.content.optJSONArray("items") ?: return

        for (i in 0 until items.length()) {
            // Entries for which fromJSON returns null are skipped, so the number of children can
            // be lower than items.length().
            val component = Component.fromJSON(items.optJSONObject(i), stackComponent.container)
            if (component != null) {
                childrenAdapter?.add(component)
                // Each child is told whether it sits in a horizontal row; orientation is already
                // final here because it was set before the loop.
                addView(
                    componentViewFactory.getView(
                        context, component = component, container = this,
                        isInsideInlineForm = isInsideInlineForm,
                        isInsideHorizontalLayout = orientation == HORIZONTAL,
                        isAccessible = isAccessible,
                    )
                )
            }
        }

        if (this.orientation == HORIZONTAL) {
            // Gravity is set only for horizontal stacks; an align value outside the four handled
            // cases keeps the existing gravity.
            when (ComponentStyleProperty.Align.fromString(stackComponent.style.styleStringByType(ComponentStyleProperty.Property.ALIGN))) {
                ComponentStyleProperty.Align.LEFT -> gravity = Gravity.START
                ComponentStyleProperty.Align.CENTER -> gravity = Gravity.CENTER
                ComponentStyleProperty.Align.RIGHT -> gravity = Gravity.END
                ComponentStyleProperty.Align.FILL -> gravity = Gravity.FILL_HORIZONTAL
                else -> Unit
            }
        }
    }
}
