/*
 * Shows a component's table "sections" as a ListView. Each section is parsed, and its optional
 * header and its rows are flattened into one list of components, in order. TableViewAdapter then
 * turns each position into a view through the component view factory. The only style read from the
 * content is the separator, which sets a line divider when its value is "singleLine".
 */
package com.dradalin.chatsdk.views.cui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.components.Component
import com.dradalin.chatsdk.components.ComponentViewFactory
import com.dradalin.chatsdk.srs.ASAPPTableSection
import com.dradalin.chatsdk.utils.controlSecondary
import java.lang.ref.WeakReference
import java.util.ArrayList

internal class ASAPPTableView : ListView, Container {

    override val view: View = this
    private val childrenList = mutableListOf<ComponentViewInterface>()
    override val childrenComponentViews: WeakReference<List<ComponentViewInterface>> = WeakReference(childrenList)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(
        context: Context,
        component: Component,
        componentViewFactory: ComponentViewFactory
    ) : super(context) {

        // Without content or a "sections" array no adapter is set, so the list shows no rows.
        component.content ?: return
        val sections = component.content.optJSONArray("sections")
        sections ?: return

        // A missing separatorStyle counts as "singleLine", so the line divider is drawn unless the
        // content names another style.
        val separatorStyle = component.content.optString("separatorStyle", SEPARATOR_SINGLE_LINE)
        val asappSections = arrayListOf<ASAPPTableSection>()
        val components = arrayListOf<Component>()
        for (i in 0 until sections.length()) {
            val section = ASAPPTableSection.fromJSON(sections.optJSONObject(i), component.container)
            // Sections that fromJSON cannot build are skipped and add no rows.
            section ?: continue
            asappSections.add(section)
            // For example, a section with header H and rows r1 and r2, followed by a headerless
            // section with row r3, gives the list H, r1, r2, r3; headers and rows are treated
            // alike after this point.
            section.header?.let { components.add(it) }
            components.addAll(section.rows)
        }

        val finalComponents = arrayListOf<Component>()
        finalComponents.addAll(components)
        adapter = TableViewAdapter(context, finalComponents, this, componentViewFactory)

        if (separatorStyle == SEPARATOR_SINGLE_LINE) {
            // The same dimension sets both the gap between rows and the stroke width of the line,
            // which is drawn in the secondary control color.
            dividerHeight = resources.getDimensionPixelSize(R.dimen.asapp_divider_height)
            val drawable = GradientDrawable()
            drawable.shape = GradientDrawable.LINE
            drawable.setStroke(this@ASAPPTableView.dividerHeight, context.controlSecondary)
            this.divider = drawable
        }
    }

    internal inner class TableViewAdapter(
        private val context: Context, private val components: ArrayList<Component>,
        private val container: Container,
        private val componentViewFactory: ComponentViewFactory
    ) : BaseAdapter() {
        override fun getItem(position: Int): Component {
            return components[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getCount(): Int {
            return components.size
        }

        /**
         * Each call asks the factory for a new view for that position instead of reusing
         * convertView, and passes the table itself as the children's container.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return componentViewFactory.getView(
                context = context, component = components[position],
                container = container, isInsideInlineForm = false,
                isInsideHorizontalLayout = false, isAccessible = false
            )
        }
    }

    companion object {
        private const val SEPARATOR_SINGLE_LINE = "singleLine"
    }
}
