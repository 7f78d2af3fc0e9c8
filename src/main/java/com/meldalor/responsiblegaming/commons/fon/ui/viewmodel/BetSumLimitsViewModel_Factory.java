/*
 * Builds BetSumLimitsViewModel objects for Dagger by holding one javax.inject.Provider for each of
 * the view model's ten constructor dependencies. The constructor or the static create method
 * stores the providers. get then asks every provider for a value and passes all ten to
 * newInstance, which calls the view model constructor. The factory keeps no state beyond its final
 * provider fields, so it can serve any number of get calls, and each call builds a new view model.
 */
package com.meldalor.responsiblegaming.commons.fon.ui.viewmodel;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.data.dateformat.IDateFormatFactory;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;
import com.meldalor.core.money.api.domain.ICurrencyFormatter;
import com.meldalor.core.profile.api.domain.IProfileController;
import com.meldalor.footer.api.ui.IFooterVMDelegate;
import com.meldalor.responsiblegaming.commons.network.IResponsibleGamingDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BetSumLimitsViewModel_Factory implements Factory<BetSumLimitsViewModel> {
  /**
   * The factory keeps providers rather than resolved values, so no dependency is fetched when the
   * factory is built. Each one is fetched only when get runs.
   */
  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  private final Provider<IResponsibleGamingDataSource> dataSourceProvider;

  private final Provider<IProfileController.Watcher> profileWatcherProvider;

  private final Provider<ICurrencyFormatter> currencyFormatterProvider;

  private final Provider<IDateFormatFactory> dateFormatterProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<IContentRepositoryRx> contentRepositoryProvider;

  private final Provider<IFooterVMDelegate> footerVMDelegateProvider;

  /**
   * The providers are stored exactly as passed, with no null checks. A null provider shows up only
   * later, as a NullPointerException when get calls it.
   */
  public BetSumLimitsViewModel_Factory(Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<IResponsibleGamingDataSource> dataSourceProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IDateFormatFactory> dateFormatterProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider) {
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.profileWatcherProvider = profileWatcherProvider;
    this.currencyFormatterProvider = currencyFormatterProvider;
    this.dateFormatterProvider = dateFormatterProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.footerVMDelegateProvider = footerVMDelegateProvider;
  }

  @Override
  public BetSumLimitsViewModel get() {
    // Java evaluates arguments left to right, so the providers are asked in field order, from the
    // scopes provider to the footer delegate. That order matters only if a provider has side
    // effects. The arguments must line up one for one with the newInstance parameters.
    return newInstance(scopesProvider.get(), schedulersProvider.get(), dataSourceProvider.get(), profileWatcherProvider.get(), currencyFormatterProvider.get(), dateFormatterProvider.get(), appMetaInfoProvider.get(), appFeaturesProvider.get(), contentRepositoryProvider.get(), footerVMDelegateProvider.get());
  }

  /**
   * Returns a new factory exactly as the constructor would, taking the providers in the same
   * order.
   */
  public static BetSumLimitsViewModel_Factory create(
      Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<IResponsibleGamingDataSource> dataSourceProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IDateFormatFactory> dateFormatterProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider) {
    return new BetSumLimitsViewModel_Factory(scopesProvider, schedulersProvider, dataSourceProvider, profileWatcherProvider, currencyFormatterProvider, dateFormatterProvider, appMetaInfoProvider, appFeaturesProvider, contentRepositoryProvider, footerVMDelegateProvider);
  }

  /**
   * Builds the view model straight from ready values without touching any provider, so a caller
   * that already holds the dependencies can use it directly. get also comes through here, which
   * leaves this as the only place that calls the BetSumLimitsViewModel constructor.
   */
  public static BetSumLimitsViewModel newInstance(IScopesProvider scopesProvider,
      ISchedulerProvider schedulersProvider, IResponsibleGamingDataSource dataSource,
      IProfileController.Watcher profileWatcher, ICurrencyFormatter currencyFormatter,
      IDateFormatFactory dateFormatter, IAppMetaInfo appMetaInfo, IAppFeatures appFeatures,
      IContentRepositoryRx contentRepository, IFooterVMDelegate footerVMDelegate) {
    return new BetSumLimitsViewModel(scopesProvider, schedulersProvider, dataSource, profileWatcher, currencyFormatter, dateFormatter, appMetaInfo, appFeatures, contentRepository, footerVMDelegate);
  }
}
