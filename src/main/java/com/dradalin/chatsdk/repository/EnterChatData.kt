package com.dradalin.chatsdk.repository

import com.dradalin.chatsdk.api.model.EnterChatParams

/**
 * What the next enter-chat request sends; filled by triggerEnterChatDataIfNeeded.
 */
internal class EnterChatData(
    var initiation: EnterChatParams.Initiation = EnterChatParams.Initiation.DEFAULT,
    var proactiveData: String? = null,
    var asappIntent: Map<String, Any?>? = null
)
