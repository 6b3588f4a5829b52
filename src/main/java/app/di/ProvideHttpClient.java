package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import kotlinx.coroutines.CoroutineScope;

public abstract class ProvideHttpClient implements Factory {
    /**
     * Takes only the module; returns provideCoroutineScope's result cast to CoroutineScope.
     */
    public static CoroutineScope provideHttpClient(NetworkModule module) {
        return (CoroutineScope) Preconditions.checkNotNullFromProvides(module.provideCoroutineScope());
    }
}
