/*
 * Keeps the SDK's general settings and file-upload settings in memory. When the singleton is
 * built, it loads both from storage under fixed keys and uses default objects when nothing is
 * stored. updateSDKSettings swaps both in memory first and then writes them back under the same
 * keys, so the next construction reads what was last saved.
 */
package com.dradalin.chatsdk.repository.settings

import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.models.CombinedSDKSettings
import com.dradalin.chatsdk.models.SDKFileUploadSettings
import com.dradalin.chatsdk.models.SDKSettings
import com.dradalin.chatsdk.repository.storage.Storage
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class SettingsManager @Inject constructor(private val storage: Storage) {
    /**
     * The setter is private, so outside code changes these only through updateSDKSettings.
     */
    var sdkSettings: SDKSettings
        private set
    var sdkFileUploadSettings: SDKFileUploadSettings
        private set

    init {
        sdkSettings = storage.getObject<SDKSettings>("chat.settings") ?: SDKSettings()
        sdkFileUploadSettings =
            storage.getObject<SDKFileUploadSettings>("chat.fileupload.settings")
                ?: SDKFileUploadSettings()
    }

    fun updateSDKSettings(settings: CombinedSDKSettings) {
        ASAPPLog.d(TAG, "(updateSDKSettings) updated $settings")
        sdkSettings = settings.sdkSettings
        sdkFileUploadSettings = settings.sdkFileUploadSettings

        storage.setObject("chat.settings", settings.sdkSettings)
        storage.setObject("chat.fileupload.settings", settings.sdkFileUploadSettings)
    }

    companion object {
        private val TAG = SettingsManager::class.java.simpleName
    }
}
