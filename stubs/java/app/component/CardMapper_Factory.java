// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.CardMapper_Factory, which Maven Central
// does not serve: holds what AppComponent wires into it.
package app.component;

public final class CardMapper_Factory {
    private final ClockActivator clockActivator;

    public CardMapper_Factory(ClockActivator clockActivator) {
        this.clockActivator = clockActivator;
    }
}
