/*
 * Builds SportViewModelTableMapper objects for Dagger from seven providers. Five of the dependency
 * types also appear in the classic mapper factory's list (date format factory, sponsor logo
 * provider, favourite flag loader, app meta info, app features), and so does the common mapper. In
 * place of that factory's quote group and logo mappers, it takes an
 * ISportViewModelTableQuoteStateMapper. get() resolves every provider on each call and passes the
 * values to newInstance in constructor order, so each call returns a new mapper. create() and
 * newInstance() are static shortcuts for building the factory or the mapper directly.
 */
package com.meldalor.line.impl.fon.ui.internal;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.data.dateformat.IDateFormatFactory;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider;
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SportViewModelTableMapper_Factory implements Factory<SportViewModelTableMapper> {
  // Held as providers rather than values, so no dependency is created until get() is called.
  private final Provider<IDateFormatFactory> dateFormatFactoryProvider;

  private final Provider<ISponsorLogoProvider> sponsorLogoProvider;

  private final Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  // The dependency that sets this factory's inputs apart from the classic mapper factory's; it
  // reaches the mapper only through newInstance.
  private final Provider<ISportViewModelTableQuoteStateMapper> quoteStateMapperProvider;

  private final Provider<ISportViewModelCommonMapper> commonMapperProvider;

  // Stores the seven providers unchanged; a null argument is not rejected here and would fail only
  // when get() calls it.
  public SportViewModelTableMapper_Factory(Provider<IDateFormatFactory> dateFormatFactoryProvider,
      Provider<ISponsorLogoProvider> sponsorLogoProvider,
      Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IAppFeatures> appFeaturesProvider,
      Provider<ISportViewModelTableQuoteStateMapper> quoteStateMapperProvider,
      Provider<ISportViewModelCommonMapper> commonMapperProvider) {
    this.dateFormatFactoryProvider = dateFormatFactoryProvider;
    this.sponsorLogoProvider = sponsorLogoProvider;
    this.favouriteTeamFlagLoaderProvider = favouriteTeamFlagLoaderProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.quoteStateMapperProvider = quoteStateMapperProvider;
    this.commonMapperProvider = commonMapperProvider;
  }

  @Override
  public SportViewModelTableMapper get() {
    // Calls get() on all seven providers in turn on every invocation and builds a new mapper from
    // the results; this class keeps no instance between calls.
    return newInstance(dateFormatFactoryProvider.get(), sponsorLogoProvider.get(), favouriteTeamFlagLoaderProvider.get(), appMetaInfoProvider.get(), appFeaturesProvider.get(), quoteStateMapperProvider.get(), commonMapperProvider.get());
  }

  // Equivalent to the public constructor; it exists so callers can build the factory without
  // naming the constructor.
  public static SportViewModelTableMapper_Factory create(
      Provider<IDateFormatFactory> dateFormatFactoryProvider,
      Provider<ISponsorLogoProvider> sponsorLogoProvider,
      Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IAppFeatures> appFeaturesProvider,
      Provider<ISportViewModelTableQuoteStateMapper> quoteStateMapperProvider,
      Provider<ISportViewModelCommonMapper> commonMapperProvider) {
    return new SportViewModelTableMapper_Factory(dateFormatFactoryProvider, sponsorLogoProvider, favouriteTeamFlagLoaderProvider, appMetaInfoProvider, appFeaturesProvider, quoteStateMapperProvider, commonMapperProvider);
  }

  // The argument order here must match the mapper's constructor and the order used in get(); a
  // change to the constructor needs the same change in both places.
  public static SportViewModelTableMapper newInstance(IDateFormatFactory dateFormatFactory,
      ISponsorLogoProvider sponsorLogoProvider,
      IFavoriteFlagLoaderProvider favouriteTeamFlagLoaderProvider, IAppMetaInfo appMetaInfo,
      IAppFeatures appFeatures, ISportViewModelTableQuoteStateMapper quoteStateMapper,
      ISportViewModelCommonMapper commonMapper) {
    return new SportViewModelTableMapper(dateFormatFactory, sponsorLogoProvider, favouriteTeamFlagLoaderProvider, appMetaInfo, appFeatures, quoteStateMapper, commonMapper);
  }
}
