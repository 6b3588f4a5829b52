package com.dradalin.chatsdk.models

import com.google.gson.annotations.SerializedName

/**
 * One client-side redaction rule from the SDK settings: matches of [search] are rewritten by each
 * of the [replacements] in turn and tagged with [category].
 */
data class RedactionRule(
    @SerializedName(value = "Category", alternate = ["category"])
    val category: String? = null,
    @SerializedName(value = "Type", alternate = ["type"])
    val type: RedactionRuleType = RedactionRuleType.UNKNOWN,
    @SerializedName(value = "Search", alternate = ["search"])
    val search: SearchRegex? = null,
    @SerializedName(value = "Replacements", alternate = ["replacements"])
    val replacements: List<Replacement>? = null,
) {
    data class Replacement(
        @SerializedName(value = "Search", alternate = ["search"])
        val search: String? = null,
        @SerializedName(value = "Replace", alternate = ["replace"])
        val replace: String? = null,
    )
}
