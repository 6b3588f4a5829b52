package com.dradalin.chatsdk.views.cui

import com.dradalin.chatsdk.actions.ASAPPAction
import com.dradalin.chatsdk.repository.event.ApiRequestErrorChatRepositoryEvent
import java.lang.ref.WeakReference

/**
 * A view that holds component views. ChatRepository's events for the form reach the container,
 * which passes each on to every child that listens for it.
 */
interface Container : ComponentViewInterface, ActionStartedListener, ActionCompletedListener, ApiErrorListener, MissingInputListener {
    val childrenComponentViews: WeakReference<List<ComponentViewInterface>>

    fun add(componentViewInterface: ComponentViewInterface) {
        (childrenComponentViews.get() as? MutableList<ComponentViewInterface>)?.add(componentViewInterface)
    }

    private val children: List<ComponentViewInterface>
        get() = childrenComponentViews.get()?.toList() ?: emptyList()

    override fun onCUIActionStarted(action: ASAPPAction) {
        children.forEach { (it as? ActionStartedListener)?.onCUIActionStarted(action) }
    }

    override fun onCUIActionCompleted(eventAction: ASAPPAction) {
        children.forEach { (it as? ActionCompletedListener)?.onCUIActionCompleted(eventAction) }
    }

    override fun onApiError(event: ApiRequestErrorChatRepositoryEvent) {
        children.forEach { (it as? ApiErrorListener)?.onApiError(event) }
    }

    override fun reactToMissingInput() {
        children.forEach { (it as? MissingInputListener)?.reactToMissingInput() }
    }
}
