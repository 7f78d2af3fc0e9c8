// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.HolderModule_ProvideResourcesFactory, which Maven Central
// does not serve: holds what AppComponent wires into it.
package app.component;

import javax.inject.Provider;

public final class HolderModule_ProvideResourcesFactory {
    private final HolderModule holderModule;
    private final Provider<Object> stringResolverProvider;

    public HolderModule_ProvideResourcesFactory(HolderModule holderModule, Provider<Object> stringResolverProvider) {
        this.holderModule = holderModule;
        this.stringResolverProvider = stringResolverProvider;
    }
}
