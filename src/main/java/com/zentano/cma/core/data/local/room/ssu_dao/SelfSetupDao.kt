/*
 * Room access for the ssu_state table, which holds self-setup progress: the whole state is read or
 * replaced in one transaction, single columns are read without loading the holder, and
 * updateSelfSetupState rewrites the stored fields in place.
 */
package com.zentano.cma.core.data.local.room.ssu_dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.zentano.cma.core.data.local.model.ssu.ActivationFlowApiState
import com.zentano.cma.core.data.local.model.ssu.SelfSetupStateItemHolder
import com.zentano.cma.core.data.local.model.ssu.SetupFlowType

@Dao
interface SelfSetupDao {
    /**
     * Null when ssu_state has no row, so callers must handle that case.
     */
    @Query("SELECT * FROM ssu_state")
    fun getSSUState(): SelfSetupStateItemHolder?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSSUState(ssuState: SelfSetupStateItemHolder)

    @Query("DELETE FROM ssu_state")
    fun deleteAll()

    @Transaction
    fun clearAndInsertSSUState(ssuState: SelfSetupStateItemHolder) {
        deleteAll()
        insertSSUState(ssuState)
    }

    /**
     * These column reads and the update below act on whatever rows exist; the update has no WHERE
     * clause, so it changes every row and returns 0 when the table is empty.
     */
    @Query("SELECT screenRoute FROM ssu_state")
    fun getScreenRoute(): String?

    @Query("SELECT activationCode FROM ssu_state")
    fun getActivationCode(): String?

    @Query("UPDATE ssu_state SET screenRoute=:route, screenTitle=:title, screenDesc=:description, activationCode=:activationCode, flowType=:flowType, activationFlowApiState=:activationFlowApiState")
    fun updateSelfSetupState(
        route: String,
        title: String,
        description: String,
        activationCode: String,
        flowType: SetupFlowType,
        activationFlowApiState: ActivationFlowApiState
    ): Int
}
