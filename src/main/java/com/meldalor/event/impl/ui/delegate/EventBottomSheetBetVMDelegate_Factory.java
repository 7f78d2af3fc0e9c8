/*
 * Builds EventBottomSheetBetVMDelegate objects from nineteen injected providers. The constructor
 * only stores the providers, and nothing is resolved until get() runs. get() then calls every
 * provider once and hands the nineteen results to newInstance(), which forwards them by position
 * to the delegate's constructor. create() is a static wrapper around the factory constructor. The
 * same parameter order appears in the constructor, create(), get() and newInstance(), so all four
 * must change together when a dependency is added, removed or reordered.
 */
package com.meldalor.event.impl.ui.delegate;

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

public final class EventBottomSheetBetVMDelegate_Factory implements Factory<EventBottomSheetBetVMDelegate> {
  /**
   * The factory holds providers rather than the objects they yield, so each get() fetches the
   * dependencies at that moment. The factory itself keeps no instance of any of them.
   */
  private final Provider<IBetUC> betUCProvider;

  private final Provider<IClock> clockProvider;

  /**
   * The injected type is the Watcher nested in ISessionController, not ISessionController itself.
   * The bet-preferences field below likewise takes IBetPreferencesController.Watcher.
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
   * This is a provider of another VM delegate, and get() resolves it like the other dependencies.
   * The bottom-sheet delegate therefore receives an instance that already exists rather than a
   * provider.
   */
  private final Provider<ISystemPushSettingsDialogVMDelegate> systemPushSettingsDialogVMDelegateProvider;

  /**
   * Despite its name, this field holds a Provider of ISchedulerProvider, which is separate from
   * the IScopesProvider provider below. get() unwraps it once, so the delegate receives the
   * ISchedulerProvider itself.
   */
  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISystemAppSettingsUC> systemAppSettingsUCProvider;

  private final Provider<IEventSubscriptionUC> eventSubscriptionUCProvider;

  /**
   * Stores each provider without calling it or checking it for null. Building the factory is
   * therefore cheap, and a null provider would only surface as a NullPointerException once get()
   * runs.
   */
  public EventBottomSheetBetVMDelegate_Factory(Provider<IBetUC> betUCProvider,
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
  public EventBottomSheetBetVMDelegate get() {
    // Java evaluates arguments left to right, so the providers are queried in the order from betUC
    // through eventSubscriptionUC, each exactly once per call. If any provider throws, the later
    // ones are not called and no delegate is built. Each successful call yields a new
    // EventBottomSheetBetVMDelegate.
    return newInstance(betUCProvider.get(), clockProvider.get(), sessionWatcherProvider.get(), betPreferencesWatcherProvider.get(), currencyFormatterProvider.get(), dateFormatFactoryProvider.get(), contentRepositoryProvider.get(), taxInfoStateMapperProvider.get(), localeManagerProvider.get(), appFeaturesProvider.get(), appMetaInfoProvider.get(), deviceInfoProvider.get(), themeManagerProvider.get(), analyticsControllerProvider.get(), systemPushSettingsDialogVMDelegateProvider.get(), schedulerProvider.get(), scopesProvider.get(), systemAppSettingsUCProvider.get(), eventSubscriptionUCProvider.get());
  }

  /**
   * Static equivalent of the constructor that takes the same nineteen providers in the same order,
   * so callers can obtain the factory without using new.
   */
  public static EventBottomSheetBetVMDelegate_Factory create(
      Provider<IBetUC> betUCProvider, Provider<IClock> clockProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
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
    return new EventBottomSheetBetVMDelegate_Factory(betUCProvider, clockProvider, sessionWatcherProvider, betPreferencesWatcherProvider, currencyFormatterProvider, dateFormatFactoryProvider, contentRepositoryProvider, taxInfoStateMapperProvider, localeManagerProvider, appFeaturesProvider, appMetaInfoProvider, deviceInfoProvider, themeManagerProvider, analyticsControllerProvider, systemPushSettingsDialogVMDelegateProvider, schedulerProvider, scopesProvider, systemAppSettingsUCProvider, eventSubscriptionUCProvider);
  }

  /**
   * Builds the delegate straight from dependencies that are already resolved and involves no
   * providers. This lets a caller that already holds all nineteen objects construct it directly.
   */
  public static EventBottomSheetBetVMDelegate newInstance(IBetUC betUC, IClock clock,
      ISessionController.Watcher sessionWatcher,
      IBetPreferencesController.Watcher betPreferencesWatcher,
      ICurrencyFormatter currencyFormatter, IDateFormatFactory dateFormatFactory,
      IContentRepositoryRx contentRepository, ITaxInfoStateMapper taxInfoStateMapper,
      ILocaleManager localeManager, IAppFeatures appFeatures, IAppMetaInfo appMetaInfo,
      IDeviceInfo deviceInfo, IThemeManager themeManager, IAnalyticsController analyticsController,
      ISystemPushSettingsDialogVMDelegate systemPushSettingsDialogVMDelegate,
      ISchedulerProvider schedulerProvider, IScopesProvider scopesProvider,
      ISystemAppSettingsUC systemAppSettingsUC, IEventSubscriptionUC eventSubscriptionUC) {
    // Arguments are passed by position, so the order here must match the delegate's constructor
    // parameters.
    return new EventBottomSheetBetVMDelegate(betUC, clock, sessionWatcher, betPreferencesWatcher, currencyFormatter, dateFormatFactory, contentRepository, taxInfoStateMapper, localeManager, appFeatures, appMetaInfo, deviceInfo, themeManager, analyticsController, systemPushSettingsDialogVMDelegate, schedulerProvider, scopesProvider, systemAppSettingsUC, eventSubscriptionUC);
  }
}
