/*
 * Dagger factory that builds a RetryInterceptor around a DeviceRegistrationRefresher taken from an
 * injected provider.
 */
package com.zentano.cma.core.data.remote;

import app.auth.device.DeviceRegistrationRefresher;

import dagger.internal.Factory;

public final class RetryInterceptor_Factory implements Factory {

    private final Factory refreshAPIRepositoryProvider;

    public static RetryInterceptor_Factory create(Factory refreshAPIRepositoryProvider) {
        return new RetryInterceptor_Factory(refreshAPIRepositoryProvider);
    }

    public static RetryInterceptor newInstance(DeviceRegistrationRefresher refreshAPIRepository) {
        return new RetryInterceptor(refreshAPIRepository);
    }

    @Override
    public RetryInterceptor get() {
        // Each call resolves the provider again and wraps the result in a new interceptor, so no
        // instance is cached here.
        return newInstance((DeviceRegistrationRefresher) this.refreshAPIRepositoryProvider.get());
    }

    private RetryInterceptor_Factory(Factory refreshAPIRepositoryProvider) {
        this.refreshAPIRepositoryProvider = refreshAPIRepositoryProvider;
    }
}
