/*
 * Helpers for a CPE update: seconds-to-milliseconds conversion, device image choice, and a
 * completion check on reported status.
 */
package app.ssu.ui

import com.zentano.cma.feature_ssu.R
import com.zentano.cma.feature_ssu.data.remote.response.CpeStatus
import java.util.concurrent.TimeUnit

/**
 * A null seconds value falls back to default; e.g. null with default 30 gives 30000.
 */
fun secondsToMillis(seconds: Long?, default: Long): Long {
    return TimeUnit.SECONDS.toMillis(seconds ?: default)
}

/**
 * Substring match in order 1322, 1326, 1340; unknown names reuse the 1322 image.
 */
fun modelImageRes(modelName: String): Int = when {
    "1322" in modelName -> R.drawable.cpe_nokia_1322_native
    "1326" in modelName -> R.drawable.cpe_nokia_1326_native
    "1340" in modelName -> R.drawable.cpe_nokia_1340_native
    else -> R.drawable.cpe_nokia_1322_native
}

fun isUpdateDone(status: CpeStatus?): Boolean {
    val firmwareStatus = status?.firmware?.status.orEmpty()
    val uptime = status?.device?.uptime.orEmpty()

    // True only when uptime is not "0" and firmware status is "applied" or "failed"; a null status
    // yields an empty firmware status, so false.
    return uptime != "0" && (firmwareStatus == "applied" || firmwareStatus == "failed")
}
