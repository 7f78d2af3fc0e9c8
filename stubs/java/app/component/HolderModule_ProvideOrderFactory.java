// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.HolderModule_ProvideOrderFactory, which Maven Central
// does not serve: holds what AppComponent wires into it.
package app.component;

import javax.inject.Provider;

public final class HolderModule_ProvideOrderFactory {
    private final HolderModule holderModule;
    private final Object orderStore;
    private final Provider<HttpConfig> httpConfigProvider;
    private final Provider<ApiService> apiServiceProvider;
    private final Object contextHolder;

    public HolderModule_ProvideOrderFactory(HolderModule holderModule, Object orderStore, Provider<HttpConfig> httpConfigProvider, Provider<ApiService> apiServiceProvider, Object contextHolder) {
        this.holderModule = holderModule;
        this.orderStore = orderStore;
        this.httpConfigProvider = httpConfigProvider;
        this.apiServiceProvider = apiServiceProvider;
        this.contextHolder = contextHolder;
    }
}
