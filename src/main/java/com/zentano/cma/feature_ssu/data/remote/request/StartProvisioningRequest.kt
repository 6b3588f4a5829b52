/*
 * Provisioning start body carrying only the activation code, which defaults to empty.
 */
package com.zentano.cma.feature_ssu.data.remote.request

data class StartProvisioningRequest(
    val activationCode: String? = ""
)
