/*
 * Declares storage operations on the `userAccountInfo` table: a replacing insert and a lookup by
 * id.
 */
package com.zentano.cma.core.data.local.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zentano.cma.core.data.local.model.UserAccountInfoDataHolder

@Dao
interface UserAccountInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun setUserAccountInfo(config: UserAccountInfoDataHolder)

    /**
     * The default id makes a call with no argument read one fixed row.
     */
    @Query("SELECT * FROM userAccountInfo where id = :id")
    fun getUserAccountInfo(id: String = "userAccountInfo") : UserAccountInfoDataHolder?

}
