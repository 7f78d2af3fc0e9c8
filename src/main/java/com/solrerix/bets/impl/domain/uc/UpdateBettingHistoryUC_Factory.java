/*
 * Builds UpdateBettingHistoryUC use cases for Dagger, each given an IBettingHistoryRepository from
 * the provider held since construction. get resolves the repository and passes it to the static
 * newInstance, which calls the constructor, so every get call returns a new use case. create wraps
 * a provider in this factory.
 */
package com.solrerix.bets.impl.domain.uc;

import com.solrerix.bets.api.domain.repository.IBettingHistoryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateBettingHistoryUC_Factory implements Factory<UpdateBettingHistoryUC> {
  private final Provider<IBettingHistoryRepository> bettingHistoryRepositoryProvider;

  public UpdateBettingHistoryUC_Factory(
      Provider<IBettingHistoryRepository> bettingHistoryRepositoryProvider) {
    this.bettingHistoryRepositoryProvider = bettingHistoryRepositoryProvider;
  }

  @Override
  public UpdateBettingHistoryUC get() {
    return newInstance(bettingHistoryRepositoryProvider.get());
  }

  public static UpdateBettingHistoryUC_Factory create(
      Provider<IBettingHistoryRepository> bettingHistoryRepositoryProvider) {
    return new UpdateBettingHistoryUC_Factory(bettingHistoryRepositoryProvider);
  }

  public static UpdateBettingHistoryUC newInstance(
      IBettingHistoryRepository bettingHistoryRepository) {
    return new UpdateBettingHistoryUC(bettingHistoryRepository);
  }
}
