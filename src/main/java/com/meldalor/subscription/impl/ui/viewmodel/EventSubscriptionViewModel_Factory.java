/*
 * Builds EventSubscriptionViewModel objects for Dagger through the Factory contract. The
 * constructor or create stores twenty-three providers. Each get() call resolves every one of them
 * in a fixed order and hands the results to newInstance, which calls the view model constructor.
 * Because newInstance uses new every time, each get() returns a distinct view model; whether the
 * dependencies are shared between view models depends on the providers. newInstance is public and
 * static, so a caller holding already-resolved dependencies can build the view model without any
 * providers.
 */
package com.meldalor.subscription.impl.ui.viewmodel;

import com.meldalor.analytics.api.domain.controller.IAnalyticsController;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.data.dateformat.IDateFormatFactory;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.commons.domain.uc.ISystemAppSettingsUC;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.sportbook.api.logo.IFlagsRepository;
import com.meldalor.core.sportbook.api.logo.ILogoMapper;
import com.meldalor.core.sportbook.api.logo.ILogoRepository;
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider;
import com.meldalor.core.sportbook.commons.event.repository.ILineEventRepository;
import com.meldalor.core.sportbook.commons.ui.delegate.IScoreChangeStateDelegate;
import com.meldalor.event.api.domain.usecase.ISendEventViewOpenUC;
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider;
import com.meldalor.footer.api.ui.IFooterVMDelegate;
import com.meldalor.history.api.domain.usecase.ICouponHistoryUC;
import com.meldalor.subscription.api.domain.usecase.IEventSubscriptionUC;
import com.meldalor.subscription.commons.ui.delegate.IEventSubscriptionErrorNotificationVMDelegate;
import com.meldalor.subscription.commons.ui.delegate.IEventSubscriptionNotificationVMDelegate;
import com.meldalor.subscription.impl.ui.delegate.EventSubscriptionBottomSheetBetVMDelegate;
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsVMDelegate;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventSubscriptionViewModel_Factory implements Factory<EventSubscriptionViewModel> {
  /**
   * Fields keep providers, not values, so nothing is resolved when the factory is built. For two
   * get() calls, each of the twenty-three providers is asked twice. An unscoped binding then
   * yields two objects per dependency, while a singleton-scoped one gives both view models the
   * same object.
   */
  private final Provider<ISchedulerProvider> schedulersProvider;

  /**
   * IScopesProvider is also injected into the fragment as rxScopeProvider. The view model and the
   * fragment each resolve it with their own get() call, so they share one object only if the
   * binding makes them.
   */
  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<IUnauthorizedControlsVMDelegate> unauthorizedControlsVMDelegateProvider;

  private final Provider<ILineEventRepository> lineEventRepositoryProvider;

  private final Provider<IEventSubscriptionUC> eventSubscriptionUCProvider;

  private final Provider<IFlagsRepository> flagsRepositoryProvider;

  private final Provider<ILogoMapper> logoMapperProvider;

  private final Provider<ILogoRepository> logoRepositoryProvider;

  private final Provider<ICouponHistoryUC> couponHistoryUCProvider;

  private final Provider<EventSubscriptionBottomSheetBetVMDelegate> betDelegateProvider;

  private final Provider<IEventSubscriptionNotificationVMDelegate> eventSubscriptionNotificationVMDelegateProvider;

  private final Provider<IEventSubscriptionErrorNotificationVMDelegate> errorSubscriptionErrorNotificationVMDelegateProvider;

  private final Provider<IDateFormatFactory> dateFormatFactoryProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  /**
   * IAppMetaInfo is likewise injected into the fragment. Here too, whether both hold the same
   * object depends on how it is bound.
   */
  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<ISystemAppSettingsUC> systemAppSettingsUCProvider;

  /**
   * Holds a Provider of ISponsorLogoProvider. Calling get() on it returns that
   * ISponsorLogoProvider, which is what the view model receives.
   */
  private final Provider<ISponsorLogoProvider> sponsorLogoProvider;

  private final Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  private final Provider<IScoreChangeStateDelegate> scoreChangesStateDelegateProvider;

  private final Provider<IAnalyticsController> analyticsControllerProvider;

  private final Provider<IFooterVMDelegate> footerVMDelegateProvider;

  /**
   * Last in every list: the fields, the constructor, create, get() and newInstance. Adding a
   * dependency means extending all five in the same position to keep the positional calls lined
   * up.
   */
  private final Provider<ISendEventViewOpenUC> sendEventViewOpenUCProvider;

  /**
   * Stores the twenty-three providers as given, with no null checks and no get() calls. A missing
   * binding or a failing provider shows up only when get() is first called.
   */
  public EventSubscriptionViewModel_Factory(Provider<ISchedulerProvider> schedulersProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<IUnauthorizedControlsVMDelegate> unauthorizedControlsVMDelegateProvider,
      Provider<ILineEventRepository> lineEventRepositoryProvider,
      Provider<IEventSubscriptionUC> eventSubscriptionUCProvider,
      Provider<IFlagsRepository> flagsRepositoryProvider,
      Provider<ILogoMapper> logoMapperProvider, Provider<ILogoRepository> logoRepositoryProvider,
      Provider<ICouponHistoryUC> couponHistoryUCProvider,
      Provider<EventSubscriptionBottomSheetBetVMDelegate> betDelegateProvider,
      Provider<IEventSubscriptionNotificationVMDelegate> eventSubscriptionNotificationVMDelegateProvider,
      Provider<IEventSubscriptionErrorNotificationVMDelegate> errorSubscriptionErrorNotificationVMDelegateProvider,
      Provider<IDateFormatFactory> dateFormatFactoryProvider,
      Provider<IAppFeatures> appFeaturesProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<ISystemAppSettingsUC> systemAppSettingsUCProvider,
      Provider<ISponsorLogoProvider> sponsorLogoProvider,
      Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider,
      Provider<IDeviceInfo> deviceInfoProvider,
      Provider<IScoreChangeStateDelegate> scoreChangesStateDelegateProvider,
      Provider<IAnalyticsController> analyticsControllerProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider,
      Provider<ISendEventViewOpenUC> sendEventViewOpenUCProvider) {
    this.schedulersProvider = schedulersProvider;
    this.scopesProvider = scopesProvider;
    this.unauthorizedControlsVMDelegateProvider = unauthorizedControlsVMDelegateProvider;
    this.lineEventRepositoryProvider = lineEventRepositoryProvider;
    this.eventSubscriptionUCProvider = eventSubscriptionUCProvider;
    this.flagsRepositoryProvider = flagsRepositoryProvider;
    this.logoMapperProvider = logoMapperProvider;
    this.logoRepositoryProvider = logoRepositoryProvider;
    this.couponHistoryUCProvider = couponHistoryUCProvider;
    this.betDelegateProvider = betDelegateProvider;
    this.eventSubscriptionNotificationVMDelegateProvider = eventSubscriptionNotificationVMDelegateProvider;
    this.errorSubscriptionErrorNotificationVMDelegateProvider = errorSubscriptionErrorNotificationVMDelegateProvider;
    this.dateFormatFactoryProvider = dateFormatFactoryProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.systemAppSettingsUCProvider = systemAppSettingsUCProvider;
    this.sponsorLogoProvider = sponsorLogoProvider;
    this.favouriteTeamFlagLoaderProvider = favouriteTeamFlagLoaderProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.scoreChangesStateDelegateProvider = scoreChangesStateDelegateProvider;
    this.analyticsControllerProvider = analyticsControllerProvider;
    this.footerVMDelegateProvider = footerVMDelegateProvider;
    this.sendEventViewOpenUCProvider = sendEventViewOpenUCProvider;
  }

  /**
   * Java evaluates arguments left to right, so schedulersProvider is always asked first and
   * sendEventViewOpenUCProvider last. If any get() throws, no view model is built, but the
   * providers already resolved in this call have still run.
   */
  @Override
  public EventSubscriptionViewModel get() {
    return newInstance(schedulersProvider.get(), scopesProvider.get(), unauthorizedControlsVMDelegateProvider.get(), lineEventRepositoryProvider.get(), eventSubscriptionUCProvider.get(), flagsRepositoryProvider.get(), logoMapperProvider.get(), logoRepositoryProvider.get(), couponHistoryUCProvider.get(), betDelegateProvider.get(), eventSubscriptionNotificationVMDelegateProvider.get(), errorSubscriptionErrorNotificationVMDelegateProvider.get(), dateFormatFactoryProvider.get(), appFeaturesProvider.get(), appMetaInfoProvider.get(), systemAppSettingsUCProvider.get(), sponsorLogoProvider.get(), favouriteTeamFlagLoaderProvider.get(), deviceInfoProvider.get(), scoreChangesStateDelegateProvider.get(), analyticsControllerProvider.get(), footerVMDelegateProvider.get(), sendEventViewOpenUCProvider.get());
  }

  /**
   * Static factory taking the same twenty-three providers in the same order as the constructor.
   * Each call returns a new factory with nothing resolved yet.
   */
  public static EventSubscriptionViewModel_Factory create(
      Provider<ISchedulerProvider> schedulersProvider, Provider<IScopesProvider> scopesProvider,
      Provider<IUnauthorizedControlsVMDelegate> unauthorizedControlsVMDelegateProvider,
      Provider<ILineEventRepository> lineEventRepositoryProvider,
      Provider<IEventSubscriptionUC> eventSubscriptionUCProvider,
      Provider<IFlagsRepository> flagsRepositoryProvider,
      Provider<ILogoMapper> logoMapperProvider, Provider<ILogoRepository> logoRepositoryProvider,
      Provider<ICouponHistoryUC> couponHistoryUCProvider,
      Provider<EventSubscriptionBottomSheetBetVMDelegate> betDelegateProvider,
      Provider<IEventSubscriptionNotificationVMDelegate> eventSubscriptionNotificationVMDelegateProvider,
      Provider<IEventSubscriptionErrorNotificationVMDelegate> errorSubscriptionErrorNotificationVMDelegateProvider,
      Provider<IDateFormatFactory> dateFormatFactoryProvider,
      Provider<IAppFeatures> appFeaturesProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<ISystemAppSettingsUC> systemAppSettingsUCProvider,
      Provider<ISponsorLogoProvider> sponsorLogoProvider,
      Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider,
      Provider<IDeviceInfo> deviceInfoProvider,
      Provider<IScoreChangeStateDelegate> scoreChangesStateDelegateProvider,
      Provider<IAnalyticsController> analyticsControllerProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider,
      Provider<ISendEventViewOpenUC> sendEventViewOpenUCProvider) {
    return new EventSubscriptionViewModel_Factory(schedulersProvider, scopesProvider, unauthorizedControlsVMDelegateProvider, lineEventRepositoryProvider, eventSubscriptionUCProvider, flagsRepositoryProvider, logoMapperProvider, logoRepositoryProvider, couponHistoryUCProvider, betDelegateProvider, eventSubscriptionNotificationVMDelegateProvider, errorSubscriptionErrorNotificationVMDelegateProvider, dateFormatFactoryProvider, appFeaturesProvider, appMetaInfoProvider, systemAppSettingsUCProvider, sponsorLogoProvider, favouriteTeamFlagLoaderProvider, deviceInfoProvider, scoreChangesStateDelegateProvider, analyticsControllerProvider, footerVMDelegateProvider, sendEventViewOpenUCProvider);
  }

  /**
   * Builds one view model straight from resolved values, without touching any provider. Its
   * parameter order matches the constructor call below, and every call creates a new view model.
   */
  public static EventSubscriptionViewModel newInstance(ISchedulerProvider schedulersProvider,
      IScopesProvider scopesProvider,
      IUnauthorizedControlsVMDelegate unauthorizedControlsVMDelegate,
      ILineEventRepository lineEventRepository, IEventSubscriptionUC eventSubscriptionUC,
      IFlagsRepository flagsRepository, ILogoMapper logoMapper, ILogoRepository logoRepository,
      ICouponHistoryUC couponHistoryUC, EventSubscriptionBottomSheetBetVMDelegate betDelegate,
      IEventSubscriptionNotificationVMDelegate eventSubscriptionNotificationVMDelegate,
      IEventSubscriptionErrorNotificationVMDelegate errorSubscriptionErrorNotificationVMDelegate,
      IDateFormatFactory dateFormatFactory, IAppFeatures appFeatures, IAppMetaInfo appMetaInfo,
      ISystemAppSettingsUC systemAppSettingsUC, ISponsorLogoProvider sponsorLogoProvider,
      IFavoriteFlagLoaderProvider favouriteTeamFlagLoaderProvider, IDeviceInfo deviceInfo,
      IScoreChangeStateDelegate scoreChangesStateDelegate,
      IAnalyticsController analyticsController, IFooterVMDelegate footerVMDelegate,
      ISendEventViewOpenUC sendEventViewOpenUC) {
    // Arguments are passed by position, so this call must stay in step with the constructor's
    // parameter order. Each type appears only once in the list. A swap of two parameters there
    // would usually fail to compile, unless one type is assignable to the other.
    return new EventSubscriptionViewModel(schedulersProvider, scopesProvider, unauthorizedControlsVMDelegate, lineEventRepository, eventSubscriptionUC, flagsRepository, logoMapper, logoRepository, couponHistoryUC, betDelegate, eventSubscriptionNotificationVMDelegate, errorSubscriptionErrorNotificationVMDelegate, dateFormatFactory, appFeatures, appMetaInfo, systemAppSettingsUC, sponsorLogoProvider, favouriteTeamFlagLoaderProvider, deviceInfo, scoreChangesStateDelegate, analyticsController, footerVMDelegate, sendEventViewOpenUC);
  }
}
