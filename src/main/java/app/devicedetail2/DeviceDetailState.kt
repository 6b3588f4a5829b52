package app.devicedetail2

import app.wifi.extender.ConnectionState
import com.zentano.cma.core.data.local.model.DeviceWithProfile
import com.zentano.cma.feature_mywifi.data.model.lightspeed.ProfileItem

/** What the device detail screen shows: the device with its profile, and the household's profiles. */
data class DeviceDetailState(
    val device: DeviceWithProfile,
    val profiles: List<ProfileItem>,
)

/**
 * The gateway can't be reached (its status Failed or Offline, as closeOnStatusCheck tells it): the device's
 * details can't be trusted, so its screen closes.
 */
val ConnectionState.isRestricted: Boolean
    get() = this == ConnectionState.Failed || this == ConnectionState.Offline
