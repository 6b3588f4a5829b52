/*
 * Provides the order-lookup chain. The API comes from the shared Retrofit,
 * SelfSetupRemoteRepository is bound as ProvisioningRepository, and ProvisioningService is built
 * on that binding. Client errors in this chain are reported through the unauthorized error
 * repository from UnAuthorizedModule rather than ClientErrorRepository.
 */
package app.di

import app.auth.device.UnAuthorizedClientErrorRepository
import app.auth.usecase.ProvisioningService
import app.clienterror.ProvisioningRepository
import app.clienterror.SelfSetupRemoteRepository
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.feature_ssu.data.remote.OrderLookUpApi
import retrofit2.Retrofit
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Order-lookup dependencies
 */
@Module
@InstallIn(SingletonComponent::class)
class OrderLookUpModule {

    /* OrderLookUpApi  */
    @Provides
    @Singleton
    fun provideOrderLookUpApi(retrofit: Retrofit): OrderLookUpApi =
        retrofit.create(OrderLookUpApi::class.java)

    /* SelfSetupRemoteRepository (ProvisioningRepository) */
    @Provides
    @Singleton
    fun provideOrderLookUpRepository(
        api: OrderLookUpApi,
        db: DbDataStore,
        preferenceStorage: PreferenceStorage
    ): ProvisioningRepository =
        SelfSetupRemoteRepository(api, db, preferenceStorage)

    /**
     * Hilt matches this provider by its return type, ProvisioningService, not by the method name.
     * The service reaches the repository only through the ProvisioningRepository interface bound
     * above.
     */
    @Provides
    @Singleton
    fun provideOrderLookUpUseCase(
        orderLookUpRepository: ProvisioningRepository,
        db: DbDataStore,
        unAuthorizedClientErrorRepository: UnAuthorizedClientErrorRepository
    ): ProvisioningService =
        ProvisioningService(orderLookUpRepository, unAuthorizedClientErrorRepository)
}
