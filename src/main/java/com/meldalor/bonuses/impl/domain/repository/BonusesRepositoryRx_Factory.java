/*
 * Builds BonusesRepositoryRx objects for Dagger from four providers: a bonuses data source, a
 * promo codes data source, app features and a scheduler provider. get() asks each provider in that
 * order and hands the values to newInstance, which calls the repository constructor. Every get()
 * therefore returns a new repository. Any reuse of a single repository is decided by how the graph
 * scopes this binding, not by this factory.
 */
package com.meldalor.bonuses.impl.domain.repository;

import com.meldalor.bonuses.impl.network.IBonusesDataSourceRx;
import com.meldalor.bonuses.impl.network.IPromoCodesDataSource;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.config.api.domain.IAppFeatures;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BonusesRepositoryRx_Factory implements Factory<BonusesRepositoryRx> {
  /**
   * Provides the IBonusesDataSourceRx passed as the repository's first constructor argument.
   */
  private final Provider<IBonusesDataSourceRx> bonusBetsDataSourceProvider;

  private final Provider<IPromoCodesDataSource> promoCodesDataSourceProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  /**
   * Holds a Provider of ISchedulerProvider. get() unwraps one level and passes the
   * ISchedulerProvider itself, not this Provider, to the repository.
   */
  private final Provider<ISchedulerProvider> schedulerProvider;

  public BonusesRepositoryRx_Factory(Provider<IBonusesDataSourceRx> bonusBetsDataSourceProvider,
      Provider<IPromoCodesDataSource> promoCodesDataSourceProvider,
      Provider<IAppFeatures> appFeaturesProvider, Provider<ISchedulerProvider> schedulerProvider) {
    this.bonusBetsDataSourceProvider = bonusBetsDataSourceProvider;
    this.promoCodesDataSourceProvider = promoCodesDataSourceProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public BonusesRepositoryRx get() {
    return newInstance(bonusBetsDataSourceProvider.get(), promoCodesDataSourceProvider.get(), appFeaturesProvider.get(), schedulerProvider.get());
  }

  public static BonusesRepositoryRx_Factory create(
      Provider<IBonusesDataSourceRx> bonusBetsDataSourceProvider,
      Provider<IPromoCodesDataSource> promoCodesDataSourceProvider,
      Provider<IAppFeatures> appFeaturesProvider, Provider<ISchedulerProvider> schedulerProvider) {
    return new BonusesRepositoryRx_Factory(bonusBetsDataSourceProvider, promoCodesDataSourceProvider, appFeaturesProvider, schedulerProvider);
  }

  public static BonusesRepositoryRx newInstance(IBonusesDataSourceRx bonusBetsDataSource,
      IPromoCodesDataSource promoCodesDataSource, IAppFeatures appFeatures,
      ISchedulerProvider schedulerProvider) {
    return new BonusesRepositoryRx(bonusBetsDataSource, promoCodesDataSource, appFeatures, schedulerProvider);
  }
}
