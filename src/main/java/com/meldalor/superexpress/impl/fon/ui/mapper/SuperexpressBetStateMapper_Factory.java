/*
 * Supplies SuperexpressBetStateMapper instances through Dagger by resolving a currency-formatter
 * provider and an app-features provider and passing both to the mapper's constructor. Each get
 * call resolves both providers, the currency formatter first, and creates a new mapper.
 */
package com.meldalor.superexpress.impl.fon.ui.mapper;

import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.money.api.domain.ICurrencyFormatter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SuperexpressBetStateMapper_Factory implements Factory<SuperexpressBetStateMapper> {
  private final Provider<ICurrencyFormatter> currencyFormatterProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  public SuperexpressBetStateMapper_Factory(
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    this.currencyFormatterProvider = currencyFormatterProvider;
    this.appFeaturesProvider = appFeaturesProvider;
  }

  @Override
  public SuperexpressBetStateMapper get() {
    return newInstance(currencyFormatterProvider.get(), appFeaturesProvider.get());
  }

  /**
   * Returns a factory that wraps the two providers; no mapper is created until get is called.
   */
  public static SuperexpressBetStateMapper_Factory create(
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    return new SuperexpressBetStateMapper_Factory(currencyFormatterProvider, appFeaturesProvider);
  }

  /**
   * Constructs a mapper from values already in hand, with no provider involved.
   */
  public static SuperexpressBetStateMapper newInstance(ICurrencyFormatter currencyFormatter,
      IAppFeatures appFeatures) {
    return new SuperexpressBetStateMapper(currencyFormatter, appFeatures);
  }
}
