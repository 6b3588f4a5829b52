package app.di;

import appointment.api.AppointmentApi;
import appointment.repository.AppointmentRepository;

import com.zentano.cma.core.data.local.DbDataStore;
import com.zentano.cma.core.data.local.PreferenceStorage;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideAppointmentRepository implements Factory {
    /**
     * Returns the AppointmentRepository; needs the AppointmentApi from ProvideAppointmentApi plus
     * DbDataStore and PreferenceStorage.
     */
    public static AppointmentRepository provideAppointmentRepository(AppointmentModule module, AppointmentApi appointmentApi, DbDataStore dbDataStore, PreferenceStorage prefs) {
        return Preconditions.checkNotNullFromProvides(module.provideAppointmentRepository(appointmentApi,dbDataStore,prefs));
    }
}
