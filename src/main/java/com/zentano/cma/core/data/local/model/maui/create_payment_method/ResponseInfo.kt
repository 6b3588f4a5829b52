package com.zentano.cma.core.data.local.model.maui.create_payment_method

import json.JsonField

/**
 * Status codes are held as strings, so compare them as text. Every field defaults to null.
 */
data class ResponseInfo(
	@JsonField("statusCode")
	val statusCode: String? = null,
	@JsonField("statusDesc")
	val statusDesc: String? = null,
	@JsonField("statusType")
	val statusType: String? = null,
	@JsonField("message")
	val message: Message? = null,
	@JsonField("ancillaryMessage")
	val ancillaryMessage: String? = null,
	@JsonField("ancillaryStatusCode")
	val ancillaryStatusCode: String? = null,
)
