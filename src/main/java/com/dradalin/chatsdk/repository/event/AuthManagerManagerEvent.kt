package com.dradalin.chatsdk.repository.event

/**
 * Auth failures that AuthProxy reports to the screens.
 */
sealed class AuthManagerManagerEvent

object AuthTokenExpiredErrorEvent : AuthManagerManagerEvent()

object IdentifiedAuthTokenNotFoundErrorEvent : AuthManagerManagerEvent()

object AnonymousAuthTokenNotFoundErrorEvent : AuthManagerManagerEvent()

object LoginRequiredEvent : AuthManagerManagerEvent()
