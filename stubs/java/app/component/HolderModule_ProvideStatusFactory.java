// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.HolderModule_ProvideStatusFactory, which Maven Central
// does not serve: holds what AppComponent wires into it.
package app.component;

import javax.inject.Provider;

public final class HolderModule_ProvideStatusFactory {
    private final HolderModule holderModule;
    private final ClockActivator clockActivator;
    private final Provider<ApiService> apiServiceProvider;

    public HolderModule_ProvideStatusFactory(HolderModule holderModule, ClockActivator clockActivator, Provider<ApiService> apiServiceProvider) {
        this.holderModule = holderModule;
        this.clockActivator = clockActivator;
        this.apiServiceProvider = apiServiceProvider;
    }
}
