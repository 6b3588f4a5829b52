/*
 * Suspending callable that hands received EWT data to the activity's response handler.
 */
package com.dradalin.chatsdk.activities

import com.dradalin.chatsdk.state.EwtData

internal class EwtResponseLambda(private val activity: ASAPPChatActivity) {
    suspend operator fun invoke(data: EwtData) {
        activity.onEwtResponseReceived(data)
    }
}
