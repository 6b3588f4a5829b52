/*
 * Creates the LightspeedApi by passing a built Retrofit to WifiModule. A null module result throws
 * instead of reaching consumers.
 */
package app.di;

import com.zentano.cma.feature_mywifi.data.remote.LightspeedApi;

import retrofit2.Retrofit;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideLightspeedApi implements Factory {
    public static LightspeedApi provideLightspeedApi(WifiModule module, Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(module.provideLightspeedApi(retrofit));
    }
}
