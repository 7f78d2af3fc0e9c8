/*
 * Produces UpdateAuthProcessUC objects for Dagger from a single IAuthProcessRepository provider;
 * get() resolves it once per call and passes the result to newInstance.
 */
package com.meldalor.core.session.impl.fon.domain.usecase.auth;

import com.meldalor.core.session.api.domain.repository.IAuthProcessRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateAuthProcessUC_Factory implements Factory<UpdateAuthProcessUC> {
  private final Provider<IAuthProcessRepository> repositoryProvider;

  public UpdateAuthProcessUC_Factory(Provider<IAuthProcessRepository> repositoryProvider) {
    // The provider is stored as given, so a null provider fails with NullPointerException only
    // when get() is first called.
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UpdateAuthProcessUC get() {
    return newInstance(repositoryProvider.get());
  }

  public static UpdateAuthProcessUC_Factory create(
      Provider<IAuthProcessRepository> repositoryProvider) {
    return new UpdateAuthProcessUC_Factory(repositoryProvider);
  }

  public static UpdateAuthProcessUC newInstance(IAuthProcessRepository repository) {
    return new UpdateAuthProcessUC(repository);
  }
}
