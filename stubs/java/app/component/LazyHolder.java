// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.LazyHolder, which Maven Central
// does not serve: holds what AppComponent wires into it.
package app.component;

public final class LazyHolder {
    private final AppConfig appConfig;

    public LazyHolder(AppConfig appConfig) {
        this.appConfig = appConfig;
    }
}
