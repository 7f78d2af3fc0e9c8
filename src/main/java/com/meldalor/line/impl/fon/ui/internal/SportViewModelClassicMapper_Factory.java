/*
 * Builds SportViewModelClassicMapper objects for Dagger by holding one Provider for each of the
 * mapper's eight constructor dependencies. Nothing is resolved when the factory is created. Each
 * get() asks every provider for a value, in the order the constructor declares them, and passes
 * the results to newInstance, which runs the mapper's constructor. create() is the static way to
 * build the factory from providers. newInstance() lets a caller that already holds the eight
 * values skip the providers.
 */
package com.meldalor.line.impl.fon.ui.internal;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.data.dateformat.IDateFormatFactory;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.sportbook.api.logo.ILogoMapper;
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider;
import com.meldalor.core.sportbook.impl.fon.quotes.mapper.IQuoteGroupMapper;
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SportViewModelClassicMapper_Factory implements Factory<SportViewModelClassicMapper> {
  // The providers are kept unresolved in final fields, so building this factory never touches the
  // dependencies; they are first fetched inside get().
  private final Provider<IDateFormatFactory> dateFormatFactoryProvider;

  private final Provider<ISponsorLogoProvider> sponsorLogoProvider;

  private final Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  // The common mapper arrives as the ISportViewModelCommonMapper interface through its own
  // provider, so which implementation the classic mapper receives depends on that provider, not on
  // this class.
  private final Provider<ISportViewModelCommonMapper> commonMapperProvider;

  private final Provider<IQuoteGroupMapper> quoteGroupMapperProvider;

  private final Provider<ILogoMapper> logoMapperProvider;

  // Only stores the providers. No null checks are made here, so a null provider shows up only when
  // get() dereferences it.
  public SportViewModelClassicMapper_Factory(
      Provider<IDateFormatFactory> dateFormatFactoryProvider,
      Provider<ISponsorLogoProvider> sponsorLogoProvider,
      Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<ISportViewModelCommonMapper> commonMapperProvider,
      Provider<IQuoteGroupMapper> quoteGroupMapperProvider,
      Provider<ILogoMapper> logoMapperProvider) {
    this.dateFormatFactoryProvider = dateFormatFactoryProvider;
    this.sponsorLogoProvider = sponsorLogoProvider;
    this.favouriteTeamFlagLoaderProvider = favouriteTeamFlagLoaderProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.commonMapperProvider = commonMapperProvider;
    this.quoteGroupMapperProvider = quoteGroupMapperProvider;
    this.logoMapperProvider = logoMapperProvider;
  }

  @Override
  public SportViewModelClassicMapper get() {
    // Each call fetches all eight values again and returns a new mapper, so the factory itself
    // caches nothing. Whether two mappers share a dependency depends on what each provider
    // returns.
    return newInstance(dateFormatFactoryProvider.get(), sponsorLogoProvider.get(), favouriteTeamFlagLoaderProvider.get(), appMetaInfoProvider.get(), appFeaturesProvider.get(), commonMapperProvider.get(), quoteGroupMapperProvider.get(), logoMapperProvider.get());
  }

  // Static entry point that wraps the eight providers in a new factory; it is the same as calling
  // the constructor directly.
  public static SportViewModelClassicMapper_Factory create(
      Provider<IDateFormatFactory> dateFormatFactoryProvider,
      Provider<ISponsorLogoProvider> sponsorLogoProvider,
      Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<ISportViewModelCommonMapper> commonMapperProvider,
      Provider<IQuoteGroupMapper> quoteGroupMapperProvider,
      Provider<ILogoMapper> logoMapperProvider) {
    return new SportViewModelClassicMapper_Factory(dateFormatFactoryProvider, sponsorLogoProvider, favouriteTeamFlagLoaderProvider, appMetaInfoProvider, appFeaturesProvider, commonMapperProvider, quoteGroupMapperProvider, logoMapperProvider);
  }

  // Passes the given instances straight to the mapper's constructor in the same positional order.
  // When the constructor changes, this method and get() must change with it.
  public static SportViewModelClassicMapper newInstance(
      IDateFormatFactory dateFormatFactory, ISponsorLogoProvider sponsorLogoProvider,
      IFavoriteFlagLoaderProvider favouriteTeamFlagLoaderProvider, IAppMetaInfo appMetaInfo,
      IAppFeatures appFeatures, ISportViewModelCommonMapper commonMapper,
      IQuoteGroupMapper quoteGroupMapper, ILogoMapper logoMapper) {
    return new SportViewModelClassicMapper(dateFormatFactory, sponsorLogoProvider, favouriteTeamFlagLoaderProvider, appMetaInfo, appFeatures, commonMapper, quoteGroupMapper, logoMapper);
  }
}
