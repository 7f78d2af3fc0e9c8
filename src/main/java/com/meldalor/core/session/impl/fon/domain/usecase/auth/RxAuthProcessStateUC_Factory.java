/*
 * Supplies RxAuthProcessStateUC objects to Dagger from one IAuthProcessRepository provider; get()
 * reads the provider once per call and builds a new use case through newInstance.
 */
package com.meldalor.core.session.impl.fon.domain.usecase.auth;

import com.meldalor.core.session.api.domain.repository.IAuthProcessRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RxAuthProcessStateUC_Factory implements Factory<RxAuthProcessStateUC> {
  private final Provider<IAuthProcessRepository> repositoryProvider;

  public RxAuthProcessStateUC_Factory(Provider<IAuthProcessRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RxAuthProcessStateUC get() {
    return newInstance(repositoryProvider.get());
  }

  public static RxAuthProcessStateUC_Factory create(
      Provider<IAuthProcessRepository> repositoryProvider) {
    return new RxAuthProcessStateUC_Factory(repositoryProvider);
  }

  /**
   * Lets callers that already hold a repository build the use case without a provider; the
   * argument is passed through unchecked.
   */
  public static RxAuthProcessStateUC newInstance(IAuthProcessRepository repository) {
    return new RxAuthProcessStateUC(repository);
  }
}
