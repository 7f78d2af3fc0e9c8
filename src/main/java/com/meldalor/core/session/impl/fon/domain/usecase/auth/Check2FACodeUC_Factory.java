/*
 * Supplies Check2FACodeUC objects to Dagger from a provider of IAuthProcessRepository and a
 * provider of IUpdateSessionUC. Each get() resolves the repository, then the update use case, and
 * passes both to newInstance, which calls the constructor with the same argument order.
 */
package com.meldalor.core.session.impl.fon.domain.usecase.auth;

import com.meldalor.core.session.api.domain.repository.IAuthProcessRepository;
import com.meldalor.core.session.api.usecase.IUpdateSessionUC;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Check2FACodeUC_Factory implements Factory<Check2FACodeUC> {
  private final Provider<IAuthProcessRepository> repositoryProvider;

  private final Provider<IUpdateSessionUC> updateSessionUCProvider;

  public Check2FACodeUC_Factory(Provider<IAuthProcessRepository> repositoryProvider,
      Provider<IUpdateSessionUC> updateSessionUCProvider) {
    this.repositoryProvider = repositoryProvider;
    this.updateSessionUCProvider = updateSessionUCProvider;
  }

  @Override
  public Check2FACodeUC get() {
    return newInstance(repositoryProvider.get(), updateSessionUCProvider.get());
  }

  /**
   * Equivalent to calling the constructor; both providers are stored without checks, so a null
   * provider surfaces as NullPointerException only when get() runs.
   */
  public static Check2FACodeUC_Factory create(Provider<IAuthProcessRepository> repositoryProvider,
      Provider<IUpdateSessionUC> updateSessionUCProvider) {
    return new Check2FACodeUC_Factory(repositoryProvider, updateSessionUCProvider);
  }

  public static Check2FACodeUC newInstance(IAuthProcessRepository repository,
      IUpdateSessionUC updateSessionUC) {
    return new Check2FACodeUC(repository, updateSessionUC);
  }
}
