/*
 * Holds the title, text and label that Gson writes under those keys. The factory turns a null text
 * or label into an empty string, so no field is null.
 */
package com.dradalin.chatsdk.metrics

import com.google.gson.annotations.SerializedName

class ChatInsteadAndroidSelectData private constructor(
    @SerializedName("title")
    val title: String,
    @SerializedName("text")
    val text: String,
    @SerializedName("label")
    val label: String,
) {
    companion object {
        fun create(
            title: String,
            text: String?,
            label: String?,
        ): ChatInsteadAndroidSelectData {
            return ChatInsteadAndroidSelectData(
                title = title,
                text = text.orEmpty(),
                label = label.orEmpty(),
            )
        }
    }
}
