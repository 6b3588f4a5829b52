/*
 * Creates the UnAuthorizedApi from a built Retrofit through UnAuthorizedModule. The null check
 * makes a null module result throw rather than reach consumers.
 */
package app.di;

import com.zentano.cma.feature_unauth.data.remote.UnAuthorizedApi;

import retrofit2.Retrofit;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideUnAuthorizedApi implements Factory {
    public static UnAuthorizedApi provideUnAuthorizedApi(UnAuthorizedModule module, Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(module.provideUnAuthorizedApi(retrofit));
    }
}
