/*
 * Creates the UnAuthorizedClientErrorApi by passing a built Retrofit to UnAuthorizedModule.
 * ProvideUnAuthorizedClientErrorRepository consumes this API, and a null result throws
 * NullPointerException.
 */
package app.di;

import com.zentano.cma.feature_unauth.data.remote.UnAuthorizedClientErrorApi;

import retrofit2.Retrofit;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideUnAuthorizedClientErrorApi implements Factory {
    public static UnAuthorizedClientErrorApi provideUnAuthorizedClientErrorApi(UnAuthorizedModule module, Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(module.provideUnAuthorizedClientErrorApi(retrofit));
    }
}
