// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.OrderSync_Factory, which Maven Central
// does not serve: holds what AppComponent wires into it.
package app.component;

import javax.inject.Provider;

public final class OrderSync_Factory {
    private final ClockActivator clockActivator;
    private final Provider<ApiService> apiServiceProvider;

    public OrderSync_Factory(ClockActivator clockActivator, Provider<ApiService> apiServiceProvider) {
        this.clockActivator = clockActivator;
        this.apiServiceProvider = apiServiceProvider;
    }
}
