/*
 * Supplies SuperexpressMapper instances through Dagger from four providers: a date-format factory,
 * a clock, a currency formatter and app features. The constructor and create only store the
 * providers. get resolves all four in that order and passes them to newInstance, which calls the
 * mapper's constructor, so each get call produces a distinct mapper.
 */
package com.meldalor.superexpress.impl.fon.ui.mapper;

import com.meldalor.core.api.data.dateformat.IDateFormatFactory;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.money.api.domain.ICurrencyFormatter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SuperexpressMapper_Factory implements Factory<SuperexpressMapper> {
  private final Provider<IDateFormatFactory> dateFormatFactoryProvider;

  private final Provider<IClock> clockProvider;

  private final Provider<ICurrencyFormatter> currencyFormatterProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  public SuperexpressMapper_Factory(Provider<IDateFormatFactory> dateFormatFactoryProvider,
      Provider<IClock> clockProvider, Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    this.dateFormatFactoryProvider = dateFormatFactoryProvider;
    this.clockProvider = clockProvider;
    this.currencyFormatterProvider = currencyFormatterProvider;
    this.appFeaturesProvider = appFeaturesProvider;
  }

  @Override
  public SuperexpressMapper get() {
    // The clock and date-format factory are resolved at this moment, not when the factory is
    // built. If any provider throws, the ones after it are not called and no mapper is created.
    return newInstance(dateFormatFactoryProvider.get(), clockProvider.get(), currencyFormatterProvider.get(), appFeaturesProvider.get());
  }

  public static SuperexpressMapper_Factory create(
      Provider<IDateFormatFactory> dateFormatFactoryProvider, Provider<IClock> clockProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    return new SuperexpressMapper_Factory(dateFormatFactoryProvider, clockProvider, currencyFormatterProvider, appFeaturesProvider);
  }

  /**
   * Lets a caller build the mapper directly from resolved values, bypassing the providers.
   */
  public static SuperexpressMapper newInstance(IDateFormatFactory dateFormatFactory,
      IClock clock, ICurrencyFormatter currencyFormatter, IAppFeatures appFeatures) {
    return new SuperexpressMapper(dateFormatFactory, clock, currencyFormatter, appFeatures);
  }
}
