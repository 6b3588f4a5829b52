/*
 * Callback interface with one method that receives an ASAPPConversationStatus and one, taking no
 * arguments, for the error case.
 */
package com.dradalin.chatsdk.handler

import com.dradalin.chatsdk.annotations.ConsumerSdkAPI
import com.dradalin.chatsdk.api.model.ASAPPConversationStatus

@ConsumerSdkAPI
public interface ASAPPConversationStatusListener {
    public fun onConversationStatusReceived(conversationStatus: ASAPPConversationStatus)
    public fun onConversationStatusError()
}
