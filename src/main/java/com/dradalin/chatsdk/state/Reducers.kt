/*
 * Computes the next chat UI state from the current one and a single action, as a pure function
 * that Store.subscribe calls for each collected action. reduceUIState first builds a baseline copy
 * that clears auto-suggestions, steps the EWT substate through reduceEwtState and sets
 * inputUpdated. Each action branch then overrides only the fields that action affects and returns.
 * Several branches ask resolveInputState to pick the input bar mode from the last reply, who spoke
 * last, suggestions, keyboard visibility and conversation state. An action with no branch, other
 * than AnonymousSessionNotFoundError, throws.
 */
package com.dradalin.chatsdk.state

import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.chatmessages.ASAPPChatMessage
import com.dradalin.chatsdk.repository.storage.lastReplyMessage
import com.dradalin.chatsdk.repository.storage.wasLastMessageSentByUser
import com.dradalin.chatsdk.utils.ASAPPMediaUtil

@Suppress("LongMethod")
internal fun reduceUIState(action: Action, current: UIState): UIState {
    ASAPPLog.d("reduceUIState", "Action: $action")

    // Default values for all states when not given explicit behavior
    var newState: UIState = current.copy(
            autoSuggestState = AutoSuggestState(),
            ewtState = reduceEwtState(action, current.ewtState),
            inputUpdated = true
    )

    // A reply becomes lastReply, and input mode is recomputed with wasLastMessageSentByUser forced
    // false so its quick replies can show; the user's own message only flips that flag and keeps
    // the current input mode.
    if (action is MessageReceived) {
        return if (action.message.isReply) {
            newState.copy(
                    inputState = resolveInputState(
                            current = current,
                            message = action.message,
                            wasLastMessageSentByUser = false
                    ),
                    chatState = current.chatState.copy(
                            lastReply = action.message,
                            wasLastMessageSentByUser = false
                    ),
                    inlineFormState = current.inlineFormState.copy(
                            canDisplay = action.message.hasInlineFormAction
                    )
            )
        } else {
            // message sent by user
            newState.copy(
                    chatState = current.chatState.copy(
                            wasLastMessageSentByUser = true
                    )
            )
        }
    }
    // Loading history rebuilds input mode from the newest reply in the list and the conversation
    // state carried by the action, not from the current state's values.
    if (action is EventListLoaded) {
        val lastAgentReply = action.events.lastReplyMessage
        val wasLastSentByUser = action.events.wasLastMessageSentByUser

        val newInputState = resolveInputState(
                current = current,
                message = lastAgentReply,
                wasLastMessageSentByUser = wasLastSentByUser,
                conversationState = action.conversationState
        )

        // If the list holds no reply, lastReply becomes null and inline-form display keeps its
        // previous flag; the keyboard is preferred visible only in LIVE_CHAT.
        newState = newState.copy(
                inputState = newInputState,
                chatState = newState.chatState.copy(
                        hasLoadedEvents = true,
                        lastReply = lastAgentReply,
                        wasLastMessageSentByUser = wasLastSentByUser
                ),
                conversationState = action.conversationState,
                inlineFormState = newState.inlineFormState.copy(
                        canDisplay = lastAgentReply?.hasInlineFormAction
                                ?: newState.inlineFormState.canDisplay
                ),
                keyboardState = newState.keyboardState.copy(
                        asappPrefersVisible = action.conversationState == ConversationState.LIVE_CHAT
                )
        )

        return newState
    }
    if (action is EventReceived) {
        // An event type with no transitional conversation state leaves the conversation state
        // unchanged.
        val newConversationState = action.event.eventTypeEnum.transitionalConversationState
            ?: current.conversationState

        // Input mode is replaced only when the conversation state actually changes; otherwise the
        // current mode is kept, so an unrelated event does not reset a focused composer.
        val newInputState = resolveInputState(
                current = current,
                conversationState = newConversationState
        ).takeIf {
            newConversationState != current.conversationState
        } ?: current.inputState

        // Keyboard preference follows LIVE_CHAT even when the conversation state did not change.
        val newKeyboardState = newState.keyboardState.copy(
                asappPrefersVisible = newConversationState == ConversationState.LIVE_CHAT
        )

        newState = newState.copy(
                inputState = newInputState,
                conversationState = newConversationState,
                keyboardState = newKeyboardState
        )
        return newState
    }
    // Showing the keyboard from QuickRepliesAndComposer gives ComposerFocused; any report while
    // ComposerFocused, shown or hidden, returns to QuickRepliesAndComposer. userOverridden is true
    // when actual visibility differs from the preference, e.g. shown while asappPrefersVisible is
    // false. Suggestions are kept and inputUpdated is false.
    if (action is KeyboardStatusChanged) {
        return newState.copy(
                inputState = if (action.isVisible &&
                        current.inputState == InputState.QuickRepliesAndComposer) {
                    // Explicit composer focus
                    InputState.ComposerFocused
                } else if (current.inputState == InputState.ComposerFocused) {
                    InputState.QuickRepliesAndComposer
                } else {
                    current.inputState
                },
                autoSuggestState = current.autoSuggestState,
                keyboardState = newState.keyboardState.copy(
                        isVisible = action.isVisible,
                        userOverridden = action.isVisible != newState.keyboardState.asappPrefersVisible
                ),
                inputUpdated = false
        )
    }
    // An open inline form puts the bar in Inset and forces the keyboard both shown and preferred.
    if (action == InlineFormDisplayed) {
        return newState.copy(
                inputState = InputState.Inset,
                inlineFormState = newState.inlineFormState.copy(
                        isDisplayed = true
                ),
                autoSuggestState = AutoSuggestState(),
                keyboardState = newState.keyboardState.copy(
                        isVisible = true,
                        asappPrefersVisible = true
                ),
                inputUpdated = false
        )
    }
    // Input is recomputed as if the keyboard were hidden, yet keyboardState.isVisible itself is
    // left as it was; only the preference is cleared.
    if (action == InlineFormDismissed) {
        return newState.copy(
                inputState = resolveInputState(current = current, keyboardVisible = false),
                inlineFormState = newState.inlineFormState.copy(
                        isDisplayed = false
                ),
                autoSuggestState = AutoSuggestState(),
                keyboardState = newState.keyboardState.copy(
                        asappPrefersVisible = false
                ),
                inputUpdated = false
        )
    }
    // Any of the three quick-reply modes becomes TemporaryQRInset; other modes are untouched.
    if (action is QuickReplyTapped) {
        return newState.copy(
                inputState = when (current.inputState) {
                    InputState.QuickReplies,
                    InputState.QuickRepliesAndNewQuestion,
                    InputState.QuickRepliesAndComposer -> InputState.TemporaryQRInset
                    else -> current.inputState
                }
        )
    }
    // Input is recomputed from current fields, and the suggestions that the baseline would clear
    // are kept.
    if (action == MessageSendFailed) {
        return newState.copy(
                inputState = resolveInputState(current),
                autoSuggestState = current.autoSuggestState
        )
    }
    // In SRS the bar moves to TemporaryInset, which DidWaitInInsetState later turns into
    // InsetAndNewQuestion. Outside LIVE_CHAT the keyboard preference and override are both
    // cleared; in LIVE_CHAT the preference is set and an earlier override survives.
    if (action is TextMessageSent) {
        return newState.copy(
                inputState = when (current.conversationState) {
                    ConversationState.SRS -> InputState.TemporaryInset
                    else -> current.inputState
                },
                keyboardState = newState.keyboardState.copy(
                        userOverridden = current.conversationState == ConversationState.LIVE_CHAT &&
                                current.keyboardState.userOverridden,
                        asappPrefersVisible = current.conversationState == ConversationState.LIVE_CHAT
                )
        )
    }
    // Same keyboard rule as TextMessageSent, but input mode is left alone.
    if (action is DidAskNewQuestion) {
        return newState.copy(
                keyboardState = newState.keyboardState.copy(
                        userOverridden = current.conversationState == ConversationState.LIVE_CHAT &&
                                current.keyboardState.userOverridden,
                        asappPrefersVisible = current.conversationState == ConversationState.LIVE_CHAT
                )
        )
    }
    // Both outcomes share this branch; hasEnteredChat is true only for EnterChatSuccess.
    if (action is EnterChatSuccess || action is EnterChatFailed) {
        return newState.copy(
                chatState = newState.chatState.copy(
                        hasEnteredChat = action == EnterChatSuccess
                )
        )
    }
    // Only a temporary inset during SRS becomes InsetAndNewQuestion; if the mode has already moved
    // on, the baseline is returned and the mode stays.
    if (action is DidWaitInInsetState) {
        return if (current.inputState == InputState.TemporaryQRInset ||
                current.inputState == InputState.TemporaryInset) {
            if (current.conversationState == ConversationState.SRS) {
                newState.copy(inputState = InputState.InsetAndNewQuestion)
            } else {
                newState
            }
        } else {
            newState
        }
    }
    // Clearing the query while suggestions show recomputes input with hasSuggestions false and
    // lets the baseline drop suggestions; any other change stores the query and keeps the current
    // suggestions.
    if (action is UserQueryChanged) {
        return if (action.query.isEmpty() &&
                current.inputState == InputState.ComposerFocusedAndSuggestions) {
            newState.copy(
                    inputState = resolveInputState(current = current, hasSuggestions = false),
                    chatState = current.chatState.copy(userQuery = action.query)
            )
        } else {
            newState.copy(
                    chatState = current.chatState.copy(userQuery = action.query),
                    autoSuggestState = current.autoSuggestState
            )
        }
    }
    // Suggestions apply only in the four composer modes and only for a non-empty userQuery, the
    // text last stored by UserQueryChanged. A null or empty list still moves to
    // ComposerFocusedAndSuggestions, but with hasSuggestions false. Every other case returns the
    // baseline, which clears suggestions.
    if (action is AutoSuggestionFetched) {
        return when (current.inputState) {
            InputState.ComposerFocusedAndSuggestions,
            InputState.ComposerFocused,
            InputState.QuickRepliesAndComposer,
            InputState.Composer -> {
                if (current.chatState.userQuery.isNotEmpty()) {
                    newState.copy(
                            inputState = InputState.ComposerFocusedAndSuggestions,
                            autoSuggestState = AutoSuggestState(
                                    hasSuggestions = !action.event.suggestions.isNullOrEmpty(),
                                    event = action.event
                            )
                    )
                } else {
                    ASAPPLog.w("reduceUIState", "Not suggesting with empty query")
                    newState
                }
            }
            else -> {
                ASAPPLog.w("reduceUIState", "No suggestions to show")
                newState
            }
        }
    }
    // The upload icon shows when ASAPPMediaUtil.isFileUploadV2Enabled returns true or either the
    // document or photo upload flag is set.
    if (action is SDKSettingsUpdated) {
        return newState.copy(
                chatState = newState.chatState.copy(
                        canDisplayUploadIcon = ASAPPMediaUtil.isFileUploadV2Enabled(action.combinedSdkSettings) ||
                                action.combinedSdkSettings.sdkSettings.isDocumentUploadingEnabled ||
                                action.combinedSdkSettings.sdkSettings.isPhotoUploadingEnabled
                )
        )
    }
    // The EWT change itself is already applied to the baseline by reduceEwtState.
    if (action is EwtUpdate) {
        return newState
    }
    // Input is resolved with the conversation state from before this action, since
    // resolveInputState takes it from current by default, while the result's conversation state
    // becomes SRS.
    if (action == CallInProgressEnded) {
        return newState.copy(
                inputState = resolveInputState(current),
                conversationState = ConversationState.SRS
        )
    }
    // While a call is in progress the input bar is emptied.
    if (action == CallInProgressStarted) {
        return newState.copy(
                inputState = InputState.Empty,
                conversationState = ConversationState.CALL_IN_PROGRESS
        )
    }
    // AnonymousSessionNotFoundError resets the whole state. hasChanged is set when the dropped
    // EWT data was not Hidden.
    if (action != AnonymousSessionNotFoundError) {
        throw NoWhenBranchMatchedException()
    }
    // The new EWT state sets only hasChanged; its other fields take EwtState's default arguments.
    return UIState.default.copy(
            ewtState = EwtState(
                    hasChanged = newState.ewtState.ewtData != EwtData.Hidden
            )
    )
}

