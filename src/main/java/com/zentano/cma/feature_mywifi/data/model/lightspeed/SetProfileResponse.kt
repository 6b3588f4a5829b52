package com.zentano.cma.feature_mywifi.data.model.lightspeed

import V6.c_2
import com.zentano.cma.core.data.remote.GenericErrorResponse

/**
 * Only requestId is mutable and optional; the other three must be passed but may be null.
 */
data class SetProfileResponse(@c_2("data") val profileItems: List<ProfileItem>?,
                              @c_2("desc") val desc: String?,
                              @c_2("error") val error: Int?,
                              @c_2("request_id") var requestId: String? = null) : GenericErrorResponse()
