/*
 * Room DAO for the account table. setAccount overwrites any row with the same id. getAccount reads
 * one row by id, defaulting to "account", and returns null when there is no match.
 */
package com.zentano.cma.core.data.local.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zentano.cma.core.data.local.model.AccountDataHolder

@Dao
interface AccountDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun setAccount(config: AccountDataHolder)

    @Query("SELECT * FROM account where id = :id")
    fun getAccount(id: String = "account") : AccountDataHolder?
}
