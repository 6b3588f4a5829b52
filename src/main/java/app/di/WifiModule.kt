package app.di

import app.auth.usecase.AppLoadingUseCase
import app.clienterror.ClientErrorRepository
import app.extender.ExtendRepository
import app.wifi.DeviceRestartUseCase
import app.wifi.GetGatewayInfoUseCase
import app.wifi.HomeRepository
import app.wifi.InternetPauseRepository
import app.wifi.LightspeedRepository
import app.wifi.SetWlanInfoUseCase
import app.wifi.SpeedTestUseCase
import app.wifi.SuppressListUseCase
import app.wifi.WifiRepository
import app.wifi.WifiStatusManager
import app.wifi.WifiStatusUseCase
import app.wifi.WifiStatusUseCase2
import app.wifi.WifiUseCase
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.feature_mywifi.data.InternetPauseRepoImpl
import com.zentano.cma.feature_mywifi.data.WifiRepositoryImpl
import com.zentano.cma.feature_mywifi.data.remote.LightspeedApi
import com.zentano.cma.feature_mywifi.data.remote.WifiManagementApi
import retrofit2.Retrofit

/**
 * Wi-Fi & Management dependencies
 */
class WifiModule {

    /* LightspeedApi Retrofit se */
    fun provideLightspeedApi(retrofit: Retrofit): LightspeedApi =
        retrofit.create(LightspeedApi::class.java)

    /* WifiManagementApi */
    fun provideWifiManagementApi(retrofit: Retrofit): WifiManagementApi =
        retrofit.create(WifiManagementApi::class.java)

    /* WifiRepositoryImpl (WifiRepository) */
    fun provideWifiRepository(
        api: WifiManagementApi,
        db: DbDataStore,
        preferenceStorage: PreferenceStorage
    ): WifiRepository = WifiRepositoryImpl(api, db, preferenceStorage)

    /* WifiStatusUseCase */
    fun provideWifiStatusUseCase(
        repository: WifiRepository,
        clientErrorRepository: ClientErrorRepository
    ): WifiStatusUseCase = WifiStatusUseCase(repository, clientErrorRepository)

    /* DeviceRestartUseCase */
    fun provideLightspeedStatusUseCase(
        lightspeedRepository: LightspeedRepository,
        repository: WifiRepository,
        clientErrorRepository: ClientErrorRepository
    ): DeviceRestartUseCase =
        DeviceRestartUseCase(lightspeedRepository, repository, clientErrorRepository)

    /* InternetPauseRepoImpl (InternetPauseRepository) */
    fun provideInternetPauseRepository(
        api: LightspeedApi,
        db: DbDataStore
    ): InternetPauseRepository = InternetPauseRepoImpl(api, db)

    /* SetWlanInfoUseCase */
    fun provideWifiSettingsUseCase(
        repository: WifiRepository,
        clientErrorRepository: ClientErrorRepository
    ): SetWlanInfoUseCase = SetWlanInfoUseCase(repository, clientErrorRepository)

    /* SpeedTestUseCase */
    fun provideHomeLightspeedUseCase(
        lightspeedRepository: LightspeedRepository,
        homeRepository: HomeRepository,
        clientErrorRepository: ClientErrorRepository
    ): SpeedTestUseCase =
        SpeedTestUseCase(lightspeedRepository, homeRepository, clientErrorRepository)

    /* SuppressListUseCase */
    fun provideExtendUseCase(
        homeRepository: HomeRepository,
        db: DbDataStore,
        extendRepository: ExtendRepository
    ): SuppressListUseCase = SuppressListUseCase(homeRepository, db, extendRepository)

    /* GetGatewayInfoUseCase */
    fun provideGetGatewayInfoUseCase(
        repository: WifiRepository,
        clientErrorRepository: ClientErrorRepository
    ): GetGatewayInfoUseCase = GetGatewayInfoUseCase(repository, clientErrorRepository)

    /* WifiStatusManager */
    fun provideDashboardUseCase(
        repository: WifiRepository,
        db: DbDataStore,
        appLoadingUseCase: AppLoadingUseCase,
        getGatewayInfoUseCase: GetGatewayInfoUseCase,
        internetPauseRepository: InternetPauseRepository,
        clientErrorRepository: ClientErrorRepository
    ): WifiStatusManager =
        WifiStatusManager(
            repository,
            db,
            appLoadingUseCase,
            getGatewayInfoUseCase,
            internetPauseRepository,
            clientErrorRepository
        )

    /* WifiStatusUseCase2 */
    fun provideDbDataStoreUseCase(
        dbDataStore: DbDataStore
    ): WifiStatusUseCase2 = WifiStatusUseCase2(dbDataStore)

    /* WifiUseCase */
    fun provideInternetUseCase(
        lightspeedRepository: LightspeedRepository,
        db: DbDataStore,
        internetPauseRepository: InternetPauseRepository,
        clientErrorRepository: ClientErrorRepository
    ): WifiUseCase =
        WifiUseCase(
            lightspeedRepository,
            db,
            internetPauseRepository,
            clientErrorRepository
        )
}
