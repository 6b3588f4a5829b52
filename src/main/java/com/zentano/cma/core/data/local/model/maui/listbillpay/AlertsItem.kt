/*
 * Holds one alert; with no @SerializedName, keys match property names under Gson's default naming,
 * and only name needs a value.
 */
package com.zentano.cma.core.data.local.model.maui.listbillpay

data class AlertsItem(
    val name: String,
    val description: String? = null,
    val title: String? = null,
    val priorityLevel: String? = null,
    val actionLabel: String? = null,
    val actionLink: String? = null,
    val accessLevel: String? = null,
    val isPublished: Boolean? = null
)
