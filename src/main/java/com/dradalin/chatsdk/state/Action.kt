package com.dradalin.chatsdk.state

/**
 * Everything dispatched to the Store; reduceUIState turns each into a new UIState.
 */
internal abstract class Action

internal data class KeyboardStatusChanged(val isVisible: Boolean) : Action()

internal data class UserQueryChanged(val query: String) : Action()

internal object InlineFormDisplayed : Action()

internal object InlineFormDismissed : Action()

internal object MessageSendFailed : Action()

internal object DidAskNewQuestion : Action()

internal object DidWaitInInsetState : Action()

internal object EnterChatSuccess : Action()

internal object EnterChatFailed : Action()

internal object CallInProgressStarted : Action()

internal object CallInProgressEnded : Action()

internal object AnonymousSessionNotFoundError : Action()
