/*
 * Shows a component's text as a label that can be marked decorative for accessibility and whose
 * height only ever grows. init sets the text and accessibility once, and onMeasure then pins the
 * line count to the largest seen so far.
 */
package com.dradalin.chatsdk.views.cui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dradalin.chatsdk.components.Component
import com.dradalin.chatsdk.utils.AccessibilityUtil

@SuppressLint("ViewConstructor")
class ASAPPLabelView : ASAPPTextView, ComponentViewInterface {

    override val view: View = this
    /**
     * Largest lineCount measured so far; it is 0 until the first measure.
     */
    private var fixedLineCount = 0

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

        // We treat empty text as null
        val labelText = component.content.optString("text")
        // Empty or missing text leaves any existing text untouched.
        if (!labelText.isNullOrEmpty()) {
            text = labelText
        }

        val accessibility = component.accessibility
        if (accessibility != null && accessibility.isDecorative) {
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        } else {
            AccessibilityUtil.makeViewAccessible(this, text)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // setLines is called only when the count grows, so the label never shrinks on a later
        // measure with fewer lines. The next measure finds the counts equal and calls nothing.
        if (fixedLineCount < lineCount) {
            fixedLineCount = lineCount
            setLines(fixedLineCount)
        }
    }

}
