/*
 * Room access for the paymethods table: a Flow emits rows ordered by ord, and
 * clearAndInsertPayMethods swaps the whole set inside one transaction.
 */
package com.zentano.cma.core.data.local.room.maui_dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.zentano.cma.core.data.local.model.maui.listbillpay.PayMethodsDataHolder
import kotlinx.coroutines.flow.Flow

@Dao
interface PayMethodsDao {
    @Query("SELECT * FROM paymethods ORDER BY ord ASC")
    fun getAllPayMethods(): Flow<List<PayMethodsDataHolder>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllPayMethods(config: List<PayMethodsDataHolder>)

    @Query("DELETE FROM paymethods")
    fun deleteAll()

    /**
     * LIKE matches only what the caller's pattern holds, so any wildcards must be in name;
     * DISTINCT collapses repeated nicknames.
     */
    @Query("SELECT DISTINCT nickName FROM paymethods Where nickName LIKE :name")
    fun getAllNickName(name: String): List<String>

    @Transaction
    fun clearAndInsertPayMethods(config: List<PayMethodsDataHolder>) {
        deleteAll()
        insertAllPayMethods(config)
    }
}
