package com.dradalin.chatsdk.chatmessages

import com.google.gson.annotations.SerializedName

/**
 * Which autocomplete suggestion the customer picked, sent with the SRS message.
 */
class AutocompleteMetadata(
    @SerializedName("ResponseId") val responseId: String?,
    @SerializedName("SelectedSuggestion") val selectedSuggestion: String,
    @SerializedName("RequestText") val requestText: String,
    @SerializedName("SelectedIndex") val selectedIndex: Int,
    @SerializedName("DisplayedCount") val displayedCount: Int,
    @SerializedName("ReceivedCount") val receivedCount: Int,
    @SerializedName("KeystrokesBeforeSelection") val keystrokesBeforeSelection: Int
) {
    @SerializedName("KeystrokesAfterSelection")
    private var keystrokesAfter: Int = 0

    fun setKeystrokesAfterSelection(keystrokes: Int) {
        keystrokesAfter = keystrokes
    }
}
