package app.di;

import com.zentano.cma.feature_mywifi.data.remote.LightspeedApi;

import retrofit2.Retrofit;

public abstract class ProvideLightspeedApi implements va.d_2 {
    /**
     * Needs a built Retrofit; LightspeedRepository and InternetPauseRepository consume the result.
     */
    public static LightspeedApi provideLightspeedApi(WifiModule module, Retrofit retrofit) {
        return (LightspeedApi) va.c_2.c(module.provideLightspeedApi(retrofit));
    }
}
