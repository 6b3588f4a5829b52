/*
 * Creates the ClientErrorApi from a built Retrofit through AuthFeatureModule, and fails fast with
 * an exception when the module yields null.
 */
package app.di;

import com.zentano.cma.feature_auth.data.remote.ClientErrorApi;

import retrofit2.Retrofit;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideClientErrorApi implements Factory {
    public static ClientErrorApi provideClientErrorApi(AuthFeatureModule module, Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(module.provideClientErrorApi(retrofit));
    }
}
