/*
 * Builds TopViewModel instances for a dependency-injection graph, using Dagger's Factory interface
 * and javax.inject.Provider. The graph hands thirty providers to create or the constructor, which
 * keeps them in final fields. Each later call to get() pulls one value from every provider and
 * passes all thirty, in a fixed order, to newInstance, which calls the TopViewModel constructor.
 * newInstance can also be called directly with ready-made dependencies, skipping the providers.
 * The parameter order is shared by the constructor, create, get, newInstance and the TopViewModel
 * constructor, so adding or removing a dependency means changing all of these lists.
 */
package com.meldalor.top.impl.fon.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.solrerix.domain.mandatorybookmakerbanners.api.IGetMandatoryBookmakerBannersUC;
import com.solrerix.ui.core.common.formatter.IUrlFormatter;
import com.meldalor.analytics.api.domain.controller.IAnalyticsController;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.data.dateformat.IDateFormatFactory;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.commons.converter.IJSONConverter;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;
import com.meldalor.core.profile.api.domain.IProfileController;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.core.sportbook.api.bubble.IQuotesCountBubbleVMDelegate;
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider;
import com.meldalor.drawer.api.IDrawerHostVMDelegate;
import com.meldalor.event.api.domain.usecase.ISendEventViewOpenUC;
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider;
import com.meldalor.feature.tabbar.api.ui.ITabbarVMDelegate;
import com.meldalor.footer.api.ui.IFooterVMDelegate;
import com.meldalor.loyalty.api.domain.usecase.IBannerSettingsUseCase;
import com.meldalor.loyalty.commons.domain.usecase.IBannersUC;
import com.meldalor.menu.item.type.api.IMenuStateVMDelegate;
import com.meldalor.top.commons.domain.repository.IFilterStateRepository;
import com.meldalor.top.commons.domain.usecase.ITopUC;
import com.meldalor.top.impl.fon.ui.delegate.TopBottomSheetBetVMDelegate;
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsVMDelegate;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Keeps no state besides the providers, so one factory can serve any number of get() calls. It
 * never caches or reuses the TopViewModel it returns, so each call yields a separate instance.
 */
public final class TopViewModel_Factory implements Factory<TopViewModel> {
  /**
   * Every provider field is final, assigned once in the constructor, and read only by get(). None
   * of them is dereferenced before get() runs.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * The field wraps a type that is itself called a provider, so two steps are involved:
   * scopesProvider.get() yields the IScopesProvider object that TopViewModel receives. The same
   * double layer applies to sponsorLogoProvider and favouriteTeamFlagLoaderProvider below.
   */
  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  private final Provider<IUnauthorizedControlsVMDelegate> unauthorizedControlsVMDelegateProvider;

  private final Provider<IDrawerHostVMDelegate> drawerHostVMDelegateProvider;

  private final Provider<ITopUC> topUCProvider;

  private final Provider<TopBottomSheetBetVMDelegate> betDelegateProvider;

  private final Provider<IBannersUC> bannersUCProvider;

  /**
   * This field and the next one hold the nested Watcher types of the session and profile
   * controllers, not the controllers themselves. The view model therefore gets only what those
   * Watcher interfaces declare.
   */
  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  private final Provider<IProfileController.Watcher> profileWatcherProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  /**
   * Like scopesProvider, the field's value is a Provider whose get() returns an
   * ISponsorLogoProvider. The outer Provider is resolved in get(), and the inner object goes to
   * the view model unresolved.
   */
  private final Provider<ISponsorLogoProvider> sponsorLogoProvider;

  private final Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider;

  private final Provider<IJSONConverter> jsonConverterProvider;

  private final Provider<IUrlFormatter> urlFormatterProvider;

  private final Provider<IBannerSettingsUseCase> bannerSettingsUseCaseProvider;

  private final Provider<ILocaleManager> localeManagerProvider;

  private final Provider<ITabbarVMDelegate> tabbarVMDelegateProvider;

