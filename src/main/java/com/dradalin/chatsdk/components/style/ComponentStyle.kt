package com.dradalin.chatsdk.components.style

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dradalin.chatsdk.TextType
import com.dradalin.chatsdk.components.ComponentStyleEdgeInsets
import com.dradalin.chatsdk.components.style.ComponentStyleProperty.Property
import com.dradalin.chatsdk.components.style.ComponentStyleProperty.ValueType
import com.dradalin.chatsdk.utils.ASAPPUtil
import com.dradalin.chatsdk.views.cui.ASAPPBaseTextView
import org.json.JSONObject

/**
 * The "style" of a server-defined component: one ComponentStyleItem per property present in the
 * JSON. Sizes are in dp and colors are "#RRGGBB" strings.
 */
class ComponentStyle private constructor(
    private val items: Map<Property, ComponentStyleItem>
) {
    internal fun styleItemByType(property: Property): ComponentStyleItem? = items[property]

    internal fun styleStringByType(property: Property): String? = items[property]?.string

    internal fun styleIntByType(property: Property): Int? = items[property]?.int

    internal fun styleDoubleByType(property: Property): Double? = items[property]?.double

    private fun dp(property: Property, context: Context): Int? =
        items[property]?.takeIf { it.int != null }?.getDpValueFromInt(context)

    companion object {
        /**
         * Reads every known property; "margin" and "padding" may also come as
         * [top, right, bottom, left] arrays, which the single-side keys override.
         */
        fun fromJSON(json: JSONObject): ComponentStyle {
            val items = mutableMapOf<Property, ComponentStyleItem>()
            fun putEdges(key: String, top: Property, right: Property, bottom: Property, left: Property) {
                val array = json.optJSONArray(key) ?: return
                val values = ArrayList<Int>()
                for (i in 0 until array.length()) values.add(array.optInt(i))
                ComponentStyleEdgeInsets.withValues(values)?.let {
                    items[top] = ComponentStyleItem(top, it.top)
                    items[right] = ComponentStyleItem(right, it.right)
                    items[bottom] = ComponentStyleItem(bottom, it.bottom)
                    items[left] = ComponentStyleItem(left, it.left)
                }
            }
            putEdges("margin", Property.MARGIN_TOP, Property.MARGIN_RIGHT, Property.MARGIN_BOTTOM, Property.MARGIN_LEFT)
            putEdges("padding", Property.PADDING_TOP, Property.PADDING_RIGHT, Property.PADDING_BOTTOM, Property.PADDING_LEFT)
            for (property in Property.values()) {
                if (property == Property.INVALID || !json.has(property.toString())) continue
                val key = property.toString()
                items[property] = when (property.valueType) {
                    ValueType.STRING -> ComponentStyleItem(property, json.optString(key))
                    ValueType.INT -> ComponentStyleItem(property, json.optInt(key))
                    ValueType.DOUBLE -> ComponentStyleItem(property, json.optDouble(key))
                }
            }
            return ComponentStyle(items)
        }

        /**
         * Applies size, weight, alignment, margins, padding, background and, for text views, color,
         * text alignment and text type.
         */
        fun addStyleToView(view: View, style: ComponentStyle, context: Context, isInsideHorizontalLayout: Boolean) {
            val width = style.dp(Property.WIDTH, context)
                ?: if (isInsideHorizontalLayout) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
            val height = style.dp(Property.HEIGHT, context) ?: ViewGroup.LayoutParams.WRAP_CONTENT
            val weight = style.styleDoubleByType(Property.WEIGHT)?.toFloat()
            val layoutParams = if (isInsideHorizontalLayout && weight != null && weight > 0f) {
                LinearLayout.LayoutParams(0, height, weight)
            } else {
                LinearLayout.LayoutParams(width, height)
            }
            layoutParams.setMargins(
                style.dp(Property.MARGIN_LEFT, context) ?: 0,
                style.dp(Property.MARGIN_TOP, context) ?: 0,
                style.dp(Property.MARGIN_RIGHT, context) ?: 0,
                style.dp(Property.MARGIN_BOTTOM, context) ?: 0
            )
            layoutParams.gravity = layoutGravity(style)
            // A view already in a FrameLayout (a button with its progress bar) keeps params of that kind.
            view.layoutParams = if (view.parent is android.widget.FrameLayout) {
                android.widget.FrameLayout.LayoutParams(layoutParams).also { it.gravity = layoutParams.gravity }
            } else layoutParams

            view.setPadding(
                style.dp(Property.PADDING_LEFT, context) ?: view.paddingLeft,
                style.dp(Property.PADDING_TOP, context) ?: view.paddingTop,
                style.dp(Property.PADDING_RIGHT, context) ?: view.paddingRight,
                style.dp(Property.PADDING_BOTTOM, context) ?: view.paddingBottom
            )

            val backgroundColor = style.styleStringByType(Property.BACKGROUND_COLOR)
            val borderColor = style.styleStringByType(Property.BORDER_COLOR)
            val borderWidth = style.dp(Property.BORDER_WIDTH, context)
            val cornerRadius = style.dp(Property.CORNER_RADIUS, context)
            if (backgroundColor != null || borderColor != null || cornerRadius != null) {
                view.background = GradientDrawable().apply {
                    setColor(ASAPPUtil.parseColor(backgroundColor, android.graphics.Color.TRANSPARENT))
                    if (borderColor != null) {
                        setStroke(borderWidth ?: 1, ASAPPUtil.parseColor(borderColor))
                    }
                    cornerRadius?.let { this.cornerRadius = it.toFloat() }
                }
            }

            if (view is TextView) {
                val textType = TextType.findByStringValue(style.styleStringByType(Property.TEXT_TYPE))
                if (view is ASAPPBaseTextView && textType != null) {
                    view.applyTextType(context, textType)
                }
                style.styleStringByType(Property.COLOR)?.let {
                    view.setTextColor(ASAPPUtil.parseColor(it, view.currentTextColor))
                }
                when (ComponentStyleProperty.TextAlign.fromString(style.styleStringByType(Property.TEXT_ALIGN))) {
                    ComponentStyleProperty.TextAlign.LEFT -> view.gravity = Gravity.START
                    ComponentStyleProperty.TextAlign.CENTER -> view.gravity = Gravity.CENTER_HORIZONTAL
                    ComponentStyleProperty.TextAlign.RIGHT -> view.gravity = Gravity.END
                    ComponentStyleProperty.TextAlign.JUSTIFY -> view.gravity = Gravity.FILL_HORIZONTAL
                    null -> Unit
                }
            }
        }

        private fun layoutGravity(style: ComponentStyle): Int {
            val horizontal = when (ComponentStyleProperty.Align.fromString(style.styleStringByType(Property.ALIGN))) {
                ComponentStyleProperty.Align.LEFT -> Gravity.START
                ComponentStyleProperty.Align.CENTER -> Gravity.CENTER_HORIZONTAL
                ComponentStyleProperty.Align.RIGHT -> Gravity.END
                ComponentStyleProperty.Align.FILL -> Gravity.FILL_HORIZONTAL
                null -> Gravity.NO_GRAVITY
            }
            val vertical = when (ComponentStyleProperty.Gravity.fromString(style.styleStringByType(Property.GRAVITY))) {
                ComponentStyleProperty.Gravity.TOP -> Gravity.TOP
                ComponentStyleProperty.Gravity.MIDDLE -> Gravity.CENTER_VERTICAL
                ComponentStyleProperty.Gravity.BOTTOM -> Gravity.BOTTOM
                ComponentStyleProperty.Gravity.FILL -> Gravity.FILL_VERTICAL
                null -> Gravity.NO_GRAVITY
            }
            return horizontal or vertical
        }
    }
}
