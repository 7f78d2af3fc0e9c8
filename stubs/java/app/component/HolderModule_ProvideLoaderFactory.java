// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.HolderModule_ProvideLoaderFactory, which Maven Central
// does not serve: holds what AppComponent wires into it.
package app.component;

import javax.inject.Provider;

public final class HolderModule_ProvideLoaderFactory {
    private final HolderModule holderModule;
    private final ClockActivator clockActivator;
    private final Provider<ApiService> apiServiceProvider;
    private final Provider<Object> eventLoggerProvider;

    public HolderModule_ProvideLoaderFactory(HolderModule holderModule, ClockActivator clockActivator, Provider<ApiService> apiServiceProvider, Provider<Object> eventLoggerProvider) {
        this.holderModule = holderModule;
        this.clockActivator = clockActivator;
        this.apiServiceProvider = apiServiceProvider;
        this.eventLoggerProvider = eventLoggerProvider;
    }
}
