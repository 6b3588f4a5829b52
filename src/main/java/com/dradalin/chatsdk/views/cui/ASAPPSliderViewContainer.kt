package com.dradalin.chatsdk.views.cui

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import com.dradalin.chatsdk.TextType
import com.dradalin.chatsdk.components.Component
import com.dradalin.chatsdk.components.ComponentViewFactory
import com.dradalin.chatsdk.srs.ASAPPInputViewInterface
import com.dradalin.chatsdk.srs.ASAPPViewChildrenAdapter
import com.dradalin.chatsdk.srs.ASAPPViewGroupInterface
import com.dradalin.chatsdk.utils.controlSecondary
import com.dradalin.chatsdk.utils.controlTint
import com.dradalin.chatsdk.utils.textBodyColor
import java.lang.ref.WeakReference

/**
 * A slider from the content's "minValue" to "maxValue" (in "step" steps) with the current value
 * shown above it, and the content's optional "root" component under it.
 */
@SuppressLint("ViewConstructor")
internal class ASAPPSliderViewContainer(
    context: Context,
    private val component: Component,
    componentViewFactory: ComponentViewFactory
) : LinearLayout(context), ASAPPViewGroupInterface, Container, ASAPPInputViewInterface {

    override val view: View = this
    override var childrenAdapter: ASAPPViewChildrenAdapter? = ASAPPViewChildrenAdapter()
    private val childrenList = mutableListOf<ComponentViewInterface>()
    override val childrenComponentViews: WeakReference<List<ComponentViewInterface>> = WeakReference(childrenList)

    private val minValue: Int = component.content?.optInt("minValue", 0) ?: 0
    private val maxValue: Int = (component.content?.optInt("maxValue", 10) ?: 10).coerceAtLeast(minValue)
    private val step: Int = (component.content?.optInt("step", 1) ?: 1).coerceAtLeast(1)
    private val valueLabel = ASAPPTextView(context)
    private val seekBar = SeekBar(context)

    init {
        orientation = VERTICAL
        valueLabel.applyTextType(context, TextType.BODY_BOLD)
        valueLabel.setTextColor(context.textBodyColor)
        addView(valueLabel)

        seekBar.max = (maxValue - minValue) / step
        seekBar.progressTintList = ColorStateList.valueOf(context.controlTint)
        seekBar.thumbTintList = ColorStateList.valueOf(context.controlTint)
        seekBar.progressBackgroundTintList = ColorStateList.valueOf(context.controlSecondary)
        seekBar.contentDescription = component.accessibility?.label
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) = showValue()
            override fun onStartTrackingTouch(bar: SeekBar?) {}
            override fun onStopTrackingTouch(bar: SeekBar?) {}
        })
        addView(seekBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        Component.fromJSON(component.content?.optJSONObject("root"), component.container)?.let { child ->
            childrenAdapter?.add(child)
            addView(componentViewFactory.getView(context, child, this))
        }
        showValue()
    }

    private val currentValue: Int
        get() = minValue + seekBar.progress * step

    private fun showValue() {
        valueLabel.text = currentValue.toString()
    }

    override var value: Any?
        get() = currentValue
        set(newValue) {
            val number = (newValue as? Number)?.toInt() ?: (newValue as? String)?.toIntOrNull() ?: return
            seekBar.progress = (number.coerceIn(minValue, maxValue) - minValue) / step
            showValue()
        }

    override fun getName(): String? = component.name

    override fun getAsappId(): String? = component.id

    override fun isValueFilled(): Boolean = true
}
