package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import kotlinx.coroutines.CoroutineScope;

public abstract class ProvideCoroutineScope implements Factory {
    /**
     * Takes only the module; returns provideCoroutineScope's result cast to CoroutineScope.
     */
    public static CoroutineScope provideCoroutineScope(NetworkModule module) {
        return Preconditions.checkNotNullFromProvides(module.provideCoroutineScope());
    }
}
