// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.ErrorViewModel_Factory, which Maven Central
// does not serve: makes ErrorViewModel. Raw Factory, as AppComponent puts it into its class-keyed map through an
// erased builder.
package app.component;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings("rawtypes")
public final class ErrorViewModel_Factory implements Factory {
    private final Object contextHolder;
    private final Provider<Object> stringResolverProvider;
    private final NetworkModule_ProvideRequestFactory requestFactory;
    private final Provider<ApiService> apiServiceProvider;
    private final Provider<HttpConfig> httpConfigProvider;

    public ErrorViewModel_Factory(Object contextHolder, Provider<Object> stringResolverProvider, NetworkModule_ProvideRequestFactory requestFactory, Provider<ApiService> apiServiceProvider, Provider<HttpConfig> httpConfigProvider) {
        this.contextHolder = contextHolder;
        this.stringResolverProvider = stringResolverProvider;
        this.requestFactory = requestFactory;
        this.apiServiceProvider = apiServiceProvider;
        this.httpConfigProvider = httpConfigProvider;
    }

    @Override
    public Object get() {
        return new ErrorViewModel();
    }
}
