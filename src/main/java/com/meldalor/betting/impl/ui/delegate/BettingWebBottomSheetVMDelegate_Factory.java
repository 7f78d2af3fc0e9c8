/*
 * Builds BettingWebBottomSheetVMDelegate objects for Dagger from nineteen providers. They cover
 * bet use cases, session and bet-preference watchers, formatting, content, scheduling, locale,
 * theme, device and app info, JSON handling, system settings, push-settings dialog logic and event
 * subscriptions. The constructor and create only store the providers. get() resolves all nineteen
 * in field order and hands the values to newInstance, which calls the delegate's constructor with
 * the same order. All nineteen parameter types differ, so a misplaced argument fails to compile
 * rather than quietly passing the wrong object.
 */
package com.meldalor.betting.impl.ui.delegate;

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
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BettingWebBottomSheetVMDelegate_Factory implements Factory<BettingWebBottomSheetVMDelegate> {
  private final Provider<IBetUC> betUCProvider;

  private final Provider<IClock> clockProvider;

  /**
   * Typed as the nested Watcher of ISessionController, not the controller itself, so the graph
   * must hold a binding for that nested type.
   */
  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  /**
   * Like the session watcher, this supplies the nested Watcher type of IBetPreferencesController,
   * and the binding must exist for that exact nested type.
   */
  private final Provider<IBetPreferencesController.Watcher> betPreferencesWatcherProvider;

  private final Provider<ICurrencyFormatter> currencyFormatterProvider;

  private final Provider<IDateFormatFactory> dateFormatFactoryProvider;

  private final Provider<IContentRepositoryRx> contentRepositoryProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ITaxInfoStateMapper> taxInfoStateMapperProvider;

  private final Provider<ILocaleManager> localeManagerProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  /**
   * The Gson instance comes from the graph rather than being created here, so whatever
   * configuration the bound instance carries applies to the delegate's JSON work.
   */
  private final Provider<Gson> gsonProvider;

  private final Provider<ISystemAppSettingsUC> systemAppSettingsUCProvider;

  /**
   * Another delegate is injected into this one. Because it is resolved on each get(), whether
   * bottom sheets share push-settings dialog logic or each get their own depends on how it is
   * bound.
   */
  private final Provider<ISystemPushSettingsDialogVMDelegate> systemPushSettingsDialogVMDelegateProvider;

  private final Provider<IEventSubscriptionUC> eventSubscriptionUCProvider;

  /**
   * Stores the providers without calling get() on any of them, so creating the factory never
   * creates a dependency.
   */
  public BettingWebBottomSheetVMDelegate_Factory(Provider<IBetUC> betUCProvider,
      Provider<IClock> clockProvider, Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IBetPreferencesController.Watcher> betPreferencesWatcherProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IDateFormatFactory> dateFormatFactoryProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<ISchedulerProvider> schedulerProvider, Provider<IScopesProvider> scopesProvider,
      Provider<ITaxInfoStateMapper> taxInfoStateMapperProvider,
      Provider<ILocaleManager> localeManagerProvider, Provider<IAppFeatures> appFeaturesProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IDeviceInfo> deviceInfoProvider,
      Provider<IThemeManager> themeManagerProvider, Provider<Gson> gsonProvider,
      Provider<ISystemAppSettingsUC> systemAppSettingsUCProvider,
      Provider<ISystemPushSettingsDialogVMDelegate> systemPushSettingsDialogVMDelegateProvider,
      Provider<IEventSubscriptionUC> eventSubscriptionUCProvider) {
    this.betUCProvider = betUCProvider;
    this.clockProvider = clockProvider;
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.betPreferencesWatcherProvider = betPreferencesWatcherProvider;
    this.currencyFormatterProvider = currencyFormatterProvider;
    this.dateFormatFactoryProvider = dateFormatFactoryProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.schedulerProvider = schedulerProvider;
    this.scopesProvider = scopesProvider;
    this.taxInfoStateMapperProvider = taxInfoStateMapperProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.gsonProvider = gsonProvider;
    this.systemAppSettingsUCProvider = systemAppSettingsUCProvider;
    this.systemPushSettingsDialogVMDelegateProvider = systemPushSettingsDialogVMDelegateProvider;
    this.eventSubscriptionUCProvider = eventSubscriptionUCProvider;
  }

  @Override
  public BettingWebBottomSheetVMDelegate get() {
    // Providers are resolved left to right in Java argument order, from betUCProvider to
    // eventSubscriptionUCProvider. An exception from one, for example the ninth (scopesProvider),
    // stops the rest, and no delegate is returned. A successful call always returns a new
    // delegate.
    return newInstance(betUCProvider.get(), clockProvider.get(), sessionWatcherProvider.get(), betPreferencesWatcherProvider.get(), currencyFormatterProvider.get(), dateFormatFactoryProvider.get(), contentRepositoryProvider.get(), schedulerProvider.get(), scopesProvider.get(), taxInfoStateMapperProvider.get(), localeManagerProvider.get(), appFeaturesProvider.get(), appMetaInfoProvider.get(), deviceInfoProvider.get(), themeManagerProvider.get(), gsonProvider.get(), systemAppSettingsUCProvider.get(), systemPushSettingsDialogVMDelegateProvider.get(), eventSubscriptionUCProvider.get());
  }

  /**
   * Static equivalent of the constructor; the returned factory has resolved nothing yet.
   */
  public static BettingWebBottomSheetVMDelegate_Factory create(Provider<IBetUC> betUCProvider,
      Provider<IClock> clockProvider, Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IBetPreferencesController.Watcher> betPreferencesWatcherProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IDateFormatFactory> dateFormatFactoryProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<ISchedulerProvider> schedulerProvider, Provider<IScopesProvider> scopesProvider,
      Provider<ITaxInfoStateMapper> taxInfoStateMapperProvider,
      Provider<ILocaleManager> localeManagerProvider, Provider<IAppFeatures> appFeaturesProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IDeviceInfo> deviceInfoProvider,
      Provider<IThemeManager> themeManagerProvider, Provider<Gson> gsonProvider,
      Provider<ISystemAppSettingsUC> systemAppSettingsUCProvider,
      Provider<ISystemPushSettingsDialogVMDelegate> systemPushSettingsDialogVMDelegateProvider,
      Provider<IEventSubscriptionUC> eventSubscriptionUCProvider) {
    return new BettingWebBottomSheetVMDelegate_Factory(betUCProvider, clockProvider, sessionWatcherProvider, betPreferencesWatcherProvider, currencyFormatterProvider, dateFormatFactoryProvider, contentRepositoryProvider, schedulerProvider, scopesProvider, taxInfoStateMapperProvider, localeManagerProvider, appFeaturesProvider, appMetaInfoProvider, deviceInfoProvider, themeManagerProvider, gsonProvider, systemAppSettingsUCProvider, systemPushSettingsDialogVMDelegateProvider, eventSubscriptionUCProvider);
  }

  /**
   * Builds one delegate from values that are already resolved, bypassing the providers. Arguments
   * reach the constructor unchanged and in the same order.
   */
  public static BettingWebBottomSheetVMDelegate newInstance(IBetUC betUC, IClock clock,
      ISessionController.Watcher sessionWatcher,
      IBetPreferencesController.Watcher betPreferencesWatcher,
      ICurrencyFormatter currencyFormatter, IDateFormatFactory dateFormatFactory,
      IContentRepositoryRx contentRepository, ISchedulerProvider scheduler, IScopesProvider scopes,
      ITaxInfoStateMapper taxInfoStateMapper, ILocaleManager localeManager,
      IAppFeatures appFeatures, IAppMetaInfo appMetaInfo, IDeviceInfo deviceInfo,
      IThemeManager themeManager, Gson gson, ISystemAppSettingsUC systemAppSettingsUC,
      ISystemPushSettingsDialogVMDelegate systemPushSettingsDialogVMDelegate,
      IEventSubscriptionUC eventSubscriptionUC) {
    return new BettingWebBottomSheetVMDelegate(betUC, clock, sessionWatcher, betPreferencesWatcher, currencyFormatter, dateFormatFactory, contentRepository, scheduler, scopes, taxInfoStateMapper, localeManager, appFeatures, appMetaInfo, deviceInfo, themeManager, gson, systemAppSettingsUC, systemPushSettingsDialogVMDelegate, eventSubscriptionUC);
  }
}
