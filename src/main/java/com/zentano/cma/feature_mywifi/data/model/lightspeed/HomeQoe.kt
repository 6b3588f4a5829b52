/*
 * Holds one JSON object of home Wi-Fi quality metrics, filled in by Gson through the
 * @SerializedName keys. Each snake_case JSON key maps to a camelCase Kotlin property, so renaming
 * a property leaves parsing unchanged, but changing a key string breaks the match. Every value is
 * kept as a String, and Gson hands JSON numbers over as their text.
 */
package com.zentano.cma.feature_mywifi.data.model.lightspeed

import com.google.gson.annotations.SerializedName

/**
 * Only qoeScore and srvMac are nullable, so those two accept a JSON null. Their empty-string
 * defaults apply when the class is built in Kotlin code without those arguments. Every other field
 * must be passed explicitly at construction.
 */
data class HomeQoe(
    @SerializedName("aps_sum")
    val apsSum: String,
    @SerializedName("avg_rssi2g")
    val avgRssi2g: String,
    @SerializedName("avg_rssi5g")
    val avgRssi5g: String,
    @SerializedName("cca2g_avg")
    val cca2gAvg: String,
    @SerializedName("cca2g_max")
    val cca2gMax: String,
    @SerializedName("cca2g_min")
    val cca2gMin: String,
    @SerializedName("cca_avg")
    val ccaAvg: String,
    @SerializedName("cca_max")
    val ccaMax: String,
    @SerializedName("cca_min")
    val ccaMin: String,
    @SerializedName("distress_time")
    val distressTime: String,
    @SerializedName("dthp_2g")
    val dthp2g: String,
    @SerializedName("dthp_5g")
    val dthp5g: String,
    @SerializedName("dthp_mod")
    val dthpMod: String,
    @SerializedName("dthp_total")
    val dthpTotal: String,
    @SerializedName("max_rssi2g")
    val maxRssi2g: String,
    @SerializedName("max_rssi5g")
    val maxRssi5g: String,
    @SerializedName("min_rssi2g")
    val minRssi2g: String,
    @SerializedName("min_rssi5g")
    val minRssi5g: String,
    @SerializedName("percent_2g")
    val percent2g: String,
    @SerializedName("percent_5g")
    val percent5g: String,
    @SerializedName("qoe_score")
    val qoeScore: String? = "",
    @SerializedName("qoe_scorev1")
    val qoeScorev1: String,
    @SerializedName("rxmb_2g")
    val rxmb2g: String,
    @SerializedName("rxmb5g")
    val rxmb5g: String,
    @SerializedName("rxmb_total")
    val rxmbTotal: String,
    @SerializedName("srv_mac")
    val srvMac: String? = "",
    @SerializedName("time_2g")
    val time2g: String,
    @SerializedName("time_5g")
    val time5g: String,
    @SerializedName("time_online")
    val timeOnline: String,
    @SerializedName("txmb_2g")
    val txmb2g: String,
    @SerializedName("txmb_5g")
    val txmb5g: String,
    @SerializedName("txmb_total")
    val txmbTotal: String
)
