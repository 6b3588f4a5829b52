package app.di

import app.auth.usecase.AppLoadingUseCase
import app.clienterror.ClientErrorRepository
import app.extender.repository.ExtendRepository
import app.wifi.DeviceRestartUseCase
import app.wifi.GetGatewayInfoUseCase
import app.repository.HomeRepository
import app.repository.InternetPauseRepository
import app.repository.LightspeedRepository
import app.wifi.SetWlanInfoUseCase
import app.wifi.SpeedTestUseCase
import app.wifi.SuppressListUseCase
import app.repository.WifiRepository
import app.wifi.WifiStatusManager
import app.wifi.WifiStatusUseCase
import app.wifi.ObserveWifiStatusUseCase
import app.wifi.WifiUseCase
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.feature_mywifi.data.InternetPauseRepoImpl
import com.zentano.cma.feature_mywifi.data.WifiRepositoryImpl
import com.zentano.cma.feature_mywifi.data.remote.LightspeedApi
import com.zentano.cma.feature_mywifi.data.remote.WifiManagementApi
import retrofit2.Retrofit
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Wi-Fi & Management dependencies
 */
@Module
@InstallIn(SingletonComponent::class)
class WifiModule {

    /* LightspeedApi Retrofit se */
    @Provides
    @Singleton
    fun provideLightspeedApi(retrofit: Retrofit): LightspeedApi =
        retrofit.create(LightspeedApi::class.java)

    /* WifiManagementApi */
    @Provides
    @Singleton
    fun provideWifiManagementApi(retrofit: Retrofit): WifiManagementApi =
        retrofit.create(WifiManagementApi::class.java)

    /* WifiRepositoryImpl (WifiRepository) */
    @Provides
    @Singleton
    fun provideWifiRepository(
        api: WifiManagementApi,
        db: DbDataStore,
        preferenceStorage: PreferenceStorage
    ): WifiRepository = WifiRepositoryImpl(api, db, preferenceStorage)

    /* WifiStatusUseCase */
    @Provides
    @Singleton
    fun provideWifiStatusUseCase(
        repository: WifiRepository,
        clientErrorRepository: ClientErrorRepository
    ): WifiStatusUseCase = WifiStatusUseCase(repository, clientErrorRepository)

    /* DeviceRestartUseCase */
    @Provides
    @Singleton
    fun provideDeviceRestartUseCase(
        lightspeedRepository: LightspeedRepository,
        repository: WifiRepository,
        clientErrorRepository: ClientErrorRepository
    ): DeviceRestartUseCase =
        DeviceRestartUseCase(lightspeedRepository, repository, clientErrorRepository)

    /* InternetPauseRepoImpl (InternetPauseRepository) */
    @Provides
    @Singleton
    fun provideInternetPauseRepository(
        api: LightspeedApi,
        db: DbDataStore
    ): InternetPauseRepository = InternetPauseRepoImpl(api, db)

    /* SetWlanInfoUseCase */
    @Provides
    @Singleton
    fun provideWifiSettingsUseCase(
        repository: WifiRepository,
        clientErrorRepository: ClientErrorRepository
    ): SetWlanInfoUseCase = SetWlanInfoUseCase(repository, clientErrorRepository)

    /* SpeedTestUseCase */
    @Provides
    @Singleton
    fun provideSpeedTestUseCase(
        lightspeedRepository: LightspeedRepository,
        homeRepository: HomeRepository,
        clientErrorRepository: ClientErrorRepository
    ): SpeedTestUseCase =
        SpeedTestUseCase(lightspeedRepository, homeRepository, clientErrorRepository)

    /* SuppressListUseCase */
    @Provides
    @Singleton
    fun provideSuppressListUseCase(
        homeRepository: HomeRepository,
        db: DbDataStore,
        extendRepository: ExtendRepository
    ): SuppressListUseCase = SuppressListUseCase(homeRepository, db, extendRepository)

    /* GetGatewayInfoUseCase */
    @Provides
    @Singleton
    fun provideGetGatewayInfoUseCase(
        repository: WifiRepository,
        clientErrorRepository: ClientErrorRepository
    ): GetGatewayInfoUseCase = GetGatewayInfoUseCase(repository, clientErrorRepository)

    /* WifiStatusManager */
    @Provides
    @Singleton
    fun provideWifiStatusManager(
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

    /* ObserveWifiStatusUseCase */
    @Provides
    @Singleton
    fun provideObserveWifiStatusUseCase(
        dbDataStore: DbDataStore
    ): ObserveWifiStatusUseCase = ObserveWifiStatusUseCase(dbDataStore)

    /* WifiUseCase */
    @Provides
    @Singleton
    fun provideWifiUseCase(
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
