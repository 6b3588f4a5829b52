package com.zentano.cma.core.data.local.model.maui.consolidated_details

import V6.c_2

/**
 * billDetails defaults to null, so callers must check it before use.
 */
data class ConsolidatedDetailsResponse(
	@c_2("billDetails")
	val billDetails: BillDetails? = null
)
