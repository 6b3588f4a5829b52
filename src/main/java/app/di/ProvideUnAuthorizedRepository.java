/*
 * Produces the UnAuthorizedRepository by forwarding the UnAuthorizedApi, preference storage and
 * database store to UnAuthorizedModule. The API comes from ProvideUnAuthorizedApi, which needs the
 * Retrofit from ProvideRetrofit, so that chain must resolve first.
 */
package app.di;

import app.auth.device.UnAuthorizedRepository;

import com.zentano.cma.core.data.local.DbDataStore;
import com.zentano.cma.core.data.local.PreferenceStorage;
import com.zentano.cma.feature_unauth.data.remote.UnAuthorizedApi;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideUnAuthorizedRepository implements Factory {
    /**
     * Needs UnAuthorizedApi, PreferenceStorage and DbDataStore; ProvideUnAuthorizedUseCase takes the
     * result.
     */
    public static UnAuthorizedRepository provideUnAuthorizedRepository(UnAuthorizedModule module, UnAuthorizedApi unAuthorizedApi, PreferenceStorage prefs, DbDataStore dbDataStore) {
        // Throws NullPointerException when the module returns null, so no null repository is
        // handed on.
        return Preconditions.checkNotNullFromProvides(module.provideUnAuthorizedRepository(unAuthorizedApi,prefs,dbDataStore));
    }
}
