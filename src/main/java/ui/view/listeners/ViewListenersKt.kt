package ui.view.listeners

import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.ancestors
import androidx.core.view.children

/**
 * View tag keys for the listener holder and for the disposed flag.
 */
private val listenerTagKey = R.id.listener_holder_tag
/**
 * Tags are stored per view, so listeners and disposed flags are never shared between views.
 */
private val disposedTagKey = R.id.disposed_tag

/**
 * Adds the given dispose listener to this view.
 */
fun View.addListener(listener: DisposeListener) {
    getListenerHolder(this).addListener(listener)
}

/**
 * Notifies the registered listeners of this view and of all its descendants.
 */
fun View.notifyDescendantsDisposed() {
    // allViews includes this view itself, so its own listeners are notified as well as every
    // descendant's.
    allViews.forEach { view ->
        getListenerHolder(view).notifyListeners()
    }
}

/**
 * Notifies the registered listeners of the direct children of this view group.
 */
fun ViewGroup.notifyChildrenDisposed() {
    // Only direct children are notified; grandchildren and this group itself are not.
    children.forEach { view ->
        getListenerHolder(view).notifyListeners()
    }
}

// gets the view's listener holder, creating and storing it on first use
private fun getListenerHolder(view: View): ListenerHolder {
    // The holder is created on first access, so even notifying a view with no listeners leaves a
    // holder tag on it.
    return (view.getTag(listenerTagKey) as ListenerHolder?)
        ?: ListenerHolder().also { listenerHolder ->
            view.setTag(listenerTagKey, listenerHolder)
        }
}

/**
 * Whether this [View] has been flagged as disposed through [setDisposed].
 */
val View.isViewDisposed: Boolean
    get() = getTag(disposedTagKey) as? Boolean ?: false

/**
 * Gets whether this [View] has any ancestor (until the root) that is a [View]
 * flagged as disposed.
 */
val View.hasDisposedParent: Boolean
    get() = ancestors.any { it is View && it.isViewDisposed }

/**
 * Removes the given dispose listener from this view.
 */
fun View.removeListener(listener: DisposeListener) {
    getListenerHolder(this).removeListener(listener)
}

/**
 * Sets whether this [View] is flagged as disposed.
 */
fun View.setDisposed(disposed: Boolean) {
    // Stored as a tag; a missing or non-Boolean tag reads back as not disposed.
    setTag(disposedTagKey, disposed)
}
