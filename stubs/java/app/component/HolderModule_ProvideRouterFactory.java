// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.HolderModule_ProvideRouterFactory, which Maven Central
// does not serve: holds what AppComponent wires into it.
package app.component;

import javax.inject.Provider;

public final class HolderModule_ProvideRouterFactory {
    private final HolderModule holderModule;
    private final ClockActivator clockActivator;
    private final Provider<ApiService> apiServiceProvider;
    private final Provider<Object> navigatorProvider;
    private final Provider<Object> featureTogglesProvider;

    public HolderModule_ProvideRouterFactory(HolderModule holderModule, ClockActivator clockActivator, Provider<ApiService> apiServiceProvider, Provider<Object> navigatorProvider, Provider<Object> featureTogglesProvider) {
        this.holderModule = holderModule;
        this.clockActivator = clockActivator;
        this.apiServiceProvider = apiServiceProvider;
        this.navigatorProvider = navigatorProvider;
        this.featureTogglesProvider = featureTogglesProvider;
    }
}
