/*
 * Builds FreeSpinsUC objects for Dagger from a provider of app features and a provider of the
 * bonuses repository. Each get() fetches app features first, then the repository, and passes both
 * to a new FreeSpinsUC. newInstance does the same for values already at hand.
 */
package com.meldalor.bonuses.impl.domain;

import com.meldalor.bonuses.api.domain.IBonusesRepositoryRx;
import com.meldalor.core.config.api.domain.IAppFeatures;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FreeSpinsUC_Factory implements Factory<FreeSpinsUC> {
  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<IBonusesRepositoryRx> bonusesRepositoryProvider;

  public FreeSpinsUC_Factory(Provider<IAppFeatures> appFeaturesProvider,
      Provider<IBonusesRepositoryRx> bonusesRepositoryProvider) {
    this.appFeaturesProvider = appFeaturesProvider;
    this.bonusesRepositoryProvider = bonusesRepositoryProvider;
  }

  @Override
  public FreeSpinsUC get() {
    return newInstance(appFeaturesProvider.get(), bonusesRepositoryProvider.get());
  }

  public static FreeSpinsUC_Factory create(Provider<IAppFeatures> appFeaturesProvider,
      Provider<IBonusesRepositoryRx> bonusesRepositoryProvider) {
    return new FreeSpinsUC_Factory(appFeaturesProvider, bonusesRepositoryProvider);
  }

  /**
   * Takes app features before the repository, the reverse of GetOffersUC_Factory. The order must
   * follow the FreeSpinsUC constructor, and because the two types differ, swapped arguments would
   * not compile.
   */
  public static FreeSpinsUC newInstance(IAppFeatures appFeatures,
      IBonusesRepositoryRx bonusesRepository) {
    return new FreeSpinsUC(appFeatures, bonusesRepository);
  }
}
