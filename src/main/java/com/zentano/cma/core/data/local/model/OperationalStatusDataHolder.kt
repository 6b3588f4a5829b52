/*
 * Wraps an operational status response, whose id defaults to the fixed string "operationalStatus".
 */
package com.zentano.cma.core.data.local.model

import com.zentano.cma.feature_mywifi.data.model.lightspeed.GetOperationalStatusResponse

data class OperationalStatusDataHolder(
    val id: String = "operationalStatus",
    val operationalStatus: GetOperationalStatusResponse
)
