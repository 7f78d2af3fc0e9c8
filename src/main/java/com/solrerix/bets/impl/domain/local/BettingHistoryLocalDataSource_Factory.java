/*
 * Builds BettingHistoryLocalDataSource objects for Dagger from a provider of ICacheFactory. get
 * asks the provider for a cache factory and passes it to newInstance, which calls the constructor.
 * Because of this, each get call yields a new data source.
 */
package com.solrerix.bets.impl.domain.local;

import com.meldalor.core.api.data.cashe.ICacheFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BettingHistoryLocalDataSource_Factory implements Factory<BettingHistoryLocalDataSource> {
  private final Provider<ICacheFactory> cacheFactoryProvider;

  public BettingHistoryLocalDataSource_Factory(Provider<ICacheFactory> cacheFactoryProvider) {
    this.cacheFactoryProvider = cacheFactoryProvider;
  }

  @Override
  public BettingHistoryLocalDataSource get() {
    return newInstance(cacheFactoryProvider.get());
  }

  public static BettingHistoryLocalDataSource_Factory create(
      Provider<ICacheFactory> cacheFactoryProvider) {
    return new BettingHistoryLocalDataSource_Factory(cacheFactoryProvider);
  }

  public static BettingHistoryLocalDataSource newInstance(ICacheFactory cacheFactory) {
    return new BettingHistoryLocalDataSource(cacheFactory);
  }
}
