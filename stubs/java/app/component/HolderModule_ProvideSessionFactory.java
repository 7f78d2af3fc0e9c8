// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.HolderModule_ProvideSessionFactory, which Maven Central
// does not serve: holds what AppComponent wires into it.
package app.component;

import javax.inject.Provider;

public final class HolderModule_ProvideSessionFactory {
    private final HolderModule holderModule;
    private final Provider<ApiService> apiServiceProvider;

    public HolderModule_ProvideSessionFactory(HolderModule holderModule, Provider<ApiService> apiServiceProvider) {
        this.holderModule = holderModule;
        this.apiServiceProvider = apiServiceProvider;
    }
}
