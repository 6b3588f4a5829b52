package com.dradalin.chatsdk.views.cui

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import androidx.appcompat.widget.AppCompatRadioButton
import com.dradalin.chatsdk.components.Component
import com.dradalin.chatsdk.utils.controlTint
import com.dradalin.chatsdk.utils.textBodyColor

/**
 * The round mark of a radio button item; the item handles the clicks.
 */
@SuppressLint("ViewConstructor")
class ASAPPRadioButtonView(
    context: Context,
    component: Component,
    isAccessible: Boolean = true
) : AppCompatRadioButton(context), ComponentViewInterface {
    override val view: View = this

    init {
        isClickable = false
        isFocusable = isAccessible
        isChecked = component.isChecked
        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked))
        buttonTintList = ColorStateList(states, intArrayOf(context.controlTint, context.textBodyColor))
    }
}
