/*
 * Top-level JSON wrapper whose only field is the nested bill details.
 */
package com.zentano.cma.core.data.local.model.maui.consolidated_details

import com.google.gson.annotations.SerializedName

data class ConsolidatedDetailsResponse(
	@SerializedName("billDetails")
	val billDetails: BillDetails? = null
)
