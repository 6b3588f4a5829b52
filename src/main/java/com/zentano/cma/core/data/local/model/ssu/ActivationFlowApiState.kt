/*
 * Lists the API states a stored self-setup row can record.
 */
package com.zentano.cma.core.data.local.model.ssu

enum class ActivationFlowApiState{
    PRE_PROV_NOT_STARTED,
    PRE_PROV_SUCCESS,
    PRE_PROV_FAILURE,
    PROV_COMPLETED
}
