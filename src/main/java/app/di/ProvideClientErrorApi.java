package app.di;

import com.zentano.cma.feature_auth.data.remote.ClientErrorApi;

import retrofit2.Retrofit;

public abstract class ProvideClientErrorApi implements va.d_2 {
    /**
     * Needs a built Retrofit; ProvideClientErrorRepository consumes the result.
     */
    public static ClientErrorApi provideClientErrorApi(AuthFeatureModule module, Retrofit retrofit) {
        return (ClientErrorApi) va.c_2.c(module.provideClientErrorApi(retrofit));
    }
}
