// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.HolderModule_ProvideSettingsFactory, which Maven Central
// does not serve: holds what AppComponent wires into it.
package app.component;

import javax.inject.Provider;

public final class HolderModule_ProvideSettingsFactory {
    private final HolderModule holderModule;
    private final Provider<Object> eventLoggerProvider;
    private final Provider<Object> stringResolverProvider;
    private final Provider<HttpConfig> httpConfigProvider;
    private final Provider<Object> runtimeSettingsProvider;

    public HolderModule_ProvideSettingsFactory(HolderModule holderModule, Provider<Object> eventLoggerProvider, Provider<Object> stringResolverProvider, Provider<HttpConfig> httpConfigProvider, Provider<Object> runtimeSettingsProvider) {
        this.holderModule = holderModule;
        this.eventLoggerProvider = eventLoggerProvider;
        this.stringResolverProvider = stringResolverProvider;
        this.httpConfigProvider = httpConfigProvider;
        this.runtimeSettingsProvider = runtimeSettingsProvider;
    }
}
