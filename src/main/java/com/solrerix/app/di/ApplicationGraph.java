/*
 * Builds the application-wide bindings as hand-written providers, most of them memoized with
 * DoubleCheck so that each stands for one instance per graph. The constructor assigns them in
 * dependency order, then builds the feature parts (profile, splash, loyalty, payments, history,
 * betting and others). It hands those parts these providers, lambdas that read fields assigned
 * later, or this itself. Two cycles are closed with Dagger's DelegateFactory (history repository,
 * bet use case), and one with a non-final field read lazily (session watcher). The last step
 * registers BettingApplication's members injector with the component, using providers built above.
 */
package com.solrerix.app.di;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meldalor.analytics.api.domain.controller.IAnalyticsController;
import com.meldalor.analytics.common.clickstream.ClickStreamDataSource;
import com.meldalor.analytics.common.clickstream.IClickStreamDataSource;
import com.meldalor.analytics.common.controller.AnalyticsController;
import com.meldalor.analytics.common.controller.internal.adjust.AdjustController_Factory;
import com.meldalor.analytics.common.controller.internal.appsflyer.AppsFlyerController_Factory;
import com.meldalor.analytics.common.controller.internal.clickstream.ClickStreamController_Factory;
import com.meldalor.analytics.common.controller.internal.deeplink.DeeplinkController_Factory;
import com.meldalor.analytics.common.controller.internal.deviceid.DeviceIdController_Factory;
import com.meldalor.analytics.common.controller.internal.deviceid.IDeviceIdController;
import com.meldalor.core.commons.data.cash.PaperCacheFactory;
import com.meldalor.core.currency.domain.CurrencyFactory_Factory;
import com.meldalor.core.currency.api.domain.ICurrencyFactory;
import com.meldalor.core.self.api.domain.IScopeSettingsRepository;
import com.meldalor.core.self.impl.fon.domain.ScopeSettingsRepository_Factory;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.core.session.impl.fon.di.SessionModule_Companion_ProvideSessionConsumerFactory;
import com.meldalor.core.session.impl.fon.di.SessionModule_Companion_ProvideSessionUpdaterFactory;
import com.meldalor.core.session.impl.fon.di.SessionModule_Companion_ProvideSessionWatcherFactory;
import com.meldalor.core.session.impl.fon.domain.SessionController_Factory;
import com.meldalor.core.session.impl.fon.domain.storage.CredentialsStorage_Factory;
import com.meldalor.core.session.impl.fon.domain.storage.SessionInfoStorage_Factory;
import com.meldalor.core.session.impl.fon.network.SessionDataSource_Factory;
import com.meldalor.core.session.api.domain.storage.ICredentialsStorage;
import com.meldalor.core.session.impl.fon.domain.storage.ISessionInfoStorage;
import com.meldalor.core.session.impl.fon.network.ISessionDataSource;
import com.meldalor.responsiblegaming.api.domain.usecase.ISessionRestrictionUC;
import com.meldalor.responsiblegaming.commons.domain.usecase.SessionRestrictionUC;
import com.solrerix.app.BettingApplication;
import com.solrerix.app.BettingApplication_MembersInjector;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.commons.converter.IJSONConverter;
import com.meldalor.core.commons.converter.JSONConverter;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.config.api.domain.IConfigController;
import com.meldalor.core.config.impl.fon.domain.AppFeatures_Factory;
import com.meldalor.core.impl.fon.ui.locale.LocaleManager;
import com.meldalor.core.security.api.domain.ISecurityController;
import com.meldalor.core.security.impl.fon.domain.SecurityController_Factory;
import com.meldalor.core.security.impl.fon.domain.internal.emulator.EmulatorDetectController;
import com.meldalor.core.security.impl.fon.domain.internal.root.RootDetectController_Factory;
import com.meldalor.core.self.api.network.ISelfDataSource;
import com.meldalor.core.self.impl.fon.network.SelfDataSource_Factory;
import com.meldalor.core.session.api.network.ISessionNetworkingProxy;
import com.meldalor.core.session.impl.fon.domain.callback.SessionExpiredCallback_Factory;
import com.meldalor.core.session.impl.fon.domain.repository.AuthProcessRepository_Factory;
import com.meldalor.core.session.impl.fon.domain.storage.AuthProcessLocalDataSource_Factory;
import com.meldalor.core.session.impl.fon.network.AuthProcessRemoteDataSource_Factory;
import com.meldalor.core.session.impl.fon.network.SessionNetworkingProxy_Factory;
import com.meldalor.core.session.impl.fon.network.mapper.AuthProcessRequestMapper;
import com.meldalor.core.security.impl.fon.domain.internal.root.IRootDetectController;
import com.solrerix.core.common.dispatchers.DispatchersProvider;
import com.solrerix.data.core.security.api.ISecurityRepository;
import com.solrerix.data.core.security.impl.SecurityRepository_Factory;
import com.solrerix.data.core.security.impl.datasource.ISecurityLocalDataSource;
import com.solrerix.data.core.security.impl.datasource.SecurityLocalDataSource_Factory;
import com.solrerix.data.core.security.impl.detector.EmulatorDetector;
import com.solrerix.data.core.security.impl.detector.RootDeviceDetector_Factory;
import com.solrerix.domain.core.security.api.IGetSecurityInfoUC;
import com.solrerix.domain.core.security.impl.GetSecurityInfoUC_Factory;
import android.app.Application;
import com.meldalor.core.push.api.IPushTokenManager;
import com.meldalor.core.push.impl.fon.tokenmanager.PushTokenManager_Factory;
import com.meldalor.process.commons.network.ProcessStateDataSource;
import com.meldalor.process.web.domain.repository.IProcessDataRepository;
import com.meldalor.process.web.domain.repository.ProcessDataRepository;
import com.meldalor.core.session.api.domain.repository.IAuthProcessRepository;
import com.meldalor.core.session.api.domain.callback.ISessionExpiredCallback;
import com.meldalor.core.session.impl.fon.network.IAuthProcessRemoteDataSource;
import com.meldalor.core.session.impl.fon.domain.storage.IAuthProcessLocalDataSource;
import com.meldalor.feature.settings.impl.fon.domain.repository.LocaleSettingsRepository;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder_Factory;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.clock.impl.SystemClock;
import com.meldalor.core.commons.device.DeviceInfo;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.commons.lifecycle.ApplicationLifecycleOwner;
import com.meldalor.payments.commons.IZalvovikSdkManager;
import com.meldalor.payments.commons.ZalvovikSdkManager;
import com.meldalor.payments.commons.domain.repository.IZalvovikEndpointAvailabilityRepository;
import com.meldalor.payments.impl.fon.di.module.PaymentModule;
import com.meldalor.payments.impl.fon.di.module.PaymentModule_ProvideZalvovikEndpointAvailabilityRepositoryFactory;
import com.meldalor.pinsettings.api.domain.agent.IPinWasEnteredAgent;
import com.meldalor.pinsettings.api.domain.provider.IPinCodeProvider;
import com.meldalor.pinsettings.commons.domain.PinCodeProvider;
import com.meldalor.pinsettings.commons.domain.PinWasEnteredAgent;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import com.meldalor.history.api.domain.repository.IHistoryRepositoryRx;
import dagger.internal.DelegateFactory;
import com.meldalor.betting.api.domain.usecase.IBetUC;
import com.meldalor.core.api.data.RuntimeData;
import com.meldalor.core.api.data.cashe.ICacheFactory;
import com.meldalor.tax.impl.fon.domain.provider.TaxInfoProvider;
import java.util.HashMap;
import com.meldalor.core.money.impl.di.MoneyModule;
import dagger.internal.DoubleCheck;

