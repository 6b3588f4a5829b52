package app.di;

import com.zentano.cma.feature_unauth.data.remote.UnAuthorizedApi;

import retrofit2.Retrofit;

public abstract class ProvideUnAuthorizedApi implements va.d_2 {
    /**
     * Needs a built Retrofit; ProvideUnAuthorizedRepository consumes the result.
     */
    public static UnAuthorizedApi provideUnAuthorizedApi(UnAuthorizedModule module, Retrofit retrofit) {
        return (UnAuthorizedApi) va.c_2.c(module.provideUnAuthorizedApi(retrofit));
    }
}
