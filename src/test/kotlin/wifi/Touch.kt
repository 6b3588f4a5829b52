package wifi

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.getOrNull
import harness.AppDriver

/** Presses the text as a finger would (down and up at its middle), for texts that take touches without a click action. */
fun AppDriver.press(text: String) {
    fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
    val roots = views(activity.window.decorView).filterIsInstance<androidx.compose.ui.platform.ViewRootForTest>()
    for (root in roots) {
        val all = generateSequence(listOf(root.semanticsOwner.unmergedRootSemanticsNode)) { l -> l.flatMap { it.children }.ifEmpty { null } }.flatten()
        val node = all.firstOrNull { n ->
            n.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text)?.any { it.text.contains(text, true) } == true
        } ?: continue
        val b = node.boundsInRoot
        val x = (b.left + b.right) / 2f
        val y = (b.top + b.bottom) / 2f
        val now = android.os.SystemClock.uptimeMillis()
        root.view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
        root.view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0))
        settle()
        return
    }
    error("no '$text' to press on the screen: ${texts()}")
}
