// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.StatusMapper_Factory, which Maven Central
// does not serve: holds what AppComponent wires into it.
package app.component;

public final class StatusMapper_Factory {
    private final ClockActivator clockActivator;

    public StatusMapper_Factory(ClockActivator clockActivator) {
        this.clockActivator = clockActivator;
    }
}
