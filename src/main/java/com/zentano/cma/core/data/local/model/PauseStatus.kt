/*
 * Holds a pause record with a required statusId and mutable details.
 */
package com.zentano.cma.core.data.local.model

data class PauseStatus (
    val statusId: Int,

    var mac: String = "",
    var isPaused: Boolean = false,
    var pausedBy: String = "",
    var pauseType: String? = ""
)
