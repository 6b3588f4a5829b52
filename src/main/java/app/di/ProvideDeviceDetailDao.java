/*
 * Obtains the DeviceDetailDao from an already-built AppDatabase through DatabaseModule, so the
 * database must be provided first. If the module returns null, an exception is thrown.
 */
package app.di;

import com.zentano.cma.core.data.local.room.AppDatabase;
import com.zentano.cma.core.data.local.room.DeviceDetailDao;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideDeviceDetailDao implements Factory {
    public static DeviceDetailDao provideDeviceDetailDao(DatabaseModule databaseModule,AppDatabase appDatabase) {
        return Preconditions.checkNotNullFromProvides(databaseModule.provideDeviceDetailDao(appDatabase));
    }
}
