/*
 * Builds CancelAuthProcessUC objects for Dagger from an auth process repository provider and a
 * session controller provider. get() resolves the repository first and the controller second, then
 * calls newInstance, which passes both to the constructor in the same order. create() is a static
 * route to the same constructor.
 */
package com.meldalor.core.session.impl.fon.domain.usecase.auth;

import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.core.session.api.domain.repository.IAuthProcessRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CancelAuthProcessUC_Factory implements Factory<CancelAuthProcessUC> {
  private final Provider<IAuthProcessRepository> repositoryProvider;

  private final Provider<ISessionController> sessionControllerProvider;

  public CancelAuthProcessUC_Factory(Provider<IAuthProcessRepository> repositoryProvider,
      Provider<ISessionController> sessionControllerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.sessionControllerProvider = sessionControllerProvider;
  }

  @Override
  public CancelAuthProcessUC get() {
    // A fresh use case is returned on every call; the factory keeps only the two providers.
    return newInstance(repositoryProvider.get(), sessionControllerProvider.get());
  }

  public static CancelAuthProcessUC_Factory create(
      Provider<IAuthProcessRepository> repositoryProvider,
      Provider<ISessionController> sessionControllerProvider) {
    return new CancelAuthProcessUC_Factory(repositoryProvider, sessionControllerProvider);
  }

  public static CancelAuthProcessUC newInstance(IAuthProcessRepository repository,
      ISessionController sessionController) {
    return new CancelAuthProcessUC(repository, sessionController);
  }
}
