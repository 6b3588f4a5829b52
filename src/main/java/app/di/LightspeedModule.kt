package app.di

import app.clienterror.ClientErrorRepository
import app.extender.HouseholdUseCase
import app.wifi.HomeRepository
import app.wifi.InternetPauseRepository
import app.wifi.LightspeedRepository
import app.wifi.WifiRepository
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.feature_mywifi.data.LightSpeedRepoImpl
import com.zentano.cma.feature_mywifi.data.remote.LightspeedApi

/**
 * Lightspeed dependencies
 */
class LightspeedModule {

    /* LightSpeedRepoImpl (LightspeedRepository) */
    fun provideLightspeedRepository(
        api: LightspeedApi,
        dbDataStore: DbDataStore
    ): LightspeedRepository =
        LightSpeedRepoImpl(api, dbDataStore)

    /* HouseholdUseCase */
    fun provideLightspeedUseCase(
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
