package app.di;

import appointment.api.AppointmentApi;

import retrofit2.Retrofit;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideAppointmentApi implements Factory {
    /**
     * Returns the AppointmentApi made by provideAppointmentApi from the Retrofit.
     */
    public static AppointmentApi provideAppointmentApi(AppointmentModule module, Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(module.provideAppointmentApi(retrofit));
    }
}
