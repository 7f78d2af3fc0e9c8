/*
 * Builds EventSubscriptionBottomSheetBetVMDelegate objects for Dagger from eighteen providers
 * covering the delegate's collaborators. The constructor and create only store the providers.
 * Nothing is resolved until get(), which asks every provider once, in declaration order, and
 * passes the results positionally to newInstance, which in turn calls the delegate constructor
 * with the same eighteen arguments. Because matching is by position alone, the parameter order in
 * the constructor, create, get, newInstance and the delegate constructor must stay identical when
 * a dependency is added, removed or moved.
 */
package com.meldalor.subscription.impl.ui.delegate;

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

public final class EventSubscriptionBottomSheetBetVMDelegate_Factory implements Factory<EventSubscriptionBottomSheetBetVMDelegate> {
  /**
   * Each field is final and set once in the constructor; the factory keeps no other state, so one
   * factory instance can serve any number of get() calls.
   */
  private final Provider<IBetUC> betUCProvider;

  private final Provider<IClock> clockProvider;

  /**
   * The two Watcher types are nested interfaces of ISessionController and
   * IBetPreferencesController, so the delegate receives those nested types rather than the
   * controllers themselves.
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

  private final Provider<ISystemAppSettingsUC> systemAppSettingsUCProvider;

  /**
   * The delegate takes another delegate as a dependency, so building one of these also triggers
   * whatever that provider does to build its value.
   */
  private final Provider<ISystemPushSettingsDialogVMDelegate> systemPushSettingsDialogVMDelegateProvider;

  /**
   * The scheduler and scopes providers are distinct types passed side by side, and the field names
   * differ from the other fields by lacking a type-specific prefix, so their position in every
   * list below has to be kept in step by hand.
   */
  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<IEventSubscriptionUC> eventSubscriptionUCProvider;

  /**
   * Only stores the providers without calling any of them, so building the factory never builds a
   * dependency.
   */
  public EventSubscriptionBottomSheetBetVMDelegate_Factory(Provider<IBetUC> betUCProvider,
      Provider<IClock> clockProvider, Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IBetPreferencesController.Watcher> betPreferencesWatcherProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IDateFormatFactory> dateFormatFactoryProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<ITaxInfoStateMapper> taxInfoStateMapperProvider,
      Provider<ILocaleManager> localeManagerProvider, Provider<IAppFeatures> appFeaturesProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IDeviceInfo> deviceInfoProvider,
      Provider<IThemeManager> themeManagerProvider,
      Provider<ISystemAppSettingsUC> systemAppSettingsUCProvider,
      Provider<ISystemPushSettingsDialogVMDelegate> systemPushSettingsDialogVMDelegateProvider,
      Provider<ISchedulerProvider> schedulerProvider, Provider<IScopesProvider> scopesProvider,
      Provider<IEventSubscriptionUC> eventSubscriptionUCProvider) {
    // The assignments follow parameter order one to one; each field is final, so it cannot be
    // reassigned after this point.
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
    this.systemAppSettingsUCProvider = systemAppSettingsUCProvider;
    this.systemPushSettingsDialogVMDelegateProvider = systemPushSettingsDialogVMDelegateProvider;
    this.schedulerProvider = schedulerProvider;
    this.scopesProvider = scopesProvider;
    this.eventSubscriptionUCProvider = eventSubscriptionUCProvider;
  }

  /**
   * Each call walks the whole provider list, so calling get() twice makes 36 provider calls and
   * returns two distinct delegates; whether the dependencies themselves are shared between those
   * delegates depends only on what each provider returns.
   */
  @Override
  public EventSubscriptionBottomSheetBetVMDelegate get() {
    // Java evaluates these arguments left to right, so dependencies are resolved in the order the
    // fields are declared, from betUCProvider through eventSubscriptionUCProvider; if one provider
    // throws, the later ones are not asked and no delegate is built.
    return newInstance(betUCProvider.get(), clockProvider.get(), sessionWatcherProvider.get(), betPreferencesWatcherProvider.get(), currencyFormatterProvider.get(), dateFormatFactoryProvider.get(), contentRepositoryProvider.get(), taxInfoStateMapperProvider.get(), localeManagerProvider.get(), appFeaturesProvider.get(), appMetaInfoProvider.get(), deviceInfoProvider.get(), themeManagerProvider.get(), systemAppSettingsUCProvider.get(), systemPushSettingsDialogVMDelegateProvider.get(), schedulerProvider.get(), scopesProvider.get(), eventSubscriptionUCProvider.get());
  }

  /**
   * Static equivalent of the constructor with the same parameters in the same order, returning a
   * new factory on each call.
   */
  public static EventSubscriptionBottomSheetBetVMDelegate_Factory create(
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
      Provider<ISystemAppSettingsUC> systemAppSettingsUCProvider,
      Provider<ISystemPushSettingsDialogVMDelegate> systemPushSettingsDialogVMDelegateProvider,
      Provider<ISchedulerProvider> schedulerProvider, Provider<IScopesProvider> scopesProvider,
      Provider<IEventSubscriptionUC> eventSubscriptionUCProvider) {
    return new EventSubscriptionBottomSheetBetVMDelegate_Factory(betUCProvider, clockProvider, sessionWatcherProvider, betPreferencesWatcherProvider, currencyFormatterProvider, dateFormatFactoryProvider, contentRepositoryProvider, taxInfoStateMapperProvider, localeManagerProvider, appFeaturesProvider, appMetaInfoProvider, deviceInfoProvider, themeManagerProvider, systemAppSettingsUCProvider, systemPushSettingsDialogVMDelegateProvider, schedulerProvider, scopesProvider, eventSubscriptionUCProvider);
  }

  /**
   * Lets callers that already hold all eighteen values build the delegate directly; get() routes
   * through here, so any change to how the delegate is constructed only needs to be made in this
   * one place.
   */
  public static EventSubscriptionBottomSheetBetVMDelegate newInstance(IBetUC betUC, IClock clock,
      ISessionController.Watcher sessionWatcher,
      IBetPreferencesController.Watcher betPreferencesWatcher,
      ICurrencyFormatter currencyFormatter, IDateFormatFactory dateFormatFactory,
      IContentRepositoryRx contentRepository, ITaxInfoStateMapper taxInfoStateMapper,
      ILocaleManager localeManager, IAppFeatures appFeatures, IAppMetaInfo appMetaInfo,
      IDeviceInfo deviceInfo, IThemeManager themeManager, ISystemAppSettingsUC systemAppSettingsUC,
      ISystemPushSettingsDialogVMDelegate systemPushSettingsDialogVMDelegate,
      ISchedulerProvider schedulerProvider, IScopesProvider scopesProvider,
      IEventSubscriptionUC eventSubscriptionUC) {
    // Arguments go to the delegate constructor in the same positions they arrive here, with no
    // checks or conversions in between.
    return new EventSubscriptionBottomSheetBetVMDelegate(betUC, clock, sessionWatcher, betPreferencesWatcher, currencyFormatter, dateFormatFactory, contentRepository, taxInfoStateMapper, localeManager, appFeatures, appMetaInfo, deviceInfo, themeManager, systemAppSettingsUC, systemPushSettingsDialogVMDelegate, schedulerProvider, scopesProvider, eventSubscriptionUC);
  }
}
