// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.CacheHolder, which Maven Central
// does not serve: holds what AppComponent wires into it.
package app.component;

import javax.inject.Provider;

public final class CacheHolder {
    private final HolderModule holderModule;
    private final ClockActivator clockActivator;
    private final Provider<ApiService> apiServiceProvider;

    public CacheHolder(HolderModule holderModule, ClockActivator clockActivator, Provider<ApiService> apiServiceProvider) {
        this.holderModule = holderModule;
        this.clockActivator = clockActivator;
        this.apiServiceProvider = apiServiceProvider;
    }
}
