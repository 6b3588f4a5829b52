package app.di

import appointment.api.AppointmentApi
import appointment.repository.AppointmentRepository
import appointment.repository.AppointmentRepositoryImpl
import appointment.usecase.AppointmentUseCase
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.PreferenceStorage
import app.clienterror.ClientErrorRepository
import retrofit2.Retrofit
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Appointment dependencies.
 */
@Module
@InstallIn(SingletonComponent::class)
class AppointmentModule {

    /* AppointmentApi  Retrofit   */
    @Provides
    @Singleton
    fun provideAppointmentApi(retrofit: Retrofit): AppointmentApi =
        retrofit.create(AppointmentApi::class.java)

    /* AppointmentRepositoryImpl (returns AppointmentRepository)  */
    @Provides
    @Singleton
    fun provideAppointmentRepository(
        api: AppointmentApi,
        db: DbDataStore,
        preferenceStorage: PreferenceStorage
    ): AppointmentRepository = AppointmentRepositoryImpl(api, db, preferenceStorage)

    /* AppointmentUseCase  */
    @Provides
    @Singleton
    fun provideAppointmentUseCase(
        appointmentRepository: AppointmentRepository,
        db: DbDataStore,
        clientErrorRepository: ClientErrorRepository
    ): AppointmentUseCase =
        AppointmentUseCase(appointmentRepository, clientErrorRepository)
}
