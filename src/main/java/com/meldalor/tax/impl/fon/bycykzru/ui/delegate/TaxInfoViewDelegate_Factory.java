/*
 * Builds a TaxInfoViewDelegate for Dagger from a single IAppMetaInfo dependency; get() pulls that
 * dependency from its Provider and hands it to newInstance, so each get() call yields a new
 * delegate.
 */
package com.meldalor.tax.impl.fon.bycykzru.ui.delegate;

import com.meldalor.core.api.appinfo.IAppMetaInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaxInfoViewDelegate_Factory implements Factory<TaxInfoViewDelegate> {
  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  public TaxInfoViewDelegate_Factory(Provider<IAppMetaInfo> appMetaInfoProvider) {
    this.appMetaInfoProvider = appMetaInfoProvider;
  }

  @Override
  public TaxInfoViewDelegate get() {
    // The Provider is resolved on each call, not at construction.
    return newInstance(appMetaInfoProvider.get());
  }

  public static TaxInfoViewDelegate_Factory create(Provider<IAppMetaInfo> appMetaInfoProvider) {
    return new TaxInfoViewDelegate_Factory(appMetaInfoProvider);
  }

  public static TaxInfoViewDelegate newInstance(IAppMetaInfo appMetaInfo) {
    return new TaxInfoViewDelegate(appMetaInfo);
  }
}
