/*
 * Draws a checkbox for a component that does not toggle itself when tapped, so its checked state
 * must be set from code. Focusability follows the accessibility flag. Only the constructor that
 * takes a component applies the custom checked and unchecked tint; the other two keep the default
 * look.
 */
package com.dradalin.chatsdk.views.cui

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatCheckBox

import com.dradalin.chatsdk.components.Component
import com.dradalin.chatsdk.utils.controlTint
import com.dradalin.chatsdk.utils.textBodyColor

class ASAPPCheckboxView : AppCompatCheckBox, ComponentViewInterface {
    override val view: View = this

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(
        context: Context,
        component: Component,
        isAccessible: Boolean = true
    ) : super(context) {
        init(component, isAccessible)
    }

    private fun init(component: Component? = null, isAccessible: Boolean = true) {
        isClickable = false
        isFocusable = isAccessible

        // The two constructors without a component return here, leaving the default button tint.
        if (component == null) return

        val colors = intArrayOf(context.controlTint, context.textBodyColor)
        // Entries pair by index with colors: the checked state uses controlTint and the negated
        // (unchecked) state uses textBodyColor.
        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked))

        buttonTintList = ColorStateList(states, colors)
    }
}
