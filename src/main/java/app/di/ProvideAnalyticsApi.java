package app.di;

import appointment.api.AppointmentApi;

import retrofit2.Retrofit;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideAnalyticsApi implements Factory {
    /**
     * Returns the AppointmentApi made by provideAppointmentApi from the Retrofit.
     */
    public static AppointmentApi provideAnalyticsApi(AppointmentModule module, Retrofit retrofit) {
        return (AppointmentApi) Preconditions.checkNotNullFromProvides(module.provideAppointmentApi(retrofit));
    }
}
