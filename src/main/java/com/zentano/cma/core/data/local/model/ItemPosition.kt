/*
 * A serializable pair of float x and y coordinates.
 */
package com.zentano.cma.core.data.local.model

import kotlinx.serialization.Serializable

@Serializable
data class ItemPosition(
    val x: Float,
    val y: Float,
)
