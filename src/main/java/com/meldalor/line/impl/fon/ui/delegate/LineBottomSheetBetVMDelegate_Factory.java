/*
 * Builds a LineBottomSheetBetVMDelegate for Dagger by holding one Provider per constructor
 * dependency and resolving them when an instance is requested. create wraps the providers into a
 * factory, get pulls a value from each provider and hands the values to newInstance, and
 * newInstance is the single place that calls the delegate constructor. The nineteen dependencies
 * travel in one fixed order through the constructor, create, get and newInstance. That order must
 * match the delegate's constructor because every argument is passed by position, and two
 * parameters of the same type could be swapped without any type error. The only state is the final
 * provider fields, set once in the constructor.
 */
package com.meldalor.line.impl.fon.ui.delegate;

import com.meldalor.analytics.api.domain.controller.IAnalyticsController;
import com.meldalor.betting.api.domain.controller.IBetPreferencesController;
import com.meldalor.betting.api.domain.usecase.IBetUC;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.data.dateformat.IDateFormatFactory;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.commons.domain.uc.ISystemAppSettingsUC;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;
import com.meldalor.core.money.api.domain.ICurrencyFormatter;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogVMDelegate;
import com.meldalor.subscription.api.domain.usecase.IEventSubscriptionUC;
import com.meldalor.tax.api.domain.ui.mapper.ITaxInfoStateMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implementing Dagger's Factory lets a component obtain a delegate through get without knowing the
 * constructor's parameter list.
 */
public final class LineBottomSheetBetVMDelegate_Factory implements Factory<LineBottomSheetBetVMDelegate> {
  /**
   * Providers are stored rather than resolved values, so each dependency is fetched only when get
   * runs, not when the factory is built.
   */
  private final Provider<IBetUC> betUCProvider;

  private final Provider<IClock> clockProvider;

  /**
   * The watcher fields carry the nested Watcher types of their controllers, not the controller
   * interfaces themselves.
   */
  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  private final Provider<IBetPreferencesController.Watcher> betPreferencesWatcherProvider;

  private final Provider<ICurrencyFormatter> currencyFormatterProvider;

  private final Provider<IDateFormatFactory> dateFormatFactoryProvider;

  private final Provider<IContentRepositoryRx> contentRepositoryProvider;

  private final Provider<ITaxInfoStateMapper> taxInfoStateMapperProvider;

  private final Provider<ILocaleManager> localeManagerProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<IAnalyticsController> analyticsControllerProvider;

  /**
   * This dependency is itself another VM delegate, so building this delegate also resolves that
   * one through its provider on each get.
   */
  private final Provider<ISystemPushSettingsDialogVMDelegate> systemPushSettingsDialogVMDelegateProvider;

  /**
   * Despite the field name, this holds a Provider of ISchedulerProvider; newInstance receives the
   * resolved value as scheduler, and scopesProvider below maps to scopes the same way.
   */
  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISystemAppSettingsUC> systemAppSettingsUCProvider;

  private final Provider<IEventSubscriptionUC> eventSubscriptionUCProvider;

  /**
   * Only stores the providers and resolves nothing, so creating the factory has no effect on any
   * dependency.
   */
  public LineBottomSheetBetVMDelegate_Factory(Provider<IBetUC> betUCProvider,
      Provider<IClock> clockProvider, Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IBetPreferencesController.Watcher> betPreferencesWatcherProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IDateFormatFactory> dateFormatFactoryProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<ITaxInfoStateMapper> taxInfoStateMapperProvider,
      Provider<ILocaleManager> localeManagerProvider, Provider<IAppFeatures> appFeaturesProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IDeviceInfo> deviceInfoProvider,
      Provider<IThemeManager> themeManagerProvider,
      Provider<IAnalyticsController> analyticsControllerProvider,
      Provider<ISystemPushSettingsDialogVMDelegate> systemPushSettingsDialogVMDelegateProvider,
      Provider<ISchedulerProvider> schedulerProvider, Provider<IScopesProvider> scopesProvider,
      Provider<ISystemAppSettingsUC> systemAppSettingsUCProvider,
      Provider<IEventSubscriptionUC> eventSubscriptionUCProvider) {
    this.betUCProvider = betUCProvider;
    this.clockProvider = clockProvider;
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.betPreferencesWatcherProvider = betPreferencesWatcherProvider;
    this.currencyFormatterProvider = currencyFormatterProvider;
    this.dateFormatFactoryProvider = dateFormatFactoryProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.taxInfoStateMapperProvider = taxInfoStateMapperProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.analyticsControllerProvider = analyticsControllerProvider;
    this.systemPushSettingsDialogVMDelegateProvider = systemPushSettingsDialogVMDelegateProvider;
    this.schedulerProvider = schedulerProvider;
    this.scopesProvider = scopesProvider;
    this.systemAppSettingsUCProvider = systemAppSettingsUCProvider;
    this.eventSubscriptionUCProvider = eventSubscriptionUCProvider;
  }

