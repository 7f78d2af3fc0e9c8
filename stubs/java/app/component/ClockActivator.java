// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.ClockActivator, which Maven Central
// does not serve: holds what AppComponent wires into it.
package app.component;

import javax.inject.Provider;
import okhttp3.Interceptor;

public final class ClockActivator {
    private final HolderModule holderModule;
    private final Provider<?> downloadInterceptorProvider;
    private final Provider<Object> stringResolverProvider;
    private final Provider<Object> eventLoggerProvider;
    private final Object contextHolder;
    private final Object deviceInfo;

    public ClockActivator(HolderModule holderModule, Provider<?> downloadInterceptorProvider, Provider<Object> stringResolverProvider, Provider<Object> eventLoggerProvider, Object contextHolder, Object deviceInfo) {
        this.holderModule = holderModule;
        this.downloadInterceptorProvider = downloadInterceptorProvider;
        this.stringResolverProvider = stringResolverProvider;
        this.eventLoggerProvider = eventLoggerProvider;
        this.contextHolder = contextHolder;
        this.deviceInfo = deviceInfo;
    }
}
