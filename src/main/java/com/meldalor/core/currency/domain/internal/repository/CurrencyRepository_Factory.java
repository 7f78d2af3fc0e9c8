/*
 * Supplies CurrencyRepository instances from a currency cache and a currency data source: get()
 * resolves both providers and passes them to newInstance, which constructs a new repository on
 * every call.
 */
package com.meldalor.core.currency.domain.internal.repository;

import com.meldalor.core.currency.network.ICurrencyDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CurrencyRepository_Factory implements Factory<CurrencyRepository> {
  /**
   * Both dependencies are typed as interfaces, so whatever binds these providers decides which
   * cache and data source implementations the repository gets.
   */
  private final Provider<ICurrencyCache> currencyCacheProvider;

  private final Provider<ICurrencyDataSource> currencyDataSourceProvider;

  public CurrencyRepository_Factory(Provider<ICurrencyCache> currencyCacheProvider,
      Provider<ICurrencyDataSource> currencyDataSourceProvider) {
    this.currencyCacheProvider = currencyCacheProvider;
    this.currencyDataSourceProvider = currencyDataSourceProvider;
  }

  @Override
  public CurrencyRepository get() {
    // The cache provider is queried before the data source provider; if either one throws, no
    // repository is built.
    return newInstance(currencyCacheProvider.get(), currencyDataSourceProvider.get());
  }

  public static CurrencyRepository_Factory create(
      Provider<ICurrencyCache> currencyCacheProvider,
      Provider<ICurrencyDataSource> currencyDataSourceProvider) {
    return new CurrencyRepository_Factory(currencyCacheProvider, currencyDataSourceProvider);
  }

  public static CurrencyRepository newInstance(ICurrencyCache currencyCache,
      ICurrencyDataSource currencyDataSource) {
    return new CurrencyRepository(currencyCache, currencyDataSource);
  }
}
