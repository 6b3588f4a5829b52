package app.di

import android.content.Context
import app.ads.NativeAdLoader
import app.clienterror.ClientErrorRepository
import app.repository.HomeRepository
import app.wifi.HomeUseCase
import app.repository.LightspeedRepository
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.feature_mywifi.data.HomeRepositoryImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import dagger.hilt.android.qualifiers.ApplicationContext

/**
 * Home dependencies
 */
@Module
@InstallIn(SingletonComponent::class)
class HomeModule {

    /* NativeAdLoader */
    @Provides
    @Singleton
    fun provideNativeAdLoader(
        @ApplicationContext context: Context,
        homeRepository: HomeRepository,
        clientErrorRepository: ClientErrorRepository
    ): NativeAdLoader = NativeAdLoader(context, clientErrorRepository)

    /* HomeRepository */
    @Provides
    @Singleton
    fun provideHomeRepository(db: DbDataStore): HomeRepository =
        HomeRepositoryImpl(db)

    /* HomeUseCase */
    @Provides
    @Singleton
    fun provideHomeUseCase(
        homeRepository: HomeRepository,
        lightspeedRepository: LightspeedRepository,
        repository: app.repository.WifiRepository,
        clientErrorRepository: ClientErrorRepository
    ): HomeUseCase = HomeUseCase(homeRepository, repository, clientErrorRepository)
}
