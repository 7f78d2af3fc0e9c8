// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.OrderViewModel_Factory, which Maven Central
// does not serve: makes OrderViewModel. Raw Factory, as AppComponent puts it into its class-keyed map through an
// erased builder.
package app.component;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings("rawtypes")
public final class OrderViewModel_Factory implements Factory {
    private final Provider<HttpConfig> httpConfigProvider;
    private final Provider<Object> stringResolverProvider;
    private final Provider<ApiService> apiServiceProvider;
    private final Object contextHolder;
    private final NetworkModule_ProvideRequestFactory requestFactory;
    private final Provider<Object> navigatorProvider;
    private final PaymentInteractor_Factory paymentInteractor;
    private final BindingHandler_Factory bindingHandler;
    private final NavigationHandler_Factory navigationHandler;
    private final OrderLoader_Factory orderLoader;
    private final AppConfig_ProvideFlagsFactory flagsFactory;
    private final AppConfig_ProvideTimeoutFactory timeoutFactory;
    private final HolderModule_ProvideOrderMapperFactory orderMapperFactory;
    private final Provider<Object> eventLoggerProvider;

    public OrderViewModel_Factory(Provider<HttpConfig> httpConfigProvider, Provider<Object> stringResolverProvider, Provider<ApiService> apiServiceProvider, Object contextHolder, NetworkModule_ProvideRequestFactory requestFactory, Provider<Object> navigatorProvider, PaymentInteractor_Factory paymentInteractor, BindingHandler_Factory bindingHandler, NavigationHandler_Factory navigationHandler, OrderLoader_Factory orderLoader, AppConfig_ProvideFlagsFactory flagsFactory, AppConfig_ProvideTimeoutFactory timeoutFactory, HolderModule_ProvideOrderMapperFactory orderMapperFactory, Provider<Object> eventLoggerProvider) {
        this.httpConfigProvider = httpConfigProvider;
        this.stringResolverProvider = stringResolverProvider;
        this.apiServiceProvider = apiServiceProvider;
        this.contextHolder = contextHolder;
        this.requestFactory = requestFactory;
        this.navigatorProvider = navigatorProvider;
        this.paymentInteractor = paymentInteractor;
        this.bindingHandler = bindingHandler;
        this.navigationHandler = navigationHandler;
        this.orderLoader = orderLoader;
        this.flagsFactory = flagsFactory;
        this.timeoutFactory = timeoutFactory;
        this.orderMapperFactory = orderMapperFactory;
        this.eventLoggerProvider = eventLoggerProvider;
    }

    /**
     * This get reads none of the stored providers or factories and calls the no-argument
     * constructor, unlike a Dagger-generated factory, whose get passes each dependency into the
     * view model's constructor.
     */
    @Override
    public Object get() {
        return new OrderViewModel();
    }
}
