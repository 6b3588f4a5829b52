package app.di

import app.auth.device.UnAuthorizedClientErrorRepository
import app.auth.usecase.ProvisioningService
import app.clienterror.ProvisioningRepository
import app.clienterror.SelfSetupRemoteRepository
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.feature_ssu.data.remote.OrderLookUpApi
import retrofit2.Retrofit

/**
 * Order-lookup dependencies
 */
class OrderLookUpModule {

    /* OrderLookUpApi  */
    fun provideOrderLookUpApi(retrofit: Retrofit): OrderLookUpApi =
        retrofit.create(OrderLookUpApi::class.java)

    /* SelfSetupRemoteRepository (ProvisioningRepository) */
    fun provideOrderLookUpRepository(
        api: OrderLookUpApi,
        db: DbDataStore,
        preferenceStorage: PreferenceStorage
    ): ProvisioningRepository =
        SelfSetupRemoteRepository(api, db, preferenceStorage)

    /**
     * ProvisioningService receives the SelfSetupRemoteRepository provided above as its
     * ProvisioningRepository, together with the error reporter used before sign-in.
     */
    fun provideOrderLookUpUseCase(
        orderLookUpRepository: ProvisioningRepository,
        db: DbDataStore,
        unAuthorizedClientErrorRepository: UnAuthorizedClientErrorRepository
    ): ProvisioningService =
        ProvisioningService(orderLookUpRepository, unAuthorizedClientErrorRepository)
}
