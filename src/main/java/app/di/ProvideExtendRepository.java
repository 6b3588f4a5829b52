package app.di;

import app.extender.repository.ExtendRepository;

import com.zentano.cma.core.data.local.room.AppDatabase;
import com.zentano.cma.core.data.local.room.DeviceDetailDao;
import com.zentano.cma.feature_myaccount.data.remote.XtenderApi;
import com.zentano.cma.feature_mywifi.data.remote.LightspeedApi;
import com.zentano.cma.feature_mywifi.data.remote.WifiManagementApi;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideExtendRepository implements Factory {
    /**
     * Needs XtenderApi, WifiManagementApi and LightspeedApi plus both AppDatabase and its
     * DeviceDetailDao, so the database providers run first.
     */
    public static ExtendRepository provideExtendRepository(ExtendModule module, XtenderApi xtenderApi, WifiManagementApi wifiManagementApi, LightspeedApi lightspeedApi, AppDatabase appDatabase, DeviceDetailDao deviceDetailDao) {
        // Any null other than module passes through unchecked.
        return Preconditions.checkNotNullFromProvides(module.provideExtendRepository(xtenderApi,wifiManagementApi,lightspeedApi,appDatabase,deviceDetailDao));
    }
}
