/*
 * Builds DepositLimitsViewModel objects for Dagger from eleven javax.inject.Provider fields, one
 * for each constructor dependency. The constructor or create stores the providers. get resolves
 * every provider and forwards the values to newInstance, which calls the view model constructor.
 * The only shared state is the final provider fields, so repeated get calls are independent of
 * each other and each one returns a new view model.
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
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.footer.api.ui.IFooterVMDelegate;
import com.meldalor.responsiblegaming.commons.network.IResponsibleGamingDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DepositLimitsViewModel_Factory implements Factory<DepositLimitsViewModel> {
  /**
   * Providers are kept instead of values, so no dependency is resolved while the factory is
   * constructed, only inside get.
   */
  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  private final Provider<IResponsibleGamingDataSource> dataSourceProvider;

  /**
   * This session updater is the one dependency the bet sum limits factory in this package does not
   * take. It sits fourth in every parameter list, between the data source and the profile watcher,
   * and must keep that place in the constructor, create, get and newInstance alike.
   */
  private final Provider<ISessionController.Updater> sessionUpdaterProvider;

  private final Provider<IProfileController.Watcher> profileWatcherProvider;

  private final Provider<ICurrencyFormatter> currencyFormatterProvider;

  private final Provider<IDateFormatFactory> dateFormatterProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<IContentRepositoryRx> contentRepositoryProvider;

  private final Provider<IFooterVMDelegate> footerVMDelegateProvider;

  /**
   * The providers are assigned without null checks, so a null one fails only when get calls it,
   * with a NullPointerException.
   */
  public DepositLimitsViewModel_Factory(Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<IResponsibleGamingDataSource> dataSourceProvider,
      Provider<ISessionController.Updater> sessionUpdaterProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IDateFormatFactory> dateFormatterProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider) {
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.sessionUpdaterProvider = sessionUpdaterProvider;
    this.profileWatcherProvider = profileWatcherProvider;
    this.currencyFormatterProvider = currencyFormatterProvider;
    this.dateFormatterProvider = dateFormatterProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.footerVMDelegateProvider = footerVMDelegateProvider;
  }

  @Override
  public DepositLimitsViewModel get() {
    // Arguments are evaluated left to right, so the providers are asked in field order, with the
    // session updater fourth. This matters only if some provider has side effects. The eleven
    // values must match the newInstance parameters position by position.
    return newInstance(scopesProvider.get(), schedulersProvider.get(), dataSourceProvider.get(), sessionUpdaterProvider.get(), profileWatcherProvider.get(), currencyFormatterProvider.get(), dateFormatterProvider.get(), appMetaInfoProvider.get(), appFeaturesProvider.get(), contentRepositoryProvider.get(), footerVMDelegateProvider.get());
  }

  /**
   * Equivalent to calling the constructor with the same eleven providers in the same order.
   */
  public static DepositLimitsViewModel_Factory create(
      Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<IResponsibleGamingDataSource> dataSourceProvider,
      Provider<ISessionController.Updater> sessionUpdaterProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IDateFormatFactory> dateFormatterProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider) {
    return new DepositLimitsViewModel_Factory(scopesProvider, schedulersProvider, dataSourceProvider, sessionUpdaterProvider, profileWatcherProvider, currencyFormatterProvider, dateFormatterProvider, appMetaInfoProvider, appFeaturesProvider, contentRepositoryProvider, footerVMDelegateProvider);
  }

  /**
   * Takes already resolved dependencies, so a caller can build the view model without any
   * providers. get delegates here too, so this is the single call site of the
   * DepositLimitsViewModel constructor.
   */
  public static DepositLimitsViewModel newInstance(IScopesProvider scopesProvider,
      ISchedulerProvider schedulersProvider, IResponsibleGamingDataSource dataSource,
      ISessionController.Updater sessionUpdater, IProfileController.Watcher profileWatcher,
      ICurrencyFormatter currencyFormatter, IDateFormatFactory dateFormatter,
      IAppMetaInfo appMetaInfo, IAppFeatures appFeatures, IContentRepositoryRx contentRepository,
      IFooterVMDelegate footerVMDelegate) {
    return new DepositLimitsViewModel(scopesProvider, schedulersProvider, dataSource, sessionUpdater, profileWatcher, currencyFormatter, dateFormatter, appMetaInfo, appFeatures, contentRepository, footerVMDelegate);
  }
}
