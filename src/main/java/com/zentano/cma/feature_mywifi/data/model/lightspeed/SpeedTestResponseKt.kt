/*
 * Turns a speed test response into CommonError JSON, returning an empty string after logging if
 * building it fails.
 */
@file:JvmName("SpeedTestResponseKt")

package com.zentano.cma.feature_mywifi.data.model.lightspeed

import com.google.gson.Gson
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_auth.data.remote.request.CommonError

fun SpeedTestResponse.toErrorBody(): String {
	return try {
		// A null error becomes 0, while a non-Int error makes the cast throw into the catch.
		Gson().toJson(
			CommonError(
				desc.orEmpty(),
				(error ?: 0) as Int,
				requestId.orEmpty()
			)
		)
	} catch (e: Exception) {
		CMAAnalytics.logException(e)
		"";
	}
}
