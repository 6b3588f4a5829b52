package com.zentano.cma.feature_mywifi.data.model.lightspeed

import app.wifi.SpeedTestUseCase
import speedtest.Transport
import json.JsonField

/**
 * Only the JsonField-tagged properties map to response keys. speedPlan through letsDoIt have no
 * tag, so they keep their defaults until set in code. error is typed Any because its JSON shape is
 * open; toErrorBody expects an Int there.
 */
data class SpeedTestResponse(
	@field:JsonField("account_number")
	val accountNumber: String? = "",

	@field:JsonField("cmip")
	val cmip: String? = "",

	@field:JsonField("cmmac")
	val cmmac: String? = "",

	@field:JsonField("cmts")
	val cmts: String? = "",

	@field:JsonField("device_type")
	val deviceType: String? = "",

	@field:JsonField("download_percentage")
	var downloadPercentage: Double? = 0.0,

	@field:JsonField("error")
	var error: Any? = null,

	@field:JsonField("input_mac")
	val inputMAC: String? = "",

	@field:JsonField("mac")
	val mac: String? = "",

	@field:JsonField("desc")
	val desc: String? = "",

	@field:JsonField("input")
	val input: String? = "",

	@field:JsonField("request_id")
	val requestId: String? = "",

	@field:JsonField("prov_bwdn")
	var provBwdn: Double? = 0.0,

	@field:JsonField("prov_bwup")
	val provBwup: Double? = 0.0,

	@field:JsonField("qmac")
	val qmac: String? = "",

	@field:JsonField("speedy")
	val speedy: Double? = 0.0,

	@field:JsonField("speedy_avg")
	val speedyAvg: Double? = 0.0,

	@field:JsonField("speedy_cmts")
	val speedyCmts: Double? = 0.0,

	@field:JsonField("sysdescr")
	val sysdescr: String? = "",

	@field:JsonField("upload_percentage")
	var uploadPercentage: Double? = 0.0,

	var speedPlan: SpeedTestUseCase.Priority? = SpeedTestUseCase.Priority.LOW,

	var uploadSpeedyAvg: Double? = 0.0,

	var animation: Transport? = Transport.JetPlane.instance,

	var textMessage : String = "",

	var displayMessage: String = "",

	var letsDoIt : Boolean = false
)
