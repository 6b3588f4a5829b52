/*
 * Builds ScrubbingService objects from a DispatcherProvider provider and a SettingsManager
 * provider. get() resolves both on each call and passes them to newInstance, which calls the
 * constructor in that order.
 */
package com.dradalin.chatsdk.service;

import com.dradalin.chatsdk.repository.settings.SettingsManager;
import com.dradalin.chatsdk.utils.DispatcherProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScrubbingService_Factory implements Factory {
    /**
     * Holds a javax Provider whose get() yields a DispatcherProvider. The field is not the
     * DispatcherProvider itself.
     */
    private final Provider dispatcherProvider;
    private final Provider settingsManagerProvider;

    public ScrubbingService_Factory(Provider dispatcherProvider, Provider settingsManagerProvider) {
        this.dispatcherProvider = dispatcherProvider;
        this.settingsManagerProvider = settingsManagerProvider;
    }

    public static ScrubbingService_Factory create(Provider dispatcherProvider, Provider settingsManagerProvider) {
        return new ScrubbingService_Factory(dispatcherProvider, settingsManagerProvider);
    }

    public static ScrubbingService newInstance(DispatcherProvider dispatcherProvider, SettingsManager settingsManager) {
        return new ScrubbingService(dispatcherProvider, settingsManager);
    }

    @Override
    public ScrubbingService get() {
        return newInstance((DispatcherProvider) this.dispatcherProvider.get(), (SettingsManager) this.settingsManagerProvider.get());
    }
}
