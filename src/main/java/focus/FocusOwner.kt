package focus

import android.view.KeyEvent
import androidx.compose.ui.e_2
import androidx.compose.ui.focus.d_2
import androidx.compose.ui.focus.r_2
import x.P_2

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
    fun moveFocus(direction: d_2, r: D0.g_2?):Boolean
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
    fun handleRotaryEvent(rotaryScrollEvent: S0.b_2, onUnhandledKeyEvent: () -> Boolean):Boolean

    fun processKeyInput(keyInput: N0.c_2, onUnhandledKeyEvent: () -> Boolean): Boolean

    fun attachFocusTarget(focusTargetNode: r_2)

    fun scheduleFocusUpdate(node: r_2)

    fun updateFocusTargets()

    /**
     * Return the focus target that currently has the active focus, or null if there is none.
     */
    fun getActiveFocusTarget(): r_2?

    fun performOneDimensionalSearch(direction: Int, rect: D0.g_2, onFound: (r_2) -> Boolean):Boolean?

    fun getFocusRect(): D0.g_2?

    fun getFocusTransform(): P_2

    /**
     * Add a [FocusEventNode] to the nodes tracked by this owner.
     *
     * @param node The focus event node.
     */
    fun addFocusNode(node: FocusEventNode)
}
