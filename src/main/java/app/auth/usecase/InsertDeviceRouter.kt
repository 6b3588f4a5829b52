package app.auth.usecase

import app.wifi.extender.ConnectionState
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.model.RouterDetail
import com.zentano.cma.feature_mywifi.data.model.DeviceModel
import java.util.Locale
import spotlight.components.LoadingProgressStore

/**
 * Prepares the router for [deviceModel] via [prepareDeviceRouter], inserts a gateway
 * [RouterDetail] with the given [ConnectionState] and marks the operation as done.
 */
internal suspend inline fun AppLoadingUseCase.insertDeviceRouter(
    deviceModel: DeviceModel,
    connectionState: ConnectionState
) {
    // Runs first, so the router is prepared before the gateway row is stored.
    prepareDeviceRouter(deviceModel)
    db.insertRouter(
        RouterDetail(
            cmaDisplayName = "Gateway",
            deviceType = "Gateway",
            deviceMac = AppState.deviceModel.deviceMac!!.lowercase(Locale.US),
            status = connectionState.toString(),
            opsStatus = connectionState.toString()
        )
    )
    // Reached only after the insert returns; an exception above, including a null deviceMac,
    // leaves progress unmarked.
    LoadingProgressStore.instance.updateProgress("ops", "done")
}
