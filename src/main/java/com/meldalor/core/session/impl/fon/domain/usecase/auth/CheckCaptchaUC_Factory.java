/*
 * Creates CheckCaptchaUC objects for Dagger from two providers, one for the auth process
 * repository and one for IUpdateSessionUC. get() resolves them left to right and hands the results
 * to newInstance, giving a new use case on every call.
 */
package com.meldalor.core.session.impl.fon.domain.usecase.auth;

import com.meldalor.core.session.api.domain.repository.IAuthProcessRepository;
import com.meldalor.core.session.api.usecase.IUpdateSessionUC;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckCaptchaUC_Factory implements Factory<CheckCaptchaUC> {
  private final Provider<IAuthProcessRepository> repositoryProvider;

  private final Provider<IUpdateSessionUC> updateSessionUCProvider;

  public CheckCaptchaUC_Factory(Provider<IAuthProcessRepository> repositoryProvider,
      Provider<IUpdateSessionUC> updateSessionUCProvider) {
    this.repositoryProvider = repositoryProvider;
    this.updateSessionUCProvider = updateSessionUCProvider;
  }

  @Override
  public CheckCaptchaUC get() {
    return newInstance(repositoryProvider.get(), updateSessionUCProvider.get());
  }

  public static CheckCaptchaUC_Factory create(Provider<IAuthProcessRepository> repositoryProvider,
      Provider<IUpdateSessionUC> updateSessionUCProvider) {
    return new CheckCaptchaUC_Factory(repositoryProvider, updateSessionUCProvider);
  }

  /**
   * Can be called directly with ready dependencies, skipping the providers; the values are
   * forwarded to the constructor unchanged, nulls included.
   */
  public static CheckCaptchaUC newInstance(IAuthProcessRepository repository,
      IUpdateSessionUC updateSessionUC) {
    return new CheckCaptchaUC(repository, updateSessionUC);
  }
}
