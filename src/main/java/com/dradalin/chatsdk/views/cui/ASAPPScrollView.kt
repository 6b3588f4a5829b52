package com.dradalin.chatsdk.views.cui

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ScrollView
import com.dradalin.chatsdk.components.Component
import com.dradalin.chatsdk.components.ComponentViewFactory
import com.dradalin.chatsdk.srs.ASAPPViewChildrenAdapter
import com.dradalin.chatsdk.srs.ASAPPViewGroupInterface
import java.lang.ref.WeakReference

/**
 * Scrolls the component given as the content's "root".
 */
@SuppressLint("ViewConstructor")
internal class ASAPPScrollView(
    context: Context,
    component: Component,
    componentViewFactory: ComponentViewFactory
) : ScrollView(context), ASAPPViewGroupInterface, Container {

    override val view: View = this
    override var childrenAdapter: ASAPPViewChildrenAdapter? = ASAPPViewChildrenAdapter()
    private val childrenList = mutableListOf<ComponentViewInterface>()
    override val childrenComponentViews: WeakReference<List<ComponentViewInterface>> = WeakReference(childrenList)

    init {
        isFillViewport = true
        Component.fromJSON(component.content?.optJSONObject("root"), component.container)?.let { child ->
            childrenAdapter?.add(child)
            addView(componentViewFactory.getView(context, child, this))
        }
    }
}
