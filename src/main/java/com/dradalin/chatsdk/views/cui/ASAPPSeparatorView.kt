package com.dradalin.chatsdk.views.cui

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.components.Component
import com.dradalin.chatsdk.utils.separatorColor

/**
 * A thin line in the separator color between components.
 */
@SuppressLint("ViewConstructor")
class ASAPPSeparatorView(context: Context, component: Component) : View(context), ComponentViewInterface {
    override val view: View = this

    init {
        setBackgroundColor(context.separatorColor)
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            context.resources.getDimensionPixelSize(R.dimen.asapp_divider_height)
        )
        contentDescription = component.accessibility?.label
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Keeps the line height whatever layout params the style gives.
        val height = resources.getDimensionPixelSize(R.dimen.asapp_divider_height)
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }
}
