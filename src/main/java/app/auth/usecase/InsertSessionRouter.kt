package app.auth.usecase

import app.wifi.extender.ConnectionState
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.model.RouterDetail
import java.util.Locale
import spotlight.components.LoadingProgressStore

/**
 * Prepares the router via [prepareSessionRouter], inserts a gateway [RouterDetail]
 * with the given [ConnectionState] and marks the operation as done in [LoadingProgressStore].
 */
internal suspend inline fun AppLoadingUseCase.insertSessionRouter(connectionState: ConnectionState) {
    prepareSessionRouter()
    // Status and ops status both take the state's string form.
    db.insertRouter(
        RouterDetail(
            cmaDisplayName = "Gateway",
            deviceType = "Gateway",
            deviceMac = AppState.deviceModel.deviceMac!!.lowercase(Locale.US),
            status = connectionState.toString(),
            opsStatus = connectionState.toString()
        )
    )
    // Set only after preparation and insert both complete; an exception above skips it.
    LoadingProgressStore.instance.updateProgress("ops", "done")
}
