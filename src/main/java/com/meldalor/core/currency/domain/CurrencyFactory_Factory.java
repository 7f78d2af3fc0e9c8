/*
 * Supplies CurrencyFactory instances built from an IAppMetaInfo: get() resolves the single
 * provider and passes the result to newInstance, so each call yields a new CurrencyFactory. The
 * static create and newInstance methods build the factory or the product directly.
 */
package com.meldalor.core.currency.domain;

import com.meldalor.core.api.appinfo.IAppMetaInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CurrencyFactory_Factory implements Factory<CurrencyFactory> {
  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  public CurrencyFactory_Factory(Provider<IAppMetaInfo> appMetaInfoProvider) {
    this.appMetaInfoProvider = appMetaInfoProvider;
  }

  @Override
  public CurrencyFactory get() {
    return newInstance(appMetaInfoProvider.get());
  }

  public static CurrencyFactory_Factory create(Provider<IAppMetaInfo> appMetaInfoProvider) {
    return new CurrencyFactory_Factory(appMetaInfoProvider);
  }

  public static CurrencyFactory newInstance(IAppMetaInfo appMetaInfo) {
    return new CurrencyFactory(appMetaInfo);
  }
}
