package com.zentano.cma.core.data.remote;

import app.auth.device.DeviceRegistrationRefresher;

import va.d_2;

public final class RetryInterceptor_Factory implements d_2 {

    private final d_2 refreshAPIRepositoryProvider;

    public static RetryInterceptor_Factory create(d_2 refreshAPIRepositoryProvider) {
        return new RetryInterceptor_Factory(refreshAPIRepositoryProvider);
    }

    public static RetryInterceptor newInstance(DeviceRegistrationRefresher refreshAPIRepository) {
        return new RetryInterceptor(refreshAPIRepository);
    }

    @Override
    public RetryInterceptor get() {
        // Reads the provider on each call, so every RetryInterceptor gets whatever
        // DeviceRegistrationRefresher the provider returns at that moment.
        return newInstance((DeviceRegistrationRefresher) this.refreshAPIRepositoryProvider.get());
    }

    /**
     * Private, so instances come from create.
     */
    private RetryInterceptor_Factory(d_2 refreshAPIRepositoryProvider) {
        this.refreshAPIRepositoryProvider = refreshAPIRepositoryProvider;
    }
}
