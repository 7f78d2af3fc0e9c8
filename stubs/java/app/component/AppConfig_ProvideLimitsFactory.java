// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.AppConfig_ProvideLimitsFactory, which Maven Central
// does not serve: holds what AppComponent wires into it.
package app.component;

import android.app.Application;

public final class AppConfig_ProvideLimitsFactory {
    private final AppConfig appConfig;
    private final Application applicationInstance;

    public AppConfig_ProvideLimitsFactory(AppConfig appConfig, Application applicationInstance) {
        this.appConfig = appConfig;
        this.applicationInstance = applicationInstance;
    }
}
