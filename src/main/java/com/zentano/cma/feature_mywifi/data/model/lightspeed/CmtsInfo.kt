/*
 * Holds one record read by Gson, with each scalar field kept as a nullable string under the exact
 * JSON key named in its SerializedName.
 */
package com.zentano.cma.feature_mywifi.data.model.lightspeed

import com.google.gson.annotations.SerializedName

/**
 * Not every parameter has a default, so there is no no-arg constructor and Gson skips the
 * constructor: keys missing from the JSON stay null, not "". Kotlin callers must pass
 * pIfDsecrAlias.
 */
data class CmtsInfo(
    @SerializedName("cdxIfCmtsCmStatusPercentOnline")
    val cdxIfCmtsCmStatusPercentOnline: String? = "",
    @SerializedName("cmIdx")
    val cmIdx: String? = "",
    @SerializedName("cmIp")
    val cmIp: String? = "",
    @SerializedName("cmMac")
    val cmMac: String? = "",
    @SerializedName("cmStatus")
    val cmStatus: String? = "",
    @SerializedName("cmStatusDuration")
    val cmStatusDuration: String? = "",
    @SerializedName("cmtsFqdn")
    val cmtsFqdn: String? = "",
    @SerializedName("cmtsIp")
    val cmtsIp: String? = "",
    @SerializedName("cmtsSysDescr")
    val cmtsSysDescr: String? = "",
    @SerializedName("cmtsUptime")
    val cmtsUptime: String? = "",
    @SerializedName("docsIfCmtsCmStatusDocsisRegMode")
    val docsIfCmtsCmStatusDocsisRegMode: String? = "",
    @SerializedName("docsIfCmtsCmStatusDownChannelIfIndex")
    val docsIfCmtsCmStatusDownChannelIfIndex: String? = "",
    @SerializedName("docsIfCmtsCmStatusTimingOffset")
    val docsIfCmtsCmStatusTimingOffset: String? = "",
    @SerializedName("docsIfCmtsCmStatusUpChannelIfIndex")
    val docsIfCmtsCmStatusUpChannelIfIndex: String? = "",
    @SerializedName("docsIfCmtsCmStatusValueLastUpdate")
    val docsIfCmtsCmStatusValueLastUpdate: String? = "",
    @SerializedName("inputMac")
    val inputMac: String? = "",
    @SerializedName("pIfDsecrAlias")
    val pIfDsecrAlias: List<PIfDsecrAlia>
)