import java.util.Collections;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import timber.log.Timber;

/**
 * The bindings of the program's start (application, PIN lock, app-wide lifecycle), written in the
 * style of Dagger's generated components: one provider per binding, singletons behind DoubleCheck.
 * Made once per graph by {@link BettingAppComponent}; it also makes the profile part
 * ({@link ProfileGraph}: client, profile and restrictions controllers), which the session needs,
 * and registers the application's members injector.
 */
public final class ApplicationGraph {
  /**
   * One SystemClock per graph. The PIN parts, each cache factory built here and the network data
   * sources all take their time from it.
   */
  final Provider<IClock> clockProvider;

  /**
   * Built from the context, the meta info and the locale manager, so it must be assigned after
   * localeManagerProvider. A lambda that names a final field by its simple name compiles only
   * after that field's assignment.
   */
  final Provider<IDeviceInfo> deviceInfoProvider;

  /**
   * A debug Timber tree, handed to the application's members injector at the end of the
   * constructor.
   */
  final Provider<Timber.Tree> timberTreeProvider;

  final Provider<ApplicationLifecycleOwner> applicationLifecycleOwnerProvider;

  /** No dagger.android injectors are contributed: every screen is injected through the graph. */
  final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  final Provider<IPinCodeProvider> pinCodeProvider;

  final Provider<IPinWasEnteredAgent> pinWasEnteredAgentProvider;

  final Provider<IZalvovikSdkManager> zalvovikSdkManagerProvider;

