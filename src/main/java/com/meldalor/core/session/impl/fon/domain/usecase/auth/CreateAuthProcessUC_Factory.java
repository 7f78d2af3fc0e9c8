/*
 * Builds CreateAuthProcessUC objects for Dagger from three providers: the auth process repository,
 * the session controller and IUpdateSessionUC. The constructor and create() just store the
 * providers. get() resolves them in that order and passes the three values to newInstance, which
 * calls the constructor with the same order. The factory holds no built instance, so each get()
 * yields a new use case.
 */
package com.meldalor.core.session.impl.fon.domain.usecase.auth;

import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.core.session.api.domain.repository.IAuthProcessRepository;
import com.meldalor.core.session.api.usecase.IUpdateSessionUC;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateAuthProcessUC_Factory implements Factory<CreateAuthProcessUC> {
  private final Provider<IAuthProcessRepository> repositoryProvider;

  private final Provider<ISessionController> sessionControllerProvider;

  private final Provider<IUpdateSessionUC> updateSessionUCProvider;

  public CreateAuthProcessUC_Factory(Provider<IAuthProcessRepository> repositoryProvider,
      Provider<ISessionController> sessionControllerProvider,
      Provider<IUpdateSessionUC> updateSessionUCProvider) {
    this.repositoryProvider = repositoryProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.updateSessionUCProvider = updateSessionUCProvider;
  }

  @Override
  public CreateAuthProcessUC get() {
    // Java evaluates these arguments left to right, so the repository is obtained before the
    // controller and the update use case.
    return newInstance(repositoryProvider.get(), sessionControllerProvider.get(),
        updateSessionUCProvider.get());
  }

  public static CreateAuthProcessUC_Factory create(
      Provider<IAuthProcessRepository> repositoryProvider,
      Provider<ISessionController> sessionControllerProvider,
      Provider<IUpdateSessionUC> updateSessionUCProvider) {
    return new CreateAuthProcessUC_Factory(repositoryProvider, sessionControllerProvider,
        updateSessionUCProvider);
  }

  public static CreateAuthProcessUC newInstance(IAuthProcessRepository repository,
      ISessionController sessionController, IUpdateSessionUC updateSessionUC) {
    return new CreateAuthProcessUC(repository, sessionController, updateSessionUC);
  }
}
