package app.di;

import app.clienterror.ProvisioningRepository;

import com.zentano.cma.core.data.local.DbDataStore;
import com.zentano.cma.core.data.local.PreferenceStorage;
import com.zentano.cma.feature_ssu.data.remote.OrderLookUpApi;

public abstract class ProvideOrderLookUpRepository implements va.d_2 {
    /**
     * Returns the ProvisioningRepository; OrderLookUpApi, DbDataStore and PreferenceStorage must
     * exist before this call.
     */
    public static ProvisioningRepository provideOrderLookUpRepository(OrderLookUpModule module, OrderLookUpApi orderLookUpApi, DbDataStore dbDataStore, PreferenceStorage prefs) {
        // A null module throws NullPointerException.
        return (ProvisioningRepository) va.c_2.c(module.provideOrderLookUpRepository(orderLookUpApi,dbDataStore,prefs));
    }
}
