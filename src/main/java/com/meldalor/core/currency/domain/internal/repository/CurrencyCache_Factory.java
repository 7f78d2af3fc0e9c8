/*
 * Supplies CurrencyCache instances from a cache factory and a clock: get() resolves both
 * providers, cache factory first, and passes them to newInstance, which constructs a new
 * CurrencyCache on every call.
 */
package com.meldalor.core.currency.domain.internal.repository;

import com.meldalor.core.api.data.cashe.ICacheFactory;
import com.meldalor.core.clock.api.IClock;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CurrencyCache_Factory implements Factory<CurrencyCache> {
  private final Provider<ICacheFactory> cacheFactoryProvider;

  private final Provider<IClock> clockProvider;

  public CurrencyCache_Factory(Provider<ICacheFactory> cacheFactoryProvider,
      Provider<IClock> clockProvider) {
    this.cacheFactoryProvider = cacheFactoryProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public CurrencyCache get() {
    return newInstance(cacheFactoryProvider.get(), clockProvider.get());
  }

  public static CurrencyCache_Factory create(Provider<ICacheFactory> cacheFactoryProvider,
      Provider<IClock> clockProvider) {
    return new CurrencyCache_Factory(cacheFactoryProvider, clockProvider);
  }

  /**
   * The clock parameter is named serverClock here and is passed unchanged to the CurrencyCache
   * constructor.
   */
  public static CurrencyCache newInstance(ICacheFactory cacheFactory, IClock serverClock) {
    return new CurrencyCache(cacheFactory, serverClock);
  }
}
