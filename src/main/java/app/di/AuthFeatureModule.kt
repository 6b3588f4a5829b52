/*
 * Supplies the auth feature's Retrofit service interfaces, repositories and use cases to the Hilt
 * singleton graph. Retrofit builds AuthApi and ClientErrorApi, which feed AuthRepository and
 * ClientErrorRepository. Those two repositories in turn feed the greeting, login, logout and
 * app-loading use cases, while the rating and review managers depend only on PreferenceStorage.
 * Dagger resolves this order from parameter types, so the order of the methods here does not
 * matter. No provider carries a scope, so each injection point gets a new instance even though the
 * module is installed in the singleton component.
 */
package app.di

import android.app.Application
import app.auth.usecase.AppLoadingUseCase
import app.auth.usecase.AppRatingManager
import app.auth.usecase.AppReviewManager
import app.auth.usecase.GreetingSession
import app.auth.usecase.LoginUseCase
import app.auth.usecase.LogoutUseCase
import app.clienterror.AuthRepository
import app.clienterror.ClientErrorRepository
import app.repository.InternetPauseRepository
import app.repository.LightspeedRepository
import app.repository.WifiRepository
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.feature_auth.data.AuthRepositoryImpl
import com.zentano.cma.feature_auth.data.ClientErrorRepositoryImpl
import com.zentano.cma.feature_auth.data.remote.AuthApi
import com.zentano.cma.feature_auth.data.remote.ClientErrorApi
import com.zentano.cma.feature_mywifi.data.remote.WifiManagementApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
class AuthFeatureModule {

    @Provides
    fun provideAuthApi(
        retrofit: Retrofit
    ): AuthApi {
        // Retrofit.create returns a proxy that implements the interface from its annotations,
        // using the base URL and converters of the injected Retrofit.
        return retrofit.create(AuthApi::class.java)
    }

    @Provides
    fun provideClientErrorApi(
        retrofit: Retrofit,
    ): ClientErrorApi {
        return retrofit.create(ClientErrorApi::class.java)
    }

    @Provides
    fun provideAuthRepository(
        api: AuthApi,
        wifiapi: WifiManagementApi,
        userDataStoreRepositoryImpl: PreferenceStorage,
        application: Application,
        db: DbDataStore
    ): AuthRepository {
        // Arguments are passed by position, so their order must follow AuthRepositoryImpl's
        // constructor; WifiManagementApi, DbDataStore and PreferenceStorage must be bound
        // elsewhere in the singleton graph or Hilt fails at compile time.
        return AuthRepositoryImpl(api, wifiapi, userDataStoreRepositoryImpl, application, db)
    }


    @Provides
    fun provideClientErrorRepository(
        clientErrorApi: ClientErrorApi,
        userDataStoreRepositoryImpl: PreferenceStorage
    ): ClientErrorRepository {
        // Named arguments tie each dependency to its constructor parameter, so reordering them
        // here cannot misroute a value.
        return ClientErrorRepositoryImpl(
            clientErrorApi = clientErrorApi,
            preferenceStorage = userDataStoreRepositoryImpl
        )
    }

    @Provides
    fun provideGreetingSession(
        repository: AuthRepository,
        preferenceStorage: PreferenceStorage,
        db: DbDataStore,
        clientErrorRepository: ClientErrorRepository
    ): GreetingSession {
        return GreetingSession(repository, preferenceStorage, db, clientErrorRepository)
    }

    @Provides
    fun provideLogoutUseCase(
        repository: AuthRepository,
        preferenceStorage: PreferenceStorage,
        db: DbDataStore,
        clientErrorRepository: ClientErrorRepository
    ): LogoutUseCase {
        return LogoutUseCase(repository, preferenceStorage, db, clientErrorRepository)
    }


    @Provides
    fun provideLoginUseCase(
        repository: AuthRepository,
        db: DbDataStore,
        clientErrorRepository: ClientErrorRepository,
        application: Application
    ): LoginUseCase {
        return LoginUseCase(repository, db, clientErrorRepository , application )
    }

    @Provides
    fun provideAppLoadingUseCase(
        repository: AuthRepository,
        lightspeedRepository: LightspeedRepository,
        wifiRepository: WifiRepository,
        preferenceStorage: PreferenceStorage,
        internetPauseRepository: InternetPauseRepository,
        db: DbDataStore,
        clientErrorRepository: ClientErrorRepository
    ): AppLoadingUseCase {
        // Seven dependencies are passed by position; the three from the app.repository package
        // need their own bindings in the singleton graph, and the order must follow
        // AppLoadingUseCase's constructor.
        return AppLoadingUseCase(repository, lightspeedRepository,  wifiRepository ,preferenceStorage , internetPauseRepository, db, clientErrorRepository)
    }

    @Provides
    fun provideAppRatingUseCase(
        preferenceStorage: PreferenceStorage
    ): AppRatingManager {
        return AppRatingManager(preferenceStorage)
    }

    @Provides
    fun provideAppRatingPromptUseCase(
        preferenceStorage: PreferenceStorage,
        appRatingUseCase: AppRatingManager
   ): AppReviewManager {
        // Because provideAppRatingUseCase is unscoped, the AppRatingManager received here is a
        // fresh instance, not the one handed to other classes that inject AppRatingManager.
        return AppReviewManager(preferenceStorage, appRatingUseCase)
    }
}
