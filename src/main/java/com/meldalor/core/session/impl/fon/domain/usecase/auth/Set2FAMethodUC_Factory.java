/*
 * Creates Set2FAMethodUC objects for Dagger from an IAuthProcessRepository provider, resolving it
 * on every get() and returning a new use case from newInstance.
 */
package com.meldalor.core.session.impl.fon.domain.usecase.auth;

import com.meldalor.core.session.api.domain.repository.IAuthProcessRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Set2FAMethodUC_Factory implements Factory<Set2FAMethodUC> {
  private final Provider<IAuthProcessRepository> repositoryProvider;

  public Set2FAMethodUC_Factory(Provider<IAuthProcessRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public Set2FAMethodUC get() {
    // No instance is kept between calls, and each call asks the provider again.
    return newInstance(repositoryProvider.get());
  }

  public static Set2FAMethodUC_Factory create(
      Provider<IAuthProcessRepository> repositoryProvider) {
    return new Set2FAMethodUC_Factory(repositoryProvider);
  }

  public static Set2FAMethodUC newInstance(IAuthProcessRepository repository) {
    return new Set2FAMethodUC(repository);
  }
}
