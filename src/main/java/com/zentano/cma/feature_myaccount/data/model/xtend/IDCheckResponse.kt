/*
 * Device check result with read-only fields, except serialNumber, which can be reassigned after
 * construction.
 */
package com.zentano.cma.feature_myaccount.data.model.xtend

/**
 * Only wifiFreqSupported has no default, so every caller must supply that list.
 */
data class IDCheckResponse (
    val eqModel: String ="",
    val mac: String = "",
    val pad: Any = "",
    var serialNumber : String = "",
    val smartMeshStatus: String = "",
    val smartMeshSupport: String = "",
    val swVersion: String = "",
    val wifiFreqSupported: List<String>,
    val wifiStdSupported: String = ""
)
