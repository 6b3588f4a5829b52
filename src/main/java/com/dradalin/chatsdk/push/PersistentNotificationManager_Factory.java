/*
 * Builds PersistentNotificationManager instances from eight providers. The constructor only stores
 * the providers, and get() resolves each one and passes the results to newInstance, which calls
 * the manager's constructor. The factory keeps no instance of its own. Whether two get() calls
 * share one manager, or share dependencies such as the MutableStateFlow, depends on how the
 * supplied providers behave. create() and the constructor take the same eight providers in the
 * same order.
 */
package com.dradalin.chatsdk.push;

import android.content.Context;

import com.dradalin.chatsdk.log.Log;
import com.dradalin.chatsdk.repository.AuthProxy;
import com.dradalin.chatsdk.repository.settings.SettingsManager;
import com.dradalin.chatsdk.requestmanager.ConversationRequestManager;
import com.dradalin.chatsdk.utils.ActivityLifecycleTracker;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class PersistentNotificationManager_Factory implements Factory<PersistentNotificationManager> {
  private final Provider<Log> logProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  private final Provider<ConversationRequestManager> conversationRequestManagerProvider;

  private final Provider<ActivityLifecycleTracker> activityLifecycleTrackerProvider;

  private final Provider<AuthProxy> authProxyProvider;

  /**
   * Declared with raw MutableStateFlow, so the flow's element type is not checked here, and any
   * MutableStateFlow binding satisfies it.
   */
  private final Provider<MutableStateFlow> conversationStateFlowProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  public PersistentNotificationManager_Factory(Provider<Log> logProvider,
      Provider<SettingsManager> settingsManagerProvider,
      Provider<ConversationRequestManager> conversationRequestManagerProvider,
      Provider<ActivityLifecycleTracker> activityLifecycleTrackerProvider,
      Provider<AuthProxy> authProxyProvider,
      Provider<MutableStateFlow> conversationStateFlowProvider,
      Provider<Context> contextProvider, Provider<CoroutineScope> coroutineScopeProvider) {
    this.logProvider = logProvider;
    this.settingsManagerProvider = settingsManagerProvider;
    this.conversationRequestManagerProvider = conversationRequestManagerProvider;
    this.activityLifecycleTrackerProvider = activityLifecycleTrackerProvider;
    this.authProxyProvider = authProxyProvider;
    this.conversationStateFlowProvider = conversationStateFlowProvider;
    this.contextProvider = contextProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public PersistentNotificationManager get() {
    // Java evaluates these arguments left to right, so the providers are queried in constructor
    // parameter order, each once per call. A provider that throws stops construction before the
    // manager exists.
    return newInstance(logProvider.get(), settingsManagerProvider.get(), conversationRequestManagerProvider.get(), activityLifecycleTrackerProvider.get(), authProxyProvider.get(), conversationStateFlowProvider.get(), contextProvider.get(), coroutineScopeProvider.get());
  }

  /**
   * Static entry point equivalent to calling the constructor. It never calls any provider, so
   * nothing is created until get() runs.
   */
  public static PersistentNotificationManager_Factory create(Provider<Log> logProvider,
      Provider<SettingsManager> settingsManagerProvider,
      Provider<ConversationRequestManager> conversationRequestManagerProvider,
      Provider<ActivityLifecycleTracker> activityLifecycleTrackerProvider,
      Provider<AuthProxy> authProxyProvider,
      Provider<MutableStateFlow> conversationStateFlowProvider,
      Provider<Context> contextProvider, Provider<CoroutineScope> coroutineScopeProvider) {
    return new PersistentNotificationManager_Factory(logProvider, settingsManagerProvider, conversationRequestManagerProvider, activityLifecycleTrackerProvider, authProxyProvider, conversationStateFlowProvider, contextProvider, coroutineScopeProvider);
  }

  /**
   * Skips the providers so callers holding ready values can build a manager directly. Values pass
   * positionally into the PersistentNotificationManager constructor, so the argument order must
   * match it.
   */
  public static PersistentNotificationManager newInstance(Log log,
      SettingsManager settingsManager,
      ConversationRequestManager conversationRequestManager,
      ActivityLifecycleTracker activityLifecycleTracker, AuthProxy authProxy,
      MutableStateFlow conversationStateFlow, Context context,
      CoroutineScope coroutineScope) {
    return new PersistentNotificationManager(log, settingsManager, conversationRequestManager, activityLifecycleTracker, authProxy, conversationStateFlow, context, coroutineScope);
  }
}