/**
 * Example: going from Hidden to visible data gives hasChanged = true and the third flag true. An
 * update with equal data gives hasChanged = false.
 */
internal fun reduceEwtState(action: Action, current: EwtState): EwtState {
    // Any action other than EwtUpdate keeps the data and the third flag and clears hasChanged, so
    // a change is reported for exactly one reduction.
    return when (action) {
        is EwtUpdate -> EwtState(
                action.ewtData,
                current.ewtData != action.ewtData,
                current.ewtData == EwtData.Hidden && action.ewtData != EwtData.Hidden
        )
        else -> current.copy(hasChanged = false)
    }
}

/**
 * Tests conditions in priority order and returns the first match. Each parameter defaults to the
 * matching field of current, so callers override only what the action changes. Example: a reply
 * allowing typing and quick replies, user not last, no suggestions and keyboard hidden gives
 * QuickRepliesAndComposer; with the keyboard shown it gives ComposerFocused.
 */
@Suppress("ComplexMethod", "LongParameterList")
private fun resolveInputState(
    current: UIState,
    message: ASAPPChatMessage? = current.chatState.lastReply,
    wasLastMessageSentByUser: Boolean = current.chatState.wasLastMessageSentByUser,
    hasSuggestions: Boolean = current.autoSuggestState.hasSuggestions,
    keyboardVisible: Boolean = current.keyboardState.isVisible,
    conversationState: ConversationState = current.conversationState
): InputState {
    // TemporaryQRInset applies only from Empty, with no reply and a conversation state that
    // forbids free typing.
    val showTempInset = current.inputState == InputState.Empty &&
            message == null && conversationState.canFreeType.not()
    // The elvis binds tighter than ||, so a null message counts as not allowing typing, and the
    // conversation state can still allow it.
    val allowsFreeForm = message?.userCanTypeResponse ?: false ||
            conversationState.canFreeType
    // Quick replies are hidden once the user has spoken last.
    val showQuickReplies = message?.hasQuickReplies ?: false &&
            wasLastMessageSentByUser.not()
    // A null message keeps the new-question button available.
    val hideNewQuestion = message?.hideNewQuestionButton ?: false

    return when {
        showTempInset -> InputState.TemporaryQRInset
        // Suggestions are shown only when typing is allowed.
        hasSuggestions && allowsFreeForm -> InputState.ComposerFocusedAndSuggestions
        allowsFreeForm && showQuickReplies && !keyboardVisible -> InputState.QuickRepliesAndComposer
        allowsFreeForm && showQuickReplies && keyboardVisible -> InputState.ComposerFocused
        allowsFreeForm -> InputState.Composer
        // Without free typing, the new-question button takes priority, and QuickReplies alone
        // appears only when the reply hides that button.
        !hideNewQuestion && showQuickReplies && !keyboardVisible -> InputState.QuickRepliesAndNewQuestion
        !hideNewQuestion -> InputState.NewQuestion
        showQuickReplies -> InputState.QuickReplies
        else -> InputState.Empty
    }
}
