// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.BalanceMapper_Factory, which Maven Central
// does not serve: holds what AppComponent wires into it.
package app.component;

import javax.inject.Provider;

public final class BalanceMapper_Factory {
    private final ClockActivator clockActivator;
    private final Provider<Object> stringResolverProvider;

    public BalanceMapper_Factory(ClockActivator clockActivator, Provider<Object> stringResolverProvider) {
        this.clockActivator = clockActivator;
        this.stringResolverProvider = stringResolverProvider;
    }
}
