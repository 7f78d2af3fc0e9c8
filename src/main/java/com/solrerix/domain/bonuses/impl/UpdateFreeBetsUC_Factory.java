/*
 * Supplies UpdateFreeBetsUC objects that depend only on the bonuses repository, held through a
 * provider until get resolves it and newInstance builds the use case.
 */
package com.solrerix.domain.bonuses.impl;

import com.solrerix.data.bonuses.api.IBonusesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateFreeBetsUC_Factory implements Factory<UpdateFreeBetsUC> {
  private final Provider<IBonusesRepository> bonusesRepositoryProvider;

  public UpdateFreeBetsUC_Factory(Provider<IBonusesRepository> bonusesRepositoryProvider) {
    this.bonusesRepositoryProvider = bonusesRepositoryProvider;
  }

  @Override
  public UpdateFreeBetsUC get() {
    // Every call constructs a separate UpdateFreeBetsUC; whether they share one repository depends
    // on what the provider returns.
    return newInstance(bonusesRepositoryProvider.get());
  }

  public static UpdateFreeBetsUC_Factory create(
      Provider<IBonusesRepository> bonusesRepositoryProvider) {
    return new UpdateFreeBetsUC_Factory(bonusesRepositoryProvider);
  }

  public static UpdateFreeBetsUC newInstance(IBonusesRepository bonusesRepository) {
    return new UpdateFreeBetsUC(bonusesRepository);
  }
}
