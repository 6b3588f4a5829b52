package app.di;

import com.zentano.cma.feature_auth.data.remote.AuthApi;

import retrofit2.Retrofit;

public abstract class ProvideAuthApi implements va.d_2 {
    /**
     * Needs a built Retrofit; ProvideAuthRepository consumes the resulting AuthApi.
     */
    public static AuthApi provideAuthApi(AuthFeatureModule module, Retrofit retrofit) {
        return (AuthApi) va.c_2.c(module.provideAuthApi(retrofit));
    }
}
