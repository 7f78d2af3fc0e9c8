// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.HolderModule_ProvideAccountsFactory, which Maven Central
// does not serve: holds what AppComponent wires into it.
package app.component;

import javax.inject.Provider;

public final class HolderModule_ProvideAccountsFactory {
    private final HolderModule holderModule;
    private final ClockActivator clockActivator;
    private final Provider<Object> stringResolverProvider;
    private final Provider<ApiService> apiServiceProvider;

    public HolderModule_ProvideAccountsFactory(HolderModule holderModule, ClockActivator clockActivator, Provider<Object> stringResolverProvider, Provider<ApiService> apiServiceProvider) {
        this.holderModule = holderModule;
        this.clockActivator = clockActivator;
        this.stringResolverProvider = stringResolverProvider;
        this.apiServiceProvider = apiServiceProvider;
    }
}
