// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.ActivityWorker, which Maven Central
// does not serve: holds what AppComponent wires into it.
package app.component;

import javax.inject.Provider;

public final class ActivityWorker {
    private final HolderModule holderModule;
    private final ClockActivator clockActivator;
    private final Provider<ApiService> apiServiceProvider;
    private final HolderModule_ProvideDefaultsFactory defaultsFactory;

    public ActivityWorker(HolderModule holderModule, ClockActivator clockActivator, Provider<ApiService> apiServiceProvider, HolderModule_ProvideDefaultsFactory defaultsFactory) {
        this.holderModule = holderModule;
        this.clockActivator = clockActivator;
        this.apiServiceProvider = apiServiceProvider;
        this.defaultsFactory = defaultsFactory;
    }
}
