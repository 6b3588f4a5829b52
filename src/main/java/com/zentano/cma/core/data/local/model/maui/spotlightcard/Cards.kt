package com.zentano.cma.core.data.local.model.maui.spotlightcard

import json.JsonField

/**
 * Fields are mutable. A missing flag stays null, which is distinct from false.
 */
data class Cards(
    @JsonField("id")
    var id: String = "",
    @JsonField("wasDismissed")
    var wasDismissed: Boolean? = null,
    @JsonField("wasViewed")
    var wasViewed: Boolean? = null,
    @JsonField("name")
    var name: String? = null
)
