package app.di;

import com.zentano.cma.core.data.local.room.AppDatabase;
import com.zentano.cma.core.data.local.room.DeviceDetailDao;

public abstract class ProvideDeviceDetailDao implements va.d_2 {
    /**
     * The AppDatabase must exist first and is passed unchanged to the module.
     */
    public static DeviceDetailDao provideDeviceDetailDao(DatabaseModule databaseModule,AppDatabase appDatabase) {
        return (DeviceDetailDao) va.c_2.c(databaseModule.provideDeviceDetailDao(appDatabase));
    }
}
