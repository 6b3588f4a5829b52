package app.di;

import com.zentano.cma.feature_unauth.data.remote.UnAuthorizedClientErrorApi;

import retrofit2.Retrofit;

public abstract class ProvideUnAuthorizedClientErrorApi implements va.d_2 {
    /**
     * Uses the passed Retrofit; the cast fails with ClassCastException on another type.
     */
    public static UnAuthorizedClientErrorApi provideUnAuthorizedClientErrorApi(UnAuthorizedModule module, Retrofit retrofit) {
        return (UnAuthorizedClientErrorApi) va.c_2.c(module.provideUnAuthorizedClientErrorApi(retrofit));
    }
}
