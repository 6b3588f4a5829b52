/*
 * Renders a component's textItems JSON array as one text block, numbered, bulleted or plain
 * depending on listStyle. init picks the renderer and sets the text only when the result is
 * non-empty. It then either hides the view from accessibility services when the component is
 * decorative or exposes the rendered text. The three public renderers share renderList and differ
 * only in the prefix they put before each item.
 */
package com.dradalin.chatsdk.views.cui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dradalin.chatsdk.components.Component
import com.dradalin.chatsdk.utils.AccessibilityUtil
import org.json.JSONArray

@SuppressLint("ViewConstructor")
class ASAPPListView : ASAPPTextView, ComponentViewInterface {

    override val view: View = this

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, component: Component, isAccessible: Boolean = true) : super(context) {
        init(component, isAccessible)
    }

    fun init(component: Component, isAccessible: Boolean) {
        // Return immediately if there is no content
        if (component.content == null) return

        isFocusable = isAccessible

        // optString returns an empty string when listStyle is missing, which falls through to the
        // plain branch.
        val style = component.content.optString("listStyle")
        val textItems = component.content.optJSONArray("textItems")

        if (style == "numbers") {
            textItems?.let {
                val listString = renderListAsNumbers(textItems)
                if (listString.isNotEmpty()) {
                    text = listString
                }
            }
        } else if (style == "dots") {
            textItems?.let {
                val listString = renderListAsBullets(textItems)
                if (listString.isNotEmpty()) {
                    text = listString
                }
            }
        } else if (textItems != null) {
            val listString = renderListAsUnknownFormat(textItems)
            if (listString.isNotEmpty()) {
                text = listString
            }
        }

        val accessibility = component.accessibility
        // Uses the text set above, or whatever the view already held if nothing was rendered.
        if (accessibility != null && accessibility.isDecorative) {
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        } else {
            AccessibilityUtil.makeViewAccessible(this, text)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    // ------ list bullet renderer utils ------

    private fun renderList(textItems: JSONArray, format: (index: Int, item: String) -> String): String {
        // Every item, the last included, ends with a newline: ["a", "b"] as numbers gives "1. a"
        // and "2. b", each followed by a newline. An empty array yields an empty string, which
        // init ignores.
        var list = ""
        for (index in 0 until textItems.length()) {
            list += "${format.invoke(index, textItems.getString(index))}\n"
        }
        return list
    }

    fun renderListAsBullets(textItems: JSONArray): String {
        return renderList(textItems, { _, item -> "\u2022 $item" })
    }

    fun renderListAsNumbers(textItems: JSONArray): String {
        // Numbers start at 1 from the zero-based index.
        return renderList(textItems, { index, item -> "${index + 1}. $item" })
    }

    fun renderListAsUnknownFormat(textItems: JSONArray): String {
        return renderList(textItems, { _, item -> item })
    }
}
