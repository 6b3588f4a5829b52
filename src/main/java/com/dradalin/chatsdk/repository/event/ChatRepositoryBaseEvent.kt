package com.dradalin.chatsdk.repository.event

import com.dradalin.chatsdk.actions.ASAPPAPIActionResponseError
import com.dradalin.chatsdk.actions.ASAPPAction
import com.dradalin.chatsdk.actions.ASAPPActionComponentView
import com.dradalin.chatsdk.actions.ASAPPActionFinish
import com.dradalin.chatsdk.chatmessages.ASAPPChatMessage
import com.dradalin.chatsdk.components.Component
import com.dradalin.chatsdk.events.ASAPPEvent

/**
 * Everything ChatRepository reports on its mutableSharedFlow.
 */
sealed class ChatRepositoryBaseEvent

// ********** Enter chat **********
object EnterChatRequestSuccessEvent : ChatRepositoryBaseEvent()

object EnterChatRequestFailedEvent : ChatRepositoryBaseEvent()

object AuthRetryingEvent : ChatRepositoryBaseEvent()

// ********** Messages **********
object MessageHistoryFetchedEvent : ChatRepositoryBaseEvent()

object MessageHistoryFetchFailedEvent : ChatRepositoryBaseEvent()

data class NewerMessagesFetchedEvent(val chatMessages: List<ASAPPChatMessage>) : ChatRepositoryBaseEvent()

data class OlderMessagesFetchedEvent(val chatMessages: List<ASAPPChatMessage>) : ChatRepositoryBaseEvent()

object OlderMessagesFetchFailedEvent : ChatRepositoryBaseEvent()

object ReachedStartOfListEvent : ChatRepositoryBaseEvent()

object ResetMessagesEvent : ChatRepositoryBaseEvent()

data class EventReceivedEvent(val event: ASAPPEvent) : ChatRepositoryBaseEvent()

object MessageSendFailEvent : ChatRepositoryBaseEvent()

object MessageTooLargeToSendError : ChatRepositoryBaseEvent()

// ********** Autocomplete **********
data class AutocompleteSuggestionsFetchedEvent(
    val responseId: String?,
    val requestText: String,
    val suggestions: List<String>?
) : ChatRepositoryBaseEvent()

object AutocompleteSuggestionsFetchFailed : ChatRepositoryBaseEvent()

// ********** Actions **********
data class ActionStartedChatRepositoryEvent(
    val action: ASAPPAction,
    val component: Component? = null,
    val isInsideInlineForm: Boolean = false
) : ChatRepositoryBaseEvent()

data class ActionCompletedChatRepositoryEvent(val action: ASAPPAction) : ChatRepositoryBaseEvent()

data class FinishActionChatRepositoryEvent(val finishAction: ASAPPActionFinish?) : ChatRepositoryBaseEvent()

data class DisplayComponentChatRepositoryEvent(
    val displayStyle: ASAPPActionComponentView.DisplayStyle,
    val viewJSONString: String
) : ChatRepositoryBaseEvent()

data class PerformActionRequiredInputsMissingChatRepositoryEvent(
    val isInsideInlineForm: Boolean = false
) : ChatRepositoryBaseEvent()

data class ApiRequestErrorChatRepositoryEvent(
    val apiError: ASAPPAPIActionResponseError? = null,
    val isInsideInlineForm: Boolean = false
) : ChatRepositoryBaseEvent()

object ApiRequestUnknownErrorChatRepositoryEvent : ChatRepositoryBaseEvent()
