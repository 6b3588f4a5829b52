/*
 * Pairs an optional router detail with a replaceable, optional device detail.
 */
package com.zentano.cma.core.data.local.model

data class NetworkPoint(
    val routerDetail: RouterDetail?,
    var networkPointDetail: DeviceDetail?
)
