/*
 * A predicate on redaction rule types where every type except UNKNOWN scrubs autocomplete text.
 */
package com.dradalin.chatsdk.repository

import com.dradalin.chatsdk.models.RedactionRuleType

/**
 * Filter for scrubbing autocomplete suggestion text
 */
internal object FetchAutocompleteScrubFilter : (RedactionRuleType) -> Boolean {

    override fun invoke(type: RedactionRuleType): Boolean {
        return type != RedactionRuleType.UNKNOWN
    }
}
