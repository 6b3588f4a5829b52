package app.di;

import app.analytics.AnalyticsApi;

import retrofit2.Retrofit;

public abstract class ProvideAnalyticsApi implements va.d_2 {
    /**
     * Returns the AnalyticsApi made by provideAppointmentApi from the Retrofit.
     */
    public static AnalyticsApi provideAnalyticsApi(AppointmentModule module, Retrofit retrofit) {
        return (AnalyticsApi) va.c_2.c(module.provideAppointmentApi(retrofit));
    }
}
