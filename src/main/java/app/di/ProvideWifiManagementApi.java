package app.di;

import com.zentano.cma.feature_mywifi.data.remote.WifiManagementApi;

import retrofit2.Retrofit;

public abstract class ProvideWifiManagementApi implements va.d_2 {
    /**
     * Needs a built Retrofit; the WifiRepository, AuthRepository and ExtendRepository providers
     * consume the result.
     */
    public static WifiManagementApi provideWifiManagementApi(WifiModule module, Retrofit retrofit) {
        return (WifiManagementApi) va.c_2.c(module.provideWifiManagementApi(retrofit));
    }
}
