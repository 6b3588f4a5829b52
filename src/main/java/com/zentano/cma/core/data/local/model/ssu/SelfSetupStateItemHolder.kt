/*
 * Room entity for one self-setup step, with activationCode as the primary key. Every column has a
 * default, so a holder built with no arguments starts at flow SELF_SETUP and state
 * PRE_PROV_NOT_STARTED.
 */
package com.zentano.cma.core.data.local.model.ssu

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "self_setup_state_item")
data class SelfSetupStateItemHolder(
    @PrimaryKey
    val activationCode: String = "",
    val route: String = "",
    val title: String = "",
    val description: String = "",
    val flowType: SetupFlowType = SetupFlowType.SELF_SETUP,
    val activationFlowApiState: ActivationFlowApiState = ActivationFlowApiState.PRE_PROV_NOT_STARTED
)
