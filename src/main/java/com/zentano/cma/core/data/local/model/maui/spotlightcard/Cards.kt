/*
 * Records a card's id, name and dismissed or viewed flags in mutable fields, mapped to JSON keys
 * only through Gson annotations.
 */
package com.zentano.cma.core.data.local.model.maui.spotlightcard

import com.google.gson.annotations.SerializedName

data class Cards(
    @SerializedName("id")
    var id: String = "",
    @SerializedName("wasDismissed")
    var wasDismissed: Boolean? = null,
    @SerializedName("wasViewed")
    var wasViewed: Boolean? = null,
    @SerializedName("name")
    var name: String? = null
)
