package app.di;

import app.clienterror.ClientErrorRepository;
import appointment.repository.AppointmentRepository;
import appointment.usecase.AppointmentUseCase;

import com.zentano.cma.core.data.local.DbDataStore;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideAppointmentUseCase implements Factory {
    /**
     * Returns AppointmentUseCase; needs the AppointmentRepository from
     * ProvideAppointmentRepository, plus DbDataStore and ClientErrorRepository.
     */
    public static AppointmentUseCase provideAppointmentUseCase(AppointmentModule module, AppointmentRepository appointmentRepository, DbDataStore dbDataStore, ClientErrorRepository clientErrorRepository) {
        return Preconditions.checkNotNullFromProvides(module.provideAppointmentUseCase(appointmentRepository,dbDataStore,clientErrorRepository));
    }
}
