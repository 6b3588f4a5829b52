/*
 * Declares the queries for cma_profiles and for profile views read from cma_router_detail. Some
 * return a Flow so callers can observe changes, and the rest return results directly. Listings put
 * rows with masterBit set first and then sort by name.
 */
package com.zentano.cma.core.data.local.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.zentano.cma.core.data.local.model.ProfileNode
import com.zentano.cma.feature_mywifi.data.model.lightspeed.ProfileItem
import kotlinx.coroutines.flow.Flow

@Dao
interface ProfilesDao {
    @Query("SELECT COUNT(*) FROM cma_profiles")
    fun getProfilesListSize(): Flow<Int>

    /**
     * The adapters store masterBit as 1 or 0, so DESC places 1 before 0, and SQLite sorts NULL
     * last in descending order. Ties are then sorted by profile ascending.
     */
    @Query("SELECT * FROM cma_profiles ORDER BY masterBit DESC, profile ASC")
    fun getAllProfiles(): List<ProfileItem>

    @Transaction
    @Query("SELECT * FROM cma_router_detail ORDER BY masterBit DESC, deviceName ASC")
    fun getProfileWithNode(): Flow<List<ProfileNode>>

    @Query("SELECT * FROM cma_profiles WHERE pid = :pid ORDER BY masterBit DESC,profile ASC")
    fun getProfileById(pid: Int): ProfileItem?

    @Transaction
    @Query("SELECT * FROM cma_router_detail where profileId = :pid ORDER BY masterBit DESC,deviceName ASC")
    fun getProfileDetailById(pid: Int): Flow<ProfileNode?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllProfile(profiles: List<ProfileItem>)

    @Query("DELETE FROM cma_profiles WHERE pid = :pid")
    fun deleteByPid(pid: Int)

    /**
     * Returns the number of rows changed, which is 0 when no stored row matches the item's key.
     */
    @Update
    fun updateProfile(profileItem: ProfileItem): Int

    @Query("DELETE FROM cma_profiles")
    fun deleteAll()

    /**
     * Clearing and refilling run in one transaction, so the table is never seen empty midway and a
     * failure keeps the old rows.
     */
    @Transaction
    fun clearAndInsert(profiles: List<ProfileItem>) {
        deleteAll()
        insertAllProfile(profiles)
    }
}
