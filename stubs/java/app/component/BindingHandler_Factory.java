// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.BindingHandler_Factory, which Maven Central
// does not serve: holds what AppComponent wires into it.
package app.component;

import javax.inject.Provider;

/**
 * Keeps the seven dependencies passed to its constructor in private final fields. It has no method
 * that reads them or builds anything from them.
 */
public final class BindingHandler_Factory {
    private final Provider<Object> stringResolverProvider;
    private final Object contextHolder;
    private final Provider<ServiceGateway> serviceGatewayProvider;
    private final Provider<Object> navigatorProvider;
    private final AppContext_ProvideContextFactory contextFactory;
    private final Provider<ApiService> apiServiceProvider;
    private final Provider<Object> runtimeSettingsProvider;

    public BindingHandler_Factory(Provider<Object> stringResolverProvider, Object contextHolder, Provider<ServiceGateway> serviceGatewayProvider, Provider<Object> navigatorProvider, AppContext_ProvideContextFactory contextFactory, Provider<ApiService> apiServiceProvider, Provider<Object> runtimeSettingsProvider) {
        this.stringResolverProvider = stringResolverProvider;
        this.contextHolder = contextHolder;
        this.serviceGatewayProvider = serviceGatewayProvider;
        this.navigatorProvider = navigatorProvider;
        this.contextFactory = contextFactory;
        this.apiServiceProvider = apiServiceProvider;
        this.runtimeSettingsProvider = runtimeSettingsProvider;
    }
}
