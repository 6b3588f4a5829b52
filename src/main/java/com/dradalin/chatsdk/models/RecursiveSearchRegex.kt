/*
 * A SearchRegex tagged "recursive" that holds nested SearchRegex entries read from the Value key.
 */
package com.dradalin.chatsdk.models

import com.google.gson.annotations.SerializedName

internal data class RecursiveSearchRegex(@SerializedName("Value") val value: List<SearchRegex>) : SearchRegex("recursive")
