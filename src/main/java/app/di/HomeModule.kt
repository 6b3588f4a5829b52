package app.di

import android.content.Context
import app.ads.NativeAdLoader
import app.clienterror.ClientErrorRepository
import app.wifi.HomeRepository
import app.wifi.HomeUseCase
import app.wifi.LightspeedRepository
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.feature_mywifi.data.HomeRepositoryImpl

/**
 * Home dependencies
 */
class HomeModule {

    /* NativeAdLoader */
    fun provideAppLoadingUseCase(
        context: Context,
        homeRepository: HomeRepository,
        clientErrorRepository: ClientErrorRepository
    ): NativeAdLoader = NativeAdLoader(context, clientErrorRepository)

    /* HomeRepository */
    fun provideHomeRepository(db: DbDataStore): HomeRepository =
        HomeRepositoryImpl(db)

    /* HomeUseCase */
    fun provideHomeUseCase(
        homeRepository: HomeRepository,
        lightspeedRepository: LightspeedRepository,
        repository: app.wifi.WifiRepository,
        clientErrorRepository: ClientErrorRepository
    ): HomeUseCase = HomeUseCase(homeRepository, repository, clientErrorRepository)
}
