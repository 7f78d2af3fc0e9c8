/*
 * Creates OperationsViewModel instances from twenty-five providers of its dependencies. The
 * constructor and create only store the providers. get() resolves all of them in one fixed order
 * and hands the values to newInstance, which passes them on positionally to the view model
 * constructor. get() resolves every provider each time it is called, so two calls build two view
 * models. They share a dependency only where that binding hands back the same object. newInstance
 * can also be called on its own with ready-made values, skipping the providers entirely.
 */
package com.meldalor.operations.impl.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.data.RuntimeData;
import com.meldalor.core.api.data.dateformat.IDateFormatFactory;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.commons.domain.uc.ISystemAppSettingsUC;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;
import com.meldalor.core.money.api.domain.ICurrencyFormatter;
import com.meldalor.core.profile.api.domain.IProfileController;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.core.sportbook.api.logo.ILogoMapper;
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider;
import com.meldalor.event.api.domain.repository.IEventRepositoryRx;
import com.meldalor.event.api.domain.usecase.ISendEventViewOpenUC;
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider;
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogVMDelegate;
import com.meldalor.footer.api.ui.IFooterVMDelegate;
import com.meldalor.operations.api.domain.agent.IBysonAgent;
import com.meldalor.operations.api.domain.usecase.IOperationsUC;
import com.meldalor.subscription.api.domain.usecase.ICouponSubscriptionUC;
import com.meldalor.subscription.api.domain.usecase.IEventSubscriptionUC;
import com.meldalor.subscription.commons.ui.delegate.IResultSubscriptionNotificationVMDelegateRx;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * One factory can be asked for many view models. Between get() calls it keeps no state besides the
 * providers fixed at construction, so once built it is reusable.
 */
public final class OperationsViewModel_Factory implements Factory<OperationsViewModel> {
  /**
   * The SavedStateHandle comes through a provider like every other dependency, so whatever binds
   * it decides which handle a given view model receives. Nothing here matches a handle to a
   * particular screen.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  private final Provider<ISystemPushSettingsDialogVMDelegate> systemPushSettingsDialogVMDelegateProvider;

  private final Provider<IOperationsUC> operationsUCProvider;

  /**
   * Typed with the nested Watcher interface of IProfileController, not the controller itself, so
   * only a Watcher binding satisfies it.
   */
  private final Provider<IProfileController.Watcher> profileWatcherProvider;

  /**
   * Holds a provider of ISponsorLogoProvider, so get() yields that ISponsorLogoProvider object
   * itself, which the view model receives as is.
   */
  private final Provider<ISponsorLogoProvider> sponsorLogoProvider;

  private final Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider;

  private final Provider<ICurrencyFormatter> currencyFormatterProvider;

  private final Provider<IDateFormatFactory> dateFormatFactoryProvider;

  private final Provider<IContentRepositoryRx> contentRepositoryProvider;

  private final Provider<IEventRepositoryRx> eventRepositoryProvider;

  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  private final Provider<IBysonAgent> bysonAgentProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<ILogoMapper> logoMapperProvider;

  private final Provider<ILocaleManager> localeManagerProvider;

  /**
   * RuntimeData is a concrete class, unlike the interface types around it, so its binding must
   * yield that class or a subclass.
   */
  private final Provider<RuntimeData> runtimeDataProvider;

  private final Provider<ICouponSubscriptionUC> couponSubscriptionUCProvider;

  private final Provider<ISystemAppSettingsUC> systemAppSettingUCProvider;

  private final Provider<IEventSubscriptionUC> eventSubscriptionUCProvider;

  private final Provider<ISendEventViewOpenUC> sendEventViewOpenUCProvider;

  private final Provider<IFooterVMDelegate> footerVMDelegateProvider;

  private final Provider<IResultSubscriptionNotificationVMDelegateRx> resultSubscriptionNotificationVMDelegateProvider;

