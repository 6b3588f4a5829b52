package com.dradalin.chatsdk.state

import com.dradalin.chatsdk.models.CombinedSDKSettings

/**
 * SDK settings were updated, [combinedSdkSettings] contains the updated values.
 */
internal data class SDKSettingsUpdated(
    val combinedSdkSettings: CombinedSDKSettings
) : Action()
