/*
 * Assembles the AuthRepository by forwarding the auth API, the Wi-Fi management API, preference
 * storage, the Application and the database store to AuthFeatureModule, in that argument order.
 */
package app.di;

import android.app.Application;

import app.clienterror.AuthRepository;

import com.zentano.cma.core.data.local.DbDataStore;
import com.zentano.cma.core.data.local.PreferenceStorage;
import com.zentano.cma.feature_auth.data.remote.AuthApi;
import com.zentano.cma.feature_mywifi.data.remote.WifiManagementApi;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideAuthRepository implements Factory {
    public static AuthRepository provideAuthRepository(AuthFeatureModule module, AuthApi api, WifiManagementApi wifiManagementApi, PreferenceStorage prefs, Application application, DbDataStore dbDataStore) {
        // Throws NullPointerException if the module returns null, so a consumer never receives a
        // null repository.
        return Preconditions.checkNotNullFromProvides(module.provideAuthRepository(api,wifiManagementApi,prefs,application,dbDataStore));
    }
}
