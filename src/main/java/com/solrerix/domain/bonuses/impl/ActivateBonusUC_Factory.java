/*
 * Produces ActivateBonusUC objects from four collaborators: the bonuses repository, the locale
 * repository, an IGetProgressBannerUrlUC and an IUpdateBonusesUC. Construction through create or
 * the constructor only records the providers, so none is resolved until get. Each get pulls one
 * value from every provider and passes them through newInstance to the ActivateBonusUC
 * constructor.
 */
package com.solrerix.domain.bonuses.impl;

import com.solrerix.data.bonuses.api.IBonusesRepository;
import com.solrerix.data.locale.api.ILocaleRepository;
import com.solrerix.domain.bonuses.api.IUpdateBonusesUC;
import com.solrerix.domain.loyalty.api.IGetProgressBannerUrlUC;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivateBonusUC_Factory implements Factory<ActivateBonusUC> {
  private final Provider<IBonusesRepository> bonusesRepositoryProvider;

  private final Provider<ILocaleRepository> localeRepositoryProvider;

  private final Provider<IGetProgressBannerUrlUC> getProgressBannerUrlUCProvider;

  private final Provider<IUpdateBonusesUC> updateBonusesUCProvider;

  public ActivateBonusUC_Factory(Provider<IBonusesRepository> bonusesRepositoryProvider,
      Provider<ILocaleRepository> localeRepositoryProvider,
      Provider<IGetProgressBannerUrlUC> getProgressBannerUrlUCProvider,
      Provider<IUpdateBonusesUC> updateBonusesUCProvider) {
    this.bonusesRepositoryProvider = bonusesRepositoryProvider;
    this.localeRepositoryProvider = localeRepositoryProvider;
    this.getProgressBannerUrlUCProvider = getProgressBannerUrlUCProvider;
    this.updateBonusesUCProvider = updateBonusesUCProvider;
  }

  @Override
  public ActivateBonusUC get() {
    // Arguments are evaluated left to right: bonuses repository, locale repository, progress
    // banner URL use case, then update bonuses use case. A provider that throws ends the call
    // before the later providers are asked.
    return newInstance(bonusesRepositoryProvider.get(), localeRepositoryProvider.get(), getProgressBannerUrlUCProvider.get(), updateBonusesUCProvider.get());
  }

  public static ActivateBonusUC_Factory create(
      Provider<IBonusesRepository> bonusesRepositoryProvider,
      Provider<ILocaleRepository> localeRepositoryProvider,
      Provider<IGetProgressBannerUrlUC> getProgressBannerUrlUCProvider,
      Provider<IUpdateBonusesUC> updateBonusesUCProvider) {
    return new ActivateBonusUC_Factory(bonusesRepositoryProvider, localeRepositoryProvider, getProgressBannerUrlUCProvider, updateBonusesUCProvider);
  }

  public static ActivateBonusUC newInstance(IBonusesRepository bonusesRepository,
      ILocaleRepository localeRepository, IGetProgressBannerUrlUC getProgressBannerUrlUC,
      IUpdateBonusesUC updateBonusesUC) {
    // Returns a new ActivateBonusUC on each call; this factory keeps nothing between calls.
    return new ActivateBonusUC(bonusesRepository, localeRepository, getProgressBannerUrlUC, updateBonusesUC);
  }
}