  /**
   * Parameters arrive in the same order as the fields and the view model constructor's arguments.
   * Each is stored without calling get(), so building the factory resolves nothing, and a provider
   * that would fail only does so later inside get().
   */
  public OperationsViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<ISystemPushSettingsDialogVMDelegate> systemPushSettingsDialogVMDelegateProvider,
      Provider<IOperationsUC> operationsUCProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<ISponsorLogoProvider> sponsorLogoProvider,
      Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IDateFormatFactory> dateFormatFactoryProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IEventRepositoryRx> eventRepositoryProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider, Provider<IBysonAgent> bysonAgentProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IAppFeatures> appFeaturesProvider,
      Provider<ILogoMapper> logoMapperProvider, Provider<ILocaleManager> localeManagerProvider,
      Provider<RuntimeData> runtimeDataProvider,
      Provider<ICouponSubscriptionUC> couponSubscriptionUCProvider,
      Provider<ISystemAppSettingsUC> systemAppSettingUCProvider,
      Provider<IEventSubscriptionUC> eventSubscriptionUCProvider,
      Provider<ISendEventViewOpenUC> sendEventViewOpenUCProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider,
      Provider<IResultSubscriptionNotificationVMDelegateRx> resultSubscriptionNotificationVMDelegateProvider) {
    // Plain assignments with no checks. A null provider is only noticed when get() dereferences
    // it.
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
    this.systemPushSettingsDialogVMDelegateProvider = systemPushSettingsDialogVMDelegateProvider;
    this.operationsUCProvider = operationsUCProvider;
    this.profileWatcherProvider = profileWatcherProvider;
    this.sponsorLogoProvider = sponsorLogoProvider;
    this.favouriteTeamFlagLoaderProvider = favouriteTeamFlagLoaderProvider;
    this.currencyFormatterProvider = currencyFormatterProvider;
    this.dateFormatFactoryProvider = dateFormatFactoryProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.eventRepositoryProvider = eventRepositoryProvider;
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.bysonAgentProvider = bysonAgentProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.logoMapperProvider = logoMapperProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.runtimeDataProvider = runtimeDataProvider;
    this.couponSubscriptionUCProvider = couponSubscriptionUCProvider;
    this.systemAppSettingUCProvider = systemAppSettingUCProvider;
    this.eventSubscriptionUCProvider = eventSubscriptionUCProvider;
    this.sendEventViewOpenUCProvider = sendEventViewOpenUCProvider;
    this.footerVMDelegateProvider = footerVMDelegateProvider;
    this.resultSubscriptionNotificationVMDelegateProvider = resultSubscriptionNotificationVMDelegateProvider;
  }

  /**
   * Each call resolves all twenty-five providers and constructs a new view model. Nothing is
   * cached here, so repeated calls never return the same instance.
   */
  @Override
  public OperationsViewModel get() {
    // Java evaluates these arguments left to right, so providers are read in declaration order
    // before the constructor runs. If any get() throws, no view model is made, and values already
    // obtained are simply dropped. For example, a failing runtimeDataProvider, the nineteenth
    // argument, throws after the first eighteen values have been fetched.
    return newInstance(savedStateHandleProvider.get(), scopesProvider.get(), schedulersProvider.get(), systemPushSettingsDialogVMDelegateProvider.get(), operationsUCProvider.get(), profileWatcherProvider.get(), sponsorLogoProvider.get(), favouriteTeamFlagLoaderProvider.get(), currencyFormatterProvider.get(), dateFormatFactoryProvider.get(), contentRepositoryProvider.get(), eventRepositoryProvider.get(), sessionWatcherProvider.get(), bysonAgentProvider.get(), appMetaInfoProvider.get(), appFeaturesProvider.get(), logoMapperProvider.get(), localeManagerProvider.get(), runtimeDataProvider.get(), couponSubscriptionUCProvider.get(), systemAppSettingUCProvider.get(), eventSubscriptionUCProvider.get(), sendEventViewOpenUCProvider.get(), footerVMDelegateProvider.get(), resultSubscriptionNotificationVMDelegateProvider.get());
  }

  /**
   * Static route to the constructor with an identical parameter list. Callers that hold the
   * providers use it instead of new, and it returns the concrete factory type rather than the
   * Factory interface.
   */
  public static OperationsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<ISystemPushSettingsDialogVMDelegate> systemPushSettingsDialogVMDelegateProvider,
      Provider<IOperationsUC> operationsUCProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<ISponsorLogoProvider> sponsorLogoProvider,
      Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IDateFormatFactory> dateFormatFactoryProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IEventRepositoryRx> eventRepositoryProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider, Provider<IBysonAgent> bysonAgentProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IAppFeatures> appFeaturesProvider,
      Provider<ILogoMapper> logoMapperProvider, Provider<ILocaleManager> localeManagerProvider,
      Provider<RuntimeData> runtimeDataProvider,
      Provider<ICouponSubscriptionUC> couponSubscriptionUCProvider,
      Provider<ISystemAppSettingsUC> systemAppSettingUCProvider,
      Provider<IEventSubscriptionUC> eventSubscriptionUCProvider,
      Provider<ISendEventViewOpenUC> sendEventViewOpenUCProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider,
      Provider<IResultSubscriptionNotificationVMDelegateRx> resultSubscriptionNotificationVMDelegateProvider) {
    // Arguments are forwarded unchanged and in order, and no provider is touched yet.
    return new OperationsViewModel_Factory(savedStateHandleProvider, scopesProvider, schedulersProvider, systemPushSettingsDialogVMDelegateProvider, operationsUCProvider, profileWatcherProvider, sponsorLogoProvider, favouriteTeamFlagLoaderProvider, currencyFormatterProvider, dateFormatFactoryProvider, contentRepositoryProvider, eventRepositoryProvider, sessionWatcherProvider, bysonAgentProvider, appMetaInfoProvider, appFeaturesProvider, logoMapperProvider, localeManagerProvider, runtimeDataProvider, couponSubscriptionUCProvider, systemAppSettingUCProvider, eventSubscriptionUCProvider, sendEventViewOpenUCProvider, footerVMDelegateProvider, resultSubscriptionNotificationVMDelegateProvider);
  }

  /**
   * Takes already-resolved values rather than providers, so code that has its dependencies in hand
   * can build the view model without any provider. get() routes through here, so both paths
   * construct it the same way.
   */
  public static OperationsViewModel newInstance(SavedStateHandle savedStateHandle,
      IScopesProvider scopesProvider, ISchedulerProvider schedulersProvider,
      ISystemPushSettingsDialogVMDelegate systemPushSettingsDialogVMDelegate,
      IOperationsUC operationsUC, IProfileController.Watcher profileWatcher, ISponsorLogoProvider sponsorLogoProvider,
      IFavoriteFlagLoaderProvider favouriteTeamFlagLoaderProvider,
      ICurrencyFormatter currencyFormatter, IDateFormatFactory dateFormatFactory,
      IContentRepositoryRx contentRepository, IEventRepositoryRx eventRepository,
      ISessionController.Watcher sessionWatcher, IBysonAgent bysonAgent, IAppMetaInfo appMetaInfo,
      IAppFeatures appFeatures, ILogoMapper logoMapper, ILocaleManager localeManager,
      RuntimeData runtimeData, ICouponSubscriptionUC couponSubscriptionUC,
      ISystemAppSettingsUC systemAppSettingUC, IEventSubscriptionUC eventSubscriptionUC,
      ISendEventViewOpenUC sendEventViewOpenUC, IFooterVMDelegate footerVMDelegate,
      IResultSubscriptionNotificationVMDelegateRx resultSubscriptionNotificationVMDelegate) {
    // Passes the values in the order they were received, so get(), create, newInstance and the
    // constructor all share one parameter order.
    return new OperationsViewModel(savedStateHandle, scopesProvider, schedulersProvider, systemPushSettingsDialogVMDelegate, operationsUC, profileWatcher, sponsorLogoProvider, favouriteTeamFlagLoaderProvider, currencyFormatter, dateFormatFactory, contentRepository, eventRepository, sessionWatcher, bysonAgent, appMetaInfo, appFeatures, logoMapper, localeManager, runtimeData, couponSubscriptionUC, systemAppSettingUC, eventSubscriptionUC, sendEventViewOpenUC, footerVMDelegate, resultSubscriptionNotificationVMDelegate);
  }
}
