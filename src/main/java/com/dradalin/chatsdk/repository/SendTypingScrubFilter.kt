package com.dradalin.chatsdk.repository

import com.dradalin.chatsdk.models.RedactionRuleType

/**
 * Filter for scrubbing text message while typing (send user typing preview)
 */
internal object SendTypingScrubFilter : (RedactionRuleType) -> Boolean {

    /**
     * Broader than the send filters: every rule type except UNKNOWN applies.
     */
    override fun invoke(type: RedactionRuleType): Boolean {
        return type != RedactionRuleType.UNKNOWN
    }
}
