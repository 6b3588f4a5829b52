/*
 * Builds a tabbed view from a component's "pages" array. Each page with a non-empty title and a
 * parseable "root" becomes a TabBarItem that holds both its title and the view the factory built
 * for that root. The items are handed to the inner TabBar, which lays them out in a row and
 * selects the first one; selecting a tab moves its stored view into mContentHolder through
 * setTabView. The outer layout is vertical, with the tab bar added above the content holder, which
 * takes the remaining height. Every page view is built up front, so switching tabs only swaps
 * which prebuilt view is attached.
 */
package com.dradalin.chatsdk.views.cui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.dradalin.chatsdk.TextType
import com.dradalin.chatsdk.components.Component
import com.dradalin.chatsdk.components.ComponentViewFactory
import com.dradalin.chatsdk.srs.ASAPPViewChildrenAdapter
import com.dradalin.chatsdk.srs.ASAPPViewGroupInterface
import com.dradalin.chatsdk.utils.ASAPPUtil
import com.dradalin.chatsdk.utils.backgroundColor
import com.dradalin.chatsdk.utils.onPrimaryColor
import com.dradalin.chatsdk.utils.primaryColor
import com.dradalin.chatsdk.utils.textHeaderColor
import java.lang.ref.WeakReference
import java.util.ArrayList

internal class ASAPPTabView : LinearLayout, ASAPPViewGroupInterface, Container {

    override var childrenAdapter: ASAPPViewChildrenAdapter? = null
    private var mTabBar: TabBar? = null
    private var mContentHolder: LinearLayout? = null
    private var mTabBarItems: ArrayList<TabBarItem>? = null
    override val view: View = this
    private val childrenList = mutableListOf<ComponentViewInterface>()
    override val childrenComponentViews: WeakReference<List<ComponentViewInterface>> = WeakReference(childrenList)

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context, tabViewComponent: Component, componentViewFactory: ComponentViewFactory) : super(context) {
        init(tabViewComponent, componentViewFactory)
    }

    private fun init() {
        childrenAdapter = ASAPPViewChildrenAdapter()
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        setBackgroundColor(Color.GREEN)
    }

    private fun init(tabViewComponent: Component, componentViewFactory: ComponentViewFactory) {
        init()
        tabViewComponent.content ?: return

        with(context) {
            mContentHolder = LinearLayout(this)
            mContentHolder?.orientation = VERTICAL
            // Zero height with weight 1 makes the content holder fill whatever vertical space the
            // wrap-content tab bar leaves.
            mContentHolder?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 0).apply {
                weight = 1f
            }

            //set tab buttons
            mTabBar = TabBar(this)
            mTabBarItems = arrayListOf()
            mTabBar?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                weight = 0F
            }
            orientation = VERTICAL
            val pages = tabViewComponent.content.optJSONArray("pages")
            // Views are attached only at the end, so a missing "pages" array returns before either
            // the tab bar or the content holder is added, and this layout has no children.
            pages ?: return
            for (i in 0 until pages.length()) {
                // A page gets no tab if it is not an object, has an empty or missing title, has no
                // "root" object, or its root does not parse.
                val pageI = pages.optJSONObject(i)
                pageI ?: continue
                val title = pageI.optString("title")

                if (title.isEmpty()) {
                    continue
                }
                val componentJson = pageI.optJSONObject("root") ?: continue
                val component = Component.fromJSON(componentJson, tabViewComponent.container)
                if (component != null) {
                    childrenAdapter?.add(component)
                    val tabButtonItem = TabBarItem(this)
                    // The page view is created now rather than on selection, and it is kept only
                    // in the tab item until setTabView attaches it.
                    tabButtonItem.setTitleAndView(
                        title, componentViewFactory.getView(
                            container = this@ASAPPTabView, context = this, component = component,
                            isInsideInlineForm = false, isInsideHorizontalLayout = false,
                            isAccessible = false
                        )
                    )
                    mTabBarItems?.add(tabButtonItem)
                }
            }
            // setItems selects the first tab, which fills mContentHolder before the holder itself
            // is added to this layout.
            mTabBar?.setItems(mTabBarItems)
            mTabBar?.let { addView(it) }
            mContentHolder?.let { addView(it) }
        }
    }

    @Suppress("ReplaceGetOrSet")
    internal inner class TabBar : LinearLayout {
        constructor(context: Context) : super(context)
        constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
        constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

        private fun selectItem(barItem: TabBarItem?) {
            barItem ?: return
            setTabView(barItem.tabView)
            barItem.setItemSelected(true)
        }

        @SuppressLint("ResourceType")
        fun setItems(items: ArrayList<TabBarItem>?) {
            items ?: return

            // Clearing first means a repeated call replaces the tabs instead of adding them a
            // second time.
            removeAllViews()
            orientation = HORIZONTAL

            // One listener is shared by all tabs. It resets every item in the list to unselected
            // and then selects the clicked one, so only that tab shows the selected colors.
            val clickListener = OnClickListener { v ->
                if (v is TabBarItem) {
                    for (i in 0 until items.size) {
                        items[i].setItemSelected(false)
                    }
                    selectItem(v)
                }
            }

            for (i in 0 until items.size) {
                val tabBarItem = items[i]
                tabBarItem.setOnClickListener(clickListener)
                // Zero width with weight 1 on each item splits the bar's width evenly; for
                // example, three tabs each get a third.
                tabBarItem.layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT).apply {
                    weight = 1f
                }
                val pxFromDp = ASAPPUtil.getPxFromDp(14, context)
                tabBarItem.setPadding(pxFromDp, pxFromDp, pxFromDp, pxFromDp)
                addView(tabBarItem)
            }

            // An empty list has no first item, so nothing is selected and the content area stays
            // empty.
            selectItem(items.firstOrNull())
        }
    }

    /**
     * Shows one page at a time: the holder's previous child is removed before the new view is
     * added, and a null view leaves the current page in place.
     */
    private fun setTabView(view: View?) {
        view ?: return

        if (mContentHolder == null) {
            mContentHolder = LinearLayout(context)
        }
        mContentHolder?.removeAllViews()
        mContentHolder?.addView(view)
    }

    internal inner class TabBarItem : ASAPPTextView {
        constructor(context: Context) : super(context)
        constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
        constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

        var tabView: View? = null
            private set

        /**
         * Selected tabs use the on-primary text color over the primary background; unselected tabs
         * use the header text color over the general background color.
         */
        fun setItemSelected(selected: Boolean) {
            if (selected) {
                setTextColor(context.onPrimaryColor)
                setBackgroundColor(context.primaryColor)
            } else {
                setTextColor(context.textHeaderColor)
                setBackgroundColor(context.backgroundColor)
            }
        }

        fun setTitleAndView(title: String, view: View?) {
            text = title
            tabView = view
            applyTextType(context, TextType.BODY_BOLD)
            gravity = Gravity.CENTER
            letterSpacing = 0.15f
            // Every item starts unselected; TabBar.setItems decides which one is selected.
            setItemSelected(false)
        }
    }
}
