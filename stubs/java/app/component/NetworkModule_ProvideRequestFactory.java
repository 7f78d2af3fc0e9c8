// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.NetworkModule_ProvideRequestFactory, which Maven Central
// does not serve: holds what AppComponent wires into it.
package app.component;

import javax.inject.Provider;

public final class NetworkModule_ProvideRequestFactory {
    private final NetworkModule networkModule;
    private final Provider<Object> stringResolverProvider;
    private final Provider<HttpConfig> httpConfigProvider;
    private final Provider<Object> eventLoggerProvider;
    private final Provider<Object> navigatorProvider;

    public NetworkModule_ProvideRequestFactory(NetworkModule networkModule, Provider<Object> stringResolverProvider, Provider<HttpConfig> httpConfigProvider, Provider<Object> eventLoggerProvider, Provider<Object> navigatorProvider) {
        this.networkModule = networkModule;
        this.stringResolverProvider = stringResolverProvider;
        this.httpConfigProvider = httpConfigProvider;
        this.eventLoggerProvider = eventLoggerProvider;
        this.navigatorProvider = navigatorProvider;
    }
}
