/*
 * Creates the WifiManagementApi from a built Retrofit through WifiModule. ProvideAuthRepository
 * takes this API as input, and a null result throws.
 */
package app.di;

import com.zentano.cma.feature_mywifi.data.remote.WifiManagementApi;

import retrofit2.Retrofit;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideWifiManagementApi implements Factory {
    public static WifiManagementApi provideWifiManagementApi(WifiModule module, Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(module.provideWifiManagementApi(retrofit));
    }
}
