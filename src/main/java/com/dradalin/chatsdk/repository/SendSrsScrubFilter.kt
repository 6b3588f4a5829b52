package com.dradalin.chatsdk.repository

import com.dradalin.chatsdk.models.RedactionRuleType

/**
 * Filter for scrubbing send SRS message
 */
internal object SendSrsScrubFilter : (RedactionRuleType) -> Boolean {

    /**
     * Only ALL_TEXT rules apply, fewer than for typing previews.
     */
    override fun invoke(type: RedactionRuleType): Boolean {
        return type == RedactionRuleType.ALL_TEXT
    }
}
