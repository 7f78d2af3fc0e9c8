// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.HolderModule_ProvideDefaultsFactory, which Maven Central
// does not serve: holds what AppComponent wires into it.
package app.component;

public final class HolderModule_ProvideDefaultsFactory {
    private final HolderModule holderModule;

    public HolderModule_ProvideDefaultsFactory(HolderModule holderModule) {
        this.holderModule = holderModule;
    }
}
