/*
 * Supplies FindBonusByIDUC instances backed by the bonuses repository. The repository is reached
 * through a stored provider that get consults on every call, and newInstance then constructs the
 * use case around it.
 */
package com.solrerix.domain.bonuses.impl;

import com.solrerix.data.bonuses.api.IBonusesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FindBonusByIDUC_Factory implements Factory<FindBonusByIDUC> {
  private final Provider<IBonusesRepository> bonusesRepositoryProvider;

  public FindBonusByIDUC_Factory(Provider<IBonusesRepository> bonusesRepositoryProvider) {
    this.bonusesRepositoryProvider = bonusesRepositoryProvider;
  }

  @Override
  public FindBonusByIDUC get() {
    // There is no caching here: two get calls yield two distinct FindBonusByIDUC objects.
    return newInstance(bonusesRepositoryProvider.get());
  }

  public static FindBonusByIDUC_Factory create(
      Provider<IBonusesRepository> bonusesRepositoryProvider) {
    return new FindBonusByIDUC_Factory(bonusesRepositoryProvider);
  }

  public static FindBonusByIDUC newInstance(IBonusesRepository bonusesRepository) {
    return new FindBonusByIDUC(bonusesRepository);
  }
}
