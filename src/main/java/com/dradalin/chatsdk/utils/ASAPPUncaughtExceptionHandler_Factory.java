/*
 * Builds ASAPPUncaughtExceptionHandler objects from four providers: Log, MetricsManager, the state
 * Store and ActivityLifecycleTracker. get() resolves all four on each call, casts them to their
 * types, and passes them to newInstance, which calls the constructor with the same order.
 */
package com.dradalin.chatsdk.utils;

import com.dradalin.chatsdk.log.Log;
import com.dradalin.chatsdk.metrics.MetricsManager;
import com.dradalin.chatsdk.state.Store;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ASAPPUncaughtExceptionHandler_Factory implements Factory {
    private final Provider lifecycleTrackerProvider;
    private final Provider logProvider;
    private final Provider metricsManagerProvider;
    private final Provider stateStoreProvider;

    /**
     * Expected order is log, metrics manager, state store, lifecycle tracker, while the fields are
     * declared in a different order. The providers are raw types, so a misordered call compiles
     * but throws ClassCastException from get().
     */
    public ASAPPUncaughtExceptionHandler_Factory(Provider logProvider, Provider metricsManagerProvider, Provider stateStoreProvider, Provider lifecycleTrackerProvider) {
        this.logProvider = logProvider;
        this.metricsManagerProvider = metricsManagerProvider;
        this.stateStoreProvider = stateStoreProvider;
        this.lifecycleTrackerProvider = lifecycleTrackerProvider;
    }

    public static ASAPPUncaughtExceptionHandler_Factory create(Provider logProvider, Provider metricsManagerProvider, Provider stateStoreProvider, Provider lifecycleTrackerProvider) {
        return new ASAPPUncaughtExceptionHandler_Factory(logProvider, metricsManagerProvider, stateStoreProvider, lifecycleTrackerProvider);
    }

    public static ASAPPUncaughtExceptionHandler newInstance(Log log, MetricsManager metricsManager, Store stateStore, ActivityLifecycleTracker lifecycleTracker) {
        return new ASAPPUncaughtExceptionHandler(log, metricsManager, stateStore, lifecycleTracker);
    }

    @Override
    public ASAPPUncaughtExceptionHandler get() {
        // The Store and ActivityLifecycleTracker come from providers, so each handler gets
        // whatever instances those providers return at this moment.
        return newInstance((Log) this.logProvider.get(), (MetricsManager) this.metricsManagerProvider.get(), (Store) this.stateStoreProvider.get(), (ActivityLifecycleTracker) this.lifecycleTrackerProvider.get());
    }
}
