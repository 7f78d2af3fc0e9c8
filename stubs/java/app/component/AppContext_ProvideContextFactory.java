// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.AppContext_ProvideContextFactory, which Maven Central
// does not serve: holds what AppComponent wires into it.
package app.component;

public final class AppContext_ProvideContextFactory {
    private final AppContext appContext;

    public AppContext_ProvideContextFactory(AppContext appContext) {
        this.appContext = appContext;
    }
}
