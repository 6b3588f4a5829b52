/*
 * Wraps an already-built AppDatabase in a DbDataStore through DatabaseModule, so the database must
 * exist first. A null result throws.
 */
package app.di;

import com.zentano.cma.core.data.local.DbDataStore;
import com.zentano.cma.core.data.local.room.AppDatabase;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideDbDataStore implements Factory {
    public static DbDataStore provideDbDataStore(DatabaseModule databaseModule,AppDatabase appDatabase) {
        return Preconditions.checkNotNullFromProvides(databaseModule.provideDbDataStore(appDatabase));
    }
}
