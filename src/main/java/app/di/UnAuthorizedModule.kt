/*
 * Wires the unauthorized flow and device-registration refresh. Most APIs here come from the shared
 * Retrofit in NetworkModule. RefreshApi instead gets its own Retrofit and OkHttpClient with the
 * same base URL and 40 s timeouts, but only the request interceptor and Chucker, with no
 * RetryInterceptor. Its calls therefore run on a separate connection pool and are not retried by
 * that interceptor. The UnAuthorizedClientErrorRepository built here is shared as a singleton by
 * UnAuthorizedUseCase and by ProvisioningService in OrderLookUpModule.
 */
package app.di

import android.app.Application
import app.auth.device.DeviceRegistrationRefresher
import app.auth.device.UnAuthorizedClientErrorRepository
import app.auth.device.UnAuthorizedRepository
import app.auth.usecase.UnAuthorizedUseCase
import com.chuckerteam.chucker.api.ChuckerCollector
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.data.remote.RequestInterceptor
import com.zentano.cma.feature_unauth.data.UnAuthorizedClientErrorRepositoryImpl
import com.zentano.cma.feature_unauth.data.UnAuthorizedRepositoryImpl
import com.zentano.cma.feature_unauth.data.remote.RefreshApi
import com.zentano.cma.feature_unauth.data.remote.UnAuthorizedApi
import com.zentano.cma.feature_unauth.data.remote.UnAuthorizedClientErrorApi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit
import retrofit2.converter.gson.GsonConverterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import com.zentano.cma.core.data.remote.ServerConfig

/**
 * Un-authorized and refresh dependencies
 */
@Module
@InstallIn(SingletonComponent::class)
class UnAuthorizedModule {

    /* UnAuthorizedClientErrorApi  */
    @Provides
    @Singleton
    fun provideUnAuthorizedClientErrorApi(retrofit: Retrofit): UnAuthorizedClientErrorApi =
        retrofit.create(UnAuthorizedClientErrorApi::class.java)

    /**
     * Sends client errors over the shared Retrofit through UnAuthorizedClientErrorApi and reads
     * values from PreferenceStorage, so it does not depend on any authenticated repository.
     */
    @Provides
    @Singleton
    fun provideUnAuthorizedClientErrorRepository(
        unAuthorizedClientErrorApi: UnAuthorizedClientErrorApi,
        preferenceStorage: PreferenceStorage
    ): UnAuthorizedClientErrorRepository =
        UnAuthorizedClientErrorRepositoryImpl(unAuthorizedClientErrorApi, preferenceStorage)

    /* RefreshApi */
    @Provides
    @Singleton
    fun provideRefreshApi(
        app: Application,
        requestInterceptor: RequestInterceptor
    ): RefreshApi = Retrofit.Builder()
        .baseUrl(ServerConfig.apiBaseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .client(
            OkHttpClient.Builder()
                .addInterceptor(requestInterceptor)
                .addInterceptor(
                    ChuckerInterceptor.Builder(app).collector(
                        ChuckerCollector(app)
                    ).maxContentLength(250_000L).redactHeaders(emptySet<String>()).alwaysReadResponseBody(false).build()
                )
                .connectTimeout(40, TimeUnit.SECONDS)
                .readTimeout(40, TimeUnit.SECONDS)
                .writeTimeout(40, TimeUnit.SECONDS)
                .build()
        )
        .build()
        .create(RefreshApi::class.java)

    @Provides
    @Singleton
    fun provideRefreshRepository(
        refreshApi: RefreshApi,
        preferenceStorage: PreferenceStorage
    ): DeviceRegistrationRefresher =
        DeviceRegistrationRefresher(refreshApi, preferenceStorage)

    /* UnAuthorizedApi */
    @Provides
    @Singleton
    fun provideUnAuthorizedApi(retrofit: Retrofit): UnAuthorizedApi =
        retrofit.create(UnAuthorizedApi::class.java)

    /* UnAuthorizedRepository */
    @Provides
    @Singleton
    fun provideUnAuthorizedRepository(
        api: UnAuthorizedApi,
        preferenceStorage: PreferenceStorage,
        db: DbDataStore
    ): UnAuthorizedRepository =
        UnAuthorizedRepositoryImpl(api, preferenceStorage, db)

    /* UnAuthorizedUseCase */
    @Provides
    @Singleton
    fun provideUnAuthorizedUseCase(
        repository: UnAuthorizedRepository,
        preferenceStorage: PreferenceStorage,
        unAuthorizedClientErrorRepository: UnAuthorizedClientErrorRepository
    ): UnAuthorizedUseCase =
        UnAuthorizedUseCase(repository, preferenceStorage, unAuthorizedClientErrorRepository)
}
