/*
 * Binds text and optional autocomplete metadata so a later invoke sends them as an SRS message;
 * null metadata is passed through unchanged.
 */
package com.dradalin.chatsdk.activities

import com.dradalin.chatsdk.chatmessages.AutocompleteMetadata

internal class SendSrsMessageTask(
    private val activity: ASAPPChatActivity,
    private val text: String,
    private val selectedAutocompleteMetadata: AutocompleteMetadata?
) {

    suspend operator fun invoke() {
        activity.chatRepository.sendSRSMessage(text, autocompleteMetadata = selectedAutocompleteMetadata)
    }
}
