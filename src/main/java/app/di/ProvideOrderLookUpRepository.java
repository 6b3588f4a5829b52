/*
 * Builds a ProvisioningRepository from the order lookup API, the database store and preference
 * storage through OrderLookUpModule. The method is named for order lookup, but the type it hands
 * out is ProvisioningRepository.
 */
package app.di;

import app.clienterror.ProvisioningRepository;

import com.zentano.cma.core.data.local.DbDataStore;
import com.zentano.cma.core.data.local.PreferenceStorage;
import com.zentano.cma.feature_ssu.data.remote.OrderLookUpApi;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideOrderLookUpRepository implements Factory {
    public static ProvisioningRepository provideOrderLookUpRepository(OrderLookUpModule module, OrderLookUpApi orderLookUpApi, DbDataStore dbDataStore, PreferenceStorage prefs) {
        // A null return from the module throws NullPointerException, so injection fails here
        // rather than at first use.
        return Preconditions.checkNotNullFromProvides(module.provideOrderLookUpRepository(orderLookUpApi,dbDataStore,prefs));
    }
}
