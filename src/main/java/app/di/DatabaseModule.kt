/*
 * Provides the app-wide local storage singletons: a preference storage backed by a DataStore on
 * the application context, one Room database, a DbDataStore wrapper over that database, and a
 * DeviceDetailDao taken from it. The wrapper and the DAO are both built from the same AppDatabase
 * instance, so every consumer of either works against one database.
 */
package app.di

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore
import androidx.room.Room
import com.zentano.cma.core.data.local.DataStorePreferenceStorage
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.DbDataStoreImpl
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.data.local.room.AppDatabase
import com.zentano.cma.core.data.local.room.DeviceDetailDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import dagger.hilt.android.qualifiers.ApplicationContext

/**
 * The database file is named "app_database" and uses fallbackToDestructiveMigration, so a schema
 * version change with no migration makes Room drop and recreate its tables, and stored rows are
 * lost. The private Context.dataStore delegate keeps one DataStore per process for
 * "cma_datastore"; it must stay the only DataStore opened on that file name.
 */
@Module
@InstallIn(SingletonComponent::class)
class DatabaseModule {

    /* 1. PreferenceStorage  */
    @Provides
    @Singleton
    fun providePreferenceStorage(@ApplicationContext context: Context): PreferenceStorage =
        DataStorePreferenceStorage(context.dataStore)

    /* 2. AppDatabase  */
    @Provides
    @Singleton
    fun provideAppDatabase(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "app_database")
            .fallbackToDestructiveMigration()
            .build()

    /* 3. DbDataStore  */
    @Provides
    @Singleton
    fun provideDbDataStore(db: AppDatabase): DbDataStore =
        DbDataStoreImpl(db)

    /* 4. DeviceDetailDao  */
    @Provides
    @Singleton
    fun provideDeviceDetailDao(db: AppDatabase): DeviceDetailDao =
        db.deviceDetailDao()

    /* datastore  */
    private val Context.dataStore by preferencesDataStore("cma_datastore")
}
