/*
 * Defines a fixed set of four device type constants.
 */
package com.zentano.cma.feature_mywifi.data.model

enum class UserDeviceType {
    AOR, BYOR, BYOM, WIFI7_ONU
}
