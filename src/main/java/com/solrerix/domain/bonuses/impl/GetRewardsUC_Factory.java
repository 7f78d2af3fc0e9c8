/*
 * Builds GetRewardsUC objects from the bonuses repository: the provider kept by the constructor is
 * resolved on each get call, and the value is passed to newInstance.
 */
package com.solrerix.domain.bonuses.impl;

import com.solrerix.data.bonuses.api.IBonusesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetRewardsUC_Factory implements Factory<GetRewardsUC> {
  private final Provider<IBonusesRepository> bonusesRepositoryProvider;

  public GetRewardsUC_Factory(Provider<IBonusesRepository> bonusesRepositoryProvider) {
    this.bonusesRepositoryProvider = bonusesRepositoryProvider;
  }

  @Override
  public GetRewardsUC get() {
    // No instance is cached, so every call constructs a new GetRewardsUC.
    return newInstance(bonusesRepositoryProvider.get());
  }

  public static GetRewardsUC_Factory create(
      Provider<IBonusesRepository> bonusesRepositoryProvider) {
    return new GetRewardsUC_Factory(bonusesRepositoryProvider);
  }

  public static GetRewardsUC newInstance(IBonusesRepository bonusesRepository) {
    return new GetRewardsUC(bonusesRepository);
  }
}
