/*
 * Pairs general SDK settings with file-upload settings, each defaulting to a fresh instance.
 */
package com.dradalin.chatsdk.models

data class CombinedSDKSettings(
    val sdkSettings: SDKSettings = SDKSettings(),
    val sdkFileUploadSettings: SDKFileUploadSettings = SDKFileUploadSettings()
)
