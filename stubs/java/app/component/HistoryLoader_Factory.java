// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.HistoryLoader_Factory, which Maven Central
// does not serve: holds what AppComponent wires into it.
package app.component;

import javax.inject.Provider;

public final class HistoryLoader_Factory {
    private final ClockActivator clockActivator;
    private final Provider<HttpConfig> httpConfigProvider;
    private final Provider<ApiService> apiServiceProvider;
    private final Provider<Object> stringResolverProvider;

    public HistoryLoader_Factory(ClockActivator clockActivator, Provider<HttpConfig> httpConfigProvider, Provider<ApiService> apiServiceProvider, Provider<Object> stringResolverProvider) {
        this.clockActivator = clockActivator;
        this.httpConfigProvider = httpConfigProvider;
        this.apiServiceProvider = apiServiceProvider;
        this.stringResolverProvider = stringResolverProvider;
    }
}
