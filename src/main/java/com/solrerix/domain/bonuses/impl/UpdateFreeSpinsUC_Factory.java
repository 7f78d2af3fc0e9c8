/*
 * Builds UpdateFreeSpinsUC objects for Dagger by taking a bonuses repository and an app-config use
 * case from two providers and passing them to its constructor. The providers are stored at
 * construction and only queried inside get(), so dependencies are resolved per request and every
 * get() yields a new instance.
 */
package com.solrerix.domain.bonuses.impl;

import com.solrerix.data.bonuses.api.IBonusesRepository;
import com.solrerix.domain.core.config.api.IGetAppConfigUC;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateFreeSpinsUC_Factory implements Factory<UpdateFreeSpinsUC> {
  private final Provider<IBonusesRepository> bonusesRepositoryProvider;

  private final Provider<IGetAppConfigUC> getAppConfigUCProvider;

  public UpdateFreeSpinsUC_Factory(Provider<IBonusesRepository> bonusesRepositoryProvider,
      Provider<IGetAppConfigUC> getAppConfigUCProvider) {
    this.bonusesRepositoryProvider = bonusesRepositoryProvider;
    this.getAppConfigUCProvider = getAppConfigUCProvider;
  }

  @Override
  public UpdateFreeSpinsUC get() {
    // Argument order must match the UpdateFreeSpinsUC constructor, with the repository first and
    // the config use case second.
    return newInstance(bonusesRepositoryProvider.get(), getAppConfigUCProvider.get());
  }

  public static UpdateFreeSpinsUC_Factory create(
      Provider<IBonusesRepository> bonusesRepositoryProvider,
      Provider<IGetAppConfigUC> getAppConfigUCProvider) {
    return new UpdateFreeSpinsUC_Factory(bonusesRepositoryProvider, getAppConfigUCProvider);
  }

  public static UpdateFreeSpinsUC newInstance(IBonusesRepository bonusesRepository,
      IGetAppConfigUC getAppConfigUC) {
    return new UpdateFreeSpinsUC(bonusesRepository, getAppConfigUC);
  }
}
