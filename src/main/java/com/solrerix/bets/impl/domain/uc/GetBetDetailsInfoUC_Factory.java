/*
 * Builds GetBetDetailsInfoUC use cases for Dagger, each given an IOperationsRepository taken from
 * the provider held since construction. get resolves the repository and hands it to the static
 * newInstance, which calls the constructor, so each get yields a new use case.
 */
package com.solrerix.bets.impl.domain.uc;

import com.meldalor.operations.api.domain.repository.IOperationsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetBetDetailsInfoUC_Factory implements Factory<GetBetDetailsInfoUC> {
  private final Provider<IOperationsRepository> operationsRepositoryProvider;

  public GetBetDetailsInfoUC_Factory(Provider<IOperationsRepository> operationsRepositoryProvider) {
    this.operationsRepositoryProvider = operationsRepositoryProvider;
  }

  @Override
  public GetBetDetailsInfoUC get() {
    return newInstance(operationsRepositoryProvider.get());
  }

  public static GetBetDetailsInfoUC_Factory create(
      Provider<IOperationsRepository> operationsRepositoryProvider) {
    return new GetBetDetailsInfoUC_Factory(operationsRepositoryProvider);
  }

  public static GetBetDetailsInfoUC newInstance(IOperationsRepository operationsRepository) {
    return new GetBetDetailsInfoUC(operationsRepository);
  }
}
