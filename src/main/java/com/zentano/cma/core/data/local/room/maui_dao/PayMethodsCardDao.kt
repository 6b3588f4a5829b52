/*
 * Keeps PayMethodsCardDataHolder rows in cma_pay_method_card, exposes them as a Flow and swaps the
 * contents through a single delete-then-insert transaction.
 */
package com.zentano.cma.core.data.local.room.maui_dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.zentano.cma.core.data.local.model.maui.create_payment_method.PayMethodsCardDataHolder
import kotlinx.coroutines.flow.Flow

@Dao
interface PayMethodsCardDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllPayMethodsCard(config: PayMethodsCardDataHolder)

    @Query("Delete from cma_pay_method_card")
    fun deleteAll()

    @Query("SELECT * FROM cma_pay_method_card")
    fun getAllPayMethodsCard(): Flow<List<PayMethodsCardDataHolder>>

    /**
     * Sharing one transaction means observers never see the table empty between the delete and the
     * insert.
     */
    @Transaction
    fun clearAndInsertPayMethodsCard(config: PayMethodsCardDataHolder){
        deleteAll()
        insertAllPayMethodsCard(config)
    }
}
