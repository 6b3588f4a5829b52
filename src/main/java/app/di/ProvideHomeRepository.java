package app.di;

import app.repository.HomeRepository;

import com.zentano.cma.core.data.local.DbDataStore;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideHomeRepository implements Factory {
    /**
     * HomeRepository depends only on DbDataStore; many use cases here take it.
     */
    public static HomeRepository provideHomeRepository(HomeModule module, DbDataStore dbDataStore) {
        return Preconditions.checkNotNullFromProvides(module.provideHomeRepository(dbDataStore));
    }
}
