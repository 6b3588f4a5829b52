package com.zentano.cma.feature_mywifi.data.model.lightspeed

import serialization.JsonField

/**
 * Every value is a nullable string defaulting to empty, so numeric-looking fields such as cmIdx or
 * the timing offset must be parsed by callers. pIfDsecrAlias alone has no default and must be
 * supplied on direct construction.
 */
data class CmtsInfo(
    @JsonField("cdxIfCmtsCmStatusPercentOnline")
    val cdxIfCmtsCmStatusPercentOnline: String? = "",
    @JsonField("cmIdx")
    val cmIdx: String? = "",
    @JsonField("cmIp")
    val cmIp: String? = "",
    @JsonField("cmMac")
    val cmMac: String? = "",
    @JsonField("cmStatus")
    val cmStatus: String? = "",
    @JsonField("cmStatusDuration")
    val cmStatusDuration: String? = "",
    @JsonField("cmtsFqdn")
    val cmtsFqdn: String? = "",
    @JsonField("cmtsIp")
    val cmtsIp: String? = "",
    @JsonField("cmtsSysDescr")
    val cmtsSysDescr: String? = "",
    @JsonField("cmtsUptime")
    val cmtsUptime: String? = "",
    @JsonField("docsIfCmtsCmStatusDocsisRegMode")
    val docsIfCmtsCmStatusDocsisRegMode: String? = "",
    @JsonField("docsIfCmtsCmStatusDownChannelIfIndex")
    val docsIfCmtsCmStatusDownChannelIfIndex: String? = "",
    @JsonField("docsIfCmtsCmStatusTimingOffset")
    val docsIfCmtsCmStatusTimingOffset: String? = "",
    @JsonField("docsIfCmtsCmStatusUpChannelIfIndex")
    val docsIfCmtsCmStatusUpChannelIfIndex: String? = "",
    @JsonField("docsIfCmtsCmStatusValueLastUpdate")
    val docsIfCmtsCmStatusValueLastUpdate: String? = "",
    @JsonField("inputMac")
    val inputMac: String? = "",
    @JsonField("pIfDsecrAlias")
    val pIfDsecrAlias: List<PIfDsecrAlia>
)
