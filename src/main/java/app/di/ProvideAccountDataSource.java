package app.di;

import app.repository.HomeRepository;

import com.zentano.cma.core.data.local.DbDataStore;

public abstract class ProvideAccountDataSource implements va.d_2 {
    /**
     * HomeRepository depends only on DbDataStore; many use cases here take it.
     */
    public static HomeRepository provideAccountDataSource(HomeModule module, DbDataStore dbDataStore) {
        return (HomeRepository) va.c_2.c(module.provideHomeRepository(dbDataStore));
    }
}
