// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.NavigationHandler_Factory, which Maven Central
// does not serve: holds what AppComponent wires into it.
package app.component;

import javax.inject.Provider;

public final class NavigationHandler_Factory {
    private final Provider<Object> navigatorProvider;
    private final Object contextHolder;

    public NavigationHandler_Factory(Provider<Object> navigatorProvider, Object contextHolder) {
        this.navigatorProvider = navigatorProvider;
        this.contextHolder = contextHolder;
    }
}
