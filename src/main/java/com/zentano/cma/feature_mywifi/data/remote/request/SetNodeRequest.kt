/*
 * Wraps a list of SetNodeRequestItem entries; it starts empty so callers can append items.
 */
package com.zentano.cma.feature_mywifi.data.remote.request

data class SetNodeRequest(
    var devices: MutableList<SetNodeRequestItem> = mutableListOf()
)
