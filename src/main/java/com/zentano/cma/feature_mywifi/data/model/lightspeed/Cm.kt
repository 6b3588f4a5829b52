/*
 * Gson model pairing cmip and cmmac strings with a CmtsInfo object and a desc and error pair;
 * error defaults to 0 when Kotlin code omits it.
 */
package com.zentano.cma.feature_mywifi.data.model.lightspeed

import com.google.gson.annotations.SerializedName

data class Cm(
    @SerializedName("cmip") val cmip: String? = null,
    @SerializedName("cmmac") val cmmac: String? = null,
    @SerializedName("cmtsInfo") val cmtsInfo: CmtsInfo? = null,
    @SerializedName("desc") val desc: String? = null,
    @SerializedName("error") val error: Int? = 0
)
