/*
 * Builds FreeBetsUC objects for Dagger from a single bonuses repository provider. get() asks the
 * provider once and passes the value to newInstance, which calls the FreeBetsUC constructor, so
 * every call yields a new object.
 */
package com.meldalor.bonuses.impl.domain;

import com.meldalor.bonuses.api.domain.IBonusesRepositoryRx;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FreeBetsUC_Factory implements Factory<FreeBetsUC> {
  private final Provider<IBonusesRepositoryRx> bonusesRepositoryProvider;

  public FreeBetsUC_Factory(Provider<IBonusesRepositoryRx> bonusesRepositoryProvider) {
    // Stored unchecked; a null provider only fails when get() runs.
    this.bonusesRepositoryProvider = bonusesRepositoryProvider;
  }

  @Override
  public FreeBetsUC get() {
    return newInstance(bonusesRepositoryProvider.get());
  }

  public static FreeBetsUC_Factory create(
      Provider<IBonusesRepositoryRx> bonusesRepositoryProvider) {
    return new FreeBetsUC_Factory(bonusesRepositoryProvider);
  }

  public static FreeBetsUC newInstance(IBonusesRepositoryRx bonusesRepository) {
    return new FreeBetsUC(bonusesRepository);
  }
}
