package app.di;

import android.content.Context;

import com.zentano.cma.core.data.local.PreferenceStorage;

public abstract class ProvidePreferenceStorage implements va.d_2 {
    /**
     * Takes only a Context, so it does not depend on AppDatabase.
     */
    public static PreferenceStorage providePreferenceStorage(DatabaseModule databaseModule,Context context) {
        return (PreferenceStorage) va.c_2.c(databaseModule.providePreferenceStorage(context));
    }
}
