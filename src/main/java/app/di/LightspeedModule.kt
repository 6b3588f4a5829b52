package app.di

import app.clienterror.ClientErrorRepository
import app.extender.HouseholdUseCase
import app.repository.HomeRepository
import app.repository.InternetPauseRepository
import app.repository.LightspeedRepository
import app.repository.WifiRepository
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.feature_mywifi.data.LightSpeedRepoImpl
import com.zentano.cma.feature_mywifi.data.remote.LightspeedApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Lightspeed dependencies
 */
@Module
@InstallIn(SingletonComponent::class)
class LightspeedModule {

    /* LightSpeedRepoImpl (LightspeedRepository) */
    @Provides
    @Singleton
    fun provideLightspeedRepository(
        api: LightspeedApi,
        dbDataStore: DbDataStore
    ): LightspeedRepository =
        LightSpeedRepoImpl(api, dbDataStore)

    /* HouseholdUseCase */
    @Provides
    @Singleton
    fun provideHouseholdUseCase(
        lightspeedRepository: LightspeedRepository,
        repository: WifiRepository,
        homeRepository: HomeRepository,
        internetPauseRepository: InternetPauseRepository,
        clientErrorRepository: ClientErrorRepository
    ): HouseholdUseCase =
        HouseholdUseCase(
            lightspeedRepository,
            repository,
            homeRepository,
            internetPauseRepository,
            clientErrorRepository
        )
}
