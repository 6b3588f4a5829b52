/*
 * Gson model of an individual's name, tenure date and user name, all nullable.
 */
package com.zentano.cma.core.data.local.model.maui.getcustomer

import com.google.gson.annotations.SerializedName

data class Individual(
    @SerializedName("firstName")
    val firstName: String? = null,
    @SerializedName("lastName")
    val lastName: String? = null,
    @SerializedName("tenureDate")
    val tenureDate: String? = null,
    @SerializedName("userName")
    val userName: String? = null
)
