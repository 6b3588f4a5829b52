package focus

import android.view.KeyEvent
import androidx.compose.ui.Modifier as e_2
import androidx.compose.ui.focus.FocusDirection as d_2
import androidx.compose.ui.focus.FocusTargetNode as r_2
import androidx.collection.MutableObjectList as P_2

/**
 * FocusInvalidator relies on getActiveFocusTarget, getFocusTargetState and clearFocus from this
 * interface.
 */
interface FocusOwner : Flow {
    fun moveFocusInternal(b: Boolean, b2: Boolean, direction: Boolean, t: Int):Boolean
    /**
     * The default fallback returns false, reporting the event as unhandled.
     */
    fun dispatchKeyEvent(keyEvent: KeyEvent, onUnhandledKeyEvent: () -> Boolean = { false }):Boolean
    fun moveFocus(direction: d_2, r: androidx.compose.ui.geometry.Rect?):Boolean
    fun getModifier(): e_2
    /**
     * The current focus state.
     */
    fun getFocusTargetState(): FocusState
    /**
     * Request focus for the content.
     */
    fun requestFocus(): Boolean

    /**
     * Clear focus from the hierarchy.
     */
    fun clearFocus()

    fun releaseFocus()

    fun sendKeyEvent(keyEvent: KeyEvent): Boolean

    /**
     * Unlike dispatchKeyEvent, here and in processKeyInput callers must pass onUnhandledKeyEvent;
     * there is no default.
     */
    fun handleRotaryEvent(rotaryScrollEvent: androidx.compose.ui.input.rotary.RotaryScrollEvent, onUnhandledKeyEvent: () -> Boolean):Boolean

    fun processKeyInput(keyInput: androidx.compose.ui.input.key.KeyEvent, onUnhandledKeyEvent: () -> Boolean): Boolean

    fun attachFocusTarget(focusTargetNode: r_2)

    fun scheduleFocusUpdate(node: r_2)

    fun updateFocusTargets()

    /**
     * Return the focus target that currently has the active focus, or null if there is none.
     */
    fun getActiveFocusTarget(): r_2?

    fun performOneDimensionalSearch(direction: Int, rect: androidx.compose.ui.geometry.Rect, onFound: (r_2) -> Boolean):Boolean?

    fun getFocusRect(): androidx.compose.ui.geometry.Rect?

    fun getFocusTransform(): P_2

    /**
     * Add a [FocusEventNode] to the nodes tracked by this owner.
     *
     * @param node The focus event node.
     */
    fun addFocusNode(node: FocusEventNode)
}
