/*
 * Creates ActivatePromoCodeUC objects whose single dependency is the bonuses repository. create
 * stores the provider, and each get resolves it and passes it to newInstance, giving a new use
 * case per call.
 */
package com.solrerix.domain.bonuses.impl;

import com.solrerix.data.bonuses.api.IBonusesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivatePromoCodeUC_Factory implements Factory<ActivatePromoCodeUC> {
  private final Provider<IBonusesRepository> bonusesRepositoryProvider;

  public ActivatePromoCodeUC_Factory(Provider<IBonusesRepository> bonusesRepositoryProvider) {
    this.bonusesRepositoryProvider = bonusesRepositoryProvider;
  }

  @Override
  public ActivatePromoCodeUC get() {
    return newInstance(bonusesRepositoryProvider.get());
  }

  public static ActivatePromoCodeUC_Factory create(
      Provider<IBonusesRepository> bonusesRepositoryProvider) {
    return new ActivatePromoCodeUC_Factory(bonusesRepositoryProvider);
  }

  public static ActivatePromoCodeUC newInstance(IBonusesRepository bonusesRepository) {
    // Direct entry point when an IBonusesRepository is already at hand, bypassing the provider.
    return new ActivatePromoCodeUC(bonusesRepository);
  }
}
