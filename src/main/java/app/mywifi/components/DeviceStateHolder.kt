/*
 * Caches the latest devices list and settings response in one process-wide object that every
 * caller shares. Writes go only through the update methods, and clear resets both values to null.
 */
package app.mywifi.components

import com.zentano.cma.core.data.local.model.maui.listDevices.ListDevices
import com.zentano.cma.feature_auth.data.model.SettingsResponse

object DeviceStateHolder {
    var devicesList: ListDevices? = null
        private set
    var settingsResponse: SettingsResponse? = null
        private set

    // Clears the cached devices list and settings response
    fun clear() {
        devicesList = null
        settingsResponse = null
    }

    fun updateDevicesList(devicesList: ListDevices) {
        this.devicesList = devicesList
    }

    fun updateSettingsResponse(settingsResp: SettingsResponse) {
        settingsResponse = settingsResp
    }
}
