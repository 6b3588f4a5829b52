/*
 * Creates PreferenceStorage from a Context through DatabaseModule, the same module that builds the
 * database. A null result throws rather than being injected.
 */
package app.di;

import android.content.Context;

import com.zentano.cma.core.data.local.PreferenceStorage;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvidePreferenceStorage implements Factory {
    public static PreferenceStorage providePreferenceStorage(DatabaseModule databaseModule,Context context) {
        return Preconditions.checkNotNullFromProvides(databaseModule.providePreferenceStorage(context));
    }
}
