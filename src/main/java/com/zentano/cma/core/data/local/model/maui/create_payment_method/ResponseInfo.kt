/*
 * Carries a status code, description, type, nested Message and ancillary status fields from JSON,
 * each null when its key is missing.
 */
package com.zentano.cma.core.data.local.model.maui.create_payment_method

import com.google.gson.annotations.SerializedName

/**
 * Status codes are strings, so compare them as text.
 */
data class ResponseInfo(
	@SerializedName("statusCode")
	val statusCode: String? = null,
	@SerializedName("statusDesc")
	val statusDesc: String? = null,
	@SerializedName("statusType")
	val statusType: String? = null,
	@SerializedName("message")
	val message: Message? = null,
	@SerializedName("ancillaryMessage")
	val ancillaryMessage: String? = null,
	@SerializedName("ancillaryStatusCode")
	val ancillaryStatusCode: String? = null,
)
