/*
 * String constants naming four account setups.
 */
package com.zentano.cma.core.data.local.model

object AccountType {
    const val WITH_GATEWAY_WIFI5 = "account_with_gateway_wifi5"
    const val WITH_GATEWAY_WIFI6 = "account_with_gateway_wifi6"
    /**
     * Unlike the gateway keys, these values have no account_ prefix.
     */
    const val WITH_MANAGED_LEGACY_ROUTER = "with_managed_legacy_router"
    const val WITH_UNMANAGED_ROUTER = "with_unmanaged_router"
}
