// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.ConsentViewModel_Factory, which Maven Central
// does not serve: makes ConsentViewModel. Raw Factory, as AppComponent puts it into its class-keyed map through an
// erased builder.
package app.component;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings("rawtypes")
public final class ConsentViewModel_Factory implements Factory {
    private final Object contextHolder;
    private final Provider<Object> stringResolverProvider;
    private final Provider<HttpConfig> httpConfigProvider;
    private final Provider<ApiService> apiServiceProvider;
    private final Provider<Object> eventLoggerProvider;

    public ConsentViewModel_Factory(Object contextHolder, Provider<Object> stringResolverProvider, Provider<HttpConfig> httpConfigProvider, Provider<ApiService> apiServiceProvider, Provider<Object> eventLoggerProvider) {
        this.contextHolder = contextHolder;
        this.stringResolverProvider = stringResolverProvider;
        this.httpConfigProvider = httpConfigProvider;
        this.apiServiceProvider = apiServiceProvider;
        this.eventLoggerProvider = eventLoggerProvider;
    }

    @Override
    public Object get() {
        return new ConsentViewModel();
    }
}
