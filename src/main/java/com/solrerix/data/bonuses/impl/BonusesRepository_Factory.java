/*
 * Builds BonusesRepository objects by keeping one Provider per constructor dependency:
 * dispatchers, the Rx bonuses data source, the fallible-result mapper and the bonuses repository
 * mapper. The constructor only stores the providers, and they are queried only inside get(), which
 * resolves all four and passes them to newInstance. No instance is cached here, so every get()
 * call constructs a fresh repository.
 */
package com.solrerix.data.bonuses.impl;

import com.solrerix.core.common.dispatchers.IDispatchersProvider;
import com.meldalor.bonuses.impl.network.IBonusesDataSourceRx;
import com.meldalor.core.commons.helper.FallibleInstanceToFResultMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BonusesRepository_Factory implements Factory<BonusesRepository> {
  private final Provider<IDispatchersProvider> dispatchersProvider;

  private final Provider<IBonusesDataSourceRx> bonusesDataSourceRxProvider;

  private final Provider<FallibleInstanceToFResultMapper> fallibleInstanceToFResultMapperProvider;

  private final Provider<BonusesRepositoryMapper> bonusesRepositoryMapperProvider;

  public BonusesRepository_Factory(Provider<IDispatchersProvider> dispatchersProvider,
      Provider<IBonusesDataSourceRx> bonusesDataSourceRxProvider,
      Provider<FallibleInstanceToFResultMapper> fallibleInstanceToFResultMapperProvider,
      Provider<BonusesRepositoryMapper> bonusesRepositoryMapperProvider) {
    this.dispatchersProvider = dispatchersProvider;
    this.bonusesDataSourceRxProvider = bonusesDataSourceRxProvider;
    this.fallibleInstanceToFResultMapperProvider = fallibleInstanceToFResultMapperProvider;
    this.bonusesRepositoryMapperProvider = bonusesRepositoryMapperProvider;
  }

  @Override
  public BonusesRepository get() {
    // Java evaluates these arguments left to right, so the providers are queried in constructor
    // order; if one throws, the later ones are never asked and no repository is built.
    return newInstance(dispatchersProvider.get(), bonusesDataSourceRxProvider.get(), fallibleInstanceToFResultMapperProvider.get(), bonusesRepositoryMapperProvider.get());
  }

  public static BonusesRepository_Factory create(
      Provider<IDispatchersProvider> dispatchersProvider,
      Provider<IBonusesDataSourceRx> bonusesDataSourceRxProvider,
      Provider<FallibleInstanceToFResultMapper> fallibleInstanceToFResultMapperProvider,
      Provider<BonusesRepositoryMapper> bonusesRepositoryMapperProvider) {
    return new BonusesRepository_Factory(dispatchersProvider, bonusesDataSourceRxProvider, fallibleInstanceToFResultMapperProvider, bonusesRepositoryMapperProvider);
  }

  /**
   * Parameter order must match BonusesRepository's constructor, because the arguments are
   * forwarded to it by position.
   */
  public static BonusesRepository newInstance(IDispatchersProvider dispatchersProvider,
      IBonusesDataSourceRx bonusesDataSourceRx,
      FallibleInstanceToFResultMapper fallibleInstanceToFResultMapper,
      BonusesRepositoryMapper bonusesRepositoryMapper) {
    return new BonusesRepository(dispatchersProvider, bonusesDataSourceRx, fallibleInstanceToFResultMapper, bonusesRepositoryMapper);
  }
}
