/*
 * Builds and wires the dependency graph that supplies the SDK's view models, using Dagger's
 * generated factory pattern. The constructor stores four of its arguments and then calls
 * initialize. initialize first creates the network-level providers (HTTP config, HTTP client
 * holder, API client, API service), then the shared helpers built on them, and finally one factory
 * per view model. The HTTP config, HTTP client holder, API client, download interceptor, API
 * service, service gateway and key store providers are wrapped in DoubleCheck, so each yields one
 * memoized instance shared by every consumer. All 25 view model factories then go into a single
 * map keyed by view model class, and every ViewModelFactory provider is created over that same
 * map.
 */
package app.component;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;

import javax.inject.Provider;

import spay.sdk.StateViewModel;

/**
 * Every field is public, and all but the four final ones can be reassigned. Each factory receives
 * its dependency references when it is constructed in initialize, so reassigning a field
 * afterwards does not reach factories that already captured the old reference.
 */
public final class AppComponent implements ComponentContract {
    /**
     * Each view model factory field is assigned once in initialize and holds the providers that
     * view model needs. The constructor runs initialize, so these fields are non-null once
     * construction returns.
     */
    public StartViewModel_Factory startViewModelProvider;
    public BindingViewModel_Factory bindingViewModelProvider;
    public BindingStatusViewModel_Factory bindingStatusViewModelProvider;
    public PaymentViewModel_Factory paymentViewModelProvider;
    public CardListViewModel_Factory cardListViewModelProvider;
    public ProfileViewModel_Factory profileViewModelProvider;
    public LimitsViewModel_Factory limitsViewModelProvider;
    public OffersViewModel_Factory offersViewModelProvider;
    public BonusesViewModel_Factory bonusesViewModelProvider;
    public ConsentViewModel_Factory consentViewModelProvider;
    public ConfirmationViewModel_Factory confirmationViewModelProvider;
    public HelpViewModel_Factory helpViewModelProvider;
    public OrderViewModel_Factory orderViewModelProvider;
    public PartsViewModel_Factory partsViewModelProvider;
    public HistoryViewModel_Factory historyViewModelProvider;
    public OtpViewModel_Factory otpViewModelProvider;
    public ErrorViewModel_Factory errorViewModelProvider;
    public ErrorDetailsViewModel_Factory errorDetailsViewModelProvider;
    public SuccessViewModel_Factory successViewModelProvider;
    public FailureViewModel_Factory failureViewModelProvider;
    public ContactSyncerViewModel_Factory contactSyncerViewModelProvider;
    public FileDownloaderViewModel_Factory fileDownloaderViewModelProvider;
    public UserMapperViewModel_Factory userMapperViewModelProvider;
    public SettingsViewModel_Factory settingsViewModelProvider;
    /**
     * Assigned inline, as the argument of the first ViewModelFactory_Factory.create call, so the
     * later create calls can reuse the same map. builder(25) matches the 25 put calls exactly: the
     * 24 view model factory fields plus the state view model factory.
     */
    public MapProviderFactory viewModelMap;
    /**
     * Untyped factory over the full map. The typed providers below are separate create calls over
     * the same map and differ only in their declared type parameter.
     */
    public Provider<ViewModelFactory<Object>> viewModelFactoryProvider;
    public Provider<ViewModelFactory<OrderViewModel>> orderViewModelFactoryProvider;
    public Provider<ViewModelFactory<PaymentViewModel>> paymentViewModelFactoryProvider;
    public Provider<ViewModelFactory<ConsentViewModel>> consentViewModelFactoryProvider;
    public Provider<ViewModelFactory<OffersViewModel>> offersViewModelFactoryProvider;
    /**
     * Memoized by DoubleCheck: the first get() builds the config, and later calls return that same
     * instance. Most view model factories receive it, so they all share one HTTP config.
     */
    public Provider<HttpConfig> httpConfigProvider;
    public Provider<ViewModelFactory<BonusesViewModel>> bonusesViewModelFactoryProvider;
    public Provider<HttpClientHolder> httpClientHolderProvider;
    public Provider<ViewModelFactory<HelpViewModel>> helpViewModelFactoryProvider;
    public Provider<ApiClient> apiClientProvider;
    public Provider<ViewModelFactory<CardListViewModel>> cardListViewModelFactoryProvider;
    /**
     * Built from appConfig alone. The same instance goes to the download interceptor factory and
     * to the parts view model factory.
     */
    public LazyHolder lazyHolder;
    public Provider<ViewModelFactory<BindingViewModel>> bindingViewModelFactoryProvider;
    /**
     * A single instance is created in initialize and passed directly, without a DoubleCheck
     * wrapper, to the repository model, the data source holder, the activity worker, the cache
     * holder, several holder-module factories, the mappers and the order and history loaders.
     */
    public ClockActivator clockActivator;
    public Provider<ViewModelFactory<BindingStatusViewModel>> bindingStatusViewModelFactoryProvider;
    public Provider<ApiService> apiServiceProvider;
    public Provider<ViewModelFactory<StartViewModel>> startViewModelFactoryProvider;
    public RepositoryModel repositoryModel;
    public Provider<ViewModelFactory<LimitsViewModel>> limitsViewModelFactoryProvider;
    public DataSourceHolder dataSourceHolder;
    public Provider<ViewModelFactory<SettingsViewModel>> settingsViewModelFactoryProvider;
    public ActivityWorker activityWorker;
    public Provider<ViewModelFactory<ProfileViewModel>> profileViewModelFactoryProvider;
    public CacheHolder cacheHolder;
    public Provider<ViewModelFactory<PartsViewModel>> partsViewModelFactoryProvider;
    public HolderModule_ProvideLoaderFactory loaderFactory;
    public Provider<ViewModelFactory<OtpViewModel>> otpViewModelFactoryProvider;
    public HolderModule_ProvideProcessorFactory processorFactory;
    public Provider<ViewModelFactory<HistoryViewModel>> historyViewModelFactoryProvider;
    public HolderModule_ProvideOrderFactory orderFactory;
    public Provider<ViewModelFactory<ErrorViewModel>> errorViewModelFactoryProvider;
    public HolderModule_ProvideOrderMapperFactory orderMapperFactory;
    public Provider<ViewModelFactory<ErrorDetailsViewModel>> errorDetailsViewModelFactoryProvider;
    public HolderModule_ProvideResourcesFactory resourcesFactory;
    public Provider<ViewModelFactory<SuccessViewModel>> successViewModelFactoryProvider;
    public HolderModule_ProvideCardsFactory cardsFactory;
    public Provider<ViewModelFactory<FailureViewModel>> failureViewModelFactoryProvider;
    public HolderModule_ProvideAccountsFactory accountsFactory;
    public Provider<ViewModelFactory<ContactSyncerViewModel>> contactSyncerViewModelFactoryProvider;
    public HolderModule_ProvideSettingsFactory settingsFactory;
    public Provider<ViewModelFactory<FileDownloaderViewModel>> fileDownloaderViewModelFactoryProvider;
    public PaymentMethods_Factory paymentMethodsFactory;
    public Provider<ViewModelFactory<UserMapperViewModel>> userMapperViewModelFactoryProvider;
    public Provider<ServiceGateway> serviceGatewayProvider;
    public AppConfig_ProvideFlagsFactory flagsFactory;
    public StateViewModel_Factory stateViewModelProvider;
    /**
     * initialize reads this field rather than a parameter. It supplies the shared string resolver,
     * event logger, context holder, navigator, runtime settings and feature toggle providers used
     * throughout the graph.
     */
    public final AppModule appModule;
    public final AppContext appContext;
    public final AppConfig appConfig;
    public final NetworkModule networkModule;

