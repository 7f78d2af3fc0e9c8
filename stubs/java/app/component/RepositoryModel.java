// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.RepositoryModel, which Maven Central
// does not serve: holds what AppComponent wires into it.
package app.component;

import javax.inject.Provider;

public final class RepositoryModel {
    private final HolderModule holderModule;
    private final ClockActivator clockActivator;
    private final Object textFormatter;
    private final Provider<ApiService> apiServiceProvider;
    private final Provider<Object> stringResolverProvider;
    private final Provider<Object> eventLoggerProvider;
    private final Provider<Object> runtimeSettingsProvider;

    public RepositoryModel(HolderModule holderModule, ClockActivator clockActivator, Object textFormatter, Provider<ApiService> apiServiceProvider, Provider<Object> stringResolverProvider, Provider<Object> eventLoggerProvider, Provider<Object> runtimeSettingsProvider) {
        this.holderModule = holderModule;
        this.clockActivator = clockActivator;
        this.textFormatter = textFormatter;
        this.apiServiceProvider = apiServiceProvider;
        this.stringResolverProvider = stringResolverProvider;
        this.eventLoggerProvider = eventLoggerProvider;
        this.runtimeSettingsProvider = runtimeSettingsProvider;
    }
}
