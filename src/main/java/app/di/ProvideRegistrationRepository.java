package app.di;

import app.analytics.AnalyticsApi;
import appointment.repository.AppointmentRepository;

import com.zentano.cma.core.data.local.DbDataStore;
import com.zentano.cma.core.data.local.PreferenceStorage;

public abstract class ProvideRegistrationRepository implements va.d_2 {
    /**
     * Returns the AppointmentRepository; needs the AnalyticsApi from ProvideAnalyticsApi plus
     * DbDataStore and PreferenceStorage.
     */
    public static AppointmentRepository provideRegistrationRepository(AppointmentModule module, AnalyticsApi analyticsApi, DbDataStore dbDataStore, PreferenceStorage prefs) {
        return (AppointmentRepository) va.c_2.c(module.provideAppointmentRepository(analyticsApi,dbDataStore,prefs));
    }
}