  @Override
  public LineBottomSheetBetVMDelegate get() {
    // Each call resolves all nineteen providers left to right in the listed order and builds a new
    // delegate through newInstance; whether the resolved dependencies are fresh or shared depends
    // on how each provider is bound. If any provider throws, no delegate is created.
    return newInstance(betUCProvider.get(), clockProvider.get(), sessionWatcherProvider.get(), betPreferencesWatcherProvider.get(), currencyFormatterProvider.get(), dateFormatFactoryProvider.get(), contentRepositoryProvider.get(), taxInfoStateMapperProvider.get(), localeManagerProvider.get(), appFeaturesProvider.get(), appMetaInfoProvider.get(), deviceInfoProvider.get(), themeManagerProvider.get(), analyticsControllerProvider.get(), systemPushSettingsDialogVMDelegateProvider.get(), schedulerProvider.get(), scopesProvider.get(), systemAppSettingsUCProvider.get(), eventSubscriptionUCProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor, so callers can build the factory
   * through a method instead.
   */
  public static LineBottomSheetBetVMDelegate_Factory create(Provider<IBetUC> betUCProvider,
      Provider<IClock> clockProvider, Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IBetPreferencesController.Watcher> betPreferencesWatcherProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IDateFormatFactory> dateFormatFactoryProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<ITaxInfoStateMapper> taxInfoStateMapperProvider,
      Provider<ILocaleManager> localeManagerProvider, Provider<IAppFeatures> appFeaturesProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IDeviceInfo> deviceInfoProvider,
      Provider<IThemeManager> themeManagerProvider,
      Provider<IAnalyticsController> analyticsControllerProvider,
      Provider<ISystemPushSettingsDialogVMDelegate> systemPushSettingsDialogVMDelegateProvider,
      Provider<ISchedulerProvider> schedulerProvider, Provider<IScopesProvider> scopesProvider,
      Provider<ISystemAppSettingsUC> systemAppSettingsUCProvider,
      Provider<IEventSubscriptionUC> eventSubscriptionUCProvider) {
    return new LineBottomSheetBetVMDelegate_Factory(betUCProvider, clockProvider, sessionWatcherProvider, betPreferencesWatcherProvider, currencyFormatterProvider, dateFormatFactoryProvider, contentRepositoryProvider, taxInfoStateMapperProvider, localeManagerProvider, appFeaturesProvider, appMetaInfoProvider, deviceInfoProvider, themeManagerProvider, analyticsControllerProvider, systemPushSettingsDialogVMDelegateProvider, schedulerProvider, scopesProvider, systemAppSettingsUCProvider, eventSubscriptionUCProvider);
  }

  /**
   * Takes already-resolved dependencies, so code that holds the values directly can build a
   * delegate without providers; it returns a new object on every call.
   */
  public static LineBottomSheetBetVMDelegate newInstance(IBetUC betUC, IClock clock,
      ISessionController.Watcher sessionWatcher, IBetPreferencesController.Watcher betPreferencesWatcher,
      ICurrencyFormatter currencyFormatter, IDateFormatFactory dateFormatFactory,
      IContentRepositoryRx contentRepository, ITaxInfoStateMapper taxInfoStateMapper,
      ILocaleManager localeManager, IAppFeatures appFeatures, IAppMetaInfo appMetaInfo,
      IDeviceInfo deviceInfo, IThemeManager themeManager,
      IAnalyticsController analyticsController,
      ISystemPushSettingsDialogVMDelegate systemPushSettingsDialogVMDelegate,
      ISchedulerProvider scheduler, IScopesProvider scopes, ISystemAppSettingsUC systemAppSettingsUC,
      IEventSubscriptionUC eventSubscriptionUC) {
    return new LineBottomSheetBetVMDelegate(betUC, clock, sessionWatcher, betPreferencesWatcher, currencyFormatter, dateFormatFactory, contentRepository, taxInfoStateMapper, localeManager, appFeatures, appMetaInfo, deviceInfo, themeManager, analyticsController, systemPushSettingsDialogVMDelegate, scheduler, scopes, systemAppSettingsUC, eventSubscriptionUC);
  }
}
