/*
 * Holds one account's device, service and user-role details as a mutable data class in which every
 * property has a default value.
 */
package com.zentano.cma.core.data.local.model

/**
 * Because every parameter has a default, the class can be built with no arguments. Nullable text
 * fields start as empty strings, not null. Equality and hashCode cover every property, and since
 * all are var, changing one alters the hash.
 */
data class UserAccountDetails(
    var id: String = "account",
    var deviceMac: String? = "",
    var deviceType: String? = "",
    var function: String? = "",
    var ip: String? = "",
    var status: String? = "",
    var accesstech: String? = "",
    var deviceSerial: String? = "",
    var smartwifi: String? = "",
    var downloadSpeedSupported: Boolean? = false,
    var uploadSpeedSupported: Boolean? = false,
    var cmaDisplayName: String? = "",
    var cmaEquipmentType: String? = "",
    var cmaEquipmentTypeDisplay: String? = "",
    var extenderSuppressInterval: String? = "",
    var internetOnly: Boolean = false,
    var tvOnly: Boolean = false,
    var hasStream: Boolean = false,
    var hasVideo: Boolean = false,
    var hasVoice: Boolean = false,
    var tvPackage: String = "",
    var accountType: String = "account_with_gateway_wifi6",
    var billPayEnable: Boolean = false,
    var isPrimaryUser: Boolean = false,
    var primaryAccountName: String? = "",
    var secondaryAccountName: String? = ""
)
