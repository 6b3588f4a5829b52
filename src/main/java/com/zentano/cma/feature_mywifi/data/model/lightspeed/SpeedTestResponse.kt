package com.zentano.cma.feature_mywifi.data.model.lightspeed

import app.wifi.SpeedTestUseCase
import speedtest.Transport
import com.google.gson.annotations.SerializedName

/**
 * Only the SerializedName-tagged properties map to response keys. speedPlan through letsDoIt have no
 * tag, so they keep their defaults until set in code. error is typed Any because its JSON shape is
 * open; toErrorBody expects an Int there.
 */
data class SpeedTestResponse(
	@field:SerializedName("account_number")
	val accountNumber: String? = "",

	@field:SerializedName("cmip")
	val cmip: String? = "",

	@field:SerializedName("cmmac")
	val cmmac: String? = "",

	@field:SerializedName("cmts")
	val cmts: String? = "",

	@field:SerializedName("device_type")
	val deviceType: String? = "",

	@field:SerializedName("download_percentage")
	var downloadPercentage: Double? = 0.0,

	@field:SerializedName("error")
	var error: Any? = null,

	@field:SerializedName("input_mac")
	val inputMAC: String? = "",

	@field:SerializedName("mac")
	val mac: String? = "",

	@field:SerializedName("desc")
	val desc: String? = "",

	@field:SerializedName("input")
	val input: String? = "",

	@field:SerializedName("request_id")
	val requestId: String? = "",

	@field:SerializedName("prov_bwdn")
	var provBwdn: Double? = 0.0,

	@field:SerializedName("prov_bwup")
	val provBwup: Double? = 0.0,

	@field:SerializedName("qmac")
	val qmac: String? = "",

	@field:SerializedName("speedy")
	val speedy: Double? = 0.0,

	@field:SerializedName("speedy_avg")
	val speedyAvg: Double? = 0.0,

	@field:SerializedName("speedy_cmts")
	val speedyCmts: Double? = 0.0,

	@field:SerializedName("sysdescr")
	val sysdescr: String? = "",

	@field:SerializedName("upload_percentage")
	var uploadPercentage: Double? = 0.0,

	var speedPlan: SpeedTestUseCase.Priority? = SpeedTestUseCase.Priority.LOW,

	var uploadSpeedyAvg: Double? = 0.0,

	var animation: Transport? = Transport.JetPlane,

	var textMessage : String = "",

	var displayMessage: String = "",

	var letsDoIt : Boolean = false
)
