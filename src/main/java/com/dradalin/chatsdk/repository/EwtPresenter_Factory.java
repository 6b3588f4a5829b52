/*
 * Creates EwtPresenter instances. get() resolves every stored provider in constructor order and
 * passes the values to newInstance, which calls the presenter constructor. No instance is cached
 * here, so each get() yields a fresh presenter tied to whatever objects the providers return at
 * that moment.
 */
package com.dradalin.chatsdk.repository;

import com.dradalin.chatsdk.log.Log;
import com.dradalin.chatsdk.metrics.MetricsManager;
import com.dradalin.chatsdk.persistence.EwtPersistenceManager;
import com.dradalin.chatsdk.utils.ActivityLifecycleTracker;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.flow.MutableStateFlow;

import retrofit2.Retrofit;

/**
 * Builds an EwtPresenter from eight providers, including a Retrofit instance. It also takes the
 * same MutableStateFlow type injected into ConversationManagerDelegate and PersistentNotificationManager.
 */
public final class EwtPresenter_Factory implements Factory<EwtPresenter> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<MetricsManager> metricsManagerProvider;

  private final Provider<EwtPersistenceManager> persistenceManagerProvider;

  /**
   * FileUploader_Factory also takes a Retrofit provider. Whether both use one Retrofit instance
   * depends on the binding behind it.
   */
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<MutableStateFlow> conversationStateFlowProvider;

  private final Provider<ActivityLifecycleTracker> activityLifecycleTrackerProvider;

  /**
   * FileUploader_Factory also needs this UserManager from the same package.
   */
  private final Provider<UserManager> userManagerProvider;

  private final Provider<Log> logProvider;

  public EwtPresenter_Factory(Provider<CoroutineScope> coroutineScopeProvider,
      Provider<MetricsManager> metricsManagerProvider,
      Provider<EwtPersistenceManager> persistenceManagerProvider, Provider<Retrofit> retrofitProvider,
      Provider<MutableStateFlow> conversationStateFlowProvider,
      Provider<ActivityLifecycleTracker> activityLifecycleTrackerProvider,
      Provider<UserManager> userManagerProvider, Provider<Log> logProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.metricsManagerProvider = metricsManagerProvider;
    this.persistenceManagerProvider = persistenceManagerProvider;
    this.retrofitProvider = retrofitProvider;
    this.conversationStateFlowProvider = conversationStateFlowProvider;
    this.activityLifecycleTrackerProvider = activityLifecycleTrackerProvider;
    this.userManagerProvider = userManagerProvider;
    this.logProvider = logProvider;
  }

  @Override
  public EwtPresenter get() {
    // Argument order matters here because the positions follow the EwtPresenter constructor
    // exactly. Each provider is called once per presenter.
    return newInstance(coroutineScopeProvider.get(), metricsManagerProvider.get(), persistenceManagerProvider.get(), retrofitProvider.get(), conversationStateFlowProvider.get(), activityLifecycleTrackerProvider.get(), userManagerProvider.get(), logProvider.get());
  }

  /**
   * Only stores the providers and never calls one, so building the factory does not touch any
   * dependency.
   */
  public static EwtPresenter_Factory create(Provider<CoroutineScope> coroutineScopeProvider,
      Provider<MetricsManager> metricsManagerProvider,
      Provider<EwtPersistenceManager> persistenceManagerProvider, Provider<Retrofit> retrofitProvider,
      Provider<MutableStateFlow> conversationStateFlowProvider,
      Provider<ActivityLifecycleTracker> activityLifecycleTrackerProvider,
      Provider<UserManager> userManagerProvider, Provider<Log> logProvider) {
    return new EwtPresenter_Factory(coroutineScopeProvider, metricsManagerProvider, persistenceManagerProvider, retrofitProvider, conversationStateFlowProvider, activityLifecycleTrackerProvider, userManagerProvider, logProvider);
  }

  /**
   * Direct construction path. Callers supplying values here skip the providers entirely, including
   * any sharing of the state flow that the providers would arrange.
   */
  public static EwtPresenter newInstance(CoroutineScope coroutineScope,
      MetricsManager metricsManager, EwtPersistenceManager persistenceManager, Retrofit retrofit,
      MutableStateFlow conversationStateFlow,
      ActivityLifecycleTracker activityLifecycleTracker, UserManager userManager, Log log) {
    return new EwtPresenter(coroutineScope, metricsManager, persistenceManager, retrofit, conversationStateFlow, activityLifecycleTracker, userManager, log);
  }
}
