package ui.view.listeners

internal class ListenerHolder {

    private val listeners = mutableListOf<DisposeListener>()

    fun addListener(listener: DisposeListener) {
        listeners.add(listener)
    }

    /**
     * Notifies the registered listeners, iterating them in reverse order of registration.
     */
    fun notifyListeners() {
        // Newest listener first. Listeners stay registered after notification, so notifying again
        // calls them again.
        for (p in listeners.lastIndex downTo 0) {
            listeners[p].onDispose()
        }
    }

    fun removeListener(listener: DisposeListener) {
        // Removes only the first equal entry; a listener added twice stays registered once.
        listeners.remove(listener)
    }
}
