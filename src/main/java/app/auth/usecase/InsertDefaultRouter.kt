package app.auth.usecase

import app.wifi.extender.ConnectionState
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.model.RouterDetail
import java.util.Locale

/**
 * Inserts a gateway [RouterDetail] into the data store, using the lowercase device MAC
 * and the failed connection state for status and ops status.
 */
internal suspend inline fun AppLoadingUseCase.insertDefaultRouter() {
    // Throws if deviceMac is null. Locale.US keeps the lowercased MAC the same regardless of the
    // device locale.
    db.insertRouter(
        RouterDetail(
            cmaDisplayName = "Gateway",
            deviceType = "Gateway",
            deviceMac = AppState.deviceModel.deviceMac!!.lowercase(Locale.US),
            status = ConnectionState.Failed.toString(),
            opsStatus = ConnectionState.Failed.toString()
        )
    )
}
