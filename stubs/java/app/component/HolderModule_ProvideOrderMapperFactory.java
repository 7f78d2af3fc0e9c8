// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.HolderModule_ProvideOrderMapperFactory, which Maven Central
// does not serve: holds what AppComponent wires into it.
package app.component;

import javax.inject.Provider;

public final class HolderModule_ProvideOrderMapperFactory {
    private final HolderModule holderModule;
    private final Object orderStore;
    private final Provider<Object> stringResolverProvider;

    public HolderModule_ProvideOrderMapperFactory(HolderModule holderModule, Object orderStore, Provider<Object> stringResolverProvider) {
        this.holderModule = holderModule;
        this.orderStore = orderStore;
        this.stringResolverProvider = stringResolverProvider;
    }
}
