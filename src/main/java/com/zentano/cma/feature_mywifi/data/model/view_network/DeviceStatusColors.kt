/*
 * Lists the four status colors a connected device can carry.
 */
package com.zentano.cma.feature_mywifi.data.model.view_network

enum class DeviceStatusColors {
    GREEN,
    ORANGE,
    RED,
    GREY
}
