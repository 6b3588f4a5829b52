package com.dradalin.chatsdk.views.cui

import com.google.gson.annotations.SerializedName

/**
 * One option of a dropdown: the [text] shown and the [value] sent. The placeholder has no value.
 */
data class ASAPPSpinnerOption(
    @SerializedName("text") val text: String?,
    @SerializedName("value") val value: Any?
)
