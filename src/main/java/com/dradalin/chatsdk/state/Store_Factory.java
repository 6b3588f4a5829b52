/*
 * Builds a Store from a single CoroutineScope provider. Each get() call resolves the provider, so
 * which scope a new Store receives is decided entirely by that provider.
 */
package com.dradalin.chatsdk.state;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Store_Factory implements Factory {
    private final Provider coroutineScopeProvider;

    public Store_Factory(Provider coroutineScopeProvider) {
        this.coroutineScopeProvider = coroutineScopeProvider;
    }

    public static Store_Factory create(Provider coroutineScopeProvider) {
        return new Store_Factory(coroutineScopeProvider);
    }

    public static Store newInstance(CoroutineScope coroutineScope) {
        return new Store(coroutineScope);
    }

    @Override
    public Store get() {
        return newInstance((CoroutineScope) this.coroutineScopeProvider.get());
    }
}
