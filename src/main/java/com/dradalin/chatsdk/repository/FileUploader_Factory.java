/*
 * Creates FileUploader instances from a CoroutineScope, a Retrofit instance, the socket
 * connection, a UserManager and a MetricsManager. get() resolves the five providers each time and
 * hands the values to newInstance, so every call yields a new uploader. create() and the
 * constructor store the providers and resolve nothing.
 */
package com.dradalin.chatsdk.repository;

import com.dradalin.chatsdk.metrics.MetricsManager;
import com.dradalin.chatsdk.repository.socket.SocketConnection;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import retrofit2.Retrofit;

public final class FileUploader_Factory implements Factory<FileUploader> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<Retrofit> retrofitProvider;

  /**
   * SocketConnection is also a ChatRepository dependency. An uploader and a repository use one
   * connection only if this provider returns the same object as the one given to
   * ChatRepository_Factory.
   */
  private final Provider<SocketConnection> socketConnectionProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<MetricsManager> metricsManagerProvider;

  public FileUploader_Factory(Provider<CoroutineScope> coroutineScopeProvider,
      Provider<Retrofit> retrofitProvider, Provider<SocketConnection> socketConnectionProvider,
      Provider<UserManager> userManagerProvider,
      Provider<MetricsManager> metricsManagerProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.retrofitProvider = retrofitProvider;
    this.socketConnectionProvider = socketConnectionProvider;
    this.userManagerProvider = userManagerProvider;
    this.metricsManagerProvider = metricsManagerProvider;
  }

  @Override
  public FileUploader get() {
    // The providers are called left to right, and a failure in any of them means no uploader is
    // built.
    return newInstance(coroutineScopeProvider.get(), retrofitProvider.get(), socketConnectionProvider.get(), userManagerProvider.get(), metricsManagerProvider.get());
  }

  public static FileUploader_Factory create(Provider<CoroutineScope> coroutineScopeProvider,
      Provider<Retrofit> retrofitProvider, Provider<SocketConnection> socketConnectionProvider,
      Provider<UserManager> userManagerProvider,
      Provider<MetricsManager> metricsManagerProvider) {
    return new FileUploader_Factory(coroutineScopeProvider, retrofitProvider, socketConnectionProvider, userManagerProvider, metricsManagerProvider);
  }

  /**
   * Values pass positionally into the FileUploader constructor, so the order here must follow it.
   */
  public static FileUploader newInstance(CoroutineScope coroutineScope, Retrofit retrofit,
      SocketConnection socketConnection, UserManager userManager, MetricsManager metricsManager) {
    return new FileUploader(coroutineScope, retrofit, socketConnection, userManager, metricsManager);
  }
}
