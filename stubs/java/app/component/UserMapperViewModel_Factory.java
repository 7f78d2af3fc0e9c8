// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.UserMapperViewModel_Factory, which Maven Central
// does not serve: makes UserMapperViewModel. Raw Factory, as AppComponent puts it into its class-keyed map through an
// erased builder.
package app.component;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * get() ignores all eight held providers and builds UserMapperViewModel with no arguments, whereas
 * a Dagger-generated factory passes the values from its providers to the view model it makes.
 */
@SuppressWarnings("rawtypes")
public final class UserMapperViewModel_Factory implements Factory {
    private final Object contextHolder;
    private final Provider<Object> stringResolverProvider;
    private final NetworkModule_ProvideRequestFactory requestFactory;
    private final Provider<ApiService> apiServiceProvider;
    private final Provider<HttpConfig> httpConfigProvider;
    private final HolderModule_ProvideSettingsFactory settingsFactory;
    private final Provider<Object> runtimeSettingsProvider;
    private final Provider<Object> eventLoggerProvider;

    public UserMapperViewModel_Factory(Object contextHolder, Provider<Object> stringResolverProvider, NetworkModule_ProvideRequestFactory requestFactory, Provider<ApiService> apiServiceProvider, Provider<HttpConfig> httpConfigProvider, HolderModule_ProvideSettingsFactory settingsFactory, Provider<Object> runtimeSettingsProvider, Provider<Object> eventLoggerProvider) {
        this.contextHolder = contextHolder;
        this.stringResolverProvider = stringResolverProvider;
        this.requestFactory = requestFactory;
        this.apiServiceProvider = apiServiceProvider;
        this.httpConfigProvider = httpConfigProvider;
        this.settingsFactory = settingsFactory;
        this.runtimeSettingsProvider = runtimeSettingsProvider;
        this.eventLoggerProvider = eventLoggerProvider;
    }

    @Override
    public Object get() {
        return new UserMapperViewModel();
    }
}
