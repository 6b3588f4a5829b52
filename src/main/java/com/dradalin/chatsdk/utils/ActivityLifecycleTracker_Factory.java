/*
 * Builds ActivityLifecycleTracker objects from the Android Application supplied by one provider.
 * get() resolves it on each call, and newInstance passes it to the constructor.
 */
package com.dradalin.chatsdk.utils;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityLifecycleTracker_Factory implements Factory {
    private final Provider applicationProvider;

    public ActivityLifecycleTracker_Factory(Provider applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static ActivityLifecycleTracker_Factory create(Provider applicationProvider) {
        return new ActivityLifecycleTracker_Factory(applicationProvider);
    }

    public static ActivityLifecycleTracker newInstance(Application application) {
        return new ActivityLifecycleTracker(application);
    }

    @Override
    public ActivityLifecycleTracker get() {
        // A provider that returns something other than an Application fails here with a
        // ClassCastException.
        return newInstance((Application) this.applicationProvider.get());
    }
}
