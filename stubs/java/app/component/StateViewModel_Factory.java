// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.StateViewModel_Factory, which Maven Central
// does not serve: makes StateViewModel. Raw Factory, as AppComponent puts it into its class-keyed map through an
// erased builder.
package app.component;

import dagger.internal.Factory;
import spay.sdk.StateViewModel;
import javax.inject.Provider;

/**
 * get() ignores every one of the twenty-five stored dependencies and returns a StateViewModel from
 * its no-argument constructor, so none of the providers or holders AppComponent passes in ever
 * reach the view model here. A Dagger-generated factory instead calls each provider's get() and
 * passes the results into the view model's injected constructor. Any test that relies on the wired
 * data therefore sees none of it.
 */
@SuppressWarnings("rawtypes")
public final class StateViewModel_Factory implements Factory {
    private final Provider<HttpConfig> httpConfigProvider;
    private final Provider<Object> stringResolverProvider;
    private final RepositoryModel repositoryModel;
    private final DataSourceHolder dataSourceHolder;
    private final ActivityWorker activityWorker;
    private final CacheHolder cacheHolder;
    private final HolderModule_ProvideLoaderFactory loaderFactory;
    private final HolderModule_ProvideProcessorFactory processorFactory;
    private final HolderModule_ProvideOrderFactory orderFactory;
    private final HolderModule_ProvideOrderMapperFactory orderMapperFactory;
    private final HolderModule_ProvideResourcesFactory resourcesFactory;
    private final PaymentMethods_Factory paymentMethodsFactory;
    private final Provider<Object> eventLoggerProvider;
    private final Provider<ServiceGateway> serviceGatewayProvider;
    private final Provider<ApiService> apiServiceProvider;
    private final HolderModule_ProvideRouterFactory routerFactory;
    private final HolderModule_ProvideStatusFactory statusFactory;
    private final Provider<Object> navigatorProvider;
    private final StatusMapper_Factory statusMapper;
    private final Provider<Object> runtimeSettingsProvider;
    private final AppConfig_ProvideFlagsFactory flagsFactory;
    private final Object contextHolder;
    private final Provider<HttpClientHolder> httpClientHolderProvider;
    private final Provider<ApiClient> apiClientProvider;
    private final HolderModule_ProvideSessionFactory sessionFactory;

    public StateViewModel_Factory(Provider<HttpConfig> httpConfigProvider, Provider<Object> stringResolverProvider, RepositoryModel repositoryModel, DataSourceHolder dataSourceHolder, ActivityWorker activityWorker, CacheHolder cacheHolder, HolderModule_ProvideLoaderFactory loaderFactory, HolderModule_ProvideProcessorFactory processorFactory, HolderModule_ProvideOrderFactory orderFactory, HolderModule_ProvideOrderMapperFactory orderMapperFactory, HolderModule_ProvideResourcesFactory resourcesFactory, PaymentMethods_Factory paymentMethodsFactory, Provider<Object> eventLoggerProvider, Provider<ServiceGateway> serviceGatewayProvider, Provider<ApiService> apiServiceProvider, HolderModule_ProvideRouterFactory routerFactory, HolderModule_ProvideStatusFactory statusFactory, Provider<Object> navigatorProvider, StatusMapper_Factory statusMapper, Provider<Object> runtimeSettingsProvider, AppConfig_ProvideFlagsFactory flagsFactory, Object contextHolder, Provider<HttpClientHolder> httpClientHolderProvider, Provider<ApiClient> apiClientProvider, HolderModule_ProvideSessionFactory sessionFactory) {
        this.httpConfigProvider = httpConfigProvider;
        this.stringResolverProvider = stringResolverProvider;
        this.repositoryModel = repositoryModel;
        this.dataSourceHolder = dataSourceHolder;
        this.activityWorker = activityWorker;
        this.cacheHolder = cacheHolder;
        this.loaderFactory = loaderFactory;
        this.processorFactory = processorFactory;
        this.orderFactory = orderFactory;
        this.orderMapperFactory = orderMapperFactory;
        this.resourcesFactory = resourcesFactory;
        this.paymentMethodsFactory = paymentMethodsFactory;
        this.eventLoggerProvider = eventLoggerProvider;
        this.serviceGatewayProvider = serviceGatewayProvider;
        this.apiServiceProvider = apiServiceProvider;
        this.routerFactory = routerFactory;
        this.statusFactory = statusFactory;
        this.navigatorProvider = navigatorProvider;
        this.statusMapper = statusMapper;
        this.runtimeSettingsProvider = runtimeSettingsProvider;
        this.flagsFactory = flagsFactory;
        this.contextHolder = contextHolder;
        this.httpClientHolderProvider = httpClientHolderProvider;
        this.apiClientProvider = apiClientProvider;
        this.sessionFactory = sessionFactory;
    }

    @Override
    public Object get() {
        return new StateViewModel();
    }
}
