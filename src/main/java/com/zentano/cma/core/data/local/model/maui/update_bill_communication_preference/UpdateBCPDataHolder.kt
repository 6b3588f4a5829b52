/*
 * Room entity that stores one UpdateBillCommunicationPreference per row; with the default id,
 * every save uses the same primary key.
 */
package com.zentano.cma.core.data.local.model.maui.update_bill_communication_preference

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zentano.cma.core.data.local.model.maui.getbillpay.UpdateBillCommunicationPreference

@Entity(tableName = "update_bill_com_pref")
data class UpdateBCPDataHolder(
    @PrimaryKey val id: String = "update_bc_pref_id",
    val updateBcPref: UpdateBillCommunicationPreference
)
