/*
 * Builds GetBetTypesUC use cases for Dagger, each given an IBettingHistoryRepository taken from
 * the provider held since construction. get resolves the repository and passes it to the static
 * newInstance, which calls the constructor, so every get returns a new use case.
 */
package com.solrerix.bets.impl.domain.uc;

import com.solrerix.bets.api.domain.repository.IBettingHistoryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetBetTypesUC_Factory implements Factory<GetBetTypesUC> {
  private final Provider<IBettingHistoryRepository> bettingHistoryRepositoryProvider;

  public GetBetTypesUC_Factory(
      Provider<IBettingHistoryRepository> bettingHistoryRepositoryProvider) {
    this.bettingHistoryRepositoryProvider = bettingHistoryRepositoryProvider;
  }

  @Override
  public GetBetTypesUC get() {
    return newInstance(bettingHistoryRepositoryProvider.get());
  }

  public static GetBetTypesUC_Factory create(
      Provider<IBettingHistoryRepository> bettingHistoryRepositoryProvider) {
    return new GetBetTypesUC_Factory(bettingHistoryRepositoryProvider);
  }

  public static GetBetTypesUC newInstance(IBettingHistoryRepository bettingHistoryRepository) {
    return new GetBetTypesUC(bettingHistoryRepository);
  }
}
