// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.BindingStatusViewModel_Factory, which Maven Central
// does not serve: makes BindingStatusViewModel. Raw Factory, as AppComponent puts it into its class-keyed map through an
// erased builder.
package app.component;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings("rawtypes")
public final class BindingStatusViewModel_Factory implements Factory {
    private final Object contextHolder;
    private final Provider<Object> stringResolverProvider;
    private final Provider<HttpConfig> httpConfigProvider;
    private final Provider<ApiService> apiServiceProvider;
    private final Provider<Object> eventLoggerProvider;
    private final Provider<Object> navigatorProvider;
    private final ApiErrorMapper_Factory apiErrorMapper;

    public BindingStatusViewModel_Factory(Object contextHolder, Provider<Object> stringResolverProvider, Provider<HttpConfig> httpConfigProvider, Provider<ApiService> apiServiceProvider, Provider<Object> eventLoggerProvider, Provider<Object> navigatorProvider, ApiErrorMapper_Factory apiErrorMapper) {
        this.contextHolder = contextHolder;
        this.stringResolverProvider = stringResolverProvider;
        this.httpConfigProvider = httpConfigProvider;
        this.apiServiceProvider = apiServiceProvider;
        this.eventLoggerProvider = eventLoggerProvider;
        this.navigatorProvider = navigatorProvider;
        this.apiErrorMapper = apiErrorMapper;
    }

    @Override
    public Object get() {
        return new BindingStatusViewModel();
    }
}