    /**
     * Of the nine arguments, only appModule, networkModule, appContext and appConfig are kept as
     * fields. holderModule, serviceModule, configModule, storageModule and configKey are only
     * passed on to initialize, and afterwards they are reachable only through the factories built
     * from them.
     */
    public AppComponent(AppModule appModule, NetworkModule networkModule, HolderModule holderModule, AppContext appContext, AppConfig appConfig, ServiceModule serviceModule, ConfigModule configModule, StorageModule storageModule, ConfigKey configKey) {
        // appModule has to be assigned before initialize is called. initialize dereferences
        // this.appModule from its second statement on, so calling it earlier would throw a
        // NullPointerException.
        this.appModule = appModule;
        this.appContext = appContext;
        this.appConfig = appConfig;
        this.networkModule = networkModule;
        initialize(networkModule, holderModule, appContext, appConfig, serviceModule, configModule, storageModule, configKey);
    }

    /**
     * Runs once, from the constructor, and its statements are in dependency order. Java passes
     * each field's current reference at construction time, so a factory built before its
     * dependency would capture null. For example, swapping the HTTP client holder and API client
     * statements would hand the API client factory a null provider.
     */
    public final void initialize(NetworkModule networkModule, HolderModule holderModule, AppContext appContext, AppConfig appConfig, ServiceModule serviceModule, ConfigModule configModule, StorageModule storageModule, ConfigKey configKey) {
        // Depends only on holderModule, so it can come first. Many later providers, from the API
        // service to the key store, take it as an input.
        httpConfigProvider = DoubleCheck.provider(new HttpConfigFactory(holderModule));
        httpClientHolderProvider = DoubleCheck.provider(new OkHttpFactory(storageModule, appModule.runtimeSettingsProvider));
        // Combines the config module, the memoized HTTP client holder, and the app module's OkHttp
        // builder and event logger. DoubleCheck creates one client on the first get() and reuses
        // it after that.
        apiClientProvider = DoubleCheck.provider(new ClientModule_ProvideRetrofitFactory(configModule, httpClientHolderProvider,
                appModule.okHttpBuilderProvider, appModule.eventLoggerProvider));
        lazyHolder = new LazyHolder(appConfig);
        // Kept as a local raw Provider because only ClockActivator consumes it. It needs
        // apiClientProvider and lazyHolder, so both are assigned before it.
        Provider downloadInterceptorProvider = DoubleCheck.provider(new ClientModule_ProvideDownloadInterceptorFactory(holderModule,
                appModule.applicationInstance, apiClientProvider, lazyHolder));
        // Built after the download interceptor because it takes that provider as input. Its single
        // instance then feeds most of the helpers that follow.
        clockActivator = new ClockActivator(holderModule, downloadInterceptorProvider, appModule.stringResolverProvider,
                appModule.eventLoggerProvider, appModule.contextHolder, appModule.deviceInfo);
        // Built from the HTTP config rather than from apiClientProvider. Nearly every later helper
        // and view model factory takes this one memoized service.
        apiServiceProvider = DoubleCheck.provider(new ApiFactory(holderModule, httpConfigProvider, appModule.stringResolverProvider,
                appModule.contextHolder));
        // repositoryModel and dataSourceHolder get identical argument lists in the same order, but
        // they are independent objects, so a dependency change must be made to each separately.
        repositoryModel = new RepositoryModel(holderModule, clockActivator, appModule.textFormatter, apiServiceProvider,
                appModule.stringResolverProvider, appModule.eventLoggerProvider, appModule.runtimeSettingsProvider);
        dataSourceHolder = new DataSourceHolder(holderModule, clockActivator, appModule.textFormatter, apiServiceProvider,
                appModule.stringResolverProvider, appModule.eventLoggerProvider, appModule.runtimeSettingsProvider);
        // A local that is shared only by the activity worker and the processor factory.
        HolderModule_ProvideDefaultsFactory defaultsFactory = new HolderModule_ProvideDefaultsFactory(holderModule);
        activityWorker = new ActivityWorker(holderModule, clockActivator, apiServiceProvider, defaultsFactory);
        cacheHolder = new CacheHolder(holderModule, clockActivator, apiServiceProvider);
        loaderFactory = new HolderModule_ProvideLoaderFactory(holderModule, clockActivator, apiServiceProvider,
                appModule.eventLoggerProvider);
        processorFactory = new HolderModule_ProvideProcessorFactory(holderModule, clockActivator, apiServiceProvider,
                appModule.stringResolverProvider, httpConfigProvider, appModule.eventLoggerProvider, defaultsFactory);
        orderFactory = new HolderModule_ProvideOrderFactory(holderModule, appModule.orderStore, httpConfigProvider,
                apiServiceProvider, appModule.contextHolder);
        orderMapperFactory = new HolderModule_ProvideOrderMapperFactory(holderModule, appModule.orderStore,
                appModule.stringResolverProvider);
        resourcesFactory = new HolderModule_ProvideResourcesFactory(holderModule, appModule.stringResolverProvider);
        cardsFactory = new HolderModule_ProvideCardsFactory(holderModule, clockActivator, appModule.stringResolverProvider,
                apiServiceProvider);
        accountsFactory = new HolderModule_ProvideAccountsFactory(holderModule, clockActivator, appModule.stringResolverProvider,
                apiServiceProvider);
        // A local used only by paymentMethodsFactory.
        BalanceMapper_Factory balanceMapper = new BalanceMapper_Factory(clockActivator, appModule.stringResolverProvider);
        settingsFactory = new HolderModule_ProvideSettingsFactory(holderModule, appModule.eventLoggerProvider,
                appModule.stringResolverProvider, httpConfigProvider, appModule.runtimeSettingsProvider);
        // Composes the cards, accounts, balance mapper and settings factories, so all four are
        // assigned before this line. The same settings factory also goes to the payment, file
        // downloader, user mapper and settings view model factories.
        paymentMethodsFactory = new PaymentMethods_Factory(cardsFactory, accountsFactory, balanceMapper,
                appModule.stringResolverProvider, httpConfigProvider, settingsFactory);
        // Memoized gateway consumed by the state view model factory and by the binding handler.
        serviceGatewayProvider = DoubleCheck.provider(new ServiceModule_ProvideGatewayFactory(serviceModule, apiServiceProvider));
        HolderModule_ProvideRouterFactory routerFactory = new HolderModule_ProvideRouterFactory(holderModule, clockActivator,
                apiServiceProvider, appModule.navigatorProvider, appModule.featureTogglesProvider);
        HolderModule_ProvideStatusFactory statusFactory = new HolderModule_ProvideStatusFactory(holderModule, clockActivator,
                apiServiceProvider);
        StatusMapper_Factory statusMapper = new StatusMapper_Factory(clockActivator);
        // Built from appConfig and the application instance. Both the state and the order view
        // model factories share it.
        flagsFactory = new AppConfig_ProvideFlagsFactory(appConfig, appModule.applicationInstance);
        HolderModule_ProvideSessionFactory sessionFactory = new HolderModule_ProvideSessionFactory(holderModule, apiServiceProvider);
        // Takes 25 dependencies. It is the only consumer of the repository model, data source
        // holder, activity worker, cache holder, loader, processor, order, resources, payment
        // methods, router, status, session and status mapper objects. It is also the only view
        // model factory given the HTTP client holder and API client providers directly.
        stateViewModelProvider = new StateViewModel_Factory(httpConfigProvider, appModule.stringResolverProvider, repositoryModel,
                dataSourceHolder, activityWorker, cacheHolder, loaderFactory, processorFactory, orderFactory, orderMapperFactory,
                resourcesFactory, paymentMethodsFactory, appModule.eventLoggerProvider, serviceGatewayProvider, apiServiceProvider,
                routerFactory, statusFactory, appModule.navigatorProvider, statusMapper, appModule.runtimeSettingsProvider,
                flagsFactory, appModule.contextHolder, httpClientHolderProvider, apiClientProvider, sessionFactory);
        startViewModelProvider = new StartViewModel_Factory(appModule.contextHolder, appModule.stringResolverProvider,
                apiServiceProvider, httpConfigProvider);
        // Built from apiClientProvider and shared by the binding and binding status view model
        // factories.
        ApiErrorMapper_Factory apiErrorMapper = new ApiErrorMapper_Factory(apiClientProvider, appModule.stringResolverProvider);
        bindingViewModelProvider = new BindingViewModel_Factory(appModule.contextHolder, appModule.stringResolverProvider,
                httpConfigProvider, apiServiceProvider, appModule.eventLoggerProvider, apiErrorMapper);
        bindingStatusViewModelProvider = new BindingStatusViewModel_Factory(appModule.contextHolder,
                appModule.stringResolverProvider, httpConfigProvider, apiServiceProvider, appModule.eventLoggerProvider,
                appModule.navigatorProvider, apiErrorMapper);
        // Memoized key store built from configKey and the HTTP config. The payment view model
        // factory and the payment interactor inside the order view model factory use the same
        // instance after its first get().
        Provider keyStoreProvider = DoubleCheck.provider(new ConfigKey_ProvideKeyStoreFactory(configKey, httpConfigProvider,
                appModule.eventLoggerProvider));
        paymentViewModelProvider = new PaymentViewModel_Factory(appModule.contextHolder, appModule.stringResolverProvider,
                appModule.eventLoggerProvider, httpConfigProvider, apiServiceProvider, appModule.navigatorProvider,
                settingsFactory, appModule.runtimeSettingsProvider, keyStoreProvider);
        cardListViewModelProvider = new CardListViewModel_Factory(appModule.contextHolder, appModule.stringResolverProvider,
                httpConfigProvider, apiServiceProvider);
        profileViewModelProvider = new ProfileViewModel_Factory(appModule.contextHolder, appModule.stringResolverProvider,
                apiServiceProvider, appModule.runtimeSettingsProvider, httpConfigProvider);
        limitsViewModelProvider = new LimitsViewModel_Factory(appModule.contextHolder, appModule.stringResolverProvider,
                httpConfigProvider, apiServiceProvider);
        offersViewModelProvider = new OffersViewModel_Factory(appModule.contextHolder, appModule.stringResolverProvider,
                apiServiceProvider, httpConfigProvider);
        bonusesViewModelProvider = new BonusesViewModel_Factory(appModule.contextHolder, appModule.stringResolverProvider,
                apiServiceProvider, appModule.runtimeSettingsProvider);
        consentViewModelProvider = new ConsentViewModel_Factory(appModule.contextHolder, appModule.stringResolverProvider,
                httpConfigProvider, apiServiceProvider, appModule.eventLoggerProvider);
        // A local used only by the confirmation view model factory.
        AppConfig_ProvideLimitsFactory limitsFactory = new AppConfig_ProvideLimitsFactory(appConfig, appModule.applicationInstance);
        confirmationViewModelProvider = new ConfirmationViewModel_Factory(appModule.contextHolder,
                appModule.stringResolverProvider, apiServiceProvider, httpConfigProvider, limitsFactory);
        // A local used only by the help view model factory.
        TextProvider_Factory textProvider = new TextProvider_Factory(appModule.stringResolverProvider);
        helpViewModelProvider = new HelpViewModel_Factory(appModule.contextHolder, appModule.stringResolverProvider, textProvider,
                apiServiceProvider);
        // Built from the networkModule parameter, which is the same object as the field. Eight
        // view model factories share it: order, error, error details, success, failure, contact
        // syncer, file downloader and user mapper.
        NetworkModule_ProvideRequestFactory requestFactory = new NetworkModule_ProvideRequestFactory(networkModule,
                appModule.stringResolverProvider, httpConfigProvider, appModule.eventLoggerProvider, appModule.navigatorProvider);
        CardMapper_Factory cardMapper = new CardMapper_Factory(clockActivator);
        // Reuses the cards and accounts factories that paymentMethodsFactory also holds, together
        // with a clock-based card mapper and the memoized key store.
        PaymentInteractor_Factory paymentInteractor = new PaymentInteractor_Factory(cardsFactory, accountsFactory,
                apiServiceProvider, appModule.stringResolverProvider, cardMapper, appModule.eventLoggerProvider, keyStoreProvider,
                httpConfigProvider);
        // Wraps the appContext parameter. Only the binding handler uses it.
        AppContext_ProvideContextFactory contextFactory = new AppContext_ProvideContextFactory(appContext);
        BindingHandler_Factory bindingHandler = new BindingHandler_Factory(appModule.stringResolverProvider, appModule.contextHolder,
                serviceGatewayProvider, appModule.navigatorProvider, contextFactory, apiServiceProvider,
                appModule.runtimeSettingsProvider);
        NavigationHandler_Factory navigationHandler = new NavigationHandler_Factory(appModule.navigatorProvider,
                appModule.contextHolder);
        // Shared by the order and parts view model factories.
        OrderLoader_Factory orderLoader = new OrderLoader_Factory(clockActivator, apiServiceProvider);
        // Built from appConfig and the application instance. Only the order view model factory
        // uses it.
        AppConfig_ProvideTimeoutFactory timeoutFactory = new AppConfig_ProvideTimeoutFactory(appConfig, appModule.applicationInstance);
        // Gathers the request factory, payment interactor, binding and navigation handlers, order
        // loader, flags, timeout and order mapper, so every one of these is constructed above this
        // statement.
        orderViewModelProvider = new OrderViewModel_Factory(httpConfigProvider, appModule.stringResolverProvider,
                apiServiceProvider, appModule.contextHolder, requestFactory, appModule.navigatorProvider, paymentInteractor,
                bindingHandler, navigationHandler, orderLoader, flagsFactory, timeoutFactory, orderMapperFactory,
                appModule.eventLoggerProvider);
        // A local used only by the parts view model factory, alongside the shared order loader and
        // lazyHolder.
        OrderSync_Factory orderSync = new OrderSync_Factory(clockActivator, apiServiceProvider);
        partsViewModelProvider = new PartsViewModel_Factory(appModule.contextHolder, appModule.stringResolverProvider,
                apiServiceProvider, httpConfigProvider, orderSync, orderLoader, lazyHolder);
        // Built from the clock activator, HTTP config, API service and string resolver. Only the
        // history view model factory uses it.
        HistoryLoader_Factory historyLoader = new HistoryLoader_Factory(clockActivator, httpConfigProvider, apiServiceProvider,
                appModule.stringResolverProvider);
        historyViewModelProvider = new HistoryViewModel_Factory(appModule.contextHolder, appModule.stringResolverProvider,
                apiServiceProvider, httpConfigProvider, appModule.navigatorProvider, historyLoader, appModule.featureTogglesProvider);
        otpViewModelProvider = new OtpViewModel_Factory(appModule.contextHolder, appModule.stringResolverProvider,
                apiServiceProvider, httpConfigProvider);
        errorViewModelProvider = new ErrorViewModel_Factory(appModule.contextHolder, appModule.stringResolverProvider,
                requestFactory, apiServiceProvider, httpConfigProvider);
        errorDetailsViewModelProvider = new ErrorDetailsViewModel_Factory(appModule.contextHolder,
                appModule.stringResolverProvider, requestFactory, apiServiceProvider, httpConfigProvider,
                appModule.eventLoggerProvider, appModule.navigatorProvider);
        successViewModelProvider = new SuccessViewModel_Factory(appModule.contextHolder, appModule.stringResolverProvider,
                requestFactory, apiServiceProvider, httpConfigProvider);
        failureViewModelProvider = new FailureViewModel_Factory(appModule.contextHolder, appModule.stringResolverProvider,
                requestFactory, apiServiceProvider, httpConfigProvider);
        contactSyncerViewModelProvider = new ContactSyncerViewModel_Factory(appModule.contextHolder,
                appModule.stringResolverProvider, requestFactory, apiServiceProvider, httpConfigProvider);
        fileDownloaderViewModelProvider = new FileDownloaderViewModel_Factory(appModule.contextHolder,
                appModule.stringResolverProvider, requestFactory, apiServiceProvider, httpConfigProvider, settingsFactory);
        userMapperViewModelProvider = new UserMapperViewModel_Factory(appModule.contextHolder, appModule.stringResolverProvider,
                requestFactory, apiServiceProvider, httpConfigProvider, settingsFactory, appModule.runtimeSettingsProvider,
                appModule.eventLoggerProvider);
        settingsViewModelProvider = new SettingsViewModel_Factory(appModule.contextHolder, appModule.stringResolverProvider,
                apiServiceProvider, settingsFactory, appModule.eventLoggerProvider, httpConfigProvider,
                appModule.runtimeSettingsProvider);
        // Maps every view model class to the factory that creates it
        viewModelFactoryProvider = ViewModelFactory_Factory.create(viewModelMap = MapProviderFactory.builder(25)
                .put(StateViewModel.class, stateViewModelProvider).put(StartViewModel.class, startViewModelProvider)
                .put(BindingViewModel.class, bindingViewModelProvider).put(BindingStatusViewModel.class, bindingStatusViewModelProvider)
                .put(PaymentViewModel.class, paymentViewModelProvider).put(CardListViewModel.class, cardListViewModelProvider)
                .put(ProfileViewModel.class, profileViewModelProvider).put(LimitsViewModel.class, limitsViewModelProvider)
                .put(OffersViewModel.class, offersViewModelProvider).put(BonusesViewModel.class, bonusesViewModelProvider)
                .put(ConsentViewModel.class, consentViewModelProvider).put(ConfirmationViewModel.class, confirmationViewModelProvider)
                .put(HelpViewModel.class, helpViewModelProvider).put(OrderViewModel.class, orderViewModelProvider)
                .put(PartsViewModel.class, partsViewModelProvider).put(HistoryViewModel.class, historyViewModelProvider)
                .put(OtpViewModel.class, otpViewModelProvider).put(ErrorViewModel.class, errorViewModelProvider)
                .put(ErrorDetailsViewModel.class, errorDetailsViewModelProvider).put(SuccessViewModel.class, successViewModelProvider)
                .put(FailureViewModel.class, failureViewModelProvider).put(ContactSyncerViewModel.class, contactSyncerViewModelProvider)
                .put(FileDownloaderViewModel.class, fileDownloaderViewModelProvider)
                .put(UserMapperViewModel.class, userMapperViewModelProvider).put(SettingsViewModel.class, settingsViewModelProvider)
                .build());
        // viewModelMap was assigned inside the statement above, so it is non-null here. Each typed
        // provider wraps that identical 25-entry map, and only its declared type parameter differs
        // from the others.
        orderViewModelFactoryProvider = ViewModelFactory_Factory.create(viewModelMap);
        paymentViewModelFactoryProvider = ViewModelFactory_Factory.create(viewModelMap);
        consentViewModelFactoryProvider = ViewModelFactory_Factory.create(viewModelMap);
        offersViewModelFactoryProvider = ViewModelFactory_Factory.create(viewModelMap);
        bonusesViewModelFactoryProvider = ViewModelFactory_Factory.create(viewModelMap);
        helpViewModelFactoryProvider = ViewModelFactory_Factory.create(viewModelMap);
        cardListViewModelFactoryProvider = ViewModelFactory_Factory.create(viewModelMap);
        bindingViewModelFactoryProvider = ViewModelFactory_Factory.create(viewModelMap);
        bindingStatusViewModelFactoryProvider = ViewModelFactory_Factory.create(viewModelMap);
        startViewModelFactoryProvider = ViewModelFactory_Factory.create(viewModelMap);
        limitsViewModelFactoryProvider = ViewModelFactory_Factory.create(viewModelMap);
        settingsViewModelFactoryProvider = ViewModelFactory_Factory.create(viewModelMap);
        profileViewModelFactoryProvider = ViewModelFactory_Factory.create(viewModelMap);
        partsViewModelFactoryProvider = ViewModelFactory_Factory.create(viewModelMap);
        otpViewModelFactoryProvider = ViewModelFactory_Factory.create(viewModelMap);
        historyViewModelFactoryProvider = ViewModelFactory_Factory.create(viewModelMap);
        errorViewModelFactoryProvider = ViewModelFactory_Factory.create(viewModelMap);
        errorDetailsViewModelFactoryProvider = ViewModelFactory_Factory.create(viewModelMap);
        successViewModelFactoryProvider = ViewModelFactory_Factory.create(viewModelMap);
        failureViewModelFactoryProvider = ViewModelFactory_Factory.create(viewModelMap);
        contactSyncerViewModelFactoryProvider = ViewModelFactory_Factory.create(viewModelMap);
        fileDownloaderViewModelFactoryProvider = ViewModelFactory_Factory.create(viewModelMap);
        userMapperViewModelFactoryProvider = ViewModelFactory_Factory.create(viewModelMap);
        MapProviderFactory factory = viewModelMap;
        DoubleCheck.provider(new ViewModelProviderFactory_Factory<>(factory));
    }
}
