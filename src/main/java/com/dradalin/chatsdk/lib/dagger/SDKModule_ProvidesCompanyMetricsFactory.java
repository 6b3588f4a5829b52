/*
 * Supplies the MetricsManager by passing seven dependencies to the module's providesCompanyMetrics
 * method. The constructor and create only store the module and the providers. Each get resolves
 * every provider in parameter order (coroutine scope, Retrofit, authorization interceptor, user
 * manager, storage, log, language manager) and hands the results to the static helper, which
 * rejects a null manager.
 */
package com.dradalin.chatsdk.lib.dagger;

import com.dradalin.chatsdk.i18n.LanguageManager;
import com.dradalin.chatsdk.log.Log;
import com.dradalin.chatsdk.metrics.MetricsManager;
import com.dradalin.chatsdk.metrics.interceptor.AuthorizationInterceptor;
import com.dradalin.chatsdk.repository.UserManager;
import com.dradalin.chatsdk.repository.storage.Storage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import retrofit2.Retrofit;

public final class SDKModule_ProvidesCompanyMetricsFactory implements Factory<MetricsManager> {
  private final SDKModule module;

  /**
   * The scope is taken from a provider on each get, so the manager's scope depends on how that
   * provider is scoped.
   */
  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<AuthorizationInterceptor> authorizationInterceptorProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<Storage> storageProvider;

  private final Provider<Log> logProvider;

  private final Provider<LanguageManager> languageManagerProvider;

  public SDKModule_ProvidesCompanyMetricsFactory(SDKModule module,
      Provider<CoroutineScope> coroutineScopeProvider, Provider<Retrofit> retrofitProvider,
      Provider<AuthorizationInterceptor> authorizationInterceptorProvider,
      Provider<UserManager> userManagerProvider, Provider<Storage> storageProvider,
      Provider<Log> logProvider, Provider<LanguageManager> languageManagerProvider) {
    this.module = module;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.retrofitProvider = retrofitProvider;
    this.authorizationInterceptorProvider = authorizationInterceptorProvider;
    this.userManagerProvider = userManagerProvider;
    this.storageProvider = storageProvider;
    this.logProvider = logProvider;
    this.languageManagerProvider = languageManagerProvider;
  }

  @Override
  public MetricsManager get() {
    // Providers are resolved left to right; if one throws, the ones after it are not asked and no
    // manager is built.
    return providesCompanyMetrics(module, coroutineScopeProvider.get(), retrofitProvider.get(), authorizationInterceptorProvider.get(), userManagerProvider.get(), storageProvider.get(), logProvider.get(), languageManagerProvider.get());
  }

  public static SDKModule_ProvidesCompanyMetricsFactory create(SDKModule module,
      Provider<CoroutineScope> coroutineScopeProvider, Provider<Retrofit> retrofitProvider,
      Provider<AuthorizationInterceptor> authorizationInterceptorProvider,
      Provider<UserManager> userManagerProvider, Provider<Storage> storageProvider,
      Provider<Log> logProvider, Provider<LanguageManager> languageManagerProvider) {
    return new SDKModule_ProvidesCompanyMetricsFactory(module, coroutineScopeProvider, retrofitProvider, authorizationInterceptorProvider, userManagerProvider, storageProvider, logProvider, languageManagerProvider);
  }

  /**
   * Static so the manager can be built from explicit arguments; checkNotNullFromProvides throws
   * NullPointerException if the module returns null.
   */
  public static MetricsManager providesCompanyMetrics(SDKModule instance,
      CoroutineScope coroutineScope, Retrofit retrofit,
      AuthorizationInterceptor authorizationInterceptor, UserManager userManager, Storage storage,
      Log log, LanguageManager languageManager) {
    return Preconditions.checkNotNullFromProvides(instance.providesCompanyMetrics(coroutineScope, retrofit, authorizationInterceptor, userManager, storage, log, languageManager));
  }
}
