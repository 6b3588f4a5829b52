/*
 * Builds DeviceManager objects from eight providers covering request managers, auth, user,
 * storage, the chat repository, metrics and a coroutine scope. get() reads each provider once,
 * casts the raw results to the constructor types and passes them through newInstance to the
 * DeviceManager constructor. create is a static way to build the factory, and newInstance bypasses
 * providers for callers that already hold the objects. The provider order in create, the
 * constructor and get() must stay in step, because every parameter is a raw Provider and a swap
 * still compiles.
 */
package com.dradalin.chatsdk.repository.device;

import com.dradalin.chatsdk.metrics.MetricsManager;
import com.dradalin.chatsdk.repository.ChatRepository;
import com.dradalin.chatsdk.repository.UserManager;
import com.dradalin.chatsdk.repository.auth.AuthManager;
import com.dradalin.chatsdk.repository.storage.Storage;
import com.dradalin.chatsdk.requestmanager.AuthRequestManager;
import com.dradalin.chatsdk.requestmanager.UserDeviceRequestManager;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceManager_Factory implements Factory {
  private final Provider userDeviceRequestManagerProvider;

  private final Provider authManagerProvider;

  private final Provider userManagerProvider;

  private final Provider storageProvider;

  private final Provider coroutineScopeProvider;

  /**
   * Kept apart from authManagerProvider: DeviceManager receives both an AuthManager and an
   * AuthRequestManager, and AuthManager_Factory also builds AuthManager from an
   * AuthRequestManager, so whether the two share one instance depends on how these providers are
   * wired.
   */
  private final Provider authRequestManagerProvider;

  private final Provider chatRepositoryProvider;

  private final Provider metricsManagerProvider;

  public DeviceManager_Factory(
      Provider userDeviceRequestManagerProvider,
      Provider authManagerProvider, Provider userManagerProvider,
      Provider storageProvider, Provider coroutineScopeProvider,
      Provider authRequestManagerProvider,
      Provider chatRepositoryProvider, Provider metricsManagerProvider) {
    this.userDeviceRequestManagerProvider = userDeviceRequestManagerProvider;
    this.authManagerProvider = authManagerProvider;
    this.userManagerProvider = userManagerProvider;
    this.storageProvider = storageProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.authRequestManagerProvider = authRequestManagerProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.metricsManagerProvider = metricsManagerProvider;
  }

  @Override
  public DeviceManager get() {
    // If authManagerProvider is an AuthManager_Factory, every call here also builds a new
    // AuthManager, since that factory calls the AuthManager constructor on each get().
    return newInstance((UserDeviceRequestManager) userDeviceRequestManagerProvider.get(), (AuthManager) authManagerProvider.get(), (UserManager) userManagerProvider.get(), (Storage) storageProvider.get(), (CoroutineScope) coroutineScopeProvider.get(), (AuthRequestManager) authRequestManagerProvider.get(), (ChatRepository) chatRepositoryProvider.get(), (MetricsManager) metricsManagerProvider.get());
  }

  public static DeviceManager_Factory create(
      Provider userDeviceRequestManagerProvider,
      Provider authManagerProvider, Provider userManagerProvider,
      Provider storageProvider, Provider coroutineScopeProvider,
      Provider authRequestManagerProvider,
      Provider chatRepositoryProvider, Provider metricsManagerProvider) {
    return new DeviceManager_Factory(userDeviceRequestManagerProvider, authManagerProvider, userManagerProvider, storageProvider, coroutineScopeProvider, authRequestManagerProvider, chatRepositoryProvider, metricsManagerProvider);
  }

  public static DeviceManager newInstance(UserDeviceRequestManager userDeviceRequestManager,
      AuthManager authManager, UserManager userManager, Storage storage,
      CoroutineScope coroutineScope, AuthRequestManager authRequestManager,
      ChatRepository chatRepository, MetricsManager metricsManager) {
    return new DeviceManager(userDeviceRequestManager, authManager, userManager, storage, coroutineScope, authRequestManager, chatRepository, metricsManager);
  }
}