  private final Provider<IContentRepositoryRx> contentRepositoryProvider;

  private final Provider<IDateFormatFactory> dateFormatFactoryProvider;

  private final Provider<IAnalyticsController> analyticsControllerProvider;

  private final Provider<IMenuStateVMDelegate> menuStateVMDelegateProvider;

  private final Provider<IQuotesCountBubbleVMDelegate> quotesCountBubbleVMDelegateProvider;

  private final Provider<IFooterVMDelegate> footerVMDelegateProvider;

  private final Provider<IFilterStateRepository> filterStateRepositoryProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<ISendEventViewOpenUC> sendEventViewOpenUCProvider;

  /**
   * Last in the shared order; its value becomes the thirtieth and final argument in get(), create,
   * newInstance and the TopViewModel constructor.
   */
  private final Provider<IGetMandatoryBookmakerBannersUC> getMandatoryBookmakerBannersUCProvider;

  /**
   * Stores each provider without calling it or checking it for null, so building the factory does
   * no work on the graph. A null provider only shows up as a NullPointerException the first time
   * get() dereferences it.
   */
  public TopViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IScopesProvider> scopesProvider, Provider<ISchedulerProvider> schedulersProvider,
      Provider<IUnauthorizedControlsVMDelegate> unauthorizedControlsVMDelegateProvider,
      Provider<IDrawerHostVMDelegate> drawerHostVMDelegateProvider, Provider<ITopUC> topUCProvider,
      Provider<TopBottomSheetBetVMDelegate> betDelegateProvider,
      Provider<IBannersUC> bannersUCProvider, Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<IDeviceInfo> deviceInfoProvider, Provider<IAppFeatures> appFeaturesProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<ISponsorLogoProvider> sponsorLogoProvider,
      Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider,
      Provider<IJSONConverter> jsonConverterProvider, Provider<IUrlFormatter> urlFormatterProvider,
      Provider<IBannerSettingsUseCase> bannerSettingsUseCaseProvider,
      Provider<ILocaleManager> localeManagerProvider,
      Provider<ITabbarVMDelegate> tabbarVMDelegateProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IDateFormatFactory> dateFormatFactoryProvider,
      Provider<IAnalyticsController> analyticsControllerProvider,
      Provider<IMenuStateVMDelegate> menuStateVMDelegateProvider,
      Provider<IQuotesCountBubbleVMDelegate> quotesCountBubbleVMDelegateProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider,
      Provider<IFilterStateRepository> filterStateRepositoryProvider,
      Provider<IThemeManager> themeManagerProvider,
      Provider<ISendEventViewOpenUC> sendEventViewOpenUCProvider,
      Provider<IGetMandatoryBookmakerBannersUC> getMandatoryBookmakerBannersUCProvider) {
    // Assignments pair fields and parameters by name, so their order here has no effect. Position
    // matters only in the argument lists passed to create, newInstance and TopViewModel.
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
    this.unauthorizedControlsVMDelegateProvider = unauthorizedControlsVMDelegateProvider;
    this.drawerHostVMDelegateProvider = drawerHostVMDelegateProvider;
    this.topUCProvider = topUCProvider;
    this.betDelegateProvider = betDelegateProvider;
    this.bannersUCProvider = bannersUCProvider;
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.profileWatcherProvider = profileWatcherProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.sponsorLogoProvider = sponsorLogoProvider;
    this.favouriteTeamFlagLoaderProvider = favouriteTeamFlagLoaderProvider;
    this.jsonConverterProvider = jsonConverterProvider;
    this.urlFormatterProvider = urlFormatterProvider;
    this.bannerSettingsUseCaseProvider = bannerSettingsUseCaseProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.tabbarVMDelegateProvider = tabbarVMDelegateProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.dateFormatFactoryProvider = dateFormatFactoryProvider;
    this.analyticsControllerProvider = analyticsControllerProvider;
    this.menuStateVMDelegateProvider = menuStateVMDelegateProvider;
    this.quotesCountBubbleVMDelegateProvider = quotesCountBubbleVMDelegateProvider;
    this.footerVMDelegateProvider = footerVMDelegateProvider;
    this.filterStateRepositoryProvider = filterStateRepositoryProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.sendEventViewOpenUCProvider = sendEventViewOpenUCProvider;
    this.getMandatoryBookmakerBannersUCProvider = getMandatoryBookmakerBannersUCProvider;
  }

  /**
   * Each call asks every provider for a value again. Whether two TopViewModel instances share a
   * dependency therefore depends on how that provider is bound in the graph, not on this factory.
   */
  @Override
  public TopViewModel get() {
    // Java evaluates arguments left to right, so the providers are queried in field order,
    // starting with savedStateHandleProvider and ending with
    // getMandatoryBookmakerBannersUCProvider. If, for example, the fifth provider
    // (drawerHostVMDelegateProvider) throws, the sixth through thirtieth are never called and no
    // view model is built.
    return newInstance(savedStateHandleProvider.get(), scopesProvider.get(), schedulersProvider.get(), unauthorizedControlsVMDelegateProvider.get(), drawerHostVMDelegateProvider.get(), topUCProvider.get(), betDelegateProvider.get(), bannersUCProvider.get(), sessionWatcherProvider.get(), profileWatcherProvider.get(), deviceInfoProvider.get(), appFeaturesProvider.get(), appMetaInfoProvider.get(), sponsorLogoProvider.get(), favouriteTeamFlagLoaderProvider.get(), jsonConverterProvider.get(), urlFormatterProvider.get(), bannerSettingsUseCaseProvider.get(), localeManagerProvider.get(), tabbarVMDelegateProvider.get(), contentRepositoryProvider.get(), dateFormatFactoryProvider.get(), analyticsControllerProvider.get(), menuStateVMDelegateProvider.get(), quotesCountBubbleVMDelegateProvider.get(), footerVMDelegateProvider.get(), filterStateRepositoryProvider.get(), themeManagerProvider.get(), sendEventViewOpenUCProvider.get(), getMandatoryBookmakerBannersUCProvider.get());
  }

  /**
   * Static alternative to the constructor, taking the same thirty-parameter list. It adds no
   * checks or caching, and each call returns a new factory wrapping the given providers.
   */
  public static TopViewModel_Factory create(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IScopesProvider> scopesProvider, Provider<ISchedulerProvider> schedulersProvider,
      Provider<IUnauthorizedControlsVMDelegate> unauthorizedControlsVMDelegateProvider,
      Provider<IDrawerHostVMDelegate> drawerHostVMDelegateProvider, Provider<ITopUC> topUCProvider,
      Provider<TopBottomSheetBetVMDelegate> betDelegateProvider,
      Provider<IBannersUC> bannersUCProvider, Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<IDeviceInfo> deviceInfoProvider, Provider<IAppFeatures> appFeaturesProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<ISponsorLogoProvider> sponsorLogoProvider,
      Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider,
      Provider<IJSONConverter> jsonConverterProvider, Provider<IUrlFormatter> urlFormatterProvider,
      Provider<IBannerSettingsUseCase> bannerSettingsUseCaseProvider,
      Provider<ILocaleManager> localeManagerProvider,
      Provider<ITabbarVMDelegate> tabbarVMDelegateProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IDateFormatFactory> dateFormatFactoryProvider,
      Provider<IAnalyticsController> analyticsControllerProvider,
      Provider<IMenuStateVMDelegate> menuStateVMDelegateProvider,
      Provider<IQuotesCountBubbleVMDelegate> quotesCountBubbleVMDelegateProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider,
      Provider<IFilterStateRepository> filterStateRepositoryProvider,
      Provider<IThemeManager> themeManagerProvider,
      Provider<ISendEventViewOpenUC> sendEventViewOpenUCProvider,
      Provider<IGetMandatoryBookmakerBannersUC> getMandatoryBookmakerBannersUCProvider) {
    // Passes each provider through in the position it arrived in. Because create and the
    // constructor share one order, the two stay interchangeable.
    return new TopViewModel_Factory(savedStateHandleProvider, scopesProvider, schedulersProvider, unauthorizedControlsVMDelegateProvider, drawerHostVMDelegateProvider, topUCProvider, betDelegateProvider, bannersUCProvider, sessionWatcherProvider, profileWatcherProvider, deviceInfoProvider, appFeaturesProvider, appMetaInfoProvider, sponsorLogoProvider, favouriteTeamFlagLoaderProvider, jsonConverterProvider, urlFormatterProvider, bannerSettingsUseCaseProvider, localeManagerProvider, tabbarVMDelegateProvider, contentRepositoryProvider, dateFormatFactoryProvider, analyticsControllerProvider, menuStateVMDelegateProvider, quotesCountBubbleVMDelegateProvider, footerVMDelegateProvider, filterStateRepositoryProvider, themeManagerProvider, sendEventViewOpenUCProvider, getMandatoryBookmakerBannersUCProvider);
  }

  /**
   * Builds the view model from dependencies that are already resolved, without touching any
   * Provider. Every TopViewModel that get() produces passes through here, so a change to the view
   * model's constructor needs a matching change in this method's signature.
   */
  public static TopViewModel newInstance(SavedStateHandle savedStateHandle,
      IScopesProvider scopesProvider, ISchedulerProvider schedulersProvider,
      IUnauthorizedControlsVMDelegate unauthorizedControlsVMDelegate,
      IDrawerHostVMDelegate drawerHostVMDelegate, ITopUC topUC,
      TopBottomSheetBetVMDelegate betDelegate, IBannersUC bannersUC,
      ISessionController.Watcher sessionWatcher, IProfileController.Watcher profileWatcher,
      IDeviceInfo deviceInfo, IAppFeatures appFeatures, IAppMetaInfo appMetaInfo,
      ISponsorLogoProvider sponsorLogoProvider,
      IFavoriteFlagLoaderProvider favouriteTeamFlagLoaderProvider, IJSONConverter jsonConverter,
      IUrlFormatter urlFormatter, IBannerSettingsUseCase bannerSettingsUseCase,
      ILocaleManager localeManager, ITabbarVMDelegate tabbarVMDelegate,
      IContentRepositoryRx contentRepository, IDateFormatFactory dateFormatFactory,
      IAnalyticsController analyticsController, IMenuStateVMDelegate menuStateVMDelegate,
      IQuotesCountBubbleVMDelegate quotesCountBubbleVMDelegate, IFooterVMDelegate footerVMDelegate,
      IFilterStateRepository filterStateRepository, IThemeManager themeManager,
      ISendEventViewOpenUC sendEventViewOpenUC,
      IGetMandatoryBookmakerBannersUC getMandatoryBookmakerBannersUC) {
    // Forwards every argument unchanged and in the position it was received. No two of the thirty
    // parameters share a declared type, so a swapped pair fails to compile rather than silently
    // passing the wrong dependency, unless one of the two types is assignable to the other.
    return new TopViewModel(savedStateHandle, scopesProvider, schedulersProvider, unauthorizedControlsVMDelegate, drawerHostVMDelegate, topUC, betDelegate, bannersUC, sessionWatcher, profileWatcher, deviceInfo, appFeatures, appMetaInfo, sponsorLogoProvider, favouriteTeamFlagLoaderProvider, jsonConverter, urlFormatter, bannerSettingsUseCase, localeManager, tabbarVMDelegate, contentRepository, dateFormatFactory, analyticsController, menuStateVMDelegate, quotesCountBubbleVMDelegate, footerVMDelegate, filterStateRepository, themeManager, sendEventViewOpenUC, getMandatoryBookmakerBannersUC);
  }
}
