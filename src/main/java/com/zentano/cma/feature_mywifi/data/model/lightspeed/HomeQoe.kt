package com.zentano.cma.feature_mywifi.data.model.lightspeed

import json.JsonField

data class HomeQoe(
    @JsonField("aps_sum")
    val apsSum: String,
    @JsonField("avg_rssi2g")
    val avgRssi2g: String,
    @JsonField("avg_rssi5g")
    val avgRssi5g: String,
    @JsonField("cca2g_avg")
    val cca2gAvg: String,
    @JsonField("cca2g_max")
    val cca2gMax: String,
    @JsonField("cca2g_min")
    val cca2gMin: String,
    @JsonField("cca_avg")
    val ccaAvg: String,
    @JsonField("cca_max")
    val ccaMax: String,
    @JsonField("cca_min")
    val ccaMin: String,
    @JsonField("distress_time")
    val distressTime: String,
    @JsonField("dthp_2g")
    val dthp2g: String,
    @JsonField("dthp_5g")
    val dthp5g: String,
    @JsonField("dthp_mod")
    val dthpMod: String,
    @JsonField("dthp_total")
    val dthpTotal: String,
    @JsonField("max_rssi2g")
    val maxRssi2g: String,
    @JsonField("max_rssi5g")
    val maxRssi5g: String,
    @JsonField("min_rssi2g")
    val minRssi2g: String,
    @JsonField("min_rssi5g")
    val minRssi5g: String,
    @JsonField("percent_2g")
    val percent2g: String,
    @JsonField("percent_5g")
    val percent5g: String,
    @JsonField("qoe_score")
    val qoeScore: String? = "",
    @JsonField("qoe_scorev1")
    val qoeScorev1: String,
    @JsonField("rxmb_2g")
    val rxmb2g: String,
    @JsonField("rxmb5g")
    val rxmb5g: String,
    @JsonField("rxmb_total")
    val rxmbTotal: String,
    @JsonField("srv_mac")
    val srvMac: String? = "",
    @JsonField("time_2g")
    val time2g: String,
    @JsonField("time_5g")
    val time5g: String,
    @JsonField("time_online")
    val timeOnline: String,
    @JsonField("txmb_2g")
    val txmb2g: String,
    @JsonField("txmb_5g")
    val txmb5g: String,
    @JsonField("txmb_total")
    val txmbTotal: String
)
