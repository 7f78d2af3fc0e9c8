// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.ConfirmationViewModel_Factory, which Maven Central
// does not serve: makes ConfirmationViewModel. Raw Factory, as AppComponent puts it into its class-keyed map through an
// erased builder.
package app.component;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings("rawtypes")
public final class ConfirmationViewModel_Factory implements Factory {
    private final Object contextHolder;
    private final Provider<Object> stringResolverProvider;
    private final Provider<ApiService> apiServiceProvider;
    private final Provider<HttpConfig> httpConfigProvider;
    private final AppConfig_ProvideLimitsFactory limitsFactory;

    public ConfirmationViewModel_Factory(Object contextHolder, Provider<Object> stringResolverProvider, Provider<ApiService> apiServiceProvider, Provider<HttpConfig> httpConfigProvider, AppConfig_ProvideLimitsFactory limitsFactory) {
        this.contextHolder = contextHolder;
        this.stringResolverProvider = stringResolverProvider;
        this.apiServiceProvider = apiServiceProvider;
        this.httpConfigProvider = httpConfigProvider;
        this.limitsFactory = limitsFactory;
    }

    @Override
    public Object get() {
        return new ConfirmationViewModel();
    }
}
