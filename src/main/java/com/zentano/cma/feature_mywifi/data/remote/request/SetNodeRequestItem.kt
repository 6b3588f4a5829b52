/*
 * Describes one device entry for SetNodeRequest; Gson writes cmaCategory and cmaDevType under
 * snake_case keys, and the other fields under their own names.
 */
package com.zentano.cma.feature_mywifi.data.remote.request

import com.google.gson.annotations.SerializedName

data class SetNodeRequestItem(
    @SerializedName("cma_category")
    var cmaCategory: String = "",

    @SerializedName("cma_dev_type")
    var cmaDevType: String = "",

    val friendlyname: String = "",

    val gwid: String = "",

    val hostname: String = "",

    val mac: String = "",

    val pid: Int = 0
)
