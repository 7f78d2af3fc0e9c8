/*
 * Produces TopBottomSheetBetVMDelegate instances from nineteen injected Providers. They cover
 * betting, session and bet-preference watchers, formatting, content, tax info, locale, theme,
 * analytics, push-settings dialog handling, system app settings, async scheduling, scopes and
 * event subscriptions. The constructor only stores the Providers. get() resolves every one of them
 * in constructor order and hands the results to newInstance, which calls the delegate's
 * constructor. No instance is kept, so each get() gives a new delegate, and create(...) is a
 * static alias for the constructor.
 */
package com.meldalor.top.impl.fon.ui.delegate;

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

public final class TopBottomSheetBetVMDelegate_Factory implements Factory<TopBottomSheetBetVMDelegate> {
  /**
   * Supplies the bet use case, which is the first argument everywhere this factory forwards
   * dependencies.
   */
  private final Provider<IBetUC> betUCProvider;

  private final Provider<IClock> clockProvider;

  /**
   * Provides the Watcher nested in ISessionController, not the controller itself. The delegate
   * receives only this watcher type.
   */
  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  /**
   * Likewise, this is the Watcher nested in IBetPreferencesController rather than the controller.
   */
  private final Provider<IBetPreferencesController.Watcher> betPreferencesWatcherProvider;

  private final Provider<ICurrencyFormatter> currencyFormatterProvider;

  private final Provider<IDateFormatFactory> dateFormatFactoryProvider;

  private final Provider<IContentRepositoryRx> contentRepositoryProvider;

  private final Provider<ITaxInfoStateMapper> taxInfoStateMapperProvider;

  private final Provider<ILocaleManager> localeManagerProvider;

  /**
   * The same IAppFeatures type that the top mappers receive. Here it goes to the delegate as the
   * tenth argument.
   */
  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<IAnalyticsController> analyticsControllerProvider;

  /**
   * Supplies another delegate, ISystemPushSettingsDialogVMDelegate, which is passed in at
   * construction like any other dependency.
   */
  private final Provider<ISystemPushSettingsDialogVMDelegate> systemPushSettingsDialogVMDelegateProvider;

  private final Provider<ISystemAppSettingsUC> systemAppSettingsUCProvider;

  /**
   * Although this field shares its name with the newInstance parameter, it is a Provider wrapping
   * the ISchedulerProvider. get() unwraps it once per call.
   */
  private final Provider<ISchedulerProvider> schedulerProvider;

  /**
   * Same pattern as schedulerProvider: this Provider yields the IScopesProvider that is passed to
   * the delegate.
   */
  private final Provider<IScopesProvider> scopesProvider;

  /**
   * Last in every parameter list. A dependency added after it must be appended the same way in the
   * constructor, create, get and newInstance.
   */
  private final Provider<IEventSubscriptionUC> eventSubscriptionUCProvider;

  /**
   * The nineteen parameters must keep the same order as the fields and as newInstance, since get()
   * forwards them by position. Every type here is distinct, so a mismatched order fails at compile
   * time instead of silently swapping dependencies.
   */
  public TopBottomSheetBetVMDelegate_Factory(Provider<IBetUC> betUCProvider,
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
      Provider<ISystemAppSettingsUC> systemAppSettingsUCProvider,
      Provider<ISchedulerProvider> schedulerProvider, Provider<IScopesProvider> scopesProvider,
      Provider<IEventSubscriptionUC> eventSubscriptionUCProvider) {
    // Assignments only. No Provider is called here, so building the factory triggers no dependency
    // creation.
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
    this.systemAppSettingsUCProvider = systemAppSettingsUCProvider;
    this.schedulerProvider = schedulerProvider;
    this.scopesProvider = scopesProvider;
    this.eventSubscriptionUCProvider = eventSubscriptionUCProvider;
  }

  @Override
  public TopBottomSheetBetVMDelegate get() {
    // Resolves all nineteen Providers left to right before the delegate constructor runs. If any
    // Provider throws, the remaining ones are not asked and no delegate is built. For example, a
    // failure in analyticsControllerProvider (the 14th) leaves the last five Providers untouched.
    return newInstance(betUCProvider.get(), clockProvider.get(), sessionWatcherProvider.get(), betPreferencesWatcherProvider.get(), currencyFormatterProvider.get(), dateFormatFactoryProvider.get(), contentRepositoryProvider.get(), taxInfoStateMapperProvider.get(), localeManagerProvider.get(), appFeaturesProvider.get(), appMetaInfoProvider.get(), deviceInfoProvider.get(), themeManagerProvider.get(), analyticsControllerProvider.get(), systemPushSettingsDialogVMDelegateProvider.get(), systemAppSettingsUCProvider.get(), schedulerProvider.get(), scopesProvider.get(), eventSubscriptionUCProvider.get());
  }

  /**
   * Static entry point equivalent to calling the constructor, so wiring code can obtain the
   * factory without naming the constructor.
   */
  public static TopBottomSheetBetVMDelegate_Factory create(Provider<IBetUC> betUCProvider,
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
      Provider<ISystemAppSettingsUC> systemAppSettingsUCProvider,
      Provider<ISchedulerProvider> schedulerProvider, Provider<IScopesProvider> scopesProvider,
      Provider<IEventSubscriptionUC> eventSubscriptionUCProvider) {
    return new TopBottomSheetBetVMDelegate_Factory(betUCProvider, clockProvider, sessionWatcherProvider, betPreferencesWatcherProvider, currencyFormatterProvider, dateFormatFactoryProvider, contentRepositoryProvider, taxInfoStateMapperProvider, localeManagerProvider, appFeaturesProvider, appMetaInfoProvider, deviceInfoProvider, themeManagerProvider, analyticsControllerProvider, systemPushSettingsDialogVMDelegateProvider, systemAppSettingsUCProvider, schedulerProvider, scopesProvider, eventSubscriptionUCProvider);
  }

  /**
   * Takes ready instances instead of Providers and performs no lookups. get() is just this call
   * after each Provider has been resolved.
   */
  public static TopBottomSheetBetVMDelegate newInstance(IBetUC betUC, IClock clock,
      ISessionController.Watcher sessionWatcher, IBetPreferencesController.Watcher betPreferencesWatcher,
      ICurrencyFormatter currencyFormatter, IDateFormatFactory dateFormatFactory,
      IContentRepositoryRx contentRepository, ITaxInfoStateMapper taxInfoStateMapper,
      ILocaleManager localeManager, IAppFeatures appFeatures, IAppMetaInfo appMetaInfo,
      IDeviceInfo deviceInfo, IThemeManager themeManager,
      IAnalyticsController analyticsController,
      ISystemPushSettingsDialogVMDelegate systemPushSettingsDialogVMDelegate,
      ISystemAppSettingsUC systemAppSettingsUC, ISchedulerProvider schedulerProvider,
      IScopesProvider scopesProvider, IEventSubscriptionUC eventSubscriptionUC) {
    // Arguments pass straight through in the same order. The factory adds no defaults, so a null
    // argument reaches the delegate's constructor unchanged.
    return new TopBottomSheetBetVMDelegate(betUC, clock, sessionWatcher, betPreferencesWatcher, currencyFormatter, dateFormatFactory, contentRepository, taxInfoStateMapper, localeManager, appFeatures, appMetaInfo, deviceInfo, themeManager, analyticsController, systemPushSettingsDialogVMDelegate, systemAppSettingsUC, schedulerProvider, scopesProvider, eventSubscriptionUC);
  }
}
