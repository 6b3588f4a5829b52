/*
 * Produces PersistentNotificationService objects in two steps. newInstance builds the object from
 * a Context and WorkManager WorkerParameters. get() then fills four more dependencies through the
 * static setters of PersistentNotificationService_MembersInjector. Because those four values
 * arrive after the constructor returns, the constructor cannot use them. They are set only when
 * the object is obtained through get() or a separate member injection.
 */
package com.dradalin.chatsdk.push.service;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.dradalin.chatsdk.metrics.MetricsManager;
import com.dradalin.chatsdk.push.PersistentNotificationManager;
import com.dradalin.chatsdk.utils.ActivityLifecycleTracker;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class PersistentNotificationService_Factory implements Factory<PersistentNotificationService> {
  private final Provider<Context> contextProvider;

  /**
   * Supplies androidx.work WorkerParameters, one of only two values passed to the constructor
   * itself.
   */
  private final Provider<WorkerParameters> parametersProvider;

  private final Provider<PersistentNotificationManager> persistentNotificationManagerProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<ActivityLifecycleTracker> activityLifecycleTrackerProvider;

  private final Provider<MetricsManager> metricsManagerProvider;

  public PersistentNotificationService_Factory(Provider<Context> contextProvider,
      Provider<WorkerParameters> parametersProvider,
      Provider<PersistentNotificationManager> persistentNotificationManagerProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<ActivityLifecycleTracker> activityLifecycleTrackerProvider,
      Provider<MetricsManager> metricsManagerProvider) {
    this.contextProvider = contextProvider;
    this.parametersProvider = parametersProvider;
    this.persistentNotificationManagerProvider = persistentNotificationManagerProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.activityLifecycleTrackerProvider = activityLifecycleTrackerProvider;
    this.metricsManagerProvider = metricsManagerProvider;
  }

  @Override
  public PersistentNotificationService get() {
    // The constructor-level values come first. The object exists at this point, but its injected
    // fields are still unset.
    PersistentNotificationService instance = newInstance(contextProvider.get(), parametersProvider.get());
    // Each injected field is assigned from a fresh provider call in this fixed order. If a
    // provider throws, the partly built instance is never returned.
    PersistentNotificationService_MembersInjector.injectPersistentNotificationManager(instance, persistentNotificationManagerProvider.get());
    PersistentNotificationService_MembersInjector.injectCoroutineScope(instance, coroutineScopeProvider.get());
    PersistentNotificationService_MembersInjector.injectActivityLifecycleTracker(instance, activityLifecycleTrackerProvider.get());
    PersistentNotificationService_MembersInjector.injectMetricsManager(instance, metricsManagerProvider.get());
    return instance;
  }

  public static PersistentNotificationService_Factory create(Provider<Context> contextProvider,
      Provider<WorkerParameters> parametersProvider,
      Provider<PersistentNotificationManager> persistentNotificationManagerProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<ActivityLifecycleTracker> activityLifecycleTrackerProvider,
      Provider<MetricsManager> metricsManagerProvider) {
    return new PersistentNotificationService_Factory(contextProvider, parametersProvider, persistentNotificationManagerProvider, coroutineScopeProvider, activityLifecycleTrackerProvider, metricsManagerProvider);
  }

  /**
   * Returns an object with only the constructor values set. Callers using this directly must set
   * the remaining four fields themselves, for example through
   * PersistentNotificationService_MembersInjector.
   */
  public static PersistentNotificationService newInstance(Context context,
      WorkerParameters parameters) {
    return new PersistentNotificationService(context, parameters);
  }
}
