package app.di

import appointment.api.AppointmentApi
import appointment.repository.AppointmentRepository
import appointment.repository.AppointmentRepositoryImpl
import appointment.usecase.AppointmentUseCase
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.PreferenceStorage
import app.clienterror.ClientErrorRepository
import retrofit2.Retrofit

/**
 * Appointment dependencies.
 */
class AppointmentModule {

    /* AppointmentApi  Retrofit   */
    fun provideAppointmentApi(retrofit: Retrofit): AppointmentApi =
        retrofit.create(AppointmentApi::class.java)

    /* AppointmentRepositoryImpl (returns AppointmentRepository)  */
    fun provideAppointmentRepository(
        api: AppointmentApi,
        db: DbDataStore,
        preferenceStorage: PreferenceStorage
    ): AppointmentRepository = AppointmentRepositoryImpl(api, db, preferenceStorage)

    /* AppointmentUseCase  */
    fun provideAppointmentUseCase(
        appointmentRepository: AppointmentRepository,
        db: DbDataStore,
        clientErrorRepository: ClientErrorRepository
    ): AppointmentUseCase =
        AppointmentUseCase(appointmentRepository, clientErrorRepository)
}
