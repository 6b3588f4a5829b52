package com.dradalin.chatsdk.repository.device;

import com.dradalin.chatsdk.metrics.MetricsManager;
import com.dradalin.chatsdk.repository.ChatRepository;
import com.dradalin.chatsdk.repository.UserManager;
import com.dradalin.chatsdk.repository.auth.AuthManager;
import com.dradalin.chatsdk.repository.storage.Storage;
import com.dradalin.chatsdk.requestmanager.AuthRequestManager;
import com.dradalin.chatsdk.requestmanager.UserDeviceRequestManager;

import ic.O_2;

import va.d_2;

import xa.a_2;

/**
 * Holds eight dependencies for DeviceManager. Each get() reads every field again and creates a
 * fresh DeviceManager. Whether the dependencies it receives are shared instances depends on what
 * the fields return.
 */
public final class DeviceManager_Factory implements d_2 {
  private final a_2 userDeviceRequestManagerProvider;

  private final a_2 authManagerProvider;

  private final a_2 userManagerProvider;

  private final a_2 storageProvider;

  private final a_2 coroutineScopeProvider;

  private final a_2 authRequestManagerProvider;

  private final a_2 chatRepositoryProvider;

  private final a_2 metricsManagerProvider;

  /**
   * The eight parameters share one type, so reordering them at a call site still compiles. The
   * mistake only shows as a ClassCastException when get() runs, for example storage passed where
   * the user manager belongs.
   */
  public DeviceManager_Factory(
      a_2 userDeviceRequestManagerProvider,
      a_2 authManagerProvider, a_2 userManagerProvider,
      a_2 storageProvider, a_2 coroutineScopeProvider,
      a_2 authRequestManagerProvider,
      a_2 chatRepositoryProvider, a_2 metricsManagerProvider) {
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
    // authManagerProvider and authRequestManagerProvider are both read and cast to different
    // types. They are separate dependencies and cannot stand in for each other.
    return newInstance((UserDeviceRequestManager) userDeviceRequestManagerProvider.get(), (AuthManager) authManagerProvider.get(), (UserManager) userManagerProvider.get(), (Storage) storageProvider.get(), (O_2) coroutineScopeProvider.get(), (AuthRequestManager) authRequestManagerProvider.get(), (ChatRepository) chatRepositoryProvider.get(), (MetricsManager) metricsManagerProvider.get());
  }

  public static DeviceManager_Factory create(
      a_2 userDeviceRequestManagerProvider,
      a_2 authManagerProvider, a_2 userManagerProvider,
      a_2 storageProvider, a_2 coroutineScopeProvider,
      a_2 authRequestManagerProvider,
      a_2 chatRepositoryProvider, a_2 metricsManagerProvider) {
    return new DeviceManager_Factory(userDeviceRequestManagerProvider, authManagerProvider, userManagerProvider, storageProvider, coroutineScopeProvider, authRequestManagerProvider, chatRepositoryProvider, metricsManagerProvider);
  }

  /**
   * Lets callers that already hold the objects build a DeviceManager without going through the
   * fields.
   */
  public static DeviceManager newInstance(UserDeviceRequestManager userDeviceRequestManager,
      AuthManager authManager, UserManager userManager, Storage storage,
      O_2 coroutineScope, AuthRequestManager authRequestManager,
      ChatRepository chatRepository, MetricsManager metricsManager) {
    return new DeviceManager(userDeviceRequestManager, authManager, userManager, storage, coroutineScope, authRequestManager, chatRepository, metricsManager);
  }
}
