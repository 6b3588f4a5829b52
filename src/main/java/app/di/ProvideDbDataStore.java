package app.di;

import com.zentano.cma.core.data.local.DbDataStore;
import com.zentano.cma.core.data.local.room.AppDatabase;

public abstract class ProvideDbDataStore implements va.d_2 {
    public static DbDataStore provideDbDataStore(DatabaseModule databaseModule,AppDatabase appDatabase) {
        // The cast throws ClassCastException if the module's result is not a DbDataStore.
        return (DbDataStore) va.c_2.c(databaseModule.provideDbDataStore(appDatabase));
    }
}
