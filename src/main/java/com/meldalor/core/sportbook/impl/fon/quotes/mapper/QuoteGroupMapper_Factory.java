/*
 * Creates QuoteGroupMapper objects for Dagger. The two Providers are stored, and on each get()
 * they are asked for a date-format factory and an app-features object, which go to the mapper's
 * constructor. The static create builds the factory from providers, while newInstance builds a
 * mapper from values that are already resolved.
 */
package com.meldalor.core.sportbook.impl.fon.quotes.mapper;

import com.meldalor.core.api.data.dateformat.IDateFormatFactory;
import com.meldalor.core.config.api.domain.IAppFeatures;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuoteGroupMapper_Factory implements Factory<QuoteGroupMapper> {
  private final Provider<IDateFormatFactory> dateFormatFactoryProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  public QuoteGroupMapper_Factory(Provider<IDateFormatFactory> dateFormatFactoryProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    this.dateFormatFactoryProvider = dateFormatFactoryProvider;
    this.appFeaturesProvider = appFeaturesProvider;
  }

  @Override
  public QuoteGroupMapper get() {
    // The providers are read on every call, not in the constructor, so each get() builds a new
    // mapper from whatever the providers return at that moment.
    return newInstance(dateFormatFactoryProvider.get(), appFeaturesProvider.get());
  }

  public static QuoteGroupMapper_Factory create(
      Provider<IDateFormatFactory> dateFormatFactoryProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    return new QuoteGroupMapper_Factory(dateFormatFactoryProvider, appFeaturesProvider);
  }

  public static QuoteGroupMapper newInstance(IDateFormatFactory dateFormatFactory,
      IAppFeatures appFeatures) {
    return new QuoteGroupMapper(dateFormatFactory, appFeatures);
  }
}
