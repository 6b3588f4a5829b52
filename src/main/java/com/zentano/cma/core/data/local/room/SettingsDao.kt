package com.zentano.cma.core.data.local.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zentano.cma.core.data.local.model.SettingItem

@Dao
interface SettingsDao {
    @Query("SELECT * FROM cma_settings")
    fun getAllSettings(): List<SettingItem>

    /**
     * Matches on the settingKey column. LIMIT 1 yields a single row even if the key
     * repeats.
     */
    @Query("SELECT * FROM cma_settings WHERE settingKey = :key LIMIT 1")
    fun getSettingByKey(key: String): SettingItem?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun setSetting(setting: List<SettingItem>)
}
