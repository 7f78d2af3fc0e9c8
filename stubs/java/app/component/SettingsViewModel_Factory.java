// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.SettingsViewModel_Factory, which Maven Central
// does not serve: makes SettingsViewModel. Raw Factory, as AppComponent puts it into its class-keyed map through an
// erased builder.
package app.component;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings("rawtypes")
public final class SettingsViewModel_Factory implements Factory {
    private final Object contextHolder;
    private final Provider<Object> stringResolverProvider;
    private final Provider<ApiService> apiServiceProvider;
    private final HolderModule_ProvideSettingsFactory settingsFactory;
    private final Provider<Object> eventLoggerProvider;
    private final Provider<HttpConfig> httpConfigProvider;
    private final Provider<Object> runtimeSettingsProvider;

    public SettingsViewModel_Factory(Object contextHolder, Provider<Object> stringResolverProvider, Provider<ApiService> apiServiceProvider, HolderModule_ProvideSettingsFactory settingsFactory, Provider<Object> eventLoggerProvider, Provider<HttpConfig> httpConfigProvider, Provider<Object> runtimeSettingsProvider) {
        this.contextHolder = contextHolder;
        this.stringResolverProvider = stringResolverProvider;
        this.apiServiceProvider = apiServiceProvider;
        this.settingsFactory = settingsFactory;
        this.eventLoggerProvider = eventLoggerProvider;
        this.httpConfigProvider = httpConfigProvider;
        this.runtimeSettingsProvider = runtimeSettingsProvider;
    }

    @Override
    public Object get() {
        return new SettingsViewModel();
    }
}
