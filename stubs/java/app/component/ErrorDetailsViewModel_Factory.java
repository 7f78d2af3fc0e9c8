// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.ErrorDetailsViewModel_Factory, which Maven Central
// does not serve: makes ErrorDetailsViewModel. Raw Factory, as AppComponent puts it into its class-keyed map through an
// erased builder.
package app.component;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings("rawtypes")
public final class ErrorDetailsViewModel_Factory implements Factory {
    private final Object contextHolder;
    private final Provider<Object> stringResolverProvider;
    private final NetworkModule_ProvideRequestFactory requestFactory;
    private final Provider<ApiService> apiServiceProvider;
    private final Provider<HttpConfig> httpConfigProvider;
    private final Provider<Object> eventLoggerProvider;
    private final Provider<Object> navigatorProvider;

    public ErrorDetailsViewModel_Factory(Object contextHolder, Provider<Object> stringResolverProvider, NetworkModule_ProvideRequestFactory requestFactory, Provider<ApiService> apiServiceProvider, Provider<HttpConfig> httpConfigProvider, Provider<Object> eventLoggerProvider, Provider<Object> navigatorProvider) {
        this.contextHolder = contextHolder;
        this.stringResolverProvider = stringResolverProvider;
        this.requestFactory = requestFactory;
        this.apiServiceProvider = apiServiceProvider;
        this.httpConfigProvider = httpConfigProvider;
        this.eventLoggerProvider = eventLoggerProvider;
        this.navigatorProvider = navigatorProvider;
    }

    @Override
    public Object get() {
        return new ErrorDetailsViewModel();
    }
}
