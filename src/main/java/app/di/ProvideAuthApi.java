/*
 * Creates the AuthApi by handing a built Retrofit to AuthFeatureModule. A null result from the
 * module throws instead of being injected.
 */
package app.di;

import com.zentano.cma.feature_auth.data.remote.AuthApi;

import retrofit2.Retrofit;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideAuthApi implements Factory {
    public static AuthApi provideAuthApi(AuthFeatureModule module, Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(module.provideAuthApi(retrofit));
    }
}
