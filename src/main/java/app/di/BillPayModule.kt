/*
 * Provides the bill-pay feature's Retrofit API, repository, use cases and local source to the Hilt
 * singleton graph. MauiAPI is created from the shared Retrofit and wrapped by MauiRepoImpl
 * together with the database and preferences. BillPayUseCase then combines that repository with
 * the client-error and home repositories. No provider is scoped, so each injection gets its own
 * instance.
 */
package app.di

import billing.repository.MauiRepository
import app.billing.deauth.BillingDeauthTemporaryUseCase
import app.clienterror.ClientErrorRepository
import app.repository.HomeRepository
import billing.BillPayLocalSource
import billing.BillPayUseCase
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.feature_billpay.data.MauiRepoImpl
import com.zentano.cma.feature_billpay.data.remote.MauiAPI
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
class BillPayModule {

    @Provides
    fun provideMauiApi(
        retrofit: Retrofit
    ): MauiAPI {
        return retrofit.create(MauiAPI::class.java)
    }

    @Provides
    fun provideMauiRepository(
        api: MauiAPI,
        db: DbDataStore,
        preferenceStorage: PreferenceStorage
    ): MauiRepository {
        // Returned as the MauiRepository interface, so consumers depend only on that type.
        return MauiRepoImpl(api, db, preferenceStorage)
    }


    @Provides
    fun provideBillingDeauthTemporaryUseCase(
        preferenceStorage: PreferenceStorage
    ): BillingDeauthTemporaryUseCase {
        return BillingDeauthTemporaryUseCase(preferenceStorage)
    }


    @Provides
    fun provideBillPayUseCase(
        mauiRepository: MauiRepository,
        db: DbDataStore,
        clientErrorRepository: ClientErrorRepository,
        homeRepository: HomeRepository
    ): BillPayUseCase {
        // ClientErrorRepository is bound by AuthFeatureModule, so this provider only resolves when
        // both modules are installed in the same component.
        return BillPayUseCase(mauiRepository, db, clientErrorRepository, homeRepository)
    }

    @Provides
    fun provideBillPayLocalSource(
        db: DbDataStore
    ): BillPayLocalSource {
        return BillPayLocalSource(db)
    }

}
