/*
 * Creates UpdateBonusesUC instances backed by the bonuses repository: get resolves the stored
 * provider on each call and passes the value to newInstance.
 */
package com.solrerix.domain.bonuses.impl;

import com.solrerix.data.bonuses.api.IBonusesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateBonusesUC_Factory implements Factory<UpdateBonusesUC> {
  private final Provider<IBonusesRepository> bonusesRepositoryProvider;

  public UpdateBonusesUC_Factory(Provider<IBonusesRepository> bonusesRepositoryProvider) {
    this.bonusesRepositoryProvider = bonusesRepositoryProvider;
  }

  @Override
  public UpdateBonusesUC get() {
    // The repository is obtained here rather than at construction, and each call yields a new
    // UpdateBonusesUC.
    return newInstance(bonusesRepositoryProvider.get());
  }

  public static UpdateBonusesUC_Factory create(
      Provider<IBonusesRepository> bonusesRepositoryProvider) {
    return new UpdateBonusesUC_Factory(bonusesRepositoryProvider);
  }

  public static UpdateBonusesUC newInstance(IBonusesRepository bonusesRepository) {
    return new UpdateBonusesUC(bonusesRepository);
  }
}
