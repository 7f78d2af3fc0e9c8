/*
 * Builds BonusRewardsUC objects for Dagger from a bonuses repository provider and an IAllRewardsUC
 * provider. Each get() pulls one value from each provider, repository first, and returns a new
 * BonusRewardsUC. create and newInstance are static routes to the factory and to the object.
 */
package com.meldalor.bonuses.impl.domain;

import com.meldalor.bonuses.api.domain.IBonusesRepositoryRx;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BonusRewardsUC_Factory implements Factory<BonusRewardsUC> {
  private final Provider<IBonusesRepositoryRx> bonusesRepositoryProvider;

  /**
   * Typed by the IAllRewardsUC interface, so whatever the graph binds to that interface is what
   * gets passed in.
   */
  private final Provider<IAllRewardsUC> allRewardsUCProvider;

  public BonusRewardsUC_Factory(Provider<IBonusesRepositoryRx> bonusesRepositoryProvider,
      Provider<IAllRewardsUC> allRewardsUCProvider) {
    this.bonusesRepositoryProvider = bonusesRepositoryProvider;
    this.allRewardsUCProvider = allRewardsUCProvider;
  }

  @Override
  public BonusRewardsUC get() {
    return newInstance(bonusesRepositoryProvider.get(), allRewardsUCProvider.get());
  }

  public static BonusRewardsUC_Factory create(
      Provider<IBonusesRepositoryRx> bonusesRepositoryProvider,
      Provider<IAllRewardsUC> allRewardsUCProvider) {
    return new BonusRewardsUC_Factory(bonusesRepositoryProvider, allRewardsUCProvider);
  }

  public static BonusRewardsUC newInstance(IBonusesRepositoryRx bonusesRepository,
      IAllRewardsUC allRewardsUC) {
    return new BonusRewardsUC(bonusesRepository, allRewardsUC);
  }
}
