/*
 * Holds one TV channel's id, name and channel type.
 */
package com.zentano.cma.feature_tv.data.model

data class TVChannel(
    val id: Long,
    val name: String,
    val channelType: String,
)
