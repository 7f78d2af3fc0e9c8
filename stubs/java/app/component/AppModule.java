// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.AppModule, which Maven Central
// does not serve: the application-wide bindings that AppComponent reads as fields.
package app.component;

import android.app.Application;

import javax.inject.Provider;

public class AppModule {
    public Provider<Object> runtimeSettingsProvider;
    public Provider<Object> okHttpBuilderProvider;
    public Provider<Object> eventLoggerProvider;
    public Provider<Object> stringResolverProvider;
    public Provider<Object> navigatorProvider;
    public Provider<Object> featureTogglesProvider;
    public Application applicationInstance;
    public Object contextHolder;
    public Object deviceInfo;
    public Object textFormatter;
    public Object orderStore;

    public AppModule(Application applicationInstance) {
        this.applicationInstance = applicationInstance;
    }
}
