// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.HolderModule_ProvideProcessorFactory, which Maven Central
// does not serve: holds what AppComponent wires into it.
package app.component;

import javax.inject.Provider;

/**
 * In this stub the class has no get method and does not implement Factory, unlike a
 * Dagger-generated module factory, whose get calls the module's provide method.
 */
public final class HolderModule_ProvideProcessorFactory {
    private final HolderModule holderModule;
    private final ClockActivator clockActivator;
    private final Provider<ApiService> apiServiceProvider;
    private final Provider<Object> stringResolverProvider;
    private final Provider<HttpConfig> httpConfigProvider;
    private final Provider<Object> eventLoggerProvider;
    private final HolderModule_ProvideDefaultsFactory defaultsFactory;

    public HolderModule_ProvideProcessorFactory(HolderModule holderModule, ClockActivator clockActivator, Provider<ApiService> apiServiceProvider, Provider<Object> stringResolverProvider, Provider<HttpConfig> httpConfigProvider, Provider<Object> eventLoggerProvider, HolderModule_ProvideDefaultsFactory defaultsFactory) {
        this.holderModule = holderModule;
        this.clockActivator = clockActivator;
        this.apiServiceProvider = apiServiceProvider;
        this.stringResolverProvider = stringResolverProvider;
        this.httpConfigProvider = httpConfigProvider;
        this.eventLoggerProvider = eventLoggerProvider;
        this.defaultsFactory = defaultsFactory;
    }
}
