package com.dradalin.chatsdk.views.cui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dradalin.chatsdk.components.ComponentViewFactory
import com.dradalin.chatsdk.srs.ASAPPViewChildrenAdapter
import com.dradalin.chatsdk.srs.ASAPPViewGroupInterface
import com.dradalin.chatsdk.srs.SRSComponentData
import java.lang.ref.WeakReference

/**
 * Shows the component tree of an SRSComponentData (a message attachment, an inline form or a
 * flow dialog), built through the ComponentViewFactory.
 */
class ComponentView : LinearLayout, ASAPPViewGroupInterface, Container {

    override val view: View = this
    override var childrenAdapter: ASAPPViewChildrenAdapter? = null
    private var childrenList: MutableList<ComponentViewInterface> = mutableListOf()
    override var childrenComponentViews: WeakReference<List<ComponentViewInterface>> = WeakReference(childrenList)
        private set

    var srsComponentData: SRSComponentData? = null
        private set

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        orientation = VERTICAL
    }

    /**
     * Replaces what is shown with [item]'s root component.
     */
    internal fun setSRSComponentDataAndAdapter(
        item: SRSComponentData,
        componentViewFactory: ComponentViewFactory,
        isInsideInlineForm: Boolean = false
    ) {
        srsComponentData = item
        removeAllViews()
        val children = mutableListOf<ComponentViewInterface>()
        childrenList = children
        childrenComponentViews = WeakReference(children)
        val adapter = ASAPPViewChildrenAdapter()
        childrenAdapter = adapter

        val root = item.rootComponent ?: return
        adapter.add(root)
        val rootView = componentViewFactory.getView(context, root, this, isInsideInlineForm)
        // A view built for an earlier bind of the same data may still sit in the old parent.
        (rootView.parent as? ViewGroup)?.removeView(rootView)
        root.componentViewInterface?.let { if (!children.contains(it)) children.add(it) }
        addView(rootView)
    }

    /**
     * The first descendant that accessibility services would focus, or null.
     */
    val firstAccessibleChild: View?
        get() = findFirstAccessible(this)

    private fun findFirstAccessible(group: ViewGroup): View? {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child.visibility != View.VISIBLE) continue
            if (child.importantForAccessibility != View.IMPORTANT_FOR_ACCESSIBILITY_NO &&
                (child.isFocusable || child is TextView)
            ) {
                return child
            }
            if (child is ViewGroup) {
                findFirstAccessible(child)?.let { return it }
            }
        }
        return null
    }
}
