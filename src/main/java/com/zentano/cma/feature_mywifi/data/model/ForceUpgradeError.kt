/*
 * Gson-mapped error payload whose code and message stay null unless the JSON supplies them.
 */
package com.zentano.cma.feature_mywifi.data.model

import com.google.gson.annotations.SerializedName

data class ForceUpgradeError(
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("message")
    var message: String? = null
)
