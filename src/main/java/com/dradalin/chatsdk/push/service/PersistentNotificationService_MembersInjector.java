/*
 * Assigns four dependencies to fields of an existing PersistentNotificationService. injectMembers
 * resolves each stored provider once and routes the value through a static setter.
 * PersistentNotificationService_Factory.get() calls the same static setters, so both paths write
 * the fields identically. The setters assign the fields directly, so those fields must be
 * accessible from this package.
 */
package com.dradalin.chatsdk.push.service;

import com.dradalin.chatsdk.metrics.MetricsManager;
import com.dradalin.chatsdk.push.PersistentNotificationManager;
import com.dradalin.chatsdk.utils.ActivityLifecycleTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class PersistentNotificationService_MembersInjector implements MembersInjector<PersistentNotificationService> {
  private final Provider<PersistentNotificationManager> persistentNotificationManagerProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<ActivityLifecycleTracker> activityLifecycleTrackerProvider;

  private final Provider<MetricsManager> metricsManagerProvider;

  public PersistentNotificationService_MembersInjector(
      Provider<PersistentNotificationManager> persistentNotificationManagerProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<ActivityLifecycleTracker> activityLifecycleTrackerProvider,
      Provider<MetricsManager> metricsManagerProvider) {
    this.persistentNotificationManagerProvider = persistentNotificationManagerProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.activityLifecycleTrackerProvider = activityLifecycleTrackerProvider;
    this.metricsManagerProvider = metricsManagerProvider;
  }

  /**
   * Returns the interface type so callers depend only on MembersInjector. Nothing is resolved
   * until injectMembers runs.
   */
  public static MembersInjector<PersistentNotificationService> create(
      Provider<PersistentNotificationManager> persistentNotificationManagerProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<ActivityLifecycleTracker> activityLifecycleTrackerProvider,
      Provider<MetricsManager> metricsManagerProvider) {
    return new PersistentNotificationService_MembersInjector(persistentNotificationManagerProvider, coroutineScopeProvider, activityLifecycleTrackerProvider, metricsManagerProvider);
  }

  @Override
  public void injectMembers(PersistentNotificationService instance) {
    injectPersistentNotificationManager(instance, persistentNotificationManagerProvider.get());
    injectCoroutineScope(instance, coroutineScopeProvider.get());
    injectActivityLifecycleTracker(instance, activityLifecycleTrackerProvider.get());
    injectMetricsManager(instance, metricsManagerProvider.get());
  }

  /**
   * Stores the argument as given with no check, so passing null leaves the field null.
   */
  public static void injectPersistentNotificationManager(PersistentNotificationService instance,
      PersistentNotificationManager persistentNotificationManager) {
    instance.persistentNotificationManager = persistentNotificationManager;
  }

  /**
   * Can be called alone to set only this field, leaving the other three as they were.
   */
  public static void injectCoroutineScope(PersistentNotificationService instance,
      CoroutineScope coroutineScope) {
    instance.coroutineScope = coroutineScope;
  }

  public static void injectActivityLifecycleTracker(PersistentNotificationService instance,
      ActivityLifecycleTracker activityLifecycleTracker) {
    instance.activityLifecycleTracker = activityLifecycleTracker;
  }

  /**
   * Last in the order used by injectMembers and by the factory, so metricsManager is the final
   * field written.
   */
  public static void injectMetricsManager(PersistentNotificationService instance,
      MetricsManager metricsManager) {
    instance.metricsManager = metricsManager;
  }
}