  /**
   * The payment SDK's servers as checked (PaymentModule's binding, one per application): the payments
   * screen's checks update it, and its pages' view models read it.
   */
  final Provider<IZalvovikEndpointAvailabilityRepository> zalvovikEndpointAvailabilityRepositoryProvider;

  final Provider<ILocaleManager> localeManagerProvider;

  final Provider<IJSONConverter> jsonConverterProvider;

  /**
   * Supplies the hosts for the HTTP data sources built below.
   */
  final Provider<LoadBalancerHolder> loadBalancerHolderProvider;

  final Provider<ISecurityController> securityControllerProvider;
  /** The data layer's device check (root, emulator), stored once checked. */
  final Provider<IGetSecurityInfoUC> getSecurityInfoUCProvider;

  /** The sign-in process (session/login), shared by the session proxy and the sign-in screens. */
  final Provider<IAuthProcessRepository> authProcessRepositoryProvider;

  /**
   * Built from the session-expired callback and the sign-in repository, then passed to the network
   * data sources built after it.
   */
  final Provider<ISessionNetworkingProxy> sessionNetworkingProxyProvider;

  /**
   * Built from the config controller, the meta info and the device info, and passed to many of the
   * parts below.
   */
  final Provider<IAppFeatures> appFeaturesProvider;

  final Provider<ISelfDataSource> selfDataSourceProvider;

  final Provider<IDeviceIdController> deviceIdControllerProvider;

  final Provider<IClickStreamDataSource> clickStreamDataSourceProvider;

  final Provider<IAnalyticsController> analyticsControllerProvider;

  final Provider<IProcessDataRepository> processDataRepositoryProvider;

  final Provider<ICurrencyFactory> currencyFactoryProvider;

  /**
   * Built before the session controller, which takes this part's client controller. The
   * constructor breaks the cycle with a lazily read watcher.
   */
  final ProfileGraph profileGraph;

  /**
   * A single memoized session controller. The watcher, updater and consumer below are all taken
   * from it.
   */
  final Provider<ISessionController> sessionControllerProvider;

  /** Not final: the profile part, made first, reads it when first used. */
  Provider<ISessionController.Watcher> sessionWatcherProvider;

  final Provider<ISessionController.Updater> sessionUpdaterProvider;

  final Provider<ISessionController.Consumer> sessionConsumerProvider;

  final Provider<IScopeSettingsRepository> scopeSettingsRepositoryProvider;

  final Provider<ISessionRestrictionUC> sessionRestrictionUCProvider;

  final Provider<IPushTokenManager> pushTokenManagerProvider;

  /** The splash's part (start activities, geo check, migrator), made on the providers above. */
  final SplashGraph splashGraph;

  /** The loyalty part (loyalty controller, promo codes), made on the profile and splash parts. */
  final LoyaltyGraph loyaltyGraph;

  public final BonusesGraph bonusesGraph;

  final PaymentsGraph paymentsGraph;

  final AppUpdateGraph appUpdateGraph;

  /** The event's translations (the detached audio translation outlives the event page). */
  final EventTranslationGraph eventTranslationGraph;

  /** The coupon history (history manager and repository). */
  final HistoryGraph historyGraph;

  final BetSlipGraph betSlipGraph;

  /** The info banners (info-entities controller, banners use case). */
  final BannersGraph bannersGraph;

  /**
   * Its initializer runs before the constructor body, so parts that are handed this can already
   * read it.
   */
  public final NavigatorGraph navigatorGraph = new NavigatorGraph();

  /** The account processes: sign-in. */
  final ProcessGraph processGraph;

  /** The phone mask: the allowed countries' phone formats. */
  public final PhoneMaskGraph phoneMaskGraph;

  /** The line's shared sources (line data, factors catalog, logos) and the event repository. */
  final SportGraph sportGraph;

  final EventGraph eventGraph;

  /** The betting screens' data side and use cases (top, line, search), on the program's bet use case. */
  public final TopGraph topGraph;
  /** The app's in-memory key-value store (the line's chosen filters, the bet slip's data). */
  public final Provider<RuntimeData> runtimeDataProvider;

  /** The followed events and coupons. */
  final SubscriptionGraph subscriptionGraph;

  /** The program's bet use case ({@link BetSlipGraph#betUCProvider}), a new one for each user. */
  public final Provider<IBetUC> betUCProvider;
  /** The client's restrictions on the screens (limitations use case, widget agent). */
  public final RestrictionsGraph restrictionsGraph;
  /** The in-app messages (controller, popups use case). */
  public final InAppMessagingGraph inAppMessagingGraph;
  /** The superexpress draws: data source, cache, repository, use case. */
  public final SuperexpressGraph superexpressGraph;

