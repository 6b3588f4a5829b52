/*
 * Suspending callable that returns the repository's combined SDK settings, passing a null result
 * through unchanged.
 */
package com.dradalin.chatsdk.activities

import com.dradalin.chatsdk.models.CombinedSDKSettings

internal class FetchSdkSettingsLambda(private val activity: ASAPPChatActivity) {
    suspend operator fun invoke(): CombinedSDKSettings? {
        return activity.chatRepository.getSDKSettings()
    }
}
