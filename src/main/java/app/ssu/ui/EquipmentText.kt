/*
 * Turns equipment counts into short "with ..." phrases and maps model strings to gateway and
 * extender icon drawables.
 */
package app.ssu.ui

import com.zentano.cma.feature_ssu.R

/**
 * Adds gateway then extender parts, each pluralized above one; e.g. 2 gateways and 1 extender
 * gives "with 2 Gateways + 1 Extender".
 */
fun EquipmentUiState.buildDeviceSummary(): String {
    val parts = mutableListOf<String>()

    if (gatewayCount > 0) {
        parts += "$gatewayCount Gateway${if (gatewayCount > 1) "s" else ""}"
    }

    if (extenderCount > 0) {
        parts += "$extenderCount Extender${if (extenderCount > 1) "s" else ""}"
    }

    // When neither count is above zero, the result is an empty string rather than a bare "with".
    if (parts.isEmpty()) return ""

    return when (parts.size) {
        1 -> "with ${parts[0]}"
        else -> "with " + parts.joinToString(" + ")
    }
}

/**
 * Empty when streamCount is zero or below; 3 gives "with 3 Stream devices".
 */
fun EquipmentUiState.buildStreamSummary(): String =
    if (streamCount > 0)
        "with $streamCount Stream device${if (streamCount > 1) "s" else ""}"
    else
        ""

/**
 * Substring match checked in order, "1326" before "1322"; null or unmatched models get the default
 * icon.
 */
fun gatewayModelIconRes(model: String?): Int = when {
    model?.contains("1326") == true -> R.drawable.ic_gateway_1326
    model?.contains("1322") == true -> R.drawable.ic_gateway_1322
    else -> R.drawable.ic_gateway_default
}

/**
 * Exact name match only; any other name, null included, gets the Extender6E icon.
 */
fun extenderModelIconRes(model: String?): Int = when (model) {
    "Extender6" -> R.drawable.ic_extender_wplug3
    "Extender6E" -> R.drawable.ic_extender_wplug3e
    else -> R.drawable.ic_extender_wplug3e
}