  /** The bonuses screen V2's data and use cases ({@link BonusesV2AppGraph}). */
  public final BonusesV2Graph bonusesV2Graph;

  /** The support tickets' data and use cases ({@link TicketsGraph}). */
  public final TicketsGraph ticketsGraph;

  /**
   * A part may be built only after the providers and parts it takes. Parts handed this, or lambdas
   * over later fields, must not read those fields while they are being built.
   */
  ApplicationGraph(BettingAppComponent component, Provider<Context> contextProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<OkHttpClient.Builder> httpClientBuilderProvider, Provider<GsonBuilder> gsonBuilderProvider,
      Provider<Gson> gsonProvider, Provider<ISchedulerProvider> schedulerProvider,
      Provider<IConfigController> configControllerProvider) {
    // DoubleCheck memoizes: the first get builds the instance under a lock and later gets return
    // it. These bindings are therefore per-graph singletons, made lazily.
    this.clockProvider = DoubleCheck.provider(SystemClock::new);
    this.timberTreeProvider = DoubleCheck.provider(Timber.DebugTree::new);
    this.applicationLifecycleOwnerProvider = DoubleCheck.provider(ApplicationLifecycleOwner::new);
    // Both maps of injector factories are empty, so this dispatcher finds no factory for any class
    // it is asked to inject.
    this.androidInjectorProvider = DoubleCheck.provider(
        () -> DispatchingAndroidInjector_Factory.newInstance(
            Collections.emptyMap(), Collections.emptyMap()));
    this.pinCodeProvider = DoubleCheck.provider(
        () -> new PinCodeProvider(contextProvider.get(), clockProvider.get()));
    this.pinWasEnteredAgentProvider = DoubleCheck.provider(
        () -> new PinWasEnteredAgent(clockProvider.get()));
    this.zalvovikSdkManagerProvider = DoubleCheck.provider(ZalvovikSdkManager::new);
    // Locale settings are kept in the private SharedPreferences file locale_settings. The
    // repository is built once, inside the memoized manager.
    this.localeManagerProvider = DoubleCheck.provider(() -> new LocaleManager(
        contextProvider.get(), appMetaInfoProvider.get(),
        new LocaleSettingsRepository(
            contextProvider.get().getSharedPreferences("locale_settings", Context.MODE_PRIVATE),
            appMetaInfoProvider.get())));
    this.deviceInfoProvider = DoubleCheck.provider(
        () -> new DeviceInfo(contextProvider.get(), appMetaInfoProvider.get(), localeManagerProvider.get()));
    // Wraps the Gson instance given to the graph.
    this.jsonConverterProvider = DoubleCheck.provider(() -> new JSONConverter(gsonProvider.get()));
    // The last lambda casts the context to Application. The context provider must therefore yield
    // the Application itself, or the holder's first use of that lambda throws ClassCastException.
    this.loadBalancerHolderProvider = DoubleCheck.provider(LoadBalancerHolder_Factory.create(
        configControllerProvider, httpClientBuilderProvider, jsonConverterProvider, appMetaInfoProvider,
        () -> (Application) contextProvider.get()));
    // Takes a root detector from its factory, a new emulator detector on each get of
    // EmulatorDetectController::new, and the JSON converter above.
    this.securityControllerProvider = DoubleCheck.provider((Provider<ISecurityController>) (Provider<?>)
        SecurityController_Factory.create(contextProvider, (Provider<IRootDetectController>) (Provider<?>) RootDetectController_Factory.create(contextProvider),
            EmulatorDetectController::new, jsonConverterProvider));
    // A second device check built from separate classes. Its local data source gets its own JSON
    // converter, a different JSONConverter class from the one above, plus root and emulator
    // detectors and a dispatchers provider; none of these is shared with the security controller.
    this.getSecurityInfoUCProvider = DoubleCheck.provider((Provider<IGetSecurityInfoUC>) (Provider<?>)
        GetSecurityInfoUC_Factory.create((Provider<ISecurityRepository>) (Provider<?>) SecurityRepository_Factory.create(
            (Provider<ISecurityLocalDataSource>) (Provider<?>) SecurityLocalDataSource_Factory.create(contextProvider,
                com.solrerix.core.common.converter.JSONConverter::new),
            RootDeviceDetector_Factory.create(contextProvider), EmulatorDetector::new, DispatchersProvider::new)));
    // Combines a local store on the context, a remote source with a request mapper made per get,
    // and the security controller. The remote source is built without the session proxy.
    this.authProcessRepositoryProvider = DoubleCheck.provider((Provider<IAuthProcessRepository>) (Provider<?>)
        AuthProcessRepository_Factory.create(
            (Provider<IAuthProcessLocalDataSource>) (Provider<?>) AuthProcessLocalDataSource_Factory.create(contextProvider),
            (Provider<IAuthProcessRemoteDataSource>) (Provider<?>) AuthProcessRemoteDataSource_Factory.create(httpClientBuilderProvider, gsonBuilderProvider,
                loadBalancerHolderProvider, clockProvider, deviceInfoProvider,
                AuthProcessRequestMapper::new),
            securityControllerProvider));
    // The proxy sits on the sign-in repository just above, which is why that repository is
    // assigned first.
    this.sessionNetworkingProxyProvider = DoubleCheck.provider((Provider<ISessionNetworkingProxy>) (Provider<?>)
        SessionNetworkingProxy_Factory.create(
            (Provider<ISessionExpiredCallback>) (Provider<?>) SessionExpiredCallback_Factory.create(contextProvider),
            authProcessRepositoryProvider));
    this.appFeaturesProvider = DoubleCheck.provider((Provider<IAppFeatures>) (Provider<?>)
        AppFeatures_Factory.create(configControllerProvider, appMetaInfoProvider, deviceInfoProvider));
    // The first of several data sources built on the same six providers: client builder, Gson
    // builder, load balancer, session proxy, clock and device info.
    this.selfDataSourceProvider = DoubleCheck.provider((Provider<ISelfDataSource>) (Provider<?>)
        SelfDataSource_Factory.create(httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider,
            sessionNetworkingProxyProvider, clockProvider, deviceInfoProvider));
    // The lambda gives the device-id controller its own cache factory on the shared clock.
    this.deviceIdControllerProvider = DoubleCheck.provider((Provider<IDeviceIdController>) (Provider<?>)
        DeviceIdController_Factory.create(selfDataSourceProvider,
            () -> new PaperCacheFactory(clockProvider.get())));
    this.clickStreamDataSourceProvider = DoubleCheck.provider(() -> new ClickStreamDataSource(
        httpClientBuilderProvider.get(), gsonBuilderProvider.get(), loadBalancerHolderProvider.get(),
        sessionNetworkingProxyProvider.get(), clockProvider.get(), deviceInfoProvider.get()));
    // Each sub-controller's factory is called with get() here, so each sub-controller is made
    // once, when the analytics controller is first asked for. The device-id controller passed
    // directly is the same memoized instance that the click-stream controller takes.
    this.analyticsControllerProvider = DoubleCheck.provider(() -> new AnalyticsController(
        contextProvider.get(), appMetaInfoProvider.get(),
        AdjustController_Factory.create(contextProvider, appMetaInfoProvider).get(),
        AppsFlyerController_Factory.create(contextProvider, appMetaInfoProvider).get(),
        ClickStreamController_Factory.create(deviceIdControllerProvider, clickStreamDataSourceProvider,
            schedulerProvider).get(),
        deviceIdControllerProvider.get(),
        DeeplinkController_Factory.create(contextProvider, jsonConverterProvider).get(),
        appFeaturesProvider.get()));
    // A new PaymentModule is passed to its static provide method. The DoubleCheck around the
    // lambda keeps one repository per graph.
    this.zalvovikEndpointAvailabilityRepositoryProvider = DoubleCheck.provider(
        () -> PaymentModule_ProvideZalvovikEndpointAvailabilityRepositoryFactory.provideZalvovikEndpointAvailabilityRepository(
            new PaymentModule(), appFeaturesProvider.get(), zalvovikSdkManagerProvider.get(),
            analyticsControllerProvider.get(), contextProvider.get()));
    // The process-state data source is made inline and belongs to this one repository.
    this.processDataRepositoryProvider = DoubleCheck.provider(() -> new ProcessDataRepository(
        contextProvider.get(),
        new ProcessStateDataSource(httpClientBuilderProvider.get(), gsonBuilderProvider.get(),
            loadBalancerHolderProvider.get(), sessionNetworkingProxyProvider.get(), clockProvider.get(),
            deviceInfoProvider.get())));
    this.currencyFactoryProvider = DoubleCheck.provider((Provider<ICurrencyFactory>) (Provider<?>)
        CurrencyFactory_Factory.create(appMetaInfoProvider));
    // The profile part needs the session's watcher and the session needs the profile part's client
    // controller: each is asked for only when first used.
    this.profileGraph = new ProfileGraph(contextProvider, gsonProvider, httpClientBuilderProvider, gsonBuilderProvider,
        loadBalancerHolderProvider, sessionNetworkingProxyProvider, clockProvider, deviceInfoProvider,
        () -> this.sessionWatcherProvider.get(), currencyFactoryProvider, appMetaInfoProvider,
        DoubleCheck.provider(() -> new PaperCacheFactory(clockProvider.get())));
    // Takes the profile part's client controller provider, which is why the profile part is built
    // first. It also takes the analytics, security and process-data bindings above.
    this.sessionControllerProvider = DoubleCheck.provider((Provider<ISessionController>) (Provider<?>)
        SessionController_Factory.create(profileGraph.clientControllerProvider,
            (Provider<ISessionDataSource>) (Provider<?>) SessionDataSource_Factory.create(
                httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider,
                sessionNetworkingProxyProvider, clockProvider, deviceInfoProvider),
            (Provider<ISessionInfoStorage>) (Provider<?>) SessionInfoStorage_Factory.create(contextProvider, clockProvider),
            (Provider<ICredentialsStorage>) (Provider<?>) CredentialsStorage_Factory.create(contextProvider),
            currencyFactoryProvider, sessionNetworkingProxyProvider, analyticsControllerProvider,
            securityControllerProvider, processDataRepositoryProvider));
    // From here on, the lambda given to the profile part resolves. These three come from
    // SessionModule's companion factories on the one memoized controller, with no DoubleCheck of
    // their own.
    this.sessionWatcherProvider = SessionModule_Companion_ProvideSessionWatcherFactory.create(sessionControllerProvider);
    this.sessionUpdaterProvider = SessionModule_Companion_ProvideSessionUpdaterFactory.create(sessionControllerProvider);
    this.sessionConsumerProvider = SessionModule_Companion_ProvideSessionConsumerFactory.create(sessionControllerProvider);
    // Scope settings follow the session through the watcher and load through the self data source.
    this.scopeSettingsRepositoryProvider = DoubleCheck.provider((Provider<IScopeSettingsRepository>) (Provider<?>)
        ScopeSettingsRepository_Factory.create(contextProvider, sessionWatcherProvider, selfDataSourceProvider,
            schedulerProvider, gsonProvider, appFeaturesProvider));
    // Reads the profile part's restrictions watcher together with the session watcher and the
    // scope settings.
    this.sessionRestrictionUCProvider = DoubleCheck.provider(() -> new SessionRestrictionUC(
        contextProvider.get(), profileGraph.restrictionsWatcherProvider.get(), sessionWatcherProvider.get(),
        scopeSettingsRepositoryProvider.get(), schedulerProvider.get(), clockProvider.get()));

    // Push token state is kept in the private SharedPreferences file token_info, opened on each
    // get of the lambda.
    this.pushTokenManagerProvider = DoubleCheck.provider((Provider<IPushTokenManager>) (Provider<?>)
        PushTokenManager_Factory.create(contextProvider,
            () -> contextProvider.get().getSharedPreferences("token_info", Context.MODE_PRIVATE),
            appFeaturesProvider, schedulerProvider));

    // Later parts take splashGraph::themeManager, contentRepository or subscriptionRepository.
    // Such a method reference reads splashGraph when it is created, so each part that takes one
    // must be built after this assignment.
    this.splashGraph = new SplashGraph(component, localeManagerProvider, sessionControllerProvider,
        sessionWatcherProvider, sessionNetworkingProxyProvider, clockProvider, deviceInfoProvider,
        scopeSettingsRepositoryProvider, jsonConverterProvider, loadBalancerHolderProvider, securityControllerProvider,
        appFeaturesProvider,
        profileGraph.profileWatcherProvider, pushTokenManagerProvider);
    this.loyaltyGraph = new LoyaltyGraph(httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider,
        sessionNetworkingProxyProvider, clockProvider, deviceInfoProvider, sessionWatcherProvider,
        profileGraph.clientControllerProvider, profileGraph.profileWatcherProvider,
        profileGraph.profileSettingsControllerProvider, appFeaturesProvider, appMetaInfoProvider, splashGraph::themeManager);
    // Built on the loyalty part's promo-code source and loyalty controller, so it follows that
    // part. UrlFormatter::new makes a new formatter on each get.
    this.bonusesGraph = new BonusesGraph(httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider,
        sessionNetworkingProxyProvider, clockProvider, deviceInfoProvider, loyaltyGraph.promoCodesDataSourceProvider,
        appFeaturesProvider, schedulerProvider, loyaltyGraph.loyaltyControllerProvider, sessionWatcherProvider,
        jsonConverterProvider, com.solrerix.ui.core.common.formatter.UrlFormatter::new, splashGraph::themeManager,
        appMetaInfoProvider);
    bonusesGraph.registerScreens(component, localeManagerProvider);
    // The last argument reads ticketsGraph, which is assigned at the end of the constructor. The
    // qualified ApplicationGraph.this form lets a lambda name a final field before its assignment.
    // Calling that lambda's get before ticketsGraph is set throws NullPointerException.
    this.paymentsGraph = new PaymentsGraph(httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider,
        sessionNetworkingProxyProvider, clockProvider, deviceInfoProvider, splashGraph::themeManager,
        profileGraph.profileUpdaterProvider, profileGraph.profileSettingsUpdaterProvider, schedulerProvider,
        appFeaturesProvider, () -> ApplicationGraph.this.ticketsGraph.withdrawalSupportDataSourceProvider.get());
    // Each get of the formatter lambda makes a new MoneyModule and a new currency formatter from
    // the current locale, context, profile watcher and meta info.
    paymentsGraph.registerScreens(component, profileGraph.profileSettingsControllerProvider,
        profileGraph.profileControllerProvider, () -> new MoneyModule().provideCurrencyFormatter(
            localeManagerProvider.get(), contextProvider.get(), profileGraph.profileWatcherProvider.get(),
            appMetaInfoProvider.get()), schedulerProvider);

    // The update part gets its own memoized cache factory and the splash part's theme manager.
    this.appUpdateGraph = new AppUpdateGraph(component, contextProvider, appMetaInfoProvider, deviceInfoProvider,
        DoubleCheck.provider(() -> new PaperCacheFactory(clockProvider.get())), schedulerProvider,
        configControllerProvider, httpClientBuilderProvider, gsonProvider, splashGraph::themeManager);
    this.eventTranslationGraph = new EventTranslationGraph(httpClientBuilderProvider, gsonBuilderProvider,
        loadBalancerHolderProvider, sessionNetworkingProxyProvider, clockProvider, deviceInfoProvider,
        jsonConverterProvider, analyticsControllerProvider, scopeSettingsRepositoryProvider, appFeaturesProvider,
        com.solrerix.ui.core.common.formatter.UrlFormatter::new, contextProvider, schedulerProvider,
        appMetaInfoProvider, sessionWatcherProvider);

    // The bet controller adds placed coupons to the history, and the history asks the bet slip's
    // coupon sale for sale conditions: the history repository is handed over once it exists.
    DelegateFactory<IHistoryRepositoryRx> historyRepositoryDelegate = new DelegateFactory<>();
    // Gets historyRepositoryDelegate before it is bound. A get on it before setDelegate throws
    // IllegalStateException, so the bet slip part must not ask for the history while being built.
    this.betSlipGraph = new BetSlipGraph(clockProvider, contextProvider, httpClientBuilderProvider,
        gsonBuilderProvider, loadBalancerHolderProvider, sessionNetworkingProxyProvider, deviceInfoProvider,
        scopeSettingsRepositoryProvider, localeManagerProvider, profileGraph.profileWatcherProvider,
        DoubleCheck.provider(() -> new PaperCacheFactory(clockProvider.get())),
        historyRepositoryDelegate, appFeaturesProvider);
    betSlipGraph.bindBetSell(profileGraph, contextProvider, localeManagerProvider, appMetaInfoProvider, schedulerProvider);
    this.historyGraph = new HistoryGraph(contextProvider, httpClientBuilderProvider, gsonBuilderProvider,
        loadBalancerHolderProvider, sessionNetworkingProxyProvider, clockProvider, deviceInfoProvider,
        betSlipGraph.couponSellDataSourceProvider, sessionWatcherProvider, appFeaturesProvider, localeManagerProvider,
        applicationLifecycleOwnerProvider, schedulerProvider,
        DoubleCheck.provider(() -> new PaperCacheFactory(clockProvider.get())));
    // Closes the cycle; from here the delegate forwards to the history part's repository provider.
    // DelegateFactory accepts a delegate only once.
    DelegateFactory.setDelegate(historyRepositoryDelegate, historyGraph.historyRepositoryProvider);
    // The history repository provider exists by now, so the banners take it directly rather than
    // through the delegate.
    this.bannersGraph = new BannersGraph(splashGraph::contentRepository, sessionWatcherProvider,
        profileGraph.profileWatcherProvider, schedulerProvider, historyGraph.historyRepositoryProvider,
        appFeaturesProvider, localeManagerProvider, loyaltyGraph.loyaltyControllerProvider);
    // This part, like RestrictionsGraph, SuperexpressGraph, InAppMessagingGraph, BonusesV2AppGraph
    // and TicketsGraph below, receives this while the constructor is still running. Fields
    // assigned later, such as topGraph, betUCProvider or ticketsGraph, are still null at that
    // point.
    this.processGraph = new ProcessGraph(component, this);
    this.phoneMaskGraph = new PhoneMaskGraph(httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider,
        sessionNetworkingProxyProvider, clockProvider, deviceInfoProvider);
    this.restrictionsGraph = new RestrictionsGraph(this, contextProvider, httpClientBuilderProvider, gsonBuilderProvider, schedulerProvider);

    // The betting screens, the followed events and the bet use case: the bet use case follows
    // events through the subscriptions, which keep them in the betting screens' store; the
    // component's later graphs (content, factors catalog, favourites) are read when first used.
    this.runtimeDataProvider = DoubleCheck.provider(() -> new RuntimeData(new HashMap<>()));
    // One cache factory shared by the superexpress, event and top parts, unlike the separate ones
    // given to the parts above.
    Provider<ICacheFactory> cacheFactoryProvider = DoubleCheck.provider(() -> new PaperCacheFactory(clockProvider.get()));
    this.superexpressGraph = new SuperexpressGraph(httpClientBuilderProvider, gsonBuilderProvider, component, this, cacheFactoryProvider);
    this.sportGraph = new SportGraph(httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider,
        sessionNetworkingProxyProvider, clockProvider, deviceInfoProvider, scopeSettingsRepositoryProvider,
        splashGraph::contentRepository, runtimeDataProvider, appFeaturesProvider, appMetaInfoProvider,
        splashGraph::themeManager);
    // sportGraph::lineMobileDataSource binds to the sport part built just above.
    this.eventGraph = new EventGraph(httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider,
        sessionNetworkingProxyProvider, clockProvider, deviceInfoProvider, contextProvider,
        splashGraph::contentRepository, appMetaInfoProvider, appFeaturesProvider, sportGraph::lineMobileDataSource,
        schedulerProvider, cacheFactoryProvider, runtimeDataProvider);
    // Stands in for the bet use case. The use case needs the subscriptions, which need the top
    // part, which needs the use case. The top part gets this delegate and must not call its get
    // while being built.
    DelegateFactory<IBetUC> betUCDelegate = new DelegateFactory<>();
    // The favourite-disciplines and visual-settings providers are read from the component's
    // visualSettingsGraph only when these lambdas run, so that field is not read here.
    this.topGraph = new TopGraph(sportGraph, contextProvider, httpClientBuilderProvider, gsonBuilderProvider,
        loadBalancerHolderProvider, sessionNetworkingProxyProvider, clockProvider, deviceInfoProvider,
        scopeSettingsRepositoryProvider, splashGraph::contentRepository, appFeaturesProvider, cacheFactoryProvider,
        betUCDelegate, () -> component.visualSettingsGraph.favoriteDisciplinesUCProvider.get(),
        () -> component.visualSettingsGraph.visualFavoriteSettingsRepositoryProvider.get());
    // Takes the top part's event subscription repository and the event part's repository, so it
    // must follow both.
    this.subscriptionGraph = new SubscriptionGraph(contextProvider, schedulerProvider,
        splashGraph::subscriptionRepository, topGraph.eventSubscriptionRepositoryProvider, eventGraph::eventRepository);
    // Not memoized here. Each get calls betSlipGraph.betUCProvider with these arguments and takes
    // get() of the provider it returns, so whether instances are shared is up to that method.
    this.betUCProvider = () -> betSlipGraph.betUCProvider(component, contextProvider,
        appMetaInfoProvider, schedulerProvider, subscriptionGraph.eventSubscriptionUCProvider,
        subscriptionGraph.couponSubscriptionUCProvider, TaxInfoProvider::new).get();
    // From here the delegate handed to the top part forwards to betUCProvider.
    DelegateFactory.setDelegate(betUCDelegate, betUCProvider);
    this.inAppMessagingGraph = new InAppMessagingGraph(component, this);
    this.bonusesV2Graph = BonusesV2AppGraph.make(this, contextProvider, appMetaInfoProvider, httpClientBuilderProvider);
    // Once this is assigned, the ticket lambda given to the payments part resolves.
    this.ticketsGraph = new TicketsGraph(this, contextProvider, appMetaInfoProvider, httpClientBuilderProvider, gsonBuilderProvider, schedulerProvider);

    // Registered last, after every provider it takes exists. The providers are passed rather than
    // their values, so the instances are built when the injector runs.
    component.registerMembersInjector(BettingApplication.class, BettingApplication_MembersInjector.create(
        timberTreeProvider, localeManagerProvider, applicationLifecycleOwnerProvider, androidInjectorProvider,
        pinCodeProvider, sessionRestrictionUCProvider, sessionControllerProvider, analyticsControllerProvider,
        appMetaInfoProvider, pinWasEnteredAgentProvider, processDataRepositoryProvider,
        zalvovikSdkManagerProvider));
  }
}
