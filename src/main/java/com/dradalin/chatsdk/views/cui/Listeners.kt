package com.dradalin.chatsdk.views.cui

import com.dradalin.chatsdk.actions.ASAPPAction
import com.dradalin.chatsdk.repository.event.ApiRequestErrorChatRepositoryEvent

/**
 * Told when an action of a component view starts (for example to show progress).
 */
interface ActionStartedListener {
    fun onCUIActionStarted(action: ASAPPAction) {}
}

/**
 * Told when an action of a component view has finished.
 */
interface ActionCompletedListener {
    fun onCUIActionCompleted(eventAction: ASAPPAction) {}
}

/**
 * Told when an API action failed, with the server's error (for example invalid inputs).
 */
interface ApiErrorListener {
    fun onApiError(event: ApiRequestErrorChatRepositoryEvent) {}
}

/**
 * Told when an action was not sent because a required input is empty.
 */
interface MissingInputListener {
    fun reactToMissingInput() {}
}
