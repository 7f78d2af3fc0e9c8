/*
 * Builds GetOffersUC objects for Dagger from a bonuses repository provider and an app features
 * provider. get() reads both, repository first, on every call and returns a fresh GetOffersUC;
 * nothing is cached between calls.
 */
package com.meldalor.bonuses.impl.domain;

import com.meldalor.bonuses.api.domain.IBonusesRepositoryRx;
import com.meldalor.core.config.api.domain.IAppFeatures;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetOffersUC_Factory implements Factory<GetOffersUC> {
  private final Provider<IBonusesRepositoryRx> bonusesRepositoryProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  public GetOffersUC_Factory(Provider<IBonusesRepositoryRx> bonusesRepositoryProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    this.bonusesRepositoryProvider = bonusesRepositoryProvider;
    this.appFeaturesProvider = appFeaturesProvider;
  }

  @Override
  public GetOffersUC get() {
    return newInstance(bonusesRepositoryProvider.get(), appFeaturesProvider.get());
  }

  public static GetOffersUC_Factory create(
      Provider<IBonusesRepositoryRx> bonusesRepositoryProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    return new GetOffersUC_Factory(bonusesRepositoryProvider, appFeaturesProvider);
  }

  /**
   * Takes the repository before app features, which is the opposite order to
   * FreeSpinsUC_Factory.newInstance. Callers of both must not copy argument lists from one to the
   * other.
   */
  public static GetOffersUC newInstance(IBonusesRepositoryRx bonusesRepository,
      IAppFeatures appFeatures) {
    return new GetOffersUC(bonusesRepository, appFeatures);
  }
}
