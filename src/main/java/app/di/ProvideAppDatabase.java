package app.di;

import android.content.Context;

import com.zentano.cma.core.data.local.room.AppDatabase;

public abstract class ProvideAppDatabase implements va.d_2 {
    /**
     * Needs only the Context and the module, with no other provider first.
     */
    public static AppDatabase provideAppDatabase(DatabaseModule databaseModule,Context context) {
        return (AppDatabase) va.c_2.c(databaseModule.provideAppDatabase(context));
    }
}
