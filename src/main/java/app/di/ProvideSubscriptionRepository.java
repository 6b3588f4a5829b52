package app.di;

import app.clienterror.ClientErrorRepository;
import appointment.repository.AppointmentRepository;
import appointment.usecase.AppointmentUseCase;

import com.zentano.cma.core.data.local.DbDataStore;

public abstract class ProvideSubscriptionRepository implements va.d_2 {
    /**
     * Returns AppointmentUseCase; needs the AppointmentRepository from
     * ProvideRegistrationRepository, plus DbDataStore and ClientErrorRepository.
     */
    public static AppointmentUseCase provideSubscriptionRepository(AppointmentModule module, AppointmentRepository appointmentRepository, DbDataStore dbDataStore, ClientErrorRepository clientErrorRepository) {
        return (AppointmentUseCase) va.c_2.c(module.provideAppointmentUseCase(appointmentRepository,dbDataStore,clientErrorRepository));
    }
}
