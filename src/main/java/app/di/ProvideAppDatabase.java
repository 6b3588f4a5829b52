/*
 * Builds the AppDatabase for injection by passing a Context to DatabaseModule and rejecting any
 * null result from that module.
 */
package app.di;

import android.content.Context;

import com.zentano.cma.core.data.local.room.AppDatabase;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideAppDatabase implements Factory {
    public static AppDatabase provideAppDatabase(DatabaseModule databaseModule,Context context) {
        return Preconditions.checkNotNullFromProvides(databaseModule.provideAppDatabase(context));
    }
}
