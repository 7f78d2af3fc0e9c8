/*
 * Supplies AcceptRulesUC objects to Dagger by combining an auth process repository with an
 * IUpdateSessionUC. The constructor and create() only store both providers. Each get() resolves
 * the repository before the update use case and builds a new AcceptRulesUC through newInstance.
 */
package com.meldalor.core.session.impl.fon.domain.usecase.auth;

import com.meldalor.core.session.api.domain.repository.IAuthProcessRepository;
import com.meldalor.core.session.api.usecase.IUpdateSessionUC;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AcceptRulesUC_Factory implements Factory<AcceptRulesUC> {
  private final Provider<IAuthProcessRepository> repositoryProvider;

  private final Provider<IUpdateSessionUC> updateSessionUCProvider;

  public AcceptRulesUC_Factory(Provider<IAuthProcessRepository> repositoryProvider,
      Provider<IUpdateSessionUC> updateSessionUCProvider) {
    this.repositoryProvider = repositoryProvider;
    this.updateSessionUCProvider = updateSessionUCProvider;
  }

  @Override
  public AcceptRulesUC get() {
    // Nothing is cached here, so two get() calls give two separate use case objects, each holding
    // whatever instances the providers return at that moment.
    return newInstance(repositoryProvider.get(), updateSessionUCProvider.get());
  }

  public static AcceptRulesUC_Factory create(Provider<IAuthProcessRepository> repositoryProvider,
      Provider<IUpdateSessionUC> updateSessionUCProvider) {
    return new AcceptRulesUC_Factory(repositoryProvider, updateSessionUCProvider);
  }

  public static AcceptRulesUC newInstance(IAuthProcessRepository repository,
      IUpdateSessionUC updateSessionUC) {
    return new AcceptRulesUC(repository, updateSessionUC);
  }
}
