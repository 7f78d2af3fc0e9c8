/*
 * Supplies SessionNetworkingProxy instances built from a session-expired callback and an auth
 * process repository. get() resolves both providers on every call and hands them to newInstance(),
 * so each call gives a new proxy.
 */
package com.meldalor.core.session.impl.fon.network;

import com.meldalor.core.session.api.domain.callback.ISessionExpiredCallback;
import com.meldalor.core.session.api.domain.repository.IAuthProcessRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionNetworkingProxy_Factory implements Factory<SessionNetworkingProxy> {
  private final Provider<ISessionExpiredCallback> sessionExpiredCallbackProvider;

  private final Provider<IAuthProcessRepository> authProcessRepositoryProvider;

  public SessionNetworkingProxy_Factory(
      Provider<ISessionExpiredCallback> sessionExpiredCallbackProvider,
      Provider<IAuthProcessRepository> authProcessRepositoryProvider) {
    this.sessionExpiredCallbackProvider = sessionExpiredCallbackProvider;
    this.authProcessRepositoryProvider = authProcessRepositoryProvider;
  }

  @Override
  public SessionNetworkingProxy get() {
    // The callback provider is queried before the repository provider. Providers are stored
    // unchecked, so a null one fails here with a NullPointerException.
    return newInstance(sessionExpiredCallbackProvider.get(), authProcessRepositoryProvider.get());
  }

  public static SessionNetworkingProxy_Factory create(
      Provider<ISessionExpiredCallback> sessionExpiredCallbackProvider,
      Provider<IAuthProcessRepository> authProcessRepositoryProvider) {
    return new SessionNetworkingProxy_Factory(sessionExpiredCallbackProvider, authProcessRepositoryProvider);
  }

  /**
   * Direct path for callers that already hold both values, bypassing the providers entirely.
   */
  public static SessionNetworkingProxy newInstance(ISessionExpiredCallback sessionExpiredCallback,
      IAuthProcessRepository authProcessRepository) {
    return new SessionNetworkingProxy(sessionExpiredCallback, authProcessRepository);
  }
}
